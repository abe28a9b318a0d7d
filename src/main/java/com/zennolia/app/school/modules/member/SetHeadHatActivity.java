/*
 * iniView shows the current avatar and pendant from the intent extras, binds the pendant list to
 * the adapter, and then loads the list. getData refills mData and records the pendant marked as
 * worn. tryOn and takeOff change the chosen id and URL and the preview, and submit sends the
 * chosen id, posts the URL and closes the screen. pendantId and pendantUrl are the state these
 * steps share.
 */
package com.zennolia.app.school.modules.member;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.member.entity.PendantBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改头饰: the avatar of the "headUrl" extra under the pendant of "hatUrl"; a pendant tapped in the
 * list is tried on, and the one saved goes back to ModifyUserInfoActivity as the content of a
 * ClassRoomDynamicBean event (empty when the pendant is taken off).
 */
@ContentView(R.layout.act_set_head_hat)
@Route(path = ARouterConstance.USER_SET_HEAD_HAT)
public class SetHeadHatActivity extends NewBaseActivity {

    @ViewInject(R.id.img_head)
    public ImageView img_head;
    @ViewInject(R.id.img_hat)
    public ImageView img_hat;
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public ZSAPI zsapi = new ZSAPI(this);
    /**
     * getData clears and refills this same list, then notifies the adapter built over it in
     * iniView.
     */
    public List<PendantBean.DataBean> mData = new ArrayList<>();
    public BaseRecyclerAdapter mAdapter;
    /**
     * The pendant tried on: "0" and "" for none.
     */
    private String pendantId = "0", pendantUrl = "";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        String headUrl = getIntent().getStringExtra("headUrl");
        // With no headUrl, the avatar view keeps whatever the layout gives it.
        if (!StringUtils.isNullOrEmpty(headUrl)) {
            ImageLoaderUtils.displayRound(this, img_head, headUrl);
        }
        ImageLoaderUtils.displayAdDefault(this, img_hat, getIntent().getStringExtra("hatUrl"), 0);
        mAdapter = new BaseRecyclerAdapter<PendantBean.DataBean>(this, mData, R.layout.item_head_hat) {
            @Override
            public void convert(BaseRecyclerHolder holder, final PendantBean.DataBean item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                ImageLoaderUtils.displayAd(SetHeadHatActivity.this, (ImageView) holder.getView(R.id.img_icon), item.getImage());
                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row only previews the pendant; nothing reaches the server
                        // until submit.
                        tryOn(item.getId(), item.getImage());
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // getData runs last, after mAdapter is built, because its callback calls
        // mAdapter.notifyDataSetChanged.
        getData();
    }

    public void getData() {
        zsapi.getData("member/pendant/index", new HttpParams(), false, PendantBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                mData.clear();
                mData.addAll(((PendantBean) obj).getData());
                // If several items have is_use 1, the last one wins. If none do, pendantId and
                // pendantUrl keep their previous values, and img_hat keeps the hatUrl image.
                for (PendantBean.DataBean item : mData) {
                    if (item.getIs_use() == 1) {
                        pendantId = item.getId();
                        pendantUrl = item.getImage();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void tryOn(String id, String url) {
        pendantId = id;
        pendantUrl = url;
        // A null or empty URL clears the preview with resource 0 instead of loading an empty
        // address.
        if (StringUtils.isNullOrEmpty(url)) {
            img_hat.setImageResource(0);
        } else {
            ImageLoaderUtils.displayAdDefault(this, img_hat, url, 0);
        }
    }

    /** 不佩戴 */
    public void takeOff(View view) {
        // This is the same as tapping a pendant with id "0" and no image, so submit then sends
        // pendant_id 0.
        tryOn("0", "");
    }

    public void submit(View view) {
        HttpParams params = new HttpParams();
        // submit sends whatever pendantId holds at tap time: the tried-on pendant, the worn one
        // from getData, or "0".
        params.put("pendant_id", pendantId);
        zsapi.getData("member/pendant/update", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                UiUtils.showToast(SetHeadHatActivity.this, ((DefaultBean) obj).getMsg());
                ClassRoomDynamicBean bean = new ClassRoomDynamicBean();
                bean.setContent(pendantUrl);
                // Every EventBus subscriber to ClassRoomDynamicBean receives this event, not only
                // the screen that opened this one.
                EventBus.getDefault().post(bean);
                animFinish();
            }
        });
    }
}
