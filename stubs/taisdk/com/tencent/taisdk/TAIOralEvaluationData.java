// Stand-in for a TAI audio chunk (com.tencent.taisdk).
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
