/*
 * Shows a bottom-anchored, screen-filling dialog with a close icon and a continue button, which
 * the back key cannot close. The constructor creates the dialog and its key handling. showPop
 * inflates the layout, wires both views to onClick and shows the dialog, so clicks only arrive
 * after it runs. Close asks for confirmation through SchoolUtils.confirmDialog and dismisses only
 * if confirmed. Continue dismisses the dialog and hands the UploadTask stored by setUploadTask to
 * the delegate.
 */
package com.zennolia.app.school.components.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;

import java.util.Objects;

public class UploadFailPop implements View.OnClickListener {
    private UploadTask uploadTask;
    private Context context;
    private Dialog dialog;

    private ImageView closeImageView;
    private Button continueBtn;

    private UploadFailPopDelegate callback;

    public UploadFailPop(Context context, UploadFailPopDelegate callback) {
        this.context = context;
        this.callback = callback;

        // The dismiss listener set here does nothing, and showPop replaces it once the dialog is
        // shown.
        dialog = new Dialog(context, R.style.custom_dialog2_);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // 拦截返回键，防止弹窗被关闭
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes every back-key event, so back never
                // cancels the dialog, while other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void showPop() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each call inflates a fresh layout and rebinds the view fields, so a repeated showPop
        // replaces the earlier content.
        View contentView = inflater.inflate(R.layout.upload_fail_pop, null);
        dialog.setContentView(contentView);
        
        closeImageView = contentView.findViewById(R.id.xs_component_upload_fail_close_iv);
        continueBtn = contentView.findViewById(R.id.xs_component_upload_fail_continue_btn);

        closeImageView.setOnClickListener(this);
        continueBtn.setOnClickListener(this);

        Window window = dialog.getWindow();
        // Bottom gravity with MATCH_PARENT width and height fills the screen, and the transparent
        // background leaves the visuals to the layout.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xs_component_upload_fail_close_iv:
               alertForClose();
                break;
             // With a null callback the continue button does nothing and the dialog stays open.
             // Otherwise the dialog is dismissed before the delegate runs. The task passed on is
             // null if setUploadTask was never called.
             case R.id.xs_component_upload_fail_continue_btn:
                 if (callback != null) {
                     dismiss();
                     callback.onContinueBtnTouch(uploadTask);
                 }
        }
    };

    private void alertForClose() {
        // On confirm only this pop is dismissed, and a declined confirmation leaves it showing.
        SchoolUtils.confirmDialog(context, "关闭后将自动清除上传进度", "提示", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    UploadFailPop.this.dismiss();
                }
            }
        });
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    /**
     * The task is only stored here and passed on to onContinueBtnTouch, and the pop never reads it
     * otherwise.
     */
    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }
}
