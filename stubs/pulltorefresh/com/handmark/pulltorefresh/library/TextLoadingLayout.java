// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): the plain text header or footer used when
// none was set.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

class TextLoadingLayout extends LoadingLayoutBase {
    private final TextView label;
    private CharSequence pullLabel, refreshingLabel, releaseLabel;

    TextLoadingLayout(Context context, boolean footer) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff999999);
        int h = (int) (56 * context.getResources().getDisplayMetrics().density);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        pullLabel = footer ? "上拉加载更多" : "下拉刷新";
        releaseLabel = footer ? "松开加载" : "松开刷新";
        refreshingLabel = "加载中...";
        reset();
    }

    @Override
    public int getContentSize() {
        return label.getHeight();
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        label.setText(pullLabel);
    }

    @Override
    public void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    @Override
    public void refreshing() {
        label.setText(refreshingLabel);
    }

    @Override
    public void reset() {
        label.setText(pullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
