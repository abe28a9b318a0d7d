/*
 * One method receiving a String and an int, with no result.
 */
package com.zennolia.app.school.base.callback;

/**
 * 献花后的回调
 */

public interface FlowerCallBack {

    void call(String place, int disabledId);
}
