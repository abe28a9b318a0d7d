package com.quanozo.saassdk;

import org.json.JSONObject;

/**
 * Answer of a request to the reader's server.
 */
interface ICallback {

  void onResponse(JSONObject object);

  void onError(String code, String msg);
}
