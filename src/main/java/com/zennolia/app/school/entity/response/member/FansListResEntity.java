/*
 * Declares no members of its own, so it carries only what CDBaseEntity provides.
 */
package com.zennolia.app.school.entity.response.member;

import com.zennolia.app.school.base.CDBaseEntity;

public class FansListResEntity extends CDBaseEntity {
}
