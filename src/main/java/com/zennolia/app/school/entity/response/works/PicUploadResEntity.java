package com.zennolia.app.school.entity.response.works;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * The app reads nothing from this response's data yet.
 */
public class PicUploadResEntity extends CDBaseEntity {

    public static class PicUrlEntity {
    }
}
