/*
 * Binds or unbinds a third-party platform account for the current user through the shared
 * RetrofitManager. Each method sends the given PlatformBindParams unchanged. It then routes the
 * server's success message or the failure message to the matching view callback, so bind and
 * unbind results never share a callback. Only the view reference from the constructor is kept.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.PlatformBindParams;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class AccountBindPresenter extends BasePresenter<AccountBindViewInterface>{

    private AccountBindViewInterface mAccountBindView;

    public AccountBindPresenter(AccountBindViewInterface accountBindView) {
        this.mAccountBindView = accountBindView;
    }

    /**
     * Success delivers the server's message string to unbindSucccess; any error is logged and its
     * message sent to unbindFailure.
     */
    public void unbindThirdPlatform(PlatformBindParams bindParams) {

        RetrofitManager.getInstance().unbindPlatform(bindParams)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String msg) {
                        mAccountBindView.unbindSucccess(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mAccountBindView.unbindFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * Mirrors unbindThirdPlatform but calls bindPlatform and reports through bindSuccess or
     * bindFailure.
     */
    public void bind(PlatformBindParams bindParams) {
        RetrofitManager.getInstance().bindPlatform(bindParams)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String msg) {
                        mAccountBindView.bindSuccess(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mAccountBindView.bindFailure(throwable.getMessage());
                    }
                });
    }

}
