/*
 * Shows a paged list of a class's students and returns the tapped student's id and name to the
 * caller with result code 202. getMemberList posts to "school/class/classstudentlist" with request
 * code 0, and the reply arrives in onSuccess, which parses a MemberBean and appends its rows to
 * mData. The `page` field drives paging: refresh sets it to 1 and clears rows, load-more
 * increments it, and each request reads its current value. Leaving by the back icon or the system
 * back button also sets code 202, but with empty strings, so the caller sees the same code for
 * both outcomes.
 */
package com.zennolia.app.school.modules.classdetail;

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
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.entity.MemberBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.class_function_layout)
public class StudentListActivity extends NewBaseActivity {
    @ViewInject(R.id.back)
    private ImageView mBack;

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.right)
    private Button mRightBtn;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL; // 刷新


    private List<MemberItemBean> mData;

    private BaseRecyclerAdapter adapter;

    private int mClassId;

    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int page_count = 20;

    @Override
    protected void iniView() {
        super.iniView();
        mData = new ArrayList<>();
        // The class id defaults to 0 when the extra is absent.
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mTitle.setText("成员列表");

        initData();

    }

    private void initData() {
        // The first page is requested before the adapter exists. The adapter wraps this same mData
        // list, so rows appended in onSuccess show up in it.
        getMemberList();
        adapter = new BaseRecyclerAdapter<MemberItemBean>(this, mData, R.layout.item_class_group_member) {
            @Override
            public void convert(BaseRecyclerHolder holder, final MemberItemBean item, int i) {
                holder.setDrawableRightImage(R.id.item_class_group_identity, R.drawable.mark3);
                // A null or empty avatar falls back to the bundled default image.
                if (item.getAvatar() == null || item.getAvatar().equals("")) {
                    holder.setImage(R.id.item_class_group_head, R.drawable.user_logo_little);
                } else {
                    holder.setImageResource(R.id.item_class_group_head, item.getAvatar());
                }
                // The nickname is used only when name is null; an empty name is shown as is.
                holder.setText(R.id.item_class_group_name, item.getName() == null ? item.getNick_name() : item.getName());
                Log.e("性别", "" + item.getSex());
                // Sex 1 gets the male icon and 2 the female icon; any other value removes the
                // right-hand drawable.
                if (item.getSex() == 1) {
                    holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_male);
                } else if (item.getSex() == 2) {
                    holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_female);
                } else {
                    holder.setDrawableNullImage(R.id.item_class_group_name);
                }

                holder.setOnClick(R.id.item_class_group_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent();
                // The member id is sent as a string, and position indexes mData directly.
                intent.putExtra("SEEK_STUDENT_ID", mData.get(position).getMember_id() + "");
                intent.putExtra("SEEK_STUDENT_NAME", mData.get(position).getName());
                setResult(202, intent);
                animFinish();
            }
        });
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView
                .addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Each row gets a 2 px gap below it.
                        outRect.bottom = 2;
                    }
                });
        mRecyclerView.setAdapter(adapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                getMemberList();

                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getMemberList();

                refreshLayout.finishLoadMore();
            }
        });


    }

    private void getMemberList() {
        // mParamsList is cleared so values from an earlier page request are not carried over. The
        // six values are then added in a fixed order: user id, token, class id, role, page, page
        // size. That list goes to setHttpParams with the member-list key set.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add("student");
        mParamsList.add(page + "");
        mParamsList.add(page_count + "");
        mIRequestManager.pos(
                "school/class/classstudentlist",
                mSchoolHttpUtils.setHttpParams(
                        SchoolParams.CLASS_GROUP_MEMBER_LIST_PARAMS,
                        mParamsList),
                dialog,
                StudentListActivity.this,
                0);
    }

    @Override
    public void onSuccess(String result, int request_code) {
        super.onSuccess(result, request_code);
        // Only request code 0, the member list, is handled here.
        if (request_code == 0) {

            try {
                MemberBean bean = new Gson().fromJson(result, MemberBean.class);
                if (bean != null) {
                    // Rows are appended, so load-more pages build up. A parse failure is caught
                    // and logged, leaving the list unchanged.
                    mData.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.e("群成员信息e：", e.getMessage());
            }

        }
    }

    @Event(R.id.back)
    private void onBack(View view) {
        back();

        animFinish();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    /**
     * Empty id and name tell the caller that no student was chosen.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("SEEK_STUDENT_ID", "");
        intent.putExtra("SEEK_STUDENT_NAME", "");
        setResult(202, intent);
        animFinish();
    }


}
