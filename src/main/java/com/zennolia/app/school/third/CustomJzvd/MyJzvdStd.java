/*
 * Both extra buttons are built in init and start hidden; showSpeed reveals the speed button
 * already sitting in the bottom bar, while the cast button is created detached and only enters the
 * top bar through setOnTVRight or setOnTVLeft. speedIndex holds the chosen speed, and
 * onStatePlaying re-sends it because setting it earlier can fail before the media is ready.
 */
package com.zennolia.app.school.third.CustomJzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

/**
 * 项目用的视频播放器：在 JzvdStd 上加了倍速按钮、投屏按钮（正常屏在右、全屏在左）和禁止拖动/手势的开关；
 * thumbImageView 即封面图
 */
public class MyJzvdStd extends JzvdStd {
    /**
     * A press steps 1 → 1.25 → 1.5 → 2 → 0.75 and back to 1; index 0 is normal speed.
     */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f, 0.75f};
    public ImageView thumbImageView;
    private TextView tvButton;
    private TextView speedButton;
    private int speedIndex;
    private boolean canTouch = true;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = posterImageView;
        tvButton = textButton(context, "投屏");
        tvButton.setVisibility(GONE);
        speedButton = textButton(context, "1.0X");
        speedButton.setVisibility(GONE);
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps with modulo, e.g. index 4 (0.75) goes back to 0 (1.0).
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                applySpeed();
            }
        });
        // Placed before the bar's last child, not appended after it.
        bottomContainer.addView(speedButton, bottomContainer.getChildCount() - 1, buttonParams());
    }

    private TextView textButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private LinearLayout.LayoutParams buttonParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showSpeed(boolean show) {
        speedButton.setVisibility(show ? VISIBLE : GONE);
    }

    private void applySpeed() {
        float speed = SPEEDS[speedIndex];
        // Float text gives "1.0X" for 1 and "1.25X" for 1.25, matching the starting label.
        speedButton.setText(speed + "X");
        if (mediaInterface != null) {
            try {
                mediaInterface.setSpeed(speed);
            } catch (Exception ignored) {
                // 播放器尚未准备好时，在 onStatePlaying 里再设置
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (speedIndex != 0) applySpeed();
    }

    /**
     * 当作已播放到结尾：进入完成状态
     */
    public void onAutoCompletion() {
        onStateAutoComplete();
    }

    /**
     * false 时不响应拖动进度和手势
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        progressBar.setEnabled(canTouch);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming the event here keeps the base class from seeing it, so no gesture starts; the
        // disabled seek bar covers dragging.
        if (!canTouch) return true;
        return super.onTouch(v, event);
    }

    public void setOnTVOnclickListener(OnClickListener listener) {
        tvButton.setOnClickListener(listener);
        tvButton.setVisibility(VISIBLE);
    }

    public void setOnTVRight() {
        placeTvButton(true);
    }

    public void setOnTVLeft() {
        placeTvButton(false);
    }

    private void placeTvButton(boolean right) {
        ViewGroup parent = (ViewGroup) tvButton.getParent();
        // Right appends at the end; left means index 1, just after the first child, or 0 on an
        // empty bar.
        int index = right ? topContainer.getChildCount() : Math.min(1, topContainer.getChildCount());
        if (parent == topContainer) {
            int current = topContainer.indexOfChild(tvButton);
            // Already at the wanted spot: nothing to do. Otherwise it is removed and the index
            // recomputed, since removal shifts later children; e.g. [back, title, tv] placed left
            // becomes [back, tv, title].
            if (right ? current == topContainer.getChildCount() - 1 : current == index) return;
            topContainer.removeView(tvButton);
            index = right ? topContainer.getChildCount() : Math.min(1, topContainer.getChildCount());
        } else if (parent != null) {
            // A view can have only one parent, and addView would throw if it still had one.
            parent.removeView(tvButton);
        }
        topContainer.addView(tvButton, index, buttonParams());
    }
}
