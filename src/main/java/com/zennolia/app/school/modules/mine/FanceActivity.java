/*
 * Shows a paged list of members fetched for a member id and a type, with a follow or unfollow
 * button on each row. When opened through actionAtyMe, it also shows an add-friend button that
 * opens the search screen. Requests go out through ZSAPI.focus with the current page, but rows are
 * added only when a FocusBean arrives on the EventBus, so the activity registers on the bus in
 * iniView and unregisters in onDestroy. page and listsBeans are the shared state: refresh and a
 * follow change reset page to 1 and clear the list, load-more increments page, and each delivered
 * FocusBean is appended to the end.
 */
package com.zennolia.app.school.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.FocusBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.network.ZSAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fance)
public class FanceActivity extends NewBaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    private String type;
    private String member_id;
    private String from;
    private ZSAPI zsapi = new ZSAPI(this);
    private int page = 1;
    private List<FocusBean.DataBean.FocusListsBean> listsBeans = new ArrayList<>();
    private BaseRecyclerAdapter<FocusBean.DataBean.FocusListsBean> adapter;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.empty)
    TextView empty;
    private String tag;
    @ViewInject(R.id.right)
    private Button mRightBtn;

    /**
     * The context must be an Activity, because it is cast to one to set the slide-in transition
     * after starting; any other Context would throw ClassCastException.
     */
    public static void actionAty(Context context, String type, String member_id, String from) {
        Intent intent = new Intent(context, FanceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("member_id", member_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same as actionAty, but adds TAG SEARCH_FRIENDS, which makes iniView show the add-friend
     * button.
     */
    public static void actionAtyMe(Context context, String type, String member_id, String from) {
        Intent intent = new Intent(context, FanceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("member_id", member_id);
        intent.putExtra("from", from);
        intent.putExtra("TAG", "SEARCH_FRIENDS");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        member_id = getIntent().getStringExtra("member_id");
        from = getIntent().getStringExtra("from");
        // A missing TAG becomes an empty string so the equals check below cannot hit null;
        // actionAty leaves TAG unset.
        tag = getIntent().getStringExtra("TAG") == null ? "" : getIntent().getStringExtra("TAG");
        if (tag.equals("SEARCH_FRIENDS")) {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("添加好友");
            mRightBtn.setOnClickListener(clickListener());
        }
        title.setText(from);
        // Requests page 1; nothing here reads a result from this call, because the rows are
        // appended by eventBus when a FocusBean is delivered.
        zsapi.focus(member_id, type, page);
        (adapter = new BaseRecyclerAdapter<FocusBean.DataBean.FocusListsBean>(this, listsBeans, R.layout.focus_item) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final FocusBean.DataBean.FocusListsBean item, int position) {
                holder.setText(R.id.name, item.getName());
                // When Utils.isNull returns true, the avatar string itself is loaded; otherwise
                // the placeholder drawable is shown.
                if (Utils.isNull(item.getAvatar())) {
                    holder.setImageResource(R.id.head, item.getAvatar());
                } else {
                    holder.setImageResource(R.id.head, R.drawable.user_logo_little);
                }
                // Only "1" and "2" set an icon. Any other value clears R.id.sex.
                if ("1".equals(item.getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                } else if ("2".equals(item.getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                } else {
                    holder.setImageResource(R.id.sex, 0);
                }
                // The button label mirrors the row's current follow state.
                if (item.isIs_follow()) {
                    holder.setText(R.id.guanzhu,"取消关注");
                }else {
                    holder.setText(R.id.guanzhu,"关注");
                }
                holder.setOnClick(R.id.guanzhu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The action sent is chosen from the flag before the change: a
                            // followed row sends delete, an unfollowed one sends create.
                            if (item.isIs_follow()) {
                                zsapi.focus("delete", item.getMember_id());
                            } else {
                                zsapi.focus("create", item.getMember_id());
                            }
                            // On completion the callback flips the row's flag, then resets to page
                            // 1, empties the list and requests it again, so the whole list is
                            // reloaded rather than the single row redrawn.
                            zsapi.setFocusback(new CallBack() {
                                @Override
                                public void call() {
                                    if (item.isIs_follow()) {
                                        item.setIs_follow(false);
                                    } else {
                                        item.setIs_follow(true);
                                    }
                                    page = 1;
                                    listsBeans.clear();
                                    zsapi.focus(member_id, type, page);
                                }
                            });
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    // The position indexes straight into listsBeans; if it is out of range, the
                    // exception is swallowed and nothing opens.
                    UserDetailActivity.actionAct(FanceActivity.this, listsBeans.get(position).getMember_id());
                } catch (Exception ignored) {
                }
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap under every row; outRect values are in pixels, not dp.
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page, for example page 2 after the first load; the footer is
                // closed at once, before that page's rows arrive.
                page++;
                zsapi.focus(member_id, type, page);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing and notifying here empties the screen immediately; page 1's rows are
                // appended once they arrive on the bus.
                listsBeans.clear();
                adapter.notifyDataSetChanged();
                zsapi.focus(member_id, type, page);
                refreshLayout.finishRefresh();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FocusBean focusBean) {
        // Appends to whatever is already in the list, so it relies on callers having cleared the
        // list when starting again from page 1.
        listsBeans.addAll(focusBean.getData().getFocus_lists());
        adapter.notifyDataSetChanged();
        // This is checked after the append. For example, a refresh that clears the list and then
        // gets an empty page shows the empty view, while an empty later page leaves it hidden
        // because earlier rows remain.
        if (listsBeans.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the search screen in friend-search mode, passing the row layout it should
                // use.
                Intent intent = new Intent();
                intent.setClass(FanceActivity.this, SeekActivity.class);
                intent.putExtra("TAG", "SEARCH_FRIENDS");
                intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);  // 放置列表布局
                startAct(intent);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register call in iniView.
        EventBus.getDefault().unregister(this);
    }
}
