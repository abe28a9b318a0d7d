/*
 * Holds one class's details under DataBean: names, ids, limits, links, a head teacher, a menu, and
 * three member lists each paired with a count. Every class here has getters only, so once filled
 * nothing can be changed through its own methods. MenuBean sits on the outer class rather than
 * inside DataBean, so it is reached as ClassGroupInfoBean.MenuBean.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class ClassGroupInfoBean implements Serializable {
    /**
     * A missing code reads as 0, the same as an explicit 0.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String banner_img;
        private String nickname;
        private HeadTeacherBean head_teacher;
        private String summary;
        private String years;
        private String sub_class_name;
        /**
         * class_id and school_id are ints while master_member_id and the head teacher's member_id
         * are strings, so comparing them needs a conversion.
         */
        private int class_id;
        private int school_id;
        private String identity;
        /**
         * max_works_num and max_task_num are only stored here, and nothing in this class enforces
         * them.
         */
        private int max_works_num;
        private int max_task_num;
        private String school_name;
        private String class_name;
        private String classchart_url;
        /**
         * allow_invite and close are strings, not booleans, so checks on them have to compare text
         * and handle null.
         */
        private String allow_invite;
        private String qrcode_url;
        private String invite_url;
        private String master_member_id;
        private String trans_class_url;
        private List<MenuBean> menu;
        private String close;
        private String share_url;
        private String card_name;
        private int graduation;
        private String class_begin_time;
        private String serial_num;
        /**
         * Each member list has its own count field, and teacher_num is not computed from
         * teacher_info, so they can differ, for example teacher_num 5 with 3 entries.
         * MemberItemBean is not imported, so it comes from this package.
         */
        private List<MemberItemBean> teacher_info;
        private int teacher_num;
        private List<MemberItemBean> student_list;
        private int student_num;
        private List<MemberItemBean> parent_list;
        private int parent_num;
        /**
         * receive_message and roof_placement are primitives and read false when absent.
         */
        private boolean receive_message;
        private boolean roof_placement;
        private String plan_url;

        public String getBanner_img() {
            return banner_img;
        }

        public String getNickname() {
            return nickname;
        }

        public HeadTeacherBean getHead_teacher() {
            return head_teacher;
        }

        public String getSummary() {
            return summary;
        }

        public String getYears() {
            return years;
        }

        public String getSub_class_name() {
            return sub_class_name;
        }

        public int getClass_id() {
            return class_id;
        }

        public int getSchool_id() {
            return school_id;
        }

        public String getIdentity() {
            return identity;
        }

        public int getMax_works_num() {
            return max_works_num;
        }

        public int getMax_task_num() {
            return max_task_num;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getClasschart_url() {
            return classchart_url;
        }

        public String getAllow_invite() {
            return allow_invite;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getMaster_member_id() {
            return master_member_id;
        }

        public String getTrans_class_url() {
            return trans_class_url;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public String getClose() {
            return close;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getCard_name() {
            return card_name;
        }

        public int getGraduation() {
            return graduation;
        }

        public String getClass_begin_time() {
            return class_begin_time;
        }

        public String getSerial_num() {
            return serial_num;
        }

        public List<MemberItemBean> getTeacher_info() {
            return teacher_info;
        }

        public int getTeacher_num() {
            return teacher_num;
        }

        public List<MemberItemBean> getStudent_list() {
            return student_list;
        }

        public int getStudent_num() {
            return student_num;
        }

        public List<MemberItemBean> getParent_list() {
            return parent_list;
        }

        public int getParent_num() {
            return parent_num;
        }

        public boolean isReceive_message() {
            return receive_message;
        }

        public boolean isRoof_placement() {
            return roof_placement;
        }

        public String getPlan_url() {
            return plan_url;
        }

        /**
         * Nested inside DataBean, so it is reached as DataBean.HeadTeacherBean. It holds only a
         * name and a member_id string.
         */
        public static class HeadTeacherBean implements Serializable {
            private String name;
            private String member_id;

            public String getName() {
                return name;
            }

            public String getMember_id() {
                return member_id;
            }
        }
    }

    /**
     * Each menu entry pairs an icon and title with jump_url, and the list keeps the order it was
     * stored in.
     */
    public static class MenuBean implements Serializable {
        private String icon;
        private String title;
        private String jump_url;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
