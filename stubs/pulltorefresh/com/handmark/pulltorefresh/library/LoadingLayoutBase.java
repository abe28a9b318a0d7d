// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): the header or footer shown while pulling;
// PullToRefreshBase tells it how far it is pulled and which state it is in.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Height the pull must reach before letting go refreshes. */
    public abstract int getContentSize();

    /** scaleOfLayout is the pulled distance over getContentSize(). */
    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
