/*
 * Searches tasks by a text passed in the launching intent and shows them as a pageable list.
 * actionAct starts the screen, and iniView reads the extras, builds the adapter over the shared
 * mData list, wires pull-to-refresh and load-more, then runs the first search. search requests the
 * current page for mSearchStr and appends the result to mData, so refresh must clear mData and
 * reset page before calling it. Tapping a row opens a draft detail screen, while each row's sing
 * button opens a reading-aloud screen and closes this one.
 */
package com.zennolia.app.school.modules.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_search)
public class SearchActivity extends NewBaseActivity {
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 1-based page index sent with each request; load-more advances it and refresh resets it to 1.
     */
    private int page = 1;
    private int pagesize = 20;
    /**
     * Search text from the "text" extra, also shown as the screen title.
     */
    private String mSearchStr;
    /**
     * Backing list shared with the adapter; search appends to it and row clicks read from it by
     * position.
     */
    private List<FLDraftBean.DataBean.TaskListBean> mData;
    private BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean> adapter;
    /**
     * Zero when the intent carried no ACTIVITY_ID, which selects the plain reading-aloud launch.
     */
    private int activityId;
    private String activityName;

    public static void actionAct(Context context, String text) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    /**
     * Also carries an activity id and name, which the sing button forwards to the reading-aloud
     * screen.
     */
    public static void actionAct(Context context, String text, int ACTIVITY_ID, String ACTIVITY_NAME) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("ACTIVITY_ID", ACTIVITY_ID);
        intent.putExtra("ACTIVITY_NAME", ACTIVITY_NAME);
        context.startActivity(intent);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        mSearchStr = getIntent().getStringExtra("text");
        activityId = getIntent().getIntExtra("ACTIVITY_ID", 0);
        // A missing name is forwarded as an empty string rather than null.
        activityName = (getIntent().getStringExtra("ACTIVITY_NAME") == null ? "" : getIntent().getStringExtra("ACTIVITY_NAME"));
        title.setText(mSearchStr);
        mData = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(this, mData,
                R.layout.new_pizzas_item_two) {
            @Override
            public void convert(BaseRecyclerHolder holder, final FLDraftBean.DataBean.TaskListBean item, int position) {
                // The number shown is the 1-based list position, not a value from the item.
                holder.setText(R.id.num_title, "" + (position + 1));
                int i = Integer.valueOf(item.getDuration());

                String duration = "";
                // Over a minute shows minutes and seconds, e.g. 125 gives 125/60 = 2 and 125%60 =
                // 5, so "2'5''"; exactly 60 stays "60''" because the test is strict.
                if (i > 60) {
                    duration = i / 60 + "\'" + i % 60 + "\'\'";
                } else {
                    duration = item.getDuration() + "\'\'";
                }
                holder.setText(R.id.song_name, item.getTask_name());
                holder.setText(R.id.song_time, duration);
                holder.setText(R.id.read, "读:" + Utils.getStr(item.getReader_name(), "暂无"));
                holder.setText(R.id.author, "文:" + Utils.getStr(item.getAuthor(), "暂无"));
                holder.setText(R.id.num, item.getRead_num());

                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The launch only proceeds when PermissionUtils approves; otherwise the
                        // click does nothing.
                        if (PermissionUtils.isPermission(SearchActivity.this)) {
                            // With an activity id the task id is sent as a string along with the
                            // id and name; otherwise the three-argument launch is used.
                            if (activityId != 0) {
                                ReadingAloudDetailAct21.actionAct(SearchActivity.this, item.getTask_id() + "", false, activityId, activityName);
                            } else {
                                ReadingAloudDetailAct21.actionAct(SearchActivity.this, item.getTask_id(), false);
                            }

                            // This screen is closed after launching, so back does not return to
                            // the results.
                            finish();
                        }
                    }
                });
            }
        };

        recyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Reads mData by adapter position, so mData must match what the adapter shows.
                DraftDetailAct.actionAct(SearchActivity.this, mData.get(position).getTask_id());
            }
        });
        /*设置刷新监听*/
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before search so the request asks for the next page; the error handler
                // steps it back.
                page++;
                search();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page and clearing mData first keeps the fresh first page from landing
                // after stale rows.
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                search();
                refreshLayout.finishRefresh();
            }
        });
        // Initial load of page 1, once the adapter and listeners are in place.
        search();
    }

    private void search() {
        RetrofitManager.getInstance().fenlei(page, mSearchStr)
                .subscribe(new Action1<FLDraftBean.DataBean>() {
                    @Override
                    public void call(FLDraftBean.DataBean dataBean) {
                        // Results are appended, never replacing existing rows, so callers decide
                        // whether to clear first.
                        mData.addAll(dataBean.getTask_list());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    // On failure the list keeps its current items, a load more's page is taken
                    // back and the error is shown.
                    @Override
                    public void call(Throwable throwable) {
                        if (page > 1) {
                            page--;
                        }
                        showToast(throwable.getMessage());
                    }
                });
    }
}
