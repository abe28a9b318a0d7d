/*
 * Carries only the from string, given at construction.
 */
package com.zennolia.app.school.entity21;

/**
 * 通用事件，from说明事件来源
 */
public class PubBean {
    public String from;

    public PubBean(String from) {
        this.from = from;
    }
}
