package com.zennolia.app.school.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.entity21.UserInfo;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.member.ModifyUserInfoActivity;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.member.entity.UserCenterBean;
import com.zennolia.app.school.modules.mine.FanceActivity;
import com.zennolia.app.school.modules.mine.MemberCommentActivity;
import com.zennolia.app.school.modules.mine.msg.SystemMessageAct;
import com.zennolia.app.school.modules.mine.msg.entity.MaxNum;
import com.zennolia.app.school.modules.readtutor.AskResultActivity;
import com.zennolia.app.school.modules.readtutor.ModelCertificationActivity;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DeviceIdUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import rx.functions.Action1;

@ContentView(R.layout.new_mine_fg_two)
public class NewMineFgTwo extends NewBaseFragment implements IRequestCallback {
    private LayoutInflater inflater = null;

    @ViewInject(R.id.recylerview_menu)
    private RecyclerView recylerview_menu;
    private Context mContext;
    private  String roles="";

    @ViewInject(R.id.head_hat)
    private ImageView head_hat;
    @ViewInject(R.id.txt_vip_title1)
    private TextView txt_vip_title1;
    @ViewInject(R.id.txt_vip_title2)
    private TextView txt_vip_title2;
    @ViewInject(R.id.txt_vip_btn)
    private TextView txt_vip_btn;
    @ViewInject(R.id.img_vip)
    private ImageView img_vip;
    @ViewInject(R.id.layout_vip)
    private LinearLayout layout_vip;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    //总布局
    @ViewInject(R.id.layout_top)
    private LinearLayout layout_top;
    //顶部栏
    @ViewInject(R.id.layout_topbar)
    private LinearLayout layout_topbar;
    //顶部图片布局
    @ViewInject(R.id.xs_mine_head_bg_iv)
    private ImageView iv_head_bg;
    //头像
    @ViewInject(R.id.mine_head_iv)
    private CircleImageView head_iv;
    //头像H5顶部
    @ViewInject(R.id.head)
    private CircleImageView head;
    //名字
    @ViewInject(R.id.mine_name_tv)
    private TextView name_tv;
    //学校
    @ViewInject(R.id.txt_school_name)
    private TextView txt_school_name;

    @ViewInject(R.id.mine_fans_tv)
    private TextView mine_fans_tv;

    @ViewInject(R.id.mine_work_tv)
    private TextView work_tv;

    @ViewInject(R.id.tv_flower_size)
    private TextView mFlowerSizeTv;

    @ViewInject(R.id.tv_flower_size2)
    private TextView mFlowerSizeTv2;

    @ViewInject(R.id.mine_gz_tv)
    private TextView mine_gz_tv;

    private ZSAPI zsapi;

    @ViewInject(R.id.txt_user_id)
    private TextView txt_user_id;

    private QBadgeView mQBadgeView;
    private String mLevelUrl;
    private String medal_url;
    private String my_wallet;

    private String my_comment;

    @ViewInject(R.id.img_model)
    private ImageView mModelImg;

    /**
     * 用户等级标签
     */
    @ViewInject(R.id.img_user_lv)
    private TextView mUserLvView;

    private String select_comment;

    @ViewInject(R.id.scv)
    private NestedScrollView scv;

    @ViewInject(R.id.txt_bar)
    private TextView txt_bar;

    @ViewInject(R.id.share2)
    private ImageView share2;
    @ViewInject(R.id.share)
    private ImageView share;

    @ViewInject(R.id.img_read_house2)
    private ImageView img_read_house2;
    @ViewInject(R.id.txt_title)
    private TextView txt_title;




    @Override
    protected void initView() {
        roles= getSharedDataByKeyByUser("role");
        if(StringUtils.isNullOrEmpty(roles)){
            roles="student";
        }
        mContext = getContext();
        mQBadgeView = new QBadgeView(mContext);
        mQBadgeView.bindTarget(share);

        // 将布局文件转换成view
        inflater = getLayoutInflater();
        inflater = LayoutInflater.from(mContext);

        // 设置padding
        setPaddingTop(layout_top);

        if ("teacher".equals(roles)) {
            iv_head_bg.setImageDrawable(getResources().getDrawable(
                    R.drawable.xs_user_center_bg_blue));
        } else {
            iv_head_bg.setImageDrawable(getResources().getDrawable(
                    R.drawable.bg_user_center));
        }
        zsapi = new ZSAPI(getActivity());
        SRL.setEnableLoadMore(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //刷新
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getMenuData();
                getUserDetail();//请求数据
                getMsgNum();
                refreshlayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });

        layout_topbar.getBackground().mutate().setAlpha(0);
        txt_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, SchoolUtils.getStatusBarHeight(getContext())));

        // 滑动监听，判断滑动的Y值来改变透明度
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView,
                                       int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


                if(scrollY<200){
                    share2.setVisibility(View.GONE);
                    img_read_house2.setVisibility(View.GONE);
                  txt_title.setVisibility(View.GONE);
                }else{
                    share2.setVisibility(View.VISIBLE);
                    img_read_house2.setVisibility(View.VISIBLE);
                    txt_title.setVisibility(View.VISIBLE);
                }


                // 判断 不能让透明度一直往上增长
                if (scrollY <= 10) {

                    // 设置透明度为0
                    layout_topbar.getBackground().mutate().setAlpha(0);
                    layout_topbar.setBackgroundResource(R.color.transparent);


                }
                else { int  alpha = scrollY - 10;
                    layout_topbar.setBackgroundResource(R.color.white);
                    if(alpha>=255){
                        layout_topbar.getBackground().mutate().setAlpha(255);
                    }else{
                        layout_topbar.getBackground().mutate().setAlpha(alpha);
                    }
                }
            }
        });






        getMenuData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(RefreshDataBean dataBean) {
        if ("xs_home_mine".equals(dataBean.eventId)) {
            getMenuData();
            getUserDetail();//请求数据
            getMsgNum();
        }
    }

    private void setBadgeView(String badge, View view) {
        try {
            if (StringUtils.isNullOrEmpty(badge)) {
                return;
            }
            QBadgeView mQBadgeView = new QBadgeView(mContext);
            if (StringUtils.isNullOrEmpty(badge.trim())) {
                mQBadgeView.setBadgeTextSize(2, true);

            } else {
                mQBadgeView.setBadgePadding(3, true);
                mQBadgeView.setBadgeTextSize(10, true);
            }
            mQBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
            mQBadgeView.setShowShadow(false);
            mQBadgeView.setBadgeText(badge);

            mQBadgeView.bindTarget(view);
        } catch (Exception e) {

        }
    }

    private void getMsgNum() {
        String url = "fa/Xsmember/unread_message";
        zsapi.getData(url, null, false, MaxNum.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                MaxNum maxNum = (MaxNum) object;
                if (maxNum.getData().getNumber() > 0){
                    ((NewMainActivity) getActivity()).showBadgeView();
                    mQBadgeView.setBadgeTextSize(8, true);

                    mQBadgeView.setShowShadow(true);
                    mQBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
                    mQBadgeView.setBadgeText("");
                    mQBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                            badge.hide(true);
                            toMsg(null);
                        }

                    });
                } else {
                    mQBadgeView.hide(false);
                    ((NewMainActivity) getActivity()).hideMyBadge();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Event({R.id.img_read_house, R.id.img_read_house2})
    private void toHouse(View view) {
        StatsConfig.getInstance().EventStatistics("xs_mine_house", "我的朗读小屋");
        UserDetailActivity.actionAct(mContext, CDApplication.getIntance().getUserInfo().getMemberId() + "");
    }

    @Event({R.id.img_msg2, R.id.img_msg})
    private void toMsg(View view) {
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        SchoolUtils.Log("进入消息中心");
        if (mQBadgeView != null) {
            mQBadgeView.hide(true);
        }

        ((NewMainActivity) getActivity()).hideMyBadge();

        StatsConfig.getInstance().EventStatistics("xs_mine_message", "我的消息");
        Intent intent = new Intent(mContext, SystemMessageAct.class);
        startActivity(intent);
    }

    private RecyclerView.ItemDecoration itemDecorationMenu;
    private RecyclerView.ItemDecoration itemDecorationMenu2;

    private UserCenterBean userCenterBean = null;

    private void getMenuData() {
        String data = getSharedDataByKeyByUser("userCenterData");
        if (!StringUtils.isNullOrEmpty(data)) {
            userCenterBean = new Gson().fromJson(data, UserCenterBean.class);
            initDataView();
        }

        zsapi.getData("fa/index/menu", null, false, UserCenterBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                userCenterBean = (UserCenterBean) object;
                initDataView();

                saveSharedDataByKeyByUser("userCenterData", BuildGson.build().toJson(userCenterBean));
            }
        });
    }


    private void loadImg(ImageView icon, String url) {
        ImageLoaderUtils.displayAdDefault(mContext, icon, url, R.drawable.default_round_logo);
    }

    private void initDataView() {
        try {
            if (userCenterBean == null) {
                return;
            }
            if (userCenterBean.getCode() == 200) {
                //层级菜单
                final UserCenterBean.DataBean.VipBean vipBean = userCenterBean.getData().getVip();
                if (vipBean == null || "{}".equals(new Gson().toJson(vipBean))) {
                    layout_vip.setVisibility(View.GONE);
                } else {
                    layout_vip.setVisibility(View.VISIBLE);
                    txt_vip_title1.setText(vipBean.getIntroduce());
                    txt_vip_title2.setText(vipBean.getAndroid_text());
                    txt_vip_btn.setText(vipBean.getJump_text());

                    loadImg(img_vip, vipBean.getIcon());

                    txt_vip_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.imp(mContext, vipBean.getAndroid_jump_url());
                        }
                    });
                }

                List<UserCenterBean.DataBean.MenuBean> data = userCenterBean.getData().getMenu();
                BaseRecyclerAdapter menuAdapter = new BaseRecyclerAdapter<UserCenterBean.DataBean.MenuBean>(mContext, data, R.layout.item_user_center_menu) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, final UserCenterBean.DataBean.MenuBean item, int position) {
                        if (StringUtils.isNullOrEmpty(item.getTitle())) {
                            holder.setVisible(R.id.txt_title, View.GONE);
                        } else {
                            holder.setVisible(R.id.txt_title, View.VISIBLE);
                            holder.setText(R.id.txt_title, item.getTitle());
                        }
                        //设置第二层
                        initMenuItem(item.getList(), holder.getView(R.id.recylerview));
                    }
                };

                RvLinearLayoutManager layoutManager = new RvLinearLayoutManager(mContext);

                recylerview_menu.setLayoutManager(layoutManager);
                recylerview_menu.setNestedScrollingEnabled(false);
                recylerview_menu.setAdapter(menuAdapter);
            } else {
                UiUtils.showToast(mContext, userCenterBean.getMsg());
            }


        } catch (Exception e) {
            SchoolUtils.Log("=" + e);
            UiUtils.showToast(mContext, "数据加载失败，" + e.getMessage());
        }
    }

    /**
     * 设置第二层菜单
     *
     * @param list
     * @param recylerview_menu
     */
    private void initMenuItem(final List<UserCenterBean.DataBean.MenuBean.ListBean> list, RecyclerView recylerview_menu) {
        BaseRecyclerAdapter itemAdapter = new BaseRecyclerAdapter<UserCenterBean.DataBean.MenuBean.ListBean>(mContext, list, R.layout.item_user_center_menu_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final UserCenterBean.DataBean.MenuBean.ListBean item, int position) {
                loadImg(holder.getView(R.id.img_icon), item.getIcon());
                holder.setText(R.id.txt_name, item.getName());
                setBadgeView(item.getBadge(), holder.getView(R.id.img_icon));


                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.imp(mContext, item.getUrl());
                    }
                });
            }
        };

        if (itemDecorationMenu2 != null) {
            recylerview_menu.removeItemDecoration(itemDecorationMenu2);
        }
        recylerview_menu.addItemDecoration(getItemDecorationMenu2());

        GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, 4);
        recylerview_menu.setLayoutManager(layoutManager1);
        recylerview_menu.setNestedScrollingEnabled(false);
        recylerview_menu.setAdapter(itemAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserDetail();//请求数据
        getMsgNum();
        zsapi.albumlist(1, 1, CDApplication.getIntance().getUserInfo().getMemberId() + "");
    }


    @Override
    protected void initData() {
        super.initData();
        registerJpReceiver();
    }


    private void registerJpReceiver() {
    }

    private void getUserDetail() {
        String data = getSharedDataByKeyByUser("userDetailData");
        if (!StringUtils.isNullOrEmpty(data)) {
            initUserDetail(new Gson().fromJson(data, MineBean.class));
        }
        RetrofitManager.getInstance().getMineDetail(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), DeviceIdUtil.getDeviceId(mContext))
                .subscribe(new Action1<MineBean>() {
                    @Override
                    public void call(MineBean userDetailBean) {
                        initUserDetail(userDetailBean);

                        saveSharedDataByKeyByUser("userDetailData", BuildGson.build().toJson(userDetailBean));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.dealHttpError(mContext, throwable);
                    }
                });
    }


    private void initUserDetail(MineBean userDetailBean) {
        try {
        ImageLoaderUtils.displayAd(mContext, head_iv, userDetailBean.getAvatar());
        name_tv.setText(userDetailBean.getName());
        work_tv.setText(userDetailBean.getMedal_count());
        mine_fans_tv.setText(userDetailBean.getFansNumber());
        mFlowerSizeTv.setText(userDetailBean.getBig_flower());
        mFlowerSizeTv2.setText(userDetailBean.getSmall_flower());
        mine_gz_tv.setText(userDetailBean.getFocusNumber());

        UserInfo.big_flower = userDetailBean.getBig_flower();
        UserInfo.small_flower = userDetailBean.getSmall_flower();
        UserInfo.coin = userDetailBean.getXs_coin();//群学币

        mUserLvView.setText("LV." + userDetailBean.getLevel_id());
        mUserLvView.setVisibility(View.VISIBLE);

        mLevelUrl = userDetailBean.getLevel_url();
        medal_url = userDetailBean.getMedal_url();

            my_wallet = userDetailBean.getMy_wallet();

        txt_user_id.setText("ID：" + userDetailBean.getMember_id());

        my_comment = userDetailBean.getMy_comment();

        select_comment = userDetailBean.getSelect_comment();

            SchoolUtils.setVipLogo(userDetailBean.isIs_vip(), mModelImg);

            SchoolUtils.setHeadHat(mContext, userDetailBean.isIs_vip(), head_hat, userDetailBean.getPendant());

            SchoolUtils.saveUserVipInfo(userDetailBean);
            if (userDetailBean.getSchool_info() != null) {
                txt_school_name.setText(userDetailBean.getSchool_info().getSchool_name());
            }
            EventBus.getDefault().post(new PubBean("refreshUserInfo"));
        }catch (Exception e){

        }


    }

    @Event({R.id.works, R.id.gz, R.id.mine_head_iv, R.id.layout_big_flower, R.id.layout_small_flower, R.id.layout_read_class, R.id.fans, R.id.layout_gz, R.id.img_qrcode,R.id.img_user_lv})
    private void onCick(View view) {
        switch (view.getId()) {
            case R.id.works:
                //我的勋章
                StatsConfig.getInstance().EventStatistics("xs_mine_medal", "我的勋章");
                TextPreviewActivity.actionToH5Activity(getActivity(), "我的勋章", medal_url, TextPreviewActivity.class);
                break;
            case R.id.img_user_lv:
                StatsConfig.getInstance().EventStatistics("xs_mine_level", "我的等级");
                toUserInfoH5Activity();
                break;
            case R.id.layout_big_flower:
            case R.id.layout_small_flower:
                //我的钱包
                StatsConfig.getInstance().EventStatistics("xs_mine_wallet", "我的钱包");
                TextPreviewActivity.actionToH5Activity(getContext(), "我的钱包", my_wallet, TextPreviewActivity.class);
                break;
            case R.id.fans:
                //我的粉丝
                StatsConfig.getInstance().EventStatistics("xs_mine_fans", "我的粉丝");
                FanceActivity.actionAty(getActivity(), "fans", CDApplication.getIntance().getUserInfo().getMemberId() + "", "粉丝");
                break;
            case R.id.layout_gz:
                //我的关注
                StatsConfig.getInstance().EventStatistics("xs_mine_follow", "我的关注");
                FanceActivity.actionAtyMe(getActivity(), "focus", CDApplication.getIntance().getUserInfo().getMemberId() + "", "关注");
                break;
            case R.id.mine_head_iv://头像
                StatsConfig.getInstance().EventStatistics("xs_mine_head", "我的头像");
                intent(ModifyUserInfoActivity.class);
                break;
            case R.id.img_qrcode:
                Router.jump("/user/qrsign");
                break;
        }

    }

    private void toUserInfoH5Activity() {
        TextPreviewActivity.actionToH5Activity(mContext, "我的等级", mLevelUrl, TextPreviewActivity.class);
    }


    private void getStatus() {
        RetrofitManager.getInstance().getApplystatus(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<StatusBean>() {
                    @Override
                    public void call(StatusBean statusBean) {
                        if (statusBean == null) {
                            //未认证
                            animStartActivity(new Intent(getActivity(), ModelCertificationActivity.class));
                        } else if (StringUtils.isNullOrEmpty(statusBean.getMember_id())) {
                            //未认证
                            animStartActivity(new Intent(getActivity(), ModelCertificationActivity.class));
                        } else {
                            //已认证
                            if (statusBean.getSigning_state() == 1) {
                                MemberCommentActivity.actionToH5Activity(mContext, "我的点评", my_comment, MemberCommentActivity.class);
                            } else {
                                animStartActivity(new Intent(getActivity(), AskResultActivity.class));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("数据异常，请稍后再试！");
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSuccess(String jsonStr, int flag) {
        if (flag == 0) {
            try {
                SchoolUtils.LogForDebug("首页最大消息数", jsonStr.toString());
                MaxNum maxNum = new Gson().fromJson(jsonStr, MaxNum.class);
                if (maxNum.getData() != null) {
                    CDApplication.getIntance().setNewSysMsgNum(maxNum.getData().getMax_sys_num());
                    CDApplication.getIntance().setNewInterativeNum(maxNum.getData().getMax_interative_num());
                }

                //最新的网络消息数
                int net_msg = CDApplication.getIntance().getNewSysMsgNum();
                int net_inter = CDApplication.getIntance().getNewInterativeNum();
                //本地的最大消息数
                int local_msg = CDApplication.getIntance().getStateInfo().getMax_sys_num();
                int local_inter = CDApplication.getIntance().getStateInfo().getMax_interative_num();

                SchoolUtils.LogForDebug("小红点数", "net_msg:" + net_msg + ",net_inter:" + net_inter + ",local_msg:" + local_msg + ",local_inter:" + local_inter);

                if (net_msg == 0 && net_inter == 0) {
                    ((NewMainActivity) getActivity()).hideBadge(false);
                } else {
                    if (local_msg == net_msg) {
                        if (net_inter == local_inter) {
                            ((NewMainActivity) getActivity()).showBadgeView();
                            ((NewMainActivity) getActivity()).hideBadge(false);
                        } else {
                            ((NewMainActivity) getActivity()).showBadgeView();
                            ((NewMainActivity) getActivity()).hideBadge(true);
                        }
                    } else {
                        ((NewMainActivity) getActivity()).showBadgeView();
                        ((NewMainActivity) getActivity()).hideBadge(true);
                    }
                }


            } catch (Exception e) {
                SchoolUtils.LogForDebug("首页最大消息数e", e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        SchoolUtils.dealHttpError(mContext, error);
    }

    /**
     * 设置菜单间距
     *
     * @return
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(mContext, 12);
                }
            };
        }
        return itemDecorationMenu;
    }

    /**
     * 设置子菜单间距
     *
     * @return
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu2() {
        if (itemDecorationMenu2 == null) {
            itemDecorationMenu2 = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(mContext, 10);
                    outRect.top = UiUtils.dp2px(mContext, 10);
                }
            };
        }
        return itemDecorationMenu2;
    }

}
