/*
 * Callbacks for LoginPresenter covering account login and platform login outcomes. They include a
 * new-user case that carries back the platform login parameters.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.entity.request.PlatformLoginParams;
import com.zennolia.app.school.entity.response.member.UserEntity;

public interface LoginViewInterface extends BaseView {

    void loginFailure(String reason);

    void loginSuccess(UserEntity entity);

    void thirdLoginSuccess(UserEntity entity);

    void thirdLoginFailure(String reason);

    void thirdLoginNewUser(PlatformLoginParams loginParams);
}
