/*
 * Binds an AlbumEntity to an album row showing the cover, author avatar, name, author, works count
 * and description, and reports two kinds of tap to the adapter's listener. The @ViewInject fields
 * are filled by xUtils in the constructor, so they stay null until that call finishes. A tap on
 * the root layout sends action code 0 and a tap on the delete button sends 4, both with the item
 * and its bound position, so one listener can tell the two apart.
 */
package com.zennolia.app.school.modules.album.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.modules.album.entity.AlbumEntity;
import com.zennolia.app.school.util.ImageLoaderUtils;

import org.xutils.view.annotation.ViewInject;

public class AlbumHoder extends BaseViewHolder {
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

    @ViewInject(R.id.item_album_delete_btn)
    Button mDeleteButton;

    public AlbumHoder(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        // Injection runs after super so that itemView already exists to search for the annotated
        // ids.
        org.xutils.x.view().inject(AlbumHoder.this, this.itemView);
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

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemValue, 0, position);
                }
            }
        });

        // Listeners are reassigned on every bind, so a recycled row never reports the item or
        // position from an earlier bind; with a null listener the tap does nothing.
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(itemValue, 4, position);
                }
            }
        });

    }
}
