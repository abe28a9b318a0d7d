/*
 * Shows a list of picture entries as a grid, loading each img_url with Glide, with rounded corners
 * when roundImg is set. The cell count is the picture count plus one trailing add cell, which is
 * present only in mine mode with an add listener set; getItemViewType tells the two kinds apart by
 * position alone. Both kinds share one layout and one ViewHolder, so every bind resets the
 * visibility and listeners that the other kind may have left. Deleting edits the caller's list in
 * place and sends the removal notifications itself.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zennolia.app.school.R;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.util.GlideRoundTransform;

import java.util.List;

/**
 * Picture grid. In mine mode a last cell adds a picture; with flag 1 each picture of one's own
 * grid has a delete button that removes it from the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<PersonBean.DataBean> list;
    /**
     * Also gates the add cell: without mine, getItemCount never adds one, whatever listener is
     * set.
     */
    private boolean mine = false;
    private int flag = 0;
    private boolean roundImg = false;
    private onAddPicClickListener addPicClickListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public GridImageAdapter(Context context, List<PersonBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    /**
     * 1 shows a delete button on each picture of one's own grid.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setRoundImg(boolean roundImg) {
        this.roundImg = roundImg;
    }

    public void setAddPic(onAddPicClickListener listener) {
        this.addPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    private int pictureCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        // The add cell exists only when both conditions hold, so its click handler in
        // onBindViewHolder can call addPicClickListener without a null check. Example: 3 pictures
        // in mine mode with a listener give 4 cells.
        return pictureCount() + (mine && addPicClickListener != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the pictures is the add cell; with 3 pictures, position 3 is TYPE_ADD.
        return position >= pictureCount() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The layout's state label has no use in this grid, so it is hidden on every bind.
        holder.state.setVisibility(View.GONE);
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.add_img);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            // Clears a long-click handler that a recycled picture holder may still carry, so a
            // long press on the add cell never reports a picture position.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        String url = list.get(position).getImg_url();
        if (roundImg) {
            // 6 dp in pixels, as in GlideRoundImageLoader; CenterCrop runs first, so the corners
            // are cut from the already filled image.
            int radius = (int) (6 * context.getResources().getDisplayMetrics().density);
            Glide.with(context).load(url).transform(new CenterCrop(context), new GlideRoundTransform(context, radius)).into(holder.image);
        } else {
            Glide.with(context).load(url).centerCrop().into(holder.image);
        }
        holder.delete.setVisibility(mine && flag == 1 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of capturing position, because earlier
                // removals shift later cells and the bound value could be stale.
                int pos = holder.getAdapterPosition();
                // The pos < pictureCount() check keeps a click from removing past the end of the
                // list, for example on a holder that now stands for the add cell.
                if (pos != RecyclerView.NO_POSITION && pos < pictureCount()) {
                    list.remove(pos);
                    notifyItemRemoved(pos);
                    // Rebinds every cell from pos on so their images and handlers match the
                    // shifted list. Example: 5 pictures plus the add cell, delete at 2: 4 pictures
                    // remain, getItemCount is 5, so positions 2 to 4 are refreshed.
                    notifyItemRangeChanged(pos, getItemCount() - pos);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos, v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // Consumes the long press only when a listener is set and returns true; an item
                // view's parent is the RecyclerView, hence the cast.
                return itemLongClickListener != null && pos != RecyclerView.NO_POSITION
                        && itemLongClickListener.onItemLongClick((RecyclerView) v.getParent(), v, pos);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;
        View state;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_image_iv);
            delete = view.findViewById(R.id.grid_image_del);
            state = view.findViewById(R.id.grid_image_state);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }
}
