package com.zennolia.app.school.modules.login;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account manager: a second account added through the login screen, then a switch back. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void addsAnAccountAndSwitchesBack() throws Exception {
        UserEntity first = member("13800000081", "secret1");
        registered("13800000082", "secret1");
        AccountManagerActivity manager = start(AccountManagerActivity.class, new Intent());
        tap(manager, R.id.layout_add);
        Intent loginIntent = nextStarted();
        LoginV2Activity login = start(LoginV2Activity.class, loginIntent);
        type(login, R.id.edt_phone, "13800000082");
        type(login, R.id.edt_pwd, "secret1");
        tap(login, R.id.layout_policy);
        tap(login, R.id.btn_submit);
        waitUntil("the second account signed in", login::isFinishing);
        assertEquals("13800000082", CDApplication.getIntance().getUserInfo().getLoginAccount());
        shadowOf(manager).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.getName(), ((TextView) firstRow.findViewById(R.id.txt_name)).getText().toString());
        firstRow.findViewById(R.id.layout_item).performClick();
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(first.getMemberId(), CDApplication.getIntance().getUserInfo().getMemberId());
        assertTrue(signedIn());
    }
}
