/*
 * Spaces RecyclerView grid items and paints the gaps in one colour. getItemOffsets reserves a
 * strip on each item's right and bottom, and onDraw fills those strips beneath the items.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分隔：每项右边和下边留 space dp 的空隙，用 colorRes 的颜色填充
 */
public class DividerGridItem extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();

    public DividerGridItem(Context context, int spaceDp, int colorRes) {
        space = UiUtils.dp2px(context, spaceDp);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the offset, including the last column and last row, so the grid also has
        // a gap along its right and bottom edges.
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With zero or negative spacing there is nothing to paint.
        if (space <= 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + space, so it also fills the corner square
            // where the two strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space, paint);
            // The bottom strip spans only the item's own width, because the right strip already
            // covers the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
