/*
 * Callbacks through which AdvicePresenter reports a submission's result.
 */
package com.zennolia.app.school.modules.mine.feedback.presenter;

import com.zennolia.app.school.base.BaseView;

public interface AdviceViewInterface extends BaseView {

    void showSuccessMsg(String msg);
    void showErrorMsg(String msg);

}
