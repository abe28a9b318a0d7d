/*
 * Maps a member's works-list reply, whose works_list array Gson fills with WorksEntity items.
 */
package com.zennolia.app.school.entity.response.member;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员作品列表响应
 */
public class MemberWorksListResEntity extends CDBaseEntity {

    public static class DataEntity {
        @SerializedName("works_list")
        private List<WorksEntity> worksList;

        /**
         * Never null: callers add all of it or read its size directly.
         */
        public List<WorksEntity> getWorksList() {
            // An absent or null works_list is replaced by a new empty list stored in the field, so
            // later calls return that same instance and anything a caller adds to it stays in this
            // entity.
            if (worksList == null) {
                worksList = new ArrayList<>();
            }
            return worksList;
        }
    }
}
