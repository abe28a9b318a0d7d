/*
 * Models a reply holding feedback entries under data.feedback_list. Each entry has a title, text,
 * an attachment string, a creation time, an integer status, and a reply content and time. Every
 * class here is Serializable with getters only, so the whole tree can be put into an Intent or
 * Bundle as one object.
 */
package com.zennolia.app.school.modules.mine.feedback.entity;

import java.io.Serializable;
import java.util.List;

public class FeedBean implements Serializable {
    private FeedData data;

    public FeedData getData() {
        return data;
    }

    public static class FeedData implements Serializable {
        private List<Feed> feedback_list;

        public List<Feed> getFeedback_list() {
            return feedback_list;
        }

        public static class Feed implements Serializable {
            /**
             * The annex is a single string, not a list, so more than one attachment must be packed
             * into it.
             */
            private String annex;
            private String create_time;
            private String feed_text;
            /**
             * The status is a primitive int, so an entry without the key reads as 0.
             */
            private int status;
            private String feed_title;
            /**
             * replay_content and replay_time may both be null when the reply omits them.
             */
            private String replay_content;
            private String replay_time;

            public String getAnnex() {
                return annex;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFeed_text() {
                return feed_text;
            }

            public int getStatus() {
                return status;
            }

            public String getFeed_title() {
                return feed_title;
            }

            public String getReplay_content() {
                return replay_content;
            }

            public String getReplay_time() {
                return replay_time;
            }
        }
    }
}
