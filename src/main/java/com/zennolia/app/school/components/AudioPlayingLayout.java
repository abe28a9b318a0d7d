/*
 * A compound view that plays one audio resource through the player returned by
 * XSMediaPlayer.getInstance(), showing a play/pause button, a loading spinner, elapsed and total
 * times and a seek bar. A caller hands in the resource through setResourceFileBean, which runs
 * init to style the view and wire the play button. A tap either passes the path to a StartCallBack
 * or toggles playback here through startPlay. That method compares the player's current file with
 * this view's path to choose between pause, resume and a fresh open. The player reports back
 * through IMediaPlayerCallback: onProgress drives the times and seek bar, and onStateChange drives
 * the button's selected state and the spinner.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.mediaplayer.IMediaPlayerCallback;
import com.zennolia.app.school.components.mediaplayer.XSMediaPlayer;
import com.zennolia.app.school.components.mediaplayer.XSMediaPlayerState;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.util.UiUtils;

public class AudioPlayingLayout extends LinearLayout implements IMediaPlayerCallback {
    private final String TAG = "AudioPlayingLayout";
    private ResourceFileBean resourceFileBean;
    private ImageView imgPlaying, imgLoading;
    private TextView tvCurTime, tvAllTime;
    /**
     * Filled only by the attribute-set constructor, used when inflated from layout XML; with the
     * one-argument constructor this and the child views stay null.
     */
    private XSMediaPlayer mediaPlayer;
    /**
     * True while the user drags the thumb; onProgress then leaves the bar alone so playback ticks
     * don't pull the thumb away from the finger.
     */
    private boolean isSeekbarChaning;
    private SeekBar seekBar;
    private Context mContext;
    private CallBack callBack;
    /**
     * Taken from the resource in init; onPrepared shows this as the total rather than the player's
     * own figure.
     */
    private int duration = 0;
    /**
     * True keeps the layout's own colours; false switches the texts, button and seek bar to the
     * white set in init.
     */
    private boolean themeGray = true;
    /**
     * Hides the current-time text, but init only applies it on the white-theme path.
     */
    private boolean noCurTime = false;


    public interface CallBack {
        void stop();
    }

    public AudioPlayingLayout(Context context) {
        super(context);
    }

    private Animation rotate = null;

    public AudioPlayingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any failure while inflating or finding children is swallowed, leaving the remaining view
        // fields null.
        try {
            mContext = context;
            mediaPlayer = XSMediaPlayer.getInstance();
            inflate(context, R.layout.layout_audio_playing, this);
            imgPlaying = findViewById(R.id.img_voice_play);
            imgLoading = findViewById(R.id.img_loading);
            tvCurTime = findViewById(R.id.tv_cur_time);
            tvAllTime = findViewById(R.id.tv_all_time);
            seekBar = findViewById(R.id.seekbar_play);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for programmatic setProgress from onProgress as well as for drags, so
                    // the elapsed label follows both.
                    int cur = seekBar.getProgress();
                    tvCurTime.setText(SchoolUtils.getDuration(cur));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = false;
                    int progress = seekBar.getProgress();
                    // Seeking happens once, on release, in the same units onProgress feeds into
                    // the bar.
                    mediaPlayer.setCurrentPosition(progress);
                    tvCurTime.setText(SchoolUtils.getDuration(progress));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * False for no resource; otherwise true when the shared player's current file is this view's
     * path.
     */
    private boolean isPlayingCurrentFile() {
        if (resourceFileBean == null) {
            return false;
        }
        return resourceFileBean.getPath().equals(mediaPlayer.getCurFile());
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public ResourceFileBean getResourceFileBean() {
        return resourceFileBean;
    }

    public void setResourceFileBean(ResourceFileBean resourceFileBean) {
        setResourceFileBean(resourceFileBean, true);
    }

    /**
     * Resets themeGray but keeps whatever noCurTime an earlier three-argument call set.
     */
    public void setResourceFileBean(ResourceFileBean resourceFileBean, boolean themeGray) {
        this.resourceFileBean = resourceFileBean;
        this.themeGray = themeGray;
        init();
        postInvalidate();
    }

    public void setResourceFileBean(ResourceFileBean resourceFileBean, boolean themeGray, boolean noCurTime) {
        this.resourceFileBean = resourceFileBean;
        this.themeGray = themeGray;
        this.noCurTime = noCurTime;
        init();
        postInvalidate();
    }

    public void stopPlaying() {
        Log.i(TAG, "stopPlaying");
        // A paused player is left open; only a playing one is paused and released.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.release();
        }
        postInvalidate();
    }

    public void init() {
        try {
            ResourceFileBean fileBean = getResourceFileBean();
            // Checking the text colour makes the white styling run once; no branch here brings the
            // gray look back.
            if (!themeGray && tvAllTime.getCurrentTextColor() != Color.WHITE) {
                tvAllTime.setTextColor(Color.WHITE);
                tvCurTime.setTextColor(Color.WHITE);
                if (noCurTime) {
                    tvCurTime.setVisibility(GONE);
                }
                imgPlaying.setImageResource(R.drawable.selector_play_white);
                seekBar.setThumb(getResources().getDrawable(R.drawable.icon_seekbar_thumb));
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_horizontal_white_2));
            }
            // With a null resource the button listener and total time keep their previous state.
            if (fileBean != null) {
                duration = fileBean.getDuration();
                imgPlaying.setSelected(false);
                imgPlaying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // With a StartCallBack set the view does not play by itself; the
                            // caller receives the path and decides.
                            if (startCallBack != null) {
                                startCallBack.start(fileBean.getPath());
                            } else {
                                // The stop callback fires only when the button is unselected, that
                                // is when the tap is about to start playback, so other players can
                                // stop first.
                                if (callBack != null && !v.isSelected()) {
                                    callBack.stop();
                                }
                                startPlay();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SchoolUtils.log("error:" + e.getMessage());
                            UiUtils.showToast(mContext, "播放失败，请重试！");
                        }
                    }
                });
                tvAllTime.setText(SchoolUtils.getDuration(fileBean.getDuration()));
            }
        } catch (Exception e) {
            SchoolUtils.Log("init  " + e.getMessage());
        }
    }

    /**
     * Requires a resource to be set. Same file: playing pauses, paused resumes, any other state
     * reopens. A different file always reopens.
     */
    public void startPlay() {
        Log.i(TAG, "startPlay");
        if (resourceFileBean.getPath().equals(mediaPlayer.getCurFile())) {
            Log.i(TAG, "startPlay old file");
            if (mediaPlayer.isPlaying()) {
                SchoolUtils.Log("暂停");
                mediaPlayer.pause();
            } else if (mediaPlayer.isPause()) {
                SchoolUtils.Log("继续播放1");
                mediaPlayer.play();
            } else {
                newStatPlay();
            }
        } else {
            Log.i(TAG, "startPlay new file");
            newStatPlay();
        }
    }

    private void loading(boolean yes) {
        // Posting to the view's queue lets callers on any thread change the spinner, since view
        // changes must run on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (yes) {
                    imgLoading.setVisibility(View.VISIBLE);
                    imgLoading.startAnimation(AnimationUtils.loadAnimation(mContext,
                            R.anim.rotate_anim));
                    imgPlaying.setVisibility(View.INVISIBLE);
                } else {
                    imgLoading.setVisibility(View.INVISIBLE);
                    imgPlaying.setVisibility(View.VISIBLE);
                    imgLoading.clearAnimation();
                }

            }
        });
    }

    private void newStatPlay() {
        // Releasing first ends whatever the shared player held; the spinner stays until a
        // Prepared, None or Stop state hides it.
        mediaPlayer.release();
        loading(true);
        mediaPlayer.open(resourceFileBean.getPath(), this);
    }

    @Override
    public void onProgress(float progress, float duration) {
        int cur = (int) progress;
        int all = (int) duration;
        // The total shown is the larger of player and resource durations: a player value of 59.6
        // gives 59, so a resource duration of 60 shows 60.
        int userAll = resourceFileBean.getDuration();
        if (userAll > all) {
            all = userAll;
        }
        Log.i(TAG, "onProgress current=" + progress + ",duration=" + duration + ",user duration=" + all);
        tvCurTime.setText(SchoolUtils.getDuration(cur));
        tvAllTime.setText(SchoolUtils.getDuration(all));
        if (!isSeekbarChaning) {
            seekBar.setProgress(cur);
            // The bar's maximum follows the player's duration, not the larger shown total, so the
            // thumb tracks the actual stream.
            seekBar.setMax((int) duration);
        }
    }

    @Override
    public void onStateChange(XSMediaPlayerState state) {
        if (state == XSMediaPlayerState.None) {
            // A failed open or a playback error: the play button comes back for a retry.
            imgPlaying.setSelected(false);
            loading(false);
        } else if (state == XSMediaPlayerState.Prepared) {
            onPrepared();
        } else if (state == XSMediaPlayerState.Playing) {
            imgPlaying.setSelected(true);
        } else if (state == XSMediaPlayerState.Pause) {
            imgPlaying.setSelected(false);
        } else if (state == XSMediaPlayerState.Stop) {
            // Stop may arrive without Prepared, so it hides the spinner and shows the play button itself.
            imgPlaying.setSelected(false);
            loading(false);
        }

    }

    private void onPrepared() {
        SchoolUtils.Log(duration + "播放准备完成" + mediaPlayer.getDuration());
        // Shows the stored resource duration, then starts playback and hides the spinner.
        tvAllTime.setText(SchoolUtils.getDuration(duration));
        imgPlaying.setSelected(true);
        mediaPlayer.play();
        loading(false);
    }

    /**
     * When non-null, taps hand the path here instead of playing.
     */
    private StartCallBack startCallBack;

    public StartCallBack getStartCallBack() {
        return startCallBack;
    }

    public void setStartCallBack(StartCallBack startCallBack) {
        this.startCallBack = startCallBack;
    }

    public interface StartCallBack {
        void start(String path);
    }
}
