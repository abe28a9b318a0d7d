/*
 * Submits a password reset and forwards the outcome to its view. The server's string reply goes to
 * showModifySuccess, and the error message goes to showModifyFailure.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.ResetPwdParams;
import com.zennolia.app.school.network.RetrofitManager;

import rx.functions.Action1;

public class ChangePwdPresenter extends BasePresenter<ChangePwdViewInterface> {

    private ChangePwdViewInterface mChangePwdView;

    public ChangePwdPresenter(ChangePwdViewInterface changePwdViewInterface) {
        mChangePwdView = changePwdViewInterface;
    }

    /**
     * Passes params to the reset call unchanged, with no validation here. This presenter does not
     * call showErrorMsg on the view.
     */
    public void commit(ResetPwdParams params) {
        RetrofitManager.getInstance().resetPassword(params)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        mChangePwdView.showModifySuccess(str);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mChangePwdView.showModifyFailure(throwable.getMessage());
                    }
                });
    }
}
