/*
 * Feeds an ExpandableListView whose groups are CatListBean categories and whose children are
 * HomeWorkTaskBean tasks. Selection state lives in caller-owned parallel lists of maps, keyed "g"
 * + cat_id for groups and "c" + task_id for children. Index i of the group state must line up with
 * group i, and [i][j] of the child state must line up with child j of group i. Tapping a group's
 * select area flips the group and all its children, redraws the list, expands that group and calls
 * the Result callback. Child rows only show their state.
 */
package com.zennolia.app.school.modules.homework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.modules.homework.entity.OfficialDraftContentBean;

import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * The lists are kept as passed, not copied, so the state written here is seen directly by the
     * caller.
     */
    Context mContext;
    List<Object> mGroupList;
    List<List<Object>> mChildList;
    List<Map<String, Boolean>> groupCheckBox;
    List<List<Map<String, Boolean>>> childCheckBox;
    ExpandableListView expandablelistview;
    // 箭头图片状态集合
    private SparseArray<ImageView> mIndicators;

    public ExpandableListAdapter(Context context, ExpandableListView expandablelistview, List<Object> groups, List<List<Object>> children, List<Map<String, Boolean>> groupCheckBoxs, List<List<Map<String, Boolean>>> childCheckBoxs) {
        mContext = context;
        mGroupList = groups;
        mChildList = children;
        this.expandablelistview = expandablelistview;
        groupCheckBox = groupCheckBoxs;
        childCheckBox = childCheckBoxs;
        // Holds the arrow image of each group row, keyed by group position and filled in
        // getGroupView.
        mIndicators = new SparseArray<ImageView>();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so nothing from a
        // recycled row carries over.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homelist_select, parent, false);
        try {
            // Any exception while binding, such as a group of another type, is swallowed and the
            // partly filled row is still returned.
            final OfficialDraftContentBean.DataBean.CatListBean bean = (OfficialDraftContentBean.DataBean.CatListBean) getGroup(groupPosition);
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(bean.getCat_name());
            ImageView iv_indicator = view.findViewById(R.id.iv_indicator);
            // The arrow must be stored before setIndicatorState runs, because that method looks it
            // up in mIndicators.
            mIndicators.put(groupPosition, iv_indicator);
            setIndicatorState(groupPosition, isExpanded);
            TextView tv_select = view.findViewById(R.id.tv_select);
            // A missing key yields null, and unboxing it throws. The catch block then leaves the
            // row without its checked state or click handler.
            final boolean isChecked = groupCheckBox.get(groupPosition).get("g" + bean.getCat_id());
            tv_select.setSelected(isChecked);
            if (isChecked) {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            } else {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.school_black));
            }
            LinearLayout layout_select = view.findViewById(R.id.layout_select);
            // isChecked is captured when the row is bound and the click writes its negation.
            // notifyDataSetChanged rebinds the row, so the next click sees the new value.
            layout_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv_select = v.findViewById(R.id.tv_select);
                    groupCheckBox.get(groupPosition).put("g" + bean.getCat_id(), !isChecked);
                    changChildStates(groupPosition, !isChecked);
                    tv_select.setSelected(!isChecked);
                    notifyDataSetChanged();//刷新listview  
                    // The group is expanded so its children are redrawn showing the new state.
                    expandablelistview.expandGroup(groupPosition);
                    // This runs outside the binding try block, so setResult must have been called
                    // before any group is clicked.
                    result.getResult();
                }
            });

        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Sets every child of the group to the given value, using the key built from the child at the
     * same index. For example, a group with three state maps gets all three "c" + task_id entries
     * set. The state list must not be longer than the group's children.
     */
    private void changChildStates(int groupPosition, boolean ischecked) {
        try {
            List<Map<String, Boolean>> group = childCheckBox.get(groupPosition);
            SchoolUtils.Log(group.size());
            for (int childPosition = 0; childPosition < group.size(); childPosition++) {
                final HomeWorkTaskBean bean = (HomeWorkTaskBean) getChild(groupPosition, childPosition);
                group.get(childPosition).put("c" + bean.getTask_id(), ischecked);
            }

        } catch (Exception e) {
            SchoolUtils.Log("changChildStates==" + e.getMessage());
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homelist_select_child, parent, false);
        try {
            final HomeWorkTaskBean bean = (HomeWorkTaskBean) getChild(groupPosition, childPosition);
            TextView tv_duration = view.findViewById(R.id.tv_duration);
            tv_duration.setText(SchoolUtils.getTime(bean.getDuration()));
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(bean.getTask_name().trim());
            // Child state is read by index and then by the child's task id key.
            final boolean isChecked = childCheckBox.get(groupPosition).get(childPosition).get("c" + bean.getTask_id());
            if (isChecked) {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            } else {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.main_gray_color));
            }
            TextView tv_select = view.findViewById(R.id.tv_select);
            tv_select.setSelected(isChecked);
        } catch (Exception e) {
            SchoolUtils.Log("getChildView==" + e.getMessage());
        } finally {
            // The finally block returns the row even if binding failed.
            return view;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 点击箭头的时候与箭头状态进行获取  并进行赋值
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Throws if the group's row has not been drawn yet, since its arrow is stored only in
        // getGroupView.
        mIndicators.get(groupPosition).setSelected(isExpanded);
    }

    /**
     * 数据结果回调接口
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Called after each group select toggle, once the state lists have been updated.
     */
    public interface Result {
        void getResult();
    }

    /**
     * Must be set before the first group click.
     */
    public void setResult(Result result) {
        this.result = result;
    }
}
