package com.zennolia.app.school.modules.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: the stand-in, screens started as the app starts them, and waits. */
public final class Screens {
    public static BackendServer server;

    private Screens() {
    }

    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** What SplashActivity does once the user has agreed to the policy (it loads SchoolUtils on the main thread too). */
    public static void appStarted() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Runs the main looper until the condition holds (the app's HTTP runs on its own threads). */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil("an activity started", () -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The SMS code the stand-in "sent" to the phone, after a screen asked for one. */
    public static String smsCode(String phone) throws Exception {
        waitUntil("an SMS code for " + phone, () -> server.store().codeFor(phone) != null);
        return server.store().codeFor(phone);
    }

    /** A member registered with the server, as the register request does. */
    public static void registered(String phone, String password) throws Exception {
        RetrofitManager api = new RetrofitManager();
        AtomicReference<Object> r = new AtomicReference<>();
        api.createCode(new CodeParams(phone, "1", "")).subscribe(r::set, r::set);
        waitUntil("the code sent", () -> r.get() != null);
        String code = smsCode(phone);
        r.set(null);
        api.register(new RegisterParams(phone, password, code, 0, "", "", "")).subscribe(v -> r.set("ok"), r::set);
        waitUntil("registered", () -> r.get() != null);
        assertTrue(String.valueOf(r.get()), "ok".equals(r.get()));
    }

    public static boolean signedIn() {
        return CDApplication.getIntance().getLoginStatus() && CDApplication.getIntance().getUserInfo().getMemberId() > 0;
    }
}
