/*
 * Lets the signed-in user change their password by entering the old one and a new one. A button
 * tap checks that both fields are non-blank, disables the button, and hands ChangePwdPresenter a
 * ResetPwdParams built from the stored member id and token. The presenter answers through the
 * three show methods, each of which re-enables the button and shows a toast. On success the screen
 * closes one second later. The two eye icons switch their own field between masked and plain text
 * independently.
 */
package com.zennolia.app.school.modules.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.base.rx.RxSchedulers;
import com.zennolia.app.school.entity.request.ResetPwdParams;
import com.zennolia.app.school.modules.login.presenter.ChangePwdPresenter;
import com.zennolia.app.school.modules.login.presenter.ChangePwdViewInterface;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;

@ContentView(R.layout.activity_change_pwd)
public class ChangePwdActivity extends BaseActivity<ChangePwdViewInterface, ChangePwdPresenter> implements ChangePwdViewInterface {
    @ViewInject(R.id.et_old_pwd)
    private EditText mEtOldPwd;
    @ViewInject(R.id.et_new_pwd)
    private EditText mEtNewPwd;
    @ViewInject(R.id.iv_old_pwd_visible)
    private ImageView mIvOldPwdVisible;
    @ViewInject(R.id.iv_new_pwd_visible)
    private ImageView mIvNewPwdVisible;
    @ViewInject(R.id.btn_change_pwd)
    private Button mBtnChangePwd;
    private boolean mIsOldPwdVisible = false;
    private boolean mIsNewPwdVisible = false;

    @Override
    protected void initdata() {
    }

    @Override
    protected ChangePwdPresenter initPresenter() {
        return new ChangePwdPresenter(this);
    }

    /**
     * The 1000 ms timer is held by mRxManager. io_main delivers it on the main thread, and finish
     * runs in onCompleted, which follows the single emission.
     */
    @Override
    public void showModifySuccess(String msg) {
        mBtnChangePwd.setEnabled(true);
        showToast(msg);
        mRxManager.add(Observable.timer(1000, TimeUnit.MILLISECONDS).
                compose(RxSchedulers.io_main()).
                subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                }));
    }

    /**
     * The failure and error callbacks post to the UI thread, so the presenter may call them from
     * any thread.
     */
    @Override
    public void showModifyFailure(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnChangePwd.setEnabled(true);
                showToast(msg);
            }
        });
    }

    @Override
    public void showErrorMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnChangePwd.setEnabled(true);
                showToast(msg);
            }
        });
    }


    @Event(value = {R.id.btn_change_pwd})
    private void changePwd(View view) {
        if (isValidPwdInfo()) {
            // The button stays disabled until one of the show methods runs, so a second request
            // for the same change cannot be sent meanwhile.
            mBtnChangePwd.setEnabled(false);
            // The argument order is member id, token, new password, old password.
            ResetPwdParams params = new ResetPwdParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), mEtNewPwd.getText().toString(), mEtOldPwd.getText().toString());
            mPresenter.commit(params);
        }
    }

    @Event(value = {R.id.iv_old_pwd_visible})
    private void switchOldPwdVisible(View view) {
        if (!mIsOldPwdVisible) {
            mIvOldPwdVisible.setImageResource(R.drawable.register_eyeopen);
            mEtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mIsOldPwdVisible = true;
        } else {
            mIvOldPwdVisible.setImageResource(R.drawable.register_eyeclose);
            mEtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIsOldPwdVisible = false;
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        mEtOldPwd.setSelection(mEtOldPwd.getText().length());
    }
    @Event(value = {R.id.iv_new_pwd_visible})
    private void switchNewPwdVisible(View view) {
        if (!mIsNewPwdVisible) {
            mIvNewPwdVisible.setImageResource(R.drawable.register_eyeopen);
            mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mIsNewPwdVisible = true;
        } else {
            mIvNewPwdVisible.setImageResource(R.drawable.register_eyeclose);
            mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIsNewPwdVisible = false;
        }
        mEtNewPwd.setSelection(mEtNewPwd.getText().length());
    }

    /**
     * The old-password field is checked first, so with both fields empty only its toast shows and
     * it takes focus. Whitespace-only input counts as empty, but the untrimmed text is what
     * changePwd sends.
     */
    private boolean isValidPwdInfo() {
        if (TextUtils.isEmpty(mEtOldPwd.getText().toString().trim())) {
            showToast("请输入旧密码");
            mEtOldPwd.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEtNewPwd.getText().toString().trim())) {
            showToast("请输入新密码");
            mEtNewPwd.requestFocus();
            return false;
        }
        return true;
    }
}
