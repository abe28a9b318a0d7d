/*
 * Holds a nested reply: the outer bean wraps one DataBean, which carries a list of ListData
 * entries and two count strings. Each ListData entry keeps member, content, voice and id fields,
 * and most of them can only be read. Five setters let callers update the like state, like count,
 * focus state, reply count and position in place. Every level implements Serializable, so the
 * whole graph can go through Java serialization as long as the List objects placed in it are
 * serializable too.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseMessageBean implements Serializable {
    /**
     * Null until something fills it, and getData returns it as is, so callers must check it before
     * reaching the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListData> list;
        /**
         * Both counts are kept as strings, so any arithmetic needs parsing first, and the caller
         * has to handle a null or non-numeric value.
         */
        private String message_count_dec;
        private String reply_count_dec;

        public List<ListData> getList() {
            // Returns the stored list itself, not a copy, so adding or removing items through it
            // changes this bean.
            return list;
        }

        public String getMessage_count_dec() {
            return message_count_dec;
        }

        public String getReply_count_dec() {
            return reply_count_dec;
        }

        public static class ListData implements Serializable {
            /**
             * setIs_like and setLike_num are separate, so toggling a like means updating both, for
             * example is_like 0 to 1 and like_num "4" to "5". Nothing here keeps them in step.
             */
            private int is_like;
            private int pos;
            /**
             * reply_count and like_num are strings while the ids and flags are ints. An absent int
             * reads as 0 and an absent string as null.
             */
            private String reply_count;
            private int is_focus;
            private int id;
            private String like_num;
            private String member_name;
            private int member_id;
            private String avatar;
            private String add_time;
            private int official;
            private int message_type;
            private String reply_name;
            private String content;
            private int voice_duration;
            private String voice_url;
            private String chapter_id;
            private String book_id;
            private String relation_id;
            private String reply_id;
            private int is_top;

            public int getId() {
                return id;
            }

            public String getLike_num() {
                return like_num;
            }

            public String getReply_count() {
                return reply_count;
            }

            public String getMember_name() {
                return member_name;
            }

            public int getMember_id() {
                return member_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAdd_time() {
                return add_time;
            }

            public int getOfficial() {
                return official;
            }

            public int getMessage_type() {
                return message_type;
            }

            public String getReply_name() {
                return reply_name;
            }

            public String getContent() {
                return content;
            }

            public int getVoice_duration() {
                return voice_duration;
            }

            public String getVoice_url() {
                return voice_url;
            }

            public int getIs_like() {
                return is_like;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public String getBook_id() {
                return book_id;
            }

            public String getRelation_id() {
                return relation_id;
            }

            public String getReply_id() {
                return reply_id;
            }

            public int getIs_top() {
                return is_top;
            }

            public int getIs_focus() {
                return is_focus;
            }

            public int getPos() {
                return pos;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }

            public void setReply_count(String reply_count) {
                this.reply_count = reply_count;
            }

            public void setIs_focus(int is_focus) {
                this.is_focus = is_focus;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }
        }
    }
}
