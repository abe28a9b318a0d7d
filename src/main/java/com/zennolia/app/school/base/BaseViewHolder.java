package com.zennolia.app.school.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holder for BaseAdapter: inflates its row layout and binds one item through bindData.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Full bind of the row.
     */
    public void setData(Object itemValue, int position, OnItemClickListener listener) {
        bindData(itemValue, position, listener);
    }

    /**
     * Partial bind; an empty payloads list asks for nothing beyond the full bind.
     */
    public void setData(Object itemValue, int position, OnItemClickListener listener, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            bindData(itemValue, position, listener, payloads);
        }
    }

    protected abstract void bindData(Object itemValue, int position, OnItemClickListener listener);

    /**
     * Updates single views of the row; payloads holds what refreshItemData passed.
     */
    protected void bindData(Object itemValue, int position, OnItemClickListener listener, Object payloads) {
    }
}
