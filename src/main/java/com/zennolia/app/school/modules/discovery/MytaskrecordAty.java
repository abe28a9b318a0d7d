/*
 * Lists the current user's task records, twenty per page, with pull-to-refresh and load-more.
 * Requests go out through ZSAPI.mytaskrecord, whose return value is not used here; rows arrive
 * instead as MytaskBean events delivered to evenBus on the main thread, which clears the list when
 * page is 1 and then appends. The activity registers with the default EventBus in iniView and
 * unregisters in onDestroy, so it gets events only while it is alive. Each row shows name,
 * duration, reader, author and a count, and its k_sing button opens the read-aloud screen when the
 * permission check passes.
 */
package com.zennolia.app.school.modules.discovery;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.MytaskBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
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

@ContentView(R.layout.activity_mytaskrecord_aty)
public class MytaskrecordAty extends NewBaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.title)
    TextView title;

    private BaseRecyclerAdapter<MytaskBean.DataBean> adapter;
    /**
     * ZSAPI is built with this activity as its constructor argument.
     */
    private ZSAPI api = new ZSAPI(this);
    private int page = 1;
    private int pagesize = 20;
    private List<MytaskBean.DataBean> list = new ArrayList<>();

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registers before the first request goes out, so a subscriber exists by the time a reply
        // event can be posted.
        EventBus.getDefault().register(this);
        api.mytaskrecord(page, pagesize);
        title.setText("已点诗篇");
        adapter = new BaseRecyclerAdapter<MytaskBean.DataBean>(this, list, R.layout.matask_item) {

            @Override
            public void convert(BaseRecyclerHolder holder, final MytaskBean.DataBean item, int position) {

                holder.setText(R.id.album_name, item.getTask_name());

                //转换时间格式
                String aaa="";
                int times=Integer.valueOf(item.getDuration());
                // Same formatting as the poetry list: 125 becomes 2'5'', while 60 or less keeps
                // the raw text, e.g. 45''.
                if (times>60){
                    aaa=times/60+"'"+times%60+"''";
                }else {
                    aaa=item.getDuration()+"''";
                }
                holder.setText(R.id.time, aaa);
                holder.setText(R.id.sing_name, "读:" + Utils.getStr(item.getReader_name(), "暂无"));
                holder.setText(R.id.wen_name,"文:" + Utils.getStr(item.getAuthor(), "暂无"));
                holder.setText(R.id.num, item.getRead_num());
                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the read-aloud screen only when PermissionUtils.isPermission
                        // returns true.
                        if (PermissionUtils.isPermission(MytaskrecordAty.this)){
                            ReadingAloudDetailAct21.actionAct(MytaskrecordAty.this, item.getTask_id(), false);
                        }
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                api.mytaskrecord(page, pagesize);
                // Finished right after the request is issued, not when the MytaskBean event
                // arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting page to 1 is what makes the next event replace the rows instead of
                // appending to them.
                page = 1;
                api.mytaskrecord(page, pagesize);
                refreshLayout.finishRefresh();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evenBus(MytaskBean mytask) {
        // page is read when the event is delivered, not when the request was made. getData must
        // not be null, since addAll(null) throws NullPointerException.
        if (page == 1) {
            list.clear();
        }
        list.addAll(mytask.getData());
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in iniView; without it, EventBus would keep the destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds this handler to the back button's click; the handler only finishes the
     * activity.
     */
    @Event(value = {R.id.back})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
