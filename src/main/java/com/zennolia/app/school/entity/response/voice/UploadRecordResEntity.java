/*
 * Adds no members of its own, and relies entirely on what CDBaseEntity provides.
 */
package com.zennolia.app.school.entity.response.voice;

import com.zennolia.app.school.base.CDBaseEntity;

public class UploadRecordResEntity extends CDBaseEntity {
}
