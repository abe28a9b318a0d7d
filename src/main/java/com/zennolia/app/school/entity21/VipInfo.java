/*
 * Implements Serializable, so instances can go through Java serialization; is_teacher defaults to
 * 0 when unset.
 */
package com.zennolia.app.school.entity21;

import java.io.Serializable;

/**
 * 会员身份信息，is_teacher为1时是老师
 */
public class VipInfo implements Serializable {
    public int is_teacher;
}
