/*
 * Maps a works comment-list reply: DataEntity holds comment_list, each entry a CommentEntity of
 * author, text, time and bubble styling values, all read-only after Gson fills them.
 */
package com.zennolia.app.school.entity.response.works;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品评论列表响应
 */
public class CommentListResEntity extends CDBaseEntity {

    public static class DataEntity {
        @SerializedName("comment_list")
        private List<CommentEntity> commentList;

        /**
         * Never null: the caller adds all of it to its list.
         */
        public List<CommentEntity> getCommentList() {
            // A missing or null comment_list is replaced by an empty list kept in the field, so
            // the same instance comes back on every call.
            if (commentList == null) {
                commentList = new ArrayList<>();
            }
            return commentList;
        }

        public static class CommentEntity {
            private String id;
            @SerializedName("member_id")
            private String memberId;
            private String name;
            private String avatar;
            private String pendant;
            /**
             * Held as the raw int from JSON; an absent key gives 0.
             */
            private int is_vip;
            private String comment;
            @SerializedName("create_time")
            private String createTime;
            /**
             * These, like any String field here, stay null when the JSON omits them.
             */
            private String to_member_id;
            private String to_member_name;
            private String bubble_color;
            private String bubble_background;

            public String getId() {
                return id;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPendant() {
                return pendant;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public String getComment() {
                return comment;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTo_member_id() {
                return to_member_id;
            }

            public String getTo_member_name() {
                return to_member_name;
            }

            public String getBubble_color() {
                return bubble_color;
            }

            public String getBubble_background() {
                return bubble_background;
            }
        }
    }
}
