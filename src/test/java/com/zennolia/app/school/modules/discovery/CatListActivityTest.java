package com.zennolia.app.school.modules.discovery;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.util.PermissionUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A category's texts (the "task/index" route), searched by name, a text opened for reading. */
@RunWith(RobolectricTestRunner.class)
public class CatListActivityTest {
    @BeforeClass
    public static void start() throws Exception {
        SchoolTestKit.startServer();
    }

    @After
    public void signOut() throws Exception {
        SchoolTestKit.signOut();
    }

    @AfterClass
    public static void stop() {
        SchoolTestKit.stopServer();
    }

    private static CatListActivity open() throws Exception {
        SchoolTestKit.signUp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.imp(from, "xsapp://app?m=task/index&d={\"cat_name\":\"古诗\"}");
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        CatListActivity list = SchoolTestKit.start(CatListActivity.class, next);
        assertEquals("古诗", ((TextView) list.findViewById(R.id.title)).getText().toString());
        return list;
    }

    private static String name(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theCategoryListsItsTextsAndATextOpensForReading() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        CatListActivity list = open();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil("texts", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("静夜思", name(rv, 0));
        assertEquals("春晓", name(rv, 1));

        ((EditText) list.findViewById(R.id.et_seek_works)).setText("春");
        click(list, R.id.btn_seek_search);
        waitUntil("found", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("春晓", name(rv, 0));
        row(rv, 0).findViewById(R.id.layout_main).performClick();
        Intent read = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }

    @Test
    public void anEmptySearchIsRefusedAndClearingListsAllAgain() throws Exception {
        CatListActivity list = open();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil("texts", () -> rv.getAdapter().getItemCount() == 2);
        ((EditText) list.findViewById(R.id.et_seek_works)).setText("  ");
        click(list, R.id.btn_seek_search);
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) list.findViewById(R.id.et_seek_works)).setText("静夜");
        click(list, R.id.btn_seek_search);
        waitUntil("found", () -> rv.getAdapter().getItemCount() == 1);
        click(list, R.id.img_seek_search_clear);
        waitUntil("all again", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("", ((EditText) list.findViewById(R.id.et_seek_works)).getText().toString());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
    }
}
