/*
 * Holds two fixed absolute URLs: a sample MP3 to download and a voice upload endpoint.
 */
package com.zennolia.app.school.modules.downLoad;

public class HttpInterface {
    public static final String DOWNLOAD_FILE="http://xs.example/static/mixAudio/sample2.mp3";
    public static final String UPLOAD_FILE = "http://xs.example/api/voice/default/upload";
}
