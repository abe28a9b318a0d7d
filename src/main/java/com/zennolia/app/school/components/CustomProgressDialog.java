/*
 * Builds a centred, lightly dimmed loading dialog from a layout and keeps the most recently
 * created instance in a static weak reference. The instance methods look that remembered dialog up
 * instead of using the receiver. On each window focus change the dialog starts the frame animation
 * on its loading image. The message and percentage setters write into one shared text view, so
 * each call replaces the last text. createDialog has to run before the setters, because they read
 * the dialog back through the weak reference.
 */
package com.zennolia.app.school.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;

import java.lang.ref.WeakReference;

/**
 * 自定义进度条
 */
public class CustomProgressDialog extends Dialog {

    private Context context = null;
    /**
     * Weak, so the dialog can be garbage collected once nothing else holds it. Each createDialog
     * overwrites it, so only the latest dialog is reachable here.
     */
    private static WeakReference<CustomProgressDialog> weakCustomProgressDialog;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null if createDialog has not run yet or the dialog has been collected.
     */
    private static CustomProgressDialog getCustomProgressDialog() {
        if (weakCustomProgressDialog != null)
            return weakCustomProgressDialog.get();

        return null;
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        weakCustomProgressDialog = new WeakReference<>(customProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);

        // The gravity and dim settings go straight into the window's attribute object after the
        // content is set. A dimAmount of 0.3 darkens the screen behind the dialog to 30%.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.getWindow().getAttributes().dimAmount = 0.3f;

        return customProgressDialog;
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        CustomProgressDialog customProgressDialog = CustomProgressDialog.getCustomProgressDialog();
        if (customProgressDialog == null) {
            return;
        }
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);

        if (imageView == null) {
            return;
        }
        // The cast needs the layout to give the image an AnimationDrawable background.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

        animationDrawable.start();
    }

    public CustomProgressDialog setTitile(String strTitle) {
        CustomProgressDialog customProgressDialog = getCustomProgressDialog();
        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        CustomProgressDialog customProgressDialog = getCustomProgressDialog();

        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

    public CustomProgressDialog setProgress(int pro) {
        CustomProgressDialog customProgressDialog = getCustomProgressDialog();

        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            // For example, pro = 45 shows "45%". It uses the same view as setMessage, so it
            // replaces any message.
            tvMsg.setText(pro + "%");
        }

        return customProgressDialog;
    }

}
