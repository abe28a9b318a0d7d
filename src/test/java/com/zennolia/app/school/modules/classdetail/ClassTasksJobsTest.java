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
import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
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

    @Test
    public void taskStateTabsSplitWhatTheStudentHasReadFromWhatHeHasNot() throws Exception {
        ClassKit k = new ClassKit("夏雨学校", "夏雨一班");
        assign(k, "静夜思");
        assign(k, "春晓");
        SchoolTestKit.signIn(k.student);
        k.release("我读静夜思", "101");

        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Router.imp(home, "app://route?m=class/detail/homework&d={\"class_id\":\"" + k.classId + "\",\"class_name\":\"夏雨一班\"}");
        ClassHomeWorksStateAct state = start(ClassHomeWorksStateAct.class, Shadows.shadowOf(home).getNextStartedActivity());
        ViewPager tabs = state.findViewById(R.id.listen_pager);
        waitUntil("all tasks", () -> shown(tabs).getAdapter().getItemCount() == 2);
        tabs.setCurrentItem(1);
        waitUntil("not done", () -> shown(tabs).getAdapter().getItemCount() == 1);
        assertEquals("春晓", name(shown(tabs)));
        tabs.setCurrentItem(2);
        waitUntil("done", () -> "静夜思".equals(name(shown(tabs))));
        assertEquals(1, shown(tabs).getAdapter().getItemCount());
    }

    /** The list of the tab on screen: the page laid out at the pager's scroll position. */
    private static RecyclerView shown(ViewPager tabs) {
        tabs.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getLeft() == tabs.getCurrentItem() * 1080) {
                return tabs.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + tabs.getCurrentItem());
    }

    private static String name(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        return ((TextView) row(list, 0).findViewById(R.id.album_name)).getText().toString();
    }

    @Test
    public void onlyTheClassTeacherRemovesAnAssignedTask() throws Exception {
        ClassKit k = new ClassKit("秋月学校", "秋月一班");
        assign(k, "静夜思");

        SchoolTestKit.signIn(k.student);
        ClassHomeWorks mine = tasks(k);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("class tasks", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.matask_item_deleteBtn).performClick();
        waitUntil("refused", () -> ShadowToast.showedToast("只有本班老师可以删除任务"));

        SchoolTestKit.signIn(k.teacher);
        ClassHomeWorks own = tasks(k);
        RecyclerView owned = own.findViewById(R.id.recyclerView);
        waitUntil("class tasks", () -> owned.getAdapter().getItemCount() == 1);
        row(owned, 0).findViewById(R.id.matask_item_deleteBtn).performClick();
        waitUntil("removed", () -> ShadowToast.showedToast("删除成功") && owned.getAdapter().getItemCount() == 0);
    }
}
