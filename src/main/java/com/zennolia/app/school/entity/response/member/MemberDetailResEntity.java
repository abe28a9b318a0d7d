/*
 * Models a member-detail response: a code and message around a single profile object read by Gson.
 * Profile fields marked @SerializedName map snake_case keys such as member_id and qr_url. Unmarked
 * fields such as rssNumber and fansNumber are read from keys spelled exactly like the fields. The
 * counts are Strings, and the five open flags plus isFollow are booleans, so a missing flag reads
 * as false and a missing count reads as null.
 */
package com.zennolia.app.school.entity.response.member;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

public class MemberDetailResEntity extends CDBaseEntity {
    private int code;
    private String msg;
    /**
     * A single object, not a list as in FavorListResEntity, and null when the response has no data
     * key.
     */
    private MemberDetailEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MemberDetailEntity getData() {
        return data;
    }

    public void setData(MemberDetailEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Unlike UserSettingEntity, this class does not implement Parcelable, so it cannot be written
     * to a Parcel as it stands.
     */
    public static class MemberDetailEntity {

        private String area;
        @SerializedName("member_id")
        private int memberId;
        private String sign;
        /**
         * Has no annotation, so the JSON key must be rssNumber itself. The same holds for
         * worksNumber, focusNumber, fansNumber, favNumber, visitNumber and albumNumber.
         */
        private String rssNumber;
        @SerializedName("is_follow")
        private boolean isFollow;
        private String worksNumber;
        private String focusNumber;
        /**
         * Uses the same open_* JSON keys as UserSettingEntity, and likewise defaults to false when
         * the key is absent.
         */
        @SerializedName("open_focus")
        private boolean openFocus;
        private String fansNumber;
        private String sex;
        private String favNumber;
        @SerializedName("open_fans")
        private boolean openFans;
        private String avatar;
        private String visitNumber;
        @SerializedName("open_album")
        private boolean openAlbum;
        private String albumNumber;
        @SerializedName("open_rss")
        private boolean openRss;
        /**
         * true_name and name are separate JSON keys, held in trueName and name, and either one may
         * be null independently of the other.
         */
        @SerializedName("true_name")
        private String trueName;
        private String name;
        @SerializedName("open_favourite")
        private boolean openFavourite;
        @SerializedName("qr_url")
        private String qrUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getQrUrl() {
            return qrUrl;
        }

        public void setQrUrl(String qrUrl) {
            this.qrUrl = qrUrl;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * The field is named isFollow, but the accessors are isFollow and setFollow, so bean-style
         * tools see a property named follow.
         */
        public boolean isFollow() {
            return isFollow;
        }

        /**
         * Assigns without this because the parameter is named follow, so it does not shadow the
         * field isFollow.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public String getRssNumber() {
            return rssNumber;
        }

        public void setRssNumber(String rssNumber) {
            this.rssNumber = rssNumber;
        }

        public String getWorksNumber() {
            return worksNumber;
        }

        public void setWorksNumber(String worksNumber) {
            this.worksNumber = worksNumber;
        }

        public String getFansNumber() {
            return fansNumber;
        }

        public void setFansNumber(String fansNumber) {
            this.fansNumber = fansNumber;
        }

        public String getVisitNumber() {
            return visitNumber;
        }

        public void setVisitNumber(String visitNumber) {
            this.visitNumber = visitNumber;
        }

        public String getFocusNumber() {
            return focusNumber;
        }

        public void setFocusNumber(String focusNumber) {
            this.focusNumber = focusNumber;
        }

        public String getAlbumNumber() {
            return albumNumber;
        }

        public void setAlbumNumber(String albumNumber) {
            this.albumNumber = albumNumber;
        }

        public String getFavNumber() {
            return favNumber;
        }

        public void setFavNumber(String favNumber) {
            this.favNumber = favNumber;
        }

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
    }
}
