package com.zennolia.app.school.modules.mediacourse;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.modules.bookshare.CShareListAct;
import com.zennolia.app.school.network.Backend;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The course and book-share lists, from the catalogue the server keeps (its store.json). */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("catalogue").toFile();
        Files.write(new File(dir, "store.json").toPath(), ("{\"mine\":{\"bookTypes\":["
                + "{\"class_id\":\"1\",\"class_name\":\"古诗\",\"identification\":\"mdhz\"},"
                + "{\"class_id\":\"2\",\"class_name\":\"童话\",\"identification\":\"mdhz\"},"
                + "{\"class_id\":\"3\",\"class_name\":\"名著\",\"identification\":\"dssh\"}],"
                + "\"books\":[{\"book_id\":11,\"book_name\":\"唐诗三百首\",\"class_id\":\"1\",\"identification\":\"mdhz\"},"
                + "{\"book_id\":12,\"book_name\":\"安徒生童话\",\"class_id\":\"2\",\"identification\":\"mdhz\"},"
                + "{\"book_id\":13,\"book_name\":\"西游记\",\"class_id\":\"3\",\"identification\":\"dssh\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void courseTabsListTheirBooks() {
        CourseListAct courses = open(CourseListAct.class, new Intent().putExtra("title", "名师课堂"));
        until(() -> rows(courses) == 2);
        layout(courses);
        assertTrue(shows(courses, "唐诗三百首"));
        assertTrue(shows(courses, "安徒生童话"));
        assertFalse(shows(courses, "西游记"));
        ((ViewPager) courses.findViewById(R.id.listen_pager)).setCurrentItem(2);
        until(() -> rows(courses) == 1);
        layout(courses);
        assertTrue(shows(courses, "安徒生童话"));
    }

    @Test
    public void bookShareListsItsOwnSeries() {
        CShareListAct books = open(CShareListAct.class, new Intent().putExtra("title", "读书会").putExtra("type", "dssh"));
        until(() -> rows(books) == 1);
        layout(books);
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

    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }
}
