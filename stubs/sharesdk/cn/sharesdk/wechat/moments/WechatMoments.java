// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments); see Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.tencent.mm";
    }

    protected Throwable clientMissing() {
        return new Wechat.WechatClientNotExistException();
    }
}
