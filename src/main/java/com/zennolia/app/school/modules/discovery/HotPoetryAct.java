/*
 * Shows a ranked list of popular poems for a chosen period and lets the user page through it.
 * iniView builds the adapter, wires the four period tabs and the refresh layout, then loads page 1
 * of the weekly ranking. Every load goes through getPopulartasks, which sends the current type and
 * page and appends the reply to mHotPoetryData, the list the adapter renders. Tab clicks and
 * pull-to-refresh clear that list and reset page to 1, while load-more only advances page. A
 * generation counter drops replies to a page-1 request that a newer one has superseded, and
 * replies to that request's follow-up pages.
 */
package com.zennolia.app.school.modules.discovery;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.discovery.entity.HotPoetryBean;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_hot_poetry)
public class HotPoetryAct extends NewBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.hot_poetry_count)
    TextView all;
    @ViewInject(R.id.hot_poetry_month)
    TextView month;
    @ViewInject(R.id.hot_poetry_year)
    TextView year;
    @ViewInject(R.id.hot_poetry_week)
    TextView week;
    /**
     * Period sent to the server with each request; it takes the values "week", "month", "year" or
     * "all" and starts as "week".
     */
    private String type;
    /**
     * 1-based page number of the latest request; load-more increments it, and a failed load-more
     * steps it back.
     */
    private int page = 1;
    /**
     * Bumped by each page-1 request; each reply carries the value its request saw and is dropped
     * if the value has since changed.
     */
    private int listGeneration;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    private BaseRecyclerAdapter adp;
    /**
     * Backing list shared with the adapter; here it is only appended to or cleared, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<HotPoetryBean> mHotPoetryData;

    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("热门诗篇");
        mHotPoetryData = new ArrayList<>();
        adp = new BaseRecyclerAdapter<HotPoetryBean>(this, mHotPoetryData, R.layout.new_pizzas_item_two) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HotPoetryBean item, int position) {
                HotPoetryBean data = mHotPoetryData.get(position);
                // The first three ranks show an image instead of a number; both views' visibility
                // is set on every bind because holders are reused, so a recycled top-three row
                // would otherwise keep its image.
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
                    // From the fourth row on, the rank is position + 1, so position 3 shows "4".
                    holder.setText(R.id.num_title, (position + 1) + "");
                }

                String aaa;
                int times = Integer.valueOf(item.getDuration());
                // Values above 60 are split by 60 into x'y'' form, so 125 becomes 2'5''; 60 or
                // less keeps the raw text, e.g. 60''. Integer.valueOf throws NumberFormatException
                // if the duration is not a decimal integer.
                if (times > 60) {
                    aaa = times / 60 + "'" + times % 60 + "''";
                } else {
                    aaa = item.getDuration() + "''";
                }
                holder.setText(R.id.song_name, data.getTask_name());
                holder.setText(R.id.song_time, aaa);
                holder.setText(R.id.read, "读:" + Utils.getStr(data.getReader_name(), "暂无"));
                holder.setText(R.id.author, "文:" + Utils.getStr(data.getAuthor(), "暂无"));
                holder.setText(R.id.num, item.getRead_num());
                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read-aloud screen opens only when PermissionUtils.isPermission
                        // returns true; otherwise the tap does nothing here.
                        if (PermissionUtils.isPermission(HotPoetryAct.this)) {
                            ReadingAloudDetailAct21.actionAct(HotPoetryAct.this, item.getTask_id(), false);
                        }
                    }
                });


            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap under every row.
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adp);
        adp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A row tap opens DraftDetailAct for that row's task id, looked up in the backing
                // list by adapter position.
                DraftDetailAct.actionAct(HotPoetryAct.this,mHotPoetryData.get(position).getTask_id());
            }
        });
        week.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        all.setOnClickListener(this);

        // Initial state is the weekly ranking with the week tab shown selected, matching the first
        // request below.
        type = "week";
        week.setSelected(true);

        getPopulartasks();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page and appends it; the spinner is finished right after
                // getPopulartasks returns, not when the reply arrives.
                page++;
                getPopulartasks();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the list first so the page-1 reply replaces the rows rather than
                // extending them; because page is 1, getPopulartasks also starts a new generation.
                page = 1;
                mHotPoetryData.clear();
                adp.notifyDataSetChanged();
                getPopulartasks();
                refreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Flips the tapped tab's state, and each case below clears the other three, so at most one
        // tab stays selected; tapping the already selected tab deselects it but still reloads its
        // period.
        v.setSelected(!v.isSelected());
        // a new period starts again from its first page
        page = 1;
        switch (v.getId()) {
            case R.id.hot_poetry_count:
                // Each case clears the rows before its request so the new period does not append
                // to the old one.
                mHotPoetryData.clear();
                adp.notifyDataSetChanged();
                type = "all";
                month.setSelected(false);
                year.setSelected(false);
                week.setSelected(false);
                getPopulartasks();
                break;
            case R.id.hot_poetry_month:
                mHotPoetryData.clear();
                adp.notifyDataSetChanged();
                type = "month";
                week.setSelected(false);
                year.setSelected(false);
                all.setSelected(false);
                getPopulartasks();
                break;
            case R.id.hot_poetry_week:
                mHotPoetryData.clear();
                adp.notifyDataSetChanged();
                type = "week";
                month.setSelected(false);
                year.setSelected(false);
                all.setSelected(false);
                getPopulartasks();
                break;
            case R.id.hot_poetry_year:
                mHotPoetryData.clear();
                adp.notifyDataSetChanged();
                type = "year";
                week.setSelected(false);
                month.setSelected(false);
                all.setSelected(false);
                getPopulartasks();
                break;

        }
    }

    private void getPopulartasks() {
        // Loading page 1 starts a new generation, so replies to requests from an earlier period
        // or refresh are dropped.
        final int requestGeneration = page == 1 ? ++listGeneration : listGeneration;
        // Kept for the failure handler, which must compare against the page this request asked
        // for, not whatever page holds when the error arrives.
        final int requestPage = page;
        RetrofitManager.getInstance().getPopulartasks("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), type, page, 20)
                .subscribe(new Action1<List<HotPoetryBean>>() {
                    @Override
                    public void call(List<HotPoetryBean> hotPoetryBeans) {
                        // Example: week page 1 runs as generation 1, and a tap on month starts
                        // generation 2, so the late week reply sees 1 != 2 and is ignored.
                        if (requestGeneration != listGeneration) {
                            return;
                        }
                        mHotPoetryData.addAll(hotPoetryBeans);
                        adp.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged and the list keeps its old rows. A failed load-more
                        // steps page back, so the next one asks for the same page again.
                        Log.i("hotlist", "poputhr=" + throwable.getMessage());
                        // Only a load-more whose page is still current is undone: page 3 failing
                        // while page is 3 goes back to 2, but if a refresh or tab change already
                        // set page to 1, it is left alone.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }
                });
    }

}
