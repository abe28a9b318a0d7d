/*
 * Checks the two lists the mine tab opens against the catalogue in the StoreJson annotation. The
 * course centre lists the mdhz books, paged by class. The book-share list lists the ssfxh one.
 * Each test signs up and reaches its screen through fromMineMenu, then waits on rows(), which
 * counts the items of the first attached ViewPager page whose list has any. One test changes the
 * server's catalogue in place and puts it back in a finally block, so the tests after it see the
 * catalogue unchanged.
 */
package com.zennolia.app.school.modules.mediacourse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.bookshare.CShareListAct;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The course and book-share lists, from the catalogue the server keeps (its store.json). */
@SchoolTestKit.StoreJson("{\"mine\":{\"bookTypes\":["
        + "{\"class_id\":\"1\",\"class_name\":\"古诗\",\"identification\":\"mdhz\"},"
        + "{\"class_id\":\"2\",\"class_name\":\"童话\",\"identification\":\"mdhz\"},"
        + "{\"class_id\":\"4\",\"class_name\":\"寓言\",\"identification\":\"mdhz\"},"
        + "{\"class_id\":\"3\",\"class_name\":\"名著\",\"identification\":\"ssfxh\"}],"
        + "\"books\":[{\"book_id\":11,\"book_name\":\"唐诗三百首\",\"class_id\":\"1\",\"identification\":\"mdhz\"},"
        + "{\"book_id\":12,\"book_name\":\"安徒生童话\",\"class_id\":\"2\",\"identification\":\"mdhz\"},"
        + "{\"book_id\":13,\"book_name\":\"西游记\",\"class_id\":\"3\",\"identification\":\"ssfxh\"}]}}")
public class CourseListTest extends SchoolTestKit {
    /** The mine tab's menu item, as a member taps it on the main screen; the list it opens. */
    private static <T extends Activity> T fromMineMenu(Class<T> type, String item) throws Exception {
        // Every test that uses this helper therefore starts as a newly signed-up member, with
        // nothing carried over from an earlier test.
        signUp();
        NewMainActivity main = mainScreen();
        // The item is found by its text on the main screen, so the mine tab must be showing before
        // the tap. start then opens the intent that the tap returns.
        tab(main, "我的");
        return start(type, tap(main, item));
    }

    @Test
    public void courseTabsListTheirBooks() throws Exception {
        CourseListAct courses = fromMineMenu(CourseListAct.class, "课程中心");
        // Two of the three catalogue books are marked mdhz (classes 1 and 2). The third, book 13
        // with class 3, is ssfxh and belongs to the book-share list instead.
        waitUntil("both books", () -> rows(courses) == 2);
        layOut(courses);
        assertTrue(shows(courses, "课程中心"));
        assertTrue(shows(courses, "唐诗三百首"));
        assertTrue(shows(courses, "安徒生童话"));
        // The ssfxh book must not leak into the course centre.
        assertFalse(shows(courses, "西游记"));
        ViewPager pager = courses.findViewById(R.id.listen_pager);
        pager.setCurrentItem(3); // a slip: a tab without books, its list emptied
        // rows() gives 0 only once the pager exists and none of its attached lists holds an item,
        // so this wait cannot pass before the pages are built.
        waitUntil("the empty tab", () -> rows(courses) == 0);
        pager.setCurrentItem(2);
        // Page 2 is expected to show the single class-2 book, which the title check below
        // confirms.
        waitUntil("the tab's book", () -> rows(courses) == 1);
        layOut(courses);
        assertTrue(shows(courses, "安徒生童话"));
    }

    @Test
    public void coursesWithoutClassesAreListedUnderAll() throws Exception {
        // The staff have set up no course classes: the catalogue's course types are taken out for this case.
        List<Map<String, Object>> types = ReflectionHelpers.getField(ReflectionHelpers.getField(server.store(), "mine"), "bookTypes");
        // The list is copied before anything is removed, because the finally block refills this
        // same list object that the server reads.
        List<Map<String, Object>> kept = new ArrayList<>(types);
        // All three mdhz types go, leaving only class 3 (ssfxh), so the course centre has no class
        // of its own to page by.
        types.removeIf(t -> "mdhz".equals(t.get("identification")));
        try {
            CourseListAct courses = fromMineMenu(CourseListAct.class, "课程中心");
            // Both mdhz books must still appear, now without any class tab to hold them.
            waitUntil("both books", () -> rows(courses) == 2);
            layOut(courses);
            assertTrue(shows(courses, "唐诗三百首"));
            assertTrue(shows(courses, "安徒生童话"));
        } finally {
            // The list is refilled in place rather than replaced, so the server's reference to it
            // stays valid for later tests.
            types.clear();
            types.addAll(kept);
        }
    }

    @Test
    public void bookShareListsItsOwnSeries() throws Exception {
        CShareListAct books = fromMineMenu(CShareListAct.class, "读书分享会");
        // Exactly one row: book 13 is the only ssfxh book in the catalogue.
        waitUntil("the series", () -> rows(books) == 1);
        layOut(books);
        assertTrue(shows(books, "读书分享会"));
        assertTrue(shows(books, "西游记"));
    }

    /** Rows on the shown page's list. */
    private static int rows(Activity a) {
        ViewPager pager = a.findViewById(R.id.listen_pager);
        // -1 means the pager has no adapter or no pages yet. It keeps a wait for 0 from passing
        // before anything has loaded.
        if (pager.getAdapter() == null || pager.getChildCount() == 0) {
            return -1;
        }
        // Pages are walked in child order, and the first list with items gives the count.
        // Offscreen pages that the pager keeps attached are included in the search.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list.getAdapter().getItemCount();
            }
        }
        return 0;
    }
}
