/*
 * Shows the pictures of an upload in a grid, with a status label on each picture and an optional
 * trailing add cell. The add cell needs an add listener and fewer than MAX_COUNT pictures, and any
 * position past the pictures is treated as that cell. Each bind sets the image, label, delete
 * button and click handlers afresh, since holders are recycled between the two cell kinds.
 * Deleting removes the entry from the caller's list and redraws the whole grid.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolia.app.school.R;
import com.zennolia.app.school.entity21.PersonBean;

import java.util.List;

/**
 * Picture grid of an upload: each picture shows its upload state (0/1 uploading, 2 done, -1
 * failed); a last cell adds pictures, up to MAX_COUNT; while deleting is allowed each picture has
 * a delete button.
 */
public class GridImageUploadAdapter extends RecyclerView.Adapter<GridImageUploadAdapter.ViewHolder> {

    private static final int MAX_COUNT = 9;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<PersonBean.DataBean> list;
    private boolean canDel = true;
    private onAddPicClickListener addPicClickListener;
    private OnItemClickListener itemClickListener;

    public GridImageUploadAdapter(Context context, List<PersonBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public void setAddPic(onAddPicClickListener listener) {
        this.addPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private int pictureCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        // Example: 8 pictures give 9 cells with the add cell last; 9 pictures give 9 cells and no
        // add cell.
        return pictureCount() + (addPicClickListener != null && pictureCount() < MAX_COUNT ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= pictureCount() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.add_img);
            holder.delete.setVisibility(View.GONE);
            // Hidden here because a recycled picture holder may have left its label visible.
            holder.state.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        PersonBean.DataBean bean = list.get(position);
        Glide.with(context).load(bean.getImg_url()).centerCrop().into(holder.image);
        // Any value other than 0, 1 and -1, such as 2, hides the label.
        int state = bean.getUpload_state();
        if (state == 0 || state == 1) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("上传中…");
        } else if (state == -1) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("上传失败");
        } else {
            holder.state.setVisibility(View.GONE);
        }
        holder.delete.setVisibility(canDel ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // canDel is read again at click time, so turning deleting off also takes effect on
                // cells that were bound earlier.
                if (canDel && pos != RecyclerView.NO_POSITION && pos < pictureCount()) {
                    list.remove(pos);
                    // A full refresh instead of notifyItemRemoved: removing one of 9 pictures
                    // brings the add cell back, so the count stays 9 while every cell from the
                    // removed one on changes.
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because deletions shift cells after they
                // were bound.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos, v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;
        TextView state;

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
}
