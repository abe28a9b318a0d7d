// Stands in for the app's backend: what the start screens ask for (SplashActivity's adverts,
// NewMainActivity's settings, update check and notice, HomeFragment's page and message
// count, and TeacherMainFg's home: its menus, the member's classes, the texts he read and the staff's live rooms and
// topics, with links that Router.imp opens; the settings' terms and privacy pages).
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {
    /** What the staff put on the home tab (Store.home, from its store.json). */
    static class Data {
        List<Entry> lives = new ArrayList<>();
        List<Entry> topics = new ArrayList<>();
    }

    /** A live room or a topic; a topic may carry a survey on it (FeedBackBean's fields: title, desc, show_star_score ...). */
    static class Entry {
        int id;
        String title = "";
        String introduce = "";
        String image = "";
        Map<String, Object> feedback;
    }

    /** The topic type the staff's topics' comments are kept under (fa/topiccomment/...). */
    static final String TOPIC = "topic";

    /** The app's own router address for a module (Router.imp reads the m parameter). */
    static String route(String module) {
        return "xsapp://app?m=" + module;
    }

    private HomeApi() {
    }

    static void register(BackendServer s) {
        if (s.store().links.isEmpty()) { // the settings' terms and privacy policy: pages served here, which the consent links too
            s.store().links.put("setting_instruction", "wap/agreements.html");
            s.store().links.put("setting_private_policy", "wap/policy.html");
        }
        s.route("wap/agreements.html", c -> page("用户服务协议", "使用本应用朗读、发布和分享作品，即表示你同意遵守本协议。"));
        s.route("wap/policy.html", c -> page("隐私政策", "我们只保存你的账号资料和你发布的作品，不向他人提供。"));
        s.route("home/default/homeadvert", c -> {
            List<Map<String, Object>> list = c.store.adverts(c.str("type"));
            int size = c.num("page_size");
            return size > 0 && list.size() > size ? list.subList(0, size) : list;
        });
        // Only the app's own adverts: no outside ad network is configured.
        s.route("fa/Advertisement/ads_config", c -> {
            List<Object> list = new ArrayList<>();
            list.add(map("ad_source", "xs", "identity", "", "ad_positon_id", ""));
            return list;
        });
        s.route("home/default/notice", c -> new ArrayList<>());
        s.route("message/default/promptmessage", c -> {
            c.auth();
            return null;
        });
        s.route("fa/Xsmember/unread_message", c -> map("max_sys_num", 0, "max_interative_num", 0, "number", 0));
        s.route("home/config/index", c -> {
            Member m = c.auth();
            Map<String, Object> setting = new LinkedHashMap<>();
            for (String key : new String[]{"open_album", "open_favourite", "open_rss", "open_focus", "open_fans",
                    "auto_play", "email_verify"}) {
                setting.put(key, MemberApi.setting(m, key));
            }
            setting.put("member_id", String.valueOf(m.id));
            setting.put("is_bind_wechat", false);
            setting.put("is_bind_weibo", false);
            setting.put("is_bind_qq", false);
            List<Object> links = new ArrayList<>();
            for (Map.Entry<String, String> e : c.store.links.entrySet()) {
                links.add(map("key", e.getKey(), "values", e.getValue().startsWith("http") ? e.getValue() : c.base() + e.getValue()));
            }
            return map("user_setting", setting, "link_list", links);
        });
        s.route("home/config/setconfig", c -> {
            Member m = c.auth();
            String key = c.str("user_config");
            if (!key.matches("open_(album|favourite|rss|focus|fans)|auto_play")) {
                throw Call.fail("未知的设置项");
            }
            c.change();
            m.settings.put(key, "true".equals(c.str("set")));
            return Call.msg("设置成功", null);
        });
        s.route("home/config/checkupdate", c -> {
            boolean newer = !c.store.latestVersion.isEmpty() && !c.store.latestVersion.equals(c.str("version"));
            Map<String, Object> info = map("now_version", newer ? c.store.latestVersion : c.str("version"),
                    "download_url", newer ? c.store.downloadUrl : "", "change_log", newer ? c.store.changeLog : "",
                    "force_update", false);
            return map("update_info", info);
        });
        s.route("fa/Xsmember/home", c -> home(c, c.member()));
        s.route("fa/home/index", c -> {
            Member m = c.auth();
            boolean teacher = "teacher".equals(c.str("client_role"));
            List<Object> more = new ArrayList<>();
            if (teacher) {
                more.add(map("title", "创建班级", "image", "", "url", route("user/schoollist")));
            }
            more.add(map("title", "加入班级", "image", "", "url", route("class/apply")));
            List<Object> menu = new ArrayList<>();
            String[][] entries = teacher
                    ? new String[][]{{"我的班级", "user/teacher/classlist"}, {"我的学校", "user/schoollist"}, {"班级作业", "user/teacher/homeworklist"}, {"作业点评", "user/teacher/commentwork"}, {"听读", "discovery/listen"}}
                    : new String[][]{{"我的班级", "user/student/classlist"}, {"班级作业", "user/student/homeworklist"}, {"班级作品", "user/student/classworklist"}, {"听读", "discovery/listen"}};
            for (String[] e : entries) {
                menu.add(map("title", e[0], "image", "", "url", route(e[1])));
            }
            List<Object> content = new ArrayList<>();
            content.add(map("plate_type", 1, "title", "", "list", menu));
            content.add(roleClasses(c, m, c.str("client_role")));
            // 继续阅读 (plate_type 7): the texts of the member's latest works, each opening the text to read again.
            List<Object> read = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (int i = c.store.works.list.size() - 1; i >= 0 && read.size() < 3; i--) {
                WorksApi.Work w = c.store.works.list.get(i);
                Map<String, Object> t = c.store.record.tasks.get(w.taskId);
                if (w.memberId == m.id && !w.deleted && t != null && !seen.contains(w.taskId)) {
                    seen.add(w.taskId);
                    read.add(map("title", t.get("task_name"), "subtitle", t.get("author"), "button_title", "再读一遍",
                            "url", route("task/detail") + "&d=" + enc("{\"task_id\":\"" + w.taskId + "\"}")));
                }
            }
            if (!read.isEmpty()) {
                content.add(map("plate_type", 7, "title", "继续阅读", "more_url", "", "list", read));
            }
            // The staff's live rooms and topics, each a vertical list (plate_type 8) whose rows open
            // through the router: a live room, a topic's comments and a topic's survey.
            List<Object> lives = new ArrayList<>();
            for (Entry e : c.store.home.lives) {
                lives.add(map("title", e.title, "subtitle", "", "introduce", e.introduce, "image", e.image,
                        "url", route("liveroom/enter") + "&d=" + enc("{\"live_id\":\"" + e.id + "\"}")));
            }
            List<Object> topics = new ArrayList<>();
            for (Entry e : c.store.home.topics) {
                String id = String.valueOf(e.id);
                topics.add(map("title", e.title, "subtitle", TopicCommentApi.count(c, TOPIC, id) + "条留言", "introduce", e.introduce,
                        "image", e.image, "url", route("topiccomment/comment") + "&d="
                                + enc(BackendServer.GSON.toJson(map("topic_id", id, "topic_type", TOPIC, "title", e.title)))));
                if (e.feedback != null) {
                    Map<String, Object> survey = new LinkedHashMap<>(e.feedback);
                    survey.put("topic_id", id);
                    topics.add(map("title", survey.get("title"), "subtitle", "", "introduce", survey.get("desc"), "image", "",
                            "url", route("topiccomment/feedback") + "&d=" + enc(BackendServer.GSON.toJson(survey))));
                }
            }
            content.add(map("plate_type", 8, "title", "直播", "more", "", "more_url", "", "list", lives));
            content.add(map("plate_type", 8, "title", "话题", "more", "", "more_url", "", "list", topics));
            return map("more", more, "content", content);
        });
        s.route("fa/home/classes", c -> {
            List<Object> content = new ArrayList<>();
            content.add(roleClasses(c, c.auth(), c.str("client_role")));
            return map("content", content);
        });
        s.route("fa/Xsmember/home_class", c -> {
            List<Object> content = new ArrayList<>();
            content.add(classes(c, c.member()));
            return map("content", content);
        });
        // A video course of the catalogue (Store.mine books, book_id = course_class_id) as
        // CourseClassBean reads it, with its lip guides. Nothing is bought here: is_see stays 0 and
        // the videos are not given.
        s.route("fa/Xsvideocourse/video_course_info", c -> {
            c.auth();
            for (Map<String, Object> b : c.store.mine.books) {
                if (c.str("course_class_id").equals(String.valueOf(b.get("book_id")).replaceAll("\\.0$", ""))) {
                    Map<String, Object> guides = map("rounds", new ArrayList<>(), "roundtime", 0, "roundcount", 0);
                    return map("title", b.get("book_name"), "cover_img", b.getOrDefault("cover_img", ""),
                            "target_text", b.getOrDefault("target_text", ""), "target_time", b.getOrDefault("target_time", "60"),
                            "is_see", 0, "video_url", "", "target_video_url", "",
                            "explain", map("guides", b.getOrDefault("guides", guides), "imgs", new ArrayList<>()));
                }
            }
            throw Call.fail("课程不存在");
        });
    }

    /** HomeDataBean's page: one home tab, the top menu, and the member's class section. */
    private static Map<String, Object> home(Call c, Member m) {
        List<Object> plate = new ArrayList<>();
        plate.add(map("title", "首页", "image", "", "url", "", "type", 0, "show_type", 0, "selected", 1,
                "theme", "light", "background", "#FFFFFF"));
        List<Object> more = new ArrayList<>();
        more.add(map("title", "加入班级", "icon", "", "url", route("class/apply")));
        Map<String, Object> top = map("left", map("title", m == null ? "未登录" : m.name, "url", route("user/profile")),
                "input_prompt", "搜索朗读稿", "plate", plate, "more", more, "agent", new ArrayList<>());
        List<Object> content = new ArrayList<>();
        content.add(classes(c, m));
        boolean guide = m != null && "1".equals(c.str("select_guide"));
        return map("guide", guide ? 1 : 0, "top", top, "features", new ArrayList<>(), "content", content);
    }

    /** The class section (plate_type 3): the member's classes, or a prompt to join one. */
    private static Map<String, Object> classes(Call c, Member m) {
        List<Object> list = new ArrayList<>();
        for (SchoolApi.Klass k : c.store.school.classes.values()) {
            String identity = m == null ? null : k.members.get(m.id);
            if (identity == null || k.closed) {
                continue;
            }
            SchoolApi.School school = c.store.school.schools.get(k.schoolId);
            list.add(map("class_id", k.id, "school_id", k.schoolId, "class_name", k.name,
                    "school_name", school == null ? "" : school.name, "banner_img", k.cover, "identity", identity,
                    "teacher_count", "" + count(k, "teacher"), "student_count", "" + count(k, "student"), "graduation", "0",
                    "jump_url", route("class/detail") + "&d=" + enc("{\"class_id\":\"" + k.id + "\"}")));
        }
        List<Object> buttons = new ArrayList<>();
        buttons.add(map("head_image", "", "tips", "加入班级，和同学一起朗读", "button_txt", "加入班级", "url", route("class/apply")));
        return map("plate_type", 3, "show_type", 0, "title", "我的班级", "more", "", "more_url", "",
                "msg", m == null ? "登录后查看你的班级" : "你还没有加入班级", "class_show", !list.isEmpty(),
                "list", list, "button_list", buttons);
    }

    /** How many of the class's members are of the role: "student", or "teacher" (the head teacher too). */
    private static int count(SchoolApi.Klass k, String role) {
        int n = 0;
        for (String i : k.members.values()) {
            n += i.endsWith(role) ? 1 : 0;
        }
        return n;
    }

    /** TeacherMainFg's class block (plate_type 2): the classes the member teaches (a teacher) or is in (a student), each with its links. */
    private static Map<String, Object> roleClasses(Call c, Member m, String role) {
        boolean teacher = "teacher".equals(role);
        Map<String, Object> none = map("title", "你还没有班级", "subtitle", teacher ? "创建班级，布置朗读作业" : "加入班级，和同学一起朗读",
                "button", teacher ? "创建班级" : "加入班级", "url", route(teacher ? "user/schoollist" : "class/apply"));
        List<Object> list = new ArrayList<>();
        for (SchoolApi.Klass k : c.store.school.classes.values()) {
            String identity = k.members.get(m.id);
            if (identity == null || k.closed || identity.endsWith("teacher") != teacher) {
                continue;
            }
            int students = count(k, "student");
            int todo = 0;
            for (HomeworkApi.Homework h : c.store.homework.homework.values()) {
                todo += h.classId == k.id && !teacher && !h.done.containsKey(m.id) ? 1 : 0;
            }
            String d = "&d=" + enc("{\"class_id\":\"" + k.id + "\",\"class_name\":\"" + k.name + "\",\"student_count\":\"" + students + "\"}");
            list.add(map("class_name", k.name, "banner_img", k.cover, "student_count", "" + students,
                    "teacher_count", "" + count(k, "teacher"), "assignment", todo > 0 ? 1 : 0,
                    "assignment_url", teacher ? route("class/homework/release/entry") + d : route("user/student/homeworklist"),
                    "examine_url", teacher ? route("user/teacher/commentwork") : route("class/detail/classwork") + d,
                    "url", route("class/detail") + d));
        }
        // 全部: all the member's classes, searchable (AllClassListActivity: type 1 a teacher's, 2 a student's)
        String all = list.isEmpty() ? "" : route("class/joinclass/list") + "&d=" + enc("{\"type\":\"" + (teacher ? 1 : 2) + "\"}");
        return map("plate_type", 2, "title", "我的班级", "more", all.isEmpty() ? "" : "全部", "more_url", all, "msg", "",
                "no_classes", none, "list", list);
    }

    /** A plain web page: its title and one line. */
    private static Call.Page page(String title, String line) {
        return new Call.Page("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + line + "</p></body></html>");
    }

    /** A value as it goes into a link's query (the router decodes it). */
    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
