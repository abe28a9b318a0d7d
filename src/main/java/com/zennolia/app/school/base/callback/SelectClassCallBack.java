/*
 * Delivers one ClassInfoBean.DataBean, the type AdapterUtils casts class rows to.
 */
package com.zennolia.app.school.base.callback;

import com.zennolia.app.school.modules.school.entity.ClassInfoBean;

public interface SelectClassCallBack {

    void call(ClassInfoBean.DataBean bean);
}
