/*
 * First step of password recovery: the user enters a phone number and ticks the policy checkbox.
 * submit then opens LoginInputCodeActivity with codeType 2, the number and isManager. The button
 * only looks enabled when the phone rule passes and the box is ticked.
 */
package com.zennolia.app.school.modules.login;

import android.content.Intent;
import android.view.View;

public class LoginForgetPwdActivity extends LoginBaseActivity {
    /**
     * Mirrors txt_select's selected state; both the consent row and the policy text toggle it.
     */
    private boolean isSelect = false;

    @Override
    protected void iniView() {
        super.iniView();
        tv_customer.setVisibility(View.VISIBLE);
        edt_phone.setVisibility(View.VISIBLE);
        btn_submit.setText("下一步");
        tv_title.setText("找回密码");
        validataionPhoneEdit(1);
        edt_phone.setText(phone);
        edt_phone.setSelection(phone.length());
        img_back.setVisibility(View.VISIBLE);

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
    }

    /**
     * Applies the phone-only rule first, then dims the button again if the box is unticked.
     */
    @Override
    public void validationButton(int type) {
        super.validationButton(1);
        if (!isSelect) {
            setButtonState(false);
        }
    }

    @Override
    public void submit() {
        if (!isValidPhone()) {
            return;
        }

        // An unticked box only shows a reminder and opens nothing.
        if (!isSelect) {
            showToast("请勾选我已阅读并同意《用户服务协议》和《隐私政策》");
        }else {
            Intent it = new Intent(this, LoginInputCodeActivity.class);
            it.putExtra("phone", phone);
            it.putExtra("codeType", 2);
            it.putExtra("isManager", isManager);
            startAct(it);
        }
    }

    @Override
    public void backs() {
        this.animFinish();
    }

}
