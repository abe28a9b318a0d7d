/*
 * Describes one background music track. It is read by Gson through its SerializedName keys, stored
 * by xUtils in the BGMEntity table keyed on music_id, and can be written to a Parcel. getPlayUrl
 * links an object back to the database: it looks up the stored row with the same musicId and
 * prefers that row's local path over the remote voiceUrl. The Parcel constructor and writeToParcel
 * move the same seventeen strings in the same order, and status is not among them. equals compares
 * by category id and music id, and generateFileName hashes that same pair into a file name.
 */
package com.zennolia.app.school.modules.record.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.MD5Util;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

@Table(name = "BGMEntity")
public class BGMEntity implements Parcelable {
    @SerializedName("default_volume")
    @Column(name = "default_volume")
    private String default_volume;
    @SerializedName("android_out_volume")
    @Column(name = "android_out_volume")
    private String android_out_volume;
    @SerializedName("music_test_volume")
    @Column(name = "music_test_volume")
    private String music_test_volume;
    /**
     * Primary key of the table (isId = true), so the table holds one row per music id, and
     * getPlayUrl finds rows by this column.
     */
    @SerializedName("music_id")
    @Column(name = "music_id", isId = true)
    private String musicId;
    @SerializedName("music_name")
    @Column(name = "music_name")
    private String musicName;
    @SerializedName("works_num")
    @Column(name = "works_num")
    private String worksNum;
    @SerializedName("img_url")
    @Column(name = "img_url")
    private String imgUrl;
    @SerializedName("voice_url")
    @Column(name = "voice_url")
    private String voiceUrl;
    @SerializedName("cat_name")
    @Column(name = "cat_name")
    private String catName;
    @SerializedName("cat_id")
    @Column(name = "cat_id")
    private String catId;
    @Column(name = "duration")
    private String duration;
    @SerializedName("cover_img")
    @Column(name = "cover_img")
    private String coverImg;
    /**
     * Starts as the empty string rather than null; getPlayUrl treats a null and an empty local
     * path the same way, as no local copy.
     */
    @Column(name = "local_url")
    private String localUrl = "";
    @Column(name = "mime")
    private String mime;
    @Column(name = "decodeFilePath")
    private String decodeFilePath;
    /**
     * Not written to or read from the Parcel, so a copy that passes through a Parcel comes back
     * with the default 0, which equals STATUS_NO.
     */
    @Column(name = "status")
    private int status;
    @Column(name = "scene_id")
    private String scene_id;
    @Column(name = "scene_name")
    private String scene_name;

    /**
     * Values for status; only setStatus changes the field, and 0 (STATUS_NO) is also the value a
     * new or parcelled entity starts with.
     */
    public static final int STATUS_NO = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_OK = 2;

    public String getMusic_test_volume() {
        return music_test_volume;
    }

    public void setMusic_test_volume(String music_test_volume) {
        this.music_test_volume = music_test_volume;
    }

    public String getDefault_volume() {
        return default_volume;
    }

    public void setDefault_volume(String default_volume) {
        this.default_volume = default_volume;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getWorksNum() {
        return worksNum;
    }

    public void setWorksNum(String worksNum) {
        this.worksNum = worksNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getDecodeFilePath() {
        return decodeFilePath;
    }

    public void setDecodeFilePath(String decodeFilePath) {
        this.decodeFilePath = decodeFilePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getAndroid_out_volume() {
        return android_out_volume;
    }

    public void setAndroid_out_volume(String android_out_volume) {
        this.android_out_volume = android_out_volume;
    }

    // Prefers the locally stored copy of this music, falling back to the remote voice url
    public String getPlayUrl() {
        // Starts from voiceUrl, so each failure path below returns the remote address: no stored
        // row, a null or empty local path, or a DbException.
        String url = getVoiceUrl();

        DbManager dbManager = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {
            // The stored row decides, not this object's own localUrl: an instance read from JSON
            // with localUrl empty still gets the local path if its database row has one. Each call
            // opens the database and runs this query on the calling thread.
            BGMEntity record = dbManager.selector(BGMEntity.class).where("music_id", "=", getMusicId()).findFirst();
            if (record != null) {
                if (record.getLocalUrl() != null && !record.getLocalUrl().isEmpty())
                    url = record.getLocalUrl();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild entities, and it does so through the
     * Parcel constructor below.
     */
    public static final Creator<BGMEntity> CREATOR = new Creator<BGMEntity>() {
        @Override
        public BGMEntity createFromParcel(Parcel in) {
            return new BGMEntity(in);
        }

        @Override
        public BGMEntity[] newArray(int size) {
            return new BGMEntity[size];
        }
    };


    public BGMEntity() {
    }

    /**
     * Must read the strings in exactly the order writeToParcel writes them. A Parcel stores no
     * field names, so a swapped or missing line moves every later value into the wrong field.
     */
    protected BGMEntity(Parcel in) {
        default_volume = in.readString();
        musicId = in.readString();
        musicName = in.readString();
        worksNum = in.readString();
        imgUrl = in.readString();
        voiceUrl = in.readString();
        catName = in.readString();
        catId = in.readString();
        duration = in.readString();
        coverImg = in.readString();
        localUrl = in.readString();
        mime = in.readString();
        decodeFilePath = in.readString();
        scene_id = in.readString();
        scene_name = in.readString();
        android_out_volume = in.readString();
        music_test_volume = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen strings and leaves out status. Any new field must be added here and in the
     * Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(default_volume);
        dest.writeString(musicId);
        dest.writeString(musicName);
        dest.writeString(worksNum);
        dest.writeString(imgUrl);
        dest.writeString(voiceUrl);
        dest.writeString(catName);
        dest.writeString(catId);
        dest.writeString(duration);
        dest.writeString(coverImg);
        dest.writeString(localUrl);
        dest.writeString(mime);
        dest.writeString(decodeFilePath);
        dest.writeString(scene_id);
        dest.writeString(scene_name);
        dest.writeString(android_out_volume);
        dest.writeString(music_test_volume);
    }

    /**
     * Prints musicId through decodeFilePath only; the volume values, status and the scene fields
     * are left out.
     */
    @Override
    public String toString() {
        return "BGMEntity{" +
                "musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", worksNum='" + worksNum + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", catName='" + catName + '\'' +
                ", catId='" + catId + '\'' +
                ", duration='" + duration + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", mime='" + mime + '\'' +
                ", decodeFilePath='" + decodeFilePath + '\'' +
                '}';
    }


    /**
     * Because the parameter is BGMEntity rather than Object, this overloads equals instead of
     * overriding it. Calls through an Object reference, such as those made by collections, still
     * compare identity. Two entities match when catId and musicId are each equal by
     * TextUtils.equals, which also counts two nulls as equal, and every comparison is logged at
     * debug level.
     */
    public boolean equals(BGMEntity b) {
        if (b == null) return false;
        LogUtil.d("a.catid=" + this.getCatId() + " b.catid=" + b.getCatId() + " a.musid=" + this.getMusicId() + " b.musid=" + b.getMusicId());
        if (TextUtils.equals(this.getCatId(), b.getCatId()) && TextUtils.equals(this.getMusicId(), b.getMusicId()))
            return true;
        else
            return false;
    }

    /**
     * Hashes the category id and music id, so equal pairs always give the same name; catId 3 and
     * musicId 12 hash the text xs-cat-3-bgm12, and a null id is joined in as the word null.
     */
    public String generateFileName() {
        return MD5Util.getMD5Str("xs-cat-" + getCatId() + "-bgm" + getMusicId());
    }
}
