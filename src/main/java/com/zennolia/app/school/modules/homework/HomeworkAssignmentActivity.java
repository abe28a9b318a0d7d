/*
 * Lists the user's classes page by page so one can be chosen to receive a homework text passed in
 * the intent as "TASK_LYRIC". The list is filled by getClassList, whose tag-0 reply onSuccess
 * appends to mClassLists, while pull-to-refresh resets to page 1 and load-more advances the page.
 * Tapping a class posts the text and that class's id to the course endpoint, then closes the
 * screen when the reply parses or when the request fails.
 */
package com.zennolia.app.school.modules.homework;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择班级
 */
@ContentView(R.layout.activity_select_class)
public class HomeworkAssignmentActivity extends NewBaseActivity {
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    /**
     * page counts from 1 and goes up by one on each load-more; each request asks for 20 rows, so
     * after two loaded pages the list holds up to 40 classes.
     */
    private int page = 1, page_size = 20;
    private List<ClassInfoBean.DataBean> mClassLists;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    /**
     * The homework text sent as course_homework when a class is chosen.
     */
    private String taskLyric;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        initIntent();
        mClassLists = new ArrayList<>();
        // The empty view shows from the start and is hidden by the first reply that returns at
        // least one class.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mTitle.setText("选择班级");
        initAdapter();
        initRecyclerView();
        initData();
    }

    private void initIntent() {
        taskLyric = getIntent().getStringExtra("TASK_LYRIC");
        // A missing or empty text shows a toast and starts closing the screen, but iniView still
        // runs the rest of its setup and the first list request afterwards.
        if (StringUtils.isNullOrEmpty(taskLyric)) {
            showToast("数据异常,请稍后再试！");
            animFinish();
        }
    }

    @Event({R.id.back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the loading indicator is closed
                // right away instead of waiting for the reply.
                page++;
                getClassList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 and clearing the list first means the reply rebuilds the
                // list from scratch instead of appending to stale rows.
                page = 1;
                mClassLists.clear();
                mAdapter.notifyDataSetChanged();
                getClassList();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initData() {
        getClassList();
    }

    private void initAdapter() {
        mAdapter = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mClassLists, R.layout.item_select_class) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ClassInfoBean.DataBean item, int position) {
                // The banner image is only set when a non-empty URL exists, so a row without one
                // keeps the layout's default image.
                if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                    holder.setImageResource(R.id.item_class_info_head, item.getBanner_img());
                }
                holder.setText(R.id.item_class_class_name, item.getClass_name());
                holder.setText(R.id.class_headmaster_tv, item.getHead_teacher().getName());
                holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                holder.setText(R.id.class_teacher_num_tv, item.getTeacher_num() + "人");
                holder.setText(R.id.class_students_num_tv, item.getStudent_num() + "人");
                // Hides the row's right-hand label, which this screen does not use.
                holder.setVisible(R.id.class_right_tv, View.GONE);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Checks the position against the current list size before reading the class id.
                if (position < mClassLists.size()) {
                    assignment(String.valueOf(mClassLists.get(position).getClass_id()));
                }
            }
        });
    }

    private void assignment(String class_id) {
        // Posts the member id, token, chosen class id and homework text as form parameters.
        EasyHttp.post("school/course/completecourse")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("class_id", class_id)
                .params("course_homework", taskLyric)
                .execute(new ProgressDialogCallBack<String>(dialog, true, true) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            SuccessBean bean = new Gson().fromJson(s, SuccessBean.class);
                            showToast(bean.getMsg());
                            // A reply that cannot be parsed is only logged and the screen stays
                            // open; a parsed reply shows its message and closes the screen.
                            animFinish();
                        } catch (Exception e) {
                            Log.e("布置作业e:", e.getMessage());
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // After the base callback handles the error, the screen closes either way.
                        super.onError(e);
                        animFinish();
                    }
                });
    }

    private void getClassList() {
        // The request is sent only when the parameter list exists; values go in the order member
        // id, token, page, page size, "0" and an empty string.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(page + "");
            mParamsList.add(page_size + "");
            mParamsList.add("0");
            mParamsList.add("");
            mIRequestManager.pos("school/class/signclasslistnew", new SchoolHttpUtils().setHttpParams(SchoolParams.NEW_CLASS_LIST_PARAMS, mParamsList), dialog, this, 0);
        }
    }

    @Override
    public void onSuccess(String response, int tag) {
        if (tag == 0) {
            Log.e("校园数据", response.toString());
            try {
                ClassInfoBean bean = new Gson().fromJson(response, ClassInfoBean.class);
                // A non-empty page is appended to what is already shown, which is how load-more
                // extends the list.
                if (bean != null && bean.getData().size() > 0) {
                    mClassLists.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    mEmptyLayout.setVisibility(View.GONE);
                } else {
                    // An empty first page shows the empty view and a toast; an empty later page
                    // changes nothing.
                    if (page == 1) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        showToast("你还没有加入班级哦");
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing, including a reply with no data list, is logged and
                // leaves the list unchanged.
                Log.e("校园数据", e.getMessage());
            }
        }

    }
}
