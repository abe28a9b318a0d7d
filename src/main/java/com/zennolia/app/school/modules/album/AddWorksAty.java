/*
 * Lets the logged-in member pick works from a paged list and hands the picked ones back to the
 * calling screen. iniView registers on EventBus and requests page 1 through api.lists. The reply
 * arrives later in eventBus(ListsBean), which appends it to the list the adapter draws from.
 * Tapping a row flips that work's selected flag. The confirm button gathers the flagged works and
 * returns them as a parcelable list. Pull-to-refresh starts again from page 1, and load-more asks
 * for the next page.
 */
package com.zennolia.app.school.modules.album;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zennolia.app.school.modules.school.entity.ListsBean;
import com.zennolia.app.school.network.ZSAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加作品
 */
@ContentView(R.layout.activity_add_works_aty)
public class AddWorksAty extends NewBaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.right)
    Button right;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    private BaseRecyclerAdapter<ListsBean.DataBean.WorksListBean> adapter;
    private ZSAPI api = new ZSAPI(this);

    @Override
    protected void iniView() {
        super.iniView();
        // Registering here, before the first request is sent, lets the ListsBean reply reach
        // eventBus; onDestroy unregisters.
        EventBus.getDefault().register(this);
        title.setText("添加作品");
        right.setVisibility(View.VISIBLE);
        right.setText("确定");
        // The reply is not returned here; it is posted as a ListsBean event and appended by
        // eventBus.
        api.lists(CDApplication.getIntance().getUserInfo().getMemberId() + "", page, pagesize, "");
        iniAdp();
    }

    /**
     * Rebuilt on each confirm click, so it only ever holds the works selected at that moment.
     */
    private List<ListsBean.DataBean.WorksListBean> add_list;

    private void iniAdp() {
        (adapter = new BaseRecyclerAdapter<ListsBean.DataBean.WorksListBean>(this, list, R.layout.add_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ListsBean.DataBean.WorksListBean o, int position) {
                // Selection state is read from the bean, not the view, so it survives scrolling
                // and view recycling.
                if (o.isSelected()) {
                    holder.setSelect(R.id.select, true);
                } else {
                    holder.setSelect(R.id.select, false);
                }
                holder.setText(R.id.name, o.getWorks_name());
                // A listen count of 35, for example, is shown as "35人".
                holder.setText(R.id.num, o.getListen_num() + "人");
                holder.setText(R.id.source, "文:" + o.getLyric_source());
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                // Flips the flag on the bean itself; the confirm handler later reads these flags.
                if (list.get(position).isSelected()) {
                    list.get(position).setSelected(false);
                } else {
                    list.get(position).setSelected(true);
                }

                // Redraws every row, though only the tapped row changed.
                adapter.notifyDataSetChanged();

            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2 px gap under each row, which serves as a divider.
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request, so the first load-more after startup asks for
                // page 2 and its items are appended after page 1.
                page++;
                api.lists(CDApplication.getIntance().getUserInfo().getMemberId() + "", page, pagesize, "");
                // The spinner stops as soon as the request is sent, not when the data arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing is needed because eventBus only appends; without it page 1 would be
                // listed twice. Any selections made so far are dropped too.
                list.clear();
                adapter.notifyDataSetChanged();
                api.lists(CDApplication.getIntance().getUserInfo().getMemberId() + "", page, pagesize, "");
                refreshLayout.finishRefresh();
            }
        });
    }


    @Event({R.id.back, R.id.right})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                add_list = new ArrayList<>();
                for (ListsBean.DataBean.WorksListBean w : list) {
                    if (w.isSelected()) {
                        add_list.add(w);
                    }
                }
                // With nothing selected, the screen stays open and no result is set.
                if (add_list.isEmpty()) {
                    toast("请先选择作品");
                    return;
                }
                Intent intent = new Intent();
                // The cast holds because add_list is always created as an ArrayList; the caller
                // reads it under the key "list".
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) add_list);
                // The result code is DatabaseAty.rescode rather than RESULT_OK.
                setResult(DatabaseAty.rescode, intent);
                finish();
                break;
        }
    }
    /**
     * Pages are counted from 1, and each request asks for pagesize (20) items.
     */
    private int page = 1;
    private int pagesize = 20;
    private List<ListsBean.DataBean.WorksListBean> list = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ListsBean w) {
        // New items are appended, never replaced, so loaded pages build up in order.
        list.addAll(w.getData().getWorks_list());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
