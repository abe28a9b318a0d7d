/*
 * Drives the settings screen: the local cache size and its clearing, the server-side settings and
 * auto-play flag, sending a verification email, and the stored login flag. Server calls go through
 * the shared RetrofitManager and use the member id and token from the application's user info, so
 * those methods need a logged-in user. Cache work uses DataCleanManager on the calling thread.
 * Every result, success or failure, is reported to the view given to the constructor.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.ConfigParams;
import com.zennolia.app.school.entity.request.EmailParams;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.DataCleanManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class SettingPresenter extends BasePresenter<SettingViewInterface> {

    private SettingViewInterface mSettingView;

    public SettingPresenter(SettingViewInterface settingView) {
        this.mSettingView = settingView;
    }

    /**
     * Falls back to the text 0K when DataCleanManager throws, so the view still receives a value
     * on any exception.
     */
    public void getCacheSize() {
        String cacheSize = "0K";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(CDApplication.getIntance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSettingView.showCacheInfo(cacheSize);
    }

    public void getSettingInfo() {
        UserParams params = new UserParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().getConfig(params)
                .subscribe(new Action1<SettingResEntity.DataEntity>() {
                    @Override
                    public void call(SettingResEntity.DataEntity dataEntity) {
                        mSettingView.showSettingInfo(dataEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mSettingView.showErrorMsg(throwable.getMessage());
                    }
                });
    }

    /**
     * Reads the size again right after clearing, so the view shows the size left over instead of a
     * stale figure.
     */
    public void clearCache() {
        DataCleanManager.clearAllCache(CDApplication.getIntance());
        getCacheSize();
    }


    /**
     * Sends the auto_play key with the text true or false. On failure the view gets the value that
     * was requested, unlike the privacy presenter, which passes the opposite.
     */
    public void changeAutoPlaySetting(final boolean isAutoPlay) {
        ConfigParams params = new ConfigParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken());
        params.setUserConfig("auto_play");
        if(isAutoPlay) {
            params.setStatus("true");
        } else {
            params.setStatus("false");
        }
        RetrofitManager.getInstance().setConfig(params)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String msg) {
                        mSettingView.showAutoPlaySuccess(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mSettingView.showAutoPlayErrorMsg(isAutoPlay, throwable.getMessage());
                    }
                });

    }

    /**
     * Stores the argument unchanged under the is_logged preference, then sets the application's
     * login status to false whatever the argument was.
     */
    public void changeLoginInfo(boolean logout) {
        CDApplication.getIntance().getPreferenceUtils().setBoolean("is_logged", Boolean.valueOf(logout));
        CDApplication.getIntance().setLoginStatus(false);
    }

    /**
     * Email errors go to the general showErrorMsg, the same callback getSettingInfo uses, so the
     * view cannot tell the two failures apart by callback.
     */
    public void verifyEmail(String email) {
        EmailParams emailParams = new EmailParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), email);
        RetrofitManager.getInstance().sendEmail(emailParams)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String msg) {
                        mSettingView.showSendEmailSuccess(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mSettingView.showErrorMsg(throwable.getMessage());
                    }
                });
    }
}
