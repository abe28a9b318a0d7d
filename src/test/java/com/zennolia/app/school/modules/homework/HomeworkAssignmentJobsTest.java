package com.zennolia.app.school.modules.homework;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.classdetail.ClassHomeWorks;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A teacher gives a text to his class from the text's menu (DraftDetailAct → HomeworkAssignmentActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeworkAssignmentJobsTest {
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

    @Test
    public void teacherGivesATextToHisClassAndTheStudentSeesItAmongTheTasks() throws Exception {
        ClassKit k = new ClassKit("青松学校", "青松一班");
        SchoolTestKit.signIn(k.teacher);
        DraftDetailAct text = start(DraftDetailAct.class, new Intent().putExtra("task_id", "101"));
        waitUntil("text shown", () -> "静夜思".equals(((TextView) text.findViewById(R.id.name_tv)).getText().toString()));
        click(text, R.id.draft_share);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_work_to_class));

        HomeworkAssignmentActivity assign = start(HomeworkAssignmentActivity.class, Shadows.shadowOf(text).getNextStartedActivity());
        RecyclerView classes = assign.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> classes.getAdapter().getItemCount() == 1);
        row(classes, 0).performClick();
        waitUntil("assigned", () -> ShadowToast.showedToast("布置成功") && assign.isFinishing());

        SchoolTestKit.signIn(k.student);
        ClassHomeWorks tasks = k.tasks();
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitUntil("class tasks", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("静夜思", ((TextView) row(list, 0).findViewById(R.id.album_name)).getText().toString());
    }
}
