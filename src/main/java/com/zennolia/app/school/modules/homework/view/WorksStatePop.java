/*
 * Shows a bottom popup with three buttons, passes the label of whichever button is pressed to the
 * registered ZSAPI.CallBackVideoUrl, then closes.
 */
package com.zennolia.app.school.modules.homework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DialogStyle;

public class WorksStatePop implements View.OnClickListener {
    /**
     * Must be set through setCallBackVideoUrl before any button is pressed, since onClick calls it
     * directly.
     */
    private ZSAPI.CallBackVideoUrl callBackVideoUrl;
    private Context context;
    private DialogStyle dialog;
    private View contentView;

    public void setCallBackVideoUrl(ZSAPI.CallBackVideoUrl callBackVideoUrl) {
        this.callBackVideoUrl = callBackVideoUrl;
    }

    public WorksStatePop(Context context) {
        this.context = context;
        dialog = new DialogStyle(context);
    }

    /**
     * Inflates a fresh layout on each call, so click handlers are bound to the newly shown buttons
     * every time.
     */
    public void showPop() {
        initView();
        dialog.setView(contentView)
                .setPosition(PopupLayout.POSITION_BOTTOM)
                .show();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_works_state, null);
        contentView.findViewById(R.id.btn_pop_works_state_all).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.btn_pop_works_state_no).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.btn_pop_works_state_yes).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Casts the clicked view to Button and reports its visible text, not its id.
        callBackVideoUrl.callUrl(((Button) v).getText().toString());
        dialog.dismiss();
    }

}
