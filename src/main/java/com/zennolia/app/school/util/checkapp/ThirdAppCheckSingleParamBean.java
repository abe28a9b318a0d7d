/*
 * Carries one Android package name, the input shape for a single-app install check.
 */
package com.zennolia.app.school.util.checkapp;

public class ThirdAppCheckSingleParamBean {
    private String androidPackage;

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }
}
