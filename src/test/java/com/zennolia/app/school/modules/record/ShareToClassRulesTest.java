/*
 * Checks that SelectClassActivity shares one work to every class the user ticks. The kit's teacher
 * creates a second class in the same school, and the student joins it, so the student belongs to
 * two classes. After ticking both and confirming, the test opens each class from the student's
 * class list and expects the work there. The sign-ins switch the acting user: the teacher creates
 * the class, the student joins it and shares.
 */
package com.zennolia.app.school.modules.record;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.school.ClassMainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** SelectClassActivity's choice: every ticked class gets the work. */
public class ShareToClassRulesTest extends SchoolTestKit {
    @Test
    public void aWorkSharedToTwoTickedClassesShowsInBoth() throws Exception {
        ClassKit k = new ClassKit("白云学校", "白云一班");
        signIn(k.teacher);
        createClass(k.teacher, schoolIdOf("白云学校"), "白云二班");
        signIn(k.student);
        joinClass("白云二班", "白云学校", "小明", R.id.identity_student_btn);
        int work = server.store().works.publish(k.student.getMemberId(), "小明读春晓", "", 30);

        // As the work's share menu opens it (ShareHelper.shareToClass).
        SelectClassActivity select = start(SelectClassActivity.class, intent(SelectClassActivity.class, "WORKS_ID", "" + work));
        RecyclerView classes = select.findViewById(R.id.recyclerView);
        // Two rows show the join has taken effect before any class is ticked.
        waitUntil("my classes", () -> classes.getAdapter().getItemCount() == 2);
        row(classes, 0).findViewById(R.id.class_right_tv).performClick();
        row(classes, 1).findViewById(R.id.class_right_tv).performClick();
        click(select, R.id.right);
        waitUntil("shared", () -> ShadowToast.showedToast("分享成功"));

        // MY_CLASS with the student identity lists the student's own classes.
        ClassMainActivity mine = start(ClassMainActivity.class, intent(ClassMainActivity.class, "TAG", "MY_CLASS", AdapterUtils.IDENTITY, "student"));
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        waitUntil("my two classes", () -> rows.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            row(rows, i).performClick();
            // Clicking a row only records the class page's intent; its CLASS_ID extra, read as 0
            // if absent, picks which class's works to open.
            int id = Shadows.shadowOf(mine).getNextStartedActivity().getIntExtra(AdapterUtils.CLASS_ID, 0);
            // The works page is started directly with the extras a class page passes, with an
            // empty class name.
            WorksActivity works = start(WorksActivity.class, intent(WorksActivity.class, "ITEM_LAYOUT_ID", R.layout.item_works,
                    "TAG", "CLASS_GROUP_WORKS", AdapterUtils.CLASS_ID, id, AdapterUtils.ROLE, "student", AdapterUtils.CLASS_NAME, ""));
            RecyclerView list = works.findViewById(R.id.recyclerView);
            // One item in each class shows the work reached both, and the message names the class
            // id that failed.
            waitUntil("the work in class " + id, () -> list.getAdapter().getItemCount() == 1);
        }
    }
}
