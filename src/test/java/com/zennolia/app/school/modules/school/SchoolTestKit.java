package com.zennolia.app.school.modules.school;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Shared by the school, class and homework tests: the backend stand-in, members signed in as the login screen does, and taps. */
public final class SchoolTestKit {
    private static BackendServer server;
    private static int nextPhone = 1000;

    private SchoolTestKit() {
    }

    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** Signs a new member up and in through RetrofitManager and stores it as the login screen does. */
    public static UserEntity signUp() throws Exception {
        SchoolUtils.getSystemVersion();
        // What SplashActivity does once the user has agreed to the terms.
        CDApplication.getIntance().initAPP();
        String phone = "1380000" + (nextPhone++);
        RetrofitManager api = new RetrofitManager();
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, "reading1", server.store().codeFor(phone), 0, "", "", "")));
        UserEntity user = await(api.login(new LoginParams(phone, "reading1", "device-1")));
        signIn(user);
        return user;
    }

    public static void signIn(UserEntity user) {
        CDApplication.getIntance().saveUserInfo(user);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent intent(Class<?> type, Object... extras) {
        Intent i = new Intent(CDApplication.getIntance(), type);
        for (int n = 0; n < extras.length; n += 2) {
            Object v = extras[n + 1];
            if (v instanceof Integer) {
                i.putExtra((String) extras[n], (Integer) v);
            } else {
                i.putExtra((String) extras[n], (String) v);
            }
        }
        return i;
    }

    /** xUtils' @Event drops a click within 300 ms of the last one: the clock moves on as between a user's taps. */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        try { Thread.sleep(310); } catch (InterruptedException e) { throw new AssertionError(e); }
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Types into the field of the latest dialog and taps its button. */
    public static void dialogInput(int field, String text, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(text);
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void dialogClick(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of a RecyclerView, laid out first. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Runs the main looper until the condition holds, while the app's HTTP threads answer. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        for (int n = 0; !condition.getAsBoolean(); n++) {
            if (n > 1500) {
                throw new AssertionError("not within 15 s: " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        waitUntil("answer", () -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }
}
