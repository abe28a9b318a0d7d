/*
 * Shows the members of one class in a RecyclerView with pull-to-refresh and load-more paging, and
 * lets members be removed. The class comes from a sticky EventBus event, which is delivered when
 * iniView registers, before the first member request needs its class ID. Requests go through
 * mIRequestManager with request id 0 for the member list and 1 for a removal. onSuccess switches
 * on that id, appends each page's teachers, parents and students to lists that persist across
 * pages, and passes them to ClassMemberAdapter. A removal, a refresh or the adapter's commit
 * callback each clear the lists and reload from page 1.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.adapter.ClassMemberAdapter;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupInfoBean;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupMemberBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.entity.SuccessBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.class_function_layout)
public class ClassFunctionActivity extends NewBaseActivity implements CommitCallBack {

    @ViewInject(R.id.back)
    private ImageView mBack;

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.right)
    private Button mRightBtn;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    private ClassMemberAdapter adapter;

    private Intent mIntent;
    /**
     * Current page number, starting at 1; it grows by one on each load-more and returns to 1 on
     * refresh, removal or the adapter callback.
     */
    private int page = 1;
    /**
     * Page size sent with every member request.
     */
    private int pageCount = 10;

    private int itemLayoutId;//布局id
    private String tag;
    private List<String> list;
    private List mData;//学生
    private List<ClassGroupMemberBean.DataBean.TeacherListBean> mTeacherData;//老师
    private List mParentData;//家长




    private ClassGroupMemberBean mClassGroupMemberBean;


    private Context context;
    /**
     * Set by the sticky event handler; getClassGourpMemberInfo and initData read its class ID.
     */
    private ClassGroupInfoBean.DataBean mClassGroupInfoBean;
    @Override
    protected void iniView() {
        super.iniView();
        // Registration must come before the request and initData below, because the sticky class
        // event is delivered during register and fills mClassGroupInfoBean.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransparent();

        context =this;
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);
        tag = getIntent().getStringExtra("TAG");
        mIntent = new Intent();
        list = new ArrayList<String>();
        mData = new ArrayList();
        mTeacherData = new ArrayList<>();
        mParentData = new ArrayList();

        mTitle.setText("班级成员");

        getClassGourpMemberInfo();
        initData();
    }

    private void initData() {
        list = new ArrayList<String>();
        // Three fixed entries make up the adapter's item list; the member data is passed
        // separately through setters in onSuccess.
        list.add("0");
        list.add("1");
        list.add("2");


        // The member bean may still be null here; onSuccess later passes the latest one through
        // setNumTv.
        adapter = new ClassMemberAdapter(this, list, mClassGroupMemberBean, mClassGroupInfoBean.getClass_id() + "");
        adapter.setCommitCallBack(this);
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2-pixel gap below every item.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(adapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more requests the next page and appends it; the loading indicator finishes
                // at once rather than when the reply arrives. Example: after the first page, page
                // becomes 2 and the request sends "2" and "10".
                page += 1;
                getClassGourpMemberInfo();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets to page 1 and empties the lists first, since onSuccess only
                // appends.
                page = 1;
                clearList();
                getClassGourpMemberInfo();
                refreshlayout.finishRefresh();
            }
        });
    }
    /*清除记录*/
    private void clearList(){
        // Empties all three accumulated lists and redraws the adapter; every reload from page 1
        // calls this first.
        mData.clear();
        mParentData.clear();
        mTeacherData.clear();
        adapter.notifyDataSetChanged();
    }
    private void setRecyclerView(final BaseRecyclerAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Event({R.id.back, R.id.right})
    private void click(View view) {
        switch (view.getId()) {
            // Only the back button is handled; a click on the right button matches no case.
            case R.id.back:
                animFinish();
                break;

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(ClassGroupInfoBean.DataBean dataBean) {
        // A null event keeps the previously received class.
        if (null != dataBean) {
            mClassGroupInfoBean = dataBean;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*获取班级成员信息*/
    private void getClassGourpMemberInfo() {
        // mParamsList is shared with deleteMember, so it is cleared first; values are added in a
        // fixed order and handed to setHttpParams together with CLASS_GROUP_MEMBER_LIST_PARAMS.
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassGroupInfoBean.getClass_id() + "");
        mParamsList.add("all");
        mParamsList.add(page+"");
        mParamsList.add(pageCount+"");
        // The final 0 is the request id that onSuccess uses to route the reply.
        mIRequestManager. pos("school/class/classstudentlist", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_GROUP_MEMBER_LIST_PARAMS, mParamsList), dialog, this,0);
    }
    /*移除班级成员*/
    public void deleteMember(String delete_id, String class_id,String type) {
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(delete_id);
        mParamsList.add(class_id);
        mParamsList.add(type);
        // Request id 1 routes the reply to the removal branch of onSuccess.
        mIRequestManager. pos("school/class/deletepeople", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_CLASS_MEMBER_PARAMS, mParamsList), dialog, this,1);
    }
    @Override
    public void onSuccess(String result, int id) {
        super.onSuccess(result, id);

        switch (id) {
            case 0: {
                Log.e("群成员信息：", result.toString());
                try {
                    // A parse failure or missing data in the reply ends in a failure toast; any
                    // list appended before the error keeps its new items.
                    ClassGroupMemberBean bean = new Gson().fromJson(result, ClassGroupMemberBean.class);
                    // This keeps only the latest page's bean, while the three lists accumulate
                    // across pages. A null list in the reply is skipped.
                    mClassGroupMemberBean = bean;
                    if (bean.getData().getTeacherList() != null) mTeacherData.addAll(bean.getData().getTeacherList());
                    if (bean.getData().getParentList() != null) mParentData.addAll(bean.getData().getParentList());
                    if (bean.getData().getStudentList() != null) mData.addAll(bean.getData().getStudentList());

                    // The adapter gets the same list objects each time, so earlier pages stay
                    // visible together with the new one.
                    adapter.setmTeacherData(mTeacherData);
                    adapter.setmParentData(mParentData);
                    adapter.setmStudentData(mData);
                    adapter.setNumTv(mClassGroupMemberBean);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    SchoolUtils.Toast(context, "获取班级成员失败");
                    Log.e("群成员信息e：", e.getMessage());
                }
            }
            break;
            case 1: {//移除成员
                Log.e("移除成员:", result.toString());
                try {
                    // After a removal the reply's message is shown and the list is rebuilt from
                    // page 1 instead of being appended to the old pages.
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(context,bean.getMsg());
                    clearList();
                    page=1;
                    getClassGourpMemberInfo();
                }catch (Exception e){
                    Log.e("移除成员e:", e.getMessage());
                }
            }
            break;
        }
    }

    /**
     * Invoked through the CommitCallBack registered on the adapter in initData; reloads the
     * members from page 1 with the lists cleared.
     */
    @Override
    public void call() {
        page=1;
        clearList();
        getClassGourpMemberInfo();
    }
}
