/*
 * Presenter for the user agreement screen. It only keeps a reference to its view, issues no
 * requests and calls nothing on it.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.base.BasePresenter;

public class UserAgreementPresenter extends BasePresenter<UserAgreementViewInterface> {

    private UserAgreementViewInterface mUserAgreementView;

    public UserAgreementPresenter(UserAgreementViewInterface userAgreementViewInterface) {
        mUserAgreementView = userAgreementViewInterface;
    }
}
