/*
 * Results of a privacy switch change, both keyed by the switch type number.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.base.BaseView;

public interface PrivacyViewInterface extends BaseView{

    void showConfigSuccess(int type, String msg);

    void showErrorResult(int type, boolean status, String message);

}
