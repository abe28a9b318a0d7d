/*
 * Wraps the "repeat_lists" JSON array so Gson can parse a response into WorksEntity items. The
 * list stays null when the key is absent.
 */
package com.zennolia.app.school.modules.muse.entity;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;

import java.util.List;

public class RepeatList {
    @SerializedName("repeat_lists")
    private List<WorksEntity> repeatLists;

    public List<WorksEntity> getRepeatLists() {
        return repeatLists;
    }

    public void setRepeatLists(List<WorksEntity> repeatLists) {
        this.repeatLists = repeatLists;
    }

}
