/*
 * Public fields only, with no checks: each stays null unless the parser fills it.
 */
package com.zennolia.app.school.wxapi;

/**
 * 微信支付下单参数，由H5传入的JSON解析
 */
public class WXModel {
    public String partnerid;
    public String prepayid;
    public String nonceStr;
    public String timeStamp;
    public String paySign;
}
