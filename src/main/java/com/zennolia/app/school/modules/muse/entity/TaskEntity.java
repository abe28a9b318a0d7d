/*
 * Describes one task as parsed from JSON by Gson, including cover, category, text bodies, an image
 * list and the muse and object it belongs to. It is passed between Android components as a
 * Parcelable. writeToParcel writes all sixteen fields in a fixed sequence, and the protected
 * Parcel constructor reads them back in that same sequence. CREATOR exposes that constructor to
 * Android. Any field added here must be added at the same position in both methods, or every later
 * field shifts and is read into the wrong slot.
 */
package com.zennolia.app.school.modules.muse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskEntity implements Parcelable {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("task_name")
    private String taskName;
    /**
     * The count is kept as a string as received, so callers must parse it and handle null or
     * non-numeric text.
     */
    @SerializedName("read_num")
    private String readNum;
    @SerializedName("cover_img")
    private String coverImg;
    @SerializedName("cat_name")
    private String catName;
    /**
     * Stored as the raw string from JSON with no parsing, so its format is whatever the server
     * sends.
     */
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("intro_text")
    private String introText;
    @SerializedName("desc_text")
    private String descText;
    @SerializedName("lyric_text")
    private String lyricText;
    /**
     * Null when the JSON has no "image_lists" key; an empty list only when the key holds an empty
     * array.
     */
    @SerializedName("image_lists")
    private List<String> imageLists;
    @SerializedName("muse_id")
    private String museId;
    @SerializedName("collection_id")
    private String collectionId;
    @SerializedName("lyric_source")
    private String lyricSource;
    @SerializedName("muse_name")
    private String museName;
    @SerializedName("object_name")
    private String objectName;
    @SerializedName("detail_url")
    private String detailUrl;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getLyricText() {
        return lyricText;
    }

    public void setLyricText(String lyricText) {
        this.lyricText = lyricText;
    }

    public List<String> getImageLists() {
        return imageLists;
    }

    public void setImageLists(List<String> imageLists) {
        this.imageLists = imageLists;
    }

    public String getMuseId() {
        return museId;
    }

    public void setMuseId(String museId) {
        this.museId = museId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getLyricSource() {
        return lyricSource;
    }

    public void setLyricSource(String lyricSource) {
        this.lyricSource = lyricSource;
    }

    public String getMuseName() {
        return museName;
    }

    public void setMuseName(String museName) {
        this.museName = museName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //实现Parcelable方法来写入内存
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in declaration order; the Parcel constructor depends on this exact
        // sequence.
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeString(this.readNum);
        dest.writeString(this.coverImg);
        dest.writeString(this.catName);
        dest.writeString(this.createTime);
        dest.writeString(this.introText);
        dest.writeString(this.descText);
        dest.writeString(this.lyricText);
        // writeStringList records a null list as a marker, so a null imageLists survives the round
        // trip as null rather than failing.
        dest.writeStringList(this.imageLists);
        dest.writeString(this.museId);
        dest.writeString(this.collectionId);
        dest.writeString(this.lyricSource);
        dest.writeString(this.museName);
        dest.writeString(this.objectName);
        dest.writeString(this.detailUrl);
    }

    /**
     * No-argument constructor used by Gson and by code that fills the entity through setters.
     */
    public TaskEntity() {
    }

    protected TaskEntity(Parcel in) {
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.readNum = in.readString();
        this.coverImg = in.readString();
        this.catName = in.readString();
        this.createTime = in.readString();
        this.introText = in.readString();
        this.descText = in.readString();
        this.lyricText = in.readString();
        // createStringArrayList returns null when null was written and otherwise a new ArrayList,
        // matching writeStringList above.
        this.imageLists = in.createStringArrayList();
        this.museId = in.readString();
        this.collectionId = in.readString();
        this.lyricSource = in.readString();
        this.museName = in.readString();
        this.objectName = in.readString();
        this.detailUrl = in.readString();
    }

    public static final Parcelable.Creator<TaskEntity> CREATOR = new Parcelable.Creator<TaskEntity>() {
        @Override
        public TaskEntity createFromParcel(Parcel source) {
            return new TaskEntity(source);
        }

        @Override
        public TaskEntity[] newArray(int size) {
            return new TaskEntity[size];
        }
    };
}
