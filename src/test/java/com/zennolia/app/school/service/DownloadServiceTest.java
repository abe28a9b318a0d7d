/*
 * Runs DownloadService under Robolectric against an HTTP server that is started once for the class
 * and serves a 40,000-byte video. Each test calls appStarted(), sends a request through one of the
 * service's static starters, takes the resulting start intent from the shadow application and
 * creates the IntentService by hand. The first test follows a video into the external cache and
 * waits for its completion broadcast. The second removes the task before the intent is handled and
 * expects no notification. The third points a work at a closed port and expects a failure
 * notification and a stored DOWNLOAD_ERROR status.
 */
package com.zennolia.app.school.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.main.APKUpdateManagerTest;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.util.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The video practice page fetches its practice video through DownloadService into the cache and waits for the broadcast. */
public class DownloadServiceTest extends SchoolTestKit {
    /**
     * Filled in startServer with the pattern i * 7 cut to a byte, so a truncated or shifted file
     * fails the byte comparison; for example, index 37 gives 259, stored as 3.
     */
    private static final byte[] VIDEO = new byte[40_000];

    /**
     * Runs once for the class, so every test shares one server; VIDEO must be filled before it is
     * handed over.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        for (int i = 0; i < VIDEO.length; i++) {
            VIDEO[i] = (byte) (i * 7);
        }
        // The path has no leading slash because the tests join it directly onto server.baseUrl().
        APKUpdateManagerTest.startServer(0, "{}", "video/practice.mp4", VIDEO);
    }

    @Test
    public void aPracticeVideoIsDownloadedIntoTheCacheAndAnnounced() throws Exception {
        appStarted();
        Application app = RuntimeEnvironment.getApplication();

        String url = server.baseUrl() + "video/practice.mp4";
        // The cache file name is derived from the address, and the saved file checked below is
        // looked up under the same name.
        String name = MD5Util.getMD5Str(url) + ".mp4";
        // Any set-up Activity serves as the page context that startDownloadVideo needs.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadService.startDownloadVideo(page, url, name, "video");
        // startDownloadVideo only records a start request here, because Robolectric does not run
        // services itself; the next line takes that intent and handles it.
        Intent start = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's intent handling on this thread, but the broadcast is
        // added from the download's own thread (see the note in the loop), so the test polls for
        // it.
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();

        AtomicReference<Intent> done = new AtomicReference<>();
        // done keeps the matching intent so that the assertions after the wait can read its
        // extras.
        waitUntil("the completion broadcast", () -> {
            // a copy: the download's thread adds its broadcasts to this list while it is read
            for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                if (i != null && "message_video_completed".equals(i.getAction())) {
                    done.set(i);
                }
            }
            return done.get() != null;
        });
        File saved = new File(app.getExternalCacheDir(), name);
        // The "url" extra carries the local path of the saved file, not the remote address.
        assertEquals(saved.toString(), done.get().getStringExtra("url"));
        // A byte-for-byte match proves that the whole 40,000 bytes arrived in order.
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void closingTheAppWhileAVideoDownloadWaitsLeavesNoNotification() throws Exception {
        appStarted();
        Application app = RuntimeEnvironment.getApplication();

        String url = server.baseUrl() + "video/practice.mp4";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The same request as in the first test, but this one is never handled.
        DownloadService.startDownloadVideo(page, url, MD5Util.getMD5Str(url) + ".mp4", "video");
        Intent start = shadowOf(app).getNextStartedService();
        // the app is swiped away before the service's worker takes the queued download
        Robolectric.buildIntentService(DownloadService.class, start).create().get().onTaskRemoved(new Intent());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The list must be empty: neither a progress notification nor a failure notification may
        // remain.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aWorkWhoseDownloadFailsIsStoredAsFailed() throws Exception {
        appStarted();
        Application app = RuntimeEnvironment.getApplication();

        WorksEntity work = new WorksEntity();
        work.setWorksId("7");
        work.setName("静夜思");
        work.setVideoUrl("http://127.0.0.1:9/works/7.mp3"); // no connection: nothing listens there
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The entity is sent whole, and its id "7" is the key used to read it back from the
        // database below.
        DownloadService.startDownloadWorks(page, work);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure is looked for as notification id 0 with the text 下载失败。, polled because it is
        // not posted on this thread.
        waitUntil("the failure's notification", () -> {
            Notification shown = shadowOf(notifications).getNotification(0);
            // String.valueOf turns a missing text into "null" instead of throwing, so the poll
            // just keeps waiting.
            return shown != null && "下载失败。".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        // The row is read through the application's xUtils database config, the same store that
        // the service writes to.
        WorksEntity stored = x.getDb(CDApplication.getIntance().getDBDaoConfig()).findById(WorksEntity.class, "7");
        assertEquals(WorksEntity.DOWNLOAD_ERROR, stored.getDownloadStatus());
    }
}
