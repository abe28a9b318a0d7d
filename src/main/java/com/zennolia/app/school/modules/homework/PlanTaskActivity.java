/*
 * Shows the homework plans passed in through the Intent extra "planList" as a vertical list with
 * one card per plan, numbered from 1, and each card holds its own nested list of task titles and
 * durations. iniView reads the list, builds the outer adapter and attaches it. The outer adapter's
 * convert calls initRecyclerView on every bind to rebuild the inner task list. Both levels take
 * their bottom spacing from decoration instances that are created on first use and cached in
 * fields. The back button closes the screen through animFinish.
 */
package com.zennolia.app.school.modules.homework;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.homework.entity.HomeWorkPlanInfo;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.util.UiUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看计划
 */
@ContentView(R.layout.act_homework_select_plan)
public class PlanTaskActivity extends NewBaseActivity {

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;

    /**
     * Assigned once in iniView by an unchecked cast of the Intent extra, so a wrong element type
     * only fails later, when convert reads an item.
     */
    private List<HomeWorkPlanInfo> planList;


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mTitle.setText("查看计划");
        planList = (List<HomeWorkPlanInfo>) getIntent().getSerializableExtra("planList");
        // Writes the received plans as JSON to the log, which shows exactly what the previous
        // screen sent.
        SchoolUtils.Log(new Gson().toJson(planList));
        mAdapter = new BaseRecyclerAdapter<HomeWorkPlanInfo>(this, planList, R.layout.act_homework_select_plan_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, HomeWorkPlanInfo o, int position) {
                // The addition runs before the string concatenation, so the label is the 1-based
                // index: position 0 shows "1" and position 2 shows "3".
                holder.setText(R.id.tv_title, position + 1 + "");
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // The nested RecyclerView belongs to a holder that may be recycled, so its adapter
                // is replaced on each bind to show this plan's tasks.
                initRecyclerView(recyclerView, o.getItemList());
            }
        };

        // Removing the cached decoration before adding it keeps a single copy attached if this
        // setup runs again, so the 15dp gap never doubles.
        mRecyclerView.removeItemDecoration(getItemDecoration());
        mRecyclerView.addItemDecoration(getItemDecoration());
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemCanDrag(true);
    }

    private void initRecyclerView(RecyclerView recyclerView, List<HomeWorkPlanInfo.TaskBean> itemList) {
        BaseRecyclerAdapter<HomeWorkPlanInfo.TaskBean> adapter = new BaseRecyclerAdapter<HomeWorkPlanInfo.TaskBean>(this, itemList, R.layout.act_homework_select_plan_item2) {
            @Override
            public void convert(BaseRecyclerHolder holder, HomeWorkPlanInfo.TaskBean taskBean, int position) {
                holder.setText(R.id.tv_title, taskBean.getTitle());
                // The task's duration is turned into display text by CatWorksAdp.getTime rather
                // than formatted here.
                holder.setText(R.id.tv_time, CatWorksAdp.getTime(taskBean.getDuration()));
            }
        };

        // This runs on every bind of a recycled outer row, so without the remove the shared 10dp
        // decoration would be added again each time and the gaps would grow.
        recyclerView.removeItemDecoration(getItemDecoration2());
        recyclerView.addItemDecoration(getItemDecoration2());
        recyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        adapter.setItemCanDrag(true);
    }

    @Event(value = {R.id.back})
    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            animFinish();
        }
    }

    /**
     * Created on the first call to getItemDecoration and reused afterwards, so
     * removeItemDecoration receives the same object that was added.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    private RecyclerView.ItemDecoration getItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leaves 15dp, converted to pixels for the screen density, under each plan
                    // card.
                    outRect.bottom = UiUtils.dp2px(PlanTaskActivity.this, 15);
                }
            };
        }
        return itemDecoration;
    }

    /**
     * One instance is shared by every inner task list, which is what lets the remove-then-add in
     * initRecyclerView find it.
     */
    private RecyclerView.ItemDecoration itemDecoration2;

    private RecyclerView.ItemDecoration getItemDecoration2() {
        if (itemDecoration2 == null) {
            itemDecoration2 = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leaves 10dp under each task row inside a plan card.
                    outRect.bottom = UiUtils.dp2px(PlanTaskActivity.this, 10);
                }
            };
        }
        return itemDecoration2;
    }

}
