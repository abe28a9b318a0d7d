/*
 * Groups the reply's parts under getData(): comments is a page with a total, while comment and
 * root_comment are single CommentInfoBean entries. Each CommentInfoBean carries its author,
 * target, text or voice content, counts and flags, and its setters and lazily created like_members
 * let a like, a focus or a new comment count be applied to the object in place.
 */
package com.zennolia.app.school.modules.topiccomment.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of fa/topiccomment/index and /save: a page of comments, the root comment of a reply thread,
 * and the comment just saved.
 */
public class CommentsBean implements Serializable {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private CommentInfoBean comment;
        private CommentListBean comments;
        /**
         * Same type as comment and as each row of comments.
         */
        private CommentInfoBean root_comment;

        public CommentInfoBean getComment() {
            return comment;
        }

        public CommentListBean getComments() {
            return comments;
        }

        public CommentInfoBean getRoot_comment() {
            return root_comment;
        }

        public static class CommentListBean implements Serializable {
            /**
             * Counts every comment for the request, while data holds only the current page, so
             * total can be larger than data.size().
             */
            private int total;
            private List<CommentInfoBean> data;

            public int getTotal() {
                return total;
            }

            public List<CommentInfoBean> getData() {
                return data;
            }
        }

        public static class CommentInfoBean implements Serializable {
            /**
             * An int flag rather than a boolean; setIs_like changes it alone, while like_num,
             * like_num_cn and like_members each need their own update to stay in step.
             */
            private int is_like;
            /**
             * Text form with its own setter; nothing here derives it from a number.
             */
            private String comment_num_cn;
            private int is_focus;
            private int id;
            /**
             * Text kept beside the int like_num; each has its own setter, and neither is computed
             * from the other.
             */
            private String like_num_cn;
            private int is_top;
            private String content;
            private String topic_type;
            private String from_member_nickname;
            /**
             * from_member_* and to_member_* form two id and nickname pairs; only the from_ side
             * also carries an avatar.
             */
            private int from_member_id;
            private int like_num;
            private String from_member_avatar;
            private String add_time_cn;
            private int member_role;
            /**
             * An int code read as is; voice_url and voice_duration sit beside content, and this
             * class ties none of them to a code value.
             */
            private int content_type;
            private int to_member_id;
            private String to_member_nickname;
            private int voice_duration;
            private String voice_url;
            private List<LikeMembers> like_members;

            public int getId() {
                return id;
            }

            public String getLike_num_cn() {
                return like_num_cn;
            }

            public String getComment_num_cn() {
                return comment_num_cn;
            }

            public int getIs_top() {
                return is_top;
            }

            public int getIs_like() {
                return is_like;
            }

            public String getContent() {
                return content;
            }

            public String getTopic_type() {
                return topic_type;
            }

            public String getFrom_member_nickname() {
                return from_member_nickname;
            }

            public int getFrom_member_id() {
                return from_member_id;
            }

            public int getLike_num() {
                return like_num;
            }

            public String getFrom_member_avatar() {
                return from_member_avatar;
            }

            public String getAdd_time_cn() {
                return add_time_cn;
            }

            public int getMember_role() {
                return member_role;
            }

            public int getContent_type() {
                return content_type;
            }

            public int getTo_member_id() {
                return to_member_id;
            }

            public String getTo_member_nickname() {
                return to_member_nickname;
            }

            public int getVoice_duration() {
                return voice_duration;
            }

            public String getVoice_url() {
                return voice_url;
            }

            public int getIs_focus() {
                return is_focus;
            }

            /** Never null: the like handlers add to and remove from this list. */
            public List<LikeMembers> getLike_members() {
                if (like_members == null) {
                    // On the first call for a comment parsed without like_members, an empty list
                    // is stored here, so a member added to it on that call is still present on the
                    // next call.
                    like_members = new ArrayList<>();
                }
                // Returns the stored list itself, so adding or removing entries changes the
                // comment.
                return like_members;
            }

            /**
             * Together with setLike_num, setLike_num_cn and the list from getLike_members, lets a
             * like be applied to the comment without reloading it.
             */
            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public void setComment_num_cn(String comment_num_cn) {
                this.comment_num_cn = comment_num_cn;
            }

            /**
             * is_focus is an int flag with a setter, so it can be flipped locally just like
             * is_like.
             */
            public void setIs_focus(int is_focus) {
                this.is_focus = is_focus;
            }

            public void setLike_num_cn(String like_num_cn) {
                this.like_num_cn = like_num_cn;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            /**
             * Has setters as well as getters, so an entry can be built in app code and added to
             * like_members, not only parsed.
             */
            public static class LikeMembers implements Serializable {
                private String avatar;
                private int member_id;

                public int getMember_id() {
                    return member_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setMember_id(int member_id) {
                    this.member_id = member_id;
                }
            }
        }
    }
}
