package com.zennolia.app.school.entity.response.home;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * Result of decoding a scanned code; the app reads nothing from it yet.
 */
public class CodeEntity extends CDBaseEntity {
}
