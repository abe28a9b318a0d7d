package com.zennolia.app.school.components.listener;

/**
 * Actions a user takes on a work in a list row; each gets the work's id.
 */
public interface OnUserActionListener {

    void sendFlower(String workid);

    void comment(String workid);

    void share(String workid);

    void liks(String workid);
}
