/*
 * Shows a paged, searchable list of students, taken from either a class or a lesson, and lets the
 * user tick students and return the ticked set to the caller. The caller passes the students
 * already chosen, and they seed selectDraftList. selectDraftMap mirrors that list by member id so
 * each row can look up its own tick. Typing, pressing the keyboard action, pull-to-refresh and the
 * clear button all restart at page 1 through getData, which picks the endpoint. Each response
 * rebuilds the map from the list, and submit returns the list to the caller as
 * "officialDraftList".
 */
package com.zennolia.app.school.modules.classroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.entity.MemberBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
import com.zennolia.app.school.modules.classroom.entity.LessonStudentResultBean;
import com.zennolia.app.school.modules.record.EditDraftActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout and click wiring are injected by xUtils annotations, so the annotated view fields are set
 * before iniView runs.
 */
@ContentView(R.layout.act_classroom_dynamic_select_student_list)
public class SelectStudentListActivity extends NewBaseActivity {
    public ZSAPI zsapi = new ZSAPI(this);

    @ViewInject(R.id.back)
    public ImageView mBack;

    @ViewInject(R.id.title)
    public TextView mTitle;

    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;

    /**
     * Current page for both endpoints; every search or refresh resets it to 1 and load-more
     * increments it.
     */
    private int page = 1;

    @ViewInject(R.id.img_select)
    public TextView img_select;
    @ViewInject(R.id.tv_select)
    public TextView tv_select;
    @ViewInject(R.id.btn_sure)
    public Button btn_sure;
    @ViewInject(R.id.layout_allselect)
    public LinearLayout layout_allselect;

    @ViewInject(R.id.edt_name)
    public EditText mSearchEt;

    @ViewInject(R.id.img_clear)
    public ImageView img_clear;
    public Handler mHandler;
    public SearchTask mSearchTask;
    public BaseRecyclerAdapter mAdapter;

    // 学员列表数据
    public List mData;
    /**
     * Read once from the intent; decides whether getData queries the lesson endpoint or the class
     * endpoint.
     */
    private boolean isFromLesson;//是否课堂
    private String lesson_id;

    public String search; // 搜索

    // 暂无数据
    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;

    public boolean fromReleaseUI = false;

    //已选择学员名单
    public ArrayList<MemberItemBean> selectDraftList = new ArrayList<>();
    //当前页面学员是否已选（按id）
    public Map<String, Boolean> selectDraftMap = new HashMap<>();

    @Override
    protected void iniView() {
        super.iniView();
        this.setTransparent();
        isFromLesson = getIntent().getBooleanExtra("isFromLesson", false);
        lesson_id = getIntent().getStringExtra("lessonId");
        mTitle.setText("选择学员");
        mData = new ArrayList();
        mHandler = new Handler();
        mSearchTask = new SearchTask();
        // Expects the caller to always pass "officialDraftList", because addAll on a null list
        // throws.
        ArrayList<MemberItemBean> hasInviteList = (ArrayList<MemberItemBean>) getIntent().getSerializableExtra("officialDraftList");
        selectDraftList.addAll(hasInviteList);
        // The adapter holds a reference to mData, so clearing or appending to mData followed by a
        // notify call is how the list on screen changes.
        mAdapter = new BaseRecyclerAdapter<MemberItemBean>(this, mData, R.layout.item_select_student_classroom) {
            @Override
            public void convert(BaseRecyclerHolder holder, final MemberItemBean item, final int position) {
                ImageLoaderUtils.displayAdDefault(SelectStudentListActivity.this, (ImageView) holder.getView(R.id.img_head), item.getAvatar(), R.drawable.user_logo_little);
                // The tick comes from selectDraftMap rather than the list, so the map must be
                // rebuilt after selectDraftList changes.
                final boolean isSelected = getSelectState(item.getMember_id() + "");
                final TextView img_select = (TextView) holder.getView(R.id.tv_select);
                img_select.setSelected(isSelected);
                holder.setText(R.id.tv_name, item.getName());


                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isSelected was captured when the row was bound; notifyItemChanged below
                        // rebinds the row so the next click sees the new state.
                        if (isSelected) {//如果已选中
                            //取消选择
                            for (MemberItemBean itemBean : selectDraftList) {
                                // Matches by member_id so an entry passed in by the caller can be
                                // removed even when it is a different object; break avoids
                                // iterating on after the removal.
                                if (itemBean.getMember_id().equals(item.getMember_id())) {
                                    selectDraftList.remove(itemBean);
                                    break;
                                }
                            }
                        }
                        else {//如果还没被选中
                            //那么选择
                            if (!selectDraftList.contains(item)) {
                                // The contains check relies on MemberItemBean's equals to keep the
                                // same student from being added twice.
                                selectDraftList.add(item);
                            }
                        }
                        img_select.setSelected(!isSelected);
                        // Map and list are updated together here so a later rebind of this row
                        // shows the same tick.
                        selectDraftMap.put(item.getMember_id() + "", !isSelected);

                        refreshSelect();
                        notifyItemChanged(position);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        // Adds 3dp above the first row only and 3dp below every row, so rows end up 3dp apart with
        // a 3dp margin at the top.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (layoutParams.getViewAdapterPosition() == 0) {
                    outRect.top = UiUtils.dp2px(SelectStudentListActivity.this, 3);
                }
                outRect.bottom = UiUtils.dp2px(SelectStudentListActivity.this, 3);
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // finishLoadMore is called right after getData starts, without waiting for the
                // network response, which appends to mData when it arrives.
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the list before the request so stale rows vanish at once; the callback
                // clears again when page is 1.
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getData();
                refreshLayout.finishRefresh();
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts send, done, or a hardware Enter key-down; the null check is needed
                // because soft-keyboard actions can arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    page = 1;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    search = mSearchEt.getText().toString().trim();
                    getData();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    img_clear.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(mSearchTask);
                } else {
                    img_clear.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mSearchTask);
                }
                // Debounces typing: each change cancels the pending search and schedules a new one
                // 500 ms later, so only a pause in typing triggers a request.
                mHandler.postDelayed(mSearchTask, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs the search directly for the first load, with whatever text the field holds.
        mSearchTask.run();
    }

    /**
     * 根据已选名单重建选中状态
     */
    public void initSelectDraftFromRelease() {
        // Empties the map before rebuilding it, so every tick afterwards comes only from
        // selectDraftList.
        Iterator iter = selectDraftMap.keySet().iterator();
        while (iter.hasNext()) {    //判断集合中还有没有元素
            String key = (String) iter.next();
            iter.remove();   //删除元素
            selectDraftMap.remove(key);
        }
        for (MemberItemBean item : selectDraftList) {
            selectDraftMap.put(item.getMember_id() + "", true);
        }
        mAdapter.notifyDataSetChanged();
        refreshSelect();
    }

    /**
     * Returns false for an id the map does not hold; a null stored value would throw on unboxing,
     * and the catch turns that into false too.
     */
    public boolean getSelectState(String member_id) {
        try {
            if (selectDraftMap.containsKey(member_id)) {
                return selectDraftMap.get(member_id);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 确定，提交结果
     */
    public void submit(View view) {
        // Sends the whole selection back to the caller under the same key it was received with.
        Intent intent = new Intent();
        intent.putExtra("officialDraftList", selectDraftList);
        setResult(Activity.RESULT_OK, intent);
        this.animFinish();
    }

    public void refreshSelect() {
        // Updates the counter label, e.g. three chosen students gives "已选择3位学员".
        tv_select.setText("已选择" + selectDraftList.size() + "位学员");
    }

    @Event({2131298732, R.id.back, R.id.right, R.id.img_clear, R.id.layout_allselect})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.animFinish();
                break;
            case R.id.img_clear:
                mSearchEt.setText("");
                mSearchTask.run();
                break;
            case R.id.right:
                EditDraftActivity.actionAct2(this, false, true);
                break;
            case R.id.layout_allselect:
                // Does nothing on an empty list, so the select-all toggle cannot be switched on
                // with nothing loaded.
                if (mData == null || mData.size() == 0) {
                    return;
                }
                // Both branches start from an empty selection, so turning select-all off also
                // drops students chosen on earlier loads or searches.
                selectDraftList.clear();
                selectDraftMap.clear();
                // When select-all was off, selects exactly the rows loaded so far; when it was on,
                // the selection stays empty.
                if (!allSelect) {
                    selectDraftList.addAll(mData);
                    for (MemberItemBean item : selectDraftList) {
                        selectDraftMap.put(item.getMember_id() + "", true);
                    }
                }
                //根据上面两个重新加载一下选中状态
                initSelectDraftFromRelease();
                // Flipped after the rebuild, so the check above always reads the state from before
                // this click.
                allSelect = !allSelect;
                img_select.setSelected(allSelect);
                break;
        }
    }

    /**
     * 获取学员数据，可以来自班级或课堂
     */
    public void getData() {
        // Both branches send the current search text and page with a page size of 100, and both
        // append results through the same callback logic.
        if (isFromLesson) {
            getStudentFromLesson();
        } else {
            getStudentFromClass();
        }
    }

    /**
     * 来自班级
     */
    private void getStudentFromClass() {
        HttpParams params = new HttpParams();
        params.put("student_name", search);
        params.put("page_count", "100");
        params.put("type", "student");
        // A missing "classId" extra is sent as class 0.
        params.put("class_id", "" + this.getIntent().getIntExtra("classId", 0));
        params.put("page", String.valueOf(page));
        zsapi.getData("school/class/classstudentlist", params, false, MemberBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    MemberBean baseBean = (MemberBean) obj;
                    if (baseBean.getCode() == 200) {
                        if (page == 1) {
                            mData.clear();
                        }
                        // Page 1 replaces the list and later pages append. select-all then shows
                        // as on only when the counts match, e.g. 5 rows loaded and 5 chosen,
                        // whatever the ids are.
                        mData.addAll(baseBean.getData());

                        //已选学员数量与列表数量相同时，显示全选
                        allSelect = mData.size() != 0 && mData.size() == selectDraftList.size();
                        img_select.setSelected(allSelect);

                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();
                        // Rebinds rows from the rebuilt map so students passed in by the caller
                        // show ticked in the fresh page.
                        initSelectDraftFromRelease();
                    } else {
                        // 加载失败
                        UiUtils.showToast(SelectStudentListActivity.this, baseBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 来自课程
     */
    private void getStudentFromLesson() {
        // Stops before any request when no lesson id was passed, leaving the list as it was.
        if (XSStringUtil.isNullOrEmpty(lesson_id)) {
            toast("缺少lesson_id");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("student_name", search);
        params.put("page_count", "100");
        params.put("type", "student");
        params.put("lesson_id", this.lesson_id);
        params.put("page", String.valueOf(page));
        zsapi.getData("fa/edu/lesson/student", params, false, LessonStudentResultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    LessonStudentResultBean baseBean = (LessonStudentResultBean) obj;
                    if (baseBean.getCode() == 200) {
                        if (page == 1) {
                            mData.clear();
                        }
                        // The lesson response wraps the students in getStudent_list, unlike the
                        // class response, which returns them directly from getData.
                        mData.addAll(baseBean.getData().getStudent_list());

                        //已选学员数量与列表数量相同时，显示全选
                        allSelect = mData.size() != 0 && mData.size() == selectDraftList.size();
                        img_select.setSelected(allSelect);

                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();
                        initSelectDraftFromRelease();
                    } else {
                        // 加载失败
                        UiUtils.showToast(SelectStudentListActivity.this, baseBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tracks the select-all toggle; set by each load from the count check and flipped by the
     * select-all button.
     */
    private boolean allSelect = false;

    /**
     * Shared by the debounce, the first load and the clear button, so all three reset paging and
     * use the trimmed text in the field.
     */
    class SearchTask implements Runnable {
        @Override
        public void run() {
            page = 1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            search = mSearchEt.getText().toString().trim();
            getData();
        }
    }
}
