/*
 * The outer class has no fields; only its nested DataBean holds a value, the
 * works_extension_flower string.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;

public class QueryPromotion implements Serializable {

    public static class DataBean implements Serializable {
        private String works_extension_flower;

        public String getWorks_extension_flower() {
            return works_extension_flower;
        }
    }
}
