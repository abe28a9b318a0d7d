/*
 * Phone entry screen for requesting a verification code. It reuses LoginV2Activity but lays out
 * its own form in loginIniView, requires the consent checkbox, and passes the number on to
 * LoginInputCodeActivity. codeType, isManager and the NEED_AUTO_TRUN link are forwarded unchanged,
 * so the next step and any later link restore see the values this screen started with.
 */
package com.zennolia.app.school.modules.login;

import android.content.Intent;
import android.view.View;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;

public class LoginGetCodeActivity extends LoginV2Activity {
    @Override
    protected void iniView() {
        super.iniView();

    }

    @Override
    public void loginIniView() {
        tv_customer.setVisibility(View.VISIBLE);
        edt_phone.setVisibility(View.VISIBLE);
        btn_submit.setText("获取验证码");

        layout_btn_tip.setVisibility(View.VISIBLE);

        validataionPhoneEdit(1);
        edt_phone.setText(phone);
        edt_phone.setSelection(phone.length());
        img_back.setVisibility(View.VISIBLE);
        // Both branches hide the tip and the register link, so codeType does not change what is
        // shown here.
        if(isRegister()){
            tv_btn_tip.setVisibility(View.GONE);
            tv_register.setVisibility(View.GONE);
        }else{
            tv_btn_tip.setVisibility(View.GONE);
            tv_register.setVisibility(View.GONE);
        }

        layout_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_select.setSelected(!txt_select.isSelected());
                isSelect = txt_select.isSelected();
                validationButton(1);
            }
        });

        txt_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_select.setSelected(!txt_select.isSelected());
                isSelect = txt_select.isSelected();
                validationButton(1);
            }
        });
        setRichText();

        layout_login_third.setVisibility(View.VISIBLE);
    }


    /**
     * Logs the checkbox state, applies the phone-only rule, then dims the button if the box is
     * unticked.
     */
    @Override
    public void validationButton(int type) {

        SchoolUtils.log("isSelect：" + isSelect);

        super.validationButton(1);
        if (!isSelect) {
            setButtonState(false);
        }
    }

    @Override
    public void startRegister() {
        // Here the register hook opens the user agreement page in TextPreviewActivity.
        TextPreviewActivity.actionToH5Activity(this, "用户协议", "http://app2.school-portal.example/wap/agreements.html", TextPreviewActivity.class);
    }

    /**
     * True only when the starting intent's codeType is 1; a missing extra counts as 0.
     */
    private boolean isRegister() {
        return this.getIntent().getIntExtra("codeType", 0) == 1;
    }

    @Override
    public void submit() {
        if (!isValidPhone()) {
            return;
        }

        if (!isSelect) {
            showToast("请勾选我已阅读并同意《用户服务协议》和《隐私政策》");
        }else {
            trun();
        }

    }

    /**
     * A missing codeType is forwarded as 0.
     */
    private void trun() {
        Intent it = new Intent(this, LoginInputCodeActivity.class);
        it.putExtra("codeType", getIntent().getIntExtra("codeType", 0));
        it.putExtra("phone", phone);
        it.putExtra("isManager", isManager);
        it.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
        startAct(it);
    }

    @Override
    public void backs() {
        this.animFinish();
    }
}
