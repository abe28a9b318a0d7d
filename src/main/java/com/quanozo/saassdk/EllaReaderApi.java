package com.quanozo.saassdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.saassdk.data.BookInfo;

import java.io.File;

/**
 * Entry of the picture-book reader: settings, the book files under the root path, and opening a
 * book in the reader engine.
 */
public class EllaReaderApi {

  /** Download error: book code or sign missing. */
  public static final int ERR_PARAM = 1001;
  /** Download error: the book is not on the device and no download service is reachable. */
  public static final int ERR_DOWNLOAD = 1002;
  /** Manual page turning; 1 is automatic. */
  static final int DEFAULT_PLAY_MODE = 0;

  private static final EllaReaderApi INSTANCE = new EllaReaderApi();

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private int linkMode;
  private String rootPath;
  private int downloadZipMode;
  private String launchLogoPath;
  private int launchBackground = Color.WHITE;
  private volatile boolean opening;

  private EllaReaderApi() {
  }

  public static EllaReaderApi getInstance() {
    return INSTANCE;
  }

  public static void isDebug(boolean debug) {
    ReaderUtils.setDebug(debug);
  }

  public EllaReaderApi setLinkMode(int linkMode) {
    this.linkMode = linkMode;
    return this;
  }

  public EllaReaderApi setRootPath(String rootPath) {
    this.rootPath = rootPath;
    return this;
  }

  public EllaReaderApi setDownloadZipMode(int downloadZipMode) {
    this.downloadZipMode = downloadZipMode;
    return this;
  }

  /** The logo shown while a book opens, on a background of the given alpha, red, green, blue. */
  public EllaReaderApi setLaunchLogoPath(String path, int alpha, int red, int green, int blue) {
    this.launchLogoPath = path;
    this.launchBackground = Color.argb(alpha, red, green, blue);
    return this;
  }

  public void init(Context context) {
    SaasApp.setAppContext(context);
    if (rootPath != null) {
      new File(rootPath).mkdirs();
    }
  }

  String getLaunchLogoPath() {
    return launchLogoPath != null && new File(launchLogoPath).isFile() ? launchLogoPath : null;
  }

  int getLaunchBackground() {
    return launchBackground;
  }

  private File bookDir(String bookCode) {
    return new File(rootPath, bookCode);
  }

  /**
   * Makes the book ready under the root path. A book already there finishes at once; otherwise the
   * download fails with ERR_DOWNLOAD. The listener hears back on the main thread.
   */
  public void startDownload(Activity activity, final String bookCode, String readSign,
      final IDownloadListener listener) {
    if (TextUtils.isEmpty(bookCode) || TextUtils.isEmpty(readSign)) {
      mainHandler.post(() -> listener.onError(bookCode, ERR_PARAM, "参数错误"));
      return;
    }
    final String[] files = rootPath == null ? null : bookDir(bookCode).list();
    mainHandler.post(() -> {
      listener.onStart(bookCode);
      if (files != null && files.length > 0) {
        listener.onProgress(bookCode, 100f);
        listener.onFinish(bookCode);
      } else {
        listener.onError(bookCode, ERR_DOWNLOAD, "图书下载服务不可用");
      }
    });
  }

  /**
   * Opens the book in the reader engine; the host hears through the book's IEllaReaderUse. A book
   * asked for while another is still opening is ignored.
   */
  public void startReader(Activity activity, BookInfo book) {
    if (opening) {
      ReaderUtils.logError("EllaReaderApi", "a book is already opening");
      return;
    }
    opening = true;
    final String readSign = book.getReadSign();
    Bundle params = new Bundle();
    params.putString("bookCode", book.getBookCode());
    params.putInt("linkMode", linkMode);
    params.putInt("bookPlayMode", DEFAULT_PLAY_MODE);
    ReaderControl2 control = ReaderControl2.getInstance();
    control.init(activity, book.getReaderUse(), (bookCode, callBack) -> callBack.onGetSign(readSign), params);
    QuanoZoViewer.openBook(activity, bookDir(book.getBookCode()).getAbsolutePath(), readSign,
        DEFAULT_PLAY_MODE, control);
  }

  void setOpening(boolean opening) {
    this.opening = opening;
  }

  /** Ends the session's hold on the reader, so another book can be opened. */
  void release() {
    opening = false;
  }
}
