/*
 * Holds the server base addresses and the in-app web page prefixes that requests and page loads
 * are built from. Many constants are concatenated at class load from API, API2 or BASE_H5_URL, so
 * editing a base changes every prefix built on it. Those ending in "=" or "?" are incomplete, and
 * the caller appends a value or a query string.
 */
package com.zennolia.app.school.network;

/**
 * 基础接口以及相关url的封装类，有需要就在这里面添加
 */

public class APIConstant {

    /**
     * API: 基础地址
     */
    public static final String API = "https://app2.school-app.example/";
    /**
     * API2 is a literal of its own, not built from API, so a host change has to be made in both.
     */
    public static final String API2 = "https://app2.school-app.example/api/";
    /**
     * 云盘文件路径
     */
    public static final String QNFILE="http://voice.school-app.example/";

    /**
     * 旧的 ROOTURL
     */
    public static final String OLD_RUL = "http://app2.school-app.example";


    /**
     * 资源云盘地址
     */
    public static final String FILEURL = "http://resource.school-app.example";
    public static final String ROOTURL = "https://app.school-app.example/";
    public static final String ROOTURL_1 = "https://app2.school-app.example/20200421164739-101-646890.png";
    /**
     * Pages are addressed by a hash route: the name appended after "#/" selects the page, as
     * PREVIEW_URL does with "Prep".
     */
    public static final String BASE_H5_URL ="https://app2.school-app.example/"+"/apph5/#/";
    public static final String SHOPPING_URL = API+"apph5/#/Package?mid=";
    public static final String BGM_LIST_URL = BASE_H5_URL+"MyMusic?mid=";
    public static final String PREVIEW_URL = BASE_H5_URL+"Prep?mid=";
    public static final String PRATICE_URL = BASE_H5_URL+"TryWacthPratice?mid=";
    public static final String UPLOAD_BGM_URL = API+"workupload";
    public static final String Shopping_URL = BASE_H5_URL;
    public static final String QRCODE_REGX=".html?value=";
    public static final String AGREEMENT_URL="https://app2.school-app.example/wap/agreements.html";
    public static final String IMAGE_CODE_URL=API2+"member/code/createimage?mobile=";
    /**
     * 点评
     */
    public static final String COMMENT_URL=BASE_H5_URL+"BatchRemart?";

    /**
     * 赠送点评
     */
    public static final String FREE_COMMENT=BASE_H5_URL+"CommentTemp?";
    /**
     * 付费点评
     */
    public static final String PAY_COMMENT=BASE_H5_URL+"CommentTempV2?";
    /**
     * 我的奖励
     */
    public static final String MY_REWORD_URL=BASE_H5_URL+"BatchMyAward?";

    public static final String REWORD_URL=BASE_H5_URL+"BatchTeacherIssue?";

}
