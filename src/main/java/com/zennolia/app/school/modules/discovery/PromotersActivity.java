/*
 * Shows promoters in a two-column grid with pull-to-refresh and paging, and lets the user follow
 * or unfollow each one in place. iniView binds each Promoter to a cell, fires the first getUsets
 * call, then hooks refresh and load-more to the shared page counter. getUsets asks for pageSize
 * entries of the current page using the inherited mMemberId and mToken; a non-empty page 1
 * replaces the list and later pages are appended. Follow taps call the focus or unfocus endpoint
 * and flip the button and the item's is_follow flag only after the server answers.
 */
package com.zennolia.app.school.modules.discovery;

import android.content.Intent;
import android.util.Log;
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
import com.zennolia.app.school.modules.discovery.entity.Promoter;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.DividerGridItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 最美朗读推广人
 */
@ContentView(R.layout.act_anchor)
public class PromotersActivity extends NewBaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    /**
     * Backing list shared by reference with the adapter; convert and the click listener read it by
     * position.
     */
    private List<Promoter> mStarUserData;
    BaseRecyclerAdapter<Promoter> adapter;
    /**
     * 1-based page to fetch next, raised by load-more, reset by refresh and lowered again when a
     * later page fails.
     */
    private int page = 1;
    /**
     * Number of entries asked for per request.
     */
    private int pageSize = 20;


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("最美朗读推广人");
        mStarUserData = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<Promoter>(this, mStarUserData, R.layout.item_promoter) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Promoter item, final int position) {
                holder.setText(R.id.item_anchor_flower, item.duration);
                holder.setText(R.id.item_anchor_name, item.name);
                Log.e("111111111111", "convert: " + mStarUserData.get(position).is_vip);
                // The VIP badge shows only when is_vip is exactly "1"; null, empty or any other
                // value hides it.
                if (!StringUtils.isNullOrEmpty(mStarUserData.get(position).is_vip)) {
                    if (mStarUserData.get(position).is_vip.equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.iv_piazzas_vip, View.GONE);
                    }
                } else {
                    holder.setVisible(R.id.iv_piazzas_vip, View.GONE);
                }
                // Only "1" gets the male icon; any other value, "2" included, shows the female
                // icon.
                if (item.sex.equals("1")) {
                    holder.setImageResource(R.id.item_anchor_sex, R.drawable.common_icon_male);
                } else {
                    holder.setImageResource(R.id.item_anchor_sex, R.drawable.common_icon_female);
                }
                holder.setText(R.id.item_anchor_jl, item.class_name);

                if (item.is_example_reader) {
                    holder.setVisible(R.id.item_is_model_teacher, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_is_model_teacher, View.GONE);
                }
                // The selected state mirrors item.is_follow so a recycled cell shows the right
                // state, and the click reads that state to choose unfollow or follow.
                final ImageView guanzhu = (ImageView) holder.getView(R.id.item_anchor_guanzhu);
                guanzhu.setSelected(item.is_follow);
                guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guanzhu.isSelected()) {
                            //取关
                            FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(), Integer.valueOf(item.member_id),
                                    CDApplication.getIntance().getUserInfo().getToken());
                            // Unfollow: on success the view and the item are updated together so
                            // the state survives rebinding; on error neither changes and the
                            // message is shown. The target id comes from
                            // Integer.valueOf(member_id), so member_id has to hold a decimal
                            // integer.
                            RetrofitManager.getInstance().unFocusMember(params).subscribe(new Action1<String>() {
                                @Override
                                public void call(String msg) {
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
                            //关注
                            FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(), Integer.valueOf(item.member_id),
                                    CDApplication.getIntance().getUserInfo().getToken());
                            // Follow, the mirror of the branch above: success selects the button
                            // and sets is_follow, failure only shows the message.
                            RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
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
                // Loads the avatar as a bitmap without Glide's disk cache, showing the default
                // logo while loading and on failure.
                Glide.with(PromotersActivity.this)
                        .load(item.avatar)
                        .asBitmap()
                        .placeholder(R.drawable.default_draft_logo)
                        .error(R.drawable.default_draft_logo)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into((ImageView) holder.getView(R.id.item_anchor_head));
            }
        };
        // Two columns, with DividerGridItem drawing 5-unit dividers in the bg color.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerGridItem(this, 5, R.color.bg));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Passes the raw member_id string under the key visit_memberId.
                startActivity(new Intent(PromotersActivity.this, UserDetailActivity.class)
                        .putExtra("visit_memberId", mStarUserData.get(position).member_id));
            }
        });
        getUsets();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;

                getUsets();

                // The spinner closes as soon as the request is sent, not when the reply arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh leaves the old rows in place; they are replaced only when a non-empty
                // page 1 comes back.
                page = 1;
                getUsets();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getUsets() {
        // Captures the page at send time so both handlers work with the page that was asked for,
        // even if page has changed before the reply.
        final int requestPage = page;
        RetrofitManager.getInstance().getPromoter(mMemberId, mToken, requestPage, pageSize).subscribe(new Action1<List<Promoter>>() {
            @Override
            public void call(List<Promoter> promoters) {
                // An empty reply changes nothing: page 1 keeps the old rows, and for a later page
                // page stays advanced.
                if (promoters.size() > 0) {
                    if (requestPage == 1) {
                        mStarUserData.clear();
                    }

                    mStarUserData.addAll(promoters);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Rolls page back only if it still equals the failed page. Example: load-more to
                // page 2 fails while page is 2, so page returns to 1 and the next load-more
                // retries page 2; the error message is shown either way.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                showToast(throwable.getMessage());
            }
        });

    }
}
