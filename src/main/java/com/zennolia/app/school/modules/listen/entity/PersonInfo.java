/*
 * Wraps three String values under data: small_flower, big_flower and xs_coin. They stay text even
 * when they hold numbers, so any arithmetic on them needs parsing first, and each is null when
 * unset.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;

public class PersonInfo implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String small_flower;
        private String big_flower;
        private String xs_coin;

        public String getSmall_flower() {
            return small_flower;
        }

        public String getBig_flower() {
            return big_flower;
        }

        public String getXs_coin() {
            return xs_coin;
        }
    }
}
