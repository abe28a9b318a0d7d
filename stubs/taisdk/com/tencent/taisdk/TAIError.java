// Stand-in for the TAI error (com.tencent.taisdk): code 0 is success.
package com.tencent.taisdk;

public class TAIError {
    public static final int SERVICE_UNAVAILABLE = 1;
    public int code;
    public String desc;
    public String requestId;
}
