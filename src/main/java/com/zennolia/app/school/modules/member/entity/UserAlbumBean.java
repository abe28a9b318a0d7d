package com.zennolia.app.school.modules.member.entity;

import java.io.Serializable;

public class UserAlbumBean implements Serializable {

}
