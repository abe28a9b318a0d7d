// Stand-in for the iFlytek evaluation result (com.iflytek.cloud); the stand-in evaluator makes none.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
