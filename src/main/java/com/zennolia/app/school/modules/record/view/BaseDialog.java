/*
 * Base for bottom-anchored pop-up dialogs. A subclass names its layout through getLayoutId, and
 * the constructor at once builds and shows an AlertDialog at full screen width with that layout as
 * its content. The subclass then works with getRootView, and with show and dismiss.
 */
package com.zennolia.app.school.modules.record.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennolia.app.school.base.BaseActivity;

import org.xutils.common.util.DensityUtil;

public abstract class BaseDialog {
    protected BaseActivity mContext;
    private AlertDialog mAlertDialog;
    private View rootView;
    private Builder mBuilder;

    /**
     * The context must be a BaseActivity, or the cast throws. getLayoutId is called here, before
     * the subclass's own fields are initialized, so it must not depend on them.
     */
    public BaseDialog(Context mContext) {
        this.mContext = (BaseActivity) mContext;
        mBuilder = new Builder(getLayoutId());
    }

    private class Builder {
        private Window mAlertDialogWindow;

        private Builder(int layoutId) {
            // The dialog is shown before its window is styled, so it is visible as soon as the
            // object is built, and getWindow has a window to configure.
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();
            mAlertDialogWindow = mAlertDialog.getWindow();
            mAlertDialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.width = DensityUtil.getScreenWidth();
            mAlertDialogWindow.setAttributes(lp);
            mAlertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFACACAC")));
            mAlertDialog.setCanceledOnTouchOutside(true);
            // The layout is inflated without a parent, and this view becomes the whole content of
            // the window.
            rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            mAlertDialogWindow.setContentView(rootView);
        }

        /**
         * Outside-touch cancel and back-key cancel are set together to the same value.
         */
        public void setCanceledOnTouchOutside(boolean bool) {
            mAlertDialog.setCanceledOnTouchOutside(bool);
            mAlertDialog.setCancelable(bool);
        }
    }

    public void show() {
        mAlertDialog.show();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public View getRootView() {
        return rootView;
    }

    public abstract int getLayoutId();

}
