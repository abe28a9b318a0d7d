// Stands in for the app's backend: the account screens' calls MemberApi lacks (the role chosen
// after the first sign-in, the real-name state).
package com.zennolia.backend;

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
        // No real-name details were ever submitted: the app reads a null data as "not verified".
        s.route("member/member/getcardstatus", c -> {
            c.auth();
            return null;
        });
    }
}
