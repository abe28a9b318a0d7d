package com.zennolia.app.school.modules.record;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.LrcBean;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.lrcview.LyricAdapter;
import com.zennolia.app.school.modules.record.lrcview.LyricRawBean;
import com.zennolia.app.school.modules.record.lrcview.LyricView;
import com.zennolia.app.school.modules.record.view.ProgressView;
import com.zennolia.app.school.modules.record.view.SpellTextView;
import com.zennolia.app.school.modules.record.view.ZoomImageView;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack,IRequestCallback {

    @ViewInject(R.id.works_play_seekbar)
    private ProgressView mProgress;
    @ViewInject(R.id.tv_works_play_duration)
    private TextView tvDuration;

    @ViewInject(R.id.read_wave_tv)
    private TextView mWaveTextView;
    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;

    @ViewInject(R.id.txt_music_name)
    private TextView txt_music_name;
    @ViewInject(R.id.txt_music_times)
    private TextView txt_music_times;
    @ViewInject(R.id.txt_use_num)
    private TextView txt_use_num;

    @ViewInject(R.id.txt_music_close)
    private ImageView txt_music_close;
    @ViewInject(R.id.txt_music_select)
    private TextView txt_music_select;

    @ViewInject(R.id.img_zoom)
    ZoomImageView img_zoom;

    @ViewInject(R.id.reading_aloud_detail_lrc2)
    LyricView lyricView2;

    @ViewInject(R.id.tv_spell)
    SpellTextView tv_spell;

    @ViewInject(R.id.ll_pinyin)
    private ScrollView sc_pinyin;

    @ViewInject(R.id.fandu_layout)
    LinearLayout fd_layout;

    @ViewInject(R.id.tv_draft_add)
    TextView tv_draft_add;
    @ViewInject(R.id.tv_draft_update)
    TextView tv_draft_update;

    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;

    LyricAdapter lyricAdapter;
    @ViewInject(R.id.layout_read_music)
    private LinearLayout layout_read_music;


    private RecordEntity mRecordEntity;
    private BGMEntity mBGMEntity;
    private String text;
    private DraftBean.TaskDetail taskDetail;
    List<LyricRawBean> lrc;
    private String mDecodeFileUrl;//参数介绍：音频文件的存放路径

    private String[] charArray;
    private List<String> pinyinArray;
     private File file;

    private boolean isPinyin;

    private boolean isShowPinyin;//是否显示拼音

    private int[] fontSizeList;
    private int taskFontSize;

    int maxDuration;

    private String fanDuUrl;//范读链接
    private String url;

    private DraftBean.DataBean mdDraftBean;
    private String taskId;

    private boolean freeRead;
    private boolean autoPlayExample;

    private AudioManager mAudioManager;
    private AudioTracker mAudioTracker;

    public int playTime;

    private Handler handlerReading;

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void eventBus(DraftBean.DataBean draftBean) {
        XSLog.i("ReadingAloudDetailAct21","eventBus.draftbean received");
        mdDraftBean = draftBean;
        if(draftBean!=null) {
            // Posting defers initTaskDetail to a later main-loop turn instead of running it inside
            // the EventBus delivery. mdDraftBean is read when the runnable runs, so a newer sticky
            // bean that arrives first is the one used.
            Handler mhandler = new Handler(Looper.myLooper());
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    initTaskDetail(mdDraftBean);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pb) {
        // A PubBean with from "over" ends playback, and one with "finish" closes the screen. Any
        // other value is ignored.
        if("over".equals(pb.from)) {
            playOver();
        }else if("finish".equals(pb.from)){
            finish();
        }
    }

    private int activityId;
    private String activityName;
    private void initTaskDetail(DraftBean.DataBean draftBean) {
        XSLog.i("ReadingAloudDetailAct21", "initTaskDetail");
        taskDetail = draftBean.getTaskDetail();

        if(taskDetail.getActivity_id()!=0){
            activityId = taskDetail.getActivity_id();
        }

        if (!StringUtils.isNullOrEmpty(taskDetail.getActivity_name())) {
            activityName = taskDetail.getActivity_name();
        }
        // A non-numeric volume string makes Integer.valueOf throw. The exception is only logged
        // here, and the tracker volume stays as it was.
        try {
            if (CDApplication.getIntance().isHaveHeadset()) {
                // With a headset the volume is on a 0–100 scale, so "80" gives 0.8f.
                mAudioTracker.setVolume(Integer.valueOf(taskDetail.getDefault_volume())/100f);
                XSLog.i("ReadingAloudDetailAct21", "have headset,music volume = "+taskDetail.getDefault_volume());
            } else {
                // Without a headset the scale is 0–50, so "40" gives 0.8f.
                mAudioTracker.setVolume(Integer.valueOf(taskDetail.getAndroid_out_volume())/50f);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, AudioManager.FLAG_PLAY_SOUND);
                XSLog.i("ReadingAloudDetailAct21", "no headset,music volume = "+taskDetail.getAndroid_out_volume());
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "initTaskDetail error.e=" + e.toString());
        }


        if (taskDetail != null) {
            if (freeRead) {
                if (!taskDetail.isFreeReadIsUpdate()) {
                    tv_draft_add.setVisibility(View.VISIBLE);
                    tv_draft_update.setVisibility(View.GONE);
                } else {
                    tv_draft_add.setVisibility(View.GONE);
                    tv_draft_update.setVisibility(View.VISIBLE);
                }
            }

            // The duration is in seconds and the views take milliseconds, so "60" becomes 60000.
            // When getDuration() is null, maxDuration keeps the value from any earlier call.
            if (taskDetail.getDuration() != null) {
                maxDuration = Integer.valueOf(taskDetail.getDuration());
            }
            if (maxDuration > 0) {
                tvDuration.setText(formatTime(1000 * maxDuration));
                mProgress.setTotalTime(1000 * maxDuration);

            } else {
                // Zero or a negative duration falls back to 15 minutes: 900 s, or 900000 ms.
                tvDuration.setText(formatTime(15 * 60 * 1000));
                maxDuration = 15 * 60;
                mProgress.setTotalTime(maxDuration * 1000);
            }

            // The shared list is cleared before this task's single entry is added further down, so
            // only the current example URL remains in it.
            ListenFragment.musicUtil.list.clear();

            String turl = taskDetail.getExample_url()==null?"":taskDetail.getExample_url();

            if (StringUtils.isNullOrEmpty(turl)) {
                mFanduWaveLyout.setVisibility(View.GONE);
                mWaveTextView.setVisibility(View.GONE);
            } else {
                mWaveTextView.setVisibility(View.VISIBLE);
            }
            // Any URL containing "http" (https too) is kept as is. A relative path gets the media
            // host prefixed. An empty path leaves url as the bare host.
            if(turl.contains("http")) {
                url = taskDetail.getExample_url();
            }
            else {
                url = "http://media.example" + turl;
            }

            // A fanDuUrl that is already set takes precedence over the example URL. Otherwise it
            // copies url, so afterwards both fields always hold the same value.
            if(!StringUtils.isNullOrEmpty(fanDuUrl)) {
                if (!fanDuUrl.contains("http"))
                    fanDuUrl = "http://media.example" + fanDuUrl;
                url = fanDuUrl;
            }else{
                fanDuUrl = url;
            }

            // A bare host prefix means no example path was given, so the example row is hidden.
            if(StringUtils.isNullOrEmpty(fanDuUrl) || fanDuUrl.equals("http://media.example")){
                fd_layout.setVisibility(View.GONE);
            }else{
                fd_layout.setVisibility(View.VISIBLE);
            }

            refreshZoomImg();

            LrcBean mLrcBean = null;
            // Lyric JSON that cannot be parsed or written is ignored silently. When file is still
            // null afterwards, the plain lyric text is parsed instead.
            try {
                mLrcBean = new Gson().fromJson(taskDetail.getLrc(),LrcBean.class);
                writeLrc(mLrcBean);
            } catch (Exception e) {
            }


            if(file!=null)
            {
                lrc = lyricView2.getLrc(file.getPath());
            }else {
                lrc = parse_line(taskDetail.getLyric_text());
            }


            if(freeRead){
                String des = taskDetail.getLyric_text();

                if(!StringUtils.isNullOrEmpty(des)) {
                    lyricView2.setVisibility(View.GONE);
                    sc_pinyin.setVisibility(View.VISIBLE);
                    tv_spell.setVisibility(View.VISIBLE);

                    List<String> pinyinList = new ArrayList<String>();
                    // Each UTF-16 char becomes its own cell. The three-space entries give every
                    // character an empty spelling slot, so both arrays stay the same length.
                    charArray = new String[des.toCharArray().length];


                    for (int i = 0; i < des.toCharArray().length; i++) {
                        charArray[i] = des.toCharArray()[i] + "";
                        pinyinList.add("   ");
                    }

                    // falls back to index 1 when the task font size is not in the list
                    int size = 1;
                    for (int i = 0; i < fontSizeList.length; i++) {
                        if (fontSizeList[i] == taskFontSize) {
                            size = i;
                            break;
                        }
                    }

                    // The spelling row is drawn two sizes smaller than the characters.
                    tv_spell.setFontSize(fontSizeList[size]-2, fontSizeList[size]);
                    tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinList), charArray);
                }
            }else{

                if(lrc!=null && lrc.size()>0) {

                    // The adapter is built 150 ms later and reads lrc at that time. The play-time
                    // listener returns the public playTime field on each call.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lyricAdapter = new LyricAdapter(lrc, ReadingAloudDetailAct21.this,taskFontSize);
                            lyricView2.setAdapter(lyricAdapter);
                            lyricView2.setTextSize(taskFontSize);
                            lyricView2.setPlayTimeListener(new LyricView.IPlayTimeListener() {
                                @Override
                                public int callTime() {
                                    return playTime;
                                }
                            });
                            lyricView2.notifyLyric();
                        }
                    },150);
                }
            }


            // This is the only entry added after the clear above.
            ListenFragment.musicUtil.list.add(new MusicBean(taskDetail.getTask_name(), url));

            mBGMEntity = new BGMEntity();
            mBGMEntity.setCatName(taskDetail.getCat_name());
            String temp = taskDetail.getCover_img();
            if(StringUtils.isNullOrEmpty(temp))
                temp = "";
            // Cover images on the app host are redirected to the media host. The rewritten URL is
            // also stored back into taskDetail.
            if(temp.contains("http://app.example"))
            {
                temp = temp.replace("http://app.example","http://media.example");
                taskDetail.setCover_img(temp);
            }
            mRecordEntity.setBannerList(temp);
            mBGMEntity.setCoverImg(temp);
            String voiceUrl = taskDetail.getVoice_url();
            if(!StringUtils.isNullOrEmpty(voiceUrl)) {
                if(voiceUrl.contains("http")) {
                    mBGMEntity.setVoiceUrl(voiceUrl);
                }
                else {
                    mBGMEntity.setVoiceUrl("http://media.example" + voiceUrl);
                }
            }

            mBGMEntity.setMusicId(taskDetail.getMusic_id());
            // The duration is passed on as milliseconds in a string, so 900 s becomes "900000".
            mBGMEntity.setDuration(maxDuration * 1000 + "");
            mBGMEntity.setDefault_volume(taskDetail.getDefault_volume());
            mRecordEntity.setDefault_volume(taskDetail.getDefault_volume());
            // This is computed after the BGM fields above are set, because the file name comes
            // from mBGMEntity.
            mDecodeFileUrl = CDApplication.BACKGROUND_AUDIO_PATH + "/" + "decode-" + mBGMEntity.generateFileName();

            // The background music is only handled when a voice URL was set above.
            if (!StringUtils.isNullOrEmpty(mBGMEntity.getVoiceUrl()))
                handleBGMusicIfNeed();
            mRecordEntity.setAudioName(taskDetail.getTask_name());
            mRecordEntity.setRelativeWorksId(taskDetail.getTask_id());

            mRecordEntity.setLrcText(taskDetail.getLyric_text());
            mRecordEntity.setLrcSource(taskDetail.getLyric_source());

            XSLog.i("ReadingAloudDetailAct21", "initTaskDetail done");
        }
    }

    private void getDrafDetail() {
        XSLog.i("ReadingAloudDetailAct21", "getDrafDetail taskId="+taskId);
        RetrofitManager.getInstance().getDraftDetail("1", taskId).subscribe(new Action1<DraftBean.DataBean>() {
            @Override
            public void call(final DraftBean.DataBean dataBean) {
                try {
                    XSLog.i("ReadingAloudDetailAct21", "getDrafDetail  success==" + new Gson().toJson(dataBean));
                    initTaskDetail(dataBean);
                    // This must follow initTaskDetail, because it reads the taskDetail field that
                    // initTaskDetail assigns.
                    getWaveDb(taskDetail.getExample_wave_url());

                    final DraftBean.TaskDetail.RecommendMusic recommendMusic = dataBean.getTaskDetail().getRecommend_music();

                    XSLog.i("ReadingAloudDetailAct21", "推荐配乐：" + new Gson().toJson(recommendMusic));
                    if (recommendMusic != null) {
                        // By default Gson leaves out null fields, so "{}" means every field of the
                        // recommendation is null. That case is treated like no recommendation.
                        if (!"{}".equals(new Gson().toJson(recommendMusic))) {
                            if (!StringUtils.isNullOrEmpty(recommendMusic.getMusic_id())) {

                                layout_read_music.setVisibility(View.VISIBLE);
                                txt_use_num.setText(recommendMusic.getWorks_num() + "");
                                txt_music_name.setText(recommendMusic.getMusic_name());
                                txt_music_times.setText(SchoolUtils.getTime((SchoolUtils.str2Int(recommendMusic.getDuration()))));

                                txt_music_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        layout_read_music.setVisibility(View.GONE);
                                    }
                                });

                                txt_music_select.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The music can only be switched directly before
                                        // recording, which means time at most 1 and the button not
                                        // showing the recording label. Otherwise the giveUpRecord
                                        // path is taken.
                                        if (time <= 1 && !"正在录音".equals(begin_tv.getText().toString())) {
                                            selectMusic(recommendMusic);
                                        } else {
                                            giveUpRecord(recommendMusic);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    try {

                        DraftBean.TaskDetail taskDetail1  = dataBean.getTaskDetail();
                        String draftImg = taskDetail1.getLyric_img();
                        SchoolUtils.Log("draftImg:"+draftImg);
                        // A lyric image hides both the text and the pinyin views, and the image is
                        // shown in their place.
                        if(!StringUtils.isNullOrEmpty(draftImg)){
                            readDraftIsImage = true;
                            lyricView2.setVisibility(View.GONE);
                            sc_pinyin.setVisibility(View.GONE);
                            refreshZoomImg();
                            ImageLoaderUtils.displayAd(ReadingAloudDetailAct21.this,img_zoom, draftImg);
                        }else{
                            readDraftIsImage = false;
                            // In pinyin mode, "1" is added to mParamsList before taskId, and that
                            // order is kept.
                            if(taskDetail1.getRead_mode()==1){//拼音模式
                                mParamsList.add("1");
                                isShowPinyin = true;
                                mParamsList.add(taskId);
                                lyricView2.setVisibility(View.GONE);
                                showPinyinView(dataBean);
                            }else{
                                isShowPinyin = false;
                                lyricView2.setVisibility(View.VISIBLE);
                                sc_pinyin.setVisibility(View.GONE);
                            }
                        }

                    }catch (Exception e){
                        XSLog.e("ReadingAloudDetailAct21","getDrafDetail e1="+e.toString());
                        XSBugly.reportException(ReadingAloudDetailAct21.this,50008,"获取文稿详成功，更新界面出错1",e.getMessage());
                        isShowPinyin = false;
                        lyricView2.setVisibility(View.VISIBLE);
                        sc_pinyin.setVisibility(View.GONE);
                    }finally {
                        initSetPinYin();
                        playExample();
                    }
                }catch (Exception e){
                    XSLog.e("ReadingAloudDetailAct21","getDrafDetail e2="+e.toString());
                    XSBugly.reportException(ReadingAloudDetailAct21.this,50008,"获取文稿详成功，更新界面出错2",e.getMessage());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                XSLog.e("ReadingAloudDetailAct21","getDrafDetail error.e="+throwable.toString());
                XSBugly.reportException(ReadingAloudDetailAct21.this,50008,"获取文稿详情出错",throwable.getMessage());
                showToast("获取文稿详情失败");
            }
        });
    }



    /**
     * Example playback starts only when autoPlayExample is set and fanDuUrl is more than the bare
     * host prefix. It is then triggered by message 1 after 200 ms.
     */
    private void playExample() {
        XSLog.i("ReadingAloudDetailAct21", "autoPlayExample");
        if(!autoPlayExample) {
            XSLog.i("ReadingAloudDetailAct21", "autoPlayExample = false,will not auto play example");
            return;
        }
        if(StringUtils.isNullOrEmpty(fanDuUrl))
            return;
        if(fanDuUrl.equals("http://media.example"))
            return;

        handlerReading.sendEmptyMessageDelayed(1,200);
    }


    private int time;



    private boolean readDraftIsImage = false;




    /**
     * Only the first paragraph of the first stag is shown. An empty stag or paragraph list throws,
     * and the error is logged and reported, which can leave the view half set.
     */
    private void showPinyinView(DraftBean.DataBean entity) {
        try {
            XSLog.i("ReadingAloudDetailAct21", "showPinyinView");
            List<DraftBean.TaskDetail.JsonTextBean.StagsBean> stags = entity.getTaskDetail().getJson_text().getStags();
            text = stags.get(0).getP().get(0).getText();
            pinyinArray = entity.getTaskDetail().getJson_text().getStags().get(0).getP().get(0).getPinyin_arr();

            tv_spell.setVisibility(View.VISIBLE);
            charArray = new String[text.length()];
            for (int i = 0; i < text.length(); i++) {
                charArray[i] = text.charAt(i) + "";
            }

            // When isPinyin is true, the real pinyin is replaced by one blank entry per pinyin
            // item.
            if (!isPinyin) {
                tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinArray), charArray);
            } else {
                List<String> pinyinList = new ArrayList<String>();
                for (String s : pinyinArray) {
                    pinyinList.add("   ");
                }
                tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinList), charArray);
            }
            tv_spell.setFontSize(getTextSise(taskFontSize-2), getTextSise(taskFontSize));
            tv_spell.setStringColor(getResources().getColor(R.color.main_gray_color), getResources().getColor(R.color.black000));
            XSLog.i("ReadingAloudDetailAct21","显示拼音完成");
        }catch (Exception e){
            XSLog.e("ReadingAloudDetailAct21","显示拼音出错.e="+e.toString());
            XSBugly.reportException(ReadingAloudDetailAct21.this,50014,"显示拼音出错",e.getMessage());
        }
    }


}
