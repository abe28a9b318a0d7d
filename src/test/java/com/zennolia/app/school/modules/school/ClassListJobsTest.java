/*
 * Two tests drive the class list screens as the student of the one class that ClassKit sets up.
 * The first opens AllClassListActivity by tapping 全部 on the main screen. It checks that a search
 * with no match empties the list and shows a toast, that a partial name finds the class, and that
 * its row opens ClassGroupDataActivity. The second opens SelectClassTwoActivity for the student
 * and checks the intent that a tap on the class row sends towards the class works. A tap only
 * records the next intent on the screen's Robolectric shadow, and start then builds the next
 * screen from that intent.
 */
package com.zennolia.app.school.modules.school;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.classdetail.ClassKit;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The member's class lists: all his classes (AllClassListActivity, as the home tab's 我的班级 links them), and a class picked (SelectClassTwoActivity) for its works (Router's user/student/classworklist). */
public class ClassListJobsTest extends SchoolTestKit {
    @Test
    public void studentSearchesHisClassesAndOpensOne() throws Exception {
        // The kit's class is the only one the student belongs to, so both lists are expected to
        // hold exactly one row.
        new ClassKit("飞燕二班学校", "飞燕二班");
        // the home tab's 我的班级, all of them
        AllClassListActivity all = start(AllClassListActivity.class, tap(mainScreen(), "全部"));
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // The list fills after the screen starts, so rows are only counted once the adapter
        // reports the single class.
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) all.findViewById(R.id.et_class_search_et)).setText("没有的班");
        click(all, R.id.btn_class_search);
        // Both conditions are needed: the toast alone would pass even if the earlier row stayed in
        // the list.
        waitUntil("nothing found", () -> ShadowToast.showedToast("没有搜索到班级") && list.getAdapter().getItemCount() == 0);
        ((EditText) all.findViewById(R.id.et_class_search_et)).setText("飞燕");
        click(all, R.id.btn_class_search);
        waitUntil("found", () -> list.getAdapter().getItemCount() == 1
                && "飞燕二班".equals(((TextView) row(list, 0).findViewById(R.id.item_class_class_name)).getText().toString()));
        row(list, 0).performClick();
        com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity page = start(
                com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity.class, Shadows.shadowOf(all).getNextStartedActivity());
        waitUntil("class page", () -> "飞燕二班".equals(text(page, R.id.class_group_class_name)));
    }

    @Test
    public void studentPicksHisClassToSeeItsWorks() throws Exception {
        new ClassKit("白鹭三班学校", "白鹭三班");
        // The TAG and ACTION extras choose the student's works flow; the row tap below is expected
        // to lead to the class works screen.
        SelectClassTwoActivity pick = start(SelectClassTwoActivity.class, intent(SelectClassTwoActivity.class, "TAG", "student", "ACTION", "to_works_info"));
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        // The row shows the school's name, not the class's, so the school name is what identifies
        // the kit's class here.
        assertEquals("白鹭三班学校", ((TextView) row(list, 0).findViewById(R.id.item_class_school_name_tv)).getText().toString());
        row(list, 0).performClick();
        // The next screen is not started; only its intent is inspected for the target screen, the
        // class name and the tag.
        android.content.Intent works = Shadows.shadowOf(pick).getNextStartedActivity();
        assertEquals(com.zennolia.app.school.modules.classdetail.WorksActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("白鹭三班", works.getStringExtra(com.zennolia.app.school.base.route.AdapterUtils.CLASS_NAME));
        assertEquals("CLASS_GROUP_WORKS", works.getStringExtra("TAG"));
    }
}
