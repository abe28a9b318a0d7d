/*
 * Holds one work record in three forms: as parsed from server JSON by Gson, as a row in the local
 * xUtils table WorksEntity, and as an Android Parcelable passed between components. Gson fills
 * fields by their @SerializedName keys, xUtils stores only the @Column fields keyed on works_id,
 * and the Parcel methods carry a larger but different subset. getPlayUrl ties an instance back to
 * the database: it looks up the stored row with the same works id and prefers that row's cached
 * local file over the remote video URL. toPlayList copies the playback fields into a PlayList.
 */
package com.zennolia.app.school.modules.listen.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.muse.entity.MuseInfoEntity;
import com.zennolia.app.school.modules.muse.entity.ObjectInfoEntity;
import com.zennolia.app.school.modules.muse.entity.SelfMuseInfoEntity;
import com.zennolia.app.school.modules.muse.entity.SelfObjectInfoEntity;
import com.zennolia.app.school.modules.muse.entity.TaskInfoEntity;
import com.zennolia.app.school.modules.musicplay.entity.MusicInfoEntity;
import com.zennolia.app.school.modules.musicplay.entity.PlayList;
import com.zennolia.app.school.modules.school.comment.entity.TeacherComment;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

@Table(name = "WorksEntity")
public class WorksEntity implements Parcelable {

    /**
     * works_id is the table's primary key (isId = true) and is the column getPlayUrl filters on.
     * It is a String, so ids are matched as text.
     */
    @SerializedName("works_id")
    @Column(name = "works_id",isId = true)
    private String worksId;//作品ID
    @SerializedName("works_name")
    @Column(name = "works_name")
    private String worksName;//作品名称
    @Column(name = "desc")
    private String desc;//作品描述
    @SerializedName("cover_img")
    @Column(name = "cover_img")
    private String coverImg;//封面图片
    /**
     * The listen, like, favourite and comment counts are kept as strings exactly as the server
     * sends them, so any arithmetic on them needs parsing first.
     */
    @SerializedName("listen_num")
    @Column(name = "listen_num")
    private String listenNum;//播放数
    @SerializedName("like_num")
    @Column(name = "like_num")
    private String likeNum;//点赞数
    @SerializedName("fav_num")
    @Column(name = "fav_num")
    private String favNum;//收藏数
    @SerializedName("video_url")
    @Column(name = "video_url")
    private String videoUrl;//视频URL
    @Column(name = "name")
    private String name;//点赞动画标识
    @Column(name = "author")
    private String author;//音乐作者
    @SerializedName("author_name")
    @Column(name = "author_name")
    private String authorName;//名曲作者
    @SerializedName("author_id")
    @Column(name = "author_id")
    private String authorId;//名曲作者ID
    @SerializedName("avatar")
    @Column(name = "avatar")
    private String avatar;//用户头像
    /**
     * getPlayUrl reads this column from the database copy of the work, not from this instance's
     * field. A value set here therefore affects playback only after it has been stored.
     */
    @Column(name = "local_url")
    private String localUrl; //缓存视频的本地URL
    @SerializedName("lyric_source")
    @Column(name = "lyric_source")
    private String lyricSource;//歌词类型（1：多张图片2:歌词两种类型[作品类型值为音频时才会有该字段]）

    @Column(name = "duration")
    private String duration;
    @SerializedName("member_id")
    @Column(name = "member_id")
    private String memberId;//跳转的用户ID
    /**
     * Holds one of the DOWNLOAD_* codes below (0 to 5). It starts at DOWNLOAD_NOT, so a new
     * instance, or one parsed from JSON without this key, reads as not downloaded.
     */
    @Column(name = "download_status")
    private int downloadStatus = DOWNLOAD_NOT;
    /**
     * The download bookkeeping fields (time, task id, total and received byte counts) are table
     * columns but are not written to the parcel, so a copy rebuilt from a Parcel has them at 0.
     * The byte counters are ints and so hold at most Integer.MAX_VALUE.
     */
    @Column(name = "download_time")
    private long downloadTime;
    @Column(name = "download_task_id")
    private int downloadTaskId;
    @Column(name = "total_bytes")
    private int totalBytes;
    @Column(name = "so_far_bytes")
    private int soFarBytes;

    /**
     * 未下载
     */
    public final static int DOWNLOAD_NOT = 0;
    /**
     * 下载任务开启
     */
    public final static int DOWNLOAD_STARTED = 1;

    /**
     * 下载完成
     */
    public final static int DOWNLOAD_COMPLETED = 2;

    /**
     * 下载等待
     */
    public final static int DOWNLOAD_PENDING = 3;

    /**
     * 下载暂停
     */
    public final static int DOWNLOAD_PAUSED = 4;

    /**
     * 下载出错
     */
    public final static int DOWNLOAD_ERROR = 5;

    private String id;
    /**
     * isThumb and visitId come from JSON only and are not table columns. isThumb is parceled as a
     * single byte, 1 for true and 0 for false.
     */
    @SerializedName("is_thumb")
    private boolean isThumb;//是否点赞（点赞动画）
    @SerializedName("visit_id")
    private String visitId;//访问ID
    @SerializedName("create_time")
    private String createTime;//作品创建时间
    /**
     * disabled and the three extension counters below are persisted columns but are left out of
     * the parcel, so they reset to 0 in a copy read from a Parcel.
     */
    @SerializedName("disabled")
    @Column(name = "disabled")
    private int disabled; //是否有效，0:正常使用 1:不能使用
    @SerializedName("is_extension")
    @Column(name = "is_extension")
    private int is_extension; //是否支持视频拓展,0：否，1:是

    @SerializedName("use_extension_num")
    @Column(name = "use_extension_num")
    private int use_extension_num;//扩展次数

    @SerializedName("member_extension_num")
    @Column(name = "member_extension_num")
    private int member_extension_num;//剩余扩展次数

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    /**
     * extensionName is neither a column nor parceled, so it survives only within the same object
     * instance.
     */
    private String extensionName;//扩展部分作品名称

    public int getIs_extension() {
        return is_extension;
    }

    public void setIs_extension(int is_extension) {
        this.is_extension = is_extension;
    }

    public int getUse_extension_num() {
        return use_extension_num;
    }

    public void setUse_extension_num(int use_extension_num) {
        this.use_extension_num = use_extension_num;
    }

    public int getMember_extension_num() {
        return member_extension_num;
    }

    public void setMember_extension_num(int member_extension_num) {
        this.member_extension_num = member_extension_num;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    /**
     * @Fields status 类型（0:不需要审核  1：审核中 2:审核未通过）
     */
    private String status;
    /**
     * @Fields failedReason  未通过原因
     */
    @SerializedName("failed_reason")
    private String failedReason;
    /**
     * 是否是vip 0：否，1:是
     */
    @Column(name = "is_vip")
    private int is_vip;

    /**
     * is_vip is stored in the table but not written to the parcel, so a parceled copy reads 0.
     */
    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getPendant() {
        return pendant;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    /**
     * pendant is read from JSON only: it is not a column and is not parceled.
     */
    @SerializedName("pendant")
    private String pendant;
    /**
     * share_num, like the flower and gift fields further down, maps by field name, is not stored
     * and is not parceled.
     */
    private String share_num;
    /**
     * imageLists is a single string and imageList is a JSON array of strings. Both cross the
     * parcel; the list goes through writeStringList and comes back through createStringArrayList
     * as a new ArrayList, and null stays null.
     */
    @SerializedName("image_lists")
    private String imageLists;
    @SerializedName("image_list")
    private List<String> imageList;

    /**
     * The album, favourite, comment and lyric text fields are JSON-only (they have no columns),
     * but all of them are parceled.
     */
    @SerializedName("album_id")
    private String albumId;//作品专辑ID
    @SerializedName("album_name")
    private String albumName;//作品专辑名称
    @SerializedName("is_fav")
    private boolean isFav;//是否收藏状态
    @SerializedName("comment_num")
    private String commentNum;//评论数量
    @SerializedName("lyric_text")
    private String lyricText;

    @SerializedName("works_url")
    private String worksUrl;

    public String getWorks_type() {
        return works_type;
    }

    public void setWorks_type(String works_type) {
        this.works_type = works_type;
    }

    @SerializedName("works_type")
    private String works_type; //作品类型 1:扩展作品，0:普遍作品
    public String getImageLists() {
        return imageLists;
    }

    public void setImageLists(String imageLists) {
        this.imageLists = imageLists;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getLyricText() {
        return lyricText;
    }

    public void setLyricText(String lyricText) {
        this.lyricText = lyricText;
    }
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @SerializedName("share_url")
    private String shareUrl; //作品分享地址
    public String getWorksUrl() {
        return worksUrl;
    }

    public void setWorksUrl(String worksUrl) {
        this.worksUrl = worksUrl;
    }
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    private String small_flower;
    private String big_flower;
    /**
     * gift_record uses the nested GiftRecord type, which is not Parcelable, and it is not written
     * to the parcel. teacher_comment is parceled; teacher_comment_list is not.
     */
    private List<GiftRecord> gift_record;
    private TeacherComment teacher_comment;
    private List<TeacherComment> teacher_comment_list;//教师评论列表

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLyricSource() {
        return lyricSource;
    }

    public void setLyricSource(String lyricSource) {
        this.lyricSource = lyricSource;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getListenNum() {
        return listenNum;
    }

    public void setListenNum(String listenNum) {
        this.listenNum = listenNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getFavNum() {
        return favNum;
    }

    public void setFavNum(String favNum) {
        this.favNum = favNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Nested object mapped from self_muse_info. It is written with writeParcelable, so its type
     * must be Parcelable, which the compiler enforces.
     */
    @SerializedName("self_muse_info")
    private SelfMuseInfoEntity selfMuseInfo;


    public SelfMuseInfoEntity getSelfMuseInfo() {
        return selfMuseInfo;
    }

    public void setSelfMuseInfo(SelfMuseInfoEntity selfMuseInfo) {
        this.selfMuseInfo = selfMuseInfo;
    }

    public String getSmall_flower() {
        return small_flower;
    }

    public void setSmall_flower(String small_flower) {
        this.small_flower = small_flower;
    }

    public String getBig_flower() {
        return big_flower;
    }

    public void setBig_flower(String big_flower) {
        this.big_flower = big_flower;
    }

    @SerializedName("self_object_info")
    private SelfObjectInfoEntity selfObjectInfo;

    public SelfObjectInfoEntity getSelfObjectInfo() {
        return selfObjectInfo;
    }

    public void setSelfObjectInfo(SelfObjectInfoEntity selfObjectInfo) {
        this.selfObjectInfo = selfObjectInfo;
    }

    /**
     * Resolves the URL to play. It starts from the remote videoUrl, then queries the WorksEntity
     * table for the first row whose works_id equals this object's id. If that row exists with a
     * non-empty localUrl, the local path is returned instead. Example: with remote URL R and a
     * stored row whose localUrl is L, the result is L; with no row, or with L null or "", the
     * result is R. Each call performs a database read.
     */
    public String getPlayUrl() {
        String url = getVideoUrl();
        // The DbManager is fetched from the application's DB config on every call; this object
        // keeps no handle to it.
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {

            //先判断数据库有没有这条数据，如果有就替换
            WorksEntity genreEntity = db.selector(WorksEntity.class)
                    .where("works_id", "=", getWorksId())
                    .findFirst();

            // findFirst returns null when no row has this works id, which leaves the remote URL in
            // place.
            if (genreEntity != null) {
                // TextUtils.isEmpty treats null and "" alike, so a stored row without a cached
                // file does not override the remote URL.
                if (!TextUtils.isEmpty(genreEntity.getLocalUrl())) {
                    url = genreEntity.getLocalUrl();
                }
            }
        } catch (DbException e) {
            // On a database error the stack trace is printed and the remote URL is still returned,
            // so callers get either videoUrl or the stored local path, with no exception thrown.
            e.printStackTrace();
        }
        return url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isThumb() {
        return isThumb;
    }

    public void setThumb(boolean thumb) {
        isThumb = thumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public MusicInfoEntity getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfoEntity musicInfo) {
        this.musicInfo = musicInfo;
    }

    public MuseInfoEntity getMuseInfo() {
        return museInfo;
    }

    public void setMuseInfo(MuseInfoEntity museInfo) {
        this.museInfo = museInfo;
    }

    public ObjectInfoEntity getObjectInfo() {
        return objectInfo;
    }

    public void setObjectInfo(ObjectInfoEntity objectInfo) {
        this.objectInfo = objectInfo;
    }

    /**
     * musicInfo, museInfo, objectInfo and taskInfo are nested JSON objects that are not columns.
     * Each is written with writeParcelable and read back with its own class's loader.
     */
    @SerializedName("music_info")
    private MusicInfoEntity musicInfo;
    @SerializedName("muse_info")
    private MuseInfoEntity museInfo;
    @SerializedName("object_info")
    private ObjectInfoEntity objectInfo;
    @SerializedName("task_info")
    private TaskInfoEntity taskInfo;

    public TaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }


    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Builds a new PlayList from 18 of this work's fields, passing the string references across.
     * Duration, download state, album data, lyric text, the image lists and the nested info
     * entities are not copied. Some values are taken through getters and others directly from
     * fields; both yield the same values.
     */
    public PlayList toPlayList() {
        PlayList playList = new PlayList();
        playList.setWorksId(this.worksId);
        playList.setWorksName(this.worksName);
        playList.setDesc(this.desc);
        playList.setCoverImg(getCoverImg());
        playList.setListenNum(getListenNum());
        playList.setLikeNum(getLikeNum());
        playList.setFavNum(getFavNum());
        playList.setVideoUrl(this.videoUrl);
        playList.setName(this.name);
        playList.setAuthor(this.author);
        playList.setAuthorName(this.authorName);
        playList.setAuthorId(this.authorId);
        playList.setAvatar(this.avatar);
        playList.setLyricSource(this.lyricSource);
        playList.setMemberId(this.memberId);
        playList.setLocalUrl(this.localUrl);
        playList.setId(this.id);
        playList.setThumb(this.isThumb);
        return playList;
    }

    /**
     * status holds one of the STATUS_* strings ("0", "1", "2"). Because it is a String,
     * comparisons against those constants must use equals() rather than ==.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    /**
     * @Fields 待审核
     */
    public static final String STATUS_CHECKING = "1";
    /**
     * @Fields 正常
     */
    public static final String STATUS_NORMAL = "0";
    /**
     * @Fields 审核未通过
     */
    public static final String STATUS_UNCHECKED = "2";

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public int getDownloadTaskId() {
        return downloadTaskId;
    }

    public void setDownloadTaskId(int downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed sequence of values that the Parcel constructor reads back in exactly the same
     * order and with matching types. Adding, removing or reordering a field in one method without
     * the other shifts every later read. Booleans go as a single byte, and nested entities go
     * through writeParcelable, which also records their class name. Fields not listed here, such
     * as downloadTime, the byte counters, disabled, is_vip, pendant, share_num, gift_record,
     * teacher_comment_list, scoreurl, score and public_work, are not carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.worksId);
        dest.writeString(this.worksName);
        dest.writeString(this.desc);
        dest.writeString(this.coverImg);
        dest.writeString(this.listenNum);
        dest.writeString(this.likeNum);
        dest.writeString(this.favNum);
        dest.writeString(this.videoUrl);
        dest.writeString(this.name);
        dest.writeString(this.author);
        dest.writeString(this.authorName);
        dest.writeString(this.authorId);
        dest.writeString(this.avatar);
        dest.writeString(this.lyricSource);
        dest.writeString(this.memberId);
        dest.writeString(this.localUrl);
        dest.writeString(this.duration);
        // downloadStatus is written as an int between duration and id. It is the only download
        // field that crosses the parcel.
        dest.writeInt(this.downloadStatus);
        dest.writeString(this.id);
        dest.writeByte(this.isThumb ? (byte) 1 : (byte) 0);
        dest.writeString(this.visitId);
        dest.writeString(this.createTime);
        dest.writeString(this.imageLists);
        dest.writeString(this.commentNum);
        dest.writeString(this.lyricText);
        // writeStringList accepts null and writes a marker, so createStringArrayList can hand back
        // null.
        dest.writeStringList(this.imageList);
        dest.writeString(this.shareUrl);
        dest.writeString(this.works_type);
        dest.writeString(this.worksUrl);
        dest.writeString(this.albumId);
        dest.writeString(this.albumName);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
        // For a null entity writeParcelable writes null and readParcelable returns null, so absent
        // nested info stays absent.
        dest.writeParcelable(this.musicInfo, flags);
        dest.writeParcelable(this.museInfo, flags);
        dest.writeParcelable(this.objectInfo, flags);
        dest.writeParcelable(this.taskInfo, flags);
        dest.writeString(this.status);
        dest.writeString(this.failedReason);
        dest.writeParcelable(this.selfMuseInfo, flags);
        dest.writeParcelable(this.selfObjectInfo, flags);
        // Only the single teacher_comment crosses the parcel; the list form does not.
        dest.writeParcelable(this.teacher_comment, flags);
        // These trailing strings follow the nested entities, and their order must match the
        // constructor's last seven reads.
        dest.writeString(this.class_works_id);
        dest.writeString(this.first_sign_time);
        dest.writeString(this.comment_url);
        dest.writeString(this.share_school_url);
        dest.writeString(this.download_url);
        dest.writeString(this.is_hut);
        dest.writeString(this.is_example_reader);
    }

    /**
     * Gson uses a no-arg constructor when one exists, so field initializers such as
     * downloadStatus's default still apply to parsed objects.
     */
    public WorksEntity() {
    }

    /**
     * Reads values in the order writeToParcel wrote them. It is protected, so code outside the
     * class and its subclasses rebuilds instances through CREATOR.
     */
    protected WorksEntity(Parcel in) {
        this.worksId = in.readString();
        this.worksName = in.readString();
        this.desc = in.readString();
        this.coverImg = in.readString();
        this.listenNum = in.readString();
        this.likeNum = in.readString();
        this.favNum = in.readString();
        this.videoUrl = in.readString();
        this.name = in.readString();
        this.author = in.readString();
        this.authorName = in.readString();
        this.authorId = in.readString();
        this.avatar = in.readString();
        this.lyricSource = in.readString();
        this.memberId = in.readString();
        this.localUrl = in.readString();
        this.duration = in.readString();
        this.downloadStatus = in.readInt();
        this.id = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 written for isThumb.
        this.isThumb = in.readByte() != 0;
        this.visitId = in.readString();
        this.createTime = in.readString();
        this.imageLists = in.readString();
        this.commentNum = in.readString();
        this.lyricText = in.readString();
        this.imageList = in.createStringArrayList();
        this.shareUrl = in.readString();
        this.works_type = in.readString();
        this.worksUrl = in.readString();
        this.albumId = in.readString();
        this.albumName = in.readString();
        this.isFav = in.readByte() != 0;
        // Each nested entity is read with its own class's loader so the Parcel can instantiate
        // that type. A null written earlier reads back as null.
        this.musicInfo = in.readParcelable(MusicInfoEntity.class.getClassLoader());
        this.museInfo = in.readParcelable(MuseInfoEntity.class.getClassLoader());
        this.objectInfo = in.readParcelable(ObjectInfoEntity.class.getClassLoader());
        this.taskInfo = in.readParcelable(TaskInfoEntity.class.getClassLoader());
        this.status = in.readString();
        this.failedReason = in.readString();
        this.selfMuseInfo = in.readParcelable(SelfMuseInfoEntity.class.getClassLoader());
        this.selfObjectInfo = in.readParcelable(SelfObjectInfoEntity.class.getClassLoader());
        this.teacher_comment = in.readParcelable(TeacherComment.class.getClassLoader());
        // The final seven strings mirror the last seven writes. scoreurl is absent from both
        // methods.
        this.class_works_id = in.readString();
        this.first_sign_time = in.readString();
        this.comment_url = in.readString();
        this.share_school_url = in.readString();
        this.download_url = in.readString();
        this.is_hut = in.readString();
        this.is_example_reader = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild WorksEntity objects from a Parcel.
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<WorksEntity> CREATOR = new Creator<WorksEntity>() {
        @Override
        public WorksEntity createFromParcel(Parcel source) {
            return new WorksEntity(source);
        }

        @Override
        public WorksEntity[] newArray(int size) {
            return new WorksEntity[size];
        }
    };

    /**
     * Prints most fields for logging, including several the parcel does not carry. Nested entities
     * and lists appear through their own toString, and null string fields show as 'null' inside
     * the quotes, for example worksId='null'.
     */
    @Override
    public String toString() {
        return "WorksEntity{" +
                "worksId='" + worksId + '\'' +
                ", worksName='" + worksName + '\'' +
                ", desc='" + desc + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", listenNum='" + listenNum + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", favNum='" + favNum + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorId='" + authorId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", lyricSource='" + lyricSource + '\'' +
                ", memberId='" + memberId + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", duration='" + duration + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", downloadTime=" + downloadTime +
                ", downloadTaskId=" + downloadTaskId +
                ", totalBytes=" + totalBytes +
                ", soFarBytes=" + soFarBytes +
                ", id='" + id + '\'' +
                ", isThumb=" + isThumb +
                ", visitId='" + visitId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", imageLists='" + imageLists + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", lyricText='" + lyricText + '\'' +
                ", imageList=" + imageList +
                ", works_type='" + works_type + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", worksUrl='" + worksUrl + '\'' +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", isFav=" + isFav +
                ", musicInfo=" + musicInfo +
                ", museInfo=" + museInfo +
                ", objectInfo=" + objectInfo +
                ", taskInfo=" + taskInfo +
                ", small_flower='" + small_flower + '\'' +
                ", big_flower='" + big_flower + '\'' +
                ", gift_record=" + gift_record +
                ", share_num='" + share_num + '\'' +
                ", device_name='" + device_name + '\'' +
                ", impression='" + impression + '\'' +
                ", device_id=" + device_id +
                ", score=" + score +
                ", report_id=" + report_id +
                ", teacher_comment=" + teacher_comment +
                ", teacher_comment_list=" + teacher_comment_list +
                ", class_works_id='" + class_works_id + '\'' +
                ", first_sign_time='" + first_sign_time + '\'' +
                ", scoreurl='" + scoreurl + '\'' +
                ", share_school_url='" + share_school_url + '\'' +
                ", download_url='" + download_url + '\'' +
                ", is_hut='" + is_hut + '\'' +
                ", is_example_reader='" + is_example_reader + '\'' +
                ", comment_url='" + comment_url + '\'' +
                ", status='" + status + '\'' +
                ", failedReason='" + failedReason + '\'' +
                ", selfMuseInfo=" + selfMuseInfo +
                ", selfObjectInfo=" + selfObjectInfo +
                '}';
    }

    /**
     * Gift entry read from the gift_record array, with keys matching the field names member_id,
     * name and avatar under Gson's default naming. It does not implement Parcelable.
     */
    public static class GiftRecord {

        private String member_id;
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }
    }

    /**
     * These string fields map by field name, and none of them is a column. All but scoreurl are
     * written to and read from the parcel.
     */
    private String class_works_id;
    private String first_sign_time;
    private String scoreurl;
    private String share_school_url;
    private String download_url;
    private String is_hut;
    private String is_example_reader;
    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getShare_school_url() {
        return share_school_url;
    }

    public void setShare_school_url(String share_school_url) {
        this.share_school_url = share_school_url;
    }

    public String getScoreurl() {
        return scoreurl;
    }
    public void setScoreurl(String scoreurl) {
        this.scoreurl = scoreurl;
    }
    public String getClass_works_id() {
        return class_works_id;
    }

    public void setClass_works_id(String class_works_id) {
        this.class_works_id = class_works_id;
    }

    public String getFirst_sign_time() {
        return first_sign_time;
    }

    public void setFirst_sign_time(String first_sign_time) {
        this.first_sign_time = first_sign_time;
    }

    public List<TeacherComment> getTeacher_comment_list() {
        return teacher_comment_list;
    }

    public void setTeacher_comment_list(List<TeacherComment> teacher_comment_list) {
        this.teacher_comment_list = teacher_comment_list;
    }

    /**
     * device_name, impression, score, device_id and report_id, plus audio_list, are kept in memory
     * only: they have no column and no parcel slot. The ints default to 0 when the JSON omits
     * them.
     */
    private String device_name;//学校名称
    private String impression;//印象
    private int score;//测评得分
    private int device_id;
    private int report_id;
    /**
     * 音频
     * label : 加持原唱
     * is_vip：1：是VIP 0 ：不是
     */
    private List<AudioLeaveList> audio_list;

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    private String comment_url; //评论箱地址

    /**
     * One audio variant of the work. Like GiftRecord it is a plain holder without Parcelable
     * support, so audio_list is lost when a WorksEntity crosses a Parcel.
     */
    public static class AudioLeaveList {
        private String audio_url;
        private String audio_icon;
        private String label;
        private int audio_quality_lavel;
        private int is_vip;

        public int getAudio_quality_lavel() {
            return audio_quality_lavel;
        }

        public void setAudio_quality_lavel(int audio_quality_lavel) {
            this.audio_quality_lavel = audio_quality_lavel;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getAudio_icon() {
            return audio_icon;
        }

        public void setAudio_icon(String audio_icon) {
            this.audio_icon = audio_icon;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }
    }

    public List<AudioLeaveList> getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(List<AudioLeaveList> audio_list) {
        this.audio_list = audio_list;
    }


    public int getReport_id() {
        return report_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }


    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public TeacherComment getTeacher_comment() {
        return teacher_comment;
    }

    public void setTeacher_comment(TeacherComment teacher_comment) {
        this.teacher_comment = teacher_comment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<GiftRecord> getGiftRecords() {
        return gift_record;
    }

    public void setGiftRecords(List<GiftRecord> giftRecords) {
        this.gift_record = giftRecords;
    }

    /**
     * Returns the raw is_hut string despite the is prefix; nothing converts it to a boolean.
     */
    public String isIs_hut() {
        return is_hut;
    }

    public void setIs_hut(String is_hut) {
        this.is_hut = is_hut;
    }

    public String getIs_example_reader() {
        return is_example_reader;
    }

    public void setIs_example_reader(String is_example_reader) {
        this.is_example_reader = is_example_reader;
    }

    public boolean isPublic_work() {
        return public_work;
    }

    public void setPublic_work(boolean public_work) {
        this.public_work = public_work;
    }

    /**
     * public_work is a primitive boolean, so it reads false unless it is set or supplied in JSON.
     * It is neither stored nor parceled.
     */
    private boolean public_work;

}
