/*
 * Shows a category's header (a rotating image banner or a video player) above a row of tabs, one
 * per subcategory, where each tab page holds a pull-to-refresh list of courses. iniView registers
 * for EventBus and calls getType; the type response drives initPager, which inflates one page per
 * subcategory and calls onPages for the selected tab. onPages wires the refresh layout and a new
 * adapter to that page and calls getData, which loads the list page by page and drops replies for
 * a tab that is no longer current. Every tab shares one courseDatas list, and UpdateBean events
 * adjust the listen counts in it.
 */
package com.zennolia.app.school.modules.bookshare;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SlidingTabLayout;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseTypeBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.youth.banner.Banner;
import com.zhouyou.http.model.HttpParams;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_cshare_list)
public class CShareListAct extends NewBaseActivity {

    @ViewInject(R.id.listen_aloud_banner)
    private Banner mBanner;
    /**
     * setTop appends rotation entries here and never clears the list, so each call adds to what
     * earlier calls left.
     */
    private List<Object> images = new ArrayList<>();

    @ViewInject(R.id.video_fm1)
    private JCVideoPlayerStandard JZVideo;

    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.title)
    private TextView tvTitle;
    /**
     * 1-based page number sent to book_list; onPages and onRefresh reset it to 1, and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * curType is the selected tab's index into tabsID and mViewList; curScreenType is 1 in
     * landscape and 0 otherwise, and is set only in onConfigurationChanged.
     */
    private int curType = 0, curScreenType = 0;
    /**
     * Parallel arrays indexed by tab position, holding subcategory names and ids as strings; they
     * stay empty until initPager fills them.
     */
    private String[] tabs = {}, tabsID = {};
    /**
     * One inflated recycler_srl view per tab, in tab order; null until initPager runs.
     */
    List<View> mViewList = null;
    /**
     * SRL and emptyTT point at the current tab's views and are reassigned by onPages on every tab
     * change.
     */
    SmartRefreshLayout SRL;
    LinearLayout emptyTT;
    /**
     * Backing list for whichever adapter onPages created last; getData clears it when page 1 comes
     * back.
     */
    public List<CourseListBean.DataBean.ListData> courseDatas;
    private BaseRecyclerAdapter<CourseListBean.DataBean.ListData> courseAdatper;
    private RecyclerView recyclerView;
    private ZSAPI zsapi;
    private boolean showDialog = true;// 是否显示加载框
    @ViewInject(R.id.layout_main)
    private LinearLayout layout_main;

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Balances the registration done in iniView, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (JZVideo != null) {
            JZVideo.release();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            curScreenType = 1;
        } else {
            curScreenType = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (JZVideo != null) {
            // releaseAllVideos is a static call that stops any player, and it runs only when the
            // player view was injected.
            JCVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The check keeps a second iniView call from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setFullScreen(true);
        zsapi = new ZSAPI(this);
        tvTitle.setText(getIntent().getStringExtra("title"));

        courseDatas = new ArrayList<>();
        // The page UI is built only when this request answers; until then mViewList is null and no
        // list can load.
        getType();
    }

    /**
     * 设置顶部-视频或图片
     */
    private void setTop(CourseTypeBean courseTypeBean) {
        // Any exception here, such as missing type_info or a null rotation array, is logged and
        // the rest of the header setup is skipped.
        try {
            CourseTypeBean.DataBean.Info info = courseTypeBean.getData().getType_info();
            // show_type 0 selects the image banner and 1 the video player; any other value shows
            // neither.
            if (info.getShow_type() == 0) {
                mBanner.setVisibility(View.VISIBLE);
                for (int i = 0; i < info.getRotation().length; i++) {
                    images.add(info.getRotation()[i]);
                }
                mBanner.setImageLoader(new GlideImageLoader());
                mBanner.setImages(images);
                mBanner.setDelayTime(5000);//动画切换速度
                mBanner.setBannerStyle(4);
                mBanner.start();
            } else if (info.getShow_type() == 1) {
                JZVideo.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.video_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);
                if (!StringUtils.isNullOrEmpty(info.getVideo_url())) {
                    // Going fullscreen forces landscape and a translucent navigation bar; the
                    // back-button handler below undoes both and restores portrait.
                    JZVideo.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchoolUtils.Log("点击了全屏");
                            JZVideo.startWindowFullscreen();
                            CShareListAct.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        }
                    });
                    JZVideo.backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout_main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            JZVideo.autoQuitFullscreen();
                            CShareListAct.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        }
                    });
                    // The player gets a source only when the URL is non-empty; otherwise it shows
                    // just the thumbnail.
                    JZVideo.setUp(info.getVideo_url(), 0, "");
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 初始化分页栏
     */
    private void initPager(CourseTypeBean courseTypeBean) {
        try {
            // setTop catches its own exceptions, so a bad header does not stop the tabs from being
            // built.
            setTop(courseTypeBean);

            mViewList = new ArrayList<>();
            LayoutInflater mInflater = getLayoutInflater();
            mInflater = LayoutInflater.from(this);

            List<CourseTypeBean.DataBean.ListData> list = courseTypeBean.getData().getList();

            // With an empty list, mViewList stays empty, and the onPages(0) call below throws an
            // index error that the outer catch logs.
            if (list.size() > 0) {
                tabs = new String[list.size()];
                tabsID = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    tabs[i] = list.get(i).getClass_name();
                    tabsID[i] = "" + list.get(i).getId();
                    // Each tab page is inflated without a parent and handed to ViewPagerAdatper in
                    // the same order as tabs.
                    View view = mInflater.inflate(R.layout.recycler_srl, null);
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
                    curType = position;

                    // Each selection rebuilds that page's listener and adapter and reloads page 1
                    // for the tab.
                    onPages(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            tabmainIndicator.setViewPager(mViewPager, tabs);


            mViewPager.setCurrentItem(0);
            // Called directly so the first tab loads without waiting for a page-selection
            // callback.
            onPages(0);

        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when a player has handled back, for example by leaving
        // fullscreen, and the activity then stays open.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void back(View v) {
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.back(v);
    }

    /**
     * Delivered on the main thread because it notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean updateBean) {
        Object[] objs = updateBean.objects;

        // objs[0] holds the book id and objs[1] the direction. For example, objects {"42","1"}
        // with this type increments listen_num of the item whose book_id is 42, while "0" or "-1"
        // decrements it. An id of 0 is ignored.
        int course_id = SchoolUtils.str2Int(objs[0] + "");

        if ((course_id != 0) && ("update_listen_num_share_bybook".equals(updateBean.type))) {
            // Only the first matching item is changed. If no tab has loaded, courseDatas is empty,
            // so the adapter is never touched while it is still null.
            for (CourseListBean.DataBean.ListData data : courseDatas) {

                if (course_id == data.getBook_id()) {
                    long addOne = SchoolUtils.str2Int(objs[1] + "");
                    if (addOne > 0)
                        data.setListen_num(SchoolUtils.addOne(data.getListen_num()));
                    else
                        data.setListen_num(SchoolUtils.cutOne(data.getListen_num()));
                    courseAdatper.notifyDataSetChanged();
                    break;
                }

            }
        }

    }

    private void onPages(int pos) {
        recyclerView = null;
        page = 1;
        // The recycler_srl layout must contain the recyclerView, recycler_srl_empty and SRL ids,
        // or the lines below fail on null.
        recyclerView = (RecyclerView) mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);

        SRL = mViewList.get(pos).findViewById(R.id.SRL);
        SRL.setBackgroundColor(Color.WHITE);
        // Replaces any listener from an earlier visit to this page, so refresh and load-more
        // always act on the current tab.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();

                // finishLoadMore runs as soon as getData returns, without waiting for its
                // callback, and finishRefresh below does the same.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();

                refreshLayout.finishRefresh();
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The decoration only calls super, so items get the default zero offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Each visit creates a new adapter over the same courseDatas list, so the list content
        // always belongs to the tab requested last.
        courseAdatper = new BaseRecyclerAdapter<CourseListBean.DataBean.ListData>(CShareListAct.this, courseDatas, R.layout.course_list_item) {

            @Override
            public void convert(BaseRecyclerHolder holder, CourseListBean.DataBean.ListData data, int position) {
                ImageLoaderUtils.displayAd(CShareListAct.this, (ImageView) holder.getView(R.id.img_cover), data.getCover_img());
                if (data.getIs_new() == 1)
                    holder.setVisible(R.id.img_news, View.VISIBLE);
                else
                    holder.setVisible(R.id.img_news, View.GONE);
                holder.setTextBold(R.id.tv_name, true);
                holder.setText(R.id.tv_name, data.getBook_name());
                holder.setText(R.id.tv_tips, data.getAuthor());
                holder.setText(R.id.tv_num1, data.getListen_num());
                holder.setText(R.id.tv_num2, TimeUtil.formatData(TimeUtil.dateFormatM_D, data.getAdd_time()) + "上新");
                if (!StringUtils.isNullOrEmpty(data.getBuy_num())) {
                    holder.setText(R.id.tv_num3, data.getBuy_num() + "人已订阅");
                } else {
                    holder.setText(R.id.tv_num3, "");
                }

                // Labels come from a comma-separated string; a null result leaves the label row as
                // it is. Otherwise old label views are removed first, because holders are
                // recycled.
                String[] labels = SchoolUtils.split2(data.getLabel(), ",");

                if (labels != null) {
                    BrLinearLayout viewGroup = (BrLinearLayout) holder.getView(R.id.layout_label);

                    if (viewGroup.getChildCount() > 0) {
                        viewGroup.removeAllViews();
                    }
                    View viewItem = null;
                    viewGroup.setSingle(true);
                    for (String i : labels) {
                        viewItem = getLayoutInflater().inflate(R.layout.tv_label, null);
                        ((TextView) viewItem.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(i));
                        ((TextView) viewItem.findViewById(R.id.tv)).setTextColor(getResources().getColor(R.color.schoolPink));
                        ((TextView) viewItem.findViewById(R.id.tv)).setBackgroundResource(R.drawable.label_pink_rounds);

                        viewGroup.addView(viewItem);
                    }
                }
            }
        };
        courseAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The detail screen opens only when Utils.isFastDoubleClick() returns true; it
                // receives the item's book fields plus a fixed 1.
                if (Utils.isFastDoubleClick()) {
                    SharePartyMainAty.actionAty(CShareListAct.this, courseDatas.get(position).getBook_name(), courseDatas.get(position).getBook_id(), courseDatas.get(position).getFile_type(), courseDatas.get(position).getShare_url(),
                            courseDatas.get(position).getShare_title(), courseDatas.get(position).getShare_img(), courseDatas.get(position).getShare_content(), courseDatas.get(position).getBackground(), 1);
                }
            }
        });
        recyclerView.setAdapter(courseAdatper);
        // Requests page 1 for this tab, since page was reset above.
        getData();
    }

    /**
     * 获取类型集合
     */
    private void getType() {
        HttpParams httpParams = new HttpParams();
        // The "type" extra is sent as identification, and getData sends it again for each list
        // request.
        httpParams.put("identification", getIntent().getStringExtra("type"));

        zsapi.getData("fa/Readcourse/type_children_list", httpParams, showDialog, CourseTypeBean.class, new CallBackApi() {

            @Override
            public void call(Object respose) {
                initPager(((CourseTypeBean) respose));
            }
        });
    }

    /**
     * 获取列表
     */
    private void getData() {
        HttpParams httpParams = new HttpParams();
        // Requires initPager to have filled tabsID; curType indexes it.
        httpParams.put("class_id", "" + tabsID[curType]);
        httpParams.put("identification", getIntent().getStringExtra("type"));
        httpParams.put("page", String.valueOf(page));
        // The tab and page are captured at request time so the callback can judge a reply after
        // the user has moved on.
        final int requestType = curType;
        final int reqPage = page;

        zsapi.getData("fa/Readcourse/book_list", httpParams, false, CourseListBean.class, new CallBackApi() {

            @Override
            public void call(Object respose) {
                // A reply for another tab is dropped. For example, if tab 0 is requested and the
                // user switches to tab 1 before it arrives, requestType 0 differs from curType 1,
                // so the reply is ignored.
                if (requestType != curType) {
                    return;
                }
                List<CourseListBean.DataBean.ListData> list = ((CourseListBean) respose).getData().getList();

                // An empty page 1 shows the empty view and clears the list. An empty later page
                // changes nothing, but page stays incremented. A non-empty page 1 replaces the
                // list, and later pages append to it.
                if (list == null || list.size() == 0) {
                    if (reqPage == 1) {
                        emptyTT.setVisibility(View.VISIBLE);
                        courseDatas.clear();
                    }
                } else {
                    if (reqPage == 1) courseDatas.clear();
                    emptyTT.setVisibility(View.GONE);
                }
                if (list != null) {
                    courseDatas.addAll(list);
                }
                courseAdatper.notifyDataSetChanged();
            }
        });
    }

}
