/*
 * Mirrors five privacy flags (album, favourites, subscriptions, follows, fans) as switches and
 * sends each change to the presenter. The flags come from the "privacy" extra, and the screen
 * closes without it. A failed change is rolled back by showErrorResult, with isRollback stopping
 * that rollback from being sent as a new change. A successful change broadcasts "SETTING_UPDATE".
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.modules.mine.setting.presenter.PrivacyPresenter;
import com.zennolia.app.school.modules.mine.setting.presenter.PrivacyViewInterface;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_privacy)
public class PrivacyActivity extends BaseActivity<PrivacyViewInterface, PrivacyPresenter> implements
        CompoundButton.OnCheckedChangeListener, PrivacyViewInterface {

    @ViewInject(R.id.act_privacy_album_sb)
    private SwitchButton mAlbumSb;
    @ViewInject(R.id.act_privacy_favorite_sb)
    private SwitchButton mFavorSb;
    @ViewInject(R.id.act_privacy_rss_sb)
    private SwitchButton mRssSb;
    @ViewInject(R.id.act_privacy_fans_sb)
    private SwitchButton mFansSb;
    @ViewInject(R.id.act_privacy_focus_sb)
    private SwitchButton mFocusSb;

    private SettingResEntity.DataEntity.UserSettingEntity mUserSettingEntity;

    /**
     * Codes 1 to 5 for album, favourite, subscription, follow and fans. They must match the codes
     * handled in showErrorResult.
     */
    private int configType;

    /**
     * True only while showErrorResult is setting a switch back, so onCheckedChanged sends no
     * request.
     */
    private boolean isRollback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PrivacyPresenter initPresenter() {
        return new PrivacyPresenter(this);
    }

    @Override
    protected void initdata() {
        Intent intent = getIntent();
        mUserSettingEntity = intent.getParcelableExtra("privacy");
        // Without the extra there is nothing to show, so the screen closes before any switch is
        // touched.
        if (null == mUserSettingEntity) {
            finish();
            return;
        }
        mAlbumSb.setChecked(mUserSettingEntity.isOpenAlbum());
        mFansSb.setChecked(mUserSettingEntity.isOpenFans());
        mFavorSb.setChecked(mUserSettingEntity.isOpenFavourite());
        mRssSb.setChecked(mUserSettingEntity.isOpenRss());
        mFocusSb.setChecked(mUserSettingEntity.isOpenFocus());

        // Listeners are attached after the initial setChecked calls, so loading the saved values
        // sends no requests.
        mAlbumSb.setOnCheckedChangeListener(this);
        mFavorSb.setOnCheckedChangeListener(this);
        mRssSb.setOnCheckedChangeListener(this);
        mFocusSb.setOnCheckedChangeListener(this);
        mFansSb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the switch to its code. For example, turning the follow switch off gives configType
        // 4 and then changePrivacyConfig(4, false).
        switch (buttonView.getId()) {
            case R.id.act_privacy_album_sb:
                configType = 1;
                break;
            case R.id.act_privacy_favorite_sb:
                configType = 2;
                break;
            case R.id.act_privacy_rss_sb:
                configType = 3;
                break;
            case R.id.act_privacy_focus_sb:
                configType = 4;
                break;
            case R.id.act_privacy_fans_sb:
                configType = 5;
                break;
        }
        if (!isRollback) {
            mPresenter.changePrivacyConfig(configType, isChecked);
        }
    }

    @Override
    public void showErrorResult(int type, boolean previousStatus, String msg) {
        showToast(msg);
        // 回滚状态
        isRollback = true;
        switch (type) {
            case 5:
                mFansSb.setChecked(previousStatus);
                break;
            case 4:
                mFocusSb.setChecked(previousStatus);
                break;
            case 3:
                mRssSb.setChecked(previousStatus);
                break;
            case 2:
                mFavorSb.setChecked(previousStatus);
                break;
            case 1:
                mAlbumSb.setChecked(previousStatus);
                break;
        }
        // Lowering the guard again lets the user's next toggle be sent.
        isRollback = false;
    }

    @Override
    public void showConfigSuccess(int type, String msg) {
        // Clearing the flag again keeps later toggles from being silently dropped.
        isRollback = false;
        showToast(msg);
        mRxManager.post("SETTING_UPDATE", "SETTING_UPDATE");
    }
}
