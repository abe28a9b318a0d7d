/*
 * Shows members ranked by spending for a chosen period, with week, month, year and all-time tabs,
 * paging and pull-to-refresh. iniView builds the list, selects the week tab, loads page 1 and
 * wires the refresh listener; onClick switches tabs by clearing the list, resetting page to 1 and
 * reloading with a new type. getConsumeranks sends the type and page, 20 per page, and appends the
 * reply to mWeelthData. Page-1 requests raise a sequence number, so replies from an earlier tab or
 * refresh are dropped instead of mixing into the current list.
 */
package com.zennolia.app.school.modules.discovery;

import android.graphics.Rect;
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
import com.zennolia.app.school.modules.discovery.entity.WeelthBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 财富榜
 */
@ContentView(R.layout.act_wealth)
public class WealthAct extends NewBaseActivity implements View.OnClickListener {


    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.wealth_week)
    TextView week;
    @ViewInject(R.id.wealth_month)
    TextView month;
    @ViewInject(R.id.wealth_year)
    TextView year;
    @ViewInject(R.id.wealth_count)
    TextView count;
    /**
     * Backing list shared by reference with the adapter; each change is followed by
     * notifyDataSetChanged.
     */
    private List<WeelthBean> mWeelthData;
    @ViewInject(R.id.title)
    TextView title;
    BaseRecyclerAdapter<WeelthBean> adapter;
    /**
     * Period key sent with each request: "week", "month", "year" or "all", set by iniView and the
     * tabs.
     */
    private String type;
    /**
     * 1-based page to fetch next: load-more raises it, refresh and tab changes reset it, and a
     * failed later page lowers it.
     */
    private int page = 1;
    /**
     * Generation counter raised by every page-1 request, so a tab change or refresh outdates
     * replies still in flight.
     */
    private int mRequestSeq;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("财富榜");
        mWeelthData = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<WeelthBean>(this, mWeelthData, R.layout.new_pizzas_item_four) {
            @Override
            public void convert(BaseRecyclerHolder holder, WeelthBean item, int position) {
                // Positions 0 to 2 get a medal image, later ones show position + 1 as text, so
                // position 5 reads "6". Both views' visibility is set in each branch because
                // holders are recycled.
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
                holder.setText(R.id.name, mWeelthData.get(position).getName());
                holder.setText(R.id.tv_content, "消耗了" + mWeelthData.get(position).getCount() + "K币");
                // Sex here is a string. "1" picks male and "2" female, and any other value hides
                // the icon.
                holder.getView(R.id.sex).setVisibility(View.VISIBLE);
                if ("1".equals(mWeelthData.get(position).getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                } else if ("2".equals(mWeelthData.get(position).getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                } else {
                    holder.getView(R.id.sex).setVisibility(View.GONE);
                }
                ImageLoaderUtils.displayAd(WealthAct.this, (ImageView) holder.getView(R.id.head),
                        mWeelthData.get(position).getAvatar());
                // Every row shows the same level icon whatever the entry.
                holder.setImageResource(R.id.level, R.drawable.level_icon);
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        // Keeps the default offsets and adds a 2-pixel gap under each row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置间距
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                UserDetailActivity.actionAct(WealthAct.this, mWeelthData.get(position).getMember_id());
            }
        });

        week.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        count.setOnClickListener(this);
        // The week tab is set and highlighted before the first load so the request and the
        // highlighted tab agree.
        type = "week";
        week.setSelected(true);
        getConsumeranks();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getConsumeranks();
                // The spinner closes right after the request is sent, not when the reply arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied before fetching so page 1 does not land after the old rows.
                mWeelthData.clear();
                adapter.notifyDataSetChanged();
                getConsumeranks();

                refreshLayout.finishRefresh();
            }
        });
    }

    private void getConsumeranks() {
        // Only page 1 opens a new generation; later pages reuse it. Example: week page 1 takes seq
        // 1 and its page 2 also uses 1; tapping month raises seq to 2, so a late week page-2 reply
        // carrying 1 is ignored.
        final int seq = page == 1 ? ++mRequestSeq : mRequestSeq;
        final int requestPage = page;
        RetrofitManager.getInstance().getConsumeranks("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), type, page, 20).subscribe(new Action1<List<WeelthBean>>() {
            @Override
            public void call(List<WeelthBean> weelthBeans) {
                // Discards replies from an outdated generation, keeping one period's rows out of
                // another's list.
                if (seq != mRequestSeq) return;
                mWeelthData.addAll(weelthBeans);
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Undoes the load-more increment only if page has not moved since; there is no
                // message, so a failed page just leaves the list as it was.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Toggles the tapped tab; tapping the highlighted tab turns its highlight off, yet the
        // list is still reloaded for that period.
        view.setSelected(!view.isSelected());
        switch (view.getId()) {
            case R.id.wealth_week:
                // Each tab repeats the same order: clear and notify first so the old period's rows
                // vanish at once, then reset page to 1 so the request opens a new generation, set
                // the type and unhighlight the other three tabs.
                mWeelthData.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                type = "week";
                month.setSelected(false);
                year.setSelected(false);
                count.setSelected(false);
                getConsumeranks();
                break;
            case R.id.wealth_month:
                mWeelthData.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                type = "month";
                week.setSelected(false);
                year.setSelected(false);
                count.setSelected(false);
                getConsumeranks();
                break;
            case R.id.wealth_year:
                mWeelthData.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                type = "year";
                month.setSelected(false);
                week.setSelected(false);
                count.setSelected(false);
                getConsumeranks();
                break;
            case R.id.wealth_count:
                mWeelthData.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                type = "all";
                month.setSelected(false);
                year.setSelected(false);
                week.setSelected(false);
                getConsumeranks();
                break;
            default:
                break;
        }
    }
}
