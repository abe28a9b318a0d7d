/*
 * Callback with a single onSure method that carries no arguments.
 */
package com.zennolia.app.school.components.timepicker.listener;

public interface WheelViewSureListener {

    void onSure();
}
