/*
 * A Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step and CREATOR always returns an empty instance.
 */
package com.zennolia.app.school.modules.muse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work's own muse ("self_muse_info"); the app reads none of its fields.
 */
public class SelfMuseInfoEntity implements Parcelable {

    public SelfMuseInfoEntity() {
    }

    /**
     * This reads nothing because writeToParcel writes nothing. Adding a field means adding a read
     * here and a write below, in the same order on both sides.
     */
    protected SelfMuseInfoEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SelfMuseInfoEntity> CREATOR = new Parcelable.Creator<SelfMuseInfoEntity>() {
        @Override
        public SelfMuseInfoEntity createFromParcel(Parcel source) {
            return new SelfMuseInfoEntity(source);
        }

        @Override
        public SelfMuseInfoEntity[] newArray(int size) {
            return new SelfMuseInfoEntity[size];
        }
    };
}
