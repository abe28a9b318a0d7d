/*
 * Handles a tap on a JPush notification by reading the message JSON from the launching intent and
 * taking out the message id, the push channel code and the extras string. The extras become a
 * PushBean. If the main activity is running, the bean's link is routed at once; otherwise the bean
 * is parked in JPushHolder and the app restarts from SplashActivity. The open is then reported to
 * JPush and the activity finishes, so its own layout stays on screen only when parsing fails.
 */
package com.zennolia.app.school.main.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.main.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushHandlerActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "JPushHandlerActivity";

    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";//区分是那个SDK推送过来的消息
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_handler);
        mTextView = (TextView) findViewById(R.id.jpush_content_tv);
        handleOpenClick();
    }

    /**
     * SDK向JPush Service器上报用户点击状态，并处理通知附带的数据。
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        // The payload comes from the intent's data URI first, and from the JMessageExtra extra
        // only when that URI is absent or empty; with neither, the method returns without routing,
        // reporting or finishing.
        String data = null;
        if (this.getIntent().getData() != null) {
            data = this.getIntent().getData().toString();
        }
        if (StringUtils.isEmpty(data) && this.getIntent().getExtras() != null) {
            data = this.getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + data);

        if (StringUtils.isEmpty(data)) {
            return;
        }

        String msg_id = null;//打点需要用到此消息id
        String extra_json = null;
        String extras = null;

        byte whichPushSDK = 0;
        try {
            JSONObject jsonContent = new JSONObject(data);
            msg_id = jsonContent.optString(KEY_MSGID);

            // optInt gives 0 for a missing or non-numeric key, and the byte cast keeps only the
            // low eight bits, so a value of 256 would become 0.
            whichPushSDK = (byte) jsonContent.optInt(KEY_WHICH_PUSH_SDK);
            extras = jsonContent.optString(KEY_EXTRAS);
            extra_json = extras;

            // Navigation runs before the open is reported and before finish(), so the Router call
            // or activity start happens while this activity is still alive.
            handleOpenedMessage(getApplicationContext(), extra_json);

            JPushInterface.reportNotificationOpened(this, msg_id, whichPushSDK);
            this.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(TAG, "parse notification error");
        }
    }

    private void handleOpenedMessage(Context context, String extras) {
        // 跳转至 推送详情页
        Gson gson = new Gson();
        // Gson fills PushBean by matching JSON keys to field names; a null result skips all
        // navigation.
        PushBean pushBean = gson.fromJson(extras, PushBean.class);

        if (pushBean != null) {
            boolean running = isMainActivityRunning();
            Log.i(TAG, "isMainActivityRunning=" + running);
            // In the running case an empty link means the tap does nothing beyond the report.
            if (running) {
                // 应用在前台
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(pushBean.getXs_link())) {
                    Router.imp(this, pushBean.getXs_link());
                }
            } else {
                // 重启app进行跳转
                JPushHolder.getInstance().setLastPushBean(pushBean);
                // The bean waits in the singleton slot, replacing any earlier one, until
                // pushLastBean is called after the restart.
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private boolean isMainActivityRunning() {
        return CDApplication.getIntance().getAppManager().isMainActivityRunning();
    }

    /**
     * Maps the channel code to a lowercase name; code 7 and any unlisted value fall back to the
     * same name as code 0.
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name;
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
        }
        return name;
    }
}
