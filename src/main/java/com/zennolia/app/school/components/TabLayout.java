package com.zennolia.app.school.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Sliding tab strip for a ViewPager. A tab whose title is a picture URL shows that picture in
 * place of text.
 */
public class TabLayout extends SlidingTabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setViewPager(ViewPager vp, String[] titles) {
        super.setViewPager(vp, titles);
        // Index i matches tab i as the parent built them, and titles must not be null.
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            if (title != null && (title.startsWith("http://") || title.startsWith("https://"))) {
                showImage(getTitleView(i), title);
            }
        }
    }

    private void showImage(final TextView titleView, String url) {
        // When the parent has no title view at that index, the tab is left alone.
        if (titleView == null) {
            return;
        }
        titleView.setText("");
        // The picture height is 1.4 times the text size in pixels, so 20px text gives 28px.
        final int height = (int) (titleView.getTextSize() * 1.4f);
        Glide.with(getContext()).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(@NonNull GlideDrawable resource, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                int w = resource.getIntrinsicWidth(), h = resource.getIntrinsicHeight();
                // Width keeps the aspect ratio, so a 100×50 picture at height 28 is 56 wide; a
                // zero intrinsic height gives a square.
                int width = h > 0 ? height * w / h : height;
                resource.setBounds(0, 0, width, height);
                titleView.setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the target, the picture is removed and the tab stays without
                // text.
                titleView.setCompoundDrawables(null, null, null, null);
            }
        });
    }
}
