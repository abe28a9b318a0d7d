/*
 * Fetches a graded task list for the category id in the intent and shows one tab page per
 * top-level category, each page holding an expandable list of subgroups and their works. getType
 * stores the response, and its callback runs initPager, which builds the pages, wires the tab
 * strip and binds the current page through onPages. onPages points the shared widget fields at
 * that page, installs a fresh adapter and click handlers, and calls getData, which fills the group
 * and child lists for curType. setListViewHeight_new sizes the list from a running row count and
 * scrolls the page's NestedScrollView.
 */
package com.zennolia.app.school.modules.record.task;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.entity.NewWorksBean;
import com.zennolia.app.school.modules.record.task.entity.GradeDaftListBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_grade_draft_list)
public class GradeDraftListAct extends NewBaseActivity {
    /**
     * Index of the selected tab. It survives reloads, and initPager resets it to 0 when a new
     * response has fewer categories.
     */
    private int curType = 0;
    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    /**
     * Tab titles, empty until the first response and then rebuilt from the category names in
     * initPager.
     */
    private String[] tabs = new String[]{};
    private String[] tabsID = new String[]{};

    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    /**
     * Root views of the pages, one per category in response order. onPages finds each page's
     * widgets here by index.
     */
    List<View> mViewList = null;
    @ViewInject(R.id.layout_data)
    private LinearLayout layout_data;
    LinearLayout emptyTT;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout recycler_srl_empty;
    private ZSAPI zsapi;
    SmartRefreshLayout SRL;
    public List<NewWorksBean> courseDatas;
    /**
     * Controls the loading dialog of the request. Pull-to-refresh clears it, and tapping the empty
     * view sets it again.
     */
    private boolean showDialog = true;
    private BaseRecyclerAdapter<NewWorksBean> courseAdatper;
    /**
     * This field, like emptyTT, SRL and scr, refers to the widget of whichever page onPages bound
     * last. getData and setListViewHeight_new act on that page.
     */
    private ExpandableListView expandablelistview;
    /**
     * Rows counted for sizing the list: one per group header plus the children of expanded groups.
     * getData resets it to 0.
     */
    private int itemCount = 0;
    NestedScrollView scr;
    private RecyclerView.ItemDecoration itemDecorationMenu;
    private ExpandableGradesListAdapter draftAdapter = null;
    /**
     * Shared by reference with draftAdapter. onPages replaces both lists and getData refills them.
     */
    List<Object> groupList = new ArrayList<>();
    List<List<Object>> childList = new ArrayList<>();
    @ViewInject(R.id.title)
    private TextView tvTitle;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        zsapi = new ZSAPI(this);
        // The screen title comes from the "title" intent extra.
        tvTitle.setText(getIntent().getStringExtra("title"));
        courseDatas = new ArrayList<>();
        // Pages are built later, from the request callback through initPager.
        getType();
    }

    private GradeDaftListBean gradeDaftListBean = null;

    //初始化pager
    private void initPager() {
        try {
            // A new page list is made on every response, so a refresh discards the old page views
            // and their adapters.
            mViewList = new ArrayList<>();
            LayoutInflater mlayout = getLayoutInflater();
            mlayout = LayoutInflater.from(this);
            // gradeDaftListBean is set by the getType callback. A response without data shows the
            // empty view below.
            List<GradeDaftListBean.DataBean.ListBeanXX> girdDetailBeans = gradeDaftListBean == null || gradeDaftListBean.getData() == null
                    ? null : gradeDaftListBean.getData().getList();
            if (girdDetailBeans != null && girdDetailBeans.size() > 0) {
                tabs = new String[girdDetailBeans.size()];
                tabsID = new String[girdDetailBeans.size()];
                for (int i = 0; i < girdDetailBeans.size(); i++) {
                    tabs[i] = girdDetailBeans.get(i).getCat_name();
                    // Each tab id is just the tab's index as text.
                    tabsID[i] = i + "";
                    // Every category gets its own page inflated from the same layout. Its widgets
                    // are bound later in onPages.
                    View view = mlayout.inflate(R.layout.expandable_listview, null);
                    mViewList.add(view);
                }
                // Example: curType is 3 and a refresh returns 2 categories, so curType falls back
                // to 0 before setCurrentItem.
                if (curType >= girdDetailBeans.size()) {
                    curType = 0;
                }
                mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
                // Clearing listeners first keeps repeated initPager calls from stacking
                // page-change handlers.
                mViewPager.clearOnPageChangeListeners();
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // curType is updated before onPages because getData uses it to choose the
                        // category.
                        curType = position;
                        onPages(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                tabmainIndicator.setViewPager(mViewPager, tabs);
                mViewPager.setCurrentItem(curType);
                // The current page is bound explicitly once the pager and tabs are wired.
                onPages(curType);
                layout_data.setVisibility(View.VISIBLE);
                recycler_srl_empty.setVisibility(View.GONE);
            } else {
                layout_data.setVisibility(View.GONE);
                recycler_srl_empty.setVisibility(View.VISIBLE);
                // Tapping the empty view hides it and repeats the request with the loading dialog.
                recycler_srl_empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recycler_srl_empty.setVisibility(View.GONE);
                        showDialog = true;
                        getType();
                    }
                });
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 获取数据集合
     */
    private void getData() {
        // The lists are cleared in place so the adapter, which holds the same list objects, sees
        // the new contents.
        groupList.clear();
        childList.clear();
        // Resetting itemCount makes setListViewHeight_new start again from the group count.
        itemCount = 0;
        // Assumes the response and its data are present; initPager checks this before any page is
        // bound.
        List<GradeDaftListBean.DataBean.ListBeanXX> girdDetailBeans = gradeDaftListBean.getData().getList();
        if (girdDetailBeans != null && girdDetailBeans.size() > 0) {
            GradeDaftListBean.DataBean.ListBeanXX listBeanXX = girdDetailBeans.get(curType);
            if (listBeanXX.getList() != null && listBeanXX.getList().size() > 0) {
                List<GradeDaftListBean.DataBean.ListBeanXX.ListBeanX> groupEntity = listBeanXX.getList();
                for (int i = 0; i < groupEntity.size(); i++) {
                    GradeDaftListBean.DataBean.ListBeanXX.ListBeanX catb = groupEntity.get(i);
                    groupList.add(catb);
                    //组内数据
                    List<Object> childEntities = new ArrayList<>();
                    List<NewWorksBean> lists = catb.getList();
                    if (lists != null && lists.size() > 0) {
                        for (NewWorksBean listBean : lists) {
                            childEntities.add(listBean);
                        }
                        childList.add(childEntities);
                    } else {
                        childList.add(childEntities);
                    }
                }
                // emptyTT is shown only when the selected category has no subgroups.
                emptyTT.setVisibility(View.GONE);
            } else {
                emptyTT.setVisibility(View.VISIBLE);
            }
            if (groupList.size() > 0) {
                // The first group opens by default, and the height call below counts its children.
                expandablelistview.expandGroup(0);
            }
            draftAdapter.notifyDataSetChanged();
            // Trace with 3 groups where the first has 4 works: itemCount goes 0 to 3, expanding
            // group 0 makes it 7, the page scrolls to the top, and the list height becomes 8 rows
            // of 71dp.
            setListViewHeight_new(0, true);
        }
    }

    /**
     * 改变listview的高度
     *
     * @param group 位置
     * @param isEx  是否展开
     */
    private void setListViewHeight_new(int group, boolean isEx) {
        try {
            // 300dp is kept when no rows are counted.
            int maxH = UiUtils.dp2px(this, 300);//默认高度
            //组父 根据展开合并子项item数给定显示高度
            if (itemCount == 0) {
                // The first call after a reset starts with one row per group header.
                itemCount = groupList.size();
            }
            for (int j = 0; j < groupList.size(); j++) {
                if (childList.size() > j) {
                    int childh = childList.get(j).size();
                    // Only the clicked group's child count changes the total, added on expand and
                    // subtracted on collapse. The loop stops at that group.
                    if (group == j) {
                        if (isEx) {
                            itemCount = itemCount + childh;
                            if (group != 0) {
                                // For any group but the first, the page scrolls to 71dp times the
                                // updated row count. For example, 5 rows give 355dp.
                                int height = UiUtils.dp2px(this, 71) * itemCount;
                                scr.scrollTo(0, height);
                            } else {
                                scr.scrollTo(0, 0);
                            }
                        } else {
                            itemCount = itemCount - childh;
                        }
                        break;
                    }

                }
            }
            if (itemCount > 0) {
                // Adds one spare 71dp row. For example, 7 counted rows give 8 × 71 = 568dp.
                maxH = UiUtils.dp2px(this, 71) * (itemCount + 1);
            }
            expandablelistview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    maxH));
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 页面操作
     */
    private void onPages(int pos) {
        expandablelistview = null;
        expandablelistview = (ExpandableListView) mViewList.get(pos).findViewById(R.id.expandablelistview);
        emptyTT = (LinearLayout) mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = (SmartRefreshLayout) mViewList.get(pos).findViewById(R.id.SRL);
        scr = (NestedScrollView) mViewList.get(pos).findViewById(R.id.scr);
        // Load-more is off. Pull-to-refresh repeats the request without the dialog, and that
        // rebuilds all pages.
        SRL.setEnableLoadMore(false);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showDialog = false;
                getType();
                // The refresh indicator is finished as soon as the request starts, not in its
                // callback.
                refreshLayout.finishRefresh();
            }
        });

        // A new adapter is created for each page selection, with its own groupList and childList.
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        draftAdapter = new ExpandableGradesListAdapter(this, expandablelistview, groupList, childList);
        expandablelistview.setAdapter(draftAdapter);
        //注册组（父项）的单击事件
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                try {
                    // Read before the list's own handling toggles the group, so it is the state
                    // before the click. The height update gets its inverse.
                    boolean isExpanded = parent.isGroupExpanded(groupPosition);
                    draftAdapter.setIndicatorState(groupPosition, isExpanded);
                    // Shows a toast when the group has no works, but the click is still handled
                    // normally.
                    if (groupPosition >= childList.size() || childList.get(groupPosition).size() == 0) {
                        UiUtils.showToast(GradeDraftListAct.this, "暂无数据！");
                    }

                    setListViewHeight_new(groupPosition, !isExpanded);
                } catch (Exception e) {
                    SchoolUtils.Log(e.getMessage());
                }
                // Returning false lets ExpandableListView perform its own expand or collapse.
                return false;
            }
        });
        //注册子项的导航单击事件
        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    // Reads from this activity's childList, the same list the adapter shows. Any
                    // failure here shows a reload toast.
                    NewWorksBean collectBean = (NewWorksBean) childList.get(groupPosition).get(childPosition);
                    String task_id = collectBean.getTask_id();
                    ReadingAloudDetailAct21.actionAct(GradeDraftListAct.this, task_id, false);
                } catch (Exception e) {
                    toast("加载失败，请重新打开页面！");
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });

        // Fills the new adapter's lists for the category in curType.
        getData();
    }

    private void getType() {

        HttpParams params = new HttpParams();

        // The category comes from the "id" intent extra and is sent as cat_id.
        params.put("cat_id", getIntent().getStringExtra("id"));
        zsapi.getData("fa/Task/grade_task_list", params, showDialog, GradeDaftListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                // Stores the response for initPager and for later getData calls on page changes.
                gradeDaftListBean = (GradeDaftListBean) obj;
                initPager();
            }
        });

    }


    /**
     * 分割线
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        // Built once and then reused. It adds an 8dp gap below each item.
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(GradeDraftListAct.this, 8);
                }
            };
        }
        return itemDecorationMenu;
    }
}
