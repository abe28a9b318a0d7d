// Stands in for the app's backend: sign-up, sign-in and the account (member/..., fa/xsmember/
// one_click_login), as MemberService, ZSAPI and the login screens call them.
package com.zennolia.backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

final class MemberApi {
    /** A third-party account not linked to any member: the app then offers to bind a phone. */
    static final int NOT_LINKED = 4001;
    private static final SecureRandom RANDOM = new SecureRandom();

    private MemberApi() {
    }

    static void register(BackendServer s) {
        s.route("member/code/create", c -> {
            String phone = phone(c.str("mobile"));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            c.change().codes.put(phone, code);
            System.out.println("backend stand-in: SMS code for " + phone + " is " + code);
            return Call.msg("验证码已发送", null);
        });
        s.route("member/default/register", c -> {
            String phone = phone(c.str("login_account"));
            if (c.store.byAccount(phone) != null) {
                throw Call.fail("该手机号已注册，请直接登录");
            }
            code(c, phone, c.str("code"));
            Member m = c.change().newMember(phone);
            m.setPassword(password(c.str("password")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("login_account", m.account);
            return Call.msg("注册成功", data);
        });
        s.route("member/default/login", c -> {
            Member m = c.store.byAccount(c.str("login_account"));
            if (m == null) {
                throw Call.fail("该账号未注册");
            }
            if (!m.checkPassword(c.str("password"))) {
                throw Call.fail("账号或密码错误");
            }
            return Call.msg("登录成功", user(c, m, false));
        });
        s.route("member/default/fastlogin", c -> Call.msg("登录成功", byCode(c, c.str("login_account"))));
        s.route("fa/xsmember/one_click_login", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", byCode(c, c.str("telephone")));
            return Call.msg("登录成功", data);
        });
        // Third-party sign-in: the server cannot check a platform's identity, so no platform
        // account is ever linked.
        s.route("member/default/plantformlogin", c -> {
            throw new Call.Fail(NOT_LINKED, "该第三方账号未绑定");
        });
        BackendServer.Route unlinked = c -> {
            throw Call.fail("无法验证第三方账号，请使用手机号登录");
        };
        s.route("member/default/sociallogin", unlinked);
        s.route("member/default/socialgenerallogin", unlinked);
        s.route("member/default/binding", c -> {
            c.auth();
            throw Call.fail("无法验证第三方账号，绑定失败");
        });
        s.route("member/default/unbind", c -> {
            c.auth();
            return Call.msg("解绑成功", null);
        });
        s.route("member/default/forgot", c -> {
            String phone = phone(c.str("mobile"));
            Member m = c.store.byAccount(phone);
            if (m == null) {
                throw Call.fail("该手机号未注册");
            }
            code(c, phone, c.str("code"));
            c.change();
            m.setPassword(password(c.str("new_password")));
            return Call.msg("密码已重置，请重新登录", null);
        });
        s.route("member/default/reset", c -> {
            Member m = c.auth();
            if (!c.str("password").isEmpty()) {
                if (!m.checkPassword(c.str("password"))) {
                    throw Call.fail("原密码错误");
                }
            } else {
                code(c, m.phone, c.str("code"));
            }
            c.change();
            m.setPassword(password(c.str("new_password")));
            return Call.msg("密码设置成功", null);
        });
        s.route("member/member/index", c -> user(c, c.auth(), false));
        s.route("member/member/detail", c -> {
            Member visitor = c.member();
            Member m = c.store.members.get(c.num("visit_member_id"));
            if (m == null) {
                throw Call.fail("该用户不存在");
            }
            Map<String, Object> v = m.view(c, visitor == m);
            v.put("is_follow", visitor != null && MineApi.following(c, visitor.id).contains(m.id));
            v.put("is_example_reader", false);
            for (String key : new String[]{"open_album", "open_favourite", "open_rss", "open_focus", "open_fans"}) {
                v.put(key, setting(m, key));
            }
            return v;
        });
        s.route("member/member/update", c -> {
            Member m = c.auth();
            c.change();
            if (!c.str("name").isEmpty()) {
                m.name = c.str("name");
            }
            m.sex = c.params.containsKey("sex") ? c.str("sex") : m.sex;
            m.area = c.params.containsKey("area_name") ? c.str("area_name") : m.area;
            m.sign = c.params.containsKey("sign") ? c.str("sign") : m.sign;
            if (!c.str("avatar_url").isEmpty()) {
                m.avatar = c.str("avatar_url");
            }
            Call.Part avatar = c.files.get("avatar");
            if (avatar != null) {
                m.avatar = UploadApi.keep(c, "avatar/" + m.id, avatar.fileName, avatar.bytes);
            }
            return Call.msg("修改成功", null);
        });
        s.route("member/member/updatecoverimg", c -> {
            c.auth().coverImg = c.str("cover_img");
            c.change();
            return Call.msg("修改成功", null);
        });
        s.route("member/member/verifyphone", c -> {
            c.auth();
            if (c.store.byAccount(phone(c.str("mobile"))) != null) {
                throw Call.fail("该手机号已被其他账号使用");
            }
            return Call.msg("手机号可以使用", null);
        });
        s.route("member/member/updatephone", c -> {
            Member m = c.auth();
            String phone = phone(c.str("mobile"));
            Member other = c.store.byAccount(phone);
            if (other != null && other != m) {
                throw Call.fail("该手机号已被其他账号使用");
            }
            code(c, phone, c.str("code"));
            c.change();
            m.phone = phone;
            m.account = phone;
            m.token = Member.newToken();
            return Call.msg("手机号更换成功", m.token);
        });
        s.route("fa/index/delete_alias", c -> Call.msg("ok", null));
        // The place the member's device found (LocationHelper, as the main screen starts with a fix).
        s.route("member/member/updatelocation", c -> {
            Member m = c.auth();
            try {
                Double.parseDouble(c.str("latitude"));
                Double.parseDouble(c.str("longitude"));
            } catch (NumberFormatException e) {
                throw Call.fail("位置信息有误");
            }
            c.change();
            m.latitude = c.str("latitude");
            m.longitude = c.str("longitude");
            return Call.msg("位置已更新", null);
        });
        // The seconds the member spent in the app since its last report (OnLineStatisticsClass), added up.
        s.route("fa/Xsstatistics/recording_time", c -> {
            Member m = c.auth();
            if (!c.str("time").matches("\\d+")) {
                throw Call.fail("时长有误");
            }
            c.change();
            m.onlineSeconds += Long.parseLong(c.str("time"));
            return Call.msg("ok", null);
        });
        // A task that counts for growth, done by the member (the app sends no token with it): record_type 2 is a share.
        s.route("member/member/growthrecord", c -> {
            Member m = c.store.members.get(c.num("member_id"));
            if (m == null || c.str("record_type").isEmpty()) {
                throw Call.fail(m == null ? "该用户不存在" : "未知的成长记录");
            }
            c.change();
            if (m.growth == null) { // a store kept before growth records
                m.growth = new java.util.ArrayList<>();
            }
            m.growth.add(c.str("record_type"));
            return Call.msg("成长值+1", null);
        });
        // Small flowers spent on a feature (type 1: another member's album). Flowers are
        // bought and nothing is paid here, so the member holds none and it is refused.
        s.route("member/member/consumesmallflower", c -> {
            c.auth();
            if (c.str("type").isEmpty()) {
                throw Call.fail("未知的功能");
            }
            throw Call.fail("小花不足，请先购买");
        });
    }

    /** Signs in by the SMS code, making the member on first use (new_user = 1). */
    private static Map<String, Object> byCode(Call c, String account) throws Exception {
        String phone = phone(account);
        code(c, phone, c.str("code"));
        Member m = c.store.byAccount(phone);
        boolean created = m == null;
        if (created) {
            m = c.change().newMember(phone);
        }
        return user(c, m, created);
    }

    /** The signed-in member as UserEntity, MineBean and PersonInfo read it. */
    private static Map<String, Object> user(Call c, Member m, boolean created) throws Exception {
        Map<String, Object> v = m.view(c, true);
        v.put("new_user", created ? 1 : 0);
        String qr = "qrcode/member_" + m.id + ".png";
        if (c.store.file(qr) == null) {
            c.store.putFile(qr, qrPng("https://app.sample.example/wap/member_" + m.id + ".html"));
        }
        v.put("qr_url", c.base() + qr);
        Map<String, Object> school = new LinkedHashMap<>();
        school.put("school_name", "");
        v.put("school_info", school);
        return v;
    }

    /** A PNG of the QR code (zxing) that encodes the text. */
    static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                img.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static boolean setting(Member m, String key) {
        Boolean b = m.settings == null ? null : m.settings.get(key);
        return b == null ? !"email_verify".equals(key) && !"auto_play".equals(key) : b;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw Call.fail("请输入正确的手机号");
        }
        return phone;
    }

    private static void code(Call c, String phone, String code) {
        if (!c.store.checkCode(phone, code)) {
            throw Call.fail("验证码错误");
        }
    }

    private static String password(String password) {
        if (password.length() < 6) {
            throw Call.fail("密码至少需要6位");
        }
        return password;
    }
}
