/*
 * Binds one background-music entry in a list: its name, its length in minutes and seconds, and a
 * play or pause icon. Taps on the row and on the icon both go to one OnItemClickListener. The
 * listener gets the item, the id of the view that was tapped and the position, so it can tell the
 * two taps apart.
 */
package com.zennolia.app.school.modules.record.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.entity.AudioEntity;

public class BgMusicItemHolder extends BaseViewHolder {

    private TextView tvMusicName;
    private TextView tvMusicTime;


    private LinearLayout layoutBgmusic;
    private ImageView ivBgmusicPlay;

    /**
     * Keeps the most recently bound entry; bindData replaces it each time the holder is reused.
     */
    private AudioEntity mAudioEntity;




    public BgMusicItemHolder(Context context, ViewGroup parent, int itemLayout) {
        super(context, parent, itemLayout);
        tvMusicName = itemView.findViewById(R.id.tv_music_name);
        tvMusicTime = itemView.findViewById(R.id.tv_music_time);

        layoutBgmusic = itemView.findViewById(R.id.layout_bgmusic);
        ivBgmusicPlay = itemView.findViewById(R.id.iv_bgmusic_play);
    }

    @Override
    protected void bindData(final Object itemValue, final int position, final OnItemClickListener listener) {
        // The adapter must pass an AudioEntity, or this cast throws ClassCastException.
        mAudioEntity = (AudioEntity) itemValue;

        tvMusicName.setText(mAudioEntity.name);
        // Minutes and seconds are split by dividing by 60 and taking the remainder, with no zero
        // padding. For an integer duration of 125 this shows 2'5.
        tvMusicTime.setText(mAudioEntity.duration/60+"'"+(mAudioEntity.duration%60));
        // The icon follows isPlaying: playing shows the play drawable, otherwise the pause
        // drawable.
        ivBgmusicPlay.setImageResource(mAudioEntity.isPlaying?R.drawable.play:R.drawable.pause);
        // Listeners are set again on every bind, so the captured item and position always match
        // the current binding.
        layoutBgmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Passes v.getId(), which lets the listener tell a row tap from an icon tap.
                    listener.onItemClick(itemValue, v.getId(), position);
                }
            }
        });
        ivBgmusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(itemValue, v.getId(), position);
                }
            }
        });
    }
}
