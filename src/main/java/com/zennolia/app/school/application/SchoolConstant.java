/*
 * Keys and flag strings for the school screens, two int codes, and one helper that builds a
 * query-string tail from the logged-in user's member id and token.
 */
package com.zennolia.app.school.application;

public class SchoolConstant {
    public final static String MY_COMMENT = "my_comment";//我的评价
    public final static String need_comment = "need_comment";//需要评论
    public final static String HAS_COMMENT = "has_comment";//已经评论
    public final static String STUDENT_NAME = "student_name";
    public final static String date_info = "date_info";//消息详情
    public final static String student_member_id = "student_member_id";//学生详情
    public final static String date_type = "date_type";


    public final static String THIS_WEEK = "this_week";
    public final static String THIS_MONTH = "this_month";
    public final static String OTHER_TIME = "customize";
    public final static String TODAY = "today";

    public final static String fragment_back1 = "fragment_back1";
    public final static String fragment_back2 = "fragment_back2";



    /**
     * 202 and 203 are adjacent, distinct from each other and outside the 1 to 12 range of the
     * Constant request codes.
     */
    public static final int SEEK_STUDENT_ID_CODE = 202;
    public static final int SEEK_TIME_ID_CODE = 203;


    public static final String TO_MAIN_LISTEN = "to_main_listen";//需要进入主界面监听是否有推送

    /**
     * Booleans stored as text; compare with equals against these values rather than parsing them.
     */
    public final static String TRUE = "true";
    public final static String FALSE = "false";
    public final static String NOTICE = "notice";


    //eduWebUrl
    public static String webUrlAddStr() {
        // Begins with &, so it must follow a query that already has a ?; for member 42 and token
        // abc it returns &mid=42&tk=abc.
        return "&mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk" + "=" + CDApplication.getIntance().getUserInfo().getToken();
    }
}
