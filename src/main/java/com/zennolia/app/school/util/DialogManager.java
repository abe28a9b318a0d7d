/*
 * Shows a voice-recording dialog with an elapsed-time counter and changes its prompt text as the
 * recording gesture changes. showRecordingDialog inflates the view, shows the dialog and starts a
 * one-second handler loop. Each tick increments time and writes it, formatted by generateTime,
 * into tv_times. The loop stops when the dialog is dismissed or cancelled, and also in
 * dimissDialog. The state methods recording, wantToCancel and tooShort change only the visible
 * views, and they do nothing unless the dialog is showing.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;

public class DialogManager {
    private Context mContext;
    private ImageView mIcon;
    private TextView mLable;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private TextView tv_times;
    private int time = 0;

    /**
     * Each message 0 adds one second and schedules itself again one second later, so the counter
     * runs until its callbacks are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://开始
                    time++;
                    tv_times.setText(generateTime(time));
                    mHandler.sendEmptyMessageDelayed(0, 1000);

                    break;
            }
            super.handleMessage(msg);
        }
    };

    public DialogManager(Context mContext) {
        this.mContext = mContext;
    }

    public void showRecordingDialog() {
        try {
            builder = new AlertDialog.Builder(mContext, R.style.dialog_halftransparent);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
            mIcon = (ImageView) v.findViewById(R.id.dialog_recorder_icon_iv);
            mLable = (TextView) v.findViewById(R.id.dialog_recorder_text_tv);
            tv_times = v.findViewById(R.id.tv_times);
            builder.setView(v);
            builder.create();
            dialog = builder.show();
            // Both listeners clear pending ticks, so no update runs against a closed dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            });

            // Resets the count, so the first tick, one second after showing, displays 00:01.
            time = 0;
            mHandler.sendEmptyMessageDelayed(0, 1000);

        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    public void recording() {
        if (dialog != null && dialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mLable.setVisibility(View.VISIBLE);
            // Prompt while recording: slide the finger up to cancel sending.
            mLable.setText("手指上滑，取消发送");
        }
    }

    public void wantToCancel() {
        if (dialog != null && dialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mLable.setVisibility(View.VISIBLE);
            // Prompt shown when releasing the finger will cancel sending.
            mLable.setText("松开手指，取消发送");
        }
    }

    public void tooShort() {
        if (dialog != null && dialog.isShowing()) {
            // Hides the elapsed time and reports that the recording was too short.
            tv_times.setVisibility(View.GONE);
            mLable.setText("录音时间过短");
        }
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached. For example, 125 gives
     * "02:05", and 3725 gives hour 1, minute 2, second 5, which is "01:02:05".
     */
    private String generateTime(int time) {
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = time / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            mHandler.removeCallbacksAndMessages(null);
            // Nulling the dialog makes the state methods do nothing until showRecordingDialog runs
            // again.
            dialog = null;
        }
    }

}
