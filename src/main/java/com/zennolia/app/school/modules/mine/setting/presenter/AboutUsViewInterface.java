/*
 * Callbacks the about-us presenter uses to show either the update info from the server or an error
 * message.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;

public interface AboutUsViewInterface extends BaseView{

    void showErrorMsg(String message);

    void showUpdateInfo(CheckUpdateResEntity.DataEntity.UpdateInfoEntity updateInfo);

}
