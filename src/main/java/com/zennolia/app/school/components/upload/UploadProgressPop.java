/*
 * Shows a full-screen, transparent-backed dialog with a donut progress view and a title, which the
 * back key cannot close. The constructor builds the dialog. showPop inflates the layout and binds
 * progressView and titleTextView, so updateProgress and setTitle only change the screen after it
 * has run. updateProgress turns a fraction into a percentage for the ring and its text, and may
 * also replace the title.
 */
package com.zennolia.app.school.components.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.zennolia.app.school.R;

import java.util.Objects;

public class UploadProgressPop {
    private Context context;
    private Dialog dialog;

    private DonutProgress progressView;
    private TextView titleTextView;

    public UploadProgressPop(Context context) {
        this.context = context;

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
                // Returning true for the back key consumes it, so the dialog can only be closed
                // through dismiss.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void showPop() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.upload_long_progress_pop, null);
        dialog.setContentView(contentView);

        progressView = contentView.findViewById(R.id.xs_component_upload_progress);
        titleTextView = contentView.findViewById(R.id.xs_component_upload_progress_title_tv);

        Window window = dialog.getWindow();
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

    public void updateProgress(float precent, String title) {
        // A null or empty title keeps whatever title is currently shown.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        // Any exception is printed and swallowed, including the NullPointerException thrown when
        // showPop has not run and progressView is still null, so that update is lost.
        try {
            // precent is a fraction. For example, 0.456 gives the text "45.6%" and integer
            // progress 45, because the cast truncates rather than rounds.
            String percentString = String.format("%.1f%%", precent * 100);
            int precentInt = (int)(precent * 100);
            progressView.setProgress(precentInt);
            progressView.setText(percentString);
            progressView.setDonut_progress(Integer.toString(precentInt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        try {
            // titleTextView stays null until showPop runs, so a title set earlier is dropped
            // rather than remembered.
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
