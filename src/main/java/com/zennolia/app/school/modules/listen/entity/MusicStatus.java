package com.zennolia.app.school.modules.listen.entity;

/**
 * Holds one playback status value in a public, mutable field.
 */
public class MusicStatus {

    public int staus;


    public MusicStatus(int staus) {

        this.staus = staus;
    }
}
