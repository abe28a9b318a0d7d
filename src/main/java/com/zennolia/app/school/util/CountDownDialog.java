/*
 * Shows a centered countdown dialog on the current top activity and tells a listener when the
 * countdown ends. One shared instance holds the count, the dialog and the listener. show() posts a
 * message to the inner handler, and its handleMessage builds and shows the dialog through
 * showDialog(). The count is fixed when the instance is first created, so a new count takes effect
 * only after release() clears the instance. The listener from setCountDownOver must be set before
 * the countdown finishes, because the completion callback calls it.
 */
package com.zennolia.app.school.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.CountDownView;
import com.zennolia.app.school.modules.studentsign.entity.SignExceptionBean;

public class CountDownDialog {

    /**
     * Shared instance. release() clears it, so the next getInstance call builds a fresh one.
     */
    private static CountDownDialog instance = null;
    private NetHandler netHandler;
    private Dialog signExceptionDialog;

    /**
     * The constructor always replaces the default 3. showDialog hands this value to the view as
     * count + 1.
     */
    private int count = 3;

    private SignExceptionBean.DataBean.DetailBean detailBean;

    CountDownView count_down;

    // 静态工厂方法
    public static CountDownDialog getInstance(int count) {
        // Double-checked creation: the count argument is used only when no instance exists yet.
        // For example, getInstance(5) after getInstance(3) still uses 3.
        if (instance == null) {
            synchronized (CountDownDialog.class) {
                if (instance == null) {
                    instance = new CountDownDialog(count);
                }
            }
        }
        return instance;
    }

    private CountDownDialog(int count) {
        this.count = count;
        // A no-argument Handler binds to the Looper of the thread running this constructor, so the
        // dialog is built on that thread when show() posts.
        netHandler = new NetHandler();
    }


    public void show () {
        netHandler.sendMsg();
    }

    public void showDialog () {
        try {
            // Returning here stops repeated show() calls from stacking a second dialog while one
            // is visible.
            if (signExceptionDialog != null && signExceptionDialog.isShowing()) return;
            signExceptionDialog = new Dialog(TopActivityManager.getInstance().getCurrentActivity(), R.style.dialog_bottom);
            View v = LayoutInflater.from(TopActivityManager.getInstance().getCurrentActivity()).inflate(R.layout.pop_count_down, null);
            ButterKnife.bind(this, v);
            signExceptionDialog.setContentView(v);
            signExceptionDialog.setCancelable(true);
            signExceptionDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = signExceptionDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setDimAmount(0.2f);    // 灰度
            dialogWindow.setBackgroundDrawableResource(R.drawable.box_round_white);
            dialogWindow.setWindowAnimations(R.style.dialog_bottom);
            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.getAttributes();

            count_down = v.findViewById(R.id.count_down);
            // The view receives one more than the stored count, for example 4 for a count of 3.
            count_down.initTime(count + 1);
            count_down.setOnTimeCompleteListener(new CountDownView.OnTimeCompleteListener() {
                @Override
                public void onTimeComplete() {
                    // The dialog is closed before the listener runs.
                    signExceptionDialog.dismiss();
                    countDownOver.over();
                }

                @Override
                public void onTimeChange(long l) {

                }
            });
            // The dialog is shown before start(), so the countdown begins only once the dialog is
            // on screen.
            signExceptionDialog.show();
            count_down.start();
        } catch (Exception e) {
            // Any exception while building or showing is only logged, and the dialog may then not
            // appear.
            SchoolUtils.Log(e.getMessage());
        }
    }

    public void dismiss() {
        if (signExceptionDialog != null && signExceptionDialog.isShowing()) {
            signExceptionDialog.dismiss();
        }
    }

    public void release () {
        if (signExceptionDialog != null) {
            if (signExceptionDialog.isShowing()) signExceptionDialog.dismiss();
            signExceptionDialog = null;
        }
        // Clearing the shared reference lets getInstance create a new instance with a new count.
        instance = null;
    }

    public class NetHandler extends Handler {
        private final static int WHAT_NET_TIP = 546;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with other codes are ignored.
            if (msg.what == WHAT_NET_TIP) showDialog();
        }

        public void sendMsg() {
            sendEmptyMessage(WHAT_NET_TIP);
        }
    }

    private CountDownOver countDownOver;

    public interface CountDownOver {
        void over ();
    }

    public CountDownOver getCountDownOver() {
        return countDownOver;
    }

    public void setCountDownOver(CountDownOver countDownOver) {
        this.countDownOver = countDownOver;
    }
}
