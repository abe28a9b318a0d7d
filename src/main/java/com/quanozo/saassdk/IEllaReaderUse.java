/*
 * Callbacks the reader drives on the host: factories for the control and loading views, and
 * notices of loading, lifecycle steps, page progress, subtitles and class-mode results.
 * EllaReaderActivity asks canExitWithKEYBACK before a back press may end the book. Only
 * onAutoPageDown has a default, so every implementer must supply all the other methods.
 */
package com.quanozo.saassdk;

import android.content.Context;
import android.view.View;

import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;

import java.util.List;

/**
 * The host's side of the reader: the views it lays over the book and what it hears of the reading.
 */
public interface IEllaReaderUse {

  View genControlView(Context activityContext);

  View genLoadingView(Context context);

  void loadingBook();

  void loadingErr(int code);

  void loadingSuccess();

  void onControllerReady(IEllaReaderControl controller);

  void onLoadComplete(View rootView);

  void onProgressChanged(String bookCode, int currentPage, int totalPage);

  void onSuccess();

  void onReaderSuccess();

  void onError(int errorCode, String errorMessage);

  void onReaderModeChanged(int readMode);

  void onExit();

  void onBookEnd();

  void onTryEnd();

  void onViewerReady(boolean ready);

  void onPause();

  void onResume();

  void onStart();

  void onStop();

  boolean canExitWithKEYBACK();

  TTSConfig getSubtitleDeaconConfig();

  void onSubtitleStart();

  void onSubtitleSentence(List<Sentence> sentenceList);

  void onSubtitleErr(String errMsg);

  void onMediaPlay(boolean start);

  void onClassModeResult(QuestResult[] result);

  void onClassModeEnd();

  int logoRightMargin();

  int logoTopMargin();

  /** The viewer turned the page by itself. */
  default void onAutoPageDown(int pageIndex) {
  }
}
