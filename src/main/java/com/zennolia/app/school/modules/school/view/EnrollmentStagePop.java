/*
 * Shows a bottom popup with five level buttons and reports the chosen one through a callback.
 * showPop inflates the layout, wires every button to this listener and shows it in the
 * DialogStyle; a tap sends the button's trimmed label to the callback and closes the popup.
 * setCallBackVideoUrl has to be called before any button can be tapped.
 */
package com.zennolia.app.school.modules.school.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DialogStyle;

public class EnrollmentStagePop implements
		View.OnClickListener {

	private Context mContext;
	private DialogStyle dialog;
	private View contentView;
	private ZSAPI.CallBackVideoUrl callBackVideoUrl;

	public EnrollmentStagePop(Context context) {
		super();
		mContext = context;
		dialog = new DialogStyle(mContext);
	}

	public void setCallBackVideoUrl(ZSAPI.CallBackVideoUrl callBackVideoUrl) {
		this.callBackVideoUrl = callBackVideoUrl;
	}

	public void showPop() {
		initView();
		// initView runs on every call, so each showing gets a freshly inflated view and the button
		// fields refer to the latest one.
		dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();
	}

	private Button btnLevel_1;
	private Button btnLevel_2;
	private Button btnLevel_3;
	private Button btnLevel_4;
	private Button btnLevel_5;

	private void initView() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_enrollment_stage, null);
		btnLevel_1 = contentView.findViewById(R.id.pop_stage_level_1);
		btnLevel_2 = contentView.findViewById(R.id.pop_stage_level_2);
		btnLevel_3 = contentView.findViewById(R.id.pop_stage_level_3);
		btnLevel_4 = contentView.findViewById(R.id.pop_stage_level_4);
		btnLevel_5 = contentView.findViewById(R.id.pop_stage_level_5);
		btnLevel_1.setOnClickListener(this);
		btnLevel_2.setOnClickListener(this);
		btnLevel_3.setOnClickListener(this);
		btnLevel_4.setOnClickListener(this);
		btnLevel_5.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The label itself is the value passed on, so editing a button's text in the layout
		// changes what callers receive.
		String title = ((Button) v).getText().toString().trim();
		callBackVideoUrl.callUrl(title);
		dialog.dismiss();
	}



}
