/*
 * Process-wide single slot, created eagerly, that carries a tapped notification's bean across an
 * app restart until something consumes it.
 */
package com.zennolia.app.school.main.push;

import android.content.Context;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.base.Router;

public class JPushHolder {

    private static JPushHolder mInstance = new JPushHolder();

    public static JPushHolder getInstance() {
        return mInstance;
    }

    private PushBean lastPushBean;

    public PushBean getLastPushBean() {
        return lastPushBean;
    }

    public void setLastPushBean(PushBean lastPushBean) {
        this.lastPushBean = lastPushBean;
    }

    /**
     * Routes the stored link once and then clears the slot, even when the link is empty, so a
     * second call does nothing.
     */
    public void pushLastBean(Context context) {
        if (lastPushBean == null) {
            return;
        }
        if (!StringUtils.isNullOrEmpty(lastPushBean.getXs_link())) {
            Router.imp(context, lastPushBean.getXs_link());
        }
        lastPushBean = null;
    }

    public boolean hasPushBean() {
        return lastPushBean != null;
    }

}
