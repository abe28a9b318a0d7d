/*
 * Shows two keyword-filtered lists of homework drafts and lets the user pick drafts from both into
 * one shared selection, then passes that selection to the homework release screen. The first list
 * loads from fa/Assignment/self_edited_task and its rows can be deleted; the second loads from
 * fa/Assignment/get_task. Each row's checked state is read from selectDraftMap, while the counter,
 * the pop-up and the submitted intent use selectDraftList, so every path that changes the
 * selection updates both and then calls refreshSelect and notifyDataSetChanged. A reload can come
 * from the first run, a search typed with a 500 ms delay, the editor action, pull-to-refresh, the
 * clear icon or an EventBus message, and each one requests both lists except the EventBus refresh,
 * which reloads only the first. When fromReleaseUI is set, the list sent by the release screen is
 * applied once, after the first successful load, and the selection is returned as an activity
 * result instead of starting HomeWorkReleaseAty.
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
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkDraftBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.modules.homework.view.SelectDraftPop;
import com.zennolia.app.school.modules.mine.GoodWorkInsertAct;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_homework_select_custom)
public class SelectCustomDraftActivity extends NewBaseActivity {
    @ViewInject(R.id.title)
    public TextView mTitle;
    @ViewInject(R.id.back)
    public ImageView mBack;
    @ViewInject(R.id.edt_name)
    public EditText mSearchEt;
    @ViewInject(R.id.img_clear)
    public ImageView img_clear;
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @ViewInject(R.id.recyclerView2)
    public RecyclerView mRecyclerView2;
    @ViewInject(R.id.right)
    public Button mRightBtn;
    @ViewInject(R.id.btn_sure)
    public Button btn_sure;
    @ViewInject(R.id.tv_select)
    public TextView tv_select;

    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;

    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty2)
    public LinearLayout mEmptyLayout2;

    @ViewInject(R.id.tv_all1)
    public TextView tv_all1;
    @ViewInject(R.id.tv_all2)
    public TextView tv_all2;

    public ZSAPI zsapi = new ZSAPI(this);
    public BaseRecyclerAdapter mAdapter;
    public BaseRecyclerAdapter mAdapter2;
    /**
     * Rows of the first list, the drafts from self_edited_task, shared by reference with mAdapter,
     * so it is cleared and refilled in place and never replaced.
     */
    public List mData;
    /**
     * Rows of the second list, the drafts from get_task, shared in the same way with mAdapter2.
     */
    public List mData2;
    /**
     * Created in iniView without a looper argument, so it posts to the thread that ran iniView; it
     * delays mSearchTask while the user types.
     */
    public Handler mHandler;
    /**
     * One instance is reused so removeCallbacks can cancel the search that is still pending before
     * a new one is posted.
     */
    public SearchTask mSearchTask;
    public int draftType = 0;

    /**
     * Trimmed text of the search box, sent as "keyword" by both loaders and forwarded to the
     * full-list screen in toList.
     */
    public String search;

    /**
     * Chooses whether submit returns a result or starts HomeWorkReleaseAty, and whether toList
     * waits for a result.
     */
    public boolean fromReleaseUI = false;
    /**
     * One-shot guard: both load callbacks call initSelectDraftFromRelease, and only the first call
     * may replace the selection with the intent's list.
     */
    private boolean releaseSelectionApplied = false;
    /**
     * Selected drafts in the order they were picked. Submitted, shown in the pop-up, counted by
     * refreshSelect and forwarded to the full-list screen.
     */
    public ArrayList<HomeWorkTaskBean> selectDraftList = new ArrayList<>();
    /**
     * Task id as a string mapped to its selected flag. Both adapters read it through
     * getSelectState, so a draft shows as checked in either list once its id is true here.
     * Deselecting stores false rather than removing the key.
     */
    public Map<String, Boolean> selectDraftMap = new HashMap<>();

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRightBtn.setText("创建文稿");
        mRightBtn.setVisibility(View.VISIBLE);

        draftType = getIntent().getIntExtra("draftType", 0);

        // The "title" extra is used when it is present; otherwise one of two fixed titles is
        // shown, chosen by whether "isRepeat" equals "1".
        mTitle.setText(StringUtils.isNullOrEmpty(getIntent().getStringExtra("title")) ? ("1".equals(getIntent().getStringExtra("isRepeat")) ? "布置打卡" : "布置任务") : getIntent().getStringExtra("title"));

        fromReleaseUI = getIntent().getBooleanExtra("fromReleaseUI", false);

        // The lists, handler and search task must exist before the adapters and the text listeners
        // below capture them.
        mData = new ArrayList<>();
        mData2 = new ArrayList<>();
        mHandler = new Handler();
        mSearchTask = new SearchTask();

        // Binds a first-list row: text fields, a delete action behind a confirm dialog, the
        // selection toggle and a link to the draft detail.
        mAdapter = new BaseRecyclerAdapter<HomeWorkTaskBean>(this, mData, R.layout.item_select_custom_content) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HomeWorkTaskBean item, final int position) {
                holder.setText(R.id.tv_title, item.getTask_name());
                // An empty reader or author name is shown with a fixed placeholder after the
                // label.
                holder.setText(R.id.tv_name1, "读：" + (StringUtils.isNullOrEmpty(item.getReader_name()) ? "暂无" : item.getReader_name()));
                holder.setText(R.id.tv_name2, "文：" + (StringUtils.isNullOrEmpty(item.getAuthor()) ? "暂无" : item.getAuthor()));
                holder.setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatYMD, item.getCreate_time()));
                holder.setText(R.id.tv_duration, CatWorksAdp.getTime(item.getDuration()));

                // Deletion is confirmed first; deleteDraft receives the adapter position and the
                // task id that this row had when it was bound.
                holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchoolUtils.confirmDialog(SelectCustomDraftActivity.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean b) {
                                if (b) {
                                    deleteDraft(position, item.getTask_id());
                                }
                            }
                        });
                    }
                });

                //设置选中状态
                final boolean isSelected = getSelectState("" + item.getTask_id());
                // isSelected is captured when the row is bound, so the click handler toggles
                // against that value; notifyDataSetChanged at the end of the click rebinds every
                // row, and the next tap therefore sees the new state.
                final TextView textView = (TextView) holder.getView(R.id.tv_select);
                textView.setSelected(isSelected);
                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去加入或移除列表
                        if (isSelected) {
                            // Matches by task id rather than by object, because the selected bean
                            // may have come from the other list or from the intent. The loop
                            // breaks right after removing so the for-each iterator is not advanced
                            // over a changed list, which would throw
                            // ConcurrentModificationException.
                            for (HomeWorkTaskBean homeWorkTaskBean : selectDraftList) {
                                if (homeWorkTaskBean.getTask_id() == item.getTask_id()) {
                                    selectDraftList.remove(homeWorkTaskBean);
                                    break;
                                }
                            }
                        } else {
                            selectDraftList.add(item);
                        }

                        textView.setSelected(!isSelected);
                        // Updating the map by id makes the same draft show as checked or unchecked
                        // in both lists after they rebind.
                        selectDraftMap.put("" + item.getTask_id(), !isSelected);
                        refreshSelect();//刷新选中
                        notifyDataSetChanged();//重新加载列表
                    }
                });
                //详情
                holder.setOnClick(R.id.tv_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingAloudDetailAct21.actionAct(SelectCustomDraftActivity.this, "" + item.getTask_id(), true);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        // Adds 3 dp above the first row and 3 dp below every row, so two adjacent rows end up 3 dp
        // apart, not 6.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Uses the adapter position of the view so that only the row at index 0 gets the
                // top gap.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    //顶部间隔
                    outRect.top = UiUtils.dp2px(SelectCustomDraftActivity.this, 3);
                }
                //小间隔
                outRect.bottom = UiUtils.dp2px(SelectCustomDraftActivity.this, 3);
            }
        });
        // Turns off nested scrolling so this list does not take part in nested scroll handling
        // itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Only the first list gets SwipeItemLayout touch handling, and only its rows bind the
        // delete button.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setAdapter(mAdapter);


        // Same binding as the first adapter without the delete action; the selection toggle uses
        // the same shared list and map.
        mAdapter2 = new BaseRecyclerAdapter<HomeWorkTaskBean>(this, mData2, R.layout.item_select_custom_content) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HomeWorkTaskBean item, final int position) {

                holder.setText(R.id.tv_title, item.getTask_name());
                holder.setText(R.id.tv_name1, "读：" + (StringUtils.isNullOrEmpty(item.getReader_name()) ? "暂无" : item.getReader_name()));
                holder.setText(R.id.tv_name2, "文：" + (StringUtils.isNullOrEmpty(item.getAuthor()) ? "暂无" : item.getAuthor()));
                holder.setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatYMD, item.getCreate_time()));
                holder.setText(R.id.tv_duration, CatWorksAdp.getTime(item.getDuration()));
                //设置选中状态
                final TextView textView = (TextView) holder.getView(R.id.tv_select);
                final boolean isSelected = getSelectState("" + item.getTask_id());
                textView.setSelected(isSelected);

                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去加入或移除列表
                        if (isSelected) {
                            for (HomeWorkTaskBean homeWorkTaskBean : selectDraftList) {
                                if (homeWorkTaskBean.getTask_id() == item.getTask_id()) {
                                    selectDraftList.remove(homeWorkTaskBean);
                                    break;
                                }
                            }
                        } else {
                            selectDraftList.add(item);
                        }

                        textView.setSelected(!isSelected);
                        selectDraftMap.put("" + item.getTask_id(), !isSelected);
                        refreshSelect();//刷新选中
                        notifyDataSetChanged();//重新加载列表
                    }
                });
                //详情
                holder.setOnClick(R.id.tv_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingAloudDetailAct21.actionAct(SelectCustomDraftActivity.this, "" + item.getTask_id(), true);
                    }
                });
            }
        };
        mRecyclerView2.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView2.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    //顶部间隔
                    outRect.top = UiUtils.dp2px(SelectCustomDraftActivity.this, 3);
                }
                //小间隔
                outRect.bottom = UiUtils.dp2px(SelectCustomDraftActivity.this, 3);
            }
        });
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView2.setAdapter(mAdapter2);

        // Only pull-to-refresh is used, so onLoadMore below stays empty.
        SRL.setEnableLoadMore(false);//不加载下一页
        //刷新数据
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mData.clear();
                mData2.clear();
                getData();
                getData2();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        //搜索输入框监听
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Searches on the Send or Done IME action, or on a hardware Enter key-down;
                // returning false lets the editor's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    mData.clear();
                    //搜索
                    search = mSearchEt.getText().toString().trim();
                    getData();
                    getData2();
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change cancels the pending search and schedules it again 500 ms later. For
                // example, typing three characters 200 ms apart gives one search, 500 ms after the
                // last character; emptying the box also searches, then with an empty keyword.
                if (charSequence.length() > 0) {
                    img_clear.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(mSearchTask);

                } else {
                    img_clear.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mSearchTask);
                }
                mHandler.postDelayed(mSearchTask, 500);//搜索延时
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs the search synchronously for the first load, using whatever the search box holds at
        // that moment.
        mSearchTask.run();//首次进入执行

        //初始化弹窗
        initPop();
    }

    /**
     * 判断ReleaseUI页面传过来的选择文稿数据
     */
    public void initSelectDraftFromRelease() {
        // Does nothing unless the screen came from the release page and no load has applied the
        // intent's selection yet. The flag is set before any work, so the second load callback
        // returns here.
        if (!fromReleaseUI || releaseSelectionApplied) {
            return;
        }
        releaseSelectionApplied = true;

        // The release page's current selection; it replaces whatever the user may have picked
        // before the first load returned.
        ArrayList<HomeWorkTaskBean> data = (ArrayList<HomeWorkTaskBean>) getIntent().getSerializableExtra("officialDraftList");
        selectDraftList.clear();
        selectDraftList.addAll(data);

        // The map is emptied and then rebuilt so that exactly the ids in the intent's list are
        // true.
        for (Iterator<String> iterator = selectDraftMap.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            iterator.remove();
            selectDraftMap.remove(key);
        }
        for (HomeWorkTaskBean datum : data) {
            selectDraftMap.put("" + datum.getTask_id(), true);
            SchoolUtils.Log(datum.getTask_name() + "==" + true);
        }

        // Both adapters rebind so their rows read the new map.
        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();

        refreshSelect();

    }

    public boolean getSelectState(String id) {
        try {
            // Ids that were never toggled are not keys and give false; an id toggled off has a
            // false entry and also gives false.
            return selectDraftMap.containsKey(id) ? selectDraftMap.get(id) : false;

        } catch (Exception e) {
            SchoolUtils.Log("状态异常：" + e.getMessage());
        }
        return false;
    }

    /**
     * Entry point for the confirm button and for programmatic submits, which pass null. An empty
     * selection only shows a toast and keeps the screen open.
     */
    public void submit(View view) {

        if (selectDraftList.size() <= 0) {
            UiUtils.showToast(this, "请选择文稿");
            return;
        }

        Intent intent = new Intent();
        // The selection travels as a serializable extra, together with the class and plan extras
        // copied from this screen's own intent.
        intent.putExtra("officialDraftList", selectDraftList);
        intent.putExtra("classId", getIntent().getStringExtra("classId"));
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("isRepeat", getIntent().getStringExtra("isRepeat"));
        intent.putExtra("planMode", getIntent().getStringExtra("planMode"));

        intent.putExtra("className", getIntent().getStringExtra("className"));
        intent.putExtra("studentCount", getIntent().getStringExtra("studentCount"));


        // draftType is taken from the "id" string extra converted by SchoolUtils.str2Int, not from
        // the draftType field.
        intent.putExtra("draftType", SchoolUtils.str2Int(getIntent().getStringExtra("id")));
        // From the release page the selection goes back as RESULT_OK; otherwise a new release
        // screen is started. Either way this screen finishes with a slide animation.
        if (fromReleaseUI) {
            setResult(RESULT_OK, intent);
        } else {
            intent.setClass(this, HomeWorkReleaseAty.class);
            startAct(intent);
        }
        finish();
        overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
    }


    /**
     * Created in initPop; the tv_select click uses it to list the current selection.
     */
    public SelectDraftPop selectDraftPop = null;

    /**
     * 刷新选中
     */
    public void refreshSelect() {
        // The counter and the button background follow selectDraftList; for example, two picks
        // show 2 and the blue background, and none shows 0 and the gray one.
        tv_select.setText("已选择 " + selectDraftList.size() + " 篇");
        if (selectDraftList.size() > 0) {
            btn_sure.setBackgroundResource(R.drawable.round_bg_blue);
        } else {
            btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
        }
    }

    /**
     * 初始化已选文稿弹窗
     */
    public void initPop() {
        // Sets up the pop-up with the current list. When the pop-up reports a list, the map is
        // rebuilt so exactly those ids are checked, both lists rebind and the counter updates;
        // with isSubmit the selection is submitted immediately.
        try {
            selectDraftPop = new SelectDraftPop(this);
            selectDraftPop.setTitle("已选文稿");
            selectDraftPop.setSelectIconRight(true);
            selectDraftPop.setDatalist(selectDraftList);
            selectDraftPop.setSelectListener(new SelectDraftPop.SelectListener() {
                @Override
                public void selectObj(List<HomeWorkTaskBean> datalist, boolean isSubmit) {

                    // Emptying the map first means any id missing from the returned list becomes
                    // unchecked.
                    for (Iterator<String> iterator = selectDraftMap.keySet().iterator(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        iterator.remove();
                        selectDraftMap.remove(key);
                    }
                    for (HomeWorkTaskBean datum : datalist) {
                        selectDraftMap.put("" + datum.getTask_id(), true);
                        SchoolUtils.Log(datum.getTask_name() + "==" + true);
                    }

                    mAdapter.notifyDataSetChanged();
                    mAdapter2.notifyDataSetChanged();

                    refreshSelect();

                    if (isSubmit) {
                        //直接提交 返回上页面
                        submit(null);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Full reload used by the delayed search, the first run and the clear icon: empties both
     * lists, reads the keyword and requests both lists again.
     */
    class SearchTask implements Runnable {

        @Override
        public void run() {
            mData.clear();
            mData2.clear();
            //搜索
            search = mSearchEt.getText().toString().trim();
            getData();
            getData2();
        }
    }

    /**
     * Asks the server to delete a draft by task id. On success the row at pos is removed from the
     * first list, and the id is dropped from the selection list, the map and the second list so no
     * stale copy stays checked or visible; on failure the server message is shown as a toast.
     */
    public void deleteDraft(int pos, int id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("task_id", "" + id);
        zsapi.getData("fa/Assignment/delete_task", httpParams, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                try {
                    DefaultBean bean1 = (DefaultBean) bean;
                    if (bean1.isSuccess()) {
                        // pos is the position the row had when it was bound; the draft is also
                        // dropped from the selection and from the second list.
                        mData.remove(pos);
                        // Explicit iterators are used because entries are removed while iterating,
                        // and every entry with this id is removed.
                        for (Iterator<HomeWorkTaskBean> it = selectDraftList.iterator(); it.hasNext(); ) {
                            if (it.next().getTask_id() == id) {
                                it.remove();
                            }
                        }
                        selectDraftMap.remove("" + id);
                        for (Iterator<?> it = mData2.iterator(); it.hasNext(); ) {
                            if (((HomeWorkTaskBean) it.next()).getTask_id() == id) {
                                it.remove();
                            }
                        }
                        mAdapter2.notifyDataSetChanged();
                        refreshSelect();
                        mAdapter.notifyDataSetChanged();
                        UiUtils.showToast(SelectCustomDraftActivity.this, "文稿删除成功！");
                    } else {
                        UiUtils.showToast(SelectCustomDraftActivity.this, bean1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the full-list screen for one category, type 1 from tv_all1 and type 0 from tv_all2,
     * with the keyword, the forwarded extras and the current selection.
     */
    private void toList(int type, String msg) {
        Intent intent = new Intent(this, SelectCustomDraftListActivity.class);
        intent.putExtra("keyword", search);
        intent.putExtra("classId", getIntent().getStringExtra("classId"));
        intent.putExtra("isRepeat", getIntent().getStringExtra("isRepeat"));
        intent.putExtra("planMode", getIntent().getStringExtra("planMode"));

        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("className", getIntent().getStringExtra("className"));
        intent.putExtra("studentCount", getIntent().getStringExtra("studentCount"));


        intent.putExtra("type", type);//0全部文稿 1自定义文稿

        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("fromReleaseUI", fromReleaseUI);
        intent.putExtra("officialDraftList", selectDraftList);

        intent.putExtra("draftType", SchoolUtils.str2Int(getIntent().getStringExtra("id")));
        // From the release page the result comes back to onActivityResult with request code 8;
        // otherwise the screen is started without waiting for a result.
        if (fromReleaseUI) {
            startActivityForResult(intent, 8);
        } else {
            startAct(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 8 is handled: the returned list replaces the selection and
        // is submitted right away, so this screen closes and passes that list on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8://列表页选择后返回
                    selectDraftList = (ArrayList<HomeWorkTaskBean>) data.getSerializableExtra("officialDraftList");
                    submit(null);
                    break;
            }
        }
    }

    /**
     * xUtils routes clicks on these view ids to this method.
     */
    @Event({R.id.back, R.id.right, R.id.img_clear, R.id.tv_all1, R.id.tv_all2, R.id.tv_select})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                //返回
                animFinish();
                break;
            case R.id.right:
                //创建文稿
                GoodWorkInsertAct.actionAty(this, "上传文稿");
                break;
            case R.id.img_clear:
                //清空搜索框并重新搜索
                mSearchEt.setText("");
                // Clears the box and reloads both lists at once with an empty keyword.
                mSearchTask.run();
                break;
            case R.id.tv_all1:
                //自定义文稿
                toList(1, "自定义文稿");
                break;
            case R.id.tv_all2:
                //全部文稿
                toList(0, "全部文稿");
                break;
            case R.id.tv_select:
                //已选文稿
                selectDraftPop.setDatalist(selectDraftList);
                selectDraftPop.showPop();
                break;
        }
    }

    /**
     * Loads the first list. tv_all1 stays hidden until a response arrives. On code 200 the rows
     * are replaced, the empty view shows when no rows come back, and tv_all1 appears only when the
     * server count exceeds the rows received; for example, a count of 25 with 10 rows shows it,
     * and a count of 10 with 10 rows hides it.
     */
    public void getData() {
        tv_all1.setVisibility(View.GONE);
        HttpParams httpParams = new HttpParams();
        //搜索关键字
        httpParams.put("keyword", search);

        zsapi.getData("fa/Assignment/self_edited_task", httpParams, false, HomeWorkDraftBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                try {
                    HomeWorkDraftBean bean1 = (HomeWorkDraftBean) bean;
                    // Any other code shows the server message and leaves the current rows as they
                    // are; a missing data field throws and is only printed.
                    if (bean1.getCode() == 200) {
                        mData.clear();
                        mData.addAll(bean1.getData().getList());
                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (bean1.getData().getCount() > mData.size()) {
                            tv_all1.setVisibility(View.VISIBLE);
                        } else {
                            tv_all1.setVisibility(View.GONE);
                        }
                        // Runs after every successful load of either list. When opened from the
                        // release page the first call sets the selection to the list from the
                        // intent; later loads keep the user's picks.
                        initSelectDraftFromRelease();
                    } else {
                        UiUtils.showToast(SelectCustomDraftActivity.this, bean1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the second list the same way as getData, using mData2, mEmptyLayout2 and tv_all2, and
     * likewise applies the release selection on success.
     */
    public void getData2() {
        tv_all2.setVisibility(View.GONE);
        HttpParams httpParams = new HttpParams();
        //搜索关键字
        httpParams.put("keyword", search);

        zsapi.getData("fa/Assignment/get_task", httpParams, false, HomeWorkDraftBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                try {
                    HomeWorkDraftBean bean1 = (HomeWorkDraftBean) bean;
                    if (bean1.getCode() == 200) {
                        mData2.clear();
                        mData2.addAll(bean1.getData().getList());
                        if (mData2.size() != 0) {
                            mEmptyLayout2.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout2.setVisibility(View.VISIBLE);
                        }
                        mAdapter2.notifyDataSetChanged();
                        // The link to the full list appears only when more drafts exist than were
                        // returned.
                        if (bean1.getData().getCount() > mData2.size()) {
                            tv_all2.setVisibility(View.VISIBLE);
                        } else {
                            tv_all2.setVisibility(View.GONE);

                        }
                        initSelectDraftFromRelease();
                    } else {
                        UiUtils.showToast(SelectCustomDraftActivity.this, bean1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 消息接收：关闭页面或刷新自定义文稿
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pubBean) {
        // Runs on the main thread. "closeSelectDraftType" finishes this screen,
        // "refreshSelectDraftType" reloads only the first list, and any other value is ignored.
        SchoolUtils.Log("==========" +pubBean.from);
        if ("closeSelectDraftType".equals(pubBean.from)) {
            finish();
        }else if("refreshSelectDraftType".equals(pubBean.from)){
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in iniView, so events stop once the screen is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
