/*
 * Lists nearby works page by page: each request sends type "location", the page number, a page
 * size of 20 and the stored longitude and latitude, then passes the result and page to
 * CompetitionAdp. Each reply also replaces MusicList.FourList with one MusicBean per work, made
 * from its name and video URL. As the adapter's OnUserActionListener, the fragment handles flower,
 * comment, share and like actions from list items: flower and comment toggle popups, while share
 * and like post to the server and toast the reply.
 */
package com.zennolia.app.school.modules.listen.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseFragment;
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

@ContentView(R.layout.fg_follow)
public class NearbyFg extends NewBaseFragment implements OnUserActionListener{
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    private CompetitionAdp adp;
    /**
     * 1-based; refresh resets it to 1 and load-more increments it before the request.
     */
    private int page = 1;
    @Override
    protected void initView() {
        adp = new CompetitionAdp(getContext(), this,true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Adds 20 px below every item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom=20;
            }
        });
        recyclerView.setAdapter(adp);

        getcatworks("location");

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getcatworks("location");
                // finishLoadMore and finishRefresh are called without waiting for the reply.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getcatworks("location");
                refreshlayout.finishRefresh();
            }
        });
    }
    /**
     * Member id and token come from the stored user info and the coordinates from the stored
     * location. The callback reads the field page when the reply arrives, not a copy made when the
     * request was sent.
     */
    private void getcatworks(String type) {
        RetrofitManager.getInstance().getcatworks(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), type, page, 20,
                CDApplication.getIntance().getLocation().getLongitude() + ""
                , CDApplication.getIntance().getLocation().getLatitude() + "")
                .subscribe(new Action1<List<NewCatBean>>() {
                    @Override
                    public void call(List<NewCatBean> s) {
                        List<MusicBean> musicList = new ArrayList<>();
                        for (NewCatBean bean : s) {
                            musicList.add(new MusicBean(bean.getWorks_name(), bean.getVideo_url()));
                        }
                        // The static list is replaced by every reply, later pages included, so it
                        // holds only the works of the latest reply.
                        MusicList.FourList = musicList;


                        adp.setData(s,page);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are shown as a toast with the exception message.
                        showToast(throwable.getMessage());
                    }
                });
    }
    /**
     * Works as a toggle: a visible flower popup is dismissed, otherwise one opens for worksid.
     */
    @Override
    public void sendFlower(String worksid) {
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else {
            showFlowerPop(getView(), getContext(), worksid);
        }
    }

    /**
     * Uses the shared CommentPopupwindow instance; if its popup is showing, this call closes it
     * instead of opening one for worksid.
     */
    @Override
    public void comment(String worksid) {
        CommentPopupwindow commentPopupwindow = CommentPopupwindow.getInstence();
        if (commentPopupwindow.CommentPop != null && commentPopupwindow.CommentPop.isShowing()) {
            commentPopupwindow.CommentPop.dismiss();
        } else {
            commentPopupwindow.showCommentPop(getContext(), getView(), worksid,"作品");
        }
    }

    /**
     * Posts the share for the current member and toasts either the server's reply string or the
     * error message.
     */
    @Override
    public void share(String worksid) {
        RetrofitManager.getInstance().share(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), worksid)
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

    /**
     * Posts the like for the current member and toasts either the reply string or the error
     * message.
     */
    @Override
    public void liks(String worksid) {
        RetrofitManager.getInstance().like(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), worksid)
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
