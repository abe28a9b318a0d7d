package com.zennolia.app.school.modules.discovery;

import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The reading promoters (a class's head teacher), opened from the piazza, and followed there. */
@RunWith(RobolectricTestRunner.class)
public class PromotersActivityTest {
    @BeforeClass
    public static void start() throws Exception {
        SchoolTestKit.startServer();
    }

    @After
    public void signOut() throws Exception {
        SchoolTestKit.signOut();
    }

    @AfterClass
    public static void stop() {
        SchoolTestKit.stopServer();
    }

    @Test
    public void aClassTeacherIsListedAsPromoterAndFollowed() throws Exception {
        UserEntity teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool("春风小学");
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf("春风小学"), "春风一班");
        SchoolTestKit.signOut();
        SchoolTestKit.signUp();

        NewPiazzaActivity piazza = SchoolTestKit.start(NewPiazzaActivity.class, new Intent());
        RecyclerView sections = piazza.findViewById(R.id.recyclerView);
        waitUntil("promoters section", () -> NewPiazzaActivityTest.shown(sections).contains(teacher.getName()));
        View section = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View v = sections.getChildAt(i);
            section = "最美朗读推广人".contentEquals(((TextView) v.findViewById(R.id.title)).getText()) ? v : section;
        }
        section.findViewById(R.id.all).performClick();
        Intent next = Shadows.shadowOf(piazza).getNextStartedActivity();
        assertEquals(PromotersActivity.class.getName(), next.getComponent().getClassName());

        PromotersActivity promoters = SchoolTestKit.start(PromotersActivity.class, next);
        RecyclerView list = promoters.findViewById(R.id.recyclerView);
        waitUntil("promoters", () -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals(teacher.getName(), ((TextView) first.findViewById(R.id.item_anchor_name)).getText().toString());
        assertEquals("春风一班", ((TextView) first.findViewById(R.id.item_anchor_jl)).getText().toString());
        View follow = first.findViewById(R.id.item_anchor_guanzhu);
        follow.performClick();
        waitUntil("followed", follow::isSelected);

        PromotersActivity again = SchoolTestKit.start(PromotersActivity.class, next);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitUntil("promoters again", () -> list2.getAdapter().getItemCount() == 1);
        assertTrue(row(list2, 0).findViewById(R.id.item_anchor_guanzhu).isSelected());
    }
}
