/*
 * Shows background-music categories as tabs over a ViewPager, lists each category's tracks page by
 * page, previews a track through MediaManager, and returns the chosen track by posting the draft
 * as a sticky EventBus event before closing. iniView requests the categories with getType. Its
 * callback, initPager, builds one page per category plus a local "my music" page with id -99, and
 * selecting a page calls onPages. onPages rebinds the shared recyclerView, SRL, emptyTT and
 * courseAdatper fields to that page and loads page 1 through getData. All tabs share the single
 * courseDatas list, the page counter and curType, and every list callback drops its result when
 * curType has changed since the request was sent. The draft arrives as a sticky
 * DraftBean.TaskDetail event, and picking a row before it arrives only shows a toast. The screen
 * also overrides audio routing and maps a seek bar to the music stream volume, then restores the
 * saved routing in onDestroy.
 */
package com.zennolia.app.school.modules.record;

import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.modules.record.entity.BGMInfo;
import com.zennolia.app.school.modules.record.entity.ReadMusicListBean;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择背景音乐
 *
 */
@ContentView(R.layout.act_readmusic_list)
public class ReadMusicListAct extends NewBaseActivity {

    @ViewInject(R.id.title)
    private TextView tvTitle;

    /**
     * Title-bar button that iniView shows and wires to myBgm, which opens the user's own music web
     * page.
     */
    @ViewInject(R.id.right)
    private Button right;

    /**
     * 分类标签
     */
    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    /**
     * Holds one inflated recycler_srl page per category, built in initPager in the same order as
     * tabs and tabsID.
     */
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    /**
     * Points at the RecyclerView of the currently selected page; onPages reassigns it, and SRL and
     * emptyTT with it, on every tab switch.
     */
    private RecyclerView recyclerView;
    /**
     * A new adapter over courseDatas is created by every onPages call, so the load callbacks only
     * ever notify the adapter of the selected page.
     */
    private BaseRecyclerAdapter<ReadMusicListBean.DataBean> courseAdatper;
    /**
     * One list shared by every tab; a page-1 response for any tab clears it, so switching tabs
     * replaces its contents rather than keeping a list per tab.
     */
    public List<ReadMusicListBean.DataBean> courseDatas;
    /**
     * Created lazily once by getItemDecorationMenu, so the same instance can be removed and
     * re-added.
     */
    private RecyclerView.ItemDecoration itemDecorationMenu;
    private ZSAPI zsapi;
    /**
     * 1-based page number for the current tab; reset to 1 by onPages and by refresh, incremented
     * by load-more, and read by the callbacks to decide whether to clear the list.
     */
    private int page = 1;
    /**
     * Index of the selected tab into tabs and tabsID; set only from onPageSelected, and compared
     * by request callbacks to drop stale responses.
     */
    private int curType = 0;
    /**
     * tabs holds the tab titles and tabsID the matching scene ids as strings, in parallel;
     * initPager fills both, with "-99" marking the appended my-music tab.
     */
    private String tabs[] = {};
    private String tabsID[] = {};
    List<View> mViewList = null;
    /**
     * Used only by getType, so only the category request shows the loading dialog; list requests
     * pass false.
     */
    private boolean showDialog = true;
    /**
     * Decides whether a track with vip_authority 1 can be picked; read from preferences in iniView
     * and read again in every onResume.
     */
    private boolean isVIP = false;
    SmartRefreshLayout SRL;
    LinearLayout emptyTT;
    private String member_center_url = "";
    /**
     * music_id of the track being previewed, or empty when nothing is previewed; rows compare
     * against it to draw their play button as selected.
     */
    private String curPlayMusic = "";

    /**
     * mTaskDetail is replaced by every TaskDetail event, while mDraftBean wraps only the first one
     * received and is the object posted back when a row is picked.
     */
    private DraftBean.TaskDetail mTaskDetail;
    private DraftBean.DataBean mDraftBean;


    @ViewInject(R.id.seekbar)
    private SeekBar mSeekBar;

    private AudioManager mAudioManager;
    private int maxSysVolume; // 最大系统的音量
    private int currentSysVolume; // 当前系统的音量
    /**
     * Audio mode, voice-call volume and speakerphone state captured by initSeekBar before it
     * changes them, so onDestroy can restore them.
     */
    private int previousAudioMode;
    private int previousCallVolume;
    private boolean previousSpeakerphoneOn;

    /**
     * Stops playback, restores the saved audio state, clears the sticky TaskDetail so a later
     * subscriber does not receive this draft again, and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        if (mTaskDetail != null) {
            mTaskDetail = null;
        }
        MediaManager.release();
        // mAudioManager is assigned only in initSeekBar, so this guards a destroy that happens
        // before that ran.
        if (mAudioManager != null) {
            mAudioManager.setMode(previousAudioMode);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousCallVolume, 0);
            mAudioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
        }
        // removeStickyEvent is given the stored event object, so it is fetched again from
        // getStickyEvent.
        if (EventBus.getDefault().getStickyEvent(DraftBean.TaskDetail.class) != null) {
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(DraftBean.TaskDetail.class));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registers for events, reads the VIP flag, starts the category request and sets up the title
     * bar and volume bar; the tab pages themselves are built only when getType's response arrives.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isVIP = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);
        zsapi = new ZSAPI(ReadMusicListAct.this);

        tvTitle.setText("选择配乐");
        // Must exist before getType's callback reaches onPages, which builds the adapter over this
        // list.
        courseDatas = new ArrayList<>();
        getType();

        right.setVisibility(View.VISIBLE);
        right.setText("上传配乐");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              myBgm();
            }
        });



        initSeekBar();

    }

    /**
     * 初始化进度条管理
     */
    private void initSeekBar(){
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The current mode, voice-call volume and speakerphone flag are saved first, then
        // speakerphone is turned off, voice-call volume set to 0 and the mode forced to
        // MODE_NORMAL; onDestroy writes the saved values back.
        previousAudioMode = mAudioManager.getMode();
        previousCallVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        previousSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0,0);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);

        //获取最大的系统音量
        maxSysVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取当前系统的音量
        currentSysVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 给seekBar设置最大最小值
        mSeekBar.setMax(maxSysVolume);
        // 设置默认的进度值
        mSeekBar.setProgress(currentSysVolume);
        SchoolUtils.log(maxSysVolume+"------"+currentSysVolume);


        // Progress maps one to one onto STREAM_MUSIC volume, because the bar's max is that
        // stream's max; every change, including setProgress calls from onKeyDown, writes the
        // volume with FLAG_PLAY_SOUND since fromUser is not checked.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,AudioManager.FLAG_PLAY_SOUND);
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    /**
     * 返回键监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs animFinish and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }else if(keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN){
            // Volume keys move the bar one step from the live STREAM_MUSIC level, clamped to
            // 0..maxSysVolume, and the bar listener then sets the stream; for example, level 5 of
            // 15 with volume-down gives progress 4, so the stream is set to 4.
            if(mSeekBar!= null){
                currentSysVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if(currentSysVolume>0){
                    currentSysVolume--;
                    mSeekBar.setProgress(currentSysVolume);
                }
                SchoolUtils.log("currentSysVolume=" + currentSysVolume);
            }
        }else if(keyCode ==KeyEvent.KEYCODE_VOLUME_UP){
            if(mSeekBar!= null){
                currentSysVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if(currentSysVolume < maxSysVolume){
                    currentSysVolume++;
                    mSeekBar.setProgress(currentSysVolume);
                }
                SchoolUtils.log("currentSysVolume=" + currentSysVolume);
            }
        }
        // Volume keys and all other keys return false, so none of them is consumed here.
        return false;
    }

    /**
     * Builds one page per category from the server list plus an appended my-music entry, fills
     * tabs and tabsID in the same order, binds the tab strip to the pager and loads the first tab;
     * for example, two server categories give three tabs with tabsID {id0, id1, "-99"}.
     */
    private void initPager(BGMInfo courseTypeBean) {
        try {
            mViewList = new ArrayList<View>();
            LayoutInflater layoutInflater = getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(ReadMusicListAct.this);
            List<BGMInfo.BGMData> lists = courseTypeBean.getData();

            BGMInfo.BGMData bgmData = new BGMInfo.BGMData();
            bgmData.setScene_name("我的配乐");
            bgmData.setScene_id(-99);
            // Added to the server's list itself, so the my-music tab is always last.
            lists.add(bgmData);

            if (lists.size() > 0) {
                tabs = new String[lists.size()];
                tabsID = new String[lists.size()];
                for (int i = 0; i < lists.size(); i++) {
                    tabs[i] = lists.get(i).getScene_name();
                    tabsID[i] = lists.get(i).getScene_id() + "";
                    // Each page gets its own recycler_srl layout; onPages looks up recyclerView,
                    // recycler_srl_empty and SRL inside it by id.
                    View view = inflater.inflate(R.layout.recycler_srl, null);
                    mViewList.add(view);
                }
            }
            //实例化适配器
            ViewPagerAdatper adatper = new ViewPagerAdatper(mViewList);
            mViewPager.setAdapter(adatper);

            //设置viewpager切换事件
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    curType = position;
                    onPages(curType);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //关联viewpager和tab
            tabmainIndicator.setViewPager(mViewPager, tabs);
            // setCurrentItem(0) on a pager already at 0 does not report a selection, so the first
            // tab is loaded with a direct onPages(0).
            mViewPager.setCurrentItem(0);
            onPages(0);

        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }


    /**
     * Sticky and on the main thread, so a TaskDetail posted before this activity registered is
     * still delivered right after register in iniView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(DraftBean.TaskDetail taskDetail) {
        this.mTaskDetail=taskDetail;


        SchoolUtils.Log("文稿信息："+new Gson().toJson(mTaskDetail));

        // Only the first event creates mDraftBean; later events change mTaskDetail but not the
        // detail inside mDraftBean.
        if(mDraftBean==null){
            mDraftBean=new DraftBean.DataBean();
            mDraftBean.setTaskDetail(mTaskDetail);
        }
    }

    /**
     * Pauses the preview while the screen is hidden; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a change to the stored flag made while another screen was
        // in front counts for the next pick.
        isVIP = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);
        MediaManager.resume();
    }

    /**
     * Rebinds the shared list fields to page pos, installs refresh and load-more handlers,
     * attaches a new adapter over courseDatas and loads page 1 for that tab.
     */
    private void onPages(int pos) {
        recyclerView = null;
        page = 1;
        recyclerView = (RecyclerView) mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = (LinearLayout) mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = (SmartRefreshLayout) mViewList.get(pos).findViewById(R.id.SRL);
        // Load-more asks for page+1 and refresh for page 1; both go through getData, which uses
        // the current curType.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getData();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                refreshlayout.finishRefresh();
            }
        });

        //绑定布局管理器
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(ReadMusicListAct.this));
        // 设置分割线
        recyclerView.removeItemDecoration(getItemDecorationMenu());
        recyclerView.addItemDecoration(getItemDecorationMenu());

        recyclerView.setHasFixedSize(true);
        // 用来关闭嵌套过度滚动
        recyclerView.setNestedScrollingEnabled(false);

        // A row with music_id "-1" is the synthetic "no music" entry and hides its VIP badge, play
        // button and duration; other rows show the badge when vip_authority is 1.
        courseAdatper = new BaseRecyclerAdapter<ReadMusicListBean.DataBean>(ReadMusicListAct.this, courseDatas, R.layout.bg_music_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ReadMusicListBean.DataBean item, int position) {
                holder.setText(R.id.tv_music_name, item.getMusic_name());
                if("-1".equals(item.getMusic_id())){
                    holder.setVisible(R.id.img_vip, View.INVISIBLE);
                    holder.setVisible(R.id.iv_bgmusic_play, View.INVISIBLE);
                    holder.setText(R.id.tv_music_time, "");
                }else{
                    if (item.getVip_authority() == 1) {
                        holder.setVisible(R.id.img_vip, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.img_vip, View.INVISIBLE);
                    }

                    // The row whose music_id equals curPlayMusic draws its play button as
                    // selected, marking the track being previewed.
                    if(curPlayMusic.equals(item.getMusic_id())){
                        holder.setSelect(R.id.iv_bgmusic_play,true);
                    }else{
                        holder.setSelect(R.id.iv_bgmusic_play,false);
                    }

                    holder.setVisible(R.id.iv_bgmusic_play, View.VISIBLE);
                    holder.setText(R.id.tv_music_time, item.getDuration());
                    // Tapping the play button of the track already previewing stops and releases
                    // playback and clears curPlayMusic; tapping another row marks it at once,
                    // redraws, and loads its voice_url in threadExecute, starting it once the
                    // player is prepared.
                    holder.setOnClick(R.id.iv_bgmusic_play, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(curPlayMusic.equals(item.getMusic_id())){
                                MediaManager.pause();
                                MediaManager.release();
                                curPlayMusic = "";
                                notifyDataSetChanged();
                            }else{
                                curPlayMusic  = item.getMusic_id();
                                notifyDataSetChanged();

                                UiUtils.showToast(ReadMusicListAct.this, "配乐加载中……");


                                threadExecute(new CallBack() {
                                    @Override
                                    public void call() {
                                        MediaManager.playSound(item.getVoice_url(), new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                if (MediaManager.isPlaying()) {
                                                    // 如果正在播放，停止录放
                                                    MediaManager.pause();
                                                    MediaManager.release();
                                                }

                                                MediaManager.start();
                                            }
                                        }, new MediaPlayer.OnSeekCompleteListener() {
                                            @Override
                                            public void onSeekComplete(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }


                // Tapping a row writes the chosen track into the draft's TaskDetail, posts
                // mDraftBean as a sticky event and closes the screen.
                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("ReadMusicListAct", "onClick item");
                        // mDraftBean exists only after a sticky TaskDetail event has arrived.
                        if(mDraftBean ==null || mDraftBean.getTaskDetail()==null){
                            UiUtils.showToast(ReadMusicListAct.this,"数据异常，请刷新数据");
                            return;
                        }
                        //更新配乐信息
                        if("-1".equals(item.getMusic_id())){
                            // The "no music" row clears every music field, voice_url and
                            // example_url included, before the draft is posted.
                            mDraftBean.getTaskDetail().setMusic_id("");
                            mDraftBean.getTaskDetail().setMusic_name("");
                            mDraftBean.getTaskDetail().setCat_name("");
                            mDraftBean.getTaskDetail().setDefault_volume("");
                            mDraftBean.getTaskDetail().setAndroid_out_volume("");
                            mDraftBean.getTaskDetail().setVoice_url("");
                            mDraftBean.getTaskDetail().setExample_url("");
                            EventBus.getDefault().postSticky(mDraftBean);
                            animFinish();
                        }else{
                            // Passes when the track is free (0), or VIP-only (1) and the user is a
                            // VIP, since && binds tighter than ||; for example, vip_authority 1
                            // with isVIP false fails both parts and nothing is posted.
                            if (item.getVip_authority() == 1 && isVIP || item.getVip_authority() == 0) {
                                mDraftBean.getTaskDetail().setMusic_id(item.getMusic_id());
                                mDraftBean.getTaskDetail().setMusic_name(item.getMusic_name());
                                mDraftBean.getTaskDetail().setCat_name(item.getCat_name());
                                mDraftBean.getTaskDetail().setDefault_volume(item.getDefault_volume());
                                mDraftBean.getTaskDetail().setAndroid_out_volume(item.getAndroid_out_volume());
                                mDraftBean.getTaskDetail().setDurationString(item.getDuration());
                                // The draft stores voice_url as a path with the host prefix
                                // stripped; when the URL held the first prefix checked, the list
                                // item's own URL is also switched to the other host, so full_url
                                // and later previews of that row use it.
                                String str = "";
                                if (item.getVoice_url().contains("http://app2.music-school.example")) {
                                    str = item.getVoice_url().replace("http://app2.music-school.example", "");
                                    item.setVoice_url(item.getVoice_url().replace("http://app2.music-school.example", "http://resource.music-school.example"));
                                } else {
                                    str = item.getVoice_url().replace("http://resource.music-school.example", "");
                                }
                                mDraftBean.getTaskDetail().setVoice_url(str);
                                mDraftBean.getTaskDetail().setFull_url(item.getVoice_url());
                                Log.e("背景音乐地址",str);
                                mDraftBean.getTaskDetail().setExample_url("");
                                EventBus.getDefault().postSticky(mDraftBean);
                                animFinish();
                            }
                            SchoolUtils.Log("isVip=" + isVIP);
                            SchoolUtils.Log("item.getVip_authority()=" + item.getVip_authority());

                            // Checked apart from the branch above: a non-VIP tapping a VIP-only
                            // track gets a confirm dialog, and confirming opens the member-center
                            // page with this class's simple name appended as source.
                            if (!isVIP && item.getVip_authority() == 1) {
                                SchoolUtils.confirmDialog(ReadMusicListAct.this, "该功能为会员专享，快快开通会员吧。", "温馨提示", "立即开通", "", new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean result) {
                                        if (result) {
                                            member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + ReadMusicListAct.this.getClass().getSimpleName();
                                            TextPreviewActivity.actionToH5Activity(ReadMusicListAct.this, "会员中心", member_center_url, TextPreviewActivity.class);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(courseAdatper);

        getData();
    }

    /**
     * Requests the category list with the loading dialog; the response builds the pages in
     * initPager.
     */
    private void getType() {
        zsapi.getData("task/record/getscenecat", null, showDialog, BGMInfo.class,
                new CallBackApi() {
                    @Override
                    public void call(Object object) {
                        BGMInfo obj = (BGMInfo) object;
                        initPager(obj);
                    }
                });
    }

    /**
     * Loads the user's own music for the -99 tab, 20 per page, with no "no music" row; requestType
     * saves curType at send time so a response arriving after a tab switch is dropped instead of
     * mixing into the shared list.
     */
    private void getMyData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", String.valueOf(page));
        httpParams.put("page_size", "20");
        final int requestType = curType;
        zsapi.getData("fa/Xsmanuscript/get_miuse_list",
                httpParams, false, ReadMusicListBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object object) {
                        if (requestType != curType) {
                            return;
                        }
                        ReadMusicListBean obj = (ReadMusicListBean) object;
                        List<ReadMusicListBean.DataBean> lists = obj.getData();

                        // An empty page 1 shows the empty view and clears the list; an empty later
                        // page leaves the list as it is, and a non-empty page hides the empty
                        // view.
                        if (lists == null || lists.size() == 0) {
                            if (page == 1) {
                                emptyTT.setVisibility(View.VISIBLE);
                                courseDatas.clear();
                            }
                        } else {
                            if (page == 1) {
                                courseDatas.clear();
                            }
                            emptyTT.setVisibility(View.GONE);
                        }
                        if (lists != null) {
                            courseDatas.addAll(lists);
                        }
                        courseAdatper.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The -99 tab goes to getMyData; any other tab sends its scene id with a fixed muse_bn, the
     * current page and page_size 20.
     */
    private void getData() {
        try {
            if("-99".equals(tabsID[curType])){
                getMyData();
            } else{
                HttpParams httpParams = new HttpParams();
                httpParams.put("scene_id", tabsID[curType]);
                httpParams.put("muse_bn", "xslmx");
                final int requestType = curType;
                httpParams.put("page", String.valueOf(page));
                httpParams.put("page_size", "20");
                zsapi.getData("task/record/scenelist",
                        httpParams, false, ReadMusicListBean.class,
                        new CallBackApi() {
                            @Override
                            public void call(Object object) {
                                if (requestType != curType) {
                                    return;
                                }
                                ReadMusicListBean obj = (ReadMusicListBean) object;
                                List<ReadMusicListBean.DataBean> lists = obj.getData();
                                // A non-empty page 1 starts the list with a synthetic "no music"
                                // row (music_id "-1") ahead of the server items, while an empty
                                // page 1 gets no such row; for example, 20 tracks on page 1 give
                                // 21 rows, and 20 more on page 2 give 41.
                                if(lists ==null||lists.size()==0){
                                    if(page==1){
                                        emptyTT.setVisibility(View.VISIBLE);
                                        courseDatas.clear();
                                    }
                                }else{
                                    if (page == 1) {
                                        courseDatas.clear();

                                        ReadMusicListBean.DataBean dataBean = new ReadMusicListBean.DataBean();
                                        dataBean.setMusic_name("无配乐");
                                        dataBean.setMusic_id("-1");
                                        courseDatas.add(dataBean);
                                    }
                                    emptyTT.setVisibility(View.GONE);
                                }
                                if (lists != null) {
                                    courseDatas.addAll(lists);
                                }
                                courseAdatper.notifyDataSetChanged();
                            }
                        });
            }
        } catch(Exception ex){}
    }

    /**
     * Creates the 8dp bottom-spacing decoration on first use and returns the same instance
     * afterwards, which removeItemDecoration in onPages needs to find it.
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(ReadMusicListAct.this, 8);
                }
            };
        }
        return itemDecorationMenu;
    }

    /**
     * Builds the web address of the user's music page, with member id and token as query
     * parameters.
     */
    private String getBgmListUrl() {
        return "https://app2.music-school.example//apph5/#/MyMusic?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
    }

    /**
     * Opens that page in TextPreviewActivity; bound to the title-bar button.
     */
    private void myBgm() {
        TextPreviewActivity.actionToH5Activity(ReadMusicListAct.this, "我的配乐", getBgmListUrl(), TextPreviewActivity.class);
    }
}
