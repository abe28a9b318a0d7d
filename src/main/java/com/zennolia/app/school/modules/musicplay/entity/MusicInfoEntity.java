/*
 * Holds a voice URL and a music name, mapped from voice_url and music_name, and sends them through
 * a Parcel as two strings in a fixed order.
 */
package com.zennolia.app.school.modules.musicplay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A work's background music ("music_info").
 */
public class MusicInfoEntity implements Parcelable {
    /**
     * SerializedName binds the camel-case fields to the snake_case reply keys; without it both
     * fields would stay null.
     */
    @SerializedName("voice_url")
    private String voiceUrl;
    @SerializedName("music_name")
    private String musicName;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public MusicInfoEntity() {
    }

    protected MusicInfoEntity(Parcel in) {
        // The order must mirror writeToParcel: voiceUrl first, then musicName. Because both are
        // strings, a swap would not fail but would exchange the values.
        this.voiceUrl = in.readString();
        this.musicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voiceUrl);
        dest.writeString(this.musicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MusicInfoEntity> CREATOR = new Parcelable.Creator<MusicInfoEntity>() {
        @Override
        public MusicInfoEntity createFromParcel(Parcel source) {
            return new MusicInfoEntity(source);
        }

        @Override
        public MusicInfoEntity[] newArray(int size) {
            return new MusicInfoEntity[size];
        }
    };
}
