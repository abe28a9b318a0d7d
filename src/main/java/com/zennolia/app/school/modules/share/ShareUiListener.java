/*
 * Receives the result callbacks of a Tencent share through IUiListener and only logs them at error
 * level under one tag: success, cancel, or the error code with its message and its detail.
 */
package com.zennolia.app.school.modules.share;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 自定义分享监听器
 *
 */
public class ShareUiListener implements IUiListener {

    private String TAG = "分享";

    @Override
    public void onComplete(Object o) {
        Log.e(TAG, "分享成功: ");
    }

    @Override
    public void onError(UiError uiError) {
        Log.e(TAG, uiError.errorCode + "分享异常: " + uiError.errorMessage);
        Log.e(TAG, uiError.errorCode + "分享异常: " + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "取消分享: ");
    }
}
