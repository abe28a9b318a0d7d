/*
 * Binds one WorksEntity row in a pick list. The constructor looks up the cover, name, author,
 * listen-count and tick views once, and bindData fills them from the entity each time the row is
 * reused. The checkbox state comes from the holder's own isChose flag rather than from the entity.
 * A tap anywhere on the row is reported to the adapter's listener with the item, action code 100
 * and the bound position.
 */
package com.zennolia.app.school.modules.album.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.util.ImageLoaderUtils;

public class AddAlbumHolder extends BaseViewHolder {

    private WorksEntity mWorksEntity;


    private ImageView itemAddAlbumCoverIv;

    private TextView itemAddAlbumNameTv;

    private TextView itemAddAlbumAuthorNameTv;

    private TextView itemAddAlbumListenNumTv;

    private CheckBox itemAddAlbumTickCb;

    private boolean isChose;

    /**
     * Views are resolved once here and kept in fields, so bindData can run many times for recycled
     * rows without repeated lookups.
     */
    public AddAlbumHolder(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        itemAddAlbumCoverIv = itemView.findViewById(R.id.item_add_album_cover_iv);
        itemAddAlbumNameTv = itemView.findViewById(R.id.item_add_album_name_tv);
        itemAddAlbumAuthorNameTv = itemView.findViewById(R.id.item_add_album_author_name_tv);
        itemAddAlbumListenNumTv = itemView.findViewById(R.id.item_add_album_listen_num_tv);
        itemAddAlbumTickCb = itemView.findViewById(R.id.item_add_album_tick_cb);
    }

    @Override
    protected void bindData(final Object itemValue, final int position, final OnItemClickListener listener) {
        // The cast assumes the adapter hands only WorksEntity values to this holder; any other
        // type throws ClassCastException.
        mWorksEntity = (WorksEntity) itemValue;
        itemAddAlbumNameTv.setText(mWorksEntity.getWorksName());
        ImageLoaderUtils.displaySquare(getContext(), itemAddAlbumCoverIv, mWorksEntity.getCoverImg());
        itemAddAlbumAuthorNameTv.setText(mWorksEntity.getName());
        itemAddAlbumListenNumTv.setText("收听 " + mWorksEntity.getListenNum());

        itemAddAlbumTickCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        if (isChose == true){
            itemAddAlbumTickCb.setChecked(true);
        }else{
            itemAddAlbumTickCb.setChecked(false);
        }
        // A new click listener replaces the one from the previous bind, so the captured item and
        // position always match the current data; clicks are dropped when no listener was
        // supplied.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(itemValue, 100, position);
                }
            }
        });

    }
}
