/*
 * Shows a bottom popup with two choices, labelled "myself" and "all teachers". Tapping one reports
 * "1" or "2" to the callback passed to setCallBackVideoUrl and then closes the popup. That
 * callback must be set before a tap, because onClick calls it without a null check.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DialogStyle;

public class TeacherPop implements View.OnClickListener {

    private View contentView;

    private Button btnLevel_1, btnLevel_2;
    private Context context;
    private ZSAPI.CallBackVideoUrl callBackVideoUrl;
    private DialogStyle dialog;


    public void setCallBackVideoUrl(ZSAPI.CallBackVideoUrl callBackVideoUrl) {
        this.callBackVideoUrl = callBackVideoUrl;
    }

    public TeacherPop(Context context) {
        this.context = context;
        dialog = new DialogStyle(context);
    }

    public DialogStyle getDialog() {
        return dialog;
    }

    public void showPop() {
        // The view is inflated again on every call, and the button labels are set after initView
        // creates the buttons.
        initView();
        btnLevel_1.setText("我自己");
        btnLevel_2.setText("所有老师");
        this.dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_hint, null);
        btnLevel_1 = (Button) contentView.findViewById(R.id.pop_hint_btn);
        btnLevel_2 = (Button) contentView.findViewById(R.id.pop_hint_exit);

        btnLevel_1.setOnClickListener(this);
        btnLevel_2.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The first button maps to "1" and the second to "2".
        switch (view.getId()) {
            case R.id.pop_hint_btn:
                callBackVideoUrl.callUrl("1");
                break;
            case R.id.pop_hint_exit:
                callBackVideoUrl.callUrl("2");
                break;
        }
        // The dismiss runs after any click, including a view id that neither case matches.
        this.dialog.dismiss();

    }
}
