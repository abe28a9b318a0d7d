/*
 * Shows a paged list of the user's classes, either the full list or the pinned list, with
 * pull-to-refresh, load-more and a search box that switches requests to a search variant. Each
 * path sets or advances the shared page field and then calls getClassList or getSearchClassList.
 * Both fill the shared mParamsList and post to the same endpoint with callback flag 0. onSuccess
 * parses the reply, replaces the list when page is 1 and appends otherwise, then records newly
 * seen schools in application state for the badge logic in the adapter. A class is dropped from
 * the list when a class_group_exit event arrives over EventBus.
 */
package com.zennolia.app.school.modules.school;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.entity.ClassData;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.entity.SchoolData;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.class_main_layout)
public class AllClassListActivity extends NewBaseActivity {

    public static final String Commonly_CLASS_TAG = "Commonly_CLASS_TAG"; // 常用班级标识
    public static final String TOP_CLASS_TAG = "TOP_CLASS_TAG"; // 置顶班级标识
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * A single Intent is reused for every item click; each click overwrites its CLASS_ID extra
     * before starting the detail screen.
     */
    private Intent mIntent;
    private BaseRecyclerAdapter<ClassInfoBean.DataBean> mAdatper;
    /**
     * Backing list shared with the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<ClassInfoBean.DataBean> mData;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    /**
     * The 1-based page of the current listing; onSuccess reads this field, not the request
     * argument, to decide between replacing and appending, so it must be set before a request is
     * issued.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Sent as the type request value: "1" for the pinned view, otherwise whatever the TAG extra
     * held, or "" when it was absent.
     */
    private String type = "";
    @ViewInject(R.id.et_class_search_et)
    private EditText mSearchEt;
    @ViewInject(R.id.btn_class_search)
    private Button mSerchBtn;
    @ViewInject(R.id.img_class_search_exit)
    private ImageView mSerchClearImg;
    /**
     * The active search term; null or empty means a plain listing, and load-more, refresh and
     * resume all use it to pick the request method.
     */
    private String mClassInfo;

    @Override
    protected void iniView() {
        super.iniView();
        mData = new ArrayList<>();
        mIntent = new Intent();
        setTransparent();
        type = getIntent().getStringExtra("TAG");
        // Turning a missing extra into "" keeps the equals call below from throwing on null.
        if (StringUtils.isNullOrEmpty(type)) {
            type = "";
        }
        // Only the pinned tag is translated to "1"; any other tag value, Commonly_CLASS_TAG
        // included, is sent unchanged.
        if (type.equals(TOP_CLASS_TAG)) {
            type = "1";
            mTitle.setText("置顶班级");
        } else {
            mTitle.setText("全部班级");
        }
        initAdataper();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2; // item间隔2个像素
            }

        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdatper);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing the page before the request makes onSuccess append the reply instead
                // of replacing the list.
                page++;
                if (StringUtils.isNullOrEmpty(mClassInfo)) {
                    getClassList(page, pageSize, type);
                } else {
                    getSearchClassList(page, pageSize, mClassInfo);
                }
                // The load-more indicator is closed at once, without waiting for the asynchronous
                // reply.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied before the request, so it stays blank until page 1 arrives.
                mData.clear();
                mAdatper.notifyDataSetChanged();
                if (StringUtils.isNullOrEmpty(mClassInfo)) {
                    getClassList(page, pageSize, type);
                } else {
                    getSearchClassList(page, pageSize, mClassInfo);
                }
                refreshLayout.finishRefresh();
            }
        });
        initSearchView();
        initData();
        // Registration comes last, so events posted before the view setup finishes are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean entity) {
        try {
            if ("class_group_exit".equals(entity.type)) {
                // The first event object is turned into text and then into an int, e.g. an Integer
                // 42 becomes "42" and then 42.
                int classId = SchoolUtils
                        .str2Int("" + entity.objects[0]);
                for (ClassInfoBean.DataBean classData : mData) {
                    if (classData.getClass_id() == classId) {
                        mData.remove(classData);
                        mAdatper.notifyDataSetChanged();
                        // Returning right after the removal matters: continuing the for-each loop
                        // after removing from mData would throw ConcurrentModificationException.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an event with an empty objects array, is only logged, and the
            // list is left as it was.
            SchoolUtils.Log(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initSearchView() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only toggles the clear icon and never searches; emptying the box drops
                // the search term and reloads page 1 of the plain list.
                if (s.length() != 0) {
                    mSerchClearImg.setVisibility(View.VISIBLE);
                } else {
                    mSerchClearImg.setVisibility(View.GONE);
                    mClassInfo = "";
                    page = 1;
                    getClassList(page, pageSize, type);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSerchClearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with length 0, which does the reset and
                // reload.
                mSearchEt.setText("");
            }
        });
        mSerchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchoolUtils.hideInput(AllClassListActivity.this);
                searchClass(mSearchEt.getText().toString().trim());
            }
        });
    }

    private void searchClass(String trim) {
        // The term is stored even when empty, so after an empty search the next refresh or resume
        // falls back to the plain listing.
        mClassInfo = trim;
        if (StringUtils.isNullOrEmpty(trim)) {
            showToast("请输入班群名称或班群ID进行搜索");
            return;
        }
        page = 1;
        getSearchClassList(page, pageSize, trim);
    }

    private void initAdataper() {
        mAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mData,
                R.layout.item_class_info) {

            @Override
            public void convert(BaseRecyclerHolder holder,
                                ClassInfoBean.DataBean item, int position) {
                // A non-empty banner URL is loaded as the class image; otherwise the bundled class
                // head drawable is used.
                if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                    holder.setImageResource(R.id.item_class_info_head, item.getBanner_img());
                } else {
                    holder.setImage(R.id.item_class_info_head, R.drawable.classhead);
                }
                // The badge is only shown for schools already registered in the application's
                // school map.
                int schoold_id = item.getSchool_id();
                if (CDApplication.getIntance().getSchoolDataMap().get(schoold_id) != null) {
                    // For a class already cached, the badge shows when either cached count differs
                    // from the item, e.g. cached 3 tasks and 5 works against an item with 4 and 5
                    // shows it.
                    if (CDApplication.getIntance().getClassDataMap(schoold_id).containsKey(item.getClass_id())) {
                        holder.setBadgerView(R.id.item_class_info_head_ly,
                                !(CDApplication.getIntance().getClassDataMap(schoold_id).get(item.getClass_id()).getMax_task_num() == item.getMax_task_num() &&
                                        CDApplication.getIntance().getClassDataMap(schoold_id).get(item.getClass_id()).getMax_works_num() == item.getMax_works_num()));
                    } else {
                        // An empty ClassData is cached for a class seen for the first time, so
                        // later binds of the same class take the comparison branch above. In this
                        // branch the badge shows only when both counts are non-zero.
                        CDApplication.getIntance().getClassDataMap(schoold_id).put(item.getClass_id(),new ClassData());
                        holder.setBadgerView(R.id.item_class_info_head_ly,
                                item.getMax_task_num() != 0 && item.getMax_works_num() != 0);
                    }
                } else {
                    holder.setBadgerView(R.id.item_class_info_head_ly, false);
                }
                // Graduated classes show the tv_btn view and limit the class name to 11 ems to
                // leave it room; others allow 20.
                if ("1".equals(item.getGraduation())) {
                    holder.setVisible(R.id.tv_btn, View.VISIBLE);
                    ((TextView)holder.getView(R.id.item_class_class_name)).setMaxEms(11);
                } else {
                    holder.setVisible(R.id.tv_btn, View.GONE);
                    ((TextView)holder.getView(R.id.item_class_class_name)).setMaxEms(20);
                }
                holder.setImage(R.id.item_class_info_identity, getImageID(item.getIdentity()));
                holder.setText(R.id.item_class_class_name, item.getClass_name());
                // A head teacher with no name shows "暂无" in place of the name.
                holder.setText(R.id.class_headmaster_tv, item.getHead_teacher().getName() == null ? "暂无" : item.getHead_teacher().getName());
                holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                holder.setText(R.id.class_teacher_num_tv, item.getTeacher_num() + "人");
                holder.setText(R.id.class_students_num_tv, item.getStudent_num() + "人");
            }

        };
        mAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view,
                                    int position) {
                try {
                    // The position indexes mData directly; if that fails, for example on an
                    // out-of-range index, the exception is logged and no screen is opened.
                    mIntent.putExtra(AdapterUtils.CLASS_ID, mData.get(position).getClass_id());
                    mIntent.setClass(AllClassListActivity.this, ClassGroupDataActivity.class);
                    startActivityForResult(mIntent, 201);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    Log.e("学校班级点击", e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first display and the return from the class detail screen,
        // reloads page 1 of the list, using the search term when one is active.
        page = 1;
        if (StringUtils.isNullOrEmpty(mClassInfo)) {
            getClassList(1, pageSize, type);
        } else {
            getSearchClassList(1, pageSize, mClassInfo);
        }
    }

    /**
     * Values are appended in a fixed order: member id, token, page, page size, an empty value,
     * then type. They are passed with the NEW_CLASS_LIST_PARAMS key set, and when mParamsList is
     * null no request is sent.
     */
    private void getClassList(int page, int pageSize, String type) { // 获取班级列表信息
        if (null != mParamsList) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(page + "");
            mParamsList.add(pageSize + "");
            mParamsList.add("");
            mParamsList.add(type == null ? "" : type);
            mIRequestManager.pos("school/class/signclasslistnew",new SchoolHttpUtils().setHttpParams(
                    SchoolParams.NEW_CLASS_LIST_PARAMS, mParamsList),
                    dialog, this, 0);
        }
    }

    /**
     * Sends the same values as getClassList plus the search term as a seventh value, with the
     * search key set.
     */
    private void getSearchClassList(int page, int pageSize, String trim) {
        if (null != mParamsList) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(page + "");
            mParamsList.add(pageSize + "");
            mParamsList.add("");
            mParamsList.add(type);
            mParamsList.add(trim);
            // Both request methods use the same endpoint and flag 0, so onSuccess handles their
            // replies the same way.
            mIRequestManager.pos("school/class/signclasslistnew",new SchoolHttpUtils().setHttpParams(
                    SchoolParams.NEW_CLASS_LIST_PARAMS_SEARCH, mParamsList),
                    dialog, this, 0);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        super.onSuccess(result, flag);
        if (flag == 0) {
            try {
                ClassInfoBean data = new Gson().fromJson(result, ClassInfoBean.class);
                if (null != data) {
                    if (data.getData().size() > 0) {
                        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        // On page 1 the old rows are discarded before the new ones are added; on
                        // later pages the reply is appended to what is already shown.
                        if (this.page == 1) {
                            mData.clear();
                            mAdatper.notifyDataSetChanged();
                            mRecyclerView.removeAllViews();
                        }
                        mData.addAll(data.getData());
                        // Records each school from this batch that the application does not yet
                        // know, which enables badges for its classes on later binds.
                        setBadgeInfo(data.getData());
                        mAdatper.notifyDataSetChanged();
                    } else {
                        // An empty first page clears the list and shows the empty view, while an
                        // empty later page leaves the loaded rows in place.
                        if (this.page == 1) {
                            mData.clear();
                            mAdatper.notifyDataSetChanged();
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        // During a search the "no class found" toast also appears when a later
                        // page comes back empty.
                        if (!StringUtils.isNullOrEmpty(mClassInfo)) {
                            showToast("没有搜索到班级");
                        }
                    }
                }
            } catch (Exception e) {
                SchoolUtils.Log(e.getMessage());
                // Any parsing or binding failure, including a reply whose data list is missing,
                // ends here with a generic toast.
                showToast("数据异常，请稍后再试！");
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
    }

    private int getImageID(String identity) {
        // Students get mark3 and parents mark2; head teachers, teachers and any other identity
        // share mark1.
        switch (identity) {
            case "student":
                return R.drawable.mark3;

            case "parent":
                return R.drawable.mark2;

            case "head_teacher":

            case "teacher":

                return R.drawable.mark1;
            default:
                return R.drawable.mark1;

        }
    }

    private void setBadgeInfo(List<ClassInfoBean.DataBean> list) {
        // Collects school ids already handled in this batch, so each school is looked up only once
        // however many of its classes arrive.
        List<Integer> mList = new ArrayList<>();
        for (ClassInfoBean.DataBean data : list) {
            int schoolId = data.getSchool_id();
            if (!mList.contains(schoolId)) {
                mList.add(schoolId);
                // The check reads the application's school map, but the new SchoolData is stored
                // through getStateInfo(); it holds the id and the school name from the first class
                // of that school.
                if (!CDApplication.getIntance().getSchoolDataMap().containsKey(schoolId)) {
                    CDApplication.getIntance().getStateInfo().getSchoolDataMap().put(schoolId, new SchoolData(schoolId, data.getSchool_name()));
                }
            }
        }
    }

    private void initData() {
    }
}
