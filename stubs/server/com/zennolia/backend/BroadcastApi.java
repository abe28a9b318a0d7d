// Stands in for the app's backend: class notices (fa/classnotice/...) and the blackboard
// (fa/broadcast/...: its tabs and publish menu, the list of notices, homework and class dynamics,
// likes, deletion and today's figures) as NoticeReleaseAty, BroadcastListFragment and
// BroadcastItemFragment call them, with a plain page for a notice's detail (wap/notice.html); and
// the member's offline-course sign-ins (fa/Offlinecourse/sign_in_list), which only a school's
// sign-in device adds; a lesson missed is asked about when the app starts (fa/Offlinecourse/exception_info)
// until the member confirms the absence or reports a leave (exception_deal_with).
package com.zennolia.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BroadcastApi {
    /** The notices the server keeps (Store.broadcast), the likes of each blackboard entry, and each member's sign-ins. */
    static class Data {
        int nextId = 1;
        Map<Integer, Notice> notices = new LinkedHashMap<>();
        /** "type:id" of an entry -> the members who like it, in order. */
        Map<String, Set<Integer>> likes = new LinkedHashMap<>();
        Map<Integer, List<Map<String, Object>>> signIns = new LinkedHashMap<>();
        int nextLessonId = 1;
    }

    static class Notice {
        int id;
        int classId;
        int teacher;
        String title;
        String content;
        List<String> images = new ArrayList<>();
        String audio = "";
        int audioDuration;
        String video = "";
        int videoDuration;
        long created;
        /** The members who opened its page. */
        Set<Integer> looked = new LinkedHashSet<>();
    }

    /** The blackboard's tabs: name and the type the list is asked for. */
    private static final String[][] TABS = {{"全部", "all"}, {"通知", "notice"}, {"作业", "assignment"}, {"动态", "dynamic"}};

    private BroadcastApi() {
    }

    /**
     * A school's sign-in device reports a lesson of the member, signed in or missed (a test makes it
     * here, as the device would); a missed one is unanswered until the member answers it.
     */
    public static void deviceSignIn(BackendServer s, int memberId, String className, String teacher, String time,
                                    String lesson, String room, boolean signed) {
        synchronized (s.store()) {
            Data d = s.store().broadcast;
            d.signIns.computeIfAbsent(memberId, k -> new ArrayList<>()).add(0, SchoolApi.map("lesson_id", d.nextLessonId++,
                    "class_name", className, "teacher_name", teacher, "class_time", time, "lesson", lesson, "class_room", room,
                    "status", signed ? 1 : 0, "unanswered", !signed));
        }
    }

    static void register(BackendServer s) {
        s.route("fa/classnotice/tabs", c -> {
            c.auth();
            return SchoolApi.map("list", new ArrayList<>());
        });
        s.route("fa/classnotice/classes", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (SchoolApi.Klass k : c.store.school.classes.values()) {
                if (HomeworkApi.teaches(k, m)) {
                    list.add(SchoolApi.map("class_id", "" + k.id, "class_name", k.name, "student_count", students(k)));
                }
            }
            return SchoolApi.map("list", list);
        });
        s.route("fa/classnotice/save", c -> {
            Member m = c.auth();
            if (c.str("title").isEmpty()) {
                throw Call.fail("请输入通知标题");
            }
            List<SchoolApi.Klass> classes = new ArrayList<>();
            for (String id : c.str("class_id").split(",")) {
                SchoolApi.Klass k = id.trim().matches("\\d+") ? c.store.school.classes.get(Integer.parseInt(id.trim())) : null;
                if (k == null || !HomeworkApi.teaches(k, m)) {
                    throw Call.fail("只能给自己任教的班级发通知");
                }
                classes.add(k);
            }
            Data d = c.change().broadcast;
            for (SchoolApi.Klass k : classes) {
                Notice n = new Notice();
                n.id = d.nextId++;
                n.classId = k.id;
                n.teacher = m.id;
                n.title = c.str("title");
                n.content = c.str("content");
                for (String image : c.str("image_url").split(",")) {
                    if (!image.trim().isEmpty()) {
                        n.images.add(image.trim());
                    }
                }
                n.audio = c.str("audio_url");
                n.audioDuration = c.num("audio_duration");
                n.video = c.str("video_url");
                n.videoDuration = c.num("video_duration");
                n.created = System.currentTimeMillis() / 1000;
                d.notices.put(n.id, n);
            }
            return Call.msg("发布成功", null);
        });
        // The tabs, and what a teacher may publish: a notice, an award, and a dynamic for each class he teaches.
        s.route("fa/broadcast/cats", c -> {
            Member m = c.auth();
            List<Object> tabs = new ArrayList<>();
            for (String[] tab : TABS) {
                tabs.add(SchoolApi.map("name", tab[0], "type", tab[1], "help_url", ""));
            }
            List<Object> pub = new ArrayList<>();
            pub.add(SchoolApi.map("title", "通知", "image", "", "url", HomeApi.route("broadcast/notice/publish")));
            pub.add(SchoolApi.map("title", "奖状", "image", "", "url", HomeApi.route("RELEASE/AWARD")));
            for (SchoolApi.Klass k : c.store.school.classes.values()) {
                if (HomeworkApi.teaches(k, m)) {
                    pub.add(SchoolApi.map("title", k.name + "动态", "image", "", "url", HomeApi.route("class/record/publish")
                            + "&link_name=" + HomeApi.enc("课堂动态") + "&d=" + HomeApi.enc("{\"class_id\":\"" + k.id + "\",\"class_name\":\"" + k.name + "\"}")));
                }
            }
            return SchoolApi.map("list", tabs, "pub_list", pub);
        });
        s.route("fa/broadcast/index", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> v : entries(c, m, c.str("type"))) {
                list.add(v);
            }
            return SchoolApi.map("list", SchoolApi.page(list, c.num("page"), c.num("page_size")));
        });
        // The student's day on the "all" tab: what his classes published today, and what of it he has done.
        s.route("fa/broadcast/today_statistics", c -> {
            Member m = c.auth();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            int published = 0;
            int done = 0;
            for (Map<String, Object> v : entries(c, m, "all")) {
                if (String.valueOf(v.get("create_time_cn")).startsWith(today)) {
                    published++;
                    done += Integer.valueOf(1).equals(v.get("finish")) ? 1 : 0;
                }
            }
            List<Object> list = new ArrayList<>();
            list.add(SchoolApi.map("name", "今日发布", "value", "" + published));
            list.add(SchoolApi.map("name", "今日完成", "value", "" + done));
            return SchoolApi.map("list", list);
        });
        s.route("fa/broadcast/like", c -> {
            Member m = c.auth();
            int classId = classOf(c, c.str("type"), c.str("id"));
            if (!c.store.school.classes.get(classId).members.containsKey(m.id)) {
                throw Call.fail("只有本班成员可以点赞");
            }
            Set<Integer> likes = c.change().broadcast.likes.computeIfAbsent(c.str("type") + ":" + c.str("id"), key -> new LinkedHashSet<>());
            if (c.str("like_type").equals("dislike")) {
                likes.remove(m.id);
            } else {
                likes.add(m.id);
            }
            return Call.msg(c.str("like_type").equals("dislike") ? "已取消" : "点赞成功", SchoolApi.map("like_members", likeNames(c, c.str("type"), c.str("id"))));
        });
        s.route("fa/broadcast/del", c -> {
            Member m = c.auth();
            String type = c.str("type");
            int classId = classOf(c, type, c.str("id"));
            if (!HomeworkApi.teaches(c.store.school.classes.get(classId), m)) {
                throw Call.fail("只有本班老师可以删除");
            }
            int id = Integer.parseInt(c.str("id"));
            Store store = c.change();
            if (type.equals("notice")) {
                store.broadcast.notices.remove(id);
            } else if (type.equals("assignment")) {
                store.homework.homework.remove(id);
            } else {
                store.classroom.dynamics.remove(id);
            }
            store.broadcast.likes.remove(type + ":" + id);
            return Call.msg("删除成功", null);
        });
        // A notice's detail page, as the app's web page shows it; its reader (mid) counts as having looked.
        s.route("wap/notice.html", c -> {
            Notice n = c.store.broadcast.notices.get(c.num("id"));
            if (n == null) {
                return new Call.Page("<html><body><p>通知已删除</p></body></html>");
            }
            if (c.store.school.classes.get(n.classId).members.containsKey(c.num("mid")) && n.looked.add(c.num("mid"))) {
                c.change();
            }
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(html(n.title))
                    .append("</title></head><body><h3>").append(html(n.title)).append("</h3><p>")
                    .append(html(c.store.members.get(n.teacher).name)).append(" ").append(time(n.created)).append("</p><p>")
                    .append(html(n.content)).append("</p>");
            for (String image : n.images) {
                b.append("<img src=\"").append(html(image)).append("\" width=\"100%\">");
            }
            return new Call.Page(b.append("</body></html>").toString());
        });
        s.route("fa/Offlinecourse/sign_in_list", c -> {
            List<Map<String, Object>> mine = c.store.broadcast.signIns.get(c.auth().id);
            List<Object> list = mine == null ? new ArrayList<>() : new ArrayList<>(mine);
            return SchoolApi.map("list", SchoolApi.page(list, c.num("page"), c.num("page_size")));
        });
        // The oldest lesson the member missed and has not answered yet (SignExceptionBean), or none.
        s.route("fa/Offlinecourse/exception_info", c -> {
            List<Map<String, Object>> mine = c.store.broadcast.signIns.getOrDefault(c.auth().id, new ArrayList<>());
            Map<String, Object> missed = null;
            for (Map<String, Object> l : mine) {
                missed = Boolean.TRUE.equals(l.get("unanswered")) ? l : missed;
            }
            return SchoolApi.map("detail", missed == null ? null : SchoolApi.map("class_name", missed.get("class_name"),
                    "class_time", missed.get("class_time"), "lesson", missed.get("lesson"),
                    "lesson_id", ((Number) missed.get("lesson_id")).intValue()));
        });
        // The member's answer about a missed lesson: 0 confirms the absence, 2 reports a leave.
        s.route("fa/Offlinecourse/exception_deal_with", c -> {
            Member m = c.auth();
            if (!c.str("status").matches("[02]")) {
                throw Call.fail("请选择考勤状态");
            }
            for (Map<String, Object> l : c.store.broadcast.signIns.getOrDefault(m.id, new ArrayList<>())) {
                if (Boolean.TRUE.equals(l.get("unanswered")) && c.str("lesson_id").equals("" + ((Number) l.get("lesson_id")).intValue())) {
                    c.change();
                    l.put("status", c.num("status"));
                    l.put("unanswered", false);
                    return Call.msg("考勤已处理", null);
                }
            }
            throw Call.fail("没有待处理的考勤");
        });
    }

    /** The blackboard entries of the member's classes of one type ("all": every type), newest first, as BroadcastListDataBean reads them. */
    private static List<Map<String, Object>> entries(Call c, Member m, String type) {
        List<Object[]> found = new ArrayList<>();
        boolean all = type.equals("all");
        if (all || type.equals("notice")) {
            for (Notice n : c.store.broadcast.notices.values()) {
                SchoolApi.Klass k = c.store.school.classes.get(n.classId);
                if (k.members.containsKey(m.id)) {
                    Member t = c.store.members.get(n.teacher);
                    Map<String, Object> v = SchoolApi.map("type", "notice", "id", "" + n.id, "title", n.title, "content", n.content,
                            "teacher_id", "" + t.id, "member_id", "" + t.id, "teacher_name", t.name, "avatar", t.avatar,
                            "class_name", k.name, "image", n.images, "audio", n.audio, "audio_duration", n.audioDuration,
                            "video", n.video, "video_duration", n.videoDuration, "create_time_cn", time(n.created),
                            "look_number", "" + n.looked.size(), "student_number", "" + students(k));
                    String page = c.base() + "wap/notice.html?id=" + n.id + "&mid=" + m.id;
                    v.put("url", HomeApi.route("webbrowser") + "&link_name=" + HomeApi.enc(n.title) + "&d=" + HomeApi.enc("{\"url\":\"" + page + "\"}"));
                    found.add(new Object[]{n.created, v});
                }
            }
        }
        if (all || type.equals("assignment")) {
            for (HomeworkApi.Homework h : c.store.homework.homework.values()) {
                SchoolApi.Klass k = c.store.school.classes.get(h.classId);
                if (k.members.containsKey(m.id)) {
                    found.add(new Object[]{h.created, HomeworkApi.view(c, h, k, m)});
                }
            }
        }
        if (all || type.equals("dynamic")) {
            for (ClassroomApi.Dynamic dy : c.store.classroom.dynamics.values()) {
                SchoolApi.Klass k = c.store.school.classes.get(dy.classId);
                if (k.members.containsKey(m.id)) {
                    List<Object> entry = new ArrayList<>();
                    String edit = ClassroomApi.editLink(dy, k, m); // its teacher reopens it in the editor
                    entry.add(SchoolApi.map("title", k.name, "content", dy.content, "create_time_cn", time(dy.created),
                            "url", !edit.isEmpty() ? edit : HomeApi.route("class/timeline") + "&d=" + HomeApi.enc("{\"class_id\":\"" + k.id + "\",\"class_name\":\"" + k.name + "\"}")));
                    found.add(new Object[]{dy.created, SchoolApi.map("type", "dynamic", "id", "" + dy.id, "class_name", k.name,
                            "teacher_id", "" + dy.teacher, "create_time_cn", time(dy.created), "list", entry, "image", new ArrayList<>())});
                }
            }
        }
        found.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] f : found) {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) f[1];
            Set<Integer> likes = c.store.broadcast.likes.getOrDefault(v.get("type") + ":" + v.get("id"), new LinkedHashSet<>());
            v.put("is_like", likes.contains(m.id) ? 1 : 0);
            v.put("like_members", likeNames(c, (String) v.get("type"), (String) v.get("id")));
            list.add(v);
        }
        return list;
    }

    /** The class of a blackboard entry; an entry that is gone is refused. */
    private static int classOf(Call c, String type, String id) {
        int n = id.matches("\\d+") ? Integer.parseInt(id) : 0;
        Object entry = type.equals("notice") ? c.store.broadcast.notices.get(n)
                : type.equals("assignment") ? c.store.homework.homework.get(n)
                : type.equals("dynamic") ? c.store.classroom.dynamics.get(n) : null;
        if (entry == null) {
            throw Call.fail("内容不存在或已删除");
        }
        return entry instanceof Notice ? ((Notice) entry).classId
                : entry instanceof HomeworkApi.Homework ? ((HomeworkApi.Homework) entry).classId : ((ClassroomApi.Dynamic) entry).classId;
    }

    private static String likeNames(Call c, String type, String id) {
        List<String> names = new ArrayList<>();
        for (int member : c.store.broadcast.likes.getOrDefault(type + ":" + id, new LinkedHashSet<>())) {
            names.add(c.store.members.get(member).name);
        }
        return String.join("、", names);
    }

    private static int students(SchoolApi.Klass k) {
        return (int) k.members.values().stream().filter("student"::equals).count();
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
