/*
 * Shows a ranked list of popular works for a chosen period, fetched ten per page, and handles the
 * per-row actions its adapter reports. Requests go through getActivityList, which hands each reply
 * to CompetitionAdp.setData together with the page it was requested for, and leaves the adapter to
 * place the rows. Tab clicks and pull-to-refresh reset page to 1, and load-more advances it;
 * mRequestSeq drops replies to a page-1 request that a newer one has superseded. The activity
 * implements OnUserActionListener, and its flower, comment, share and like callbacks come last.
 */
package com.zennolia.app.school.modules.discovery;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.CommentPopupwindow;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.xsactivity.adapter.CompetitionAdp;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_hot_works)
public class HotWorksAct extends NewBaseActivity implements View.OnClickListener, OnUserActionListener {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.hotworks_count)
    TextView count;
    @ViewInject(R.id.hotworks_month)
    TextView month;
    @ViewInject(R.id.hotworks_year)
    TextView year;
    @ViewInject(R.id.hotworks_week)
    TextView week;
    private String type;
    private int page = 1;
    /**
     * Incremented by each page-1 request; a reply is applied only if this still equals the value
     * its request captured.
     */
    private int mRequestSeq;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    private CompetitionAdp adp;

    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("热门作品");
        // The activity is passed in both argument slots; it is also the OnUserActionListener whose
        // callbacks are below.
        adp = new CompetitionAdp(this,this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10-pixel gap under every row.
                outRect.bottom = 10;
            }
        });
        recyclerView.setAdapter(adp);

        week.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        count.setOnClickListener(this);

        type = "week";
        week.setSelected(true);

        getActivityList();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page of ten; finishLoadMore runs right after the request is
                // issued, not when its reply arrives.
                page++;
                getActivityList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Nothing is cleared locally here; the page-1 reply reaches setData with
                // requestPage 1 and the adapter deals with it.
                page = 1;
                getActivityList();
                refreshLayout.finishRefresh();
            }
        });

    }

    private void getActivityList() {
        final int requestPage = page;
        // Example: week page 1 gets seq 1 and a tap on year gets seq 2, so the week reply arriving
        // later is dropped because 1 != 2; pages 2 and up reuse the current seq.
        final int seq = page == 1 ? ++mRequestSeq : mRequestSeq;

        RetrofitManager.getInstance().getPopularworksall("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), type, page, 10)
                .subscribe(new Action1<List<NewCatBean>>() {
                    @Override
                    public void call(List<NewCatBean> list) {
                        // page is captured when the request is made, not when the response arrives.
                        if (seq != mRequestSeq) return;
                        adp.setData(list,requestPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("hotlist", "thr=" + throwable.getMessage());
                        // Undoes a failed load-more only while page still equals the page it asked
                        // for; page 4 failing while still current goes back to 3, so the next
                        // load-more asks for 4 again.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Switching tabs resets page, so the new type is fetched from page 1.
        v.setSelected(!v.isSelected());
        page = 1;
        // Each case clears the other three tabs, so at most one stays selected; tapping the
        // selected tab deselects it but still reloads its period.
        switch (v.getId()) {
            case R.id.hotworks_count:
                type = "all";
                month.setSelected(false);
                year.setSelected(false);
                week.setSelected(false);
                getActivityList();
                break;
            case R.id.hotworks_month:
                type = "month";
                week.setSelected(false);
                year.setSelected(false);
                count.setSelected(false);
                getActivityList();
                break;
            case R.id.hotworks_week:
                type = "week";
                month.setSelected(false);
                year.setSelected(false);
                count.setSelected(false);
                getActivityList();
                break;
            case R.id.hotworks_year:
                type = "year";
                month.setSelected(false);
                week.setSelected(false);
                count.setSelected(false);
                getActivityList();
                break;
        }
    }

    @Override
    public void sendFlower(String workid) {

        // flowerpop is inherited; a tap while it is showing closes it, otherwise the flower popup
        // for this work opens, anchored to the window's decor view.
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else {
            showFlowerPop(getWindow().getDecorView(), this, workid, "作品");

        }

    }

    @Override
    public void comment(String workid) {
        // Uses the one instance returned by getInstence; the same tap toggles its popup closed or
        // open for the given work.
        CommentPopupwindow com = CommentPopupwindow.getInstence();
        if (com.CommentPop != null && com.CommentPop.isShowing()) {
            com.CommentPop.dismiss();
        } else {
            com.showCommentPop(this, getWindow().getDecorView(), workid, "作品");
        }

    }

    @Override
    public void share(String workid) {
        // Sends the share for this work with the user's member id and token, then shows the
        // server's reply text, or the error message, as a toast.
        RetrofitManager.getInstance().share("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), workid)
                .subscribe(new Action1<String>() {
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
        // Same flow as share, calling the like endpoint instead.
        RetrofitManager.getInstance().like("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), workid)
                .subscribe(new Action1<String>() {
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
}
