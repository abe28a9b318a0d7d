/*
 * Picker screen for choosing a competition. It loads the current user's activities through
 * RetrofitManager, using the member ID and token from CDApplication, shows each with its image,
 * and returns the chosen one to the caller. Tapping a row's iten_xz_act view sets RESULT_OK with
 * act_id and act_name extras and finishes. The right button returns the same extras as empty
 * strings, and this code makes it visible and labels it only after a non-empty list arrives.
 */
package com.zennolia.app.school.modules.xsactivity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_active_list)
public class MyActiveaAct extends NewBaseActivity {

    private BaseRecyclerAdapter<ActiveBean> adapter;
    private List<ActiveBean> data;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.right)
    private Button mRightBn;

    @Override
    protected void iniView() {
        super.iniView();

        title.setText("选择赛事");
        data = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<ActiveBean>(this, data, R.layout.item_xz_active) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ActiveBean item, int position) {
                // A default image is set before loading the item's image, so a recycled row does
                // not keep showing the previous item's picture while the new one loads.
                holder.setImage(R.id.item_active_img,R.drawable.default_draft_logo);
                ImageView iv = (ImageView) holder.getView(R.id.item_active_img);
                ImageLoaderUtils.displayAd(MyActiveaAct.this, iv,item.getImg_url());

                // The listener is set again on every bind and replaces the previous one, so a
                // recycled holder returns the item it currently shows.
                holder.getView(R.id.iten_xz_act).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("act_id",item.getActivity_id());
                        intent.putExtra("act_name",item.getName());
                        // The result is set before finish so that it reaches the caller's
                        // onActivityResult.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adapter);
        // The row-level listener does nothing. Selection is handled by the child-view listener set
        // in convert.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }
        });
        myActives();

        mRightBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opting out is signalled with empty strings rather than missing extras, so a
                // caller reading act_id gets "" instead of null.
                intent.putExtra("act_id","");
                intent.putExtra("act_name","");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void myActives() {
        RetrofitManager.getInstance()
                .myActives(CDApplication.getIntance().getUserInfo().getMemberId()+"",
                        CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<List<ActiveBean>>() {
                    @Override
                    public void call(List<ActiveBean> m) {
                        data.addAll(m);
                        adapter.notifyDataSetChanged();
                        // A size above zero after the append means at least one activity came
                        // back. With none, this code leaves the button as the layout defines it.
                        if (data.size()>0){
                            mRightBn.setVisibility(View.VISIBLE);
                            mRightBn.setText("不参与比赛");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                });
    }

}
