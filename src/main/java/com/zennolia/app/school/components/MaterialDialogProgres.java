/*
 * Centred, dimmed progress dialog built from the CustomProgressDialog style and layout.
 */
package com.zennolia.app.school.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.zennolia.app.school.R;

/**
 * Centered loading dialog shown while a page waits for the network.
 */
public class MaterialDialogProgres extends Dialog {

    public MaterialDialogProgres(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.customprogressdialog);
        // Touches outside do not close it; other cancelling keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            // Dims the content behind the dialog to 30 percent.
            getWindow().getAttributes().dimAmount = 0.3f;
        }
    }
}
