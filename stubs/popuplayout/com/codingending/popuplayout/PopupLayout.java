// Stand-in for PopupLayout (com.codingending.popuplayout): shows a view in a dialog at the center or the bottom
// of the screen, full width at the bottom, with rounded top corners when setUseRadius(true); hide() closes it
// and the DismissListener hears of every close.
package com.codingending.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class PopupLayout {
    public static final int POSITION_CENTER = 0;
    public static final int POSITION_BOTTOM = 1;

    private final Dialog dialog;
    private final View content;
    private boolean useRadius;
    private int width = -1, height = -1;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    private PopupLayout(Context context, View content) {
        this.content = content;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) dismissListener.onDismiss();
            }
        });
    }

    public static PopupLayout init(Context context, View view) {
        return new PopupLayout(context, view);
    }

    public static PopupLayout init(Context context, int layoutId) {
        return new PopupLayout(context, LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
    }

    public void setUseRadius(boolean useRadius) {
        this.useRadius = useRadius;
    }

    public void setWidth(int width, boolean isDp) {
        this.width = isDp ? dp(width) : width;
    }

    public void setHeight(int height, boolean isDp) {
        this.height = isDp ? dp(height) : height;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void show(int position) {
        boolean bottom = position == POSITION_BOTTOM;
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        FrameLayout frame = new FrameLayout(dialog.getContext());
        if (useRadius) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            float r = dp(10);
            bg.setCornerRadii(bottom ? new float[]{r, r, r, r, 0, 0, 0, 0} : new float[]{r, r, r, r, r, r, r, r});
            frame.setBackground(bg);
            frame.setClipToOutline(true);
        }
        frame.addView(content);
        dialog.setContentView(frame);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
            int w = width > 0 ? width : bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(w, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    private int dp(float value) {
        return (int) (value * dialog.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
