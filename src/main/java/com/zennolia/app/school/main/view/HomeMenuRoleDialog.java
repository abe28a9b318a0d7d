/*
 * Attached popup menu for the role-based home data that adds one tappable row per entry to
 * layout_menu. Tapping a row routes the entry's url through Router. Unlike HomeMenuDialog, it
 * shows the icon only when the entry has an image and removes the icon from the layout otherwise.
 */
package com.zennolia.app.school.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.main.entity.HomeDataRoleBean;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.List;

/**
 * Declared abstract, so it is created through a subclass.
 */
public abstract class HomeMenuRoleDialog extends AttachPopupView {

    List<HomeDataRoleBean.DataBean.MoreBean> menuList = null;
    LayoutInflater inflater = null;
    Context mContext;

    public HomeMenuRoleDialog(Context context, List<HomeDataRoleBean.DataBean.MoreBean> menuList, LayoutInflater inflater) {
        super(context);
        this.menuList = menuList;
        this.inflater = inflater;
        this.mContext = context;
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    protected void onCreate() {
        super.onCreate();
        // Any exception, such as a null menuList, ends the loop silently and leaves the rows added
        // so far.
        try {
            LinearLayout layout_menu = findViewById(R.id.layout_menu);
            for (HomeDataRoleBean.DataBean.MoreBean bean : menuList) {
                View view = inflater.inflate(R.layout.home_right_menu_item, null);
                TextView title = (TextView) view.findViewById(R.id.tv_name);
                title.setText(bean.getTitle());
                // A null or empty image hides the icon with GONE so the title takes its space;
                // otherwise the icon is made visible and loaded with default_round_logo as its
                // default image.
                if (!StringUtils.isNullOrEmpty(bean.getImage())) {
                    view.findViewById(R.id.img_icon).setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_icon);
                    ImageLoaderUtils.displayAdDefault(getContext(), imageView, bean.getImage(), R.drawable.default_round_logo);
                } else {
                    view.findViewById(R.id.img_icon).setVisibility(View.GONE);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own iteration's bean, so a tap routes that
                        // row's url using the constructor context.
                        Router.imp(mContext, bean.getUrl());
                    }
                });
                layout_menu.addView(view);
            }
        } catch (Exception e) {
        }
    }

    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.home_menu;
    }
}
