/*
 * Maps the registration reply; its one field has no annotation, so its name must equal the JSON
 * key login_account.
 */
package com.zennolia.app.school.entity.response.member;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * 注册响应
 */
public class RegisterResEntity extends CDBaseEntity {

    public static class DataEntity {
        private String login_account;

        public String getLogin_account() {
            return login_account;
        }
    }
}
