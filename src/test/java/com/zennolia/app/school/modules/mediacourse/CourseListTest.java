package com.zennolia.app.school.modules.mediacourse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.bookshare.CShareListAct;

import org.junit.BeforeClass;
import org.junit.Test;

/** The course and book-share lists, from the catalogue the server keeps (its store.json). */
public class CourseListTest extends SchoolTestKit {
    @BeforeClass
    public static void startServer() throws Exception {
        startServer("{\"mine\":{\"bookTypes\":["
                + "{\"class_id\":\"1\",\"class_name\":\"古诗\",\"identification\":\"mdhz\"},"
                + "{\"class_id\":\"2\",\"class_name\":\"童话\",\"identification\":\"mdhz\"},"
                + "{\"class_id\":\"3\",\"class_name\":\"名著\",\"identification\":\"dssh\"}],"
                + "\"books\":[{\"book_id\":11,\"book_name\":\"唐诗三百首\",\"class_id\":\"1\",\"identification\":\"mdhz\"},"
                + "{\"book_id\":12,\"book_name\":\"安徒生童话\",\"class_id\":\"2\",\"identification\":\"mdhz\"},"
                + "{\"book_id\":13,\"book_name\":\"西游记\",\"class_id\":\"3\",\"identification\":\"dssh\"}]}}");
    }

    @Test
    public void courseTabsListTheirBooks() throws Exception {
        signUp();
        CourseListAct courses = start(CourseListAct.class, intent(CourseListAct.class, "title", "名师课堂"));
        waitUntil("both books", () -> rows(courses) == 2);
        layOut(courses);
        assertTrue(shows(courses, "唐诗三百首"));
        assertTrue(shows(courses, "安徒生童话"));
        assertFalse(shows(courses, "西游记"));
        ((ViewPager) courses.findViewById(R.id.listen_pager)).setCurrentItem(2);
        waitUntil("the tab's book", () -> rows(courses) == 1);
        layOut(courses);
        assertTrue(shows(courses, "安徒生童话"));
    }

    @Test
    public void bookShareListsItsOwnSeries() throws Exception {
        signUp();
        CShareListAct books = start(CShareListAct.class, intent(CShareListAct.class, "title", "读书会", "type", "dssh"));
        waitUntil("the series", () -> rows(books) == 1);
        layOut(books);
        assertTrue(shows(books, "西游记"));
    }

    /** Rows on the shown page's list. */
    private static int rows(Activity a) {
        ViewPager pager = a.findViewById(R.id.listen_pager);
        if (pager.getAdapter() == null || pager.getChildCount() == 0) {
            return -1;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list.getAdapter().getItemCount();
            }
        }
        return 0;
    }
}
