/*
 * Lays out children left to right and wraps to a new row when the next child would reach the width
 * limit. onMeasure measures every child at its own preferred size, computes each rectangle from
 * the running left edge and row count, and stores it in a map keyed by the child view. onLayout
 * then only applies the stored rectangles, so a measure pass must come before layout. Gaps between
 * items and between rows come from the two interval fields.
 */
package com.zennolia.app.school.modules.poppicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolia.app.school.util.bugly.XSLog;

import java.util.Hashtable;

/** * description:实现自动换行的横向布局容器，直接继承LinearLayout */


public class BrExLinearLayout extends LinearLayout {

    private final String TAG = "BrExLinearLayout";

    private Hashtable map = new Hashtable();

    private class Position{
        int left;
        int right;
        int top;
        int bottom;
    }

    public BrExLinearLayout(Context context){
        super(context);
    }

    public BrExLinearLayout(Context context, int horizontalSpacing, int verticalSpacing){
        super(context);
        this.itemInterval = horizontalSpacing;
        this.rowInterval = verticalSpacing;
    }

    public BrExLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Horizontal gap added after each child; it is 0 unless set through the constructor or the
     * setter.
     */
    private int itemInterval;

    /**
     * Vertical gap between rows; both intervals are only read in onMeasure, so a change shows on
     * the next measure pass.
     */
    private int rowInterval;

    @Override

    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {
        XSLog.i(TAG, "onMeasure");
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = 0;
        int aRow = 0;
        int children = getChildCount();
        int left = getPaddingLeft();
        for (int i = 0; i < children; i++) {
            View child = getChildAt(i);
            // Passing 0 for both specs means UNSPECIFIED mode with size 0, so each child reports
            // its own preferred size regardless of this layout's width.
            child.measure(0,0); //measure child
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Worked wrap: width 300, no padding, interval 10, three children 100 wide: the first
            // two fit (110 and 220 are below 300), but the third gives 220 + 100 + 10 = 330, so it
            // starts row 1 at the left padding.
            Position p = new Position();
            // 如果宽度超过边界 则换行
            if(left + childWidth + itemInterval >= mWidth )
            {
                left = getPaddingLeft();
                aRow ++;
            }
            // 调整位置
            p.left = left;
            // The row top multiplies by the current child's height, so rows line up evenly only
            // when children share one height.
            p.top = getPaddingTop() + (childHeight + rowInterval) * aRow;
            p.right = left + childWidth;
            p.bottom = p.top + childHeight;
            // The measured height becomes the bottom of the last placed child; with no children it
            // stays 0.
            mHeight = p.bottom;
            map.put(child, p);
            left +=childWidth + itemInterval;
        }
        setMeasuredDimension(mWidth,mHeight);

    }



    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {

        // Children added without their own layout params receive fixed 1 by 1 pixel params.
        return new LinearLayout.LayoutParams(1,1);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        XSLog.i(TAG, "onLayout");
        int children = getChildCount();
        for (int i = 0; i < children; i++) {
            View child = getChildAt(i);
            // A child with no stored rectangle is only logged and left where it was.
            Position p = (Position) map.get(child);
            if (p != null) {
                child.layout(p.left, p.top, p.right, p.bottom);
            } else {
                Log.i("MyLayout", "error");
            }
        }
    }

    public void setItemInterval(int itemInterval) {
        this.itemInterval = itemInterval;
    }

    public int getItemInterval() {
        return itemInterval;
    }

    public void setRowInterval(int rowInterval) {
        this.rowInterval = rowInterval;
    }

    public int getRowInterval() {
        return rowInterval;
    }

    /**
     * Returns the left edge of the child at IndexInRow within its row by recursing back over the
     * preceding children, adding each one's measured width plus a constant 8; for IndexInRow 2 and
     * childIndex 5 that is left padding + width(3) + 8 + width(4) + 8.
     */
    public int getPosition(int IndexInRow,int childIndex){
        if(IndexInRow >0){
            int lastIndex = childIndex-1;
            return this.getPosition(IndexInRow-1,lastIndex) + this.getChildAt(lastIndex).getMeasuredWidth()+8;
        }else{
            return getPaddingLeft();
        }


    }


}
