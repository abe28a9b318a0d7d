package com.zennolia.app.school.main;

import static org.junit.Assert.assertNotNull;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** Test helper: the backend stand-in, and a member signed up and in as the login screens do it. */
public final class SignedIn {
    public static BackendServer server;

    private SignedIn() {
    }

    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
        // The app keeps one RetrofitManager for the process; test classes share the process, so
        // the next one made reads this server's address.
        java.lang.reflect.Field kept = RetrofitManager.class.getDeclaredField("retrofitManager");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** Signs out as the app does, so the next test starts with nobody signed in. */
    public static void signOut() {
        CDApplication.getIntance().logout();
    }

    /** Registers the phone by SMS code and signs in; the user is saved as LoginV2Activity.login saves it. */
    public static UserEntity member(String phone) throws Exception {
        SchoolUtils.getSystemVersion();
        // What SplashActivity does once the user has agreed to the privacy terms.
        CDApplication.getIntance().initAPP();
        RetrofitManager api = new RetrofitManager();
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, "reading1", server.store().codeFor(phone), 0, "", "", "")));
        UserEntity user = await(api.login(new LoginParams(phone, "reading1", "device-1")));
        CDApplication.getIntance().saveUserInfo(user);
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
        return user;
    }

    public static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        Object r = waitFor(result);
        if (r instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) r);
        }
        @SuppressWarnings("unchecked") T t = (T) r;
        return t;
    }

    public static Object waitFor(AtomicReference<Object> result) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer within 30 s", result.get());
        return result.get();
    }

    /** Runs the main looper while the app's background HTTP calls answer, until the condition holds. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }
}
