/*
 * Serializable holder for one sign-in date, keeping the date text together with a signed flag and
 * an end flag.
 */
package com.zennolia.app.school.modules.studentsign.entity;

import java.io.Serializable;

/**
 * 签到的日期
 */
public class SignData implements Serializable{
    private String sign_date;
    private boolean IsSign;
    private boolean isEnd;

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public boolean isSign() {
        return IsSign;
    }

    public void setSign(boolean sign) {
        IsSign = sign;
    }

    /**
     * The end flag is not set here, so it starts false until setEnd is called.
     */
    public SignData(String sign_date, boolean isSign) {
        this.sign_date = sign_date;
        IsSign = isSign;
    }
}
