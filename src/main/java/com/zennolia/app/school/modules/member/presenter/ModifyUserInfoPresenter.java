/*
 * Sends a member-info update through the shared RetrofitManager and reports the outcome to the
 * view given to the constructor. On success the view gets the server's reply string; on failure it
 * gets the error message.
 */
package com.zennolia.app.school.modules.member.presenter;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.ModifyUserInfoParams;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class ModifyUserInfoPresenter extends BasePresenter<ModifyUserInfoViewInterface> {
    private ModifyUserInfoViewInterface mModifyUserInfoView;

    public ModifyUserInfoPresenter(ModifyUserInfoViewInterface modifyUserInfoView) {
        this.mModifyUserInfoView = modifyUserInfoView;
    }

    public void modifyUserInfo(ModifyUserInfoParams params) {
        LogUtil.d(params.toString());
        RetrofitManager.getInstance().modifyMemberInfo(params).subscribe(new Action1<String>() {
            @Override
            public void call(String res) {
                mModifyUserInfoView.showSuccessMsg(res);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The log falls back to toString when the message is null, but the view still
                // receives getMessage, which may be null.
                LogUtil.d(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                mModifyUserInfoView.showErrorMsg(throwable.getMessage());
            }
        });
    }
}
