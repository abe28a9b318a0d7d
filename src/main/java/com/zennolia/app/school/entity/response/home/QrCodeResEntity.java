package com.zennolia.app.school.entity.response.home;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * The app reads nothing from this response's data yet.
 */
public class QrCodeResEntity extends CDBaseEntity {

    public static class DataEntity {
    }
}
