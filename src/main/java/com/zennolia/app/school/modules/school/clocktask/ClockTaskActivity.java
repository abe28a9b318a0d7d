/*
 * Shows the check-in levels of one class, identified by the CLASS_ID extra, and lets teachers
 * remove levels. The list is fetched from "school/classlevel/index" on every onResume and on
 * refresh or load-more, and each type 0x0 reply replaces it. Each row's state comes from its own
 * is_passed and that of the row above. Only an in-progress row opens the reading screen, and only
 * after a permission check. For "teacher" or "head_teacher" identities each row shows a delete
 * button instead of its state. A confirmed delete posts to "school/classlevel/deletelevel" as type
 * 0x1, and that reply refetches the list.
 */
package com.zennolia.app.school.modules.school.clocktask;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.clocktask.entity.ClockTaskBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 打卡任务
 */
@ContentView(R.layout.activity_clock_task)
public class ClockTaskActivity extends NewBaseActivity {
    @ViewInject(R.id.back)
    private ImageView mBackImg;
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout hintLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    private BaseRecyclerAdapter mAdapter;
    private List<ClockTaskBean.ClockTaskData> mData;
    private Intent mIntent;
    /**
     * Defaults to 0 when the CLASS_ID extra is missing.
     */
    private int mClassId;
    private String mIdentity;
    /**
     * Fixed once in initData from the identity; convert reads it to show either the delete button
     * or the state label on each row.
     */
    private boolean isDeleteState;//是否是删除状态
    private String mState;

    @Override
    protected void iniView() {
        super.iniView();
        // initData must run before initAdapter, which builds the adapter over mData and binds rows
        // using isDeleteState.
        initData();
        mRightBtn.setVisibility(View.VISIBLE);
        // Text is cleared so the button shows only the new-level icon.
        mRightBtn.setText("");
        SchoolUtils.setRightImage(this, R.drawable.ico_new, mRightBtn);
        mTitleTv.setText("打卡任务");
        mIntent = new Intent();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new BaseRecyclerAdapter<ClockTaskBean.ClockTaskData>(this, mData, R.layout.item_clock_task) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClockTaskBean.ClockTaskData item, int position) {
                // Only the first warm-up and first works task of each level are shown; an empty
                // task list makes get(0) throw while binding.
                holder.setText(R.id.item_clock_level_name, item.getLevel_name());
                holder.setText(R.id.item_clock_target, item.getTarget());
                // With 5 and 30 the two views read "5" and "/30", side by side as "5/30".
                holder.setText(R.id.item_clock_current_days, item.getCurrent_days() + "");
                holder.setText(R.id.item_clock_total_days, "/" + item.getTotal_days());
                holder.setText(R.id.item_clock_warmup_task_name, item.getWarmup_task().get(0).getTask_name());
                holder.setText(R.id.item_clock_works_task_name, item.getWorks_task().get(0).getTask_name());
                if (item.getWarmup_task().get(0).isToday_finished()) {
                    holder.setVisible(R.id.item_clock_warmup_today_finished, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_clock_warmup_today_finished, View.GONE);
                }
                if (item.getWorks_task().get(0).isToday_finished()) {
                    holder.setVisible(R.id.item_clock_works_today_finished, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_clock_works_today_finished, View.GONE);
                }
                if (isDeleteState) {
                    holder.setVisible(R.id.item_clock_task_delete, View.VISIBLE);
                    holder.setVisible(R.id.item_clock_task_state, View.GONE);
                } else {
                    holder.setVisible(R.id.item_clock_task_delete, View.GONE);
                    holder.setVisible(R.id.item_clock_task_state, View.VISIBLE);
                }
                // The delete listener is attached even when the button is hidden.
                holder.setOnClick(R.id.item_clock_task_delete, deleteClickListener(item.getClass_id(), item.getLevel_id()));
                // getState compares against is_passed of the row above, read from mData by
                // position, so the result does not depend on the order rows bind in.
                String state = getState(position > 0 && mData.get(position - 1).is_passed(), item.is_passed(), position);
                setTaskStateDrawable(state, holder.getView(R.id.item_clock_task_state));
                // Computed once at bind time; every tap on this row's two task areas uses this
                // value.
                boolean isClick = getClickToast(state);
                holder.setOnClick(R.id.item_clock_warmup_layout, clickListener(item.getWarmup_task().get(0).getTask_id() + "", item.getWarmup_task().get(0).getExercise_id(), isClick));
                holder.setOnClick(R.id.item_clock_works_layout, clickListener(item.getWorks_task().get(0).getTask_id() + "", item.getWorks_task().get(0).getExercise_id(), isClick));
            }
        };
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 4;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //刷新加载功能
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more does the same as refresh: clear and refetch the whole list, since the
                // request has no page parameter.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getClockTaskList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getClockTaskList();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 删除事件
     *
     * @param class_id
     * @param level_id
     * @return
     */
    private View.OnClickListener deleteClickListener(final int class_id, final int level_id) {
        // Captures this row's ids, so the confirm dialog and the delete request act on the row
        // that was tapped.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteHintPop(class_id, level_id);
            }
        };
    }

    private void deleteClockTask(int class_id, int level_id) {
        // Parameters go in the order member id, token, class id, level id; the reply reaches
        // onSuccess as type 0x1.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(class_id + "");
        mParamsList.add(level_id + "");
        mIRequestManager.pos("school/classlevel/deletelevel", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_LEVEL_PARAMS, mParamsList), dialog, this, 0x1);
    }

    private void getClockTaskList() {
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(mClassId + "");
        // Reply arrives in onSuccess as type 0x0.
        mIRequestManager.pos("school/classlevel/index", mSchoolHttpUtils.setHttpParams(SchoolParams.CLOCK_TASK_LIST_PARAMS, mParamsList), dialog, this, 0x0);
    }

    private void initData() {
        mData = new ArrayList<>();
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        // A missing identity becomes "", so the equals calls in isDeleteState cannot throw.
        mIdentity = getIntent().getStringExtra(AdapterUtils.IDENTITY) == null ? "" : getIntent().getStringExtra(AdapterUtils.IDENTITY);
        isDeleteState = isDeleteState(mIdentity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching each time the screen returns to the front makes levels created in
        // NewClockTaskActivity or finished in the reading screen appear.
        getClockTaskList();
    }

    /**
     * xUtils binds this method to clicks on the back and right views.
     */
    @Event({R.id.back, R.id.right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.right:
                newClockTask();
                break;
        }
    }

    private void back() {
        animFinish();
    }

    private void newClockTask() {
        // The shared Intent carries the current class id to the new-level screen.
        mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
        mIntent.setClass(this, NewClockTaskActivity.class);
        startActivity(mIntent);
    }

    private void showDeleteHintPop(final int class_id, final int level_id) {
        SchoolUtils.confirmDialog(this, "确定要删除该关卡吗？", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                // Only a confirmed dialog sends the delete request; cancelling does nothing.
                if (isConfirm) {
                    deleteClockTask(class_id, level_id);
                }
            }
        });

    }

    private View.OnClickListener clickListener(final String taskId, final int exercise_id, final boolean isClick) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    toReadingActivity(taskId, exercise_id);
                } else {
                    SchoolUtils.Toast(ClockTaskActivity.this, "请选择进行中关卡");
                }
            }
        };
    }

    /**
     * 进入打卡界面
     * @param taskId
     * @param exercise_id
     */
    private void toReadingActivity(String taskId, int exercise_id) {
        // When isPermission returns false, this method opens nothing.
        if (PermissionUtils.isPermission(this)){
            ReadingAloudDetailAct21.actionActColckTask(this, taskId, exercise_id);
        }
    }

    @Override
    public void onSuccess(String result, int Type) {
        super.onSuccess(result, Type);
        if(Type == 0x0){
            try{
                Log.e("打卡列表",result.toString());
                ClockTaskBean response = new Gson().fromJson(result, ClockTaskBean.class);
                // Each reply replaces the whole list. The empty hint shows only when the server
                // returns zero levels. A null data list is treated as zero levels.
                if (response != null){
                    mData.clear();
                    if (response.getData() != null) {
                        mData.addAll(response.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mData.size() == 0) {
                        hintLayout.setVisibility(View.VISIBLE);
                    } else {
                        hintLayout.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                Log.e("打卡列表",e.getMessage());
            }
        } else if (Type == 0x1){
            try {
                SuccessBean response = new Gson().fromJson(result,SuccessBean.class);
                SchoolUtils.Toast(this,response.getMsg());
                getClockTaskList();
            } catch (Exception e){
                Log.e("删除关卡",e.getMessage());
            }
        }
    }

    /**
     * 是否能够点击的状态
     *
     * @param state
     * @return
     */
    private boolean getClickToast(String state) {
        // Returns true only for "TASK_STATE_CONDUCT"; completed, locked and any other state give
        // false, which makes a tap show the "请选择进行中关卡" toast.
        boolean isPop = true;
        switch (state) {
            case "TASK_STATE_COMPLETE":
                isPop = false;
                break;
            case "TASK_STATE_CONDUCT":
                break;
            case "TASK_STATE_UNLOCKED":
                isPop = false;
                break;
            default:
                isPop = false;
                break;
        }
        return isPop;
    }

    private void setTaskStateDrawable(String state, View view) {
        // Any state not matched below keeps the locked icon and the "未解锁" label.
        int drawableId = R.drawable.ico_undone;
        String taskStateStr = "未解锁";
        switch (state) {
            case "TASK_STATE_COMPLETE":
                drawableId = R.drawable.ico_comp;
                taskStateStr = "已完成";
                break;
            case "TASK_STATE_CONDUCT":
                drawableId = R.drawable.ico_process;
                taskStateStr = "进行中";
                break;
            case "TASK_STATE_UNLOCKED":
                drawableId = R.drawable.ico_undone;
                taskStateStr = "未解锁";
                break;
            default:
                drawableId = R.drawable.ico_undone;
                taskStateStr = "未解锁";
                break;

        }
        SchoolUtils.setLeftImage(this, drawableId, view);
        ((TextView) view).setText(taskStateStr);
    }

    /**
     * 是否是可以删除状态
     *
     * @param identity
     * @return
     */
    private boolean isDeleteState(String identity) {
        // Only "teacher" and "head_teacher" may delete; every other identity, including "", gets
        // false.
        if (identity.equals("teacher")) {
            return true;
        }
        if (identity.equals("head_teacher")) {
            return true;
        }
        return false;
    }

    /**
     * 得到任务卡片的状态
     *
     * @param isPasseOld
     * @param isPassedNow
     * @param position
     * @return
     */
    private String getState(boolean isPasseOld, boolean isPassedNow, int position) {
        // Row 0 is never locked. Each later row is locked unless the row above passed, e.g.
        // is_passed [true, false, false] gives COMPLETE, CONDUCT, UNLOCKED, and [false, true]
        // gives CONDUCT, UNLOCKED.
        String isPassedStatus = "";

        //第一个id的task可以从，进行中到完成的变化
        if (position == 0) {
            if (isPassedNow){
                isPassedStatus = "TASK_STATE_COMPLETE";
            }else{
                isPassedStatus = "TASK_STATE_CONDUCT";
            }
            return isPassedStatus;
        }

        //非第一个关卡
        if (isPasseOld){
            if (isPassedNow){
                isPassedStatus = "TASK_STATE_COMPLETE";
            }else{
                isPassedStatus = "TASK_STATE_CONDUCT";
            }
        }else{
            // A row whose predecessor has not passed shows as locked even if its own is_passed is
            // true.
            isPassedStatus = "TASK_STATE_UNLOCKED";
        }

        return isPassedStatus;
    }
}
