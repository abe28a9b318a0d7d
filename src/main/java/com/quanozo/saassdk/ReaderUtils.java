package com.quanozo.saassdk;

import android.content.res.Resources;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ReaderUtils {

  private static boolean debug;

  private ReaderUtils() {
  }

  static void setDebug(boolean on) {
    debug = on;
  }

  static void logDebug(String tag, String msg) {
    if (debug) {
      Log.d(tag, msg);
    }
  }

  static void logInfo(String tag, String msg) {
    if (debug) {
      Log.i(tag, msg);
    }
  }

  static void logError(String tag, String msg) {
    Log.e(tag, msg);
  }

  /** Closes the reader screen, if one is open. */
  static void closeReader() {
    EllaReaderActivity.finishCurrent();
  }

  /** The "msg" (or else "message") of a JSON error answer; "" when there is none. */
  static String getErrorMessage(String json) {
    try {
      JSONObject object = new JSONObject(json);
      return object.optString("msg", object.optString("message", ""));
    } catch (JSONException e) {
      return "";
    }
  }

  static int dp2px(int dp) {
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }
}
