// Stands in for the app's backend: the account screens' calls MemberApi lacks (the role chosen
// after the first sign-in, the real-name details sent for review and their state).
package com.zennolia.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.route("fa/xsmember/update_client_role", c -> {
            Member m = c.auth();
            String role = c.str("client_role");
            if (!role.equals("teacher") && !role.equals("student")) {
                throw Call.fail("身份不正确");
            }
            c.change();
            m.role = role;
            return Call.msg("修改成功", null);
        });
        // No mail leaves here: the link it would carry is printed, as the SMS codes are.
        s.route("home/config/sendemail", c -> {
            Member m = c.auth();
            if (!c.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw Call.fail("邮箱格式不正确");
            }
            System.out.println("backend stand-in: verification mail for member " + m.id + " to " + c.str("email"));
            return Call.msg("验证邮件已发送，请查收", null);
        });
        s.route("member/member/createcradverified", c -> {
            Member m = c.auth();
            if (c.str("true_name").isEmpty() || c.str("card_num").isEmpty() || c.str("card_url").split(",").length != 2) {
                throw Call.fail("请填写完整的实名信息");
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("member_id", String.valueOf(m.id));
            card.put("status", 1);
            for (String key : new String[]{"true_name", "card_num", "card_url", "member_url", "phone"}) {
                card.put(key, c.str(key));
            }
            card.put("failed_reason", "");
            c.change().realNames.put(m.id, card);
            return Call.msg("提交成功，请等待审核", null);
        });
        // status 1 = under review; none sent yet: a null data, which the app reads as not verified.
        s.route("member/member/getcardstatus", c -> c.store.realNames.get(c.auth().id));
    }
}
