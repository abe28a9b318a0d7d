/*
 * Extends the base pick item with a class record, so a class picker row carries the full class
 * data alongside its ID, text and selected flag.
 */
package com.zennolia.app.school.modules.poppicker.model;

import com.zennolia.app.school.modules.school.entity.ClassInfoBean;

public class SendClassPickItem extends XSPopPickItem {

    private ClassInfoBean.DataBean classBean;

    public ClassInfoBean.DataBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ClassInfoBean.DataBean classBean) {
        this.classBean = classBean;
    }
}
