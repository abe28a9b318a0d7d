/*
 * Nests three levels: getData().getLikemembers() gives the page, whose getData() lists each
 * member's avatar, nickname and member_id and whose getTotal() counts every liker.
 */
package com.zennolia.app.school.modules.topiccomment.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the members who liked a comment, one page at a time, with their total.
 */
public class CommentLikeUserListBean implements Serializable {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private LikemembersBean likemembers;

        public LikemembersBean getLikemembers() {
            return likemembers;
        }

        public static class LikemembersBean implements Serializable {
            /**
             * Can exceed the size of data, which holds one page, so comparing the two shows
             * whether more pages remain.
             */
            private int total;
            private List<DataBean> data;

            public int getTotal() {
                return total;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean implements Serializable {
                private String avatar;
                private String nickname;
                /**
                 * A string here, while CommentsBean's LikeMembers keeps member_id as an int.
                 */
                private String member_id;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getMember_id() {
                    return member_id;
                }
            }
        }
    }
}
