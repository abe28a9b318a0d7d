package com.zennolia.app.school.modules.record;

import static org.junit.Assert.assertNotNull;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import rx.Observable;

/** Signs a new member up and in through the app's own network code and stores the user as the login screen does. */
final class Member {
    private static int next = 1000;

    private Member() {
    }

    static UserEntity signIn(BackendServer server) throws Exception {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP(); // as the splash screen does once the user consents
        RetrofitManager api = new RetrofitManager();
        String phone = "1371111" + (next++);
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, "reading1", server.store().codeFor(phone), 0, "", "", "")));
        UserEntity user = await(api.login(new LoginParams(phone, "reading1", "device-1")));
        CDApplication.getIntance().saveUserInfo(user);
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
        return user;
    }

    static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers come on other threads). */
    static void waitFor(Supplier<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("not done within 15 s", done.get() ? "" : null);
    }
}
