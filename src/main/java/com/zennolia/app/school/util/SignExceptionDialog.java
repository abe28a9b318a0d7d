/*
 * A singleton that asks the server whether the logged-in user has an abnormal attendance record.
 * isShowDialog stores the record's detail in detailBean and posts a delayed message, and the
 * handler then calls showDialog on the current top activity. The dialog shows class name, time and
 * lesson. Its two buttons send status "0" or "2" with the lesson id to deal. A successful reply to
 * deal calls release, which dismisses the dialog and drops the singleton so the next getInstance
 * builds a fresh one.
 */
package com.zennolia.app.school.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.studentsign.entity.SignExceptionBean;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

/**
 * 功能描述：异常考勤提示框
 */
public class SignExceptionDialog {

    private static SignExceptionDialog instance;

    private SignExceptionDialog() {
    }

    /**
     * Lazily creates the instance. Because the field initialiser creates a Handler, the first call
     * must run on a thread with a Looper, normally the main thread.
     */
    public static SignExceptionDialog getInstance() {
        if (instance == null) {
            synchronized (SignExceptionDialog.class) {
                if (instance == null) {
                    instance = new SignExceptionDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Inner class, so each handler belongs to one SignExceptionDialog instance and calls its
     * showDialog.
     */
    public class NetHandler extends Handler {

        /**
         * Message code used only to trigger the dialog; other messages are ignored.
         */
        private static final int WHAT_NET_TIP = 0x222;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_NET_TIP) {
                showDialog();
            }
        }

        public void sendMsg() {
            // Delays the dialog by 2000 ms after a positive server reply.
            sendEmptyMessageDelayed(WHAT_NET_TIP, 2000);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the Looper of
     * the thread that created this instance.
     */
    private NetHandler netHandler = new NetHandler();


    /**
     * Fire-and-forget check. Network errors are silently ignored and no dialog appears.
     */
    public void isShowDialog() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId());
        httpParams.put("token", CDApplication.getIntance().getUserInfo().getToken());
        PostRequest request = EasyHttp.post("fa/Offlinecourse/exception_info")
                .params(httpParams);
        request.execute(new ProgressDialogCallBack<String>(null, false, true) {
            @Override
            public void onSuccess(String s) {
                try {
                    SchoolUtils.Log("是否显示异常考勤：" + s);
                    SignExceptionBean bean = new Gson().fromJson(s, SignExceptionBean.class);
                    // The dialog is scheduled only for code 200 with a non-null detail. A parse
                    // failure is caught and logged.
                    if (bean.getCode() == 200) {
                        // Kept in the field because showDialog and the button handlers read it
                        // later.
                        detailBean = bean.getData().getDetail();
                        if (detailBean != null && netHandler != null) {
                            netHandler.sendMsg();
                        }
                    }
                } catch (Exception e) {
                    SchoolUtils.Log("异常：" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private Dialog signExceptionDialog;

    public void showDialog() {
        try {
            // Skips building a second dialog while one is already visible. A dismissed one is
            // simply replaced.
            if (signExceptionDialog != null && signExceptionDialog.isShowing()) {
                return;
            }
            // Uses the activity TopActivityManager reports as current, so the dialog attaches to
            // whatever screen is in front when the delayed message arrives.
            signExceptionDialog = new Dialog(TopActivityManager.getInstance().getCurrentActivity(),
                    R.style.dialog_bottom);
            View view = LayoutInflater.from(TopActivityManager.getInstance().getCurrentActivity()).inflate(
                    R.layout.pop_sign_exception, null);
            ButterKnife.bind(this, view);
            signExceptionDialog.setContentView(view);
            signExceptionDialog.setCancelable(true);
            signExceptionDialog.setCanceledOnTouchOutside(true);
            Window window = signExceptionDialog.getWindow();
            // Anchored to the top with no background dim. Width is 320 dp and the offset from the
            // top is 50 dp, both converted by UiUtils.dip2px.
            window.setGravity(Gravity.TOP);
            window.setDimAmount(0.0f);
            window.setBackgroundDrawableResource(R.drawable.box_round_white);
            window.setWindowAnimations(R.style.dialog_bottom); // 添加动画
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = UiUtils.dip2px(signExceptionDialog.getContext(), 320);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.y = UiUtils.dip2px(signExceptionDialog.getContext(), 50);
            txt1 = (TextView) view.findViewById(R.id.txt1);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            txt3 = (TextView) view.findViewById(R.id.txt3);
            txt1.setText(detailBean.getClass_name());
            txt2.setText(detailBean.getClass_time());
            txt3.setText(detailBean.getLesson());
            txt4 = (TextView) view.findViewById(R.id.txt4);
            txt5 = (TextView) view.findViewById(R.id.txt5);
            txt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends status "0" for this lesson; the other button sends "2".
                    deal("0", detailBean.getLesson_id());
                }
            });
            txt5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deal("2", detailBean.getLesson_id());
                }
            });
            signExceptionDialog.show();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private SignExceptionBean.DataBean.DetailBean detailBean;

    TextView txt1, txt2, txt3, txt4, txt5;


    /**
     * 处理异常考勤
     *
     * @param status    状态
     * @param lessionId 课程Id
     */
    private void deal(String status, int lessionId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId());
        httpParams.put("token", CDApplication.getIntance().getUserInfo().getToken());
        httpParams.put("lesson_id", "" + lessionId);
        httpParams.put("status", status);
        PostRequest request = EasyHttp.post("fa/Offlinecourse/exception_deal_with")
                .params(httpParams);
        request.execute(new ProgressDialogCallBack<String>(null, false, true) {
            @Override
            public void onSuccess(String s) {
                try {
                    SchoolUtils.Log("处理异常考勤：" + s);
                    DefaultBean bean = new Gson().fromJson(s, DefaultBean.class);
                    if (bean.getCode() == 200) {
                        release();
                    } else {
                        UiUtils.showToast(signExceptionDialog.getContext(), bean.getMsg());
                    }
                } catch (Exception e) {
                    SchoolUtils.Log("异常：" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * 关闭提示框
     */
    public void dismiss() {
        if (signExceptionDialog != null) {
            if (signExceptionDialog.isShowing()) {
                signExceptionDialog.dismiss();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (signExceptionDialog != null) {
            if (signExceptionDialog.isShowing()) {
                signExceptionDialog.dismiss();
            }
            signExceptionDialog = null;
        }
        instance = null;
    }
}
