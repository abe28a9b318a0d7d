/*
 * Binds an AlbumEntity to a search result row with the same fields and the same root-tap behaviour
 * as the album list holder, but without a delete button. xUtils fills the @ViewInject fields in
 * the constructor, and bindData sets the images through the shared image loader and the texts from
 * the entity. A tap on the root layout passes the item, action code 0 and the bound position to
 * the listener when one is given.
 */
package com.zennolia.app.school.modules.album.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.modules.album.entity.AlbumEntity;
import com.zennolia.app.school.util.ImageLoaderUtils;

import org.xutils.view.annotation.ViewInject;

public class AlbumSearchHoder extends BaseViewHolder {
    private AlbumEntity mAlbumEntity;

    @ViewInject(R.id.album_item_root)
    LinearLayout linearLayout;


    @ViewInject(R.id.item_album_cover_iv)
    ImageView mCoverIv;

    @ViewInject(R.id.item_album_name_tv)
    TextView mAlbumName;

    @ViewInject(R.id.item_album_author_avatar_iv)
    ImageView mAvatarIv;

    @ViewInject(R.id.item_album_author_tv)
    TextView mAuthorNameTv;

    @ViewInject(R.id.item_album_count_tv)
    TextView mAlbumWorksCountTv;

    @ViewInject(R.id.item_album_desc_tv)
    TextView mDescTv;

    public AlbumSearchHoder(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        // Runs after super so that itemView exists for the annotated ids to be found in; until
        // this call the view fields are null.
        org.xutils.x.view().inject(AlbumSearchHoder.this, this.itemView);
    }

    @Override
    protected void bindData(final Object itemValue, final int position, final OnItemClickListener listener) {
        mAlbumEntity = (AlbumEntity) itemValue;
        ImageLoaderUtils.displaySquare(getContext(), mCoverIv, mAlbumEntity.getCoverImg());
        ImageLoaderUtils.displayRound(getContext(), mAvatarIv, mAlbumEntity.getAvatar());




        mAlbumName.setText(mAlbumEntity.getAlbumName());

        mAuthorNameTv.setText(mAlbumEntity.getName());
        mAlbumWorksCountTv.setText("作品  " + mAlbumEntity.getCount());
        mDescTv.setText(mAlbumEntity.getAlbumDesc());

        // The listener captures this bind's item and position, and a null listener makes taps do
        // nothing.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemValue, 0, position);
                }
            }
        });


    }
}
