/*
 * Shows a two-column grid of hosts: a star list for type 0, or a nearby list for any other type,
 * with distances only for type 1. Each row can be followed or unfollowed, and a tap opens that
 * host's detail page. iniView builds the adapter over mStarUserData and asks zsapi for page 1.
 * FamoususerBean events, received on the main thread, fill the list, and the shared page counter
 * decides whether an event replaces the rows (page 1) or appends to them. Pull-to-refresh and
 * load-more move that counter before each new request.
 */
package com.zennolia.app.school.modules.discovery;

import android.content.Intent;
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
import com.zennolia.app.school.modules.discovery.entity.FamoususerBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DividerGridItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_anchor)
public class AnchorAct extends NewBaseActivity {
   @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Renders rows straight from mStarUserData; the list object is shared, so clearing or
     * appending to it and then notifying is how the grid changes.
     */
    BaseRecyclerAdapter<FamoususerBean.DataBean> adapter;
     private List<FamoususerBean.DataBean> mStarUserData;
    /**
     * Page number of the next request; 1 makes eventBus drop the old rows before adding the new
     * ones.
     */
    private int page = 1;
    /**
     * Read from the "type" extra, default 0: 0 picks the star list and its title, any other value
     * the nearby list, and only 1 also shows distances.
     */
    private int type;
    private ZSAPI zsapi = new ZSAPI(this);
    @ViewInject(R.id.title)
    TextView title;
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registered here and unregistered in onDestroy, so events reach eventBus only while the
        // activity lives.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);

        mStarUserData = new ArrayList<>();
        // convert reads rows from mStarUserData by position, and item is the same entry, so its
        // follow flag can be updated in place.
        adapter = new BaseRecyclerAdapter<FamoususerBean.DataBean>(this, (ArrayList<FamoususerBean.DataBean>) mStarUserData, R.layout.item_anchor) {

            @Override
            public void convert(final BaseRecyclerHolder holder, final FamoususerBean.DataBean item, final int position) {
                holder.setText(R.id.item_anchor_flower,mStarUserData.get(position).getBig_flower());
                holder.setText(R.id.item_anchor_flower_small,mStarUserData.get(position).getSmall_flower());
                holder.setText(R.id.item_anchor_name,mStarUserData.get(position).getName());
               // Reset to visible first because a recycled row may have been hidden by an earlier
               // item; "1" shows the male icon, "2" the female one, and any other value hides the
               // view.
               holder.setVisible(R.id.item_anchor_sex, View.VISIBLE);
               if("1".equals(mStarUserData.get(position).getSex())){
                   holder.setImageResource(R.id.item_anchor_sex,R.drawable.common_icon_male);
               }else if("2".equals(mStarUserData.get(position).getSex())){
                   holder.setImageResource(R.id.item_anchor_sex,R.drawable.common_icon_female);
               }else{
                   holder.setVisible(R.id.item_anchor_sex, View.GONE);
               }
                // The VIP badge shows only for an is_vip of exactly "1"; null, empty or any other
                // value hides it, overriding whatever a recycled row showed.
                if(!StringUtils.isNullOrEmpty(mStarUserData.get(position).getIs_vip())) {
                    if(mStarUserData.get(position).getIs_vip().equals("1")){
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    }else{
                        holder.setVisible(R.id.iv_piazzas_vip, View.GONE);
                    }
                }else{
                    holder.setVisible(R.id.iv_piazzas_vip, View.GONE);
                }

                if("1".equals(mStarUserData.get(position).getSex())){
                     holder.setImageResource(R.id.item_anchor_sex,R.drawable.common_icon_male);
                 }else if("2".equals(mStarUserData.get(position).getSex())){
                     holder.setImageResource(R.id.item_anchor_sex,R.drawable.common_icon_female);
                 }
                // Distance appears only in type 1 lists, e.g. a distance of 3.5 is shown as
                // "3.5km".
                if(type==1){
                    holder.setVisible(R.id.item_anchor_jl,View.VISIBLE);
                   holder.setText(R.id.item_anchor_jl,item.getDistance()+"km");
                }else{
                    holder.setVisible(R.id.item_anchor_jl,View.GONE);
                }


                final ImageView guanzhu= (ImageView) holder.getView(R.id.item_anchor_guanzhu);
                // The selected state mirrors the item's is_follow, and the click handler reads it
                // to choose between unfollow and follow.
                guanzhu.setSelected(mStarUserData.get(position).isIs_follow());
                guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guanzhu.isSelected()) {
                             // Uses the logged-in member's id and token; member_id must parse as
                             // an integer, or Integer.valueOf throws NumberFormatException before
                             // any request is sent.
                             FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(), Integer.valueOf(mStarUserData.get(position).getMember_id()), CDApplication.getIntance().getUserInfo().getToken());
                            RetrofitManager.getInstance().unFocusMember(params).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    // The icon and the stored flag are flipped only on success, so
                                    // a failed request leaves both unchanged and shows the error
                                    // message instead.
                                    guanzhu.setSelected(false);
                                    item.setIs_follow(false);
                                    showToast(s);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showToast(throwable.getMessage());
                                }
                            });
                        } else {
                            FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(), Integer.valueOf(mStarUserData.get(position).getMember_id()), CDApplication.getIntance().getUserInfo().getToken());
                            RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    guanzhu.setSelected(true);
                                    item.setIs_follow(true);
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
                Glide.with(AnchorAct.this).load(mStarUserData.get(position).getAvatar()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.getView(R.id.item_anchor_head));
            }
        };
        // Two columns per row.
        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItem(this,0, R.color.bg));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                // Passes the tapped row's member_id as a string under "visit_memberId".
                startActivity(new Intent(AnchorAct.this, UserDetailActivity.class).putExtra("visit_memberId", mStarUserData.get(position).getMember_id()));
            }
        });

        // First load, with page still 1.
        getUsets();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is appended when its event arrives; finishLoadMore runs right
                // after the request is issued, not when the data comes back.
                page++;
                getUsets();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so the answer replaces the list.
                page = 1;
                getUsets();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
     }

    private void getUsets() {
        // Type 0 loads the star list and every other type the nearby one; the title is set again
        // on each call.
        if (type == 0) { //明星
            title.setText("明星主播");
            zsapi.famoususer(page);
        } else {
            title.setText("附近主播");
            zsapi.nearbyfamoususer(page);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FamoususerBean bean) {
        // Page 1 replaces the rows, e.g. after a refresh; later pages are appended, so page 3 adds
        // its entries after those of pages 1 and 2.
        if (page == 1)
            mStarUserData.clear();
        mStarUserData.addAll(bean.getData());
        adapter.notifyDataSetChanged();

    }

}
