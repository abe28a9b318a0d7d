/*
 * Shows a two-button popup anchored at the bottom of the screen. showPop stores the two click
 * listeners, builds the view through initView, labels the buttons and then hands the view to the
 * DialogStyle, which is created once per instance; getDialog returns that same DialogStyle to
 * callers.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.util.DialogStyle;

public class PublicPop {
    private Context context;
    private Button btnLevel_1;
    private Button btnLevel_2;
    private View contentView;
    private View.OnClickListener listenerOne;
    private View.OnClickListener listenerTwo;
    private DialogStyle dialog;

    public PublicPop(Context context) {
        this.context = context;
        this.dialog = new DialogStyle(context);
    }


    public DialogStyle getDialog() {
        return dialog;
    }

    public void showPop(String textOne, String textTwo, View.OnClickListener listenerOne, View.OnClickListener listenerTwo) {
        // Both listeners must be stored before initView runs, since initView reads these fields
        // when wiring the buttons.
        this.listenerOne = listenerOne;
        this.listenerTwo = listenerTwo;
        initView();
        btnLevel_1.setText(textOne);
        btnLevel_2.setText(textTwo);
        dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();
    }

    /**
     * Each call inflates a fresh layout, replacing the previous view and button references.
     */
    private void initView() {
        // 加载布局
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_hint, null);
        // 初始化按钮控件
        btnLevel_1 = contentView.findViewById(R.id.pop_hint_btn);
        btnLevel_2 = contentView.findViewById(R.id.pop_hint_exit);

        // 按钮关联监听器
        btnLevel_1.setOnClickListener(listenerOne);
        btnLevel_2.setOnClickListener(listenerTwo);
    }
}
