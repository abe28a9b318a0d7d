/*
 * Gives a titled list of courses under data, with data.title beside data.list. Each ListData holds
 * course display fields, share fields and the ints is_buy, book_id, is_new and file_type; only
 * is_buy and listen_num have setters, so those two can be changed on an entry in place. Unset ints
 * read 0 and unset strings null.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListData> list;
        private String title;

        public List<ListData> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public static class ListData implements Serializable {
            private int is_buy;
            /**
             * book_id is an int here but a String in CourseBuyListBean.ListData, so matching
             * entries across the two needs a conversion such as String.valueOf.
             */
            private int book_id;
            private String cover_img;
            private int is_new;
            private String book_name;
            private String marketing;
            private String listen_num;
            private String course_num;
            private String buy_num;
            private String label;
            /**
             * file_type is an int whose values are not named in this class.
             */
            private int file_type;
            /**
             * These four share fields have the same names as those in
             * CourseInfoBean.DataBean.Info.
             */
            private String share_url;
            private String share_title;
            private String share_img;
            private String share_content;
            private String background;
            private String author;
            private String add_time;

            public int getIs_buy() {
                return is_buy;
            }

            public int getBook_id() {
                return book_id;
            }

            public String getCover_img() {
                return cover_img;
            }

            public int getIs_new() {
                return is_new;
            }

            public String getBook_name() {
                return book_name;
            }

            public String getMarketing() {
                return marketing;
            }

            public String getListen_num() {
                return listen_num;
            }

            public String getCourse_num() {
                return course_num;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public String getLabel() {
                return label;
            }

            public int getFile_type() {
                return file_type;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_img() {
                return share_img;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getBackground() {
                return background;
            }

            public String getAuthor() {
                return author;
            }

            public String getAdd_time() {
                return add_time;
            }

            /**
             * Changing is_buy on this object affects every holder of it; the setter only writes
             * the field.
             */
            public void setIs_buy(int is_buy) {
                this.is_buy = is_buy;
            }

            public void setListen_num(String listen_num) {
                this.listen_num = listen_num;
            }
        }
    }
}
