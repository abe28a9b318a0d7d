// Stand-in for ShareSDK's Weibo platform (cn.sharesdk.sina.weibo); see Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.sina.weibo";
    }

    protected Throwable clientMissing() {
        return new Exception("Weibo client is not installed");
    }
}
