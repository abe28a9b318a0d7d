/*
 * Models a settings response as Gson reads it: a status code and message around a data object that
 * holds one user-settings block and a list of key/value links. Fields tagged @SerializedName take
 * their snake_case JSON keys, and the rest are matched by field name. Only the user-settings block
 * implements Parcelable, so it alone can be written to an Android Parcel and rebuilt through its
 * CREATOR. Its writeToParcel and its Parcel constructor must handle the fields in the same order.
 */
package com.zennolia.app.school.entity.response.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

import java.util.List;

public class SettingResEntity extends CDBaseEntity {



    /**
     * Stays 0 when the JSON has no code key, because Gson leaves an unset primitive field at its
     * default.
     */
    private int code;
    private String msg;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        @SerializedName("user_setting")
        private UserSettingEntity userSetting;
        /**
         * Null, not an empty list, when the response has no link_list key.
         */
        @SerializedName("link_list")
        private List<LinkEntity> linkList;

        public UserSettingEntity getUserSetting() {
            return userSetting;
        }

        public void setUserSetting(UserSettingEntity userSetting) {
            this.userSetting = userSetting;
        }

        public List<LinkEntity> getLinkList() {
            return linkList;
        }

        public void setLinkList(List<LinkEntity> linkList) {
            this.linkList = linkList;
        }

        /**
         * One link entry. Neither field is annotated, so each is read from the JSON key spelled
         * like the field, key and values.
         */
        public static class LinkEntity {

            private String key;
            private String values;

            public String getValues() {
                return values;
            }

            public void setValues(String values) {
                this.values = values;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }

        /**
         * Holds ten boolean flags and a member id string. Implementing Parcelable lets an instance
         * travel in a Parcel, for example inside an Intent or Bundle extra.
         */
        public static class UserSettingEntity implements Parcelable {
            @SerializedName("open_album")
            private boolean openAlbum;
            @SerializedName("open_favourite")
            private boolean openFavourite;
            @SerializedName("open_rss")
            private boolean openRss;
            @SerializedName("open_focus")
            private boolean openFocus;
            @SerializedName("open_fans")
            private boolean openFans;
            @SerializedName("auto_play")
            private boolean autoPlay;
            @SerializedName("email_verify")
            private boolean emailVerify;
            /**
             * A String here, while MemberDetailEntity holds the same member_id key as an int.
             */
            @SerializedName("member_id")
            private String memberId;
            @SerializedName("is_bind_wechat")
            private boolean isBindWechat;
            @SerializedName("is_bind_weibo")
            private boolean isBindWeibo;
            @SerializedName("is_bind_qq")
            private boolean isBindQq;

            public boolean isOpenAlbum() {
                return openAlbum;
            }

            public void setOpenAlbum(boolean openAlbum) {
                this.openAlbum = openAlbum;
            }

            public boolean isOpenFavourite() {
                return openFavourite;
            }

            public void setOpenFavourite(boolean openFavourite) {
                this.openFavourite = openFavourite;
            }

            public boolean isOpenRss() {
                return openRss;
            }

            public void setOpenRss(boolean openRss) {
                this.openRss = openRss;
            }

            public boolean isOpenFocus() {
                return openFocus;
            }

            public void setOpenFocus(boolean openFocus) {
                this.openFocus = openFocus;
            }

            public boolean isOpenFans() {
                return openFans;
            }

            public void setOpenFans(boolean openFans) {
                this.openFans = openFans;
            }

            public boolean isAutoPlay() {
                return autoPlay;
            }

            public void setAutoPlay(boolean autoPlay) {
                this.autoPlay = autoPlay;
            }

            public boolean isEmailVerify() {
                return emailVerify;
            }

            public void setEmailVerify(boolean emailVerify) {
                this.emailVerify = emailVerify;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            /**
             * The getter puts "is" in front of the field name, which gives isIsBindWechat; the
             * Weibo and QQ flags follow the same pattern.
             */
            public boolean isIsBindWechat() {
                return isBindWechat;
            }

            public void setIsBindWechat(boolean isBindWechat) {
                this.isBindWechat = isBindWechat;
            }

            public boolean isIsBindWeibo() {
                return isBindWeibo;
            }

            public void setIsBindWeibo(boolean isBindWeibo) {
                this.isBindWeibo = isBindWeibo;
            }

            public boolean isIsBindQq() {
                return isBindQq;
            }

            public void setIsBindQq(boolean isBindQq) {
                this.isBindQq = isBindQq;
            }

            /**
             * Returns 0 because no field is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Each flag is written as one byte, 1 for true and 0 for false. The write order is
             * seven flags, then memberId, then three flags, and the Parcel constructor must read
             * them back in exactly that order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte(this.openAlbum ? (byte) 1 : (byte) 0);
                dest.writeByte(this.openFavourite ? (byte) 1 : (byte) 0);
                dest.writeByte(this.openRss ? (byte) 1 : (byte) 0);
                dest.writeByte(this.openFocus ? (byte) 1 : (byte) 0);
                dest.writeByte(this.openFans ? (byte) 1 : (byte) 0);
                dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
                dest.writeByte(this.emailVerify ? (byte) 1 : (byte) 0);
                // A null memberId can be written, and readString returns null for it, so a missing
                // id survives the round trip.
                dest.writeString(this.memberId);
                dest.writeByte(this.isBindWechat ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isBindWeibo ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isBindQq ? (byte) 1 : (byte) 0);
            }

            /**
             * All flags start false and memberId starts null; this constructor is also available
             * to Gson when it builds an instance.
             */
            public UserSettingEntity() {
            }

            /**
             * Reads in exactly the write order. For example, bytes 1,0 at the start restore
             * openAlbum to true and openFavourite to false. Reordering either side would shift
             * every later value onto the wrong field. Any nonzero byte reads as true.
             */
            protected UserSettingEntity(Parcel in) {
                this.openAlbum = in.readByte() != 0;
                this.openFavourite = in.readByte() != 0;
                this.openRss = in.readByte() != 0;
                this.openFocus = in.readByte() != 0;
                this.openFans = in.readByte() != 0;
                this.autoPlay = in.readByte() != 0;
                this.emailVerify = in.readByte() != 0;
                this.memberId = in.readString();
                this.isBindWechat = in.readByte() != 0;
                this.isBindWeibo = in.readByte() != 0;
                this.isBindQq = in.readByte() != 0;
            }

            /**
             * Android finds this static field by name to rebuild instances, so it must stay
             * public, static and named CREATOR.
             */
            public static final Parcelable.Creator<UserSettingEntity> CREATOR = new Parcelable.Creator<UserSettingEntity>() {
                @Override
                public UserSettingEntity createFromParcel(Parcel source) {
                    return new UserSettingEntity(source);
                }

                @Override
                public UserSettingEntity[] newArray(int size) {
                    // Returns an array of the requested size whose slots are all null.
                    return new UserSettingEntity[size];
                }
            };
        }
    }
}
