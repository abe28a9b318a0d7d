/*
 * Shows a bottom popup built from the hint_pop layout, which has a confirm view and an exit view.
 * Confirming runs a caller-supplied CallBack and closes the popup; exiting just closes it.
 */
package com.zennolia.app.school.modules.mine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.util.DialogStyle;

public class SetBgPop {
    private Context context;

    /**
     * Inflated again on every showPop call, so each display gets new views and listeners bound to
     * that call's callback.
     */
    private View contentView;
    private DialogStyle dialog;

    public SetBgPop(Context context) {
        this.context = context;
        dialog = new DialogStyle(context);
    }

    public void showPop(final CallBack callBack){
        initView(callBack);
        dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();
    }

    private void initView(final CallBack callBack) {
        contentView = LayoutInflater.from(context).inflate(R.layout.hint_pop, null);
        contentView.findViewById(R.id.tv_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, tapping the hint does nothing and the popup stays open.
                if(callBack != null){
                    callBack.call();
                    dialog.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tv_hint_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
