// Stand-in for ShareSDK's WeChat app-extend object (cn.sharesdk.wechat.utils): carries the app's link.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
