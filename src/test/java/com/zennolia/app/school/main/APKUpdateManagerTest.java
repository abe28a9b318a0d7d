package com.zennolia.app.school.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.service.DownloadService;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
@RunWith(RobolectricTestRunner.class)
public class APKUpdateManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    /** Held as the home screen holds it: DownloadService keeps only a weak reference. */
    private APKUpdateManager updateManager;

    @After
    public void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File dir = folder.newFolder("backend");
        Files.write(new File(dir, "store.json").toPath(), ("{\"latestVersion\":\"7.4.0\",\"downloadUrl\":\"http://127.0.0.1:"
                + port + "/apk/school.apk\",\"changeLog\":\"朗读更流畅\"}").getBytes(StandardCharsets.UTF_8));
        byte[] apk = new byte[50_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        new File(dir, "files/apk").mkdirs();
        Files.write(new File(dir, "files/apk/school.apk").toPath(), apk);
        server = BackendServer.start(port, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
        SchoolUtils.getSystemVersion();
        // What the splash screen runs once the user has agreed to the terms.
        CDApplication.getIntance().initAPP();
        Application app = RuntimeEnvironment.getApplication();
        String appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

        AtomicReference<Object> answer = new AtomicReference<>();
        new RetrofitManager().checkUpdate(appVersion, "device-1").subscribe(answer::set, answer::set);
        waitFor(() -> answer.get() != null);
        CheckUpdateResEntity.DataEntity.UpdateInfoEntity info = ((CheckUpdateResEntity.DataEntity) answer.get()).getUpdateInfo();
        assertEquals("7.4.0", info.getNowVersion());
        assertEquals("朗读更流畅", info.getChangeLog());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        updateManager = new APKUpdateManager(home);
        updateManager.startDownloadApk(info.getDownloadUrl(), info.getNowVersion());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();

        AtomicReference<Intent> install = new AtomicReference<>();
        waitFor(() -> {
            install.set(shadowOf(home).getNextStartedActivity());
            return install.get() != null;
        });
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(CDApplication.TEMP_FILE_PATH, "zennolia7.4.0.apk").toPath()));
        assertTrue(!progress.isShowing());
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        boolean over;
        while (!(over = done.call()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer within 30 s", over);
    }
}
