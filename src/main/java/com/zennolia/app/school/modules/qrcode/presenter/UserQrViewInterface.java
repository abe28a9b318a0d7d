/*
 * View contract for UserQrPresenter, adding nothing beyond BaseView.
 */
package com.zennolia.app.school.modules.qrcode.presenter;

import com.zennolia.app.school.base.BaseView;

public interface UserQrViewInterface extends BaseView {


}
