package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.school.SeekActivity;

import org.junit.Test;

/** After sign-in the main screen shows its tabs and the home page as the server sends it. */
public class NewMainActivityTest extends SchoolTestKit {
    @Test
    public void showsTheTabsAndTheHomePageFromTheServer() throws Exception {
        UserEntity user = signUp();
        NewMainActivity main = mainScreen();
        View root = main.getWindow().getDecorView();
        waitUntil("the home page", () -> texts(root).contains("你还没有班级"));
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
        waitUntil("the mine page", () -> texts(root).contains("ID：" + user.getMemberId()));
    }
}
