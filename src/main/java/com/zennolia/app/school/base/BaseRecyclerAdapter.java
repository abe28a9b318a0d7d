/*
 * Adapts a caller-owned list to a RecyclerView in which every row uses one layout:
 * onCreateViewHolder inflates itemLayoutId, and onBindViewHolder wires an optional row click and
 * hands the item to the subclass's convert. The adapter remembers the RecyclerView it is attached
 * to, which both click reports and drag support need. attachDrag runs from setItemCanDrag and from
 * onAttachedToRecyclerView, so drag can be turned on before or after attaching. delete and drag
 * moves edit mList in place and then notify the view.
 */
package com.zennolia.app.school.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * One-layout list adapter: each row inflates layoutId and is filled by convert(). The adapter
 * keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    protected Context context;
    protected List<T> mList;
    protected int itemLayoutId;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Set only while attached; while it is null, clicks are not reported and drag is not
     * installed.
     */
    private RecyclerView recyclerView;
    private boolean itemCanDrag;
    /**
     * Created at most once per attachment. A non-null value tells attachDrag the helper is already
     * installed, and detaching clears it so the next attach builds a new one.
     */
    private ItemTouchHelper itemTouchHelper;

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        this.mList = list;
        this.itemLayoutId = itemLayoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position);

    /**
     * Lets a page stop what its rows play; rows that play something override it.
     */
    public void callBack() {
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayoutId, parent, false);
        return BaseRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerHolder holder, int position) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, because
                    // deletes and moves shift rows without rebinding them. NO_POSITION means the
                    // row is being removed or is not laid out yet.
                    int pos = holder.getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION && recyclerView != null) {
                        listener.onItemClick(recyclerView, view, pos);
                    }
                }
            });
        }
        convert(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so onBindViewHolder is never asked for a row of it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Removes the row at position from the list and from the screen.
     */
    public void delete(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return;
        }
        mList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one now sit one place earlier, so they are rebound to give
        // convert their new positions. With 5 rows and position 1, the list drops to 4 and
        // positions 1 to 3 are rebound.
        notifyItemRangeChanged(position, mList.size() - position);
    }

    /**
     * Lets the user reorder rows by a long press and drag; the list is reordered in place.
     */
    public void setItemCanDrag(boolean canDrag) {
        this.itemCanDrag = canDrag;
        attachDrag();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        attachDrag();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        this.recyclerView = null;
    }

    private void attachDrag() {
        if (!itemCanDrag || recyclerView == null || itemTouchHelper != null) {
            return;
        }
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
                // itemCanDrag is read on every gesture, so setItemCanDrag(false) turns dragging
                // off without removing the helper; swipes are never enabled.
                return makeMovementFlags(itemCanDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                // Adjacent swaps move the dragged item and shift everything between by one place,
                // as notifyItemMoved expects. From 1 to 3, swaps (1,2) then (2,3) put item 1 at 3
                // and items 2 and 3 at 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mList, i, i - 1);
                    }
                }
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return itemCanDrag;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
