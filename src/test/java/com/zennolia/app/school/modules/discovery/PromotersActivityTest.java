/*
 * Checks that a teacher who made a class is listed in the piazza's 最美朗读推广人 section and on
 * PromotersActivity with the class's name. Following him there must hold across a new start of
 * that page. The section is found with NewPiazzaActivityTest's section and rowTexts in a fully
 * laid-out list.
 */
package com.zennolia.app.school.modules.discovery;

import static com.zennolia.app.school.modules.discovery.NewPiazzaActivityTest.rowTexts;
import static com.zennolia.app.school.modules.discovery.NewPiazzaActivityTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.Test;

/** The reading promoters (a class's head teacher), opened from the piazza, and followed there. */
public class PromotersActivityTest extends SchoolTestKit {
    @Test
    public void aClassTeacherIsListedAsPromoterAndFollowed() throws Exception {
        // The teacher signs up, then makes the school and class that list him as a promoter.
        UserEntity teacher = signUp();
        createSchool("春风小学");
        createClass(teacher, schoolIdOf("春风小学"), "春风一班");
        // Another member signs in, so the piazza is viewed and the follow made by someone other
        // than the teacher.
        signUp();

        NewPiazzaActivity piazza = start(NewPiazzaActivity.class, new Intent());
        RecyclerView sections = piazza.findViewById(R.id.recyclerView);
        waitUntil("promoters section", () -> section(sections, "最美朗读推广人") != null
                && rowTexts(sections).contains(teacher.getName()));
        View section = section(sections, "最美朗读推广人");
        click(section.findViewById(R.id.all));
        Intent next = nextStarted();
        assertEquals(PromotersActivity.class.getName(), next.getComponent().getClassName());

        PromotersActivity promoters = start(PromotersActivity.class, next);
        RecyclerView list = promoters.findViewById(R.id.recyclerView);
        // One promoter: the only class teacher made in this test.
        waitUntil("promoters", () -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals(teacher.getName(), ((TextView) first.findViewById(R.id.item_anchor_name)).getText().toString());
        // The second text of the row carries the class's name.
        assertEquals("春风一班", ((TextView) first.findViewById(R.id.item_anchor_jl)).getText().toString());
        View follow = first.findViewById(R.id.item_anchor_guanzhu);
        click(follow);
        waitUntil("followed", follow::isSelected);

        // Restarted from the same intent, so the selected follow must come back from the server.
        PromotersActivity again = start(PromotersActivity.class, next);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitUntil("promoters again", () -> list2.getAdapter().getItemCount() == 1);
        assertTrue(row(list2, 0).findViewById(R.id.item_anchor_guanzhu).isSelected());
    }
}
