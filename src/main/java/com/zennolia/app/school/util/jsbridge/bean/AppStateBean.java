package com.zennolia.app.school.util.jsbridge.bean;

/**
 * The app's state for the page: "foreground" or "background".
 */
public class AppStateBean extends ResponseDataBase {
    private String state;

    public void setState(String state) {
        this.state = state;
    }
}
