// Stands in for the app's backend: the listen page's videos of read poems (fa/Video/..., liked by
// fa/Xspoetry/like, commented through TopicCommentApi) and its news (fa/Xsarticle/...), as
// ListenVideoFragment, ListenVideoInfoAct and ListenReadFragment call them. The videos, channels and
// articles are put in by the server's staff (its store.json); plays, likes and reports are counted here.
package com.zennolia.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zennolia.backend.HomeApi.map;

final class ListenApi {
    /** What the server keeps (Store.listen). */
    static class Data {
        List<Video> videos = new ArrayList<>();
        /** News channels: name, image, xs_link (a router link). */
        List<Map<String, Object>> channels = new ArrayList<>();
        /** News articles: title, image, channel (a channel's name), url (its web page). */
        List<Map<String, Object>> articles = new ArrayList<>();
    }

    /** A member's video reading a poem. */
    static class Video {
        int id;
        int memberId;
        /** The poem read and its author. */
        String subheading = "";
        String author = "";
        String cover = "";
        String url = "";
        long createTime;
        int listens;
        Set<Integer> likes = new LinkedHashSet<>();
        List<Map<String, Object>> reports = new ArrayList<>();
    }

    /** The topic type the videos' comments are kept under (fa/topiccomment/...). */
    private static final String TOPIC = "video";

    private ListenApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/Video/index", c -> {
            List<Object> list = new ArrayList<>();
            for (Video v : c.store.listen.videos) {
                Member m = c.store.members.get(v.memberId);
                list.add(0, map("id", v.id, "cover_img", v.cover, "listent_num_cn", String.valueOf(v.listens),
                        "like_num", v.likes.size(), "like_num_cn", String.valueOf(v.likes.size()),
                        "member_info", member(c, m), "poetry_info", map("subheading", v.subheading, "author", v.author)));
            }
            return map("list", WorksApi.slice(list, c.num("page"), 10), "link_url", "", "button_title", "");
        });
        s.route("fa/Video/info", c -> {
            Video v = video(c, c.num("record_id"));
            Member viewer = c.member();
            int comments = 0;
            for (Map<String, Object> k : c.store.mine.comments.values()) {
                comments += TOPIC.equals(k.get("topic_type")) && String.valueOf(v.id).equals(k.get("topic_id"))
                        && ((Number) k.get("root")).intValue() == 0 ? 1 : 0;
            }
            return map("info", map("id", String.valueOf(v.id), "member_id", v.memberId, "topic_type", TOPIC,
                    "topic_id", String.valueOf(v.id), "video_url", v.url, "cover_img", v.cover,
                    "create_time", String.valueOf(v.createTime), "listent_num_cn", String.valueOf(v.listens),
                    "like_num_cn", String.valueOf(v.likes.size()), "comment_num_cn", String.valueOf(comments),
                    "is_like", viewer != null && v.likes.contains(viewer.id) ? 1 : 0,
                    "is_focus", viewer != null && MineApi.following(c, viewer.id).contains(v.memberId) ? 1 : 0,
                    "member_info", member(c, c.store.members.get(v.memberId)),
                    "poetry_info", map("subheading", v.subheading, "author", v.author),
                    "share_title", v.subheading, "share_content", v.author, "share_url", v.url, "share_image_url", v.cover));
        });
        s.route("fa/Video/listent_num_inc", c -> {
            Video v = video(c, c.num("record_id"));
            c.change();
            v.listens++;
            return null;
        });
        s.route("fa/Video/report", c -> {
            Member m = c.auth();
            Video v = video(c, c.num("id"));
            c.change();
            v.reports.add(map("member_id", m.id, "time", MineApi.now()));
            return Call.msg("举报成功", null);
        });
        s.route("fa/Xspoetry/like", c -> {
            Member m = c.auth();
            Set<Integer> likes = video(c, c.num("id")).likes;
            if ("cancel".equals(c.str("type")) ? !likes.remove(m.id) : !likes.add(m.id)) {
                throw Call.fail("cancel".equals(c.str("type")) ? "你还没有点赞" : "你已经点过赞了");
            }
            c.change();
            return Call.msg("cancel".equals(c.str("type")) ? "已取消点赞" : "点赞成功", null);
        });
        s.route("fa/Xsarticle/channel", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> k : c.store.listen.channels) {
                list.add(map("image", k.get("image"), "xs_link", k.get("xs_link")));
            }
            return list;
        });
        // Newest first; each opens its web page through the app's router.
        s.route("fa/Xsarticle/artilce_listv2", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : c.store.listen.articles) {
                String title = String.valueOf(a.get("title"));
                String link = HomeApi.route("webbrowser") + "&link_name=" + URLEncoder.encode(title, StandardCharsets.UTF_8)
                        + "&d=" + URLEncoder.encode(BackendServer.GSON.toJson(map("url", a.get("url"))), StandardCharsets.UTF_8);
                list.add(0, map("title", title, "image", a.get("image"), "link", link, "channellist", map("name", a.get("channel"))));
            }
            return map("artilce_list", WorksApi.slice(list, c.num("page"), 10));
        });
    }

    private static Map<String, Object> member(Call c, Member m) {
        return map("name", m == null ? "" : m.name, "avatar", m == null ? "" : m.view(c.base(), false).get("avatar"));
    }

    private static Video video(Call c, int id) {
        for (Video v : c.store.listen.videos) {
            if (v.id == id) {
                return v;
            }
        }
        throw Call.fail("视频不存在或已删除");
    }
}
