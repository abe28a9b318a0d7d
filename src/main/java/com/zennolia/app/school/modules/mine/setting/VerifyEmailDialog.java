/*
 * A top-aligned dialog that collects an email address and passes it to a listener. The constructor
 * inflates the layout and wires the button: an empty field calls showNoticeMsg and refocuses the
 * input, and any other text goes to clickVerify. The dialog never closes itself after a valid
 * entry, so the caller must dismiss it. onCreate sizes and positions the window.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennolia.app.school.R;

public class VerifyEmailDialog extends Dialog {

    private OnClickListener mClickListener;
    private EditText mEditText;
    private Button mButton;

    public VerifyEmailDialog(Context context, OnClickListener itemsOnClick) {
        super(context, R.style.dialog_common);
        mClickListener = itemsOnClick;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_verify_email, null);
        mEditText = (EditText) view.findViewById(R.id.dialog_verify_email_et);
        mButton = (Button) view.findViewById(R.id.dialog_verify_email_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEditText.getText().toString();
                // Only an empty string is rejected, so any non-empty text, including spaces, is
                // passed to clickVerify without format checks.
                if (TextUtils.isEmpty(email)) {
                    mClickListener.showNoticeMsg();
                    mEditText.requestFocus();
                } else {
                    mClickListener.clickVerify(email);
                }

            }
        });
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 70 percent of the display width, using integer math. For example, a
        // 1080-pixel-wide display gives 1080 * 7 / 10 = 756.
        p.width = display.getWidth() * 7 / 10;
        // With TOP gravity, y is the downward offset in pixels from the top of the screen.
        p.y = 260;
        getWindow().setAttributes(p);
    }

    /**
     * Callback for the two button outcomes: a non-empty email, or an empty field that needs a
     * message.
     */
    public interface OnClickListener {
        void clickVerify(String email);
        void showNoticeMsg();
    }
}
