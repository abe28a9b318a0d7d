// Stands in for the app's backend: the book-share and course catalogue (fa/Readcourse/...), as
// CourseListAct and CShareListAct list it, a book's chapters, messages, replies, likes and reading
// thoughts. The catalogue is the server's own data (Store.mine books and bookTypes, Store.course
// chapters, kept in store.json); nothing is bought here, so is_buy stays 0 and a priced book's
// chapters and messages are refused.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BookShareApi {
    static class Data {
        /** Chapters: chapter_id, book_id, chapter_name, url, duration, and what CourseBuyListBean reads. */
        List<Map<String, Object>> chapters = new ArrayList<>();
        /** Book messages, replies and reading thoughts, as Msg. */
        List<Msg> messages = new ArrayList<>();
        int nextId = 1;
    }

    static class Msg {
        int id;
        int member;
        int thread;
        int replyTo;
        boolean thought;
        String book = "";
        String chapter = "";
        String content = "";
        String voiceUrl = "";
        String images = "";
        int type;
        int voiceDuration;
        long time;
        Set<Integer> likes = new LinkedHashSet<>();
    }

    private BookShareApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/Readcourse/type_list", c -> types(c, "mdhz"));
        s.route("fa/Readcourse/type_children_list", c -> types(c, c.str("identification")));
        s.route("fa/Readcourse/book_list", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : c.store.mine.books) {
                if (c.str("identification").equals(b.get("identification"))
                        && (c.str("class_id").isEmpty() || c.str("class_id").equals(String.valueOf(b.get("class_id"))))) {
                    Map<String, Object> v = HomeApi.map("is_buy", 0, "is_new", 0, "file_type", 1, "listen_num", "0",
                            "buy_num", "0", "label", "", "marketing", "", "author", "", "course_num", "0", "cover_img", "");
                    v.putAll(b);
                    list.add(v);
                }
            }
            return HomeApi.map("title", "", "list", MineApi.page(list, c.num("page"), 10));
        });
        s.route("fa/Readcourse/book_info", c -> {
            Map<String, Object> b = book(c);
            Map<String, Object> v = HomeApi.map("id", id(b.get("book_id")), "is_buy", 0, "is_new", 0, "is_vip", 0, "show_type", 0,
                    "rotation", new String[0], "goods_price", "0", "vip_price", "0", "original_price", "0", "listen_num", "0",
                    "buy_num", "0", "course_num", "0", "label", "", "marketing", "", "author", "", "add_time", "0",
                    "buy_url", c.base() + "wap/buy.html?book_id=" + id(b.get("book_id")));
            v.putAll(b);
            v.put("is_buy", 0);
            return HomeApi.map("info", v);
        });
        s.route("fa/Readcourse/chapter_list", c -> {
            String book = id(locked(c).get("book_id"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> ch : c.store.course.chapters) {
                if (book.equals(id(ch.get("book_id"))) && (c.str("type").isEmpty() || !ch.containsKey("type")
                        || c.str("type").equals(id(ch.get("type"))))) {
                    Map<String, Object> v = HomeApi.map("listen_num", "0", "study_speed", 0, "pay", 0, "message_count",
                            String.valueOf(count(c, id(ch.get("chapter_id")))));
                    v.putAll(ch);
                    list.add(v);
                }
            }
            return HomeApi.map("count", String.valueOf(list.size()),
                    "list", MineApi.page(list, c.num("page"), c.num("page_size") > 0 ? c.num("page_size") : 10));
        });
        s.route("fa/Readcourse/add_listen_num", c -> {
            c.auth();
            for (Map<String, Object> ch : c.change().course.chapters) {
                if (c.str("chapter_id").equals(id(ch.get("chapter_id")))) {
                    ch.put("listen_num", String.valueOf(Integer.parseInt(id(ch.getOrDefault("listen_num", "0"))) + 1));
                }
            }
            return null;
        });
        s.route("fa/Readcourse/leaving_message", c -> {
            Member me = c.auth();
            locked(c);
            Msg parent = c.str("answer_id").isEmpty() ? msg(c, "guestbook_id", false) : msg(c, "answer_id", true);
            if ("1".equals(c.str("type")) && parent != null) {
                if (parent.member != me.id) {
                    throw Call.fail("只能修改自己的读后感");
                }
                parent.content = c.str("content");
                parent.images = c.str("images");
                c.change();
                return HomeApi.map("id", String.valueOf(parent.id), "add_time", String.valueOf(parent.time), "voice_url", "");
            }
            if (c.str("content").isEmpty() && c.str("voice_url").isEmpty()) {
                throw Call.fail("请输入留言内容");
            }
            Msg m = new Msg();
            m.id = c.change().course.nextId++;
            m.member = me.id;
            m.book = c.str("book_id");
            m.chapter = c.str("chapter_id");
            m.content = c.str("content");
            m.voiceUrl = c.str("voice_url");
            m.voiceDuration = c.num("voice_duration");
            m.type = c.num("message_type");
            m.images = c.str("images");
            m.thought = "1".equals(c.str("type"));
            m.time = System.currentTimeMillis() / 1000;
            if (parent != null) {
                m.replyTo = parent.id;
                m.thread = parent.thread == 0 || byId(c, parent.thread).thought ? parent.id : parent.thread;
                m.chapter = parent.chapter;
            }
            c.store.course.messages.add(m);
            return HomeApi.map("id", String.valueOf(m.id), "add_time", String.valueOf(m.time), "voice_url", m.voiceUrl);
        });
        s.route("fa/Readcourse/message_list", c -> {
            List<Object> list = new ArrayList<>();
            for (Msg m : c.store.course.messages) {
                if (m.thread == 0 && !m.thought && (c.str("book_id").isEmpty() || m.book.equals(c.str("book_id")))
                        && (c.str("chapter_id").isEmpty() || m.chapter.equals(c.str("chapter_id")))) {
                    list.add(0, view(c, m));
                }
            }
            return HomeApi.map("message_count_dec", String.valueOf(list.size()), "list", MineApi.page(list, c.num("page"), 10));
        });
        s.route("fa/Readcourse/reply_list", c -> replies(c, "guestbook_id"));
        s.route("fa/Readcourse/read_leaving_message", c -> replies(c, "guestbook_id"));
        s.route("fa/Readcourse/read_reply_message", c -> replies(c, "answer_id"));
        s.route("fa/Readcourse/read_message_list", c -> {
            List<Object> list = new ArrayList<>();
            for (Msg m : c.store.course.messages) {
                if (m.thought && m.book.equals(c.str("book_id"))
                        && (c.str("guestbook_id").isEmpty() || c.str("guestbook_id").equals(String.valueOf(m.id)))
                        && (c.str("target_member_id").isEmpty() || c.str("target_member_id").equals(String.valueOf(m.member)))) {
                    list.add(0, view(c, m));
                }
            }
            return HomeApi.map("list", MineApi.page(list, c.num("page"), 10));
        });
        s.route("fa/Readcourse/top_message_list", c -> HomeApi.map("list", new ArrayList<>()));
        s.route("fa/Readcourse/read_course_config", c -> HomeApi.map("msg", "读后感不少于10个字，可附图片"));
        s.route("fa/Readcourse/add_like", c -> {
            Member me = c.auth();
            Msg m = c.str("answer_id").isEmpty() ? msg(c, "guestbook_id", true) : msg(c, "answer_id", true);
            if (c.num("like_type") == 1) {
                m.likes.add(me.id);
            } else {
                m.likes.remove(me.id);
            }
            c.change();
            return null;
        });
        s.route("fa/Readcourse/message_like_list", c -> {
            Msg m = c.str("answer_id").isEmpty() ? msg(c, "guestbook_id", true) : msg(c, "answer_id", true);
            List<Object> list = new ArrayList<>();
            for (int id : m.likes) {
                Member who = c.store.members.get(id);
                list.add(HomeApi.map("member_id", String.valueOf(id), "name", who.name, "avatar", who.avatar));
            }
            int size = c.num("page_size") > 0 ? c.num("page_size") : 10;
            return HomeApi.map("count", list.size(), "count_dec", String.valueOf(list.size()), "list", MineApi.page(list, c.num("page"), size));
        });
        s.route("fa/Readcourse/del_record", c -> {
            Member me = c.auth();
            Msg m = c.str("answer_id").isEmpty() ? msg(c, "guestbook_id", true) : msg(c, "answer_id", true);
            if (m.member != me.id) {
                throw Call.fail("只能删除自己的留言");
            }
            c.change().course.messages.removeIf(x -> x == m || x.thread == m.id);
            return null;
        });
        // A reading thought's flowers, refused as all flowers are (they are bought).
        s.route("fa/Readcourse/guestbook_send_flower", c -> {
            c.auth();
            msg(c, "guestbook_id", true);
            return WorksApi.refuseFlowers(c);
        });
        s.route("fa/Readcourse/report", c -> {
            c.auth();
            byId(c, c.num("id"));
            return Call.msg("举报成功", null);
        });
        // The buy page of a course (its buy_url, opened by 立即订阅): its name and price, and a button that asks
        // the app's JS bridge (window.android, BaseBridge) to pay with Alipay, which answers unpaid here.
        s.route("wap/buy.html", c -> {
            Map<String, Object> b = book(c);
            String price = String.valueOf(b.getOrDefault("goods_price", "0"));
            String pay = new com.google.gson.Gson().toJson(HomeApi.map("handlerName", "pay.toAliPay", "callbackId", "buy",
                    "params", HomeApi.map("order_str", "book_id=" + id(b.get("book_id")) + "&total_amount=" + price)));
            return new Call.Page("<html><head><meta charset=\"utf-8\"><title>购买课程</title></head><body><h3>"
                    + BroadcastApi.html(String.valueOf(b.get("book_name"))) + "</h3><p>¥" + BroadcastApi.html(price) + "</p>"
                    + "<script>function buy() { android.XSNativeMethodMessage('" + pay + "'); }</script>"
                    + "<button onclick=\"buy()\">立即购买</button></body></html>");
        });
        // Nothing is bought here, so no member has books on the shelf.
        s.route("fa/Readcourse/member_buy_book", c -> HomeApi.map("title", "", "list", new ArrayList<>()));
    }

    private static Map<String, Object> book(Call c) {
        for (Map<String, Object> b : c.store.mine.books) {
            if (c.str("book_id").equals(id(b.get("book_id")))) {
                return b;
            }
        }
        throw Call.fail("课程不存在");
    }

    /** The book, refused while it has a price: nobody has bought it. */
    private static Map<String, Object> locked(Call c) {
        Map<String, Object> b = book(c);
        if (Double.parseDouble(String.valueOf(b.getOrDefault("goods_price", "0"))) > 0) {
            throw Call.fail("请先购买课程");
        }
        return b;
    }

    private static Msg byId(Call c, int id) {
        for (Msg m : c.store.course.messages) {
            if (m.id == id) {
                return m;
            }
        }
        throw Call.fail("留言不存在");
    }

    private static Msg msg(Call c, String name, boolean needed) {
        return !needed && c.str(name).isEmpty() ? null : byId(c, c.num(name));
    }

    /** An id as the app sends it (store.json numbers read back as 21.0). */
    private static String id(Object o) {
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o);
    }

    private static int count(Call c, String chapter) {
        int n = 0;
        for (Msg m : c.store.course.messages) {
            n += m.thread == 0 && m.chapter.equals(chapter) ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> replies(Call c, String name) {
        int id = msg(c, name, true).id;
        List<Object> list = new ArrayList<>();
        for (Msg m : c.store.course.messages) {
            if (m.thread == id) {
                list.add(view(c, m));
            }
        }
        String n = String.valueOf(list.size());
        return HomeApi.map("message_count_dec", n, "reply_count_dec", n, "list", MineApi.page(list, c.num("page"), 10));
    }

    private static Map<String, Object> view(Call c, Msg m) {
        Member who = c.store.members.get(m.member);
        Member me = c.member();
        int replies = 0;
        String replyName = null;
        for (Msg x : c.store.course.messages) {
            replies += x.thread == m.id ? 1 : 0;
            replyName = x.id == m.replyTo && m.replyTo != m.thread ? c.store.members.get(x.member).name : replyName;
        }
        Map<String, Object> v = HomeApi.map("id", m.id, "member_id", m.member, "member_name", who.name, "avatar", who.avatar,
                "sex", who.sex, "add_time", String.valueOf(m.time), "content", m.content, "message_type", m.type,
                "voice_url", m.voiceUrl, "voice_duration", m.voiceDuration, "like_num", String.valueOf(m.likes.size()),
                "is_like", me != null && m.likes.contains(me.id) ? 1 : 0, "reply_count", String.valueOf(replies),
                "book_id", m.book, "chapter_id", m.chapter, "relation_id", String.valueOf(m.thread),
                "reply_id", String.valueOf(m.replyTo), "is_top", 0, "official", 0, "is_focus", 0, "top_message", "",
                "images", m.images.isEmpty() ? new String[0] : m.images.split(","));
        if (replyName != null) {
            v.put("reply_name", replyName);
        }
        return v;
    }

    private static Map<String, Object> types(Call c, String identification) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : c.store.mine.bookTypes) {
            if (identification.equals(t.get("identification"))) {
                list.add(HomeApi.map("id", t.get("class_id"), "class_id", t.get("class_id"), "class_name", t.get("class_name")));
            }
        }
        return HomeApi.map("type_info", HomeApi.map("show_type", 0, "video_url", ""), "list", list);
    }
}
