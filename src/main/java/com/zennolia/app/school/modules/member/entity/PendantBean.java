/*
 * Holds code, msg and a list of pendants, each with an id, name, image URL and is_use flag.
 * getData returns null when data is absent.
 */
package com.zennolia.app.school.modules.member.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The head pendants a member can wear over the avatar (member/pendant/index); is_use 1 marks the one
 * worn now.
 */
public class PendantBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * id is a String; SetHeadHatActivity sends it as pendant_id and uses "0" to mean no
         * pendant.
         */
        private String id;
        private String name;
        private String image;
        /**
         * is_use is an int compared with 1, and it reads 0 when unset.
         */
        private int is_use;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getIs_use() {
            return is_use;
        }
    }
}
