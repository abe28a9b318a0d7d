package com.zennolia.app.school.modules.soe.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BuildGson {

    public static Gson build() {
        return new GsonBuilder().create();
    }

    /** Writes and reads only the fields marked @Expose. */
    public static Gson buildExpose() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
