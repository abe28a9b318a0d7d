/*
 * Success and failure callbacks for unbinding and binding, each receiving a message string.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.base.BaseView;

public interface AccountBindViewInterface extends BaseView {

    void unbindSucccess(String message);

    void unbindFailure(String message);

    void bindSuccess(String message);

    void bindFailure(String message);

}
