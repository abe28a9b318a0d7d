/*
 * Draft list screen. It reads a type from the launching Intent, asks ZSAPI to load drafts for that
 * type, and receives the result as a DraftlistBean through EventBus, which then replaces the
 * adapter's list. The subscriber is registered in iniView and unregistered in onDestroy, so events
 * are handled only between those two calls. The bottom button opens GoodWorkInsertAct, and a
 * return with request code 222 reloads the same type.
 */
package com.zennolia.app.school.modules.xsactivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.mine.GoodWorkInsertAct;
import com.zennolia.app.school.modules.xsactivity.entity.DraftlistBean;
import com.zennolia.app.school.network.ZSAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：诗歌朗诵草稿箱列表
 **/
@ContentView(R.layout.activity_draftlist_aty)
@Route(path = ARouterConstance.MY_DRAFT_LIST)
public class DraftlistAty  extends NewBaseActivity {

    /**
     * The type is kept so that onActivityResult can repeat the same draft request.
     */
    private String type;
    private ZSAPI api = new ZSAPI(this);
    private List<DraftlistBean.DataBean> list = new ArrayList<>();
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.btn)
    Button btn;

    /**
     * Launcher that stores the type under the "type" extra, which is the key iniView reads back.
     */
    public static void actionAty(Context context,String type) {
        Intent intent = new Intent(context, DraftlistAty.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private BaseRecyclerAdapter<DraftlistBean.DataBean> adapter;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registration comes before the request is sent, so the DraftlistBean posted in response
        // can reach eventBus below.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        title.setText("诗篇推荐");
        api.draftlist(type);
        adapter = new BaseRecyclerAdapter<DraftlistBean.DataBean>(this, list, R.layout.draft_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, DraftlistBean.DataBean item, int position) {
                holder.setText(R.id.title, item.getDraft_title());
                int minint = Integer.valueOf(item.getDuration());
                // Durations above 60 are split by /60 and %60. For example, "125" gives 2 and 5
                // and is shown as 2'5''. A value of "60" is not above 60, so it is shown as 60''.
                holder.setText(R.id.long_time, minint > 60 ? (minint / 60) + "'" + (minint % 60) + "''" : item.getDuration() + "''");
                holder.setText(R.id.time, Utils.time(item.getCreate_time()));
                holder.setText(R.id.author, "文:" + (item.getAuthor().equals("") ? "暂无" : item.getAuthor()));
                holder.setText(R.id.read, "读:" + (item.getReader_name().equals("") ? "暂无" : item.getReader_name()));
                // Status codes map 0 to approved, 1 to pending and 2 to rejected. Any other code
                // sets no text, so the status view keeps what it last showed, which on a recycled
                // holder can be another row's status.
                switch (item.getStatus()){
                    case "0":
                        holder.setText(R.id.status,"审核通过");
                        break;
                    case "1":
                        holder.setText(R.id.status,"待审核");
                        break;
                    case "2":
                        holder.setText(R.id.status,"审核不通过");
                        break;
                }
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5 raw pixels of space below each draft row.
                outRect.bottom = 5;
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * The handler runs on the main thread, so the list and adapter can be updated directly.
     * Clearing first makes each response replace the rows instead of adding to them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DraftlistBean bean) {
        list.clear();
        list.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in iniView, so the destroyed screen stops receiving
        // DraftlistBean events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds this one handler to both views, and the switch picks the action by the clicked
     * view's ID.
     */
    @Event({R.id.back, R.id.btn})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn:
                GoodWorkInsertAct.actionAty(this, "好诗推荐");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 triggers a reload. The result code and data are ignored, so a
        // cancelled return also refreshes the list.
        if (requestCode==222){
            api.draftlist(type);
        }
    }
}
