/*
 * Keeps one shared instance that shows a centred dialog, inflated from pop_sign_exception, over
 * whichever activity TopActivityManager reports as current. Callers use isShowDialog, which posts
 * a message to NetHandler. NetHandler's handleMessage then calls showDialog on the thread that
 * owns the handler. showDialog does nothing while a dialog is already showing. dismiss hides the
 * dialog, and release also drops the dialog and the singleton so the next getInstance builds a
 * fresh object.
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
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.studentsign.entity.SignExceptionBean;

public class LoginOutDialog {
    /**
     * txt1 to txt3 are looked up from the inflated view on each showDialog call, so they point at
     * the newest dialog's views.
     */
    TextView txt1, txt2, txt3, txt4, txt5;
    private static LoginOutDialog instance = null;
    private Dialog signExceptionDialog;
    private SignExceptionBean.DataBean.DetailBean detailBean;


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each constructing an instance.
     */
    public static LoginOutDialog getInstance() {
        if (instance == null) {
            synchronized (LoginOutDialog.class) {
                if (instance == null) {
                    instance = new LoginOutDialog();
                }
            }
        }
        return instance;
    }

    private LoginOutDialog() {

    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first called getInstance, and showDialog runs on that thread.
     */
    private NetHandler netHandler = new NetHandler();

    /**
     * Posts a message instead of showing directly, so the dialog is built on the handler's thread
     * about 1 ms later, whatever thread calls this.
     */
    public void isShowDialog() {
        if (netHandler != null) {
            //发消息
            netHandler.sendMsg();
        }
    }

    public void showDialog() {
        try {
            // Guard so repeated calls do not stack a second dialog on top of one that is visible.
            if (signExceptionDialog != null && signExceptionDialog.isShowing()) {
                return;
            }
            // A new Dialog is created each time, tied to the current top activity; if that
            // activity is missing or finishing, the exception is caught and only logged below.
            signExceptionDialog = new Dialog(TopActivityManager.getInstance().getCurrentActivity(), R.style.dialog_bottom);
            View view = LayoutInflater.from(TopActivityManager.getInstance().getCurrentActivity()).inflate(R.layout.pop_sign_exception, null);
            ButterKnife.bind(this, view);
            signExceptionDialog.setContentView(view);
            // 是否可以按“返回键”消失
            signExceptionDialog.setCancelable(false);
            // 点击加载框以外的区域
            signExceptionDialog.setCanceledOnTouchOutside(false);
            Window window = signExceptionDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.6f);
            window.setBackgroundDrawableResource(R.drawable.box_round_white);//设置窗口背景
            window.setWindowAnimations(R.style.dialog_bottom);

            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is fixed at 320 dp converted to pixels for the device density, while the
            // height follows the content.
            attributes.width = UiUtils.dip2px(signExceptionDialog.getContext(), 320);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            txt1 = (TextView) view.findViewById(R.id.txt1);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            txt3 = (TextView) view.findViewById(R.id.txt3);

            signExceptionDialog.show();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }
    public void dismiss() {
        if (signExceptionDialog != null && signExceptionDialog.isShowing()) {
            signExceptionDialog.dismiss();
        }
    }

    /**
     * Clearing instance means a later getInstance creates a new object with its own NetHandler.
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
    public class NetHandler extends Handler {
        /**
         * Message code that routes a posted message to showDialog; other codes are ignored.
         */
        private static final int WHAT_NET_TIP = 0x222;//加载弹框

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case WHAT_NET_TIP:
                    showDialog();
                    break;

                default:
                    break;
            }
        }

        public void sendMsg() {
            sendEmptyMessageDelayed(WHAT_NET_TIP, 1);
        }
    }

}
