/*
 * Cycles a copied list of strings through a TextSwitcher whose two TextViews come from makeView
 * and are styled by style. setTextList shows item 0 at once. startAutoScroll posts the runnable
 * next on a main-thread Handler; each run advances currentId with wrap-around, animates the new
 * text in through showItem, reports it to OnChange and posts itself again. stopAutoScroll and
 * detaching from the window remove the pending run. currentId is shared by the runnable, the click
 * listener and showItem, and stays -1 while the list is empty.
 */
package com.zennolia.app.school.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that rolls upward to the next item of its list every textStillTime ms, telling
 * OnChange which item shows; a tap reports the item shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Bound to the main looper, so next always runs on the UI thread, where the switcher's views
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Own copy of the items; setTextList replaces its contents, so later changes to the caller's
     * list do not show here.
     */
    private final List<String> textList = new ArrayList<>();
    private float textSize = 14;
    private int padding = 0;
    private int textColor = 0xff999999;
    private long textStillTime = 3000;
    private long animTime = 300;
    /**
     * Index of the item shown, or -1 when nothing is shown; the click listener checks for -1.
     */
    private int currentId = -1;
    /**
     * Read by next on each run; false makes that run return without posting again.
     */
    private boolean scrolling;
    private OnChange onChange;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Returning without posting again ends the cycle, so after an empty list scrolling
            // resumes only through startAutoScroll.
            if (!scrolling || textList.isEmpty()) {
                return;
            }
            // Wraps around: with three items, currentId 2 gives (2 + 1) % 3 = 0.
            showItem((currentId + 1) % textList.size());
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after super, so the field initialisers have already run; setFactory asks makeView
        // for the switcher's child views, which therefore get the default style.
        setFactory(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && currentId >= 0) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    /**
     * Text size in sp, padding in px and colour of the lines.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // makeView styles views only when they are created, so the existing children are restyled
        // here; the cast expects every child to be a TextView, as makeView builds.
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setAnimTime(long animDuration) {
        this.animTime = animDuration;
        // Both animations read animTime when they are built, so the field is set first; the
        // incoming text rises from one own height below while fading in, and the outgoing text
        // rises one height up while fading out.
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        // true makes the translation and the fade share one interpolator; the duration set below
        // applies to both.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(animTime);
        return set;
    }

    /**
     * Takes effect at the next postDelayed; a run already posted keeps its old delay.
     */
    public void setTextStillTime(long time) {
        this.textStillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // Reset before the refill so that an empty list leaves -1 and taps are ignored.
        currentId = -1;
        if (!textList.isEmpty()) {
            // setCurrentText shows item 0 without animation and without calling OnChange.
            setCurrentText(textList.get(0));
            currentId = 0;
        }
    }

    private void showItem(int index) {
        currentId = index;
        // TextSwitcher.setText puts the text on the hidden view and switches to it, running the in
        // and out animations.
        setText(textList.get(index));
        if (onChange != null) {
            onChange.change(currentId);
        }
    }

    public void startAutoScroll() {
        scrolling = true;
        // Removing first keeps a single chain; otherwise repeated calls would post several runs
        // and advance faster. The first change comes after one full textStillTime.
        handler.removeCallbacks(next);
        handler.postDelayed(next, textStillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending run but leaves scrolling as it was, so a view attached again stays
        // still until startAutoScroll is called.
        handler.removeCallbacks(next);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        style(t);
        return t;
    }

    private void style(TextView t) {
        // One line ending in an ellipsis keeps long items from wrapping; the size is in sp and the
        // same padding goes on all four sides.
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setOnChange(OnChange onChange) {
        this.onChange = onChange;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the list index of the item that auto-scroll has just shown; it is not called for
     * item 0 set by setTextList.
     */
    public interface OnChange {
        void change(int currentId);
    }

    /**
     * Receives the index of the item shown at tap time; never called while nothing is shown.
     */
    public interface OnItemClickListener {
        void onItemClick(int currentId);
    }
}
