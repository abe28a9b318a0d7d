/*
 * Serializable event carrying a payment status code and result message, which AlipayUtil posts on
 * EventBus.
 */
package com.zennolia.app.school.modules.pay;

import java.io.Serializable;

public class PayResult implements Serializable {

    public PayResult(int code, String resultMsg) {
        super();
        this.code = code;
        ResultMsg = resultMsg;
    }

    public int code;
    public String ResultMsg;
}
