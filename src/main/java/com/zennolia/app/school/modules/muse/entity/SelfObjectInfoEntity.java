/*
 * A stateless Parcelable. Both the parcel write and the parcel read are empty, so each round trip
 * through CREATOR yields a fresh instance with nothing carried over.
 */
package com.zennolia.app.school.modules.muse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work's own object ("self_object_info"); the app reads none of its fields.
 */
public class SelfObjectInfoEntity implements Parcelable {

    public SelfObjectInfoEntity() {
    }

    /**
     * Any field added later needs a matching writeToParcel call, in the same position, or reads
     * from the parcel will shift.
     */
    protected SelfObjectInfoEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SelfObjectInfoEntity> CREATOR = new Parcelable.Creator<SelfObjectInfoEntity>() {
        @Override
        public SelfObjectInfoEntity createFromParcel(Parcel source) {
            return new SelfObjectInfoEntity(source);
        }

        @Override
        public SelfObjectInfoEntity[] newArray(int size) {
            return new SelfObjectInfoEntity[size];
        }
    };
}
