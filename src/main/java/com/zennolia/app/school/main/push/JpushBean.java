/*
 * Plain holder pairing an action string with a data string.
 */
package com.zennolia.app.school.main.push;

public class JpushBean {

    public String data;
    public String action;

    /**
     * The arguments arrive as action, then data.
     */
    public JpushBean(String action, String data) {
        this.data = data;
        this.action = action;
    }
}
