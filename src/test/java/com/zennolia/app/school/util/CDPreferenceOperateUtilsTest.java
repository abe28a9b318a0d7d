package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CDPreferenceOperateUtilsTest {

    /** Preferences outlive a test within the process: leave none behind. */
    @After
    public void clear() {
        new CDPreferenceOperateUtils(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void theSavedMemberIsReadBackOnTheNextStartAndABrokenOneReadsAsSignedOut() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", new CDPreferenceOperateUtils(app).getConfig(UserEntity.class).getToken());

        UserEntity user = new UserEntity();
        user.setMemberId(10001);
        user.setToken("t-1");
        new CDPreferenceOperateUtils(app).setConfig(user);
        UserEntity again = new CDPreferenceOperateUtils(app).getConfig(UserEntity.class);
        assertEquals(10001, again.getMemberId());
        assertEquals("t-1", again.getToken());

        new CDPreferenceOperateUtils(app).setString(UserEntity.class.getName(), "{not json");
        assertEquals(0, new CDPreferenceOperateUtils(app).getConfig(UserEntity.class).getMemberId());
    }

    @Test
    public void keepsEachMembersSignDateApart() {
        CDPreferenceOperateUtils prefs = new CDPreferenceOperateUtils(RuntimeEnvironment.getApplication());
        prefs.setSignDate("10001", "2024年03月05日");
        assertEquals("2024年03月05日", prefs.getSignDate("10001"));
        assertEquals("", prefs.getSignDate("10002"));
    }
}
