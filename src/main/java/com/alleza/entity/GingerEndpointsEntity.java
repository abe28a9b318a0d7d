/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance crosses a Parcel as zero bytes and CREATOR rebuilds it as an empty
 * object.
 */
package com.alleza.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside BasicUrlsEntity; no field of it is read yet.
 */
public class GingerEndpointsEntity implements Parcelable {

    public GingerEndpointsEntity() {
    }

    /**
     * Reads and writes must stay in step: any field added to writeToParcel has to be read here in
     * the same order.
     */
    protected GingerEndpointsEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<GingerEndpointsEntity> CREATOR = new Parcelable.Creator<GingerEndpointsEntity>() {
        @Override
        public GingerEndpointsEntity createFromParcel(Parcel source) {
            return new GingerEndpointsEntity(source);
        }

        @Override
        public GingerEndpointsEntity[] newArray(int size) {
            return new GingerEndpointsEntity[size];
        }
    };
}
