/*
 * Shows the screen that appears after a homework assignment is published and lets the user share
 * its link. iniView reads a DefaultBean.Data from the "data" intent extra, keeps its id, fills the
 * title and two tip texts, and loads the share title, content, URL and image into one ShareHelper.
 * Each share button calls the matching ShareHelper method and logs a stats event. The WeChat, work
 * WeChat, QQ and DingTalk buttons also call count(), which reports the id to the forward endpoint.
 * A "countShareHomeWork" PubBean on the EventBus also calls count(); the activity is subscribed
 * from iniView until onDestroy.
 */
package com.zennolia.app.school.modules.soeteacher;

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

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_tip1)
    TextView tv_tip1;
    @ViewInject(R.id.tv_tip2)
    TextView tv_tip2;

    @ViewInject(R.id.layout_title)
    RelativeLayout layout_title;
    @ViewInject(R.id.back)
    ImageView back;

    private ShareHelper shareHelper = null;

    private String id;

    @Override
    protected void iniView() {
        super.iniView();
        try {
            // EventBus throws if the same subscriber registers twice, so registration is checked
            // first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            initImmersionBar(R.color.main_blue);

            layout_title.setBackgroundColor(getResources().getColor(R.color.main_blue));
            back.setImageResource(R.drawable.tool_back_white);
            title.setTextColor(getResources().getColor(R.color.white));

            DefaultBean.Data data = (DefaultBean.Data) getIntent().getSerializableExtra("data");
            // The id is kept because count() sends it as the only request parameter.
            id = data.getId();
            title.setText(data.getSuccess_title());
            tv_tip1.setText(data.getSuccess_content());
            tv_tip2.setText(data.getSuccess_msg());
            shareHelper = new ShareHelper(this);
            shareHelper.setTitle(data.getShare_title());
            shareHelper.setText(data.getShare_content());
            //得到要分享的链接
            shareHelper.setUrl(data.getShare_url());
            // The same share URL goes to both the link and the title link.
            shareHelper.setTitleUrl(data.getShare_url());
            shareHelper.setSite("示例");
            shareHelper.setImageUrl(data.getShare_image());
            shareHelper.setShareType("webpage");
        } catch (Exception e) {
        }
    }

    /**
     * xUtils binds clicks on these five views to this method by view id.
     */
    @Event(value = {R.id.layout_wx, R.id.layout_work_wechat, R.id.layout_qq, R.id.layout_dd,
            R.id.layout_copy})
    private void onCick(View view) {
        switch (view.getId()) {
            case R.id.layout_wx:
                shareHelper.shareToWechat();
                count();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_wechatbtn", "布置作业微信分享");
                break;
            case R.id.layout_work_wechat:
                count();
                shareHelper.shareWorkWechat();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_copylinkbtn", "布置作业复制链接");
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
            case R.id.layout_copy:
                // Copying the link only logs the event; it does not call count().
                shareHelper.copyUrl();
                StatsConfig.getInstance().EventStatistics("xs_task_pub_success_copylinkbtn", "布置作业复制链接");
                break;
        }

    }

    /**
     * count() does nothing when id is null or empty, for example when the extra had no id;
     * otherwise it sends {"id": id} and ignores the response.
     */
    private void count() {
        if (StringUtils.isNullOrEmpty(id)){
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("id",id);
        new ZSAPI(this).getData("fa/Assignment/forward", httpParams,
                false, DefaultBean.class, new CallBackApi() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    /**
     * Runs on the main thread, and only the "countShareHomeWork" tag triggers count(); other
     * PubBean tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        try {
            if ("countShareHomeWork".equals(bean.from)) {
                count();
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in iniView, so events stop reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
