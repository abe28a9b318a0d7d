// Stand-in for the WeCom open SDK message base (com.tencent.wework.api.model): who sends it.
package com.tencent.wework.api.model;

public class BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
