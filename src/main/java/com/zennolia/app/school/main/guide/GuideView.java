/*
 * A Builder sets the fields of a GuideView whose constructor is private, and show() fills an inner
 * vertical LinearLayout with the picture and the custom view, then attaches the guide at full size
 * to the activity's decor view. onDraw paints the background colour and cuts clear shapes through
 * it with a CLEAR xfermode. onLayout places the content box next to the second target if one is
 * set, otherwise next to the first, and clamps the box inside the guide. hide() detaches the guide
 * and empties it, and a later show() rebuilds it from the same fields.
 */
package com.zennolia.app.school.main.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * First-run guide laid over the whole screen: it dims the screen except a hole around the target
 * view (and a second target, if given), and shows a guide picture and a custom view next to the
 * target. A tap calls OnClickCallback and, with onclickExit, removes the guide.
 */
public class GuideView extends FrameLayout {

    /**
     * Only TOP is tested in this class; every other value places the content below the target.
     */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * ELLIPSE is the default, and drawHole also falls back to an oval for any shape other than
     * CIRCULAR and RECTANGULAR.
     */
    public enum MyShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    private View targetView;
    private View targetView2;
    /**
     * Only its parity is used. In Java, -1 % 2 is -1, so a negative odd value takes the same
     * right-edge, END-gravity branch as even values.
     */
    private int arrowDirection;
    private int imageRes;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.ELLIPSE;
    /**
     * ARGB colour; the default is black with alpha 0xcc, about 80% opaque.
     */
    private int bgColor = 0xcc000000;
    private boolean onclickExit = true;
    private OnClickCallback onClickCallback;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout guideContent;

    private GuideView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; this turns drawing back on so the dim layer and
        // holes get painted.
        setWillNotDraw(false);
        // A software layer draws this view into its own offscreen bitmap, so the CLEAR shapes
        // become transparent pixels that show the content beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        guideContent = new LinearLayout(context);
        guideContent.setOrientation(LinearLayout.VERTICAL);
        // The guide takes taps anywhere on its surface. hide() runs before the callback, so when
        // onclickExit is true the callback sees the guide already detached.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickExit) {
                    hide();
                }
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    /**
     * Converts the view's window position into this guide's coordinates and pads it by 6dp on
     * every side. For example, at density 2 a 100x40 view at window (50,200), with the guide at
     * (0,0), gives the box (38,188)-(162,252).
     */
    private RectF boundsOf(View view) {
        int[] target = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(target);
        getLocationInWindow(self);
        float pad = 6 * getResources().getDisplayMetrics().density;
        float left = target[0] - self[0] - pad;
        float top = target[1] - self[1] - pad;
        return new RectF(left, top, left + view.getWidth() + 2 * pad, top + view.getHeight() + 2 * pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim colour must fill the canvas first, since CLEAR only erases what has already been
        // drawn.
        canvas.drawColor(bgColor);
        drawHole(canvas, targetView);
        drawHole(canvas, targetView2);
        // Children such as guideContent are drawn after onDraw, so they appear above the dim layer
        // and the holes.
        super.onDraw(canvas);
    }

    private void drawHole(Canvas canvas, View view) {
        // Skips an unset second target.
        if (view == null) {
            return;
        }
        RectF rect = boundsOf(view);
        switch (shape) {
            case CIRCULAR:
                // The radius is half the longer side, so the circle covers the whole padded box;
                // for example, a 124x64 box gets radius 62.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                break;
            case RECTANGULAR:
                // An 8dp corner radius, for example 16px at density 2.
                float r = 8 * getResources().getDisplayMetrics().density;
                canvas.drawRoundRect(rect, r, r, clearPaint);
                break;
            default:
                canvas.drawOval(rect, clearPaint);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // There is nothing to place before show() adds guideContent or after hide() removes it.
        if (targetView == null || guideContent.getParent() != this) {
            return;
        }
        // When a second target is set, it decides placement, even though both targets get holes.
        RectF rect = boundsOf(targetView2 != null ? targetView2 : targetView);
        int contentWidth = guideContent.getMeasuredWidth();
        int contentHeight = guideContent.getMeasuredHeight();
        // Odd guide steps line the content up with the target's left edge, even ones with its right.
        int x = arrowDirection % 2 == 1 ? (int) rect.left : (int) rect.right - contentWidth;
        // Clamping keeps the box inside the guide. With a width of 1080 and content 400 wide,
        // x=900 becomes 680, and a negative x becomes 0.
        x = Math.max(0, Math.min(getWidth() - contentWidth, x));
        // TOP puts the content's bottom edge at the hole's top; every other direction puts its top
        // edge at the hole's bottom.
        int y = direction == Direction.TOP ? (int) rect.top - contentHeight : (int) rect.bottom;
        y = Math.max(0, Math.min(getHeight() - contentHeight, y));
        guideContent.layout(x, y, x + contentWidth, y + contentHeight);
    }

    public void show() {
        // An Activity context is needed to reach the window's decor view, and a guide without a
        // target is never shown.
        if (!(getContext() instanceof Activity) || targetView == null) {
            return;
        }
        // Clears children from an earlier show() so repeated calls do not stack duplicates.
        guideContent.removeAllViews();
        int gravity = arrowDirection % 2 == 1 ? Gravity.START : Gravity.END;
        // A resource id of 0 means no picture, so only a nonzero id adds one.
        if (imageRes != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imageRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = gravity;
            guideContent.addView(image, lp);
        }
        if (customGuideView != null) {
            // A view can have only one parent, and addView throws for a view that already has one,
            // so the custom view is detached first.
            if (customGuideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = gravity;
            guideContent.addView(customGuideView, lp);
        }
        // With the content above the target, the picture is moved after the custom view; when only
        // one child exists, nothing changes.
        if (direction == Direction.TOP && guideContent.getChildCount() == 2) {
            View first = guideContent.getChildAt(0);
            guideContent.removeViewAt(0);
            guideContent.addView(first);
        }
        if (guideContent.getParent() != this) {
            addView(guideContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // Attaches only once; calling show() again while the guide is attached just rebuilds the
        // content.
        if (getParent() == null) {
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Also drops guideContent, which makes onLayout skip placement until the next show().
        removeAllViews();
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * Each setter writes straight into the one GuideView created in newInstance, and build returns
     * that same instance, so calling build twice gives the same guide.
     */
    public static class Builder {
        private final GuideView guiderView;

        private Builder(Context context) {
            guiderView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guiderView.targetView = target;
            return this;
        }

        public Builder setTargetView2(View target) {
            guiderView.targetView2 = target;
            return this;
        }

        /** The guide step; it decides on which side of the target the guide lines up. */
        public Builder setArrowDirction(int arrowDirection) {
            guiderView.arrowDirection = arrowDirection;
            return this;
        }

        /** The guide picture, a drawable resource. */
        public Builder setImageUrl(int imageRes) {
            guiderView.imageRes = imageRes;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guiderView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guiderView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guiderView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guiderView.bgColor = color;
            return this;
        }

        /**
         * When this is false, a tap only calls the callback, and the guide stays until hide() is
         * called.
         */
        public Builder setOnclickExit(boolean onclickExit) {
            guiderView.onclickExit = onclickExit;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guiderView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guiderView;
        }
    }
}
