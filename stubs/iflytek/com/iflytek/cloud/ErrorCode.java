// Stand-in for the iFlytek error codes (com.iflytek.cloud) that the stand-in evaluator gives.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_PARAM = 1;
    public static final int ERROR_SERVICE_UNAVAILABLE = 2;
}
