/*
 * Maps a museum-detail reply whose MuseDetailEntity is filled from JSON by Gson and can also move
 * between Android components as a Parcelable, writing its five strings to a Parcel and reading
 * them back in the same order.
 */
package com.zennolia.app.school.entity.response.museum;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

/**
 * 藏馆详情响应
 */
public class MuseDetailResEntity extends CDBaseEntity {

    public static class DataEntity {

        /**
         * Passed to the QR code page as a Parcelable ("museum_detail").
         */
        public static class MuseDetailEntity implements Parcelable {
            private String title;
            private String desc;
            @SerializedName("cover_img")
            private String coverImg;
            @SerializedName("qr_url")
            private String qrUrl;
            @SerializedName("share_url")
            private String shareUrl;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getQrUrl() {
                return qrUrl;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            /**
             * Returns 0 because only strings are written, with no file descriptors among the
             * contents.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order title, desc, coverImg, qrUrl, shareUrl must match the reads in
                // the Parcel constructor exactly, or fields are silently swapped; null strings are
                // written and read back as null.
                dest.writeString(this.title);
                dest.writeString(this.desc);
                dest.writeString(this.coverImg);
                dest.writeString(this.qrUrl);
                dest.writeString(this.shareUrl);
            }

            /**
             * The no-argument constructor leaves every field null.
             */
            public MuseDetailEntity() {
            }

            protected MuseDetailEntity(Parcel in) {
                this.title = in.readString();
                this.desc = in.readString();
                this.coverImg = in.readString();
                this.qrUrl = in.readString();
                this.shareUrl = in.readString();
            }

            /**
             * Android needs this static CREATOR to rebuild the object from a Parcel;
             * createFromParcel delegates to the protected constructor, and newArray only allocates
             * an empty array of the requested size.
             */
            public static final Creator<MuseDetailEntity> CREATOR = new Creator<MuseDetailEntity>() {
                @Override
                public MuseDetailEntity createFromParcel(Parcel source) {
                    return new MuseDetailEntity(source);
                }

                @Override
                public MuseDetailEntity[] newArray(int size) {
                    return new MuseDetailEntity[size];
                }
            };
        }
    }
}
