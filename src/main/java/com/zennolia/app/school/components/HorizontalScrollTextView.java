/*
 * Draws its text with the TextView's paint instead of the normal text layout once init has run, so
 * init must follow setText to capture the text, width and colour; before init, onDraw falls back
 * to normal TextView drawing. After startScroll, each onDraw paints the text at the right edge
 * minus a growing offset and schedules the next frame, until stopScroll is called. viewWidth comes
 * from the view's width, falls back to the screen width, and is updated by onSizeChanged.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * One-line notice that, once started, scrolls its text from the right edge to the left and starts
 * over, telling OnScrollCompleteListener after each pass.
 */
public class HorizontalScrollTextView extends AppCompatTextView {

    /** Pixels moved per frame. */
    private static final float STEP = 2f;

    private float textLength = 0f;
    private float viewWidth = 0f;
    private float step = 0f;
    private float y = 0f;
    private boolean isStarting = false;
    private Paint paint;
    private String text = "";
    private OnScrollCompleteListener onScrollCompleteListener;

    public HorizontalScrollTextView(Context context) {
        super(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the text against the screen width; call after setText and before startScroll.
     */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        // getPaint returns the TextView's own paint, so this colour also applies to its ordinary
        // drawing.
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0 && windowManager != null) {
            // Covers init running before layout, while getWidth is still 0; onSizeChanged later
            // replaces this with the real width.
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        // Resets the offset so the next pass starts at the right edge.
        step = 0;
        // Fallback baseline for when the view height gives none in onDraw.
        y = getTextSize() + getPaddingTop();
    }

    /**
     * As init, drawing the text in the given colour resource.
     */
    public void init(WindowManager windowManager, int colorRes) {
        init(windowManager);
        // Set after init so that it overrides the text colour init read.
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            viewWidth = w;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        // Centres the text vertically; ascent is negative, so height 40, ascent -12 and descent 3
        // give (40 + 9) / 2 = 24.5.
        float baseline = (getHeight() - (paint.descent() + paint.ascent())) / 2f;
        if (!isStarting) {
            canvas.drawText(text, getPaddingLeft(), baseline > 0 ? baseline : y, paint);
            return;
        }
        // x = viewWidth - step starts the text at the right edge and moves it left by STEP each
        // frame.
        canvas.drawText(text, viewWidth - step, baseline > 0 ? baseline : y, paint);
        step += STEP;
        // A pass ends once the text's right end has passed the left edge. Example: a width of 1000
        // and a text of 300 px end after 651 frames, when step reaches 1302.
        if (step > viewWidth + textLength) {
            step = 0;
            if (onScrollCompleteListener != null) {
                onScrollCompleteListener.onScrollComplete();
            }
        }
        // Keeps the animation running; stopScroll ends it because the next draw returns before
        // reaching this call.
        postInvalidateOnAnimation();
    }

    public void setOnScrollCompleteListener(OnScrollCompleteListener listener) {
        this.onScrollCompleteListener = listener;
    }

    public interface OnScrollCompleteListener {
        void onScrollComplete();
    }
}
