/*
 * Builds a centred vertical pair of spinner and text in code and switches them by LoadStatus:
 * loading shows both, error and empty show only a message, and finish hides the whole tip. It
 * starts in the loading state, so it is visible with a spinner from construction on.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a spinner while a page loads, a message when loading failed or found nothing, and hides
 * itself when the data is there.
 */
public class LoadingTip extends LinearLayout {

    public enum LoadStatus {
        loading, error, empty, finish
    }

    private final ProgressBar progressBar;
    private final TextView tipTv;

    public LoadingTip(Context context) {
        this(context, null);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        tipTv = new TextView(context);
        tipTv.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tipTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLoadingTip(LoadStatus.loading);
    }

    public void setLoadingTip(LoadStatus status) {
        switch (status) {
            case loading:
                setVisibility(VISIBLE);
                // Shown again here because error and empty hide it.
                progressBar.setVisibility(VISIBLE);
                tipTv.setText("加载中…");
                break;
            case error:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                tipTv.setText("加载失败，请稍后再试");
                break;
            case empty:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                tipTv.setText("暂无数据");
                break;
            case finish:
            // Any status without its own case hides the tip like finish; the spinner and text keep
            // their last state until the next visible status sets them.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
