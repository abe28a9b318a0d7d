/*
 * Shows a paged, tabbed feed of broadcast items, one tab per type returned by the server, and lets
 * teachers publish, delete, share and view counts while students see finished badges. initView
 * sets up the API client and EventBus, then getTabList draws cached tabs and requests
 * "fa/broadcast/cats". setPageData passes valid data to initPager, which builds one page per tab.
 * onPages binds the selected page after a delay, and getListData fills it from cache and then from
 * "fa/broadcast/index". The fields curType, mPage, catsList, catAdapter, recyclerView, SRL and
 * emptyTT always describe only the page bound most recently, so every load reads and writes that
 * shared state.
 */
package com.zennolia.app.school.modules.broadcast.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastListBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastListDataBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastNoticeBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastTabBean;
import com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean;
import com.zennolia.app.school.modules.share.ShareUtil;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is injected by xUtils from this annotation, and fields marked with ViewInject are
 * bound to their views before initView runs.
 */
@ContentView(R.layout.broadcast_fragment)
public class BroadcastFragment extends NewBaseFragment {


    ////tab
    @ViewInject(R.id.tabmain_indicator)
    private TabLayout tabmainIndicator;
    /**
     * Holds one inflated page per tab. initPager replaces its adapter each time tab data arrives,
     * whether from cache or from the network.
     */
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    /**
     * Role of the signed-in user, read in initView. "teacher" and "student" change which controls
     * each card shows, and the value is part of both cache keys, so each role keeps its own cached
     * tabs and lists.
     */
    private String roles = "";
    /*一级数据显示*/
    private BaseRecyclerAdapter<BroadcastListDataBean> catAdapter;

    /**
     * Backing list of the adapter on the page bound most recently. getCatAdapter swaps in a new
     * list on every bind, so an adapter built earlier keeps its old list.
     */
    private List<BroadcastListDataBean> catsList = null;

    /**
     * Retry panel. It is shown when tab data fails to load or comes back without code 200.
     */
    @ViewInject(R.id.layout_refresh)
    private LinearLayout layout_refresh;
    @ViewInject(R.id.txt_refresh_tip)
    private TextView txt_refresh_tip;
    /**
     * Empty-state view of the current page. onPages points it at the page being bound.
     */
    LinearLayout emptyTT;

    /*网络*/
    private ZSAPI zsapi;
    /**
     * Set in initView before countImgNum and getTabList, because both use it.
     */
    private Context mContext;
    /**
     * Page counter shared by all tabs. It is reset to 1 whenever a page is bound or pulled to
     * refresh, raised by load-more, and lowered again when a later page fails.
     */
    private int mPage = 1;

    //////tab
    private int curType = 0;
    /**
     * Tab titles and tab type keys, kept in the same order as the pages. They stay empty until
     * initPager fills them, so any tabsID[curType] lookup before then throws, and each caller
     * wraps that lookup in try.
     */
    private String[] tabs = new String[0];
    private String[] tabsID = new String[0];//唯一标识如：recommend type
    /**
     * Tab data parsed from the cache. Whether it is null decides if a network error shows the
     * retry panel or leaves the cached tabs on screen.
     */
    private BroadcastTabBean homeReadBeanLocal = null;//本地tab数据

    /**
     * One recycler_srl view per tab, indexed by tab position, so onPages can find the
     * RecyclerView, empty view and refresh layout of a given tab.
     */
    List<View> mViewList = null;//recyclerView

    /**
     * Refresh layout of the current page. onPages reassigns it together with recyclerView and
     * emptyTT.
     */
    SmartRefreshLayout SRL;


    private RecyclerView recyclerView;

    @ViewInject(R.id.layout_main)
    private RelativeLayout layout_main;

    /**
     * Values compared against each item's type field to pick card content, labels and counts.
     * "all" is also compared against the tab type in eventBus.
     */
    private String listTypeAll="all";
    private String listTypeNotice="notice";
    private String listTypePlan="plan";
    private String listTypeAssignment="assignment";
    private String listTypeCertificate="certificate";
    private String listTypeDynamic="dynamic";


    /**
     * Opens the publish menu. The popup exists only after initMenuDataList has run for a teacher
     * whose tab data has a non-empty pub_list, so taps do nothing before that.
     */
    @Event(R.id.img_release)
    private void click(View view) {
        if(workerDetailMenuPop!=null){
            workerDetailMenuPop.show();
        }
    }
    @ViewInject(R.id.img_release)
    private ImageView img_release;
    @ViewInject(R.id.imgLoading)
    private ImageView imgLoading;
    /**
     * Retry button. It reloads tabs from the network without drawing the cache again.
     */
    @Event(R.id.tv_refresh)
    private void click2(View view) {
        getTabList(false);
    }

    /**
     * Null until initMenuDataList builds it. It is rebuilt each time tab data with a publish list
     * is paged in.
     */
    private BroadcastReleasePop workerDetailMenuPop=null;
    /**
     * 初始化配置数组
     */
    private void initMenuDataList(List<BroadcastTabBean.DataBean.PubListBean> pubListBeans) {

        // Each publish entry's title, url and image are copied into a menu bean. The list order is
        // the same as the grid order, so a clicked grid position indexes straight into this list.
        List<WorkerDetailMenuBean> list = new ArrayList<>();
        for(BroadcastTabBean.DataBean.PubListBean pubListBean:pubListBeans){
            WorkerDetailMenuBean bean = new WorkerDetailMenuBean();
            bean.setName(pubListBean.getTitle());
            bean.setUrl(pubListBean.getUrl());
            bean.setImgUrl(pubListBean.getImage());
            list.add(bean);
        }

        // A new popup is created on each call. The click listener captures this call's list,
        // routes to the chosen entry's url with Router.imp and then closes the popup. Any
        // exception in that step is swallowed, so the popup stays open.
        workerDetailMenuPop = new BroadcastReleasePop(mContext);
        workerDetailMenuPop.setGridViewOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    WorkerDetailMenuBean workerDetailMenuBean = list.get(position);
                    Router.imp(mContext,workerDetailMenuBean.getUrl());
                    workerDetailMenuPop.dismiss();
                } catch (Exception e) {

                }
            }
        });
        workerDetailMenuPop.setMenuList(list);
    }

    /**
     * Left empty because setup happens in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Releases the shared MediaManager player and unregisters from EventBus. The isRegistered
     * guard keeps a second unregister from running when registration never happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads page 1 of the current tab, skipping the cache, when an "xs_broadcast" event's tag
     * equals the tab type or the current tab is "all". For example, on a "notice" tab, tag
     * "notice" reloads and tag "plan" is ignored, while on the "all" tab every tag reloads. Events
     * that arrive before tabs exist fail on tabsID and are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(RefreshDataBean refreshDataBean){
        try{
            if("xs_broadcast".equals(refreshDataBean.eventId)&&
                    (tabsID[curType].equals(refreshDataBean.tag) || tabsID[curType].equals(listTypeAll))){//全部刷新 或数据类型一致
                mPage = 1;
                getListData(false);
            }
        }catch (Exception e){}

    }


    @Override
    protected void initView() {
        // The API client must exist before getTabList, which uses it at once.
        zsapi=new ZSAPI(getActivity());

        // The guard keeps the fragment from subscribing twice when the view is created again.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mContext = getContext();

        showLoading(true);

        // roles must be read before getTabList, because the tab cache key is built from it.
        roles = getSharedDataByKeyByUser("role");

        setPaddingTop(layout_main);

        // Must run after mContext is set. Thumbnail grids read imgListShowNum once items are
        // bound.
        countImgNum();
        getTabList(true);
    }


    /**根据屏幕宽度计算图片个数**/
    private void countImgNum(){
        // Screen width in pixels is converted to dp, 50 dp is subtracted, and the rest is divided
        // by 70 with integer division. For example, 1080 px at density 3 gives 360 dp, and
        // (360-30-20)/70 = 4. A 411 dp screen gives 361/70 = 5. The result sets both the grid
        // column count and the thumbnail cap.
        int screenWidth = UiUtils.getScreenWidth(mContext);
        imgListShowNum=(UiUtils.px2dp(mContext,screenWidth)-30-20)/70;
    }

    /**
     * The cache is parsed on every call, so homeReadBeanLocal always reflects it, but it is drawn
     * only when needLoadCache is true. The network result then goes through setPageData again,
     * which rebuilds the pager over the cached one.
     */
    private void getTabList(boolean needLoadCache){
        try {
            homeReadBeanLocal = BuildGson.build().fromJson(getSharedDataByKeyByUser("homeBroadcastTabData_"+roles), BroadcastTabBean.class);
            if (homeReadBeanLocal != null && needLoadCache) {
                setPageData(homeReadBeanLocal);
            }
        } catch (Exception e) {}

        // On error, the retry panel with the error text appears only if no cached tabs exist.
        // Otherwise the cached tabs stay visible with just the spinner hidden.
        zsapi.getDataCallBack("fa/broadcast/cats", null, false, BroadcastTabBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                setPageData((BroadcastTabBean) obj);
            }
            @Override
            public void error(String error) {
                showLoading(false);
                if (homeReadBeanLocal == null) {
                    layout_refresh.setVisibility(View.VISIBLE);
                    txt_refresh_tip.setText(error);
                }
            }
        });

    }
    /**
     * imgLoading's background must be an AnimationDrawable, because the cast is unchecked. Showing
     * starts the frame animation and hiding stops it.
     */
    private void showLoading(boolean isLoading){
        if(isLoading){
            imgLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable)imgLoading.getBackground()).start();
        }else{
            imgLoading.setVisibility(View.GONE);
            ((AnimationDrawable)imgLoading.getBackground()).stop();
        }
    }

    private void setPageData(BroadcastTabBean homeReadBean) {
        try {
            showLoading(false);
            // Anything other than code 200 shows the retry panel with the server message, or with
            // a fixed text when the bean is null, and leaves the pager as it was.
            if (homeReadBean == null || homeReadBean.getCode() != 200) {
                layout_refresh.setVisibility(View.VISIBLE);
                txt_refresh_tip.setText(homeReadBean == null ? "数据加载失败，请重试！" : homeReadBean.getMsg());
                return;
            }
            layout_refresh.setVisibility(View.GONE);
            initPager(homeReadBean);
            // Saved only after initPager succeeds, so the cache holds the last tab data that
            // rendered. Cached data drawn at startup is written back as well.
            saveSharedDataByKeyByUser("homeBroadcastTabData_"+roles, BuildGson.build().toJson(homeReadBean));
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(getContext(), "数据加载失败，请重试！");
        }
    }


    private void initPager(BroadcastTabBean homeReadBean) {
        try {
            // Rebuilt on each call. The pager adapter, page listener and indicator are all
            // replaced below, so the old page views are discarded.
            mViewList = new ArrayList<>();

            LayoutInflater inflater = getLayoutInflater();
            inflater = LayoutInflater.from(getContext());
            List<BroadcastTabBean.DataBean.ListBean> homeReadBeanList = homeReadBean.getData().getList();
            View mainView = null;
            if (homeReadBeanList.size() > 0) {
                tabs = new String[homeReadBeanList.size()];
                tabsID = new String[tabs.length];
                // Each tab gets its title, its type key, a fresh page view and a pageLoadState
                // entry of false, so the loading spinner shows again on the first visit after
                // every rebuild.
                for (int i = 0; i < homeReadBeanList.size(); i++) {
                    tabs[i] = homeReadBeanList.get(i).getName();
                    tabsID[i] = homeReadBeanList.get(i).getType();

                    mainView = inflater.inflate(R.layout.recycler_srl, null);//-----recyclerView
                    View recyclerView = mainView.findViewById(R.id.recyclerView);
                    // Tags the page's RecyclerView with its tab type so the view can be matched to
                    // its tab.
                    recyclerView.setTag(tabsID[i]);
                    pageLoadState.put(i, false);
                    mViewList.add(mainView);
                }
            }
            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            // Removing before adding keeps one listener attached even though this method runs once
            // for cached data and again for network data.
            mViewPager.removeOnPageChangeListener(onPageChangeListener);
            mViewPager.addOnPageChangeListener(onPageChangeListener);
            tabmainIndicator.setViewPager(mViewPager, tabs);
            // Restores the previously selected tab. onPages is called directly so that page is
            // bound even when setCurrentItem reports no page change, for example when the index
            // stays 0.
            mViewPager.setCurrentItem(curType);
            tabmainIndicator.setCurrentTab(curType);
            onPages(curType);
            // The publish button is shown only for teachers whose data has a publish list. For
            // other roles this code leaves its visibility as it is in the layout.
            if("teacher".equals(roles)){
                List<BroadcastTabBean.DataBean.PubListBean> pub_list = homeReadBean.getData().getPub_list();
                if(pub_list!=null&&pub_list.size()>0){
                    img_release.setVisibility(View.VISIBLE);
                    initMenuDataList(pub_list);
                }else{
                    img_release.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Only page selection matters here. It records the tab index in curType, which getListData and
     * eventBus read, and binds that page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            curType = arg0;
            onPages(arg0);
        }
    };

    /**
     * Tracks whether each tab position has been bound since the last initPager. It only decides
     * whether onPages shows the spinner before its delay.
     */
    private Map<Integer, Boolean> pageLoadState = new HashMap<>();

    /**
     * Posts the delayed page binding in onPages onto the main thread.
     */
    private Handler mHandler = new Handler() {
    };

    /**
     * Adds 8 dp below each cell in the media grids and task lists built by initRecyclerView.
     * Keeping one shared instance lets removeItemDecoration find it, so rebinding a row does not
     * stack the gap.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px(mContext, 8);
        }
    };
    /**
     * Adds 5 dp between feed cards. It is removed and re-added on each bind for the same reason.
     */
    private RecyclerView.ItemDecoration maindecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px(mContext, 5);
        }
    };

    /**
     * Shows the spinner only on the first visit to a page. After 1000 ms it points the shared
     * fields at that page, installs refresh and load-more handlers, attaches a fresh adapter and
     * list, and loads page 1 with the cache. Every visit therefore starts over from page 1.
     */
    private void onPages(final int pos) {
        if (!pageLoadState.get(pos))
            showLoading(true);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                // All three views are looked up in the page for position pos, so later loads and
                // callbacks act on that page until another one is bound.
                recyclerView = (RecyclerView) mViewList.get(pos).findViewById(R.id.recyclerView);
                emptyTT = (LinearLayout) mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
                SRL = (SmartRefreshLayout) mViewList.get(pos).findViewById(R.id.SRL);

                SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        // Moves to the next page before fetching. The loader is finished at once
                        // rather than when data arrives, and getListData's error path lowers mPage
                        // again if this page fails. Any playing audio is paused.
                        mPage++;
                        getListData(false);
                        MediaManager.pause();
                        refreshlayout.finishLoadMore();
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Pull-to-refresh resets to page 1. initListData then clears the list
                        // before adding the new results.
                        mPage = 1;
                        getListData(false);
                        refreshlayout.finishRefresh();
                    }
                });


               // Nested scrolling is turned off, and each card hosts its own inner RecyclerViews
               // built by initRecyclerView.
               recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);

                // getCatAdapter also replaces catsList, so the adapter and the list that
                // initListData fills always match.
                catAdapter = getCatAdapter();
                recyclerView.removeItemDecoration(maindecoration);
                recyclerView.addItemDecoration(maindecoration);
                recyclerView.setAdapter(catAdapter);

                // With the cache flag, a stored first page for this tab and role is drawn before
                // the network reply.
                getListData(true);

                // Marked as bound, so returning to this tab later skips the spinner, although it
                // still rebinds.
                pageLoadState.put(pos, true);
            }
        }, 1000);
    }

    /**
     * Creates a new catsList and an adapter that binds one feed card. Dynamic items render only a
     * nested notice list. All other types render the full card with author, metadata,
     * role-specific controls, collapsible text, likes, audio, media and tasks.
     */
    private BaseRecyclerAdapter getCatAdapter() {
        catsList = new ArrayList<>();
        return new BaseRecyclerAdapter<BroadcastListDataBean>(getContext(), catsList, R.layout.home_broadcast_noti_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, BroadcastListDataBean item, int position) {
                // The first card gets a 10 dp top margin. Other positions reset the top margin to
                // 0, because a recycled holder may have been the first card before.
                if (position == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,UiUtils.dp2px(mContext, 10),0,0);
                    holder.getView(R.id.layout_item).setLayoutParams(layoutParams);
                } else if (holder.getView(R.id.layout_item).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.getView(R.id.layout_item).getLayoutParams();
                    itemParams.topMargin = 0;
                    holder.getView(R.id.layout_item).setLayoutParams(itemParams);
                }
                //广播数据显示
                if(listTypeDynamic.equals(item.getType())){
                    // Dynamic items show their notices through initRecyclerView type 1, plus an
                    // optional "more" link whose url is stored as the view tag for
                    // onClickListener. The method returns early, so none of the card fields below
                    // are touched for this row.
                    List<BroadcastNoticeBean> broadcastNoticeBeanList = item.getList();
                    if(!broadcastNoticeBeanList.isEmpty()){
                        holder.setVisible(R.id.layout_noti,View.VISIBLE);
                        holder.setVisible(R.id.recyclerView_notice,View.VISIBLE);
                        initRecyclerView((RecyclerView) holder.getView(R.id.recyclerView_notice),broadcastNoticeBeanList,1);
                        if (!StringUtils.isNullOrEmpty(item.getMore_url())) {
                            holder.setVisible(R.id.tv_all, View.VISIBLE);
                            holder.setTag(R.id.tv_all,item.getMore_url());
                            holder.setOnClick(R.id.tv_all, onClickListener);
                        } else {
                            holder.setVisible(R.id.tv_all, View.INVISIBLE);
                        }
                    }else{holder.setVisible(R.id.layout_noti,View.GONE);}
                    holder.setVisible(R.id.layout_work,View.GONE);
                    return;
                }else{
                    // Non-dynamic cards open the item's url through the shared tag-based
                    // onClickListener. The notice block is hidden because a recycled holder may
                    // still show it.
                    holder.setVisible(R.id.layout_work,View.VISIBLE);
                    holder.setTag(R.id.layout_work,item.getUrl());
                    holder.setOnClick(R.id.layout_work, onClickListener);
                    holder.setVisible(R.id.layout_noti,View.GONE);
                }
                //填充头像
                if(!StringUtils.isNullOrEmpty(item.getAvatar())){
                    loadImg((ImageView) holder.getView(R.id.img_head),item.getAvatar());
                }
                // The avatar opens a user home route. Assignment cards use the member id and all
                // other types use the teacher id.
                String target="";
                if(listTypeAssignment.equals(item.getType())){
                    target= item.getMember_id();
                }else{
                    target=item.getTeacher_id();
                }
                holder.setTag(R.id.img_head,"xunsheng://xsschoolApp?m=user/home&d={\"member_id\":\""+target+"\"}");
                holder.setOnClick(R.id.img_head, onClickListener);
                holder.setText(R.id.tv_work_title,item.getTitle());
                holder.setText(R.id.tv_teacher_name, item.getTeacher_name());
                holder.setText(R.id.tv_release_time,item.getCreate_time_cn());
                // Made visible here so that a recycled holder is reset. The end-time check below
                // hides it again when there is no end time.
                holder.setVisible(R.id.tv_show_end_time, View.VISIBLE);
                if(!StringUtils.isNullOrEmpty(item.getClass_name())){
                    // The label prefix differs for notice items and for all other types. The row
                    // is hidden when there is no class name.
                    holder.setText(R.id.tv_show_class,(listTypeNotice.equals(item.getType())?"通知":"布置")+"班级："+item.getClass_name());
                    holder.setVisible(R.id.tv_show_class, View.VISIBLE);
                }else{holder.setVisible(R.id.tv_show_class, View.GONE);}
                // The frequency row appears only when repeat is 1 and a repeat text exists.
                if(item.getRepeat()==1&&!StringUtils.isNullOrEmpty(item.getRepeat_time_cn())){
                    holder.setVisible(R.id.tv_show_times, View.VISIBLE);
                    holder.setText(R.id.tv_show_times,"打卡频次："+item.getRepeat_time_cn());
                }else{holder.setVisible(R.id.tv_show_times, View.GONE);}
                // A colored status marker is added after the end time. is_end takes precedence
                // over patch, so an ended item that also allows late submission shows only the
                // ended marker.
                if(!StringUtils.isNullOrEmpty(item.getEnd_time_cn())){
                    holder.setVisible(R.id.tv_show_end_time, View.VISIBLE);
                    String endTimeCn = "截止时间："+item.getEnd_time_cn();
                    if(item.getIs_end()==1){
                        endTimeCn+="<font color='#45b2ff'>(已截止)</font>";
                    }else if(item.getPatch()==1){
                        endTimeCn+="<font color='#45b2ff'>(可补交)</font>";
                    }
                    holder.setText(R.id.tv_show_end_time,endTimeCn);
                }else{holder.setVisible(R.id.tv_show_end_time, View.GONE);}
                // Teachers get a menu with a single delete entry on img_more, a share button and
                // completion counts. Other roles get a finished badge instead.
                if("teacher".equals(roles)){
                    holder.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(mContext).hasShadowBg(true).atView(v)
                                    .asAttachList(new String[]{"删除"}, null, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int pos, String text) {
                                            // The bind-time position is sent with the delete
                                            // request and handed back by its callback, which
                                            // removes that row from catAdapter once the server
                                            // call succeeds.
                                            deleteData(item.getId(), item.getType(),position, new CallBackParam() {
                                                @Override
                                                public void call(Object obj) {
                                                    catAdapter.delete(SchoolUtils.str2Int(obj.toString()));
                                                }
                                            });
                                        }
                                    }).show();

                        }
                    });
                    holder.setVisible(R.id.img_share,View.VISIBLE);
                    holder.getView(R.id.img_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The item's share fields are packed into an H5ShareBean as a
                                // "webpage" share, turned into JSON and handed to ShareUtil. Any
                                // failure is swallowed.
                                H5ShareBean h5ShareBean = new H5ShareBean();
                                h5ShareBean.setContentType("webpage");
                                h5ShareBean.setContent(item.getShare_content());
                                h5ShareBean.setTitle(item.getShare_title());
                                h5ShareBean.setUrl(item.getShare_url());
                                h5ShareBean.setImageUrl(item.getShare_img());
                                h5ShareBean.setMsgTypes("");
                                String data = BuildGson.build().toJson(h5ShareBean, H5ShareBean.class);
                                new ShareUtil(mContext, data).share();
                            } catch (Exception e) {}
                        }
                    });
                    // Assignments and plans count completions and other types count views, always
                    // over the student total. For example, an assignment with 12 completions among
                    // 30 students shows "12", "/30" and the submitted label.
                    String finishTip="已查看";
                    if(listTypeAssignment.equals(item.getType())){
                        finishTip="已提交";
                    }
                    if(listTypePlan.equals(item.getType())){
                        finishTip="今日已打卡";
                    }
                    if(listTypeAssignment.equals(item.getType())||listTypePlan.equals(item.getType())){
                        holder.setText(R.id.tv_finish_num,item.getComplete_number());
                    }else{
                        holder.setText(R.id.tv_finish_num,""+item.getLook_number());
                    }
                    holder.setText(R.id.tv_all_num,"/"+item.getStudent_number());
                    holder.setText(R.id.tv_num_tip,finishTip);
                }else{
                    // For non-teachers, img_more becomes a finished badge. It shows only for
                    // students whose item has finish equal to 1, and its padding is cleared to fit
                    // the icon.
                    ImageView imgMore = (ImageView) holder.getView(R.id.img_more);
                    if(item.getFinish()==1&&"student".equals(roles)){
                        imgMore.setVisibility(View.VISIBLE);
                        imgMore.setImageResource(R.drawable.icon_finished);
                        imgMore.setPadding(0,0,0,0);
                    }else{
                        imgMore.setVisibility(View.GONE);
                    }
                }

                //显示内容是否展开
                if(!StringUtils.isNullOrEmpty(item.getContent())){
                    // A null hasEllipsis means the text has not been measured yet. post waits for
                    // layout so getLayout is ready, then marks the item collapsible when it has
                    // more than 3 lines or its last line is ellipsized, and stores the result on
                    // the item so later binds skip measuring.
                    holder.setVisible(R.id.tv_content,View.VISIBLE);
                    TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                    tvContent.setText(item.getContent());
                    TextView tvContentChange = (TextView) holder.getView(R.id.tv_change_line);
                    if(item.getHasEllipsis()==null){
                        tvContent.post(new Runnable() {
                            @Override
                            public void run() {
                                Layout layout = tvContent.getLayout();
                                int ellipsisCount = layout.getEllipsisCount(tvContent.getLineCount()-1 );
                                if(item.getHasEllipsis()==null){
                                    item.setHasEllipsis(tvContent.getLineCount()>3 || ellipsisCount !=0 );
                                }
                                tvContentChange.setVisibility(item.getHasEllipsis()?View.VISIBLE:View.GONE);
                                // showAll is set from the ellipsis count at the time of
                                // measurement, so text that is already cut off starts in the
                                // 3-line state.
                                item.setShowAll(ellipsisCount>0);
                                // The third argument is false only when the text is collapsible
                                // and showAll is false, which gives full height. Otherwise the
                                // text is capped at 3 lines. showAll true therefore means the
                                // capped view.
                                setTextViewLines(tvContent,tvContentChange,item.getHasEllipsis() && !item.isShowAll()?false:true);
                            }
                        });
                    }else{
                        tvContentChange.setVisibility(item.getHasEllipsis()?View.VISIBLE:View.GONE);
                        setTextViewLines(tvContent,tvContentChange,item.getHasEllipsis() && !item.isShowAll()?false:true);
                    }
                    tvContentChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the stored state and rebinds only this row. The else branch
                            // above then applies the new line limit without measuring again.
                            item.setShowAll(!item.isShowAll());
                            notifyItemChanged(position);
                        }
                    });
                }else{
                    // Rows without content hide the text. Their toggle view is not changed here.
                    holder.setVisible(R.id.tv_content,View.GONE);
                }

                //点赞动效处理
                View layout_like = holder.getView(R.id.layout_like);
                // Initial like state comes from is_like equal to 1, which drives both the selected
                // flag and the text color.
                TextView tv_like_info = (TextView) holder.getView(R.id.tv_like_info);
                holder.getView(R.id.tv_like).setSelected(item.getIs_like()==1);
                ((TextView) holder.getView(R.id.tv_like)).setTextColor(item.getIs_like()==1?getResources().getColor(R.color.main_blue4):getResources().getColor(R.color.main_gray_color2));
                holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the like or unlike request based on the current selected state.
                        // Only after the server call succeeds does the callback flip the state and
                        // show the returned liker text, hiding the row when that text is empty.
                        like(item.getId(), item.getType(),v.isSelected(), new CallBackParam() {
                            @Override
                            public void call(Object obj) {
                                try{
                                    v.setSelected(!v.isSelected());
                                    ((TextView) v).setTextColor(v.isSelected()?getResources().getColor(R.color.main_blue4):getResources().getColor(R.color.main_gray_color2));
                                    String retRes=obj!=null?obj.toString():"";
                                    if(StringUtils.isNullOrEmpty(retRes)){
                                        tv_like_info.setText("");
                                        layout_like.setVisibility(View.GONE);
                                    }else{
                                        layout_like.setVisibility(View.VISIBLE);
                                        tv_like_info.setText(retRes);
                                    }
                                }catch (Exception e){}
                            }
                        });
                    }
                });
                //显示点赞数据
                if(!StringUtils.isNullOrEmpty(item.getLike_members())){
                    // The liker text is shown when the item has like_members and the row is hidden
                    // otherwise.
                    layout_like.setVisibility(View.VISIBLE);
                    tv_like_info.setText(item.getLike_members());
                }else{layout_like.setVisibility(View.GONE);}


                //语音处理语音
                if(!StringUtils.isNullOrEmpty(item.getAudio())){
                    // curPlay holds the one audio path allowed to keep playing. When a row's
                    // player stops and its file is no longer MediaManager's current file, curPlay
                    // is set to that path and the whole list is rebound, so every other row gets
                    // stopPlaying below.
                    holder.setVisible(R.id.audio_playing_layout, View.VISIBLE);
                    AudioPlayingLayout audio = (AudioPlayingLayout) holder.getView(R.id.audio_playing_layout);
                    final String audioPath=item.getAudio();
                    audio.setResourceFileBean(new ResourceFileBean(ResourceFileBean.FILETYPE_VIDEO, audioPath));
                    audio.setCallBack(new AudioPlayingLayout.CallBack() {
                        @Override
                        public void stop() {
                            if(!audioPath.equals(MediaManager.getCurFile())){
                                curPlay=audioPath;
                                catAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    if(!curPlay.equals(audioPath)){
                        audio.stopPlaying();
                    }
                    audio.setOnClickListener(null);
                } else {
                    holder.setVisible(R.id.audio_playing_layout, View.GONE);
                }






                // Gathers media for the thumbnail grid, with the video entry first and then each
                // image. An empty result hides the grid.
                List<BroadcastNoticeBean>  resourceFileBeanList = new ArrayList<>();
                if(!StringUtils.isNullOrEmpty(item.getVideo())){
                    BroadcastNoticeBean resourceFileBean = new BroadcastNoticeBean();
                    resourceFileBean.setFileType(ResourceFileBean.FILETYPE_VIDEO);
                    resourceFileBean.setPath(item.getVideo());
                    resourceFileBean.setCover_img(item.getVideo_cover_img());
                    resourceFileBean.setDuration(item.getVideo_duration());
                    resourceFileBeanList.add(resourceFileBean);
                }

                List<String> imageList = item.getImage();
                if(imageList!=null&&imageList.size()>0){
                    for(String path:imageList){
                        BroadcastNoticeBean resourceFileBean = new BroadcastNoticeBean();
                        resourceFileBean.setFileType(ResourceFileBean.FILETYPE_IMAGE);
                        resourceFileBean.setPath(path);
                        resourceFileBeanList.add(resourceFileBean);
                    }
                }

                if (resourceFileBeanList.size() > 0) {
                    holder.setVisible(R.id.recyclerView_h, View.VISIBLE);
                    initRecyclerView((RecyclerView) holder.getView(R.id.recyclerView_h),resourceFileBeanList,2);
                } else {
                    holder.setVisible(R.id.recyclerView_h, View.GONE);
                }


                // Task entries go to the vertical task list, type 3, which is hidden when there
                // are none.
                List<BroadcastNoticeBean> MicroTaskBeanList = item.getTask_list();
                if(MicroTaskBeanList!=null&&MicroTaskBeanList.size()>0){
                    holder.setVisible(R.id.recyclerView_v,View.VISIBLE);
                    initRecyclerView((RecyclerView) holder.getView(R.id.recyclerView_v),MicroTaskBeanList,3);
                }else{
                    holder.setVisible(R.id.recyclerView_v,View.GONE);
                }

            }
        };
    }

    /**
     * false removes the line cap by setting a maximum height equal to the screen height in pixels
     * and shows the collapse label. true caps the text at 3 lines and shows the expand label.
     * Setting one limit replaces the other in TextView.
     */
    private void setTextViewLines(TextView tvContent, TextView tvContentChange, boolean showAll) {
        if(!showAll){//展开
            tvContent.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
            tvContentChange.setText("收起");
        }else{//限制3行
            tvContent.setMaxLines(3);
            tvContentChange.setText("查看全文");
        }
    }
    /**
     * Empty until the first audio stop callback. Until then, any bound audio row that is not
     * playing the empty path is stopped.
     */
    private String curPlay="";
    /**
     * Routes to the string stored as the clicked view's tag. A view without a tag throws inside
     * the try and nothing happens.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                Router.imp(mContext,v.getTag().toString());
            }catch (Exception e){}
        }
    };

    /**
     * Posts onto the UI thread of the host activity, so getActivity must not be null when a card
     * is bound.
     */
    private void loadImg(ImageView img,String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.displayAdDefault(mContext, img, url, R.drawable.default_round_logo);
            }
        });
    }

    /**
     * Default column count and thumbnail cap, used until countImgNum replaces it from the screen
     * width.
     */
    private int imgListShowNum = 4;
    /**
     * Works on a copy, so trimming never changes the item's own list. Type 1 renders notices, type
     * 2 renders a media grid cut to imgListShowNum entries, and type 3 renders micro tasks.
     */
    private void initRecyclerView(RecyclerView recyclerView,List<BroadcastNoticeBean> broadcastNoticeBeanList,final int type) {
        List<BroadcastNoticeBean> broadcastNoticeBeanListy = new ArrayList<>();
        broadcastNoticeBeanListy.addAll(broadcastNoticeBeanList);

        int idLayout=0;
        if(type==1){
            idLayout=R.layout.broadcast_noti_item;
        }else if(type==2){
            while(broadcastNoticeBeanListy.size()>imgListShowNum){
                broadcastNoticeBeanListy.remove(imgListShowNum);
            }
            idLayout=R.layout.item_resource_file_2;
        }else if(type==3){
            idLayout=R.layout.broadcast_noti_work_item;
        }

        BaseRecyclerAdapter<BroadcastNoticeBean> adapter = new BaseRecyclerAdapter<BroadcastNoticeBean>(getContext(),broadcastNoticeBeanListy,idLayout) {
            @Override
            public void convert(BaseRecyclerHolder holder, final BroadcastNoticeBean item, int position) {
                if (type==1) {//公告通知布局
                    holder.setText(R.id.tv_type,item.getTitle());
                    holder.setText(R.id.tv_title, item.getContent());
                    holder.setText(R.id.tv_time,item.getCreate_time_cn());
                } else if (type==2){//图片布局
                    if(item.getFileType() == ResourceFileBean.FILETYPE_IMAGE){
                        holder.setVisible(R.id.layout_video,View.GONE);
                        ImageLoaderUtils.displayAd(mContext, (ImageView) holder.getView(R.id.img_cover),item.getPath());
                    }else if(item.getFileType()==ResourceFileBean.FILETYPE_VIDEO){
                        holder.setVisible(R.id.layout_video,View.VISIBLE);
                        holder.setText(R.id.tv_duration,SchoolUtils.getDuration(item.getDuration()));
                        ImageLoaderUtils.displayAd(mContext, (ImageView) holder.getView(R.id.img_cover),item.getCover_img());
                    }
                    // The last visible cell shows the full media count when entries were cut. For
                    // example, with 6 entries and 4 columns, position 3 shows "6".
                    if(broadcastNoticeBeanList.size()>imgListShowNum&&position==imgListShowNum-1){
                        holder.setVisible(R.id.tv_more,View.VISIBLE);
                        holder.setText(R.id.tv_more,""+broadcastNoticeBeanList.size());
                    }else{ holder.setVisible(R.id.tv_more,View.GONE);}
                }else if(type==3){//微任务布局
                    holder.setText(R.id.tv_title, item.getTask_name());
                    holder.setText(R.id.tv_time,SchoolUtils.getTime(item.getDuration()));
                    ImageLoaderUtils.displayAd(mContext, (ImageView) holder.getView(R.id.img_cover),item.getCover_img());
                    if(item.getFinish()==1&&"student".equals(roles)){
                        holder.setVisible(R.id.img_finish,View.VISIBLE);
                    }else{holder.setVisible(R.id.img_finish,View.GONE);}
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Reads from the full list, but the visible list is a prefix of it, so the clicked
                // position maps to the same entry.
                BroadcastNoticeBean broadcastNoticeBean = broadcastNoticeBeanList.get(position);
                if(type==2){
                    if(broadcastNoticeBean.getFileType()==ResourceFileBean.FILETYPE_IMAGE){
                        // The viewer gets images only, so each non-image entry at or before the
                        // clicked index moves the index back by one. For example, [video, img,
                        // img] with position 2 clicked gives index 1, the second image.
                        List<PersonBean.DataBean> imageList = new ArrayList<>();
                        for(int i=0;i<broadcastNoticeBeanList.size();i++){
                            if(broadcastNoticeBeanList.get(i).getFileType()==ResourceFileBean.FILETYPE_IMAGE){
                                imageList.add(new PersonBean.DataBean(broadcastNoticeBeanList.get(i).getPath()));
                            }else{
                                if(position>=i){position--;}
                            }
                        }
                        new PicThumb(mContext,imageList,position);


                    }else if(broadcastNoticeBean.getFileType()==ResourceFileBean.FILETYPE_VIDEO){
                        // Videos open the video browser route with the file path.
                        Router.jump("/video/browser", new RouterParam("url",broadcastNoticeBean.getPath()));
                    }
                }else{
                    // Notice and task entries open their own url.
                    Router.imp(mContext,broadcastNoticeBean.getUrl());
                }
            }
        });
        // The grid has as many columns as entries allowed, so the trimmed media fits on one row.
        if (type==2) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, imgListShowNum));
        } else {
            recyclerView.setLayoutManager(new RvLinearLayoutManager(getContext()));
        }
        recyclerView.setPadding(UiUtils.dp2px(mContext, 10), 0, UiUtils.dp2px(mContext, 10), 0);
        // Only grids and task lists get the 8 dp gap. Removing it first keeps a rebound row from
        // stacking it.
        if(type==2||type==3){
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    /**
     * On page 1, results replace the list, and an empty page 1 shows the empty view. On later
     * pages, results are appended, and an empty later page leaves the list and empty view as they
     * were. For example, page 2 with 10 items adds rows 11 to 20.
     */
    private void initListData(BroadcastListBean homeReadCatBean) {
        try {
            showLoading(false);
            List<BroadcastListDataBean> datalist = homeReadCatBean.getData().getList();
            if (datalist == null || datalist.size() == 0) {
                if (mPage == 1) {
                    emptyTT.setVisibility(View.VISIBLE);
                    catsList.clear();
                }
            } else {
                if (mPage == 1) {
                    catsList.clear();
                }
                emptyTT.setVisibility(View.GONE);
            }
            if (datalist != null) {
                catsList.addAll(datalist);
            }
            catAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(mContext, "列表数据加载失败");
        }
    }

    private void getListData(Boolean needLoadCache) {
        try {
            // The tab type is captured now so the response can be checked against the tab that is
            // current when it arrives.
            final String tabId = tabsID[curType];
            if (needLoadCache) {
                try {
                    // The cached first page is keyed by tab type and role. When it is missing, the
                    // spinner shows until the network reply arrives.
                    BroadcastListBean homeReadCatBean = BuildGson.build().fromJson(getSharedDataByKeyByUser("homeBroadcastListData_"+tabId+"_"+roles), BroadcastListBean.class);
                    if (homeReadCatBean != null) {
                        initListData(homeReadCatBean);
                    } else {
                        showLoading(true);
                    }
                } catch (Exception e) {}
            }

            // The requested page is remembered so the error path can tell whether mPage has moved
            // since this request was sent.
            final int requestPage = mPage;
            HttpParams paramsOne = new HttpParams();
            paramsOne.put("type",tabId);
            paramsOne.put("client_role",roles);
            paramsOne.put("page", mPage + "");
            paramsOne.put("page_size", "10");
            zsapi.getDataCallBack("fa/broadcast/index", paramsOne, false, BroadcastListBean.class, new CallBackErrorApi() {
                @Override
                public void call(Object obj) {
                    // Responses for a tab that is no longer selected are dropped. Only a reply
                    // while mPage is 1 is stored as that tab's cached first page.
                    if(tabsID[curType].equals(tabId)){
                        final BroadcastListBean homeReadCatBean = (BroadcastListBean) obj;
                        initListData(homeReadCatBean);
                        if (mPage == 1) {
                            saveSharedDataByKeyByUser("homeBroadcastListData_"+tabId+"_"+roles, BuildGson.build().toJson(homeReadCatBean));
                        }}
                }

                @Override
                public void error(String error) {
                    showLoading(false);
                    // Lowers mPage only for a failed later page when no other change to mPage has
                    // happened since. For example, a failed page 3 sets mPage back to 2, so the
                    // next load-more asks for page 3 again.
                    if (requestPage > 1 && mPage == requestPage) {
                        mPage--;
                    }
                    UiUtils.showToast(getContext(), error);
                }
            });

        } catch (Exception e) {
            showLoading(false);
            UiUtils.showToast(getContext(), "加载失败，请重试！");
        }

    }

    /**
     * 点赞接口
     * @param id
     * @param type
     * @param is_like
     * @param callBack
     */
    private void like(String id,String type,boolean is_like, final CallBackParam callBack) {
        // Shows a progress dialog while the request runs. The callback receives the like_members
        // text from the response data.
        SchoolUtils.showProgressDialog(mContext, "正在提交……");
        final HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", type);
        // The request toggles the current state. A liked item sends an unlike and an unliked item
        // sends a like.
        params.put("like_type", is_like ? "dislike" : "like");
        zsapi.getData("fa/broadcast/like", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                final DefaultBean defaultBean = (DefaultBean) obj;
                callBack.call(defaultBean.getData().getLike_members());
            }
        });
    }

    /**
     * 删除数据接
     * @param id
     * @param type
     * @param deleteIndex
     * @param callBack
     */
    private void deleteData(String id,String type, int deleteIndex,final CallBackParam callBack) {
        // The index is only passed through. The server gets the id and type, and on success the
        // callback receives the same position to remove.
        SchoolUtils.showProgressDialog(mContext, "正在删除……");
        final int postion=deleteIndex;
        final HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", type);
        zsapi.getData("fa/broadcast/del", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                callBack.call(postion);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player when the fragment leaves the foreground.
        MediaManager.pause();
    }

    private AlertDialog hintDialog;

    /**
     * The permissions requested together under request code 321, which onRequestPermissionsResult
     * checks.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Asks the user first and requests permissions only when the confirm dialog returns true.
     */
    private void showDialogTipUserRequestPermission() {
        SchoolUtils.confirmDialog(getActivity(), "朗读需要开启录音权限和文件存储权限\n否则，您将无法正常使用悦读宝", "必要权限未开启",
                "立即开启", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            startRequestPermission();
                        }
                    }
                });
    }

    private void startRequestPermission() {
        ActivityCompat.requestPermissions(getActivity(), permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only code 321 on API 24 or higher. At the first result that is not granted, it
        // shows the settings dialog only when the system says no rationale should be shown, and
        // then stops checking.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {//如果有权限没有被允许
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showDialogTipUserGoToAppSettting();
                    }
                    return;
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // A non-cancelable dialog whose positive button opens this app's system settings page and
        // whose negative button only closes it.
        hintDialog = new AlertDialog.Builder(getActivity())
                .setTitle("必要权限未开启")
                .setMessage("请在-应用设置-权限-中，允悦读宝使用录音权限，存储权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static final int RC_SETTINGS_SCREEN = 123;

    /**
     * Opens the application-details settings screen for this package with request code
     * RC_SETTINGS_SCREEN.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, RC_SETTINGS_SCREEN);
    }


    /**
     * Hides the fragment's root view while it is not visible to the user and shows it again when
     * it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getView()!=null){
            getView().setVisibility(isVisibleToUser?View.VISIBLE:View.GONE);
        }
    }

    private RecyclerView.ItemDecoration itemDecorationMenu;
    /**
     * Built on first call and then reused, so repeated remove and add calls act on the same 1 dp
     * decoration instance.
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        if(itemDecorationMenu==null){
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(getContext(), 1);

                }
            };
        }
        return itemDecorationMenu;
    }

}
