/*
 * Adapts two index-aligned lists to an ExpandableListView: group i is drawn from mGroupList[i] and
 * its rows from mChildList[i]. A group row shows a category name and an expand indicator. A child
 * row shows a work's title, read count, reader and author, and its read button opens the reading
 * detail screen. Both row kinds are inflated anew on each call instead of reusing convertView.
 * Indicator views are kept per group position so the hosting screen can switch their state when a
 * group is clicked.
 */
package com.zennolia.app.school.modules.record.task;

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
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.entity.NewWorksBean;
import com.zennolia.app.school.modules.record.task.entity.GradeDaftListBean;

import java.util.List;

public class ExpandableGradesListAdapter extends BaseExpandableListAdapter {

    Context mContext;
    List<Object> mGroupList;//组元素列表
    List<List<Object>> mChildList;//子元素列表
    ExpandableListView expandablelistview;
    /**
     * Maps group position to the indicator of that group's most recently built view.
     * setIndicatorState reads from it.
     */
    private SparseArray<ImageView> mIndicators;


    @Override
    public boolean hasStableIds() {
        return true; //固定位置
    }

    public ExpandableGradesListAdapter(Context c, ExpandableListView expandablelistview, List<Object> groupList, List<List<Object>> childList) {
        this.mContext = c;
        // The lists are kept by reference. The owner fills or clears them and then calls
        // notifyDataSetChanged.
        this.mGroupList = groupList;
        this.mChildList = childList;
        this.expandablelistview = expandablelistview;
        mIndicators = new SparseArray<>();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true; //所有子元素都可以选择
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    /**
     * A group without a matching child list reports 0 children. For example, with 3 child lists,
     * position 3 fails 3 + 1 <= 3 and gets 0, while position 2 gets the size of the third list.
     */
    @Override
    public int getChildrenCount(int groupposition) {
        //添加满组件个数的判断，防止越界
        if (null != mChildList && mChildList.size() != 0 && groupposition + 1 <= mChildList.size()) {
            return mChildList.get(groupposition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupposition, int childposition) {
        return mChildList.get(groupposition).get(childposition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_group, parent, false);
        try {
            // The group object must be a ListBeanX. A ClassCastException lands in the empty catch
            // and leaves the row without a name or an indicator.
            GradeDaftListBean.DataBean.ListBeanXX.ListBeanX item = (GradeDaftListBean.DataBean.ListBeanXX.ListBeanX) getGroup(groupPosition);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getCat_name());
            ImageView iv_indicator = view.findViewById(R.id.iv_indicator);
            // The indicator is registered before setIndicatorState runs, because that method looks
            // it up by position.
            mIndicators.put(groupPosition, iv_indicator);
            setIndicatorState(groupPosition, isExpanded);
        } catch (Exception e) {
        }
        return view;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // If the child is null, the code falls into the catch and the row is left partly filled.
        // A missing reader or author is shown as "暂无".
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_read_item, parent, false);
        try {
            // Declared final so the click listener below can capture it.
            final NewWorksBean catBean = (NewWorksBean) getChild(groupPosition, childPosition);
            ((TextView) view.findViewById(R.id.tv_read_num)).setText(catBean.getRead_num() + "人读过");
            ((TextView) view.findViewById(R.id.tv_title)).setText(catBean.getTask_name());
            ((TextView) view.findViewById(R.id.tv_reader)).setText(catBean.getReader_name() == null ? "暂无" : Utils.getStr(catBean.getReader_name().trim(), "暂无"));
            ((TextView) view.findViewById(R.id.tv_author)).setText(catBean.getAuthor() == null ? "暂无" : Utils.getStr(catBean.getAuthor().trim().replace("文：", ""), "暂无"));
            ((LinearLayout) view.findViewById(R.id.layout_to_read)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolUtils.Log("去朗读");
                    // Opens the detail screen for this row's task. The hosting screen's
                    // child-click handler leads to the same screen.
                    ReadingAloudDetailAct21.actionAct(mContext, catBean.getTask_id() + "", false);
                }
            });
        } catch (Exception e) {
            SchoolUtils.Log("getChildView==" + e.getMessage());
        }
        return view;
    }


    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Precondition: getGroupView has already run for this position, or the lookup returns no
        // view. The selected state simply mirrors the flag the caller passes.
        mIndicators.get(groupPosition).setSelected(isExpanded);
    }
}
