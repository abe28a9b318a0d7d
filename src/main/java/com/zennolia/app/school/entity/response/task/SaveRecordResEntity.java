/*
 * Declares no fields or methods, so its instances carry only what CDBaseEntity defines.
 */
package com.zennolia.app.school.entity.response.task;

import com.zennolia.app.school.base.CDBaseEntity;

public class SaveRecordResEntity extends CDBaseEntity {
}
