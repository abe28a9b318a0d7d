/*
 * Callbacks the register presenter uses to report registration, login, check-code and error
 * results; unlike the modify-info view contract, it does not extend BaseView.
 */
package com.zennolia.app.school.modules.member.presenter;

import com.zennolia.app.school.entity.response.member.RegisterResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;

public interface RegisterViewInterface {
    /**
     * 注册成功
     */
    void registerSuccess(RegisterResEntity.DataEntity data);

    /**
     * 注册失败
     */
    void registerFailure(String res);

    /**
     * 展示登录信息
     */
    void loginSuccess(UserEntity user);

    /**
     * 展示验证码提交后的返回内容
     */
    void showCheckCodeResMsg(String msg);

    /**
     * 展示错误信息
     */
    void showErrorMsg(String msg);
}
