package com.zennolia.app.school.components.selectVideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked video or image, handed back by the picker as "select_result" (a Parcelable list).
 */
public class Media implements Parcelable {
    public String path;
    /** Size in bytes. */
    public String size;
    /** Duration in milliseconds ("0" for an image). */
    public String time;

    public Media() {
    }

    protected Media(Parcel in) {
        path = in.readString();
        size = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(size);
        dest.writeString(time);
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
