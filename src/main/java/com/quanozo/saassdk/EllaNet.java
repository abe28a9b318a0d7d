package com.quanozo.saassdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the reader's server. Its word-splitting address is the system property
 * ella.splitwords.url; where it is unset the request fails with code "-1". Answers come on
 * OkHttp's thread.
 */
final class EllaNet {

  static final String SPLIT_WORDS_URL = "ella.splitwords.url";

  private static final OkHttpClient CLIENT = new OkHttpClient();

  private EllaNet() {
  }

  /** text holds the sentences, each followed by "#"; the answer's "data" lists the words, "#" between sentences. */
  static void splitWords(Context context, int linkMode, String sign, String text, final ICallback callback) {
    String url = System.getProperty(SPLIT_WORDS_URL);
    if (TextUtils.isEmpty(url)) {
      callback.onError("-1", "分词服务不可用");
      return;
    }
    FormBody body = new FormBody.Builder()
        .add("linkMode", String.valueOf(linkMode))
        .add("sign", sign)
        .add("text", text)
        .build();
    CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        callback.onError("-1", e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try (Response r = response) {
          if (!r.isSuccessful()) {
            callback.onError(String.valueOf(r.code()), r.message());
            return;
          }
          callback.onResponse(new JSONObject(r.body().string()));
        } catch (JSONException e) {
          callback.onError("-2", e.getMessage());
        }
      }
    });
  }
}
