/*
 * Shows one tab of the broadcast feed (notices, assignments, check-in plans, certificates, dynamic
 * blocks and an optional summary row) as a paged list for the current role. Loading starts from a
 * delayed handler message: the first load shows cached JSON for the tab and role, then fetches the
 * page from the server and caches page one again. Row binding branches on each item's type and the
 * role, building nested lists for media, notices and tasks, plus per-row like, share, delete,
 * audio and text-expansion actions. A static set of stale types, filled by deletions and cleared
 * by successful loads, and event-bus messages tell tabs when to reload.
 */
package com.zennolia.app.school.modules.broadcast.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseLazyLoadFragment;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.main.entity.HomeDataRoleBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastListBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastListDataBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastNoticeBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastSummaryListBean;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils injector in createView inflates the layout named in this annotation and binds the
 * annotated fields, so those fields stay null until then and every view-touching method must run
 * after initView.
 */
@ContentView(R.layout.broadcast_item_fragment)
public class BroadcastItemFragment extends BaseLazyLoadFragment {

    private final String TAG = "BroadcastItemFragment";
    //需要刷新的列表类型
    public static List<String> refreshListType = new ArrayList<>();

    /**
     * These strings are the type values sent to and returned by the server. curType holds one of
     * them, and each row's getType() is compared against them, so changing a literal changes which
     * requests and row layouts match.
     */
    private String listTypeAll = "all";
    private String listTypeNotice = "notice";
    private String listTypePlan = "plan";
    private String listTypeAssignment = "assignment";
    private String listTypeCertificate = "certificate";
    private String listTypeDynamic = "dynamic";
    private String listTypeSummary = "summary";

    /**
     * Page number of the page most recently requested, starting at 1. Refresh resets it, load-more
     * increments it before requesting, and a failed load-more steps it back so the same page is
     * asked for again.
     */
    private int mPage = 1;
    /**
     * Message 0 loads with the cached copy first and is posted by lazyLoad. Message 1 loads
     * straight from the server and is posted by refreshLoad. Both are posted with a 100 ms delay
     * rather than run inline.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getListData(true);

                    break;
                case 1:
                    getListData(false);
                    break;
            }
            return false;
        }
    });
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.layout_end_data)
    LinearLayout layout_end_data;

    @ViewInject(R.id.recycler_srl_empty_btn)
    TextView recycler_srl_empty_btn;
    @ViewInject(R.id.recycler_srl_empty_tv2)
    TextView recycler_srl_empty_tv2;
    @ViewInject(R.id.recycler_srl_empty_tv)
    TextView recycler_srl_empty_tv;
    @ViewInject(R.id.recycler_srl_empty_btn2)
    TextView recycler_srl_empty_btn2;

    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;
    @ViewInject(R.id.img_empty_data_cover)
    ImageView img_empty_data_cover;

    /*****
     * 全局
     ****/
    private ZSAPI zsapi;
    private Context mContext;
    private String curType = "";//tab
    private BroadcastReleasePop workerDetailMenuPop;
    private String roles;
    /**
     * Row menu currently or last shown; it is kept so a second tap on the more icon closes it and
     * onResume can dismiss it.
     */
    private PopupWindow mCurPopupWindow;

    private String helpUrl = "";

    /*****
     * 列表
     *******/
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private List<BroadcastListDataBean> catsList = null;
    /**
     * Rows of the main list: on the all tab for non-teachers a summary row comes first, then the
     * server items in page order.
     */
    private BaseRecyclerAdapter catAdapter = null;
    @ViewInject(R.id.imgLoading)
    private ImageView imgLoading;

    /**
     * Column count of the media grid and the cap on media cells per card; it is 4 until
     * countImgNum recomputes it from the screen width.
     */
    private int imgListShowNum = 4;

    private String curPlay = "";//当前正在播放的


    /**
     * Most recent statistics reply. It is reused when page one is rebuilt, so the summary row
     * keeps real figures instead of placeholder data until the next statistics reply arrives.
     */
    private BroadcastSummaryListBean lastSummaryListBean;


    /**
     * Stores the tab type, the requesting role, the shared release popup opened from the
     * empty-state button, and the help address offered under it. None of these are reassigned
     * elsewhere in this class.
     */
    public BroadcastItemFragment(String type, String role, BroadcastReleasePop workerDetailPop, String helpurl) {
        super();
        this.curType = type;
        this.helpUrl = helpurl;
        this.roles = role;
        workerDetailMenuPop = workerDetailPop;
    }


    private LayoutInflater inflater = null;

    /**
     * Adds an 8 dp bottom gap under each cell of the nested media and task lists. The same
     * instance is reused, so the remove-then-add in initRecyclerView keeps a rebound card from
     * stacking gaps.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px(mContext, 8);
        }
    };
    /**
     * Adds a 5 dp gap below each main feed row; it is attached once in inits.
     */
    private RecyclerView.ItemDecoration maindecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px(mContext, 5);
        }
    };


    /**
     * Wires the main list and pull-to-refresh once the views are injected. The registration check
     * avoids registering twice, which EventBus rejects with an exception. mContext must be set
     * before countImgNum and before any decoration runs, because both convert dp with it. catsList
     * is created before getCatAdapter, which passes it to the adapter.
     */
    private void inits() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getContext();
        countImgNum();
        getLayoutInflater();
        inflater = LayoutInflater.from(mContext);
        catsList = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        catAdapter = getCatAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.removeItemDecoration(maindecoration);
        recyclerView.addItemDecoration(maindecoration);
        recyclerView.setAdapter(catAdapter);
        // Refresh resets to page 1 and load-more moves to the next page. Both request without the
        // cache and call finish right after sending.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mPage++;
                getListData(false);
                refreshlayout.finishLoadMore();//加载完成
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                getListData(false);
                refreshlayout.finishRefresh();//加载完成

            }
        });
    }

    /**
     * Reloads page one when an event with id xs_broadcast arrives whose tag is this tab's type;
     * the all tab reloads for any tag. It runs on the main thread because getListData touches
     * views. Any exception is swallowed, so a malformed event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(RefreshDataBean data) {
        try {
            if ("xs_broadcast".equals(data.eventId) && (curType.equals(data.tag) || curType.equals(listTypeAll))) {
                mPage = 1;
                getListData(false);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Stops shared audio and unregisters from EventBus before the base teardown, so no further
     * events reach this fragment.
     */
    @Override
    public void onDestroy() {
        MediaManager.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The xUtils injector inflates the annotated layout, binds the annotated fields and
        // returns the root view.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Reloads when refreshListType names this tab, or, on the all tab, when any type is pending.
     * The set is static, so every tab instance sees it. After a notice is deleted, notice is
     * pending, and the all tab reloads on each refreshLoad: its own success removes only all, so
     * notice stays pending until the notice tab itself loads successfully.
     */
    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        if (refreshListType.contains(curType) || (refreshListType.size() > 0 && curType.equals(listTypeAll))) {
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View root) {
        initViews();
    }

    /**
     * Shows the spinner at once and posts message 0, so the first load shows any cached page
     * before the network reply.
     */
    @Override
    protected void lazyLoad() {
        showLoading(true);
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * With getCache true it first parses the cached JSON for this tab and role into the list, or
     * shows the spinner if nothing parses. A parse failure is swallowed, and the network request
     * still goes out. The request asks for page mPage with a page size of ten, the size
     * initListData later tests to decide whether more pages exist.
     */
    private void getListData(Boolean getCache) {
        try {
            final String tabId = curType;
            if (getCache) {
                //缓存数据内容
                try {
                    BroadcastListBean tempBean = BuildGson.build().fromJson(getSharedDataByKeyByUser("homeBroadcastListData_" + tabId + "_" + roles), BroadcastListBean.class);
                    if (tempBean != null) {
                        initListData(tempBean);
                    } else {
                        showLoading(true);
                    }
                } catch (Exception e) {

                }
            }
            // The page is captured so the error handler can tell whether mPage still points at the
            // failed page. Example: load-more raises mPage to 3 and the request fails; mPage is
            // still 3, so it drops back to 2 and the next load-more asks for 3 again. If a refresh
            // had reset mPage to 1 in the meantime, it is left alone.
            final int requestPage = mPage;
            HttpParams params = new HttpParams();
            params.put("type", tabId);
            params.put("client_role", roles);
            params.put("page", "" + mPage);
            params.put("page_size", "10");
            zsapi.getDataCallBack("fa/broadcast/index", params, false, BroadcastListBean.class, new CallBackErrorApi() {
                @Override
                public void call(Object dataObject) {
                    // The reply is applied only while the tab type still matches the one captured
                    // at send time, and success clears this tab from the pending set. Only page
                    // one is cached and followed by the summary request, so the cache always holds
                    // a first page and the summary row at its top gets fresh figures.
                    if (curType.equals(tabId)) {
                        refreshListType.remove(tabId);
                        BroadcastListBean tempBean = (BroadcastListBean) dataObject;
                        initListData(tempBean);
                        if (mPage == 1) {
                            saveSharedDataByKeyByUser("homeBroadcastListData_" + tabId + "_" + roles, BuildGson.build().toJson(tempBean));
                            loadSummary();
                        }
                        // Playback is stopped whenever new data is applied, so no audio keeps
                        // running under rebuilt rows.
                        MediaManager.release();
                    }

                }

                @Override
                public void error(String msg) {
                    showLoading(false);
                    if (requestPage > 1 && mPage == requestPage) {
                        mPage--;
                    }
                    UiUtils.showToast(getContext(), msg);

                }
            });
        } catch (Exception ex) {
            // Any exception thrown while building or sending the request hides the spinner and
            // shows a generic load-failed toast.
            showLoading(false);
            UiUtils.showToast(getContext(), "加载失败，请重试！");
        }
    }

    /**
     * @return true:显示摘要
     */
    private boolean isShowSummray() {
        // The summary row appears only on the all tab and only for non-teacher roles. Both the row
        // insertion in initListData and the statistics request in loadSummary check this.
        if (!curType.equals(listTypeAll)) {
            return false;
        }
        //老师不显示摘要
        if ("teacher".equals(roles)) {
            return false;
        }
        return true;
    }

    /**
     * all模式额外的 加载摘要信息
     */
    private void loadSummary() {
        // Fetches today's statistics with no parameters. An error only shows a toast, which leaves
        // the placeholder or earlier figures in the summary row.
        if (!isShowSummray()) {
            return;
        }
        HttpParams params = new HttpParams();
        zsapi.getDataCallBack("fa/broadcast/today_statistics", params, false, BroadcastSummaryListBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object dataObject) {
                BroadcastSummaryListBean e = (BroadcastSummaryListBean) dataObject;
                onLoadSummarySuccess(e);
            }

            @Override
            public void error(String msg) {
                UiUtils.showToast(getContext(), msg);
            }
        });
    }

    //加载摘要成功
    private void onLoadSummarySuccess(BroadcastSummaryListBean e) {
        //查找原有的摘要项
        BroadcastListDataBean summaryCell = null;
        // Finds the summary row by type. If the reply is null or has no entries, the row is
        // removed; otherwise the row takes the new data. When no summary row exists, the reply is
        // still stored for the next page-one rebuild. Every row's getType() must be non-null,
        // because it is dereferenced here.
        for (BroadcastListDataBean bean : catsList) {
            if (bean.getType().equals(listTypeSummary)) {
                summaryCell = bean;
                break;
            }
        }
        if (summaryCell != null) {
            if (e == null || !e.hasDataList()) {
                catsList.remove(summaryCell);
            } else {
                summaryCell.setSummaryListBean(e);
            }
        }
        lastSummaryListBean = e;
        catAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the empty-state panel with a message naming the tab type via getTypeName. Teachers
     * also get a button that opens the release popup if it is not already showing. When a help
     * address was supplied, they get a second button tagged with it and handled by
     * onClickListener. For other roles only the text is set, and the buttons are left as they are.
     */
    private void showEmptyData() {
        emptyTT.setVisibility(View.VISIBLE);
        String typeName = getTypeName(curType);
        img_empty_data_cover.setImageResource(R.drawable.icon_empty_data_plan);
        recycler_srl_empty_tv.setVisibility(View.GONE);
        recycler_srl_empty_tv2.setText("还没有发布" + typeName + "哟");
        if ("teacher".equals(roles)) {
            recycler_srl_empty_btn.setText("发出第一条" + typeName);
            recycler_srl_empty_btn.setVisibility(View.VISIBLE);
            recycler_srl_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (workerDetailMenuPop != null && !workerDetailMenuPop.isShowing()) {
                        workerDetailMenuPop.show();
                    }
                }
            });
            if (!StringUtils.isNullOrEmpty(helpUrl)) {
                recycler_srl_empty_btn2.setVisibility(View.VISIBLE);
                recycler_srl_empty_btn2.setText("如何发送" + typeName + "?");
                recycler_srl_empty_btn2.setTag(helpUrl);
                recycler_srl_empty_btn2.setOnClickListener(onClickListener);
            }
        }
    }


    /**
     * 点击按标签中的地址跳转
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // This listener is shared by the help button, avatars, card bodies, state labels and the
        // show-all link. A tag stored under the img key (set on avatars) wins over the plain tag,
        // and the chosen value goes to Router.imp. If neither tag is set, toString on null throws
        // and the exception is swallowed, so the tap does nothing.
        @Override
        public void onClick(View view) {
            try {
                if (view.getTag(R.id.img) != null) {
                    Router.imp(mContext, view.getTag(R.id.img).toString());
                } else {
                    Router.imp(mContext, view.getTag().toString());
                }


            } catch (Exception e) {

            }
        }
    };

    /**
     * 初始化 加载的list
     *
     * @param homeReadCatBean
     */
    private void initListData(BroadcastListBean homeReadCatBean) {
        // On page one, an empty reply shows the empty panel and clears the list. A non-empty reply
        // clears the list, adds the summary row when allowed, hides the empty panel and then
        // appends the items. A reply shorter than ten items shows the end marker and disables
        // load-more; for example, seven items on page two mean no page three is requested. An
        // empty reply on a later page leaves the list and the load-more state unchanged. Any
        // exception, such as a null data wrapper, is logged and shown as a toast.
        try {
            showLoading(false);
            List<BroadcastListDataBean> data = homeReadCatBean.getData().getList();
            if (data == null || data.size() == 0) {
                if (mPage == 1) {
                    //没有数据 则显示无数据的提示
                    showEmptyData();
                    catsList.clear();
                }
            } else {
                // Clearing on page one also keeps the cached copy and the network copy from both
                // being listed when the two arrive for the first load.
                if (mPage == 1) {
                    catsList.clear();
                    //追加摘要
                    if (isShowSummray()) {
                        buildSummaryCell(catsList);
                    }
                }
                emptyTT.setVisibility(View.GONE);
                if (data.size() < 10) {
                    layout_end_data.setVisibility(View.VISIBLE);
                    SRL.setEnableLoadMore(false);
                } else {
                    layout_end_data.setVisibility(View.GONE);
                    SRL.setEnableLoadMore(true);
                }
            }
            if (data != null) {
                catsList.addAll(data);
            }
            catAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            SchoolUtils.Log(ex.getMessage());
            UiUtils.showToast(mContext, "列表数据加载失败");
        }
    }

    /**
     * Adds a row of type summary that carries the last statistics reply, or a placeholder bean
     * filled by buildTempData when no reply has arrived yet. onLoadSummarySuccess later replaces
     * the data or removes the row.
     */
    private void buildSummaryCell(List<BroadcastListDataBean> catsList) {
        BroadcastListDataBean summaryData = new BroadcastListDataBean();
        summaryData.setType(listTypeSummary);
        if (lastSummaryListBean != null) {
            summaryData.setSummaryListBean(lastSummaryListBean);
        } else {
            //构建默认数据
            BroadcastSummaryListBean listBean = new BroadcastSummaryListBean();
            listBean.buildTempData();
            summaryData.setSummaryListBean(listBean);
        }
        catsList.add(summaryData);
    }


    /**
     * Toggles the loading image and its frame animation. The image's background must be an
     * AnimationDrawable, or the cast throws.
     */
    private void showLoading(boolean show) {
        if (show) {
            imgLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imgLoading.getBackground()).start();
        } else {
            imgLoading.setVisibility(View.GONE);
            ((AnimationDrawable) imgLoading.getBackground()).stop();
        }
    }


    /**
     * Converts the screen width to dp, subtracts 30 and 20, and divides by 70 with integer
     * division. Example: a 360 dp screen gives (360 - 30 - 20) / 70 = 310 / 70 = 4 columns, and
     * 411 dp gives 361 / 70 = 5.
     */
    private void countImgNum() {
        int width = UiUtils.getScreenWidth(mContext);
        imgListShowNum = (UiUtils.px2dp(mContext, width) - 30 - 20) / 70;
    }

    /**
     * zsapi is created before inits because every later request goes through it.
     */
    private void initViews() {
        zsapi = new ZSAPI(getActivity());
        inits();
    }


    /**
     * Closes the row menu and the release popup when the fragment resumes, so neither is left open
     * from before.
     */
    @Override
    public void onResume() {
        super.onResume();
        disMenu();

        if(workerDetailMenuPop!=null && workerDetailMenuPop.isShowing()){
            workerDetailMenuPop.dismiss();
        }
    }

    private void disMenu() {
        if (mCurPopupWindow != null && mCurPopupWindow.isShowing()) {
            mCurPopupWindow.dismiss();
        }
    }

    /**
     * Works as a toggle. If a menu is already showing, the tap only closes it; otherwise a new
     * popup is built for the given entries and kept in mCurPopupWindow, where disMenu and the next
     * tap can find it.
     */
    private void initMenu(View view, List<HomeDataRoleBean.DataBean.MoreBean> data, View.OnClickListener onClickListener) {
        if (mCurPopupWindow != null && mCurPopupWindow.isShowing()) {
            mCurPopupWindow.dismiss();
            return;
        }
        String menuList[] = new String[data.size()];
        int i = 0;
        for (HomeDataRoleBean.DataBean.MoreBean tem : data) {
            menuList[i] = tem.getTitle();
            i++;
        }
        mCurPopupWindow = showTipPopupWindow(view, onClickListener, data);
    }


    /**
     * Sets the activity window alpha and adds the dim flag. The popup calls this with 0.3 when it
     * opens and with 1 when it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 显示自动调整可见方向的气泡
     *
     * @param anchorView 依附的view
     */
    public PopupWindow showTipPopupWindow(final View anchorView, final View.OnClickListener listener, List<HomeDataRoleBean.DataBean.MoreBean> listMenu) {
        // Builds one menu row per entry, each with the same click listener, then measures the
        // content unconstrained so the popup is created at exactly that size.
        View contentView = LayoutInflater.from(anchorView.getContext()).inflate(
                R.layout.broadcast_list_menu, null);
        LinearLayout mLayoutMenu = (LinearLayout) contentView.findViewById(R.id.layout_menu);
        for (HomeDataRoleBean.DataBean.MoreBean tem : listMenu) {
            View broadcastMenuItem = inflater.inflate(R.layout.broadcast_menu_item, null);
            TextView txt = (TextView) broadcastMenuItem.findViewById(R.id.tv_name);
            txt.setText(tem.getTitle());
            broadcastMenuItem.setOnClickListener(listener);

            mLayoutMenu.addView(broadcastMenuItem);
        }


        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Runs once after the first layout pass, when the popup is on screen and isAboveAnchor is
        // known, then removes itself so the arrow is not recomputed on later layouts.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoAdjustArrowPos(popupWindow, contentView, anchorView);
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it, and the dismiss listener undoes the window dimming applied below.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The window is dimmed before showing, so the dim is already in place as the popup appears
        // below the anchor.
        backgroundAlpha(0.3f);
        popupWindow.showAsDropDown(anchorView);
        return popupWindow;
    }

    /**
     * 根据弹窗位于目标view的上方或下方调整箭头背景
     *
     * @param popupWindow popup
     * @param contentView popup的contentView
     * @param anchorView  目标view
     */
    private void autoAdjustArrowPos(PopupWindow popupWindow, View contentView, View anchorView) {
        // Uses the bottom-arrow background with 10 dp bottom padding when the popup sits above its
        // anchor, and otherwise the top-arrow background with 10 dp top padding.
        View mArrowPop = contentView.findViewById(R.id.layout_menu);
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        anchorView.getLocationOnScreen(location);
        int paddingTop;
        int paddingBottom;
        if (popupWindow.isAboveAnchor()) {
            // 弹窗在目标上方，箭头放在底部
            mArrowPop.setBackgroundResource(R.drawable.icon_toast_bottom);
            paddingBottom = UiUtils.dp2px(mContext, 10);
            paddingTop = 0;
        } else {
            // 弹窗在目标下方，箭头放在顶部
            mArrowPop.setBackgroundResource(R.drawable.icon_toast_top);
            paddingTop = UiUtils.dp2px(mContext, 10);
            paddingBottom = 0;
        }
        mArrowPop.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mArrowPop.setPadding(0, paddingTop, 0, paddingBottom);
    }

    /**
     * Maps notice, certificate and plan to their display nouns. Every other type, including
     * assignment, dynamic and all, falls back to the word for task.
     */
    private String getTypeName(String type) {
        if (listTypeNotice.equals(type)) {
            return "通知";
        } else if (listTypeCertificate.equals(type)) {
            return "奖状";
        } else if (listTypePlan.equals(type)) {
            return "打卡";
        }
        return "任务";
    }

    /**
     * Binds each main row in one of three shapes chosen by type. Dynamic rows show a nested notice
     * list, and summary rows show the statistics strip. All others show the work card with its
     * state label, content, likes, audio, media and tasks. Sections are hidden at the start of
     * every bind because holders are recycled and would otherwise keep views from another row.
     */
    private BaseRecyclerAdapter getCatAdapter() {
        return new BaseRecyclerAdapter<BroadcastListDataBean>(getContext(), catsList, R.layout.home_broadcast_noti_item) {

            @Override
            public void convert(BaseRecyclerHolder holder, final BroadcastListDataBean item, final int position) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first row gets a 10 dp top margin.
                layoutParams.setMargins(0, position == 0 ? UiUtils.dp2px(mContext, 10) : 0, 0, 0);
                holder.getView(R.id.layout_item).setLayoutParams(layoutParams);

                holder.setVisible(R.id.layout_noti, View.GONE);
                holder.setVisible(R.id.xs_broadcast_cell_summary_ll, View.GONE);
                holder.setVisible(R.id.layout_work, View.GONE);
                // Dynamic rows render their list as nested type 1 notices and return early, so
                // none of the card logic below applies; getList() must not be null. The show-all
                // link is tagged with more_url, or made invisible while keeping its space when
                // there is none.
                if (listTypeDynamic.equals(item.getType())) {
                    List<BroadcastNoticeBean> listBean = item.getList();
                    if (!listBean.isEmpty()) {
                        holder.setVisible(R.id.layout_noti, View.VISIBLE);
                        holder.setVisible(R.id.recyclerView_notice, View.VISIBLE);
                        initRecyclerView(holder.getView(R.id.recyclerView_notice), listBean, 1, "", item);
                        //是否显示全部
                        if (!StringUtils.isNullOrEmpty(item.getMore_url())) {
                            holder.setVisible(R.id.tv_all, View.VISIBLE);
                            holder.setTag(R.id.tv_all, item.getMore_url());
                            holder.setOnClick(R.id.tv_all, onClickListener);
                        } else {
                            holder.setVisible(R.id.tv_all, View.INVISIBLE);
                        }
                    } else {
                        holder.setVisible(R.id.layout_noti, View.GONE);
                    }
                    holder.setVisible(R.id.layout_work, View.GONE);
                    holder.setVisible(R.id.layout_like, View.GONE);
                    return;
                }

                String stateStr = "";
                String stateStr2 = "";
                //摘要显示逻辑
                if (listTypeSummary.equals(item.getType())) {
                    // Summary rows rebuild their statistic cells on every bind. The container is
                    // emptied first so cells are not appended twice.
                    holder.setVisible(R.id.xs_broadcast_cell_summary_ll, View.VISIBLE);
                    String title = item.getSummaryTitle();
                    if (!StringUtils.isNullOrEmpty(title)) {
                        holder.setText(R.id.xs_broadcast_cell_summary_title_tv, title);
                    }
                    LinearLayout container = holder.getView(R.id.xs_broadcast_summary_container_ll);
                    container.removeAllViews();
                    buildSummaryItems(container, item);
                    return;
                }
                // Rows with task_type 3 start with an action label, using the check-in wording for
                // plan rows and the complete wording otherwise. Later branches may overwrite it.
                if (item.getTask_type() == 3) {
                    if (listTypePlan.equals(item.getType())) {
                        stateStr2 = "去打卡";
                    } else {
                        stateStr2 = "去完成";
                    }
                }

                // The card body is tagged with the row url and opens it through onClickListener.
                holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);
                holder.setVisible(R.id.layout_work, View.VISIBLE);
                holder.setTag(R.id.layout_work, item.getUrl());
                holder.setOnClick(R.id.layout_work, onClickListener);

                holder.setVisible(R.id.layout_noti, View.GONE);
                // Avatar taps open a user page. The route is stored under the img tag key, so
                // onClickListener prefers it over the plain tag. Assignment rows use member_id,
                // and other rows use teacher_id.
                if (!StringUtils.isNullOrEmpty(item.getAvatar())) {
                    holder.setTagByKey(R.id.img_head, R.id.img, "xunsheng://xsschoolApp?m=user/home&d={\"member_id\":\"" + (listTypeAssignment.equals(item.getType()) ? item.getMember_id() : item.getTeacher_id()) + "\"}");
                    holder.setOnClick(R.id.img_head, onClickListener);
                    loadImg((ImageView) holder.getView(R.id.img_head), item.getAvatar());
                }
                holder.setText(R.id.tv_work_title, item.getTitle());
                holder.setText(R.id.tv_teacher_name, item.getTeacher_name());
                holder.setText(R.id.tv_release_time, item.getCreate_time_cn());                   //发布时间
                holder.setVisible(R.id.tv_show_end_time, View.VISIBLE);
                //通知，作业，打卡
                if (!StringUtils.isNullOrEmpty(item.getClass_name())) {
                    holder.setText(R.id.tv_show_class, (listTypeNotice.equals(item.getType()) ? "通知" : "布置") + "班级：" + item.getClass_name());                   //班级
                    holder.setVisible(R.id.tv_show_class, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_show_class, View.GONE);
                }
                // The frequency line needs both repeat equal to 1 and a non-empty frequency text.
                if (item.getRepeat() == 1 && !StringUtils.isNullOrEmpty(item.getRepeat_time_cn())) {
                    holder.setVisible(R.id.tv_show_times, View.VISIBLE);
                    holder.setText(R.id.tv_show_times, "打卡频次：" + item.getRepeat_time_cn());
                } else {
                    holder.setVisible(R.id.tv_show_times, View.GONE);
                }
                //设置老师点评
                if (item.getTeacher_comment() != null) {
                    holder.setVisible(R.id.xs_broadcast_teacher_comment_ll, View.VISIBLE);
                    loadImg((ImageView) holder.getView(R.id.img_head), item.getTeacher_comment().getAvatar());
                    holder.setText(R.id.subtitle_tv, item.getTeacher_comment().getSubtitle());
                } else {
                    holder.setVisible(R.id.xs_broadcast_teacher_comment_ll, View.GONE);
                }
                // displayStateStr defaults to the ended wording and is overwritten only in the
                // teacher branch, or in the student branch when a row is not an ended normal task.
                // stateStr, unlike stateStr2, is a blocking message passed to the nested lists:
                // when it is non-empty, tapping a nested task shows it as a toast instead of
                // opening the task.
                List<BroadcastNoticeBean> plans = item.getTask_list();
                //最终显示的状态文字
                String displayStateStr = "已结束";
                // The deadline line is built only when end_time_cn is set. An ended assignment
                // that can be resubmitted gets the resubmittable suffix and, for task_type 3, the
                // resubmit label. An ended assignment that cannot be resubmitted turns grey and
                // gets a blocking message. Ended plans always take the ended label, with a message
                // that depends on patch. Plans still open but with no tasks today show a
                // no-check-in text in both stateStr and stateStr2.
                if (!StringUtils.isNullOrEmpty(item.getEnd_time_cn())) {
                    holder.setVisible(R.id.tv_show_end_time, View.VISIBLE);
                    String end_time = "截止时间：" + item.getEnd_time_cn();
                    if (listTypeAssignment.equals(item.getType())) {
                        //截止时间
                        if (item.getIs_end() == 1) {
                            //截止时间到
                            if (item.getPatch() == 1) {
                                end_time += "<font color='#45b2ff'>(可补交)</font>";
                                if (item.getTask_type() == 3) {
                                    stateStr2 = "去补交";
                                } else {
                                    stateStr2 = "";
                                }
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);
                            } else {
                                end_time += "<font color='#45b2ff'>(已截止)</font>";
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                                stateStr = "任务已截止提交";
                                stateStr2 = "已结束";
                            }
                        }
                    } else if (listTypePlan.equals(item.getType())) {
                        if (item.getIs_end() == 1) {
                            if (item.getPatch() == 1) {
                                end_time += "<font color='#45b2ff'>(可补交)</font>";
                                stateStr = "打卡已截至，可选择日期进行补交";
                            } else {
                                end_time += "<font color='#45b2ff'>(已截止)</font>";
                                stateStr = "打卡已截止提交";
                            }
                            stateStr2 = "已结束";
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                        } else {
                            if (plans == null || plans.size() == 0) {
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                                stateStr = "今日无需打卡";
                                stateStr2 = "今日无需打卡";
                            }
                        }
                    }
                    holder.setText(R.id.tv_show_end_time, end_time);
                } else {
                    holder.setVisible(R.id.tv_show_end_time, View.GONE);
                }
                //老师
                if ("teacher".equals(roles)) {
                    // Teachers get a delete menu on the more icon and a share button, and their
                    // state label shows stateStr2 as it stands.
                    holder.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<HomeDataRoleBean.DataBean.MoreBean> listMenu = new ArrayList<>();

                            HomeDataRoleBean.DataBean.MoreBean deleteMenuBean = new HomeDataRoleBean.DataBean.MoreBean();
                            deleteMenuBean.setTitle("删除");
                            listMenu.add(deleteMenuBean);
                            // Delete goes through a confirm dialog and then deleteData. On
                            // success, the row at the bound position is removed and the row's type
                            // is marked pending in refreshListType so that tab reloads. The empty
                            // panel appears if no rows remain.
                            initMenu(v, listMenu, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disMenu();
                                    SchoolUtils.confirmDialog(mContext, "是否删除该" + getTypeName(item.getType()) + "，删除后不可恢复！", "", "确认", "", new SchoolUtils.ConfirmResult() {
                                        @Override
                                        public void confirmResult(boolean right) {
                                            if (right) {
                                                deleteData(item.getId(), item.getType(), position, new CallBackParam() {
                                                    @Override
                                                    public void call(Object result) {
                                                        refreshListType.add(item.getType());
                                                        // deleteData hands back the position captured at
                                                        // bind time, which is parsed back to an int here.
                                                        int posIn = SchoolUtils.str2Int(result.toString());
                                                        catsList.remove(posIn);
                                                        catAdapter.notifyItemRemoved(posIn);
                                                        if (catAdapter.getItemCount() == 0) {
                                                            showEmptyData();
                                                            catsList.clear();
                                                        }
                                                        catAdapter.notifyDataSetChanged();
                                                    }
                                                });

                                            }
                                        }
                                    });

                                }
                            });
                        }
                    });
                    holder.setVisible(R.id.img_share, View.VISIBLE);
                    holder.getView(R.id.img_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Builds a webpage share payload from the row's share fields,
                                // serializes it with BuildGson and hands the JSON to ShareUtil.
                                // Any failure is swallowed.
                                H5ShareBean bean = new H5ShareBean();
                                bean.setContentType("webpage");
                                bean.setContent(item.getShare_content());
                                bean.setTitle(item.getShare_title());
                                bean.setUrl(item.getShare_url());
                                bean.setImageUrl(item.getShare_img());
                                bean.setMsgTypes("");
                                String msg = BuildGson.build().toJson(bean, H5ShareBean.class);
                                ShareUtil util = new ShareUtil(mContext, msg);
                                util.share();
                            } catch (Exception e) {

                            }
                        }
                    });

                    // The counter label reads viewed by default, completed for assignments and
                    // checked in today for plans. Assignments and plans show complete_number and
                    // other types show look_number, each shown over student_number.
                    String numTip = "已查看";
                    if (listTypeAssignment.equals(item.getType())) {
                        numTip = "已完成";
                    }
                    if (listTypePlan.equals(item.getType())) {
                        numTip = "今日已打卡";
                    }
                    if (listTypeAssignment.equals(item.getType()) || listTypePlan.equals(item.getType())) {
                        holder.setText(R.id.tv_finish_num, item.getComplete_number());
                    } else {
                        holder.setText(R.id.tv_finish_num, "" + item.getLook_number());
                    }
                    holder.setText(R.id.tv_all_num, "/" + item.getStudent_number());
                    holder.setText(R.id.tv_num_tip, numTip);
                    displayStateStr = stateStr2;
                } else {
                    // For non-teacher roles, the completion count and the state label start
                    // hidden. isEnded means the deadline has passed and resubmission is not
                    // allowed.
                    ImageView view = holder.getView(R.id.img_more);
                    holder.setVisible(R.id.xs_broadcast_item_complete_num_tv, View.GONE);
                    holder.setVisible(R.id.tv_stu_state, View.INVISIBLE);
                    //已截止且不可补交
                    boolean isEnded = item.getIs_end() == 1 && item.getPatch() != 1;
                    int filterType = 0;
                    // When the row has tasks, the first task's finish_count becomes a
                    // submitted-times text if it is above zero or the row has ended. filterType
                    // records this, so the text is made visible below, and only for task_type 3
                    // rows.
                    if (item.getTask_list() != null && item.getTask_list().size() > 0) {
                        BroadcastNoticeBean task = item.getTask_list().get(0);
                        String desc = "";
                        if (task.getFinish_count() > 0 || item.getIs_end() == 1) {
                            desc = "已提交 " + task.getFinish_count() + " 次";
                            filterType=1;
                        }
                        holder.setText(R.id.xs_broadcast_item_complete_num_tv,desc);
                    }
                    // Finished students see a completed or checked-in label and a stamp image in
                    // the more icon. When tasks are present, the label becomes ended or
                    // continue-submitting, grey or blue according to isEnded. Example: finish 1,
                    // one task, is_end 1 and patch 1 give isEnded false, so the label is
                    // continue-submitting in blue.
                    if (item.getFinish() == 1 && ("student").equals(roles)) {
                        stateStr2 = "已完成";
                        if (listTypePlan.equals(item.getType())) {
                            stateStr2 = "已打卡";
                        }
                        if (item.getTask_list() != null && item.getTask_list().size() > 0) {
                            BroadcastNoticeBean task = item.getTask_list().get(0);
                            stateStr2 = isEnded ? "已结束" : "继续提交";
                            if (isEnded) {
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                            } else {
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);
                            }
                        } else {
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                        }
                        view.setVisibility(View.VISIBLE);
                        if (listTypePlan.equals(item.getType())) {
                            view.setImageResource(R.drawable.icon_planed);
                        } else {
                            view.setImageResource(R.drawable.icon_finished);
                        }
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                    //如果是每日任务，则显示每日打卡已结束
                    if (item.getRepeat() == 1 && item.getIs_end() == 1 && item.getTask_type()==3) {
                        // A repeating task_type 3 row that has ended always gets the
                        // check-in-ended label, overriding the labels set above.
                        stateStr2 = "打卡已结束";
                    }
                    // For task_type 3 the state label is shown and tappable. Action labels (go
                    // complete, go check in, resubmit, continue submitting) turn blue and point to
                    // plan_url, and any other label points to the row url. Example: an open
                    // assignment that is not finished keeps the go-complete label from above, and
                    // a tap opens plan_url.
                    if (item.getTask_type() == 3) {
                        holder.setVisible(R.id.tv_stu_state, View.VISIBLE);
                        if ("去完成".equals(stateStr2) || "去打卡".equals(stateStr2) || "去补交".equals(stateStr2) || "继续提交".equals(stateStr2)) {
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);
                            holder.setTag(R.id.tv_stu_state, item.getPlan_url());
                        } else {
                            holder.setTag(R.id.tv_stu_state, item.getUrl());
                        }
                        //有提交次数则显示
                        if (filterType == 1) {
                            holder.setVisible(R.id.xs_broadcast_item_complete_num_tv,View.VISIBLE);
                        }
                        holder.setOnClick(R.id.tv_stu_state, onClickListener);
                    }
                    //非截至时间任务不能有这种逻辑,只允许普通作业显示已截
                    if (item.isNormalTask() && item.getIs_end() == 1) {
                        // An ended normal task keeps the default ended wording, shown in grey and
                        // linked to the row url. In every other case the computed stateStr2 is
                        // displayed.
                        holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                        holder.setVisible(R.id.tv_stu_state, View.VISIBLE);
                        holder.setTag(R.id.tv_stu_state, item.getUrl());
                        holder.setOnClick(R.id.tv_stu_state, onClickListener);
                    } else {
                        displayStateStr = stateStr2;
                    }
                }
                holder.setText(R.id.tv_stu_state, displayStateStr);
                if (!StringUtils.isNullOrEmpty(item.getContent())) {
                    holder.setVisible(R.id.tv_content, View.VISIBLE);
                    final TextView textview = holder.getView(R.id.tv_content);
                    textview.setText(item.getContent());

                    final TextView tvChangeLine = holder.getView(R.id.tv_change_line);
                    // The ellipsis state is measured once per item. A null hasEllipsis means
                    // unmeasured, so the check is posted to run on the TextView, and the result is
                    // cached on the item so later binds skip the post. More than three lines, or
                    // an ellipsis on the last line, marks the text as expandable and shows the
                    // toggle.
                    if (item.getHasEllipsis() == null) {
                        /**
                         * 由于文本过长，在TextView中未显示的时候，其LineCount（行数）依然会按照所有行算
                         * 所有在这里需要获取实际显示行数，来与设置的最大行数比较
                         */
                        textview.post(new Runnable() {
                            @Override
                            public void run() {
                                Layout layout = textview.getLayout();
                                int lineTotal = textview.getLineCount();
                                int lastLineEllipsisCount = layout.getEllipsisCount(lineTotal - 1);
                                if (item.getHasEllipsis()
                                        == null) {
                                    item.setHasEllipsis(textview.getLineCount() > 3 || lastLineEllipsisCount != 0);
                                }

                                tvChangeLine.setVisibility(item.getHasEllipsis() ? View.VISIBLE : View.GONE);

                                //设置显示全文
                                item.setShowAll(lastLineEllipsisCount > 0);

                                // Passes true when the text is not expandable or showAll is set.
                                // Example: an expandable item whose last line shows no ellipsis
                                // gets showAll false, so false is passed and the full text shows
                                // with the collapse label.
                                setTextViewLines(textview, tvChangeLine, !item.getHasEllipsis() || item.isShowAll());
                            }
                        });
                    } else {
                        tvChangeLine.setVisibility(item.getHasEllipsis() ? View.VISIBLE : View.GONE);
                        setTextViewLines(textview, tvChangeLine, !item.getHasEllipsis() || item.isShowAll());
                    }
                    // The toggle flips showAll and rebinds just this row, which reapplies
                    // setTextViewLines through the cached branch.
                    tvChangeLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setShowAll(!item.isShowAll());
                            notifyItemChanged(position);
                        }
                    });

                } else {
                    holder.setVisible(R.id.tv_content, View.GONE);

                }
                //是否有赞
                View likeView = holder.getView(R.id.layout_like);
                TextView likeNameView = holder.<TextView>getView(R.id.tv_like_info);
                // The like button's selected state mirrors is_like. A tap sends dislike when the
                // button is selected and like otherwise. On success it flips the state, recolours
                // the button and shows the returned names, hiding the like row when the reply is
                // empty.
                holder.getView(R.id.tv_like).setSelected(item.getIs_like() == 1);
                ((TextView) holder.getView(R.id.tv_like)).setTextColor(item.getIs_like() == 1 ? getResources().getColor(R.color.main_blue4) : getResources().getColor(R.color.main_gray_color2));
                holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        like(item.getId(), item.getType(), v.isSelected(), new CallBackParam() {
                            @Override
                            public void call(Object result) {
                                try {
                                    v.setSelected(!v.isSelected());
                                    ((TextView) v).setTextColor(v.isSelected() ? getResources().getColor(R.color.main_blue4) : getResources().getColor(R.color.main_gray_color2));
                                    String likeName = result != null ? result.toString() : "";
                                    if (StringUtils.isNullOrEmpty(likeName)) {
                                        likeNameView.setText("");
                                        likeView.setVisibility(View.GONE);
                                    } else {
                                        likeView.setVisibility(View.VISIBLE);
                                        likeNameView.setText(likeName);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                });
                // Initial like names come from like_members, and the row is hidden when there are
                // none.
                if (!StringUtils.isNullOrEmpty(item.getLike_members())) {
                    likeView.setVisibility(View.VISIBLE);
                    likeNameView.setText(item.getLike_members());
                } else {
                    likeView.setVisibility(View.GONE);
                }
                //是否要音频
                if (!StringUtils.isNullOrEmpty(item.getAudio())) {
                    // When this player starts a url, every row with the same url is marked as
                    // playing and every other row is cleared. Rows that were playing are rebound
                    // with notifyItemChanged before this player starts. The position counter
                    // follows catsList order, which is the adapter order.
                    holder.setVisible(R.id.audio_playing_layout, View.VISIBLE);
                    final AudioPlayingLayout audioplayingLayout = holder.getView(R.id.audio_playing_layout);
                    String audioUrl = item.getAudio();
                    audioplayingLayout.setResourceFileBean(new ResourceFileBean(ResourceFileBean.FILETYPE_VIDEO, audioUrl, item.getAudio_duration(), ""));
                    audioplayingLayout.setStartCallBack(new AudioPlayingLayout.StartCallBack() {
                        @Override
                        public void start(String url) {
                            //表示开始播放了
                            if (StringUtils.isNullOrEmpty(url)) {
                                return;
                            }
                            int position = 0;
                            for (BroadcastListDataBean tempData : catsList) {
                                if (url.equals (tempData.getAudio())) {
                                    tempData.setPlayingAudio(true);
                                } else {
                                    if (tempData.isPlayingAudio()) {
                                        catAdapter.notifyItemChanged(position);
                                    }
                                    tempData.setPlayingAudio(false);
                                }
                                position++;
                            }
                            audioplayingLayout.startPlay();

                            SchoolUtils.log("开始播放 " + url);
                        }
                    });
                } else {
                    holder.setVisible(R.id.audio_playing_layout, View.GONE);
                }
                //图片集合
                List<BroadcastNoticeBean> listH = new ArrayList<>();
                // Media cells list the video first, if there is one, followed by every image. The
                // type 2 click handler relies on this order when it maps a tap to the image-viewer
                // index.
                if (!StringUtils.isNullOrEmpty(item.getVideo())) {
                    BroadcastNoticeBean videoBean = new BroadcastNoticeBean();
                    videoBean.setFileType(ResourceFileBean.FILETYPE_VIDEO);
                    videoBean.setPath(item.getVideo());
                    videoBean.setCover_img(item.getVideo_cover_img());
                    videoBean.setDuration(item.getVideo_duration());
                    listH.add(videoBean);
                }
                List<String> imageList = item.getImage();
                if (imageList != null && imageList.size() > 0) {
                    for (String img : imageList) {
                        BroadcastNoticeBean bean = new BroadcastNoticeBean();
                        bean.setFileType(ResourceFileBean.FILETYPE_IMAGE);
                        bean.setPath(img);
                        listH.add(bean);
                    }
                }
                // The media grid is shown only when at least one media cell exists.
                if (listH.size() > 0) {
                    holder.setVisible(R.id.recyclerView_h, View.VISIBLE);
                    initRecyclerView(holder.getView(R.id.recyclerView_h), listH, 2, stateStr, item);
                } else {
                    holder.setVisible(R.id.recyclerView_h, View.GONE);
                }
                //作业提醒
                if (plans != null && plans.size() > 0 && item.getTask_type() != 3) {
                    //打卡类型显示提示
                    if (listTypePlan.equals(item.getType())) {
                        holder.setVisible(R.id.tv_draft_tip, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_draft_tip, View.GONE);
                    }
                    // Nested task rows appear only when task_type is not 3, and plan rows also
                    // show the draft tip. Tapping a task is blocked with a toast whenever stateStr
                    // is non-empty.
                    holder.setVisible(R.id.recyclerView_v, View.VISIBLE);
                    initRecyclerView(holder.getView(R.id.recyclerView_v), plans, 3, stateStr, item);
                } else {
                    holder.setVisible(R.id.recyclerView_v, View.GONE);
                    holder.setVisible(R.id.tv_draft_tip, View.GONE);
                }
                // For plan rows whose task_type is not 3, the no-task message shows when there are
                // no tasks and the plan has not ended. An ended plan always shows the ended
                // message, which overrides the line set above.
                if (listTypePlan.equals(item.getType()) && item.getTask_type() != 3) {
                    if (plans != null && plans.size() > 0) {
                        holder.setVisible(R.id.tv_no_plan, View.GONE);
                    } else {
                        //没有打卡数据
                        if (item.getIs_end() == 0) {
                            //提示
                            holder.setText(R.id.tv_no_plan, "今日无打卡任务");
                            holder.setVisible(R.id.tv_no_plan, View.VISIBLE);
                        } else {
                            holder.setVisible(R.id.tv_no_plan, View.GONE);
                        }
                    }
                    if (item.getIs_end() == 1) {
                        //显示已经结束
                        holder.setText(R.id.tv_no_plan, " 打卡任务已结束");
                        holder.setVisible(R.id.tv_no_plan, View.VISIBLE);
                    }
                } else {
                    holder.setVisible(R.id.tv_no_plan, View.GONE);
                }
            }
        };
    }

    /**
     * Returns without adding anything if the summary bean, its data or its list is null. Each
     * entry becomes an equal-weight cell showing the value as the title and the name as the
     * caption, and every cell but the last shows its right divider.
     */
    private void buildSummaryItems(LinearLayout container, BroadcastListDataBean dataBean) {
        if (dataBean.getSummaryListBean() == null) {
            return;
        }
        if (dataBean.getSummaryListBean().getData() == null) {
            return;
        }
        List<BroadcastSummaryListBean.BroadcastSummaryItem> list = dataBean.getSummaryListBean().getData().getList();
        if (list == null) {
            return;
        }
        for (BroadcastSummaryListBean.BroadcastSummaryItem item : list) {
            View summaryView = inflater.inflate(R.layout.xs_broadcast_summary_item_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.f;
            summaryView.setLayoutParams(params);
            TextView title = summaryView.findViewById(R.id.xs_broadcast_summary_item_title_tv);
            TextView desc = summaryView.findViewById(R.id.xs_broadcast_summary_item_desc_tv);
            View line = summaryView.findViewById(R.id.xs_broadcast_summary_item_right_line);
            desc.setText(item.getName());
            title.setText(item.getValue());
            if (list.indexOf(item) == list.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            container.addView(summaryView);
        }
    }

    /**
     * Shows a progress dialog, posts like or dislike for the id and type, and passes the reply's
     * like_members string to the callback. Only the success path is handled here.
     */
    private void like(String id, String type, boolean selected, final CallBackParam callBack) {
        SchoolUtils.showProgressDialog(mContext, "正在提交……");
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", type);
        params.put("like_type", selected ? "dislike" : "like");
        zsapi.getData("fa/broadcast/like", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object dataObject) {
                DefaultBean bean = (DefaultBean) dataObject;
                callBack.call(bean.getData().getLike_members());

            }
        });

    }


    /**
     * 删除
     *
     * @param id
     * @param type
     * @param callBack
     */
    private void deleteData(String id, String type, final int postion, final CallBackParam callBack) {
        SchoolUtils.showProgressDialog(mContext, "正在删除……");
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", type);
        zsapi.getData("fa/broadcast/del", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object dataObject) {
                callBack.call(postion);
            }
        });

    }

    /**
     * Stops audio whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaManager.release();
    }

    //任务列表数据
    private void initRecyclerView(RecyclerView recyclerView, final List<BroadcastNoticeBean> list, final int type, final String stateStr2, final BroadcastListDataBean catItem) {
        // Builds a nested list in one of three modes: 1 for notice rows, 2 for the media grid and
        // 3 for task rows. stateStr2 here is the blocking message from the card, and catItem
        // supplies the parent row's deadline state.
        Log.i(TAG, "initRecyclerView ,type=" + type + ",catitem = " + catItem.getTitle());
        // The list is copied so trimming the media grid leaves the item's own list intact, while
        // the click handler below indexes the untrimmed list. Example: six media cells with four
        // columns keep four cells.
        List<BroadcastNoticeBean> localList = new ArrayList<>();
        localList.addAll(list);
        int item = 0;
        if (type == 1) {
            item = R.layout.broadcast_noti_item;
        } else if (type == 2) {
            while (localList.size() > imgListShowNum) {
                localList.remove(imgListShowNum);
            }
            item = R.layout.item_resource_file_2;
        } else if (type == 3) {
            item = R.layout.broadcast_noti_work_item;
        }
        BaseRecyclerAdapter<BroadcastNoticeBean> adapter = new BaseRecyclerAdapter<BroadcastNoticeBean>(getContext(), localList, item) {
            @Override
            public void convert(BaseRecyclerHolder holder, BroadcastNoticeBean item, int position) {
                if (type == 1) {
                    holder.setText(R.id.tv_type, item.getTitle());
                    holder.setText(R.id.tv_title, item.getContent());
                    holder.setText(R.id.tv_time, item.getCreate_time_cn());            //发布时间
                } else if (type == 2) {
                    if (item.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                        //图片
                        holder.setVisible(R.id.layout_video, View.GONE);
                        ImageLoaderUtils.displayAd(mContext, (ImageView) holder.getView(R.id.img_cover), item.getPath());
                    } else if (item.getFileType() == ResourceFileBean.FILETYPE_VIDEO) {
                        //视频
                        holder.setVisible(R.id.layout_video, View.VISIBLE);
                        if (item.getDuration() != 0) {
                            holder.setText(R.id.tv_duration, SchoolUtils.getDuration(item.getDuration()));
                        }
                        ImageLoaderUtils.displayAd(mContext, (ImageView) holder.getView(R.id.img_cover), item.getCover_img());
                    }
                    // When media were trimmed, the last visible cell shows the total count.
                    // Example: six media and four columns put 6 on the fourth cell.
                    if (list.size() > imgListShowNum && position == imgListShowNum - 1) {
                        holder.setVisible(R.id.tv_more, View.VISIBLE);
                        holder.setText(R.id.tv_more, list.size() + "");
                    } else {
                        holder.setVisible(R.id.tv_more, View.GONE);
                    }
                } else if (type == 3) {
                    Log.i(TAG, "initRecyclerView ITEM=" + item.getTask_name());
                    holder.setText(R.id.tv_title, item.getTask_name());
                    holder.setText(R.id.xs_broadcast_work_item_read_num_tv, "" + item.getFinish_count());
                    // Task rows use the grey record icon only when the parent row has ended and
                    // cannot be resubmitted.
                    if (catItem.getIs_end() == 1 && catItem.getPatch() != 1) {
                        holder.setImage(R.id.img_finish, R.drawable.xs_brodcast_record_gray);
                    } else {
                        holder.setImage(R.id.img_finish, R.drawable.xs_brodcast_record);
                    }
                    if (item.getDuration() != 0) {
                        holder.setText(R.id.tv_time, SchoolUtils.getTime(item.getDuration()));
                    }
                    ImageLoaderUtils.displayAd(mContext, (ImageView) holder.getView(R.id.img_cover), item.getCover_img());
                    // Any status other than the string 1 shows the overlay on the cover.
                    if (!"1".equals(item.getStatus())) {
                        //状态不为1时显示遮罩
                        holder.setVisible(R.id.xs_broadcast_work_item_img_cover_view, View.VISIBLE);
                    }
                    //任务类型的cell中阅读量
                    if ("student".equals(roles)) {
                        //学生端显示
                        holder.setVisible(R.id.xs_broadcast_work_item_read_ll, View.VISIBLE);
                        holder.setVisible(R.id.tv_time, View.INVISIBLE);
                    } else {
                        //老师端
                        holder.setVisible(R.id.tv_time, View.VISIBLE);
                        holder.setVisible(R.id.xs_broadcast_work_item_read_ll, View.GONE);
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The image viewer gets only images, so the tapped index is lowered once for each
                // non-image cell at or before it. Example: video, img A, img B, img C with a tap
                // on img B at 2; the video at 0 lowers the index to 1, which is img B in the
                // image-only list.
                final BroadcastNoticeBean item = list.get(position);
                if (type == 2) {
                    if (item.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                        List<PersonBean.DataBean> listImg = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                                listImg.add(new PersonBean.DataBean(list.get(i).getPath()));
                            } else {
                                if (position >= i) {
                                    position--;
                                }
                            }
                        }
                        new PicThumb(mContext, listImg, position);
                    } else if (item.getFileType() == ResourceFileBean.FILETYPE_VIDEO) {
                        Router.jump("/video/browser", new RouterParam("url", item.getPath()));
                    }
                } else if (type == 3) {
                    // A task tap opens the task url unless the card set a blocking message, which
                    // is shown as a toast instead. A notice tap opens the notice url.
                    if (StringUtils.isNullOrEmpty(stateStr2)) {
                        Router.imp(mContext, item.getUrl());
                    } else {
                        UiUtils.showToastCenter(mContext, stateStr2);
                    }
                } else {
                    Router.imp(mContext, item.getUrl());
                }
            }
        });
        // The media grid uses imgListShowNum columns, while notice and task lists are vertical.
        // The decoration is removed before it is added because a recycled nested list may already
        // carry it.
        if (type == 2) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, imgListShowNum);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            RvLinearLayoutManager linearLayoutManager = new RvLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setPadding(UiUtils.dp2px(mContext, 10), 0, UiUtils.dp2px(mContext, 10), 0);
        if (type == 2 || type == 3) {
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * False lifts the limit by capping the height at the screen height and labels the toggle
     * collapse. True limits the text to three lines and labels the toggle view full text.
     */
    private void setTextViewLines(TextView tvContent, TextView tvChangeLine, boolean showAll) {
        if (!showAll) {
            tvContent.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
            tvChangeLine.setText("收起");
        } else {
            tvContent.setMaxLines(3);
            tvChangeLine.setText("查看全文");
        }
    }

    private void loadImg(ImageView imageView, String url) {
        ImageLoaderUtils.displayAd(mContext, imageView, url);
    }


}
