/*
 * Inflates the given item layout through the base holder and binds no data, so each row shows the
 * layout just as it was inflated.
 */
package com.zennolia.app.school.modules.record.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;

public class DialogLocationHolder extends BaseViewHolder {


    public DialogLocationHolder(Context context, ViewGroup parent, int itemLayout) {
        super(context, parent, itemLayout);

    }

    @Override
    protected void bindData(Object itemValue, final int position, final OnItemClickListener listener) {


    }
}
