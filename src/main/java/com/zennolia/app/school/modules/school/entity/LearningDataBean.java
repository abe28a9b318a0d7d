/*
 * Models a server response envelope: a numeric code, a message and a time string around a data
 * object that holds two statistics groups, open and kbc. Each group carries a title, plus the plan
 * total, completed plans, join count and watch count as ints. The classes hold no logic, and every
 * method is a plain getter or setter over its field.
 */
package com.zennolia.app.school.modules.school.entity;

public class LearningDataBean {

    /**
     * code, msg and time are stored as given; nothing here interprets the code value.
     */
    private int code;
    private String msg;
    private String time;
    /**
     * Null until set, so callers reading getData().getOpen() must check both levels.
     */
    private DataBean data;

    /**
     * OpenBean and KbcBean have identical fields but are separate types, so code written for one
     * can't take the other without copying each field.
     */
    public static class DataBean {

        private OpenBean open;
        private KbcBean kbc;

        public static class OpenBean {

            private String title;
            /**
             * Unset ints stay 0. A share computed as complete_plan_count / plan_count would divide
             * by zero when plan_count was never filled. With 3 of 4 plans done, int division gives
             * 0, not 0.75.
             */
            private int plan_count;
            private int complete_plan_count;
            private int join_number;
            private int watch_count;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPlan_count() {
                return plan_count;
            }

            public void setPlan_count(int plan_count) {
                this.plan_count = plan_count;
            }

            public int getComplete_plan_count() {
                return complete_plan_count;
            }

            public void setComplete_plan_count(int complete_plan_count) {
                this.complete_plan_count = complete_plan_count;
            }

            public int getJoin_number() {
                return join_number;
            }

            public void setJoin_number(int join_number) {
                this.join_number = join_number;
            }

            public int getWatch_count() {
                return watch_count;
            }

            public void setWatch_count(int watch_count) {
                this.watch_count = watch_count;
            }
        }

        /**
         * Same shape as OpenBean; DataBean holds it in its kbc field.
         */
        public static class KbcBean {

            private String title;
            private int plan_count;
            private int complete_plan_count;
            private int join_number;
            private int watch_count;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPlan_count() {
                return plan_count;
            }

            public void setPlan_count(int plan_count) {
                this.plan_count = plan_count;
            }

            public int getComplete_plan_count() {
                return complete_plan_count;
            }

            public void setComplete_plan_count(int complete_plan_count) {
                this.complete_plan_count = complete_plan_count;
            }

            public int getJoin_number() {
                return join_number;
            }

            public void setJoin_number(int join_number) {
                this.join_number = join_number;
            }

            public int getWatch_count() {
                return watch_count;
            }

            public void setWatch_count(int watch_count) {
                this.watch_count = watch_count;
            }
        }

        public OpenBean getOpen() {
            return open;
        }

        public void setOpen(OpenBean open) {
            this.open = open;
        }

        public KbcBean getKbc() {
            return kbc;
        }

        public void setKbc(KbcBean kbc) {
            this.kbc = kbc;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
