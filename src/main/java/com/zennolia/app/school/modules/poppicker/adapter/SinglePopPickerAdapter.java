/*
 * Binds plain picker rows that show each item's display text and a check icon that is visible only
 * for selected items.
 */
package com.zennolia.app.school.modules.poppicker.adapter;

import android.content.Context;
import android.view.View;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;

import java.util.List;

public class SinglePopPickerAdapter extends BaseRecyclerAdapter<XSPopPickItem> {
    public SinglePopPickerAdapter(Context context, List<XSPopPickItem> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, XSPopPickItem item, int p) {
        holder.setText(R.id.xs_poppicker_title_tv, item.getShowText());
        if (item.isSelected()) {
            holder.setVisible(R.id.xs_poppicker_select_iv, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // the selection changes.
            holder.setVisible(R.id.xs_poppicker_select_iv, View.INVISIBLE);
        }
    }
}
