package com.zennolia.app.school.entity.response.task;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * The app reads nothing from this response's data yet.
 */
public class TaskListResEntity extends CDBaseEntity {

    public static class DataEntity {
    }
}
