// Stand-in for a TAI evaluation result (com.tencent.taisdk); the stand-in makes none.
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
    public double suggestedScore;
    public double pronAccuracy;
    public double pronFluency;
    public double pronCompletion;
}
