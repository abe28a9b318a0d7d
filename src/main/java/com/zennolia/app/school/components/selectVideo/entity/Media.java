package com.zennolia.app.school.components.selectVideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked video or image, handed back by the picker as "select_result" (a Parcelable list).
 */
public class Media implements Parcelable {
    public String path;
    /** Size in bytes. */
    public long size;
    /** Duration in milliseconds (0 for an image). */
    public long time;

    public Media(String path, long size, long time) {
        this.path = path;
        this.size = size;
        this.time = time;
    }

    protected Media(Parcel in) {
        path = in.readString();
        size = in.readLong();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
