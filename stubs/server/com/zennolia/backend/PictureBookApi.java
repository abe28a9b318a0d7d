// Stands in for the app's backend: the picture books of the reader module (hb/book/...), as
// QuanozoDataHolder and EllaSignManager (modules/quanozo) call them: the catalogue, a signed permit to
// read a book, the reading time and page a member reports, and his reading report. The covers are
// plain placeholders, one solid colour each.
package com.zennolia.backend;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zennolia.backend.HomeApi.map;

final class PictureBookApi {
    /** The books offered (book_code, name, cover key) and each reading a member reported. */
    static class Data {
        List<Map<String, Object>> books = new ArrayList<>();
        List<Map<String, Object>> readings = new ArrayList<>();
    }

    private PictureBookApi() {
    }

    static void register(BackendServer s) throws IOException {
        Data d = s.store().pictureBooks;
        if (d.books.isEmpty()) {
            String[][] offered = {{"HB1001", "小熊过河", "8BC34A"}, {"HB1002", "月亮的味道", "FFEB3B"}, {"HB1003", "好饿的毛毛虫", "FF7043"}};
            for (String[] b : offered) {
                d.books.add(map("book_code", b[0], "name", b[1], "cover", "hb/cover/" + b[0] + ".png"));
                s.store().putFile("hb/cover/" + b[0] + ".png", PendantApi.png(Integer.parseInt(b[2], 16)));
            }
        }
        s.route("hb/book/list", c -> {
            c.auth();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : d.books) {
                list.add(map("book_code", b.get("book_code"), "cover_url", c.base() + b.get("cover"),
                        "jump_url", HomeApi.route("picturebook/read") + "&d=" + encode("{\"book_code\":\"" + b.get("book_code") + "\"}")));
            }
            return map("current_page", Math.max(c.num("page"), 1), "data", MineApi.page(list, c.num("page"), c.num("page_size")));
        });
        s.route("hb/book/sign", c -> {
            Member m = c.auth();
            book(d, c.str("book_code"));
            long expire = System.currentTimeMillis() / 1000 + 3600;
            String text = c.str("book_code") + "|" + c.str("read_type") + "|" + m.id + "|" + expire;
            return map("book_code", c.str("book_code"), "read_type", c.str("read_type"), "member_id", String.valueOf(m.id),
                    "expire_time", expire, "sign", Member.hex(MessageDigest.getInstance("SHA-256")
                            .digest((c.store.uploadSecret + "|" + text).getBytes(StandardCharsets.UTF_8))));
        });
        s.route("hb/book/read", c -> {
            Member m = c.auth();
            book(d, c.str("book_code"));
            if (c.num("time") <= 0) {
                throw Call.fail("阅读时长有误");
            }
            c.change().pictureBooks.readings.add(map("member_id", m.id, "book_code", c.str("book_code"),
                    "time", c.num("time"), "page", c.num("page"), "date", MineApi.now()));
            return Call.msg("ok", null);
        });
        s.route("hb/book/report", c -> {
            Member m = c.auth();
            int seconds = 0;
            Set<Object> books = new HashSet<>();
            for (Map<String, Object> r : d.readings) {
                if (((Number) r.get("member_id")).intValue() == m.id) {
                    seconds += ((Number) r.get("time")).intValue();
                    books.add(r.get("book_code"));
                }
            }
            String cn = seconds >= 3600 ? seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟"
                    : seconds >= 60 ? seconds / 60 + "分钟" : seconds + "秒";
            return map("all_time", seconds, "all_time_cn", cn, "all_book_count", books.size(), "share_url",
                    HomeApi.route("webbrowser") + "&d=" + encode("{\"url\":\"" + c.base() + "h5/picturebook/report?member_id=" + m.id + "\"}"));
        });
    }

    private static Map<String, Object> book(Data d, String code) {
        for (Map<String, Object> b : d.books) {
            if (b.get("book_code").equals(code)) {
                return b;
            }
        }
        throw Call.fail("图书不存在");
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
