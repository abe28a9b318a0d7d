// Stand-in for the WeCom open SDK video message (com.tencent.wework.api.model).
package com.tencent.wework.api.model;

public class WWMediaVideo extends WWMediaFile {
}
