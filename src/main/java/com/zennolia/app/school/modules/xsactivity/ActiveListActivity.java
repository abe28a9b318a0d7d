/*
 * Screen listing activities. On view setup it binds an empty list to a RecyclerView adapter,
 * requests the activity list through RetrofitManager, and appends the results when they arrive.
 * Tapping a row posts a close event on the default EventBus and opens one of two screens, chosen
 * by the row's activity ID and name. The data list is shared by the adapter and the network
 * callback, so the adapter is notified after each append.
 */
package com.zennolia.app.school.modules.xsactivity;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_active_list)
public class ActiveListActivity extends NewBaseActivity {

    private BaseRecyclerAdapter<ActiveBean> adapter;
    private List<ActiveBean> data;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.title)
    private TextView title;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        title.setText("活动列表");

        // The adapter receives this same list instance, so rows appended to data later appear once
        // the adapter is notified.
        data = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<ActiveBean>(this, data, R.layout.item_active) {
            @Override
            public void convert(BaseRecyclerHolder holder, ActiveBean item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.item_active_img);
                ImageLoaderUtils.displayAd(ActiveListActivity.this, iv,item.getImg_url());
                holder.setText(R.id.title,item.getName());
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 raw pixels of space below every item. The value is not scaled by screen
                // density.
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The close event is posted before the next screen is opened. No subscriber in
                // this class handles it.
                EventBus.getDefault().post(new PubBean("关闭"));
                // Only an item whose ID is "7" and whose name contains 开口即美 opens
                // KaiKouJiMeiActivity. Any other item, including ID "7" with a different name,
                // goes to NewCompetitionAty.
                if (data.get(position).getActivity_id().equals("7")&&data.get(position).getName().contains("开口即美")) {
                    KaiKouJiMeiActivity.actionAty(ActiveListActivity.this, data.get(position).getActivity_id());
                }else {
                    NewCompetitionAty.actionAty(ActiveListActivity.this, data.get(position).getActivity_id());
                }
            }
        });
        // The request is sent last, so the adapter and click listener already exist when results
        // arrive.
        getActivity_list();
    }

    private void getActivity_list() {
        RetrofitManager.getInstance()
                .getActivity_list()
                .subscribe(new Action1<List<ActiveBean>>() {
                    @Override
                    public void call(List<ActiveBean> m) {
                        // Results are appended rather than replacing the list, so a second call
                        // would duplicate the rows.
                        data.addAll(m);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure only a toast is shown. The list keeps its current contents,
                        // which are empty on the first load.
                        Toast.makeText(ActiveListActivity.this, "活动列表加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
