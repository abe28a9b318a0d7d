/*
 * Implements the reader SDK's host callbacks. It builds the overlay control bar and the loading
 * screen the SDK displays, keeps the page buttons in step with reading progress and play/pause
 * state, and times the reading session for reporting. The SDK hands over its controller in
 * onControllerReady, and every control-bar button does nothing until then. Page progress starts a
 * timer, and exiting, reaching the end page or hitting the trial end stops it. It then reports
 * elapsed seconds and the current page through the data holder, which also supplies the book list
 * and report shown in the end fragments. A main-thread handler runs a thirty-second load timeout
 * that swaps the loading spinner for a retry view.
 */
package com.zennolia.app.school.modules.quanozo.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.quanozo.saassdk.IEllaReaderControl;
import com.quanozo.saassdk.IEllaReaderUse;
import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.modules.quanozo.model.QuanozoListResponse;
import com.zennolia.app.school.modules.quanozo.view.ReaderEndFragment;
import com.zennolia.app.school.modules.quanozo.view.ReaderTrailEndFragment;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.List;
import java.util.Locale;

public class ReaderUseImpl implements IEllaReaderUse {

  private static final String TAG = "ReaderUseImpl";
  /**
   * Created in onControllerReady and cleared in onExit; report() and the end-fragment methods
   * dereference it, so they rely on the controller having arrived first.
   */
  private QuanozoDataHolder dataHolder;

  private IEllaReaderControl mEllaReaderControl;

  private boolean NORMAL_READ = false;

  public View contentView;    //阅读器View
  private View loadingView;
  private TextView menuView;  //切换泛读/精读
  private View playView;
  private View exitView;
  private View pauseView;

  private View upView;        //上一页
  private View downView;      //下一页
  private TextView pagesView; //展示页数


  private View bookLoadingView;
  private View loadingErrView;


  private String bookCode;

  private boolean paused = false;
  private boolean tryModeToFormalMode = false;

  private boolean isBookEnd;  // 是否已经到结束页了
  private boolean isTryEnd;
  private boolean isViewerReady;
  /**
   * True while mode 1 (auto/泛读) is selected, false for mode 0; flipped only by showPlayModeDialog.
   */
  private boolean isFandu = false;

  /**
   * Becomes true one second after progress reaches the last page of a multi-page book and false on
   * any other page; the down button opens the end fragment only while it is true.
   */
  private boolean canGoFinishPage = false;// 是否可以进入结束页

  /**
   * Message codes; the handler acts only on LOADING_ERR.
   */
  private static final int SHOW_LOADING = 0;  //显示
  private static final int REMOVE_LOADING = 2;//展示消失
  private static final int LOADING_ERR = 3;   //失败

  /**
   * Milliseconds at the moment exit was requested, used by onExit to log how long the exit took.
   */
  private long exitTime = 0;

  PopupWindow popupWindow;

  private View pagesViewContent;


  public ReaderUseImpl(String bookCode, boolean isFormalRead) {

    this.bookCode = bookCode;
    this.NORMAL_READ = isFormalRead;
  }

  @Override
  public View genControlView(Context activityContext) {


    // On Android P and later this lets the reader draw into the short-edge display cutout; the
    // cast assumes the SDK passes an Activity.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      final Activity activity = (Activity) activityContext;
      if (activity != null) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
      }
    }


    contentView = View.inflate(activityContext, R.layout.activity_reader, null); //阅读器

    menuView = contentView.findViewById(R.id.xs_quanozo_switch_mode_tv);
    exitView = contentView.findViewById(R.id.exit);
    playView = contentView.findViewById(R.id.play);
    pauseView = contentView.findViewById(R.id.pause);
    upView = contentView.findViewById(R.id.up);
    downView = contentView.findViewById(R.id.down);
    pagesView = contentView.findViewById(R.id.pages);//展示页数
    pagesViewContent = contentView.findViewById(R.id.rl_pages);

    // Buttons are swapped only if the SDK reports that resume succeeded; the up button stays
    // hidden on page 1.
    playView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mEllaReaderControl == null) {
          return;
        }
        if (mEllaReaderControl.resume()) {
          paused = false;
          v.setVisibility(View.GONE);
          pauseView.setVisibility(View.VISIBLE);
          if (mEllaReaderControl.getCurrentPage() != 1) upView.setVisibility(View.VISIBLE);
          downView.setVisibility(View.VISIBLE);
        }
      }
    });

    // Pausing hides both page buttons so pages cannot be turned while paused; they come back on
    // resume.
    pauseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mEllaReaderControl  == null) {
          return;
        }
        if (mEllaReaderControl.pause()) {
          paused = true;
          v.setVisibility(View.GONE);
          playView.setVisibility(View.VISIBLE);
          upView.setVisibility(View.GONE);
          downView.setVisibility(View.GONE);
        }
      }
    });

    exitView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onExitTouch();
      }
    });

    downView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mEllaReaderControl  == null) {
          return;
        }
        // On the last page of a book with more than one page, a forward tap opens the end fragment
        // instead of turning, but only once canGoFinishPage is set, so a tap within the first
        // second after arriving does nothing. For a one-page book the current page is 1, so
        // nextPage is called instead.
        if (mEllaReaderControl.getCurrentPage() > 1 && mEllaReaderControl.isInLastPage()) { //最后一页
          if (canGoFinishPage) {
            showReaderEndFragment();
          }
        } else {
          mEllaReaderControl.nextPage();
        }
      }
    });

    upView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mEllaReaderControl == null) return;
        mEllaReaderControl.lastPage();
        XSLog.i(TAG, "up page.activity = " + mEllaReaderControl.getReaderActivity().getClass().getSimpleName());
      }
    });

    menuView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPlayModeDialog();
      }
    });

    // Starts the bounce hint on the next-page button each time the control view is built.
    showDownViewAnimal();

    return contentView;
  }


  /**
   * 退出
   */

  private void onExitTouch() {
    // The report is sent before exit so the current page is read from a still-live controller;
    // exitTime feeds the duration log in onExit.
    if (mEllaReaderControl  == null) return;
    report();
    exitTime = System.currentTimeMillis();
    LogUtils.d("退出:时间=" + exitTime);
    mEllaReaderControl.exit();
  }



  /**
   * Sends a report only while a session is being timed (startTime > 0). For example, start at 1000
   * s and exit at 1075 s reports 75 with the current page. Both times are then zeroed, so a second
   * call, such as the end fragment followed by its back button, sends nothing until
   * recordStartTime runs again.
   */
  private void report() {
    if (startTime > 0) {
      XSLog.i(TAG, "report=>startTime =" + startTime + ",endtime=" + endTime);
      recordEndTime();
      int reportTime = (int) (endTime - startTime);
      dataHolder.report(reportTime, mEllaReaderControl.getCurrentPage(), bookCode);
      endTime = startTime = 0;
    }
  }


  @Override
  public View genLoadingView(Context context) {
    // The loading screen starts with the spinner shown and the error view hidden.
    bookLoadingView = View.inflate(context, R.layout.layout_book_loading, null);
    loadingView = bookLoadingView.findViewById(R.id.loading);
    loadingView.setVisibility(View.VISIBLE);
    loadingErrView = bookLoadingView.findViewById(R.id.loading_err);
    loadingErrView.setVisibility(View.GONE);
    // Closing returns to the reader and cancels the pending timeout, so the error view cannot pop
    // up later.
    bookLoadingView.findViewById(R.id.close_loading).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bookLoadingView.setVisibility(View.GONE); // 结束加载
        contentView.setVisibility(View.VISIBLE);
        handler.removeMessages(LOADING_ERR);//移除最后的错误的显示message
      }
    });
    // Tapping the error view is a retry: it goes back to the spinner and re-arms the 30-second
    // timeout.
    loadingErrView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadingErrView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // The delay is counted from when this posted runnable runs on the main loop, not from the
        // tap itself.
        handler.post(()->{ // 超时后显示加载失败
          Message message = Message.obtain();
          message.arg1 = ERR_CODE_NEXT_PAGE_GET;
          message.what = LOADING_ERR;
          handler.sendMessageDelayed(message, DELAY_TIME);
        });

      }
    });
    return bookLoadingView;
  }

  /**
   * Load timeout in milliseconds (30,000).
   */
  public static long DELAY_TIME = 30 * 1000L;

  @Override
  public void loadingBook() {
    // Hides the reader, shows the loading screen with its drawable, and arms the timeout that
    // later turns the spinner into the error view.
    contentView.setVisibility(View.GONE);
    bookLoadingView.setVisibility(View.VISIBLE);
    ImageView imgView = loadingView.findViewById(R.id.img_loading);
    DrawableImageViewTarget target = new DrawableImageViewTarget(imgView);
    target.setDrawable(AppCompatResources.getDrawable(loadingView.getContext(), R.drawable.xs_quanozo_loading));

    handler.post(()->{ // 超时后显示加载失败
      Message message = Message.obtain();
      message.arg1 = ERR_CODE_NEXT_PAGE_GET;
      message.what = LOADING_ERR;
      handler.sendMessageDelayed(message, DELAY_TIME);
    });
  }

  @Override
  public void loadingErr(int code) {
    // Acts only on code 11 and only while the loading screen is visible, so a timeout arriving
    // after the screen was closed has no effect.
    if (code == ERR_CODE_NEXT_PAGE_GET && bookLoadingView.getVisibility() == View.VISIBLE) {
      // 加载下一页超时
      loadingView.setVisibility(View.GONE);
      loadingErrView.setVisibility(View.VISIBLE);
    }
  }

  /*下一页*/
  @Override
  public void loadingSuccess() {
    LogUtils.d("下一页加载成功");
    // Cancels the pending timeout first. If the loading screen is showing, it returns to the
    // reader and turns the page it was waiting for. The screen is then reset to its spinner state
    // for its next use.
    handler.removeMessages(LOADING_ERR);
    if (bookLoadingView.getVisibility() == View.VISIBLE) {
      contentView.setVisibility(View.VISIBLE);
      bookLoadingView.setVisibility(View.GONE);
      if(mEllaReaderControl != null)
        mEllaReaderControl.nextPage();
    }
    loadingView.setVisibility(View.VISIBLE);
    loadingErrView.setVisibility(View.GONE);
  }





  @Override
  public void onControllerReady(IEllaReaderControl controller) {
    // The data holder is built here and immediately starts loading the book list and report, so
    // the end fragments usually have their data by the time the book ends.
    mEllaReaderControl = controller;
    dataHolder = new QuanozoDataHolder(controller.getReaderActivity());
    dataHolder.loadBookListAndReport(bookCode);
    XSLog.i(TAG, "TotalPage=" + controller.getTotalPage());
  }

  @Override
  public void onLoadComplete(View rootView) {

    if (rootView == null) {
      return;
    }

    XSLog.i(TAG, "onLoadComplete");

  }


  @Override
  public void onProgressChanged(String bookCode, int currentPage, int totalPage) {
    // upView is null before genControlView runs and after onExit, so progress events outside that
    // window are ignored.
    if (upView == null) {
      return;
    }

    XSLog.i(TAG, "onProgressChanged current=" + currentPage + ",totalPage=" + totalPage);

    if (currentPage == 1) {
      upView.setVisibility(View.GONE);
    } else {
      upView.setVisibility(View.VISIBLE);
    }

    updatePages(currentPage,totalPage);

    // Example: at 12/12 the flag turns true after 1000 ms, and moving to 11/12 clears it at once.
    // A single-page book (1/1) never sets it.
    if (currentPage == totalPage && totalPage > 1) {
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          canGoFinishPage = true;
        }
      },1000L);


    } else {
      canGoFinishPage = false;
    }

    // Restarts timing on the first progress event after a report has zeroed startTime.
    if (startTime <= 0) {
      recordStartTime();
    }
  }

  @Override
  public void onSuccess() {
    if (tryModeToFormalMode == true) {
      ToastUtils.showShort("开始正式阅读图书!");
    }
  }

  @Override
  public void onReaderSuccess() {

    XSLog.i(TAG, "onReaderSuccess");
    // Starts the timer unconditionally, replacing any earlier start time.
    recordStartTime();
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
    XSLog.e(TAG, "阅读器启动失败:errorCode=" + errorCode + " msg=" + errorMessage);
    // Without a controller only the log line is written; otherwise the failure is reported,
    // toasted, and the reader is exited.
    if (mEllaReaderControl  == null) return;

    XSBugly.reportException(CDApplication.getIntance().getAppManager().currentActivity(), 150001, "阅读器启动失败", "");
    ToastUtils.showShort("阅读器启动失败");
    mEllaReaderControl.exit();
  }

  private void showDownViewAnimal() {
    // The button starts 40dp above its place and drops into position over 1.2 s with a bounce.
    downView.setTranslationY(-UiUtils.dip2px(downView.getContext(), 40));
    downView.animate()
        .translationY(0)
        .setInterpolator(new BounceInterpolator())
        .setDuration(1200)
        .start();
  }

  private void showPopWindow(View contentView) {
    // Shows the popup only if it is not already showing, so repeated calls do not stack it.
    if (!popupWindow.isShowing()) {
      popupWindow.showAsDropDown(contentView);
    }
  }

  /**
   * Reports the session first. If the book list or report has not loaded yet, it only re-requests
   * them and returns without showing anything, so the user has to reach the end again.
   */
  private void showReaderEndFragment() {
    XSLog.i(TAG, "showReaderEndFragment");
    report();

    if (dataHolder.getBookListResponse() == null || dataHolder.getReportBean() == null) {
      dataHolder.loadBookListAndReport(bookCode);
      return;
    }

    ReaderEndFragment dlg = new ReaderEndFragment();
    dlg.setBookListResponse(dataHolder.getBookListResponse());
    dlg.setReportBean(dataHolder.getReportBean());
    dataHolder.setCallback(dlg);
    dlg.setCallback(new ReaderEndFragment.ReaderEndFragmentCallback() {

      @Override
      public void onItemPicked(ReaderEndFragment picker, final QuanozoListResponse.QuanozoBean item) {
        if (mEllaReaderControl  != null) {
          final Context context = mEllaReaderControl.getReaderActivity();
          mEllaReaderControl.exit();
          // 退出之后再跳转
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              Router.imp(context, item.getJump_url());
            }
          }, 500);
        }
      }

      @Override
      public void onBackTouch(ReaderEndFragment picker) {
        onExitTouch();
      }


      @Override
      public void onShareTouch(ReaderEndFragment picker) {
        if (mEllaReaderControl  != null) {

          // The share URL and context are read before exit, while the data holder and controller
          // are still usable.
          final String url = dataHolder.getReportBean().getShare_url();
          final Context context = mEllaReaderControl.getReaderActivity();

          mEllaReaderControl.exit();
          // 退出之后再跳转
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              Router.imp(context, url);
            }
          }, 500);
        }
      }

      @Override
      public void onReplayTouch(ReaderEndFragment picker) {
        // Replaying restarts the timer; it jumps back to page 1 only if the viewer has reported
        // ready.
        recordStartTime();
        if (isViewerReady) {
          mEllaReaderControl.gotoPage(1);
          XSLog.i(TAG, "reader end reRead!");
        }
      }
    });
    dlg.setEllaReaderControl(mEllaReaderControl);
    // Errors from showing the fragment are logged and swallowed, so reaching the end never crashes
    // the reader.
    try {
      XSLog.i(TAG, "reader end, show cover fragment");
      dlg.show(mEllaReaderControl.getReaderActivity().getFragmentManager());
    } catch (Exception e) {
      Log.e("err", e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  /**
   * Same flow as the full-book end, but the trial fragment gets only the book list; the report
   * bean must still be loaded before it is shown.
   */
  private void showTrailReadEnd() {
    XSLog.i(TAG, "showTrailReadEnd");
    report();
    if (dataHolder.getBookListResponse() == null || dataHolder.getReportBean() == null) {
      dataHolder.loadBookListAndReport(bookCode);
      return;
    }
    ReaderTrailEndFragment dlg = new ReaderTrailEndFragment();
    dlg.setBookListResponse(dataHolder.getBookListResponse());
    dlg.setCallback(new ReaderTrailEndFragment.ReaderTrailEndFragmentCallback() {
      @Override
      public void onBackTouch(ReaderTrailEndFragment picker) {

        onExitTouch();
      }

      @Override
      public void onItemPicked(ReaderTrailEndFragment picker, QuanozoListResponse.QuanozoBean item) {
        if (mEllaReaderControl  != null) {
          final Context context = mEllaReaderControl.getReaderActivity();
          mEllaReaderControl.exit(); //先退出
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              Router.imp(context, item.getJump_url());
            }
          }, 500);

        }
      }

      @Override
      public void onBuyBtnTouch(ReaderTrailEndFragment picker) { // 跳转会员中心
        if(mEllaReaderControl != null){
          mEllaReaderControl.exit();
          Activity activity = CDApplication.getIntance().getAppManager().currentActivity();
          String member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=ReaderUseImpl";
          XSLog.i(TAG, "member_center_url=" + member_center_url);
          TextPreviewActivity.actionToH5Activity(activity, "会员中心", member_center_url, TextPreviewActivity.class);
        }
      }
    });
    dlg.setEllaReaderControl(mEllaReaderControl);
    try {
      XSLog.i(TAG, "trail read end, show cover fragment");
      dlg.show(mEllaReaderControl.getReaderActivity().getFragmentManager());
    } catch (Exception e) {
      XSLog.e("err", e.getLocalizedMessage());
      e.printStackTrace();
    }

  }



  /**
   * Scans the SDK's supported read modes for mode 1; returns false for an empty array.
   */
  private boolean containAutoMode() {

    int [] mode = mEllaReaderControl.getSupportedReadMode();
    boolean has_auto_mode = false;
    for (int i = 0; i < mode.length; i++) {
      if (mode[i] == 1) {
        has_auto_mode = true;
        break;
      }
    }
    return has_auto_mode;
  }


  /**
   * Each tap toggles between mode 1 and mode 0. The label names the mode the next tap would switch
   * to, for example "开启精读" while 泛读 is on.
   */
  private void showPlayModeDialog() {

    if (mEllaReaderControl  == null) {
      return;
    }
    if (!containAutoMode()) { //不支持自动模式
      ToastUtils.showShort("这本书不支持泛读");
      return;
    }
    isFandu = !isFandu;
    if (isFandu) {
      menuView.setText("开启精读");
    } else {
      menuView.setText("开启泛读");
    }

    mEllaReaderControl.setReadMode(isFandu ? 1 : 0);
  }


  /*更新页数*/
  private void updatePages(int current, int total) {

    // Page 0 is skipped. The ROOT locale keeps the digits ASCII, for example "3/12".
    if (current == 0) return;
    XSLog.i(TAG, "page change, currentPage=" + current + ", total=" + total);
    pagesView.setVisibility(View.VISIBLE); //Page页显示
    String pageInfo = String.format(Locale.ROOT, "%d/%d", current, total);
    pagesView.setText(pageInfo);
  }

  @Override
  public void onReaderModeChanged(int readMode) {

    // The pause button exists only in mode 1, and the play button is hidden after any mode change.
    // Mode 0 shows both page buttons and pads the page label by 16dp on each side.
    pauseView.setVisibility(readMode == 1 ? View.VISIBLE : View.GONE);//自动模式visible
    paused = false;
    playView.setVisibility(View.GONE);

    if (0 == readMode) {
      upView.setVisibility(View.VISIBLE);
      downView.setVisibility(View.VISIBLE);
      pagesViewContent.setPadding(UiUtils.dip2px(pagesView.getContext(), 16), 0, UiUtils.dip2px(pagesView.getContext(), 16), 0);
    }
  }

  /**
   * Tags the timeout message; loadingErr ignores any other code.
   */
  private static final int ERR_CODE_NEXT_PAGE_GET = 11;

  /**
   * Runs on the main looper so loadingErr can touch views. The loadingView check skips messages
   * that arrive after onExit has cleared the views.
   */
  private final Handler handler = new Handler(Looper.getMainLooper()) {

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == LOADING_ERR && loadingView != null) {
        loadingErr(msg.arg1); //长时间没有加载完成
      }
    }
  };

  @Override
  public void onExit() {
    // Pending timeouts are dropped before the view references are nulled, so no late message runs
    // against cleared fields.
    handler.removeCallbacksAndMessages(null);
    LogUtils.d("退出完成:" + (System.currentTimeMillis() - exitTime) + "毫秒");
    bookLoadingView = null;
    contentView = null;
    dataHolder = null;

    upView = null;
    downView = null;
    pauseView = null;
    menuView = null;
    exitView = null;

    playView = null;
    pagesView = null;
    pagesViewContent = null;

    bookLoadingView =null;
   loadingView =null;
   loadingErrView =null;
  }

  @Override
  public void onBookEnd() { // 结束页出来
    // The end fragment may return without showing if its data is missing, but isBookEnd is set
    // either way.
    showReaderEndFragment();
    isBookEnd = true;
  }

  @Override
  public void onTryEnd() {
    // Playback is paused before the trial-end dialog appears.
    mEllaReaderControl.pause();
    showTrailReadEnd();
    isTryEnd = true;
  }

  @Override
  public void onViewerReady(boolean ready) {
    // 阅读器加载完毕
    isViewerReady = ready;

  }

  /**
   * Exits only when the end page has been reached and the viewer has reported ready.
   */
  private void checkQuit() {
    // 出现结束页
    if (isBookEnd && isViewerReady) {
      mEllaReaderControl.exit();
    }
  }

  /**
   * Both times are in seconds since the epoch; a startTime of 0 means no session is being timed.
   */
  private long startTime;
  private long endTime;
  private void recordStartTime() {
    // Setting both together makes the duration zero until recordEndTime moves endTime forward.
    endTime = startTime = System.currentTimeMillis() / 1000;
  }

  private void recordEndTime() {
    endTime = System.currentTimeMillis() / 1000;
  }


  /******************************* 不用 ***********************************/

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public boolean canExitWithKEYBACK() {
    return false;
  }



  @Override
  public TTSConfig getSubtitleDeaconConfig() {
    return null;
  }

  @Override
  public void onSubtitleStart() {

  }

  @Override
  public void onSubtitleSentence(List<Sentence> sentenceList) {

  }

  @Override
  public void onSubtitleErr(String errMsg) {
  }


  @Override
  public void onMediaPlay(boolean start) {

  }


  @Override
  public void onClassModeResult(QuestResult[] result) {

  }

  @Override
  public void onClassModeEnd() {

  }

  @Override
  public int logoRightMargin() {
    return 50;
  }

  @Override
  public int logoTopMargin() {
    return 14;
  }


}
