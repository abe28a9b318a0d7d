package com.zennolia.app.school.entity21;

/**
 * Posted after liking or disliking an album; the receiver reads nothing from it.
 */
public class LikealbumBean {
}
