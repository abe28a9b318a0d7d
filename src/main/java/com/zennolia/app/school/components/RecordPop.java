/*
 * Runs a bottom-sheet dialog that records audio and uploads it. Taps and upload results become
 * handler messages, so the timer, recording toggle and retry all run on the handler's thread. The
 * state is shared: recordState is 0 when idle and 1 when recording, mTime counts seconds, and both
 * are read by the timer tick. When the limit is reached or the button is tapped again, recording
 * stops and upload asks ZSAPI for a token. On success callUrl passes the duration, file path and
 * token bean to the listener and closes the dialog; on failure a retry label appears.
 * showCommentPop must run before anything else, because it binds every view field.
 */
package com.zennolia.app.school.components;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.AudioManager;
import com.zennolia.app.school.util.UiUtils;

public class RecordPop implements ZSAPI.CallBackVideoObject, ZSAPI.ErrorCallBackMsg, ZSAPI.ErrorCallBack {

    public interface AudioFinishRecorderListener {

        void onFinish(int time, String audioPath, QNTokenBean zsQNTokenBean);
    }

    private int mTime = 0;
    private int maxTime = 60;
    public Dialog dialog;
    private TextView tvTime;
    private TextView tvTips,tv_maxtime,tv_rep;
    private Context context;
    private ImageView imgRecord;
    private ImageView imgLoading1;
    private ImageView imgLoading2;
    private RelativeLayout layoutRecord;
    private ZSAPI zsapi;
    private AudioFinishRecorderListener audioFinishRecorderListener;

    /**
     * Created with no looper argument, so it is bound to the thread that constructs RecordPop.
     * Messages: 0 is a timer tick, 1 is upload failure, 2 toggles recording, 3 asks to confirm a
     * re-record.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With maxTime 60, the first tick shows 0 and sets mTime to 1. The tick that
                    // sees mTime 60 comes about 60 seconds later and stops instead of
                    // rescheduling. A maxTime of 0 disables the limit.
                    if (maxTime != 0 && mTime >= maxTime) {
                        recordeOver();
                    } else {
                        tvTime.setText(SchoolUtils.getDuration(mTime));
                        handler.sendEmptyMessageDelayed(0, 1000);
                        mTime++;
                    }
                    break;
                case 1:
                    tv_rep.setVisibility(View.VISIBLE);
                    // Lets the user close the dialog again, since recording() made it
                    // non-cancelable.
                    dialog.setCancelable(true);
                    //上传失败
                    break;
                case 2:
                    //录音
                    recording();
                    break;
                case 3:
                    // Confirmation reuses message 2, so a confirmed re-record goes through the
                    // same recording() toggle as a tap.
                    SchoolUtils.confirmDialog(context, "您确定要重新录制吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                        @Override
                        public void confirmResult(boolean issuc) {
                            if (issuc) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
                    break;
            }
        }
    };

    private int recordState = 0;
    private AudioManager mAudioManager;

    private String[] permissionsSpeak = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    public RecordPop(Context context) {
        this.context = context;
        zsapi = new ZSAPI(context);
        zsapi.setCallBackVideoObject(this);
        zsapi.setErrorCallBackMsg(this);
        zsapi.setErrorCallBack(this);
        dialog = new Dialog(context, R.style.custom_dialog2_);
        // Cleans up on every kind of close: releases the recorder, clears keep-screen-on and drops
        // pending ticks. Exceptions are swallowed, so cleanup before anything was recorded does
        // not crash.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    mAudioManager.release();
                    keepScreenOn(false);
                    handler.removeCallbacksAndMessages(null);
                } catch (Exception e) {

                }
            }
        });
        mAudioManager = AudioManager.getInstance(CDApplication.TEMP_FILE_PATH);
        mAudioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {


            }
        });
    }

    private void recordeOver() {
        try {
            // Fewer than two ticks counts as too short: nothing is stopped or uploaded, and the
            // timer keeps running. Without a recording in progress nothing is stopped or uploaded.
            if(mTime<2 || recordState != 1){
                return;
            }
            // Pending ticks are removed before release, so no later tick can call back in here.
            handler.removeCallbacksAndMessages(null);
            checkAnim(false);
            imgRecord.setImageResource(R.drawable.icon_records);
            recordState = 0;
            mAudioManager.release();
            upload();
        } catch (Exception e) {
        }
    }

    private void upload() {
        // Sends the file that mAudioManager last prepared, which is still the file just released.
        zsapi.uploadtoken("m4a", mAudioManager.getCurrentFilePath(), 1);
    }


    /**
     * Upload success callback. mTime still holds the tick count from the finished recording,
     * because nothing resets it until the next recording starts.
     */
    @Override
    public void callUrl(QNTokenBean obj) {
        if (audioFinishRecorderListener != null)
            audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath(), obj);
        keepScreenOn(false);
        dialog.dismiss();
    }

    /**
     * Only AnimationDrawable images are animated; any other drawable in the two loading views is
     * left alone.
     */
    private void checkAnim(boolean start) {
        Drawable drawable1 = imgLoading1.getDrawable();
        if (drawable1 instanceof AnimationDrawable) {
            if (start) {
                ((AnimationDrawable) drawable1).start();
            } else {
                ((AnimationDrawable) drawable1).stop();
            }
        }
        Drawable drawable2 = imgLoading2.getDrawable();
        if (drawable2 instanceof AnimationDrawable) {
            if (start) {
                ((AnimationDrawable) drawable2).start();
            } else {
                ((AnimationDrawable) drawable2).stop();
            }
        }
    }

    /**
     * Only values above 60 are split: 125 gives 2 minutes 5 seconds, while 60 stays as 60 seconds.
     */
    public String getTime(int timeInSeconds) {
        Integer seconds = Integer.valueOf(timeInSeconds);
        if (seconds > 60) {
            return (seconds / 60) + "分" + (seconds % 60) + "秒";
        }
        return timeInSeconds + "秒";
    }

    private void keepScreenOn(boolean on) {

        // The cast fails for a non-Activity context; the exception is swallowed, so the flag is
        // simply not changed.
        try {
            if (on) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void errorCall(String warn) {
        errorCall();
    }

    @Override
    public void errorCall() {
        // Callbacks may arrive off the handler's thread, so the UI change is posted as message 1
        // rather than done here.
        SchoolUtils.log("上传失败,请重试");
        try {
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            SchoolUtils.log("异常:" + e.getMessage());
        }
    }

    private void recording() {
        // Starting: the dialog becomes non-cancelable so a back press or outside touch cannot
        // interrupt recording. mTime is reset and old ticks are cleared before a fresh tick chain
        // begins.
        if (recordState == 0) {

            tv_rep.setVisibility(View.INVISIBLE);
            checkAnim(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            mTime = 0;
            handler.removeCallbacksAndMessages(null);
            layoutRecord.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            mAudioManager.prepareAudio();
            recordState = 1;
            imgRecord.setImageResource(R.drawable.icon_recordings);
            handler.sendEmptyMessage(0);
        } else if (recordState == 1) {
            recordeOver();
        }
    }

    /**
     * Inflates a new view on each call and rebinds every view field, so the fields always point at
     * the content currently shown. A positive maxtime is also shown as the limit label.
     */
    public void showCommentPop(int maxtime) {
        try {
            // 通知请求录音权限
            Intent intent = new Intent("PERMISSION_AUDIO");
            context.sendBroadcast(intent);
            recordState = 0;
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.pop_record, null);
            tvTime = contentView.findViewById(R.id.tv_time);
            tvTips = contentView.findViewById(R.id.tv_tips);
            tv_maxtime = contentView.findViewById(R.id.tv_maxtime);
            tv_rep = contentView.findViewById(R.id.tv_rep);
            tv_rep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_rep.setVisibility(View.INVISIBLE);
                    // Retry uploads the same file again without recording anew.
                    upload();
                }
            });
            this.maxTime = maxtime;
            if(maxtime>0){
                tv_maxtime.setText("最大录制："+getTime(maxTime));
            }
            imgRecord = contentView.findViewById(R.id.img_record);
            imgLoading1 = contentView.findViewById(R.id.img_loading1);
            imgLoading2 = contentView.findViewById(R.id.img_loading2);
            layoutRecord = contentView.findViewById(R.id.layout_record);
            imgRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
            dialog.setContentView(contentView);
            Window mWindow = dialog.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(mParams);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_white_top);
            dialog.show();
            // Starts a tick chain 100 ms after showing, before any recording; recording() later
            // replaces it.
            handler.sendEmptyMessageDelayed(0, 100);
            keepScreenOn(true);
        } catch (Exception ex) {
            // Any failure while building or showing the dialog ends here with a toast, and no
            // timer or screen flag may have been set.
            UiUtils.showToast(context, "录音打开失败，请重试!");
        }

    }

    public void dismiss() {
        if (dialog != null) {
            keepScreenOn(false);
            dialog.dismiss();
        }
    }

    public void setAudioFinishRecorderListener(
            AudioFinishRecorderListener listener) {
        this.audioFinishRecorderListener = listener;
    }
}
