package com.zennolia.app.school.modules.record.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.RecordTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a text from a collection's list, by grade and unit, opens it for reading aloud. */
@RunWith(RobolectricTestRunner.class)
public class GradeDraftListTest {
    @BeforeClass
    public static void startServer() throws Exception {
        RecordTestSupport.server();
    }

    @After
    public void signOut() {
        RecordTestSupport.signOut();
    }

    @Test
    public void choosesATextByGradeAndUnit() throws Exception {
        RecordTestSupport.signIn(RecordTestSupport.server());
        // as Router opens "task/unit/list"
        Intent open = new Intent().putExtra("title", "古诗文").putExtra("id", "1");
        GradeDraftListAct act = Robolectric.buildActivity(GradeDraftListAct.class, open).setup().get();
        ViewPager pager = act.findViewById(R.id.listen_pager);
        RecordTestSupport.waitFor(() -> pager.getAdapter() != null);
        ExpandableListView texts = pager.findViewById(R.id.expandablelistview);
        RecordTestSupport.waitFor(() -> texts.getExpandableListAdapter() != null && texts.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, texts.getExpandableListAdapter().getChildrenCount(0));
        texts.expandGroup(0);
        texts.performItemClick(null, 2, 0); // the unit's second text
        Intent read = shadowOf(act).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }
}
