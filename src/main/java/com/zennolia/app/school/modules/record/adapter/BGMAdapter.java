/*
 * Shows background-music rows and marks the one that is playing. createViewHolder builds a
 * BGMHolder for each row. bindData fills in the name and duration from a BGMEntity and picks the
 * play icon from two pieces of adapter state: the current entity and the playing flag, which
 * callers set through the setters. Taps on the row layout or the play icon go to the shared
 * OnItemClickListener with the tapped view's id, so one listener can tell the two apart. The
 * setters only store state, so rows reflect it when they are next bound.
 */
package com.zennolia.app.school.modules.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseAdapter;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.modules.record.entity.BGMEntity;

public class BGMAdapter extends BaseAdapter {
    /**
     * Entity the caller marks as current; each bound row is compared against it.
     */
    private BGMEntity mBGMEntity;

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BGMHolder(context,parent,R.layout.bg_music_item);
    }

    class BGMHolder extends BaseViewHolder {
        private TextView tvMusicName;
        private TextView tvMusicTime;
        private LinearLayout layoutBgmusic;
        private ImageView ivBgmusicPlay;
        public BGMHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
            tvMusicName=itemView.findViewById(R.id.tv_music_name);
            tvMusicTime=itemView.findViewById(R.id.tv_music_time);
            layoutBgmusic=itemView.findViewById(R.id.layout_bgmusic);
            ivBgmusicPlay=itemView.findViewById(R.id.iv_bgmusic_play);
        }

        @Override
        protected void bindData(final Object itemValue, final int position, final OnItemClickListener listener) {
            // Items must be BGMEntity instances; any other type fails this cast.
            BGMEntity  bgmEntity=(BGMEntity)itemValue;
            tvMusicName.setText(bgmEntity.getMusicName());
            tvMusicTime.setText(bgmEntity.getDuration());
            // The active icon needs all three: a current entity, equality by BGMEntity.equals, and
            // the playing flag. A current entity that is paused still shows the idle icon.
            if(mBGMEntity!=null&&mBGMEntity.equals(bgmEntity)&&mIsPlaying){
                ivBgmusicPlay.setImageResource(R.drawable.ico_listen_1);
            }else{
                ivBgmusicPlay.setImageResource(R.drawable.ico_listen);
            }
            layoutBgmusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(itemValue,v.getId(),position);
                    }
                }
            });
            ivBgmusicPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(itemValue,v.getId(),position);
                    }
                }
            });
        }
    }

    public void setCurrentPlayingEntity(BGMEntity entity) {
        this.mBGMEntity = entity;
    }

    public BGMEntity getCurrentPlayingEntity() {
        return mBGMEntity;
    }

    private boolean mIsPlaying=false;

    public void setIsPlaying(boolean isPlaying) {
        this.mIsPlaying = isPlaying;
    }
    /**
     * Stays -1 until a caller sets a position.
     */
    private int currentPlayingPosition=-1;

    public void setCurrentPlayingPosition(int currentPlayingPosition) {
        this.currentPlayingPosition = currentPlayingPosition;
    }

    public int getCurrentPlayingPosition() {
        return currentPlayingPosition;
    }
}
