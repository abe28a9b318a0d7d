/*
 * Holds seven public static string keys, each spelled the same as its own field name, so callers
 * can use these fields in place of literals.
 */
package com.zennolia.app.school.components.acache;

public class ACacheConstant {

    public static String getCats = "getCats";
    public static String getAdverts = "getAdverts";
    public static String getHotWorks = "getHotWorks";
    public static String LOneWorksLists = "LOneWorksLists";
    public static String LTwoWorksLists = "LTwoWorksLists";
    public static String LThreeWorksLists = "LThreeWorksLists";
    public static String LFourWorksLists = "LFourWorksLists";

}
