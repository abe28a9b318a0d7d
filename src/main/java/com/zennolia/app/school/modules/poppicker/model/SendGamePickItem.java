/*
 * Extends the base pick item with an activity record, which the game picker adapter reads for a
 * row's title and join count.
 */
package com.zennolia.app.school.modules.poppicker.model;

import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;

public class SendGamePickItem extends XSPopPickItem {
    private ActiveBean activeBean;


    public ActiveBean getActiveBean() {
        return activeBean;
    }

    public void setActiveBean(ActiveBean activeBean) {
        this.activeBean = activeBean;
    }
}
