/*
 * Holds a muse id and title, filled from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the two strings in the same order, and
 * CREATOR is what Android calls to rebuild an instance on the receiving side.
 */
package com.zennolia.app.school.modules.muse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MuseInfoEntity implements Parcelable {
    @SerializedName("muse_id")
    private String museId;
    private String title;

    public String getMuseId() {
        return museId;
    }

    public void setMuseId(String museId) {
        this.museId = museId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //实现Parcelable方法来写入内存
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or the id and title
        // arrive swapped.
        dest.writeString(this.museId);
        dest.writeString(this.title);
    }

    public MuseInfoEntity() {
    }

    protected MuseInfoEntity(Parcel in) {
        this.museId = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<MuseInfoEntity> CREATOR = new Parcelable.Creator<MuseInfoEntity>() {
        @Override
        public MuseInfoEntity createFromParcel(Parcel source) {
            return new MuseInfoEntity(source);
        }

        @Override
        public MuseInfoEntity[] newArray(int size) {
            return new MuseInfoEntity[size];
        }
    };
}
