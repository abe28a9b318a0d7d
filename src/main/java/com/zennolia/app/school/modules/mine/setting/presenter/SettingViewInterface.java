/*
 * Callbacks for the settings presenter: cache size text, loaded settings, auto-play result, email
 * result, and a shared error message.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.entity.response.home.SettingResEntity;

public interface SettingViewInterface extends BaseView{

    void showCacheInfo(String cacheSize);

    void showSettingInfo(SettingResEntity.DataEntity data);

    void showAutoPlaySuccess(String msg);

    /**
     * Receives the auto-play value that was requested, not its inverse.
     */
    void showAutoPlayErrorMsg(boolean status, String message);

    void showErrorMsg(String message);

    void showSendEmailSuccess(String msg);
}
