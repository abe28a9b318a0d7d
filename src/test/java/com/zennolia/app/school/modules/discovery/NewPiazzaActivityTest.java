package com.zennolia.app.school.modules.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivityTest;
import com.zennolia.app.school.main.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The piazza shows this week's popular works and the star anchors the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class NewPiazzaActivityTest {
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
    public void showsPopularWorksAndStarAnchors() throws Exception {
        UserEntity author = SignedIn.member("13900000061");
        SignedIn.server.store().works.publish(author.getMemberId(), "静夜思", "", 30);
        SignedIn.member("13900000062");
        NewPiazzaActivity piazza = Robolectric.buildActivity(NewPiazzaActivity.class).setup().get();
        RecyclerView sections = piazza.findViewById(R.id.recyclerView);

        assertTrue(SignedIn.idleUntil(() -> shown(sections).contains("静夜思")
                && shown(sections).contains(author.getName())));
        assertTrue(shown(sections).contains("热门作品"));
    }

    @Test
    public void starAnchorsOpenFromThePiazzaAndAreFollowed() throws Exception {
        UserEntity star = SignedIn.member("13900000063");
        SignedIn.server.store().works.publish(star.getMemberId(), "春晓", "", 30);
        SignedIn.member("13900000064");
        NewPiazzaActivity piazza = Robolectric.buildActivity(NewPiazzaActivity.class).setup().get();
        RecyclerView sections = piazza.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> shown(sections).contains(star.getName())));
        View starSection = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View v = sections.getChildAt(i);
            if ("明星主播".contentEquals(((TextView) v.findViewById(R.id.title)).getText())) {
                starSection = v;
            }
        }
        starSection.findViewById(R.id.all).performClick();
        Intent next = Shadows.shadowOf(piazza).getNextStartedActivity();
        assertEquals(AnchorAct.class.getName(), next.getComponent().getClassName());

        AnchorAct anchors = Robolectric.buildActivity(AnchorAct.class, next).setup().get();
        RecyclerView list = anchors.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> shown(list).contains(star.getName())));
        View follow = rowOf(list, star.getName()).findViewById(R.id.item_anchor_guanzhu);
        follow.performClick();
        assertTrue(SignedIn.idleUntil(follow::isSelected));

        AnchorAct again = Robolectric.buildActivity(AnchorAct.class, next).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> shown(list2).contains(star.getName())
                && rowOf(list2, star.getName()).findViewById(R.id.item_anchor_guanzhu).isSelected()));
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

    /** The texts of the sections the page lays out. */
    static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return NewMainActivityTest.texts(list);
    }
}
