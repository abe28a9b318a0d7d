package com.zennolia.app.school.modules.share.ddshare;

/**
 * @description dd常量
 */
public class DDConstant {
    //DD的Appid
    public static final String APP_ID = "YOUR_DINGTALK_APP_ID";
}
