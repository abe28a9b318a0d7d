/*
 * Shows a paged, searchable list of drafts fetched from the server, lets the user tick several of
 * them, and then either returns the picks to the caller or forwards them to HomeWorkReleaseAty.
 * iniView reads the intent extras, builds the adapter and the refresh and search listeners, runs
 * the first search, creates the popup, and then seeds the selection from the "officialDraftList"
 * extra. Selection state is held twice. selectDraftList holds the chosen HomeWorkTaskBean objects,
 * and selectDraftMap maps each task id string to the tick flag that rows read when they are bound.
 * getData fills mData page by page from the shared page and search fields.
 */
package com.zennolia.app.school.modules.homework;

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

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.modules.homework.entity.HomeWorkDraftBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.modules.homework.view.SelectDraftPop;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.record.EditDraftActivity;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_homework_select_custom_list)
public class SelectCustomDraftListActivity extends NewBaseActivity {
    @ViewInject(R.id.back)
    public ImageView mBack;
    @ViewInject(R.id.title)
    public TextView mTitle;
    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;
    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @ViewInject(R.id.edt_name)
    public EditText mSearchEt;
    @ViewInject(R.id.img_clear)
    public ImageView img_clear;
    @ViewInject(R.id.btn_sure)
    public Button btn_sure;
    @ViewInject(R.id.tv_select)
    public TextView tv_select;

    public BaseRecyclerAdapter mAdapter;
    public List mData;

    public ZSAPI zsapi = new ZSAPI(this);//网络请求

    public String search;//搜索关键词
    public int type = 0;//为1时加载自己编辑的文稿，并可侧滑删除
    /**
     * The page number is 1-based. Refresh and every search reset it to 1, and each load-more adds
     * one.
     */
    private int page = 1;

    /**
     * When true, submit hands the selection back with setResult instead of starting
     * HomeWorkReleaseAty.
     */
    public boolean fromReleaseUI = false;
    public ArrayList<HomeWorkTaskBean> selectDraftList = new ArrayList<>();//已选择的文稿列表
    public Map<String, Boolean> selectDraftMap = new HashMap<>();//选中状态
    /**
     * mHandler and mSearchTask debounce typing: each text change cancels the pending task and
     * posts it again 500 ms later.
     */
    public Handler mHandler;
    public SearchTask mSearchTask;
    /**
     * Popup listing the drafts already chosen. It is built in initPop and stays null if building
     * it throws.
     */
    public SelectDraftPop selectDraftPop = null;
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // A type of 1 switches getData to the self-edited endpoint and adds swipe handling to the
        // rows.
        type = getIntent().getIntExtra("type",0);
        String title = getIntent().getStringExtra("title");
        String isRepleat = getIntent().getStringExtra("isRepeat");
        // A title from the intent wins. Otherwise "isRepeat" equal to "1" gives 布置打卡, and
        // anything else gives 布置任务.
        mTitle.setText(StringUtils.isNullOrEmpty(title)?("1".equals(isRepleat)? "布置打卡" : "布置任务"):title);
        fromReleaseUI = getIntent().getBooleanExtra("fromReleaseUI",false);
        SchoolUtils.log("fromReleaseUI:"+fromReleaseUI);
        String keyword = getIntent().getStringExtra("keyword");

        // The TextWatcher is only added further down, so this setText posts no search. The
        // explicit mSearchTask.run() near the end of iniView picks up the keyword.
        mSearchEt.setText(keyword);

        mData =  new ArrayList();

        mHandler = new Handler();
        mSearchTask = new SearchTask();
        // Binds each HomeWorkTaskBean row and wires its delete, select and info clicks, using the
        // position and item captured at bind time.
        mAdapter = new BaseRecyclerAdapter<HomeWorkTaskBean>(this, mData, R.layout.item_select_custom_content) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HomeWorkTaskBean item, final int position) {
                holder.setText(R.id.tv_title,item.getTask_name());
                // An empty reader or author name is shown as 暂无.
                holder.setText(R.id.tv_name1,"读："+(StringUtils.isNullOrEmpty(item.getReader_name())?"暂无":item.getReader_name()));
                holder.setText(R.id.tv_name2,"文："+(!StringUtils.isNullOrEmpty(item.getAuthor())?item.getAuthor():"暂无"));
                holder.setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatYMD, item.getCreate_time()));
                holder.setText(R.id.tv_duration, CatWorksAdp.getTime(item.getDuration()));

                holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for confirmation first; only a confirmed dialog calls deleteDraft
                        // with the row's bound position and task id.
                        SchoolUtils.confirmDialog(SelectCustomDraftListActivity.this, "您确定要删除吗？", "温馨提示", "", "",
                                new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean isConfirm) {
                                        if (isConfirm){
                                            deleteDraft(position,item.getTask_id());
                                        }
                                    }
                                });
                    }
                });
                // The tick comes from selectDraftMap, keyed by the task id as a string, not from
                // selectDraftList.
                boolean isSelected = SelectCustomDraftListActivity.this.getSelectState(item.getTask_id()+"");

                final TextView textView = (TextView) holder.getView(R.id.tv_select);
                textView.setSelected(isSelected);

                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isSelected is the value read at bind time. The notifyDataSetChanged at
                        // the end rebinds the row, so the next click sees the new state.
                        if (isSelected){
                            // Matches by task id rather than by object, so a bean that arrived
                            // through the intent can also be removed. The break stops the for-each
                            // right after the removal, before its iterator is used again.
                            for (HomeWorkTaskBean o : SelectCustomDraftListActivity.this.selectDraftList){
                                if (o.getTask_id() == item.getTask_id()) {
                                    SelectCustomDraftListActivity.this.selectDraftList.remove(o);
                                    break;
                                }
                            }
                        }else {
                            // No duplicate check is made here. A row that is already ticked takes
                            // the remove branch instead.
                            SelectCustomDraftListActivity.this.selectDraftList.add(item);
                        }

                        textView.setSelected(!isSelected);
                        // The map and the list are updated together so the row tick and the
                        // counter agree.
                        SelectCustomDraftListActivity.this.selectDraftMap.put(item.getTask_id()+"",!isSelected);

                        SelectCustomDraftListActivity.this.refreshSelect();


                        // Rebinding all rows refreshes the captured isSelected of every holder.
                        notifyDataSetChanged();
                    }
                });
                holder.setOnClick(R.id.tv_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingAloudDetailAct21.actionAct(SelectCustomDraftListActivity.this, "" + item.getTask_id(), true);
                    }
                });

            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 3 dp above it and every row gets 3 dp below it. That gives 3
                // dp at the top and 3 dp between each pair of rows.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    outRect.top = UiUtils.dp2px(SelectCustomDraftListActivity.this, 3);
                }
                outRect.bottom = UiUtils.dp2px(SelectCustomDraftListActivity.this, 3);
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        if (type==1) {
            // Swipe handling is added only for type 1, where the user's own drafts are listed.
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }
        mRecyclerView.setAdapter(mAdapter);

        // The refresh and load-more indicators are closed as soon as the request is issued, not
        // when its response arrives.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: a second load-more after the first page moves page from 2 to 3 and
                // requests page 3.
                page++;
                getData();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                mData.clear();
                getData();
                refreshlayout.finishRefresh();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's search or done action, or on an Enter key-down.
                // Returning false keeps the editor's default handling.
                if (actionId== EditorInfo.IME_ACTION_SEARCH||actionId== EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER==event.getKeyCode()&& KeyEvent.ACTION_DOWN==event.getAction())) {
                    page = 1;
                    mData.clear();
                    search = mSearchEt.getText().toString().trim();
                    getData();
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text. In both branches the pending
                // search is cancelled and posted again, so a search also runs 500 ms after the box
                // is emptied.
                if (s.length() > 0) {
                    img_clear.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(mSearchTask);
                } else {
                    img_clear.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mSearchTask);
                }
                mHandler.postDelayed(mSearchTask, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs the first load at once on the main thread, using the keyword taken from the intent.
        mSearchTask.run();

        initPop();
        // Seeding comes last so the pre-selected ticks and the counter are applied after the
        // adapter and popup exist.
        initSelectDraftFromRelease();
    }

    public void initSelectDraftFromRelease(){
        // This reads the same "officialDraftList" key that submit writes, so picks survive a round
        // trip. A missing extra means nothing is pre-selected.
        ArrayList<HomeWorkTaskBean> list = (ArrayList<HomeWorkTaskBean>) getIntent().getSerializableExtra("officialDraftList");
        if (list == null) list = new ArrayList<>();
        selectDraftList.clear();
        selectDraftList.addAll(list);
        // Empties the tick map before the incoming drafts are marked as ticked again.
        Iterator<String> iterator = selectDraftMap.keySet().iterator();
        while (iterator.hasNext()) {
            String keys = iterator.next();
            iterator.remove();
            selectDraftMap.remove(keys);
        }

        for (HomeWorkTaskBean o : list) {

            selectDraftMap.put(o.getTask_id() + "",true);
            SchoolUtils.Log(o.getTask_name()+"==true");

        }

        mAdapter.notifyDataSetChanged();
        refreshSelect();
    }

    /**
     * 获取是否选中
     */
    public boolean getSelectState(String taskId){
        try {
            if (selectDraftMap.containsKey(taskId)){
                return selectDraftMap.get(taskId);
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Restarts the list from page 1 with the trimmed box text. It is shared by the typing
     * debounce, the clear button and the initial load.
     */
    class SearchTask implements Runnable {
        @Override
        public void run() {

            page = 1;
            mData.clear();
            search = mSearchEt.getText().toString().trim();
            getData();

        }
    };

    @Event({R.id.back, R.id.right, R.id.img_clear, R.id.tv_select, R.id.tv_all1})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right://发布草稿文章
                EditDraftActivity.actionAct2(this, false,true);
                break;
            case R.id.img_clear:
                // This setText also fires the TextWatcher, so after this immediate run another
                // search is posted about 500 ms later.
                mSearchEt.setText("");
                mSearchTask.run();
                break;
            case R.id.tv_select:
                // The popup is handed the current selection list just before it is shown.
                selectDraftPop.setDatalist(selectDraftList);
                selectDraftPop.showPop();
                break;
            case R.id.tv_all1:
                SchoolUtils.Log("11111111111");
                break;
        }
    }

    /**
     * 确定
     */
    public void submit(View view){
        // With nothing chosen it only shows a toast and the screen stays open.
        if (selectDraftList.size()<=0){
            UiUtils.showToast(this,"请选择文稿");
            return;
        }

        Intent intent = new Intent();


        // The chosen beans go under "officialDraftList", the same key initSelectDraftFromRelease
        // reads.
        intent.putExtra("officialDraftList", selectDraftList);

        // Passes the caller's extras along unchanged so the next screen keeps the same class and
        // plan context. Missing strings are passed as null, and draftType defaults to 0.
        String classId = getIntent().getStringExtra("classId");
        String planMode = getIntent().getStringExtra("planMode");
        String isRepeat = getIntent().getStringExtra("isRepeat");
        String className = getIntent().getStringExtra("className");
        String title = getIntent().getStringExtra("title");
        String studentCount = getIntent().getStringExtra("studentCount");
        intent.putExtra("classId", classId);
        intent.putExtra("planMode", planMode);
        intent.putExtra("isRepeat", isRepeat);
        intent.putExtra("className", className);
        intent.putExtra("title", title);
        intent.putExtra("studentCount", studentCount);
        int draftType = getIntent().getIntExtra("draftType",0);
        intent.putExtra("draftType", draftType);



        // When opened from the release screen, the result goes back to it. Otherwise the release
        // screen is started with the same intent.
        if (fromReleaseUI){
            setResult(RESULT_OK,intent);
        }else {
            intent.setClass(this, HomeWorkReleaseAty.class);
            startAct(intent);
        }

        // The screen closes in both branches.
        animFinish();
    }

    /**
     * Example: two picks give "已选择 2 篇" with the blue background, and zero picks give the gray
     * one. Only the background changes; the empty case is blocked inside submit.
     */
    public void refreshSelect(){
        tv_select.setText("已选择 " + selectDraftList.size() + " 篇");
        if (selectDraftList.size() > 0) {
            btn_sure.setBackgroundResource(R.drawable.round_bg_blue);
        } else {
            btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
        }
    }

    /**
     * Sets up the popup titled 已选文稿 with the icon on the right, showing the current selection
     * list.
     */
    public void initPop(){
        try {
        selectDraftPop = new SelectDraftPop(this);
        selectDraftPop.setTitle("已选文稿");
        selectDraftPop.setSelectIconRight(true);
        selectDraftPop.setDatalist(selectDraftList);
        selectDraftPop.setSelectListener(new SelectDraftPop.SelectListener() {
            @Override
            public void selectObj(List<HomeWorkTaskBean> selectArr,boolean submit) {
                // Only the tick map is rebuilt here, from selectArr. The counter in refreshSelect
                // is still taken from selectDraftList.
                Iterator<String> iterator = selectDraftMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String keys = iterator.next();
                    iterator.remove();
                    selectDraftMap.remove(keys);
                }

                for (HomeWorkTaskBean o : selectArr) {

                    selectDraftMap.put(o.getTask_id() + "",true);
                    SchoolUtils.Log(o.getTask_name()+"==true");

                }

                mAdapter.notifyDataSetChanged();

                refreshSelect();
                // A submit flag from the popup finishes the whole selection straight away through
                // submit(null).
                if (submit){
                    submit(null);
                }

            }
        });

        }catch (Exception e){

        }
    }

    /**
     * pos is the row index captured when the row was bound. On success that index is removed from
     * mData and the list is redrawn. The selection list and map are left as they are.
     */
    public void deleteDraft(final int pos,int taskId){
        HttpParams params = new HttpParams();
        params.put("task_id", taskId + "");
        zsapi.getData("fa/Assignment/delete_task", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    DefaultBean bean = (DefaultBean) obj;
                    if (bean.isSuccess()) {
                        mData.remove(pos);
                        mAdapter.notifyDataSetChanged();

                        UiUtils.showToast(SelectCustomDraftListActivity.this, "文稿删除成功！");
                    } else {
                        // A failed deletion shows the server's message and leaves the list
                        // unchanged.
                        UiUtils.showToast(SelectCustomDraftListActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 访问接口更新UI
     */
    public void getData() {
        // Sends the current keyword, a page size of 10 and the page number. Example: after one
        // refresh and two load-mores it requests page 3.
        HttpParams params = new HttpParams();
        params.put("keyword", search);
        params.put("page_size", "10");
        params.put("page", String.valueOf(page));
        String url = "fa/Assignment/get_task";
        // Type 1 lists the user's own edited drafts instead of the general draft list.
        if (type==1) {
            url = "fa/Assignment/self_edited_task";
        }
        zsapi.getData(url, params, false, HomeWorkDraftBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    HomeWorkDraftBean bean = (HomeWorkDraftBean) obj;
                    if (bean.getCode() == 200) {
                        // Refresh and search already clear mData before the request. Clearing
                        // again here means a page-1 response always replaces whatever the list
                        // holds when it arrives.
                        if (page == 1) {
                            mData.clear();
                        }
                        // Later pages are appended. The empty layout then shows only if the merged
                        // list has no rows.
                        mData.addAll(bean.getData().getList());


                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // Any code other than 200 shows the server's message and keeps the current
                        // rows.
                        UiUtils.showToast(SelectCustomDraftListActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    // Failures such as a cast error or missing data are printed and otherwise
                    // ignored, so the UI stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

}
