/*
 * Runs the app's update path against a local backend. The update check is asked about the app's
 * version and answered with a newer release. APKUpdateManager then shows a progress dialog and
 * starts DownloadService, which the test runs by hand before waiting for the installer intent. The
 * fake apk is served from the backend's files folder, and its bytes are compared with the file
 * that lands on disk.
 */
package com.zennolia.app.school.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.service.DownloadService;
import com.zennolia.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The update: the backend stand-in's data folder names a newer release; the app's update check
 * (RetrofitManager.checkUpdate, as the home and about screens call it) offers it, and the dialog's
 * button hands it to APKUpdateManager, which fetches the apk through DownloadService and opens the
 * installer.
 */
public class APKUpdateManagerTest extends SchoolTestKit {
    /**
     * 50,000 bytes, filled in startServer before the server starts.
     */
    private static final byte[] APK = new byte[50_000];
    /** Held as the home screen holds it: DownloadService keeps only a weak reference. */
    private APKUpdateManager updateManager;

    @BeforeClass
    public static void startServer() throws Exception {
        // A free port is taken and released first, because the download URL inside store.json must
        // name the port before the server starts on it.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        for (int i = 0; i < APK.length; i++) {
            // The byte values run from 0 to 127, wrap to -128 and repeat, so a short or shifted
            // copy fails the byte comparison.
            APK[i] = (byte) i;
        }
        startServer(port, "{\"latestVersion\":\"7.4.0\",\"downloadUrl\":\"http://127.0.0.1:" + port
                + "/apk/school.apk\",\"changeLog\":\"朗读更流畅\"}", "apk/school.apk", APK);
    }

    /** The stand-in on the port (0: any), its data (store.json) and a file under files/ put in first, as the server's staff would. */
    public static void startServer(int port, String storeJson, String file, byte[] bytes) throws Exception {
        File dir = Files.createTempDirectory("backend").toFile();
        Files.write(new File(dir, "store.json").toPath(), storeJson.getBytes(StandardCharsets.UTF_8));
        // The file goes under files/ with its folders, here files/apk/school.apk, matching the
        // /apk/school.apk path of the download URL.
        new File(dir, "files/" + file).getParentFile().mkdirs();
        Files.write(new File(dir, "files/" + file).toPath(), bytes);
        // The server is the kit's shared field; its base URL is then set as the system property
        // named by Backend.PROPERTY.
        server = BackendServer.start(port, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        appStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionName goes to the check, whose answer names 7.4.0.
        String appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

        CheckUpdateResEntity.DataEntity.UpdateInfoEntity info = await(new RetrofitManager().checkUpdate(appVersion, "device-1")).getUpdateInfo();
        assertEquals("7.4.0", info.getNowVersion());
        assertEquals("朗读更流畅", info.getChangeLog());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        updateManager = new APKUpdateManager(home);
        updateManager.startDownloadApk(info.getDownloadUrl(), info.getNowVersion());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The service is only recorded as started; building it by hand and calling handleIntent
        // runs its work.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();

        AtomicReference<Intent> install = new AtomicReference<>();
        // The installer's start is polled for rather than read once.
        waitUntil("the installer", () -> {
            install.set(shadowOf(home).getNextStartedActivity());
            return install.get() != null;
        });
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The apk is saved under TEMP_FILE_PATH as zennolia plus the version and must match the
        // served bytes exactly.
        assertArrayEquals(APK, Files.readAllBytes(new File(CDApplication.TEMP_FILE_PATH, "zennolia7.4.0.apk").toPath()));
        // By then the progress dialog has been dismissed.
        assertTrue(!progress.isShowing());
    }
}
