/*
 * Lists strings as rows of work names. setData replaces the adapter's own copy of the list and
 * refreshes all rows. Each bound row shows the string at its position in a single TextView.
 */
package com.zennolia.app.school.modules.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingListHolder> {
    private List<String> mData = new ArrayList<>();
    private Context context;

    public void setData(List<String> list) {
        // A null list is ignored and leaves the current rows in place; an empty list clears them.
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public RankingListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is taken from the parent each time a row is created.
        context = viewGroup.getContext();

        View view = View.inflate(context, R.layout.item_draft_notice, null);

        return new RankingListHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingListAdapter.RankingListHolder holder, int position) {

        holder.workName.setText(mData.get(position));


    }

    @Override
    public int getItemCount() {
        // mData is created with the adapter and afterwards only cleared or refilled, so the count
        // is simply its size.
        return mData == null ? 0 : mData.size();
    }

    class RankingListHolder extends RecyclerView.ViewHolder {
        //作品名字
        private TextView workName;

        public RankingListHolder(View itemView) {
            super(itemView);
            workName = (TextView) itemView.findViewById(R.id.item_ranking_work_name);


        }
    }
}
