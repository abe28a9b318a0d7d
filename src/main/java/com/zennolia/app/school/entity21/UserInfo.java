/*
 * Static fields shared by all code in the process; each starts at "0".
 */
package com.zennolia.app.school.entity21;

/**
 * 当前用户的鲜花与群学币数量，数字以字符串保存
 */
public class UserInfo {
    public static String small_flower = "0";
    public static String big_flower = "0";
    public static String coin = "0";
}
