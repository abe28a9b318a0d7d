/*
 * Signs members in, registers them and switches accounts through the real login screens against
 * the test server, starting each screen from the intent the previous one produced. It also covers
 * what the screens refuse: an unchecked agreement, a wrong password or SMS code, and a phone
 * number already used by another member. Codes are read back from the server with smsCode, and
 * codeSent, passwordSet and byTheSmsCode chain the common steps. Success is judged by the user
 * held in CDApplication and by signedIn.
 */
package com.zennolia.app.school.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;

import org.junit.Before;
import org.junit.Test;

/** Signing in through the login screens against the backend stand-in, switching accounts, and what the account screens refuse. */
public class LoginTest extends SchoolTestKit {
    @Before
    public void app() throws Exception {
        // Runs before each test so the application is started before any login screen is.
        appStarted();
    }

    @Test
    public void signsInByPassword() throws Exception {
        // registered creates the account on the server only; signing in happens on the screens.
        registered("13800000001", "secret1");
        signInOnScreen("13800000001", "secret1");
        assertEquals("13800000001", CDApplication.getIntance().getUserInfo().getPhone());
    }

    @Test
    public void signsInBySmsCodeCreatingTheMember() throws Exception {
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        // The no-password link leads to the SMS code screen.
        click(login, R.id.tv_login_nopwd);
        LoginGetCodeActivity getCode = start(LoginGetCodeActivity.class, nextStarted());
        type(getCode, R.id.edt_phone, "13800000002");
        // The agreement must be checked on the code screen too before the code request is
        // accepted.
        click(getCode, R.id.layout_policy);
        click(getCode, R.id.btn_submit);
        // For a phone with no account, a correct code signs in straight to the main screen and
        // creates the member, marked as new with new_user 1.
        assertEquals(NewMainActivity.class.getName(), codeSent("13800000002").getComponent().getClassName());
        assertTrue(signedIn());
        assertEquals(1, CDApplication.getIntance().getUserInfo().getNew_user());
        assertEquals("13800000002", CDApplication.getIntance().getUserInfo().getLoginAccount());
    }

    @Test
    public void registersAndSetsThePassword() throws Exception {
        LoginSetPwdActivity setPwd = byTheSmsCode("13800000003", R.id.tv_register, LoginGetCodeActivity.class);
        // Registering reaches the password screen with the skip option shown.
        assertTrue(setPwd.findViewById(R.id.tv_skip).isShown());
        passwordSet(setPwd, "13800000003", "newpass1");
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        registered("13800000004", "oldpass1");
        passwordSet(byTheSmsCode("13800000004", R.id.tv_forget_pwd, LoginForgetPwdActivity.class), "13800000004", "newpass2");
    }

    @Test
    public void thirdPartySignInSignsNobodyIn() throws Exception {
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        click(login, R.id.img_qq_login);
        // Before the agreement is checked, the third-party button only shows the agreement toast.
        assertEquals("请勾选我已阅读并同意《用户服务协议》和《隐私政策》", toast());
        click(login, R.id.layout_policy);
        click(login, R.id.img_qq_login);
        waitUntil("QQ's answer", () -> login.getString(R.string.auth_error).equals(toast()));
        // After the sign-in fails, the button is enabled again.
        assertTrue(login.img_qq_login.isEnabled());
        click(login, R.id.img_wechat_login);
        assertEquals("当前设备没有安装微信", toast());
        // Neither third-party route leaves anyone signed in.
        assertFalse(signedIn());
    }

    /** The account manager: a second account added through the login screen, then a switch back. */
    @Test
    public void addsAnAccountAndSwitchesBack() throws Exception {
        registered("13800000081", "secret1");
        signInOnScreen("13800000081", "secret1");
        UserEntity first = CDApplication.getIntance().getUserInfo();
        registered("13800000082", "secret1");
        AccountManagerActivity manager = start(AccountManagerActivity.class, new Intent());
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // The list may already hold accounts from earlier sign-ins on this device, so the new row
        // is expected at index kept.
        int kept = list.getAdapter().getItemCount(); // the accounts signed in on this device before
        click(manager, R.id.layout_add);
        // The login intent is kept because Robolectric does not return the login's result to the
        // manager on its own.
        Intent loginIntent = nextStarted();
        LoginV2Activity login = start(LoginV2Activity.class, loginIntent);
        type(login, R.id.edt_phone, "13800000082");
        type(login, R.id.edt_pwd, "secret1");
        click(login, R.id.layout_policy);
        click(login, R.id.btn_submit);
        waitUntil("the second account signed in", login::isFinishing);
        assertEquals("13800000082", CDApplication.getIntance().getUserInfo().getLoginAccount());
        // receiveResult hands the login's result back to the manager, which is what adds the new
        // row.
        shadowOf(manager).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals(kept + 1, list.getAdapter().getItemCount());
        // The new row shows the phone with its middle four digits masked.
        assertEquals("138****0082", ((TextView) row(list, kept).findViewById(R.id.txt_phone)).getText().toString());
        View firstRow = find(list, first.getName());
        // find returns the view holding the name, so the loop climbs to the list's direct child,
        // which is the row holding layout_item.
        while (firstRow.getParent() != list) {
            firstRow = (View) firstRow.getParent();
        }
        firstRow.findViewById(R.id.layout_item).performClick();
        // Tapping the first account switches back to it and starts the main screen.
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(first.getMemberId(), CDApplication.getIntance().getUserInfo().getMemberId());
        assertTrue(signedIn());
    }

    /** Signed in from a link (the splash hands it on): one naming a screen the app keeps to itself opens only the main screen. */
    @Test
    public void signingInFromALinkOpensNoScreenTheAppKeepsToItself() throws Exception {
        registered("13800000091", "secret1");
        LoginV2Activity login = start(LoginV2Activity.class, new Intent().putExtra("NEED_AUTO_TRUN",
                "https://open.example/app?android_classname=modules.mine.setting.SettingActivity&need_login=1"));
        type(login, R.id.edt_phone, "13800000091");
        type(login, R.id.edt_pwd, "secret1");
        click(login, R.id.layout_policy);
        click(login, R.id.btn_submit);
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        registered("13800000071", "secret1");
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, "13800000071");
        type(login, R.id.edt_pwd, "secret2");
        click(login, R.id.layout_policy);
        click(login, R.id.btn_submit);
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(signedIn());
        // After the refusal, the submit button is clickable again.
        assertTrue(login.btn_submit.isClickable());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, intent(LoginInputCodeActivity.class, "codeType", 5, "phone", "13800000072"));
        String code = smsCode("13800000072");
        // Picks a six-digit code that differs from the one the server sent.
        type(input, R.id.edt_code, code.equals("111111") ? "222222" : "111111");
        click(input, R.id.btn_submit);
        // shown gathers what is on screen, so the refusal text is matched by containment.
        waitUntil("the refusal", () -> shown().contains("验证码错误"));
        assertFalse(signedIn());
    }

    @Test
    public void aPasswordThatMustBeSetCannotBeSkipped() throws Exception {
        signUp("13800000075");
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class,
                intent(LoginInputCodeActivity.class, "codeType", 2, "phone", "13800000075").putExtra("mustSetPwd", true));
        type(input, R.id.edt_code, smsCode("13800000075"));
        click(input, R.id.btn_submit);
        LoginSetPwdActivity setPwd = start(LoginSetPwdActivity.class, nextStarted());
        // With mustSetPwd the skip option is hidden, and an empty submit shows a toast and keeps
        // the screen open.
        assertFalse(setPwd.findViewById(R.id.tv_skip).isShown());
        click(setPwd, R.id.btn_submit);
        assertEquals("请输入密码", toast());
        assertFalse(setPwd.isFinishing());
        passwordSet(setPwd, "13800000075", "secret2");
    }

    @Test
    public void aPhoneAnotherMemberUsesIsRefused() throws Exception {
        registered("13800000073", "secret1");
        signUp();
        ReplacePhoneActivity replace = start(ReplacePhoneActivity.class, new Intent());
        type(replace, R.id.et_replace_new_phone, "13800000073");
        click(replace, R.id.tv_replace_phone_next);
        waitUntil("the refusal", () -> "该手机号已被其他账号使用".equals(toast()));
        // The step that follows a valid number stays hidden after the refusal.
        assertEquals(View.GONE, replace.findViewById(R.id.ly_to_next).getVisibility());
    }

    /** From the login screen, the phone typed, by the link to its code screen: the terms agreed, the code asked for, sent and typed; the password screen then. */
    private static LoginSetPwdActivity byTheSmsCode(String phone, int link, Class<? extends Activity> codeScreen) throws Exception {
        // The phone is typed on the login screen first so that the code screen opened by the link
        // has it.
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, phone);
        click(login, link);
        Activity ask = start(codeScreen, nextStarted());
        click(ask, R.id.layout_policy);
        click(ask, R.id.btn_submit);
        // codeSent returns the password screen's intent; the main screen is started just after it,
        // as the next assertion checks.
        LoginSetPwdActivity setPwd = start(LoginSetPwdActivity.class, codeSent(phone));
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        return setPwd;
    }

    /** The code screen the app started last, the SMS code sent to the phone typed and sent; the screen it then starts. */
    public static Intent codeSent(String phone) throws Exception {
        // Must follow an action that started the code screen. The code is read from the server for
        // that phone, and the intent returned is whatever the screen starts after submitting.
        LoginInputCodeActivity input = start(LoginInputCodeActivity.class, nextStarted());
        type(input, R.id.edt_code, smsCode(phone));
        click(input, R.id.btn_submit);
        return nextStarted();
    }

    /** The password typed and set on the password screen, then signed in with on the login screen. */
    public static void passwordSet(LoginSetPwdActivity setPwd, String phone, String password) throws Exception {
        type(setPwd, R.id.edt_pwd, password);
        click(setPwd, R.id.btn_submit);
        // Once the screen finishes, signing in with the new password on the login screen proves
        // the server stored it.
        waitUntil("the password set", setPwd::isFinishing);
        signInOnScreen(phone, password);
    }
}
