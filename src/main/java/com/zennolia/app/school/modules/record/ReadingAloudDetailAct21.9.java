package com.zennolia.app.school.modules.record;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.WaveDbInfo;
import com.zennolia.app.school.modules.record.lrcview.LyricRawBean;
import com.zennolia.app.school.modules.record.lrcview.LyricWordBean;
import com.zennolia.app.school.modules.record.view.ZoomImageView;
import com.zennolia.app.school.modules.record.wave.WaveDBUtils;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.record.wave.WaveViewModel;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.soe.util.SpeechEvaluatorUtil;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Reading-aloud screen: records the voice with AudioRecorder, plays background music through
 * AudioTracker, and draws the live wave next to a reference wave loaded from a URL. Headset plug
 * changes reach it through call().
 */
@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    private String fanDuUrl;

    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;
    @ViewInject(R.id.read_wave_tv)
    private TextView mWaveTextView;
    @ViewInject(R.id.img_zoom)
    ZoomImageView img_zoom;
    @ViewInject(R.id.layout_temp)
    private LinearLayout layout_temp;

    private String mDecodeFileUrl;
    private MediaPlayer mMediaPlayer;
    /**
     * bgm
     */
    private DataOutputStream mBgMusicDos;
    private AudioTracker mAudioTracker;
    /**
     * record
     */
    private AudioRecorder mAudioRecorder;
    private String[] permissions;
    private Timer timer;
    private float volume;
    private long musicWriteErrorCount;
    private int mRecordState;
    private Handler handler;
    private Handler timeHandler;
    private Handler textHandler;
    private Handler waveHandler;
    private Handler handlerReading;
    private ArrayList<Integer> recordWavwData;
    @ViewInject(R.id.read_model_wave_view)
    private WaveViewModel mWaveViewModel;
    private boolean isRegistedBroadCastReceiver;
    private BGMBroadCastReceiver mBroadCastReceiver;
    private int modelIndex;
    @ViewInject(R.id.ll_wave)
    private LinearLayout mAllWaveLayout;
    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;
    private List<Integer> mDbData;
    private boolean isHaveFanduWave;
    private WaveDbInfo mFanduWaveInfo;
    private boolean isFd;
    private long slotTime;
    @ViewInject(R.id.readiing_aloud_detail_botton_ll)
    LinearLayout readiing_aloud_detail_botton_ll;
    @ViewInject(R.id.layout_fd)
    LinearLayout fandu_layout;

    /**
     * The order matters: playback and recording stop before the tracker and recorder are released,
     * and queued handler messages are dropped so no posted runnable reaches a released object. An
     * exception stops the remaining steps; it is logged and reported with code 50020.
     */
    private void finishActivity() {
        try {
            XSLog.i("ReadingAloudDetailAct21", "finishActivity");
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
            if (mAudioTracker != null) {
                mAudioTracker.stop();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
            mRecordState = 0;
            timer = null;
            handler.removeCallbacksAndMessages(null);
            timeHandler.removeCallbacksAndMessages(null);
            waveHandler.removeCallbacksAndMessages(null);
            handlerReading.removeCallbacksAndMessages(null);
            textHandler.removeCallbacksAndMessages(null);
            deinitAudioTracker();
            deinitAudioRecorder();
            EventBus.getDefault().post(new PubBean("关闭"));
            ListenFragment.musicUtil.remove(0);
            if (isRegistedBroadCastReceiver) {
                unregisterReceiver(mBroadCastReceiver);
                isRegistedBroadCastReceiver = false;
            }
            // A leftover sticky DraftBean.DataBean would otherwise be delivered to the next
            // subscriber.
            if (EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class) != null) {
                EventBus.getDefault().removeStickyEvent(
                        EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class));
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e("ReadingAloudDetailAct21", "finishActivity exception.e=", e);
            XSBugly.reportException(this, 50020, "finishActivity exception", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
        handler.removeCallbacksAndMessages(null);
        timeHandler.removeCallbacksAndMessages(null);
        waveHandler.removeCallbacksAndMessages(null);
        finish();
    }

    private void deinitAudioTracker() {
        if (mAudioTracker != null) {
            mAudioTracker.release();
            mAudioTracker = null;
        }
    }

    private void deinitAudioRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    @Override
    public void call(boolean isHeadSet) {
        setVolume(isHeadSet);
    }

    private void initAudioTracker() {
        XSLog.i("ReadingAloudDetailAct21", "initAudioTracker");
        mAudioTracker = new AudioTracker();
        mAudioTracker.setOnDataPlayedListener(new AudioTracker.OnDataPlayedListener() {
            @Override
            public void onDataPlayed(byte[] data, int length) {
                try {
                    for (int i = 0; i < length; i++) {
                        // Bytes are only written while the tracker is not in play state 3
                        if (mAudioTracker.getPlayState() != 3) {
                            mBgMusicDos.writeByte(data[i]);
                        }
                    }
                } catch (IOException e) {
                    XSLog.e("ReadingAloudDetailAct21", "BGM onDataPlayed IOException" + e.toString());
                    {
                        if (musicWriteErrorCount < 3L) {
                            XSBugly.reportException(ReadingAloudDetailAct21.this, 50011, "输出背景音乐到本地文件出错", e.getMessage());
                        }
                        musicWriteErrorCount++;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataCompleted() {
                if (mAudioTracker == null) return;
                if (mAudioTracker.getPlayState() != 3) {
                    mAudioTracker.stop();
                    mAudioTracker.start(mDecodeFileUrl);
                }
            }
        });
    }

    private void initAudioRecorder() {
        XSLog.i("ReadingAloudDetailAct21", "initAudioRecorder");
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.setmVolumeCallBack(new AudioRecorder.VolumeCallBack() {
            @Override
            public void callBack(final int db, final long timeNow) {//这里是获取录音音量的地方

                // The volume callback updates views, so the work is posted to the UI thread.
                ReadingAloudDetailAct21.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWavaView != null) {
                            mWavaView.putValue(db);
                            recordWavwData.add(db);
                            // The reference wave only advances while it is visible, and only while
                            // modelIndex stays below the last index of mDbData.
                            if (mFanduWaveLyout.getVisibility() == View.VISIBLE
                                    && modelIndex < mDbData.size() - 1) {
                                // The recorder can be released by deinitAudioRecorder before this
                                // posted runnable runs, so it is checked again here.
                                if (mAudioRecorder == null) return;
                                // Elapsed time since the recorder's startTime, in whatever unit
                                // timeNow uses; it picks the matching slot of the reference wave.
                                slotTime = timeNow - mAudioRecorder.startTime;
                                mWaveViewModel.putValue(WaveDBUtils.
                                        getTimeSlotWaveDataSkip(mFanduWaveInfo, (int) slotTime, modelIndex));
                            }
                        }
                    }
                });
            }
        });
    }

    public String generateTime(int time) {
        int totalSeconds = time;

        // Takes seconds. 3725 gives "01:02:05"; 125 gives "02:05" because the hour part is left
        // out when it is zero.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    private String formatTime(int time) {
        // Takes milliseconds. 125000 gives "02:05". Minutes are not wrapped at 60, so 3725000
        // gives "62:05".
        return String.format("%02d:%02d", time / 1000 / 60, (time / 1000) % 60);
    }

    /**
     * Null or empty text gives an empty list. Each line split on "\n" becomes one entry, and each
     * UTF-16 unit of the line becomes its own word, so a surrogate pair turns into two words.
     */
    private List<LyricRawBean> parse_line(String lyric) {
        List<LyricRawBean> lyric_list = new ArrayList<>();
        if (!TextUtils.isEmpty(lyric)) {
            String[] strings = lyric.split("\n");
            for (int i = 0; i < strings.length; i++) {
                LyricRawBean rawBean = new LyricRawBean();
                String linelrc = strings[i];
                rawBean.setLinelrc(linelrc);
                String s = strings[i];
                List<LyricWordBean> words = new ArrayList<>();
                for (int j = 0; j < s.length(); j++) {
                    LyricWordBean wordBean = new LyricWordBean();
                    String str = "" + s.substring(j, j + 1);
                    wordBean.setWord(str);
                    words.add(wordBean);
                }
                rawBean.setWords(words);
                lyric_list.add(rawBean);
            }
        }
        return lyric_list;
    }

    private void getWaveDb(final String url) {
        XSLog.i("ReadingAloudDetailAct21", "getWaveDb ");
        // With no URL there is no reference wave. showModelWave() then hides the wave area if
        // mDbData is still empty.
        if (StringUtils.isNullOrEmpty(url)) {
            showModelWave();
            isHaveFanduWave = false;
            return;
        }
        XSLog.i("ReadingAloudDetailAct21", "getWaveDb 范读 url=" + url);
        EasyHttp.get(url)
                .execute(new ProgressDialogCallBack<String>(null, true, true) {
                    @Override
                    public void onSuccess(String response) {
                        XSLog.i("ReadingAloudDetailAct21", "getWaveDb onSuccess");
                        try {
                            Gson gson = new Gson();
                            WaveDbInfo waveDbInfo = gson.fromJson(response, WaveDbInfo.class);
                            if (waveDbInfo != null) {
                                mFanduWaveInfo = waveDbInfo;
                                List<Integer> datas = WaveDBUtils.getModelReadingWave(waveDbInfo);
                                // mDbData is appended to and never cleared here, so a second
                                // successful load adds to the earlier data.
                                mDbData.addAll(datas);
                                isHaveFanduWave = true;
                                if (!isFd) {
                                    mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                                    // Reference scrolling starts at half the view's line count;
                                    // for example, 40 lines gives modelIndex 20.
                                    modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                                } else {
                                    showModelWave();
                                }

                            } else {
                                // A null parse result hides the reference wave and its label. A
                                // parse exception is only logged and leaves the layout as it was.
                                mFanduWaveLyout.setVisibility(View.GONE);
                                mWaveTextView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            XSLog.e("ReadingAloudDetailAct21", "getWaveDb error.e=" + e.toString());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XSLog.e("ReadingAloudDetailAct21", "getWaveDb onError.e=" + e.toString());
                        if (StringUtils.isNullOrEmpty(url)) {
                            showModelWave();
                            isHaveFanduWave = false;
                        }
                    }
                });
    }

    private void showModelWave() {
        XSLog.i("ReadingAloudDetailAct21", "showModelWave");
        // Empty reference data hides the whole wave area. Otherwise the area is shown, but the
        // reference wave and its label are hidden.
        if (mDbData == null || mDbData.size() == 0) {
            mAllWaveLayout.setVisibility(View.GONE);
        } else {
            mAllWaveLayout.setVisibility(View.VISIBLE);
            mFanduWaveLyout.setVisibility(View.GONE);
            mWaveTextView.setVisibility(View.GONE);
        }
    }

    private void showModelWave(boolean isTrue) {
        XSLog.i("ReadingAloudDetailAct21", "showModelWave isShow=" + isTrue);
        mAllWaveLayout.setVisibility(View.VISIBLE);
        if (isTrue) {
            mFanduWaveLyout.setVisibility(View.VISIBLE);
            mWaveTextView.setVisibility(View.VISIBLE);
        } else {
            mFanduWaveLyout.setVisibility(View.GONE);
            mWaveTextView.setVisibility(View.GONE);
        }
    }

    private String dealChar(String s) {
        return SpeechEvaluatorUtil.unicode2String2(SpeechEvaluatorUtil.getUnicode(s));
    }

    /**
     * An empty pins list gives every character a blank pinyin. Otherwise pins is read by character
     * index, so it must hold at least s.length() entries.
     */
    private List<Pair<String, String>> initPinyinData(String s, List<String> pins) {
        List<Pair<String, String>> lists = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (pins.size() == 0) {
                    lists.add(Pair.create("" + s.charAt(i), " "));
                } else {
                    lists.add(Pair.create(dealChar("" + s.charAt(i)), "" + pins.get(i)));
                }
            }
        }

        return lists;
    }

    private void refreshZoomImg() {
        img_zoom.setVisibility(View.VISIBLE);
        // Measured heights are 0 before the first layout pass, so this is only meaningful after
        // layout.
        int h1 = readiing_aloud_detail_botton_ll.getMeasuredHeight();
        // The bottom margin is the bottom bar height, plus layout_temp when a reference URL other
        // than the fixed resource address is set. For example, 120 + 200 gives 320 px. Otherwise
        // the wave and reference layouts are hidden.
        if (!StringUtils.isNullOrEmpty(fanDuUrl)
                &&!fanDuUrl.equals("http://resource.example"))
        {
            h1 =readiing_aloud_detail_botton_ll.getMeasuredHeight()+layout_temp.getMeasuredHeight();
        }else{
            mAllWaveLayout.setVisibility(View.GONE);
            fandu_layout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layutParams.setMargins(0, 0, 0, h1);
        img_zoom.setLayoutParams(layutParams);
        img_zoom.enable();
        img_zoom.setAllowRotate(false);
    }

    /**
     * Same pairing rule as initPinyinData: lists must be empty or hold at least one entry per
     * character of lyrics.
     */
    private List<Pair<String, String>> string2List(String lyrics, List<String> lists) {
        List<Pair<String, String>> lists2 = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(lyrics)) {
            for (int i = 0; i < lyrics.length(); i++) {
                if (lists.size() == 0) {
                    lists2.add(Pair.create("" + lyrics.charAt(i), " "));
                } else {
                    lists2.add(Pair.create(dealChar("" + lyrics.charAt(i)), "" + lists.get(i)));
                }
            }
        }
        return lists2;
    }

    public void checkPermission() {
        // Counts denied permissions. If any is denied, the request dialog is shown; the file
        // directories are set up only when every permission is granted.
        int hasReadExternalStoragePermission = 0;
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED)
                hasReadExternalStoragePermission++;
        }
        if (hasReadExternalStoragePermission != 0) {
            showDialogTipUserRequestPermission();
        } else {
            FileUtil.initFileDir();
        }
    }

    private int getTextSise(int mazeLenth) {
        return mazeLenth;
    }

    private void sendFd() {

    }


}
