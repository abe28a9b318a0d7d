/*
 * Models a role-specific home page reply: a code and message that wrap a DataBean with a list of
 * more links and a list of content sections. Each ContentBean carries its own texts, a ButtonBean,
 * a NoClassesBean and a list of ListBean items. getContent and ContentBean.getList create and keep
 * an empty list when their field is null, while getMore returns null when more is unset. MoreBean
 * is the only class with setters, for its title and url.
 */
package com.zennolia.app.school.main.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师/家长首页数据
 */
public class HomeDataRoleBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MoreBean> more;
        private List<ContentBean> content;

        /**
         * No lazy default, unlike getContent, so callers must null-check the result.
         */
        public List<MoreBean> getMore() {
            return more;
        }

        /**
         * Creates and stores an empty list when content is null, so every later call returns the
         * same list.
         */
        public List<ContentBean> getContent() {
            if (content == null) {
                content = new ArrayList<>();
            }
            return content;
        }

        /**
         * Title and url can be overwritten on an entry in place; image cannot.
         */
        public static class MoreBean {
            private String title;
            private String image;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * plate_type reads 0 when unset; button and no_classes stay null when absent, so each
         * needs a null check before use.
         */
        public static class ContentBean {
            private int plate_type;
            private String title;
            private String more;
            private String more_url;
            private String msg;
            private String image;
            private ButtonBean button;
            private NoClassesBean no_classes;
            private List<ListBean> list;

            public int getPlate_type() {
                return plate_type;
            }

            public String getTitle() {
                return title;
            }

            public String getMore() {
                return more;
            }

            public String getMore_url() {
                return more_url;
            }

            public String getMsg() {
                return msg;
            }

            public String getImage() {
                return image;
            }

            public ButtonBean getButton() {
                return button;
            }

            public NoClassesBean getNo_classes() {
                return no_classes;
            }

            /**
             * Lazy empty-list default, stored in the field, so changes made through the returned
             * list persist.
             */
            public List<ListBean> getList() {
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }

            /**
             * Title and url pair for a section button.
             */
            public static class ButtonBean {
                private String title;
                private String url;

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Title, subtitle, button text and url strings, each null when unset.
             */
            public static class NoClassesBean {
                private String title;
                private String subtitle;
                private String button;
                private String url;

                public String getTitle() {
                    return title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public String getButton() {
                    return button;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Section item; assignment reads 0 and vip reads false when unset, and the student and
             * teacher counts are kept as strings.
             */
            public static class ListBean {
                private String title;
                private String subtitle;
                private String image;
                private String url;
                private String introduce;
                private String badge;
                private String button_title;
                private String banner_img;
                private String class_name;
                private String student_count;
                private String teacher_count;
                private int assignment;
                private String assignment_url;
                private String examine_url;
                /**
                 * ad_width and ad_height read 0 when unset, so any ratio computed from them, such
                 * as height over width, must guard against division by zero.
                 */
                private int ad_width;
                private int ad_height;
                private boolean vip;

                public String getTitle() {
                    return title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public String getImage() {
                    return image;
                }

                public String getUrl() {
                    return url;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public String getBadge() {
                    return badge;
                }

                public String getButton_title() {
                    return button_title;
                }

                public String getBanner_img() {
                    return banner_img;
                }

                public String getClass_name() {
                    return class_name;
                }

                public String getStudent_count() {
                    return student_count;
                }

                public String getTeacher_count() {
                    return teacher_count;
                }

                public int getAssignment() {
                    return assignment;
                }

                public String getAssignment_url() {
                    return assignment_url;
                }

                public String getExamine_url() {
                    return examine_url;
                }

                public int getAd_width() {
                    return ad_width;
                }

                public int getAd_height() {
                    return ad_height;
                }

                public boolean isVip() {
                    return vip;
                }
            }
        }
    }
}
