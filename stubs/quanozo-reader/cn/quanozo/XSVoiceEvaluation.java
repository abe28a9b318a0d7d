// Stand-in for the reader engine's voice evaluation (cn.quanozo): keeps the evaluating type the host
// sets; with no engine, nothing is evaluated.
package cn.quanozo;

public class XSVoiceEvaluation {
    private static final XSVoiceEvaluation INSTANCE = new XSVoiceEvaluation();
    private int evaluatingType;

    public static XSVoiceEvaluation getInstance() {
        return INSTANCE;
    }

    public void setEvaluatingType(int type) {
        evaluatingType = type;
    }
}
