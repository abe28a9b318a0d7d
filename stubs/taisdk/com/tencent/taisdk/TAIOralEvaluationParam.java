// Stand-in for the TAI request parameters (com.tencent.taisdk).
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String appId;
    public String soeAppId;
    public int serverType;
    public String sessionId;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int textMode;
    public double scoreCoeff;
    public String refText;
    public String secretId;
    public String secretKey;
}
