/*
 * ItemTouchHelper callback for drag-to-reorder. getMovementFlags allows only vertical drags and
 * disables swipes, so onSwiped has nothing to do. onMove accepts a move only between holders of
 * the same view type, and only when the listener agrees to move the item between the two adapter
 * positions.
 */
package com.zennolia.app.school.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemCallback extends ItemTouchHelper.Callback {

    private ItemTouchMoveListener moveListener;
    private ColorDrawable drawable;

    /**
     * The holder from the latest onMove call.
     */
    private RecyclerView.ViewHolder srcHolder;

    public RecyclerItemCallback(ItemTouchMoveListener moveListener) {
        super();
        this.moveListener = moveListener;
        int color = Color.rgb(255, 255, 255);
        drawable = new ColorDrawable(color);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//拖动标志：垂直方向
        int swipeFlag = 0;  //滑动标志：暂不做取消操作
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {//执行拖动
        this.srcHolder = srcHolder;
        // The && short-circuits, so the listener is never asked to move items across view types;
        // returning true tells ItemTouchHelper the move took place.
        return srcHolder.getItemViewType() == targetHolder.getItemViewType() && moveListener.onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any exception thrown by the base selection handling is caught and dropped here.
        try {
            super.onSelectedChanged(viewHolder, actionState);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) { } //执行滑动

    public interface ItemTouchMoveListener {
        /**
         * Returns true when the item was moved from sourcePosition to destPosition.
         */
        boolean onItemMove(int sourcePosition, int destPosition);   //Drag时，Item发生顺序变化

    }
}
