/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance crosses a Parcel as zero bytes and CREATOR rebuilds it empty.
 */
package com.alleza.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside BasicUrlsEntity; no field of it is read yet.
 */
public class AppConfigEntity implements Parcelable {

    public AppConfigEntity() {
    }

    /**
     * Reads and writes must stay in step: any field added to writeToParcel has to be read here in
     * the same order.
     */
    protected AppConfigEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AppConfigEntity> CREATOR = new Parcelable.Creator<AppConfigEntity>() {
        @Override
        public AppConfigEntity createFromParcel(Parcel source) {
            return new AppConfigEntity(source);
        }

        @Override
        public AppConfigEntity[] newArray(int size) {
            return new AppConfigEntity[size];
        }
    };
}
