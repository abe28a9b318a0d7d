package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;

/**
 * Event posted after a comment on an album was saved; it carries no data.
 */
public class AlbumCommentBean implements Serializable {
}
