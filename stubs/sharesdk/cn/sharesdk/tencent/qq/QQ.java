// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq); see Platform for what it answers.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.tencent.mobileqq";
    }

    protected Throwable clientMissing() {
        return new QQClientNotExistException();
    }

    public static class QQClientNotExistException extends Exception {
        public QQClientNotExistException() {
            super("QQ client is not installed");
        }
    }
}
