/*
 * Sets a login password after a verified SMS code, using the "mustSetPwd" and "code" extras from
 * the intent. The skip button is shown only when setting a password is optional. submit checks the
 * password, then posts it with the code and a type to member/default/reset. A successful reply
 * shows a toast and finishes the screen, and a failed one shows the server message.
 */
package com.zennolia.app.school.modules.login;

import android.view.View;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import org.xutils.view.annotation.Event;

/**
 * 设置密码
 */
public class LoginSetPwdActivity extends LoginBaseActivity {

    @Override
    protected void iniView() {
        super.iniView();
        btn_submit.setText("确定");
        tv_title.setText("设置登录密码");
        view_temp.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        edt_pwd.setHint("设置登录密码 长度6-20位");
        validataionPwdEdit(2);
        layout_pwd.setVisibility(View.VISIBLE);
        boolean nowSet = !getIntent().getBooleanExtra("mustSetPwd", false);
        if (nowSet) {
            tv_skip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always checks against rule 2, whatever type the caller passes.
     */
    @Override
    public void validationButton(int type) {
        super.validationButton(2);
    }

    @Override
    public void submit() {
        // Nothing is sent unless isValidPwd accepts the current input.
        if (!isValidPwd())
            return;

        HttpParams params = new HttpParams();
        params.put("new_password", pwd);
        params.put("code", getIntent().getStringExtra("code"));
        // Type "1" is sent when the password is optional and "2" when it is mandatory.
        if (!getIntent().getBooleanExtra("mustSetPwd", false))//非必须设置密码
            params.put("type", "1");
        else
            params.put("type", "2");

        zsapi.getDataCallBack("member/default/reset", params, true, DefaultBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object result) {
                UiUtils.showToast(LoginSetPwdActivity.this, "密码设置成功");
                finish();
            }

            @Override
            public void error(String msg) {
                UiUtils.showToast(LoginSetPwdActivity.this, msg);
            }
        });
    }


    @Event(R.id.tv_skip)
    private void skip(View view) {
        backs();
    }


    @Override
    public void backs() {
        animFinish();
    }
}
