/*
 * Shows a paged ranking of members by popularity in a vertical list, and tapping a row opens that
 * member's detail screen. iniView builds the adapter, layout and click handler, fires the first
 * request, then wires pull-to-refresh and load-more to the shared page counter. getPopularitys
 * sends the current page with the signed-in member's id and token, 20 per page, and appends the
 * reply to mPopularityData, which the adapter reads directly. A sequence number ties each reply to
 * the list generation it was sent for, so replies that arrive after a refresh are dropped.
 */
package com.zennolia.app.school.modules.discovery;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.discovery.entity.PopularityBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 全球人气榜
 */
@ContentView(R.layout.act_popularity)
public class PopularityAct extends NewBaseActivity {


    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;
    /**
     * Backing list shared by reference with the adapter and the click listener, which both index
     * it by position; each change is followed by notifyDataSetChanged so the rows match it.
     */
    private List<PopularityBean> mPopularityData;
    BaseRecyclerAdapter<PopularityBean> adapter;
    /**
     * 1-based page to fetch next: load-more raises it, refresh resets it to 1, and a failed later
     * page lowers it back.
     */
    private int page = 1;
    /**
     * Generation counter raised by every page-1 request; a reply whose captured value no longer
     * matches is ignored.
     */
    private int mRequestSeq;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("全球人气榜");
        mPopularityData = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<PopularityBean>(this, mPopularityData, R.layout.new_pizzas_item_three) {
            @Override
            public void convert(BaseRecyclerHolder holder, PopularityBean item, int position) {
                // Positions 0 to 2 show a medal image instead of a number; from position 3 on the
                // text shows position + 1, so position 3 reads "4". Each branch sets both views'
                // visibility because holders are recycled between ranks.
                if (position == 0) {
                    holder.getView(R.id.num_title).setVisibility(View.GONE);
                    holder.getView(R.id.num_title_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.num_title_iv, R.drawable.st);
                } else if (position == 1) {
                    holder.getView(R.id.num_title).setVisibility(View.GONE);
                    holder.getView(R.id.num_title_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.num_title_iv, R.drawable.ed);
                } else if (position == 2) {
                    holder.getView(R.id.num_title).setVisibility(View.GONE);
                    holder.getView(R.id.num_title_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.num_title_iv, R.drawable.rd);
                } else {
                    holder.getView(R.id.num_title).setVisibility(View.VISIBLE);
                    holder.getView(R.id.num_title_iv).setVisibility(View.GONE);
                    holder.setText(R.id.num_title, (position + 1) + "");
                }
                holder.setText(R.id.name, mPopularityData.get(position).getName());
                ImageLoaderUtils.displayAd(PopularityAct.this, (ImageView) holder.getView(R.id.head),
                        mPopularityData.get(position).getAvatar());
                holder.setText(R.id.num, item.getPopularity());
                // Sex 1 picks the male icon and 2 the female one. Any other value hides the icon.
                holder.getView(R.id.sex).setVisibility(View.VISIBLE);
                if (mPopularityData.get(position).getSex() == 1) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                } else if (mPopularityData.get(position).getSex() == 2) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                } else {
                    holder.getView(R.id.sex).setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Keeps the default offsets, then puts a 2-pixel gap under every row.
                super.getItemOffsets(outRect, view, parent, state);
                //设置间距
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                UserDetailActivity.actionAct(PopularityAct.this, mPopularityData.get(position).getMember_id());
            }
        });
        // This first call runs with page 1, so it starts generation 1.
        getPopularitys();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load-more spinner is closed right after the request is sent, not when the
                // reply arrives.
                page++;
                getPopularitys();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied before fetching so page 1 is not appended after the old
                // rows.
                page = 1;
                mPopularityData.clear();
                adapter.notifyDataSetChanged();
                getPopularitys();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getPopularitys() {
        // Only page 1 starts a new generation; later pages reuse it. Example: the first load takes
        // seq 1, load-more for page 2 also uses 1, then a refresh raises it to 2, so a late page-2
        // reply still carrying 1 is discarded.
        final int seq = page == 1 ? ++mRequestSeq : mRequestSeq;
        final int requestPage = page;
        RetrofitManager.getInstance().getPopularusers("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), page, 20).subscribe(new Action1<List<PopularityBean>>() {
            @Override
            public void call(List<PopularityBean> popularityBeans) {
                // Drops replies from an earlier generation so rows from before a refresh are not
                // mixed into the new list.
                if (seq != mRequestSeq) return;
                mPopularityData.addAll(popularityBeans);
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.i("lidehai", "larithr=" + throwable.getMessage());
                // Undoes the page increment only if nothing moved page since this request.
                // Example: page 3 fails while page is still 3, so page goes back to 2 and the next
                // load-more asks for 3 again; if a refresh has set page to 1, it stays 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
            }
        });
    }
}
