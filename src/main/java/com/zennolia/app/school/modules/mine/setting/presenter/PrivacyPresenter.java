/*
 * Turns one privacy switch of the logged-in user on or off on the server. changePrivacyConfig
 * builds ConfigParams from the stored member id and token, maps the numeric type to a config key,
 * and sends it through the shared RetrofitManager. The result goes back to the view along with the
 * type, so the view can tell which switch answered.
 */
package com.zennolia.app.school.modules.mine.setting.presenter;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.ConfigParams;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class PrivacyPresenter extends BasePresenter<PrivacyViewInterface>{

    private PrivacyViewInterface mPrivacyView;

    public PrivacyPresenter(PrivacyViewInterface privacyView) {
        this.mPrivacyView = privacyView;
    }

    /**
     * Reads the member id and token from the application's user info, so a logged-in user is
     * needed before calling.
     */
    public void changePrivacyConfig(final int type, final boolean status) {
        ConfigParams params = new ConfigParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken());
        // The status travels as the text true or false, not as a boolean.
        if(status) {
            params.setStatus("true");
        } else {
            params.setStatus("false");
        }
        // Types 1 to 5 select album, favourite, rss, focus and fans in that order, so type 3 sends
        // open_rss; any other value leaves the config key unset.
        switch (type) {
            case 5:
                params.setUserConfig("open_fans");
                break;
            case 4:
                params.setUserConfig("open_focus");
                break;
            case 3:
                params.setUserConfig("open_rss");
                break;
            case 2:
                params.setUserConfig("open_favourite");
                break;
            case 1:
                params.setUserConfig("open_album");
                break;
        }
        RetrofitManager.getInstance().setConfig(params)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String msg) {
                        mPrivacyView.showConfigSuccess(type, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        // On failure the view gets the opposite of the requested status, which is
                        // the switch's value before the change; for example, a failed attempt to
                        // turn type 2 on reports false.
                        mPrivacyView.showErrorResult(type, !status, throwable.getMessage());
                    }
                });
    }
}
