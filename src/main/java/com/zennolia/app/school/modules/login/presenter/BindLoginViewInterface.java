/*
 * Callbacks a view implements to receive the outcome of a social login from BindLoginPresenter.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.entity.response.member.UserEntity;

public interface BindLoginViewInterface extends BaseView {

    void loginFailure(String reason);

    void loginSuccess(UserEntity entity);

}
