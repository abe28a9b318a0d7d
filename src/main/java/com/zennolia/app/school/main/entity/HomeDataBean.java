/*
 * Models the home page reply: a code and message that wrap a DataBean with a guide flag, a top
 * section, and lists of feature and content entries. TopBean holds the header pieces: a left link,
 * an input prompt, and lists of plates, more links and agent cards. Each ContentBean holds one
 * section's settings with a list of items and a list of buttons. Most list getters create and
 * store an empty ArrayList on first call when the field is null; TopBean.getAgent and
 * ListBean.getLabel do not, and they may return null. The file has no setters.
 */
package com.zennolia.app.school.main.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据
 */
public class HomeDataBean {
    /**
     * code and msg are not checked anywhere in this class; comparing code against a success value
     * is up to the caller.
     */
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
        /**
         * An int that reads 0 when the field is unset.
         */
        private int guide;
        private TopBean top;
        private List<FeaturesBean> features;
        private List<ContentBean> content;

        public int getGuide() {
            return guide;
        }

        public TopBean getTop() {
            return top;
        }

        /**
         * Lazy default: a null field is replaced by a new empty ArrayList that is stored, so
         * repeated calls return the same list object and anything added through it stays.
         */
        public List<FeaturesBean> getFeatures() {
            if (features == null) {
                features = new ArrayList<>();
            }
            return features;
        }

        /**
         * Same lazy default as getFeatures; when there is no content list, the caller gets an
         * empty stored list and a loop over sections simply runs zero times.
         */
        public List<ContentBean> getContent() {
            if (content == null) {
                content = new ArrayList<>();
            }
            return content;
        }

        /**
         * Header section; getLeft has no default, so left may be null, unlike plate and more.
         */
        public static class TopBean {
            private LeftBean left;
            private String input_prompt;
            private List<PlateBean> plate;
            private List<MoreBean> more;
            private List<AgentBean> agent;

            public LeftBean getLeft() {
                return left;
            }

            public String getInput_prompt() {
                return input_prompt;
            }

            /**
             * Creates and keeps an empty list when plate is null; the returned list is the field
             * itself, so a caller's changes are visible to later calls.
             */
            public List<PlateBean> getPlate() {
                if (plate == null) {
                    plate = new ArrayList<>();
                }
                return plate;
            }

            /**
             * Same lazy empty-list default as getPlate.
             */
            public List<MoreBean> getMore() {
                if (more == null) {
                    more = new ArrayList<>();
                }
                return more;
            }

            /**
             * No default here: this returns null when agent is unset, so callers must null-check
             * before iterating.
             */
            public List<AgentBean> getAgent() {
                return agent;
            }

            public static class LeftBean {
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
             * Plate entry; type, show_type and selected read 0 when unset, so a real 0 cannot be
             * told apart from an absent value.
             */
            public static class PlateBean {
                private String title;
                private String image;
                private String url;
                private int type;
                private int show_type;
                private int selected;
                private String theme;
                private String background;

                public String getTitle() {
                    return title;
                }

                public String getImage() {
                    return image;
                }

                public String getUrl() {
                    return url;
                }

                public int getType() {
                    return type;
                }

                public int getShow_type() {
                    return show_type;
                }

                public int getSelected() {
                    return selected;
                }

                public String getTheme() {
                    return theme;
                }

                public String getBackground() {
                    return background;
                }
            }

            /**
             * A title, icon and url triple, the same shape as FeaturesBean but a separate class.
             */
            public static class MoreBean {
                private String title;
                private String icon;
                private String url;

                public String getTitle() {
                    return title;
                }

                public String getIcon() {
                    return icon;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * Declared directly under DataBean, although the only list of it in this file belongs to
         * TopBean.
         */
        public static class AgentBean {
            private String content;
            private String image;
            private String button;
            private String url;

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getButton() {
                return button;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Feature entry; all three strings stay null when unset.
         */
        public static class FeaturesBean {
            private String title;
            private String icon;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * One content section; plate_type and show_type are ints that read 0 when unset, and
         * class_show reads false.
         */
        public static class ContentBean {
            private int plate_type;
            private int show_type;
            private String title;
            private String more;
            private String more_url;
            private String msg;
            private boolean class_show;
            private List<ListBean> list;
            private List<ButtonListBean> button_list;

            public int getPlate_type() {
                return plate_type;
            }

            public int getShow_type() {
                return show_type;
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

            public boolean isClass_show() {
                return class_show;
            }

            /**
             * Returns the stored list, creating an empty one first when the field is null.
             */
            public List<ListBean> getList() {
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }

            /**
             * Same lazy default, so a section without buttons yields an empty list rather than
             * null.
             */
            public List<ButtonListBean> getButton_list() {
                if (button_list == null) {
                    button_list = new ArrayList<>();
                }
                return button_list;
            }

            /**
             * Item inside a section, mixing display texts with school and class fields; the int
             * ids and limits read 0 when unset, while teacher_count and student_count are kept as
             * strings.
             */
            public static class ListBean {
                private String title;
                private String image;
                private String jump_url;
                private String button;
                private String introduce;
                private List<String> label;
                private String banner_img;
                private String graduation;
                private int school_id;
                private int class_id;
                private int max_task_num;
                private int max_works_num;
                private String identity;
                private String class_name;
                private String school_name;
                private String teacher_count;
                private String student_count;

                public String getTitle() {
                    return title;
                }

                public String getImage() {
                    return image;
                }

                public String getJump_url() {
                    return jump_url;
                }

                public String getButton() {
                    return button;
                }

                public String getIntroduce() {
                    return introduce;
                }

                /**
                 * No lazy default: label may be null, unlike most other lists in this file.
                 */
                public List<String> getLabel() {
                    return label;
                }

                public String getBanner_img() {
                    return banner_img;
                }

                public String getGraduation() {
                    return graduation;
                }

                public int getSchool_id() {
                    return school_id;
                }

                public int getClass_id() {
                    return class_id;
                }

                public int getMax_task_num() {
                    return max_task_num;
                }

                public int getMax_works_num() {
                    return max_works_num;
                }

                public String getIdentity() {
                    return identity;
                }

                public String getClass_name() {
                    return class_name;
                }

                public String getSchool_name() {
                    return school_name;
                }

                public String getTeacher_count() {
                    return teacher_count;
                }

                public String getStudent_count() {
                    return student_count;
                }
            }

            /**
             * Button entry made of a picture, tip text, button label and url, all strings.
             */
            public static class ButtonListBean {
                private String head_image;
                private String tips;
                private String button_txt;
                private String url;

                public String getHead_image() {
                    return head_image;
                }

                public String getTips() {
                    return tips;
                }

                public String getButton_txt() {
                    return button_txt;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
