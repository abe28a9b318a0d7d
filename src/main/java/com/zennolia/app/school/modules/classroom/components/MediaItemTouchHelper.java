/*
 * Lets the user reorder a media list in a RecyclerView by long-press drag, with swiping turned
 * off. While the finger moves, onMove reorders the caller's list in place one neighbour at a time
 * and tells the adapter about the move. When the item is released, clearView renumbers the items
 * per media type through MediaOrderTool and rebinds every row. The list and adapter come from the
 * constructor and are only used, never replaced.
 */
package com.zennolia.app.school.modules.classroom.components;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.Collections;
import java.util.List;

public class MediaItemTouchHelper extends  ItemTouchHelper.Callback {
    private static final String TAG = "MediaItemTouchHelper";
    // 数据源
    private List<ResourceFileBean> pictureBeans;
    private BaseRecyclerAdapter<ResourceFileBean> recycleViewAdapter;

    public MediaItemTouchHelper(List<ResourceFileBean> pictureBeans, BaseRecyclerAdapter<ResourceFileBean> recycleViewAdapter) {
        XSLog.d(TAG,"into MyItemTouchHelper");
        this.pictureBeans = pictureBeans;
        this.recycleViewAdapter = recycleViewAdapter;
    }

    // 设置可以拖拽的方向,上下左右都可拖拽,不可滑动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed in all four directions; the swipe flags are 0, so users cannot swipe
        // items away and onSwiped has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    /**
     * item拖拽时,拖拽位置改变一次就会被调用一次
     *
     * @param viewHolder   原位置,拖拽开始的位置
     * @param target       目的位置
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //在移动的时候就禁止RecyclerView滑动
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        //拿到当前拖拽item的viewHolder的position
        int fromPosition = viewHolder.getAdapterPosition();
        //拿到当target的viewHolder的position
        int toPosition = target.getAdapterPosition();
        // Swapping adjacent pairs moves the dragged item to toPosition and shifts the items
        // between by one, instead of exchanging only the two ends. For example, dragging from 1 to
        // 3 on [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                //进行交换数据
                Collections.swap(pictureBeans, i, i + 1);
            }
        } else {
            // Moving upward, dragging from 3 to 1 on [A,B,C,D] swaps (3,2) then (2,1), giving
            // [A,D,B,C]. When fromPosition equals toPosition, neither loop runs.
            for (int i = fromPosition; i > toPosition; i--) {
                //进行交换数据
                Collections.swap(pictureBeans, i, i - 1);
            }
        }
        //通过这个方法交换不同ViewHolder之间的位置
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
        XSLog.i(TAG, "onMove fromPosition = " + fromPosition + " toPosition" + toPosition);
        // Returning true accepts the move, so ItemTouchHelper keeps dragging from the new
        // position.
        return true;
    }

    /**
     * item根据移动方向被用户滑动触发
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        XSLog.i(TAG, "onSwiped direction=" + direction);
    }

    /**
     * 状态改变回调
     *
     * @param actionState 当前用户点击操作
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // actionState = 1（被滑动时调用） = 2（选中状态被选择时调用）
        super.onSelectedChanged(viewHolder, actionState);
    }


    /**
     * item操作结束后即手指松开后item回到原来位置触发的回调时调用
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        XSLog.i(TAG, "clearView");
        // Orders are recomputed once per drag, from the final list order, rather than on every
        // step. The full rebind that follows happens after the renumbering.
        MediaOrderTool.updateItemOrder(pictureBeans);

        recycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * 是否开启长按拖动
     * true 开启
     * false 关闭
     *
     * @return 默认为true
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on any row starts a drag, with no separate drag handle.
        return true;
    }



}
