/*
 * Shows reading-aloud works as rows with title, formatted duration, reader, author or subheading,
 * and read count. setData copies a new list in and refreshes every row, and onBindViewHolder
 * formats each NewWorksBean into its row. Two callbacks reach the caller: the reading button hands
 * over the whole NewWorksBean through OnGoReading, and a tap on the row hands over its position
 * through OnItemClick. Both are invoked directly, so the caller sets them before rows can be
 * tapped.
 */
package com.zennolia.app.school.modules.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.modules.record.entity.NewWorksBean;

import java.util.ArrayList;
import java.util.List;

public class ReadingAloudAdapter extends RecyclerView.Adapter<ReadingAloudAdapter.ReadingAloudHolder> {
    private List<NewWorksBean> mData = new ArrayList<>();
    private Context context;

    private  OnGoReading mGoReading;
    public void setOnGoReading(OnGoReading goReading){
        this.mGoReading=goReading;

    }


    private OnItemClick itemClick;
    public void  setItemClick(OnItemClick itemClick){
       this.itemClick = itemClick;
    }
    /**
     * Null is ignored. Otherwise the internal list is cleared and refilled from the given one, so
     * later changes to the caller's list do not show here.
     */
    public void setData(List<NewWorksBean> list) {
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public ReadingAloudHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.new_item_reading_aloud, viewGroup, false);

        return new ReadingAloudHolder(view);
    }

    @Override
    public void onBindViewHolder(ReadingAloudHolder holder, final int position) {
        SchoolUtils.Log("加载数据"+position);
        final NewWorksBean data = mData.get(position);
        holder.workNane_tv.setText(data.getTask_name());
        // The duration arrives as a string of seconds and has to parse as an integer.
        int seconds = Integer.valueOf(data.getDuration());
        String time = "";
        // Above one minute it is written as minutes and seconds, for example 125 gives 2'5''. Up
        // to and including 60 the raw text gets a '' suffix, so 60 shows as 60''.
        if (seconds > 60) {
            time = seconds / 60 + "'" + seconds % 60 + "''";

        } else {
            time = data.getDuration() + "''";
        }
        holder.workTime_tv.setText(time);
        holder.workUser_tv.setText("读:" +Utils.getStr(data.getReader_name().trim(),"暂无"));
        // Without a subheading, the author is shown with a 文： prefix, and any 文： already in the
        // author text is removed first so the prefix is not doubled. With a subheading, the
        // subheading takes the author line's place.
        if(StringUtils.isNullOrEmpty(data.getSubheading())){
            holder.authrer_tv.setText("文："+Utils.getStr( data.getAuthor().trim().replace("文：",""),"暂无"));

        }else{
            holder.authrer_tv.setText(Utils.getStr(data.getSubheading().trim(),"暂无"));
        }

        /**浏览量*/
        holder.read_tv.setText(data.getRead_num());
        holder.reading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoReading.goReading(data);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound. If setData has since shrunk the
                // list, the tap is dropped instead of reporting a stale index.
                if(position>=mData.size()){
                    return;
                }
                itemClick.itemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ReadingAloudHolder extends RecyclerView.ViewHolder {
        //作品名字
        TextView workNane_tv, workTime_tv, workUser_tv,reading_tv,authrer_tv,read_tv;

        public ReadingAloudHolder(View itemView) {
            super(itemView);
            workNane_tv = (TextView) itemView.findViewById(R.id.item_reading_aloud_work_name_tv);
            workTime_tv = (TextView) itemView.findViewById(R.id.item_reading_aloud_work_time_tv);
            workUser_tv = (TextView) itemView.findViewById(R.id.item_reading_aloud_work_user_tv);
            reading_tv = (TextView) itemView.findViewById(R.id.item_reading_aloud_reading_tv);
            authrer_tv=(TextView) itemView.findViewById(R.id.item_reading_aloud_work_text_user_tv);
            read_tv= itemView.findViewById(R.id.item_reading_aloud_work_read);


        }

        private void OnReadingClickListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
    public   interface OnGoReading{
        void goReading(NewWorksBean reading);
    }

    public  interface OnItemClick{
        void  itemClick(int position);
    }
}
