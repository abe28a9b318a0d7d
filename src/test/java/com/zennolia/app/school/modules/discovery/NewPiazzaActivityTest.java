package com.zennolia.app.school.modules.discovery;

import static org.junit.Assert.assertTrue;

import android.view.View;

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

    /** The texts of the sections the page lays out. */
    static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return NewMainActivityTest.texts(list);
    }
}
