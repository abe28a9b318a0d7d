/*
 * Serializable holder that carries one action string, set when the bean is built.
 */
package com.zennolia.app.school.components.eventbus;

import java.io.Serializable;

public class ActionBean implements Serializable {
    public String action;

    public ActionBean(String action) {
        this.action = action;
    }
}
