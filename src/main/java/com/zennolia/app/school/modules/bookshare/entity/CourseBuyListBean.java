/*
 * Describes a list of chapters reached through data.list, with the total in data.count as a
 * string. Each ListData is read-only except playing_pos, listen_num, message_count and
 * study_speed, which have setters so that those four can be changed on an entry in place. Numeric
 * progress fields are ints and read 0 when never set.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseBuyListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListData> list;
        /**
         * A String kept apart from the list; the two are not checked against each other.
         */
        private String count;

        public List<ListData> getList() {
            return list;
        }

        public String getCount() {
            return count;
        }

        public static class ListData implements Serializable {
            /**
             * playing_pos, study_speed, duration, pay, mode and minutes are primitives, so an
             * unset value reads 0, not null.
             */
            private int playing_pos;
            private String listen_num;
            private String message_count;
            private int study_speed;
            private int duration;
            private String chapter_id;
            private String url;
            private int pay;
            private int mode;
            private int minutes;
            private String chapter_name;
            private String add_time;
            private String cover_img;
            /**
             * book_id is a String here but an int in CourseListBean.ListData.
             */
            private String book_id;

            public int getDuration() {
                return duration;
            }

            public int getPlaying_pos() {
                return playing_pos;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public String getUrl() {
                return url;
            }

            public int getPay() {
                return pay;
            }

            public int getMode() {
                return mode;
            }

            public int getMinutes() {
                return minutes;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getListen_num() {
                return listen_num;
            }

            public String getMessage_count() {
                return message_count;
            }

            public int getStudy_speed() {
                return study_speed;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getBook_id() {
                return book_id;
            }

            /**
             * Setters write straight into the entry, so every holder of this same object sees the
             * change.
             */
            public void setPlaying_pos(int playing_pos) {
                this.playing_pos = playing_pos;
            }

            public void setListen_num(String listen_num) {
                this.listen_num = listen_num;
            }

            public void setMessage_count(String message_count) {
                this.message_count = message_count;
            }

            public void setStudy_speed(int study_speed) {
                this.study_speed = study_speed;
            }
        }
    }
}
