/*
 * Two methods, each taking a String, keep success and failure apart.
 */
package com.zennolia.app.school.base.callback;

/**
 * 结果判断
 */

public interface VerificationResults {

    void success(String msg);

    void fail(String msg);
}
