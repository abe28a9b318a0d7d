/*
 * Shows a paged two-column grid of example readers from the server, lets the user follow or
 * unfollow each one, and opens a reader's web page on tap. iniView builds the adapter over
 * mStarUserData, sets up the grid and refresh layout, and starts the first load. Pull-to-refresh
 * sets page back to 1 and load-more increments it, and both then call getUsets. getUsets fills the
 * shared list on success and moves page back on failure. The follow icon's selected state mirrors
 * item.is_follow, and both change only after the server confirms.
 */
package com.zennolia.app.school.modules.readtutor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.modules.readtutor.entity.ExampleReader;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.DividerGridItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 模范导师Activity
 */
@ContentView(R.layout.act_anchor)
public class ModelTeacherActivity extends NewBaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    /**
     * Binds each ExampleReader to an item_promoter cell; getUsets changes the data it shows
     * through mStarUserData followed by notifyDataSetChanged.
     */
    BaseRecyclerAdapter<ExampleReader> adapter;
    /**
     * List handed to the adapter; getUsets clears it for page 1 and appends later pages.
     */
    private List<ExampleReader> mStarUserData;
    /**
     * One-based page number of the last requested page; refresh resets it and load-more increments
     * it before the request.
     */
    private int page = 1;
    private int pageSize =20;
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("范读导师");
        mStarUserData = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<ExampleReader>(this, mStarUserData, R.layout.item_promoter) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final ExampleReader item, final int position) {
                holder.setText(R.id.item_anchor_flower, item.small_flower);
                holder.setText(R.id.item_anchor_name, item.name);
                holder.setVisible(R.id.item_anchor_jl,View.GONE);
                // A null, empty or non-"1" is_vip hides the VIP badge, so only exactly "1" shows
                // it.
                if(!StringUtils.isNullOrEmpty(mStarUserData.get(position).is_vip)) {
                    if (mStarUserData.get(position).is_vip.equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.iv_piazzas_vip, View.GONE);
                    }
                } else {
                    holder.setVisible(R.id.iv_piazzas_vip, View.GONE);
                }

                if (item.sex == 1) {
                    holder.setImageResource(R.id.item_anchor_sex, R.drawable.common_icon_male);
                } else {
                    holder.setImageResource(R.id.item_anchor_sex, R.drawable.common_icon_female);
                }
                // A null level becomes "" so the equals check below cannot throw; only
                // "early_type" shows the model-teacher mark.
                String level = item.level == null ? "" : item.level;

                if (level.equals("early_type")) {
                    holder.setVisible(R.id.item_is_model_teacher, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_is_model_teacher, View.GONE);
                }

                final ImageView guanzhu = holder.getView(R.id.item_anchor_guanzhu);
                // Holders are reused while scrolling, so the follow state is set from the item on
                // every bind rather than kept on the view.
                guanzhu.setSelected(item.is_follow);
                guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guanzhu.isSelected()) {
                            // Integer.valueOf throws NumberFormatException if member_id is not a
                            // decimal integer, before any request is sent.
                            FocusMemberParams unFopusParam = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(), Integer.valueOf(item.member_id), CDApplication.getIntance().getUserInfo().getToken());
                            RetrofitManager.getInstance().unFocusMember(unFopusParam).subscribe(new Action1<String>() {
                                @Override
                                public void call(String msg) {
                                    // The view and item.is_follow change only on success, so a
                                    // later rebind of this cell shows the confirmed state.
                                    guanzhu.setSelected(false);
                                    item.is_follow = false;
                                    showToast(msg);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showToast(throwable.getMessage());
                                }
                            });

                        } else {
                            FocusMemberParams focusMemberParams = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(), Integer.valueOf(item.member_id), CDApplication.getIntance().getUserInfo().getToken());
                            RetrofitManager.getInstance().focusMember(focusMemberParams).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    guanzhu.setSelected(true);
                                    item.is_follow = true;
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
                });
                // The default logo shows while the avatar loads and if it fails;
                // DiskCacheStrategy.ALL keeps both source and decoded bitmap on disk.
                Glide.with(ModelTeacherActivity.this)
                        .load(item.avatar)
                        .asBitmap()
                        .placeholder(R.drawable.default_draft_logo)
                        .error(R.drawable.default_draft_logo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) holder.getView(R.id.item_anchor_head));
            }
        };

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItem(this, 0, R.color.bg));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Reads the tapped row from mStarUserData by position, passing its readre_url,
                // avatar and member_id to the web screen.
                ExampleReaderWebView.actionAtytoWeb(ModelTeacherActivity.this, "范读导师",
                        mStarUserData.get(position).readre_url,mStarUserData.get(position).avatar, "范读导师", mStarUserData.get(position).member_id);
            }
        });
        // First load, using page 1.
        getUsets();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, getUsets moves it
                // back.
                page++;
                getUsets();
                // The footer is closed as soon as the request is issued, without waiting for its
                // result.
                refreshLayout.finishLoadMore();
            }
        
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes getUsets clear the list before adding, so the grid is replaced
                // rather than appended.
                page = 1;
                getUsets();
                refreshLayout.finishRefresh();
            }
        });
    }
    
    private void getUsets() {
        // Captures the page at request time, because refresh or load-more may change page before
        // the response arrives.
        final int requestPage = page;
        RetrofitManager.getInstance().getMedolTeacherList(mMemberId, mToken, requestPage, pageSize).subscribe(new Action1<List<ExampleReader>>() {
            @Override
            public void call(List<ExampleReader> promoters) {
                // An empty result leaves the list untouched. A later-page result is also dropped
                // if a refresh reset page to 1 meanwhile: for example, page 3 is in flight, the
                // user refreshes, and page 3's rows arrive; they are ignored so they do not follow
                // the fresh first page.
                if (promoters.size() > 0 && !(requestPage > 1 && page == 1)) {
                    if(requestPage == 1) {
                        // Clearing only for page 1 replaces old rows on refresh; later pages are
                        // appended.
                        mStarUserData.clear();
                        
                    }
                    mStarUserData.addAll(promoters);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            // On error the message is shown, the list stays as it was, and the page goes back.
            @Override
            public void call(Throwable throwable) {
                // Steps back only if nothing moved page since this request: requestPage 3 failing
                // with page still 3 leaves page 2, so the next load-more asks for 3 again; after a
                // refresh page stays 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                showToast(throwable.getMessage());
            }
        });
    }
}
