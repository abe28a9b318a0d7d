/*
 * Holds the reply that seeds a release form: a code and message plus a data object with form
 * defaults, day and flower limits, a class list, day options, two menus and a help link. Nested
 * types keep these apart. ClockInMenuBean and TaskSettingListBean have the same four fields and
 * both extend BaseBean. Nothing here has setters, so every value is read as populated.
 */
package com.zennolia.app.school.modules.homework.entity;

import com.zennolia.app.school.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkReleaseInitBean implements Serializable {
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Every list here is null rather than empty when unset, so each needs a check before it is
     * iterated.
     */
    public static class DataBean implements Serializable {
        private FormBean form;
        /**
         * An int that reads 0 when unset, so a caller using it as an upper bound on days would
         * allow none.
         */
        private int max_planned_days;
        /**
         * small_flower is an int here, unlike the string flower counts in the discovery beans.
         */
        private int small_flower;
        private List<ClassListBean> class_list;
        /**
         * Day options, each with a sort key; this class does not order them, so callers sort the
         * list if order matters.
         */
        private List<DayBean> day;
        private List<ClockInMenuBean> clock_in_menu;
        private String help_url;
        private List<TaskSettingListBean> task_setting;

        public FormBean getForm() {
            return form;
        }

        public int getMax_planned_days() {
            return max_planned_days;
        }

        public int getSmall_flower() {
            return small_flower;
        }

        public List<ClassListBean> getClass_list() {
            return class_list;
        }

        public List<DayBean> getDay() {
            return day;
        }

        public List<ClockInMenuBean> getClock_in_menu() {
            return clock_in_menu;
        }

        public String getHelp_url() {
            return help_url;
        }

        public List<TaskSettingListBean> getTask_setting() {
            return task_setting;
        }

        /**
         * A class entry: a string id, a name and an int student count.
         */
        public static class ClassListBean implements Serializable {
            private String class_id;
            private String class_name;
            private int student_count;

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public int getStudent_count() {
                return student_count;
            }
        }

        /**
         * A menu entry with a title, content, an icon and a jump_url, plus whatever it inherits
         * from BaseBean.
         */
        public static class ClockInMenuBean extends BaseBean implements Serializable {
            private String title;
            private String content;
            private String icon;
            private String jump_url;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }

            public String getJump_url() {
                return jump_url;
            }
        }

        /**
         * A day option: value and title are strings, and sort is an int ordering key that reads 0
         * when unset.
         */
        public static class DayBean implements Serializable {
            private String value;
            private String title;
            private int sort;

            public String getValue() {
                return value;
            }

            public String getTitle() {
                return title;
            }

            public int getSort() {
                return sort;
            }
        }

        /**
         * Form defaults: show is an int flag rather than a boolean, and planDefaultStr and
         * defaultStr are two separate default strings.
         */
        public static class FormBean implements Serializable {
            private int show;
            private String planDefaultStr;
            private String defaultStr;

            public int getShow() {
                return show;
            }

            public String getPlanDefaultStr() {
                return planDefaultStr;
            }

            public String getDefaultStr() {
                return defaultStr;
            }
        }

        /**
         * Same fields as ClockInMenuBean but a separate type, so a list of one cannot be used
         * where a list of the other is expected.
         */
        public static class TaskSettingListBean extends BaseBean implements Serializable {
            private String title;
            private String content;
            private String icon;
            private String jump_url;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }

            public String getJump_url() {
                return jump_url;
            }
        }
    }
}
