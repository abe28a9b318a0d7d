/*
 * Audio player row for one ResourceFileBean, built on the static MediaManager. setResourceFileBean
 * stores the item and runs init(), which sets the seek bar maximum to the item's duration and
 * wires the play button to startPlay. startPlay pauses, resumes or calls newStatPlay depending on
 * whether MediaManager holds this file and whether the button is selected. newStatPlay prepares
 * the file on a worker thread and, once it is prepared, starts playback and the TimerHandler loop.
 * That loop moves the seek bar by one step per second while playing and resets it when curTimes
 * reaches duration. The button's selected state serves as the "playing" flag throughout.
 */
package com.zennolia.app.school.modules.soe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;

import java.lang.ref.WeakReference;

/**
 * @Description APP音频播放的控制类
 */

public class SoeAudioPlayingLayout extends LinearLayout {

    private ImageView imgPlaying;
    private ImageView imgLoading;
    private SeekBar seekBar;
    private TextView tvCurTime;
    private TextView tvAllTime;
    private Context mContext;
    private ResourceFileBean resourceFileBean;
    private int duration = 0;
    /**
     * When false, init() switches to the white styling. The one-argument setResourceFileBean
     * always passes true.
     */
    private boolean themeGray = true;
    private TimerHandler mHandler;
    private boolean isSeekbarChaning;
    /**
     * Playback position in seek bar steps. The timer advances it, the seek bar listener rewrites
     * it whenever progress moves, and it is reset to 0 at the end of the track.
     */
    private int curTimes = 0;
    private CallBack callBack;
    private Animation rotate = null;
    private Drawable seekbarColor;
    private Drawable playingBtn;
    private Drawable loadingBtn;

    public SoeAudioPlayingLayout(Context context) {
        this(context, null);
    }



    public SoeAudioPlayingLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        try {

            // Attributes are read by index: 0 is the loading icon, 1 the play button and 2 the
            // seek bar progress drawable. Each one that is missing falls back to a blue default
            // below.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayingView);
            seekbarColor = a.getDrawable(2);
            playingBtn = a.getDrawable(1);
            loadingBtn = a.getDrawable(0);
            a.recycle();

            mContext = context;
            // The handler holds this view only weakly; see TimerHandler.
            mHandler = new TimerHandler(this);
            inflate(context, R.layout.layout_audio_playing_soe, this);
            imgPlaying = (ImageView) findViewById(R.id.img_voice_play);
            imgLoading = (ImageView) findViewById(R.id.img_loading);
            tvCurTime = (TextView) findViewById(R.id.tv_cur_time);
            tvAllTime = (TextView) findViewById(R.id.tv_all_time);
            seekBar = (SeekBar) findViewById(R.id.seekbar_play);

            if (seekbarColor!=null) {
                seekBar.setProgressDrawable(seekbarColor);
            }else {
                seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_blue_seek_bar));
            }

            if (playingBtn!=null) {
                imgPlaying.setImageDrawable(playingBtn);
            }else {
                imgPlaying.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_play_blue));
            }

            if (loadingBtn!=null) {
                imgLoading.setImageDrawable(loadingBtn);
            }else {
                imgLoading.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_proloading_blue));
            }


            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This fires for user drags and for the timer's setProgress calls alike, so
                    // curTimes and the current-time label follow the bar either way.
                    curTimes = seekBar.getProgress();
                    tvCurTime.setText(SchoolUtils.getDuration(curTimes));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = false;
                    curTimes = seekBar.getProgress();
                    // Only the release position is sent to the player, so dragging does not seek
                    // until the finger lifts.
                    MediaManager.seekTo(curTimes);
                    tvCurTime.setText(SchoolUtils.getDuration(curTimes));
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            SchoolUtils.Log("SoeAudioPlayingLayout  "+e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so the loop stops once the view leaves the window; MediaManager
        // playback is not touched here.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the layout alive. Message 0 is
     * the one-second tick and message 1 is the end-of-track reset.
     */
    private static final class TimerHandler extends Handler {

        private WeakReference<SoeAudioPlayingLayout> clockViewWeakReference;

        private TimerHandler(SoeAudioPlayingLayout clockView) {
            clockViewWeakReference = new WeakReference<>(clockView);
        }


        @Override
        public void handleMessage(Message msg) {
            SoeAudioPlayingLayout clockView = clockViewWeakReference.get();
            if (clockView != null) {
                if (msg.what == 0) {
                    //开始播放
                    if (clockView.duration > 0 && clockView.curTimes >= clockView.duration) {
                        clockView.imgPlaying.setSelected(false);
                        clockView.seekBar.setProgress(clockView.duration);
                        SchoolUtils.Log(clockView.curTimes+"播放完成"+clockView.duration);
                        MediaManager.release();
                        clockView.curTimes = 0;
                        clockView.mHandler.sendEmptyMessageDelayed(1,200);
                    } else {
                        // When the player is not playing, the position stays put, but the next
                        // tick is still scheduled, so the loop runs until a reset or removal.
                        if (MediaManager.isPlaying()) {
                            clockView.curTimes++;
                            clockView.seekBar.setProgress(clockView.curTimes);
                        }
                        clockView.mHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                }else if (msg.what == 1) {
                    //停止播放
                    clockView.seekBar.setProgress(0);
                    // Cancels every queued tick, ending the loop.
                    clockView.mHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    /**
     * Posted, so it can be called from any thread. true replaces the play button with the spinning
     * loading icon, and false reverses that.
     */
    private void loading(final boolean loading) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    imgLoading.setVisibility(VISIBLE);
                    imgLoading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim));
                    imgPlaying.setVisibility(View.INVISIBLE);
                } else {
                    imgLoading.setVisibility(View.GONE);
                    imgPlaying.setVisibility(VISIBLE);
                    imgLoading.clearAnimation();
                }
            }
        });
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
        setResourceFileBean(resourceFileBean,true);
    }

    /**
     * Replacing the item reruns init(), which reloads the duration and the click handler.
     */
    public void setResourceFileBean(ResourceFileBean resourceFileBean, boolean themeGray) {
        this.resourceFileBean = resourceFileBean;
        this.themeGray = themeGray;
        init();
        this.postInvalidate();
    }

    public void stopPlaying() {
        mHandler.removeCallbacksAndMessages(null);

        // The player is released only if it reports playing, so a paused session is left in
        // MediaManager.
        if (MediaManager.isPlaying()) {
            MediaManager.pause();
            MediaManager.release();
        }
        this.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(0);
                imgLoading.setVisibility(View.GONE);
                imgPlaying.setSelected(false);
                imgPlaying.setVisibility(VISIBLE);
            }
        });
        mHandler.removeCallbacksAndMessages(null);
    }

    public void init() {
        try {
            ResourceFileBean resourceFileBean = getResourceFileBean();
            if (!themeGray) {
                // The white styling is applied only when the text is not already white, so
                // repeated init() calls skip it.
                if (tvAllTime.getCurrentTextColor() != Color.WHITE) {
                    tvAllTime.setTextColor(Color.WHITE);
                    tvCurTime.setVisibility(GONE);
                    imgPlaying.setImageResource(R.drawable.selector_play_white);
                    seekBar.setThumb(getResources().getDrawable(R.drawable.icon_seekbar_thumb));
                    seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_horizontal_white_2));

                }
            }
            // Without a bean, nothing is wired and the button does nothing. A bean duration of 0
            // is filled in later by newStatPlay from the prepared player.
            if (resourceFileBean != null) {
                duration = resourceFileBean.getDuration();
                seekBar.setMax(duration);
                imgPlaying.setSelected(false);
                imgPlaying.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Before this item starts from the idle state, callBack.stop() lets
                            // the owner stop whatever MediaManager reports playing. A selected
                            // button goes straight to startPlay to pause.
                            if (callBack != null && !v.isSelected()) {
                                if (MediaManager.isPlaying()) {
                                    callBack.stop();
                                }
                            }
                            startPlay();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            UiUtils.showToast(mContext, "error:" + e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtils.showToast(mContext, "error:" + e.getMessage());
                        }
                    }
                });

                tvAllTime.setText(SchoolUtils.getDuration(resourceFileBean.getDuration()));
            }

        }catch (Exception e){
            SchoolUtils.Log("init  "+e.getMessage());
        }

    }

    /**
     * Lets the owner stop other playback before this layout starts its item; only the play button
     * click calls it.
     */
    public interface CallBack {
        public void stop();
    }

    /**
     *点击播放时先判断  音频是否是上一个
     *  如果不是则释放资源重新创建
     *  如果是则
     *      判断当前是否在播放中    播放中则暂停
     *                           暂停中则开始
     */
    public void startPlay(){
        if (resourceFileBean.getPath().equals(MediaManager.getCurFile())) {
            //如果当前正在播放 则暂停
            if (imgPlaying.isSelected()) {
                // Pausing also cancels the ticks, so curTimes freezes at the paused position.
                mHandler.removeCallbacksAndMessages(null);
                SchoolUtils.Log("暂停");
                if (MediaManager.isPlaying()){
                    MediaManager.pause();
                }
                imgPlaying.setSelected(false);
            } else {
                //如果曾经在播放过 继续播放
                if (MediaManager.isPause()){
                    SchoolUtils.Log("继续播放");
                    // Resumes only when MediaManager reports paused; otherwise the file is
                    // prepared again through newStatPlay.
                    MediaManager.resume();
                    imgPlaying.setSelected(true);
                    // Restarts the tick loop that the pause cancelled.
                    mHandler.sendEmptyMessage(0);
                }else{
                    newStatPlay();
                }
            }
        } else {
            //播放新的
            newStatPlay();
        }
    }

    private void newStatPlay(){
        // Releases whatever MediaManager had loaded and cancels ticks before the new file is
        // prepared.
        MediaManager.release();
        mHandler.removeCallbacksAndMessages(null);
        loading(true);
        // Preparation runs off the calling thread. The loading icon shown by loading(true) stays
        // until onPrepared calls loading(false).
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaManager.playSound(resourceFileBean.getPath(), new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        SchoolUtils.Log(duration+"播放准备完成"+mediaPlayer.getDuration());
                        // Only a duration of 0 is replaced. For example, a 12,400 ms file gives
                        // 12400/1000+1 = 13 steps; an exact 12,000 ms also gives 13.
                        if (duration ==0){
                            duration  = mediaPlayer.getDuration()/1000+1;
                            seekBar.setMax(duration);
                            tvAllTime.setText(SchoolUtils.getDuration(duration));
                        }

                        imgPlaying.setSelected(true);
                        //播放新的
                        if (MediaManager.isPlaying()){
                            MediaManager.release();
                        }
                        // The tick loop and playback start only when MediaManager reports not
                        // playing, which the release just above ensures.
                        if (!MediaManager.isPlaying()) {
                            mHandler.sendEmptyMessage(0);
                            MediaManager.start();
                        }
                        loading(false);
                    }
                }, new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        SchoolUtils.Log("onSeekComplete");
                    }
                });
            }
        }).start();
    }
}
