package com.zennolia.app.school.modules.mine.setting;

import static com.zennolia.app.school.SignedIn.await;
import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.tap;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

/** The settings screen against the backend stand-in: cache, about us, privacy switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private static BackendServer server;
    private UserEntity me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        me = SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(CDApplication.getIntance().getCacheDir(), "img/page.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity setting = open(SettingActivity.class, null);
        TextView size = setting.findViewById(R.id.act_setting_cachesize_tv);
        assertTrue(size.getText().toString().endsWith("KB"));
        size.performClick();
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void clearScreenEmptiesThePickedFolders() throws Exception {
        File upload = new File(CDApplication.TEMP_FILE_PATH, "upload.tmp");
        File audio = new File(CDApplication.AUDIO_PATH, "kept.mp3");
        for (File f : new File[]{upload, audio}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[2048]);
        }
        ClearActivity clear = open(ClearActivity.class, null);
        assertEquals("2.00KB", ((TextView) clear.findViewById(R.id.select_text3)).getText().toString());
        tap(clear, "清除");
        assertEquals("请选择要删除的缓存项", SignedIn.toast());
        clear.findViewById(R.id.select3).performClick();
        tap(clear, "清除");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(upload.exists());
        assertTrue(audio.exists());
        assertEquals("0.0MB", ((TextView) clear.findViewById(R.id.select_text3)).getText().toString());
        assertTrue(clear.isFinishing());
    }

    @Test
    public void aboutUsSaysTheVersionIsTheNewest() {
        SettingActivity setting = open(SettingActivity.class, null);
        Intent about = tap(setting, "关于我们");
        AboutUsActivity page = open(AboutUsActivity.class, about);
        assertTrue(((TextView) page.findViewById(R.id.act_about_version_tv)).getText().toString().endsWith("7.3.4.23"));
        page.findViewById(R.id.act_about_checkversion_tv).performClick();
        until(() -> "已经是最新版本了".equals(SignedIn.toast()));
    }

    @Test
    public void privacySwitchIsSavedOnTheServer() {
        SettingActivity setting = open(SettingActivity.class, null);
        until(() -> ((SwitchButton) setting.findViewById(R.id.act_setting_autoplay_sb)) != null && tapPrivacy(setting) != null);
        PrivacyActivity privacy = open(PrivacyActivity.class, tapPrivacy(setting));
        SwitchButton album = privacy.findViewById(R.id.act_privacy_album_sb);
        assertTrue(album.isChecked());
        album.setChecked(false);
        until(() -> "设置成功".equals(SignedIn.toast()));
        assertFalse(await(new RetrofitManager().getConfig(new UserParams(me.getMemberId(), me.getToken()))).getUserSetting().isOpenAlbum());
    }

    private static Intent tapPrivacy(SettingActivity setting) {
        Intent i = tap(setting, "隐私设置");
        return i != null && i.getParcelableExtra("privacy") != null ? i : null;
    }
}
