/*
 * Bridges the book viewer's callbacks to the host's IEllaReaderUse and gives the host an
 * IEllaReaderControl for driving the viewer. init stores the host, the sign provider and the book
 * params. A read-permission notice then checks the requested read mode and starts
 * EllaReaderActivity, whose HUD comes from getHudView. State code 0 marks the controller ready and
 * hands the proxy to the host. Most viewer callbacks are posted to mainHandler, so host methods
 * run on the main looper. reset clears the shared state and makes the proxy inert again;
 * restoreState rebuilds it from EllaReaderActivity.SaveInstance.
 */
package com.quanozo.saassdk;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;
import cn.quanozo.XSVoiceEvaluation;

import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.utils.PermissionUtils;
import com.quanozo.saassdk.utils.SentenceSplitUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
class ReaderControl2 implements BookViewerCallback {

  private static final String MSG_TITLE = "EllaReaderControl";

  /**
   * Every host callback below is posted here, so it runs on the main looper whatever thread the
   * viewer calls from; reset removes any still pending.
   */
  final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Read by the proxy on each call: while false, control calls get default values instead of
   * reaching the delegate.
   */
  boolean controllerReady = false;
  private ImageView logoView;
  private boolean logoVisible;
  private View hudView;
  private Bundle bookParams;
  private IEllaReaderUse readerUse;
  private IEllaSign sign;
  private Activity readerActivity, pendingActivity;
  private EllaTTs tts;
  private String bookMode;
  private String readType;
  private int[] supportedReadModes;
  /**
   * Built during field initialization; the delegate inside only reads the outer fields when a call
   * arrives, so it sees their current values.
   */
  private final IEllaReaderControl controlProxy = createProxy();
  /**
   * Set the first time the logo appears in a session and cleared only by reset, so the fade-in
   * happens at most once per opened book.
   */
  private boolean logoShown;
  /**
   * Cached from the viewer the first time a page change is seen; 0 means not fetched yet.
   */
  private int bookPages;
  int currentPage;
  /**
   * Whether the book viewer is ready; guards the control delegate's page calls.
   */
  private volatile boolean viewerReady;

  private ReaderControl2() {
  }

  private void notifyAutoPageDown(int pageIndex) {
    if (readerUse != null) {
      readerUse.onAutoPageDown(pageIndex);
    }
  }

  /**
   * Delivers onError on the main looper; with exit set it also closes the reader and resets all
   * state after notifying the host.
   */
  private void reportError(int code, String msg, boolean exit) {
    mainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            if (readerUse != null) {
              readerUse.onError(code, msg);
            }
            if (exit) {
              ReaderUtils.closeReader();
              ReaderControl2.this.reset();
            }
          }
        });
  }

  /**
   * Shows the logo only on page 1 and only when hide is false and it has not been shown yet. Any
   * other page, or hide set, fades it out if it is showing. Example: first progress to page 1
   * fades it in and schedules a hide after 5000 ms; moving to page 3 hides it early; returning to
   * page 1 leaves it hidden because logoShown is still true.
   */
  void updateLogoVisibility(int page, boolean hide) {
    if (hide || page != 1) {
      if (logoVisible) {
        hideLogo();
      }
    } else if (!logoShown) {
      logoShown = true;
      logoVisible = true;
      // Made visible at alpha 0 before animating to 1, so the logo fades in rather than popping.
      logoView.setVisibility(View.VISIBLE);
      logoView.setAlpha(0);
      logoView.animate().alpha(1).start();
      mainHandler.postDelayed(this::hideLogoIfVisible, 5000);
    }
  }

  /**
   * Mirror of requestAudioFocus, with the same null listener; a null context is ignored.
   */
  private void abandonAudioFocus(Context context) {
    if (context == null) {
      return;
    }
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    audioManager.abandonAudioFocus(null);
  }

  private void notifySubtitleSentences(List sentences) {
    if (readerUse != null) {
      readerUse.onSubtitleSentence(sentences);
    }
  }

  private void notifyViewerReady(boolean state) {
    if (readerUse != null) {
      readerUse.onViewerReady(state);
    }
  }

  /**
   * Each entry must be a JSON object. Missing fields fall back to the optInt and optString
   * defaults (0 and an empty string). A null or empty array, or any entry that fails to parse,
   * yields one call with an empty array; earlier parsed entries are dropped. Example: two valid
   * entries and a malformed third produce QuestResult[0], not two results.
   */
  private void parseClassModeResults(String[] str) {
    if (this.readerUse != null) {
      if (str == null || str.length == 0) {
        this.readerUse.onClassModeResult(new QuestResult[0]);
        return;
      }
      QuestResult[] results = new QuestResult[str.length];
      for (int i = 0; i < results.length; i++) {
        try {
          JSONObject object = new JSONObject(str[i]);

          QuestResult questResult = new QuestResult();
          questResult.setPageId(object.optInt("pageid"));
          questResult.setQuestionId(object.optInt("questionid"));
          questResult.setResult(object.optString("result"));
          questResult.setTimeOutNumber(object.optInt("timeoutnumber"));
          questResult.setWrongNumber(object.optInt("wrongnumber"));
          results[i] = questResult;
        } catch (JSONException e) {
          this.readerUse.onClassModeResult(new QuestResult[0]);
          e.printStackTrace();
          return;
        }
      }
      this.readerUse.onClassModeResult(results);
    }
  }

  /**
   * Requests permanent music-stream focus without a change listener; the result is only logged,
   * and a failed request does not stop playback.
   */
  private void requestAudioFocus(Context context) {
    if (context == null) {
      return;
    }
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int audioFocusResult =
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    ReaderUtils.logDebug(MSG_TITLE, "reader audio focus result is " + audioFocusResult);
  }

  /**
   * With isInit set, launches EllaReaderActivity from the activity passed to init with no
   * transition, or from the application context with NEW_TASK when there is none. pendingActivity
   * is cleared so a later launch does not reuse it. The host's onSuccess is called whether or not
   * a launch happens. Without a host, the reader is closed and an error logged.
   */
  private void startReaderActivity(boolean isInit) {
    if (readerUse != null) {
      if (isInit) {

        if (pendingActivity != null) {
          Intent intent = new Intent(pendingActivity, EllaReaderActivity.class);
          if (pendingActivity instanceof Activity) {
            pendingActivity.startActivity(intent);
            pendingActivity.overridePendingTransition(0, 0);
          } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingActivity.startActivity(intent);
          }
          pendingActivity = null;
        } else {
          ReaderUtils.logError("Reader", "activity is null");
          Intent intent = new Intent(SaasApp.getAppContext(), EllaReaderActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          SaasApp.getAppContext().startActivity(intent);
        }
      }
      readerUse.onSuccess();
      return;
    }
    ReaderUtils.closeReader();
    Log.e(MSG_TITLE, "IEllaReaderUse should not be null");
    ReaderUtils.logError(MSG_TITLE, "IEllaReaderUse should not be null");
  }

  private IEllaReaderControl createControlDelegate() {
    return new EllaReaderDelegate();
  }

  /**
   * Initialization-on-demand holder: the single instance is created when EllaReaderControl is
   * first loaded, on the first call here.
   */
  static ReaderControl2 getInstance() {
    return EllaReaderControl.instance;
  }

  /**
   * The end listener switches the view to GONE so the hidden logo stops taking layout and touches.
   * It re-checks logoView because reset may have cleared it before the fade ends.
   */
  private void hideLogo() {
    logoVisible = false;
    logoView
        .animate()
        .alpha(0)
        .setListener(
            new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animation) {
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                if (logoView != null) {
                  logoView.setVisibility(View.GONE);
                }
              }

              @Override
              public void onAnimationCancel(Animator animation) {
              }

              @Override
              public void onAnimationRepeat(Animator animation) {
              }
            })
        .start();
  }

  private void hideLogoIfVisible() {
    if (logoVisible) {
      hideLogo();
    }
  }

  /**
   * When class mode ends and the viewer is not on its last page, it advances one page after
   * telling the host.
   */
  private void notifyClassModeEnd() {
    if (readerUse != null) {
      readerUse.onClassModeEnd();

      if (QuanoZoViewer.getCurrentPage() != QuanoZoViewer.getBookPages()) {
        QuanoZoViewer.pageDown();
      }
    }
  }

  /**
   * controllerReady is set before the proxy is handed over, so the host can use it from inside
   * onControllerReady.
   */
  private void notifyControllerReady() {
    if (readerUse != null) {
      readerUse.onReaderSuccess();
      controllerReady = true;
      readerUse.onControllerReady(controlProxy);
    }
  }

  private void notifyLoadingSuccess() {
    if (readerUse != null) {
      readerUse.loadingSuccess();
    }
  }

  private void notifyLoadingBook() {
    if (readerUse != null) {
      readerUse.loadingBook();
    }
  }

  private void notifyTryEnd() {
    if (readerUse != null) {
      readerUse.onTryEnd();
    }
  }

  private void notifySubtitleStart() {
    if (readerUse != null) {
      readerUse.onSubtitleStart();
    }
  }

  private void notifySubtitleStartFromSplit() {
    if (readerUse != null) {
      readerUse.onSubtitleStart();
    }
  }

  private void notifyLoadComplete() {
    if (readerUse != null) {
      readerUse.onLoadComplete(ReaderControl2.this.hudView);
    }
  }

  private void notifySignMissing() {
    if (readerUse != null) {
      readerUse.onSubtitleErr("mEllaSign is null,please implements and init");
    }
  }

  void notifyStop() {
    if (readerUse != null) {
      readerUse.onStop();
    }
  }

  /**
   * Returns to the pre-init state. Pending posts are removed first so no queued callback reaches
   * the next session. controllerReady goes false, so the proxy stops forwarding. bookMode, sign
   * and tts are left as they are.
   */
  void reset() {
    mainHandler.removeCallbacksAndMessages(null);
    hudView = null;
    logoShown = false;
    logoVisible = false;
    logoView = null;
    bookParams = null;
    readerActivity = null;
    pendingActivity = null;
    readerUse = null;
    bookPages = 0;
    currentPage = 0;
    viewerReady = false;
    supportedReadModes = null;
    readType = null;
    controllerReady = false;
    EllaReaderApi.getInstance().release();
  }

  /**
   * Proxy around the control delegate; until the controller is ready calls return default values.
   */
  public <T> T createProxy() {
    return (T) Proxy.newProxyInstance(IEllaReaderControl.class.getClassLoader(),
        new Class[]{IEllaReaderControl.class}, new InvocationHandler() {
          final IEllaReaderControl delegate = ReaderControl2.this.createControlDelegate();

          @Override
          public Object invoke(Object proxy, Method method, Object[] args)
              throws IllegalAccessException, InvocationTargetException {
            String methodName = method.getName();
            ReaderUtils.logDebug(MSG_TITLE + "Proxy", "control method[" + methodName + "] call");
            if (methodName.equals("equals")) {
              // Handled before the readiness check, so two proxies compare equal only when they
              // are the same object.
              return proxy == args[0];
            }
            if (methodName.equals("toString") || methodName.equals("equals") || methodName
                .equals("hashCode")) {
              return method.invoke(delegate, args);
            }

            // Before notifyControllerReady() and after reset(), host calls never reach
            // QuanoZoViewer.
            if (!controllerReady) {
              return defaultValue(method);
            }
            Object result = method.invoke(delegate, args);
            ReaderUtils.logDebug(MSG_TITLE + "Proxy", "result=" + result);
            return result;
          }

          // Zero or false for primitive returns, null for objects and void. int and any primitive
          // not matched above fall through to the boxed 0.
          private Object defaultValue(Method method) {
            Class<?> type = method.getReturnType();
            if (type.isPrimitive()) {
              // noinspection ConstantConditions
              if (boolean.class == type) {
                return false;
              }
              // noinspection ConstantConditions
              if (byte.class == type) {
                return (byte) 0;
              }
              // noinspection ConstantConditions
              if (short.class == type) {
                return (short) 0;
              }
              // noinspection ConstantConditions
              if (long.class == type) {
                return 0L;
              }
              // noinspection ConstantConditions
              if (float.class == type) {
                return 0f;
              }
              // noinspection ConstantConditions
              if (double.class == type) {
                return 0d;
              }
              // noinspection ConstantConditions
              if (char.class == type) {
                return '\0';
              }
              return 0;
            }
            return null;
          }
        });
  }

  void setReaderActivity(Activity activity) {
    readerActivity = activity;
  }

  /**
   * Only stores state for the coming open; nothing starts here. A null host is rejected at once,
   * since every later step reports through it.
   */
  void init(
      Activity activity,
      IEllaReaderUse ellaReaderUse,
      IEllaSign ellaSign,
      Bundle params) {
    ReaderUtils.logDebug(MSG_TITLE, "Activity=" + activity + ", ellaReaderUse=" + ellaReaderUse);

    if (ellaReaderUse == null) {
      throw new IllegalArgumentException("IEllaReaderUse should not be null");
    }
    pendingActivity = activity;
    this.readerUse = ellaReaderUse;
    this.sign = ellaSign;
    bookParams = params;
  }

  void endBook() {
    QuanoZoViewer.endBookViewer();
  }

  /**
   * Chinese sentences are sent to the server for word splitting; others are passed on directly.
   */
  public void processSentences(final List<Sentence> sentences) {
    tts.stop();
    boolean chinese = false;
    for (Sentence sentence : sentences) {
      ReaderUtils.logDebug(MSG_TITLE, sentence.toString());
      if (sentence.isChineseSentence()) {
        chinese = true;
        break;
      }
    }
    if (chinese) {
      // Captured once, so the network callback keeps this context even if readerActivity changes
      // meanwhile.
      final Context context = readerActivity;
      if (sign != null && context != null) {
        final StringBuilder sb = new StringBuilder();
        for (Sentence sentence : sentences) {
          for (String s1 : sentence.wordList) {
            sb.append(s1);
          }
          sb.append("#");
        }
        sign.getSign(
            bookParams.getString("bookCode"),
            new IEllaSign.SignCallBack() {
              @Override
              public void onErr(final String msg) {
                mainHandler.post(() -> reportSignError(msg));
              }

              @Override
              public void onGetSign(String sign) {
                EllaNet.splitWords(
                    context,
                    bookParams.getInt("linkMode"),
                    sign,
                    sb.toString(),
                    new ICallback() {

                      @Override
                      public void onResponse(JSONObject object) {
                        JSONArray data = object.optJSONArray("data");
                        if (data == null) {
                          mainHandler.post(this::reportNullData);
                          return;
                        }

                        List<Sentence> sentences = new ArrayList<>();
                        List<String> strs = new ArrayList<>();
                        Sentence sentence = new Sentence();
                        for (int i = 0; i < data.length(); i++) {
                          if (!"#".equals(data.optString(i))) {
                            strs.add(data.optString(i));
                          } else {
                            sentence.wordList = strs;
                            sentences.add(sentence);
                            strs = new ArrayList<>();
                            sentence = new Sentence();
                          }
                        }
                        mainHandler.post(() -> notifySentences(sentences));
                      }

                      @Override
                      public void onError(String code, String msg) {
                        mainHandler.post(() -> reportResponseError(msg));
                      }

                      private void reportNullData() {
                        if (readerUse != null) {
                          readerUse.onSubtitleErr("server err,data is null");
                        }
                      }

                      private void reportResponseError(String msg) {
                        if (readerUse != null) {
                          readerUse.onSubtitleErr("response err,msg=" + msg);
                        }
                      }

                      private void notifySentences(List sentences) {
                        if (readerUse != null) {
                          readerUse.onSubtitleSentence(sentences);
                        }
                      }
                    });
              }

              private void reportSignError(String msg) {
                if (readerUse != null) {
                  readerUse.onSubtitleErr("get sign err msg=" + msg);
                }
              }
            });
      } else {
        // Reached when Chinese text is found but there is no sign provider or no reader activity.
        mainHandler.post(() -> notifySignMissing());
      }
    } else {
      mainHandler.post(() -> notifySubtitleSentences(sentences));
    }
  }

  @Override
  public void bookPageButtonVisible(final boolean visible) {
    mainHandler.post(new Runnable() {
      public void run() {
        if (readerUse != null) {
          readerUse.onMediaPlay(!visible);
        }
      }
    });
  }


  String getBookMode() {
    return bookMode;
  }

  IEllaReaderUse getReaderUse() {
    return readerUse;
  }

  Bundle getBookParams() {
    return bookParams;
  }

  @Override
  public View getHudView(ViewGroup viewGroup) {
    Activity activity = readerActivity;
    IEllaReaderUse readerUse = ReaderControl2.this.readerUse;
    if (activity == null || readerUse == null) {
      return null;
    }
    ReaderUtils.logDebug(MSG_TITLE, "mEllaReaderUser=" + this.readerUse);
    View hudView = ReaderControl2.this.readerUse.genControlView(viewGroup.getContext());
    if (hudView != null) {
      viewGroup.addView(hudView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      ReaderControl2.this.hudView = hudView;
    }
    logoView = new ImageView(viewGroup.getContext());
    logoView.setImageResource(R.mipmap.ella_logo);
    logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

    FrameLayout.LayoutParams rightLayoutParams =
        new FrameLayout.LayoutParams(ReaderUtils.dp2px(135), ReaderUtils.dp2px(37));
    rightLayoutParams.gravity = Gravity.END;
    rightLayoutParams.rightMargin = ReaderUtils.dp2px(readerUse.logoRightMargin());
    rightLayoutParams.topMargin = ReaderUtils.dp2px(readerUse.logoTopMargin());
    viewGroup.addView(logoView, rightLayoutParams);
    logoView.setVisibility(View.INVISIBLE);

    View progressView = this.readerUse.genLoadingView(activity);
    if (progressView != null) {
      progressView.setVisibility(View.GONE);
      viewGroup.addView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    tts = new EllaTTs(this.readerUse, this.readerUse.getSubtitleDeaconConfig());
    return ReaderControl2.this.hudView;
  }

  int getReadMode() {
    return controlProxy.getReadMode();
  }

  String getReadType() {
    return readType;
  }

  @Override
  public void isViewerReady(final boolean flag) {
    this.viewerReady = flag;
    ReaderUtils.logInfo(MSG_TITLE, "isHandlerReady:" + this.viewerReady);
    mainHandler.post(() -> ReaderControl2.this.notifyViewerReady(flag));
    // update the page progress when the current page changed
    if (this.viewerReady) {
      if (currentPage != QuanoZoViewer.getCurrentPage()) {
        currentPage = QuanoZoViewer.getCurrentPage();
        if (bookPages == 0) {
          bookPages = QuanoZoViewer.getBookPages();
        }
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (readerUse != null) {
              readerUse.onProgressChanged(bookParams.getString("bookCode"), currentPage, bookPages);
              updateLogoVisibility(currentPage, false);
            }
          }
        });
      }
    }
  }

  boolean isViewerReady() {
    return viewerReady;
  }

  @Override
  public void onAutoPageDown(final int pageIndex) {
    ReaderUtils.logDebug(MSG_TITLE, "pageIndex=" + pageIndex);
    mainHandler.postDelayed(() -> ReaderControl2.this.notifyAutoPageDown(pageIndex), 500);
  }

  @Override
  public void onBookDownloadFinish() {
    ReaderUtils.logDebug(MSG_TITLE, "onBookDownloadFinish");
  }

  @Override
  public void onBookDownloadProgress(final float f) {
    ReaderUtils.logDebug(MSG_TITLE, "onBookDownloadProgress");
  }

  @Override
  public void onBookEnd() {
    if (QuanoZoViewer.getBookPlayMode() == 1) {
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (readerUse != null) {
            readerUse.onBookEnd();
          }
        }
      }, 500);
    }
  }

  @Override
  public void onClassModeEnd() {
    ReaderUtils.logDebug(MSG_TITLE, "onClassModeEnd");
    mainHandler.post(() -> ReaderControl2.this.notifyClassModeEnd());
  }

  @Override
  public void onClassModeResult(String[] results) {
    ReaderUtils.logDebug(MSG_TITLE, Arrays.toString(results));
    mainHandler.post(() -> ReaderControl2.this.parseClassModeResults(results));
  }

  @Override
  public void onControllDeaconPlay() {
    ReaderUtils.logDebug(MSG_TITLE, "onControlDeaconPlay");
    tts.stop();
  }

  @Override
  public void onMemoryOverflow() {
    ReaderUtils.logDebug(MSG_TITLE, "onMemoryOverflow");
  }

  @Override
  public void onPageStateNotice(int arg0, int arg1) {
    ReaderUtils.logDebug(MSG_TITLE, "onPageStateNotice");
  }

  @Override
  public void onStateCodeNotice(final int stateCode) {
    ReaderUtils.logDebug(MSG_TITLE, "onStateCodeNotice=" + stateCode);
    if (stateCode != 0) {
      if (stateCode == 3) {
        reportError(10410, "书籍解析内容为空", true);
      } else if (stateCode == 6) {
        reportError(1044, "书籍解压失败", true);
      } else if (stateCode == 7) {
        reportError(1045, "书籍md5校验失败", true);
      } else if (stateCode == 12) {
        mainHandler.post(ReaderControl2.this::notifyLoadingSuccess);
      } else if (stateCode == 11) {
        mainHandler.post(ReaderControl2.this::notifyLoadingBook);
      } else if (stateCode == 13) {
        mainHandler.post(ReaderControl2.this::notifyTryEnd);
      }
      return;
    }

    mainHandler.post(ReaderControl2.this::notifyControllerReady);
  }

  @Override
  public void onSubtitleDeacon(String str) {
    ReaderUtils.logDebug(MSG_TITLE, str);
    if (!TextUtils.isEmpty(str) && readerActivity != null) {
      tts.speak(str);
    }
  }

  @Override
  public void onSubtitleSelect(Object[] subtitles) {
    mainHandler.post(() -> ReaderControl2.this.notifySubtitleStart());
    ReaderUtils.logDebug(MSG_TITLE, Arrays.toString(subtitles));
    processSentences(SentenceSplitUtils.parseSelectedSubtitles(subtitles));
  }

  @Override
  public void onSubtitleSplit(int segmentId, int sentenceId, Object[] subtitles, String audioFile) {
    mainHandler.post(() -> ReaderControl2.this.notifySubtitleStartFromSplit());
    ReaderUtils.logDebug(MSG_TITLE, "segmentID=" + segmentId + " sentenceID=" + sentenceId + " " + Arrays
        .toString(subtitles) + " soundFile=" + audioFile);
    processSentences(SentenceSplitUtils.parseSplitSubtitles(subtitles));
  }

  @Override
  public void onTipsEnable(boolean arg0) {
    ReaderUtils.logDebug(MSG_TITLE, "onTipsEnable");
  }

  @Override
  public void onTipsShow(boolean arg0) {
    ReaderUtils.logDebug(MSG_TITLE, "onTipsShow");
  }

  @Override
  public void onViewerNotice(int noticeCode) {
    if (noticeCode == 0) {
      ReaderUtils.logDebug(MSG_TITLE, "onViewerNotice success, start checkNetwork");
      mainHandler.post(ReaderControl2.this::notifyLoadComplete);
    } else if (noticeCode == 6) {

      if (readerActivity != null) {

        requestAudioFocus(readerActivity.getApplicationContext());
      }
    } else if (noticeCode == 5) {
      if (readerActivity != null) {
        abandonAudioFocus(readerActivity.getApplicationContext());
      }
    }
  }

  @Override
  public void onViewerReadPermissionNotice(final int type, final String data) {
    ReaderUtils.logDebug(MSG_TITLE, "onViewerReadPermissionNotice type=" + type + ", p1=" + data);
    // Cleared on every outcome, so a new open can start even after this one fails.
    EllaReaderApi.getInstance().setOpening(false);
    final boolean exit =
        TextUtils.isEmpty(readType);
    if (type == 11) {
      try {
        JSONObject dataJson =
            new JSONObject(data)
                .optJSONObject("data");
        if (dataJson != null) {
          bookMode = dataJson.optString("bookMode", "");
          readType = dataJson.optString("readType");
          List<Integer> cache = new ArrayList<>();
          if (bookMode.contains("BOOK_PLAY")) {
            cache.add(0);
          }
          if (bookMode.contains("BOOK_READ")) {
            cache.add(1);
          }
          if (bookMode.contains("BOOK_SELF_STUDY")) {
            cache.add(4);
          }
          if (bookMode.contains("BOOK_CLASS")) {
            cache.add(5);
          }
          supportedReadModes = new int[cache.size()];
          for (int i = 0; i < cache.size(); i++) {
            supportedReadModes[i] = cache.get(i);
          }
          Arrays.sort(supportedReadModes);
          if (Arrays
              .binarySearch(
                  supportedReadModes, bookParams.getInt("bookPlayMode"))
              < 0) {
            reportError(10411, "暂不支持此阅读模式", true);
            return;
          }
        }
        // exit doubles as isInit, so the activity is launched only on the first open.
        mainHandler.post(() -> startReaderActivity(exit));
      } catch (JSONException e) {
        e.printStackTrace();
        reportError(1046, "图书数据错误:data=" + data, exit);
      }
    } else {
      // For other types, a JSON-looking data string is replaced by the message ReaderUtils
      // extracts, when there is one. Code 1041 is used only when data exactly matches the fixed
      // text compared there; every other case is 1040.
      mainHandler.post(
          new Runnable() {
            @Override
            public void run() {
              String msg = data;
              if (msg != null && msg.startsWith("{")) {
                String temp = ReaderUtils.getErrorMessage(data);
                if (!TextUtils.isEmpty(temp)) {
                  msg = temp;
                }
              }
              int code =
                  TextUtils.equals("联网超时", data)
                      ? 1041 : 1040;
              reportError(code, msg, exit);
            }
          });
    }
  }

  /**
   * onExit runs before reset because reset clears readerUse; tts is released last.
   */
  void exitReader() {
    if (readerUse != null) {
      readerUse.onExit();
    }
    reset();
    tts.release();
  }

  void notifyPause() {
    if (readerUse != null) {
      readerUse.onPause();
    }
  }

  /**
   * State is restored before any control call. controllerReady must be true first, or the proxy
   * would drop resume and setReadMode and return defaults. isViewerReady(true) must come before
   * setReadMode, because the delegate refuses mode changes while viewerReady is false; it also
   * re-sends progress if the page changed.
   */
  void restoreState() {
    readerUse = EllaReaderActivity.SaveInstance.readerUse;
    readType = EllaReaderActivity.SaveInstance.readType;
    bookMode = EllaReaderActivity.SaveInstance.bookMode;
    this.bookParams = EllaReaderActivity.SaveInstance.bookParams;

    isViewerReady(true);
    controllerReady = true;
    controlProxy.resume();
    controlProxy.setReadMode(EllaReaderActivity.SaveInstance.readMode);
  }

  void notifyResume() {
    if (readerUse != null) {
      readerUse.onResume();
    }
  }

  void notifyStart() {
    if (readerUse != null) {
      readerUse.onStart();
    }
  }

  private static class EllaReaderControl {

    private static final ReaderControl2 instance = new ReaderControl2();
  }

  /**
   * Page actions are gated by viewerReady. Getters and resume() go straight to QuanoZoViewer.
   */
  class EllaReaderDelegate implements IEllaReaderControl {

    private EllaReaderDelegate() {
    }

    @Override
    public void exit() {
      if (!viewerReady) {
        return;
      }
      endBook();
    }

    @Override
    public int getCurrentPage() {
      return QuanoZoViewer.getCurrentPage();
    }

    @Override
    public Map<Integer, Integer> getQuestionQuantity() {
      return QuanoZoViewer.getQuestionQuantity();
    }

    @Override
    public int getReadMode() {
      return QuanoZoViewer.getBookPlayMode();
    }

    @Override
    public Activity getReaderActivity() {
      return readerActivity;
    }

    @Override
    public int[] getSupportedReadMode() {
      return supportedReadModes == null ? new int[0]
          : Arrays.copyOf(supportedReadModes, supportedReadModes.length);
    }

    @Override
    public int getTotalPage() {
      return QuanoZoViewer.getBookPages();
    }

    @Override
    public void gotoPage(int page) {
      if (!viewerReady) {
        return;
      }
      QuanoZoViewer.gotoPage(page);
    }

    @Override
    public boolean isInLastPage() {
      return QuanoZoViewer.isLastPage();
    }

    @Override
    public boolean isRenderFinish() {
      return viewerReady;
    }

    @Override
    public boolean lastPage() {
      if (!viewerReady) {
        return false;
      }
      QuanoZoViewer.pageUp();
      return true;
    }

    @Override
    public boolean nextPage() {
      if (!viewerReady) {
        return false;
      }
      QuanoZoViewer.pageDown();
      return true;
    }

    @Override
    public boolean pause() {
      if (!viewerReady) {
        return false;
      }
      QuanoZoViewer.pause();
      return true;
    }

    @Override
    public boolean resume() {
      QuanoZoViewer.resume();
      return true;
    }

    @Override
    public boolean setReadMode(final int mode) {
      if (!viewerReady) {
        return false;
      }
      if (QuanoZoViewer.getBookPlayMode() == mode) {
        return true;
      }
      final IEllaReaderUse use = ReaderControl2.this.readerUse;
      if (use != null && supportedReadModes != null) {
        if (Arrays.binarySearch(supportedReadModes, mode) < 0) {
          return false;
        }

        // class mode needs the microphone for voice evaluation
        if (mode == 5) {
          PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
              .callback(
                  new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                      // The mode is applied only after permission is granted; a denial is only
                      // logged and the old mode stays.
                      QuanoZoViewer.setBookPlayMode((byte) mode);
                      mainHandler.post(
                          new Runnable() {
                            @Override
                            public void run() {
                              use.onReaderModeChanged(mode);
                            }
                          });
                      updateLogoVisibility(currentPage, true);
                      XSVoiceEvaluation.getInstance().setEvaluatingType(2);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied,
                        List<String> permissionsDeniedForever) {
                      ReaderUtils
                          .logError(MSG_TITLE, "get permission \"" + Manifest.permission.RECORD_AUDIO + "\" fail");
                    }
                  })
              .request();
        } else {
          QuanoZoViewer.setBookPlayMode((byte) mode);
          mainHandler.post(
              new Runnable() {
                @Override
                public void run() {
                  use.onReaderModeChanged(mode);
                }
              });
          // hide is true, so the logo fades out whatever page is showing.
          updateLogoVisibility(currentPage, true);
        }
        return true;
      }
      return false;
    }

    @Override
    public void setVolume(int volume) {
      ReaderUtils.logDebug(MSG_TITLE, "volume=" + volume);
      QuanoZoViewer.setVolume(volume);
    }

    @Override
    public String toString() {
      return "EllaReaderDelegate";
    }
  }
}
