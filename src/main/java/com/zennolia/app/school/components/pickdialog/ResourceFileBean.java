/*
 * A row of the xUtils table "ResourceFileBean" describing one picked file. It holds the local path
 * and an optional compressed path, the remote url and its key, duration, an MD5 value, an upload
 * flag and a sort order. The constructors chain, so each one adds fields on top of type and path.
 */
package com.zennolia.app.school.components.pickdialog;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A picked file (1 image, 2 video, 3 audio): its local path, its remote url once uploaded, and for
 * class records the row that ties it to its ClassRoomDynamicBean (classRoomDynamicId = dynamicId).
 */
@Table(name = "ResourceFileBean")
public class ResourceFileBean implements Serializable {
    /**
     * Constants exist only for images and videos. The audio type 3 is written as a bare number.
     */
    public static final int FILETYPE_IMAGE = 1;
    public static final int FILETYPE_VIDEO = 2;

    /**
     * Primary key, filled in by the database when the row is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Links the file to its class record. It can be set but has no getter here.
     */
    @Column(name = "classRoomDynamicId")
    private String classRoomDynamicId;
    @Column(name = "fileType")
    private int fileType;
    @Column(name = "path")
    private String path;
    @Column(name = "url")
    private String url;
    @Column(name = "urlKey")
    private String urlKey;
    @Column(name = "duration")
    private int duration;
    @Column(name = "originalFileMd5")
    private String originalFileMd5;
    @Column(name = "isUpload")
    private int isUpload;
    @Column(name = "compressPath")
    private String compressPath;
    /**
     * Stored in the column "order" and read back through getOrder.
     */
    @Column(name = "order")
    private int order;

    /**
     * The no-argument constructor lets the xUtils database layer create instances when it reads
     * rows.
     */
    public ResourceFileBean() {
    }

    public ResourceFileBean(int fileType, String path) {
        this.fileType = fileType;
        this.path = path;
    }

    /**
     * urlKey starts out as a copy of url. Either one can be changed later through its own setter.
     */
    public ResourceFileBean(int fileType, String path, String url) {
        this(fileType, path);
        this.url = url;
        this.urlKey = url;
    }

    /**
     * Chains through the url constructor, so urlKey is filled here as well.
     */
    public ResourceFileBean(int fileType, String path, int duration, String url) {
        this(fileType, path, url);
        this.duration = duration;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getOriginalFileMd5() {
        return originalFileMd5;
    }

    public void setOriginalFileMd5(String originalFileMd5) {
        this.originalFileMd5 = originalFileMd5;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setClassRoomDynamicId(String classRoomDynamicId) {
        this.classRoomDynamicId = classRoomDynamicId;
    }
}
