/*
 * Lists the items of one category in one of two modes, chosen by the "ly" extra. With ly "0", the
 * default, it shows readable texts: requests go through api.albumlist, FLDraftBean events received
 * on the main thread fill mData, and a search box narrows that list. With any other ly it fetches
 * the works of cat_id page by page from RetrofitManager into a CompetitionAdp. This activity
 * implements OnUserActionListener for flower, comment, share and like actions on works. In both
 * modes the page counter is shared: refresh resets it to 1, load-more increments it, and the
 * texts' event handler clears its list only for page 1.
 */
package com.zennolia.app.school.modules.discovery;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.CommentPopupwindow;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.xsactivity.adapter.CompetitionAdp;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_cat_list)
public class CatListActivity extends NewBaseActivity implements OnUserActionListener {
    @ViewInject(R.id.SRL)
    SmartRefreshLayout layout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;


    @ViewInject(R.id.title)
    TextView textView;
    private String title;
    /**
     * Rows of the texts mode; adp reads them by position and eventBus fills them.
     */
    private List<FLDraftBean.DataBean.TaskListBean> mData;
    BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean> adp;
    /**
     * Page of the next request in either mode; 1 makes the texts' event handler replace the list
     * instead of appending to it.
     */
    private int page = 1;
    private ZSAPI api = new ZSAPI(this);
    /**
     * cat_id stays null unless the intent carries a non-empty value; ly stays "0" unless the
     * intent gives another non-empty one, and ly picks the mode.
     */
    private String cat_id, ly = "0";
    private CompetitionAdp adp2;
    @ViewInject(R.id.et_seek_works)
    private EditText mSeekWorksEt;//搜索作品名称
    @ViewInject(R.id.img_seek_search_clear)
    private ImageView mClearImg;//清除搜索内容
    private String searchStr;//搜索的内容
    private int activityId;// 作品参与活动的id，作品点击后跳转到作品详情的时候使用
    private String activityName;// 作品参与活动的名称，作品点击后跳转到作品详情的时候使用
    private String catName;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registering a subscriber that is already registered makes EventBus throw, so the check
        // guards against a repeated call.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("cat_id")))
            cat_id = getIntent().getStringExtra("cat_id");
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("ly")))
            ly = getIntent().getStringExtra("ly");
        SchoolUtils.Log(title + "==" + cat_id + "==" + ly);

        // 0 means no activity, and the click handlers then use the shorter actionAct overload; a
        // missing name becomes "" rather than null.
        activityId = getIntent().getIntExtra("ACTIVITY_ID", 0);
        activityName = getIntent().getStringExtra("ACTIVITY_NAME") == null ? "" : getIntent().getStringExtra("ACTIVITY_NAME");

        textView.setText(title);
        mData = new ArrayList<>();

        // SRL is the same view and gets its own refresh and load-more listener below, which
        // replaces this one.
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(500);
            }
        });
        // Texts mode: rows come from mData through adp, and the first page is requested without a
        // search string.
        if (ly.equals("0")) {
            adp = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(CatListActivity.this, mData, R.layout.home_read_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, FLDraftBean.DataBean.TaskListBean item, int position) {
                    final FLDraftBean.DataBean.TaskListBean bean = mData.get(position);
                    holder.setText(R.id.tv_title, bean.getTask_name());
                    // A missing or blank reader or author falls back to a placeholder; the author
                    // text also loses every occurrence of a fixed label before the check.
                    holder.setText(R.id.tv_reader, bean.getReader_name() == null ? "暂无" : Utils.getStr(bean.getReader_name().trim(), "暂无"));
                    holder.setText(R.id.tv_author, bean.getAuthor() == null ? "暂无" : Utils.getStr(bean.getAuthor().trim().replace("文：", ""), "暂无"));

                    holder.setText(R.id.tv_read_num, bean.getRead_num() + "人读过");

                    // Both the read button and the whole row open the same detail screen, and only
                    // when PermissionUtils.isPermission returns true.
                    holder.setOnClick(R.id.layout_to_read, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.isPermission(CatListActivity.this)) {
                                if (activityId != 0)
                                    ReadingAloudDetailAct21.actionAct(CatListActivity.this, bean.getTask_id(), false, activityId, activityName);
                                else
                                    ReadingAloudDetailAct21.actionAct(CatListActivity.this, bean.getTask_id(), false);
                            }
                        }
                    });
                    holder.setOnClick(R.id.layout_main, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.isPermission(CatListActivity.this)) {
                                if (activityId != 0)
                                    ReadingAloudDetailAct21.actionAct(CatListActivity.this, bean.getTask_id(), false, activityId, activityName);
                                else
                                    ReadingAloudDetailAct21.actionAct(CatListActivity.this, bean.getTask_id(), false);
                            }
                        }
                    });
                }
            };

            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 20 pixels below each row.
                    outRect.bottom = 20;
                }
            });
            recyclerView.setAdapter(adp);
            // Page 1 without a search string; later pages go through the three-argument form with
            // searchStr.
            api.albumlist(1, title);
        } else {
            adp2 = new CompetitionAdp(this, this);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 20;

                }
            });
            recyclerView.setAdapter(adp2);

            // First page of works for cat_id, with page still 1.
            getcatworks();
        }

        Log.e("11111filter", "iniView: " + mData.size());

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Texts mode pages with the current search string, which is null before any search
                // and "" after a clear; works mode pages through getcatworks. The spinner stops
                // right after the request is issued.
                page++;
                if (ly.equals("0")) {
                    api.albumlist(searchStr, title, page);

                } else {
                    getcatworks();
                }
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 in either mode; in texts mode the current search string is kept.
                page = 1;
                if (ly.equals("0")) {
                    api.albumlist(searchStr, title, page);
                } else {
                    getcatworks();
                }
                refreshLayout.finishRefresh();

            }
        });

        //添加搜索输入框监听事件
        mSeekWorksEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box has text.
                if (s.length() == 0)
                    mClearImg.setVisibility(View.GONE);
                else
                    mClearImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Event({R.id.btn_seek_search, R.id.img_seek_search_clear})//标记点击事件
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_seek_search:// 搜索作品
                // Trimmed input; blank input only shows a prompt and returns, leaving page and the
                // current list unchanged.
                searchStr = mSeekWorksEt.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(searchStr)) {
                    showToast("请输入作品名称");
                    return;
                }
                // The keyboard is hidden, then page 1 is loaded for the new search, so the event
                // handler replaces the rows.
                SchoolUtils.hideInput(this);
                page = 1;
                api.albumlist(searchStr, title, 1);
                break;
            case R.id.img_seek_search_clear: // 清除搜索内容
                // Clearing sets searchStr to "" and reloads page 1 without a search, so later
                // paging calls pass the empty string.
                mSeekWorksEt.setText("");
                searchStr = "";
                page = 1;
                api.albumlist(1, title);
                break;
        }
    }

    private void getcatworks() {
        // Requests 20 works per page for cat_id with the member's id and token; page is read again
        // when the answer arrives.
        RetrofitManager.getInstance().getworksbycat(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), cat_id, page, 20)
                .subscribe(new Action1<List<NewCatBean>>() {
                    @Override
                    public void call(List<NewCatBean> newCatBeans) {
                        List<MusicBean> ion = new ArrayList<MusicBean>();
                        for (NewCatBean bean : newCatBeans) {
                            ion.add(new MusicBean(bean.getWorks_name(), bean.getVideo_url(), bean.getCover_img(), Integer.valueOf(bean.getWorks_id()).intValue()));
                        }
                        // The adapter gets the list together with the current page number.
                        adp2.setData(newCatBeans, page);
                    }
                }, new Action1<Throwable>() {
                    // Failures are ignored, leaving the list as it was.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FLDraftBean bean) {
        SchoolUtils.Log("bbbbb");
        // Only the texts' list (ly "0") has adp; the works' list lets these answers be.
        if (!ly.equals("0")) return;
        // Page 1 empties the list and notifies at once before the new rows are added, e.g. a
        // search answer for page 1 replaces everything, while a page-2 answer is appended.
        if (page == 1) {
            mData.clear();
            adp.notifyDataSetChanged();
        }
        mData.addAll(bean.getData().getTask_list());
        adp.notifyDataSetChanged();
    }

    @Override
    public void sendFlower(String workid) {
        // Works as a toggle: a tap while the flower popup is showing closes it; otherwise the
        // popup opens over the decor view for this work.
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else {
            showFlowerPop(getWindow().getDecorView(), this,  workid, "作品");
        }

    }

    @Override
    public void comment(String workid) {
        // The same toggle, using one shared CommentPopupwindow instance.
        CommentPopupwindow instence = CommentPopupwindow.getInstence();
        if (instence.CommentPop != null && instence.CommentPop.isShowing()) {
            instence.CommentPop.dismiss();
        } else {
            instence.showCommentPop(this, getWindow().getDecorView(), workid, "作品");
        }
    }

    @Override
    public void share(String workid) {
        // Sharing needs a non-empty login token; without one it prompts the user to log in and
        // sends nothing.
        if (CDApplication.getIntance().getUserInfo().getToken().isEmpty()) {
            toast("请先登录");
            return;
        }
        RetrofitManager.getInstance().share(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void liks(String workid) {
        // Sends the like without a token check; the server's reply text or the error message is
        // shown as a toast.
        RetrofitManager.getInstance().like(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if still registered, then lets the base class finish.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
