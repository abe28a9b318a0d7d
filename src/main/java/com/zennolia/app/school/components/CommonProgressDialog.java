/*
 * Shows a progress dialog with a title, a progress bar, a percentage label, a count label and one
 * button. The title, button text and max are stored by chained setters and applied by refreshView
 * when the dialog is created and again on every show(). Progress goes through the static
 * setProgress, which posts a message to a static Handler so callers on other threads can report
 * progress. The handler updates the bar and both labels only for values from 1 to max.
 */
package com.zennolia.app.school.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;

public class CommonProgressDialog extends Dialog {

    private TextView titleTv;
    private ProgressBar progressBar;
    private Button positiveBn;
    private TextView pro1;
    private TextView pro2;
    /**
     * Both the bar's maximum and the label arithmetic use this value. After show(), a change
     * reaches the bar only on the next show(), while the handler's percentage uses the new value
     * at once.
     */
    private int max = 100;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    private String title, positive;

    public CommonProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping outside is disabled, so the dialog closes only through code or the button
        // listener.
        setContentView(R.layout.customprogressdialog_line);
        setCanceledOnTouchOutside(false);

        // initView must run first, because refreshView and initEvent dereference the views it
        // looks up.
        initView();
        refreshView();
        initEvent();
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    private void refreshView() {
        //如果用户自定了title
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        //如果设置按钮的文字
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            // Without a custom label, the button shows a fixed default text.
            positiveBn.setText("取消");
        }
        progressBar.setMax(max);
    }


    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        positiveBn = (Button) findViewById(R.id.btn);
        SchoolUtils.Log(positiveBn);
        titleTv = (TextView) findViewById(R.id.title);
        pro1 = (TextView) findViewById(R.id.pro1);
        pro2 = (TextView) findViewById(R.id.pro2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    /**
     * Returns this so the setters can be chained. The listener is read only when the button is
     * clicked, so setting it after show() still takes effect.
     */
    public CommonProgressDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public String getTitle() {
        return title;
    }

    public CommonProgressDialog setTitle(String title) {
        this.title = title;
        return this;

    }

    public CommonProgressDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public ProgressBar getProgressBar() {
        return progressBar;

    }

    public TextView getPro1() {
        return pro1;
    }

    public TextView getPro2() {
        return pro2;
    }

    public interface OnClickBottomListener {
        /**
         * 点击按钮回调
         */
        void onPositiveClick();
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Does nothing for a null or hidden dialog.
     */
    public static void stop(CommonProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * A null dialog is ignored; otherwise the dialog and value travel in the message's obj and
     * arg1.
     */
    public static void setProgress(CommonProgressDialog dialog, final int pro) {
        // 更新进度
        if (dialog == null) {
            return;
        }
        Message message = new Message();
        message.what = 0;
        message.obj = dialog;
        message.arg1 = pro;
        handler.sendMessage(message);
    }

    /**
     * This static Handler binds to the Looper of the thread that first initializes the class, so
     * that thread must have one, for example the main thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                CommonProgressDialog customLoading = (CommonProgressDialog) msg.obj;

                int pro = msg.arg1;
                // Values of 0 or below, and values above max, are dropped, so the bar is never
                // reset to zero through this path.
                if (pro > 0 && pro <= customLoading.getMax()) {
                    TextView progress1 = customLoading.getPro1();
                    TextView progress2 = customLoading.getPro2();
                    customLoading.getProgressBar().setProgress(pro);
                    // With pro 37 and max 200, 37/200 × 100 = 18.5 truncates to "18%", and the
                    // second label reads "37/200".
                    progress1.setText((int) ((float) pro / customLoading.getMax() * 100) + "%");
                    progress2.setText(pro + "/" + customLoading.getMax());
                }
            }
        }
    };
}
