package com.zennolia.app.school.modules.member.entity;

import java.io.Serializable;

/**
 * One photo of a member's album (member/getphotolist); the app reads none of its fields.
 */
public class UserAlbumBean implements Serializable {
}
