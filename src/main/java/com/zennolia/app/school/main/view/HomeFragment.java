/*
 * Builds and drives the home tab screen from one home response: it renders a per-user cached copy
 * at once, then replaces it with the network result and saves that result back to the cache. Each
 * top plate becomes one pager page, either a native page filled with a banner, feature grid,
 * scrolling task line and content modules, or a configured WebView. Banner image colours, given by
 * the server or taken from the image with Palette, are blended into the header background as the
 * banner scrolls. Guide targets are collected while views are built and then shown as a
 * step-by-step overlay, and an event bus message reloads only the class block.
 */
package com.zennolia.app.school.main.view;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.GlideRoundImageLoader;
import com.zennolia.app.school.components.NoScrollViewPager;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.entity.HomeDataBean;
import com.zennolia.app.school.main.guide.GuideView;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertBeanList;
import com.zennolia.app.school.modules.classdetail.entity.ClassData;
import com.zennolia.app.school.modules.listen.view.Banner;
import com.zennolia.app.school.modules.mine.msg.entity.MaxNum;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.modules.webview.JsInterface;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * The layout comes from the xUtils ContentView annotation, and every ViewInject field below is
 * bound from that layout by xUtils, so those fields can only be used from initView onward. The
 * fragment also registers itself as the click listener for the header views and the refresh
 * button.
 */
@ContentView(R.layout.frag_home)
public class HomeFragment extends NewBaseFragment implements View.OnClickListener {


    public Handler popHandler = new Handler();
    /**
     * Banner image URLs in display order, with duplicates dropped; the same URLs are the keys of
     * imgColor, so an index into this list picks the colour of that banner page.
     */
    List<Object> images = null;
    /**
     * Banner URL to ARGB header colour. getBitmap fills it with the server colour, with the grey
     * default, or with the Palette dominant colour once the download finishes; setTopBg skips any
     * pair where a colour is still missing.
     */
    Map<String, Integer> imgColor = null;
    /**
     * Banner URL to whether the grey placeholder colour has already been assigned. It is cleared
     * and reseeded with false for each URL on every setMainBannerData call, and getBitmap reads it
     * before any download starts.
     */
    Map<String, Boolean> imgHasDefColor = null;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.main_layout)
    private RelativeLayout main_layout;
    @ViewInject(R.id.tabmain_indicator)
    private TabLayout tabmainIndicator;
    LayoutInflater inflater = null;
    /**
     * One label per plate, in the same order as tabObject: the title when show_type is 0, the
     * image URL when it is 1, and null for any other show_type. Passed to the tab indicator
     * together with the pager.
     */
    private String[] tabs = new String[]{};
    private List<HomeDataBean.DataBean.TopBean.PlateBean> tabObject = new ArrayList<>();
    @ViewInject(R.id.listen_pager)
    private NoScrollViewPager mViewPager;

    /**
     * One page view per plate, in the same order as tabObject, so a pager position indexes both
     * lists; selectWebView looks up its WebView and error layout here.
     */
    List<View> mViewList = null;
    private Context mContext;
    /**
     * Horizontal page padding value 15. It is converted with dp2px for the recycler views but
     * handed unconverted to the banners' setPaddingH.
     */
    private int pagePaddingH = 15;
    private LinearLayout layout_content;
    /**
     * Delayed work dispatched by msg.what: 0 reloads the class block (posted 2000 ms after the
     * refresh event), 1 shows the guide (posted 500 ms after the first network load), and 3
     * re-enables pager swiping (posted 500 ms after a pull-to-refresh starts).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://更新班级数据
                    refreshClassData();
                    break;
                case 1: //新手指引
                    showGuide();
                    break;
                case 3://恢复滑动
                    mViewPager.setNoScroll(false);
                    break;

            }
        }
    };

    @ViewInject(R.id.img_topbg)
    private ImageView img_topbg;

    /**
     * SRL, scv and mainBanner belong to the native home page and are assigned in initHomeData;
     * until a type 0 plate has been built they stay null, which is why onStart returns early when
     * mainBanner is null.
     */
    private SmartRefreshLayout SRL;
    NestedScrollView scv;
    private Banner mainBanner;
    /**
     * Start index of the last banner drag, as computed in onPageScrolled. It is restored with +1
     * because the banner's positions are one higher than list indexes, which the click handlers
     * undo with position - 1.
     */
    private int curMainBannerIndex = 0;
    @ViewInject(R.id.txt_refresh_tip)
    private TextView txt_refresh_tip;
    @ViewInject(R.id.layout_refresh)
    private LinearLayout layout_refresh;
    @ViewInject(R.id.tv_refresh)
    private TextView tv_refresh;
    /**
     * Last parsed home response, from the cache or the network. While it is null nothing has been
     * rendered, and only then does the network error path show the retry views.
     */
    private HomeDataBean homeDataBean = null;
    /**
     * Holds "1" once the guide has been shown in any of the three stores read in initView; then
     * showGuide skips the overlay and the home request sends select_guide as "0".
     */
    private String showGuide = "";
    /**
     * These three lists describe the guide steps and are read by the same index in setGuideView,
     * so additions to one are made together with the others. They are cleared in setHomeData and
     * refilled while the header, tabs, menu items and class module are built.
     */
    private List<View> guideTargetViewList = new ArrayList<>();
    private List<Integer> guideImageList = new ArrayList<>();
    private List<String> guideMsgList = new ArrayList<>();
    /**
     * Index of the guide step being shown; setGuideView may advance it by one extra place when a
     * step highlights two targets at once.
     */
    private int currentGuideIndex = 0;
    private ZSAPI zsapi;
    /**
     * True while the first tab is visible and the scroll view has not moved past the banner
     * height; it gates banner autoplay and the colour blending in the banner scroll listener.
     */
    private boolean changeTitleColor = true;
    private VerticalTextview taskVerticalTextView = null;
    private List<HomeDataBean.DataBean.AgentBean> taskList = null;
    /**
     * Direction of the current banner drag. isCount lets it be latched on the first scroll
     * callback of a drag, and both are reset when the banner returns to idle.
     */
    private boolean scrollRight = true;
    private boolean isCount = true;
    /**
     * Items of the most recently built list module; initRecyclerView overwrites it for every list
     * module, and refreshClassData replaces it with the fresh class list.
     */
    public List<HomeDataBean.DataBean.ContentBean.ListBean> classDataList = null;
    @ViewInject(R.id.layout_bgcolor)
    private LinearLayout layout_bgcolor;
    /**
     * Guide mode from the server. 0 turns the guide off; 1 and 2 add the class steps; 1 and 4
     * target the course centre menu item; 2 and 3 target the purchased courses item.
     */
    private int guide = 0;
    /**
     * Popup for the header's right menu, built in setHomeData only when the server sends menu
     * entries; onClick shows it and onResume dismisses it.
     */
    private BasePopupView rightMenuPop = null;
    /**
     * Grey used for banner colours that are not yet known or could not be computed; set once in
     * initView.
     */
    private int defBgColor = 0;
    /**
     * Icon URL currently shown beside the task line, so the change callback reloads the icon only
     * when the next item uses a different image.
     */
    private String oldImage;

    @Override
    protected void initView() {
        // Context, API client and the colour collections must exist before getHomeData runs,
        // because a cached response is rendered synchronously inside that call.
        mContext = getContext();
        zsapi = new ZSAPI(getActivity());
        getLayoutInflater();
        inflater = LayoutInflater.from(getContext());
        defBgColor = Color.parseColor("#cccccc");
        images = new ArrayList<>();
        imgColor = new HashMap<>();
        imgHasDefColor = new HashMap<>();
        String guide1 = aCache.getAsString("showGuide");
        String guide2 = getSharedDataByKeyByUser("showGuide");
        String guide3 = getSharedDataByKey("showGuide");

        // A "1" in any one of the three stores counts as the guide having been shown.
        if ("1".equals(guide1) || "1".equals(guide3) || "1".equals(guide2)) {
            showGuide = "1";
        }

        // loadCache true renders the cached response immediately and makes the later network
        // success schedule the guide.
        getHomeData(true, false);

        tv_refresh.setOnClickListener(this);

        // Top padding equal to the status bar height keeps the header content below the status
        // bar; the coloured layout also gets 110 dp of bottom padding.
        if (layout_bgcolor != null)
            layout_bgcolor.setPadding(0, SchoolUtils.getStatusBarHeight(getContext()), 0, UiUtils.dp2px(mContext, 110));
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // in case initView runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getMsgNum();
    }

    /**
     * Asks for the unread message count and shows the host activity's badge when it is above zero,
     * hiding it otherwise; the host activity is assumed to be NewMainActivity.
     */
    private void getMsgNum() {
        ZSAPI zsapi = new ZSAPI(getContext());
        zsapi.getData("fa/Xsmember/unread_message", null, false, MaxNum.class, new CallBackApi() {
            @Override
            public void call(Object day) {
                MaxNum num = (MaxNum) day;
                if (num.getData().getNumber() > 0) {
                    ((NewMainActivity) getActivity()).showBadgeView();
                } else {
                    ((NewMainActivity) getActivity()).hideMyBadge();
                }
            }
        });
    }

    /**
     * Builds the overlay for the current step from the parallel guide lists. The step image comes
     * from guideImageList at the index before any advance, and the whole build is inside a try, so
     * any failure returns null.
     */
    private GuideView setGuideView(View targetView, int customViewId) {

        try {
            SchoolUtils.Log("guide:" + guide);
            int imgId = guideImageList.get(currentGuideIndex);
            View targetView2 = null;
            // In guide modes 1 and 2, step 1 covers two targets: the index moves on by one and the
            // next target becomes the second highlight, so that single overlay uses two list
            // entries. Example: targets [menu, join class, course] at index 1 show the join class
            // and course targets together and leave the index at 2.
            if ((guide == 1 || guide == 2) && currentGuideIndex == 1) {
                currentGuideIndex++;
                targetView2 = guideTargetViewList.get(currentGuideIndex);
            }
            View customerView = inflater.inflate(customViewId, null);
            // The last step gets the first button background and every earlier step the second, so
            // the final overlay's button looks different.
            if (currentGuideIndex == guideMsgList.size() - 1) {
                TextView tv = customerView.findViewById(R.id.tv_btn);
                tv.setBackground(getResources().getDrawable(R.drawable.img_guide_btn1));
            } else {
                TextView tv = customerView.findViewById(R.id.tv_btn);
                tv.setBackground(getResources().getDrawable(R.drawable.img_guide_btn2));
            }

            // The arrow direction is the 1-based step number, and the hint goes above the targets
            // when a second target is present, otherwise below.
            return GuideView.Builder
                    .newInstance(mContext)
                    .setTargetView(targetView).setTargetView2(targetView2)
                    .setArrowDirction(currentGuideIndex + 1)
                    .setImageUrl(imgId)
                    .setCustomGuideView(customerView)
                    .setDirction(targetView2 != null ? GuideView.Direction.TOP : GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.ELLIPSE)
                    .setBgColor(getResources().getColor(R.color.shadow1))  // 引导图背景色
                    .setOnclickExit(true)        // 点击后引导图消失
                    .setOnclickListener(
                            new GuideView.OnClickCallback() {
                                // On tap, moves to the next target if one is left. The last step
                                // uses the home_guide layout, the two-target class step in modes 1
                                // and 2 uses the class layout, and all other steps use
                                // home_guide1. When no targets are left nothing more is shown.
                                @Override
                                public void onClickedGuideView() {
                                    try {
                                        if (currentGuideIndex < guideTargetViewList.size() - 1) {
                                            currentGuideIndex++;
                                            int customViewId = com.zennolia.app.school.R.layout.home_guide1;

                                            if (currentGuideIndex == guideMsgList.size() - 1)
                                                customViewId = com.zennolia.app.school.R.layout.home_guide;

                                            if ((guide == 1 || guide == 2) && currentGuideIndex == 1) {
                                                HomeFragment.this.setGuideView(guideTargetViewList.get(currentGuideIndex), com.zennolia.app.school.R.layout.home_guide_class).show();
                                            } else {

                                                HomeFragment.this.setGuideView(guideTargetViewList.get(currentGuideIndex), customViewId).show();
                                            }

                                        }
                                    } catch (Exception eq) {
                                    }

                                }
                            }
                    )
                    .build();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * When the guide was already shown, is disabled, or has no targets, it posts "isShowProduct"
     * on the event bus and stops. Otherwise it starts at step 0 and stores the shown flag before
     * displaying, so a crash during display still keeps the guide from returning.
     */
    private void showGuide() {
        try {
            if ("1".equals(showGuide) || guide == 0 || guideTargetViewList == null || guideTargetViewList.size() <= 0) {
                EventBus.getDefault().post("isShowProduct");
                return;
            }
            currentGuideIndex = 0;
            saveSharedDataByKey("showGuide", "1");
            setGuideView(guideTargetViewList.get(currentGuideIndex), com.zennolia.app.school.R.layout.home_guide1).show();
        } catch (Exception e) {

        }
    }

    /**
     * Handled on the main thread. Only a PubBean with from "refreshHomeClass" counts, and the
     * class reload waits 2 seconds through handler message 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean s) {
        if ("refreshHomeClass".equals(s.from)) {
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    /**
     * Reloads the class module alone. It uses the first content entry of the reply and finds the
     * views already on screen by the tags that initHomeData and initRecyclerView set: the plate
     * type is appended to each tag prefix, so "3" selects the class plate's list, title and
     * default container.
     */
    private void refreshClassData() {
        try {
            zsapi.getData("fa/Xsmember/home_class", null, false, HomeDataBean.class, new CallBackApi() {
                @Override
                public void call(Object msg) {
                    try {
                        HomeDataBean msgList = (HomeDataBean) msg;
                        HomeDataBean.DataBean.ContentBean bean = msgList.getData().getContent().get(0);
                        if (bean == null) return;
                        RecyclerView recyclerView = main_layout.findViewWithTag("refreshHomeClass3");
                        LinearLayout noClassView = main_layout.findViewWithTag("home_noclass");
                        // When classes should show and no class list exists yet, the screen holds
                        // the no-class card, so a fresh list view is built inside that card's
                        // layout_class_main. When a list already exists, only its adapter is
                        // replaced.
                        if (bean.isClass_show()) {
                            if (recyclerView == null) {
                                View contentView = inflater.inflate(R.layout.home_content_listview, null);
                                recyclerView = contentView.findViewById(R.id.recyclerView);
                                LinearLayout layout_class_main = noClassView.findViewById(R.id.layout_class_main);
                                layout_class_main.removeAllViews();
                                initRecyclerView(recyclerView, bean, false);
                                String title = bean.getTitle();
                                contentView.findViewById(R.id.layout_title).setTag("refreshHomeClassTitle" + bean.getPlate_type());
                                contentView.findViewById(R.id.layout_default).setTag("refreshHomeClassDefault" + bean.getPlate_type());
                                if (StringUtils.isNullOrEmpty(title))
                                    contentView.findViewById(R.id.layout_title).setVisibility(View.GONE);
                                else {
                                    contentView.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
                                    ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
                                    if (!StringUtils.isNullOrEmpty(bean.getMore_url())) {
                                        contentView.findViewById(R.id.tv_all).setVisibility(View.VISIBLE);
                                        ((TextView) contentView.findViewById(R.id.tv_all)).setText(bean.getMore());
                                        contentView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Router.imp(mContext, bean.getMore_url());
                                            }
                                        });
                                    } else
                                        contentView.findViewById(R.id.tv_all).setVisibility(View.GONE);
                                }
                                layout_class_main.addView(contentView);
                            } else {
                                // An empty or missing list leaves the current adapter and rows in
                                // place.
                                classDataList = bean.getList();

                                if (classDataList == null || classDataList.isEmpty())
                                    return;

                                BaseRecyclerAdapter classInfoListAdapter = new BaseRecyclerAdapter<HomeDataBean.DataBean.ContentBean.ListBean>(getContext(), classDataList, R.layout.home_class_info) {
                                    @Override
                                    public void convert(BaseRecyclerHolder holder, HomeDataBean.DataBean.ContentBean.ListBean item, int position) {
                                        if (null != item.getBanner_img() && !item.getBanner_img().equals(""))
                                            ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.item_class_info_head), item.getBanner_img());
                                        else
                                            holder.setImage(R.id.item_class_info_head, R.drawable.classhead);
                                        boolean isGraduation = "1".equals(item.getGraduation());
                                        if (isGraduation) {
                                            holder.setVisible(R.id.tv_btn, View.VISIBLE);
                                        } else {
                                            holder.setVisible(R.id.tv_btn, View.GONE);
                                        }
                                        holder.setVisible(R.id.class_students, View.GONE);
                                        holder.setVisible(R.id.class_teacher, View.GONE);
                                        int schoolId = item.getSchool_id();
                                        // Badges are only worked out for schools the application
                                        // already has data for. A known class gets a badge when
                                        // its stored task or works maximum differs from the server
                                        // value, for example stored 3 and server 4. An unknown
                                        // class gets an empty ClassData entry and a badge only
                                        // when both maxima are non-zero.
                                        if (CDApplication.getIntance().getSchoolDataMap().get(item.getSchool_id()) != null) {
                                            boolean bb = CDApplication.getIntance().getClassDataMap(schoolId).containsKey(item.getClass_id());//是否存在班级信息
                                            if (bb) {
                                                boolean taskUpdate = CDApplication.getIntance().getClassDataMap(schoolId).get(item.getClass_id()).getMax_task_num() != item.getMax_task_num() ? true : false;
                                                boolean worksTask = CDApplication.getIntance().getClassDataMap(schoolId).get(item.getClass_id()).getMax_works_num() != item.getMax_works_num() ? true : false;
                                                holder.setBadgerView(R.id.item_class_info_head_ly, taskUpdate || worksTask);
                                            } else {
                                                CDApplication.getIntance().getClassDataMap(schoolId).put(item.getClass_id(), new ClassData());
                                                if (item.getMax_task_num() != 0 && item.getMax_works_num() != 0) {
                                                    holder.setBadgerView(R.id.item_class_info_head_ly, true);
                                                }
                                            }
                                        }
                                        holder.setImage(R.id.item_class_info_identity, getImageID(item.getIdentity()));
                                        holder.setText(R.id.item_class_class_name, item.getClass_name());
                                        holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                                        holder.setText(R.id.class_teacher_num_tv, "师:" + item.getTeacher_count() + "人");
                                        holder.setText(R.id.class_students_num_tv, "生:" + item.getStudent_count() + "人");
                                    }
                                };

                                classInfoListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(RecyclerView parent, View view, int position) {
                                        // Clicks read the field classDataList by position, so they
                                        // follow whatever list that field holds at click time.
                                        Router.imp(mContext, classDataList.get(position).getJump_url());
                                    }
                                });
                                recyclerView.setAdapter(classInfoListAdapter);
                            }
                        } else {
                            // When classes are hidden, the list and the class title are hidden and
                            // a new no-class card is built from the message and one button row per
                            // button_list entry.
                            if (recyclerView != null)
                                recyclerView.setVisibility(View.GONE);

                            LinearLayout relativeLayout = main_layout.findViewWithTag("refreshHomeClassTitle3");
                            LinearLayout relativeLayout2 = main_layout.findViewWithTag("refreshHomeClassDefault3");
                            if (relativeLayout != null)
                                relativeLayout.setVisibility(View.GONE);
                            View noClassContent = inflater.inflate(R.layout.home_noclass, null);
                            noClassContent.setTag("home_noclass");
                            ((TextView) noClassContent.findViewById(R.id.tv_tips)).setText(bean.getMsg());
                            LinearLayout layout_btn = noClassContent.findViewById(R.id.layout_btn);
                            for (HomeDataBean.DataBean.ContentBean.ButtonListBean buttonListBean : bean
                                    .getButton_list()) {
                                View v = inflater.inflate(R.layout.home_noclass_btnitem, null);
                                ImageLoaderUtils.displayAdDefault(getContext(),
                                        (ImageView) v.findViewById(R.id.img_head), buttonListBean.getHead_image(),
                                        R.drawable.default_round_logo);
                                ((TextView) v.findViewById(R.id.tv_tip)).setText(buttonListBean.getTips());
                                ((TextView) v.findViewById(R.id.tv_btn)).setText(buttonListBean.getButton_txt());

                                v.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Router.imp(mContext, buttonListBean.getUrl());
                                    }
                                });
                                layout_btn.addView(v);
                            }
                            // The new card goes into the class module's default container,
                            // replacing an earlier card there. Without that container, an existing
                            // no-class card is swapped out at the same child index so the module
                            // keeps its place on the page.
                            if (relativeLayout2 != null) {
                                View oldNoClass = relativeLayout2.findViewWithTag("home_noclass");
                                if (oldNoClass != null)
                                    relativeLayout2.removeView(oldNoClass);
                                relativeLayout2.addView(noClassContent);
                            } else if (noClassView != null && noClassView.getParent() instanceof ViewGroup) {
                                ViewGroup parent = (ViewGroup) noClassView.getParent();
                                int index = parent.indexOfChild(noClassView);
                                parent.removeView(noClassView);
                                parent.addView(noClassContent, index);
                            }
                        }


                    } catch (Exception e) {
                        SchoolUtils.Log(e.getMessage());
                    }
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Stops banner autoplay while the fragment is not in front.
     */
    @Override
    public void onPause() {
        if (mainBanner != null)
            mainBanner.stopAutoPlay();
        super.onPause();
    }

    /**
     * Autoplay restarts only when the banner is still within view, because the scroll position
     * decides changeTitleColor. The banner page and the tab are then reselected, restoring the
     * state that was on screen before.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (mainBanner == null)
                return;
            changeTitleColor = scv.getScrollY() <= mainBanner.getMeasuredHeight();


            if (changeTitleColor) {
                mainBanner.startAutoPlay();
            }
            mainBanner.setCurrent(curMainBannerIndex + 1);

            tabmainIndicator.setCurrentTab(tabmainIndicator.getCurrentTab());
        } catch (Exception e) {

        }
    }


    /**
     * Builds one page per plate. Type 0 inflates the native home page and fills it, type 1
     * inflates a WebView page and configures it, and any other type leaves the view null. The null
     * is still added, so pager positions keep matching tabObject indexes.
     */
    private void initPager() {
        try {
            mViewList = new ArrayList<>();
            int selectIndex = 0;
            int i = 0;
            for (HomeDataBean.DataBean.TopBean.PlateBean plateBean : tabObject) {
                // When several plates are marked selected, the last one wins.
                if (plateBean.getSelected() == 1)
                    selectIndex = i;
                View v = null;
                if (plateBean.getType() == 0) {
                    v = inflater.inflate(com.zennolia.app.school.R.layout.act_home, null);
                    initHomeData(v);
                } else if (plateBean.getType() == 1) {
                    v = inflater.inflate(R.layout.act_h5, null);
                    initTabWebView(plateBean, v);
                }
                mViewList.add(v);
                i++;
            }
            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    // State 2 is ViewPager's settling state, so this runs once the pager has
                    // picked its target page. Page 0 gets its theme back, resumes autoplay if the
                    // banner is in view, and recolours the header from the current banner image.
                    // Any other page takes its own theme, stops autoplay and loads its web URL
                    // again.
                    if (state == 2) {
                        int pos = mViewPager.getCurrentItem();

                        if (pos == 0) {
                            changeTitleColor = true;
                            changeTopStyle(pos);
                            changeTitleColor = scv.getScrollY() <= mainBanner.getMeasuredHeight();
                            if (changeTitleColor) {
                                mainBanner.startAutoPlay();
                            }
                            try {
                                mainBanner.setCurrent(curMainBannerIndex + 1);
                                // Passing the same colour twice with fraction 0.5 paints that
                                // single colour.
                                setTopBg(0.5f, imgColor.get(images.get(curMainBannerIndex)), imgColor.get(images.get(curMainBannerIndex)));
                            } catch (Exception ex) {
                            }
                        } else {
                            changeTopStyle(pos);
                            changeTitleColor = false;
                            mainBanner.stopAutoPlay();
                            selectWebView(pos);
                        }
                    }
                }
            });
            tabmainIndicator.setViewPager(mViewPager, tabs);
            // The tab titled "活动" is put at index 0 of all three guide lists, so when guides are
            // on it becomes the first guide step.
            for (int i2 = 0; i2 < tabs.length; i2++) {
                if ("活动".equals(tabs[i2])) {
                    if (guide != 0) {
                        guideTargetViewList.add(0, tabmainIndicator.getTitleView(i2));
                        guideImageList.add(0, R.drawable.img_guide_action);
                        guideMsgList.add(0, "这里盛产<br /><font color='red'>\"有奖\"</font>活动哦！");
                    }
                }
            }
            // The pager and the indicator are both moved to the selected plate so they agree on
            // the opening page.
            mViewPager.setCurrentItem(selectIndex);
            tabmainIndicator.setCurrentTab(selectIndex);
        } catch (Exception e) {
            SchoolUtils.Log("initPager error=》" + e.getMessage());
        }


    }


    /**
     * Shows the page's web content for pager position pos. Offline, it hides the WebView and shows
     * the error layout, whose button later loads the URL and swaps the views back. Online, it
     * loads the plate URL right away.
     */
    private void selectWebView(final int pos) {
        try {
            LinearLayout layout_error = mViewList.get(pos).findViewById(com.zennolia.app.school.R.id.error_layout);
            WebView webView = mViewList.get(pos).findViewById(com.zennolia.app.school.R.id.webview);
            if (!SchoolUtils.checkNet(mContext)) {
                layout_error.setVisibility(View.VISIBLE);
                Button btn_load = mViewList.get(pos).findViewById(com.zennolia.app.school.R.id.load);
                btn_load.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webView.loadUrl(tabObject.get(pos).getUrl());
                        layout_error.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                });
                webView.setVisibility(View.GONE);
            } else {
                layout_error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(tabObject.get(pos).getUrl());
            }
        } catch (Exception e) {

        }

    }


    /**
     * Applies the plate theme to the header. "dark" gives black text, a dark add icon and a grey
     * search border; anything else gives white text and icons. The plate background colour is
     * applied for every dark plate and for light plates other than page 0, whose background
     * follows the banner colours. A background string that Color.parseColor rejects is caught by
     * the try.
     */
    private void changeTopStyle(int pos) {
        try {
            HomeDataBean.DataBean.TopBean.PlateBean plateBean = tabObject.get(pos);
            if ("dark".equals(plateBean.getTheme())) {
                tabmainIndicator.setTextSelectColor(getResources().getColor(com.zennolia.app.school.R.color.school_black));
                tabmainIndicator.setTextUnselectColor(getResources().getColor(com.zennolia.app.school.R.color.school_black));
                tabmainIndicator.setIndicatorColor(getResources().getColor(com.zennolia.app.school.R.color.schoolPink));
                tv_left.setTextColor(getResources().getColor(com.zennolia.app.school.R.color.school_black));
                img_right.setImageResource(com.zennolia.app.school.R.drawable.add_img_black);
                tv_search.setBackgroundResource(R.drawable.shape_rect_border_gray);
                layout_bgcolor.setBackgroundColor(Color.parseColor(plateBean.getBackground()));
            } else {
                tabmainIndicator.setTextSelectColor(getResources().getColor(com.zennolia.app.school.R.color.white));
                tabmainIndicator.setTextUnselectColor(getResources().getColor(com.zennolia.app.school.R.color.white));
                tabmainIndicator.setIndicatorColor(getResources().getColor(com.zennolia.app.school.R.color.white));
                tv_left.setTextColor(getResources().getColor(com.zennolia.app.school.R.color.white));
                tv_search.setBackgroundResource(R.drawable.shape_rect_border_white);
                img_right.setImageResource(com.zennolia.app.school.R.drawable.add_img);
                if (pos != 0) {

                    layout_bgcolor.setBackgroundColor(Color.parseColor(plateBean.getBackground()));
                }
            }
        } catch (Exception e) {

        }
    }

    private void setAndroidNativeLightStatusBar(boolean dark) {
        View decor = getActivity().getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
    }

    /**
     * Loads the image as a bitmap with Glide only to read its size, then lays the banner out with
     * the ratio height / width. Example: a 750 x 300 image gives 0.4.
     */
    public void getImageWH(String path, final List<HomeDataBean.DataBean.ContentBean.ListBean> advertBean, final Banner banner) {
        try {
            Glide.with(mContext).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    float lv = (float) height / width;
                    setContentBannerByWH(advertBean, banner, lv);
                }
            });
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * The first image's shape sets the size of the whole content banner; an empty list leaves the
     * banner unconfigured.
     */
    private void setContentBanner(final List<HomeDataBean.DataBean.ContentBean.ListBean> advertBean, Banner banner) {

        if (advertBean.isEmpty())
            return;
        getImageWH(advertBean.get(0).getImage(), advertBean, banner);
    }

    /**
     * The banner is full screen width wide and (width - 30) times the ratio high. Example: width
     * 1080 and ratio 0.4 give (1080 - 30) * 0.4 = 420 px.
     */
    private void setContentBannerByWH(final List<HomeDataBean.DataBean.ContentBean.ListBean> advertBean, Banner banner, float b) {
        try {
            int width = UiUtils.getScreenWidth(mContext);
            int height = (int) ((width - 30) * b);
            banner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            List list = new ArrayList<>();
            for (HomeDataBean.DataBean.ContentBean.ListBean advertBean1 : advertBean) {
                list.add(advertBean1.getImage());
            }
            banner.setImageLoader(new GlideRoundImageLoader());
            banner.setImages(list);
            banner.setPaddingH(pagePaddingH);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // Banner click positions are one higher than list indexes, so position 1
                        // opens the first item's link.
                        Router.imp(mContext, advertBean.get(position - 1).getJump_url());
                    } catch (Exception e) {
                    }
                }

            });
            // Pages change every 5 seconds once the banner is started.
            banner.setDelayTime(5000);
            banner.start();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Stops the task line scrolling when the views go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (taskVerticalTextView != null) taskVerticalTextView.stopAutoScroll();
    }

    //特色功能
    private void initMenuRecyclerView(RecyclerView recyclerView, List<HomeDataBean.DataBean.FeaturesBean> dataList) {

        // Feature menu grid. Binding an item whose title matches the guide mode adds that item's
        // view as a guide target. The message and image added with it depend on whether the mode
        // is course centre (1 or 4) or purchased courses (2 or 3).
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HomeDataBean.DataBean.FeaturesBean>(getContext(), dataList, R.layout.home_menu_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HomeDataBean.DataBean.FeaturesBean item, int position) {
                try {
                    ImageLoaderUtils.displayAdDefault(getContext(), (ImageView) holder.getView(R.id.img_icon), item.getIcon(), R.drawable.default_round_logo);
                    holder.setText(R.id.tv_name, item.getTitle());
                    // && binds tighter than ||, so this reads as: (mode 4 or 1 and title 课程中心) or
                    // (mode 2 or 3 and title 已购课程).
                    if ((guide == 4 || guide == 1) && "课程中心".equals(item.getTitle()) || (guide == 2 || guide == 3) && "已购课程".equals(item.getTitle())) {
                        guideTargetViewList.add(holder.getView(R.id.layout_item));
                        if (guide != 4 && guide != 1) {
                            guideMsgList.add("点这里<br />可以学习您已购买的课程哦!");
                            guideImageList.add(R.drawable.img_guide_buy);
                        } else {
                            guideMsgList.add("您要找的课程<br />在这里哦！");
                            guideImageList.add(R.drawable.img_guide_kc);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Router.imp(mContext, dataList.get(position).getUrl());
            }
        });
        // Column count is the item count capped at 5: 3 items give 3 columns, and 7 give 5 columns
        // in two rows. The caller only passes non-empty lists, and GridLayoutManager rejects a
        // span count below 1.
        int num = dataList.size() < 5 ? dataList.size() : 5;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), num));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 15 px below every menu cell.
                outRect.bottom = 15;
            }
        });
        int p = UiUtils.dp2px(mContext, pagePaddingH);
        recyclerView.setPadding(p, p, p, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * Sets up one content list. The tag "refreshHomeClass" plus the plate type lets
     * refreshClassData find the class list later. The row layout depends on the plate type: 1 uses
     * the horizontal or vertical course item, 3 the class card, 4 the progress item, and other
     * types keep layout id 0.
     */
    private void initRecyclerView(final RecyclerView recyclerView, final HomeDataBean.DataBean.ContentBean contentBean, final boolean listIsHorizontal) {
        int p;
        recyclerView.setTag("refreshHomeClass" + contentBean.getPlate_type());
        int layoutId = 0;
        if (contentBean.getPlate_type() == 1) { //课程列表
            layoutId = listIsHorizontal ? R.layout.home_horizontal_list_item : R.layout.home_vertical_list_item;
        } else if (contentBean.getPlate_type() == 3) { //班级列表
            layoutId = R.layout.home_class_info;
        } else {
            if (contentBean.getPlate_type() == 4) { //进度列表
                layoutId = R.layout.home_progress_item;
            }
        }
        // Overwrites the shared classDataList with this module's items on every call.
        classDataList = contentBean.getList();
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HomeDataBean.DataBean.ContentBean.ListBean>(getContext(), classDataList, layoutId) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HomeDataBean.DataBean.ContentBean.ListBean item, int position) {
                // Type 4 rows show cover, title, introduction and an optional button; the button
                // is hidden when its text is empty.
                if (contentBean.getPlate_type() == 4) {
                    ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.img_cover), item.getImage());
                    holder.setText(R.id.tv_title, item.getTitle());
                    if (!StringUtils.isNullOrEmpty(item.getButton())) {
                        holder.setText(R.id.tv_button, item.getButton());
                        holder.setVisible(R.id.tv_button, View.VISIBLE);
                    } else
                        holder.setVisible(R.id.tv_button, View.GONE);
                    holder.setText(R.id.tv_button, item.getButton());
                    holder.setText(R.id.tv_name, item.getIntroduce());
                } else if (contentBean.getPlate_type() == 1) {
                    ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.img_cover), item.getImage());
                    holder.setText(R.id.tv_name, item.getTitle());
                    holder.setText(R.id.tv_tips, item.getIntroduce());
                    // Only vertical course rows show labels, each shortened by dealLabelLen and
                    // drawn pink. The labels are added into the row's layout as it binds.
                    if (!listIsHorizontal) {
                        List<String> list = item.getLabel();
                        if (list != null) {
                            BrLinearLayout layout_label = (BrLinearLayout) holder.getView(R.id.layout_label);
                            layout_label.setSingle(true);
                            for (String label : list) {
                                View labelView = getActivity().getLayoutInflater().inflate(R.layout.tv_label, null);
                                ((TextView) labelView.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(label));
                                ((TextView) labelView.findViewById(R.id.tv)).setTextColor(getResources().getColor(R.color.schoolPink));
                                labelView.findViewById(R.id.tv).setBackgroundResource(R.drawable.label_pink_rounds);
                                layout_label.addView(labelView);
                            }
                        }
                    }
                } else if (contentBean.getPlate_type() == 3) {
                    //班级信息图像
                    if (null != item.getBanner_img() && !item.getBanner_img().equals(""))
                        ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.item_class_info_head), item.getBanner_img());

                    else
                        holder.setImage(R.id.item_class_info_head, R.drawable.classhead);
                    // Graduated classes show the extra button, and the class name is limited to 11
                    // ems to leave room for it, against 20 otherwise.
                    boolean isGraduation = "1".equals(item.getGraduation());
                    if (isGraduation) {
                        holder.setVisible(R.id.tv_btn, View.VISIBLE);
                        ((TextView) holder.getView(R.id.item_class_class_name)).setMaxEms(11);
                    } else {
                        holder.setVisible(R.id.tv_btn, View.GONE);
                        ((TextView) holder.getView(R.id.item_class_class_name)).setMaxEms(20);
                    }
                    holder.setVisible(R.id.class_students, View.GONE);
                    holder.setVisible(R.id.class_teacher, View.GONE);
                    int schoolId = item.getSchool_id();
                    // Same badge rule as refreshClassData: compare stored and server task and
                    // works maxima for known classes, and store an empty ClassData plus show a
                    // badge when both maxima are non-zero for unseen ones.
                    if (CDApplication.getIntance().getSchoolDataMap().get(item.getSchool_id()) != null) {
                        boolean bb = CDApplication.getIntance().getClassDataMap(schoolId).containsKey(item.getClass_id());//是否存在班级信息
                        if (bb) {//角标

                            boolean taskUpdate = CDApplication.getIntance().getClassDataMap(schoolId).get(item.getClass_id()).getMax_task_num() != item.getMax_task_num() ? true : false;
                            boolean worksTask = CDApplication.getIntance().getClassDataMap(schoolId).get(item.getClass_id()).getMax_works_num() != item.getMax_works_num() ? true : false;
                            holder.setBadgerView(R.id.item_class_info_head_ly, taskUpdate || worksTask);
                        } else {
                            CDApplication.getIntance().getClassDataMap(schoolId).put(item.getClass_id(), new ClassData());
                            if (item.getMax_task_num() != 0 && item.getMax_works_num() != 0) {
                                holder.setBadgerView(R.id.item_class_info_head_ly, true);
                            }
                        }
                    }
                    holder.setImage(R.id.item_class_info_identity, getImageID(item.getIdentity()));
                    holder.setText(R.id.item_class_class_name, item.getClass_name());
                    holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                    holder.setText(R.id.class_teacher_num_tv, "师:" + item.getTeacher_count() + "人");
                    holder.setText(R.id.class_students_num_tv, "生:" + item.getStudent_count() + "人");
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Clicks open the jump URL of the item at that position in this module's own list.
                Router.imp(mContext, contentBean.getList().get(position).getJump_url());
            }
        });
        p = UiUtils.dp2px(mContext, pagePaddingH);

        // Horizontal lists use the wrap-content linear manager. Vertical lists use padding (5 dp
        // for type 4, the page padding otherwise) and the custom vertical manager.
        if (listIsHorizontal) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (contentBean.getPlate_type() == 4)
                recyclerView.setPadding(UiUtils.dp2px(mContext, 5), 0, UiUtils.dp2px(mContext, 5), 0);
            else
                recyclerView.setPadding(p, 0, p, 0);
            recyclerView.setLayoutManager(new RvLinearLayoutManager(getContext()));
        }
        recyclerView.setNestedScrollingEnabled(false);

        int finalP = p;
        // Horizontal spacing: the first item gets the page padding on its left and 10 dp on its
        // right, the last item gets the page padding on its right, and middle items get 10 dp on
        // their right, all with 15 dp below. Example with 3 items: 0 → left p, right 10 dp; 1 →
        // right 10 dp; 2 → right p. A single item is handled by the first-item branch. Vertical
        // class lists get 25 dp between cards.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                try {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (listIsHorizontal) {
                        int cp = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                        if (cp == 0) {
                            outRect.left = finalP;
                            outRect.right = UiUtils.dp2px(mContext, 10);
                        } else if (cp == contentBean.getList().size() - 1) {
                            outRect.right = finalP;
                        } else {
                            outRect.right = UiUtils.dp2px(mContext, 10);
                        }
                        outRect.bottom = UiUtils.dp2px(mContext, 15);
                    } else {
                        if (contentBean.getPlate_type() == 3)
                            outRect.bottom = UiUtils.dp2px(mContext, 25);
                    }
                } catch (Exception e) {
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 判断Activity界面是否加载完毕
     */
    public boolean activityLoadOver() {

        // Reports true only after the root layout has been measured with both width and height
        // above zero; before the views are bound it reports false.
        if (main_layout == null)
            return false;
        if (main_layout.getWidth() > 0 && main_layout.getHeight() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders the per-user cached response first when loadCache is true, then always asks the
     * server. select_guide is "0" once the guide has been shown and "1" before that. A cache that
     * is missing or fails to parse is caught and leaves homeDataBean as whatever Gson returned.
     */
    private void getHomeData(final boolean loadCache, boolean isDialog) {
        try {
            String cacheData = getSharedDataByKeyByUser("homeData");//缓存
            Gson gson = new Gson();
            homeDataBean = gson.fromJson(cacheData, HomeDataBean.class);
            SchoolUtils.Log("homeDataBean=" + gson.toJson(homeDataBean));
            if (homeDataBean != null && loadCache) {
                setHomeData();
            }
        } catch (Exception e) {
        }
        HttpParams httpParams = new HttpParams();
        String guide = "1".equals(showGuide) ? "0" : "1";
        httpParams.put("select_guide", guide);
        zsapi.getDataCallBack("fa/Xsmember/home", httpParams, isDialog, HomeDataBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object msg) {
                // Success hides the retry views, renders the new data, and only on the initial
                // load schedules the guide 500 ms later so the views it targets have been built.
                try {
                    layout_refresh.setVisibility(View.GONE);

                    txt_refresh_tip.setVisibility(View.GONE);

                    homeDataBean = (HomeDataBean) msg;
                    setHomeData();
                    if (loadCache)
                        mHandler.sendEmptyMessageDelayed(1, 500);
                } catch (Exception e) {

                }
            }

            @Override
            public void error(String msg) {
                // The retry views only appear when nothing has been rendered, so a shown cache
                // stays in place after a failed request.
                if (homeDataBean == null) {
                    layout_refresh.setVisibility(View.VISIBLE);
                    txt_refresh_tip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Renders the header and tabs from homeDataBean and then builds the pages. A non-200 code
     * shows the message as a toast and changes nothing.
     */
    private void setHomeData() {
        try {


            if (homeDataBean == null)
                return;
            if (homeDataBean.getCode() != 200)
                UiUtils.showToast(mContext, homeDataBean.getMsg());
            else {
                HomeDataBean.DataBean data = homeDataBean.getData();
                // Guide lists are emptied first because every render adds its targets again; the
                // server's guide mode is read before anything that adds to them.
                guideTargetViewList.clear();
                guideImageList.clear();
                guideMsgList.clear();
                guide = data.getGuide();
                tv_left.setText(data.getTop().getLeft().getTitle());
                // The left header item keeps its URL as its tag, and onClick routes to it.
                tv_left.setTag(data.getTop().getLeft().getUrl());
                tv_left.setOnClickListener(this);
                tv_search.setText(data.getTop().getInput_prompt());
                tv_search.setOnClickListener(this);


                img_right.setOnClickListener(this);


                int size = data.getTop().getPlate().size();
                tabs = new String[size];
                tabObject = data.getTop().getPlate();
                int i = 0;
                for (HomeDataBean.DataBean.TopBean.PlateBean plateBean : tabObject) {
                    if (plateBean.getShow_type() == 0)
                        tabs[i] = plateBean.getTitle();
                    else if (plateBean.getShow_type() == 1)
                        tabs[i] = plateBean.getImage();
                    i++;
                }
                // An empty menu hides the right icon. Otherwise, in modes 1 and 2, the icon
                // becomes a guide step, and a popup anchored to it is built from the menu entries.
                List<HomeDataBean.DataBean.TopBean.MoreBean> list1 = data.getTop().getMore();
                if (list1.isEmpty()) {
                    img_right.setVisibility(View.GONE);
                } else {
                    img_right.setVisibility(View.VISIBLE);
                    if (guide == 1 || guide == 2) {
                        guideTargetViewList.add(img_right);
                        guideImageList.add(R.drawable.img_guide_class2);
                        guideMsgList.add("试试来<br /><font color='red'>加入班级</font>吧！");
                    }
                    String[] menuItems = new String[list1.size()];
                    int i2 = 0;
                    for (HomeDataBean.DataBean.TopBean.MoreBean moreBean : list1) {
                        menuItems[i2] = moreBean.getTitle();
                        i2++;
                    }

                    rightMenuPop = new XPopup.Builder(getContext())
                            .atView(img_right)
                            .hasShadowBg(false)
                            .asCustom(new HomeMenuDialog(getContext(), list1, inflater) {
                            });
                }
                // initPager runs after the header so that its guide insertions and the menu and
                // content modules land in the lists this method just reset.
                initPager();
                Gson gson = new Gson();

                // Saves the rendered response under the per-user key that getHomeData reads, so
                // the next launch can show it before the network replies.
                saveSharedDataByKeyByUser("homeData", gson.toJson(homeDataBean));
                tv_refresh.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            SchoolUtils.Log("setHomeData error=>" + e.getMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the right menu if it was left open when another screen was opened from it.
        disMenu();
    }

    private void disMenu() {
        if (rightMenuPop != null && rightMenuPop.isShow())
            rightMenuPop.dismiss();
    }

    /**
     * Fills the native home page: the banner size, pull-to-refresh, scroll-driven header effects,
     * the banner, the feature grid, the task line, one view per content module in server order,
     * and an end footer.
     */
    private void initHomeData(View view) {
        try {
            mainBanner = view.findViewById(R.id.banner);
            int mWidth = UiUtils.getScreenWidth(mContext);
            // Banner height is 38% of the width minus 30 px. Example: width 1080 gives (1080 - 30)
            // * 38 / 100 = 399.
            int mHeight = (mWidth - 30) * 38 / 100;
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth, mHeight);
            mainBanner.setLayoutParams(mParams);
            layout_content = view.findViewById(R.id.layout_content);
            SRL = view.findViewById(R.id.SRL);
            scv = view.findViewById(R.id.scv);
            SRL.setEnableLoadMore(false);
            SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // During a refresh the pager cannot be swiped and the banner drops its scroll
                    // listener; swiping comes back 500 ms later through message 3. The data
                    // reloads without the cache, and the refresh indicator is closed at once
                    // instead of waiting for the reply.
                    mViewPager.setNoScroll(true);
                    mainBanner.setOnPageChangeListener(null);
                    mHandler.sendEmptyMessageDelayed(3, 500);
                    if (taskVerticalTextView != null) taskVerticalTextView.stopAutoScroll();
                    getHomeData(false, false);//获取数据
                    refreshLayout.finishRefresh();
                }
            });
            scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView scv, int x, int y, int oldx, int oldy) {
                    try {
                        // Autoplay runs only while the scroll offset is within the banner's
                        // height.
                        changeTitleColor = y <= mainBanner.getMeasuredHeight();
                        if (changeTitleColor) {
                            mainBanner.startAutoPlay();
                        } else {
                            mainBanner.stopAutoPlay();
                        }
                        // For offsets 0 to 255 the top image's alpha is 255 - y, fading it out as
                        // the page scrolls. Example: y = 100 gives alpha 155. mutate keeps the
                        // change off any drawable state shared with other users.
                        if(y<=255){
                            Drawable background = img_topbg.getBackground();
                            background.mutate().setAlpha(Math.abs(y - 255));
                        }

                    } catch (Exception e) {

                    }
                }
            });


            //轮播图
            getAdverts();
            //特色功能
            List<HomeDataBean.DataBean.FeaturesBean> feature = homeDataBean.getData().getFeatures();
            // The feature grid is only added when there are features.
            if (!feature.isEmpty() && feature.size() > 0) {
                View v = inflater.inflate(R.layout.home_content_listview, null);
                RecyclerView menuRecyclerView = v.findViewById(R.id.recyclerView);
                initMenuRecyclerView(menuRecyclerView, feature);
                layout_content.addView(v);
            }

            //滚动任务
            taskList = homeDataBean.getData().getTop().getAgent();
            if (taskList != null && !taskList.isEmpty()) {

                // The task line cycles through the agent items' contents, each staying 5000 ms
                // with a 300 ms animation. Each change swaps the icon only when its URL differs
                // and stores the current index in the button's tag.
                ArrayList<String> arrNewsText = new ArrayList<>();
                for (HomeDataBean.DataBean.AgentBean agentBean : taskList) {
                    arrNewsText.add(agentBean.getContent());
                }
                View v = inflater.inflate(R.layout.home_task_view, null);
                ImageView img = v.findViewById(R.id.img_icon);
                TextView tvBtn = v.findViewById(R.id.tv_btn);
                taskVerticalTextView = v.findViewById(R.id.tv_title);
                taskVerticalTextView.setTextList(arrNewsText);
                taskVerticalTextView.setText(14, 0, Color.parseColor("#999999"));
                taskVerticalTextView.setTextStillTime(5000);
                taskVerticalTextView.setAnimTime(300);
                taskVerticalTextView.setOnChange(new VerticalTextview.OnChange() {
                    @Override
                    public void change(int currentId) {
                        try {
                            String image = taskList.get(currentId).getImage();
                            if (!oldImage.equals(image)) {
                                ImageLoaderUtils.displayAdDefault(getContext(),
                                        img, image, R.drawable.default_round_logo);
                                oldImage = image;
                            }

                            tvBtn.setText(taskList.get(currentId).getButton());
                            tvBtn.setTag(currentId);
                        } catch (Exception e) {

                        }
                    }
                });
                // Clicking the text goes through the button, because the button's tag holds the
                // current item index.
                taskVerticalTextView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                    @Override
                    public void onItemClick(int currentId) {
                        taskListOnItemClick(tvBtn);
                    }
                });
                taskVerticalTextView.startAutoScroll();
                // With one item the line stays still.
                if (arrNewsText.size() <= 1)
                    taskVerticalTextView.stopAutoScroll();
                // The first item's icon and button text are shown right away, before any change
                // callback has run.
                oldImage = taskList.get(0).getImage();
                ImageLoaderUtils.displayAdDefault(getContext(),
                        img, taskList.get(0).getImage(), R.drawable.default_round_logo);
                tvBtn.setText(taskList.get(0).getButton());
                tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        taskListOnItemClick(view);


                    }
                });
                layout_content.addView(v);
            }

            //内容模块
            List<HomeDataBean.DataBean.ContentBean> content = homeDataBean.getData().getContent();

            // Module views by plate type: 2 is an image banner sized from its first image, 3
            // without class_show is the no-class card tagged for later replacement, and every
            // other case is a list with a title row, which is horizontal when show_type is 2.
            for (final HomeDataBean.DataBean.ContentBean contentBean : content) {
                View v = null;
                if (contentBean.getPlate_type() == 2) {//banner
                    v = inflater.inflate(R.layout.home_content_adv, null);
                    Banner banner = v.findViewById(R.id.banner);
                    setContentBanner(contentBean.getList(), banner);
                } else if (contentBean.getPlate_type() == 3 && !contentBean.isClass_show()) {//无班级提示
                    v = inflater.inflate(R.layout.home_noclass, null);
                    v.setTag("home_noclass");
                    ((TextView) v.findViewById(R.id.tv_tips)).setText(contentBean.getMsg());
                    final LinearLayout layout_btn = v.findViewById(R.id.layout_btn);
                    for (final HomeDataBean.DataBean.ContentBean.ButtonListBean buttonListBean : contentBean
                            .getButton_list()) {
                        View btnView = inflater.inflate(R.layout.home_noclass_btnitem, null);
                        ImageLoaderUtils.displayAdDefault(getContext(),
                                (ImageView) btnView.findViewById(R.id.img_head), buttonListBean.getHead_image(),
                                R.drawable.default_round_logo);
                        ((TextView) btnView.findViewById(R.id.tv_tip)).setText(buttonListBean.getTips());
                        ((TextView) btnView.findViewById(R.id.tv_btn)).setText(buttonListBean.getButton_txt());

                        ((TextView) btnView.findViewById(R.id.tv_btn)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.imp(mContext, buttonListBean.getUrl());
                            }
                        });
                        layout_btn.addView(btnView);
                    }

                    try {
                        if (guide == 1 || guide == 2) {
                            // In modes 1 and 2 the join class buttons become a guide step, put
                            // ahead of the last target already in the list.
                            guideTargetViewList.add(guideTargetViewList.size() - 1, layout_btn);
                            guideImageList.add(R.drawable.img_guide_class);
                            guideMsgList.add(guideTargetViewList.size() - 1, "试试来<br /><font color='red'>加入班级</font>吧！");
                        }
                    } catch (Exception e) {

                    }

                } else {
                    v = inflater.inflate(R.layout.home_content_listview, null);
                    RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
                    initRecyclerView(recyclerView, contentBean, contentBean.getShow_type() == 2);
                    String title = contentBean.getTitle();
                    // These tags, built from the plate type, are what refreshClassData searches
                    // for to hide the title or replace the card.
                    v.findViewById(R.id.layout_title).setTag("refreshHomeClassTitle" + contentBean.getPlate_type());
                    v.findViewById(R.id.layout_default).setTag("refreshHomeClassDefault" + contentBean.getPlate_type());
                    if (StringUtils.isNullOrEmpty(title))
                        v.findViewById(R.id.layout_title).setVisibility(View.GONE);
                    else {
                        v.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
                        ((TextView) v.findViewById(R.id.tv_title)).setText(title);
                        if (!StringUtils.isNullOrEmpty(contentBean.getMore_url())) {
                            v.findViewById(R.id.tv_all).setVisibility(View.VISIBLE);
                            ((TextView) v.findViewById(R.id.tv_all)).setText(contentBean.getMore());
                            v.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.imp(mContext, contentBean.getMore_url());
                                }
                            });
                        } else
                            v.findViewById(R.id.tv_all).setVisibility(View.GONE);
                    }
                }
                layout_content.addView(v);

            }
            // The end footer goes after the last module.
            layout_content.addView(inflater.inflate(R.layout.txt_end, null));
        } catch (Exception e) {
            SchoolUtils.Log("initHomeData error=>" + e.getMessage());
        }
    }

    /**
     * Reads the item index stored in the button's tag and opens that task item's URL when it is
     * non-empty. A missing tag or a bad index is caught and nothing opens.
     */
    private void taskListOnItemClick(View v) {
        try {
            int currentId = Integer.parseInt(((TextView) v).getTag().toString());
            String url = taskList.get(currentId).getUrl();
            if (!StringUtils.isNullOrEmpty(url)) {
                Router.imp(mContext, url);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 轮播图组
     */

    private void getAdverts() {
        //获取缓存数据
        String school = aCache.getAsString("school");
        // Banner ads cached under "school" are shown first. The request then replaces them and
        // refreshes the cache; on failure the cached banner stays.
        if (!StringUtils.isNullOrEmpty(school)) {
            Gson gson = new Gson();
            AdvertBeanList bannerBeanEntityList = gson.fromJson(school, AdvertBeanList.class);
            setMainBannerData(bannerBeanEntityList.getAdvertBean());
        }

        RetrofitManager.getInstance()
                .getAdverts(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                        CDApplication.getIntance().getUserInfo().getToken(), "school")
                .subscribe(new Action1<List<AdvertBean>>() {
                    @Override
                    public void call(List<AdvertBean> advertBean) {
                        if (advertBean != null) {
                            Gson gson = new Gson();
                            aCache.put("school", gson.toJson(new AdvertBeanList(advertBean)));
                            setMainBannerData(advertBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Rebuilds the banner from the ad list. Each unique logo URL is added once, colour lookup
     * starts for every ad, and only the first ad may paint the header at once. An empty list
     * leaves the current banner unchanged.
     */
    private void setMainBannerData(final List<AdvertBean> advertBean) {

        try {

            if (advertBean.isEmpty())
                return;
            boolean first = true;
            scrollRight = true;
            images.clear();
            imgHasDefColor.clear();
            for (AdvertBean bean : advertBean) {
                if (!images.contains(bean.getLogo())) {
                    images.add(bean.getLogo());
                    imgHasDefColor.put(bean.getLogo(), false);
                }
                getBitmap(bean.getLogo(), first, bean.getColor());
                first = false;
            }
            mainBanner.setImageLoader(new GlideRoundImageLoader());
            mainBanner.setImages(images);
            mainBanner.setPaddingH(pagePaddingH);
            mainBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // Ad clicks use the one-based banner position to pick the ad's link.
                        Router.imp(mContext, advertBean.get(position - 1).getXs_link());
                    } catch (Exception e) {
                    }
                }

            });
            mainBanner.setDelayTime(5000);
            mainBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Colour blending only runs on the first tab while the banner is in view.
                    if (tabmainIndicator.getCurrentTab() != 0) return;
                    if (!changeTitleColor) return;
                    if (position > imgColor.size()) return;
                    try {
                        // The direction is read once per drag: an offset above 0.6 on the first
                        // callback marks a leftward swipe, and the choice is kept until the banner
                        // is idle again.
                        if (isCount) {
                            scrollRight = positionOffset > 0.6 ? false : true;
                            isCount = false;
                        }
                        int start;
                        int end;
                        // Rightward swipes blend from the previous page to this one, and leftward
                        // swipes from this page to the one before it. end wraps: at or past the
                        // colour count it becomes 0, and below 0 it becomes the last index.
                        // Example with 3 colours: a leftward swipe at position 0 gives end -1,
                        // which wraps to 2.
                        if (scrollRight) {
                            start = position > 0 ? position - 1 : position;
                            end = position;
                        } else {
                            start = position;
                            end = start - 1;
                        }
                        end = end < imgColor.size() ? end : 0;
                        if (end < 0)
                            end = imgColor.size() - 1;
                        curMainBannerIndex = start;
                        // When start and end are the same, no blending is done.
                        if (start == end)
                            return;
                        if (scrollRight)
                            setTopBg(positionOffset, imgColor.get(images.get(start)), imgColor.get(images.get(end)));
                        else
                            setTopBg(positionOffset, imgColor.get(images.get(end)), imgColor.get(images.get(start)));

                    } catch (Exception e) {
                        SchoolUtils.Log(position + "滚动切换背景色异常=" + e.getMessage());
                    }

                }

                @Override
                public void onPageSelected(int position) {


                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is idle, which resets the direction latch for the next drag.
                    if (state == 0) {
                        scrollRight = true;
                        isCount = true;
                    }
                }
            });
            mainBanner.start();

        } catch (Exception ex) {
        }
    }

    /**
     * Blends two colours with ArgbEvaluator at the given fraction. Example: 0.5 between red and
     * blue gives their midpoint; the same colour twice gives that colour. Colours not known yet
     * leave the background unchanged.
     */
    private void setTopBg(float positionOffset, Object start, Object end) {
        if (start != null && end != null) {
            try {
                int b = (int) new ArgbEvaluator().evaluate(positionOffset, start, end);
                layout_bgcolor.setBackgroundColor(b);
            } catch (Exception e) {
                SchoolUtils.Log("setTopBg " + e.getMessage());
            }

        }
    }

    //获取联网获取资源图片(Bitmap)
    public void getBitmap(final String url, final boolean isFirst, String color) {
        try {
            if (!StringUtils.isNullOrEmpty(color)) {//直接取值
                Integer color1 = Color.parseColor(color);
                imgColor.put(url, color1);
                imgHasDefColor.put(url, false);
                if (isFirst) {
                    setTopBg(0.5f, Color.parseColor(color), Color.parseColor(color));
                }
            } else {

                // This unboxes the flag set by setMainBannerData, so the URL is expected to have
                // been registered there first.
                if (!imgHasDefColor.get(url)) {
                    SchoolUtils.Log(color + "==设置了默认颜色" + imgHasDefColor.size());
                    SchoolUtils.Log(url);
                    imgHasDefColor.put(url, true);
                    imgColor.put(url, defBgColor);
                }

                new Thread(new Runnable() {
                    Bitmap bitmap = null;

                    @Override
                    public void run() {

                        HttpURLConnection conn = null;
                        InputStream is = null;
                        try {
                            URL u = new URL(url);
                            conn = (HttpURLConnection) u.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            is = conn.getInputStream();
                            bitmap = BitmapFactory.decodeStream(is);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (conn != null)
                                conn.disconnect();
                            SchoolUtils.Log("获取背景色 完成  finally");
                            // The Palette result arrives asynchronously. A null palette falls back
                            // to the grey default, and a failed download also stores the grey
                            // default, so every URL ends up with a colour.
                            if (bitmap != null) {
                                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {//获取图片背景色
                                        if (palette == null) {
                                            imgColor.put(url, defBgColor);
                                        } else {
                                            imgColor.put(url, palette.getDominantColor(defBgColor));
                                        }
                                        if (isFirst) {

                                            setTopBg(0.5f, imgColor.get(url), imgColor.get(url));
                                        }
                                    }
                                });
                            } else {
                                imgColor.put(url, defBgColor);
                            }

                        }
                    }

                }).start();

            }
        } catch (Exception e) {

        }


    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Header clicks: the right icon logs a statistics event and shows the menu popup, the left
        // item opens the URL in its tag, refresh retries with a dialog and without the cache, and
        // search opens the search screen. Only search builds an intent, which is started after the
        // switch.
        switch (v.getId()) {
            case R.id.img_right:
                StatsConfig.getInstance().EventStatistics("xs_home_school_menu", "校园菜单");
                if (rightMenuPop != null)
                    rightMenuPop.show();
                break;
            case R.id.tv_left:
                Router.imp(mContext, v.getTag().toString());
                break;
            case R.id.tv_refresh:
                layout_refresh.setVisibility(View.GONE);
                txt_refresh_tip.setVisibility(View.GONE);
                getHomeData(false, true);
                break;
            case R.id.tv_search:
                intent = new Intent(getContext(), SuperSearchActivity.class);
                intent.putExtra("TAG", "FROM_CLASS");
                break;
            default:
                break;
        }
        if (intent != null)
            animStartActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps a class role to its badge drawable: student and parent have their own, while
     * head_teacher, teacher and any unknown role share mark1. An empty or null role returns 0.
     */
    private int getImageID(String identity) {
        int res = 0;
        if (StringUtils.isNullOrEmpty(identity)) {
            return res;
        }
        switch (identity) {
            case "head_teacher":
                res = R.drawable.mark1;
                break;
            case "teacher":
                res = R.drawable.mark1;
                break;
            case "student":
                res = R.drawable.mark3;
                break;
            case "parent":
                res = R.drawable.mark2;
                break;
            default:
                res = R.drawable.mark1;
                break;
        }
        return res;
    }

    /**
     * Sets up one web tab: JavaScript with DOM storage, the app's user-agent suffix, a JavaScript
     * bridge named "AndroidWebView", and autoplaying media. Mixed content compatibility mode is
     * enabled on API 21 and above.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initTabWebView(HomeDataBean.DataBean.TopBean.PlateBean plateBean, View v) {

        try {

            WebView mTabWebview = v.findViewById(R.id.webview);
            LinearLayout layout_error = v.findViewById(R.id.error_layout);
            SchoolUtils.Log("plateBean.getUrl()==" + plateBean.getUrl());
            // 支持javascript
            mTabWebview.getSettings().setJavaScriptEnabled(true);
            mTabWebview.getSettings().setDomStorageEnabled(true);
            mTabWebview.getSettings().setUseWideViewPort(true);
            mTabWebview.getSettings().setAllowFileAccess(true);
            mTabWebview.getSettings().setSupportZoom(true);

            String ua = mTabWebview.getSettings().getUserAgentString();
            mTabWebview.getSettings().setUserAgentString(ua + SchoolUtils.getWebViewUA(mContext));

            mTabWebview.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");

            mTabWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // 兼容模式下允许混合内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mTabWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mTabWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // tel: links open through ACTION_VIEW, links with the app's own scheme go
                        // to the router, and every other URL keeps loading inside the WebView.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith("zennolia:")) {
                            Router.imp(mContext, url);
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {

                    }
                    return false;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    SchoolUtils.Log("onPageFinished");
                    SchoolUtils.stopProgressDialog();
                    // When a page finishes, the progress dialog stops, the WebView is shown again
                    // unless the error layout is visible, and the page's hideTitle function is
                    // called.
                    if (layout_error != null && layout_error.getVisibility() == View.GONE) {
                        mTabWebview.setVisibility(View.VISIBLE);
                    }
                    mTabWebview.evaluateJavascript("javascript:hideTitle()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    super.onPageFinished(view, url);

                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    SchoolUtils.Log("onReceivedSslError");
                    // On an SSL error the handler is cancelled, so that load does not go ahead.
                    if (handler != null)
                        handler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {


                    // 主框架加载失败时显示错误页
                    super.onReceivedError(view, request, error);
                    // Only a failed main-frame load swaps in the error layout; failures of
                    // sub-resources leave the page shown.
                    if (request.isForMainFrame()) {

                        if (layout_error != null)
                            layout_error.setVisibility(View.VISIBLE);

                        if (mTabWebview != null) {
                            mTabWebview.setVisibility(View.GONE);
                        }

                    }
                }
            });
            mTabWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override

                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Alerts are confirmed at once, and returning true tells the WebView that no
                    // alert dialog is needed.
                    result.confirm();
                    return true;
                }

            });
        } catch (Exception e) {

        }

    }
}
