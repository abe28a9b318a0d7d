// Stands in for the app's backend: the member's own pages (the mine tab's menu and pages, the daily
// sign-in, feedback, the message centre, following, fans and friends, the photo album, invitation
// codes), as NewMineFgTwo, NewMainActivity, AdviceActivity, FeedBackAct, SystemMessageAct,
// MineMsgAty, FanceActivity, FriendAty, UserAlbumAct and QRCodeShareActivity call them.
package com.zennolia.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MineApi {
    /** What the server keeps for these pages (Store.mine). */
    static class Data {
        int nextId = 1;
        /** Feedback by member, newest last. */
        Map<Integer, List<Map<String, Object>>> feedback = new LinkedHashMap<>();
        /** Messages by member, newest last; "type" is the tab value. */
        Map<Integer, List<Map<String, Object>>> messages = new LinkedHashMap<>();
        /** The members each member follows. */
        Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
        /** Topic comments (TopicCommentApi), by id. */
        Map<Integer, Map<String, Object>> comments = new LinkedHashMap<>();
        /** The book and course catalogue (BookShareApi): class_id, class_name, identification. */
        List<Map<String, Object>> bookTypes = new ArrayList<>();
        /** Books and courses: book_id, book_name, class_id, identification, and what CourseListBean reads. */
        List<Map<String, Object>> books = new ArrayList<>();
        /** The photos of each member's album (member/photo/...), oldest first. */
        Map<Integer, List<Map<String, Object>>> photos = new LinkedHashMap<>();
        /** The days (yyyy-MM-dd) each member signed in on (fa/Xsmember/member_sign_in). */
        Map<Integer, Set<String>> signIns = new LinkedHashMap<>();
        /** The names each member gave the members he follows (member/focus/editfocusname). */
        Map<Integer, Map<Integer, String>> remarks = new LinkedHashMap<>();
    }

    private MineApi() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static void register(BackendServer s) {
        // The mine tab's menu (UserCenterBean): its links are Router.imp's modules, the class group
        // as the member's role (update_client_role) has it. No VIP offer: nothing is sold here.
        s.route("fa/index/menu", c -> {
            Member m = c.auth();
            String own = "&d={\"member_id\":\"" + m.id + "\"}";
            List<Object> menu = new ArrayList<>();
            menu.add(group("我的朗读", "我的作品", "user/worklist", "我的收藏", "user/collection", "我的专辑", "user/album" + own,
                    "我的相册", "user/photo" + own, "诗篇推荐", "user/draft/list&d={\"type\":\"recommend\"}"));
            menu.add("teacher".equals(m.role)
                    ? group("班级", "我的学校", "user/schoollist", "我的班级", "user/teacher/classlist",
                    "作业点评", "user/teacher/commentwork", "班级作业", "user/teacher/homeworklist", "签到记录", "user/qrsign/list",
                    "口语测评", "evaluate/manual/record")
                    : group("班级", "我的班级", "user/student/classlist", "班级作业", "user/student/homeworklist",
                    "班级作品", "user/student/classworklist", "签到记录", "user/qrsign/list",
                    "口语测评", SoeApi.exam(c.store, m)));
            menu.add(group("互动", "我的好友", "user/myfriend", "我的消息", "user/msgbox", "发现广场", "user/discovery"));
            // The course catalogue and the book-share parties (BookShareApi), each list titled by its link's name.
            menu.add(group("课程", "课程中心", "mediacourse/list&link_name=" + HomeApi.enc("课程中心"),
                    "读书分享会", "bookshare/list&link_name=" + HomeApi.enc("读书分享会")));
            menu.add(group("设置与帮助", "个人资料", "user/profile", "设置", "user/setting", "修改密码", "setting/password",
                    "意见反馈", "user/feedback/list", "关于我们", "setting/about"));
            return HomeApi.map("menu", menu);
        });
        // The daily sign-in NewMainActivity sends on each start: the first of the day succeeds
        // (the app then shows the message), later ones are refused, which the app keeps quiet.
        s.route("fa/Xsmember/member_sign_in", c -> {
            Member m = c.auth();
            if (!c.change().mine.signIns.computeIfAbsent(m.id, k -> new LinkedHashSet<>())
                    .add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                throw Call.fail("今天已经签到过了");
            }
            return Call.msg("签到成功", null);
        });
        s.route("member/feedback/create", c -> {
            Member m = c.auth();
            if (c.str("feed_title").isEmpty() || c.str("feedback").isEmpty()) {
                throw Call.fail("请填写标题和内容");
            }
            c.change().mine.feedback.computeIfAbsent(m.id, k -> new ArrayList<>()).add(HomeApi.map(
                    "feed_title", c.str("feed_title"), "feed_text", c.str("feedback"), "annex", c.str("annex"),
                    "create_time", now(), "status", 0, "replay_content", "", "replay_time", ""));
            return Call.msg("反馈成功，感谢您的宝贵意见", null);
        });
        s.route("member/feedback/index", c -> {
            List<Map<String, Object>> all = new ArrayList<>(c.store.mine.feedback.getOrDefault(c.auth().id, new ArrayList<>()));
            java.util.Collections.reverse(all);
            return HomeApi.map("feedback_list", page(all, c.num("page"), 10));
        });
        s.route("fa/feedback/create", c -> {
            Member m = c.auth();
            int id = c.change().mine.nextId++;
            c.store.mine.feedback.computeIfAbsent(m.id, k -> new ArrayList<>()).add(HomeApi.map(
                    "feed_title", "topic " + c.str("topic_id"), "feed_text", c.str("feedback"), "annex", "",
                    "create_time", now(), "status", 0, "replay_content", "", "replay_time", ""));
            return Call.msg("感谢您的反馈", HomeApi.map("feedback_id", String.valueOf(id)));
        });
        s.route("fa/xsmember/my_message_tab", c -> {
            c.auth();
            List<Object> tab = new ArrayList<>();
            tab.add(HomeApi.map("title", "系统消息", "value", "1", "select", 1));
            tab.add(HomeApi.map("title", "班级消息", "value", "2", "select", 0));
            return HomeApi.map("tab", tab);
        });
        s.route("fa/xsmember/my_message", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> msg : c.store.mine.messages.getOrDefault(c.auth().id, new ArrayList<>())) {
                if (msg.get("type").equals(c.str("type"))) {
                    all.add(0, msg);
                }
            }
            return HomeApi.map("list", page(all, c.num("page"), c.num("page_size") > 0 ? c.num("page_size") : 10));
        });
        s.route("member/focus/create", c -> {
            Member m = c.auth();
            Member other = c.store.members.get(c.num("focus_member_id"));
            if (other == null || other == m) {
                throw Call.fail(other == null ? "该用户不存在" : "不能关注自己");
            }
            if (c.change().mine.follows.computeIfAbsent(m.id, k -> new LinkedHashSet<>()).add(other.id)) {
                message(c, other, m, "msg_focus", m.name + "关注了你");
            }
            return Call.msg("关注成功", null);
        });
        s.route("member/focus/delete", c -> {
            Member m = c.auth();
            c.change().mine.follows.getOrDefault(m.id, new LinkedHashSet<>()).remove(c.num("focus_member_id"));
            return Call.msg("已取消关注", null);
        });
        // A name for a member the member follows (a friend's page, UserDetailActivity).
        s.route("member/focus/editfocusname", c -> {
            Member m = c.auth();
            if (!following(c, m.id).contains(c.num("focus_member_id"))) {
                throw Call.fail("只能给关注的人设置备注");
            }
            if (c.str("remark_name").isEmpty()) {
                throw Call.fail("请输入备注名");
            }
            c.change().mine.remarks.computeIfAbsent(m.id, k -> new LinkedHashMap<>()).put(c.num("focus_member_id"), c.str("remark_name"));
            return Call.msg("备注修改成功", null);
        });
        s.route("member/focus/index", c -> {
            Member m = c.auth();
            int who = c.num("visit_member_id");
            List<Object> list = new ArrayList<>();
            for (int id : "fans".equals(c.str("type")) ? fans(c, who) : following(c, who)) {
                Map<String, Object> v = brief(c, c.store.members.get(id));
                v.put("is_follow", following(c, m.id).contains(id));
                list.add(v);
            }
            return HomeApi.map("focus_lists", page(list, c.num("page"), 20));
        });
        s.route("member/focus/myfriend", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (int id : following(c, m.id)) {
                if (following(c, id).contains(m.id)) {
                    list.add(brief(c, c.store.members.get(id)));
                }
            }
            return page(list, c.num("page"), c.num("page_size") > 0 ? c.num("page_size") : 20);
        });
        s.route("member/member/getappmessage", c -> page(messages(c, c.auth(), c.str("type")), c.num("page"),
                c.num("page_size") > 0 ? c.num("page_size") : 10));
        s.route("member/member/getmaxmessage", c -> {
            Member m = c.auth();
            int sys = messages(c, m, "system").size();
            int interactive = messages(c, m, "interactive").size();
            return HomeApi.map("max_sys_num", sys, "max_interative_num", interactive, "number", sys + interactive);
        });
        // The invitation code of a school or a class (QRCodeShareActivity); a class's opens the app's join page.
        s.route("fa/School/school_code", c -> {
            Member m = c.auth();
            SchoolApi.Klass k = c.params.containsKey("class_id") ? c.store.school.classes.get(c.num("class_id")) : null;
            SchoolApi.School sc = c.store.school.schools.get(k != null ? k.schoolId : c.num("school_id"));
            if (sc == null || c.params.containsKey("class_id") && k == null) {
                throw Call.fail(k == null && c.params.containsKey("class_id") ? "班级不存在" : "学校不存在");
            }
            String link = k == null ? "https://app.sample.example/wap/school_" + sc.id + ".html" : HomeApi.route("class/apply")
                    + "&d={\"class_id\":\"" + k.id + "\",\"serial_num\":\"" + SchoolApi.serial(k) + "\"}";
            return HomeApi.map("url", link, "automatic_url", link, "share_title", m.name + "邀请您加入" + (k == null ? sc.name : k.name),
                    "share_content", "扫码加入，和同学一起朗读", "share_img", "", "msg", "扫一扫二维码加入",
                    "school_info", HomeApi.map("school_name", sc.name), "class_info", HomeApi.map("class_name", k == null ? "" : k.name),
                    "member_info", HomeApi.map("name", m.name, "avatar", m.view(c.base(), false).get("avatar")));
        });
        s.route("member/photo/addphoto", c -> {
            Member m = c.auth();
            if (c.str("img_url").isEmpty()) {
                throw Call.fail("请选择图片");
            }
            String url = c.str("img_url").contains("://") ? c.str("img_url") : c.base() + c.str("img_url");
            c.change().mine.photos.computeIfAbsent(m.id, k -> new ArrayList<>()).add(HomeApi.map(
                    "img_url", url, "upload_state", 1));
            return Call.msg("上传成功", null);
        });
        s.route("member/photo/photolist", c -> {
            c.auth();
            List<Map<String, Object>> all = new ArrayList<>(c.store.mine.photos.getOrDefault(c.num("visit_member_id"), new ArrayList<>()));
            java.util.Collections.reverse(all);
            return all;
        });
    }

    /** A titled group of the menu: name and module pairs, each opened through Router.imp. */
    private static Map<String, Object> group(String title, String... items) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < items.length; i += 2) {
            list.add(HomeApi.map("icon", "", "name", items[i], "badge", "", "url", HomeApi.route(items[i + 1])));
        }
        return HomeApi.map("title", title, "list", list);
    }

    /**
     * The member's own pages that the mine tab opens in its web view (wallet, level with the growth
     * records, medals, member centre, comments given), written from the stored data each time the account is read.
     */
    static Map<String, Object> pages(Call c, Member m, Map<String, Object> v) throws java.io.IOException {
        int comments = 0;
        for (WorksApi.Work w : c.store.works.list) {
            for (Map<String, Object> comment : w.comments) {
                comments += String.valueOf(m.id).equals(comment.get("member_id")) ? 1 : 0;
            }
        }
        return HomeApi.map("my_wallet", page(c, m, "wallet", "我的钱包", "鲜花 " + v.get("big_flower") + " 朵，小花 "
                        + v.get("small_flower") + " 朵，学币 " + v.get("xs_coin")),
                "level_url", page(c, m, "level", "我的等级", "LV." + v.get("level_id") + "，成长值 " + (m.growth == null ? 0 : m.growth.size())),
                "medal_url", page(c, m, "medal", "我的勋章", "已获得勋章 " + v.get("medal_count") + " 枚"),
                "member_center_url", page(c, m, "member_center", "会员中心", "未开通会员；会员需付费开通，这里不出售"),
                "my_comment", page(c, m, "comment", "我的点评", "点评作品 " + comments + " 次"));
    }

    /** Writes one page at wap/KIND_ID.html; its address carries a query, to which the app adds its own. */
    private static String page(Call c, Member m, String kind, String title, String text) throws java.io.IOException {
        String key = "wap/" + kind + "_" + m.id + ".html";
        c.store.putFile(key, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return c.base() + key + "?member_id=" + m.id;
    }

    /** The message centre's tabs (MineMsgAty): what other members did is "interactive", the rest "system". */
    static List<Map<String, Object>> messages(Call c, Member m, String tab) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> msg : c.store.mine.messages.getOrDefault(m.id, new ArrayList<>())) {
            boolean interactive = "msg_focus".equals(msg.get("message_type")) || "msg_works".equals(msg.get("message_type"));
            if (interactive == "interactive".equals(tab)) {
                all.add(0, msg);
            }
        }
        return all;
    }


    static Set<Integer> following(Call c, int id) {
        return c.store.mine.follows.getOrDefault(id, new LinkedHashSet<>());
    }

    static Set<Integer> fans(Call c, int id) {
        Set<Integer> fans = new LinkedHashSet<>();
        for (Map.Entry<Integer, Set<Integer>> e : c.store.mine.follows.entrySet()) {
            if (e.getValue().contains(id)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    static Map<String, Object> brief(Call c, Member m) {
        Map<String, Object> v = m.view(c.base(), false);
        return HomeApi.map("member_id", String.valueOf(m.id), "name", m.name, "avatar", v.get("avatar"), "sex", m.sex);
    }

    /** A message in the member's system tab, from another member. */
    static Map<String, Object> message(Call c, Member to, Member from, String type, String title) {
        Map<String, Object> content = HomeApi.map("title", title, "is_deal", false, "member_id", String.valueOf(to.id),
                "from_member_id", String.valueOf(from.id));
        c.change().mine.messages.computeIfAbsent(to.id, k -> new ArrayList<>()).add(HomeApi.map("type", "1",
                "from_name", from.name, "avatar", from.view(c.base(), false).get("avatar"), "message_type", type,
                "message_content", content, "sub_title", "", "xs_link", "", "create_time_cn", now(), "create_time", now(),
                "class_id", "", "class_message_id", String.valueOf(c.store.mine.nextId++), "school_id", "", "sex", from.sex));
        List<Map<String, Object>> all = c.store.mine.messages.get(to.id);
        return all.get(all.size() - 1);
    }
}
