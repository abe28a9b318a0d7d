/*
 * Supplies a pull-to-refresh header that shows only an image: onPull maps the pull ratio to one of
 * eight numbered frames, refreshing loads and starts an animation drawable, and reset stops it and
 * returns to the idle frame. mPullIndex tracks the band last shown, so the image changes only on
 * band boundaries.
 */
package com.zennolia.app.school.modules.record.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.zennolia.app.school.R;

/**
 * 指定高度的下拉刷新Head View
 */
public class HeaderIconLoadingLayout extends LoadingLayoutBase {

    /**
     * Width of one pull band as a fraction of the layout; the pull ratio divided by this gives the
     * frame index.
     */
    private static final float SECTION_SCALE = 0.2f;
    private FrameLayout mInnerLayout;

    //显示动画header
    private ImageView mHeaderImage;

    /**
     * Band index of the frame currently shown; 0 matches the idle frame that reset sets.
     */
    private int mPullIndex = 0;


    public HeaderIconLoadingLayout(Context context) {
        super(context);

        mInnerLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.header_icon_loaing, this)
                .findViewById(R.id.fl_inner);

        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);

        reset();
    }

    @Override
    public final int getContentSize() {
        // Reports the inner frame's height, which is 0 until the view has been laid out.
        return mInnerLayout.getHeight();
    }

    @Override
    public final void onPull(float scaleOfLayout) {
        // Truncating division picks the band. A ratio of 0.45 gives 2.25, so index 2 and frame 2.
        // Ratios below 0.2 give index 0, and ratios of 1.6 or more give 8 and up; both fall to the
        // default idle frame.
        int index = (int) (scaleOfLayout / SECTION_SCALE);

        int drawableResId;
        switch (index) {
            case 1:
                drawableResId = R.drawable.loading_pull_1;
                break;
            case 2:
                drawableResId = R.drawable.loading_pull_2;
                break;
            case 3:
                drawableResId = R.drawable.loading_pull_3;
                break;
            case 4:
                drawableResId = R.drawable.loading_pull_4;
                break;
            case 5:
                drawableResId = R.drawable.loading_pull_5;
                break;
            case 6:
                drawableResId = R.drawable.loading_pull_6;
                break;
            case 7:
                drawableResId = R.drawable.loading_pull_7;
                break;
            default:
                drawableResId = R.drawable.loading_pull_0;
                break;
        }

        // Skips reloading the drawable while the pull stays in the same band.
        if (index != mPullIndex) {
            mHeaderImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableResId));
            mPullIndex = index;
        }

    }

    @Override
    public final void pullToRefresh() {

    }

    @Override
    public final void releaseToRefresh() {

    }

    @Override
    public final void refreshing() {
        mHeaderImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loading_anim));
        Drawable drawable = mHeaderImage.getDrawable();
        // The animation is started only if the loaded resource is frame-based.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            ad.start();
        }
    }

    @Override
    public final void reset() {
        // Stops any animation started by refreshing before its drawable is swapped out.
        Drawable drawable = mHeaderImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            ad.stop();
        }
        mHeaderImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loading_pull_0));

        // Keeps the band in step with the idle frame, so onPull redraws on the next band change.
        mPullIndex = 0;
    }

    /**
     * This header shows no text, so the three label setters do nothing.
     */
    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }
}
