/*
 * Screen listing the class-record uploads still held by ClassRecordUploadManager. Each row has a
 * thumbnail, a read-only progress bar, percent text, a retry button on failure and a delete
 * button. iniView registers the screen as the manager's callback, builds the adapter and starts
 * UploadClassRoomDynamicMultipleService with ACTION_UPLOAD_ALL, and onDestroy clears the callback
 * again. getData copies the manager's list into mData and runs again on pull-to-refresh, on
 * success and on any task change. Progress and failure events rebind only the matching row, and
 * deleting goes through the manager, whose change event then reloads the list.
 */
package com.zennolia.app.school.modules.classroom;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.modules.classroom.components.ClassRecordUploadManager;
import com.zennolia.app.school.modules.classroom.components.ClassRecordUploadManagerCallback;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.service.UploadClassRoomDynamicMultipleService;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_classroom_dynamic_uploadtask_list)
@Route(path = ARouterConstance.RECORD_UPLOAD)
public class UploadTaskListActivity extends NewBaseActivity implements ClassRecordUploadManagerCallback {
    private static final String TAG = "UploadTaskListActivity";

    @ViewInject(R.id.back)
    public ImageView mBack;
    @ViewInject(R.id.title)
    public TextView mTitle;
    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;

    /**
     * Holds the same bean objects as the manager's list, because getData copies references, so
     * each row rebind reads that bean's current progress and error fields.
     */
    public List<ClassRoomDynamicBean> mData;
    public BaseRecyclerAdapter mAdapter;
    public Handler mHandler;
    public ZSAPI zsapi = new ZSAPI(this);
    public ArrayList<HomeWorkTaskBean> selectDraftList = new ArrayList<>();

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registered before the service is started at the end of iniView, so upload events from
        // then on already reach this screen.
        ClassRecordUploadManager.getInstance().setCallback(this);

        mTitle.setText("上传任务");
        mData = new ArrayList<>();
        mHandler = new Handler();
        // convert rebinds a recycled row from its bean each time, so each progress branch below
        // resets every view the other branch changes.
        mAdapter = new BaseRecyclerAdapter<ClassRoomDynamicBean>(UploadTaskListActivity.this, mData, R.layout.item_task_classroom) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ClassRoomDynamicBean item, final int position) {
                //动态的缩略图
                List<ResourceFileBean> fileBeans = DBUtil.queryList(ResourceFileBean.class, "classRoomDynamicId", item.getDynamicId());
                // Only the first stored file for this dynamic id gives the thumbnail. Images load
                // by path with icon_file_head as the default; any other type is treated as a
                // video, and the decoded frame is set only when it is non-null.
                if (fileBeans != null && fileBeans.size() > 0) {
                    ResourceFileBean resourceFileBean = fileBeans.get(0);
                    if (resourceFileBean.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                        ImageLoaderUtils.displayAdDefault(UploadTaskListActivity.this,
                                (ImageView) holder.getView(R.id.img_type), resourceFileBean.getPath(), R.drawable.icon_file_head);
                    } else {
                        String videoPath = resourceFileBean.getPath();
                        Bitmap videoBitmap = SchoolUtils.getVideoBitmap(videoPath);
                        if (videoBitmap != null) {
                            ((ImageView) holder.getView(R.id.img_type)).setImageBitmap(videoBitmap);
                        }
                    }
                }

                holder.setText(R.id.tv_name, item.getContent());

                //进度
                int p = item.getProgress();
                if (p == -1) { //-1表示上传失败
                    // Failure row: shows the bean's error message and the retry button, and turns
                    // the name red.
                    holder.setVisible(R.id.xs_class_room_list_item_error_tv, View.VISIBLE);
                    holder.setText(R.id.xs_class_room_list_item_error_tv, item.getErrorMsg());
                    holder.setVisible(R.id.tv_retry, View.VISIBLE);
                    holder.setTextColor(R.id.tv_name, R.color.red2);
                    holder.setOnClick(R.id.tv_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // The intent sent below carries only the action, not this item.
                                // Greying the name and hiding the button give feedback at once,
                                // before the next rebind.
                                retryClassRoomDynamicBean = item;
                                holder.setTextColor(R.id.tv_name, R.color.main_gray_color2);
                                v.setVisibility(View.GONE);
                                startUploadServiceForRetry();
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // A recycled holder may still show a failure row, so the name colour, retry
                    // button and error text are reset here.
                    holder.setTextColor(R.id.tv_name, R.color.main_gray_color2);
                    holder.setVisible(R.id.tv_retry, View.GONE);
                    holder.setVisible(R.id.xs_class_room_list_item_error_tv, View.GONE);
                }

                final SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar);
                // The bar only displays progress; disabling it stops the user from dragging it.
                seekBar.setEnabled(false);
                // Values above 100 pin the bar and tv_process to 100. Otherwise
                // the float progress is shown as a percent, e.g. 0.4567 gives "45.67%". SeekBar
                // clamps -1 to 0.
                if (p > 100) {
                    seekBar.setProgress(100);
                    holder.setText(R.id.tv_process, String.format("%.2f", 100F) + "%");
                } else {
                    seekBar.setProgress(p);
                    holder.setText(R.id.tv_process, String.format("%.2f", item.getFloatProgress() * 100F) + "%");
                }

                //删除按钮
                holder.setOnClick(R.id.img_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is removed only on confirm. The row then disappears when the
                        // manager's removeTask posts onUploadTaskChange, which calls getData.
                        SchoolUtils.confirmDialog(UploadTaskListActivity.this, "确定要删除吗？", "", "删除", "取消", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean isConfirm) {
                                if (isConfirm) {
                                    //删除
                                    deleteItem(item);
                                }
                            }
                        });

                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(UploadTaskListActivity.this));
        // Adds 3dp above the first row and 3dp below every row, so rows are 3dp apart and the list
        // has a 3dp margin at top and bottom.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (lp.getViewAdapterPosition() == 0) {
                    outRect.top = UiUtils.dp2px(UploadTaskListActivity.this, 3);
                }
                outRect.bottom = UiUtils.dp2px(UploadTaskListActivity.this, 3);
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        // The whole list comes from the manager in one read, so only pull-to-refresh is used.
        SRL.setEnableLoadMore(false);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // getData reads synchronously, so the refresh can be finished right after it.
                mData.clear();
                getData();
                refreshLayout.finishRefresh();
            }
        });

        startUploadService();
        getData();
    }

    @Event(value = {R.id.back})
    private void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back) {
            animFinish();
        }
    }

    /**
     * Replaces mData with the manager's current queue and updates the header or empty view before
     * redrawing all rows.
     */
    public void getData() {
        mData.clear();

        //只取ClassRecordUploadManager管理的未上传完成的任务
        mData.addAll(ClassRecordUploadManager.getInstance().getTasks());
        refreshState();
        mAdapter.notifyDataSetChanged();
    }

    private void refreshState() {
        // With an empty queue only the empty layout shows; otherwise the header shows the count,
        // e.g. three queued tasks put "3" between its two text parts.
        if (mData.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            tv_title.setText("正在上传" + (mData.size()) + "个任务");
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    private void startUploadServiceForRetry() {
        // The retry intent names no task; the service gets only the ACTION_RETRY action.
        Intent intent = new Intent(UploadTaskListActivity.this, UploadClassRoomDynamicMultipleService.class);
        intent.putExtra("action", "ACTION_RETRY");
        startService(intent);
    }

    private void startUploadService() {
        Intent intent = new Intent(UploadTaskListActivity.this, UploadClassRoomDynamicMultipleService.class);
        intent.putExtra("action", "ACTION_UPLOAD_ALL");
        startService(intent);
    }

    /**
     * The manager deletes the database row, drops the task from its queue, cancels it if it is the
     * one uploading, and posts the change event that reloads this list.
     */
    private void deleteItem(ClassRoomDynamicBean item) {
        ClassRecordUploadManager.getInstance().removeTask(item);
    }

    /**
     * Matches by dynamic id rather than by equals, and returns the position of the first match, or
     * -1 when none matches.
     */
    private int getIndex(ClassRoomDynamicBean classRoomDynamicBean) {
        for (ClassRoomDynamicBean item : mData) {
            if (item.getDynamicId().equals(classRoomDynamicBean.getDynamicId())) {
                return mData.indexOf(item);
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        // Cleared so that later manager events are no longer delivered to this destroyed screen.
        ClassRecordUploadManager.getInstance().setCallback(null);
        super.onDestroy();
    }

    @Override
    public void onProcess(ClassRoomDynamicBean classRoomDynamicBean, float p) {
        // The row is found with indexOf, so it depends on the bean's equals. The float p is only
        // logged, because the row redraws from the bean's own progress fields.
        int index = mData.indexOf(classRoomDynamicBean);
        XSLog.i(TAG, "onProcess p=" + p + ",index=" + index + ",managerSize=" + ClassRecordUploadManager.getInstance().getTasks().size() + ",mdataSize=" + mData.size());
        XSLog.i(TAG, "onProcess name=" + classRoomDynamicBean.getContent());
        mAdapter.notifyItemChanged(index);
    }

    /**
     * Set by a row's retry click to the item that was clicked.
     */
    private ClassRoomDynamicBean retryClassRoomDynamicBean = null;

    @Override
    public void onUploadSuccess(ClassRoomDynamicBean classRoomDynamicBean) {
        XSLog.i(TAG, "onUploadSuccess");
        // The manager has already removed the finished task, so the list is rebuilt rather than a
        // single row updated.
        getData();
    }

    @Override
    public void onUploadFail(ClassRoomDynamicBean classRoomDynamicBean) {
        // Only this row is rebound; it shows the failure layout when its progress is -1.
        int index = mData.indexOf(classRoomDynamicBean);
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void onUploadTaskChange() {
        XSLog.i(TAG, "onUploadTaskChange");
        getData();
    }
}
