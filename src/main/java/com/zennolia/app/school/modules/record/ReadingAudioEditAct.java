/*
 * Plays a recording mixed with a background track, scrolls a waveform in step with playback, and
 * lets the user cut the recording from a chosen point to the end. iniView reads the intent extras
 * and starts MixAudioTaskToPlay, which mixes RECORD.pcm with bgPath, encodes the mix to RECORD.wav
 * and then calls getData. getData fills the waveform, wires the scroll listener that turns scroll
 * offset into curLen, curTimes and curTimesInt, and starts playback; handlerWavaCut then advances
 * the scroll every 100 ms. In cut mode, cut() trims the waveform data and runs MixAudioTask, whose
 * encoded output pcmToWav decodes up to curTimes before backs() returns result code 990 to the
 * caller.
 */
package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.media.AudioEncoder;
import com.zennolia.app.school.components.media.MultiAudioMixer;
import com.zennolia.app.school.components.media.edit.callback.DecodeOperateInterface;
import com.zennolia.app.school.components.media.edit.util.DecodeEngine;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.record.wave.WaveViewCut;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_audio_edit)
public class ReadingAudioEditAct extends NewBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.hScroolView)
    HorizontalScrollView hScroolView;
    @ViewInject(R.id.waveview)
    WaveViewCut waveview;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.all_time)
    private TextView all_time;
    @ViewInject(R.id.cur_time)
    private TextView cur_time;
    @ViewInject(R.id.cur_time2)
    private TextView cur_time2;
    @ViewInject(R.id.layout_ball)
    private LinearLayout layout_ball;
    @ViewInject(R.id.cut_tip)
    private TextView cut_tip;


    private boolean isCutModel = false;
    private int duration = 0;//总时长
    private String oldPath = ""; //原始pcm文件
    private String cutPlayPath;
    private String bgPath = "";
    private String newPath = "";//wav文件
    private boolean hasCutAudio = false;
    @ViewInject(R.id.empty_view_start)
    private View empty_view_start;
    @ViewInject(R.id.empty_view_end)
    private View empty_view_end;
    @ViewInject(R.id.btn_img1)
    ImageView btn_img1;
    @ViewInject(R.id.btn_img2)
    ImageView btn_img2;
    @ViewInject(R.id.btn_img3)
    ImageView btn_img3;
    @ViewInject(R.id.btn_txt1)
    TextView btn_txt1;
    @ViewInject(R.id.btn_txt2)
    TextView btn_txt2;
    @ViewInject(R.id.btn_txt3)
    TextView btn_txt3;
    @ViewInject(R.id.btn_cut)
    Button btn_cut;//裁剪按钮


    /**
     * On message 2, shows the total duration with a "~" prefix instead of the " - " prefix used in
     * iniView.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    all_time.setText("~" + generateTime(Integer.valueOf(duration)));
                    break;
            }
        }
    };


    /**
     * Cancelling returns result code 990 with "edit" set to false, so the caller keeps its audio
     * unchanged.
     */
    @Override
    public void back(View v) {
// 用户取消了就返回false
        Intent data = getIntent();
        data.putExtra("edit", false);
        setResult(990, data);
        finish();
    }

    /**
     * Only the back key is handled, through back(); other keys return false without calling the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, and shows hours only when there is at
     * least one, e.g. 3725 gives "01:02:05" and 75 gives "01:15".
     */
    private String generateTime(int seconds) {
        int remainSeconds = seconds % 60;
        int minute = seconds / 60;
        int realMinute = minute % 60;
        int hour = minute / 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, realMinute, remainSeconds);
        } else {
            return String.format("%02d:%02d", realMinute, remainSeconds);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * screenWidth must be set here before getData runs, because getData sizes the spacer views
     * from it.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        oldPath = getIntent().getStringExtra("path");
        screenWidth = UiUtils.getScreenWidth(this);
        title.setText("试听");
        cur_time.setText("00:00");
        all_time.setText(" - " + generateTime(Integer.valueOf(duration)));
        bgPath = getIntent().getStringExtra("bgPath");
        // In cut mode this button asks to confirm and then cuts from the current position to the
        // end; otherwise it posts a PubBean "over" event and closes the screen without setting a
        // result.
        btn_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCutModel) {
                    // A curTimes of zero means the waveform has not been scrolled off its start,
                    // so there is no cut point yet.
                    if (curTimes==0){
                        UiUtils.showToast(ReadingAudioEditAct.this,"请滑动波形图选择裁剪区域");
                        return;
                    }
                    handlerWavaCut.removeCallbacksAndMessages(null);
                    btn_img2.setSelected(false);
                    if (MediaManager.isPlaying()){
                        MediaManager.pause();
                    }
                    SchoolUtils.confirmDialog(ReadingAudioEditAct.this, "确认剪掉 " + generateTime(curTimesInt) + " 至末尾的音频?", "", "", "", new SchoolUtils.ConfirmResult() {
                        @Override
                        public void confirmResult(boolean result) {
                            if (result) {
                                cut();
                            }
                        }
                    });
                } else {
                    EventBus.getDefault().post(new PubBean("over"));
                    finish();
                }
            }
        });
        btn_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playing();
            }
        });
        // In cut mode this button is the "取消" action and just closes the screen; otherwise it
        // confirms a re-record and returns 990 with "edit" false and "clear" true.
        btn_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCutModel){
                    finish();
                    return;
                }
                SchoolUtils.confirmDialog(ReadingAudioEditAct.this, "确定要重录吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (!result) return;
                        Intent data = getIntent();
                        data.putExtra("edit", false);
                        data.putExtra("clear", true);
                        setResult(990, data);
                        finish();
                    }
                });
            }
        });
        // Total time is shown again once the "duration" extra is read, since the earlier call ran
        // with the field still at 0; the progress dialog stays open until the mix task's
        // onPostExecute.
        SchoolUtils.showProgressDialog(this, "加载中……", true, true);
        duration = getIntent().getIntExtra("duration", 0);
        all_time.setText(" - " + generateTime(Integer.valueOf(duration)));
        MixAudioTaskToPlay mixAudioTaskToPlay = new MixAudioTaskToPlay();
        mixAudioTaskToPlay.execute();
    }


    /**
     * Toggles playback on the play button's selected state and refuses to run until getData has
     * set loadOver.
     */
    private void playing() {
        if (isDestroyed() || isFinishing()) return;
        if (!loadOver) {
            UiUtils.showToast(ReadingAudioEditAct.this, "音频文件加载中，请稍候");
            return;
        }
        if (btn_img2.isSelected()) {
            btn_img2.setSelected(false);
            playingEnd = false;
            MediaManager.pause();
            handlerWavaCut.removeCallbacksAndMessages(null);
        } else {
            stopScroll = false;

            if (isCutModel){
                cutModelCurTime = curTimes;
            }

            btn_img2.setSelected(true);


            // After playback has reached the end, the scroll view is moved to its own left
            // coordinate, and the UI thread then blocks for 200 ms.
            if (playingEnd){
                hScroolView.scrollTo(hScroolView.getLeft(), 0);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            //最后一帧时点击播放，重新播放从头开始
            if (curTimesInt==duration){
                curTimesInt = 0;
            }

            cur_time.setText(generateTime(curTimesInt));
            // A zero position starts the file from the beginning through startPlaying. Any other
            // position seeks instead, and the player resumes in the seek-complete listener that
            // startPlaying registered. The first call from getData normally comes with curTimes
            // still at its initial 0, so a player exists before any seek. In cut mode the seek
            // target is cutModelCurTime, which was just set to curTimes.
            if (curTimes == 0){
                startPlaying();
            }else{ //快进、快退
                if (isCutModel) {
                    MediaManager.seekTo(cutModelCurTime);
                } else {
                    MediaManager.seekTo(curTimes);
                }
            }


        }

    }

    /**
     * Both listeners start the player and post the first 100 ms scroll tick to handlerWavaCut,
     * which then keeps itself going.
     */
    private void startPlaying() {
        MediaManager.playSound(cutPlayPath, new MediaPlayer.OnPreparedListener() {  //准备完毕时的回调
            @Override
            public void onPrepared(MediaPlayer mp) {
                SchoolUtils.Log("开始播放");
                mp.start();
                handlerWavaCut.sendEmptyMessageDelayed(0, 100);
            }
        }, new MediaPlayer.OnSeekCompleteListener() {   //快进、快退完毕时的回调
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                SchoolUtils.Log(curTimes + "从指定位置播放" + isPlaying);
                mp.start();
                handlerWavaCut.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    private boolean playingEnd = false;


    /**
     * Whole-pixel step of the current tick, plus the leftover fraction that carries between ticks.
     */
    private int stepValue = 0;
    private float errorCount = 0;
    /**
     * Position, in the same seconds as curTimes, where cut-mode playback last began; the scroll
     * listener uses it to jump back when playback reaches the end.
     */
    private float cutModelCurTime = 0;
    private boolean stopScroll = false;

    private int dataLen = 0;
    private int screenWidth = 0;

    /**
     * Builds the waveform from the "wavaData" extra, one value per dp of width with every entry
     * coloured true. It then attaches the touch and scroll listeners and starts playback.
     */
    private void getData() {
        try {
            colors = new ArrayList<>();
            wavaData = getIntent().getIntegerArrayListExtra("wavaData");
            dataLen = wavaData.size();
            for (int i = 0; i < dataLen; i++) {
                waveview.putValue(wavaData.get(i));
                colors.add(true);
            }
            waveview.setColors(colors);
            // Spacers half a screen wide at each end let scroll offset 0 line the waveform's start
            // up with the screen centre, and the largest offset line up its end.
            empty_view_start.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            empty_view_end.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            waveview.setLayoutParams(new LinearLayout.LayoutParams(dp2Px(dataLen), ViewGroup.LayoutParams.WRAP_CONTENT));
            // A drag pauses playback and stops the scroll ticks. Returning false leaves the scroll
            // view to handle the drag itself.
            hScroolView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (MediaManager.isPlaying()) {
                                MediaManager.pause();
                                isPlaying = true;
                            }
                            handlerWavaCut.removeCallbacksAndMessages(null);
                            btn_img2.setSelected(false);
                            break;
                        case MotionEvent.ACTION_UP:
                        default:
                            break;
                    }

                    return false;
                }
            });
            hScroolView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scroll offset in px becomes dp, and the dp over the sample count gives the
                    // share of the duration, e.g. 300 px at density 2 is 150 dp; with 300 samples
                    // and 60 s this gives curTimes 30.0, shown as "00:30".
                    curScrollX = scrollX;
                    curLen = px2dip(curScrollX);
                    curTimes = (float) curLen / dataLen * duration;
                    curTimesInt = (int) Math.floor(curTimes);
                    if (curTimesInt<=0){
                        curTimesInt = 0;
                    }
                    cur_time.setText(generateTime(curTimesInt));
                    cur_time2.setText(generateTime(curTimesInt));
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = curLen;
                    handlerColors.sendMessage(message);
                    // Reaching the last whole second marks the end. In cut mode, if playing, the
                    // view scrolls back to where the cut-mode playback started.
                    if (curTimesInt == duration) {
                        playingEnd = true;
                        isPlaying = false;
                        if (isCutModel && cutModelCurTime > 0) {
                            stopScroll = true;
                            btn_img2.setSelected(false);
                            // Distance in dp from that start point to the end, e.g. dataLen 300,
                            // duration 60, cutModelCurTime 20 gives 300 − 100 = 200 dp back to the
                            // 100 dp mark.
                            float diff = dataLen - cutModelCurTime * dataLen / duration;
                            if (MediaManager.isPlaying()) {
                                hScroolView.scrollBy(-dp2Px(diff), 0);
                            }
                            MediaManager.pause();
                            handlerWavaCut.removeCallbacksAndMessages(null);
                        }
                    } else {
                        playingEnd = false;
                    }
                }

            });
            // loadOver is set only after the listeners are in place, so playing() can run the
            // first time from here.
            loadOver = true;
            playing();

        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }

    }

    /**
     * Rounds half up, e.g. 7 dp at density 1.5 gives (int)(10.5 + 0.5) = 11 px.
     */
    public int dp2Px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inverse of dp2Px with the same half-up rounding, e.g. 11 px at density 1.5 gives (int)(7.33
     * + 0.5) = 7 dp.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Every 100 ms tick scrolls one tenth of a second's share of the waveform's pixel width, so
     * that covering the full width takes duration seconds; duration must be positive for the step
     * to be finite.
     */
    private Handler handlerWavaCut = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (stopScroll) return;
                    // step per 100ms tick; the fractional remainder is accumulated and added once it reaches a whole pixel
                    float step = (float) (dp2Px(dataLen) * 0.1 / duration);
                    // e.g. a width of 825 px and 60 s give 1.375 px per tick. Ticks move 1 px
                    // while the fraction builds up, and the third tick moves 2 px and leaves 0.125
                    // carried over.
                    stepValue = (int) step;
                    errorCount += step - stepValue;
                    if (errorCount >= 1) {
                        stepValue += 1;
                        errorCount -= 1;
                    }
                    hScroolView.smoothScrollBy(stepValue, 0);
                    // The next tick is posted before the end check, so at the end
                    // removeCallbacksAndMessages also cancels that tick.
                    handlerWavaCut.sendEmptyMessageDelayed(0, 100);
                    if (curScrollX >= dp2Px(dataLen)) {
                        handlerWavaCut.removeCallbacksAndMessages(null);
                        MediaManager.pause();
                        playingEnd = true;
                        btn_img2.setSelected(false);
                    }
                    break;
            }
        }
    };
    /**
     * Shared playback position, written by the scroll listener and read by playing, cut and backs.
     * curLen is in dp, and curTimes and curTimesInt are in seconds.
     */
    private int curScrollX = 0;
    private int curLen = 0;
    private float curTimes = 0;
    private int curTimesInt = 0;
    private boolean isPlaying = false;
    private boolean loadOver = false;


    private List<Boolean> colorsTemp;
    /**
     * Builds a new flag list in reverse index order, with the first size − index entries true and
     * the rest false, e.g. size 5 and index 2 give [true, true, true, false, false].
     */
    private Handler handlerColors = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int index = msg.arg1;
                    colorsTemp = new ArrayList<>();
                    for (int i = colors.size() - 1; i >= 0; i--) {
                        if (i < index) {
                            colorsTemp.add(false);
                        } else {
                            colorsTemp.add(true);
                        }
                    }
                    waveview.setColors(colorsTemp);
                    break;
            }
        }
    };
    private List<Boolean> colors;
    private ArrayList<Integer> wavaData = null;
    private ArrayList<Integer> newWavaData = null;

    /**
     * Runs in the background to build the playable file and loads the waveform when it is done.
     */
    class MixAudioTaskToPlay extends AsyncTask<Void, Double, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The source path is fixed to RECORD.pcm in the temp directory, which replaces the
            // "path" extra read in iniView.
            oldPath = CDApplication.TEMP_FILE_PATH + "/RECORD.pcm";
            final File[] files = new File[]{new File(oldPath), new File(bgPath)};
            // Both tracks are mixed at weight 1.
            float[] m_ck = new float[]{1, 1};
            //合成后的pcm文件
            String pcmMixerFilePath = CDApplication.TEMP_FILE_PATH + "/MIXER";
            // 初始化多音频混合器

            try {
                File mixerFile = new File(pcmMixerFilePath);
                if (mixerFile.exists()) {
                    mixerFile.delete();
                }
                try {
                    mixerFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MultiAudioMixer mixer = MultiAudioMixer.createAudioMixer();
                final String mixFilePath = pcmMixerFilePath;
                mixer.setOnAudioMixListener(new MultiAudioMixer.OnAudioMixListener() {
                    // The output stream opens when the listener is created, so a missing MIXER
                    // file surfaces as the FileNotFoundException caught below.
                    FileOutputStream fosRawMixAudio = new FileOutputStream(mixFilePath);

                    public void onMixing(byte[] data) throws IOException {
                        fosRawMixAudio.write(data);
                    }

                    @Override
                    public void onMixError(String errMsg) {
                        if (fosRawMixAudio != null) {
                            try {
                                fosRawMixAudio.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    public void onMixComplete() {
                        if (fosRawMixAudio != null) {
                            try {
                                fosRawMixAudio.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mixer.mixAudios(files, m_ck);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On that failure the encoder is given a null path.
                pcmMixerFilePath = null;
            }


            AudioEncoder audioEncoder = AudioEncoder.createAccEncoder(pcmMixerFilePath);
            // cutPlayPath is set on the background thread and is read by startPlaying only after
            // onPostExecute has run.
            cutPlayPath = CDApplication.TEMP_FILE_PATH + "/RECORD.wav";
            File cutWavFile = new File(cutPlayPath);
            if (cutWavFile.exists()) {
                cutWavFile.delete();
            }
            try {
                cutWavFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            audioEncoder.encodeToFile(cutPlayPath);
            // The task reports true whatever happened to the mix or the encode.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            SchoolUtils.stopProgressDialog();
            // The dialog is dismissed first, but the waveform is not loaded if the activity is
            // already going away.
            if (isDestroyed()||isFinishing()) return;
            getData();//加载数据
        }
    }

    /**
     * Same mix-and-encode steps as MixAudioTaskToPlay, but for the recording alone. It overwrites
     * RECORD.wav so the cut keeps only the voice, not the background.
     */
    class MixAudioTask extends AsyncTask<Void, Double, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            oldPath = CDApplication.TEMP_FILE_PATH + "/RECORD.pcm";
            final File[] files = new File[]{new File(oldPath)};
            float[] m_ck = new float[]{1};
            //合成后的pcm文件
            String pcmMixerFilePath = CDApplication.TEMP_FILE_PATH + "/MIXER";
            // 初始化多音频混合器

            try {
                File mixerFile = new File(pcmMixerFilePath);
                if (mixerFile.exists()) {
                    mixerFile.delete();
                }
                try {
                    mixerFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MultiAudioMixer mixer = MultiAudioMixer.createAudioMixer();
                final String mixFilePath = pcmMixerFilePath;
                mixer.setOnAudioMixListener(new MultiAudioMixer.OnAudioMixListener() {
                    FileOutputStream fosRawMixAudio = new FileOutputStream(mixFilePath);

                    public void onMixing(byte[] data) throws IOException {
                        fosRawMixAudio.write(data);
                    }

                    @Override
                    public void onMixError(String errMsg) {
                        if (fosRawMixAudio != null) {
                            try {
                                fosRawMixAudio.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    public void onMixComplete() {
                        if (fosRawMixAudio != null) {
                            try {
                                fosRawMixAudio.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mixer.mixAudios(files, m_ck);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                pcmMixerFilePath = null;
            }


            AudioEncoder audioEncoder = AudioEncoder.createAccEncoder(pcmMixerFilePath);
            String wavFilePath = CDApplication.TEMP_FILE_PATH + "/RECORD.wav";
            File wavFile = new File(wavFilePath);
            if (wavFile.exists()) {
                wavFile.delete();
            }
            try {
                wavFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            audioEncoder.encodeToFile(wavFilePath);
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            SchoolUtils.Log("正式开始裁剪");
            // The decode runs from a posted UI-thread runnable once encoding has finished.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pcmToWav();
                }
            });
        }
    }


    /**
     * Releases the shared player and stops pending scroll ticks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SchoolUtils.Log("onDestroy");
        MediaManager.release();
        handlerWavaCut.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Runs on the UI thread. It returns 990 with "edit" true, the cut point in whole seconds as
     * the new duration, and the trimmed waveform data.
     */
    private void backs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.stopProgressDialog();
                UiUtils.showToast(ReadingAudioEditAct.this, "裁剪完成");
                hasCutAudio = true;
                Intent data = getIntent();
                data.putExtra("edit", hasCutAudio);
                data.putExtra("duration", curTimesInt);
                data.putExtra("wavaData", newWavaData);
                setResult(990, data);
                finish();
            }
        });
    }

    /**
     * Decodes RECORD.wav from 0 to curTimes into RECORD_CUT and reports through the callback
     * below. Both path fields are overwritten here.
     */
    private void pcmToWav() {
        DecodeOperateInterface decodeOperateInterface = new DecodeOperateInterface() {

            @Override
            public void updateDecodeProgress(int progress) {

                SchoolUtils.Log("裁剪进度：" + progress);
            }

            @Override
            public void decodeSuccess() {
                SchoolUtils.Log("裁剪完成");
                backs();
            }

            @Override
            public void decodeFail() {
                // On failure only the dialog is dismissed and the screen stays open, with no
                // result set.
                SchoolUtils.stopProgressDialog();
                SchoolUtils.Log("decodeFail");

            }
        };
        final DecodeEngine instance = DecodeEngine.getInstance();
        newPath = CDApplication.TEMP_FILE_PATH + "/RECORD.wav";
        oldPath = CDApplication.TEMP_FILE_PATH + "/RECORD_CUT";
        SchoolUtils.Log("裁剪时间：" + curTimes);
        instance.convertMusicFileToPcmFileFloat(
                newPath, oldPath, 0,
                curTimes, decodeOperateInterface);
    }


    /**
     * Switches the screen into cut mode, changes the button labels and title, and stops playback.
     * It then scrolls to the right end, so the selection cuts nothing until the user scrolls left.
     */
    public void sure(View v) {
        btn_txt2.setVisibility(View.INVISIBLE);
        layout_ball.setVisibility(View.VISIBLE);
        cur_time2.setVisibility(View.VISIBLE);
        cut_tip.setVisibility(View.VISIBLE);
        btn_img2.setSelected(false);
        isCutModel = true;
        handlerWavaCut.removeCallbacksAndMessages(null);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        btn_cut.setVisibility(View.GONE);
        btn_txt1.setText("取消");
        btn_txt3.setText("剪掉");

        title.setText("裁剪");
        MediaManager.pause();
        hScroolView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Starts the cut at the current scroll position; the mixing and decoding then complete it in
     * the background.
     */
    public void cut() {
        StatsConfig.getInstance().EventStatistics("xs_audiocut_cutbtn", "录制裁剪");
        SchoolUtils.Log("curLen:" + curLen);
        SchoolUtils.showProgressDialog(this, "正在裁剪音乐，请稍等……");
        newWavaData = new ArrayList<>();
        // Keeps the first curLen waveform values, e.g. curLen 150 keeps indices 0 to 149. This
        // needs curLen ≤ wavaData.size(), which the scroll range keeps.
        for (int i = 0; i < curLen; i++) {
            newWavaData.add(wavaData.get(i));
        }
        MixAudioTask mixAudioTask = new MixAudioTask();
        mixAudioTask.execute();
    }

}
