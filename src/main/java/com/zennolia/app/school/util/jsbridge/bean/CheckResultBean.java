/*
 * Wraps one map from String keys to Boolean results, which is stored and returned by reference
 * exactly as given.
 */
package com.zennolia.app.school.util.jsbridge.bean;

import java.util.Map;

public class CheckResultBean extends ResponseDataBase {
    private Map<String,Boolean> checkResult;

    public Map<String, Boolean> getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(Map<String, Boolean> checkResult) {
        this.checkResult = checkResult;
    }
}
