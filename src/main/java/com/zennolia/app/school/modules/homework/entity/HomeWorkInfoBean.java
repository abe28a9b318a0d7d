/*
 * Holds a reply code and a data object whose info carries a stint list and a stint_mode string.
 * Reading info needs null checks on both data and info, since either can be unset.
 */
package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;
import java.util.List;

public class HomeWorkInfoBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean implements Serializable {
            /**
             * Null, not empty, when unset.
             */
            private List<String> stint;
            private String stint_mode;

            public List<String> getStint() {
                return stint;
            }

            public String getStint_mode() {
                return stint_mode;
            }
        }
    }
}
