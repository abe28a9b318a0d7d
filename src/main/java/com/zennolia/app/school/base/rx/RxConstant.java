/*
 * Defines the string tags for in-app update and download events, one per kind of change. Each
 * constant's value is the same text as its own name, so a tag seen in logs or matched by text maps
 * back to its constant directly.
 */
package com.zennolia.app.school.base.rx;

/**
 * Only constants live here; every value is distinct, so two tags never match each other under
 * equals.
 */
public class RxConstant {
    /**
     * Tag for a change to the current user's profile information.
     */
    public static final String USER_INFO_UPDATE = "USER_INFO_UPDATE";
    //订阅更新
    public static final String RSS_UPDATE = "RSS_UPDATE";
    //作品更新
    public static final String RELEASE_UPDATE = "RELEASE_UPDATE";
    //专辑更新
    public static final String ALBUM_UPDATE = "ALBUM_UPDATE";
    //设置更新
    public static final String SETTING_UPDATE = "SETTING_UPDATE";
    //任务榜作品阅读数更新
    public static final String TASK_READNUM_UPDATE = "TASK_READNUM_UPDATE";
    //关注更新
    public static final String USER_UPDATE = "USER_UPDATE";
    //粉丝更新
    public static final String FANS_UPDATE = "FANS_UPDATE";
    //背景音乐
    public static final String BGM_ENTITY = "BGM_ENTITY";
    //喜欢作品
    public static final String LIKE_WORKS = "LIKE_WORKS";
    //不喜欢作品
    public static final String DISLIKE_WORKS = "DISLIKE_WORKS";
    //重录
    public static final String RE_RECORD = "RE_RECORD";
    //作品数量更新
    public static final String WORKS_NUM_UPDATE = "WORKS_NUM_UPDATE";
    //草稿更新
    public static final String DRAFT_UPDATE = "DRAFT_UPDATE";
    //草稿删除
    public static final String DRAFT_DELETE = "DRAFT_DELETE";
    //调整作品位置
    public static final String WORKS_MODIFY_POSITION = "WORKS_MODIFY_POSITION";
    //作品下载进度更新
    public static final String WORKS_DOWNLOAD_PROGRESS_UPDATE = "WORKS_DOWNLOAD_PROGRESS_UPDATE";
    //暂停下载作品
    public static final String WORKS_DOWNLOAD_PAUSED = "WORKS_DOWNLOAD_PAUSED";
    //下载作品失败
    public static final String WORKS_DOWNLOAD_ERROR = "WORKS_DOWNLOAD_ERROR";
    //下载作品完毕
    public static final String WORKS_DOWNLOAD_COMPLETED = "WORKS_DOWNLOAD_COMPLETED";
    //下载作品等待
    public static final String WORKS_DOWNLOAD_PENDING = "WORKS_DOWNLOAD_PENDING";
}
