/*
 * Builds an advert dialog in code: a FrameLayout holding an ImageView four fifths of the screen
 * wide, with a close mark at its top-end corner. Glide loads the bean's logo into the image. A tap
 * on the image dismisses the dialog and passes xs_link to Router.imp; a tap on the close mark only
 * dismisses it. The dialog is returned so that the caller can dismiss it later.
 */
package com.zennolia.app.school.modules.advert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.util.UiUtils;

/**
 * 首页弹出的广告：显示广告图，点图按 xs_link 跳转，右上角关闭
 */
public class HomeAdvertPop {

    public static AlertDialog showDialog(final Activity activity, final AdvertBean bean) {
        // Returns null without showing anything when there is no activity or bean, or when the
        // activity is finishing.
        if (activity == null || activity.isFinishing() || bean == null) return null;
        FrameLayout root = new FrameLayout(activity);
        // Integer maths: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
        int width = UiUtils.getScreenWidth(activity) * 4 / 5;
        ImageView image = new ImageView(activity);
        // With a WRAP_CONTENT height, the bounds follow the image's aspect ratio at the fixed
        // width.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        int size = UiUtils.dp2px(activity, 36);
        // Added after the image, so the close mark is drawn on top of it.
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(root).create();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Router.imp(activity, bean.getXs_link());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(activity).load(bean.getLogo()).into(image);
        dialog.show();
        if (dialog.getWindow() != null) {
            // Replaces the window's default background so that only the image and the close mark
            // appear.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
