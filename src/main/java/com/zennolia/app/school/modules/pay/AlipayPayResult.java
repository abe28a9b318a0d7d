/*
 * Copies resultStatus, result and memo out of the map the payment SDK returns. A null map leaves
 * all three null.
 */
package com.zennolia.app.school.modules.pay;

import java.util.Map;

/**
 * The payment SDK's result map: resultStatus ("9000" = paid), result and memo.
 */
public class AlipayPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // A null field shows up as the text null inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
