// Stand-in for BadgeView (q.rorbin.badgeview): bindTarget wraps the target in a frame and draws a badge at its
// top-right corner, a dot for empty or blank text; hide() removes it until the next setBadgeText. Dragging
// the badge away and letting go calls the drag listener.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws the badge as a round rectangle in a frame laid over the target. Unlike the library,
 * dragging never moves the badge or plays any animation. The listener hears only of a release more
 * than twice the badge height from the touch-down, never of a drag starting, going on or being
 * cancelled.
 */
public class QBadgeView extends View implements Badge {
    private static final int STATE_DRAG_RELEASED = 5;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();
    private final float density;
    private String badgeText;
    private boolean hidden = true;
    private float padding, offsetX, offsetY, downX, downY;
    private View target;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        background.setColor(0xffe84e40);
        text.setColor(0xffffffff);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        padding = 5 * density;
        offsetX = offsetY = 1 * density;
    }

    /** A new badge bound to an already badged view takes the old badge's place. */
    public void bindTarget(View targetView) {
        if (target != null || targetView == null || !(targetView.getParent() instanceof ViewGroup)) return;
        target = targetView;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        FrameLayout frame;
        if (parent instanceof BadgeFrame) {
            frame = (BadgeFrame) parent;
            for (int i = frame.getChildCount() - 1; i >= 0; i--) {
                if (frame.getChildAt(i) instanceof QBadgeView) frame.removeViewAt(i);
            }
        } else {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            frame = new BadgeFrame(getContext());
            frame.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, lp);
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        hidden = false;
        invalidate();
    }

    public void setBadgeTextSize(float size, boolean isSpValue) {
        text.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        invalidate();
    }

    public void setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        invalidate();
    }

    public void setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setShowShadow(boolean showShadow) {
        if (showShadow) background.setShadowLayer(2 * density, 0, 1 * density, 0x55000000);
        else background.clearShadowLayer();
        invalidate();
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
    }

    @Override
    public void hide(boolean animate) {
        // Ignores animate, where the library can make the badge burst away; here the badge just
        // stops being drawn.
        hidden = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hidden || badgeText == null) {
            badge.setEmpty();
            return;
        }
        float h = text.descent() - text.ascent();
        boolean dot = badgeText.trim().isEmpty();
        float height = dot ? Math.max(h / 2, 4 * density) + padding : h + padding;
        float width = dot ? height : Math.max(height, text.measureText(badgeText) + 2 * padding);
        float right = getWidth() - offsetX, top = offsetY;
        badge.set(right - width, top, right, top + height);
        canvas.drawRoundRect(badge, height / 2, height / 2, background);
        if (!dot) canvas.drawText(badgeText, badge.centerX(), badge.centerY() - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragListener == null || badge.isEmpty()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!badge.contains(ev.getX(), ev.getY())) return false;
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > badge.height() * 2) {
                    dragListener.onDragStateChanged(STATE_DRAG_RELEASED, this, target);
                }
                return true;
        }
        return true;
    }
}
