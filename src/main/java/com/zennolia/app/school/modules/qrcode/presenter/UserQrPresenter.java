/*
 * Presenter that only keeps the view it is given in a private field.
 */
package com.zennolia.app.school.modules.qrcode.presenter;

import com.zennolia.app.school.base.BasePresenter;

public class UserQrPresenter extends BasePresenter<UserQrViewInterface> {
    private UserQrViewInterface mUserQrView;

    public UserQrPresenter(UserQrViewInterface userQrView) {
        this.mUserQrView = userQrView;
    }


}
