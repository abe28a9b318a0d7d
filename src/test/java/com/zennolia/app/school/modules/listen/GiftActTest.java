/*
 * Robolectric test that opens a work's detail page as a user other than its author and follows the
 * all-gifts link into GiftAct. It checks that the work and its author are shown there, then tries
 * to give flowers without having bought any. It expects a refusal toast and a big-flower count
 * that stays at 0.
 */
package com.zennolia.app.school.modules.listen;

import static com.zennolia.app.school.modules.listen.WorkDetailActTest.giveFlowers;
import static com.zennolia.app.school.modules.listen.WorkDetailActTest.openedByAnother;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The gift list of a work, opened from its detail page; a gift nobody paid for is refused there too. */
public class GiftActTest extends SchoolTestKit {
    @Test
    public void theGiftListOpensFromTheWorkAndAnUnpaidGiftIsRefused() throws Exception {
        UserEntity author = signUp();
        WorkDetailAct detail = openedByAnother(author, "悯农");
        click(detail, R.id.tv_all_gift);
        // The click only produces an intent, and starting it by hand on the next line runs GiftAct
        // with exactly the extras that the detail page sent.
        Intent next = nextStarted();
        assertEquals(GiftAct.class.getName(), next.getComponent().getClassName());

        GiftAct gifts = start(GiftAct.class, next);
        assertEquals("悯农", text(gifts, R.id.gift_work));
        assertEquals(author.getName(), text(gifts, R.id.gift_user));

        click(gifts, R.id.gift_give);
        giveFlowers(R.id.pop_flower_big, R.id.pop_flower_1);
        waitUntil("the flowers refused", () -> ShadowToast.showedToast("鲜花不足，请先购买"));
        assertEquals("0", text(gifts, R.id.gift_big_flower));
    }
}
