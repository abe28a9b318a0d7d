/*
 * Shows a paged list of the user's classes, fetched from "school/class/signclasslist" with
 * pull-to-refresh and load-more. The field page is shared by the refresh listeners, onSuccess and
 * onFailure. Refresh sets it to 1 and load-more raises it. onSuccess replaces the rows when it is
 * 1 and appends otherwise, and onFailure steps a load-more back. When the ACTION extra is
 * "to_works_info", tapping a row opens WorksActivity for that class. Otherwise the tapped row's
 * DataBean is posted on EventBus and the screen closes.
 */
package com.zennolia.app.school.modules.school;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择班级
 */
@ContentView(R.layout.class_main_layout)
public class SelectClassTwoActivity extends NewBaseActivity {
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<ClassInfoBean.DataBean> mAdatper;
    private List<ClassInfoBean.DataBean> mData;
    /**
     * 1-based number of the last page requested; onSuccess reads it to tell a first page (replace
     * rows) from a later one (append rows).
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Sent as the last request parameter; falls back to "student" when the TAG extra is absent.
     */
    private String tag = "";
    @ViewInject(R.id.title)
    private TextView mTitle;
    /**
     * One Intent reused for every tap, so each tap overwrites the same extras on it before
     * starting WorksActivity.
     */
    private Intent mIntent;
    /**
     * An empty value (extra absent) selects the post-and-close behaviour on tap.
     */
    private String action = "";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // mData must exist before initAdataper runs, because the adapter is built over this same
        // list and later updates only mutate it.
        mData = new ArrayList<>();
        mIntent = new Intent();
        mTitle.setText("布置任务");
        tag = getIntent().getStringExtra("TAG");
        tag = (tag == null ? "student" : tag);
        action = getIntent().getStringExtra("ACTION");
        action = (action == null ? "" : action);
        initAdataper();

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2 px gap below every row.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdatper);

        //刷新加载功能
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, onFailure lowers it again so
                // the next load-more asks for the same page.
                page++;
                getClassList(page, pageSize,tag);
                // The spinner is stopped right after the request is issued, not when its reply
                // reaches onSuccess.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied at once, so it shows no rows until the page-1 reply fills
                // it.
                mData.clear();
                mAdatper.notifyDataSetChanged();
                getClassList(page, pageSize,tag);
                refreshLayout.finishRefresh();
            }
        });

        initData();
    }

    private void initAdataper() {
        (mAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mData, R.layout.item_class_info) {
            @Override
            public void convert(final BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {
                // A null or empty banner URL falls back to the bundled classhead image.
                if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                    holder.setImageResource(R.id.item_class_info_head, item.getBanner_img());
                } else {
                    holder.setImage(R.id.item_class_info_head, R.drawable.classhead);
                }
                holder.setImage(R.id.item_class_info_identity, getImageID(item.getIdentity()));
                holder.setText(R.id.item_class_class_name, item.getClass_name());
                // A null head-teacher name shows "暂无"; getHead_teacher() itself must be non-null
                // or binding throws.
                holder.setText(R.id.class_headmaster_tv, item.getHead_teacher().getName() == null ? "暂无" : item.getHead_teacher().getName());
                holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                // Counts get a "人" suffix, e.g. 12 becomes "12人".
                holder.setText(R.id.class_teacher_num_tv, item.getTeacher_num() + "人");
                holder.setText(R.id.class_students_num_tv, item.getStudent_num() + "人");

            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
                // The catch also covers the non-works branch, where an out-of-range position makes
                // mData.get throw and ends in the toast.
                try {
                    if (action.equals("to_works_info")) {
                        if (position >= mData.size()) {
                            showToast("数据异常，请稍后再试！");
                            return;
                        }
                            mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                            mIntent.putExtra("TAG", "CLASS_GROUP_WORKS");
                            mIntent.putExtra(AdapterUtils.CLASS_ID, mData.get(position).getClass_id());
                            mIntent.putExtra(AdapterUtils.CLASS_NAME, mData.get(position).getClass_name());
                            mIntent.setClass(SelectClassTwoActivity.this, WorksActivity.class);
                            startActivity(mIntent);
                    } else {
                        // Hands the chosen class to EventBus subscribers, then closes this screen.
                        EventBus.getDefault().post(mData.get(position));
                        animFinish();
                    }
                } catch (Exception e) {
                    showToast("数据异常，请稍后再试！");
                }
            }
        });
    }

    private void initData() {
        getClassList(page, pageSize,tag);
    }

    /**
     * 我的班级
     *
     * @param page
     * @param pageSize
     */
    private void getClassList(int page, int pageSize,String tag) {
        // mParamsList comes from the base activity; if it is null, no request is sent and no error
        // is shown.
        if (mParamsList != null) {
            mParamsList.clear();
            // Values are added in a fixed order (member id, token, page, size, tag) and passed
            // with MY_CLASS_LIST_PARAMS to setHttpParams; the reply comes back to onSuccess as
            // type 0x0.
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(page + "");
            mParamsList.add(pageSize + "");
            mParamsList.add(tag);
            mIRequestManager.pos("school/class/signclasslist", new SchoolHttpUtils().setHttpParams(SchoolParams.MY_CLASS_LIST_PARAMS, mParamsList), dialog, this, 0x0);
        }
    }

    @Override
    public void onSuccess(String result, int Type) {
        super.onSuccess(result, Type);
        if (Type == 0x0) {
            try {
                ClassInfoBean classInfoBean = new Gson().fromJson(result, ClassInfoBean.class);
                // An empty load-more page leaves the current rows and the empty view as they are,
                // so it does not wipe earlier pages; an empty first page shows the empty view.
                // A null data list throws and ends in the toast.
                if (classInfoBean != null && classInfoBean.getData().size() > 0) {
                    if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    if (page == 1) {
                        mData.clear();
                        // On page 1 the old rows and their child views are dropped before the new
                        // rows are added.
                        mRecyclerView.removeAllViews();
                    }
                    mData.addAll(classInfoBean.getData());
                    mAdatper.notifyDataSetChanged();

                } else if (page == 1) {
                    mData.clear();
                    mAdatper.notifyDataSetChanged();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                showToast("数据异常，请稍后再试！");
            }
        }

    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        // Only a load-more is rolled back; page never goes below 1.
        if (page > 1) {
            page--;
        }
    }

    private int getImageID(String key) {
        // A null identity makes this string switch throw NullPointerException. "parent" maps to
        // mark2, "student" to mark3, and every other value to mark1.
        switch (key) {
            case "teacher":
                return R.drawable.mark1;
            case "parent":
                return R.drawable.mark2;
            case "student":
                return R.drawable.mark3;
            case "head_teacher":
                return R.drawable.mark1;
            default:
                return R.drawable.mark1;
        }
    }
}
