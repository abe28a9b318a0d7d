/*
 * Callback contract the modify-info presenter uses to report the outcome of a profile update.
 */
package com.zennolia.app.school.modules.member.presenter;

import com.zennolia.app.school.base.BaseView;

public interface ModifyUserInfoViewInterface extends BaseView {
    /**
     * 修改用户信息成功
     */
    void showSuccessMsg(String res);

    /**
     * 修改用户信息失败
     */
    void showErrorMsg(String res);
}
