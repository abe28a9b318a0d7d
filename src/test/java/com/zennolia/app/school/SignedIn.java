package com.zennolia.app.school;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Test helper: the backend, a member signed up and in through the app's own code, and waits. */
public final class SignedIn {
    private static int next = 0;

    private SignedIn() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
        return server;
    }

    public static void stop(BackendServer server) {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** The consent given (initAPP), a new member signed up, signed in and stored as LoginV2Activity does. */
    public static UserEntity signIn(BackendServer server) throws Exception {
        freshStart();
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        UserEntity user = signUp(server);
        CDApplication.getIntance().saveUserInfo(user);
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
        return user;
    }

    /** Signs out as the settings screen does; the stored user would otherwise outlive the test. */
    public static void signOut() {
        CDApplication.getIntance().logout();
    }

    /**
     * Robolectric keeps static fields from test to test, where a device would start the app anew:
     * the RetrofitManager made for an earlier test's server, the last tap time of the double-tap guard, the
     * progress dialog of a screen long gone.
     */
    private static void freshStart() throws Exception {
        java.lang.reflect.Field f = RetrofitManager.class.getDeclaredField("retrofitManager");
        f.setAccessible(true);
        f.set(null, null);
        f = com.zennolia.app.school.application.Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
        f = SchoolUtils.class.getDeclaredField("weakProgressDialog");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Another member, signed up and in but not stored. */
    public static UserEntity signUp(BackendServer server) throws Exception {
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + next++) % 100000000);
        RetrofitManager api = new RetrofitManager();
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, "reading1", server.store().codeFor(phone), 0, "", "", "")));
        return await(api.login(new LoginParams(phone, "reading1", "device-1")));
    }

    public static <T> T await(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        until(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers come on other threads). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done within 30 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The latest toast, once the posted ones are shown. */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** True when a visible TextView under the view shows this text. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible TextView under the view showing exactly this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text; the Intent the screen then starts, if any. */
    public static Intent tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
        return org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }
}
