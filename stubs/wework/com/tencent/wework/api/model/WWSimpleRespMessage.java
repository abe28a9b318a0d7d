// Stand-in for the WeCom open SDK reply (com.tencent.wework.api.model).
package com.tencent.wework.api.model;

public class WWSimpleRespMessage extends BaseMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public int errCode;
}
