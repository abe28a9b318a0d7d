/*
 * RecyclerView adapter for student works that inflates item_works rows into plain WorksHolder
 * views. It holds a Context for the inflater and a list field for StudentWorksBean data.
 */
package com.zennolia.app.school.modules.oldcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;

import java.util.List;

public class WorksAdapter extends RecyclerView.Adapter {

    private List<StudentWorksBean> mData;
    private Context context;

    public WorksAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params come from it.
        return new WorksHolder(LayoutInflater.from(context).inflate(R.layout.item_works, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class WorksHolder extends RecyclerView.ViewHolder {
        public WorksHolder(View itemView) {
            super(itemView);
        }

    }
}
