// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone); see Platform.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.tencent.mobileqq";
    }

    protected Throwable clientMissing() {
        return new QQ.QQClientNotExistException();
    }
}
