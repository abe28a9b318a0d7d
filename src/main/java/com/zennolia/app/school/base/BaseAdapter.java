/*
 * Base RecyclerView adapter that keeps one value per item in mValueList and leaves view-holder
 * creation to subclasses through createViewHolder. Binding casts each holder to BaseViewHolder and
 * passes it the item's value, its position and the shared click listener, plus the payloads on a
 * partial refresh. The three refresh methods each replace the list reference first and then notify
 * RecyclerView, so the list must be set before any bind happens.
 */
package com.zennolia.app.school.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView.Adapter 基类
 * 1、刷新整个条目布局数据，调用 refreshData(list)
 * 2、刷新单个条目布局数据，调用 refreshItemData(list, position)
 * 3、刷新单个条目中单个控件数据，调用 refreshItemData(list, position, payload)
 * 其中第二点和第三点的使用，请参考 BaseViewHolder类和 onBindViewHolder() 方法
 * V: 条目数据的类型（一个条目对应一个类型的数据）
 */
public abstract class BaseAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 所有条目的数据
    protected List<V> mValueList;

    // 条目的点击事件
    private OnItemClickListener<V> mOnItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 创建ViewHolder，由子类实现
        return createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail for holders this adapter made, because createViewHolder is declared
        // to return BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // mValueList is never null here: getItemCount reports 0 while it is null, so RecyclerView
        // requests no binds.
        viewHolder.setData(mValueList.get(position), position, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // 区分 整个条目 刷新和 单个条目中某一个控件 刷新
        super.onBindViewHolder(holder, position, payloads);
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setData(mValueList.get(position), position, mOnItemClickListener, payloads);
    }

    protected abstract BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    /**
     * 设置条目的点击事件
     */
    public void setOnClickListener(OnItemClickListener<V> listener) {
        mOnItemClickListener = listener;
    }

    public void refreshData(List<V> valueList) {
        // The list is kept by reference, not copied, so later changes to it show up on the next
        // bind.
        this.mValueList = valueList;
        // 刷新所有数据
        notifyDataSetChanged();
    }

    /**
     * 更新单个条目布局
     */
    public void refreshItemData(List<V> valueList, int position) {
        this.mValueList = valueList;
        // 刷新某个条目布局
        notifyItemChanged(position);
    }

    /**
     * 更新单个条目中单个控件数据
     */
    public void refreshItemData(List<V> valueList, int position, int type) {
        this.mValueList = valueList;
        // 刷新某个条目，type 作为 payload 传给 onBindViewHolder
        notifyItemChanged(position, type);
    }

    @Override
    public int getItemCount() {
        return mValueList == null ? 0 : mValueList.size();
    }

}
