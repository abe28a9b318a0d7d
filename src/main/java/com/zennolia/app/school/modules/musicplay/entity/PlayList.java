/*
 * Describes one playable work, used both as a Gson target for JSON and as a row in the xUtils
 * "PlayList" table. Fields tagged @Column are stored in the database, while id and isThumb exist
 * only in memory. getPlayUrl chooses between the remote video URL and a locally saved file by
 * querying the WorksEntity table for the same works id. toWorksEntity copies every field into a
 * WorksEntity for code that works with that type.
 */
package com.zennolia.app.school.modules.musicplay.entity;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

@Table(name = "PlayList")
public class PlayList {
    /**
     * Marked as the table's primary key, so saving another entry with the same works id targets
     * the existing row.
     */
    @SerializedName("works_id")
    @Column(name = "works_id",isId = true)
    protected String worksId; //作品id
    @SerializedName("works_name")
    @Column(name = "works_name")
    protected String worksName;//作品名称
    @Column(name = "desc")
    protected String desc;//作品简介
    @SerializedName("cover_img")
    @Column(name = "cover_img")
    protected String coverImg;//作品封面图

    @SerializedName("listen_num")
    @Column(name = "listen_num")
    protected String listenNum;//聆听数量
    @SerializedName("like_num")
    @Column(name = "like_num")
    protected String likeNum;//点赞数量
    @SerializedName("fav_num")
    @Column(name = "fav_num")
    protected String favNum;//收藏数量
    @SerializedName("video_url")
    @Column(name = "video_url")
    protected String videoUrl;//视频地址

    @Column(name = "name")
    protected String name;
    @Column(name = "author")
    protected String author;
    @SerializedName("author_name")
    @Column(name = "author_name")
    protected String authorName;
    @SerializedName("author_id")
    @Column(name = "author_id")
    protected String authorId;
    @SerializedName("avatar")
    @Column(name = "avatar")
    protected String avatar;
    @SerializedName("lyric_source")
    @Column(name = "lyric_source")
    protected String lyricSource;
    @SerializedName("member_id")
    @Column(name = "member_id")
    protected String memberId;
    /**
     * Not mapped from a snake_case JSON key; it holds a local file path that getPlayUrl checks for
     * in the WorksEntity table, not in this field.
     */
    @Column(name = "local_url")
    protected String localUrl;

    protected String id;
    @SerializedName("is_thumb")
    protected boolean isThumb;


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
     * Returns the remote videoUrl unless the WorksEntity table has a row with the same works_id
     * whose localUrl is non-empty; in that case it returns the local path. For example, a stored
     * row with a local path makes playback use that file, while a row whose localUrl is "" falls
     * back to videoUrl. Each call runs a database query on the calling thread.
     */
    public String getPlayUrl() {
        String playUrl = getVideoUrl();
        // The database is opened with the application's shared DAO config, so it reads the same
        // store that saves downloaded works.
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {
            // findFirst returns null when no row matches, which the null check below handles by
            // keeping videoUrl.
            WorksEntity dbWorksEntity = db.selector(WorksEntity.class).where("works_id", "=", getWorksId()).findFirst();
            if (dbWorksEntity != null && !dbWorksEntity.getLocalUrl().isEmpty()) {
                playUrl = dbWorksEntity.getLocalUrl();
            }
        } catch (DbException e) {
            // A failed query is only logged; playUrl still holds videoUrl, so callers get the
            // remote URL instead of an exception.
            e.printStackTrace();
        }
        return playUrl;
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

    /**
     * Prints every field, including id and isThumb, which are not stored in the table.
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
                ", id='" + id + '\'' +
                ", isThumb=" + isThumb +
                '}';
    }

    /**
     * Copies all 18 fields one to one into a new WorksEntity. localUrl is copied as stored here,
     * not the path getPlayUrl would resolve.
     */
    public WorksEntity toWorksEntity() {
        WorksEntity worksEntity = new WorksEntity();
        worksEntity.setWorksId(this.worksId);
        worksEntity.setWorksName(this.worksName);
        worksEntity.setDesc(this.desc);
        worksEntity.setCoverImg(this.getCoverImg());
        worksEntity.setListenNum(this.getListenNum());
        worksEntity.setLikeNum(this.getLikeNum());
        worksEntity.setFavNum(this.getFavNum());
        worksEntity.setVideoUrl(this.videoUrl);
        worksEntity.setName(this.name);
        worksEntity.setAuthor(this.author);
        worksEntity.setAuthorName(this.authorName);
        worksEntity.setAuthorId(this.authorId);
        worksEntity.setAvatar(this.avatar);
        worksEntity.setLyricSource(this.lyricSource);
        worksEntity.setMemberId(this.memberId);
        worksEntity.setLocalUrl(this.localUrl);
        worksEntity.setId(this.id);
        worksEntity.setThumb(this.isThumb);
        return worksEntity;
    }

}
