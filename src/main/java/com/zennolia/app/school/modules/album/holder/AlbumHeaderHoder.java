/*
 * Header row holder with nothing to bind: the constructor only runs xUtils view injection on the
 * item view, and bindData leaves the inflated layout as it is.
 */
package com.zennolia.app.school.modules.album.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;

public class AlbumHeaderHoder extends BaseViewHolder{



    public AlbumHeaderHoder(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        org.xutils.x.view().inject(AlbumHeaderHoder.this,this.itemView);
    }

    @Override
    protected void bindData(final Object itemValue, final int position, final OnItemClickListener listener) {

    }
}
