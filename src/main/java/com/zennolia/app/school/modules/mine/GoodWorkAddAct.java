/*
 * Shows the signed-in member's personal drafts in a list and opens the upload screen from the
 * title-bar button. iniView sets up the title bar, builds an adapter over the shared data list and
 * starts the first load. getDraftlist appends server results to that list and switches between the
 * list and the empty layout. When the upload screen returns under request code 222, the list is
 * cleared and loaded again, so data and adapter must remain the same instances for the life of the
 * screen.
 */
package com.zennolia.app.school.modules.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.record.entity.GoodWorkBean;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_good_work_add)
public class GoodWorkAddAct extends NewBaseActivity {

    @ViewInject(R.id.right)
    private Button right;

    @ViewInject(R.id.good_work_add_lv)
    private RecyclerView recyclerView;

    @ViewInject(R.id.good_work_add_no_rl)
    private RelativeLayout no_rl;

    private BaseRecyclerAdapter<GoodWorkBean> adapter;

    /**
     * Backing list handed to the adapter by reference; it is only changed in place (addAll,
     * clear), so the adapter sees each change after notifyDataSetChanged.
     */
    private List<GoodWorkBean> data;

    @ViewInject(R.id.title)
    private TextView titlle;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        titlle.setText("我的文稿");
        right.setVisibility(View.VISIBLE);
        right.setText("上传文稿");

        data = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<GoodWorkBean>(this, data, R.layout.item_good_work) {

            @Override
            public void convert(BaseRecyclerHolder holder, GoodWorkBean item, int position) {

                // Turns the duration, given in seconds as a string, into minutes and seconds: 125
                // gives 125/60 = 2 and 125%60 = 5, shown as 2'5''. Values of 60 or less keep the
                // raw string, so 60 shows as 60'' rather than 1'0''.
                String duration;
                int seconds = Integer.valueOf(item.getDuration());
                if (seconds > 60) {
                    duration = seconds / 60 + "'" + seconds % 60 + "''";
                } else {
                    duration = item.getDuration() + "''";
                }


                holder.setText(R.id.song_name, data.get(position).getDraft_title() + "   " + duration);

                // An empty reader name, and below an empty author, is shown as a placeholder
                // instead of a blank.
                holder.setText(R.id.read, "读:" + (data.get(position).getReader_name().equals("") ? "暂无" : data.get(position).getReader_name()));

                // Status 0 maps to approved, 1 to pending review and 2 to rejected; any other code
                // leaves the field empty.
                holder.setText(R.id.num, (data.get(position).getStatus().equals("0") ? "审核通过" : data.get(position).getStatus().equals("1") ? "待审核" : data.get(position).getStatus().equals("2") ? "审核不通过" : ""));

                holder.setText(R.id.k_sing, Utils.time(data.get(position).getCreate_time()));

                holder.setText(R.id.author, "文:" + (data.get(position).getAuthor().equals("") ? "暂无" : data.get(position).getAuthor()));

            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10-pixel gap under every row; item offsets are in pixels, not dp.
                outRect.bottom = 10;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }

        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with request code 222, which onActivityResult below matches
                // in order to reload the list.
                GoodWorkInsertAct.actionAty(GoodWorkAddAct.this, "上传文稿");
            }
        });

        getDraftlist();
    }


    /**
     * Requests the personal draft list for the current member and token. Success appends the items
     * to data, so callers must clear data first to avoid duplicate rows; failure shows the empty
     * layout in place of the list.
     */
    private void getDraftlist() {
        RetrofitManager.getInstance().getDraftlist("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "personal")
                .subscribe(new Action1<List<GoodWorkBean>>() {
                    @Override
                    public void call(List<GoodWorkBean> goodWorkBeans) {
                        no_rl.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        data.addAll(goodWorkBeans);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        no_rl.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so returning without submitting also refetches;
        // clearing first keeps the append in getDraftlist from duplicating rows.
        if (requestCode==222) {
            this.data.clear();
            getDraftlist();
        }
    }
}
