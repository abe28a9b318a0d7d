/*
 * Checks that the popularity list puts a member whose work was liked above the others. Three
 * members sign up; the second publishes a work into the test server's store and the third likes it
 * through the real API. The list must then hold all three members, the author first with a count
 * of 1 and the next row with 0.
 */
package com.zennolia.app.school.modules.discovery;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.junit.Test;

/** The popularity list ranks members by how their works are listened to and liked. */
public class PopularityActTest extends SchoolTestKit {
    @Test
    public void ranksTheMemberWhoseWorkIsLikedFirst() throws Exception {
        signUp();
        UserEntity author = signUp();
        int id = server.store().works.publish(author.getMemberId(), "登鹳雀楼", "", 30);
        UserEntity fan = signUp();
        // Awaited so the like is stored before the list is loaded.
        await(RetrofitManager.getInstance().like("" + fan.getMemberId(), fan.getToken(), "" + id));

        PopularityAct act = start(PopularityAct.class, null);
        RecyclerView list = act.findViewById(R.id.recyclerView);
        // Three rows, one for each member signed up here, including the two with no liked work.
        waitUntil("the ranking", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(author.getName(), ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.num)).getText().toString());
        // The second row is one of the two members without likes.
        assertEquals("0", ((TextView) row(list, 1).findViewById(R.id.num)).getText().toString());
    }
}
