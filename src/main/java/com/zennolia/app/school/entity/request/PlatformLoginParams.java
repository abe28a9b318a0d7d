/*
 * Login request data keyed by a platform id and identifier. It is Parcelable, so it can be carried
 * in an Android Intent or Bundle. writeToParcel and the protected Parcel constructor must handle
 * the five fields in the same order. CREATOR is the static field Android looks up to rebuild
 * instances.
 */
package com.zennolia.app.school.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformLoginParams extends ParamModel implements Parcelable {
    private int platformId;
    private String platformIdentifier;
    private String avatarUrl;
    private String nickName;
    private String openid;

    public PlatformLoginParams(int platformId, String platformIdentifier, String avatarUrl, String nickName, String openid) {
        this.platformId = platformId;
        this.platformIdentifier = platformIdentifier;
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.openid = openid;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getPlatformIdentifier() {
        return platformIdentifier;
    }

    public void setPlatformIdentifier(String platformIdentifier) {
        this.platformIdentifier = platformIdentifier;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // openid is left out of this string, although the Parcel methods do carry it.
        return "PlatformLoginParams{" +
                "platformId=" + platformId +
                ", platformIdentifier='" + platformIdentifier + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the int, then platformIdentifier, avatarUrl, nickName and openid;
        // changing it without changing the reading constructor would shift strings into the wrong
        // fields.
        dest.writeInt(this.platformId);
        dest.writeString(this.platformIdentifier);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.openid);
    }

    protected PlatformLoginParams(Parcel in) {
        // Reads must mirror writeToParcel exactly, because Parcel values carry no names, only
        // their position.
        this.platformId = in.readInt();
        this.platformIdentifier = in.readString();
        this.avatarUrl = in.readString();
        this.nickName = in.readString();
        this.openid = in.readString();
    }

    public static final Parcelable.Creator<PlatformLoginParams> CREATOR = new Parcelable.Creator<PlatformLoginParams>() {
        @Override
        public PlatformLoginParams createFromParcel(Parcel source) {
            // Rebuilds the object through the Parcel constructor above.
            return new PlatformLoginParams(source);
        }

        @Override
        public PlatformLoginParams[] newArray(int size) {
            // Used by Android when unparcelling arrays; every entry starts as null.
            return new PlatformLoginParams[size];
        }
    };
}
