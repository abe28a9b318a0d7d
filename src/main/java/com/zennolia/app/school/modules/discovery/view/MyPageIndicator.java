/*
 * Draws one round dot per page in a centered horizontal row. InitIndicatorItems must run first to
 * build the dots. onPageSelected and onPageUnSelected then recolor a single dot each, picked by
 * child index.
 */
package com.zennolia.app.school.modules.discovery.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolia.app.school.components.PageGridView;

/**
 * 分类宫格的页码圆点：一页一个，当前页为深色；只有一页时不显示
 */
public class MyPageIndicator extends LinearLayout implements PageGridView.PageIndicator {
    private static final int COLOR_SELECTED = Color.parseColor("#FF6A6A");
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");

    public MyPageIndicator(Context context) {
        this(context, null);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void InitIndicatorItems(int itemsNumber) {
        removeAllViews();
        // The dot side is 6 dp in pixels, truncated to an int. At density 2.0 it is 12 px with 6
        // px margins on each side, so each dot spans 24 px. At density 1.5 it is 9 px with 4 px
        // margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemsNumber; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackground(dot(COLOR_NORMAL));
            addView(dot, lp);
        }
        // Zero or one page hides the row as GONE, so it takes up no space.
        setVisibility(itemsNumber > 1 ? VISIBLE : GONE);
    }

    @Override
    public void onPageSelected(int pageIndex) {
        color(pageIndex, COLOR_SELECTED);
    }

    @Override
    public void onPageUnSelected(int pageIndex) {
        color(pageIndex, COLOR_NORMAL);
    }

    private void color(int index, int color) {
        // An index outside the built dots gives null and is ignored, so a call made before
        // InitIndicatorItems does nothing.
        View dot = getChildAt(index);
        if (dot != null) dot.setBackground(dot(color));
    }

    /**
     * Builds a fresh oval on each call, so no two dots share a drawable.
     */
    private static GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
