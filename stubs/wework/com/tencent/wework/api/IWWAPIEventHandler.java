// Stand-in for the WeCom open SDK response handler (com.tencent.wework.api).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage message);
}
