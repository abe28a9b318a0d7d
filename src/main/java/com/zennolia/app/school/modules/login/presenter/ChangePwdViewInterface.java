/*
 * Callbacks a password change screen implements to show error, success and failure messages.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.base.BaseView;

public interface ChangePwdViewInterface extends BaseView {

    void showErrorMsg(String msg);

    void showModifySuccess(String msg);

    void showModifyFailure(String msg);
}
