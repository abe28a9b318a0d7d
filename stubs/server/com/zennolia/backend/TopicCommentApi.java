// Stands in for the app's backend: comments on a topic (fa/topiccomment/...), one level on the
// topic and replies under a comment, with likes, as CommentOneLevelAct and CommentTwoLevelAct call them.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TopicCommentApi {
    private TopicCommentApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/topiccomment/save", c -> {
            Member m = c.auth();
            Map<String, Object> parent = c.params.containsKey("comment_id") ? comment(c, c.num("comment_id")) : null;
            String type = c.str("content_type").isEmpty() ? "1" : c.str("content_type");
            if ("1".equals(type) && c.str("content").isEmpty() || "2".equals(type) && c.str("voice_url").isEmpty()) {
                throw Call.fail("请输入留言内容");
            }
            if (parent == null && c.str("topic_id").isEmpty()) {
                throw Call.fail("留言对象不存在");
            }
            Map<String, Object> k = HomeApi.map("id", c.change().mine.nextId++, "member", m.id,
                    "topic_type", c.str("topic_type"), "topic_id", parent == null ? c.str("topic_id") : parent.get("topic_id"),
                    "root", parent == null ? 0 : n(parent, "root") == 0 ? n(parent, "id") : n(parent, "root"),
                    "to", parent == null ? 0 : n(parent, "member"), "content", c.str("content"),
                    "content_type", Integer.parseInt(type), "voice_url", c.str("voice_url"),
                    "voice_duration", c.num("voice_duration"), "time", MineApi.now(), "likes", new LinkedHashSet<Integer>());
            c.store.mine.comments.put(n(k, "id"), k);
            return Call.msg("留言发布成功", HomeApi.map("comment", view(c, k, m)));
        });
        s.route("fa/topiccomment/index", c -> {
            Member m = c.member();
            List<Object> list = new ArrayList<>();
            Map<String, Object> root = c.params.containsKey("comment_id") ? comment(c, c.num("comment_id")) : null;
            for (Map<String, Object> k : c.store.mine.comments.values()) {
                boolean mine = root != null ? n(root, "id") == n(k, "root")
                        : n(k, "root") == 0 && c.str("topic_id").equals(k.get("topic_id"))
                        && c.str("topic_type").equals(k.get("topic_type"));
                if (mine) {
                    list.add(0, view(c, k, m));
                }
            }
            Map<String, Object> data = HomeApi.map("comments",
                    HomeApi.map("total", list.size(), "data", MineApi.page(list, c.num("page"), 10)));
            if (root != null) {
                data.put("root_comment", view(c, root, m));
            }
            return data;
        });
        s.route("fa/topiccomment/like", c -> {
            Member m = c.auth();
            @SuppressWarnings("unchecked") Set<Integer> likes = likes(comment(c, c.num("comment_id")));
            c.change();
            if ("cancel".equals(c.str("type"))) {
                likes.remove(m.id);
            } else {
                likes.add(m.id);
            }
            return Call.msg("like".equals(c.str("type")) ? "点赞成功" : "已取消", null);
        });
        s.route("fa/topiccomment/likemembers", c -> {
            List<Object> list = new ArrayList<>();
            for (int id : likes(comment(c, c.num("comment_id")))) {
                Member m = c.store.members.get(id);
                list.add(0, HomeApi.map("member_id", String.valueOf(m.id), "nickname", m.name,
                        "avatar", m.view(c.base(), false).get("avatar")));
            }
            return HomeApi.map("likemembers", HomeApi.map("total", list.size(), "data", MineApi.page(list, c.num("page"), 10)));
        });
        s.route("fa/topiccomment/delete", c -> {
            Member m = c.auth();
            Map<String, Object> k = comment(c, c.num("comment_id"));
            if (n(k, "member") != m.id) {
                throw Call.fail("只能删除自己的留言");
            }
            c.change().mine.comments.values().removeIf(x -> x == k || n(k, "id") == n(x, "root"));
            return Call.msg("删除成功", null);
        });
        s.route("fa/topiccomment/report", c -> {
            c.auth();
            comment(c, c.num("comment_id"));
            return Call.msg("举报成功，我们会尽快处理", null);
        });
    }

    /** The comments on the topic (replies aside). */
    static int count(Call c, String type, String id) {
        int count = 0;
        for (Map<String, Object> k : c.store.mine.comments.values()) {
            count += type.equals(k.get("topic_type")) && id.equals(k.get("topic_id")) && n(k, "root") == 0 ? 1 : 0;
        }
        return count;
    }

    private static int n(Map<String, Object> k, String key) {
        return ((Number) k.get(key)).intValue();
    }

    private static Map<String, Object> comment(Call c, int id) {
        Map<String, Object> k = c.store.mine.comments.get(id);
        if (k == null) {
            throw Call.fail("留言不存在或已删除");
        }
        return k;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> likes(Map<String, Object> k) {
        Object v = k.get("likes");
        if (!(v instanceof Set)) {
            // Read back from store.json as a list of numbers.
            Set<Integer> set = new LinkedHashSet<>();
            for (Object o : (List<Object>) v) {
                set.add(((Number) o).intValue());
            }
            k.put("likes", set);
            return set;
        }
        return (Set<Integer>) v;
    }

    /** A comment as CommentsBean.CommentInfoBean reads it, seen by the viewer (may be null). */
    private static Map<String, Object> view(Call c, Map<String, Object> k, Member viewer) {
        Member from = c.store.members.get(n(k, "member"));
        Member to = c.store.members.get(n(k, "to"));
        int replies = 0;
        for (Map<String, Object> x : c.store.mine.comments.values()) {
            replies += n(k, "id") == n(x, "root") ? 1 : 0;
        }
        Set<Integer> likes = likes(k);
        List<Object> likers = new ArrayList<>();
        for (int id : likes) {
            likers.add(HomeApi.map("member_id", id, "avatar", c.store.members.get(id).view(c.base(), false).get("avatar")));
        }
        return HomeApi.map("id", n(k, "id"), "topic_type", k.get("topic_type"), "content", k.get("content"),
                "content_type", n(k, "content_type"), "voice_url", k.get("voice_url"), "voice_duration", n(k, "voice_duration"),
                "from_member_id", from.id, "from_member_nickname", from.name,
                "from_member_avatar", from.view(c.base(), false).get("avatar"), "to_member_id", to == null ? 0 : to.id,
                "to_member_nickname", to == null ? "" : to.name, "add_time_cn", k.get("time"), "is_top", 0, "member_role", 0,
                "is_like", viewer != null && likes.contains(viewer.id) ? 1 : 0, "like_num", likes.size(),
                "like_num_cn", String.valueOf(likes.size()), "comment_num_cn", String.valueOf(replies),
                "is_focus", viewer != null && MineApi.following(c, viewer.id).contains(from.id) ? 1 : 0,
                "like_members", likers);
    }
}
