package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift list of a work, opened from its detail page; a gift nobody paid for is refused there too. */
@RunWith(RobolectricTestRunner.class)
public class GiftActTest {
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
    public void theGiftListOpensFromTheWorkAndAnUnpaidGiftIsRefused() throws Exception {
        UserEntity author = SignedIn.member("13900000071");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "悯农", "", 30);
        SignedIn.member("13900000072");
        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class,
                new Intent().putExtra("worksid", id)).setup().get();
        TextView small = detail.findViewById(R.id.tv_small_count);
        assertTrue(SignedIn.idleUntil(() -> "0".equals(small.getText().toString())));
        detail.findViewById(R.id.tv_all_gift).performClick();
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(GiftAct.class.getName(), next.getComponent().getClassName());

        GiftAct gifts = Robolectric.buildActivity(GiftAct.class, next).setup().get();
        assertEquals("悯农", ((TextView) gifts.findViewById(R.id.gift_work)).getText().toString());
        assertEquals(author.getName(), ((TextView) gifts.findViewById(R.id.gift_user)).getText().toString());

        gifts.findViewById(R.id.gift_give).performClick();
        Dialog pop = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            pop = d.isShowing() && d.findViewById(R.id.pop_flower_summit) != null ? d : pop;
        }
        pop.findViewById(R.id.pop_flower_big).performClick();
        pop.findViewById(R.id.pop_flower_1).performClick();
        pop.findViewById(R.id.pop_flower_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast("鲜花不足，请先购买")));
        assertEquals("0", ((TextView) gifts.findViewById(R.id.gift_big_flower)).getText().toString());
    }
}
