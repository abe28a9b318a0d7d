/*
 * Marker view type for the user agreement screen that adds nothing to BaseView.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.base.BaseView;

public interface UserAgreementViewInterface extends BaseView {
}
