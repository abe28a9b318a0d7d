/*
 * Screen for choosing background music for a draft. It first fetches the music categories, then
 * builds one pager page per category plus an appended "my music" tab. Each page fills a paged list
 * that can preview tracks through MediaManager. Choosing a track writes it into the draft's task
 * detail, reposts the draft as a sticky EventBus event and closes the screen. The draft arrives as
 * a sticky TaskDetail. Every page shares one data list, one adapter slot, the `page` counter and
 * `curType`, and these are rebound whenever the selected page changes.
 */
package com.zennolia.app.school.base;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * @ClassName: ImagesPreviewAct
 * @Description: 配乐
 */
@ContentView(R.layout.act_readmusic_list)
public class ImagesPreviewAct extends NewBaseActivity {

    @ViewInject(R.id.title)
    private TextView tvTitle;
    @ViewInject(R.id.right)
    private Button right;

    /**
     * One list backs every page's adapter; a first-page response clears it before refilling.
     */
    public List<ReadMusicListBean.DataBean> courseDatas;
    /**
     * Rebuilt by onPages each time a page is selected.
     */
    private BaseRecyclerAdapter<ReadMusicListBean.DataBean> courseAdatper;
    /**
     * Points at the recycler of the currently selected page and is reassigned by onPages.
     */
    private RecyclerView recyclerView;
    /**
     * Empty-state view of the selected page, shown only when a first-page load returns nothing.
     */
    LinearLayout emptyTT;
    /**
     * Refresh layout of the selected page; its listener is replaced on every page switch.
     */
    SmartRefreshLayout SRL;
    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    /**
     * Created in iniView and used for the category request and every list request.
     */
    private ZSAPI zsapi;
    //获取数据页数
    private int page = 1;
    /**
     * Index of the selected pager page; it also indexes tabsID, and requests capture it so late
     * responses from another tab are dropped.
     */
    private int curType = 0;// 当前列表  默认0
    /**
     * Tab titles and category ids are parallel arrays filled by initPager, one entry per pager
     * page.
     */
    private String[] tabs = new String[]{};
    private String[] tabsID = new String[]{};
    /**
     * Created lazily and reused, so removeItemDecoration in onPages finds the same instance it
     * added.
     */
    private RecyclerView.ItemDecoration itemDecorationMenu;

    /**
     * One inflated recycler_srl view per tab, in tab order.
     */
    List<View> mViewList = null;
    /**
     * Passed only to the category request; list requests pass false.
     */
    private boolean showDialog = true;

    /**
     * Read from preferences in iniView and again in onResume, then checked when a VIP track is
     * chosen.
     */
    private boolean isVIP = false;
    private String member_center_url = "";
    @ViewInject(R.id.layout_main)
    private LinearLayout layout_main;

    /**
     * Draft that wraps the received TaskDetail; a selection changes its task detail and reposts it
     * as a sticky event.
     */
    private DraftBean.DataBean mDraftBean;
    private DraftBean.TaskDetail mTaskDetail;
    /**
     * Music id of the track being previewed, or empty when none is; it drives the selected state
     * of the play icons.
     */
    private String curPlayMusic = "";

    @Override
    protected void onDestroy() {
        if (mTaskDetail != null) {
            mTaskDetail = null;
        }
        // Stops any preview still playing when the screen is destroyed.
        MediaManager.release();
        // Sticky events persist until removed, so this keeps the draft detail from being delivered
        // again to a later subscriber.
        if (EventBus.getDefault().getStickyEvent(DraftBean.TaskDetail.class) != null) {
            DraftBean.TaskDetail obj = EventBus.getDefault().getStickyEvent(DraftBean.TaskDetail.class);
            EventBus.getDefault().removeStickyEvent(obj);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // EventBus rejects registering the same subscriber twice. Registering delivers any pending
        // sticky TaskDetail to eventBus on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //判断是否vip
        isVIP = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);
        zsapi = new ZSAPI(this);
        tvTitle.setText("选择配乐");
        courseDatas = new ArrayList<>();
        // Starts the load chain: category request, then initPager, then onPages(0), then the first
        // list request.
        getType();

        right.setVisibility(View.VISIBLE);
        right.setText("上传配乐");
        // The title-bar button opens the web page returned by getBgmListUrl.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myBgm();
            }
        });
    }

    private void initPager(BGMInfo courseTypeBean) {
        try{
            mViewList = new ArrayList<>();
            LayoutInflater inflater = getLayoutInflater();
            inflater = LayoutInflater.from(ImagesPreviewAct.this);

            // The response's own list is extended in place. A null list throws here and the catch
            // block only logs it, so no pager is set up.
            List<BGMInfo.BGMData> data = courseTypeBean.getData();
            BGMInfo.BGMData myBgmData = new BGMInfo.BGMData();
            myBgmData.setScene_name("我的配乐");
            // -99 is the id getData checks for to route this tab to getMyData instead of the
            // category list request.
            myBgmData.setScene_id(-99);
            data.add(myBgmData);

            // The appended tab makes this size at least one.
            if (data.size() > 0) {
                tabs = new String[data.size()];
                tabsID = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    tabs[i] = data.get(i).getScene_name();
                    tabsID[i] = data.get(i).getScene_id() + "";
                    // Each page gets its own recycler and refresh layout; onPages looks them up by
                    // id inside this view.
                    View view = inflater.inflate(R.layout.recycler_srl, null);
                    mViewList.add(view);
                }
            }

            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // curType must change before onPages, because getData reads tabsID[curType] to
                    // choose the request.
                    curType = position;
                    onPages(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });


            // Setting item 0 on a freshly attached adapter does not report a page selection, so
            // the first page is bound by the direct onPages(0) call.
            tabmainIndicator.setViewPager(mViewPager, tabs);
            mViewPager.setCurrentItem(0);
            onPages(0);
        }catch (Exception e){
            // Any failure while building the pager is logged only.
            SchoolUtils.Log(e.getMessage());
        }
    }


    /**
     * 接收文稿信息（粘性事件，主线程处理）
     *
     * @param taskDetail 文稿信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(final DraftBean.TaskDetail taskDetail) {
        // Each delivery replaces mTaskDetail.
        this.mTaskDetail = taskDetail;
        SchoolUtils.Log("文稿信息：" + new Gson().toJson(mTaskDetail));
        //数据未初始化
        if (this.mDraftBean == null) {
            this.mDraftBean = new DraftBean.DataBean();
            this.mDraftBean.setTaskDetail(this.mTaskDetail);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview while the screen is hidden; onResume resumes it.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads VIP status, so a change made while this screen was hidden is applied to the next
        // selection.
        isVIP = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);
        MediaManager.resume();
    }

    private void onPages(int pos) {
        recyclerView = null;
        // A newly selected tab always loads from page 1.
        page = 1;
        recyclerView = mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = mViewList.get(pos).findViewById(R.id.SRL);
        // Load more turns page N into N+1 before requesting; refresh resets to 1. Both finish the
        // spinner right away instead of waiting for the response.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
                refreshLayout.finishRefresh();
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(ImagesPreviewAct.this));
        // Removing before adding keeps a revisited page from stacking a second copy of the same
        // decoration.
        recyclerView.removeItemDecoration(getItemDecorationMenu());
        recyclerView.addItemDecoration(getItemDecorationMenu());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The new adapter shares courseDatas, so it shows the previous tab's rows until this tab's
        // first response clears the list.
        courseAdatper = new BaseRecyclerAdapter<ReadMusicListBean.DataBean>(ImagesPreviewAct.this, courseDatas, R.layout.bg_music_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ReadMusicListBean.DataBean item, int position) {
                holder.setText(R.id.tv_music_name, item.getMusic_name());
                //无配乐
                if("-1".equals(item.getMusic_id())){
                    holder.setVisible(R.id.img_vip, View.INVISIBLE);
                    holder.setVisible(R.id.iv_bgmusic_play, View.INVISIBLE);
                    holder.setText(R.id.tv_music_time,"");
                }else{
                    if (item.getVip_authority() == 1) {//VIP标记
                        holder.setVisible(R.id.img_vip, View.VISIBLE);//VIP可见
                    }else{
                        holder.setVisible(R.id.img_vip, View.INVISIBLE);//VIP隐藏
                    }

                    // Highlights the play icon only on the row whose id matches the track being
                    // previewed.
                    if(curPlayMusic.equals(item.getMusic_id())){
                        holder.setSelect(R.id.iv_bgmusic_play,true);
                    }else{
                        holder.setSelect(R.id.iv_bgmusic_play,false);
                    }
                    holder.setVisible(R.id.iv_bgmusic_play, View.VISIBLE);//试听播放可见
                    holder.setText(R.id.tv_music_time,item.getDuration());//视听播放时长
                    //试听播放事件
                    holder.setOnClick(R.id.iv_bgmusic_play, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the playing row stops the preview and clears curPlayMusic.
                            // Tapping another row records its id and refreshes first, so the icons
                            // change before playback starts.
                            if(curPlayMusic.equals(item.getMusic_id())){
                                MediaManager.pause();
                                MediaManager.release();
                                curPlayMusic = "";
                                notifyDataSetChanged();
                            }else{
                                curPlayMusic = item.getMusic_id();
                                notifyDataSetChanged();
                                UiUtils.showToast(ImagesPreviewAct.this,"配乐加载中……");
                                // playSound is called through threadExecute. Playback starts in
                                // the prepared callback.
                                threadExecute(new CallBack() {
                                    @Override
                                    public void call() {
                                        MediaManager.playSound(item.getVoice_url(), new MediaPlayer.OnPreparedListener() {
                                            //当播放器准备好的时候进行一些初始化工作
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                //如果正在播放，则先暂停并释放
                                                if (MediaManager.isPlaying()) {
                                                    MediaManager.pause();
                                                    MediaManager.release();
                                                }
                                                // Starts the prepared player once any earlier
                                                // playback has been paused and released.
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
                //配乐选择事件
                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing "no music" blanks each music field so the receiving screen sees
                        // empty strings rather than the previously chosen track.
                        if("-1".equals(item.getMusic_id())){//-1是不配乐项
                            //零值处理 避免报错
                            mDraftBean.getTaskDetail().setMusic_id("");
                            mDraftBean.getTaskDetail().setMusic_name("");
                            mDraftBean.getTaskDetail().setCat_name("");
                            mDraftBean.getTaskDetail().setDefault_volume("");
                            mDraftBean.getTaskDetail().setAndroid_out_volume("");
                            mDraftBean.getTaskDetail().setVoice_url("");
                            mDraftBean.getTaskDetail().setExample_url("");
                            EventBus.getDefault().postSticky(mDraftBean);
                            animFinish();
                        }else{//不为不配乐
                            //判断VIP
                            if((item.getVip_authority() == 1 && isVIP) || (item.getVip_authority() == 0)){
                                mDraftBean.getTaskDetail().setMusic_id(item.getMusic_id());
                                mDraftBean.getTaskDetail().setMusic_name(item.getMusic_name());
                                mDraftBean.getTaskDetail().setCat_name(item.getCat_name());
                                //封面
                                mDraftBean.getTaskDetail().setCover_img(item.getCover_img());
                                mDraftBean.getTaskDetail().setDefault_volume(item.getDefault_volume());
                                mDraftBean.getTaskDetail().setAndroid_out_volume(item.getAndroid_out_volume());
                                //配乐地址在这里处理替换
                                String voicePath = "";
                                if(item.getVoice_url().contains("http://app.sample.example")){
                                    voicePath = item.getVoice_url().replace("http://app.sample.example","");
                                    item.setVoice_url(item.getVoice_url().replace("http://app.sample.example","http://media.sample.example"));
                                }else{
                                    voicePath = item.getVoice_url().replace("http://media.sample.example","");
                                }
                                mDraftBean.getTaskDetail().setVoice_url(voicePath);
                                Log.e("背景音乐地址",voicePath);
                                mDraftBean.getTaskDetail().setExample_url("");
                                // The updated draft goes back as a sticky event before the screen
                                // closes.
                                EventBus.getDefault().postSticky(mDraftBean);
                                animFinish();
                            }
                            SchoolUtils.Log("isVip=" + isVIP);
                            SchoolUtils.Log("item.getVip_authority()=" + item.getVip_authority());
                            // A non-VIP user choosing a VIP-only track is offered the member
                            // center instead of a selection.
                            if (!isVIP && item.getVip_authority() == 1) {//非VIP提示开通会员
                                SchoolUtils.confirmDialog(ImagesPreviewAct.this, "该功能为会员专享，快快开通会员吧。",
                                        "温馨提示", "立即开通", "", new SchoolUtils.ConfirmResult() {
                                            @Override
                                            public void confirmResult(boolean confirm) {
                                                if (confirm) {
                                                    // Appends the member center URL with this class's
                                                    // simple name as the source parameter.
                                                    member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + ImagesPreviewAct.this.getClass().getSimpleName();
                                                    TextPreviewActivity.actionToH5Activity(ImagesPreviewAct.this, "会员中心", member_center_url, TextPreviewActivity.class);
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
        // Loads page 1 of the newly bound tab.
        getData();
    }


    private void getType() {
        // The only request made with showDialog; its result builds the pager.
        zsapi.getData("task/record/getscenecat", null, showDialog, BGMInfo.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                initPager((BGMInfo) obj);
            }
        });
    }

    /*
     * @Description: 获取我的配乐数据
     */
    private void getMyData() {
        HttpParams params = new HttpParams();
        // The server is asked for 20 rows per page; `page` comes from the refresh listener or a
        // page switch.
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        // Captures the tab that made the request; if the user switched tabs before the response
        // arrived, the response is ignored. For example, a tab 2 request answered after a switch
        // to tab 0 changes nothing.
        final int reqType = curType;
        zsapi.getData("fa/Xsmanuscript/get_miuse_list", params, false, ReadMusicListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                if (reqType != curType) {
                    return;
                }
                ReadMusicListBean dataList = (ReadMusicListBean) obj;
                List<ReadMusicListBean.DataBean> list = dataList.getData();
                if (list == null || list.size() == 0) {
                    // `page` is read when the response arrives. An empty first page shows the
                    // empty view and clears the list; an empty later page leaves existing rows in
                    // place.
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
                if (list != null) {
                    // Unlike category tabs, this list gets no synthetic no-music row.
                    courseDatas.addAll(list);
                }
                courseAdatper.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        try {
            // The "-99" id marks the appended "my music" tab.
            if ("-99".equals(tabsID[curType])) {
                getMyData();
            } else {
                HttpParams params = new HttpParams();
                params.put("scene_id", tabsID[curType]);
                params.put("muse_bn", "xslmx");
                params.put("page", String.valueOf(page));
                params.put("page_size", "20");
                // Same stale-response guard as in getMyData.
                final int reqType = curType;
                zsapi.getData("task/record/scenelist", params, false, ReadMusicListBean.class, new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        if (reqType != curType) {
                            return;
                        }
                        ReadMusicListBean dataList = (ReadMusicListBean) obj;
                        List<ReadMusicListBean.DataBean> list = dataList.getData();
                        if (list == null || list.size() == 0) {
                            if (page == 1) {
                                emptyTT.setVisibility(View.VISIBLE);
                                courseDatas.clear();
                            }
                        } else {
                            //增加一项不配乐 在最前面
                            if (page == 1) {
                                courseDatas.clear();
                                //增加一项不配乐数据
                                ReadMusicListBean.DataBean dataBean = new ReadMusicListBean.DataBean();
                                dataBean.setMusic_name("无配乐");
                                dataBean.setMusic_id("-1");
                                courseDatas.add(dataBean);
                            }
                            emptyTT.setVisibility(View.GONE);
                        }
                        if (list != null) {
                            courseDatas.addAll(list);
                        }
                        courseAdatper.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * Returns one shared decoration for all pages, built on first use.
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds an 8 dp gap below every row.
                    outRect.bottom = UiUtils.dp2px(ImagesPreviewAct.this, 8);
                }
            };
        }
        return itemDecorationMenu;
    }

    /*
     * @Description: 获取配乐列表地址
     */
    private String getBgmListUrl() {
        // Builds the URL of the web page with the current user's member id and token as query
        // parameters.
        return "https://app.sample.example//apph5/#/MyMusic?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
    }

    /*
     * @Description: 跳转我的配乐页面
     */
    private void myBgm(){
        // Opens that page in TextPreviewActivity with the "my music" title; the button set up in
        // iniView calls it.
        TextPreviewActivity.actionToH5Activity(this, "我的配乐", getBgmListUrl(), TextPreviewActivity.class);
    }
}
