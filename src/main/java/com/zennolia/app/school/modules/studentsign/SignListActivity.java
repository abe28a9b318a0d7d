/*
 * Shows the student's sign-in records as a paged list fetched from the server ten rows at a time.
 * iniView builds the adapter, the row spacing and the refresh listener, then starts a refresh.
 * Refresh sets page back to 1 and empties the list, load more raises page, and both then call
 * getData. getData sends page and page size, and its callback appends the returned rows, toggles
 * the empty view and redraws. The shared page field is moved back when a load fails.
 */
package com.zennolia.app.school.modules.studentsign;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.studentsign.entity.SignBean;
import com.zennolia.app.school.modules.studentsign.entity.SignListBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 签到记录
 */
@ContentView(R.layout.stu_sign_list)
@Route(path = ARouterConstance.SIGN_LIST)
public class SignListActivity extends NewBaseActivity {
    public ZSAPI zsapi = new ZSAPI(this);
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;
    public List mData;
    public BaseRecyclerAdapter mAdapter;
    @ViewInject(R.id.title)
    public TextView title;
    /**
     * One-based number of the page to ask for next; the refresh and load-more listeners set it,
     * and getData's callbacks lower it again on failure.
     */
    private int page = 1;
    public Handler mHandler;
    public boolean fromReleaseUI=false;
    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("签到记录");
        mData = new ArrayList();
        // Binds each SignBean to the five text fields of stu_sign_item; the adapter reads mData
        // directly, so list changes appear only after notifyDataSetChanged.
        mAdapter = new BaseRecyclerAdapter<SignBean>(this, mData, R.layout.stu_sign_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final SignBean item, final int position) {
                holder.setText(R.id.txt1,item.getClass_name());
                holder.setText(R.id.txt2,item.getTeacher_name());
                holder.setText(R.id.txt3,item.getClass_time());
                holder.setText(R.id.txt4,item.getLesson());
                holder.setText(R.id.txt5,item.getClass_room());
                // Status 0 shows icon_sign; any other value, such as 1, shows icon_signed.
                if (item.getStatus()==0){
                    holder.setImage(R.id.img_state,R.drawable.icon_sign);
                }else{
                    holder.setImage(R.id.img_state,R.drawable.icon_signed);
                }

            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Only the first row gets 5 dp above it while every row gets 5 dp below, so cards
                // sit 5 dp apart and the list keeps a 5 dp margin at both ends.
                int mPosition = params.getViewAdapterPosition();
                if (mPosition == 0)
                    outRect.top = UiUtils.dp2px(SignListActivity.this, 5);
                outRect.bottom = UiUtils.dp2px(SignListActivity.this, 5);

            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page and rows are reset before the request, so the first-page response starts
                // from an empty list and no stale rows stay on screen meanwhile.
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getData();
                refreshLayout.finishRefresh();
            }
        });
        // autoRefresh triggers onRefresh, which loads the first page when the screen opens.
        SRL.autoRefresh();
    }


    public void getData() {

        HttpParams params = new HttpParams();
        // Both values are sent as text; after two load-mores from a refresh the page sent is "3".
        params.put("page_size", "10");
        params.put("page", this.page + "");
        zsapi.getDataCallBack("fa/Offlinecourse/sign_in_list", params, false, SignListBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                try {
                    SignListBean bean = (SignListBean) obj;
                    if (bean.getCode() == 200) {
                        // A first page replaces whatever rows are present when it arrives, so two
                        // overlapping first-page responses do not stack.
                        if (page == 1)
                            mData.clear();
                        SignListBean.DataBean data = bean.getData();
                        mData.addAll(data.getList());
                        // The empty view is judged on the whole list, so a later page with no rows
                        // keeps it hidden while earlier rows exist.
                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A reply with any other code shows the server's message and leaves rows
                        // and page as they are.
                        UiUtils.showToast(SignListActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    // A cast failure or a missing data field lands here; the page goes back as in
                    // error, so the same page is requested again.
                    if (page > 1)
                        page--;
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                // A failed or refused request takes the page back, so the next load more asks for
                // it again.
                if (page > 1)
                    page--;
            }
        });
    }
}
