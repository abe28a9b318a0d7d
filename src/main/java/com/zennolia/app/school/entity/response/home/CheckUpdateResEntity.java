/*
 * Maps the update-check reply: DataEntity wraps an update_info object whose version, download
 * link, change log and force flag Gson fills from JSON.
 */
package com.zennolia.app.school.entity.response.home;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

/**
 * 检查更新响应
 */
public class CheckUpdateResEntity extends CDBaseEntity {

    public static class DataEntity {
        @SerializedName("update_info")
        private UpdateInfoEntity updateInfo;

        public UpdateInfoEntity getUpdateInfo() {
            return updateInfo;
        }

        public static class UpdateInfoEntity {
            @SerializedName("now_version")
            private String nowVersion;
            @SerializedName("download_url")
            private String downloadUrl;
            @SerializedName("change_log")
            private String changeLog;
            /**
             * This field has no annotation, so the JSON key must match the field's own name; an
             * absent key leaves it false.
             */
            private boolean force_update;

            public String getNowVersion() {
                return nowVersion;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getChangeLog() {
                return changeLog;
            }

            public boolean isForce_update() {
                return force_update;
            }
        }
    }
}
