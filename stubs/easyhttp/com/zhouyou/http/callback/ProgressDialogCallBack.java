// Stand-in for EasyHttp's ProgressDialogCallBack (com.zhouyou.http): the result of a request,
// parsed into T, on the main thread; shows the given dialog while the request runs.
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

public abstract class ProgressDialogCallBack<T> {
    private final IProgressDialog progressDialog;
    private final boolean isShowProgress;
    private final boolean isCancel;
    private Dialog dialog;
    private Disposable disposable;

    public ProgressDialogCallBack(IProgressDialog progressDialog) {
        this(progressDialog, true, true);
    }

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        this.isCancel = isCancel;
    }

    /** The request this callback waits for; cancelling the dialog disposes it. */
    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void onStart() {
        if (!isShowProgress || progressDialog == null) {
            return;
        }
        dialog = progressDialog.getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(isCancel);
        if (isCancel) {
            dialog.setOnCancelListener(d -> {
                if (disposable != null) {
                    disposable.dispose();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public abstract void onSuccess(T t);

    public void onError(ApiException e) {
        dismissDialog();
    }

    public void onCompleted() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
