/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists class session entries
 * two per row and lets the user highlight one of them. The caller supplies the list with
 * setDatalist before showPop. showPop builds a fresh content view and posts initData, which fills
 * the rows and marks entries whose isSelect is 1. Taps go through one shared listener that moves
 * the highlight and rewrites every entry's isSelect flag in that same list. The confirm button
 * hands the list, with its updated flags, to the SelectListener and closes the dialog.
 */
package com.zennolia.app.school.modules.classroom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.classroom.entity.ClassdynamicsCategoryBean;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.List;
import java.util.Objects;

public class SelectClassRoomTimesPop {
    private String TAG  = "SelectClassRoomTimesPop";
    private Context context;
    public Dialog dialog;
    private TextView tv_sure;
    private LinearLayout layout_br;
    private List<ClassdynamicsCategoryBean.DataBean.ListBean> datalist;
    LayoutInflater inflater = null;
    private SelectListener selectListener;
    /**
     * Container currently drawn as selected. initData sets it, and the tap handler greys it out
     * before highlighting the tapped container.
     */
    private LinearLayout lastSelectLL;//上次选中的布局


    /**
     * The context must be an Activity, because the cast throws ClassCastException for any other
     * Context.
     */
    public SelectClassRoomTimesPop(Context context){
        this.context = context;
        ((Activity)context).getLayoutInflater();
        this.inflater = LayoutInflater.from(context);

        // One Dialog is created per instance and reused by every showPop call, which replaces its
        // content view each time.
        dialog = new Dialog(context, R.style.custom_dialog2_);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Each call inflates a new view, so layout_br starts empty and rows from an earlier call are
     * not duplicated. Because initData is posted to the handler, the rows are added after
     * dialog.show() has returned.
     */
    public void showPop(){
        XSLog.i(TAG,"showPop");
        LayoutInflater inflater = LayoutInflater. from(context);
        View view  =inflater.inflate(R.layout.pop_select_classroom_times, null);
        tv_sure = view.findViewById(R.id.tv_sure);
        layout_br = view.findViewById(R.id.layout_br);

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Together with the MATCH_PARENT width and WRAP_CONTENT height below, this makes the
        // dialog a bottom sheet spanning the screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        Objects.requireNonNull(dialogWindow).setBackgroundDrawableResource(R.drawable.round_white_top);

        handler.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });

        dialog.show();

        // The list is passed as is, so the listener reads the choice from the isSelect flags.
        // setSelectListener must have been called before the user taps confirm.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.selectObj(datalist);
                dialog.dismiss();
            }
        });
    }

    /**
     * Each inflated item row holds two containers, and the loop steps by two. For example, five
     * entries give rows at i = 0, 2 and 4, and the last row fills only the first container.
     */
    private void initData() {
        XSLog.i(TAG,"initData");

        // Without data the dialog stays open with an empty body, and the user gets a toast while
        // the failure is logged and reported.
        if(datalist == null){
            Toast.makeText(context,"数据加载失败",Toast.LENGTH_SHORT).show();
            XSLog.e(TAG,"initData datalist == null");
            XSBugly.reportException(context,130001,TAG+" initData datalist is null","");
            return;
        }

        for(int i = 0; i < datalist.size(); i+=2){
            ClassdynamicsCategoryBean.DataBean.ListBean bean = datalist.get(i);
            View view = inflater.inflate(R.layout.item_classroom_cate,null);
            LinearLayout layout1 = view.findViewById(R.id.item_classroom_cate_container1);
            TextView tv_name = layout1.findViewById(R.id.tv_name);
            TextView tv_subtitle = layout1.findViewById(R.id.tv_subtitle);

            // If several entries are flagged, each of them is drawn blue, but lastSelectLL keeps
            // only the last one reached in list order.
            if(bean.getIsSelect() == 1) {
                layout1.setBackground(context.getResources().getDrawable(R.drawable.blue3_rounds));
                tv_name.setTextColor(context.getResources().getColor(R.color.main_blue));
                tv_subtitle.setTextColor(context.getResources().getColor(R.color.main_blue));
                lastSelectLL = layout1;
            } else {
                layout1.setBackground(context.getResources().getDrawable(R.drawable.gray_rounds));
                tv_name.setTextColor(context.getResources().getColor(R.color.gray));
                tv_subtitle.setTextColor(context.getResources().getColor(R.color.gray));
            }
            tv_name.setText(bean.getName());
            // The tag carries the entry id, which the click handler uses to find the matching
            // bean.
            layout1.setTag(bean.getId());
            layout1.setOnClickListener(onClickListener);
            tv_subtitle.setText(bean.getStart_time_cn());

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(param);

            layout_br.addView(view);

            // The second container is filled and made visible only when a partner entry exists. An
            // odd count therefore leaves the final row with one visible item.
            if(i+1 < datalist.size()){
                bean = datalist.get(i+1);
                LinearLayout layout2 = view.findViewById(R.id.item_classroom_cate_container2);
                layout2.setVisibility(View.VISIBLE);
                TextView tv_name2 = layout2.findViewById(R.id.tv_name);
                TextView tv_subtitle2 = layout2.findViewById(R.id.tv_subtitle);

                if(bean.getIsSelect() == 1) {
                    layout2.setBackground(context.getResources().getDrawable(R.drawable.blue3_rounds));
                    tv_name2.setTextColor(context.getResources().getColor(R.color.main_blue));
                    tv_subtitle2.setTextColor(context.getResources().getColor(R.color.main_blue));
                    lastSelectLL = layout2;
                } else {
                    layout2.setBackground(context.getResources().getDrawable(R.drawable.gray_rounds));
                    tv_name2.setTextColor(context.getResources().getColor(R.color.gray));
                    tv_subtitle2.setTextColor(context.getResources().getColor(R.color.gray));
                }
                tv_name2.setText(bean.getName());
                layout2.setTag(bean.getId());
                layout2.setOnClickListener(onClickListener);
                tv_subtitle2.setText(bean.getStart_time_cn());
            }
        }
    }

    public List<ClassdynamicsCategoryBean.DataBean.ListBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ClassdynamicsCategoryBean.DataBean.ListBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * One listener serves every container. The work is posted to the handler so it runs as a
     * separate message after the click event.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int tagID = (int)v.getTag();
                    Log.i(TAG,"TagId = "+tagID);

                    LinearLayout layoutItem = (LinearLayout)v;
                    final TextView tv_name = layoutItem.findViewById(R.id.tv_name);
                    final TextView tv_subtitle = layoutItem.findViewById(R.id.tv_subtitle);

                    //取消上次选中的项
                    if(lastSelectLL != null){
                        final TextView tv_name0 = lastSelectLL.findViewById(R.id.tv_name);
                        final TextView tv_subtitle0 = lastSelectLL.findViewById(R.id.tv_subtitle);
                        lastSelectLL.setBackground(context.getResources().getDrawable(R.drawable.gray_rounds));
                        tv_name0.setTextColor(context.getResources().getColor(R.color.gray));
                        tv_subtitle0.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                    // Every bean is visited, so afterwards only beans whose id equals the tag have
                    // isSelect 1. For example, tapping id 7 in the entries 3, 7 and 9 leaves the
                    // flags as 0, 1 and 0. If ids repeat, all matches are flagged, and
                    // lastSelectLL ends up as the tapped container.
                    for(ClassdynamicsCategoryBean.DataBean.ListBean bean : datalist){
                        if(tagID == bean.getId()){
                            Log.i(TAG,"you touch data bean id="+bean.getId()+",name = "+bean.getName()+",starttime="+bean.getStart_time_cn());
                            bean.setIsSelect(1);
                            layoutItem.setBackground(context.getResources().getDrawable(R.drawable.blue3_rounds));
                            tv_name.setTextColor(context.getResources().getColor(R.color.main_blue));
                            tv_subtitle.setTextColor(context.getResources().getColor(R.color.main_blue));
                            lastSelectLL = layoutItem;
                        } else {
                            bean.setIsSelect(0);
                        }
                    }
                }
            });
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object. Posts
     * from showPop and from clicks run on that thread.
     */
    private Handler handler = new Handler();

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the whole list on confirm. The caller finds the chosen entry by its isSelect flag
     * being 1.
     */
    public interface SelectListener{
        void selectObj(List<ClassdynamicsCategoryBean.DataBean.ListBean> beanList);
    }
}
