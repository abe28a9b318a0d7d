package com.zennolia.app.school.modules.record;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import rx.Observable;

/** Shared by the recording tests: a signed-in member, waiting for the app's HTTP answers, taps, and the host's microphone. */
public final class RecordTestSupport {
    private static final double MIC_BYTES_PER_MS = 44100 * 4 / 1000.0;
    private static int nextPhone = 1000;
    /** The clock time up to which the microphone has delivered sound. */
    private static volatile double heard;

    private static BackendServer server;

    private RecordTestSupport() {
    }

    /**
     * The backend stand-in, started once for all these tests and pointed at by school.backend: the
     * app keeps its first Retrofit (RetrofitManager.getInstance()) with the address it had then.
     */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, null);
        }
        System.setProperty(Backend.PROPERTY, server.baseUrl());
        return server;
    }

    /** Signs a new member up and in through the app's own network code and stores the user as the login screen does. */
    public static UserEntity signIn(BackendServer server) throws Exception {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP(); // as the splash screen does once the user consents
        EventBus.getDefault().removeAllStickyEvents(); // a new start of the app has none of an earlier test's
        RetrofitManager api = new RetrofitManager();
        String phone = "1371111" + (nextPhone++);
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, "reading1", server.store().codeFor(phone), 0, "", "", "")));
        UserEntity user = await(api.login(new LoginParams(phone, "reading1", "device-1")));
        CDApplication.getIntance().saveUserInfo(user);
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
        return user;
    }

    /** Signs the member out as the app does, so no later test starts signed in (the app keeps its preferences in a static). */
    public static void signOut() {
        CDApplication.getIntance().logout();
    }

    public static <T> T await(Observable<T> observable) throws Exception {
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
    public static void waitFor(Supplier<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("not done within 30 s", done.get());
    }

    /** The app's buttons refuse a second tap within 500 ms of wall-clock time (Utils.isFastDoubleClick). */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
    }

    /**
     * The host's microphone: silence at 44.1 kHz, stereo, 16-bit, delivered as the (Robolectric)
     * clock runs, as a device delivers it in real time, instead of as fast as the recorder reads.
     */
    public static void microphone() {
        heard = SystemClock.uptimeMillis();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                long now = SystemClock.uptimeMillis();
                heard = Math.max(heard, now - 100);
                int n = Math.min(size, (int) ((now - heard) * MIC_BYTES_PER_MS) & ~3);
                if (n <= 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                Arrays.fill(data, offset, offset + n, (byte) 0);
                heard += n / MIC_BYTES_PER_MS;
                return n;
            }
        });
    }

    /**
     * Lets the clock run for the given seconds in steps, giving the recorder's thread time to read
     * each step (up to 200 ms of wall-clock time, so a loaded host loses no sound).
     */
    public static void speak(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            long end = System.currentTimeMillis() + 200;
            do {
                Thread.sleep(5);
            } while (heard < SystemClock.uptimeMillis() - 1 && System.currentTimeMillis() < end);
        }
    }
}
