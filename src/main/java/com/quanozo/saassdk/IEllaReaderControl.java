package com.quanozo.saassdk;

import android.app.Activity;

import java.util.Map;

/**
 * What the host may do with an open book. Until the reader is ready every call returns its default.
 */
public interface IEllaReaderControl {

  void exit();

  int getCurrentPage();

  Map<Integer, Integer> getQuestionQuantity();

  int getReadMode();

  Activity getReaderActivity();

  int[] getSupportedReadMode();

  int getTotalPage();

  void gotoPage(int page);

  boolean isInLastPage();

  boolean isRenderFinish();

  boolean lastPage();

  boolean nextPage();

  boolean pause();

  boolean resume();

  boolean setReadMode(int mode);

  void setVolume(int volume);
}
