package com.zennolia.app.school;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zennolia.app.school";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appstore";
  public static final int VERSION_CODE = 429;
  public static final String VERSION_NAME = "7.3.4.23";
  public static final boolean LOG_DEBUG = false;
}
