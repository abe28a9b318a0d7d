/*
 * Holds the profile for the user's own page: identity, level and medal links, follower and
 * following counts, flower and coin balances, a VIP flag, several page URLs and a nested school
 * record, all read-only because there are no setters.
 */
package com.zennolia.app.school.entity21;

/**
 * 我的页面的用户详情
 */
public class MineBean {
    private String member_id;
    private String name;
    private String avatar;
    private String pendant;
    private String sex;
    private String sign;
    private String area;
    private String login_account;
    private String level_id;
    private String level_url;
    /**
     * Counts and balances are strings here, so they must be parsed before any arithmetic.
     */
    private String medal_count;
    private String medal_url;
    /**
     * These two fields use camelCase with no annotation, so when JSON is mapped by field name the
     * keys must be fansNumber and focusNumber exactly, unlike the snake_case keys around them.
     */
    private String fansNumber;
    private String focusNumber;
    private String big_flower;
    private String small_flower;
    private String xs_coin;
    private boolean is_vip;
    private String my_wallet;
    private String my_comment;
    private String select_comment;
    /**
     * The URL fields are returned as stored; nothing checks their form.
     */
    private String member_center_url;
    private String account_deletion_url;
    /**
     * Null when school_info is absent, so check it before calling getSchool_name.
     */
    private SchoolInfo school_info;

    public String getMember_id() {
        return member_id;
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

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getArea() {
        return area;
    }

    public String getLogin_account() {
        return login_account;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_url() {
        return level_url;
    }

    public String getMedal_count() {
        return medal_count;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public String getFocusNumber() {
        return focusNumber;
    }

    public String getBig_flower() {
        return big_flower;
    }

    public String getSmall_flower() {
        return small_flower;
    }

    public String getXs_coin() {
        return xs_coin;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public String getMy_wallet() {
        return my_wallet;
    }

    public String getMy_comment() {
        return my_comment;
    }

    public String getSelect_comment() {
        return select_comment;
    }

    public String getMember_center_url() {
        return member_center_url;
    }

    public String getAccount_deletion_url() {
        return account_deletion_url;
    }

    public SchoolInfo getSchool_info() {
        return school_info;
    }

    /**
     * Nested record holding only the school name.
     */
    public static class SchoolInfo {
        private String school_name;

        public String getSchool_name() {
            return school_name;
        }
    }
}
