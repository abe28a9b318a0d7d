package com.zennolia.app.school.modules.album.entity;

import java.io.Serializable;

/**
 * Event posted after an album was deleted; it carries no data.
 */
public class Delete implements Serializable {
}
