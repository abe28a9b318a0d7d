/*
 * Shows one class's people in a paged, pull-to-refresh list, in either member mode or sign-in
 * mode, chosen by the TAG extra. Member pages go out through the inherited request manager and
 * come back in onSuccess with tag 0. Sign-in pages come from an Rx subscription. Both paths append
 * to mData, which the adapter renders. Load-more increments the shared page counter, while refresh
 * and the popup's commit callback reset it to 1 and clear the list. The row popup opens only in
 * member mode, and its commit reloads the member list.
 */
package com.zennolia.app.school.modules.classdetail;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.entity.CourseSignList;
import com.zennolia.app.school.modules.classdetail.entity.MemberBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
import com.zennolia.app.school.modules.classdetail.view.MemberFunctionPop;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.class_function_layout)
public class MemberListActivity extends NewBaseActivity implements CommitCallBack {

    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    /**
     * Backing list shared by the adapter and both loaders. Pages are appended to it, and only
     * refresh and call() empty it.
     */
    private List<MemberItemBean> mData ;
    private BaseRecyclerAdapter adapter;

    /**
     * Role from the MEMBER_TYPE extra. It is sent to the server and picks the row badge, and
     * getImageID knows teacher, parent and student.
     */
    private String type;
    private int mClassId;
    private MemberFunctionPop memberFunctionPop;
    private String tag;
    /**
     * One-based page number, with page_count as the page size. With 20, the third load asks for
     * page 3 with size 20.
     */
    private int page = 1;
    private int page_count = 20;
    private String schedule_id;

    @Override
    protected void iniView() {
        super.iniView();
        mData = new ArrayList<>();
        initImmersionBar(R.color.white);
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        type = getIntent().getStringExtra(AdapterUtils.MEMBER_TYPE);
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        tag = getIntent().getStringExtra("TAG");
        schedule_id = getIntent().getStringExtra("schedule_id");

        // An absent TAG becomes empty, so the tag.equals checks below run without a null check and
        // fall through to member mode.
        if (StringUtils.isNullOrEmpty(tag)){
            tag = "";
        }

        // The popup reports a finished action through call(), which reloads the member list.
        memberFunctionPop = new MemberFunctionPop(MemberListActivity.this);
        memberFunctionPop.setCommitCallBack(this);

        if (tag.equals("sign_type")){
            mTitle.setText("签到列表");
        }else{
            mTitle.setText("成员列表");
        }
        initData();
    }

    private void initData() {

        // Requests page 1 for the current mode. The rest of this method builds the list that shows
        // the results.
        if (tag.equals("sign_type")){
            getSignList();
        }else{
            getMemberList();
        }

        adapter = new BaseRecyclerAdapter<MemberItemBean>(MemberListActivity.this, mData, R.layout.item_class_group_member) {
            @Override
            public void convert(BaseRecyclerHolder holder, final MemberItemBean item, int position) {
                // In teacher lists the first row gets the head-teacher mark and no action button,
                // and every other row shows the button. Every row gets the same role badge, since
                // type is fixed for the screen.
                if (type.equals("teacher") && position == 0) {
                    holder.setVisible(R.id.item_class_group_isheadmaster, View.VISIBLE);
                    holder.setVisible(R.id.item_class_group_delete, View.GONE);
                } else {
                    holder.setVisible(R.id.item_class_group_isheadmaster, View.GONE);
                    holder.setVisible(R.id.item_class_group_delete, View.VISIBLE);
                }
                holder.setDrawableRightImage(R.id.item_class_group_identity, getImageID(type));
                if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                    holder.setImageResource(R.id.item_class_group_head, item.getAvatar());
                } else {
                    holder.setImage(R.id.item_class_group_head, R.drawable.user_logo_little);
                }
                // Falls back to the nickname only when name is null, so an empty name is shown as
                // is.
                holder.setText(R.id.item_class_group_name, (item.getName()==null?item.getNick_name():item.getName()));

                Log.e("性别",""+item.getSex());
                // A value of 1 shows the male icon and 2 the female icon. Any other value clears
                // the name's drawable.
                if (item.getSex() == 1) {
                    holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_male);
                } else if (item.getSex() == 2) {
                    holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_female);
                } else {
                    holder.setDrawableNullImage(R.id.item_class_group_name);
                }

                holder.setOnClick(R.id.item_class_group_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In sign-in mode the button is visible but a tap does nothing.
                        if (tag.equals("sign_type")){
                            return;
                        }

                        // The member id is passed in both positions the popup's method takes,
                        // together with the class id as a string, the role and this row's name
                        // view.
                        memberFunctionPop.showMemberFunctionPop(item.getMember_id(),
                                mClassId + "",
                                type, ((TextView) holder.getView(R.id.item_class_group_name)),
                                item.getMember_id());
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Opens the tapped member's detail screen. The emptiness check ignores taps while
                // no rows are loaded.
                if (mData != null && mData.size() > 0) {
                    UserDetailActivity.actionAct(MemberListActivity.this, mData.get(position).getMember_id());
                }
            }
        });
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(MemberListActivity.this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2 px gap under each row.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(adapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The page is advanced before fetching, so the next response is appended after the
                // rows already shown.
                page ++;
                if (tag.equals("sign_type")){
                    getSignList();
                }else{
                    getMemberList();
                }

                // The footer is closed right away, not when the response arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting the page, clearing and notifying first keeps old rows from staying on
                // screen or being repeated when page 1 arrives again.
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                if (tag.equals("sign_type")){
                    getSignList();
                }else{
                    getMemberList();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getSignList() {
        // mMemberId and mToken come from the base activity and schedule_id from the intent. Page
        // and size are sent as strings.
        RetrofitManager.getInstance().getSignList(mMemberId,mToken,schedule_id,page+"",page_count+"")
                .subscribe(new Action1<CourseSignList>() {
                    @Override
                    public void call(CourseSignList courseSignList) {
                        // An empty page leaves the list untouched, so reaching the end of the data
                        // shows as no change.
                        if (courseSignList.list.size()>0)
                        {
                            mData.addAll(courseSignList.list);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged and a toast is shown, and the list keeps what it
                        // had.
                        Log.e("签到动态",throwable.getMessage());
                        showToast("数据异常，请稍后再试！");
                    }
                });
    }

    /**
     * 获取成员列表
     */
    private void getMemberList() {
        Log.e("成员列表参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," + mClassId + "," + type);
        // Parameters are positional: member id, token, class id, role, page, page size. They are
        // passed together with CLASS_GROUP_MEMBER_LIST_PARAMS.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(type);
        mParamsList.add(page+"");
        mParamsList.add(page_count+"");
        // Request tag 0 routes the reply to the branch handled in onSuccess.
        mIRequestManager.pos("school/class/classstudentlist",
                mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_GROUP_MEMBER_LIST_PARAMS, mParamsList),
                dialog,
                this,
                0);
    }


    @Override
    public void call() {
        // Commit callback from the popup. It does the same reset as a refresh but always reloads
        // members, because the popup only opens in member mode.
        page = 1;
        mData.clear();
        adapter.notifyDataSetChanged();
        getMemberList();
    }

    @Override
    public void onSuccess(String response, int requestTag) {
        super.onSuccess(response, requestTag);
        // Only tag 0 is handled. A parse failure is logged and the list stays as it was.
        if (requestTag == 0) {
            try {
                Gson gson = new Gson();
                MemberBean memberBean = gson.fromJson(response, MemberBean.class);
                if (memberBean != null) {
                    // Each page is appended, so after a reset page 1 fills the cleared list.
                    mData.addAll(memberBean.getData());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.e("群成员信息e：", e.getMessage());
            }
        }
    }

    private int getImageID(String type) {
        // Maps the role to its badge, and any other role returns 0. A null type throws
        // NullPointerException, as any string switch does.
        switch (type) {
            case "teacher":
                return R.drawable.mark1;
            case "parent":
                return R.drawable.mark2;
            case "student":
                return R.drawable.mark3;
        }
        return 0;
    }
}
