/*
 * Holds the display labels and drawable ids of the share targets as constants, each label with a
 * matching image constant beside it. The labels match the text shown in the share grids, and
 * ShareUtil.share takes them when it builds a target list from keys, so changing one changes what
 * the user sees.
 */
package com.zennolia.app.school.modules.share;

import com.zennolia.app.school.R;

public class ShareItem {
    public static final String WECHAT = "微信";
    public static final String WECHATMOMENTS = "朋友圈";
    public static final String QQ = "QQ";
    public static final String QZONE = "空间";
    public static final String CLASS_GROUP = "示例校园";
    public static final String WEIBO = "微博";
    public static final String COPYURL = "复制链接";
    public static final String APPLET = "小程序";
    public static final String DD = "钉钉";
    public static final String WORKWECHAT = "企业微信";

    public static final int WECHAT_IMAGE = R.drawable.share_wechat;
    public static final int WECHATMOMENTS_IMAGE = R.drawable.share_wechatmoment;
    public static final int QQ_IMAGE = R.drawable.share_qq;
    public static final int QZONE_IMAGE = R.drawable.share_qzone;
    public static final int CLASS_GROUP_IMAGE = R.drawable.xs_school_2;
    public static final int WEIBO_IMAGE = R.drawable.share_weibo;
    public static final int COPYURL_IMAGE = R.drawable.share_copyurl;
    public static final int APPLET_IMG = R.drawable.applet;
    public static final int DD_IMAGE = R.drawable.share_dd;
    public static final int WORK_WECHAT_IMAGE= R.drawable.share_work_wechat;

}
