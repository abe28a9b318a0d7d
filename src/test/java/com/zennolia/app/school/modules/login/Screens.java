package com.zennolia.app.school.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: the stand-in, screens started as the app starts them, and waits. */
public final class Screens {
    public static BackendServer server;

    private Screens() {
    }

    /**
     * One stand-in for all these tests: the app keeps RetrofitManager.getInstance() for the whole
     * run, bound to the address it first saw, so the server is started once and kept.
     */
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, null);
        }
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    /**
     * What SplashActivity does once the user has agreed to the policy (it loads SchoolUtils on the
     * main thread too), nobody signed in: the app keeps its preferences in a static for the run.
     */
    public static void appStarted() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        CDApplication.getIntance().logout();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Runs the main looper until the condition holds (the app's HTTP runs on its own threads). */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast() + "; dialog: " + shown(),
                    System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The texts of the dialog shown last, if it is still showing. */
    public static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        if (d != null && d.isShowing()) {
            texts(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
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

    /** A user's tap; xUtils drops an @Event click that comes within 300 ms of the one before. */
    public static void tap(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        assertTrue(v.isEnabled());
        Thread.sleep(310);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The SMS code the stand-in "sent" to the phone, once the screen that asked for it says so. */
    public static String smsCode(String phone) throws Exception {
        waitUntil("the screen told the code was sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.store().codeFor(phone);
    }

    /** A member registered with the server, as the register request does. */
    public static void registered(String phone, String password) throws Exception {
        RetrofitManager api = new RetrofitManager();
        AtomicReference<Object> r = new AtomicReference<>();
        api.createCode(new CodeParams(phone, "1", "")).subscribe(r::set, r::set);
        waitUntil("the code sent", () -> r.get() != null);
        String code = server.store().codeFor(phone);
        r.set(null);
        api.register(new RegisterParams(phone, password, code, 0, "", "", "")).subscribe(v -> r.set("ok"), r::set);
        waitUntil("registered", () -> r.get() != null);
        assertTrue(String.valueOf(r.get()), "ok".equals(r.get()));
    }

    public static boolean signedIn() {
        return CDApplication.getIntance().getLoginStatus() && CDApplication.getIntance().getUserInfo().getMemberId() > 0;
    }

    /** Signs in on the login screen by password; true once the main screen is started. */
    public static void signInOnScreen(String phone, String password) throws Exception {
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", false);
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, password);
        tap(login, R.id.layout_policy);
        tap(login, R.id.btn_submit);
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(signedIn());
    }

    /** A new member, signed in on the login screen. */
    public static UserEntity member(String phone, String password) throws Exception {
        registered(phone, password);
        signInOnScreen(phone, password);
        return CDApplication.getIntance().getUserInfo();
    }

    /** The member as the server now answers it to the app. */
    public static UserEntity fromServer(int memberId, String token) throws Exception {
        AtomicReference<Object> r = new AtomicReference<>();
        new RetrofitManager().getMemberInfo(memberId, token).subscribe(r::set, r::set);
        waitUntil("the member", () -> r.get() != null);
        assertTrue(String.valueOf(r.get()), r.get() instanceof UserEntity);
        return (UserEntity) r.get();
    }
}
