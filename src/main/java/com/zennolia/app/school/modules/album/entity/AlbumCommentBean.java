package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;

public class AlbumCommentBean implements Serializable {

}
