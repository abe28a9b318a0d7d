package com.zennolia.app.school.modules.mine.setting;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a third-party account to the signed-in member: the platforms stay unlinked. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindOtherActivityTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void showsTheBindingsAndBindsNothing() throws Exception {
        member("13800000051", "secret1");
        AccountBindOtherActivity bind = start(AccountBindOtherActivity.class, new Intent());
        TextView qq = bind.findViewById(R.id.bind_qq_tv);
        waitUntil("the bindings shown", () -> "尚未绑定".equals(qq.getText().toString()));
        assertEquals("138****0051", ((TextView) bind.findViewById(R.id.phone_tv)).getText().toString());
        tap(bind, R.id.bind_qq_tv);
        waitUntil("QQ's answer", () -> bind.getString(R.string.auth_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("尚未绑定", qq.getText().toString());
        assertTrue(qq.isEnabled());
    }
}
