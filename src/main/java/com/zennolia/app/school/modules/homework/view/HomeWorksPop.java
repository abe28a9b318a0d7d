/*
 * Shows a bottom popup with read, submit-video and exit buttons for one homework item, which comes
 * as either a WorksBean.DataBean or a WorksBean2 task. Before showing, a missing class name or id
 * on the item is filled in from the popup's own class values. On a click, onClick checks which
 * item was shown last and routes the choice to the matching OnHomeWorksItemClick method, then
 * dismisses. The callback must be set before a read or submit button is pressed, because onClick
 * calls it without a null check.
 */
package com.zennolia.app.school.modules.homework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.codingending.popuplayout.PopupLayout;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean2;
import com.zennolia.app.school.util.DialogStyle;

public class HomeWorksPop implements View.OnClickListener {

    private View contentView;
    private Context context;
    private DialogStyle dialog;
    /**
     * Item from the last showPop call. showPop2 leaves it in place, and onClick ignores it while
     * bean2 is set.
     */
    private WorksBean.DataBean bean;
    private WorksBean2.DataBean.TaskListBean bean2;

    private OnHomeWorksItemClick onHomeWorksItemClick;
    /**
     * Fallback class id and name copied into an item that lacks them. showPop turns the id into an
     * int with Integer.valueOf, so it must then be numeric.
     */
    private String mClassId;
    private String mClassName;

    public void setOnHomeWorksItemClick(OnHomeWorksItemClick onHomeWorksItemClick) {
        this.onHomeWorksItemClick = onHomeWorksItemClick;
    }


    public HomeWorksPop(Context context,
                        String classId, String className) {
        this.context = context;
        this.mClassId = classId;
        this.mClassName = className;
        // One DialogStyle is reused for every show, each time with a freshly inflated view.
        dialog = new DialogStyle(context);
    }

    /**
     * Affects only later show calls; items that were already patched keep their values.
     */
    public void setClassId(String mClassId) {
        this.mClassId = mClassId;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    /**
     * Changes the passed item in place. An empty class name or a class id of 0 is replaced with
     * this popup's values.
     */
    public void showPop(WorksBean.DataBean bean) {
        this.bean = bean;
        // Clearing bean2 makes onClick route to toRead with bean's data and to submitVideo.
        this.bean2 = null;
        if (StringUtils.isNullOrEmpty(bean.getClass_name())) {
            bean.setClass_name(mClassName);
        }
        if (bean.getClass_id() == 0) {
            bean.setClass_id(Integer.valueOf(mClassId));
        }
        initView();
        dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();

    }

    public void showPop2(WorksBean2.DataBean.TaskListBean bean2) {
        this.bean2 = bean2;
        if (StringUtils.isNullOrEmpty(bean2.getClass_name())) {
            bean2.setClass_name(mClassName);
        }
        // Here the class id is a string, so both an empty value and "0" count as missing.
        if (StringUtils.isNullOrEmpty(bean2.getClass_id()) || "0".equals(bean2.getClass_id())) {
            bean2.setClass_id(mClassId);
        }
        initView();
        dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();

    }

    /**
     * Inflated anew on each show, so listeners and view state don't carry over between showings.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_home_works, null);
        contentView.findViewById(R.id.btn_pop_home_to_read).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pop_home_submit_video).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pop_home_exit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The exit button has no case, so it reaches only the dismiss below.
        switch (v.getId()) {
            case R.id.btn_pop_home_submit_video:
                // bean2 is checked first. It is set only by showPop2 and is cleared by showPop.
                if (bean2 != null) {
                    onHomeWorksItemClick.submitVideo2(bean2);
                } else {
                    onHomeWorksItemClick.submitVideo(bean);
                }

                break;
            case R.id.btn_pop_home_to_read:
                if (bean2 != null) {
                    // Ids are turned into strings so both item types feed the same toRead
                    // signature.
                    onHomeWorksItemClick.toRead(String.valueOf(bean2.getTask_id()),
                            bean2.getClass_id() + "",
                            bean2.getClass_name(),
                            bean2.getHomework_id() + "");
                } else {
                    onHomeWorksItemClick.toRead(String.valueOf(bean.getTask_id()),
                            bean.getClass_id() + "",
                            bean.getClass_name(),
                            bean.getHomework_id());
                }

                break;
        }
        // Runs after every click, including exit.
        dialog.dismiss();
    }

    public interface OnHomeWorksItemClick {

        void toRead(String taskId, String classId, String className, String homeworkId);

        void submitVideo(WorksBean.DataBean bean);

        void submitVideo2(WorksBean2.DataBean.TaskListBean bean2);

    }

}
