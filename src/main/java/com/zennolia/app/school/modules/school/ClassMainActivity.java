/*
 * Shows a paged list of classes in one of two modes, chosen by the "TAG" intent extra:
 * "SCHOOL_INFO" lists every class of one school, and the other tags list the current user's own
 * classes for their identity. iniView reads the extras, sets up the header, builds the adapter
 * through initData and asks for page 1. Responses arrive in onSuccess, keyed by the request type
 * (0x1 own classes, 0x2 school classes), and are appended to mData, the same list the adapter
 * renders. School mode depends on mSchoolData, which only the sticky EventBus subscriber fills, so
 * that event must be posted before any school request or menu action. EventBus subscribers also
 * close the screen, reload after a school rename and drop a class the user left.
 */
package com.zennolia.app.school.modules.school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.ClassHomeWorks;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.entity.DelSuccessBean;
import com.zennolia.app.school.modules.school.entity.SchoolAllClassBean;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.school.entity.UpdateSchool;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.entity.SuccessBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的班级主页
 */
@ContentView(R.layout.class_main_layout_new)
public class ClassMainActivity extends NewBaseActivity {
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.right)
    private TextView mFoundBtn;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.tv_school_setting)
    private ImageView schoolSettingTv;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    /**
     * One-based page number sent with every list request; refresh resets it to 1 and load-more
     * increments it, e.g. the third load-more asks for page 4 with 20 rows.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Raw list holding ClassInfoBean.DataBean rows in own-class mode or
     * SchoolAllClassBean.DataBean rows in school mode; the adapter is built over this same
     * instance, so changes show after notifyDataSetChanged.
     */
    private List mData;

    private BaseRecyclerAdapter mAdatper;

    private int itemLayoutId;// adapter item 的资源id

    /**
     * Mode selector; the handled values are "SCHOOL_INFO", "MY_CLASS" and
     * "CLASS_GROUP_ASSIGNMENT", and a missing extra leaves it null, which makes the switch on it
     * throw NullPointerException.
     */
    private String tag; // 判断方式
    /**
     * Single Intent reused for every navigation from this screen, so extras put for one target
     * stay on it for the next until overwritten; iniView replaces it.
     */
    private Intent mIntent;
    /**
     * Sent as the last parameter of the own-class request and decides which TAG a MY_CLASS row
     * opens with; defaults to "student" when the extra is absent.
     */
    private String identity;

    /**
     * Filled only by the sticky subscriber; getAllSchoolClassList does nothing while it is null,
     * and the school-setting menu reads its fields.
     */
    private SchoolInfoBean.DataBean mSchoolData;
    /**
     * Only read in school mode; the report menu entry opens it when non-empty.
     */
    private String schoolUrl;

    /**
     * Runs on creation and again from onActivityResult, so every step here must tolerate a second
     * run.
     */
    @Override
    protected void iniView() {
        super.iniView();
        // The guard matters because iniView can run twice and EventBus rejects registering the
        // same subscriber again; a sticky school event already posted is handed over on
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransparent();
        mIntent = new Intent();
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID",0);
        tag = getIntent().getStringExtra("TAG");
        // Starts visible and is hidden by onSuccess only once a response carries at least one row.
        mEmptyLayout.setVisibility(View.VISIBLE);
        identity = getIntent().getStringExtra(AdapterUtils.IDENTITY);
        if (identity == null){
            identity = "student";
        }
        mData = new ArrayList();
        // School mode leaves the title alone because the school name arrives through the event
        // subscribers.
        switch (tag) {
            case "SCHOOL_INFO":
                mFoundBtn.setVisibility(View.VISIBLE);
                mFoundBtn.setText("");
                schoolUrl = getIntent().getStringExtra("SCHOOL_URL");
                SchoolUtils.setRightImage(ClassMainActivity.this, R.drawable.more_black, mFoundBtn);
                break;
            case "MY_CLASS":
                mTitle.setText("我的班级");
                mFoundBtn.setVisibility(View.VISIBLE);
                mFoundBtn.setText("");
                SchoolUtils.setRightImage(ClassMainActivity.this, R.drawable.tool_add1, mFoundBtn);
                break;
            case "CLASS_GROUP_ASSIGNMENT":
                mTitle.setText("我的班级");
                break;
        }
        // Must precede the next switch, which calls notifyDataSetChanged on the adapter this
        // creates.
        initData();
        switch (tag) {
            case "SCHOOL_INFO":
                mData.clear();
                mAdatper.notifyDataSetChanged();
                getAllSchoolClassList();
                break;
            default:
                mData.clear();
                getClassList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sticky, so school info posted before this screen registered is still received; it supplies
     * the school id for requests and the title text.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void eventBus(SchoolInfoBean.DataBean info) {
        mSchoolData = info;
        Log.e("title_name",info.getSchool_name());
        mTitle.setText(info.getSchool_name());
    }

    /**
     * A successful deletion closes this screen.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void eventBus(DelSuccessBean info) {
        if (info.isSuccess()) {
            animFinish();
        }
    }

    /**
     * After a school edit the list is reloaded from page 1 and the title takes the new name.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void eventBus(UpdateSchool updateSchool) {
        if (updateSchool.isSuccess()) {
            page = 1;
            mData.clear();
            getAllSchoolClassList();
            mTitle.setText(updateSchool.getSchoolName());
        }
    }

    /**
     * Any RESULT_OK reruns the whole setup: new list, intent and adapter, then page 1 is fetched
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            iniView();
        }
    }

    /**
     * Picks the row binding by mode: school mode uses the school-class layout and bean, every
     * other tag uses the own-class layout and bean; the click listener, layout manager, decoration
     * and refresh callbacks are shared by both.
     */
    private void initData() {
        Log.e("ClassmainActivity-tag",tag);
        if (!tag.equals("SCHOOL_INFO")) {
            Log.e("Class-tag-false",tag);
            mAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mData, R.layout.item_class_info) {
                @Override
                public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean bean, int position) {
                    // A banner is loaded only for a non-empty URL.
                    if (bean.getBanner_img() != null && !bean.getBanner_img().equals("")) {
                        holder.setImageResource(R.id.item_class_info_head, bean.getBanner_img());
                    }
                    // The identity badge comes from getImageID, so an unknown identity gets the
                    // teacher icon.
                    holder.setImage(R.id.item_class_info_identity, getImageID(bean.getIdentity()));
                    holder.setText(R.id.item_class_class_name, bean.getClass_name());
                    holder.setText(R.id.class_headmaster_tv, bean.getHead_teacher().getName());
                    holder.setText(R.id.item_class_school_name_tv, bean.getSchool_name());
                    holder.setText(R.id.class_teacher_num_tv, bean.getTeacher_num() + "人");
                    holder.setText(R.id.class_students_num_tv, bean.getStudent_num() + "人");
                    // Graduation is a string here ("1") but an int in the school bean; the name is
                    // limited to 11 ems when the graduation badge is shown and 20 otherwise,
                    // leaving room for the badge.
                    if ("1".equals(bean.getGraduation())) {
                        // 如果是毕业班,展示出毕业图标
                        holder.setVisible(R.id.tv_btn, View.VISIBLE);
                        // 展示完标签,设置班级名称字数限制
                        ((TextView) holder.getView(R.id.item_class_class_name)).setMaxEms(11);
                    } else {
                        holder.setVisible(R.id.tv_btn, View.GONE);
                        ((TextView) holder.getView(R.id.item_class_class_name)).setMaxEms(20);
                    }

                }
            };

        } else {
            Log.e("Class-tag-true",tag);
            mAdatper = new BaseRecyclerAdapter<SchoolAllClassBean.DataBean>(this, mData, R.layout.item_school_class_info) {
                @Override
                public void convert(BaseRecyclerHolder holder, final SchoolAllClassBean.DataBean bean, final int position) {
                    if (bean.getBanner_img() != null && !bean.getBanner_img().equals("")) {
                        holder.setImageResource(R.id.item_school_class_head, bean.getBanner_img());
                    }
                    holder.setImage(R.id.school_role, SchoolUtils.getSchoolRoleIcon(bean.getIdentity()));

                    // Same graduation flag as an int: 1 shows the closed mark, any other value
                    // hides it.
                    if (bean.getGraduation() == 1) {
                        holder.setVisible(R.id.closes, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.closes, View.GONE);
                    }
                    holder.setText(R.id.item_school_class_name, bean.getClass_name());
                    holder.setText(R.id.item_school_class_id, bean.getSerial_num());
                    holder.setText(R.id.item_school_class_teacher_num, bean.getTeacher_num() + "人");
                    holder.setText(R.id.item_school_class_student_num, bean.getStudent_num() + "人");
                    // School rows may come without a head teacher, so the placeholder text "暂无" is
                    // shown instead of dereferencing null.
                    String headTeacher = bean.getHead_teacher() == null?"暂无":bean.getHead_teacher().getName();
                    holder.setText(R.id.item_school_class_headmaster, headTeacher);
                    // The swipe delete button exists in the row layout but is always hidden in
                    // this list.
                    holder.setVisible(R.id.item_school_deleteBtn, View.GONE);
                    // In school mode, tapping the top area opens the class group data with the
                    // class id of the row at the position captured when the row was bound.
                    holder.setOnClick(R.id.item_school_class_top, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // mData is cleared at the start of each reload, so a tap in that gap
                            // shows a wait message instead of indexing an empty list.
                            if (mData.size() == 0) {
                                SchoolUtils.Toast(ClassMainActivity.this, "数据加载中，请稍后再试...");
                                return;
                            }
                            mIntent.putExtra("TAG", "CLASS_GROUP_ASSIGNMENT");
                            mIntent.putExtra(AdapterUtils.CLASS_ID, ((SchoolAllClassBean.DataBean) mData.get(position)).getClass_id());
                            mIntent.setClass(ClassMainActivity.this, ClassGroupDataActivity.class);
                            startActivity(mIntent);
                        }
                    });
                }
            };
        }
        // Only the two own-class tags pick a target here; both read ClassInfoBean rows from mData.
        mAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                switch (tag) {
                    case "MY_CLASS":
                        ClassInfoBean.DataBean classInfoBean = (ClassInfoBean.DataBean) mData.get(position);//数据
                        // Teachers open the class group in assignment mode, everyone else in task
                        // mode; both go to ClassGroupDataActivity.
                        if(identity.equals("teacher")){
                            //教师的第一页
                            mIntent.putExtra("TAG", "CLASS_GROUP_ASSIGNMENT");
                        }else {
                            //老师任务
                            mIntent.putExtra("TAG", "CLASS_GROUP_TASK");
                        }
                        mIntent.putExtra(AdapterUtils.CLASS_ID,classInfoBean.getClass_id());
                        mIntent.setClass(ClassMainActivity.this, ClassGroupDataActivity.class);
                        break;
                    // Opens the homework list, passing the class id as a string and the
                    // matask_item layout for its rows.
                    case "CLASS_GROUP_ASSIGNMENT":
                        ClassInfoBean.DataBean bean = (ClassInfoBean.DataBean) mData.get(position);
                        mIntent.putExtra("TAG", "CLASS_GROUP_ASSIGNMENT");
                        mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
                        mIntent.putExtra(AdapterUtils.CLASS_ID, "" + bean.getClass_id());
                        mIntent.putExtra(AdapterUtils.CLASS_NAME, bean.getClass_name());
                        mIntent.setClass(ClassMainActivity.this, ClassHomeWorks.class);
                        break;
                }
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        // Checking the decoration count keeps a rerun of initData from stacking a second gap or a
        // second swipe touch listener.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Two pixels of space under every row.
                    outRect.bottom = 2;
                }
            });
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }
        mRecyclerView.setAdapter(mAdatper);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested and appended in onSuccess; the loading indicator is
                // closed right away, not when the response arrives.
                page++;
                if (tag.equals("SCHOOL_INFO")) {
                    getAllSchoolClassList();
                } else {
                    getClassList();
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over: page 1, empty list redrawn, then the request for the
                // current mode.
                page = 1;
                mData.clear();
                mAdatper.notifyDataSetChanged();
                if (tag.equals("SCHOOL_INFO")) {
                    getAllSchoolClassList();
                } else {
                    getClassList();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Back closes the screen; the right button opens the school menu in school mode and the
     * add-class search screen in MY_CLASS mode.
     */
    @Event({R.id.back, R.id.right, R.id.tv_school_setting})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                switch (tag) {
                    case "SCHOOL_INFO":
                        showRightPop(v);
                        break;
                    case "MY_CLASS":
                        mIntent.setClass(this, SeekActivity.class);
                        mIntent.putExtra("TAG", "SEEK_ADD_CLASS");
                        mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_add_class);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                }
                break;
        }
    }

    /**
     * 获取所有班级列表
     */
    private void getAllSchoolClassList() {
        // Without school data nothing is requested and the empty layout stays visible.
        if (mSchoolData == null) return;
        // mParamsList is shared by both requests, so it is cleared first; values are added in the
        // order member id, token, page, page size, school id, and 0x2 is the type onSuccess
        // dispatches on.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add(mSchoolData.getSchool_id() + "");
        mIRequestManager.pos("fa/Xsclass/get_my_all_class",
                mSchoolHttpUtils.setHttpParams(SchoolParams.SCHOOL_CLASS_LIST_PARAMS, mParamsList),
                dialog, this, 0x2);
    }

    /**
     * Same sequence as the school request, but ending with identity and answered with type 0x1.
     */
    private void getClassList() {
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add(identity);
        mIRequestManager.pos("school/class/signclasslist",
                mSchoolHttpUtils.setHttpParams(SchoolParams.MY_CLASS_LIST_PARAMS, mParamsList),
                dialog, this, 0x1);
    }

    /**
     * 直接在界面删除掉退出班级的数据
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void eventBus(UpdateBean info) {
        // On "class_group_exit" the first value of objects is parsed as the class id and the first
        // matching row is removed.
        try {
            if ("class_group_exit".equals(info.type)) {
                int class_id = SchoolUtils.str2Int("" + info.objects[0]);
                for (Object o : mData) {
                    ClassInfoBean.DataBean bean = (ClassInfoBean.DataBean) o;
                    if (bean.getClass_id() == class_id) {
                        mData.remove(o);
                        mAdatper.notifyDataSetChanged();
                        // Stopping right after the removal keeps the for-each loop from continuing
                        // over a list it just changed, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }

    }

    /**
     * The sticky school event is removed so a later instance does not receive this school's info;
     * then the subscriber is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //remove粘性事件
        SchoolInfoBean.DataBean trickyEvent = EventBus.getDefault().getStickyEvent(SchoolInfoBean.DataBean.class);
        if (trickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(trickyEvent);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Dispatches on the request type; each branch parses with Gson and a parse failure is only
     * logged, leaving mData as it was.
     */
    @Override
    public void onSuccess(String json, int type) {
        super.onSuccess(json, type);
        switch (type) {
            // A delete response shows the server message, then clears the list and reloads the
            // school classes.
            case 0x0:
                Log.e("删除班级", json.toString());
                try {
                    SuccessBean bean = new Gson().fromJson(json, SuccessBean.class);
                    SchoolUtils.Toast(this, bean.getMsg());
                    mData.clear();
                    mAdatper.notifyDataSetChanged();
                    getAllSchoolClassList();
                } catch (Exception e) {
                    Log.e("删除班级e", e.getMessage());
                }
                break;
            case 0x1:
                Log.e("我的班级列表", json);
                try {
                    ClassInfoBean bean = new Gson().fromJson(json, ClassInfoBean.class);
                    // The empty layout is hidden once a page has rows; nothing in this method
                    // shows it again.
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    // Rows are appended, so pages accumulate; only refresh and reload paths clear
                    // the list first.
                    mData.addAll(bean.getData());
                    mAdatper.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.e("我的所有班级：", e.getMessage());
                }
                break;
            case 0x2:
                Log.e("学校所有班级：", json);
                try {
                    SchoolAllClassBean bean = new Gson().fromJson(json, SchoolAllClassBean.class);
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    mData.addAll(bean.getData());
                    mAdatper.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("学校所有班级：", e.getMessage());
                }
                break;
        }
    }

    /**
     * Builds a themed popup anchored to the right button; the setting entry copies level, area,
     * name and id from mSchoolData into the edit screen, and the report entry opens schoolUrl as a
     * web page only when it is non-empty.
     */
    private void showRightPop(View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.CustomPopMenuStyle_1);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        popupMenu.getMenuInflater().inflate(R.menu.class_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_school_setting:
                        mIntent.setClass(ClassMainActivity.this, EditSchoolActivity.class);
                        mIntent.putExtra("TAG", "EDIT_SCHOOL");
                        mIntent.putExtra("SCHOOL_LEVEL", mSchoolData.getLevel());
                        mIntent.putExtra("SCHOOL_ADDRESS", mSchoolData.getArea());
                        mIntent.putExtra("school_name", mSchoolData.getSchool_name());
                        mIntent.putExtra("SCHOOL_ID", ""+mSchoolData.getSchool_id());
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                    case R.id.menu_school_table:
                        if(! StringUtils.isNullOrEmpty(schoolUrl))
                            NewCompetitionAty.actionAtytoWeb(ClassMainActivity.this,"学校报表",schoolUrl);
                        break;
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Maps an identity to its badge: "student" gives mark3, "parent" mark2, and anything else,
     * "head_teacher" and "teacher" included, mark1; a null identity throws NullPointerException in
     * the switch.
     */
    private int getImageID(String identity) {
        switch (identity) {
            case "student":
                return R.drawable.mark3;
            case "parent":
                return R.drawable.mark2;
            case "head_teacher":
            case "teacher":
            default:
                return R.drawable.mark1;
        }
    }
}
