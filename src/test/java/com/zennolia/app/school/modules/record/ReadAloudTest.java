package com.zennolia.app.school.modules.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.network.Backend;
import com.zennolia.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    @Test
    public void readsATextAloudAndPublishesIt() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Member.signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowStatFs.registerStats(dir == null ? RuntimeEnvironment.getApplication().getFilesDir() : dir, 1 << 20, 1 << 19, 1 << 19);
        Intent intent = new Intent().putExtra("task_id", "101").putExtra("isfandu", false).putExtra("source", "Test");
        ActivityController<ReadingAloudDetailAct21> c = Robolectric.buildActivity(ReadingAloudDetailAct21.class, intent).setup();
        ReadingAloudDetailAct21 act = c.get();
        TextView limit = act.findViewById(R.id.tv_works_play_duration);
        Member.waitFor(() -> "01:00".equals(limit.getText().toString()));
        TextView begin = act.findViewById(R.id.reading_aloud_begin_tv);
        TextView clock = act.findViewById(R.id.tmr_record_duration);
        tap(begin);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("正在录音", begin.getText().toString());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        tap(begin);
        assertEquals("开始录音", begin.getText().toString());
        String paused = clock.getText().toString();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(paused, clock.getText().toString());
        tap(begin);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        System.out.println("CLOCK " + paused + " -> " + clock.getText());
        tap(act.findViewById(R.id.reading_aloud_over_tv));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(act).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }

    /** The app's buttons refuse a second tap within 500 ms of wall-clock time (Utils.isFastDoubleClick). */
    static void tap(android.view.View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
    }
}
