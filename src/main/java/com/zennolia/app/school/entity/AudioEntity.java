/*
 * Plain data holder for one audio item: every field is public and mutable, with no behaviour, and
 * implementing Serializable lets instances go through Java serialization, so any added field must
 * also be serializable.
 */
package com.zennolia.app.school.entity;

import java.io.Serializable;

/**
 * 本地音频
 */
public class AudioEntity implements Serializable {
    public long id;
    public String name;
    public String title;
    public int duration;
    public String artist;
    public String album;
    public String year;
    public String mime;
    public String size;
    public String fileUrl;
    public boolean isPlaying;
}
