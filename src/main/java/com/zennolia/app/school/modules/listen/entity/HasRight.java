/*
 * Wraps two booleans under data, hasright and is_pay. Both read false when unset, and getData
 * returns null if data was never set.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;

public class HasRight implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean hasright;
        private boolean is_pay;

        public boolean isHasright() {
            return hasright;
        }

        public boolean isIs_pay() {
            return is_pay;
        }
    }
}
