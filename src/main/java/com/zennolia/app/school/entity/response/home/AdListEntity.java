package com.zennolia.app.school.entity.response.home;

import com.zennolia.app.school.base.CDBaseEntity;

/**
 * Advert list response; the app reads nothing from it yet.
 */
public class AdListEntity extends CDBaseEntity {
}
