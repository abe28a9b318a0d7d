/*
 * Holds an object id and name, filled from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel writes the two strings and the Parcel constructor reads them back in
 * the same order. CREATOR rebuilds single instances and typed arrays from a Parcel.
 */
package com.zennolia.app.school.modules.muse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ObjectInfoEntity implements Parcelable {
    @SerializedName("object_id")
    private String objectId;
    @SerializedName("object_name")
    private String objectName;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    //实现Parcelable方法来写入内存
    @Override
    public int describeContents() {
        // Zero means the parceled data carries no file descriptors, which holds because only two
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor: id first, then name.
        dest.writeString(this.objectId);
        dest.writeString(this.objectName);
    }

    public ObjectInfoEntity() {
    }

    protected ObjectInfoEntity(Parcel in) {
        this.objectId = in.readString();
        this.objectName = in.readString();
    }

    public static final Parcelable.Creator<ObjectInfoEntity> CREATOR = new Parcelable.Creator<ObjectInfoEntity>() {
        @Override
        public ObjectInfoEntity createFromParcel(Parcel source) {
            return new ObjectInfoEntity(source);
        }

        @Override
        public ObjectInfoEntity[] newArray(int size) {
            return new ObjectInfoEntity[size];
        }
    };
}
