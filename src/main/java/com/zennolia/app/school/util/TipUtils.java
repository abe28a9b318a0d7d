/*
 * Shows, updates and hides one shared progress dialog through a lazily created singleton. Show and
 * update calls are posted to a Handler bound to the looper of the thread that first calls
 * getInstance, so they run in posting order on that thread. stopProgressDialog acts on the calling
 * thread and discards anything still queued. The progressDialog field holds the current dialog:
 * each show replaces a visible one, and the dismiss listener clears the field again.
 */
package com.zennolia.app.school.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.CustomProgressDialog;

public class TipUtils {
    private static volatile TipUtils instance;

    /**
     * 不可取消弹窗
     */
    public volatile static int CANCEL_LEVEL_0 = 0;
    /**
     * 可取消弹窗 但 手动点击背景不取消
     */
    public volatile static int CANCEL_LEVEL_1 = 1;
    /**
     * 可取消弹窗 手动点击背景取消
     */
    public volatile static int CANCEL_LEVEL_2 = 2;
    public CustomProgressDialog progressDialog;
    /**
     * Created with no looper argument, so it posts to the thread that constructed the instance;
     * that thread needs a looper or construction throws.
     */
    private Handler handler = new Handler();

    public static TipUtils getInstance() {
        if (instance == null) {
            synchronized (TipUtils.class) {
                if (instance == null) {
                    //同步块，线程安全的创建实例
                    instance = new TipUtils();
                }
            }
        }
        return instance;
    }

    /**
     * @param cancelLevel 0不能取消按物理回退 1物理回退可取消，但背景不能点击 2物理和背景都可以取消
     */
    public void showProgressDialog(final Context context, final String message, final int cancelLevel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A finishing or destroyed activity is skipped silently; other kinds of
                    // context are not checked.
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            return;
                        }
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog.cancel();
                    }
                    progressDialog = CustomProgressDialog.createDialog(context);
                    // A null or empty message falls back to the fixed loading text.
                    if (StringUtils.isNullOrEmpty(message)) {
                        progressDialog.setMessage("加载中");
                    } else {
                        progressDialog.setMessage(message);
                    }
                    // Any level other than 0 or 1 acts as level 2; for example, cancelLevel 5 lets
                    // both back press and an outside touch cancel the dialog.
                    if (cancelLevel == 0) {
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                    } else if (cancelLevel == 1) {
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                    } else {
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(true);
                    }
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A dismissal may arrive after a newer dialog was stored, so the
                            // identity check keeps that newer one from being cleared.
                            if (progressDialog == dialog) {
                                progressDialog = null;
                            }
                        }
                    });
                    progressDialog.show();
                } catch (Exception e) {
                    // On failure the message is shown as a toast instead, and it may be null or
                    // empty here.
                    SchoolUtils.Log("exception：" + e.getMessage());
                    UiUtils.showToast(context, message);
                }
            }
        });
    }

    public void updateProgressDialogMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Updates queue behind earlier show posts, so an update right after
                // showProgressDialog reaches the new dialog; if none is showing, the text is
                // dropped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(msg);
                }
            }
        });
    }

    /**
     * Runs at once on the calling thread, not through the handler; a show or update still queued
     * is dropped.
     */
    public void stopProgressDialog() {
        // A null token removes every pending post on this handler.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
}
