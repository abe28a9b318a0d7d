/*
 * Reply envelope whose fields have getters but no setters or constructor here, so their values
 * come from outside this class; Data gathers the fields of many endpoints into one flat class, so
 * a single reply fills only a few and the rest keep their defaults.
 */
package com.zennolia.app.school.network.entity;

import java.io.Serializable;

/**
 * 通用响应：code为200时成功，data随接口而不同
 */
public class DefaultBean {
    /**
     * Is 0 when the reply gives no code, which isSuccess treats as failure.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data object; check before reading any field.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Only exactly 200 succeeds; any other value, 201 included, is a failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Serializable, unlike the outer class, so Data alone can go into an Intent or Bundle.
     */
    public static class Data implements Serializable {
        private String id;
        private String add_time;
        private String voice_url;
        /**
         * The only numeric field; an omitted state reads as 0, the same as a real 0.
         */
        private int state;
        private String success_title;
        private String success_content;
        private String success_msg;
        private String error_msg;
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_image;
        private String beyond_msg;
        private String code_msg;
        private String read_number_msg;
        private String excitation_msg;
        /**
         * Ids are kept as strings, so compare them with equals, not as numbers.
         */
        private String draft_id;
        private String feedback_id;
        private String works_id;
        private String small_flower;
        private String like_members;

        public String getId() {
            return id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public int getState() {
            return state;
        }

        public String getSuccess_title() {
            return success_title;
        }

        public String getSuccess_content() {
            return success_content;
        }

        public String getSuccess_msg() {
            return success_msg;
        }

        public String getError_msg() {
            return error_msg;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_image() {
            return share_image;
        }

        public String getBeyond_msg() {
            return beyond_msg;
        }

        public String getCode_msg() {
            return code_msg;
        }

        public String getRead_number_msg() {
            return read_number_msg;
        }

        public String getExcitation_msg() {
            return excitation_msg;
        }

        public String getDraft_id() {
            return draft_id;
        }

        public String getFeedback_id() {
            return feedback_id;
        }

        public String getWorks_id() {
            return works_id;
        }

        public String getSmall_flower() {
            return small_flower;
        }

        public String getLike_members() {
            return like_members;
        }
    }
}
