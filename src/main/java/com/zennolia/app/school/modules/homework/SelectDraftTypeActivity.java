/*
 * Screen that lists the kinds of task a teacher can set for a class. iniView wires the list, its
 * spacing and its pull-to-refresh, then runs SearchTask to make the first request. getData sends
 * the class details from the launching intent to the server, and onUpdateUI turns the reply into
 * one flat list of section headers and task rows. The adapter, the item decoration and the click
 * handler all read that same mData list. Tapping a task row routes to its jump URL, and a
 * "closeSelectDraftType" event from elsewhere closes the screen.
 */
package com.zennolia.app.school.modules.homework;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkReleaseInitBean;
import com.zennolia.app.school.modules.homework.viewmodel.SelectDraftTypeCellModel;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_homework_select_draft_type)
public class SelectDraftTypeActivity extends NewBaseActivity {


    private ZSAPI zsapi = new ZSAPI(this);

    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.txt_right)
    private TextView txt_right;
    /**
     * Set from each successful reply; the help button's click handler reads this field when
     * tapped, so it always opens the most recent URL.
     */
    private String helpUrl;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    private BaseRecyclerAdapter mAdapter;
    /**
     * Header and task rows in display order; the same list object is handed to the adapter, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<SelectDraftTypeCellModel> mData;

    private Handler mHandler;
    private SearchTask mSearchTask;


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Guarded so a second iniView call cannot register this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(SelectDraftTypeActivity.this);
        }

        // Shown until the first successful reply proves there are rows to display.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mTitle.setText("布置任务");

        // Must exist before the adapter and decoration below, which capture this reference.
        mData = new ArrayList<>();

        mHandler = new Handler();
        mSearchTask = new SearchTask();


        // 菜单数据显示
        mAdapter = new BaseRecyclerAdapter<SelectDraftTypeCellModel>(this
                , mData
                , R.layout.item_homework_select_draft_type) {
            @Override
            public void convert(BaseRecyclerHolder holder, final SelectDraftTypeCellModel item, final int position) {
                // One item layout serves every row type, so each branch sets both the header and
                // content blocks; a recycled holder would otherwise keep the visibility of the row
                // it showed before.
                if (item.getIdentifier().equals("identifier_type_header1")) {
                    //标题
                    holder.setVisible(R.id.draft_type_header_ll, View.VISIBLE);
                    holder.setVisible(R.id.draft_type_content_ll, View.GONE);
                    holder.setText(R.id.draft_type_header_tv, "作业任务");
                } else if (item.getIdentifier().equals("identifier_type_task")) {
                    //任务
                    holder.setVisible(R.id.draft_type_header_ll, View.GONE);
                    holder.setVisible(R.id.draft_type_content_ll, View.VISIBLE);
                    // The cast is valid only because onUpdateUI pairs this identifier with a
                    // TaskSettingListBean.
                    HomeWorkReleaseInitBean.DataBean.TaskSettingListBean model = (HomeWorkReleaseInitBean.DataBean.TaskSettingListBean) item.getModel();
                    holder.setText(R.id.tv_title, model.getTitle());
                    holder.setText(R.id.tv_content, model.getContent());
                    ImageLoaderUtils.displayAd(SelectDraftTypeActivity.this, (ImageView) holder.getView(R.id.img_icon), model.getIcon());


                } else if (item.getIdentifier().equals("identifier_type_header2")) {
                    //标题
                    holder.setVisible(R.id.draft_type_header_ll, View.VISIBLE);
                    holder.setVisible(R.id.draft_type_content_ll, View.GONE);
                    holder.setText(R.id.draft_type_header_tv, "打卡任务");

                } else if (item.getIdentifier().equals("identifier_type_repeat_task")) {
                    //任务
                    holder.setVisible(R.id.draft_type_header_ll, View.GONE);
                    holder.setVisible(R.id.draft_type_content_ll, View.VISIBLE);
                    // Likewise, this identifier is only ever paired with a ClockInMenuBean.
                    HomeWorkReleaseInitBean.DataBean.ClockInMenuBean model = (HomeWorkReleaseInitBean.DataBean.ClockInMenuBean) item.getModel();
                    holder.setText(R.id.tv_title, model.getTitle());
                    holder.setText(R.id.tv_content, model.getContent());
                    ImageLoaderUtils.displayAd(SelectDraftTypeActivity.this, (ImageView) holder.getView(R.id.img_icon), model.getIcon());
                }
            }
        };

        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildLayoutPosition(view);
                // Uses the layout position to index mData, so the list must match what the adapter
                // last drew.
                SelectDraftTypeCellModel item = mData.get(itemPosition);
                SelectDraftTypeCellModel previousItem = null;
                if (itemPosition - 1 > -1) {
                    previousItem = mData.get(itemPosition - 1);
                }
                // No gap above a header or the first row under it; 12dp between other rows. For
                // rows H, A, B where only H reports isHeader(), the tops are 0, 0 and 12dp.
                if (item.isHeader() || (previousItem != null && previousItem.isHeader())) {
                    outRect.top = UiUtils.dp2px(SelectDraftTypeActivity.this, 0);
                } else {
                    outRect.top = UiUtils.dp2px(SelectDraftTypeActivity.this, 12);
                }
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    // Any failure here, such as an index outside mData, is printed and the tap is
                    // ignored.
                    SelectDraftTypeCellModel model = mData.get(position);
                    onItemTouch(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Only pull-down refresh is used; the load-more callback is left empty.
        SRL.setEnableLoadMore(false);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh runs as soon as getData returns; it does not wait for the server
                // callback.
                getData();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        // Runs synchronously on the UI thread, clearing mData and starting the first request.
        mSearchTask.run();
    }


    /**
     * MAIN thread mode means finish() is called on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean what) {
        // Comparing from the constant side means a null from field simply does not match.
        if ("closeSelectDraftType".equals(what.from)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in iniView so the bus no longer holds this finished
        // activity.
        if (EventBus.getDefault().isRegistered(SelectDraftTypeActivity.this)) {
            EventBus.getDefault().unregister(SelectDraftTypeActivity.this);
        }
    }

    @Event(value = {R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            default:
                break;
        }
    }


    /**
     * Header rows have no branch here, so tapping them does nothing.
     */
    private void onItemTouch(SelectDraftTypeCellModel model) {
        if (model.getIdentifier().equals("identifier_type_task")) {
            HomeWorkReleaseInitBean.DataBean.TaskSettingListBean m = (HomeWorkReleaseInitBean.DataBean.TaskSettingListBean) model.getModel();
            Router.imp(this, m.getJump_url());
        } else if (model.getIdentifier().equals("identifier_type_repeat_task")) {
            HomeWorkReleaseInitBean.DataBean.ClockInMenuBean m = (HomeWorkReleaseInitBean.DataBean.ClockInMenuBean) model.getModel();
            Router.imp(this, m.getJump_url());
        }
    }


    class SearchTask implements Runnable {

        @Override
        public void run() {
            // Clears the rows before the request; the adapter is not notified until onUpdateUI
            // runs.
            mData.clear();
            getData();
        }
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        // These extras come from the intent that opened this screen; each is sent as given, even
        // when missing.
        httpParams.put("class_id", getIntent().getStringExtra("classId"));
        httpParams.put("class_name", getIntent().getStringExtra("className"));
        httpParams.put("student_count", getIntent().getStringExtra("studentCount"));
        // is_repeat is added only when the extra is non-empty, so the server sees no such key
        // otherwise.
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("isRepeat"))) {
            httpParams.put("is_repeat", getIntent().getStringExtra("isRepeat"));
        }
        zsapi.getData("fa/Assignment/get_class", httpParams, false, HomeWorkReleaseInitBean.class
                , new CallBackApi() {
                    @Override
                    public void call(Object object) {
                        try {
                            HomeWorkReleaseInitBean object1 = (HomeWorkReleaseInitBean) object;
                            // Only code 200 rebuilds the list; any other code shows the server
                            // message and leaves the current rows as they are.
                            if (object1.getCode() == 200) {
                                onUpdateUI(object1);
                            } else {
                                UiUtils.showToast(SelectDraftTypeActivity.this, object1.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void onUpdateUI(HomeWorkReleaseInitBean object) {
        // The list is rebuilt from scratch on every reply, so a refresh never duplicates rows.
        mData.clear();

        // A section gets its header only when it has at least one item. For example, two task
        // settings and no clock-in items produce header1, task, task.
        if (object.getData().getTask_setting().size() > 0) {
            SelectDraftTypeCellModel model = new SelectDraftTypeCellModel();
            model.setIdentifier("identifier_type_header1");
            mData.add(model);
            for (HomeWorkReleaseInitBean.DataBean.TaskSettingListBean item : object.getData().getTask_setting()) {
                SelectDraftTypeCellModel mode = new SelectDraftTypeCellModel();
                mode.setIdentifier("identifier_type_task");
                mode.setModel(item);
                mData.add(mode);
            }
        }


        // The clock-in section always comes after the task section, and its header is added only
        // when it has items.
        if (object.getData().getClock_in_menu().size() > 0) {
            SelectDraftTypeCellModel model2 = new SelectDraftTypeCellModel();
            model2.setIdentifier("identifier_type_header2");
            mData.add(model2);
            for (HomeWorkReleaseInitBean.DataBean.ClockInMenuBean item : object.getData().getClock_in_menu()) {
                SelectDraftTypeCellModel mode = new SelectDraftTypeCellModel();
                mode.setIdentifier("identifier_type_repeat_task");
                mode.setModel(item);
                mData.add(mode);
            }
        }


        // The empty view tracks the final row count: with neither section present, zero rows shows
        // it.
        if (mData.size() != 0) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

        // A full refresh is needed because rows of every type may have been added or removed in
        // place.
        mAdapter.notifyDataSetChanged();


        helpUrl = object.getData().getHelp_url();
        // The help button is shown only when the reply carries a non-empty URL.
        if (!StringUtils.isNullOrEmpty(helpUrl)) {
            txt_right.setVisibility(View.VISIBLE);
            txt_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.imp(SelectDraftTypeActivity.this, helpUrl);
                }
            });
        }

    }
}
