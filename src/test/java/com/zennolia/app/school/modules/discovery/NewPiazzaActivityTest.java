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
        server.store().works.publish(star.getMemberId(), "春晓", "", 30);
        signUp();
        NewPiazzaActivity piazza = start(NewPiazzaActivity.class, null);
        RecyclerView sections = piazza.findViewById(R.id.recyclerView);
        waitUntil("the popular works", () -> rowTexts(sections).contains("春晓") && rowTexts(sections).contains(star.getName()));
        assertTrue(rowTexts(sections).contains("热门作品"));
        View starSection = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View v = sections.getChildAt(i);
            if ("明星主播".contentEquals(((TextView) v.findViewById(R.id.title)).getText())) {
                starSection = v;
            }
        }
        click(starSection.findViewById(R.id.all));
        Intent next = nextStarted();
        assertEquals(AnchorAct.class.getName(), next.getComponent().getClassName());

        AnchorAct anchors = start(AnchorAct.class, next);
        RecyclerView list = anchors.findViewById(R.id.recyclerView);
        waitUntil("the anchors", () -> rowTexts(list).contains(star.getName()));
        View follow = rowOf(list, star.getName()).findViewById(R.id.item_anchor_guanzhu);
        click(follow);
        waitUntil("followed", follow::isSelected);

        AnchorAct again = start(AnchorAct.class, next);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitUntil("followed still", () -> rowTexts(list2).contains(star.getName())
                && rowOf(list2, star.getName()).findViewById(R.id.item_anchor_guanzhu).isSelected());
    }

    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.item_anchor_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** The texts of the rows the list lays out, all of them. */
    public static String rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return texts(list);
    }
}
