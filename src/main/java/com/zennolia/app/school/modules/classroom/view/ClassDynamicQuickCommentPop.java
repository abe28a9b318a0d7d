/*
 * Shows a bottom dialog where the user picks a stage, sees that stage's comment templates, selects
 * one and confirms it to a listener. The constructor builds the dialog once, along with an adapter
 * over commentList. showPop inflates a fresh layout, resets the selection and posts loadStages.
 * The stage response builds one tab per stage, marks the first one and loads its comments. Tapping
 * another tab recolours the tabs and reloads the comments. commentList is cleared and refilled in
 * place because the adapter displays that list. setSelectListener must be called before confirm is
 * tapped, since the listener is used without a null check.
 */
package com.zennolia.app.school.modules.classroom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classroom.entity.ClassDynamicQuickCommentBean;
import com.zennolia.app.school.modules.classroom.entity.ClassdynamicsStageBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ClassDynamicQuickCommentPop {
    private String TAG = "ClassDynamicQuickCommentPop";

    private Context context;
    public Dialog dialog;
    /**
     * Filled in place from the stage response and used only to build the tabs.
     */
    private List<ClassdynamicsStageBean.DataBean.ListBean> stageList;
    /**
     * The adapter's backing list; the loaders refill it instead of reassigning it, so the adapter
     * keeps seeing the current data.
     */
    private List<ClassDynamicQuickCommentBean.DataBean.ListBean> commentList;
    private RecyclerView quickCommentRv;

    private ZSAPI zsapi = null;
    private BaseRecyclerAdapter mAdapter;
    LayoutInflater inflater = null;

    private LinearLayout segmentLL;

    /**
     * The id of the stage whose comments are shown. It is 0 after showPop until stages arrive, and
     * a tap on this stage's tab is ignored.
     */
    private int currentStageId;

    /**
     * The tab currently drawn as selected, kept so that a tap on another tab can grey it out.
     */
    private TextView lastSelectStageTv;

    private TextView tv_sure;
    private SelectListener selectListener;
    /**
     * The comment the user has chosen. It is null until a row is tapped and is reset by showPop
     * and by a stage switch.
     */
    private ClassDynamicQuickCommentBean.DataBean.ListBean selectedQuickCommentBean;

    public ClassDynamicQuickCommentPop(final Context context) {
        this.context = context;
        this.zsapi = new ZSAPI(context);
        stageList = new ArrayList<>();
        commentList = new ArrayList<>();

        // The context is cast to Activity, so building the pop with a non-Activity context throws
        // ClassCastException.
        Activity context_ = (Activity) context;
        LayoutInflater inflater_ = context_.getLayoutInflater();
        this.inflater = LayoutInflater.from(context);

        // The dialog and the adapter are created once and reused by every showPop call.
        dialog = new Dialog(context, R.style.custom_dialog2_);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        buildAdapter();
    }

    /**
     * height is the reference height, and the dialog takes 66% of it; for example, 1920 gives
     * (int) 1267.2 = 1267 pixels.
     */
    public void showPop(final int height) {
        this.currentStageId = 0;
        this.selectedQuickCommentBean = null;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_class_dynamic_quick_comment, null);
        tv_sure = contentView.findViewById(R.id.tv_sure);

        quickCommentRv = contentView.findViewById(R.id.quick_comment_rv);
        RvLinearLayoutManager rvLinearLayoutManager = new RvLinearLayoutManager(context);
        quickCommentRv.setLayoutManager(rvLinearLayoutManager);
        // The same adapter is attached to each new RecyclerView, so the previous comments stay
        // listed until the new response replaces them.
        quickCommentRv.setAdapter(mAdapter);

        segmentLL = contentView.findViewById(R.id.quick_comment_segment_ll);

        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        int markHeight = (int) (0.66f * height);
        lp.height = markHeight;
        dialogWindow.setAttributes(lp);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.round_white_top);

        // Posting the load lets showPop finish first, so segmentLL is assigned before any response
        // handling uses it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadStages();
            }
        });


        dialog.show();

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until a comment row has been tapped.
                if (selectedQuickCommentBean == null) {
                    return;
                }
                selectListener.selectObj(selectedQuickCommentBean);
                dialog.dismiss();
            }
        });
    }

    private void buildAdapter() {
        mAdapter = new BaseRecyclerAdapter(context, commentList, R.layout.item_class_dynamics_comment) {
            @Override
            public void convert(BaseRecyclerHolder holder, Object item, int position) {
                ClassDynamicQuickCommentBean.DataBean.ListBean bean = (ClassDynamicQuickCommentBean.DataBean.ListBean) item;
                Log.i(TAG, "show item=" + bean.getContent());
                holder.setText(R.id.quick_comment_content_tv, bean.getContent());
                // The bean is stored as the row's tag so that the shared click listener can tell
                // which comment was tapped.
                holder.setTag(R.id.quick_comment_content_ll, bean);
                // The background follows the bean's select flag, so the selection is redrawn only
                // by rebinding rows.
                if (bean.isSelect()) {
                    holder.setViewBackGround(R.id.quick_comment_content_ll, R.drawable.box_blue_10);
                } else {
                    holder.setViewBackGround(R.id.quick_comment_content_ll, R.drawable.box_gray_10);
                }
                holder.setOnClick(R.id.quick_comment_content_ll, onCommentItemClickListner);
            }
        };
    }

    View.OnClickListener onCommentItemClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClassDynamicQuickCommentBean.DataBean.ListBean selectedBean = ((ClassDynamicQuickCommentBean.DataBean.ListBean) (v.getTag()));


            // Single selection: every flag is cleared, then the tapped bean is marked and
            // remembered, and a full refresh redraws all backgrounds.
            if (selectedBean != null) {
                for (ClassDynamicQuickCommentBean.DataBean.ListBean bean : commentList) {
                    bean.setSelect(false);
                }

                selectedBean.setSelect(true);
                selectedQuickCommentBean = selectedBean;

                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void loadStages() {
        HttpParams param = new HttpParams();
        zsapi.getData("fa/edu/edudefault/stage_list", param, false, ClassdynamicsStageBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                ClassdynamicsStageBean resBean = (ClassdynamicsStageBean) bean;
                // If any part of the response is missing, the method returns and the existing tabs
                // and comments stay as they were.
                if (resBean == null || resBean.getData() == null || resBean.getData().getList() == null) {
                    return;
                }
                onStateLoad(resBean);
            }
        });
    }

    private void onStateLoad(ClassdynamicsStageBean classdynamicsStageBean) {
        stageList.clear();
        stageList.addAll(classdynamicsStageBean.getData().getList());


        // Old tabs are removed before rebuilding, so repeated loads do not duplicate them.
        segmentLL.removeAllViews();
        //默认选中第一个
        if (stageList.size() > 0) {
            // The first stage is marked selected. lastSelectStageTv ends up at the tab drawn blue,
            // which the loop below decides from each bean's flag.
            stageList.get(0).setIsSelect(1);
        }

        for (ClassdynamicsStageBean.DataBean.ListBean bean : stageList) {
            View itemLayout = inflater.inflate(R.layout.item_classroom_stage_cate, null);
            TextView tv_name = (TextView) itemLayout.findViewById(R.id.tv_name);
            if (bean.getIsSelect() == 1) {
                tv_name.setBackground(context.getResources().getDrawable(R.drawable.blue3_rounds));
                tv_name.setBackground(context.getResources().getDrawable(R.drawable.blue3_rounds));
                tv_name.setTextColor(context.getResources().getColor(R.color.main_blue));
                lastSelectStageTv = tv_name;
            } else {
                tv_name.setBackground(context.getResources().getDrawable(R.drawable.gray_rounds));
                tv_name.setBackground(context.getResources().getDrawable(R.drawable.gray_rounds));
                tv_name.setTextColor(context.getResources().getColor(R.color.gray));
            }

            tv_name.setText(bean.getName());
            // The tag holds the stage id, which the tab listener casts back to int to compare and
            // to request comments.
            tv_name.setTag(bean.getId());
            tv_name.setOnClickListener(onStageItemClickListener);
            tv_name.setText(bean.getName());

            segmentLL.addView(itemLayout);
        }

        if (stageList.size() > 0) {
            // Recording the first stage as current makes a tap on its already-shown tab a no-op.
            currentStageId = stageList.get(0).getId();
            loadComment(stageList.get(0).getId() + "");
        }

    }


    View.OnClickListener onStageItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int stateId = (int) v.getTag();
                    Log.i(TAG, "TagId = " + stateId);
                    // A repeated tap on the active stage returns without recolouring or reloading.
                    if (stateId == currentStageId) {
                        return;
                    }
                    // Switching stage drops the selection, so confirm stays inactive until a
                    // comment of the new stage is tapped.
                    selectedQuickCommentBean = null;
                    TextView tv_status = (TextView) v;

                    currentStageId = stateId;

                    if (lastSelectStageTv != null) {
                        lastSelectStageTv.setBackground(context.getResources().getDrawable(R.drawable.gray_rounds));
                        lastSelectStageTv.setTextColor(context.getResources().getColor(R.color.gray));
                    }

                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.blue3_rounds));
                    tv_status.setTextColor(context.getResources().getColor(R.color.main_blue));

                    lastSelectStageTv = tv_status;

                    loadComment(stateId + "");
                }
            });
        }
    };

    private void loadComment(String state_id) {
        Log.i(TAG, "loadComment " + state_id);

        HttpParams param = new HttpParams();
        // The stage id is sent as a string built from the int tag.
        param.put("stage_id", state_id);
        zsapi.getData("fa/edu/edudefault/comment_template", param, false, ClassDynamicQuickCommentBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                Log.i(TAG, "loadComment success call...");
                ClassDynamicQuickCommentBean resBean = (ClassDynamicQuickCommentBean) bean;
                // An incomplete response leaves the current comment list on screen.
                if (resBean == null || resBean.getData() == null || resBean.getData().getList() == null) {
                    return;
                }
                onCommentLoad(resBean);
            }
        });
    }

    private void onCommentLoad(ClassDynamicQuickCommentBean classDynamicQuickCommentBean) {
        Log.i(TAG, "onCommentLoad,item count = " + classDynamicQuickCommentBean.getData().getList().size());
        commentList.clear();
        commentList.addAll(classDynamicQuickCommentBean.getData().getList());

        //已选中状态本地保留
        for (ClassDynamicQuickCommentBean.DataBean.ListBean bean : commentList) {
            // Selection is restored by matching ids with ==, not by object identity, because the
            // response brings new bean objects. With no kept selection, nothing is marked.
            if (selectedQuickCommentBean != null && bean.getId() == selectedQuickCommentBean.getId()) {
                bean.setSelect(true);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the pop, and all
     * posted loads and refreshes run there.
     */
    private Handler handler = new Handler();

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }


    /**
     * Receives the confirmed comment just before the dialog is dismissed.
     */
    public interface SelectListener {
        void selectObj(ClassDynamicQuickCommentBean.DataBean.ListBean bean);
    }
}
