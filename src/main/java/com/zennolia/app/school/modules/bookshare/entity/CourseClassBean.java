/*
 * Describes one class page under data: title, cover, video URLs, a target text and time, an is_see
 * int and an explain block. explain splits into guides, a list of timed text rounds with roundtime
 * and roundcount, and imgs, a list of image entries each with an at string, a duration and
 * content. Every level is read-only and Serializable.
 */
package com.zennolia.app.school.modules.bookshare.entity;

import java.io.Serializable;
import java.util.List;

public class CourseClassBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String cover_img;
        private String target_time;
        private ExplainBean explain;
        private String target_text;
        /**
         * is_see is an int, so it reads 0 when never set.
         */
        private int is_see;
        private String video_url;
        private String target_video_url;
        private String title;

        public String getCover_img() {
            return cover_img;
        }

        public String getTarget_time() {
            return target_time;
        }

        public ExplainBean getExplain() {
            return explain;
        }

        public String getTarget_text() {
            return target_text;
        }

        public int getIs_see() {
            return is_see;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getTarget_video_url() {
            return target_video_url;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Either list may be null; nothing here replaces a null with an empty list.
         */
        public static class ExplainBean implements Serializable {
            private GuidesBean guides;
            private List<ImgsBean> imgs;

            public GuidesBean getGuides() {
                return guides;
            }

            public List<ImgsBean> getImgs() {
                return imgs;
            }

            public static class GuidesBean implements Serializable {
                private List<RoundsBean> rounds;
                /**
                 * roundtime and roundcount are ints kept apart from rounds; the class does not
                 * check roundcount against rounds.size().
                 */
                private int roundtime;
                private int roundcount;

                public List<RoundsBean> getRounds() {
                    return rounds;
                }

                public int getRoundtime() {
                    return roundtime;
                }

                public int getRoundcount() {
                    return roundcount;
                }

                /**
                 * One round pairs content with an int duration; the unit is not fixed here.
                 */
                public static class RoundsBean implements Serializable {
                    private int duration;
                    private String content;

                    public int getDuration() {
                        return duration;
                    }

                    public String getContent() {
                        return content;
                    }
                }
            }

            public static class ImgsBean implements Serializable {
                /**
                 * at is kept as a String, unlike duration, so any time value in it must be parsed
                 * by the caller.
                 */
                private String at;
                private int duration;
                private String content;

                public String getAt() {
                    return at;
                }

                public int getDuration() {
                    return duration;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
