/*
 * Shows a paged, pull-to-refresh list of class tasks and check-in items, fetched from the
 * assignment_list endpoint into catsList and drawn by the single adapter built in getCatAdapter.
 * iniView sets things up in a fixed order: it registers for refresh events, sizes the media grid,
 * reads the role, builds the list and triggers the first refresh, then calls getRole when a class
 * id is present. The role string decides which controls each row gets: "teacher" rows get delete,
 * share and completion counts, while every other role gets a state label and submit counts. Each
 * row can hold two nested lists built by initRecyclerView, one for media and one for attached
 * tasks. Taps on rows, avatars and labels go through onClickListener, which routes the string
 * stored in the view's tag. Like, delete and audio playback update both the row's data object and
 * its views in place.
 */
package com.zennolia.app.school.modules.homework;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zennolia.app.school.base.NewBaseActivity;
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
import com.zennolia.app.school.main.view.HomeMenuRoleDialog;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastListBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastListDataBean;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastNoticeBean;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupInfoBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.class_main_layout_new)
@Route(path = ARouterConstance.HOME_WORK_LIST)
public class ClassHomeworkListActivity extends NewBaseActivity {
    /**
     * 1-based page of the list request: reset to 1 on refresh and on refresh events, raised on
     * load-more, and lowered again when a request for a page above 1 fails.
     */
    private int page = 1;
    /**
     * Compared with the length of each returned page: a shorter page means the last page was
     * reached and load-more is switched off.
     */
    private int pageSize = 10;
    /**
     * Built only in getRole's callback, once the current user is found among the class teachers;
     * otherwise it stays null.
     */
    private BasePopupView rightMenuPop = null;
    /**
     * Column count of the media grid and also the cap on how many media cells a row shows;
     * countImgNum recomputes it from the screen width.
     */
    private int imgListShowNum = 4;
    private String curPlay = "";

    /**
     * Row adapter over catsList, created in initData and notified after every change to that list.
     */
    private BaseRecyclerAdapter catAdapter = null;
    /**
     * Created in iniView before initData and getRole, because both the first refresh and the role
     * check send their requests through it.
     */
    private ZSAPI zsapi;
    /**
     * Backing list of catAdapter; initListData, the delete callback and the audio callback read or
     * change it in place, so it is never reassigned.
     */
    private List<BroadcastListDataBean> catsList = new ArrayList<>();
    /**
     * Reused by showTipPopupWindow to inflate menu items and handed to the assign-menu dialog.
     */
    private LayoutInflater inflater = null;
    private Context context;

    @ViewInject(R.id.back)
    private ImageView mBack;    //返回按钮

    @ViewInject(R.id.title)
    private TextView mTitle; //标题

    /**
     * Its text becomes the assign label and a tap opens rightMenuPop; getRole is where it is made
     * visible, once the user matches a class teacher.
     */
    @ViewInject(R.id.right)
    private TextView mFoundBtn; //右侧发布

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    /**
     * Its refresh and load-more callbacks drive every list request except the one from the refresh
     * event.
     */
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL; //刷新控件

    /**
     * Empty-state block, shown by showEmptyData and hidden again when a page with items arrives.
     */
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;

    @ViewInject(R.id.recycler_srl_empty_btn)
    TextView recycler_srl_empty_btn;

    @ViewInject(R.id.recycler_srl_empty_btn2)
    TextView recycler_srl_empty_btn2;

    @ViewInject(R.id.recycler_srl_empty_tv)
    TextView recycler_srl_empty_tv;
    @ViewInject(R.id.recycler_srl_empty_tv2)
    TextView recycler_srl_empty_tv2;


    @ViewInject(R.id.img_empty_data_cover)
    ImageView img_empty_data_cover;


    /**
     * Shown when a page comes back shorter than pageSize, marking that all data is loaded.
     */
    @ViewInject(R.id.layout_end_data)
    LinearLayout layout_end_data; //已加载全部数据
    /**
     * When null or empty, the list request is sent without class_id; getRole runs only when it is
     * non-empty and not "0".
     */
    String class_id;

    @Override
    protected void iniView() {
        super.iniView();
        // EventBus throws when the same subscriber registers twice, so registration is guarded by
        // isRegistered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Set first because countImgNum, the inflater, ZSAPI and the adapter all use it.
        context = this;
        setTransparent();
        mData = new ArrayList<>();
        // Must run before initData: both the grid column count and the truncation of media lists
        // read imgListShowNum.
        countImgNum();
        getLayoutInflater();
        inflater = LayoutInflater.from(context);
        zsapi = new ZSAPI(this);
        mTitle.setText("任务列表");
        // Read before initData because the first refresh sends it as client_role and every row
        // bind reads it to pick teacher or student controls.
        roles = getSharedDataByKey("role");
        // Ends with autoRefresh, which loads page 1.
        initData();
        //有班级时查询当前用户是否为该班老师
        if(!StringUtils.isNullOrEmpty(class_id) && !"0".equals(class_id)){
            // The role check runs after the list setup; its result only adds the assign button and
            // menu.
            getRole();
        }

    }
    /**
     * 获取班级权限信息
     */
    private void getRole() {
        // Asks for the class info with identity "student", then scans the returned teacher list
        // for the logged-in member.
        HttpParams params = new HttpParams();
        params.put("class_id",class_id);
        params.put("identity","student");
        zsapi.getData("school/class/xssingleclassinfo", params, false, ClassGroupInfoBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                ClassGroupInfoBean bean = (ClassGroupInfoBean)obj;
                //检查是否为老师
                List<MemberItemBean> glist = bean.getData().getTeacher_info();
                // No teacher list, or an empty one, leaves the assign button untouched.
                if(glist!=null && glist.size()>0){
                    for (MemberItemBean item:glist
                    ) {
                        // The numeric member id is turned into a String by concatenation so it can
                        // be compared with member_id; the loop stops at the first match.
                        if(item.getMember_id().equals(""+ CDApplication.getIntance().getUserInfo().getMemberId()+"")){
                            mFoundBtn.setVisibility(View.VISIBLE);
                            mFoundBtn.setText("布置  ");
                            // Class name and student count come from this same response and are
                            // placed into the menu's route strings.
                            initAddMenu(bean.getData().getClass_name(),bean.getData().getStudent_num());
                            break;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes the assign menu when the page comes back into view, for example after one of its
        // entries opened another screen.
        if(rightMenuPop!=null) rightMenuPop.dismiss();
    }

    /**
     * 右上角布置菜单
     */
    private void initAddMenu(String class_name,int student_num) {
        // Two entries, each a title plus a route string whose d parameter is a JSON object built
        // by concatenation from class_id, class_name and student_count.
        List<HomeDataRoleBean.DataBean.MoreBean> addPopAttBeanList = new ArrayList<>();
        HomeDataRoleBean.DataBean.MoreBean operBean0 = new HomeDataRoleBean.DataBean.MoreBean();
        operBean0.setTitle("任务");
        operBean0.setUrl("zennolia://xsschoolApp?m=class/homework/release/entry&d={\"class_id\":\""+class_id+"\",\"class_name\":\""+class_name+"\",\"student_count\":\""+student_num+"\"}&link_name=布置任务");
        addPopAttBeanList.add(operBean0);
        HomeDataRoleBean.DataBean.MoreBean operBean5 = new HomeDataRoleBean.DataBean.MoreBean();
        operBean5.setTitle("打卡");
        operBean5.setUrl("zennolia://xsschoolApp?m=class/repeattask/publish/entry&d={\"class_id\":\""+class_id+"\",\"class_name\":\""+class_name+"\",\"student_count\":\""+student_num+"\"}&link_name=打卡任务");
        addPopAttBeanList.add(operBean5);

        // Anchored to the right button and without the shaded background; it is only built here
        // and only shown from click.
        rightMenuPop = new XPopup.Builder(context)
                .atView(mFoundBtn)
                .hasShadowBg(false) // 去掉半透明背景
                .asCustom(new HomeMenuRoleDialog(context, addPopAttBeanList,inflater) {
                });
    }

    //收到刷新事件时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(RefreshDataBean refreshDataBean) {
        // Only events whose eventId is "xs_broadcast" reload; page goes back to 1 so initListData
        // replaces the rows instead of appending. Any exception while handling the event is
        // swallowed.
        try{
            if("xs_broadcast".equals(refreshDataBean.eventId)){
                page = 1;
                getClassList();
            }
        }catch (Exception e){}
    }

    private List mData;
    /**
     * Sets up the row list and the refresh layout, then starts the first load; it needs context,
     * zsapi, roles and imgListShowNum already set.
     */
    private void initData() {

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        catAdapter = getCatAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Removing before adding keeps one copy of the decoration, since adding it again would
        // stack a second 5dp gap.
        mRecyclerView.removeItemDecoration(maindecoration);
        mRecyclerView.addItemDecoration(maindecoration);
        mRecyclerView.setAdapter(catAdapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is raised before the request; error() lowers it again, so a failed
                // load-more asks for the same page next time.
                page++;
                getClassList();
                // The loading indicator is finished at once, not when the response arrives; the
                // rows change later in initListData.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, so initListData clears the list before
                // adding.
                page = 1;
                getClassList();
                refreshlayout.finishRefresh();

            }
        });

        // Fires onRefresh, which sends the first page request.
        SRL.autoRefresh();
    }


    /**
     * Shared by every row part whose tag holds a route string. A tag stored under the key R.id.img
     * wins, which lets the avatar carry a profile route apart from other tags; otherwise the
     * view's plain tag is used. A view with neither tag throws on toString and the catch swallows
     * it, so the tap does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getTag(R.id.img) != null) {
                    Router.imp(context, v.getTag(R.id.img).toString());
                } else {
                    Router.imp(context, v.getTag().toString());
                }
            } catch (Exception e) {

            }

        }
    };




    /**
     * Back finishes with the activity's exit animation. The right button re-opens rightMenuPop,
     * dismissing it first if it is already showing; this relies on getRole having built the menu.
     */
    @Event(value = {R.id.back, R.id.right, 2131298726})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                if (rightMenuPop.isShow()) {
                    rightMenuPop.dismiss();
                }
                rightMenuPop.show();
                break;
        }
    }

    /**
     * 8dp gap under each cell of the nested media grid and task list.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px(context, 8);
        }
    };

    /**
     * 5dp gap under each row of the main list.
     */
    private RecyclerView.ItemDecoration maindecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px(context, 5);
        }
    };

    //计算noti item 显示图片个数
    private void countImgNum() {
        // Converts the screen width to dp, subtracts 30dp and 20dp of side space, and fits 70dp
        // per cell (60 wide plus 10 gap), with integer division dropping the rest. Example: 360dp
        // gives 360-50=310 and 310/70=4 columns; 411dp gives 361/70=5.
        int w = UiUtils.getScreenWidth(context);
        w = UiUtils.px2dp(context,w);
        w = w-30-20;
        imgListShowNum = w/(60+10);
    }


    /**
     * 使页面背景变暗的方法
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Applies the alpha to the whole window and adds FLAG_DIM_BEHIND on each call; the row
        // menu uses 0.3 when it opens and 1 when it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }





    /**
     * 班级任务列表
     */
    private void getClassList() {

        // Loads the current page and hands the parsed response to initListData.
        try{
            // class_id is only added when present; page_size is sent as the fixed string "10",
            // which is the same value initListData compares with pageSize.
            HttpParams params = new HttpParams();
            if(!StringUtils.isNullOrEmpty(class_id)){
                params.put("class_id",class_id);
            }
            params.put("client_role",roles);
            params.put("page",page+"");
            params.put("page_size","10");
            // Success goes to initListData; on error the page is stepped back (never below 1) and
            // the server message is shown as a toast.
            zsapi.getDataCallBack("fa/assignment/assignment_list", params, false, BroadcastListBean.class, new CallBackErrorApi() {
                @Override
                public void call(Object obj) {
                    BroadcastListBean homeReadCatBean = (BroadcastListBean)obj;
                    initListData(homeReadCatBean);
                }

                @Override
                public void error(String message) {
                    if(page>1){
                        page--;
                    }
                    UiUtils.showToast(context,message);
                }

            });
        }catch (Exception e){
            // Only exceptions thrown while building or sending the request arrive here; failures
            // from the server go through error().
            UiUtils.showToast(context,"加载失败，请重试！");
        }
    }
    private void showEmptyData() {
        // Shows the empty block with its image, hides the first text line and sets the second to a
        // no-tasks-yet message.
        emptyTT.setVisibility(View.VISIBLE);
        img_empty_data_cover.setImageResource(R.drawable.icon_empty_data_plan);

        recycler_srl_empty_tv.setVisibility(View.GONE);
        recycler_srl_empty_tv2.setText(new StringBuilder().append("还没有发布").append("任务").append("哟").toString());
        if("teacher".equals(roles)){
        }
    }

    private void initListData(BroadcastListBean homeReadCatBean){
        try{
            // Page 1 clears catsList before adding so a refresh replaces the rows; later pages
            // append.
            List<BroadcastListDataBean> bList = homeReadCatBean.getData().getList();
            if(bList!=null && bList.size()!=0){
                if(page==1){
                    catsList.clear();
                }
                emptyTT.setVisibility(View.GONE);
                // Example: a page of 7 items against pageSize 10 shows the end footer and turns
                // load-more off; a full page of 10 keeps load-more on, so a later empty page can
                // still arrive.
                if(bList.size()<pageSize){
                    layout_end_data.setVisibility(View.VISIBLE);
                    SRL.setEnableLoadMore(false);
                }else{
                    layout_end_data.setVisibility(View.GONE);
                    SRL.setEnableLoadMore(true);
                }
            }else{
                // An empty first page shows the empty block and clears the rows; an empty later
                // page leaves the list as it was.
                if(page==1){
                    showEmptyData();
                    catsList.clear();
                }
            }
            // Any exception here, including a response without a data object, is logged and shown
            // as a list-load-failed toast.
            catsList.addAll(bList);
            catAdapter.notifyDataSetChanged();
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(context,"列表数据加载失败");
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in iniView so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private BaseRecyclerAdapter getCatAdapter() {
        // Each bind sets every part of the row from the item alone, because row views are recycled
        // and may still hold another item's state.
        return new BaseRecyclerAdapter<BroadcastListDataBean>(context, catsList, R.layout.home_broadcast_noti_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final BroadcastListDataBean item, final int position) {
                // Logs each bound item as JSON together with its position.
                SchoolUtils.Log(position+"----->"+ BuildGson.build().toJson(item));

                // Any type other than "assignment" is handled as a check-in item; this flag picks
                // texts, the avatar's member id, and which hints appear.
                final boolean isRepeat = !"assignment".equals(item.getType());
                // Only the first row gets new layout params on layout_item, with a 10dp top
                // margin.
                if (position == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, UiUtils.dp2px(context, 10), 0, 0);
                    holder.getView(R.id.layout_item).setLayoutParams(layoutParams);
                }

                holder.setVisible(R.id.layout_work, View.VISIBLE);
                // Tapping the body opens the item's url through onClickListener.
                holder.setTag(R.id.layout_work,item.getUrl());
                holder.setOnClick(R.id.layout_work,onClickListener);

                // The notice section of this row layout is always hidden in this list.
                holder.setVisible(R.id.layout_noti, View.GONE);

                if (!StringUtils.isNullOrEmpty(item.getAvatar())) {
                    // Stored under the key R.id.img so onClickListener uses it first; check-in
                    // items link the teacher id and tasks link member_id. Only rows with an avatar
                    // url get this tag, listener and image.
                    holder.setTagByKey(R.id.img_head,R.id.img,"xunsheng://xsschoolApp?m=user/home&d={\"member_id\":\""+(isRepeat?item.getTeacher_id():item.getMember_id())+"\"}");
                    holder.setOnClick(R.id.img_head,onClickListener);
                    loadImg((ImageView) holder.getView(R.id.img_head), item.getAvatar());
                }
                holder.setText(R.id.tv_work_title, item.getTitle());
                holder.setText(R.id.tv_teacher_name, item.getTeacher_name());
                holder.setText(R.id.tv_release_time, item.getCreate_time_cn());
                holder.setVisible(R.id.tv_show_end_time, View.VISIBLE);
                if(!StringUtils.isNullOrEmpty(item.getClass_name())){
                    holder.setText(R.id.tv_show_class,"布置班级："+item.getClass_name());
                    holder.setVisible(R.id.tv_show_class, View.VISIBLE);
                }else {
                    holder.setVisible(R.id.tv_show_class, View.GONE);
                }
                // The frequency line shows only when repeat is 1 and its text is non-empty.
                if (item.getRepeat() == 1 && !StringUtils.isNullOrEmpty(item.getRepeat_time_cn())) {
                    holder.setVisible(R.id.tv_show_times, View.VISIBLE);
                    holder.setText(R.id.tv_show_times, "打卡频次：" + item.getRepeat_time_cn());
                } else {
                    holder.setVisible(R.id.tv_show_times, View.GONE);
                }

                // stateDesc is built up by the branches below and written to the label once at the
                // end; a non-empty draftTip later makes taps on attached tasks show a toast
                // instead of opening them.
                String stateDesc = "";
                String draftTip = "";
                // Only task_type 3 rows get a starting action text: go to check in for check-ins,
                // go to complete for tasks.
                if (item.getTask_type() == 3) {
                    if (isRepeat) {
                        stateDesc = "去打卡";
                    } else {
                        stateDesc = "去完成";
                    }
                }
                final List<BroadcastNoticeBean> readlist = item.getTask_list();
                // The end-time suffix and the state depend on is_end and patch. Example: a task
                // with is_end 1 and patch 1 gets the can-resubmit suffix and, for task_type 3, the
                // state "去补交"; with patch 0 it gets the closed suffix, a gray "已结束" state and a
                // draftTip.
                if (!StringUtils.isNullOrEmpty(item.getEnd_time_cn())) {
                    holder.setVisible(R.id.tv_show_end_time, View.VISIBLE);
                    String end_time_cn = "截止时间：" + item.getEnd_time_cn();
                    if (!isRepeat) { //任务
                        if (item.getIs_end() == 1) {//任务结束
                            if (item.getPatch() == 1) {//可以补交
                                // The suffix is appended as an HTML font fragment inside the
                                // end-time text.
                                end_time_cn += "<font color='#45b2ff'>(可补交)</font>";
                                if (item.getTask_type() == 3) {
                                    stateDesc = "去补交";
                                }
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);
                            } else {//不可以补交
                                end_time_cn += "<font color='#45b2ff'>(已截止)</font>";
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                                draftTip = "任务已截止提交";
                                stateDesc = "已结束";
                            }
                        } else {//任务继续中

                        }

                    } else { // 打卡
                        // An ended check-in is always gray and ended; only the draftTip wording
                        // depends on patch.
                        if (item.getIs_end() == 1) {//打卡结束
                            if (item.getPatch() == 1) {//可以补交
                                end_time_cn += "<font color='#45b2ff'>(可补交)</font>";
                                draftTip = "打卡已截至，可选择日期进行补交";
                            } else {//不可以补交
                                end_time_cn += "<font color='#45b2ff'>(已截止)</font>";
                                draftTip = "打卡已截止提交";
                            }
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                            stateDesc = "已结束";
                        } else {//打卡继续中
                            // A running check-in with no tasks today uses the no-check-in-needed
                            // text as both state and tip.
                            if (readlist == null || readlist.size() == 0) {
                                holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                                draftTip = "今日无需打卡";
                                stateDesc = "今日无需打卡";
                            }
                        }
                    }
                    holder.setText(R.id.tv_show_end_time, end_time_cn);
                } else {
                    holder.setVisible(R.id.tv_show_end_time, View.GONE);
                }

                // Only the exact role "teacher" gets the delete menu, share button and completion
                // counts; every other role takes the else branch.
                if ("teacher".equals(roles)) {
                    holder.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            List<HomeDataRoleBean.DataBean.MoreBean> menuList = new ArrayList<>();
                            HomeDataRoleBean.DataBean.MoreBean menu = new HomeDataRoleBean.DataBean.MoreBean();
                            menu.setTitle("删除");
                            menuList.add(menu);
                            // initMenu toggles, so if a row menu is already open this tap only
                            // closes it.
                            initMenu(v, menuList, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mCurPopupWindow != null && mCurPopupWindow.isShowing()) {
                                        mCurPopupWindow.dismiss();
                                    }

                                    // The confirmation names either a check-in or a task,
                                    // according to isRepeat.
                                    SchoolUtils.confirmDialog(context, "是否删除该" + (isRepeat ? "打卡" : "任务") + "，删除后不可恢复！", "", "确认", "", new SchoolUtils.ConfirmResult() {
                                        @Override
                                        public void confirmResult(boolean isConfirm) {
                                            if(isConfirm){
                                                // The position captured when this row was bound is
                                                // sent to deleteData and comes back as the callback
                                                // value.
                                                deleteData(item.getId(), item.getType(), position, new CallBackParam() {
                                                    @Override
                                                    public void call(Object obj) {
                                                        // The callback value is parsed back to an int and
                                                        // used as the index to remove.
                                                        int positionDel = SchoolUtils.str2Int(obj.toString());
                                                        catsList.remove(positionDel);
                                                        catAdapter.notifyItemRemoved(positionDel);
                                                        // When the last row is removed the empty block is
                                                        // shown.
                                                        if(catAdapter.getItemCount()==0){
                                                            showEmptyData();
                                                            catsList.clear();
                                                        }
                                                        // A full rebind follows the removal so the remaining
                                                        // rows capture their new positions in their click
                                                        // handlers.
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

                    holder.setVisible(R.id.img_share,View.VISIBLE);
                    holder.getView(R.id.img_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try {
                                // Builds a webpage share from the item's share fields and
                                // serialises it to JSON for ShareUtil; any exception is swallowed.
                                H5ShareBean h5ShareBean = new H5ShareBean();
                                h5ShareBean.setContentType("webpage");
                                h5ShareBean.setContent(item.getShare_content());
                                h5ShareBean.setTitle(item.getShare_title());
                                h5ShareBean.setUrl(item.getShare_url());
                                h5ShareBean.setImageUrl(item.getShare_img());
                                h5ShareBean.setMsgTypes("");
                                String params = BuildGson.build().toJson(h5ShareBean, H5ShareBean.class);
                                ShareUtil shareUtil = new ShareUtil(context, params);
                                shareUtil.share();
                            }catch (Exception e) {

                            }
                        }
                    });

                    // Completion is shown as complete_number, then "/" and student_number, with a
                    // done label that fits the item kind.
                    final String doneTip = isRepeat?"今日已打卡":"已完成";
                    holder.setText(R.id.tv_finish_num,item.getComplete_number());
                    holder.setText(R.id.tv_all_num,"/"+item.getStudent_number());
                    holder.setText(R.id.tv_num_tip,doneTip);
                } else{
                    // For non-teachers img_more is a finished badge rather than a menu button.
                    ImageView imgMore = (ImageView) holder.getView(R.id.img_more);
                    boolean showComplete = false;
                    holder.setVisible(R.id.xs_broadcast_item_complete_num_tv, View.GONE); //完成任务提示

                    // Hidden by default; it becomes visible only for task_type 3 rows or for an
                    // ended normal task below.
                    holder.setVisible(R.id.tv_stu_state, View.INVISIBLE);//默认不显示
                    //终止状态且不可补交 只显示已结束
                    final boolean isReadEnd = item.getIs_end()==1?(item.getPatch()==1?false:true):false;

                    // isReadEnd, set just above, is true only when is_end is 1 and patch is not 1.
                    // The submit count comes from the first entry of task_list; its text is set
                    // when that count is above zero or the item has ended, but it is only made
                    // visible later for task_type 3.
                    if (item.getTask_list() != null && item.getTask_list().size() > 0) {
                        final BroadcastNoticeBean broadcastNoticeBean = item.getTask_list().get(0);
                        String showStr = "";
                        if(broadcastNoticeBean.getFinish_count()>0 || item.getIs_end()==1){
                            showComplete = true;
                            showStr = "已提交 "+broadcastNoticeBean.getFinish_count()+" 次";
                        }
                        holder.setText(R.id.xs_broadcast_item_complete_num_tv, showStr);

                    }

                    // Requires finish 1 and the exact role "student"; any other role never gets
                    // the finished badge or finished states.
                    if (item.getFinish() == 1 && "student".equals(roles)) { // 标记完成
                        stateDesc = isRepeat?"已打卡":"已完成";
                        if (item.getTask_list() != null && item.getTask_list().size() > 0) {
                            final BroadcastNoticeBean broadcastNoticeBean = item.getTask_list().get(0);
                            // With tasks present the finished state turns into ended or
                            // continue-submitting. Example: is_end 1 with patch 1 gives isReadEnd
                            // false, so the blue continue-submitting text.
                            stateDesc = isReadEnd?"已结束":"继续提交";
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);

                        } else {
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                        }
                        imgMore.setVisibility(View.VISIBLE);
                        if (isRepeat) {
                            imgMore.setImageResource(R.drawable.icon_planed);
                        } else {
                            imgMore.setImageResource(R.drawable.icon_finished);
                        }

                        // Padding is cleared so the badge image fills the view.
                        imgMore.setPadding(0,0,0,0);

                    } else {
                        imgMore.setVisibility(View.INVISIBLE);
                    }

                    // An ended repeating task_type 3 row overrides every earlier state with the
                    // check-in-ended text.
                    if(item.getRepeat()==1 && item.getIs_end() == 1 && item.getTask_type()==3){
                        stateDesc = "打卡已结束";
                    }

                    if (item.getTask_type() == 3) {
                        holder.setVisible(R.id.tv_stu_state, View.VISIBLE);
                        // The four action texts link to plan_url in blue; any other state links to
                        // the item url. stateDesc must already be settled when this check runs,
                        // apart from the override below.
                        if(!"去完成".equals(stateDesc) && !"去打卡".equals(stateDesc) && !"去补交".equals(stateDesc)
                                && !"继续提交".equals(stateDesc)){
                            holder.setTag(R.id.tv_stu_state, item.getUrl());
                        }else{
                            holder.setTag(R.id.tv_stu_state, item.getPlan_url());
                            holder.setTextColor(R.id.tv_stu_state, R.color.main_blue4);
                        }

                        if(showComplete){
                            holder.setVisible(R.id.xs_broadcast_item_complete_num_tv, View.VISIBLE); //完成任务提示
                        }
                        holder.setOnClick(R.id.tv_stu_state, onClickListener);

                    }

                    // An ended normal task, whatever its task_type, overrides the state with a
                    // gray ended label that opens the item url.
                    if(item.isNormalTask() && item.getIs_end()==1){
                        stateDesc = "已结束";
                        holder.setTextColor(R.id.tv_stu_state, R.color.main_gray_color2);
                        holder.setVisible(R.id.tv_stu_state, View.VISIBLE);
                        holder.setTag(R.id.tv_stu_state, item.getUrl());
                        holder.setOnClick(R.id.tv_stu_state, onClickListener);
                    }

                }
                // Written after all branches, so the last assignment to stateDesc is what shows.
                holder.setText(R.id.tv_stu_state, stateDesc);

                if (!StringUtils.isNullOrEmpty(item.getContent())) {
                    holder.setVisible(R.id.tv_content, View.VISIBLE);
                    final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                    tvContent.setText(item.getContent());
                    final TextView tvContentChange = (TextView) holder.getView(R.id.tv_change_line);
                    // A null hasEllipsis means the text has not been measured yet; the check is
                    // posted so it runs after the TextView is laid out, since getLayout has no
                    // layout before that.
                    if (item.getHasEllipsis() == null) {
                        tvContent.post(new Runnable() {
                            @Override
                            public void run() {
                                Layout l = tvContent.getLayout();
                                int lineCount = tvContent.getLineCount();
                                // Ellipsis count of the last drawn line, used along with the line
                                // count to decide whether the text overflows.
                                int ellipsisCount = l.getEllipsisCount(lineCount - 1);
                                if(item.getHasEllipsis()==null){
                                    // Overflow means more than 3 lines or an ellipsised last line;
                                    // the result is cached on the item so later binds skip
                                    // measuring.
                                    item.setHasEllipsis(tvContent.getLineCount() > 3||ellipsisCount!=0);
                                }
                                // 如果该行是最后一行，且有省略号那么出现展开全文
                                tvContentChange.setVisibility(item.getHasEllipsis() ? View.VISIBLE : View.GONE);
                                // showAll is set from whether the last line was ellipsised.
                                item.setShowAll(ellipsisCount > 0);
                                // setTextViewLines receives true when nothing overflows or showAll
                                // is set, which limits the text to 3 lines with the view-all
                                // label; false lets it grow and shows the collapse label.
                                setTextViewLines(tvContent, tvContentChange, (!item.getHasEllipsis() || item.isShowAll())?true:false);
                            }
                        });
                    } else {
                        // Cached path: the stored flags are applied directly without waiting for
                        // layout.
                        tvContentChange.setVisibility(item.getHasEllipsis() ? View.VISIBLE : View.GONE);
                        setTextViewLines(tvContent, tvContentChange, (!item.getHasEllipsis() || item.isShowAll())?true:false);
                    }
                    tvContentChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips showAll and rebinds just this row so setTextViewLines runs
                            // with the new flag.
                            item.setShowAll(!item.isShowAll());
                            notifyItemChanged(position);
                        }
                    });

                } else {
                    holder.setVisible(R.id.tv_content, View.GONE);
                }

                final View layout_like = holder.getView(R.id.layout_like);
                final TextView tv_like_info = (TextView) holder.getView(R.id.tv_like_info);

                // is_like 1 marks the like button selected and blue; otherwise it is unselected
                // and gray.
                holder.getView(R.id.tv_like).setSelected(item.getIs_like()==1);
                ((TextView)holder.getView(R.id.tv_like)).setTextColor(item.getIs_like()==1?getResources().getColor(R.color.main_blue4):getResources().getColor(R.color.main_gray_color2));
                holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                                    // The current selection is passed as isCancel, so tapping an
                                    // already-liked item sends a dislike request.
                                    like(item.getId(), item.getType(), v.isSelected(), new CallBackParam() {
                                        @Override
                                        public void call(Object obj) {
                                            try {
                                                // On success the button flips, its colour follows,
                                                // and is_like and like_members are stored on the
                                                // item so a later rebind draws the same state.
                                                v.setSelected(!v.isSelected());
                                                ((TextView)v).setTextColor(v.isSelected()?getResources().getColor(R.color.main_blue4):getResources().getColor(R.color.main_gray_color2));
                                                String like_members = obj!=null?obj.toString():"";
                                                item.setIs_like(v.isSelected()?1:0);
                                                item.setLike_members(like_members);
                                                if(StringUtils.isNullOrEmpty(like_members)){
                                                    tv_like_info.setText("");
                                                    layout_like.setVisibility(View.GONE);
                                                }else{
                                                    layout_like.setVisibility(View.VISIBLE);
                                                    tv_like_info.setText(like_members);
                                                }
                                            }catch (Exception e){}

                                        }
                                    });
                    }
                });


                // On bind, the like names come from the item; the click callback above updates
                // the views and the item.
                if(!StringUtils.isNullOrEmpty(item.getLike_members())){
                    layout_like.setVisibility(View.VISIBLE);
                    tv_like_info.setText(item.getLike_members());
                }else{
                    layout_like.setVisibility(View.GONE);
                }

                if (!StringUtils.isNullOrEmpty(item.getAudio())) {
                    holder.setVisible(R.id.audio_playing_layout, View.VISIBLE);
                    final AudioPlayingLayout audioPlayingLayout= (AudioPlayingLayout) holder.getView(R.id.audio_playing_layout);
                    String audio=item.getAudio();
                    // The audio url and its duration are wrapped in a ResourceFileBean for the
                    // player layout.
                    audioPlayingLayout.setResourceFileBean(new ResourceFileBean(ResourceFileBean.FILETYPE_VIDEO,audio,item.getAudio_duration(),""));
                    audioPlayingLayout.setStartCallBack(new AudioPlayingLayout.StartCallBack() {
                        @Override
                        public void start(String audioUrl) {
                            // An empty url stops here and nothing plays.
                            if (StringUtils.isNullOrEmpty(audioUrl)) {
                                return;
                            }
                            // pos follows the index in catsList. Each row with the same audio url
                            // is marked playing; any other row that was playing is marked stopped
                            // and rebound so its layout redraws before the new audio starts.
                            int pos = 0;
                            for (BroadcastListDataBean tmp : catsList) {
                                if (audioUrl.equals(tmp.getAudio())) {
                                    tmp.setPlayingAudio(true);
                                } else {
                                    if (tmp.isPlayingAudio()) {
                                        catAdapter.notifyItemChanged(pos);
                                    }
                                    tmp.setPlayingAudio(false);
                                }
                                pos++;
                            }
                            audioPlayingLayout.startPlay();
                        }
                    });
                } else {
                    holder.setVisible(R.id.audio_playing_layout, View.GONE);
                }

                // Media list for the grid: the video first when there is one, then the images in
                // order.
                List<BroadcastNoticeBean> imglist = new ArrayList<>();
                if (!StringUtils.isNullOrEmpty(item.getVideo())) {
                    BroadcastNoticeBean videoBean = new BroadcastNoticeBean();
                    videoBean.setFileType(ResourceFileBean.FILETYPE_VIDEO);
                    videoBean.setPath(item.getVideo());
                    videoBean.setCover_img(item.getVideo_cover_img());
                    videoBean.setDuration(item.getVideo_duration());
                    imglist.add(videoBean);
                }

                List<String> imgits = item.getImage();
                // 用于创建图片集合bean
                if (imgits != null && imgits.size() > 0) {
                    for (String imgs : imgits) {
                        BroadcastNoticeBean noticeBean = new BroadcastNoticeBean();
                        noticeBean.setFileType(ResourceFileBean.FILETYPE_IMAGE);
                        noticeBean.setPath(imgs);
                        imglist.add(noticeBean);
                    }
                }
                if (imglist.size() > 0) {
                    holder.setVisible(R.id.recyclerView_h, View.VISIBLE);
                    // draftTip is passed along but only type 3 lists use it on click.
                    initRecyclerView((RecyclerView) holder.getView(R.id.recyclerView_h), imglist, 2,draftTip);
                } else {
                    holder.setVisible(R.id.recyclerView_h, View.GONE);
                }

                //列表附件
                if (readlist != null && readlist.size() > 0 && item.getTask_type()!=3) {
                    // The attached-task list shows only when task_type is not 3; its draft tip is
                    // shown for check-ins and hidden for tasks.
                    if(isRepeat){
                        holder.setVisible(R.id.tv_draft_tip, View.VISIBLE);
                    }else {
                        holder.setVisible(R.id.tv_draft_tip, View.GONE);
                    }
                    holder.setVisible(R.id.recyclerView_v, View.VISIBLE);
                    initRecyclerView((RecyclerView) holder.getView(R.id.recyclerView_v), readlist, 3,draftTip);

                } else {
                    holder.setVisible(R.id.recyclerView_v, View.GONE);
                    holder.setVisible(R.id.tv_draft_tip, View.GONE);
                }

                //非任务为打卡的情况下 显示没有计划任务信息
                if(isRepeat && item.getTask_type()!=3){
                    // Hints apply only to check-ins whose task_type is not 3. Example: a running
                    // check-in with no tasks shows the no-check-in-today text; an ended one shows
                    // the ended text, which overrides whatever was set before.
                    if(readlist!=null && readlist.size()>0){
                        holder.setVisible(R.id.tv_no_plan, View.GONE);
                    }else {
                        if(item.getIs_end()==0){
                            holder.setText(R.id.tv_no_plan,"今日无打卡任务");
                            holder.setVisible(R.id.tv_no_plan, View.VISIBLE);
                        }else{
                            holder.setVisible(R.id.tv_no_plan, View.GONE);
                        }
                    }
                    if(item.getIs_end()==1){
                        holder.setText(R.id.tv_no_plan," 打卡任务已结束");
                        holder.setVisible(R.id.tv_no_plan, View.VISIBLE);
                    }
                }else{
                    holder.setVisible(R.id.tv_no_plan, View.GONE);
                }
            }
        };
    }


    /**
     * isCancel picks the like_type; on success the callback receives the like_members string from
     * the response.
     */
    private void like(String id, String type, boolean isCancel,final CallBackParam callBack) {
        // Shows a submitting dialog before the request.
        SchoolUtils.showProgressDialog(context, "正在提交……");
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", type);
        params.put("like_type", isCancel ? "dislike" : "like");
        zsapi.getData("fa/broadcast/like", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                DefaultBean defaultBean = (DefaultBean)obj;
                callBack.call(defaultBean.getData().getLike_members());
            }
        });

    }

    /**
     * The response body is not read; success only hands the position back through the callback.
     */
    private void deleteData(String id, String type,final int postion,final CallBackParam callBack) {
        SchoolUtils.showProgressDialog(context, "正在删除……");
        HttpParams params = new HttpParams();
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
        // Pauses the shared MediaManager player when the page leaves the foreground.
        MediaManager.pause();
    }

    /**
     * The row menu currently open; initMenu uses it to toggle, and the delete handler closes it
     * before asking for confirmation.
     */
    private PopupWindow mCurPopupWindow = null;
    //创建PopupWindow
    private void initMenu(View btn,final List<HomeDataRoleBean.DataBean.MoreBean> moreBeanList,View.OnClickListener onClickListener){
        // A tap while a menu is showing only closes it and builds nothing new.
        if(mCurPopupWindow !=null && mCurPopupWindow.isShowing()){
            mCurPopupWindow.dismiss();
            return;
        }
        String[] str = new String[moreBeanList.size()];
        int i=0;
        for (HomeDataRoleBean.DataBean.MoreBean tmp:moreBeanList
        ) {
            str[i]=tmp.getTitle();
            i++;
        }
        // The new window is remembered so the next tap or the delete handler can close it.
        final  PopupWindow popupWindow = showTipPopupWindow(btn,onClickListener,moreBeanList);
        mCurPopupWindow = popupWindow;

    }

    public PopupWindow showTipPopupWindow(final View anchorView, final View.OnClickListener onClickListener, List<HomeDataRoleBean.DataBean.MoreBean> menuList) {
        // Inflated with the anchor's context; one menu item view is added per entry, all sharing
        // the given listener.
        final View contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.broadcast_list_menu, null);
        LinearLayout layout_menu = contentView.findViewById(R.id.layout_menu);
                for (HomeDataRoleBean.DataBean.MoreBean moreBean:menuList
                ) {
                    View el = inflater.inflate(R.layout.broadcast_menu_item,null);
                    TextView tv_name = (TextView) el.findViewById(R.id.tv_name);
                    tv_name.setText(moreBean.getTitle());
                    el.setOnClickListener(onClickListener);
                    layout_menu.addView(el);
                }

         // Measured with UNSPECIFIED so the window takes the content's natural width and height.
         contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);
        // Tapping the content outside any item also closes the window.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The arrow is adjusted once, after the first layout when isAboveAnchor is known, and the
        // listener then removes itself so later layout passes skip it.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoAdjustArrowPos(popupWindow, contentView, anchorView);
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // With a background drawable set, outside touches close the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                backgroundAlpha(1f);
            }
        });
        popupWindow.setFocusable(true);
        // The interceptor returns false, so touches go on to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The window is dimmed before showing; the dismiss listener brings it back to full alpha.
        backgroundAlpha(0.3f);
        // Shown below the anchor, or above it when there is no room below, which is what
        // isAboveAnchor reports later.
        popupWindow.showAsDropDown(anchorView);

        return popupWindow;

    }

    private void autoAdjustArrowPos(PopupWindow popupWindow, View contentView, View anchorView) {
        //箭头需要动态调整位置
        View layout_menu = contentView.findViewById(R.id.layout_menu);
        //获取contentview的位置坐标
        int[] contentLoc = new int[2];
        contentView.getLocationOnScreen(contentLoc);
        //获取子anchor的位置坐标
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int top = 0;
        int bottom = 0;
        // Above the anchor, the bottom-arrow background is used with 10dp bottom padding;
        // otherwise the top-arrow background with 10dp top padding, so items stay clear of the
        // arrow.
        if (popupWindow.isAboveAnchor()) {
            layout_menu.setBackgroundResource(R.drawable.icon_toast_bottom);
            bottom = UiUtils.dp2px(context, 10);

        } else {
            layout_menu.setBackgroundResource(R.drawable.icon_toast_top);
            top = UiUtils.dp2px(context, 10);
        }
        // Layout params are replaced with wrap-content on both sides before the padding is set.
        LinearLayout.LayoutParams refundPolicyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_menu.setLayoutParams(refundPolicyLayoutParams);
        layout_menu.setPadding(0, top, 0, bottom);
    }

    /**
     * Role string read from shared data under "role" in iniView; compared with "teacher" and
     * "student".
     */
    private String roles;

    /**
     * Loads the url into the view through ImageLoaderUtils.displayAd.
     */
    private void loadImg(ImageView imageView,String url){
        ImageLoaderUtils.displayAd(context, imageView, url);
    }

    /**
     * type 1 shows notice rows, 2 a media grid and 3 task rows. The items are copied into tmpList
     * so truncating it leaves the caller's list whole; clicks index that full list.
     */
    private void initRecyclerView(final RecyclerView recyclerView,final List<BroadcastNoticeBean> broadcastNoticeBeanList,final int type,final String goReadTip){
        List<BroadcastNoticeBean> tmpList = new ArrayList<>();
        tmpList.addAll(broadcastNoticeBeanList);
        int resId = 0;
        if(type==1){
            resId = R.layout.broadcast_noti_item;
        }else if(type==2){
            // Example: 6 media items with imgListShowNum 4 keep only the first 4 cells.
            while (tmpList.size()>imgListShowNum) {
                tmpList.remove(imgListShowNum);
            }
            resId = R.layout.item_resource_file_2;
        }else if(type==3){
            resId = R.layout.broadcast_noti_work_item;
        }
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<BroadcastNoticeBean>(context, tmpList, resId) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final BroadcastNoticeBean item,final int position) {
                if(type==1){
                    holder.setText(R.id.tv_type,item.getTitle());
                    holder.setText(R.id.tv_title,item.getContent());
                    holder.setText(R.id.tv_time,item.getCreate_time_cn());
                }else if(type==2){
                    if(item.getFileType()==ResourceFileBean.FILETYPE_IMAGE) {
                        holder.setVisible(R.id.layout_video, View.GONE);
                        ImageLoaderUtils.displayAd(context,(ImageView)holder.getView(R.id.img_cover), item.getPath());

                    }else if(item.getFileType()==ResourceFileBean.FILETYPE_VIDEO) {
                        holder.setVisible(R.id.layout_video, View.VISIBLE);

                        // A duration of 0 leaves the duration text as it was.
                        if (item.getDuration() != 0) {
                            holder.setText(R.id.tv_duration, SchoolUtils.getDuration(item.getDuration()));
                        }

                        ImageLoaderUtils.displayAd(context,(ImageView)holder.getView(R.id.img_cover), item.getCover_img());
                    }

                    // The last visible cell shows the total count when items were cut off: with 6
                    // items and 4 columns, position 3 shows "6".
                    if(broadcastNoticeBeanList.size()>imgListShowNum && position==imgListShowNum-1){
                        holder.setVisible(R.id.tv_more,View.VISIBLE);
                        holder.setText(R.id.tv_more,""+broadcastNoticeBeanList.size());
                    }else {
                        holder.setVisible(R.id.tv_more,View.GONE);
                    }

                }else if(type==3){
                    holder.setText(R.id.tv_title,item.getTask_name());
                    if (item.getDuration() != 0) {
                        holder.setText(R.id.tv_time, SchoolUtils.getTime(item.getDuration()));
                    }
                    // Status "1" shows the cover normally; any other status loads it as a bitmap
                    // and shows a gray copy.
                    if("1".equals(item.getStatus())){
                        ImageLoaderUtils.displayAd(context,(ImageView)holder.getView(R.id.img_cover), item.getCover_img());
                    }else{
                        Glide.with(ClassHomeworkListActivity.this).load(item.getCover_img()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The gray bitmap is set on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ImageView)holder.getView(R.id.img_cover)).setImageBitmap(SchoolUtils.getGrayBitmap(bitmap));
                                    }
                                });
                            }
                        });
                    }
                    // The finished mark shows only for finish 1 and the exact role "student".
                    if (item.getFinish()==1 && "student".equals(roles)) { // 标记完成
                        holder.setVisible(R.id.img_finish,View.VISIBLE);
                    }else{
                        holder.setVisible(R.id.img_finish,View.GONE);
                    }
                }
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Reads the full list; since tmpList is its leading part, grid positions line up
                // with it.
                BroadcastNoticeBean broadcastNoticeBean = broadcastNoticeBeanList.get(position);
                if(type==2){
                    if(broadcastNoticeBean.getFileType()==ResourceFileBean.FILETYPE_IMAGE) {
                        List<PersonBean.DataBean> mList = new ArrayList<>();
                        // Maps the tapped media position to an index among images only: each
                        // non-image at an index no greater than pos lowers it by one. Example:
                        // video at 0, images at 1 to 3, tapping position 2 gives pos 1, the second
                        // image in mList, which is original index 2.
                        int pos = position;
                        for(int i=0;i<broadcastNoticeBeanList.size();i++){
                            if(broadcastNoticeBeanList.get(i).getFileType()==ResourceFileBean.FILETYPE_IMAGE){
                                mList.add(new PersonBean.DataBean(broadcastNoticeBeanList.get(i).getPath()));
                            }else{
                                if(pos<i){

                                }else{
                                    pos--;
                                }

                            }
                        }
                        new PicThumb(context,mList,pos);
                    }else if(broadcastNoticeBean.getFileType()==ResourceFileBean.FILETYPE_VIDEO){
                        // A video opens the video browser route with its path.
                        Router.jump("/video/browser", new RouterParam("url", broadcastNoticeBean.getPath()));
                    }
                }else if(type==3){
                    // A non-empty tip shows as a toast instead of opening the task.
                    if(StringUtils.isNullOrEmpty(goReadTip)){
                       Router.imp(context, broadcastNoticeBean.getUrl());
                    }else{
                        UiUtils.showToast(context,goReadTip);
                    }
                }else{
                    Router.imp(context, broadcastNoticeBean.getUrl());
                }
            }
        });

        if(type==2){
            // Grid columns equal imgListShowNum, matching the truncation above.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, imgListShowNum);
            recyclerView.setLayoutManager(gridLayoutManager);
        }else {
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
        }

        // 10dp padding on both sides of every nested list.
        recyclerView.setPadding(UiUtils.dp2px(context,10),0,UiUtils.dp2px(context,10),0);

        // Media grids and task lists get the 8dp gap; removing first keeps a single copy when a
        // recycled list is set up again.
        if (type==2 || type==3) {
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * false lifts the limit by setting the max height to the screen height, which replaces an
     * earlier 3-line limit, and labels the toggle "收起"; true caps the text at 3 lines and labels
     * it "查看全文".
     */
    private void setTextViewLines(TextView textView,TextView textAll, boolean isShowAll) {
        if (!isShowAll) {
            textView.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
            textAll.setText("收起");
        } else {
            textView.setMaxLines(3);
            textAll.setText("查看全文");
        }

    }

}
