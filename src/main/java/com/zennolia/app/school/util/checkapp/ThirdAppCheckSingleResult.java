/*
 * Carries one installed yes-or-no answer for a package; false until set.
 */
package com.zennolia.app.school.util.checkapp;

public class ThirdAppCheckSingleResult {
    private boolean isInstall;

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }
}
