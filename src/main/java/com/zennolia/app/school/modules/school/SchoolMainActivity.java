/*
 * Shows one of two paged lists, picked by the "TAG" intent extra: the signed-in member's schools
 * or their children. The tag sets the title, the add button's image and target, the row binder,
 * and which request fetches each page. Requests go through the inherited request manager with a
 * type code (0 school list, 1 children list, 2 delete school), and replies come back through
 * onSuccess or onFailure. The page and mLoadingMore fields are shared by the refresh listener, the
 * load calls and both callbacks, so a failed load-more can step the page back. EventBus events
 * either redraw the adapter or reload the school list after a delete.
 */
package com.zennolia.app.school.modules.school;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.school.entity.ChildrenInfoBean;
import com.zennolia.app.school.modules.school.entity.DelSuccessBean;
import com.zennolia.app.school.modules.school.entity.ListsBean;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的学校界面（二个列表界面使用）
 */

@ContentView(R.layout.school_main_layout)
public class SchoolMainActivity extends NewBaseActivity {
    @ViewInject(R.id.back) private ImageView mBack;
    @ViewInject(R.id.title) private TextView mTitle;
    @ViewInject(R.id.right) private Button   mFoundBtn;
    @ViewInject(R.id.recyclerView) private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL) private SmartRefreshLayout SRL;
    @ViewInject(R.id.recycler_srl_empty) private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv) private TextView mEmptyLayoutTv;
    /**
     * Built in initData, and its row type depends on tag.
     */
    private BaseRecyclerAdapter mAdatper;
    /**
     * One Intent is reused for every navigation from this screen. Each start sets ITEM_LAYOUT_ID
     * and TAG again, so those keys are overwritten rather than left over from an earlier target.
     */
    private Intent mIntent;
    /**
     * Read from the "TAG" extra. "MY_SCHOOL" and "MY_CHILDREN" are handled; any other value gets
     * the school row binder but no first load.
     */
    private String tag;
    /**
     * Used only for children rows, and defaults to 0 when the extra is absent; school rows always
     * use item_school_info.
     */
    private int itemLayoutId;
    /**
     * The same list object is handed to the adapter, so rows added or cleared here appear after
     * notifyDataSetChanged. It holds ChildrenInfoBean.DataBean or SchoolInfoBean.DataBean items,
     * depending on tag.
     */
    private List mSchoolData;
    /**
     * One-based page number sent with each list request. onLoadMore raises it, while refresh and
     * the delete paths reset it to 1.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * True from onLoadMore until a list reply or a failure arrives, which lets onFailure undo the
     * page increment.
     */
    private boolean mLoadingMore;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts visible and is hidden only once a list reply contains rows.
        mEmptyLayout.setVisibility(View.VISIBLE);
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);
        tag = getIntent().getStringExtra("TAG");
        mIntent = new Intent();
        mSchoolData = new ArrayList();
        switch (tag) {
            case "MY_SCHOOL":
                mTitle.setText("我的学校");
                mFoundBtn.setVisibility(View.VISIBLE);
                mEmptyLayoutTv.setText("你还没有学校，赶快去创建吧！");
                mFoundBtn.setText("");
                // The button text is blanked so that only the drawable set by setRightImage shows.
                SchoolUtils.setRightImage(this, R.drawable.tool_add2, mFoundBtn);
                // The first page is requested before initData creates the adapter. Its rows are
                // added in onSuccess.
                getSchoolList();
                break;
            case "MY_CHILDREN":
                mTitle.setText("我的孩子");
                mFoundBtn.setVisibility(View.VISIBLE);
                mFoundBtn.setText("");
                SchoolUtils.setRightImage(this, R.drawable.tool_add1, mFoundBtn);
                getChildrenList();
                break;
        }
        initData();
    }

    private void initData() {
        if (tag.equals("MY_CHILDREN")) {
            // Children rows use the layout id passed in the intent.
            mAdatper = new BaseRecyclerAdapter<ChildrenInfoBean.DataBean>(this, mSchoolData, itemLayoutId) {
                @Override
                public void convert(BaseRecyclerHolder holder, ChildrenInfoBean.DataBean item, int position) {
                    ImageLoaderUtils.displayAd(SchoolMainActivity.this, ((ImageView) holder.getView(R.id.item_children_head)) ,item.getAvatar());
                    holder.setText(R.id.item_children_name, item.getName());
                    holder.setText(R.id.item_children_mood, item.getWorks_name());
                    // Popularity is joined with an empty string so it is passed as text.
                    holder.setText(R.id.item_children_num, item.getPopularity() + "");
                }
            };
        } else {
            mAdatper = new BaseRecyclerAdapter<SchoolInfoBean.DataBean>(this, mSchoolData, R.layout.item_school_info) {
                @Override
                public void convert(BaseRecyclerHolder holder, final SchoolInfoBean.DataBean item, final int position) {
                    holder.setText(R.id.school_name_tv, (item.getSchool_name()));
                    // Rows are recycled, so the else branch clears only the right drawable and
                    // keeps left, top and bottom. Without it, a reused row could keep another
                    // school's certification badge.
                    if(item.getCertification()>=1){
                        holder.setDrawableRightImage(R.id.school_name_tv,R.drawable.my_school_list_rz);
                    }else{
                        TextView nameTv = (TextView) holder.getView(R.id.school_name_tv);
                        nameTv.setCompoundDrawables(nameTv.getCompoundDrawables()[0], nameTv.getCompoundDrawables()[1], null, nameTv.getCompoundDrawables()[3]);
                    }
                    holder.setImage(R.id.school_role, SchoolUtils.getSchoolRoleIcon(item.getIdentity()));//图标查询显示
                    holder.setText(R.id.school_id_tv, item.getSerial_num());
                    holder.setText(R.id.class_num_tv, item.getClass_num() + "");
                    holder.setText(R.id.teacher_num_tv, item.getTeacher_num() + "人");
                    holder.setText(R.id.studen_num_tv, (item.getStudent_num() + "人"));
                    // A null master name is shown as "暂无".
                    holder.setText(R.id.headmaster_tv, null == item.getMaster_name() ? "暂无" : item.getMaster_name());
                    String stateText = "";
                    // Status 0, 1 and 2 map to approved, pending and rejected. Any other value
                    // leaves the label empty.
                    switch (item.getStatus()) {
                        case 0:
                            stateText = "审核通过";
                            break;
                        case 1:
                            stateText = "待审核";
                            break;
                        case 2:
                            stateText = "审核不通过";
                            break;
                    }
                    holder.setText(R.id.school_state_tv, stateText);
                    //删除图标和事件,只有 school_master 身份才可以删除
                    if(!"school_master".equals(item.getIdentity())){
                      holder.setVisible(R.id.item_school_info_deleteBtn, View.GONE);
                    }else{
                        holder.setVisible(R.id.item_school_info_deleteBtn, View.VISIBLE);
                        // The listener captures this row's item, so the delete targets its school
                        // id even after the row is rebound.
                        holder.setOnClick(R.id.item_school_info_deleteBtn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteSchoolById(item.getSchool_id());
                            }
                        });
                    }

                    holder.setOnClick(R.id.rv_item_school_info, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is posted as a sticky event, which EventBus also delivers
                            // to subscribers that register later, so the next screen can read it.
                            // The school id and url also travel as extras.
                            EventBus.getDefault().postSticky(item);
                            mIntent.setClass(SchoolMainActivity.this, ClassMainActivity.class);
                            mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_school_class_info);
                            mIntent.putExtra("TAG", "SCHOOL_INFO");
                            mIntent.putExtra("SCHOOL_ID", item.getSchool_id());
                            mIntent.putExtra("SCHOOL_URL", item.getSchool_url());
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });
                }
            };
        }
        // Only the children list reacts to item clicks. The position is checked against the list
        // size, and an out-of-range position shows a toast instead of throwing.
        mAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if(!tag.equals("MY_SCHOOL")){
                    if (tag.equals("MY_CHILDREN")) {
                        if (position < mSchoolData.size()) {
                            UserDetailActivity.actionAct(SchoolMainActivity.this, ((ChildrenInfoBean.DataBean) mSchoolData.get(position)).getMember_id() + "");
                        }else{
                            SchoolMainActivity.this.showToast("数据异常，请稍后再试！");
                        }
                    }
                }
            }
        });
        // Only school rows have a delete button, so only they get the swipe touch handling.
        if(tag.equals("MY_SCHOOL")){
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);//关闭嵌套滑动，滑动顺畅
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2-pixel gap below every row; outRect values are in pixels.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdatper);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The flag is set before page is raised so that onFailure knows to roll the page
                // back.
                mLoadingMore = true;
                if (tag.equals("MY_SCHOOL")) {
                    page++;
                    getSchoolList();
                } else {
                    page++;
                    getChildrenList();
                }
                // Load-more is finished right away rather than when the reply arrives, so the
                // footer closes before the new rows appear.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied before the page-1 request. The children branch appends
                // replies, so without this the refreshed rows would follow the old ones.
                mSchoolData.clear();
                mLoadingMore = false;
                if (tag.equals("MY_SCHOOL")) {
                    page = 1;
                    getSchoolList();
                } else {
                    page = 1;
                    getChildrenList();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The int id is converted to the string form that deleteSchool expects.
     */
    private void deleteSchoolById(int id){
        deleteSchool(String.valueOf(id));
    }

    private void deleteSchool(String id){
        // mParamsList is shared by every request here, so it is cleared before the three delete
        // values are added. Type 2 tells onSuccess that the reply is a delete result.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(id);
            mIRequestManager.pos("school/school/deleteschool", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_SCHOOL_PARAMS, mParamsList), dialog, this,2);
        }
    }

    /**
     * xUtils routes clicks from the back and right views to this method.
     */
    @Event({R.id.back, R.id.right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                overridePendingTransition(R.anim.finish_in, R.anim.finish_to);
                break;
            case R.id.right:
                switch (tag) {
                    case "MY_SCHOOL":
                        // A statistics event is recorded before the web page for creating a school
                        // opens. The page address carries the member id and token as query
                        // parameters.
                        StatsConfig.getInstance().EventStatistics("xs_home_school_create","创建学校");
                        TextPreviewActivity.actionToH5Activity(SchoolMainActivity.this, "创建班级", "https://app2.school.example//apph5/#/CreateClass?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken(),TextPreviewActivity.class);
                        break;
                    case "MY_CHILDREN":
                        // In the children list, the add button opens the search screen with the
                        // SEEK_SB tag and its own row layout.
                        mIntent.setClass(this, SeekActivity.class);
                        mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);
                        mIntent.putExtra("TAG", "SEEK_SB");
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any sticky ListsBean so that a later subscriber does not receive a stale copy,
        // then unregisters this activity.
        if (EventBus.getDefault().getStickyEvent(ListsBean.class) != null) {
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(ListsBean.class));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws the rows already in mSchoolData without sending a new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ListsBean listsBean) {
        mAdatper.notifyDataSetChanged();
    }

    /**
     * After a successful delete, the school list is reloaded from page 1. It is cleared first so
     * that old rows do not stay in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DelSuccessBean bean) {
        if (bean.isSuccess()) {
            page = 1;
            mSchoolData.clear();
            getSchoolList();
        }
    }

    //加载我的学校列表数据
    private void getSchoolList() {
        // The values are added in this order: member id, token, page, page size. The list is
        // cleared first because other requests reuse it.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        // Type 0 marks a school list reply.
        mIRequestManager.pos("fa/Xsclass/get_my_all_school", mSchoolHttpUtils.setHttpParams(SchoolParams.MY_SCHOOLROLE_LIST_PARAMS, mParamsList), dialog, this,0);
    }

    private void getChildrenList() {
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        // Type 1 marks a children list reply.
        mIRequestManager.pos("member/relation/mychildren", mSchoolHttpUtils.setHttpParams(SchoolParams.MY_CHILDREN_LIST_PARAMS, mParamsList), dialog, this,1);
    }

    @Override
    public void onSuccess(String result, int type) {
        // Any list reply (type 0 or 1) ends the load-more state; a delete reply leaves the state
        // as it is.
        if (type != 2) {
            mLoadingMore = false;
        }
        // Replies are sorted by tag, not by type, so on the children screen every reply is parsed
        // as a children list.
        switch (tag) {
            case "MY_CHILDREN":
                Log.e("我的孩子", result.toString());
                try {
                    ChildrenInfoBean childrenInfoBean = new Gson().fromJson(result, ChildrenInfoBean.class);
                    if (null != childrenInfoBean && childrenInfoBean.getData().size() > 0){
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    // Children pages are appended, so with pageSize 15 the second page adds rows
                    // 16 to 30 below the first. The school branch replaces its list on page 1.
                    mSchoolData.addAll(childrenInfoBean.getData());
                    mAdatper.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("我的孩子e:", e.getMessage());
                }
                break;
            case "MY_SCHOOL":
                // Any delete reply that parses to a non-null body shows its message and reloads
                // the list from page 1.
                if(type==2){
                    try {
                        SuccessBean sb = new Gson().fromJson(result,SuccessBean.class);
                        if(sb!=null){
                            showToast(sb.getMsg());
                            page = 1;
                            mSchoolData.clear();
                            getSchoolList();
                        }

                    }catch (Exception e){
                        Log.e("删除学校","删除学校失败");
                    }

                }else {
                    Log.e("我的学校列表", result.trim());
                    try {
                        SchoolInfoBean schoolInfoBean = new Gson().fromJson(result, SchoolInfoBean.class);
                        if (null != schoolInfoBean && schoolInfoBean.getData().size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else if (mSchoolData.isEmpty()) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        // On page 1 the school list is replaced only when the response has rows;
                        // later pages are appended. An empty page leaves the rows already shown in place.
                        if (page == 1 && schoolInfoBean.getData().size()>0){mSchoolData.clear();}
                        mSchoolData.addAll(schoolInfoBean.getData());
                        mAdatper.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("我的学校列表", e.getMessage());
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Undoes the increment from a failed load-more. If page went from 2 to 3 and the request
        // fails, page returns to 2, so the next load-more asks for 3 again. The page > 1 check
        // keeps it from dropping below 1.
        if (mLoadingMore && page > 1) {
            page--;
        }
        mLoadingMore = false;
        SchoolUtils.dealHttpError(SchoolMainActivity.this, t);
    }
}
