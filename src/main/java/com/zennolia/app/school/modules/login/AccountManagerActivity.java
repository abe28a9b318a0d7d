/*
 * Lists the accounts saved in the local database and lets the user add one, switch to one, or sign
 * one out. iniView loads the rows through getData, which seeds the table with the logged-in user
 * when it is empty, and each row is bound from its JSON content parsed into a UserEntity. New
 * accounts come back either as an activity result from LoginV2Activity or as an EventBus
 * RefreshDataBean, and both go through reloadDataForAdd. The userId field marks the current
 * account, and editMode decides whether rows show the exit control or the current-user tick.
 */
package com.zennolia.app.school.modules.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.BadgeStateInfo;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.webview.WebViewCacheManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;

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

@ContentView(R.layout.act_account_manager)
@Route(path = ARouterConstance.ACCOUNT_MANAGER)
public class AccountManagerActivity extends NewBaseActivity {

    @ViewInject(R.id.back)
    public ImageView mBack;
    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;

    @ViewInject(R.id.title)
    public TextView mTitle;
    @ViewInject(R.id.right)
    public Button right;

    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;
    @ViewInject(R.id.layout_add)
    public LinearLayout layout_add;

    public BaseRecyclerAdapter mAdapter;

    /**
     * Backing list for mAdapter; getData replaces this reference with a fresh query result and
     * builds a new adapter around it, so the two are always set together.
     */
    public List<AccountManagerBean> mData = new ArrayList<AccountManagerBean>();

    public ZSAPI zsapi = new ZSAPI(this);

    /**
     * When true, rows show the exit control and hide the tick. The right button toggles it, and
     * tapping the add layout clears it.
     */
    private boolean editMode = false;
    /**
     * Set once an account is added here; back then starts NewMainActivity before finishing instead
     * of only finishing.
     */
    private boolean addAccount = false;

    /**
     * Member id of the account treated as current. It starts as the logged-in user and changes on
     * switch or add, and convert and both click listeners compare against it.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it eventBus never receives the
        // XS_Account_Add events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        userId = CDApplication.getIntance().getUserInfo().getMemberId();
        mTitle.setText("账号管理");
        right.setVisibility(View.VISIBLE);
        right.setText("编辑");
        // Only pull-to-refresh is used, so the empty onLoadMore is never reached.
        SRL.setEnableLoadMore(false);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // getData reassigns mData, so this clear only empties the list the old adapter
                // holds before the new adapter replaces it.
                if (mData != null) {
                    mData.clear();
                }
                getData();
                // finishRefresh can follow getData directly because the load is a synchronous
                // database read.
                refreshlayout.finishRefresh();
            }
        });

        getData();

    }


    @Event(value = {R.id.back, R.id.btn_sure, R.id.layout_add, R.id.right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                back(view);
                break;
            case R.id.btn_sure:
                exitAccount(null);
                break;
            case R.id.layout_add:
                // Edit mode is left before opening the login screen, so the list is redrawn in
                // normal mode.
                if (editMode) {
                    editMode = !editMode;
                    mAdapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(this, LoginV2Activity.class);
                // isManager asks the login screen to add an account. The request code 1 is not
                // checked in onActivityResult; any RESULT_OK is handled there.
                intent.putExtra("NEED_AUTO_TRUN", "");
                intent.putExtra("isManager", true);
                startActForResult(intent, 1);
                break;
            case R.id.right:
                // The label is picked from the value before the flip: leaving edit mode shows 编辑,
                // and entering it shows 取消.
                right.setText(editMode ? "编辑" : "取消");
                mAdapter.notifyDataSetChanged();
                editMode = !editMode;
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The serialized AccountManagerBean stored under user goes
        // through the same add path as the EventBus event.
        if (resultCode == RESULT_OK) {
            AccountManagerBean user = (AccountManagerBean) data.getSerializableExtra("user");
            reloadDataForAdd(user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(RefreshDataBean event) {
        Log.i("AccountManagerActivity", "event bus recevied : " + event.eventId + ",tag=" + event.tag);

        // Only XS_Account_Add events are handled; their tag carries the account bean as JSON, and
        // a null or empty tag is ignored.
        if ("XS_Account_Add".equals(event.eventId)) {
            if (StringUtils.isNullOrEmpty(event.tag)) return;
            AccountManagerBean accountManagerBean = BuildGson.build().fromJson(event.tag, AccountManagerBean.class);
            reloadDataForAdd(accountManagerBean);
        }
    }

    /**
     * Adds a newly logged-in account and makes it current. The bean's content must parse to a
     * UserEntity, or nothing happens. userId is updated even when the account is already listed,
     * so an existing row becomes the ticked one. Example: the list holds user ids "5" and "7" and
     * the new bean has "7"; userId takes its member id, the list redraws, and the method returns
     * without adding a row or setting addAccount.
     */
    private void reloadDataForAdd(AccountManagerBean accountManagerBean) {
        if (accountManagerBean != null) {
            UserEntity userEntity = BuildGson.build().fromJson(accountManagerBean.getContent(), UserEntity.class);
            if (userEntity != null) {
                userId = userEntity.getMemberId();
                if (mData == null) mData = new ArrayList<>();
                for (AccountManagerBean user : mData) {
                    if (user.getUserId().equals(accountManagerBean.getUserId())) {
                        //重复不添加
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Only a genuinely new row notifies other subscribers through refreshAPPData and
                // sets addAccount, so back later opens NewMainActivity.
                mData.add(accountManagerBean);
                mAdapter.notifyDataSetChanged();
                refreshAPPData();
                addAccount = true;
            }
        }
    }

    @Override
    public void back(View view) {
        // After an add, the main screen is started before this one finishes with its exit
        // animation.
        if (addAccount) {
            startAct(new Intent(this, NewMainActivity.class));
        }
        animFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back, so it gets the same add-aware handling. Other
        // keys return false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back(null);
                return true;
        }
        return false;
    }

    /**
     * Loads every saved account (empty where and order arguments) and rebuilds the adapter. When
     * the query returns null or no rows, the logged-in user is serialized to JSON, saved, and
     * becomes the only row, so the list always has at least one entry after this call.
     */
    public void getData() {

        mData = (List<AccountManagerBean>) DBUtil.queryList(AccountManagerBean.class, "", "");
        if (mData == null || mData.size() == 0) {
            mData = new ArrayList<>();
            UserEntity originUser = CDApplication.getIntance().getUserInfo();
            AccountManagerBean accountManagerBean = new AccountManagerBean();
            // The user id is stored as the string form of the member id, and reloadDataForAdd
            // compares these strings to find duplicates.
            accountManagerBean.setUserId("" + originUser.getMemberId());
            accountManagerBean.setContent(BuildGson.build().toJson(originUser));
            DBUtil.saveOrUpdate(accountManagerBean);
            mData.add(accountManagerBean);
        }
        mAdapter = new BaseRecyclerAdapter<AccountManagerBean>(this, mData, R.layout.item_account_manager) {
            @Override
            public void convert(BaseRecyclerHolder holder, final AccountManagerBean info, final int position) {
                // Any exception while binding a row, such as unparsable content, is swallowed so
                // the other rows still render.
                try {
                    UserEntity user = BuildGson.build().fromJson(info.getContent(), UserEntity.class);
                    String img = user.getAvatar(); //头像
                    // This one avatar value is treated like a missing avatar and replaced with an
                    // empty string, with icon_default_head passed as the fallback drawable.
                    if (img == null || img.equals("http://resource.example/poetry/member_moten.png")) {
                        img = "";
                    }
                    ImageLoaderUtils.displayAdDefault(AccountManagerActivity.this, (ImageView) holder.getView(R.id.img_head), img, R.drawable.icon_default_head);
                    // The parsed UserEntity is attached to the row, so onClickListener2 can switch
                    // to it without parsing again.
                    holder.setTag(R.id.layout_item, user);
                    holder.setOnClick(R.id.layout_item, onClickListener2);
                    holder.setText(R.id.txt_name, user.getName());
                    holder.setText(R.id.txt_phone, SchoolUtils.hiddenPhone(user.getLoginAccount()));
                    // In edit mode every row, the current one included, shows the exit control.
                    // The control is tagged with the stored bean so onClickListener can delete
                    // exactly that record.
                    if (editMode) {
                        holder.setVisible(R.id.txt_exit, View.VISIBLE);
                        holder.setTag(R.id.txt_exit, info);
                        holder.setOnClick(R.id.txt_exit, onClickListener);
                        holder.setVisible(R.id.img_select, View.GONE);
                    } else {
                        holder.setVisible(R.id.txt_exit, View.GONE);
                        // Outside edit mode, the tick shows only on the row whose member id equals
                        // userId.
                        if (userId == user.getMemberId()) {//当前用户
                            holder.setVisible(R.id.img_select, View.VISIBLE);
                        } else {
                            holder.setVisible(R.id.img_select, View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        // A new layout manager and a new adapter are attached on every load, including each
        // pull-to-refresh.
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts finishSetting and then 退出登录 as PubBean events, so other subscribers react when the
     * active account changes by switch or add.
     */
    private void refreshAPPData() {
        EventBus.getDefault().post(new PubBean("finishSetting"));
        EventBus.getDefault().post(new PubBean("退出登录"));
    }


    /**
     * Handler for the exit control. Removing the current account goes through exitAccount, which
     * signs the session out. Any other account is only deleted from the database and the list
     * after confirmation, and the session is left alone.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AccountManagerBean accountManagerBean = (AccountManagerBean) v.getTag();
            UserEntity user = BuildGson.build().fromJson(accountManagerBean.getContent(), UserEntity.class);
            if (userId == user.getMemberId()) {
                //退出当前用户
                exitAccount(accountManagerBean);
            } else {
                SchoolUtils.confirmDialog(AccountManagerActivity.this, "确定退出此账号？", "", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean enter) {
                        if (enter) {
                            DBUtil.delete(accountManagerBean);
                            mData.remove(accountManagerBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };
    /**
     * Switches to the tapped account: saves it as the app user, marks it logged, re-registers the
     * push alias, records a login statistics event, stores either its role or a flag to ask for
     * one, then opens NewMainActivity and finishes. Tapping the current account does nothing.
     */
    private View.OnClickListener onClickListener2 = new View.OnClickListener() {//切换登录用户
        @Override
        public void onClick(View v) {
            UserEntity accountManagerBean = (UserEntity) v.getTag();
            if (userId != accountManagerBean.getMemberId()) {
                CDApplication.getIntance().saveUserInfo(accountManagerBean);
                CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
                // registerJPush reads the user back from CDApplication when its callback runs, so
                // saveUserInfo has to happen first for the alias to use the new member id.
                registerJPush();
                userId = accountManagerBean.getMemberId();
                Map<String, String> jiGuangEventMap = new HashMap<>();
                jiGuangEventMap.put("Android", "登录事件");
                StatsConfig.getInstance().onLoginEvent(AccountManagerActivity.this, jiGuangEventMap);
                // With no client role, showRolePop is stored as "1"; otherwise the role itself is
                // stored and the flag is not written.
                if (StringUtils.isNullOrEmpty(accountManagerBean.getClient_role())) {
                    saveSharedDataByKey("showRolePop", "1");
                } else {
                    saveSharedDataByKey("role", accountManagerBean.getClient_role());
                }
                mAdapter.notifyDataSetChanged();
                refreshAPPData();
                startAct(new Intent(AccountManagerActivity.this, NewMainActivity.class));
                animFinish();
            }
        }
    };

    /**
     * 退出账号登录
     */
    private void exitAccount(final AccountManagerBean accountManagerBean) {
        SchoolUtils.confirmDialog(this, "确定退出此账号？", "", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean enter) {
                if (enter) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (accountManagerBean != null) {//需要清除数据库
                                DBUtil.delete(accountManagerBean);
                            }
                            SchoolUtils.showProgressDialog(AccountManagerActivity.this, "正在退出账号……");
                            CDApplication.getIntance().getPreferenceUtils().setBoolean("is_logged", false);
                            CDApplication.getIntance().setLoginStatus(false);
                            CDApplication.getIntance().getACache().put("homeData", "");
                            CDApplication.getIntance().getACache().put("mineMenuData", "");
                            UserEntity user = new UserEntity();
                            user.setToken("");
                            // 清除弹窗广告记录
                            saveSharedDataByKey("pop_adv1", "");
                            saveSharedDataByKey("pop_adv2", "");
                            saveSharedDataByKey("pop_adv3", "");

                            CDApplication.getIntance().cancleTagAndAlias();
                            CDApplication.getIntance().saveUserInfo(user);
                            CDApplication.getIntance().setStateInfo(new BadgeStateInfo());
                            CDApplication.getIntance().saveBadgeStateInfo(new BadgeStateInfo());
                            CDApplication.getIntance().getACache().remove("SCHOOL_CLASS_LIST");
                            CDApplication.getIntance().getACache().remove("top_class");
                            CDApplication.getIntance().getACache().remove("commonly_class");
                            EventBus.getDefault().post(new PubBean("退出登录"));
                            //清除阅读记录
                            SharedPreferences settings = getSharedPreferences("readSet",
                                    Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            WebViewCacheManager.clearWebViewCache();
                            //重置绑定标记
                            SharedPreferences setting_is_first_in = getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_is_first_in = setting_is_first_in.edit();
                            editor_is_first_in.putBoolean("bind", false);
                            editor_is_first_in.commit();
                            refreshAPPData();
                            Intent intent = new Intent(AccountManagerActivity.this, LoginV2Activity.class);
                            intent.putExtra("NEED_AUTO_TRUN", "");
                            startAct(intent);
                            // The result is set before finishing, so a caller started for a result
                            // sees RESULT_OK.
                            setResult(RESULT_OK);
                            // The progress dialog is dismissed and the activity finished 500 ms
                            // after the login screen is started.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SchoolUtils.stopProgressDialog();
                                    animFinish();
                                }
                            }, 500);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the worker that threadExecute provides. It calls fa/index/delete_alias, and whether
     * that call succeeds or fails, it then sets the JPush alias to the current member id with
     * sequence 0.
     */
    public void registerJPush() {
        threadExecute(new CallBack() {
            @Override
            public void call() {
                zsapi.getDataCallBack("fa/index/delete_alias", null, false, DefaultBean.class, new CallBackErrorApi() {
                    @Override
                    public void error(String desc) {
                        //以用户登录id设置推送别名
                        JPushInterface.setAlias(CDApplication.getIntance(), 0, CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    }

                    @Override
                    public void call(Object result) {
                        //以用户登录id设置推送别名
                        JPushInterface.setAlias(CDApplication.getIntance(), 0, CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    }
                });
            }
        });
    }
}
