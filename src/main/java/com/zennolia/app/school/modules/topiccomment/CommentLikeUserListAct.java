/*
 * Lists the users who liked one comment, with paging and pull to refresh. actionAty starts it with
 * the comment id in the intent. iniView builds the adapter, spacing, item clicks and refresh
 * listener, then loads the first page. getLikeList sends the comment id and the shared page field,
 * appends the returned users to list, which the adapter displays, and sets the title to the total
 * like count. Refresh resets page to 1 and empties list first; load more raises page.
 */
package com.zennolia.app.school.modules.topiccomment;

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
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.topiccomment.entity.CommentLikeUserListBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_friend_aty)
public class CommentLikeUserListAct extends NewBaseActivity {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    private ZSAPI zsapi=new ZSAPI(this);
    /**
     * The adapter and the click handler both read list, so a position given to onItemClick indexes
     * the same row that is shown.
     */
    private BaseRecyclerAdapter<CommentLikeUserListBean.DataBeanX.LikemembersBean.DataBean> adapter;
    private int page=1;
    private List<CommentLikeUserListBean.DataBeanX.LikemembersBean.DataBean> list=new ArrayList<>();
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.right)
    Button right;
    @ViewInject(R.id.back)
    ImageView back;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        adapter=new BaseRecyclerAdapter<CommentLikeUserListBean.DataBeanX.LikemembersBean.DataBean>(this,list,R.layout.item_friend) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommentLikeUserListBean.DataBeanX.LikemembersBean.DataBean item, int position) {
                holder.setImageResource(R.id.head,item.getAvatar());
                holder.setText(R.id.name,item.getNickname());
                holder.setVisible(R.id.tv_gz,View.GONE);
            }
        };
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Rect offsets are in pixels, so rows are 4 px apart with no dp conversion.
                outRect.bottom=4;
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // The member id is turned into a string by appending an empty string, e.g. 42 becomes
            // "42", before the user detail screen opens.
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                //到用户详情
                UserDetailActivity.actionAct(CommentLikeUserListAct.this,list.get(position).getMember_id()+"");
            }
        });
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getLikeList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page and list are reset before the request, so the first-page response is
                // appended to an empty list.
                page=1;
                list.clear();
                adapter.notifyDataSetChanged();
                getLikeList();
                refreshLayout.finishRefresh();
            }
        });
        // The first page is fetched directly with page 1, without going through onRefresh.
        getLikeList();
    }

    private void getLikeList(){
        HttpParams params=new HttpParams();
        // comment_id comes from the "id" extra that actionAty puts in the intent.
        params.put("comment_id",getIntent().getStringExtra("id"));
        params.put("page",page+"");
        zsapi.getData("fa/topiccomment/likemembers",params,false, CommentLikeUserListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                CommentLikeUserListBean bean= (CommentLikeUserListBean) obj;
                // Rows are only appended here, never cleared, so a refresh depends on onRefresh
                // emptying list beforehand.
                list.addAll(bean.getData().getLikemembers().getData());
                // The title shows the server's total rather than list.size(); with a total of 25
                // it reads 25人赞过 even when only the first page is loaded.
                title.setText(bean.getData().getLikemembers().getTotal()+"人赞过");
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event({R.id.back})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Puts id and num into the intent. The context must be an Activity, because the transition
     * call casts it; any other Context would throw ClassCastException after the activity was
     * already started.
     */
    public static void actionAty(Context context,String id,String num){
        Intent intent=new Intent(context, CommentLikeUserListAct.class);
        intent.putExtra("id",id);
        intent.putExtra("num",num);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
