/*
 * Shows the user's friends in a paged list. ZSAPI.myfriend(page) is called on start, on load-more
 * and on refresh. Its results arrive as FriendBean events on the main thread through EventBus and
 * are appended to list, which backs the adapter. The activity registers with EventBus in iniView
 * and unregisters in onDestroy. Tapping a row opens that member's detail page. The right button
 * opens PhotoAty only when every entry in permissions is granted, and otherwise asks for them.
 */
package com.zennolia.app.school.modules.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.entity.FriendBean;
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
 * Description://我的好友
 */
@ContentView(R.layout.activity_friend_aty)
public class FriendAty extends NewBaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.right)
    Button right;
    @ViewInject(R.id.title)
    TextView title;


    private ZSAPI zsapi = new ZSAPI(this);
    /**
     * Counts from 1. It goes up by one on each load-more and returns to 1 on refresh.
     */
    private int page = 1;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<FriendBean.DataBean> adapter;
    /**
     * Shared with the adapter. The event handler appends to it, refresh clears it, and the row
     * click handler indexes it by position.
     */
    private List<FriendBean.DataBean> list = new ArrayList<>();

    @Event(value = {R.id.back, R.id.right})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                // When any permission is missing, this tap only starts the request. Once the
                // permissions are granted, a later tap opens PhotoAty.
                if (isShouldPermission()) {
                    startRequestPermission();
                } else {
                    startActivity(new Intent(this, PhotoAty.class));
                }
                break;
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        // Registration happens before the first request is made, so the FriendBean event it
        // produces can reach eventBus.
        EventBus.getDefault().register(this);
        title.setText("好友");
        zsapi.myfriend(page);
        adapter = new BaseRecyclerAdapter<FriendBean.DataBean>(this, list, R.layout.item_friend) {
            @Override
            public void convert(BaseRecyclerHolder holder, FriendBean.DataBean item, int position) {
                holder.setImageResource(R.id.head, item.getAvatar());
                holder.setText(R.id.name, item.getName());

                // "1" shows the male icon and "2" the female icon. Any other value, including
                // null, sets resource 0 so the icon is cleared.
                if ("1".equals(item.getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                } else if ("2".equals(item.getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                } else {
                    holder.setImageResource(R.id.sex, 0);
                }

            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                UserDetailActivity.actionActFormFriend(FriendAty.this, list.get(position).getMember_id());

            }
        });
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The loading indicator is closed
                // straight away rather than when the data arrives.
                page++;

                zsapi.myfriend(page);

                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;

                // Clearing first lets page 1 replace the rows instead of being appended after
                // them. The adapter is notified of the clear and again when the new data arrives.
                list.clear();
                adapter.notifyDataSetChanged();
                zsapi.myfriend(page);

                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Each delivered page is appended as is. An event that arrives twice adds its rows twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FriendBean friendBean) {
        list.addAll(friendBean.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void startRequestPermission() {
        // Request code 321 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first denied permission. If the system would no longer show a
        // rationale, the settings dialog appears; otherwise it returns quietly. When all are
        // granted, nothing further happens here.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int row = 0; row < grantResults.length; ++row) {

                int result = grantResults[row];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (!this.shouldShowRequestPermissionRationale(permissions[row])) {
                        this.showDialogTipUserGoToAppSettting();
                        return;
                    }


                    return;
                }
            }


        }

    }

    @Override
    public void showDialogTipUserGoToAppSettting() {
        // Confirming the dialog opens the app's settings page, and dismissing it does nothing.
        SchoolUtils.confirmDialog(this, "请在-应用设置-权限-中，允寻声朗读使用“通讯录”权限", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    FriendAty.this.goToAppSetting();
                }

            }
        });
    }

    /**
     * Counts the permissions not yet granted. It returns true when at least one is missing, and
     * false for an empty permissions array.
     */
    private boolean isShouldPermission() {
        int count = 0;
        int length = this.permissions.length;

        for (int i = 0; i < length; ++i) {
            String per = this.permissions[i];
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                ++count;
            }
        }

        return count != 0;
    }

}
