/*
 * Wraps the list of WorksEntity found under the JSON key works_lists. Unlike the other response
 * types here, it has no code or message and extends nothing.
 */
package com.zennolia.app.school.entity.response.member;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;

import java.util.List;

public class LeftWorksListEntity {
    @SerializedName("works_lists")
    private List<WorksEntity> worksList;

    public List<WorksEntity> getWorksList() {
        return worksList;
    }

    public void setWorksList(List<WorksEntity> worksList) {
        this.worksList = worksList;
    }
}
