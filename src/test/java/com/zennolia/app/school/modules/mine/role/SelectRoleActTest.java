/*
 * Robolectric tests covering the role choice a member makes after signing in, driven through the
 * SchoolTestKit helpers (start, click, tap, nextStarted, waitUntil, signInOnScreen). The first
 * test reads the member's flags in the "userSelect" preferences, keyed by member id. It checks
 * that "showRolePop_" turns from "1" to "0" when a role is picked, and then polls the server until
 * it reports the same role. The second test reaches the role screen the way a new member does:
 * consent popup on the splash screen, SMS-code login, then the main screen, which starts
 * SelectRoleAct.
 */
package com.zennolia.app.school.modules.mine.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.PopupWindow;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.SplashActivity;
import com.zennolia.app.school.modules.login.LoginGetCodeActivity;
import com.zennolia.app.school.modules.login.LoginTest;
import com.zennolia.app.school.modules.login.LoginV2Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A member who signs in without a role is asked for one; the choice reaches the server. */
public class SelectRoleActTest extends SchoolTestKit {
    /**
     * The member is registered and signed in through the screens first, so getUserInfo holds the
     * member id and token that both the preference keys and the server query need.
     */
    @Test
    public void choosesTheTeacherRoleAfterTheFirstSignIn() throws Exception {
        appStarted();
        registered("13800000021", "secret1");
        signInOnScreen("13800000021", "secret1");
        UserEntity user = CDApplication.getIntance().getUserInfo();
        SelectRoleAct select = start(SelectRoleAct.class, new Intent());
        SharedPreferences prefs = select.getSharedPreferences("userSelect", Context.MODE_PRIVATE);
        // Keys carry the member id, so each member has a separate flag; "1" means the choice is
        // still pending for this one.
        assertEquals("1", prefs.getString("showRolePop_" + user.getMemberId(), ""));
        click(select, R.id.teacher);
        // One second of main-looper time lets work posted by the click run before the screen is
        // checked for finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(select.isFinishing());
        assertEquals("0", prefs.getString("showRolePop_" + user.getMemberId(), ""));
        // The role is saved asynchronously, so the server is polled; a failed query is wrapped as
        // an AssertionError so the checked exception can leave the lambda.
        waitUntil("the role on the server", () -> {
            try {
                return "teacher".equals(fromServer(user.getMemberId(), user.getToken()).getClient_role());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After a second sign-in, the local "role_" key for the member holds the role the server
        // now reports.
        signInOnScreen("13800000021", "secret1");
        assertEquals("teacher", prefs.getString("role_" + user.getMemberId(), ""));
    }

    /** A new member from the start: 同意 on the consent, signed in by SMS code, then 老师 tapped by its label on the role choice the main screen opens. */
    @Test
    public void aNewMemberTapsTeacherOnTheRoleChoice() throws Exception {
        start(SplashActivity.class, null);
        // Three seconds of looper time are idled before the splash screen's consent popup is read
        // as the latest PopupWindow.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(consent.getContentView(), "同意");
        LoginV2Activity login = start(LoginV2Activity.class, nextStarted());
        LoginGetCodeActivity getCode = start(LoginGetCodeActivity.class, tap(login, "验证码登录"));
        type(getCode, R.id.edt_phone, "13800000023");
        // The policy box is ticked before submitting the phone number.
        click(getCode, R.id.layout_policy);
        click(getCode, R.id.btn_submit);
        NewMainActivity main = start(NewMainActivity.class, LoginTest.codeSent("13800000023"));
        SelectRoleAct select = start(SelectRoleAct.class, nextStarted());
        // back first: the screen stays and asks for a role
        select.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Pressing back before choosing only shows the toast; the activity keeps running.
        assertEquals("请选择您的身份", toast());
        assertTrue(!select.isFinishing());
        tap(select, "老师");
        // Choosing a role starts a fresh NewMainActivity, and both the role screen and the main
        // screen that opened it finish.
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(select.isFinishing() && main.isFinishing());
        assertEquals("teacher", select.getSharedPreferences("userSelect", Context.MODE_PRIVATE)
                .getString("role_" + CDApplication.getIntance().getUserInfo().getMemberId(), ""));
    }
}
