package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;

public class AlbumEntity implements Serializable {
    private String coverImg;
    private String avatar;
    private String albumName;
    private String name;
    private String count;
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
