/*
 * Holds one album with getters only. The Gson @SerializedName annotations map cover_img,
 * album_name and album_desc onto camelCase fields, while avatar, name and count use their own
 * field names as keys.
 */
package com.zennolia.app.school.modules.album.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An album in a search result; the JSON keys are those of the album detail.
 */
public class AlbumEntity implements Serializable {
    @SerializedName("cover_img")
    private String coverImg;
    private String avatar;
    @SerializedName("album_name")
    private String albumName;
    private String name;
    /**
     * count is a String, so numeric use needs parsing by the caller.
     */
    private String count;
    @SerializedName("album_desc")
    private String albumDesc;

    public String getCoverImg() {
        return coverImg;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }
}
