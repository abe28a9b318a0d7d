/*
 * Asks for the phone number to bind to a third-party login. Once the number passes isValidPhone,
 * it opens LoginInputCodeActivity with codeType 4, the number and the PlatformLoginParams from
 * this screen's own thirdParams extra.
 */
package com.zennolia.app.school.modules.login;

import android.content.Intent;
import android.view.View;

import com.zennolia.app.school.entity.request.PlatformLoginParams;

public class LoginBindPhoneActivity extends LoginBaseActivity {

    @Override
    protected void iniView() {
        super.iniView();

        tv_customer.setVisibility(View.VISIBLE);
        btn_submit.setText("下一步");
        tv_title.setText("绑定手机号");
        edt_phone.setHint("请输入要绑定的手机号");
        edt_phone.setVisibility(View.VISIBLE);
        validataionPhoneEdit(1);
        edt_phone.setText(phone);
        edt_phone.setSelection(phone.length());
        img_back.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores the type passed in and always applies the phone-only rule.
     */
    @Override
    public void validationButton(int type) {
        super.validationButton(1);
    }

    @Override
    public void submit() {
        if (!isValidPhone()) {
            return;
        }
        Intent it = new Intent(this, LoginInputCodeActivity.class);
        it.putExtra("codeType", 4);
        it.putExtra("phone", phone);
        it.putExtra("thirdParams", (PlatformLoginParams) getIntent().getParcelableExtra("thirdParams"));
        startAct(it);
    }

    @Override
    public void backs() {
        this.animFinish();
    }

}
