package com.zennolia.app.school.modules.mine.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A member who signs in without a role is asked for one; the choice reaches the server. */
public class SelectRoleActTest extends SchoolTestKit {
    @Test
    public void choosesTheTeacherRoleAfterTheFirstSignIn() throws Exception {
        appStarted();
        registered("13800000021", "secret1");
        signInOnScreen("13800000021", "secret1");
        UserEntity user = CDApplication.getIntance().getUserInfo();
        SelectRoleAct select = start(SelectRoleAct.class, new Intent());
        SharedPreferences prefs = select.getSharedPreferences("userSelect", Context.MODE_PRIVATE);
        assertEquals("1", prefs.getString("showRolePop_" + user.getMemberId(), ""));
        click(select, R.id.teacher);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(select.isFinishing());
        assertEquals("0", prefs.getString("showRolePop_" + user.getMemberId(), ""));
        waitUntil("the role on the server", () -> {
            try {
                return "teacher".equals(fromServer(user.getMemberId(), user.getToken()).getClient_role());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        signInOnScreen("13800000021", "secret1");
        assertEquals("teacher", prefs.getString("role_" + user.getMemberId(), ""));
    }
}
