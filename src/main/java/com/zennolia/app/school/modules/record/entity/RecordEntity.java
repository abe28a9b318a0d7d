/*
 * Stores one recording and its background sound, place, lyric, cover and image details, both as an
 * xUtils database row and as an Android Parcelable. Each field carries a @Column name for the
 * table, and the same fields are written by writeToParcel and read back by the protected Parcel
 * constructor in one fixed order. Most string fields start as empty strings, while memberId and
 * default_volume start null. Adding a field means giving it a @Column, then adding it at the same
 * position and with the same type in both writeToParcel and the Parcel constructor.
 */
package com.zennolia.app.school.modules.record.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Table and column names are fixed strings independent of the Java names, so renaming a field does
 * not move its column, but changing a name value points it at a different column.
 */
@Table(name = "RecordEntity")
public class RecordEntity implements Parcelable {
    /**
     * isId marks record_id as the table's id column; the field is 0 until set.
     */
    @Column(name = "record_id", isId = true)
    private int recordId;// 录音记录ID
    /**
     * No initializer, so unlike the empty-string fields around it this starts null; writeString
     * and readString carry null through the Parcel as null.
     */
    @Column(name = "member_id")
    private String memberId;// 会员ID
    /**
     * Empty-string defaults let callers concatenate or compare these fields on a new instance
     * without a null check, as long as nothing later sets them to null.
     */
    @Column(name = "audio_name")
    private String audioName = "";// 音频名字
    @Column(name = "bgm_id")
    private String bgmId = "";// 背景声ID
    @Column(name = "bgm_name")
    private String bgmName = "";// 背景声名称
    @Column(name = "bgm_url")
    private String bgmUrl = "";// 背景声链接
    @Column(name = "bgm_cat_name")
    private String bgmCat = "";// 背景声分类名称
    @Column(name = "bgm_cat_id")
    private String bgmCatId = "";// 背景声分类ID
    @Column(name = "bgm_voice_url")
    private String bgmVoiceUrl = "";// 背景声语音
    @Column(name = "bgm_local_url")
    private String bgmLocalUrl = "";// 背景声本地存储地址
    @Column(name = "record_url")
    private String recordUrl = "";// 录音音频地址
    @Column(name = "museum_id")
    private String museumId = "";// 博物馆ID
    @Column(name = "museum_name")
    private String museumName = "";// 博物馆名字
    @Column(name = "collection_name")
    private String collectionName = "";// 展品名字
    @Column(name = "self_museum")
    private String selfMuseum = "";// 自定义博物馆
    @Column(name = "self_museumDesc")
    private String selfMuseumDesc = "";// 自定义博物馆简介
    @Column(name = "self_collection")
    private String selfCollection = "";// 自定义展品
    @Column(name = "self_collectionDesc")
    private String selfCollectionDesc = "";// 自定义展品简介
    @Column(name = "relative_works_id")
    private String relativeWorksId = "";// 相关作品ID
    @Column(name = "lrc_text")
    private String lrcText = "";// 歌词
    @Column(name = "lrc_source")
    private String lrcSource = "";// 歌词来源
    @Column(name = "cover_img")
    private String coverImg = "";// 封面远程
    @Column(name = "cover_file")
    private String coverFile = "";//封面本地
    @Column(name = "duration")
    private String duration = "";// 时长
    @Column(name = "file")
    private String file = "";// 文件
    @Column(name = "task_id")
    private String taskId = "";// 任务ID
    @Column(name = "collection_id")
    private String collectionId = "";//展品ID
    //图片相关
    @Column(name = "banner_list")
    private String bannerList = "";// 图片远程内容
    /**
     * Kept as its own int column; nothing here derives it from bannerList or keeps the two in
     * step.
     */
    @Column(name = "banner_size")
    private int bannerSize;// 图片数量
    @Column(name = "banner_list_local")
    private String bannerListLocalUrl = "";// 图片本地内容
    @Column(name = "banner_local_image1")
    private String bannerLocalImage1 = "";// 图片本地原图1
    /**
     * A long, so it is written and read with writeLong and readLong; 0 until set.
     */
    @Column(name = "create_time")
    private long createTime;// 录制时间
    /**
     * Stored as a boolean column and sent through the Parcel as a single byte.
     */
    @Column(name = "named")
    private boolean named;
    /**
     * The column name is spelled unamed_id, and code that queries the table by column name must
     * use that spelling.
     */
    @Column(name = "unamed_id")
    private int unamedId;
    /**
     * An int with no initializer, so a new instance reports 0 until set.
     */
    @Column(name = "from_mode")
    private int fromMode;// 来源模式
    /**
     * Unlike the other strings this has no initializer and starts null; its accessors keep the
     * underscored name as getDefault_volume and setDefault_volume.
     */
    @Column(name = "default_volume")
    private String default_volume;
    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor, and code outside the package or subclasses cannot call the
     * protected one.
     */
    public RecordEntity() {

    }

    public String getDefault_volume() {
        return default_volume;
    }

    public void setDefault_volume(String default_volume) {
        this.default_volume = default_volume;
    }

    public int getUnamedId() {
        return unamedId;
    }

    public void setUnamedId(int unamedId) {
        this.unamedId = unamedId;
    }

    public int getFromMode() {
        return fromMode;
    }

    public void setFromMode(int fromMode) {
        this.fromMode = fromMode;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    public String getBgmName() {
        return bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public String getBgmVoiceUrl() {
        return bgmVoiceUrl;
    }

    public void setBgmVoiceUrl(String bgmVoiceUrl) {
        this.bgmVoiceUrl = bgmVoiceUrl;
    }

    public String getBgmLocalUrl() {
        return bgmLocalUrl;
    }

    public void setBgmLocalUrl(String bgmLocalUrl) {
        this.bgmLocalUrl = bgmLocalUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getMuseumId() {
        return museumId;
    }

    public void setMuseumId(String museumId) {
        this.museumId = museumId;
    }

    public String getMuseumName() {
        return museumName;
    }

    public void setMuseumName(String museumName) {
        this.museumName = museumName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getSelfMuseum() {
        return selfMuseum;
    }

    public void setSelfMuseum(String selfMuseum) {
        this.selfMuseum = selfMuseum;
    }

    public String getSelfCollection() {
        return selfCollection;
    }

    public void setSelfCollection(String selfCollection) {
        this.selfCollection = selfCollection;
    }

    public String getLrcText() {
        return lrcText;
    }

    public void setLrcText(String lrcText) {
        this.lrcText = lrcText;
    }

    public String getLrcSource() {
        return lrcSource;
    }

    public void setLrcSource(String lrcSource) {
        this.lrcSource = lrcSource;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getBannerList() {
        return bannerList;
    }

    public void setBannerList(String bannerList) {
        this.bannerList = bannerList;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }

    public String getBannerListLocalUrl() {
        return bannerListLocalUrl;
    }

    public void setBannerListLocalUrl(String bannerListLocalUrl) {
        this.bannerListLocalUrl = bannerListLocalUrl;
    }

    public String getBannerLocalImage1() {
        return bannerLocalImage1;
    }

    public void setBannerLocalImage1(String bannerLocalImage1) {
        this.bannerLocalImage1 = bannerLocalImage1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isNamed() {
        return named;
    }

    public void setNamed(boolean named) {
        this.named = named;
    }

    public String getBgmCat() {
        return bgmCat;
    }

    public void setBgmCat(String bgmCat) {
        this.bgmCat = bgmCat;
    }

    public String getBgmCatId() {
        return bgmCatId;
    }

    public void setBgmCatId(String bgmCatId) {
        this.bgmCatId = bgmCatId;
    }

    public String getSelfMuseumDesc() {
        return selfMuseumDesc;
    }

    public void setSelfMuseumDesc(String selfMuseumDesc) {
        this.selfMuseumDesc = selfMuseumDesc;
    }

    public String getSelfCollectionDesc() {
        return selfCollectionDesc;
    }

    public void setSelfCollectionDesc(String selfCollectionDesc) {
        this.selfCollectionDesc = selfCollectionDesc;
    }

    public String getRelativeWorksId() {
        return relativeWorksId;
    }

    public void setRelativeWorksId(String relativeWorksId) {
        this.relativeWorksId = relativeWorksId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so a mismatch in order or type shifts every later read and fills fields with the
     * wrong values. For example, if a string were written ahead of recordId, readInt here would
     * consume bytes meant for that string.
     */
    protected RecordEntity(Parcel in) {
        recordId = in.readInt();
        memberId = in.readString();
        audioName = in.readString();
        bgmId = in.readString();
        bgmName = in.readString();
        bgmUrl = in.readString();
        bgmCat = in.readString();
        bgmCatId = in.readString();
        bgmVoiceUrl = in.readString();
        bgmLocalUrl = in.readString();
        recordUrl = in.readString();
        museumId = in.readString();
        museumName = in.readString();
        collectionName = in.readString();
        selfMuseum = in.readString();
        selfMuseumDesc = in.readString();
        selfCollection = in.readString();
        selfCollectionDesc = in.readString();
        relativeWorksId = in.readString();
        lrcText = in.readString();
        lrcSource = in.readString();
        coverImg = in.readString();
        coverFile = in.readString();
        duration = in.readString();
        file = in.readString();
        taskId = in.readString();
        collectionId = in.readString();
        bannerList = in.readString();
        // bannerSize is the int between bannerList and bannerListLocalUrl, matching the writeInt
        // at the same point in writeToParcel.
        bannerSize = in.readInt();
        bannerListLocalUrl = in.readString();
        bannerLocalImage1 = in.readString();
        createTime = in.readLong();
        // Any nonzero byte reads as true; writeToParcel writes only 1 for true and 0 for false, so
        // the value survives the round trip.
        named = in.readByte() != 0;
        unamedId = in.readInt();
        fromMode = in.readInt();
        // default_volume is read last because it is written last.
        default_volume = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so its
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<RecordEntity> CREATOR = new Parcelable.Creator<RecordEntity>() {
        @Override
        public RecordEntity createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in write order.
            return new RecordEntity(source);
        }

        @Override
        public RecordEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new RecordEntity[size];
        }
    };

    @Override
    public String toString() {
        // Builds a one-line dump with string values wrapped in single quotes and numbers and
        // booleans left bare, for example recordId=3, audioName='a'.
        return "RecordEntity{" +
                "recordId=" + recordId +
                ", memberId='" + memberId + '\'' +
                ", audioName='" + audioName + '\'' +
                ", bgmId='" + bgmId + '\'' +
                ", bgmName='" + bgmName + '\'' +
                ", bgmUrl='" + bgmUrl + '\'' +
                ", bgmCat='" + bgmCat + '\'' +
                ", bgmCatId='" + bgmCatId + '\'' +
                ", bgmVoiceUrl='" + bgmVoiceUrl + '\'' +
                ", bgmLocalUrl='" + bgmLocalUrl + '\'' +
                ", recordUrl='" + recordUrl + '\'' +
                ", museumId='" + museumId + '\'' +
                ", museumName='" + museumName + '\'' +
                ", collectionName='" + collectionName + '\'' +
                ", selfMuseum='" + selfMuseum + '\'' +
                ", selfMuseumDesc='" + selfMuseumDesc + '\'' +
                ", selfCollection='" + selfCollection + '\'' +
                ", selfCollectionDesc='" + selfCollectionDesc + '\'' +
                ", relativeWorksId='" + relativeWorksId + '\'' +
                ", lrcText='" + lrcText + '\'' +
                ", lrcSource='" + lrcSource + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", coverFile='" + coverFile + '\'' +
                ", duration='" + duration + '\'' +
                ", file='" + file + '\'' +
                ", taskId='" + taskId + '\'' +
                ", collectionId='" + collectionId + '\'' +

                ", bannerList='" + bannerList + '\'' +
                ", bannerSize=" + bannerSize +
                ", bannerListLocalUrl='" + bannerListLocalUrl + '\'' +
                ", bannerLocalImage1='" + bannerLocalImage1 + '\'' +
                ", createTime=" + createTime +
                ", named=" + named +
                ", unamedId=" + unamedId +
                ", fromMode=" + fromMode +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no special contents such as file descriptors; every field here
        // is a plain value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordId);
        // writeString accepts null, so a null memberId goes out and comes back as null.
        dest.writeString(this.memberId);
        dest.writeString(this.audioName);
        dest.writeString(this.bgmId);
        dest.writeString(this.bgmName);
        dest.writeString(this.bgmUrl);
        dest.writeString(this.bgmCat);
        dest.writeString(this.bgmCatId);
        dest.writeString(this.bgmVoiceUrl);
        dest.writeString(this.bgmLocalUrl);
        dest.writeString(this.recordUrl);
        dest.writeString(this.museumId);
        dest.writeString(this.museumName);
        dest.writeString(this.collectionName);
        dest.writeString(this.selfMuseum);
        dest.writeString(this.selfMuseumDesc);
        dest.writeString(this.selfCollection);
        dest.writeString(this.selfCollectionDesc);
        dest.writeString(this.relativeWorksId);
        dest.writeString(this.lrcText);
        dest.writeString(this.lrcSource);
        dest.writeString(this.coverImg);
        dest.writeString(this.coverFile);
        dest.writeString(this.duration);
        dest.writeString(this.file);
        dest.writeString(this.taskId);
        dest.writeString(this.collectionId);
        dest.writeString(this.bannerList);
        dest.writeInt(this.bannerSize);
        dest.writeString(this.bannerListLocalUrl);
        dest.writeString(this.bannerLocalImage1);
        // createTime takes a long slot, read back with readLong at the same position.
        dest.writeLong(this.createTime);
        // named goes out as byte 1 for true and 0 for false, which the constructor turns back into
        // a boolean with != 0.
        dest.writeByte(this.named ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unamedId);
        dest.writeInt(this.fromMode);
        // Written last to match the final readString in the Parcel constructor; a new field
        // appended here needs a matching read appended there.
        dest.writeString(this.default_volume);
    }
}
