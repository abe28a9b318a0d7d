/*
 * Binds activity entries into picker rows: each item is cast to its game payload, whose name and
 * join count are shown, and both texts take the main pink color when the item is selected and a
 * gray color otherwise.
 */
package com.zennolia.app.school.modules.poppicker.adapter;

import android.content.Context;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.modules.poppicker.model.SendGamePickItem;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;

import java.util.List;

public class SendGamePickerAdapter extends BaseRecyclerAdapter<XSPopPickItem> {
    public SendGamePickerAdapter(Context context, List<XSPopPickItem> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, XSPopPickItem item, int p) {
        // Every item in the list must be a SendGamePickItem, or the cast throws
        // ClassCastException.
        ActiveBean activeBean = ((SendGamePickItem) item).getActiveBean();
        String title = activeBean.getName();
        String join_count = activeBean.getJoin_count() + " 参与";

        holder.setText(R.id.xs_send_item_game_title_tv, title);
        holder.setText(R.id.xs_send_item_game_join_tv, join_count);

        // Both branches set both colors, so a recycled row never keeps the color of the item it
        // showed before.
        if (item.isSelected()) {
            holder.setTextColor(R.id.xs_send_item_game_title_tv, R.color.main_pink_color);
            holder.setTextColor(R.id.xs_send_item_game_join_tv, R.color.main_pink_color);
        } else {
            holder.setTextColor(R.id.xs_send_item_game_title_tv, R.color.main_gray_color3);
            holder.setTextColor(R.id.xs_send_item_game_join_tv, R.color.main_gray_color3);
        }
    }
}
