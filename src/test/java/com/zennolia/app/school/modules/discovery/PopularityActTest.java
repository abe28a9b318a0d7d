package com.zennolia.app.school.modules.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.network.RetrofitManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popularity list ranks members by how their works are listened to and liked. */
@RunWith(RobolectricTestRunner.class)
public class PopularityActTest {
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
    public void ranksTheMemberWhoseWorkIsLikedFirst() throws Exception {
        SignedIn.member("13900000051");
        UserEntity author = SignedIn.member("13900000052");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "登鹳雀楼", "", 30);
        UserEntity fan = SignedIn.member("13900000053");
        SignedIn.await(RetrofitManager.getInstance().like("" + fan.getMemberId(), fan.getToken(), "" + id));

        PopularityAct act = Robolectric.buildActivity(PopularityAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        View first = list.getChildAt(0);
        assertEquals(author.getName(), ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.num)).getText().toString());
        assertEquals("0", ((TextView) list.getChildAt(1).findViewById(R.id.num)).getText().toString());
    }
}
