/*
 * Builds a horizontal row of totalTicks star TextViews and colours the first rating of them orange
 * and the rest grey. The rating comes from the XML rating attribute at construction, from
 * setRating, or from a tap on a star. setTotalTicks rebuilds the whole row, while every rating
 * change only recolours the existing stars through refreshTicks. Only a tap notifies the listener;
 * calling setRating from code does not.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;

/**
 * Row of star ticks; a tap on the n-th star sets the rating to n and tells the RatingListener.
 */
public class Properratingbar extends LinearLayout {

    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
    /**
     * Field initializers run before the constructor body, so the row built in the constructor
     * always has five stars.
     */
    private int totalTicks = 5;
    private int rating = 0;
    private RatingListener listener;

    public Properratingbar(Context context) {
        this(context, null);
    }

    public Properratingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Properratingbar);
        rating = a.getInt(R.styleable.Properratingbar_rating, 0);
        a.recycle();
        buildTicks();
    }

    private void buildTicks() {
        // Clears the old stars first, so a rebuild from setTotalTicks replaces the row instead of
        // appending to it.
        removeAllViews();
        for (int i = 0; i < totalTicks; i++) {
            TextView tick = new TextView(getContext());
            tick.setText("★");
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tick.setPadding(2, 0, 2, 0);
            // Each click listener captures its own one-based value, so a tap on index 2 sets the
            // rating to 3.
            final int value = i + 1;
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rating is set before the listener runs, so the listener can read the new
                    // value through getRating.
                    setRating(value);
                    if (listener != null) {
                        listener.onRatePicked(Properratingbar.this);
                    }
                }
            });
            addView(tick);
        }
        refreshTicks();
    }

    private void refreshTicks() {
        // Child i is lit when i < rating, so a rating of 3 lights indexes 0 to 2 and greys 3 and
        // 4.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }

    public void setTotalTicks(int totalTicks) {
        // Negative counts become 0, and the rating is cut to the new count, so a rating of 4
        // becomes 3 when totalTicks is set to 3.
        this.totalTicks = Math.max(0, totalTicks);
        if (rating > this.totalTicks) {
            rating = this.totalTicks;
        }
        buildTicks();
    }

    public int getTotalTicks() {
        return totalTicks;
    }

    public void setRating(int rating) {
        // Clamps into 0..totalTicks, so with five stars 9 becomes 5 and -2 becomes 0.
        this.rating = Math.max(0, Math.min(totalTicks, rating));
        refreshTicks();
    }

    public int getRating() {
        return rating;
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }
}
