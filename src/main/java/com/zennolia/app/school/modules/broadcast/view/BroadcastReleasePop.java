/*
 * Adds no behavior of its own; the constructor passes the context to WorkerDetailMenuPop, which
 * does all the work.
 */
package com.zennolia.app.school.modules.broadcast.view;

import android.content.Context;

import com.zennolia.app.school.modules.listen.view.WorkerDetailMenuPop;

/**
 * 播报页的发布菜单：与作品详情的菜单框相同
 */
public class BroadcastReleasePop extends WorkerDetailMenuPop {

    public BroadcastReleasePop(Context context) {
        super(context);
    }
}
