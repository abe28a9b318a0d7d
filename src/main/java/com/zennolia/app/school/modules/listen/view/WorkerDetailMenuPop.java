/*
 * Bottom-anchored, full-width dialog that shows a grid of menu entries for a work, each with a
 * name, a main icon and an optional corner badge. The constructor inflates the layout and attaches
 * the adapter. Callers then supply the entries with setMenuList and a tap handler with
 * setGridViewOnItemClickListener. Window placement is applied in onCreate, when the dialog is
 * created. The adapter reads the menuList field on every call, so the grid draws whatever list is
 * set when it lays out.
 */
package com.zennolia.app.school.modules.listen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.callback.FlowerCallBack;
import com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description :  作品详情页面的菜单框
 */

public class WorkerDetailMenuPop extends Dialog {
    private GridView mGridView;
    private List<HashMap<String, Object>> mShareItemList;
    private Context context;
    /**
     * Starts empty, so the adapter reports no entries until setMenuList is called.
     */
    private List<WorkerDetailMenuBean> menuList = new ArrayList<>();

    public static final String SHAREITEM_TEXT = "shareitem_text";
    private static final String SHAREITEM_ICON = "shareitem_icon";
    public static final String VIP = "shareitem_vip";
    private FlowerCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        // Uses the dialog_animation style for the window's show and hide animation.
        getWindow().setWindowAnimations(R.style.dialog_animation);//设置dialog弹出时的动画效果
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is set to the display width; height is left as the dialog's own.
        p.width = d.getWidth(); //宽度设置为全屏
        getWindow().setAttributes(p);
    }

    public void setCallBack(FlowerCallBack callBack) {
        this.callBack = callBack;

    }

    public WorkerDetailMenuPop(Context context) {
        // Uses the transparent dialog theme by default.
        this(context, R.style.dialog_transparent);

    }

    public WorkerDetailMenuPop(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        // init runs in the constructor, so the grid and its adapter are already set up when
        // callers use the setters.
        init(context);
    }

    private void init(Context context) {
        try {
            View view = getLayoutInflater().inflate(R.layout.worker_detail_menu, null);
            addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            MenuAdapter menuAdapter = new MenuAdapter();
            mGridView = (GridView) view.findViewById(R.id.gv_share);
            mGridView.setAdapter(menuAdapter);
            view.findViewById(R.id.btn_dimiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.setContentView(view);
        } catch (Exception e) {
        }
    }

    public void setGridViewOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Click handling is up to the caller, which receives grid positions that match the indexes
        // in menuList.
        mGridView.setOnItemClickListener(listener);
    }

    public void setMenuList(List<WorkerDetailMenuBean> menuList) {
        // Replaces the list reference without notifying the adapter; a list set before the dialog
        // is shown is picked up by the first layout.
        this.menuList = menuList;
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and then reused through the ViewHolder kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_menu, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.img_tip = (ImageView) convertView.findViewById(R.id.img_tip);
                holder.layout_bg = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
                // The row layout's original background is saved for each row, so a reused row that
                // was made transparent can get it back.
                holder.layout_bg_default = holder.layout_bg.getBackground();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(menuList.get(position).getName());
            holder.img_icon.setBackgroundResource(menuList.get(position).getMainIcon());
            // A left-top icon of -1 means no badge: the row background turns transparent and
            // resource 0 clears the tip image; any other value restores the saved background and
            // shows that icon as the badge.
            if (menuList.get(position).getLeftTopIcon() == -1) {
                holder.layout_bg.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明色
                holder.img_tip.setBackgroundResource(0);
            } else {
                holder.layout_bg.setBackgroundDrawable(holder.layout_bg_default);
                holder.img_tip.setBackgroundResource(menuList.get(position).getLeftTopIcon());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView img_icon;
            ImageView img_tip;
            RelativeLayout layout_bg;
            Drawable layout_bg_default;
        }
    }
}
