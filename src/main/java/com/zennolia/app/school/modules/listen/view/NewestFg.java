/*
 * Shows the server's newest works as a paged list that can be pulled to refresh or scrolled to
 * load more. It also handles the flower, comment, share and like actions for each work, because
 * the adapter receives this fragment as its listener. Each fetch sends the member id, the token,
 * the type "newest", the current page and a page size of 20. The result goes to the adapter and,
 * as name and URL pairs, into the static MusicList.TwoList. Refresh and load-more share the page
 * field and set it before they fetch.
 */
package com.zennolia.app.school.modules.listen.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseNestedFragment;
import com.zennolia.app.school.components.CommentPopupwindow;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.listen.entity.MusicList;
import com.zennolia.app.school.modules.xsactivity.adapter.CompetitionAdp;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 最新
 */
@ContentView(R.layout.fg_follow)
public class NewestFg extends NewBaseNestedFragment implements OnUserActionListener {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private CompetitionAdp adp;

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    /**
     * Page asked for by the next getcatworks call: it starts at 1, goes back to 1 on refresh and
     * rises by one before each load-more request.
     */
    private int page = 1;

    @Override
    protected void initView() {
        // The adapter gets this fragment as its OnUserActionListener, so taps on a work's buttons
        // arrive in sendFlower, comment, share and liks below.
        adp = new CompetitionAdp(getContext(), this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 20 below every item; the value is raw pixels, not dp, so the visible gap
                // changes with screen density.
                outRect.bottom = 20;
            }
        });

        recyclerView.setAdapter(adp);
        // The first load happens as soon as the views are bound, while page is still 1.
        getcatworks("newest");
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page goes up before the request, so from the initial page 1 the first
                // load-more asks for page 2 and the next one for page 3.
                page = page + 1;
                getcatworks("newest");
                // The footer is closed right after the request is sent, without waiting for its
                // result.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the adapter receive a first-page batch again.
                page = 1;
                getcatworks("newest");
                refreshLayout.finishRefresh();
            }
        });

    }

    private void getcatworks(String type) {
        // Asks for 20 works of the given type, using the logged-in member's id, turned into a
        // string, and token.
        RetrofitManager.getInstance().getcatworks(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), type, page, 20).subscribe(new Action1<List<NewCatBean>>() {
            @Override
            public void call(List<NewCatBean> newCatBeans) {
                // Builds name and URL pairs in the same order as the works and then replaces
                // MusicList.TwoList with them, so that static list holds only the batch fetched
                // last, not every page loaded so far.
                List<MusicBean> list = new ArrayList<>();
                for (NewCatBean bean : newCatBeans) {
                    list.add(new MusicBean(bean.getWorks_name(), bean.getVideo_url()));
                }
                MusicList.TwoList = list;

                // Passes the page number with the batch, so the adapter knows which page these
                // items belong to.
                adp.setData(newCatBeans, page);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure only the error message is shown; page keeps the value it was given
                // before the request.
                showToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void sendFlower(String workid) {
        // 如果已经显示了，那么点击按钮时应该是取消显示
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else {
            // flowerpop and showFlowerPop are inherited; the popup is anchored to this fragment's
            // root view and receives the work id.
            showFlowerPop(getView(), getContext(), workid);
        }
    }

    @Override
    public void comment(String workid) {
        // The comment popup comes from CommentPopupwindow.getInstence, and its CommentPop window
        // is checked before anything is shown.
        CommentPopupwindow instence = CommentPopupwindow.getInstence();
        // 如果已经显示了，那么点击按钮时应该是取消显示
        if (instence.CommentPop != null && instence.CommentPop.isShowing()) {
            instence.CommentPop.dismiss();
        } else {
            // Passes the work id and the label "作品" on to the comment popup.
            instence.showCommentPop(getContext(), getView(), workid, "作品");
        }

    }

    @Override
    public void share(String workid) {
        // Share and like work the same way: one request with member id, token and work id, then a
        // toast with the server's reply on success or the error message on failure.
        RetrofitManager.getInstance().share(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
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
        RetrofitManager.getInstance().like(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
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
