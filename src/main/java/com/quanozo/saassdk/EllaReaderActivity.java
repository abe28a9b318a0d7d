/*
 * Shows one reading session and ties it to ReaderControl2: onCreate gives the control this
 * activity, then lays the viewer from QuanoZoViewer over the launch background. Start and resume
 * are forwarded after super, pause and stop before it. On save, the control's state goes into
 * static SaveInstance fields, so a re-created screen can restore it. A static weak reference to
 * the live screen lets finishCurrent close it from elsewhere.
 */
package com.quanozo.saassdk;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.quanozo.QuanoZoViewer;

import java.lang.ref.WeakReference;

/**
 * The reader screen: the launch logo under the book viewer, which carries the host's HUD. Lifecycle
 * events go to the host; leaving the screen ends the reading session.
 */
public class EllaReaderActivity extends Activity {

  /**
   * Weak, so a finished screen can still be collected; onDestroy clears it only while it points to
   * that instance, because a newer screen may already have replaced it.
   */
  private static WeakReference<EllaReaderActivity> current;

  /** What restoreState() brings back when the screen is re-created. */
  static class SaveInstance {
    static IEllaReaderUse readerUse;
    static String readType;
    static String bookMode;
    static Bundle bookParams;
    static int readMode;
  }

  private boolean sessionStarted;

  static void finishCurrent() {
    EllaReaderActivity activity = current == null ? null : current.get();
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    current = new WeakReference<>(this);
    ReaderControl2 control = ReaderControl2.getInstance();
    // Restores only when the system re-creates the screen and a save stashed a host; a finishing
    // destroy nulls readerUse, so stale state never comes back.
    if (savedInstanceState != null && SaveInstance.readerUse != null) {
      control.restoreState();
    }
    // With no host there is nothing to show; sessionStarted stays false, so onDestroy skips
    // exitReader.
    if (control.getReaderUse() == null) {
      finish();
      return;
    }
    EllaReaderApi api = EllaReaderApi.getInstance();
    FrameLayout root = new FrameLayout(this);
    root.setBackgroundColor(api.getLaunchBackground());
    if (api.getLaunchLogoPath() != null) {
      ImageView logo = new ImageView(this);
      logo.setImageBitmap(BitmapFactory.decodeFile(api.getLaunchLogoPath()));
      root.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
    control.setReaderActivity(this);
    root.addView(QuanoZoViewer.createViewer(this, control),
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    sessionStarted = true;
    setContentView(root);
  }

  @Override
  protected void onStart() {
    super.onStart();
    ReaderControl2.getInstance().notifyStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ReaderControl2.getInstance().notifyResume();
  }

  @Override
  protected void onPause() {
    ReaderControl2.getInstance().notifyPause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    ReaderControl2.getInstance().notifyStop();
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    ReaderControl2 control = ReaderControl2.getInstance();
    SaveInstance.readerUse = control.getReaderUse();
    SaveInstance.readType = control.getReadType();
    SaveInstance.bookMode = control.getBookMode();
    SaveInstance.bookParams = control.getBookParams();
    SaveInstance.readMode = control.getReadMode();
  }

  @Override
  public void onBackPressed() {
    IEllaReaderUse use = ReaderControl2.getInstance().getReaderUse();
    if (use != null && use.canExitWithKEYBACK()) {
      // Back ends the book only when the host allows it; super.onBackPressed is never called, so
      // otherwise the press is swallowed.
      ReaderControl2.getInstance().endBook();
    }
  }

  @Override
  protected void onDestroy() {
    // Only a real finish ends the session; a destroy for re-creation leaves SaveInstance intact
    // for the new screen.
    if (isFinishing()) {
      if (sessionStarted) {
        ReaderControl2.getInstance().exitReader();
      }
      SaveInstance.readerUse = null;
      SaveInstance.bookParams = null;
    }
    if (current != null && current.get() == this) {
      current = null;
    }
    super.onDestroy();
  }
}
