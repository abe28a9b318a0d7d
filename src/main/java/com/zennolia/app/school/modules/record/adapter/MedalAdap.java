/*
 * Lists medals from a ReleaseWorksBean response in a RecyclerView, one row per MedalBean with its
 * image and a caption. The constructor stores the context and the list reference without copying,
 * so each count and bind reads the list as it is at that moment. The context serves both for
 * inflating rows and for Glide image loads.
 */
package com.zennolia.app.school.modules.record.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.record.entity.ReleaseWorksBean;

import java.util.List;

public class MedalAdap extends RecyclerView.Adapter<MedalAdap.MedalAdapViewHolder> {
    private Context context;
    private List<ReleaseWorksBean.DataBean.MedalBean> loanBeans;

    public MedalAdap(Context context, List<ReleaseWorksBean.DataBean.MedalBean> loanBeans) {
        this.context = context;
        this.loanBeans = loanBeans;
    }

    @NonNull
    @Override
    public MedalAdap.MedalAdapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so the RecyclerView adds it
        // itself and the XML layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_medal_pop, parent, false);

        return new MedalAdapViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MedalAdapViewHolder holder, final int position) {
        ReleaseWorksBean.DataBean.MedalBean memberBean = loanBeans.get(position);
        // Glide loads the image named by getGet_image into the row's icon view.
        Glide.with(context).load( memberBean.getGet_image()).into(holder.item_iv_icon);
        // Html.fromHtml renders the caption as 获得 plus the medal name, followed by a red +1. For a
        // medal named X the markup is 获得X <font color='#EC5A56'>+1</font>.
        holder.item_tv_content.setText(Html.fromHtml( "获得" + memberBean.getName() + " <font color='#EC5A56'>+1</font>"));

    }

    @Override
    public int getItemCount() {
        return loanBeans.size();
    }

    public class MedalAdapViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv_content;
ImageView item_iv_icon;
        public MedalAdapViewHolder(@NonNull View itemView) {
            super(itemView);
            item_tv_content = itemView.findViewById(R.id.item_tv_content);
            item_iv_icon = itemView.findViewById(R.id.item_iv_icon);


        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onShortClick(View v, int position);

    }

}
