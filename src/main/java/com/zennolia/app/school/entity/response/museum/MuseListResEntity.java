package com.zennolia.app.school.entity.response.museum;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * The app reads nothing from this response's data yet.
 */
public class MuseListResEntity extends CDBaseEntity {

    public static class DataEntity {
    }
}
