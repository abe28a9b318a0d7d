/*
 * Pages within one width of the centre shrink and fade as they move away, down to a scale of 0.7
 * and an alpha of 0.5; pages further out are made fully transparent.
 */
package com.zennolia.app.school.components.scaleyviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 横向滚动的ViewPager 实现两边缩放
 */
public class ScaleYPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;
    private static final float ROTATION_Y = 0f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // ViewPager passes 0 for the centred page and -1 or 1 for a page one full width to the
        // left or right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
        } else if (position <=1){ // [-1,1]
            // Scale falls linearly with distance but is clamped: position 0.2 gives 0.8, while 0.5
            // gives 0.7, the floor reached from 0.3 onwards.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Pulls the shrunken page back toward the centre; with width 400, height 600 and
                // scale 0.8, horzMargin 40 minus half of vertMargin 60 shifts a left-hand page 10
                // px right.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // ROTATION_Y is 0, so rotation always stays 0. The alpha below maps scale 0.7 to 1
            // onto alpha 0.5 to 1; for example scale 0.8 gives 0.5 + 0.1/0.3*0.5, about 0.67.
            page.setRotationY(ROTATION_Y *position);
            //ViewPager的左右滑动
            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
        // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
