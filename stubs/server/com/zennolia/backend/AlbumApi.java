// Stands in for the app's backend: the member's albums of works (member/albums/...) and favourite
// works (member/favorite/...), as AlbumAty, DatabaseAty, FavoriteFg and WorkDetailAct call them.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zennolia.backend.HomeApi.map;

final class AlbumApi {
    /** What the server keeps (Store.albums). */
    static class Data {
        int nextId = 1;
        Map<Integer, Album> albums = new LinkedHashMap<>();
        /** The works each member keeps as favourites, oldest first. */
        Map<Integer, Set<Integer>> favourites = new LinkedHashMap<>();
        /** The albums each member keeps as favourites. */
        Map<Integer, Set<Integer>> favouriteAlbums = new LinkedHashMap<>();
    }

    static class Album {
        int id;
        int memberId;
        String name = "";
        String desc = "";
        String cover = "";
        List<Integer> works = new ArrayList<>();
        Set<Integer> likes = new LinkedHashSet<>();
        List<Map<String, Object>> comments = new ArrayList<>();
    }

    private AlbumApi() {
    }

    static void register(BackendServer s) {
        s.route("member/albums/create", c -> {
            Member m = c.auth();
            if (c.str("album_name").isEmpty()) {
                throw Call.fail("请输入专辑名称");
            }
            if (albums(c, m.id).size() >= 5) {
                throw Call.fail("最多制作5张专辑");
            }
            Album a = new Album();
            a.id = c.change().albums.nextId++;
            a.memberId = m.id;
            a.name = c.str("album_name");
            a.desc = c.str("album_desc");
            a.cover = c.str("cover_img");
            a.works = ownWorks(c, m, c.str("works_id"));
            c.store.albums.albums.put(a.id, a);
            return Call.msg("创建成功", map("album_id", String.valueOf(a.id)));
        });
        s.route("member/albums/delete", c -> {
            Album a = own(c);
            c.change().albums.albums.remove(a.id);
            return Call.msg("删除成功", null);
        });
        // The cover comes as a file when a new one was picked.
        s.route("member/albums/update", c -> {
            Album a = own(c);
            if (c.str("album_name").isEmpty()) {
                throw Call.fail("请输入专辑名称");
            }
            List<Integer> works = c.str("works_id").isEmpty() ? new ArrayList<>() : ownWorks(c, c.auth(), c.str("works_id"));
            Call.Part cover = c.files.get("cover_img");
            if (cover != null) {
                a.cover = "album/" + a.id + "_" + Member.hex(Member.bytes(6)) + ".png";
                c.store.putFile(a.cover, cover.bytes);
                a.cover = c.base() + a.cover;
            }
            c.change();
            a.name = c.str("album_name");
            a.desc = c.str("album_desc");
            a.works = works;
            return Call.msg("修改成功", null);
        });
        s.route("member/albums/sendflower", c -> {
            c.auth();
            album(c);
            return WorksApi.refuseFlowers(c);
        });
        s.route("member/albums/albumlist", c -> {
            c.auth();
            List<Object> list = new ArrayList<>();
            for (Album a : albums(c, c.num("visit_member_id"))) {
                Member owner = c.store.members.get(a.memberId);
                list.add(map("album_id", String.valueOf(a.id), "album_name", a.name, "album_desc", a.desc,
                        "cover_img", a.cover, "count", a.works.size(), "member_id", String.valueOf(a.memberId),
                        "name", owner.name, "avatar", owner.view(c.base(), false).get("avatar"),
                        "like_num", String.valueOf(a.likes.size()), "comment_num", String.valueOf(a.comments.size()), "small_flower", "0"));
            }
            return map("album_list", WorksApi.slice(list, c.num("page"), c.num("page_size")));
        });
        s.route("member/albums/albumworkslists", c -> {
            c.auth();
            Album a = c.store.albums.albums.get(c.num("album_id"));
            if (a == null) {
                throw Call.fail("专辑不存在");
            }
            List<Object> list = new ArrayList<>();
            for (int id : a.works) {
                WorksApi.Work w = c.store.works.get(id);
                if (w != null && !w.deleted) {
                    list.add(map("works_id", String.valueOf(w.id), "works_name", w.name, "listen_num", String.valueOf(w.listens)));
                }
            }
            return map("albumworks_list", list);
        });
        s.route("member/member/lists", c -> {
            c.auth();
            List<Object> list = new ArrayList<>();
            for (WorksApi.Work w : c.store.works.list) {
                if (w.memberId == c.num("visit_member_id") && !w.deleted && w.name.contains(c.str("works_name")) && WorksApi.shown(w, c.member())) {
                    Map<String, Object> v = WorksApi.view(c, w, c.member());
                    v.put("is_hut", w.hut ? "1" : "0");
                    v.put("lyric_source", "");
                    list.add(0, v);
                }
            }
            return map("works_list", WorksApi.slice(list, c.num("page"), c.num("pageSize")));
        });
        s.route("member/albums/index", c -> {
            Member m = c.auth();
            Album a = album(c);
            Member owner = c.store.members.get(a.memberId);
            return map("album_detail", map("album_name", a.name, "album_desc", a.desc, "cover_img", a.cover,
                    "name", owner.name, "avatar", owner.view(c.base(), false).get("avatar"), "small_flower", "0",
                    "count", String.valueOf(a.works.size()), "comment_num", String.valueOf(a.comments.size()),
                    "like_num", String.valueOf(a.likes.size()), "is_thumb", a.likes.contains(m.id),
                    "is_fav", c.store.albums.favouriteAlbums.getOrDefault(m.id, new LinkedHashSet<>()).contains(a.id)));
        });
        // Flowers are bought: none is ever given here, so the record stays empty.
        s.route("member/albums/albumgiftrecord", c -> {
            album(c);
            return new ArrayList<>();
        });
        s.route("member/albums/likealbum", c -> {
            Member m = c.auth();
            if (!album(c).likes.add(m.id)) {
                throw Call.fail("你已经点过赞了");
            }
            c.change();
            return Call.msg("点赞成功", null);
        });
        s.route("member/albums/dislikealbum", c -> {
            Member m = c.auth();
            if (!album(c).likes.remove(m.id)) {
                throw Call.fail("你还没有点赞");
            }
            c.change();
            return Call.msg("已取消点赞", null);
        });
        s.route("muse/comment/albumcreate", c -> {
            Member m = c.auth();
            if (c.str("comment").isEmpty()) {
                throw Call.fail("请输入评论内容");
            }
            album(c).comments.add(map("member_id", String.valueOf(m.id), "name", m.name, "sex", m.sex,
                    "avatar", m.view(c.base(), false).get("avatar"), "comment", c.str("comment"), "create_time", MineApi.now()));
            c.change();
            return Call.msg("评论成功", null);
        });
        s.route("muse/comment/albumcommentlist", c -> {
            c.auth();
            List<Map<String, Object>> all = new ArrayList<>(album(c).comments);
            java.util.Collections.reverse(all);
            return map("comment_list", WorksApi.slice(all, c.num("page"), c.num("page_size")));
        });
        s.route("member/favorite/create", c -> {
            Member m = c.auth();
            if (c.params.containsKey("album_id")) {
                c.change().albums.favouriteAlbums.computeIfAbsent(m.id, k -> new LinkedHashSet<>()).add(album(c).id);
                return Call.msg("收藏成功", null);
            }
            WorksApi.Work w = c.store.works.get(c.num("works_id"));
            if (w == null || w.deleted) {
                throw Call.fail("作品不存在");
            }
            c.change().albums.favourites.computeIfAbsent(m.id, k -> new LinkedHashSet<>()).add(w.id);
            return Call.msg("收藏成功", null);
        });
        s.route("member/favorite/cancel", c -> {
            if (c.params.containsKey("album_id")) {
                c.change().albums.favouriteAlbums.getOrDefault(c.auth().id, new LinkedHashSet<>()).remove(c.num("album_id"));
                return Call.msg("已取消收藏", null);
            }
            c.change().albums.favourites.getOrDefault(c.auth().id, new LinkedHashSet<>()).remove(c.num("works_id"));
            return Call.msg("已取消收藏", null);
        });
        s.route("member/favorite/index", c -> {
            c.auth();
            List<Object> list = new ArrayList<>();
            if ("works".equals(c.str("type"))) {
                for (int id : c.store.albums.favourites.getOrDefault(c.num("visit_member_id"), new LinkedHashSet<>())) {
                    WorksApi.Work w = c.store.works.get(id);
                    Member author = w == null ? null : c.store.members.get(w.memberId);
                    if (w != null && !w.deleted && author != null) {
                        list.add(0, map("works_id", String.valueOf(w.id), "album_id", "", "works_name", w.name,
                                "author", author.name, "name", author.name, "sex", author.sex,
                                "avatar", author.view(c.base(), false).get("avatar"), "create_time", String.valueOf(w.createTime),
                                "listen_num", String.valueOf(w.listens), "comment_num", String.valueOf(w.comments.size()),
                                "like_num", String.valueOf(w.likes.size())));
                    }
                }
            }
            if ("album".equals(c.str("type"))) {
                for (int id : c.store.albums.favouriteAlbums.getOrDefault(c.num("visit_member_id"), new LinkedHashSet<>())) {
                    Album a = c.store.albums.albums.get(id);
                    Member owner = a == null ? null : c.store.members.get(a.memberId);
                    if (owner != null) {
                        list.add(0, map("works_id", "", "album_id", String.valueOf(a.id), "works_name", a.name,
                                "author", owner.name, "name", owner.name, "sex", owner.sex,
                                "avatar", owner.view(c.base(), false).get("avatar"), "create_time", "", "listen_num", "0",
                                "comment_num", String.valueOf(a.comments.size()), "like_num", String.valueOf(a.likes.size())));
                    }
                }
            }
            return map("favorite_list", WorksApi.slice(list, c.num("page"), c.num("page_size")));
        });
    }

    static boolean isFavourite(Call c, Member m, int worksId) {
        return m != null && c.store.albums.favourites.getOrDefault(m.id, new LinkedHashSet<>()).contains(worksId);
    }

    private static List<Album> albums(Call c, int memberId) {
        List<Album> list = new ArrayList<>();
        for (Album a : c.store.albums.albums.values()) {
            if (a.memberId == memberId) {
                list.add(a);
            }
        }
        return list;
    }

    private static Album album(Call c) {
        Album a = c.store.albums.albums.get(c.num("album_id"));
        if (a == null) {
            throw Call.fail("专辑不存在");
        }
        return a;
    }

    private static Album own(Call c) {
        Member m = c.auth();
        Album a = c.store.albums.albums.get(c.num("album_id"));
        if (a == null || a.memberId != m.id) {
            throw Call.fail("专辑不存在");
        }
        return a;
    }

    /** The ids in the comma list that name the member's own works. */
    private static List<Integer> ownWorks(Call c, Member m, String ids) {
        List<Integer> works = new ArrayList<>();
        for (String id : ids.split(",")) {
            WorksApi.Work w = id.trim().matches("\\d+") ? c.store.works.get(Integer.parseInt(id.trim())) : null;
            if (w == null || w.memberId != m.id || w.deleted) {
                throw Call.fail("请选择自己的作品");
            }
            works.add(w.id);
        }
        return works;
    }
}
