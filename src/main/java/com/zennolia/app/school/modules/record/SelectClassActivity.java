/*
 * Lists the user's classes in a paged, pull-to-refresh RecyclerView, where each row's toggle adds
 * or removes that class id in mClassIdLists. The list starts from a '|'-joined id string passed in
 * the intent. On confirm, the joined selection is returned as the activity result when TAG is
 * "SELECT_CLASS"; otherwise it is posted with WORKS_ID to the share endpoint. Both requests go
 * through mIRequestManager with a request code, and onSuccess branches on that code. getClassList
 * and shareWorksToClass both clear and refill the shared mParamsList, and send nothing when it is
 * null.
 */
package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.entity.SuccessBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：选择班级
 */

@ContentView(R.layout.activity_select_class)
public class SelectClassActivity extends NewBaseActivity {

    /**
     * Request codes passed to pos and matched again in onSuccess, so the two values must stay
     * distinct.
     */
    private static final int CODE_CLASS = 0;
    private static final int CODE_SHARE_WORKS_TO_CLASS = 1;

    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    private BaseRecyclerAdapter mAdapter;

    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;

    /**
     * The adapter displays this same list object. Rows change by mutating it and then notifying
     * the adapter, never by reassigning it.
     */
    private List<ClassInfoBean.DataBean> mClassLists;

    /**
     * Next page to request. It starts at 1, load-more increments it and refresh resets it. Each
     * page asks for page_size (20) rows.
     */
    private int page = 1;
    private int page_size = 20;

    private String mClassIds;
    private String tag;
    private String mWorks_id;

    /**
     * Selected ids held as strings. Rows compare them with String.valueOf(getClass_id()), so the
     * string forms must match exactly.
     */
    private List<String> mClassIdLists;

    private String[] mClassStrings;


    @Override
    protected void iniView() {
        // Order matters here. The lists exist before initIntent fills mClassIdLists and before
        // initAdapter captures mClassLists. The adapter is built before initRecyclerView attaches
        // it, and the first load comes last. The empty view shows until a non-empty page arrives.
        super.iniView();
        setTransparent();
        mClassLists = new ArrayList<>();
        mClassIdLists = new ArrayList<>();
        initIntent();
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("确定");
        mRightBtn.setTextColor(getResources().getColor(R.color.red));
        mTitle.setText("选择班级");
        initAdapter();
        initRecyclerView();
        initData();
    }

    private void initIntent() {
        // Missing extras become "", so later calls such as tag.equals never run on null. For
        // example "12|34" yields ["12","34"] and "12" yields ["12"], while an empty string selects
        // nothing. The bar is escaped because split takes a regex, in which | means alternation.
        mClassIds = getIntent().getStringExtra(AdapterUtils.CLASS_ID);
        mClassIds = mClassIds == null ? "" : mClassIds;
        tag = getIntent().getStringExtra("TAG");
        tag = tag == null ? "" : tag;
        mWorks_id = getIntent().getStringExtra("WORKS_ID");
        mWorks_id = mWorks_id == null ? "" : mWorks_id;
        if (!StringUtils.isNullOrEmpty(mClassIds)) {
            if (mClassIds.contains("|")) {
                mClassStrings = mClassIds.split("\\|");
                for (String s :
                        mClassStrings) {
                    mClassIdLists.add(s);
                }
            } else {
                mClassIdLists.add(mClassIds);
            }
        }
    }

    @Event({R.id.back, R.id.right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                Intent intent = new Intent();
                // With one id, CLASS_NAME is that class's name if it is among the loaded rows;
                // otherwise it is the fallback "已选择1个班级". With several ids they are joined, for
                // example ["3","7","9"] gives "3|7|9" with the name "已选择3个班级".
                int listCount = mClassIdLists.size();
                if (listCount > 0) {
                    String ids = "";
                    if (listCount == 1) {
                        ids = mClassIdLists.get(0);
                        String className = "已选择1个班级";
                        for (ClassInfoBean.DataBean classInfoBean : mClassLists == null ? new ArrayList<ClassInfoBean.DataBean>() : mClassLists) {
                            if (ids.equals(String.valueOf(classInfoBean.getClass_id()))) {
                                className = classInfoBean.getClass_name();
                                break;
                            }
                        }
                        intent.putExtra(AdapterUtils.CLASS_ID, mClassIdLists.get(0));
                        intent.putExtra(AdapterUtils.CLASS_NAME, className);
                    } else {
                        //多个id拼接处理为字符串
                        for (String id :
                                mClassIdLists) {
                            // The first id starts the string and each later id is prefixed with
                            // "|", so the result has no leading or trailing bar.
                            if (ids.length() == 0) {
                                ids = id;
                            } else {
                                ids += "|" + id;
                            }
                        }
                        intent.putExtra(AdapterUtils.CLASS_ID, ids);
                        intent.putExtra(AdapterUtils.CLASS_NAME, "已选择" + listCount + "个班级");
                    }

                    // Returns the selection only for the SELECT_CLASS caller. Any other tag posts
                    // the joined ids and the works id to the share endpoint instead.
                    if (tag.equals("SELECT_CLASS")) {
                        setResult(RESULT_OK, intent);
                    } else {
                        shareWorksToClass(ids, mWorks_id);
                    }
                } else {
                    // With nothing selected, a SELECT_CLASS caller still gets RESULT_OK with an
                    // Intent carrying no extras. Any other caller closes without sending a
                    // request.
                    if (tag.equals("SELECT_CLASS")) {
                        setResult(RESULT_OK, intent);
                    }
                }
                // Reached on every confirm path, directly after the result is set or the share
                // request is handed to pos.
                animFinish();
                break;
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Item offsets are in pixels, so each row gets a 2 px gap below it.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Moves to the next page before requesting, and the fetched rows are appended in
                // onSuccess. finishLoadMore runs as soon as getClassList returns, not when the
                // reply arrives.
                page++;
                getClassList();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh clears the rows and starts again from page 1. The adapter is
                // notified of the cleared list at once.
                page = 1;
                mClassLists.clear();
                mAdapter.notifyDataSetChanged();
                getClassList();
                refreshlayout.finishRefresh();
            }
        });
    }

    private void initData() {
        getClassList();
    }

    private void initAdapter() {
        // Selection state is set both ways on every bind, because recycled row views would
        // otherwise keep a previous row's state. The banner is loaded only when its URL is
        // non-empty.
        mAdapter = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mClassLists, R.layout.item_select_class) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ClassInfoBean.DataBean item, int position) {
                if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                    holder.setImageResource(R.id.item_class_info_head, item.getBanner_img());
                }
                holder.setText(R.id.item_class_class_name, item.getClass_name());
                holder.setText(R.id.class_headmaster_tv, item.getHead_teacher().getName());
                holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                holder.setText(R.id.class_teacher_num_tv, item.getTeacher_num() + "人");
                holder.setText(R.id.class_students_num_tv, item.getStudent_num() + "人");
                if (mClassIdLists.contains(String.valueOf(item.getClass_id()))) {
                    holder.getView(R.id.class_right_tv).setSelected(true);
                } else {
                    holder.getView(R.id.class_right_tv).setSelected(false);
                }
                holder.setOnClick(R.id.class_right_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips the view and the id list together. The contains checks
                        // keep each id at most once, and remove takes a String, so it removes by
                        // value rather than by index.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            if (mClassIdLists.contains(String.valueOf(item.getClass_id())))
                                mClassIdLists.remove(String.valueOf(item.getClass_id()));
                        } else {
                            v.setSelected(true);
                            if (!mClassIdLists.contains(String.valueOf(item.getClass_id())))
                                mClassIdLists.add(String.valueOf(item.getClass_id()));
                        }
                    }
                });
            }
        };
    }

    private void getClassList() {
        // Values are added in a fixed order and sent with NEW_CLASS_LIST_PARAMS, ending with the
        // constants "0" and "2". The dialog and this activity are passed along so the reply comes
        // back through onSuccess with CODE_CLASS.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(page + "");
            mParamsList.add(page_size + "");
            mParamsList.add("0");
            mParamsList.add("2");
            mIRequestManager.pos("school/class/signclasslistnew", new SchoolHttpUtils().setHttpParams(SchoolParams.NEW_CLASS_LIST_PARAMS, mParamsList), dialog, SelectClassActivity.this, CODE_CLASS);
        }
    }

    private void shareWorksToClass(String class_id, String works_id) {
        // Clears and refills the same shared list that getClassList uses, then sends member id,
        // token, the '|'-joined class ids, the works id and "student". The reply comes back with
        // CODE_SHARE_WORKS_TO_CLASS.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(class_id);
            mParamsList.add(works_id);
            mParamsList.add("student");
            mIRequestManager.pos("school/classwork/sharetoclasswork", new SchoolHttpUtils().setHttpParams(SchoolParams.SHARE_WORKS_TO_CLASS_PARAMS, mParamsList), dialog, SelectClassActivity.this, CODE_SHARE_WORKS_TO_CLASS);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        switch (code) {
            case CODE_CLASS:
                Log.e("校园数据", result);
                // A parse failure is logged and leaves the rows and the empty view unchanged.
                try {
                    ClassInfoBean classInfoBean = new Gson().fromJson(result, ClassInfoBean.class);
                    // An empty page, or one without data, leaves the list as it is, and the toast
                    // appears only when the first page is empty. Once any row loads, the empty view
                    // is hidden and never shown again here.
                    if (classInfoBean != null && classInfoBean.getData() != null && classInfoBean.getData().size() > 0) {
                        mClassLists.addAll(classInfoBean.getData());
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setVisibility(View.GONE);
                    } else {
                        if (page == 1) {
                            showToast("你还没有加入班级哦");
                        }
                    }
                } catch (Exception e) {
                    Log.e("校园数据", String.valueOf(e.getMessage()), e);
                }
                break;
            case CODE_SHARE_WORKS_TO_CLASS://创作发表班级动态
                Log.e("分享到班群", result);
                // The server message is shown first. growthrecord has its own try, so a failure
                // there does not replace that toast. If parsing fails, the exception message is
                // shown instead.
                try {
                    SuccessBean successBean = new Gson().fromJson(result, SuccessBean.class);
                    showToast(successBean.getMsg());
                    try {
                        SchoolUtils.growthrecord("2", null);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
                break;
        }
    }
}
