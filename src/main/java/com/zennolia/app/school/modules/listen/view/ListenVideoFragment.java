/*
 * Shows a paged two-column grid of listen videos, with an ad header above it that is either an
 * image banner or a looping video. A delayed handler message triggers the first page fetch.
 * Pull-to-refresh and load-more then drive further fetches through the shared page counter, and
 * page one is cached so it can be shown before the next network reply. The ad list is cached the
 * same way and picked up by the banner logic. EventBus events sent from elsewhere update play and
 * like counts in place, pause the ad video, and show or hide a floating player window.
 */
package com.zennolia.app.school.modules.listen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseLazyLoadFragment;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.GlideRoundImageLoader;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.floatView.permission.FloatPermissionManager;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertBeanList;
import com.zennolia.app.school.modules.listen.ListenVideoInfoAct;
import com.zennolia.app.school.modules.listen.entity.ListenVideoBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.VideoUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

/**
 * The layout comes from the ContentView annotation, and each ViewInject field is filled when
 * createView runs the xUtils injector. These fields are null until that happens.
 */
@ContentView(R.layout.listen_video_list)
public class ListenVideoFragment extends BaseLazyLoadFragment implements View.OnClickListener {
    @ViewInject(R.id.layout_video)
    private RelativeLayout layout_video;
    @ViewInject(R.id.videoView)
    private VideoView videoView;
    @ViewInject(R.id.round_banner)
    private Banner mBanner;
    @ViewInject(R.id.img_voice_volume)
    private ImageView img_voice_volume;
    @ViewInject(R.id.img_video_link)
    private ImageView img_video_link;
    @ViewInject(R.id.rcv_playing_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_send)
    private LinearLayout layout_send;
    @ViewInject(R.id.layout_send_btn)
    private LinearLayout layout_send_btn;
    @ViewInject(R.id.tv_btn)     private TextView tv_btn;
    /**
     * The embedded JZ player whose state the handlerVideo poll reads. It is also hidden whenever
     * the header shows an image banner or nothing at all.
     */
    @ViewInject(R.id.jz_video) private MyJzvdStd JZVideo;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;
    private Context mContext;
    /**
     * Set only by setContentBannerByWH, from the screen width and the first ad image's aspect
     * ratio.
     */
    private int bannerWidth, bannerHeight;
    private ZSAPI zsapi;
    /**
     * Holds two JSON entries: "listen_video" for the ad list and "listen_video_list" for the raw
     * first page of videos.
     */
    public ACache aCache;
    /**
     * One-based page index. Load-more increments it and refresh resets it to 1, and getDatas sends
     * its current value as the request parameter.
     */
    private int page = 1;
    /**
     * Message 0 runs getDatas on the main thread, which lets lazyLoad defer the first fetch by
     * posting a delayed message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) getDatas();
            return false;
        }
    });
    /**
     * STREAM_MUSIC volume saved just before muting and written back on unmute. Unmute is only
     * reachable after a mute, because the button's selected state flips on each click.
     */
    private int currentVolume = 0;
    private List<AdvertBean> advertBean = null;
    private BaseRecyclerAdapter<ListenVideoBean.DataBean.ListBean> dataListAdatper = null;
    private List<ListenVideoBean.DataBean.ListBean> dataList = null;
    private StaggeredGridLayoutManager layoutManager = null;
    /**
     * isItemDeleted starts true and is cleared the first time the scroll listener sees item 0 on
     * screen, so that refresh happens once. isShowFloat becomes true on the first MusicBean event.
     */
    private boolean isItemDeleted = true, isShowFloat;
    private int totalDy = 0;
    /**
     * Written by the handlerVideo poll and forced to true in onPause.
     */
    private boolean pausePlaying = false;
    public static MusicUtil musicUtil = new MusicUtil();
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the annotated layout and injects all ViewInject fields. It must run before
        // initView, because everything in inits dereferences those fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void initView(View view) {
        initViews();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {
        // Defers the first getDatas by 100 ms through the handler rather than calling it directly.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 获取广告
     */
    public void getBannerAdvert() {
        try {
            // Shows the cached ad list first, so the header appears before the network answers. A
            // missing cache entry yields a null bean from Gson and is skipped, and any parse
            // failure falls into the outer catch.
            AdvertBeanList beanList = new Gson().fromJson(aCache.getAsString("listen_video"), AdvertBeanList.class);
            if (beanList != null) showBanner(beanList.getAdvertBean());
            // A non-null network list overwrites the cached copy and re-renders the header.
            // Failures are ignored, which leaves whatever the cache produced on screen.
            RetrofitManager.getInstance().getAdverts(""+ CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(),
                    "listen_video").subscribe(new Action1<List<AdvertBean>>() {
                @Override
                public void call(List<AdvertBean> bean) {
                    if (bean != null) {
                        aCache.put("listen_video", new Gson().toJson(new AdvertBeanList(bean)));
                        showBanner(bean);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        // Only a visible fragment sends the playing-true notice; eventBus below reads a zero first
        // object as the ad-video case and the second object as the playing flag.
        if (isVisible)
            EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, true, 4));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen always sends a false flag, which makes eventBus pause the ad video.
        EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, false, 6));
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible)
            EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, true, 5));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        try {
            Object[] objects = bean.objects;
            // The log touches objects[2], so an event with fewer than three objects throws here
            // and is swallowed by the catch below.
            SchoolUtils.Log("来源==》"+objects[2]+"=="+objects[1]);
            int videoId = SchoolUtils.str2Int(""+objects[0]);
            if (videoId == 0) {
                // Ad-video events matter only when the header is in video mode; image-mode headers
                // ignore them.
                if (isVideo && "check_listen_video_adv".equals(bean.type)) {
                    if (videoView == null) return;
                    boolean isPlaying = Boolean.valueOf(""+objects[1]);
                    SchoolUtils.Log(ListenFragment.isShowFloat+"==isPlaying="+isPlaying);
                    // With playing true, the ad video is paused only if the listen tab's music
                    // player is playing or its floating window is shown. Otherwise the video is
                    // left in whatever state it was in.
                    if (isPlaying) {
                        if (ListenFragment.musicUtil.isPlay() || ListenFragment.isShowFloat) {
                            videoView.pause();
                        }
                    } else {
                        videoView.pause();
                    }
                }
            } else {
                // Play-count event: a positive second object adds one to the displayed count, and
                // zero or negative subtracts one. Only the first item with the matching id is
                // changed, and then the whole adapter is redrawn.
                if ("update_listen_video_play_num".equals(bean.type)) {
                    for (ListenVideoBean.DataBean.ListBean vBean : dataList) {
                        if (videoId == vBean.getId()) {
                            if (SchoolUtils.str2Int(""+objects[1])>0) {
                                vBean.setListent_num_cn(SchoolUtils.addOne(vBean.getListent_num_cn()));
                            } else {
                                vBean.setListent_num_cn(SchoolUtils.cutOne(vBean.getListent_num_cn()));
                            }
                            dataListAdatper.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if ("update_listen_video_like_num".equals(bean.type)) {
                    // Like-count event: updates both the display string and the integer like_num.
                    // The item binding reads like_num to decide whether the play-count label is
                    // visible.
                    for (ListenVideoBean.DataBean.ListBean vBean : dataList) {
                        if (videoId == vBean.getId()) {
                            if (SchoolUtils.str2Int(""+objects[1])>0) {
                                vBean.setLike_num_cn(SchoolUtils.addOne(vBean.getLike_num_cn()));
                                vBean.setLike_num(vBean.getLike_num()+1);
                            } else {
                                vBean.setLike_num(vBean.getLike_num()-1);
                                vBean.setLike_num_cn(SchoolUtils.cutOne(vBean.getLike_num_cn()));
                            }
                            dataListAdatper.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置静音或恢复音量
     */
    private void setVoiceVolume(boolean isMute) {
        try {
            // Muting records the current STREAM_MUSIC level before zeroing it. Flag 0 means
            // neither call shows the system volume UI.
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (isMute) {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inits() {
        mContext = getContext();
        aCache = CDApplication.getIntance().getACache();
        initRecyclerView();
        img_voice_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The selected state means muted: selected restores the saved volume,
                    // unselected mutes. The icon and the selected flag are updated after the
                    // volume change.
                    if (img_voice_volume.isSelected()) {
                        setVoiceVolume(false);
                        img_voice_volume.setImageResource(R.drawable.icon_voice_volume);
                    } else {
                        setVoiceVolume(true);
                        img_voice_volume.setImageResource(R.drawable.icon_voice_volume_no);
                    }
                    img_voice_volume.setSelected(!img_voice_volume.isSelected());
                } catch (Exception e) {
                }
            }
        });
        img_video_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoLink is filled by showBanner from the first video-type ad, and it stays
                // empty until then.
                Router.imp(mContext, videoLink);
            }
        });
        getBannerAdvert();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before fetching. finishLoadMore is called at once
                // instead of waiting for the response, so the spinner closes before the data
                // arrives.
                page++;
                getDatas();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes getDatas clear and replace the list. The ads are
                // reloaded too.
                page = 1;
                getDatas();
                getBannerAdvert();
                refreshlayout.finishRefresh();
            }
        });
    }

    /**
     * 播放广告视频
     */
    public void playVideoOne() {
        try {
            // videoUrl comes from the first video-type ad chosen in showBanner.
            videoView.setVideoURI(Uri.parse(videoUrl));
            /* 循环播放 */
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mPlayer) {
                    mPlayer.start();
                    mPlayer.setLooping(true);
                }
            });
            videoView.start();
        } catch (Exception e) {
        }
    }

    /**
     * 设置轮播图，并加载图片
     */
    public void showBanner(List<AdvertBean> advertBean) {
        try {
            if (advertBean != null && advertBean.size() > 0) {
                for (AdvertBean advertBean1 : advertBean) {
                    // The first ad with type "1" switches the header to video mode and supplies
                    // the URL and click link. isVideo is only ever set to true here.
                    if ("1".equals(advertBean1.getAdv_type())) {
                        isVideo = true;
                        videoUrl = advertBean1.getVideo_url();
                        videoLink = advertBean1.getXs_link();
                        break;
                    }
                }
                if (isVideo) {//视频文件
                    // Video mode measures the video on a background thread first; getVideoHeigth
                    // sizes the container and starts playback once the dimensions are known.
                    getVideoHeigth();
                    mBanner.setVisibility(View.GONE);
                    layout_video.setVisibility(View.VISIBLE);
                } else {//图片
                    JZVideo.setVisibility(View.GONE);
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setBackgroundColor(getResources().getColor(R.color.bg));
                    // Image mode loads the first ad's logo only to read its aspect ratio. For
                    // example, a 750×300 image gives a multiple of 0.4, which then sizes the whole
                    // banner.
                    Glide.with(mContext).load(advertBean.get(0).getLogo()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int bannerWidth = resource.getWidth();
                            int bannerHeight = resource.getHeight();
                            float multiple = (float) bannerHeight / bannerWidth;
                            setContentBannerByWH(advertBean, multiple);
                        }
                    });
                }
            } else {
                // An empty or null ad list hides both the image banner and the embedded player.
                mBanner.setVisibility(View.GONE);
                JZVideo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 获取数据集合
     */
    private void getDatas() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", "" + page);
        // The page is captured when the request is sent, so a reply is handled for the page it
        // asked for even if load-more has since changed the field.
        final int requestPage = page;

        zsapi.getData("fa/Video/index", httpParams, false, ListenVideoBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                try {
                    ListenVideoBean listenVideoBean = (ListenVideoBean) object;
                    // The page-one reply replaces the list and stores the raw response as the
                    // cache that initRecyclerView restores on the next start.
                    if (requestPage == 1) {
                        dataList.clear();
                        aCache.put("listen_video_list",new Gson().toJson(object, ListenVideoBean.class));
                    }
                    // The old size marks where the new rows begin. For example, with 10 rows and
                    // 10 new ones the call becomes notifyItemRangeInserted(10, 10).
                    int start = dataList.size();
                    dataList.addAll(listenVideoBean.getData().getList());
                    if (requestPage == 1) dataListAdatper.notifyDataSetChanged();
                    else dataListAdatper.notifyItemRangeInserted(start, dataList.size() - start);
                    // The empty view replaces the grid only when the combined list has no items.
                    if (dataList.size()<=0) {
                        emptyTT.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyTT.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    //活动链接按钮
                    String linkUrl = listenVideoBean.getData().getLink_url();
                    // The action button appears only when the response carries a non-empty link
                    // URL. The click handler and title are reset on every reply.
                    if (StringUtils.isNullOrEmpty(linkUrl)) {
                        layout_send.setVisibility(View.GONE);
                    } else {
                        layout_send.setVisibility(View.VISIBLE);
                        layout_send_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.imp(mContext, linkUrl);
                            }
                        });
                        tv_btn.setText(listenVideoBean.getData().getButton_title());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Horizontal banner padding in pixels, used both in the banner height calculation and in the
     * banner's own padding.
     */
    private int pagePaddingH = 15;
    private boolean isVideo = false;
    private String videoUrl = "", videoLink = "";
    /**
     * 读取视频大小，改变对应视图的布局参数
     */
    private void getVideoHeigth() {
        // Reading the video's size happens off the main thread. The callback then returns to the
        // UI thread via runOnUiThread, and it returns early if the fragment is already detached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(float width, float height, float videoTimesSeconds) {
                        SchoolUtils.Log("视频尺寸："+width+","+height);
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        try {
                            // Scales the height to the full screen width. For example, a 1280×720
                            // video on a 1080-pixel screen gives 720 × 1080 / 1280 = 607.5,
                            // truncated to 607.
                            int videoHeight = (int) (height * UiUtils.getScreenWidth(mContext) / width);
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_video.setLayoutParams(layoutParams);
                                    playVideoOne();
                                }
                            });
                        } catch (Exception e) {
                        } finally {
                            // The container is made visible in every case, even when sizing failed
                            // and playback was never started.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_video.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
                videoUtils.getVideoWidthAndHeightAndVideoTimes(videoUrl);
            }
        }).start();
    }

    /**
     * 设置Banner尺寸及数据源
     */
    private void setContentBannerByWH(final List<AdvertBean> advertBean, float multiple) {
        try {
            bannerWidth = UiUtils.getScreenWidth(mContext);
            // The height is based on the width minus both paddings. For example, 1080 − 30 = 1050,
            // and 1050 × 0.4 gives a height of 420, while the banner width stays 1080.
            bannerHeight = (int) ((bannerWidth - pagePaddingH * 2) * multiple);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
            mBanner.setLayoutParams(layoutParams);

            List<Object> icons = new ArrayList<>();
            for (AdvertBean advertBean1 : advertBean)
                icons.add(advertBean1.getLogo());
            mBanner.setImageLoader(new GlideRoundImageLoader());//设置图片加载器
            mBanner.setImages(icons);//设置图标集合
            mBanner.setPaddingH(pagePaddingH);
            mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // Click positions are treated as one-based here, so position 1 opens the
                        // first ad's link. An out-of-range position is caught and ignored.
                        Router.imp(mContext, advertBean.get(position - 1).getXs_link());
                    } catch (Exception e) {
                    }
                }
            });
            // Each slide shows for 5000 ms.
            mBanner.setDelayTime(5000);//设置轮播时间
            mBanner.start();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Message 0 samples the JZ player's state and mirrors it into pausePlaying. It reschedules
     * itself every 1000 ms until onPause removes the pending message.
     */
    private Handler handlerVideo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0) {
                videoState = JZVideo.state;
                SchoolUtils.Log("播放状态  "+videoState);
                // 5 为暂停状态
                if (videoState == 5) {
                    pausePlaying = true;
                } else pausePlaying = false;
                handlerVideo.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    private int videoState = 0;
    @Override
    public void onPause() {
        super.onPause();
        // Asks the JZ player library to pause its current video. It then stops the state poll and
        // resets the tracked state.
        Jzvd.goOnPlayOnPause();
        handlerVideo.removeMessages(0);
        pausePlaying = true;
        videoState = 0;
    }

    private int getCurPlayingTimes() {
        int times = 0;
        try {
            if (JZVideo==null) return 0;
            String trs = JZVideo.currentTimeTextView.getText().toString();
            if (!StringUtils.isNullOrEmpty(trs)) {
                String[] trsArr = SchoolUtils.split(trs, ":");
                times = 60 * SchoolUtils.str2Int(trsArr[0])+SchoolUtils.str2Int(trsArr[1]);
            }
        } catch (Exception e) {
        }
        return times;
    }

    private void initRecyclerView() {
        try {
            dataList = new ArrayList<>();

            // Restores the cached first page so the grid has content before the network reply.
            // Each level is null-checked because the cache may be missing or partial.
            String acListenVideoList = aCache.getAsString("listen_video_list");
            if (!StringUtils.isNullOrEmpty(acListenVideoList)) {
                ListenVideoBean listenVideoBean = new Gson().fromJson(acListenVideoList, ListenVideoBean.class);
                if (listenVideoBean != null && listenVideoBean.getData() != null
                        && listenVideoBean.getData().getList() != null) {
                    dataList.addAll(listenVideoBean.getData().getList());
                }
            }
            (dataListAdatper = new BaseRecyclerAdapter<ListenVideoBean.DataBean.ListBean>(getContext(), dataList,
                    R.layout.item_listen_video) {
                @Override
                public void convert(BaseRecyclerHolder holder, ListenVideoBean.DataBean.ListBean item, final int position) {
                    try {
                        ImageLoaderUtils.displayAd(getContext(), holder.getView(R.id.img_cover), item.getCover_img());
                        ImageLoaderUtils.displayAdDefault(getContext(), holder.getView(R.id.img_head), item.getMember_info().getAvatar(),
                                R.drawable.user_logo_little);
                        holder.setText(R.id.tv_name, item.getMember_info().getName());
                        holder.setText(R.id.tv_content, item.getPoetry_info().getSubheading()+"-"+item.getPoetry_info().getAuthor());
                        holder.setText(R.id.tv_zan, item.getLike_num_cn());
                        // The play-count label is shown only when the item has at least one like.
                        if (item.getLike_num()>0) {
                            holder.setVisible(R.id.tv_play_num, View.VISIBLE);
                        } else holder.setVisible(R.id.tv_play_num, View.GONE);
                        holder.setText(R.id.tv_play_num, item.getListent_num_cn()+"次播放");
                    } catch (Exception e) {
                        SchoolUtils.Log(e.getMessage());
                    }
                }
            }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, final int position) {
                    Intent intent = new Intent(mContext, ListenVideoInfoAct.class);
                    // The detail screen receives the item id as a string extra under "id".
                    intent.putExtra("id", ""+dataList.get(position).getId());
                    startActivity(intent);
                }
            });
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(null);//关闭条目动画
            //瀑布流布局
            layoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    //停止滚动且第二项完全可见时重新分配瀑布流的列
                    int[] lastPosition = new int[2];
                    layoutManager.findFirstCompletelyVisibleItemPositions(lastPosition);
                    // Spans are reassigned only when scrolling has stopped and item 1 is fully
                    // visible in either column, which closes gaps left by the staggered layout.
                    if(newState == recyclerView.SCROLL_STATE_IDLE && (lastPosition[0] == 1 || lastPosition[1] == 1)){
                        layoutManager.invalidateSpanAssignments();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        //首项可见时刷新一次列表
                        if (isItemDeleted) {
                            StaggeredGridLayoutManager postionLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                            // Passing null makes the layout manager allocate an array with one
                            // entry per span; entry 0 is the first column.
                            int[] lastPositions = postionLayoutManager.findFirstVisibleItemPositions(null);
                            if (lastPositions!=null && lastPositions[0]==0)
                                if (dataListAdatper!=null) {
                                    // The flag is cleared before redrawing, so this full refresh
                                    // happens only once for the fragment's lifetime.
                                    isItemDeleted = false;
                                    dataListAdatper.notifyDataSetChanged();//刷新数据
                                }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            recyclerView.setAdapter(dataListAdatper);
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private void initViews() {
        // Checking first avoids a duplicate registration exception if initView runs again.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The API helper must exist before getDatas runs, which lazyLoad triggers only after
        // initView.
        zsapi = new ZSAPI(getActivity());
        inits();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MusicBean bean) {
        // Only the first MusicBean event tries to start the floating window: when permission is
        // granted, or on systems below Android N. isShowFloat is set even if neither holds, so the
        // window is not attempted again.
        if (!isShowFloat) {
            // 启动悬浮窗
            // 判断权限是否开启
            if (FloatPermissionManager.getInstance().applyFloatWindow(getContext()) ||
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                FloatActionController.getInstance().startMonkServer(getContext());
            }
            isShowFloat = true;
        }
        // Every music event sets the floating window's play image, including the first one.
        FloatActionController.getInstance().setPlayImgStatus(true);
    }
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        // A PubBean whose source is "关闭" hides the floating window. from must be non-null, or this
        // comparison throws.
        if (bean.from.equals("关闭")) {
            close();
        }
    }
    private void close() {
        try {
            Log.e("收听","隐藏悬浮框");
            FloatActionController.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }
}
