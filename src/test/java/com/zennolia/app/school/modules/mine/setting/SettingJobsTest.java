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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.login.AccountManagerActivity;
import com.zennolia.app.school.modules.login.ChangePwdActivity;
import com.zennolia.app.school.modules.mine.MineJobsTest;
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
    public void theAccountManagerIsReachedFromTheMineMenuSettings() {
        NewMainActivity main = open(NewMainActivity.class, null);
        MineJobsTest.mineTab(main);
        SettingActivity setting = open(SettingActivity.class, MineJobsTest.tapMenu(main, "设置"));
        AccountManagerActivity accounts = open(AccountManagerActivity.class, tap(setting, "账号管理"));
        RecyclerView rows = accounts.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1 && !MineJobsTest.layout(accounts) && rows.getChildCount() == 1);
        View mine = rows.getChildAt(0);
        assertEquals(me.getName(), ((TextView) mine.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_select).getVisibility());
        // Tapping the account already in use switches nothing.
        mine.findViewById(R.id.layout_item).performClick();
        assertFalse(accounts.isFinishing());
        assertEquals(me.getMemberId(), CDApplication.getIntance().getUserInfo().getMemberId());
    }

    @Test
    public void thePasswordIsChangedFromTheMineMenuAfterAWrongOldOne() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, null);
        MineJobsTest.mineTab(main);
        ChangePwdActivity change = open(ChangePwdActivity.class, MineJobsTest.tapMenu(main, "修改密码"));
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("reading2");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("reading9");
        MineJobsTest.click(change.findViewById(R.id.btn_change_pwd));
        until(() -> "原密码错误".equals(SignedIn.toast()));
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("reading1");
        MineJobsTest.click(change.findViewById(R.id.btn_change_pwd));
        until(() -> "密码设置成功".equals(SignedIn.toast()));
        until(change::isFinishing);
        assertEquals(me.getMemberId(), await(new RetrofitManager().login(new LoginParams(me.getLoginAccount(), "reading9", "device-1"))).getMemberId());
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
