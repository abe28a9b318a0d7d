// Stand-in for ShareSDK's WeChat media message (cn.sharesdk.wechat.utils): the message WeChat hands to
// the app, with its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
