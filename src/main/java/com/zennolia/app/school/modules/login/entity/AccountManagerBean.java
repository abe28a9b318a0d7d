package com.zennolia.app.school.modules.login.entity;

import java.io.Serializable;

public class AccountManagerBean implements Serializable {
    private String userId;
    private String content;

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
