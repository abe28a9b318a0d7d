/*
 * Checks the piazza's sections and the star anchors page reached from its 明星主播 section, where
 * following an anchor survives a fresh start of the page. rowTexts forces a 1000 by 20000 layout
 * so the RecyclerView lays out every row before texts collects their text. section and rowOf then
 * scan the laid-out children by section title or by anchor name. PromotersActivityTest reuses
 * section and rowTexts.
 */
package com.zennolia.app.school.modules.discovery;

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

/** The piazza shows this week's popular works and the star anchors the server keeps. */
public class NewPiazzaActivityTest extends SchoolTestKit {
    @Test
    public void starAnchorsOpenFromThePiazzaAndAreFollowed() throws Exception {
        UserEntity star = signUp();
        // Published straight into the test server's store for the first member, which makes that
        // member the star.
        server.store().works.publish(star.getMemberId(), "春晓", "", 30);
        // A second member signs in to view the piazza and to do the following.
        signUp();
        NewPiazzaActivity piazza = start(NewPiazzaActivity.class, null);
        RecyclerView sections = piazza.findViewById(R.id.recyclerView);
        // All three are awaited in one condition, and each check lays the list out again through
        // rowTexts.
        waitUntil("the popular works", () -> rowTexts(sections).contains("春晓") && rowTexts(sections).contains(star.getName())
                && section(sections, "明星主播") != null);
        assertTrue(rowTexts(sections).contains("热门作品"));
        click(section(sections, "明星主播").findViewById(R.id.all));
        Intent next = nextStarted();
        assertEquals(AnchorAct.class.getName(), next.getComponent().getClassName());

        AnchorAct anchors = start(AnchorAct.class, next);
        RecyclerView list = anchors.findViewById(R.id.recyclerView);
        waitUntil("the anchors", () -> rowTexts(list).contains(star.getName()));
        // rowOf only sees rows laid out, which the wait above has just done.
        View follow = rowOf(list, star.getName()).findViewById(R.id.item_anchor_guanzhu);
        click(follow);
        // The selected state is how the row shows the follow once it is answered.
        waitUntil("followed", follow::isSelected);

        // A second start from the same intent shows the follow was kept on the server, not only in
        // the first page's view.
        AnchorAct again = start(AnchorAct.class, next);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitUntil("followed still", () -> rowTexts(list2).contains(star.getName())
                && rowOf(list2, star.getName()).findViewById(R.id.item_anchor_guanzhu).isSelected());
    }

    /**
     * Scans only the children now attached and throws when none matches, unlike section, which
     * returns null.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.item_anchor_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** The piazza's section under this title, once laid out, or null. */
    public static View section(RecyclerView sections, String title) {
        // Laid out first so that getChildCount covers every section, not only those a phone screen
        // would bind.
        rowTexts(sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View v = sections.getChildAt(i);
            if (title.contentEquals(((TextView) v.findViewById(R.id.title)).getText())) {
                return v;
            }
        }
        return null;
    }

    /** The texts of the rows the list lays out, all of them. */
    public static String rowTexts(RecyclerView list) {
        // Exact specs give a 20000 px tall viewport, so the list binds rows far past a normal
        // screen before the texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return texts(list);
    }
}
