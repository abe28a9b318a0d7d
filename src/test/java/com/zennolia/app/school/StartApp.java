/*
 * Walks the app through up to six screens in a Robolectric test, one activity per loop pass. Each
 * pass builds the pending activity, idles the main looper, prints the visible texts of its window
 * and of any dialog or popup it owns, then draws both into one PNG. The next screen comes from the
 * next activity the app started. If none was started, a known button is tapped and the looper
 * idled again before checking once more. The backend is started before the test and stopped after
 * the class.
 */
package com.zennolia.app.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): it starts the backend stand-in (stubs/server) on 127.0.0.1 and points the app at
 * it (school.backend). Robolectric plays the host. It creates the manifest's Application, then the
 * launcher activity, and follows each activity the app starts. For each screen it prints the
 * activity, the texts on screen (and of a dialog or popup over it) and writes a PNG to target/start/.
 * Where a screen waits for the user, it taps what a new user taps first (USER_TAPS).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Caps the loop so it still ends if the app keeps starting activities or a tap leads to no new
     * screen.
     */
    private static final int MAX_SCREENS = 6;
    /** The privacy consent's agree button. */
    private static final String[] USER_TAPS = {"dialog_user_policy_agree_btn"};

    @BeforeClass
    public static void startBackend() throws Exception {
        SchoolTestKit.startServer();
        System.out.println("Backend: " + SchoolTestKit.server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        SchoolTestKit.stopServer();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/start");
        dir.mkdirs();
        Activity activity = null;
        for (int screen = 1; screen <= MAX_SCREENS; screen++) {
            // On the first pass this is the launcher intent. A later null means a tap started
            // nothing, so the same activity is captured again under the next screen number.
            if (intent != null) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            }
            if (activity == null) {
                break;
            }
            // Runs posted messages and callbacks due within three seconds, so work the activity
            // posts during setup is shown before the dump.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            View over = null;
            Dialog dialog = ShadowDialog.getLatestDialog();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            // Only an overlay owned by this activity counts, because the latest one may be left
            // over from an earlier screen. A dialog takes precedence over a popup.
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                over = dialog.getWindow().getDecorView();
            } else if (popup != null && popup.isShowing() && popup.getContentView().getContext() == activity) {
                over = popup.getContentView();
            }
            if (over != null) {
                System.out.println("  -- over it:");
                printTexts(over, "    ");
            }
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            writePng(root, over, png);
            System.out.println("  PNG: " + png.getPath());
            intent = shadowOf(app).getNextStartedActivity();
            // The overlay is searched before the root because a dialog's buttons are not in the
            // activity's decor view. If no known button is shown, the run ends.
            if (intent == null && !tap(app, over != null ? over : root)) {
                break;
            }
            if (intent == null) {
                // A click handler may start an activity only through posted work, so the looper is
                // idled before the intent is read again.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Taps the first of USER_TAPS that the screen shows; false if none. */
    private static boolean tap(Application app, View view) {
        for (String name : USER_TAPS) {
            // getIdentifier returns 0 for a name the resources lack, and that case is skipped.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View target = id == 0 ? null : view.findViewById(id);
            // isShown also checks that every ancestor is visible, so a button in a hidden layout
            // is not tapped.
            if (target != null && target.isShown()) {
                System.out.println("  tap: " + name);
                target.performClick();
                return true;
            }
        }
        return false;
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible cuts off its whole subtree. Texts print in depth-first order,
        // one line each.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void writePng(View root, View over, File file) throws Exception {
        // An unlaid-out view reports size 0, and createBitmap rejects a zero size, so 480×800 is
        // used.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (over != null && over.getWidth() > 0) {
            // Centres the overlay: a 400-wide dialog on a 480-wide root shifts right by
            // (480-400)/2 = 40.
            canvas.translate((width - over.getWidth()) / 2f, (height - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
