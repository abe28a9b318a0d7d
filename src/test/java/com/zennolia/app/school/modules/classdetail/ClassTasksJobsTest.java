package com.zennolia.app.school.modules.classdetail;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A class's reading tasks: the teacher assigns a text (ClassHomeWorks → SelectWorks), the class sees and does it. */
@RunWith(RobolectricTestRunner.class)
public class ClassTasksJobsTest {
    @BeforeClass
    public static void server() throws Exception {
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

    /** The class page's task list, as ClassGroupDataActivity opens it. */
    private static ClassHomeWorks tasks(ClassKit k) {
        return start(ClassHomeWorks.class, intent(ClassHomeWorks.class, "ITEM_LAYOUT_ID", R.layout.matask_item, "TAG", "",
                AdapterUtils.CLASS_ID, k.classId, AdapterUtils.CLASS_NAME, "班级"));
    }

    /** The teacher picks the text typed in SelectWorks' search and assigns it. */
    private static void assign(ClassKit k, String text) throws Exception {
        SchoolTestKit.signIn(k.teacher);
        ClassHomeWorks tasks = tasks(k);
        click(tasks, R.id.right);
        SelectWorks select = start(SelectWorks.class, Shadows.shadowOf(tasks).getNextStartedActivity());
        ((EditText) select.findViewById(R.id.select_search_et)).setText(text);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RecyclerView found = select.findViewById(R.id.recyclerView);
        waitUntil("texts found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.k_bok).performClick();
        waitUntil("assigned", () -> ShadowToast.showedToast("布置成功"));
    }

    @Test
    public void teacherAssignsATextAndTheStudentSeesItInTheClassTasks() throws Exception {
        ClassKit k = new ClassKit("春风学校", "春风一班");
        assign(k, "静夜思");

        SchoolTestKit.signIn(k.student);
        RecyclerView list = tasks(k).findViewById(R.id.recyclerView);
        waitUntil("class tasks", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("静夜思", ((TextView) row(list, 0).findViewById(R.id.album_name)).getText().toString());
    }
}
