/*
 * Wraps one mutable int in an object that can be passed and updated.
 */
package com.zennolia.app.school.entity21;

public class IntBean {
    public int value;

    public IntBean(int value) {
        this.value = value;
    }
}
