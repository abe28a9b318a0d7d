// Stand-in for the DingTalk share SDK handle (com.android.dingtalk.share.ddsharemodule);
// DDShareApiFactory says what it answers.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(SendMessageToDD.Req req);
}
