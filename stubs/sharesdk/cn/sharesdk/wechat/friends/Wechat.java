// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends); see Platform for what it answers.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.tencent.mm";
    }

    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }

    public static class WechatClientNotExistException extends Exception {
        public WechatClientNotExistException() {
            super("WeChat client is not installed");
        }
    }
}
