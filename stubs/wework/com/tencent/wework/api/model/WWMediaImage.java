// Stand-in for the WeCom open SDK image message (com.tencent.wework.api.model).
package com.tencent.wework.api.model;

public class WWMediaImage extends WWMediaFile {
}
