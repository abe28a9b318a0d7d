/*
 * Drives registration, check-code requests and login, each by calling the matching RetrofitManager
 * method and subscribing with one success callback and one failure callback. Results go to the
 * view passed to the constructor: registration success to registerSuccess, check-code replies to
 * showCheckCodeResMsg, and login success to loginSuccess. Failures from register and login both go
 * to registerFailure, while a check-code failure goes to showErrorMsg. The three methods share no
 * state beyond that view reference, so they may be called in any order.
 */
package com.zennolia.app.school.modules.member.presenter;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.RegisterResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class RegisterPresenter extends BasePresenter<RegisterViewInterface> {

    private RegisterViewInterface mRegisterView;

    public RegisterPresenter(RegisterViewInterface registerView) {
        this.mRegisterView = registerView;
    }

    //注册
    public void register(RegisterParams params) {
        RetrofitManager.getInstance().register(params).subscribe(new Action1<RegisterResEntity.DataEntity>() {
            @Override
            public void call(RegisterResEntity.DataEntity dataEntity) {
                // Only the login account from the registration reply is logged; the whole entity
                // is then handed to the view.
                LogUtil.d(dataEntity.getLogin_account());
                mRegisterView.registerSuccess(dataEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mRegisterView.registerFailure(throwable.getMessage());
            }
        });
    }

    //获取验证码
    public void createCheckCode(CodeParams codeParams) {
        RetrofitManager.getInstance().createCode(codeParams).subscribe(new Action1<String>() {
            @Override
            public void call(String o) {
                mRegisterView.showCheckCodeResMsg(o);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mRegisterView.showErrorMsg(throwable.getMessage());
            }
        });
    }

    //登录
    public void login(LoginParams loginParams) {
        RetrofitManager.getInstance().login(loginParams).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity user) {
                mRegisterView.loginSuccess(user);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                // Login errors reuse registerFailure, so the view shows them through the same path
                // as registration errors.
                mRegisterView.registerFailure(throwable.getMessage());
            }
        });
    }
}
