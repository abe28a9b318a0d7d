/*
 * Empty placeholder: it takes a Context, keeps nothing and loads nothing.
 */
package com.zennolia.app.school.components.ffmpeg;

import android.content.Context;

public class FFMpegLibLoader {
    static final String TAG = "FFMpegLibLoader";

    public FFMpegLibLoader(Context context) {
    }

    public void loadLibrary() {
    }
}
