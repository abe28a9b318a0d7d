/*
 * Wraps three integer counters under data: max_sys_num, max_interative_num and number.
 */
package com.zennolia.app.school.modules.mine.msg.entity;

import java.io.Serializable;

public class MaxNum implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Primitive ints read as 0 when the reply leaves a key out, so a missing counter cannot be
         * told apart from a real zero.
         */
        private int max_sys_num;
        private int max_interative_num;
        private int number;

        public int getMax_sys_num() {
            return max_sys_num;
        }

        public int getMax_interative_num() {
            return max_interative_num;
        }

        public int getNumber() {
            return number;
        }
    }
}
