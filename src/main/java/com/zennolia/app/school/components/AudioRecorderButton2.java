/*
 * A button that records voice on a long press. The long press marks the button ready and asks the
 * AudioManager to prepare. Its prepared callback posts to mHandler, which shows the recording
 * dialog, sets isRecording, posts a "stop" PubBean on EventBus and starts a thread that adds 0.1 s
 * every 100 ms. Moving the finger outside the button, with 50 px of vertical slack, switches to
 * the cancel state. On release, a recording under one second is discarded, the recording state
 * reports seconds and file path to the listener, and the cancel state discards the file. reset
 * then posts "canScroll" and clears all state.
 */
package com.zennolia.app.school.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.util.AudioManager;
import com.zennolia.app.school.util.DialogManager;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("AppCompatCustomView")
public class  AudioRecorderButton2 extends Button {
    private final static int STATE_NORMAL = 1;     //默认状态
    private final static int STATE_RECORDING = 2;  //录音状态
    private final static int STATE_WANT_TO_CANCEL = 3; //取消状态
    /**
     * Compared with raw touch coordinates, so this is in pixels, not dp.
     */
    private static final int DISTANCE_Y_CANCEL = 50;  //手指上划距离
    private int mCurrentState = STATE_NORMAL; //当前状态
    private volatile boolean isRecording = false;            //是否正在录音
    /**
     * Each prepare replaces it, and the loop exits once its own thread is no longer this field, so
     * at most one ticking thread keeps running.
     */
    private volatile Thread mLevelThread;
    private boolean mReady;         //是否触发onLongClick
    /**
     * Grows only through MSG_VOICE_CHANGED on the handler's thread; reset sets it back to 0.
     */
    private float mTime;            //当前按钮录音时长（s）
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;
    private AudioFinishRecorderListener audioFinishRecorderListener;
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGED = 0X111;
    private static final int MSG_DIALOG_DIMISS = 0X112;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        audioFinishRecorderListener = listener;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String path);
    }

    public AudioRecorderButton2(Context context) {
        this(context, null);
    }

    public AudioRecorderButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager(context);
        mAudioManager = AudioManager.getInstance(CDApplication.TEMP_FILE_PATH);
        // The callback only posts a message, so the dialog and thread start run on the handler's
        // thread.
        mAudioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                //开始录音
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManager.prepareAudio();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
    public void restart(Context context)
    {
        // Repeats the constructor's wiring with a new context, replacing the dialog manager and
        // registering the prepared listener again.
        mDialogManager = new DialogManager(context);
        mAudioManager = AudioManager.getInstance(CDApplication.TEMP_FILE_PATH);
        mAudioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                //开始录音
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManager.prepareAudio();
                return false;
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the view, normally the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    SchoolUtils.Log("开始录音");
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    EventBus.getDefault().post(new PubBean("stop"));
                    mLevelThread = new Thread(mGetVoiceLevelRunnable);
                    mLevelThread.start();
                    break;

                case MSG_VOICE_CHANGED:
                    // Ticks arriving after reset are ignored; reset also drops queued ones.
                    if (isRecording) {
                        mTime += 0.1f;
                    }
                    break;

                case MSG_DIALOG_DIMISS:
                    EventBus.getDefault().post(new PubBean("canScroll"));
                    mDialogManager.dimissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts a 0.1 s tick per 100 ms until reset() clears isRecording. About ten ticks reach
            // the 1 s minimum.
            while (isRecording && Thread.currentThread() == mLevelThread) {
                try {
                    Thread.sleep(100);
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // isRecording is still false before prepare, so this only records the state
                // without touching the dialog.
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves matter only once recording has started.
                if (isRecording) {
                    if (wantToCancle(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // No long press happened: a plain tap resets and falls through to normal click
                // handling.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Release after 0.6 s: mTime is 0.6, so the too-short dialog shows, the file is
                // cancelled and the dialog closes 1000 ms later.
                if (!isRecording || mTime < 1) {
                    mDialogManager.tooShort();
                    mAudioManager.cancel();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
                } else if (mCurrentState == STATE_RECORDING) {

                    mDialogManager.dimissDialog();
                    mAudioManager.release();
                    //callbackToActivity
                    if (audioFinishRecorderListener != null) {
                        audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                    }
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    mDialogManager.dimissDialog();
                    mAudioManager.cancel();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only a ready button has a dialog and file to discard.
                if (mReady) {
                    mDialogManager.dimissDialog();
                    mAudioManager.cancel();
                }
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        EventBus.getDefault().post(new PubBean("canScroll"));
        isRecording = false;
        mHandler.removeMessages(MSG_VOICE_CHANGED);
        mTime = 0;
        mReady = false;
        changeState(STATE_NORMAL);
    }

    private boolean wantToCancle(int x, int y) {
        // Example with height 120: y of -60 is past the 50 px slack and cancels, y of -40 does
        // not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // Acts only on a real change; entering STATE_NORMAL updates the field without touching the
        // dialog.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_RECORDING:
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    mDialogManager.wantToCancel();
                    break;
            }

        }
    }

}
