/*
 * Pairs a name with an untyped userInfo payload. Because userInfo is declared as Object, readers
 * must check and cast its runtime type.
 */
package com.zennolia.app.school.util.jsbridge.bean;

public class SystemNotificationBean extends ResponseDataBase {
    private String name;
    private Object userInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }
}
