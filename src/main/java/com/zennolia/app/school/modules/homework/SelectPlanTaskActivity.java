/*
 * Shows a two-column grid of task menu entries that the server returns for a class. The class id,
 * name and student count come from intent extras and are sent to "fa/Assignment/get_class". When a
 * response has code 200, its clock-in menu replaces the list, and a help link is shown in the
 * right-hand text if the response has one. Tapping an entry routes to its jump URL through
 * Router.imp, and pull-to-refresh clears the grid and asks again. An EventBus PubBean whose from
 * is "closeSelectPlanTask" closes the screen.
 */
package com.zennolia.app.school.modules.homework;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkReleaseInitBean;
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

/**
 * 选择 计划任务 模板任务 详情
 */
@ContentView(R.layout.act_homework_select_draft_type)
@Route(path = ARouterConstance.PLAN_TASK_LIST)
public class SelectPlanTaskActivity extends NewBaseActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.txt_right)
    private TextView txt_right;

    /**
     * The adapter renders mData directly, so every change to mData here must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private BaseRecyclerAdapter mAdapter;
    private List mData;
    private SearchTask mSearchTask;
    private ZSAPI zsapi = new ZSAPI(this);

    /**
     * Filled from the intent extras of the same names by
     * SelectPlanTaskActivity$$ARouter$$Autowired. Any of them may be null when the extra is
     * absent.
     */
    String title, class_id, class_name, student_count;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The empty view stays up until a response brings at least one entry.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mData = new ArrayList();
        mSearchTask = new SearchTask();
        //recyclerview
        mAdapter = new BaseRecyclerAdapter<HomeWorkReleaseInitBean.DataBean.ClockInMenuBean>(this, mData, R.layout.item_homework_select_plan_task) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HomeWorkReleaseInitBean.DataBean.ClockInMenuBean item, final int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_content, item.getContent());
                ImageLoaderUtils.displayAd(SelectPlanTaskActivity.this, (ImageView) holder.getView(R.id.img_icon), item.getIcon());
            }
        };
        // Child layout positions are zero-based, so (position + 1) % 2 == 0 picks the right-hand
        // column. For example, position 1 gives 2 % 2 == 0 and gets left 7dp and right 15dp, while
        // position 0 gets left 15dp and right 7dp. Outer edges are therefore 15dp and the gap
        // between columns is 14dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if ((parent.getChildLayoutPosition(view) + 1) % 2 == 0) {
                    outRect.left = UiUtils.dp2px(SelectPlanTaskActivity.this, 7);
                    outRect.right = UiUtils.dp2px(SelectPlanTaskActivity.this, 15);
                } else {
                    outRect.right = UiUtils.dp2px(SelectPlanTaskActivity.this, 7);
                    outRect.left = UiUtils.dp2px(SelectPlanTaskActivity.this, 15);
                }
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        // The two-column span must match the odd/even test in the decoration above.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    // Elements of mData are expected to be ClockInMenuBean. Any exception from the
                    // cast or the routing is caught, and the tap then does nothing.
                    Router.imp(SelectPlanTaskActivity.this, ((HomeWorkReleaseInitBean.DataBean.ClockInMenuBean) mData.get(position)).getJump_url());
                } catch (Exception e) {
                }
            }
        });
        // Load-more is off, so only onRefresh is ever triggered here.
        SRL.setEnableLoadMore(false);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner is closed at once, not when the request answers. The adapter
                // is told of the cleared list at once.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.VISIBLE);
                getData();
                refreshLayout.finishRefresh();
            }
        });
        // Runs on the calling thread rather than being posted, so the first request starts while
        // the view is being set up.
        mSearchTask.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean eventBean) {
        // The constant is on the left, so a null from simply fails the test.
        if ("closeSelectPlanTask".equals(eventBean.from)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * xUtils binds this handler to the back view. It only handles back, which closes the screen
     * with its exit animation.
     */
    @Event({R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
        }
    }

    /**
     * Sends only the class values that are non-empty. For example, class_id "12" with class_name
     * "" and student_count null sends just class_id=12. The answer arrives in the callback, which
     * is where the list, empty view and help link are updated.
     */
    private void getData() {
        HttpParams hp = new HttpParams();
        if (!StringUtils.isNullOrEmpty(class_id)) {
            hp.put("class_id", class_id);
        }
        if (!StringUtils.isNullOrEmpty(class_name)) {
            hp.put("class_name", class_name);
        }
        if (!StringUtils.isNullOrEmpty(student_count)) {
            hp.put("student_count", student_count);
        }
        zsapi.getData("fa/Assignment/get_class", hp, false, HomeWorkReleaseInitBean.class, new CallBackApi() {
            @Override
            public void call(Object data) {
                try {
                    HomeWorkReleaseInitBean bean = (HomeWorkReleaseInitBean) data;
                    // Any code other than 200 shows the server's message and leaves the current
                    // list untouched.
                    if (bean.getCode() == 200) {
                        mData.clear();
                        mData.addAll(bean.getData().getClock_in_menu());
                        // The empty view is toggled against the new contents, so a 200 response
                        // with no entries shows it again.
                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // 更新 帮助链接
                        helpUrl = bean.getData().getHelp_url();
                        if (!StringUtils.isNullOrEmpty(helpUrl)) {
                            txt_right.setVisibility(View.VISIBLE);
                            txt_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.imp(SelectPlanTaskActivity.this, helpUrl);
                                }
                            });
                        }
                    } else {
                        UiUtils.showToast(SelectPlanTaskActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    // Errors while reading the response, such as missing data in a 200 answer, are
                    // only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    private String helpUrl;

    /**
     * Clears the list and starts a new request.
     */
    class SearchTask implements Runnable {
        @Override
        public void run() {
            mData.clear();
            getData();
        }
    }

}
