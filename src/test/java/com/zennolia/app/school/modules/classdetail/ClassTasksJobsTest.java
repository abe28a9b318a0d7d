/*
 * Covers a class's reading tasks from assignment through reading, voting and removal.
 * ClassKit.assign has the teacher pick a text from SelectWorks' search. Each test then signs in
 * the member it is about and opens ClassHomeWorks directly, or opens ClassHomeWorksStateAct
 * through the class menu's 做任务 entry. Screens are started by hand from the intents that taps
 * record. Server answers are awaited through row counts, toasts, or idle(), which inspects the
 * OkHttp dispatcher held by RetrofitManager. shown() lays the state page's ViewPager out at a
 * fixed 1080 by 1920, so the tab on screen can be found by its left edge.
 */
package com.zennolia.app.school.modules.classdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.util.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A class's reading tasks: the teacher assigns a text (ClassHomeWorks → SelectWorks), the class sees and does it. */
public class ClassTasksJobsTest extends SchoolTestKit {
    @Test
    public void teacherAssignsATextAndTheStudentSeesItInTheClassTasks() throws Exception {
        ClassKit k = new ClassKit("春风学校", "春风一班");
        // assign leaves the teacher signed in; taskList then signs in whichever member it is given
        // before opening the list.
        k.assign("静夜思");

        RecyclerView list = k.taskList(k.student);
        assertEquals("静夜思", ((TextView) row(list, 0).findViewById(R.id.album_name)).getText().toString());

        // Tapping the task opens its text to read, for this class's task.
        row(list, 0).findViewById(R.id.matask_item_layout).performClick();
        Intent read = nextStarted();
        assertEquals(com.zennolia.app.school.modules.record.DraftDetailAct.class.getName(), read.getComponent().getClassName());
        // "101" is the task id of 静夜思, and it travels to DraftDetailAct as a string extra, while
        // the class id travels as an int extra.
        assertEquals("101", read.getStringExtra("task_id"));
        assertEquals(k.classId, read.getIntExtra(com.zennolia.app.school.base.route.AdapterUtils.CLASS_ID, 0));
    }

    /** A student's reading offered as the text's example reading is voted for on the text's 范读 tab; a second vote is refused. */
    @Test
    public void theTeacherVotesForAnExampleReadingOfTheTask() throws Exception {
        ClassKit k = new ClassKit("清泉学校", "清泉一班");
        k.release("小明读静夜思", "101");
        // The student's work is offered as an example reading through the server API directly.
        // works().get(0) is that work, because it is the only one released so far.
        post("api/task/example/applyexamplereader", k.student, "works_id", server.store().works().get(0).get("works_id").toString());
        k.assign("静夜思"); // the teacher stays signed in
        k.release("老师读静夜思", "101"); // a reading not offered: on the other tabs only

        // The teacher is still signed in from assign, so this is the teacher's task list.
        ClassHomeWorks tasks = k.tasks();
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitUntil("class tasks", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.matask_item_layout).performClick();
        // Tapping the task row records the intent for DraftDetailAct, which is started here by
        // hand.
        DraftDetailAct text = start(DraftDetailAct.class, org.robolectric.Shadows.shadowOf(tasks).getNextStartedActivity());
        RecyclerView readings = text.findViewById(R.id.recyclerView);
        waitUntilLoaded("the text", text, "taskDetail", detail -> detail != null); // the 范读 tab wants it
        // Two readings are listed this month: the student's and the teacher's. idle() also waits
        // for every request in flight, so no late answer can replace the adapter after the count
        // has matched.
        waitUntil("this month's readings", () -> readings.getAdapter().getItemCount() == 2 && idle());
        // Switching to the 范读 tab leaves only the reading that was offered as an example, which is
        // the student's.
        click(text.findViewById(R.id.draft_detail_draft_model_rl));
        waitUntil("the example readings", () -> readings.getAdapter().getItemCount() == 1 && idle());
        TextView votes = row(readings, 0).findViewById(R.id.item_task_ranking_support);
        assertEquals("0", votes.getText().toString());
        click(votes);
        // The vote count changes from 0 to 1 only after the server answers, so the row is read
        // again on each check instead of reusing the old TextView.
        waitUntil("voted", () -> "1".equals(((TextView) row(readings, 0).findViewById(R.id.item_task_ranking_support)).getText().toString()));
        click(row(readings, 0).findViewById(R.id.item_task_ranking_support));
        // A second tap on the same reading is refused with a toast, and the count below must stay
        // at 1.
        waitUntil("a second vote refused", () -> ShadowToast.showedToast("你已经投过票了"));
        assertEquals("1", ((TextView) row(readings, 0).findViewById(R.id.item_task_ranking_support)).getText().toString());
    }

    /** Whether every request the app sent through Retrofit has had its answer. */
    private static boolean idle() {
        // Reads RetrofitManager's private static sOkHttpClient by reflection, which is why f.get
        // takes null. If that field is renamed, the lookup fails and the test stops with an
        // AssertionError.
        try {
            java.lang.reflect.Field f = com.zennolia.app.school.network.RetrofitManager.class.getDeclaredField("sOkHttpClient");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
            // The app is idle only when the dispatcher has neither a running call nor a queued
            // one.
            return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void taskStateTabsSplitWhatTheStudentHasReadFromWhatHeHasNot() throws Exception {
        // Two texts are assigned, and the student then reads only 静夜思 (task "101"). This leaves
        // one task done and one not done.
        ClassKit k = new ClassKit("夏雨学校", "夏雨一班");
        k.assign("静夜思");
        k.assign("春晓");
        signIn(k.student);
        k.release("我读静夜思", "101");

        // menu taps the class page's 做任务 entry and returns the intent it recorded, which starts
        // the task state page.
        ClassHomeWorksStateAct state = start(ClassHomeWorksStateAct.class, ClassKit.menu(myClassFromMain(), "做任务"));
        ViewPager tabs = state.findViewById(R.id.listen_pager);
        // The first tab lists every task, which here means both.
        waitUntil("all tasks", () -> shown(tabs).getAdapter().getItemCount() == 2);
        // Tab 1 lists the tasks not yet read, so only 春晓 remains there.
        tabs.setCurrentItem(1);
        waitUntil("not done", () -> shown(tabs).getAdapter().getItemCount() == 1);
        assertEquals("春晓", name(shown(tabs)));
        tabs.setCurrentItem(2);
        // The tab is accepted once its first row shows 静夜思, which keeps a list that is still
        // loading from being read early. The count is then checked on its own.
        waitUntil("done", () -> shown(tabs).getAdapter().getItemCount() > 0 && "静夜思".equals(name(shown(tabs))));
        assertEquals(1, shown(tabs).getAdapter().getItemCount());
    }

    @Test
    public void studentStartsReadingATaskFromTheTaskStatePage() throws Exception {
        ClassKit k = new ClassKit("冬雪学校", "冬雪一班");
        k.assign("静夜思");
        signIn(k.student);
        ClassHomeWorksStateAct state = start(ClassHomeWorksStateAct.class, ClassKit.menu(myClassFromMain(), "做任务"));
        ViewPager tabs = state.findViewById(R.id.listen_pager);
        waitUntil("tasks", () -> shown(tabs).getAdapter().getItemCount() == 1);
        // Robolectric reports permissions as not granted until they are granted, so every
        // permission in PermissionUtils.permissions is granted before the reading button is
        // tapped.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);

        // k_sing opens a dialog, and its to-read button records the intent for
        // ReadingAloudDetailAct21.
        row(shown(tabs), 0).findViewById(R.id.k_sing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_home_to_read).performClick();
        Intent read = org.robolectric.Shadows.shadowOf(state).getNextStartedActivity();
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("101", read.getStringExtra("task_id"));
        // Here the class id travels as a String extra, unlike the int extra that DraftDetailAct
        // receives.
        assertEquals("" + k.classId, read.getStringExtra(AdapterUtils.CLASS_ID));
    }

    @Test
    public void aTextPickedForTheClockTaskGoesBackUnderItsModesCode() throws Exception {
        // Only a signed-in member is needed here; no school or class is set up.
        signUp();
        // As NewClockTaskActivity opens it for the "work" part of a clock task.
        SelectWorks select = start(SelectWorks.class, intent(SelectWorks.class, "TAG", "TASK_WORK"));
        ((android.widget.EditText) select.findViewById(R.id.select_search_et)).setText("孟浩然");
        // Advances the main looper's clock by 600 ms after typing, so a search that was posted to
        // run later gets to run.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView found = select.findViewById(R.id.recyclerView);
        // Searching 孟浩然 must find exactly one text.
        waitUntil("texts found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.k_bok).performClick();
        ShadowLooper.idleMainLooper();
        // Picking that text finishes SelectWorks with code 201 and hands back its name under
        // TASK_WORK and its task id under TASK_WORK_ID: 春晓 and "102".
        assertEquals(201, org.robolectric.Shadows.shadowOf(select).getResultCode());
        assertEquals("春晓", org.robolectric.Shadows.shadowOf(select).getResultIntent().getStringExtra("TASK_WORK"));
        assertEquals("102", org.robolectric.Shadows.shadowOf(select).getResultIntent().getStringExtra("TASK_WORK_ID"));
    }

    /** The list of the tab on screen: the page laid out at the pager's scroll position. */
    private static RecyclerView shown(ViewPager tabs) {
        // A fixed 1080 by 1920 measure and layout puts page i at left = i × 1080. For example,
        // current item 2 is the child whose left edge is 2160.
        tabs.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getLeft() == tabs.getCurrentItem() * 1080) {
                return tabs.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        // If no child sits at that offset, because the pager has not yet created the page, the
        // test fails with the page number.
        throw new AssertionError("no page " + tabs.getCurrentItem());
    }

    /** The first row's name, as the list shows it now (no idling here: a reload between the count and the row would empty it). */
    private static String name(RecyclerView list) {
        return ((TextView) row(list, 0).findViewById(R.id.album_name)).getText().toString();
    }

    @Test
    public void onlyTheClassTeacherRemovesAnAssignedTask() throws Exception {
        ClassKit k = new ClassKit("秋月学校", "秋月一班");
        k.assign("静夜思");

        // The student's tap on delete is refused with a toast, and the task stays in the list.
        row(k.taskList(k.student), 0).findViewById(R.id.matask_item_deleteBtn).performClick();
        waitUntil("refused", () -> ShadowToast.showedToast("只有本班老师可以删除任务"));

        // taskList signs the teacher in and opens a fresh list. Removing the task there must show
        // the success toast and leave the list empty.
        RecyclerView owned = k.taskList(k.teacher);
        row(owned, 0).findViewById(R.id.matask_item_deleteBtn).performClick();
        waitUntil("removed", () -> ShadowToast.showedToast("删除成功") && owned.getAdapter().getItemCount() == 0);
    }
}
