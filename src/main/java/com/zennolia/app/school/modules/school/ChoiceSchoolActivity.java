/*
 * Shows the schools linked to the logged-in member in a pull-to-refresh list, where the user picks
 * one school or all schools and the choice is returned to the calling screen. iniView creates the
 * list, has initData build the adapter and send the first request, and attaches refresh and
 * load-more handlers that request the list again. Server responses arrive in onSuccess, which
 * switches on the type number passed with each request: 0 for the school list and 2 for a delete.
 * Each fetched school is also added to an application-wide school map, and the application state
 * is then saved.
 */
package com.zennolia.app.school.modules.school;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.school.entity.SchoolData;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.entity.SuccessBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 选择学校页面
 */
@ContentView(R.layout.school_main_layout)
public class ChoiceSchoolActivity extends NewBaseActivity {
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyLayoutTv;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.school_main_tv_all)
    private TextView allSchoolTv;
    @ViewInject(R.id.ly_all_school)
    private LinearLayout mAllSchoolLy;
    private BaseRecyclerAdapter mAdatper;
    /**
     * The backing list for the adapter, left raw and cast to SchoolInfoBean.DataBean on row
     * clicks; it is always cleared and refilled in place, never replaced.
     */
    private List mSchoolData;

    public final static String CHOICE_SCHOOL_ID = "CHOICE_SCHOOL_ID";
    public final static String CHOICE_SCHOOL_NAME = "CHOICE_SCHOOL_NAME";
    /**
     * 选择学校回调 指定单个学校
     */
    public final static int CHOICE_CODE = 200;
    /**
     * 选择学校回调 全部学校
     */
    public final static int CHOICE_CODE_ALL = 201;

    @Override
    protected void iniView() {
        super.iniView();
        //设置状态栏为透明色
        setTransparent();
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Must be created before initData runs on the next lines, because initData passes this
        // list to the adapter constructor.
        mSchoolData = new ArrayList();
        mTitle.setText("选择学校");
        mAllSchoolLy.setVisibility(View.VISIBLE);
        // Runs before setAdapter below because initData is what assigns mAdatper; it also sends
        // the first list request.
        initData();
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(ChoiceSchoolActivity.this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2 pixel gap under every row, which serves as the divider.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdatper);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the whole list again rather than a next page, and onSuccess
                // replaces the rows instead of appending them; the spinner is stopped right after
                // the request is sent.
                getRelateSchoolList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are cleared before the reload, so if the reload returns no schools the list
                // stays empty and the empty view is shown.
                mSchoolData.clear();
                mAdatper.notifyDataSetChanged();
                getRelateSchoolList();
                refreshLayout.finishRefresh();
            }
        });

    }

    @Event({R.id.back, R.id.school_main_tv_all})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.school_main_tv_all://点击选择全部学校
                // Sends only a result code with no Intent, so the caller gets no school id or name
                // extras for this choice.
                setResult(CHOICE_CODE_ALL);
                animFinish();
                break;
        }
    }

    private void initData() {
        getRelateSchoolList();

        mAdatper = new BaseRecyclerAdapter<SchoolInfoBean.DataBean>(ChoiceSchoolActivity.this, mSchoolData, R.layout.item_school_info) {
            @Override
            public void convert(BaseRecyclerHolder holder, final SchoolInfoBean.DataBean item, final int position) {
                holder.setText(R.id.school_name_tv, item.getSchool_name());
                holder.setText(R.id.school_id_tv, item.getSerial_num());
                holder.setText(R.id.class_num_tv, item.getClass_num() + "");
                holder.setText(R.id.teacher_num_tv, item.getTeacher_num() + "人");
                holder.setText(R.id.studen_num_tv, item.getStudent_num() + "人");
                // A missing head name is shown as the placeholder text instead of a blank.
                holder.setText(R.id.headmaster_tv, item.getHead_name() == null ? "暂无" : item.getHead_name());
                String schoolState = "";
                // Status 0, 1 and 2 map to passed, pending and rejected labels; any other value
                // leaves the label as an empty string.
                switch (item.getStatus()) {
                    case 0://0审核通过
                        schoolState = "审核通过";
                        break;
                    case 1:
                        schoolState = "待审核";
                        break;
                    case 2:
                        schoolState = "审核不通过";
                        break;
                }
                holder.setText(R.id.school_state_tv, schoolState);
                holder.setOnClick(R.id.item_school_info_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only sends the delete request; the list is reloaded later in onSuccess
                        // type 2.
                        deleteSchoolById(item.getSchool_id());
                    }
                });
                holder.setOnClick(R.id.rv_item_school_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the row from mSchoolData by its bound position, and puts its id
                        // and name under the two public extra keys for the caller.
                        SchoolInfoBean.DataBean schoolInfo = (SchoolInfoBean.DataBean) mSchoolData.get(position);
                        Intent intent = new Intent();
                        intent.putExtra(CHOICE_SCHOOL_ID, schoolInfo.getSchool_id());
                        intent.putExtra(CHOICE_SCHOOL_NAME, schoolInfo.getSchool_name());
                        setResult(CHOICE_CODE, intent);
                        animFinish();
                    }
                });
            }
        };
    }

    /**
     * 删除学校
     */
    private void deleteSchoolById(int school_id) {
        deleteSchool(String.valueOf(school_id));
    }

    private void deleteSchool(String sid) {
        // If mParamsList is null, nothing is sent and no error is shown; the list is shared
        // between requests and is cleared before being refilled.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(sid);
            // The trailing 2 is the type that onSuccess switches on to handle the delete response.
            mIRequestManager.pos("school/school/deleteschool",
                    mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_SCHOOL_PARAMS, mParamsList),dialog,this,2);
        }
    }

    /**
     * 保存数据到dataMap里面
     */
    private void saveSchoolInfo(List<SchoolInfoBean.DataBean> schoolDataList) {
        for (SchoolInfoBean.DataBean dataBean : schoolDataList) {
            // Only ids that are not already keys are added, so an existing entry is never
            // overwritten; for example, if school 5 is already in the map, a fetched school 5
            // leaves it unchanged.
            if (!CDApplication.getIntance().getSchoolDataMap().containsKey(dataBean.getSchool_id())) {
                CDApplication.getIntance().getStateInfo().getSchoolDataMap().put(dataBean.getSchool_id(), new SchoolData(dataBean.getSchool_id(), dataBean.getSchool_name()));
            }
        }
    }

    /**
     * 获取相关联学校列表
     */
    private void getRelateSchoolList() {
        if (mParamsList != null) {
            mParamsList.clear();
            // Unlike deleteSchool, the member id and token are read from the application user info
            // here rather than from the base class fields.
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            // The trailing 0 routes the response to the school list case in onSuccess.
            mIRequestManager.pos("school/school/relateschool",
                    mSchoolHttpUtils.setHttpParams(SchoolParams.RELATE_SCHOOL_LIST_PARAMS, mParamsList)
                    , dialog, this, 0);
        }
    }

    @Override
    public void onSuccess(String data, int type) {
        super.onSuccess(data, type);
        switch (type) {
            case 0://相关学校列表
                Log.e("我的学校列表", data);
                try {
                    // Any parse error, or a null data list reaching size(), is caught below and
                    // only logged, so the screen keeps its current rows.
                    SchoolInfoBean mSchoolInfoBean = new Gson().fromJson(data, SchoolInfoBean.class);
                    if (mSchoolInfoBean != null) {
                        // An empty result leaves the list as it is and shows the empty view; only a
                        // non-empty result replaces the rows and hides the empty view.
                        if (mSchoolInfoBean.getData().size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                            // The list is cleared and the adapter notified before the new rows are
                            // added, then notified again once the list is refilled.
                            mSchoolData.clear();
                            mAdatper.notifyDataSetChanged();
                            mSchoolData.addAll(mSchoolInfoBean.getData());

                            saveSchoolInfo(mSchoolData);
                            // Saves the state after the school map has been updated, so newly
                            // added schools are stored with it.
                            CDApplication.getIntance().saveBadgeStateInfo(CDApplication.getIntance().getStateInfo());
                            mAdatper.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("我的学校列表", e.getMessage());
                }
                break;
            case 2://删除学校
                try {
                    // Any parsed response shows its message and reloads the list; no success flag
                    // is checked first.
                    SuccessBean bean = new Gson().fromJson(data,SuccessBean.class);
                    if(bean!=null){
                        showToast(bean.getMsg());
                        //重新刷新数据列表
                        mSchoolData.clear();
                        mAdatper.notifyDataSetChanged();
                        getRelateSchoolList();
                    }
                } catch (Exception e) {
                    // A parse failure logs a fixed message and skips the reload, so rows that were
                    // already on screen stay visible.
                    Log.e("删除学校", "删除学校失败");
                }

                break;
        }
    }
}
