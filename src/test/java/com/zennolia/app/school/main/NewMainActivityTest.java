package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.school.SeekActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After sign-in the main screen shows its tabs and the home page as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @Test
    public void showsTheTabsAndTheHomePageFromTheServer() throws Exception {
        UserEntity user = SignedIn.member("13900000001");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(SignedIn.idleUntil(() -> texts(root).contains("你还没有班级")));
        assertEquals("[朗读][黑板][校园][商城][我的]", texts(main.findViewById(R.id.main_group)));
        assertEquals(R.id.main_rb3, ((RadioGroup) main.findViewById(R.id.main_group)).getCheckedRadioButtonId());
        assertTrue(texts(root).contains("HI，" + user.getName()));

        // The top-right menu lists what the server's "more" sends; its entry opens through the router.
        main.findViewById(R.id.img_right2).performClick();
        ViewGroup menu = main.findViewById(R.id.layout_menu);
        assertEquals("[加入班级]", texts(menu));
        menu.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), next.getComponent().getClassName());

        main.findViewById(R.id.main_rb5).performClick();
        assertTrue(SignedIn.idleUntil(() -> texts(root).contains("ID：" + user.getMemberId())));
    }

    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            b.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
