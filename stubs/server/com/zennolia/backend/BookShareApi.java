// Stands in for the app's backend: the book-share and course catalogue (fa/Readcourse/...), as
// CourseListAct and CShareListAct list it. The catalogue is the server's own data (Store.mine
// books and bookTypes, kept in store.json); nothing is bought here, so is_buy stays 0.
package com.zennolia.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BookShareApi {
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
