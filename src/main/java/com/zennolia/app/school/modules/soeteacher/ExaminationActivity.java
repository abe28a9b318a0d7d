/*
 * Loads one evaluation record by its id, lists its options in a RecyclerView, lets the teacher
 * score each row through SoeSelectABCPop, then posts every option back as JSON. iniView builds the
 * pop and the adapter before calling getInfo, because the reply callback and the pop's listener
 * both redraw through mAdapter. mData is the one list shared by the adapter, the pop (through the
 * bean each row hands it) and submit, which serializes it as it stands. A successful submit
 * notifies EventBus subscribers and closes the page.
 */
package com.zennolia.app.school.modules.soeteacher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.soe.view.SoeSelectABCPop;
import com.zennolia.app.school.modules.soeteacher.entity.OptionsBean;
import com.zennolia.app.school.modules.soeteacher.entity.SoeMainBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A teacher's manual evaluation of the student record of the "id" extra: each option the server
 * lists is scored from 1 to 9 in SoeSelectABCPop, then all are sent together.
 */
@ContentView(R.layout.soe_examination)
@Route(path = ARouterConstance.SOE_TEACHER_MAIN)
public class ExaminationActivity extends NewBaseActivity {

    @ViewInject(R.id.title)
    public TextView title;
    @ViewInject(R.id.tv_user_name)
    public TextView tv_user_name;
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Created in the field initializer with the activity as its argument, so it exists before
     * iniView runs.
     */
    public ZSAPI zsapi = new ZSAPI(this);
    /**
     * The rows shown; getInfo refills this same list object, the one handed to the adapter's
     * constructor, and submit reads it.
     */
    public List<OptionsBean> mData = new ArrayList<>();
    public BaseRecyclerAdapter mAdapter;
    private SoeSelectABCPop selectPop;
    /**
     * The record id from the "id" extra, sent with both the details request and the evaluate
     * request.
     */
    private String id;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        this.title.setText("口语评测");
        id = getIntent().getStringExtra("id");
        selectPop = new SoeSelectABCPop(this);
        // The pop has already written the chosen value into the bean.
        selectPop.setSelectListener(new SoeSelectABCPop.SelectListener() {
            @Override
            public void selectObj(OptionsBean optionsBeans, int pos) {
                // Only the tapped row is rebound, so its value text updates without redrawing the
                // whole list.
                mAdapter.notifyItemChanged(pos);
            }
        });
        mAdapter = new BaseRecyclerAdapter<OptionsBean>(this, mData, R.layout.item_soe_option) {
            @Override
            public void convert(BaseRecyclerHolder holder, final OptionsBean item, final int position) {
                holder.setText(R.id.tv_name, item.getName());
                // A value of 0 means not yet scored and shows "未评"; any other value shows as its
                // number, so a value of 7 shows "7".
                holder.setText(R.id.tv_value, item.getValue() == 0 ? "未评" : item.getValue() + "");
                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter position at bind time, handed on so the listener
                        // can refresh that same row.
                        selectPop.showPop(item, position);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Runs last, once mAdapter is set, since the reply's callback notifies it.
        getInfo();
    }

    /**
     * Loads the student's name and the options with the values last sent for this record.
     */
    public void getInfo() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        zsapi.getData("fa/evaluating/details", params, false, SoeMainBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                SoeMainBean.DataBean data = ((SoeMainBean) o).getData();
                tv_user_name.setText(data.getDetail().getUser_name());
                // Cleared and refilled in place rather than reassigned, so a second load replaces
                // the rows instead of appending to them.
                mData.clear();
                mData.addAll(data.getOptions());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void submit(View view) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        // Gson writes every option, scored or not, using the field names value, name and descs, as
        // in [{"value":7,"name":"...","descs":[...]}]; an unscored row goes out with value 0.
        params.put("options", new Gson().toJson(mData));
        zsapi.getData("fa/evaluating/evaluate", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                UiUtils.showToast(ExaminationActivity.this, ((DefaultBean) o).getMsg());
                // Posted before the page closes, so any subscriber can reload once the evaluation
                // is saved.
                EventBus.getDefault().post(new PubBean("refreshSoeStudentList"));
                animFinish();
            }
        });
    }
}
