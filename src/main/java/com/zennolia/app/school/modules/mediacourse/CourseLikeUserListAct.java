/*
 * Shows a paged list of the users who liked one message, identified by the "id" extra, with the
 * "num" extra shown as the count in the title. actionAty starts the screen with both extras.
 * iniView wires the adapter, row spacing, row clicks and pull-to-refresh, then asks for page 1.
 * getLikeList sends the message id and the current page, and appends each reply to list, which the
 * adapter reads directly; refresh therefore resets page and empties list before fetching again.
 * Tapping a row opens that user's detail screen by member id.
 */
package com.zennolia.app.school.modules.mediacourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.bookshare.entity.CourseLikeUserListBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_friend_aty)
public class CourseLikeUserListAct extends NewBaseActivity {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.right)
    Button right;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    private ZSAPI zsapi = new ZSAPI(this);
    /**
     * Next page number to request. It starts at 1, goes up by one on each load-more and goes back
     * to 1 on refresh.
     */
    private int page = 1;

    /**
     * Shared by reference with the adapter. Rows are added only in the getLikeList reply and
     * removed only in onRefresh, and each change is followed by notifyDataSetChanged.
     */
    private List<CourseLikeUserListBean.DataBean.ListData> list = new ArrayList<>();
    private BaseRecyclerAdapter<CourseLikeUserListBean.DataBean.ListData> adapter;

    /**
     * The context must be an Activity. After starting the screen it is cast to apply the slide-in
     * transition, and any other Context throws ClassCastException there.
     */
    public static void actionAty(Context context, String id, String num) {
        Intent intent = new Intent(context, CourseLikeUserListAct.class);
        intent.putExtra("id", id);
        intent.putExtra("num", num);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The count is shown exactly as passed, without parsing. If "num" is missing,
        // getStringExtra returns null and the title reads "null" before the suffix.
        title.setText(getIntent().getStringExtra("num") + "人赞过");
        adapter = new BaseRecyclerAdapter<CourseLikeUserListBean.DataBean.ListData>(this, list, R.layout.item_friend) {
            @Override
            public void convert(BaseRecyclerHolder holder, CourseLikeUserListBean.DataBean.ListData item, int position) {
                holder.setImageResource(R.id.head, item.getAvatar());
                holder.setText(R.id.name, item.getName());
                // The row layout's tv_gz view is always hidden here; only the avatar and name are
                // filled.
                holder.setVisible(R.id.tv_gz, View.GONE);
            }
        };
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 4 pixels below every row as spacing. The other sides keep what the base
                // call set.
                outRect.bottom = 4;
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // position indexes list, the same list the adapter draws from, so the opened
                // member id belongs to the tapped row. The id is turned into a String by
                // concatenation.
                UserDetailActivity.actionAct(CourseLikeUserListAct.this, list.get(position).getMember_id() + "");
            }
        });
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more raises page before the request, so getLikeList sends the next page (1
                // becomes 2), and its rows are appended after the current ones.
                page++;
                getLikeList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing and notifying before the request empties the screen at once. The page-1
                // reply then refills list from scratch instead of being appended to the old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getLikeList();
                refreshLayout.finishRefresh();
            }
        });
        // First load; page is still 1 here.
        getLikeList();
    }

    /**
     * Reads the message id from the intent on every call. The reply's rows are appended as they
     * are, so a page with no rows leaves the list unchanged.
     */
    private void getLikeList(){
        HttpParams params = new HttpParams();
        params.put("guestbook_id", getIntent().getStringExtra("id"));
        params.put("page", String.valueOf(page));
        zsapi.getData("fa/Readcourse/message_like_list", params, false, CourseLikeUserListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                CourseLikeUserListBean bean = (CourseLikeUserListBean) obj;
                list.addAll(bean.getData().getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(value = {R.id.back})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

}
