package com.zennolia.app.school.modules.record.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;

import org.junit.Test;

/** Choosing a text from a collection's list, by grade and unit, opens it for reading aloud. */
public class GradeDraftListTest extends SchoolTestKit {
    @Test
    public void choosesATextByGradeAndUnit() throws Exception {
        signUp();
        // as Router opens "task/unit/list"
        GradeDraftListAct act = start(GradeDraftListAct.class, new Intent().putExtra("title", "古诗文").putExtra("id", "1"));
        ViewPager pager = act.findViewById(R.id.listen_pager);
        waitUntil("the collection's pages", () -> pager.getAdapter() != null);
        ExpandableListView texts = pager.findViewById(R.id.expandablelistview);
        waitUntil("the units", () -> texts.getExpandableListAdapter() != null && texts.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, texts.getExpandableListAdapter().getChildrenCount(0));
        texts.expandGroup(0);
        texts.performItemClick(null, 2, 0); // the unit's second text
        Intent read = shadowOf(act).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }
}
