// Stand-in for the WeCom open SDK mini-program message (com.tencent.wework.api.model).
package com.tencent.wework.api.model;

public class WWMediaMiniProgram extends BaseMessage {
    public String schema;
    public String webpageUrl;
    public int miniProgramType;
    public String username;
    public String description;
    public String path;
    public byte[] hdImageData;
    public String title;
}
