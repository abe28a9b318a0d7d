/*
 * Binds class entries into rows of a picker list: each item is cast to its class payload, whose
 * banner image, class name, school name, teacher count and student count fill the row, and the
 * item's selected flag drives the selected state of a trailing view.
 */
package com.zennolia.app.school.modules.poppicker.adapter;

import android.content.Context;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.modules.poppicker.model.SendClassPickItem;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;

import java.util.List;

public class SendClassPickerAdapter extends BaseRecyclerAdapter<XSPopPickItem> {
    public SendClassPickerAdapter(Context context, List<XSPopPickItem> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, XSPopPickItem item, int p) {
        // The cast requires every item in the list to be a SendClassPickItem; any other subtype
        // throws ClassCastException.
        ClassInfoBean.DataBean classBean = ((SendClassPickItem) item).getClassBean();

        // The image is only set for a non-null, non-empty banner value; otherwise the head image
        // view is not touched.
        if (classBean.getBanner_img() != null && !classBean.getBanner_img().equals("")) {
            holder.setImageResource(R.id.xs_poppicker_item_head_iv, classBean.getBanner_img());
        }

        holder.setText(R.id.xs_poppicker_item_class_name_tv, classBean.getClass_name());
        holder.setText(R.id.xs_poppicker_item_school_name_tv, classBean.getSchool_name());
        holder.setText(R.id.xs_poppicker_item_teacher_num_tv, classBean.getTeacher_num() + "人");
        holder.setText(R.id.xs_poppicker_item_students_num_tv, classBean.getStudent_num() + "人");
        holder.getView(R.id.class_right_tv).setSelected(item.isSelected());
    }
}
