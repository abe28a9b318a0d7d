package com.zennolia.app.school.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.MD5Util;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The video practice page fetches its practice video through DownloadService into the cache and waits for the broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPracticeVideoIsDownloadedIntoTheCacheAndAnnounced() throws Exception {
        File dir = folder.newFolder("backend");
        byte[] video = new byte[40_000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 7);
        }
        new File(dir, "files/video").mkdirs();
        Files.write(new File(dir, "files/video/practice.mp4").toPath(), video);
        server = BackendServer.start(0, dir);
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        Application app = RuntimeEnvironment.getApplication();

        String url = server.baseUrl() + "video/practice.mp4";
        String name = MD5Util.getMD5Str(url) + ".mp4";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadService.startDownloadVideo(page, url, name, "video");
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();

        AtomicReference<Intent> done = new AtomicReference<>();
        long end = System.currentTimeMillis() + 30000;
        while (done.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("message_video_completed".equals(i.getAction())) {
                    done.set(i);
                }
            }
            Thread.sleep(10);
        }
        assertTrue("no completion broadcast", done.get() != null);
        File saved = new File(app.getExternalCacheDir(), name);
        assertEquals(saved.toString(), done.get().getStringExtra("url"));
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }
}
