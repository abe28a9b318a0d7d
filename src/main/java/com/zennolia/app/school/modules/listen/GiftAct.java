/*
 * Shows a ranked list of gift givers for one work or album, along with its big and small flower
 * totals, and lets the user send flowers through SendFlowerPop. The from extra picks the source
 * once, in iniView: "专辑" uses adp over list, which is filled by zsapi.albumgiftrecord, whose
 * result arrives as an AlbumgiftrecordBean event; any other value uses adapter over mData, which
 * is filled by getGiftList through RetrofitManager. Both paths share page: a result for page 1
 * replaces the rows and a result for a higher page appends to them. A FlowerBean event raises the
 * shown totals and reloads from page 1.
 */
package com.zennolia.app.school.modules.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.newjson.FlowerBean;
import com.zennolia.app.school.modules.album.entity.AlbumgiftrecordBean;
import com.zennolia.app.school.modules.listen.entity.GiftBean;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_gift)
public class GiftAct extends NewBaseActivity {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Album-mode adapter over list; it is created only by setAdp, so it stays null when from is
     * not "专辑".
     */
    private BaseRecyclerAdapter<AlbumgiftrecordBean.DataBean> adp;
    /**
     * Work-mode adapter over mData, created only by setWorkAdp.
     */
    private BaseRecyclerAdapter<GiftBean> adapter;
    private ZSAPI zsapi = new ZSAPI(this);
    @ViewInject(R.id.gift_work)
    private TextView work_tv;
    @ViewInject(R.id.gift_user)
    TextView user_tv;
    @ViewInject(R.id.gift_big_flower)
    TextView big_flower;
    @ViewInject(R.id.gift_small_flower)
    TextView small_flower;
    @ViewInject(R.id.gift_give)
    Button give_bn;
    private SendFlowerPop pop;
    private String workId;
    /**
     * 1-based page of the current listing; load more increments it, refresh and flower events
     * reset it to 1, and the work-mode error path steps it back.
     */
    private int page = 1;
    private String workname;
    private String username;
    private String bigflower;
    private String smallflower;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    private List<GiftBean> mData = new ArrayList<>();
    private List<AlbumgiftrecordBean.DataBean> list = new ArrayList<>();
    /**
     * Running flower totals, seeded by parsing the bigflower and smallflower extras and raised by
     * FlowerBean events.
     */
    private int big_num;
    private int small_num;

    @ViewInject(R.id.title)
    private TextView title;
    /**
     * Source marker taken from the intent; "专辑" selects album mode and anything else selects work
     * mode. It must be non-null, because it is compared with equals.
     */
    private String from;

    /**
     * Starts GiftAct with its extras and a slide-in transition. bigflower and smallflower must be
     * integer strings because iniView parses them, and context must be an Activity for the cast
     * before overridePendingTransition.
     */
    public static void actionAty(Context context, String workid, String workname,
                                 String username, String bigflower, String smallflower,String from) {
        Intent intent = new Intent(context, GiftAct.class);
        intent.putExtra("workid", workid);
        intent.putExtra("workname", workname);
        intent.putExtra("username", username);
        intent.putExtra("bigflower", bigflower);
        intent.putExtra("smallflower", smallflower);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    @Override
    protected void iniView() {
        super.iniView();
        // Registers before any request is made, so the album result event, handled on the main
        // thread, can reach eventBus; onDestroy undoes this.
        EventBus.getDefault().register(this);
        title.setText("礼物榜");
        from = getIntent().getStringExtra("from");
        setTransparent();
        workId = getIntent().getStringExtra("workid");
        workname = getIntent().getStringExtra("workname");
        username = getIntent().getStringExtra("username");
        bigflower = getIntent().getStringExtra("bigflower");
        smallflower = getIntent().getStringExtra("smallflower");
        work_tv.setText(workname);
        user_tv.setText(username);
        big_flower.setText(bigflower);
        small_flower.setText(smallflower);
        // Integer.parseInt throws NumberFormatException unless the extras are whole numbers: "12"
        // parses, but "" or a missing extra does not.
        big_num = Integer.parseInt(bigflower);
        small_num = Integer.parseInt(smallflower);
        pop = new SendFlowerPop(this, workId,from);
        // The mode is fixed here; the matching adapter is built and attached before the first
        // request, so the result handler has an adapter to notify.
        if(from.equals("专辑")){
            setAdp();
            // Album records come back through EventBus rather than a callback, 20 per page.
            zsapi.albumgiftrecord(workId, page, 20);
        }else {
            setWorkAdp();
            getGiftList();
        }


        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances page first so the request asks for the next page; finishLoadMore runs
                // at once and does not wait for the response.
                page++;
                inidata();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes whichever handler receives the response clear the old rows
                // before adding the new ones.
                page = 1;
                inidata();
                refreshLayout.finishRefresh();
            }
        });
        give_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.showFlowerPop();
            }
        });
    }

    /**
     * Re-requests the current page from the source that iniView chose; refresh, load more and the
     * flower event all use it.
     */
    private void inidata() {
        if(from.equals("专辑")){
            zsapi.albumgiftrecord(workId, page, 20);
        }else {
            getGiftList();
        }
    }

    private void setAdp() {
        adp = new BaseRecyclerAdapter<AlbumgiftrecordBean.DataBean>(this, list, R.layout.item_give_gift) {

            @Override
            public void convert(BaseRecyclerHolder holder, AlbumgiftrecordBean.DataBean item, int position) {
                ImageLoaderUtils.displayAvatar(GiftAct.this, (CircleImageView) holder.getView(R.id.give_gift_head), item.getAvatar());
                holder.setText(R.id.give_gift_name, item.getName());
                if (position == 0) {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.GONE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.give_gift_numb_iv, R.drawable.st);
                } else if (position == 1) {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.GONE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.give_gift_numb_iv, R.drawable.ed);
                } else if (position == 2) {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.GONE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.give_gift_numb_iv, R.drawable.rd);
                } else {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.VISIBLE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.GONE);
                    holder.setText(R.id.give_gift_numb, position + 1 + "");
                }
                // "small_flower" labels the count 小花, and any other type, including null, gives
                // 鲜花, so a row reads for example "贡献 3 小花".
                String type = "";
                if ("small_flower".equals(item.getGift_type())) type = "小花";
                else type = "鲜花";
                holder.setText(R.id.give_gift_offer, "贡献 " + item.getCount() + " " + type);
                // In album records sex is a string. Values other than "1" and "2" hide the icon.
                holder.getView(R.id.give_gift_sex).setVisibility("1".equals(item.getSex()) || "2".equals(item.getSex()) ? View.VISIBLE : View.GONE);
                // When sex is neither value, the icon is already hidden, so any image left over in
                // a reused view is not seen.
                if ("1".equals(item.getSex())) {
                    holder.setImageResource(R.id.give_gift_sex, R.drawable.common_icon_male);
                } else if ("2".equals(item.getSex())) {
                    holder.setImageResource(R.id.give_gift_sex, R.drawable.common_icon_female);
                }
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(GiftAct.this));
        recyclerView.setNestedScrollingEnabled(false);
        // Adds 20 raw pixels, not dp, of space below each row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adp);
        adp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }
        });
    }

    private void setWorkAdp() {
        adapter = new BaseRecyclerAdapter<GiftBean>(this, mData, R.layout.item_give_gift) {

            @Override
            public void convert(BaseRecyclerHolder holder, GiftBean item, int position) {
                ImageLoaderUtils.displayAvatar(GiftAct.this, (CircleImageView) holder.getView(R.id.give_gift_head), mData.get(position).getAvatar());
                holder.setText(R.id.give_gift_name, mData.get(position).getName());
                if (position == 0) {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.GONE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.give_gift_numb_iv, R.drawable.st);
                } else if (position == 1) {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.GONE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.give_gift_numb_iv, R.drawable.ed);
                } else if (position == 2) {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.GONE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.give_gift_numb_iv, R.drawable.rd);
                } else {
                    holder.getView(R.id.give_gift_numb).setVisibility(View.VISIBLE);
                    holder.getView(R.id.give_gift_numb_iv).setVisibility(View.GONE);
                    holder.setText(R.id.give_gift_numb, position + 1 + "");
                }
                String type = "";
                if ("small_flower".equals(mData.get(position).getGift_type())) type = "小花";
                else type = "鲜花";
                holder.setText(R.id.give_gift_offer, "贡献 " + mData.get(position).getCount() + " " + type);
                holder.getView(R.id.give_gift_sex).setVisibility(mData.get(position).getSex() == 1 || mData.get(position).getSex() == 2 ? View.VISIBLE : View.GONE);
                if (mData.get(position).getSex() == 1) {
                    holder.setImageResource(R.id.give_gift_sex, R.drawable.common_icon_male);
                } else if (mData.get(position).getSex() == 2) {
                    holder.setImageResource(R.id.give_gift_sex, R.drawable.common_icon_female);
                }

            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(GiftAct.this));
        recyclerView.setNestedScrollingEnabled(false);
        // Adds 20 raw pixels of space below each work row, as in album mode.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumgiftrecordBean bean) {
        // A first-page result replaces the rows and later pages append, so a reload from page 1
        // after a flower event does not duplicate entries.
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData());
        adp.notifyDataSetChanged();
    }

    /**
     * Handles a sent gift. It adds bean.count to the matching counter and shows the new total,
     * then refetches from the first page. Types other than "small_flower" count toward big flowers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FlowerBean bean) {
        if (bean.type.equals("small_flower")) {
            // The compound assignment both stores the new total in small_num and yields it for
            // display, so later events keep adding to it; for example, 5 plus a count of 3 shows
            // 8.
            small_flower.setText(String.valueOf(small_num += bean.count));
        } else {
            // Same for big_num: it is updated in place and its new value is shown.
            big_flower.setText(String.valueOf(big_num += bean.count));
        }
        // Reloading from page 1 rebuilds the list from the first page instead of appending to it.
        page = 1;
        inidata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in iniView, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    private void getGiftList() {
        // Requests one page of 21 entries for workId, passing the member id and token from the
        // application's user info.
        RetrofitManager.getInstance().getGiftList("" + CDApplication.getIntance().getUserInfo().getMemberId()
                , CDApplication.getIntance().getUserInfo().getToken(), workId, page, 21)
                .subscribe(new Action1<List<GiftBean>>() {
                    @Override
                    public void call(List<GiftBean> giftBeans) {
                        // A page 1 result replaces mData and other pages append to it.
                        if (page == 1) {
                            mData.clear();
                        }
                        mData.addAll(giftBeans);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Rolls back the load-more increment so the next attempt retries the same
                        // page: a failed page 3 leaves page at 2, and the next load more asks for
                        // 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(GiftAct.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
