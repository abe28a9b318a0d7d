package com.zennolia.app.school.entity.response.member;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * The app reads nothing from this response's data yet.
 */
public class FavoriteAlbumListResEntity extends CDBaseEntity {

    public static class DataEntity {
    }
}
