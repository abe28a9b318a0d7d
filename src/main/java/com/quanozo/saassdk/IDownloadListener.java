package com.quanozo.saassdk;

/**
 * Progress of one book's download, by book code.
 */
public interface IDownloadListener {

  void onStart(String bookCode);

  void onProgress(String bookCode, float progress);

  void onFinish(String bookCode);

  void onError(String bookCode, int errCode, String msg);
}
