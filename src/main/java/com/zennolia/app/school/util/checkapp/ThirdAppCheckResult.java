/*
 * Holds one installed-or-not flag for each of six third-party apps, filled by
 * ThirdAppChecker.checkThirdApp. It extends ResponseDataBase, so it carries whatever base response
 * fields that class defines. Flags default to false, so an unset one reads as not installed.
 */
package com.zennolia.app.school.util.checkapp;

import com.zennolia.app.school.util.jsbridge.bean.ResponseDataBase;

public class ThirdAppCheckResult extends ResponseDataBase {
    /**
     * Setters drop the is prefix (setWechatInstall) while getters keep it (isWechatInstall()), so
     * bean-style property names differ from the field names.
     */
    private boolean isWechatInstall;
    private boolean isWeworkInstall;
    private boolean isAlipayInstall;
    private boolean isDingTalkInstall;
    private boolean isQQInstall;
    private boolean isSinaWeboInstall;

    public boolean isWechatInstall() {
        return isWechatInstall;
    }

    public void setWechatInstall(boolean wechatInstall) {
        isWechatInstall = wechatInstall;
    }

    public boolean isWeworkInstall() {
        return isWeworkInstall;
    }

    public void setWeworkInstall(boolean weworkInstall) {
        isWeworkInstall = weworkInstall;
    }

    public boolean isAlipayInstall() {
        return isAlipayInstall;
    }

    public void setAlipayInstall(boolean alipayInstall) {
        isAlipayInstall = alipayInstall;
    }

    public boolean isDingTalkInstall() {
        return isDingTalkInstall;
    }

    public void setDingTalkInstall(boolean dingTalkInstall) {
        isDingTalkInstall = dingTalkInstall;
    }

    public boolean isQQInstall() {
        return isQQInstall;
    }

    public void setQQInstall(boolean QQInstall) {
        isQQInstall = QQInstall;
    }

    public boolean isSinaWeboInstall() {
        return isSinaWeboInstall;
    }

    public void setSinaWeboInstall(boolean sinaWeboInstall) {
        isSinaWeboInstall = sinaWeboInstall;
    }
}
