/*
 * Builds a role-dependent home screen from a list of server "plates", each with a plate_type, and
 * renders it into layout_content plus a few fixed overlays for the popup ad and floating images.
 * getHomeData first shows the last response cached under "homeDataRole_" plus the role, then
 * requests "fa/home/index" and re-renders with the fresh result through setHomeData, which also
 * rewrites the cache. Pull-to-refresh, tapping the error layout and EventBus notifications trigger
 * reloads, and a "refreshHomeClass" event refreshes only the class list through a delayed Handler
 * message. Clickable views carry their target link as a view tag, and one shared listener hands
 * that tag to Router.imp.
 */
package com.zennolia.app.school.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.zennolia.app.school.components.GlideRoundImageLoader;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.main.entity.HomeDataRoleBean;
import com.zennolia.app.school.modules.listen.view.Banner;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MD5;
import com.zennolia.app.school.util.UiUtils;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 教师首页
 */
@ContentView(R.layout.teacher_main_fg)
public class TeacherMainFg extends NewBaseFragment {
    /**
     * Container that setHomeData clears and refills with one inflated view per renderable plate;
     * getHomeData also treats an empty container as "nothing shown yet".
     */
    @ViewInject(R.id.layout_content)
    private LinearLayout layout_content;
    @ViewInject(R.id.img_model)
    private ImageView mModelImg;

    @ViewInject(R.id.mine_head_iv)
    private CircleImageView head_iv;

    @ViewInject(R.id.mine_name_tv)
    private TextView name_tv;
    @ViewInject(R.id.head_hat)
    private ImageView head_hat;
    /**
     * Given the status-bar height in initView so the coloured header extends under the status bar.
     */
    @ViewInject(R.id.view_top)
    private View view_top;//头部背景
    @ViewInject(R.id.xs_school_main_head_bg_ll)
    private LinearLayout ll_head_bg;//头部布局背景

    /**
     * Footer marker that setHomeData makes visible after a successful render, even when the plate
     * list is empty.
     */
    @ViewInject(R.id.layout_end_data)
    LinearLayout layout_end_data;

    /**
     * Error panel shown only when a request fails and neither the cache nor an earlier response
     * produced data; tapping it retries through onCick.
     */
    @ViewInject(R.id.error_layout)
    private LinearLayout layout_refresh;
    @ViewInject(R.id.txt_refresh_tip)
    private TextView txt_refresh_tip;
    @ViewInject(R.id.txt_refresh_tip2)
    private TextView txt_refresh_tip2;
    /**
     * The two floating image slots are filled by plate type 6; their close buttons record the
     * shown link so the same image stays hidden later.
     */
    @ViewInject(R.id.layout_float1)
    private FrameLayout layout_float1;
    @ViewInject(R.id.img_float1)
    private ImageView img_float1;
    @ViewInject(R.id.layout_float2)
    private FrameLayout layout_float2;
    @ViewInject(R.id.img_float2)
    private ImageView img_float2;

    // 浮层弹窗
    @ViewInject(R.id.layout_pop)
    private LinearLayout layout_pop;
    @ViewInject(R.id.img_pop_cover)
    private ImageView img_pop_cover;
    @ViewInject(R.id.tv_pop_name)
    private TextView tv_pop_name;
    @ViewInject(R.id.tv_pop_title)
    private TextView tv_pop_title;

    /**
     * Menu button; hidden by initAddMenu when the response has no "more" entries, otherwise it
     * opens rightMenuPop.
     */
    @ViewInject(R.id.img_right2)
    private ImageView img_right2;
    @ViewInject(R.id.layout_main)
    private RelativeLayout layout_main;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    /**
     * Loading overlay; the network callbacks and the finally block of setHomeData hide it and stop
     * its frame animation.
     */
    @ViewInject(R.id.layout_loading)
    private LinearLayout layout_loading;

    @ViewInject(R.id.imgLoading)
    private ImageView imgLoading;

    /**
     * Assigned in initView; every image load, dp conversion and Router.imp call relies on it.
     */
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Role read from user-scoped shared data in initView, "student" when absent; it colours the
     * header, picks the greeting, is sent as client_role and is part of the cache key.
     */
    private String roles = "";
    /**
     * Created in initView before the first request, so getHomeData and refreshClassData must not
     * run earlier.
     */
    private ZSAPI zsapi;
    /**
     * 菜单
     */
    private BasePopupView rightMenuPop = null;
    /**
     * Shared between the cache load, the network success callback and the error callback, which
     * only shows the error panel while this is still null.
     */
    private HomeDataRoleBean homeDataBean = null;


    /**
     * Runs on the thread that created the fragment, so the delayed refresh sent from
     * eventBus(PubBean) touches views on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent with a one-second delay when a "refreshHomeClass" event arrives.
                case 0: // 仅刷新班级数据
                    refreshClassData();
                    break;
                case 1: // 刷新整个首页
                    getHomeData(false, false);
                    break;
            }
        }
    };


    /**
     * Registration is guarded because initView may run again for the same instance while it is
     * still registered, and a second register call on EventBus throws.
     */
    @Override
    protected void initView() {
        mContext = getContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        zsapi = new ZSAPI(getActivity());

        // Posts a plain String event; any subscriber for String events elsewhere receives it.
        EventBus.getDefault().post("isShowProduct");

        roles = getSharedDataByKeyByUser("role");
        // An empty or missing stored role falls back to "student", which also selects the pink
        // header and the "同学" greeting.
        if (StringUtils.isNullOrEmpty(roles)) {
            roles = "student";
        }

        getLayoutInflater();
        inflater = LayoutInflater.from(mContext);

        // The spacer's height equals the status-bar height so the header colour fills the area
        // behind it.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SchoolUtils.getStatusBarHeight(getContext()));
        view_top.setLayoutParams(linearParams);

        // Only the exact value "teacher" gets the teacher colour; every other role, including the
        // "student" fallback, gets the pink colour.
        if ("teacher".equals(roles)){
            view_top.setBackground(getResources().getDrawable(R.color.xs_teacher_terminal_color));
            ll_head_bg.setBackground(getResources().getDrawable(R.color.xs_teacher_terminal_color));
        }else {
            view_top.setBackground(getResources().getDrawable(R.color.schoolPink));
            ll_head_bg.setBackground(getResources().getDrawable(R.color.schoolPink));
        }


        // Only pull-down refresh is used; the onLoadMore callback is left empty.
        SRL.setEnableLoadMore(false);

        ((AnimationDrawable) imgLoading.getBackground()).start();

        // finishRefresh is called right after starting the request, so the refresh indicator
        // closes before the network answer arrives; the answer re-renders on its own later.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHomeData(false, true);
                refreshLayout.finishRefresh();
            }
        });
        // First load: isInitData true renders the cached copy at once, and isShowMsg true lets a
        // render failure show a toast.
        getHomeData(true, true);

        // Fills the avatar and greeting independently of the home-data request.
        initUserDetail();
    }

    @Override
    protected void initData() {
        super.initData();
        // registerJpReceiver has an empty body, so this call has no effect.
        registerJpReceiver();
    }

    /**
     * All steps run inside one try whose catch does nothing, so a failure part way leaves the
     * header partly filled.
     */
    private void initUserDetail() {
        try {
            UserEntity userInfo = CDApplication.getIntance().getUserInfo();
            if (userInfo != null) {
                Log.i("initUserDetail","avatar = "+userInfo.getAvatar());
                String imgUrl = userInfo.getAvatar();
                // One fixed avatar address is turned into an empty string before loading, so that
                // account gets whatever displayAd shows for an empty link.
                if("http://resource.example/poetry/member_moten.png".equals(imgUrl)){
                    imgUrl = "";
                }
                ImageLoaderUtils.displayAd(mContext, head_iv, imgUrl);
                // "teacher" maps to "老师", "student" to "同学", and any other role falls back to
                // "老师".
                String roleName = "teacher".equals(roles) ? "老师" : "student".equals(roles) ? "同学" : "老师";
                // The name is inserted between bold tags and parsed with Html.fromHtml, so markup
                // inside the name is interpreted too.
                name_tv.setText(Html.fromHtml("HI，<b>" + userInfo.getName() + "</b> " + roleName));
                // VIP state comes from the stored "isVIP" preference, false when absent.
                SchoolUtils.setVipLogo(CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false), mModelImg);
            }
        } catch (Exception e) {
        }
    }


    /**
     * isInitData decides whether the cached copy is rendered before the request; isShowMsg decides
     * whether a render exception shows a toast.
     */
    private void getHomeData(boolean isInitData, boolean isShowMsg) {
        try {
            // The rotation only starts when nothing has been rendered yet, so a refresh over
            // visible content shows no spinner.
            if (layout_content.getChildCount() == 0) {
                imgLoading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim));
            }
            // The cache key includes the role, so a teacher and a student on the same account keep
            // separate copies; a missing or malformed entry is swallowed by the empty catch.
            homeDataBean = BuildGson.build().fromJson(getSharedDataByKeyByUser("homeDataRole_" + roles), HomeDataRoleBean.class);
            if (homeDataBean != null) {
                // On later reloads the cached copy is still parsed into homeDataBean, which keeps
                // the error panel hidden if the request fails, but it is not rendered again.
                if (isInitData) {
                    setHomeData(isShowMsg);
                }
            }
        } catch (Exception e) {
        }
        // The request always runs, even after a cached render, and its result replaces whatever is
        // on screen.
        HttpParams httpParams = new HttpParams();
        httpParams.put("client_role", roles);

        // The third argument is false in both requests in this class.
        zsapi.getDataCallBack("fa/home/index", httpParams, false, HomeDataRoleBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object object) {
                layout_refresh.setVisibility(View.GONE);
                layout_loading.setVisibility(View.GONE);
                ((AnimationDrawable) imgLoading.getBackground()).stop();
                // The fresh response replaces the cached bean before rendering, so setHomeData
                // saves it as the new cache.
                homeDataBean = (HomeDataRoleBean) object;
                setHomeData(isShowMsg);
            }

            @Override
            public void error(String msg) {
                // With either a cached copy or an earlier response present, a failed request
                // leaves the current content on screen without the error panel.
                if (homeDataBean == null) {
                    layout_refresh.setVisibility(View.VISIBLE);
                    txt_refresh_tip2.setVisibility(View.VISIBLE);
                }
                layout_loading.setVisibility(View.GONE);
                ((AnimationDrawable) imgLoading.getBackground()).stop();
            }
        });
    }

    /**
     * 刷新班级数据
     */
    private void refreshClassData() {
        // Updates only the class plate; it depends on the "layoutNoClass" and "classRecyclerView"
        // tags that setHomeData sets for plate type 2, and if those views are missing the null
        // lookup throws inside the inner try and is only logged.
        try {
            HttpParams params = new HttpParams();
            params.put("client_role", roles);
            zsapi.getData("fa/home/classes", params, false, HomeDataRoleBean.class, new CallBackApi() {
                @Override
                public void call(Object obj) {
                    try {
                        // 刷新教师首页班级信息
                        HomeDataRoleBean homeDataRoleBean = (HomeDataRoleBean) obj;
                        // Only the first content entry is used, on the assumption that this
                        // endpoint returns the class plate first; an empty content list changes
                        // nothing.
                        List<HomeDataRoleBean.DataBean.ContentBean> contentBeanList = homeDataRoleBean.getData().getContent();
                        if (contentBeanList.isEmpty()) {
                            return;
                        }
                        HomeDataRoleBean.DataBean.ContentBean contentBean = contentBeanList.get(0);
                        LinearLayout layoutNoClass = (LinearLayout) layout_main.findViewWithTag("layoutNoClass");
                        if (contentBean.getList().isEmpty()) {
                            layoutNoClass.setVisibility(View.VISIBLE);
                        } else {
                            layoutNoClass.setVisibility(View.GONE);
                        }
                        RecyclerView recyclerView = (RecyclerView) layout_main.findViewWithTag("classRecyclerView");
                        // Rebinding the same RecyclerView is why initRecyclerView removes earlier
                        // decorations before adding its own.
                        initRecyclerView(recyclerView, contentBean, false);
                    } catch (Exception e) {
                        SchoolUtils.Log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 首页内容
     *
     * @param isShowMsg 是否提示信息
     */
    private void setHomeData(boolean isShowMsg) {
        // The whole render is one try, so an exception in one plate abandons the remaining plates
        // and skips the cache save.
        try {
            // A non-200 code shows the server message and returns before any view changes; the
            // finally block still hides the loading overlay.
            if (homeDataBean.getCode() != 200) {
                UiUtils.showToast(mContext, homeDataBean.getMsg());
                return;
            } else {
                // The menu is rebuilt on each successful render from the "more" list, or hidden
                // when that list is empty.
                initAddMenu(homeDataBean.getData().getMore());
                List<HomeDataRoleBean.DataBean.ContentBean> contentBeanList = homeDataBean.getData().getContent();
                // An empty or null plate list keeps the previously rendered views instead of
                // clearing them.
                if (contentBeanList != null && contentBeanList.size() > 0) {
                    // All old plate views are removed before rebuilding, so tag lookups made while
                    // building find only views from this render.
                    if (layout_content.getChildCount() > 0) {
                        layout_content.removeAllViews();
                    }
                    for (HomeDataRoleBean.DataBean.ContentBean contentBean : contentBeanList) {
                        // Plates that produce no inline view (types 3 and 6, empty lists, unknown
                        // types) leave this null and nothing is added for them.
                        View view = null;
                        int plateType = contentBean.getPlate_type();
                        List<HomeDataRoleBean.DataBean.ContentBean.ListBean> listData = contentBean.getList();
                        SchoolUtils.Log(plateType + "-->" + BuildGson.build().toJson(contentBean));
                        // Types 1, 2, 4, 5, 7, 8 and 11 add a view to layout_content; 3 and 6 fill
                        // fixed overlays; any other type is ignored.
                        switch (plateType) {
                            case 1://菜单
                                // The empty check also keeps the grid span count in
                                // initMenuRecyclerView at 1 or more, since GridLayoutManager
                                // rejects a span count below 1.
                                if (listData.isEmpty()) {
                                    break;
                                }
                                view = inflater.inflate(R.layout.home_content_listview, null);
                                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                                initMenuRecyclerView(recyclerView, listData);
                                break;
                            // Continue-reading plate: with no items it shows the plate's empty
                            // message and optional button; with items it shows the list and an
                            // optional "more" link.
                            case 7://继续阅读
                                view = inflater.inflate(R.layout.home_task_role, null);
                                if (!StringUtils.isNullOrEmpty(contentBean.getImage())) {
                                    loadImg((ImageView) view.findViewById(R.id.img_cover), contentBean.getImage());
                                }
                                if (listData.isEmpty()) {
                                    if (!StringUtils.isNullOrEmpty(contentBean.getMsg())) {
                                        TextView txtEmptyData = (TextView) view.findViewById(R.id.txt_empty_data);
                                        txtEmptyData.setText(contentBean.getMsg());
                                    }
                                    // Shown even when the plate has no msg, in which case the
                                    // layout's own text stays.
                                    view.findViewById(R.id.txt_empty_data).setVisibility(View.VISIBLE);
                                    if (contentBean.getButton() == null || StringUtils.isNullOrEmpty(contentBean.getButton().getTitle())) {
                                        ((TextView) view.findViewById(R.id.txt_btn)).setVisibility(View.GONE);
                                    } else {
                                        ((TextView) view.findViewById(R.id.txt_btn)).setText(contentBean.getButton().getTitle());
                                        ((TextView) view.findViewById(R.id.txt_btn)).setTag(contentBean.getButton().getUrl());
                                        ((TextView) view.findViewById(R.id.txt_btn)).setOnClickListener(onClickListener);
                                        ((TextView) view.findViewById(R.id.txt_btn)).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    view.findViewById(R.id.txt_empty_data).setVisibility(View.GONE);

                                    // Passing false selects the vertical layout manager and the
                                    // 5dp side padding used for plate types other than 2 and 8.
                                    initRecyclerView((RecyclerView) view.findViewById(R.id.recyclerView), contentBean, false);
                                    if (StringUtils.isNullOrEmpty(contentBean.getMore_url())) {
                                        (view.findViewById(R.id.txt_btn1)).setVisibility(View.GONE);
                                    } else {
                                        (view.findViewById(R.id.txt_btn1)).setTag(contentBean.getMore_url());
                                        (view.findViewById(R.id.txt_btn1)).setOnClickListener(onClickListener);
                                        (view.findViewById(R.id.txt_btn1)).setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            // Class plate (2) and vertical list (8) share one layout; an empty
                            // type 8 plate is skipped, but an empty class plate is still built so
                            // it can show the no-class panel.
                            case 2: //班级信息
                            case 8://纵向列表
                                if (listData.isEmpty() && plateType == 8) {
                                    break;
                                }
                                view = inflater.inflate(R.layout.home_content_listview, null);
                                RecyclerView classRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                                initRecyclerView(classRecyclerView, contentBean, false);
                                String title = contentBean.getTitle();
                                // Tags combine a fixed prefix with the plate type, for example
                                // "refreshHomeClassTitle2" for the class plate.
                                view.findViewById(R.id.layout_title).setTag("refreshHomeClassTitle" + contentBean.getPlate_type());
                                view.findViewById(R.id.layout_default).setTag("refreshHomeClassDefault" + contentBean.getPlate_type());
                                if (StringUtils.isNullOrEmpty(title)) {
                                    view.findViewById(R.id.layout_title).setVisibility(View.GONE);
                                } else {
                                    view.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
                                    ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                                    if (StringUtils.isNullOrEmpty(contentBean.getMore_url())) {
                                        view.findViewById(R.id.tv_all).setVisibility(View.GONE);
                                    } else {
                                        view.findViewById(R.id.tv_all).setVisibility(View.VISIBLE);
                                        ((TextView) view.findViewById(R.id.tv_all)).setText(contentBean.getMore());
                                        view.findViewById(R.id.tv_all).setTag(contentBean.getMore_url());
                                        view.findViewById(R.id.tv_all).setOnClickListener(onClickListener);
                                    }
                                }
                                // Class-plate wiring that refreshClassData later finds by tag.
                                if (plateType == 2) {
                                    // The RecyclerView tag is only given when no view in
                                    // layout_main already has it, so with two class plates only
                                    // the first can be rebound by refreshClassData.
                                    if (layout_main.findViewWithTag("classRecyclerView") == null) {
                                        classRecyclerView.setTag("classRecyclerView");
                                    }
                                    // 标示无班级情况
                                    view.findViewById(R.id.layout_no_class).setTag("layoutNoClass");

                                    // Shows the no-class panel for an empty class list;
                                    // refreshClassData toggles the same panel later.
                                    if (listData.size() == 0) {
                                        view.findViewById(R.id.layout_no_class).setVisibility(View.VISIBLE);
                                    } else {
                                        view.findViewById(R.id.layout_no_class).setVisibility(View.GONE);
                                    }
                                    ((TextView) view.findViewById(R.id.txt_noclass_title)).setText(contentBean.getNo_classes().getTitle());
                                    ((TextView) view.findViewById(R.id.txt_noclass_subtitle)).setText(contentBean.getNo_classes().getSubtitle());
                                    ((TextView) view.findViewById(R.id.txt_noclass_btn)).setText(contentBean.getNo_classes().getButton());
                                    ((TextView) view.findViewById(R.id.txt_noclass_btn)).setTag(contentBean.getNo_classes().getUrl());
                                    ((TextView) view.findViewById(R.id.txt_noclass_btn)).setOnClickListener(onClickListener);
                                }
                                break;
                            // Popup ad: only the first item is used and no view is added to
                            // layout_content.
                            case 3: //弹窗广告
                                if (listData.isEmpty()) {
                                    break;
                                }
                                HomeDataRoleBean.DataBean.ContentBean.ListBean poupData = listData.get(0);
                                // The popup stays hidden when the MD5 of its url matches the hash
                                // stored under "pop_adv3" by the close button, so a dismissed
                                // popup only returns when the server sends a different url.
                                if (poupData == null || MD5.encryptMD5(poupData.getUrl()).equals(getSharedDataByKeyByUser("pop_adv3"))) {
                                    layout_pop.setVisibility(View.GONE);
                                } else {
                                    // The url is stored as the plain tag both for the click route
                                    // and for the close handler, which hashes it.
                                    layout_pop.setTag(poupData.getUrl());
                                    layout_pop.setOnClickListener(onClickListener);

                                    layout_pop.setVisibility(View.VISIBLE);

                                    ImageLoaderUtils.displayAdDefault(getContext(), img_pop_cover, poupData.getImage(), R.drawable.default_round_logo);
                                    tv_pop_title.setText(poupData.getTitle());
                                    tv_pop_name.setText(poupData.getIntroduce());
                                }
                                break;
                            // Banner plate: the first item's ad size sets the height ratio for the
                            // whole carousel.
                            case 4://广告轮播
                                if (listData.isEmpty()) {
                                    break;
                                }
                                view = inflater.inflate(R.layout.home_content_adv, null);
                                Banner banner = (Banner) view.findViewById(R.id.banner);
                                HomeDataRoleBean.DataBean.ContentBean.ListBean advertBean = listData.get(0);
                                if (advertBean != null) {
                                    // With a zero width or height the ratio is found by
                                    // downloading the first image; otherwise for example ad_height
                                    // 300 and ad_width 750 give scale 0.4 at once.
                                    if (advertBean.getAd_height() == 0 || advertBean.getAd_width() == 0) {
                                        getBannerImageSize(listData.get(0).getImage(), listData, banner);
                                    } else {
                                        // 设置banner比例
                                        float scale = advertBean.getAd_height() / (float) advertBean.getAd_width();
                                        setContentBannerByWH(listData, scale, banner);
                                    }

                                }
                                break;
                            // Task plate: only the first item is shown, as a clickable title and a
                            // cover image.
                            case 5://任务
                                if (listData.isEmpty()) {
                                    break;
                                }
                                HomeDataRoleBean.DataBean.ContentBean.ListBean taskData = listData.get(0);
                                if (taskData == null) {
                                    break;
                                }
                                view = inflater.inflate(R.layout.home_task_role, null);
                                // The title stays in its layout default state when the item has no
                                // title, and then no click target is set.
                                if (!StringUtils.isNullOrEmpty(taskData.getTitle())) {
                                    TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
                                    txtTitle.setText(taskData.getTitle());
                                    view.findViewById(R.id.txt_title).setVisibility(View.VISIBLE);
                                    (view.findViewById(R.id.txt_title)).setTag(taskData.getUrl());
                                    (view.findViewById(R.id.txt_title)).setOnClickListener(onClickListener);
                                }
                                if (!StringUtils.isNullOrEmpty(taskData.getImage())) {
                                    loadImg((ImageView) view.findViewById(R.id.img_cover), taskData.getImage());
                                }
                                break;
                            // Floating images: item 0 feeds slot 1 and item 1 feeds slot 2, each
                            // hidden when its url hash matches "pop_adv1" or "pop_adv2" saved by
                            // its close button.
                            case 6: // 浮层
                                if (listData.isEmpty()) {
                                    break;
                                }
                                HomeDataRoleBean.DataBean.ContentBean.ListBean floatData = listData.get(0);
                                if (floatData == null || MD5.encryptMD5(floatData.getUrl()).equals(getSharedDataByKeyByUser("pop_adv1"))) {
                                    // A dismissed or null first item only hides the image; the
                                    // frame layout_float1 is not touched here.
                                    img_float1.setVisibility(View.INVISIBLE);
                                } else {
                                    layout_float1.setVisibility(View.VISIBLE);
                                    img_float1.setVisibility(View.VISIBLE);
                                    loadImg(img_float1, floatData.getImage());
                                    // The link is stored under the R.id.img key, which
                                    // onClickListener checks before the plain tag.
                                    img_float1.setTag(R.id.img, floatData.getUrl());
                                    img_float1.setOnClickListener(onClickListener);
                                }
                                // With one item the second slot's image is hidden, so stale
                                // content from an earlier render does not stay.
                                if (listData.size() > 1) {
                                    floatData = listData.get(1);
                                    if (floatData == null || MD5.encryptMD5(floatData.getUrl()).equals(getSharedDataByKeyByUser("pop_adv2"))) {
                                        img_float2.setVisibility(View.INVISIBLE);
                                    } else {
                                        layout_float2.setVisibility(View.VISIBLE);
                                        img_float2.setVisibility(View.VISIBLE);
                                        loadImg(img_float2, floatData.getImage());
                                        img_float2.setTag(R.id.img, floatData.getUrl());
                                        img_float2.setOnClickListener(onClickListener);
                                    }
                                } else {
                                    img_float2.setVisibility(View.INVISIBLE);
                                }
                                break;
                            // Horizontal book row: same title and "more" handling as plate types 2
                            // and 8, with a horizontal list and no empty check, so it is added
                            // even with no items.
                            case 11: //横向书籍列表
                                view = inflater.inflate(R.layout.home_content_listview, null);
                                initRecyclerView((RecyclerView) view.findViewById(R.id.recyclerView), contentBean, true);
                                String title11 = contentBean.getTitle();
                                view.findViewById(R.id.layout_title).setTag("refreshHomeClassTitle" + contentBean.getPlate_type());
                                view.findViewById(R.id.layout_default).setTag("refreshHomeClassDefault" + contentBean.getPlate_type());
                                if (StringUtils.isNullOrEmpty(title11)) {
                                    view.findViewById(R.id.layout_title).setVisibility(View.GONE);
                                } else {
                                    view.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
                                    ((TextView) view.findViewById(R.id.tv_title)).setText(title11);
                                    if (StringUtils.isNullOrEmpty(contentBean.getMore_url())) {
                                        view.findViewById(R.id.tv_all).setVisibility(View.GONE);
                                    } else {
                                        view.findViewById(R.id.tv_all).setVisibility(View.VISIBLE);
                                        ((TextView) view.findViewById(R.id.tv_all)).setText(contentBean.getMore());
                                        view.findViewById(R.id.tv_all).setTag(contentBean.getMore_url());
                                        view.findViewById(R.id.tv_all).setOnClickListener(onClickListener);
                                    }
                                }
                                break;
                        }
                        if (view != null) {
                            layout_content.addView(view);
                        }
                    }
                }

                // Shown after the loop whether or not any plate produced a view.
                layout_end_data.setVisibility(View.VISIBLE);

                // Saving here, after the whole loop, means only a response that rendered without
                // exception becomes the cache; a cached render saves the same data again.
                saveSharedDataByKeyByUser("homeDataRole_" + roles, BuildGson.build().toJson(homeDataBean));
            }
        } catch (Exception e) {
            Log.i("TeacherMainFg","setHomeData exception");
            e.printStackTrace();
            // isShowMsg is false for event-driven reloads, so those fail silently.
            if (isShowMsg) {
                UiUtils.showToast(mContext, "数据加载异常，请重试");
            }
            SchoolUtils.Log("setHomeData:" + e.getMessage());
        } finally {
            // Hides the overlay even after a non-200 return or an exception, since cached or
            // failed renders otherwise leave it showing.
            if (layout_loading.getVisibility() == View.VISIBLE) {
                layout_loading.setVisibility(View.GONE);
                ((AnimationDrawable) imgLoading.getBackground()).stop();
            }
        }
    }

    /**
     * 通用列表填充Adapter
     */
    private void initRecyclerView(RecyclerView recyclerView, HomeDataRoleBean.DataBean.ContentBean contentBean, final boolean listIsHorizontal) {
        // Item layout is chosen by plate type; types other than 2, 7, 8 and 11 get 0, and
        // setHomeData only calls this for those four types.
        int adapterLayoutID = 0;
        if (contentBean.getPlate_type() == 2) {
            adapterLayoutID = R.layout.teacher_class_item;
        } else if (contentBean.getPlate_type() == 7) {
            adapterLayoutID = R.layout.item_go_read;
        } else if (contentBean.getPlate_type() == 8) {
            adapterLayoutID = R.layout.home_vertical_list_item;
        } else if (contentBean.getPlate_type() == 11) {
            adapterLayoutID = R.layout.layout_xsr_home_row_book_item;
        } else {
            adapterLayoutID = 0;
        }
        // The adapter binds contentBean.getList() directly, and convert repeats the plate-type
        // switch so one adapter class serves all four layouts.
        BaseRecyclerAdapter<HomeDataRoleBean.DataBean.ContentBean.ListBean> adapter = new BaseRecyclerAdapter<HomeDataRoleBean.DataBean.ContentBean.ListBean>(getContext(), contentBean.getList(), adapterLayoutID) {
            @Override
            public void convert(BaseRecyclerHolder holder, HomeDataRoleBean.DataBean.ContentBean.ListBean item, final int position) {
                if (contentBean.getPlate_type() == 2) { // 班级信息
                    // An empty or null banner image falls back to the local class header drawable.
                    if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                        loadImg((ImageView) holder.getView(R.id.img_cover), item.getBanner_img());
                    } else {
                        holder.setImage(R.id.img_cover, R.drawable.classhead);
                    }
                    holder.setText(R.id.txt_name, item.getClass_name());

                    // Builds "生：N人" and "师：M人" with character-entity spacing between them, for
                    // example 30 students and 2 teachers give "生：30人&#12288; &#12288; 师：2人" before
                    // setText.
                    holder.setText(R.id.txt_num, "生：" + item.getStudent_count() + "人&#12288; &#12288; 师：" + item.getTeacher_count() + "人");

                    // The two class buttons carry the assignment and examine links as plain tags
                    // for onClickListener.
                    holder.setTag(R.id.txt_btn1, item.getAssignment_url());
                    holder.setTag(R.id.txt_btn2, item.getExamine_url());

                    holder.setOnClick(R.id.txt_btn1, onClickListener);
                    holder.setOnClick(R.id.txt_btn2, onClickListener);
                    // The marker and tip appear only when assignment equals 1; any other value
                    // hides them.
                    if (item.getAssignment() == 1) {
                        holder.setVisible(R.id.txt_point, View.VISIBLE);
                        holder.setVisible(R.id.txt_tip, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.txt_point, View.GONE);
                        holder.setVisible(R.id.txt_tip, View.GONE);
                    }
                    holder.setTag(R.id.layout_info, item.getUrl());
                    holder.setOnClick(R.id.layout_info, onClickListener);
                }
                else if (contentBean.getPlate_type() == 7) { //继续阅读
                    holder.setText(R.id.txt_go, item.getButton_title());
                    holder.setTag(R.id.txt_go, item.getUrl());
                    holder.setOnClick(R.id.txt_go, onClickListener);
                    holder.setText(R.id.txt_name, item.getTitle());
                    holder.setText(R.id.txt_time, item.getSubtitle());
                    // The divider is only managed when the plate has no "more" link: in a 3-item
                    // list the row at position 2 hides its line and the others show it.
                    if (StringUtils.isNullOrEmpty(contentBean.getMore_url())) {
                        if (position + 1 == contentBean.getList().size()) {
                            holder.setVisible(R.id.line, View.INVISIBLE);
                        } else {
                            holder.setVisible(R.id.line, View.VISIBLE);
                        }
                    }
                } else if (contentBean.getPlate_type() == 8) { //纵向列表
                    ImageLoaderUtils.displayAd(TeacherMainFg.this.getContext(), (ImageView) holder.getView(R.id.img_cover), item.getImage());
                    holder.setText(R.id.tv_name, item.getTitle());
                    holder.setText(R.id.tv_tips, item.getSubtitle());
                    // Padding of 4dp above and below is converted per bind through dp2px.
                    holder.getView(R.id.tv_sub_title).setPadding(0, UiUtils.dp2px(TeacherMainFg.this.mContext, 4), 0, UiUtils.dp2px(TeacherMainFg.this.mContext, 4));
                    holder.setText(R.id.tv_sub_title, item.getIntroduce());
                    holder.setTextSize(R.id.tv_sub_title, 12);
                    holder.setVisible(R.id.tv_sub_title, View.VISIBLE);
                } else if (contentBean.getPlate_type() == 11) {
                    // Book covers get a 13.3dp corner radius converted to pixels.
                    ImageLoaderUtils.displayRadius(TeacherMainFg.this.getContext(), (ImageView) holder.getView(R.id.xsr_home_row_book_item_image_iv), item.getImage(), UiUtils.dp2px(TeacherMainFg.this.getContext(), 13.3f));
                    holder.setText(R.id.xsr_home_row_book_item_name_tv, item.getTitle());
                    holder.setVisible(R.id.xs_home_row_book_item_vip_iv, item.isVip() ? View.VISIBLE : View.INVISIBLE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) { //点击列表条目
                // Position indexes the same list the adapter was built with, so a click opens that
                // item's url through Router.imp.
                Router.imp(mContext, contentBean.getList().get(position).getUrl());
            }
        });
        // pagePaddingH is 18, so this is 18dp in pixels; it pads vertical type 8 lists and the
        // first and last items of horizontal lists.
        int pagePadding = UiUtils.dp2px(mContext, pagePaddingH);
        int cardPadding = UiUtils.dp2px(mContext, 8);
        // Horizontal lists get no RecyclerView padding; their side spacing comes entirely from the
        // item decoration.
        if (listIsHorizontal) {
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        } else {
            if (contentBean.getPlate_type() == 8) {
                recyclerView.setPadding(pagePadding, 0, pagePadding, 0);
            } else if (contentBean.getPlate_type() == 2) {
                recyclerView.setPadding(cardPadding, 0, cardPadding, 0);
            } else {
                recyclerView.setPadding(UiUtils.dp2px(mContext, 5), 0, UiUtils.dp2px(mContext, 5), 0);
            }
            recyclerView.setLayoutManager(new RvLinearLayoutManager(getContext()));
        }
        recyclerView.setNestedScrollingEnabled(false);
        // Decorations left by an earlier bind of this same list are removed first, as when
        // refreshClassData rebinds the class list.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // listSize is captured now, so the decoration's last-item rule matches this bind's list
        // and is refreshed on each rebind.
        recyclerView.addItemDecoration(getItemDecoration(listIsHorizontal, contentBean.getList().size(), pagePadding));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 菜单
     */
    private void initMenuRecyclerView(RecyclerView recyclerView, final List<HomeDataRoleBean.DataBean.ContentBean.ListBean> dataList) {
        // Menu grid items show an icon, an optional badge and a title; an exception while binding
        // one item leaves that item partly bound.
        BaseRecyclerAdapter<HomeDataRoleBean.DataBean.ContentBean.ListBean> adapter = new BaseRecyclerAdapter<HomeDataRoleBean.DataBean.ContentBean.ListBean>(getContext(), dataList, R.layout.home_menu_role_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, HomeDataRoleBean.DataBean.ContentBean.ListBean dataBean, final int position) {
                try {
                    ImageLoaderUtils.displayAdDefault(TeacherMainFg.this.getContext(), (ImageView) holder.getView(R.id.img_icon), dataBean.getImage(), R.drawable.default_round_logo);
                    setBadgeView(dataBean.getBadge(), holder.getView(R.id.layout_item2));
                    holder.setText(R.id.tv_name, dataBean.getTitle());
                } catch (Exception e) {
                }

            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int pos) { //点击列表条目
                Router.imp(mContext, dataList.get(pos).getUrl());
            }
        });
        // Span count is the item count up to 4, so 2 items fill the row in two columns and 9 items
        // wrap into three rows of 4, 4 and 1.
        if (dataList.size() < 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), dataList.size()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }

        recyclerView.setNestedScrollingEnabled(false);
        // The decoration is added without clearing, which holds one decoration only because
        // setHomeData inflates a new RecyclerView for each render.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = UiUtils.dp2px(mContext, 15);
            }
        });

        // 10dp padding left, top and right, with none at the bottom because each item already gets
        // 15dp below it.
        int padding = UiUtils.dp2px(mContext, 10);
        recyclerView.setPadding(padding, UiUtils.dp2px(mContext, 10), padding, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Width is forced to match the parent with zero margins, replacing the layout params from
        // the inflated layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(params);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 菜单
     */
    private void initAddMenu(final List<HomeDataRoleBean.DataBean.MoreBean> moreList) {
        // Returns before disMenu, so an earlier popup object stays in rightMenuPop while the
        // button is hidden.
        if (moreList == null || moreList.size() == 0) {
            img_right2.setVisibility(View.GONE);
            return;
        }
        // The old popup is dismissed before being replaced so it does not stay on screen with
        // stale entries.
        disMenu();
        Context context = getContext();
        if (context != null) {
            // The popup is anchored to the menu button and built without a dimmed background; it
            // is not shown until the button is tapped.
            rightMenuPop = new XPopup.Builder(context)
                    .atView(img_right2).hasShadowBg(false)
                    .asCustom(new HomeMenuRoleDialog(context, moreList, inflater) {});
        }
    }

    /**
     * 图片
     */
    private void loadImg(final ImageView img, final String url) {
        // Posting to the UI thread lets callers on any thread load images, but getActivity() must
        // be non-null, so this needs an attached fragment.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.displayAdDefault(mContext, img, url, R.drawable.default_round_logo);
            }
        });
    }

    /**
     * Both subscribers run on the main thread, so they can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        if ("refreshUserInfo".equals(bean.from)) {
            initUserDetail();
        } else if ("refreshHomeClass".equals(bean.from)) {
            // A one-second delay through Handler message 0, after which refreshClassData reloads
            // only the class plate.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(RefreshDataBean bean) {
        SchoolUtils.Log("收到刷新首页通知-" + bean.eventId);
        // Only this event id reloads the page; the reload skips the cached render and shows no
        // toast on failure.
        if ("xs_home_school".equals(bean.eventId)) {
            getHomeData(false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the guarded register in initView so events stop reaching a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * xUtils binds these view ids to this method; each case either builds an intent, opened at the
     * end, or acts directly.
     */
    @Event({R.id.img_right1, R.id.img_right2, R.id.error_layout, R.id.mine_head_iv, R.id.img_pop_close, R.id.img_close1, R.id.img_close2})
    private void onCick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_right1: //搜索
                intent = new Intent(getContext(), SuperSearchActivity.class);
                // The "TAG" extra tells the search screen it was opened from this page.
                intent.putExtra("TAG", "FROM_CLASS");
                break;
            case R.id.img_right2: //菜单
                // The tap is counted in statistics even when no menu popup exists.
                StatsConfig.getInstance().EventStatistics("xs_home_school_menu", "校园菜单");
                if (rightMenuPop != null) {
                    rightMenuPop.show();
                }
                break;
            case R.id.mine_head_iv:
                intent = new Intent(getContext(), UserDetailActivity.class);
                // The member id is turned into a String before being passed, and getUserInfo must
                // not be null here.
                intent.putExtra("visit_memberId", "" + CDApplication.getIntance().getUserInfo().getMemberId());
                break;
            case R.id.img_pop_close:
                layout_pop.setVisibility(View.INVISIBLE);
                // Storing the MD5 of the popup url makes setHomeData keep this popup hidden until
                // the server sends another url.
                saveSharedDataByKeyByUser("pop_adv3", MD5.encryptMD5(layout_pop.getTag().toString()));
                break;
            case R.id.img_close1:
                layout_float1.setVisibility(View.INVISIBLE);
                // Hashes the link kept under the R.id.img key, which case 6 sets when the slot is
                // filled.
                saveSharedDataByKeyByUser("pop_adv1", MD5.encryptMD5(img_float1.getTag(R.id.img).toString()));
                break;
            case R.id.img_close2:
                layout_float2.setVisibility(View.INVISIBLE);
                saveSharedDataByKeyByUser("pop_adv2", MD5.encryptMD5(img_float2.getTag(R.id.img).toString()));
                break;
            case R.id.error_layout:
                // Retry keeps the cache render off but allows the failure toast.
                getHomeData(false, true);
                break;
        }
        if (intent != null) {
            animStartActivity(intent);
        }
    }

    /**
     * Shared by all clickable plate views; the link may be kept under the R.id.img key (floating
     * images) or as the plain tag, and any failure, such as a missing tag, is swallowed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The keyed tag is checked first because floating images keep their link under
                // R.id.img rather than the plain tag.
                if (view.getTag(R.id.img) != null) {
                    Router.imp(mContext, view.getTag(R.id.img).toString());
                } else {
                    Router.imp(mContext, view.getTag().toString());
                }
            } catch (Exception e) {
            }
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the whole root view while the fragment is not the visible page and shows it again
        // when it becomes visible.
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the menu popup when returning to this page, so it is not left open over another
        // screen's result.
        disMenu();
    }

    private void disMenu() {
        if (rightMenuPop != null) {
            rightMenuPop.dismiss();
        }
    }


    private void registerJpReceiver() {
    }

    /**
     * Holds the decoration most recently built by getItemDecoration; each call overwrites it.
     */
    private RecyclerView.ItemDecoration itemDecoration = null;

    /**
     * Horizontal lists use edge spacing by position; vertical lists only add 5dp below each item.
     */
    private RecyclerView.ItemDecoration getItemDecoration(final boolean listIsHorizontal, final int listSize, final int pagePadding) {
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Example with 5 items and 18dp page padding: item 0 gets left 18dp and right
                    // 10dp, items 1 to 3 get right 10dp, item 4 gets right 18dp, and every item
                    // gets 15dp below.
                    if (listIsHorizontal) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int position = layoutParams.getViewAdapterPosition();
                        // With a single item the first-item branch wins, so that item gets right
                        // 10dp instead of the page padding.
                        if (position == 0) { // 第一个Item布局
                            outRect.left = pagePadding;
                            outRect.right = UiUtils.dp2px(mContext, 10);
                        } else if (position == listSize - 1) { // 末尾加大间距
                            outRect.right = pagePadding;
                        } else {
                            outRect.right = UiUtils.dp2px(mContext, 10);
                        }
                        outRect.bottom = UiUtils.dp2px(mContext, 15);
                    } else {
                        outRect.bottom = UiUtils.dp2px(mContext, 5);
                    }
                } catch (Exception e) {

                }
            }
        };
        return itemDecoration;
    }

    /**
     * 页面水平边距
     */
    private int pagePaddingH = 18;

    /**
     * Downloads the image as a bitmap and derives the height-to-width ratio from its pixels; the
     * banner is only filled once the download succeeds.
     */
    public void getBannerImageSize(String getImagePath, final List<HomeDataRoleBean.DataBean.ContentBean.ListBean> advertBean, final Banner banner) {
        try {
            Glide.with(mContext).load(getImagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    // For a 750 by 300 image this gives 300 / 750 = 0.4.
                    float scale = h / (float) w;
                    // 设置banner比例
                    setContentBannerByWH(advertBean, scale, banner);
                }
            });
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 根据长宽比例设定banner大小
     *
     * @param advertBean banner图片路径data
     * @param scale      图片比例系数
     */
    private void setContentBannerByWH(final List<HomeDataRoleBean.DataBean.ContentBean.ListBean> advertBean, final float scale, final Banner banner) {
        try {
            int screenWidth = UiUtils.getScreenWidth(mContext);
            // Height follows the ratio over the screen width minus twice pagePaddingH: with 1080
            // width and scale 0.4, 0.4 × (1080 − 36) = 417.6, truncated to 417.
            int height = (int) (scale * (screenWidth - pagePaddingH * 2));

            // The banner's width is the full screen width, while the height uses the reduced
            // width.
            banner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
            List<String> images = new ArrayList<>();
            for (HomeDataRoleBean.DataBean.ContentBean.ListBean bean : advertBean) {
                images.add(bean.getImage());
            }
            banner.setImageLoader(new GlideRoundImageLoader());
            banner.setImages(images);
            // Banner images are taken in list order, one per item, and rounded by
            // GlideRoundImageLoader.
            banner.setPaddingH(pagePaddingH);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // The click position is treated as 1-based, so position 1 opens the first
                        // item's url; an out-of-range index is swallowed.
                        Router.imp(mContext, advertBean.get(position - 1).getUrl());
                    } catch (Exception e) {

                    }
                }
            });
            // Five seconds between slides, and start() must follow setting the images and loader.
            banner.setDelayTime(5000);
            banner.start();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }


    private void setBadgeView(String badgeText, View view) {
        try {
            // A null or empty badge text means no badge is attached.
            if (StringUtils.isNullOrEmpty(badgeText)) {
                return;
            }
            QBadgeView badge = new QBadgeView(mContext);
            int textSize = 8;
            // Whitespace-only text gets a 2-size font and no extra padding, giving a very small
            // badge; any other text gets size 8 with padding 3.
            if (StringUtils.isNullOrEmpty(badgeText.trim())) {
                textSize = 2;
            } else {
                badge.setBadgePadding(3, true);
            }
            badge.setBadgeTextSize(textSize, true);
            badge.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
            badge.setShowShadow(false);
            // A new QBadgeView is bound on every bind of the menu item, because the grid is
            // rebuilt with each render.
            badge.setBadgeText(badgeText);
            badge.bindTarget(view);
        } catch (Exception e) {

        }
    }
}
