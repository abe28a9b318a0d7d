// Stands in for the app's backend: one member's account as the server keeps it.
package com.zennolia.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Member {
    private static final SecureRandom RANDOM = new SecureRandom();

    int id;
    String account = "";
    String phone = "";
    String salt = "";
    String passwordHash = "";
    String token = "";
    String name = "";
    String avatar = "";
    String sex = "";
    String sign = "";
    String area = "";
    String coverImg = "";
    String role = "";
    /** The key of the pendant worn (PendantApi), or "". */
    String pendant = "";
    long createTime;
    Map<String, Boolean> settings = new HashMap<>();
    /** Where the member's device last found itself (member/member/updatelocation), or "". */
    String latitude = "";
    String longitude = "";
    /** The time the member spent in the app, as it reports on leaving (fa/Xsstatistics/recording_time). */
    long onlineSeconds;
    /** The kinds of the tasks done that count for growth (member/member/growthrecord), one each time. */
    java.util.List<String> growth = new java.util.ArrayList<>();

    Member(int id, String phone) {
        this.id = id;
        this.account = phone;
        this.phone = phone;
        this.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        this.createTime = System.currentTimeMillis() / 1000;
        this.token = newToken();
    }

    void setPassword(String password) {
        salt = hex(bytes(8));
        passwordHash = hash(password);
    }

    boolean checkPassword(String password) {
        return !passwordHash.isEmpty() && MessageDigest.isEqual(
                passwordHash.getBytes(StandardCharsets.UTF_8), hash(password).getBytes(StandardCharsets.UTF_8));
    }

    /** The account as UserEntity, MineBean, PersonInfo and UserDetailBean read it. */
    Map<String, Object> view(String base, boolean own) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("member_id", id);
        m.put("name", name);
        m.put("avatar", avatar.isEmpty() || avatar.contains("://") ? avatar : base + avatar);
        m.put("sex", sex);
        m.put("sign", sign);
        m.put("area", area);
        m.put("cover_img", coverImg);
        m.put("create_time", createTime);
        m.put("is_vip", false);
        m.put("vip_end_time", "");
        m.put("pendant", pendant == null || pendant.isEmpty() ? "" : base + pendant); // null in a store kept before pendants
        m.put("level_id", 0);
        for (String n : new String[]{"focusNumber", "fansNumber", "visitNumber", "rssNumber", "worksNumber",
                "albumNumber", "favNumber", "big_flower", "small_flower", "xs_coin", "medal_count"}) {
            m.put(n, "0");
        }
        if (own) {
            m.put("login_account", account);
            m.put("phone", phone);
            m.put("token", token);
            m.put("client_role", role);
            m.put("latitude", latitude == null ? "" : latitude); // null in a store kept before locations
            m.put("longitude", longitude == null ? "" : longitude);
        }
        return m;
    }

    /**
     * The account with its counts computed from the stored data: follows, fans, works and the
     * flowers they were given, albums and favourites. Nothing here earns coins, medals or levels,
     * and no visits or subscriptions are kept, so those stay 0. The member's own view carries the
     * pages of the mine tab (MineApi.pages).
     */
    Map<String, Object> view(Call c, boolean own) throws java.io.IOException {
        Map<String, Object> m = view(c.base(), own);
        int works = 0, big = 0, small = 0, albums = 0;
        for (WorksApi.Work w : c.store.works.list) {
            if (w.memberId == id && !w.deleted) {
                works++;
                big += w.bigFlower;
                small += w.smallFlower;
            }
        }
        for (AlbumApi.Album a : c.store.albums.albums.values()) {
            albums += a.memberId == id ? 1 : 0;
        }
        m.put("focusNumber", String.valueOf(MineApi.following(c, id).size()));
        m.put("fansNumber", String.valueOf(MineApi.fans(c, id).size()));
        m.put("worksNumber", String.valueOf(works));
        m.put("albumNumber", String.valueOf(albums));
        m.put("favNumber", String.valueOf(c.store.albums.favourites.getOrDefault(id, new java.util.HashSet<>()).size()
                + c.store.albums.favouriteAlbums.getOrDefault(id, new java.util.HashSet<>()).size()));
        m.put("big_flower", String.valueOf(big));
        m.put("small_flower", String.valueOf(small));
        if (own) {
            m.putAll(MineApi.pages(c, this, m));
        }
        return m;
    }

    private String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return hex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String newToken() {
        return hex(bytes(16));
    }

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
