// Stand-in for BadgeView (q.rorbin.badgeview): a badge drawn on a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    void hide(boolean animate);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
