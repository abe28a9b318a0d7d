/*
 * Opens a category's list of texts through the reading tab's 古诗 menu item, then checks its two
 * texts, the name search, the empty-search toast, clearing, and the hand-off to
 * ReadingAloudDetailAct21 with the text's task_id. open signs up, reaches the category from the
 * main screen and asserts its title; name reads the title shown in row i. A third test starts the
 * list directly with ly set to "1" and checks that handling a search answer leaves no EventBus
 * dispatch failure in the log.
 */
package com.zennolia.app.school.modules.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.record.ReadAloudTest;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.util.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A category's texts (the "task/index" route of the reading tab's menu), searched by name, a text opened for reading. */
public class CatListActivityTest extends SchoolTestKit {
    /**
     * The activity is started from the intent the menu click produced, so its extras are the ones
     * the menu sets.
     */
    private static CatListActivity open() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        click(ReadAloudTest.menuItem(ReadAloudTest.readingTab(main), "古诗")); // the reading tab's menu
        CatListActivity list = start(CatListActivity.class, nextStarted());
        assertEquals("古诗", text(list, R.id.title));
        return list;
    }

    private static String name(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theCategoryListsItsTextsAndATextOpensForReading() throws Exception {
        // Granted up front because this test goes on to open a text; the second test, which never
        // opens one, does not grant them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        CatListActivity list = open();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list fills asynchronously; the test server's category holds two texts.
        waitUntil("texts", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("静夜思", name(rv, 0));
        assertEquals("春晓", name(rv, 1));

        // A single character that matches only 春晓 of the two.
        type(list, R.id.et_seek_works, "春");
        click(list, R.id.btn_seek_search);
        waitUntil("found", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("春晓", name(rv, 0));
        click(row(rv, 0).findViewById(R.id.layout_main));
        Intent read = nextStarted();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        // 102 is the test server's id for 春晓, the same id HomeworkJobsTest gives its class.
        assertEquals("102", read.getStringExtra("task_id"));
    }

    @Test
    public void anEmptySearchIsRefusedAndClearingListsAllAgain() throws Exception {
        CatListActivity list = open();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil("texts", () -> rv.getAdapter().getItemCount() == 2);
        // Only spaces count as an empty search; the toast is asserted with no wait.
        type(list, R.id.et_seek_works, "  ");
        click(list, R.id.btn_seek_search);
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());

        type(list, R.id.et_seek_works, "静夜");
        click(list, R.id.btn_seek_search);
        waitUntil("found", () -> rv.getAdapter().getItemCount() == 1);
        // Clearing must both empty the field and reload the full list.
        click(list, R.id.img_seek_search_clear);
        waitUntil("all again", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("", text(list, R.id.et_seek_works));
        // Neither searching nor clearing may start another activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** A category's works (ly "1"), which have no texts' list: the answer of a search, texts, is let be without a failure. */
    @Test
    public void aWorksListLetsBeTheTextsOfASearch() throws Exception {
        signUp();
        CatListActivity list = start(CatListActivity.class, intent(CatListActivity.class, "cat_id", "1", "title", "古诗", "ly", "1"));
        type(list, R.id.et_seek_works, "春");
        click(list, R.id.btn_seek_search);
        answered();
        // EventBus logs a line starting "Could not dispatch event" when a subscriber throws while
        // handling an event; any such line fails the test with its own text.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(l.msg, l.msg.startsWith("Could not dispatch event"));
        }
    }
}
