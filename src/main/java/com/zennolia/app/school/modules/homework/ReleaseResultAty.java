/*
 * Shows the result screen after homework is published and offers ways to share it. iniView
 * registers with EventBus and colours the title bar. It then posts "closeHomeWorkRelease" and
 * "closeSelectPlanTask" PubBean events, and fills the texts and a ShareHelper from the "data"
 * Intent extra. The layout_wx, layout_qq and layout_dd buttons share, call count to post the
 * assignment id to "fa/Assignment/forward", and log a stats event. A "countShareHomeWork" event
 * received on the main thread also triggers count. onDestroy removes the EventBus registration.
 */
package com.zennolia.app.school.modules.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.share.ShareHelper;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zhouyou.http.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_homework_release_result)
public class ReleaseResultAty extends NewBaseActivity {

    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.layout_title)//标题框
            RelativeLayout layout_title;

    @ViewInject(R.id.tv_tip1)
    TextView tv_tip1;
    @ViewInject(R.id.tv_tip2)
    TextView tv_tip2;

    private ShareHelper shareHelper;
    private String id;

    @Override
    protected void iniView() {
        super.iniView();
        // The catch is empty, so an exception, such as a missing "data" extra, silently skips the
        // rest of setup. If it happens before ShareHelper is created, shareHelper stays null.
        try {
            // The check avoids registering twice if iniView runs again, since EventBus throws on a
            // duplicate registration.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

            initImmersionBar(R.color.main_blue);
            layout_title.setBackgroundColor(getResources().getColor(R.color.main_blue));
            back.setImageResource(R.drawable.tool_back_white);
            title.setTextColor(getResources().getColor(R.color.white));

            // These close events go out before the extra is read, so they are sent even when the
            // later setup fails.
            EventBus.getDefault().post(new PubBean("closeHomeWorkRelease"));
            EventBus.getDefault().post(new PubBean("closeSelectPlanTask"));

            DefaultBean.Data data = (DefaultBean.Data) getIntent().getSerializableExtra("data");
            // Kept for count. A null or empty id makes every count call return without sending a
            // request.
            id = data.getId();
            title.setText(data.getSuccess_title());
            tv_tip1.setText(data.getSuccess_content());
            tv_tip2.setText(data.getSuccess_msg());

            shareHelper = new ShareHelper(ReleaseResultAty.this);
            shareHelper.setTitle(data.getShare_title());
            shareHelper.setText(data.getShare_content());
            shareHelper.setUrl(data.getShare_url());
            shareHelper.setTitleUrl(data.getShare_url());
            shareHelper.setSite("示例学堂");
            shareHelper.setImageUrl(data.getShare_image());
            shareHelper.setShareType("webpage");
        } catch (Exception e) {
        }

    }

    @Event({R.id.layout_wx, R.id.layout_qq, R.id.layout_dd, R.id.layout_copy, R.id.layout_work_wechat})
    private void onCick(View v) {
        // Clicks do nothing when setup stopped before ShareHelper was built.
        if (shareHelper == null) return;
        switch (v.getId()) {
            case R.id.layout_wx:
                shareHelper.shareToWechat();
                count();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_wechatbtn", "布置作业微信分享");
                break;
            case R.id.layout_qq:
                shareHelper.shareToQQ();
                count();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_qqbtn", "布置作业QQ分享");
                break;
            case R.id.layout_dd:
                shareHelper.shareDD();
                count();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_dingtalkbtn", "布置作业钉钉分享");
                break;
            // The copy-link and layout_work_wechat options only log a stats event. They do not
            // call count, so the server is told only about the three other shares.
            case R.id.layout_copy:
                shareHelper.copyUrl();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_copylinkbtn", "布置作业复制链接");
                break;
            case R.id.layout_work_wechat:
                shareHelper.shareWorkWechat();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_copylinkbtn", "布置作业复制链接");
                break;
        }
    }

    /**
     * 分享作业计数
     */
    private void count() {
        if (StringUtils.isNullOrEmpty(id))
            return;

        HttpParams params = new HttpParams();
        params.put("id", id);
        // The response is ignored because the callback is empty. The request only records the
        // share on the server.
        new ZSAPI(ReleaseResultAty.this).getData("fa/Assignment/forward", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object data) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bus) {
        try {
            // Lets another component report a share for this screen's assignment, and any
            // exception is swallowed.
            if ("countShareHomeWork".equals(bus.from)) count();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the registration made in iniView, so EventBus does not keep delivering events
        // to the finished activity.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

}
