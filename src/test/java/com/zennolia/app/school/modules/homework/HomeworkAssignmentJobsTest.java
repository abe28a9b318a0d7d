/*
 * Checks that a teacher can give a text to his class from the text's share menu, and that the
 * class's student then finds it among his tasks. ClassKit builds a school and class with a teacher
 * and a student. The test opens DraftDetailAct for task 101, fires the menu item through the
 * popup's listener, starts the page that opens, picks the one class, and waits for both the 布置成功
 * toast and the page finishing.
 */
package com.zennolia.app.school.modules.homework;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.record.DraftDetailAct;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A teacher gives a text to his class from the text's menu (DraftDetailAct → HomeworkAssignmentActivity). */
public class HomeworkAssignmentJobsTest extends SchoolTestKit {
    @Test
    public void teacherGivesATextToHisClassAndTheStudentSeesItAmongTheTasks() throws Exception {
        ClassKit k = new ClassKit("青松学校", "青松一班");
        signIn(k.teacher);
        DraftDetailAct text = start(DraftDetailAct.class, new Intent().putExtra("task_id", "101"));
        waitUntil("text shown", () -> "静夜思".equals(((TextView) text.findViewById(R.id.name_tv)).getText().toString()));
        click(text, R.id.draft_share);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is invoked by hand with the 给班级 item, since the popup is only recorded by
        // Robolectric and not clicked.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_work_to_class));

        // The assignment page is started from the intent the menu item produced.
        HomeworkAssignmentActivity assign = start(HomeworkAssignmentActivity.class, Shadows.shadowOf(text).getNextStartedActivity());
        RecyclerView classes = assign.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> classes.getAdapter().getItemCount() == 1);
        row(classes, 0).performClick();
        waitUntil("assigned", () -> ShadowToast.showedToast("布置成功") && assign.isFinishing());

        // The student's task list, read through ClassKit, must show the given text in its first
        // row.
        assertEquals("静夜思", ((TextView) row(k.taskList(k.student), 0).findViewById(R.id.album_name)).getText().toString());
    }
}
