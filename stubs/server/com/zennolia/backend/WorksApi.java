// Stands in for the app's backend: members' works as the listen, discovery and search screens
// read them (muse/works/..., muse/comment/..., popular lists, search), with likes, comments,
// flowers, reports and example-reading votes kept per work.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import static com.zennolia.backend.HomeApi.map;

public final class WorksApi {
    /** The works the server keeps (Store.works). */
    public static class Works {
        int nextId = 1;
        int nextCommentId = 1;
        List<Work> list = new ArrayList<>();
        /** How often each keyword was searched (fa/search/index), for the hot searches. */
        Map<String, Integer> searches = new LinkedHashMap<>();
        /** What exposing a work costs, in small flowers (the staff's setting). */
        int exposureFlowers = 10;

        /** Keeps a work published by the member, as the release endpoint does. */
        public synchronized int publish(int memberId, String name, String url, int duration) {
            Work w = new Work();
            w.id = nextId++;
            w.memberId = memberId;
            w.name = name;
            w.url = url;
            w.duration = duration;
            w.createTime = System.currentTimeMillis() / 1000;
            list.add(w);
            return w.id;
        }

        Work get(int id) {
            for (Work w : list) {
                if (w.id == id) {
                    return w;
                }
            }
            return null;
        }
    }

    static class Work {
        int id;
        int memberId;
        String name = "";
        String url = "";
        String impression = "";
        /** The text read (task_id) and the screen that released it, as the release sent them. */
        String taskId = "";
        String source = "";
        /** The activity it was released for (activity_id), or empty. */
        String activityId = "";
        int duration;
        long createTime;
        int listens;
        int bigFlower;
        int smallFlower;
        boolean deleted;
        /** Sent to the member's house (muse/works/settohouse). */
        boolean hut;
        /** Shown to others; a private work is listed for its author alone (fa/Xsworks/revised_works). */
        boolean publicWork = true;
        /** Offered by its author as an example reading of its text (task/example/applyexamplereader), and who voted for it. */
        boolean example;
        Set<Integer> votes = new LinkedHashSet<>();
        Set<Integer> likes = new LinkedHashSet<>();
        List<Map<String, Object>> comments = new ArrayList<>();
        List<Map<String, Object>> gifts = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
    }

    private WorksApi() {
    }

    static void register(BackendServer s) {
        s.route("muse/works/getcatworks", c -> page(c, sorted(c, w -> (int) w.createTime), c.member()));
        // With a task_id (a text's page), only the readings of that text.
        s.route("muse/works/popularworks", c -> {
            boolean ofText = !c.str("task_id").isEmpty();
            if (c.str("type").equals("examplereader")) { // the example readings of the text, most votes first
                List<Work> list = new ArrayList<>();
                for (Work w : sorted(c, w -> w.votes.size())) {
                    if (w.example && (!ofText || c.str("task_id").equals(w.taskId))) {
                        list.add(w);
                    }
                }
                return page(c, list, c.member());
            }
            long since = since(c.str("type"));
            List<Work> list = new ArrayList<>();
            for (Work w : sorted(c, w -> w.likes.size() + w.comments.size() + w.bigFlower * 2 + w.smallFlower)) {
                if (w.createTime >= since && (!ofText || c.str("task_id").equals(w.taskId))) {
                    list.add(w);
                }
            }
            return page(c, list, c.member());
        });
        s.route("muse/works/detail", c -> {
            Work w = work(c);
            Member viewer = c.member();
            w.listens++;
            c.change();
            Map<String, Object> v = view(c, w, viewer);
            List<Object> gifts = new ArrayList<>();
            for (Map<String, Object> g : w.gifts) {
                gifts.add(map("member_id", g.get("send_member_id"), "name", g.get("name"), "avatar", g.get("avatar")));
            }
            v.put("gift_record", gifts);
            // the text read (我要读) and its example reading most voted for (范读)
            String example = "";
            for (Work e : sorted(c, e -> e.votes.size())) {
                if (example.isEmpty() && e.example && e.taskId.equals(w.taskId)) {
                    example = e.url;
                }
            }
            v.put("task_info", map("task_id", w.taskId, "example_url", example, "position", ""));
            return map("works_detail", v);
        });
        s.route("muse/comment/works", c -> {
            Work w = work(c);
            List<Map<String, Object>> all = new ArrayList<>(w.comments);
            java.util.Collections.reverse(all);
            return map("comment_list", slice(all, c.num("page"), c.num("page_size")));
        });
        s.route("muse/comment/workscreate", c -> {
            Work w = work(c);
            Member m = c.store.members.get(c.num("member_id"));
            if (m == null) {
                throw new Call.Fail(Call.TOKEN_INVALID, "登录已失效，请重新登录");
            }
            String text = c.str("comment");
            if (text.isEmpty()) {
                throw Call.fail("评论内容不能为空");
            }
            c.change();
            w.comments.add(map("id", String.valueOf(c.store.works.nextCommentId++), "member_id", String.valueOf(m.id),
                    "name", m.name, "avatar", m.avatar, "pendant", "", "is_vip", 0, "comment", text,
                    "create_time", String.valueOf(System.currentTimeMillis() / 1000),
                    "to_member_id", c.str("to_member_id"), "to_member_name", c.str("to_member_name"),
                    "bubble_color", "", "bubble_background", ""));
            return Call.msg("评论成功", null);
        });
        s.route("muse/works/like", c -> {
            Member m = c.auth();
            if (!work(c).likes.add(m.id)) {
                throw Call.fail("你已经点过赞了");
            }
            c.change();
            return Call.msg("点赞成功", null);
        });
        s.route("muse/works/dislike", c -> {
            Member m = c.auth();
            if (!work(c).likes.remove(m.id)) {
                throw Call.fail("你还没有点赞");
            }
            c.change();
            return Call.msg("已取消点赞", null);
        });
        s.route("muse/works/delete", c -> {
            Work w = work(c);
            if (w.memberId != c.auth().id) {
                throw Call.fail("只能删除自己的作品");
            }
            c.change();
            w.deleted = true;
            return Call.msg("删除成功", null);
        });
        s.route("muse/works/settohouse", c -> {
            Work w = work(c);
            if (w.memberId != c.auth().id) {
                throw Call.fail("只能发布自己的作品");
            }
            c.change();
            w.hut = true;
            return Call.msg("已发布到小屋", null);
        });
        s.route("muse/works/share", c -> {
            c.auth();
            work(c);
            return Call.msg("分享成功", null);
        });
        s.route("muse/works/worksgiftrecord", c -> slice(work(c).gifts, c.num("page"), c.num("page_size")));
        s.route("muse/works/sendflower", c -> {
            c.auth();
            work(c);
            return refuseFlowers(c);
        });
        s.route("muse/works/report", c -> {
            Member m = c.auth();
            Work w = work(c);
            String content = c.str("content");
            if (content.isEmpty()) {
                throw Call.fail("请填写举报内容");
            }
            c.change();
            w.reports.add(map("member_id", m.id, "content", content, "time", System.currentTimeMillis() / 1000));
            return Call.msg("举报成功，我们会尽快处理", null);
        });
        s.route("fa/Xsworks/revised_works", c -> {
            Work w = work(c);
            if (w.memberId != c.auth().id) {
                throw Call.fail("只能设置自己的作品");
            }
            c.change();
            w.publicWork = "1".equals(c.str("public_work"));
            return Call.msg("设置成功", null);
        });
        // A comment on a work (type 0), by its id.
        s.route("fa/Xsworks/report", c -> {
            Member m = c.auth();
            for (Work w : c.store.works.list) {
                for (Map<String, Object> k : w.comments) {
                    if ("0".equals(c.str("type")) && c.str("id").equals(k.get("id")) && !w.deleted) {
                        c.change();
                        w.reports.add(map("member_id", m.id, "comment_id", k.get("id"), "time", System.currentTimeMillis() / 1000));
                        return Call.msg("举报成功，我们会尽快处理", null);
                    }
                }
            }
            throw Call.fail("该评论不存在或已删除");
        });
        s.route("member/member/popularuser", c -> slice(popular(c), c.num("page"), c.num("page_size")));
        // Star anchors (FamoususerBean): the most popular members, with their works' flowers. The
        // server keeps no places, so the nearby list (sent with longitude) is empty.
        s.route("member/member/famoususer", c -> {
            Member viewer = c.auth();
            List<Map<String, Object>> list = c.str("longitude").isEmpty() ? popular(c) : new ArrayList<>();
            for (Map<String, Object> v : list) {
                int id = Integer.parseInt((String) v.get("member_id")), big = 0, small = 0;
                for (Work w : sorted(c, x -> 0)) {
                    big += w.memberId == id ? w.bigFlower : 0;
                    small += w.memberId == id ? w.smallFlower : 0;
                }
                v.put("big_flower", "" + big);
                v.put("small_flower", "" + small);
                v.put("is_follow", c.store.mine.follows.getOrDefault(viewer.id, Set.of()).contains(id));
            }
            return slice(list, c.num("page"), c.num("page_size"));
        });
        // The piazza (SquareDada): this week's popular works and the most popular members; the
        // sections the server keeps nothing for (activities, nearby...) stay empty.
        s.route("member/member/square", c -> {
            Member viewer = c.auth();
            long since = since("week");
            List<Object> works = new ArrayList<>();
            for (Work w : sorted(c, w -> w.likes.size() + w.comments.size() + w.bigFlower * 2 + w.smallFlower)) {
                if (w.createTime >= since && works.size() < 6 && shown(w, viewer)) {
                    works.add(view(c, w, c.member()));
                }
            }
            List<Object> none = new ArrayList<>();
            // the activities section lists the reading activities (each opens its page)
            return map("notice", none, "activityList", XsActivityApi.list(c.store.xsActivity), "famousMember", slice(popular(c), 1, 6),
                    "nearbyMember", none, "hotWorks", works, "popTask", none, "nationalPop", slice(popular(c), 1, 3),
                    "nationalRich", none, "exampleReader", none, "classPromoter", slice(promoters(c, viewer), 1, 6));
        });
        s.route("member/member/getpromoter", c -> slice(promoters(c, c.auth()), c.num("page"), c.num("page_size")));
        s.route("muse/works/searchworks", c -> page(c, foundWorks(c), c.member()));
        s.route("fa/search/members", c -> slice(foundMembers(c), c.num("page"), c.num("page_size")));
        s.route("fa/search/classes", c -> SchoolApi.page(SchoolApi.found(c), c.num("page"), c.num("page_size")));
        // The "all" tab: the first few works, classes and members found, and whether there are more.
        s.route("fa/search/index", c -> {
            if (!c.str("keyword").isEmpty()) {
                c.change().works.searches.merge(c.str("keyword"), 1, Integer::sum);
            }
            List<Work> works = foundWorks(c);
            List<Object> classes = SchoolApi.found(c);
            List<Map<String, Object>> members = foundMembers(c);
            return map("works_list", page(c, slice(works, 1, 3), c.member()), "work_more", works.size() > 3,
                    "class_list", SchoolApi.page(classes, 1, 3), "class_more", classes.size() > 3,
                    "member_list", slice(members, 1, 3), "member_more", members.size() > 3);
        });
        // The author offers a reading of a text as its example reading; it is then listed and voted for on the text's page.
        s.route("task/example/applyexamplereader", c -> {
            Member m = c.auth();
            Work w = work(c);
            if (w.memberId != m.id || w.taskId.isEmpty() || w.example) {
                throw Call.fail(w.memberId != m.id ? "只能申请自己的作品" : w.example ? "该作品已申请为范读" : "只有朗读文稿的作品可以申请为范读");
            }
            c.change();
            w.example = true;
            return Call.msg("申请成功，已加入范读榜", null);
        });
        s.route("task/example/worksvote", c -> {
            Member m = c.auth();
            Work w = work(c);
            if (!w.example || !w.taskId.equals(c.str("task_id"))) {
                throw Call.fail("该作品不是这篇文稿的范读");
            }
            if (w.votes.contains(m.id)) {
                throw Call.fail("你已经投过票了");
            }
            c.change();
            w.votes.add(m.id);
            return Call.msg("投票成功", null);
        });
        // Exposing one's own work costs small flowers; nothing is paid here, so the member holds none.
        s.route("fa/Xsworks/get_extension_setting", c -> {
            c.auth();
            return map("works_extension_flower", String.valueOf(c.store.works.exposureFlowers));
        });
        s.route("fa/Scoreindex/works_extension", c -> {
            Member m = c.auth();
            if (work(c).memberId != m.id) {
                throw Call.fail("只能曝光自己的作品");
            }
            throw Call.fail("小花不足，请先购买");
        });
        // The keywords searched most often, most first.
        s.route("fa/Search/hot_search", c -> {
            List<String> list = new ArrayList<>(c.store.works.searches.keySet());
            list.sort(Comparator.comparing(k -> -c.store.works.searches.get(k)));
            return map("list", slice(list, 1, 10));
        });
    }

    /** Flowers are bought: nothing is paid here, so every member holds none and a gift is refused. */
    static Object refuseFlowers(Call c) {
        String type = c.str("gift_type");
        if (!type.equals("big_flower") && !type.equals("small_flower")) {
            throw Call.fail("请选择花类型");
        }
        if (c.num("count") <= 0) {
            throw Call.fail("请选择花数量");
        }
        throw Call.fail(type.equals("big_flower") ? "鲜花不足，请先购买" : "小花不足，请先购买");
    }

    /** The members, most popular first, as PopularityBean and StarUserBean read them. */
    private static List<Map<String, Object>> popular(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : c.store.members.values()) {
            int pop = 0;
            for (Work w : c.store.works.list) {
                pop += w.memberId == m.id && !w.deleted ? w.listens + w.likes.size() : 0;
            }
            list.add(map("member_id", String.valueOf(m.id), "name", m.name, "avatar", m.avatar,
                    "sex", "2".equals(m.sex) ? 2 : 1, "popularity", String.valueOf(pop)));
        }
        list.sort(Comparator.comparing(x -> -Integer.parseInt((String) x.get("popularity"))));
        return list;
    }

    /** Reading promoters (Promoter): each class's head teacher, with the time the class's members read in their works, longest first. */
    private static List<Map<String, Object>> promoters(Call c, Member viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (SchoolApi.Klass k : c.store.school.classes.values()) {
            Member head = c.store.members.get(k.head);
            int duration = 0;
            for (Work w : sorted(c, x -> 0)) {
                duration += k.members.containsKey(w.memberId) ? w.duration : 0;
            }
            list.add(map("member_id", String.valueOf(head.id), "name", head.name, "avatar", head.avatar,
                    "sex", head.sex, "class_id", k.id, "class_name", k.name, "duration", String.valueOf(duration),
                    "is_follow", MineApi.following(c, viewer.id).contains(head.id), "is_vip", "0",
                    "is_example_reader", false));
        }
        list.sort(Comparator.comparing(x -> -Integer.parseInt((String) x.get("duration"))));
        return list;
    }

    private static List<Work> foundWorks(Call c) {
        String key = c.str("keyword");
        List<Work> list = new ArrayList<>();
        for (Work w : sorted(c, x -> (int) x.createTime)) {
            if (!key.isEmpty() && w.name.contains(key) && shown(w, c.member())) {
                list.add(w);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> foundMembers(Call c) {
        String key = c.str("keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : c.store.members.values()) {
            if (!key.isEmpty() && (m.name.contains(key) || String.valueOf(m.id).equals(key))) {
                list.add(m.view(c.base(), false));
            }
        }
        return list;
    }

    /** The start of the period a popular list covers (week, month, year; all = since ever). */
    private static long since(String type) {
        long now = System.currentTimeMillis() / 1000;
        switch (type) {
            case "week":
                return now - 7 * 86400L;
            case "month":
                return now - 30 * 86400L;
            case "year":
                return now - 365 * 86400L;
            default:
                return 0;
        }
    }

    private static Work work(Call c) {
        Work w = c.store.works.get(c.num("works_id"));
        if (w == null || w.deleted) {
            throw Call.fail("该作品不存在或已删除");
        }
        return w;
    }

    /** The works not deleted, highest score first. */
    private static List<Work> sorted(Call c, ToIntFunction<Work> score) {
        List<Work> list = new ArrayList<>();
        for (Work w : c.store.works.list) {
            if (!w.deleted) {
                list.add(w);
            }
        }
        list.sort(Comparator.comparingInt(score).reversed().thenComparing(w -> -w.id));
        return list;
    }

    static List<Object> page(Call c, List<Work> works, Member viewer) {
        List<Work> shown = new ArrayList<>();
        for (Work w : works) {
            if (shown(w, viewer)) {
                shown.add(w);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Work w : slice(shown, c.num("page"), c.num("page_size"))) {
            list.add(view(c, w, viewer));
        }
        return list;
    }

    /** Whether the viewer (null when signed out) sees the work in a list: a private one only its author. */
    static boolean shown(Work w, Member viewer) {
        return w.publicWork || viewer != null && viewer.id == w.memberId;
    }

    static <T> List<T> slice(List<T> list, int page, int size) {
        int p = Math.max(page, 1);
        int n = size > 0 ? size : 10;
        int from = Math.min((p - 1) * n, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + n, list.size())));
    }

    /** One work as NewCatBean and WorksEntity read it. */
    static Map<String, Object> view(Call c, Work w, Member viewer) {
        Member author = c.store.members.get(w.memberId);
        String name = author == null ? "" : author.name;
        Map<String, Object> v = map("works_id", String.valueOf(w.id), "works_name", w.name,
                "member_id", String.valueOf(w.memberId), "name", name, "author_name", name,
                "avatar", author == null ? "" : author.avatar, "sex", author == null ? "" : author.sex,
                "level_id", "0", "cover_img", "", "video_url", w.url, "works_url", w.url,
                "share_url", "", "duration", String.valueOf(w.duration), "create_time", String.valueOf(w.createTime),
                "impression", w.impression, "device_id", 0, "device_name", "", "distance", "",
                "listen_num", String.valueOf(w.listens), "like_num", String.valueOf(w.likes.size()),
                "comment_num", String.valueOf(w.comments.size()), "fav_num", "0", "share_num", "0",
                "small_flower", String.valueOf(w.smallFlower), "big_flower", String.valueOf(w.bigFlower),
                "is_thumb", viewer != null && w.likes.contains(viewer.id), "is_fav", AlbumApi.isFavourite(c, viewer, w.id), "disabled", 0,
                "works_type", "audio", "lyric_text", "", "public_work", w.publicWork, "image_list", new ArrayList<>(),
                "teacher_comment_list", ClassroomApi.comments(c, w), "audio_list", List.of(map("label", "标准音质", "audio_url", w.url, "audio_quality_lavel", 1, "is_vip", 0)),
                "gift_record", new ArrayList<>(), "is_extension", 0, "status", "1",
                "vote_num", w.votes.size(), "is_examplereader", author != null && SoeApi.approved(c.store, author.id));
        v.put("music_info", map("voice_url", "", "music_name", ""));
        v.put("task_info", map("task_id", "", "position", ""));
        return v;
    }
}
