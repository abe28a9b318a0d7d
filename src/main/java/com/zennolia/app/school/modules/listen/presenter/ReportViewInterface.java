package com.zennolia.app.school.modules.listen.presenter;

import com.zennolia.app.school.base.BaseView;

/**
 * Callbacks through which a screen receives the text result of a report request.
 */
public interface ReportViewInterface extends BaseView {

    void showSuccessMsg(String msg);

    void showErrorMsg(String error);
}
