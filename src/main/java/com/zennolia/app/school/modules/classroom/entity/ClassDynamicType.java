package com.zennolia.app.school.modules.classroom.entity;

/**
 * 动态类型 班级动态中的类型也用这个，防止编写错误
 * class：班级动态
 * audition：课程预告
 * lesson：随堂评价
 */
public class ClassDynamicType {
    /**
     * 班级动态
     */
    public static final String ForClass = "class";
    /**
     * 课程预告
     */
    public static final String Audition = "audition";
    /**
     * 随堂评价
     */
    public static final String Lesson = "lesson";
}
