/*
 * Shows the same bottom three-button popup as HomeWorksPop, but for a TopWorksInfo.TopWorks item.
 * It forwards a read or submit-video choice to an OnHomeWorksItemClick callback and dismisses
 * after each click. Unlike HomeWorksPop, it leaves the item unchanged: toRead always gets the
 * popup's own class id and name, which setClassId and setClassName can replace before the click.
 */
package com.zennolia.app.school.modules.homework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.classdetail.entity.TopWorksInfo;
import com.zennolia.app.school.util.DialogStyle;

public class HomeWorksPopTwo implements View.OnClickListener {

    private View contentView;
    private Context context;
    private DialogStyle dialog;
    private TopWorksInfo.TopWorks bean;

    /**
     * Called without a null check in onClick, so it must be set before a read or submit button is
     * pressed.
     */
    private OnHomeWorksItemClick onHomeWorksItemClick;

    public void setOnHomeWorksItemClick(OnHomeWorksItemClick onHomeWorksItemClick) {
        this.onHomeWorksItemClick = onHomeWorksItemClick;
    }

    private String mClassId;
    private String mClassName;

    public HomeWorksPopTwo(Context context,
                           String classId, String className) {
        this.context = context;
        this.mClassId = classId;
        this.mClassName = className;
        dialog = new DialogStyle(context);
    }

    public void setClassId(String mClassId) {
        this.mClassId = mClassId;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    /**
     * Reuses the dialog but inflates a new view, so only the latest item is acted on.
     */
    public void showPop(TopWorksInfo.TopWorks bean) {
        this.bean = bean;
        initView();
        dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();

    }


    private void initView() {
        // Uses the same layout and button ids as HomeWorksPop.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_home_works, null);
        contentView.findViewById(R.id.btn_pop_home_to_read).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pop_home_submit_video).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pop_home_exit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The exit button has no case, so it only dismisses.
        switch (v.getId()) {
            case R.id.btn_pop_home_submit_video:
                onHomeWorksItemClick.submitVideo(bean);

                break;
            case R.id.btn_pop_home_to_read:
                // Class id and name come from the popup's fields, not from the item.
                onHomeWorksItemClick.toRead(String.valueOf(bean.task_id),
                        mClassId,
                        mClassName,
                        bean.homework_id);
                break;
        }
        dialog.dismiss();
    }

    public interface OnHomeWorksItemClick {

        void toRead(String taskId, String classId, String className, String homeworkId);

        void submitVideo(TopWorksInfo.TopWorks bean);

    }

}
