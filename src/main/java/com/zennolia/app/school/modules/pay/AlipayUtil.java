/*
 * Runs an Alipay payment on a worker thread and reports the outcome back through a Handler. pay
 * checks the order string, keeps the Activity, then starts a thread that calls PayTask.payV2 and
 * sends the returned map to mHandler as an SDK_PAY_FLAG message. The handler shows a toast and
 * posts a PayResult event on EventBus with the status and result text.
 */
package com.zennolia.app.school.modules.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.UiUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtil {
    private static final int SDK_PAY_FLAG = 1;
    private Activity activity;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this AlipayUtil, and results are handled on that thread rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {//获取支付宝返回数据
                    @SuppressWarnings("unchecked")
                    AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UiUtils.showToast(activity, "支付成功");
                    } else {
                        UiUtils.showToast(activity, "支付失败" + resultStatus);
                    }
                    // Posted for success and failure alike, with the status string converted to an
                    // int by SchoolUtils.str2Int.
                    EventBus.getDefault().post(new PayResult(SchoolUtils.str2Int(resultStatus), resultInfo));
                    break;
                }

            }
        }
    };

    public void pay(final Context context, String orderInfo) {

        if (StringUtils.isNullOrEmpty(orderInfo)) {
            UiUtils.showToast(context, "支付参数错误");
            return;
        }
        // A non-Activity context leaves activity as it was, which is null on a first call, and
        // PayTask receives that value.
        if (context instanceof Activity) {
            activity = ((Activity) context);
        }

        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    // payV2 blocks until the payment flow ends, which is why this runs on its own
                    // thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
