// Stand-in for the WeCom open SDK text message (com.tencent.wework.api.model).
package com.tencent.wework.api.model;

public class WWMediaText extends BaseMessage {
    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }
}
