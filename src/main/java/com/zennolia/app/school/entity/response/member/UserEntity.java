/*
 * Holds a member's profile as a mutable bean that Gson fills from JSON. @SerializedName maps the
 * keys that differ from field names, and the raw field name is used everywhere else. The getter
 * and setter pairs only store and return, so any value, null included, can be set. Serializable
 * lets a whole instance pass through Java serialization. equals, hashCode and toString all work
 * over the same seventeen fields, leaving out location, phone, role, VIP, floating-view and URL
 * data.
 */
package com.zennolia.app.school.entity.response.member;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.entity21.VipInfo;

import java.io.Serializable;
import java.util.Objects;

public class UserEntity implements Serializable {
    /**
     * Most strings start as "", so a key absent from the JSON leaves them non-null. An explicit
     * JSON null still overwrites the default with null.
     */
    private String name = "";
    @SerializedName("member_id")
    private int memberId = 0;
    /**
     * Has no annotation, so under Gson's default naming it reads the key new_user. It is left out
     * of equals and hashCode.
     */
    private int new_user = 0;
    /**
     * Has no initializer, so it stays null until set. Neither coordinate takes part in equality.
     */
    private String longitude;
    private String latitude;
    private String sign = "";
    private String sex = "";
    private String avatar = "";
    @SerializedName("qr_url")
    private String qrUrl = "";
    private String area = "";
    private String phone = "";
    @SerializedName("create_time")
    private int createTime;
    @SerializedName("login_account")
    private String loginAccount = "";
    private String token = "";
    private String client_role = "";
    /**
     * The counters are held as strings and start empty, so a caller must parse them before any
     * arithmetic.
     */
    private String focusNumber = "";
    private String fansNumber = "";
    private String visitNumber = "";
    private String rssNumber = "";
    private String worksNumber = "";
    private String albumNumber = "";
    private boolean autoPlay;
    /**
     * Defaults to true, so a fresh instance reports true until setShowFloat(false) is called.
     */
    private boolean isShowFloat = true;
    /**
     * VIP state starts as not-VIP, with a null end time and a null VipInfo. All three are ignored
     * by equals.
     */
    private boolean is_vip = false;
    private String vip_end_time;
    /**
     * Java serialization of an instance whose vip is non-null requires VipInfo to be serializable
     * as well.
     */
    private VipInfo vip;
    private String pub_id;
    private String account_deletion_url;
    private String member_center_url;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMember_center_url() {
        return member_center_url;
    }

    public void setMember_center_url(String member_center_url) {
        this.member_center_url = member_center_url;
    }

    public String getClient_role() {
        return client_role;
    }

    public void setClient_role(String client_role) {
        this.client_role = client_role;
    }

    public int getNew_user() {
        return new_user;
    }

    public void setNew_user(int new_user) {
        this.new_user = new_user;
    }

    public String getAccount_deletion_url() {
        return account_deletion_url;
    }

    public void setAccount_deletion_url(String account_deletion_url) {
        this.account_deletion_url = account_deletion_url;
    }

    /**
     * The getter keeps the field's name behind the "is" prefix, which gives isIs_vip.
     */
    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public VipInfo getVip() {
        return vip;
    }

    public void setVip(VipInfo vip) {
        this.vip = vip;
    }

    /**
     * This pair names the property showFloat, not isShowFloat, under bean naming rules.
     */
    public boolean isShowFloat() {
        return isShowFloat;
    }

    public void setShowFloat(boolean showFloat) {
        isShowFloat = showFloat;
    }

    public String getPub_id() {
        return pub_id;
    }

    public void setPub_id(String pub_id) {
        this.pub_id = pub_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFocusNumber() {
        return focusNumber;
    }

    public void setFocusNumber(String focusNumber) {
        this.focusNumber = focusNumber;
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

    public String getAlbumNumber() {
        return albumNumber;
    }

    public void setAlbumNumber(String albumNumber) {
        this.albumNumber = albumNumber;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public String toString() {
        // Prints exactly the fields that equals compares, in roughly declaration order. The other
        // twelve fields never appear.
        return "UserEntity{" +
                "name='" + name + '\'' +
                ", memberId=" + memberId +
                ", sign='" + sign + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", qrUrl='" + qrUrl + '\'' +
                ", area='" + area + '\'' +
                ", createTime=" + createTime +
                ", loginAccount='" + loginAccount + '\'' +
                ", token='" + token + '\'' +
                ", focusNumber='" + focusNumber + '\'' +
                ", fansNumber='" + fansNumber + '\'' +
                ", visitNumber='" + visitNumber + '\'' +
                ", rssNumber='" + rssNumber + '\'' +
                ", worksNumber='" + worksNumber + '\'' +
                ", albumNumber='" + albumNumber + '\'' +
                ", autoPlay=" + autoPlay +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // A reference match short-circuits before any field is read.
        if (this == o) return true;
        // The getClass comparison makes an instance of a subclass never equal to a UserEntity,
        // even when every field matches, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        UserEntity that = (UserEntity) o;
        // The primitive fields are checked before the strings. Identity is not memberId alone, so
        // two entities with the same memberId but different names are unequal.
        if (memberId != that.memberId) return false;
        if (createTime != that.createTime) return false;
        // Two entities that differ only in phone, vip, coordinates, pub_id or the URLs still
        // compare equal, because those fields are never checked.
        if (autoPlay != that.autoPlay) return false;
        // The string fields are compared null-safely. Either object may hold null values here.
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(sign, that.sign)) return false;
        if (!Objects.equals(sex, that.sex)) return false;
        if (!Objects.equals(avatar, that.avatar)) return false;
        if (!Objects.equals(qrUrl, that.qrUrl)) return false;
        if (!Objects.equals(area, that.area)) return false;
        if (!Objects.equals(loginAccount, that.loginAccount)) return false;
        if (!Objects.equals(token, that.token)) return false;
        if (!Objects.equals(focusNumber, that.focusNumber)) return false;
        if (!Objects.equals(fansNumber, that.fansNumber)) return false;
        if (!Objects.equals(visitNumber, that.visitNumber)) return false;
        if (!Objects.equals(rssNumber, that.rssNumber)) return false;
        if (!Objects.equals(worksNumber, that.worksNumber)) return false;
        // The last comparison returns its result directly instead of testing and then returning
        // true.
        return Objects.equals(albumNumber, that.albumNumber);
    }

    @Override
    public int hashCode() {
        // Folds the seventeen equals fields with the usual multiply-by-31 pattern. For a fresh
        // instance every "" hashes to 0, the ints are 0 and autoPlay is false, so the result is 0.
        // A field added to equals must be added here too, or equal objects could hash differently.
        int result = Objects.hashCode(name);
        // The int arithmetic may overflow and wrap around, and that is harmless for a hash.
        result = 31 * result + memberId;
        result = 31 * result + Objects.hashCode(sign);
        result = 31 * result + Objects.hashCode(sex);
        result = 31 * result + Objects.hashCode(avatar);
        result = 31 * result + Objects.hashCode(qrUrl);
        result = 31 * result + Objects.hashCode(area);
        result = 31 * result + createTime;
        result = 31 * result + Objects.hashCode(loginAccount);
        result = 31 * result + Objects.hashCode(token);
        result = 31 * result + Objects.hashCode(focusNumber);
        result = 31 * result + Objects.hashCode(fansNumber);
        result = 31 * result + Objects.hashCode(visitNumber);
        result = 31 * result + Objects.hashCode(rssNumber);
        result = 31 * result + Objects.hashCode(worksNumber);
        result = 31 * result + Objects.hashCode(albumNumber);
        // autoPlay adds 1 when true and 0 when false before the final value is returned.
        result = 31 * result + (autoPlay ? 1 : 0);
        return result;
    }
}
