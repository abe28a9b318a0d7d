package com.quanozo.saassdk;

import android.content.Context;

/**
 * The application context the reader was initialised with.
 */
final class SaasApp {

  private static Context appContext;

  private SaasApp() {
  }

  static void setAppContext(Context context) {
    appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  static Context getAppContext() {
    return appContext;
  }
}
