/*
 * Robolectric tests that drive the settings screens and their sub-pages against the test server
 * held by SchoolTestKit. Each test begins with signUp, whose member signs in with "reading1".
 * Screens are opened either from a bare intent or from the intent a tap or click started, read
 * back with nextStarted or the value tap returns. Outcomes are checked through toasts, view state,
 * files on disk, or direct RetrofitManager calls resolved with await. One test swaps a server
 * route through reflection and puts the original back in a finally block, so later calls are
 * served normally.
 */
package com.zennolia.app.school.modules.mine.setting;

import static com.zennolia.app.school.modules.login.LoginTest.codeSent;
import static com.zennolia.app.school.modules.login.LoginTest.passwordSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.login.AccountManagerActivity;
import com.zennolia.app.school.modules.login.ChangePwdActivity;
import com.zennolia.app.school.modules.login.LoginSetPwdActivity;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import com.zennolia.backend.BackendServer;
import com.zennolia.backend.Call;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

/** The settings screen against the backend stand-in: accounts, password, sign-out, e-mail, cache, about us, privacy switches. */
public class SettingJobsTest extends SchoolTestKit {
    @Test
    public void theAccountManagerIsReachedFromTheMineMenuSettings() throws Exception {
        UserEntity me = signUp();
        signInOnScreen(me.getLoginAccount(), "reading1"); // the login screen keeps the account; earlier ones stay listed
        NewMainActivity main = mainScreen();
        mineTab(main);
        SettingActivity setting = start(SettingActivity.class, tap(main, "设置"));
        AccountManagerActivity accounts = start(AccountManagerActivity.class, tap(setting, "账号管理"));
        RecyclerView rows = accounts.findViewById(R.id.recyclerView);
        // layOut forces the RecyclerView to lay out and bind its rows; otherwise find could search
        // an empty list.
        waitUntil("the account listed", () -> layOut(accounts) && find(rows, me.getName()) != null);
        View mine = find(rows, me.getName());
        // The matched text view sits inside a row; climbing parents up to the RecyclerView's
        // direct child lets the following findViewById calls search the whole row.
        while (mine.getParent() != rows) {
            mine = (View) mine.getParent();
        }
        // A visible img_select marks the account currently in use.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_select).getVisibility());
        // Tapping the account already in use switches nothing.
        mine.findViewById(R.id.layout_item).performClick();
        assertFalse(accounts.isFinishing());
        assertEquals(me.getMemberId(), CDApplication.getIntance().getUserInfo().getMemberId());
    }

    /** The settings' 用户服务协议 opens the terms page the server links, which says what they are. */
    @Test
    public void theTermsOpenFromTheMineMenuSettings() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        mineTab(main);
        SettingActivity setting = start(SettingActivity.class, tap(main, "设置"));
        // The activity's "mInstruction" field is polled until non-null, because tapping 用户服务协议
        // before the server's links arrive would have nothing to open.
        waitUntilLoaded("the settings' links", setting, "mInstruction", link -> link != null);
        TextPreviewActivity terms = start(TextPreviewActivity.class, tap(setting, "用户服务协议"));
        assertEquals("用户服务协议", text(terms, R.id.tv_title));
        // webPage fetches the URL the bridge web view last loaded, so the page content itself is
        // checked, not only the title bar.
        String html = webPage(shadowOf((BridgeWebView) terms.findViewById(R.id.user_info_webview)).getLastLoadedUrl());
        assertTrue(html, html.contains("<title>用户服务协议</title>") && html.contains("即表示你同意遵守本协议"));
    }

    @Test
    public void thePasswordIsChangedFromTheMineMenuAfterAWrongOldOne() throws Exception {
        UserEntity me = signUp();
        NewMainActivity main = mainScreen();
        mineTab(main);
        // The old password first given, "reading2", is wrong on purpose; signUp's member uses
        // "reading1".
        ChangePwdActivity change = start(ChangePwdActivity.class, tap(main, "修改密码"));
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("reading2");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("reading9");
        click(change, R.id.btn_change_pwd);
        waitUntil("the refusal", () -> "原密码错误".equals(toast()));
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("reading1");
        click(change, R.id.btn_change_pwd);
        waitUntil("the change", () -> "密码设置成功".equals(toast()));
        waitUntil("the page closed", change::isFinishing);
        // Signing in directly with "reading9" and getting the same member id back shows the server
        // stored the new password.
        assertEquals(me.getMemberId(), await(new RetrofitManager().login(new LoginParams(me.getLoginAccount(), "reading9", "device-1"))).getMemberId());
    }

    @Test
    public void setsANewPasswordByTheSmsCode() throws Exception {
        UserEntity me = signUp();
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.act_setting_account_security_tv);
        SettingAccountActivity account = start(SettingAccountActivity.class, nextStarted());
        click(account, R.id.act_setting_account_replace_phone_tv);
        // Only the class of the started intent is checked; the phone-replacement screen is never
        // run.
        assertEquals(ReplacePhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(account, R.id.act_setting_account_modify_pwd_tv);
        // The password reset reuses LoginTest's flow: a code-sent intent for the member's phone,
        // then passwordSet with "secret2".
        passwordSet(start(LoginSetPwdActivity.class, codeSent(me.getLoginAccount())), me.getLoginAccount(), "secret2");
    }

    /** Binding a third-party account to the signed-in member: the platforms stay unlinked. */
    @Test
    public void showsTheBindingsAndBindsNothing() throws Exception {
        UserEntity me = signUp();
        AccountBindOtherActivity bind = start(AccountBindOtherActivity.class, new Intent());
        TextView qq = bind.findViewById(R.id.bind_qq_tv);
        waitUntil("the bindings shown", () -> "尚未绑定".equals(qq.getText().toString()));
        String phone = me.getLoginAccount();
        // The middle four digits are masked: "13812345678" gives substring(0,3) "138", then
        // "****", then substring(7) "5678", making "138****5678".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) bind.findViewById(R.id.phone_tv)).getText().toString());
        click(bind, R.id.bind_qq_tv);
        // Binding fails with the auth_error toast, and the QQ row stays unbound and enabled so it
        // can be tried again.
        waitUntil("QQ's answer", () -> bind.getString(R.string.auth_error).equals(toast()));
        assertEquals("尚未绑定", qq.getText().toString());
        assertTrue(qq.isEnabled());
        // Clearing the toasts keeps the Weibo wait from matching the QQ toast already shown.
        ShadowToast.reset();
        click(bind, R.id.bind_weibo_tv);
        waitUntil("Weibo's answer", () -> bind.getString(R.string.auth_error).equals(toast()));
        assertTrue(qq.isEnabled());
    }

    /** From the main screen: 我的, its 设置, 退出登录 (first declined, then confirmed); the login screen, nobody stored. */
    @Test
    public void signsOutFromTheMineMenusSettings() throws Exception {
        signUp();
        SettingActivity setting = start(SettingActivity.class, fromMineTab("设置"));
        tap(setting, "退出登录");
        // Declining in the confirmation dialog (the button id is spelled R.id.negtive) leaves the
        // member signed in.
        dialogClick(R.id.negtive);
        assertTrue(signedIn());
        tap(setting, "退出登录");
        dialogClick(R.id.positive);
        assertEquals(LoginV2Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(CDApplication.getIntance().getLoginStatus());
        // Signing out leaves a user object with an empty token rather than no user at all.
        assertEquals("", CDApplication.getIntance().getUserInfo().getToken());
    }

    @Test
    public void sendsTheEmailVerification() throws Exception {
        signUp();
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.act_setting_verify_email_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VerifyEmailDialog);
        ((TextView) dialog.findViewById(R.id.dialog_verify_email_et)).setText("reader@example");
        dialog.findViewById(R.id.dialog_verify_email_btn).performClick();
        waitUntil("the refusal", () -> "邮箱格式不正确".equals(toast()));
        ((TextView) dialog.findViewById(R.id.dialog_verify_email_et)).setText("reader@example.com");
        dialog.findViewById(R.id.dialog_verify_email_btn).performClick();
        waitUntil("the mail sent", () -> "验证邮件已发送，请查收".equals(toast()));
        assertFalse(dialog.isShowing());
        // Once the mail is sent, the dialog closes and the row stops taking clicks.
        assertFalse(setting.findViewById(R.id.act_setting_verify_email_ll).isClickable());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        signUp();
        File cached = new File(CDApplication.getIntance().getCacheDir(), "img/page.jpg");
        cached.getParentFile().mkdirs();
        // 4096 bytes under the cache folder make the size label read in KB before clearing.
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity setting = start(SettingActivity.class, null);
        TextView size = setting.findViewById(R.id.act_setting_cachesize_tv);
        assertTrue(size.getText().toString().endsWith("KB"));
        size.performClick();
        assertFalse(cached.exists());
        // Tapping the size label clears the cache directly, with no dialog, and the label drops to
        // "0B".
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void clearScreenEmptiesThePickedFolders() throws Exception {
        signUp();
        File upload = new File(CDApplication.TEMP_FILE_PATH, "upload.tmp");
        File audio = new File(CDApplication.AUDIO_PATH, "kept.mp3");
        for (File f : new File[]{upload, audio}) {
            f.getParentFile().mkdirs();
            // Each file is 2048 bytes; the third row counts only the temp folder, so it reads
            // "2.00KB" while the audio file is not included.
            Files.write(f.toPath(), new byte[2048]);
        }
        ClearActivity clear = start(ClearActivity.class, null);
        assertEquals("2.00KB", ((TextView) clear.findViewById(R.id.select_text3)).getText().toString());
        tap(clear, "清除");
        // With no row selected, 清除 only shows a toast and deletes nothing.
        assertEquals("请选择要删除的缓存项", toast());
        clear.findViewById(R.id.select3).performClick();
        tap(clear, "清除");
        // 1600 ms of main-looper time is idled before the deletions and the screen closing are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(upload.exists());
        // Only the third row was selected, so the audio file survives.
        assertTrue(audio.exists());
        // After clearing, the row's text uses MB with one decimal place instead of the earlier KB
        // form.
        assertEquals("0.0MB", ((TextView) clear.findViewById(R.id.select_text3)).getText().toString());
        assertTrue(clear.isFinishing());
    }

    @Test
    public void aboutUsSaysTheVersionIsTheNewest() throws Exception {
        signUp();
        SettingActivity setting = start(SettingActivity.class, null);
        AboutUsActivity page = start(AboutUsActivity.class, tap(setting, "关于我们"));
        assertTrue(((TextView) page.findViewById(R.id.act_about_version_tv)).getText().toString().endsWith("7.3.4.23"));
        page.findViewById(R.id.act_about_checkversion_tv).performClick();
        // The version check is answered asynchronously, so the toast is polled.
        waitUntil("the answer", () -> "已经是最新版本了".equals(toast()));
    }

    @Test
    public void privacySwitchIsSavedOnTheServer() throws Exception {
        UserEntity me = signUp();
        SettingActivity setting = start(SettingActivity.class, null);
        // tapPrivacy returns null until the member's settings have loaded; each poll taps the row
        // again.
        waitUntil("the member's settings", () -> tapPrivacy(setting) != null);
        PrivacyActivity privacy = start(PrivacyActivity.class, tapPrivacy(setting));
        SwitchButton album = privacy.findViewById(R.id.act_privacy_album_sb);
        assertTrue(album.isChecked());
        album.setChecked(false);
        waitUntil("the switch saved", () -> "设置成功".equals(toast()));
        // Reading the config back from the server shows the album switch was stored as off.
        assertFalse(await(new RetrofitManager().getConfig(new UserParams(me.getMemberId(), me.getToken()))).getUserSetting().isOpenAlbum());
    }

    /** The auto-play switch, once the server refused a change (busy): the member's next changes are saved on the server. */
    @Test
    public void autoPlayIsSavedAgainAfterARefusedChange() throws Exception {
        UserEntity me = signUp();
        SettingActivity setting = start(SettingActivity.class, null);
        waitUntil("the member's settings", () -> tapPrivacy(setting) != null);
        SwitchButton autoPlay = setting.findViewById(R.id.act_setting_autoplay_sb);
        assertFalse(autoPlay.isChecked());
        // The original setconfig handler is taken from the server's private "routes" map so it can
        // be put back after the failing one.
        java.lang.reflect.Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        BackendServer.Route save = ((java.util.Map<String, BackendServer.Route>) routes.get(server)).get("home/config/setconfig");
        server.route("home/config/setconfig", c -> {
            throw new Call.Fail(500, "服务器繁忙");
        });
        // With xutils debug on, the failure message reaches ShadowLog, where the wait looks for
        // "服务器繁忙".
        x.Ext.setDebug(true); // the refusal is only logged
        try {
            autoPlay.setChecked(true);
            waitUntil("the change refused", () -> ShadowLog.getLogs().stream().anyMatch(l -> "服务器繁忙".equals(l.msg)));
        } finally {
            server.route("home/config/setconfig", save);
            x.Ext.setDebug(false);
        }
        // The toast count is recorded first, so the wait needs exactly two new toasts, one for
        // each of the next two changes.
        int toasts = ShadowToast.shownToastCount();
        autoPlay.setChecked(false);
        autoPlay.setChecked(true);
        waitUntil("both changes saved", () -> toast() != null && ShadowToast.shownToastCount() == toasts + 2);
        // The last change turned auto-play on, and the server config agrees.
        assertTrue(await(new RetrofitManager().getConfig(new UserParams(me.getMemberId(), me.getToken()))).getUserSetting().isAutoPlay());
    }

    /**
     * Taps 隐私设置 on the whole window and returns the started intent only if it carries the
     * "privacy" extra, which the settings screen supplies once the member's settings are loaded;
     * otherwise it returns null, so callers can poll it.
     */
    private static Intent tapPrivacy(SettingActivity setting) {
        Intent i = tap(setting.getWindow().getDecorView(), "隐私设置");
        return i != null && i.getParcelableExtra("privacy") != null ? i : null;
    }
}
