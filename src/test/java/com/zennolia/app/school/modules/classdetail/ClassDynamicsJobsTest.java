/*
 * Drives the class dynamics screen, ClassDynamicsActivity, opened from the router link
 * class/timeline with the class id and name that ClassKit.route packs into the link. Each test
 * builds a fresh class with ClassKit. It then releases works or posts to the class, opens the
 * screen, and waits on the screen's lists, header texts or WebView before asserting. The three
 * tests cover the works list together with the current-task header, a post made through
 * PublishFriendsAct, and the works narrowed to one student through the works filter.
 */
package com.zennolia.app.school.modules.classdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The class dynamics page (router class/timeline): the class's works and current task, and posts to the class (PublishFriendsAct). */
public class ClassDynamicsJobsTest extends SchoolTestKit {
    @Test
    public void dynamicsShowTheWorksReleasedToTheClassAndItsCurrentTask() throws Exception {
        // ClassKit leaves the student signed in, but assign signs the teacher in to assign 春晓. The
        // explicit signIn(k.student) that follows makes the release below go out as 小明.
        ClassKit k = new ClassKit("白云学校", "白云一班");
        k.assign("春晓");
        signIn(k.student);
        // "102" is the task id that 春晓 carries (SelectWorks hands it back as TASK_WORK_ID in the
        // clock-task test), so this reading is released against the task just assigned.
        k.release("我读春晓", "102");

        ClassDynamicsActivity page = start(ClassDynamicsActivity.class, ClassKit.route("class/timeline", k.classId, "白云一班"));
        RecyclerView works = page.findViewById(R.id.recyclerView);
        // The works list fills asynchronously from the server, so rows are read only once the
        // adapter holds exactly the one released work.
        waitUntil("class works", () -> works.getAdapter().getItemCount() == 1);
        assertEquals("我读春晓", ((TextView) row(works, 0).findViewById(R.id.item_works_works_name)).getText().toString());
        // The author shown is the card name 小明 that ClassKit gives the student when he joins, not
        // the account name.
        assertEquals("小明", ((TextView) row(works, 0).findViewById(R.id.item_works_name)).getText().toString());
        waitUntil("current task", () -> "春晓".equals(text(page, R.id.tv_top_task_name)));
        // With one work released against the one assigned task, both header counters read 1.
        assertEquals("1", text(page, R.id.tv_top_works_num));
        assertEquals("1", text(page, R.id.tv_top_complete_task_num));
        click(page, R.id.tv_top_task_to_list);
        // Under Robolectric the click only records the intent, so the test checks the intent's
        // target class and its class id extra instead of a running screen.
        Intent tasks = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ClassHomeWorks.class.getName(), tasks.getComponent().getClassName());
        assertEquals(k.classId, tasks.getIntExtra(com.zennolia.app.school.base.route.AdapterUtils.CLASS_ID, 0));
    }

    @Test
    public void postToTheClassShowsOnTheDynamicsPage() throws Exception {
        ClassKit k = new ClassKit("青山学校", "青山一班");
        // No signIn here: the student ClassKit left signed in is the one who posts.
        ClassDynamicsActivity page = start(ClassDynamicsActivity.class, ClassKit.route("class/timeline", k.classId, "青山一班"));
        WebView web = page.findViewById(R.id.user_info_webview);
        // The WebView renders nothing under Robolectric, so the test only waits until it has been
        // given a URL; that URL is fetched directly after the post.
        waitUntil("dynamics page", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);

        click(page, R.id.iv_publish_add);
        Intent open = Shadows.shadowOf(page).getNextStartedActivity();
        // The publish button only records an intent, so PublishFriendsAct is started by hand from
        // it.
        PublishFriendsAct post = start(PublishFriendsAct.class, open);
        assertEquals("请发布与班级学习有关的内容", text(post, R.id.tv_rule));
        // With the content field still empty, publishing is refused with a toast and the screen
        // stays open.
        click(post, R.id.tv_publish);
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.fabu_et)).setText("今天我们背了三首古诗");
        click(post, R.id.tv_publish);
        waitUntil("posted", post::isFinishing);
        // The post screen finishes with result code 666, and that same code is handed back to the
        // dynamics page below.
        assertEquals(666, Shadows.shadowOf(post).getResultCode());

        Shadows.shadowOf(page).receiveResult(open, 666, null);
        // The body at the page's last loaded URL is fetched over HTTP and searched for the posted
        // text, which is how the post is shown to reach the dynamics page.
        try (InputStream in = new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("今天我们背了三首古诗"));
        }
    }

    @Test
    public void dynamicsFilteredByAStudentShowOnlyHisWorks() throws Exception {
        ClassKit k = new ClassKit("紫荆学校", "紫荆一班");
        // The student, still signed in from ClassKit, releases first, and then the teacher
        // releases. This gives two works by two different authors.
        k.release("小明读静夜思", "101");
        signIn(k.teacher);
        k.release("老师范读春晓", "102");
        ClassDynamicsActivity page = start(ClassDynamicsActivity.class, ClassKit.route("class/timeline", k.classId, "紫荆一班"));
        RecyclerView works = page.findViewById(R.id.recyclerView);
        waitUntil("class works", () -> works.getAdapter().getItemCount() == 2);

        // filter taps R.id.right, runs pickTheStudent on the ScreenWorkActivity it opens,
        // confirms, and hands that screen's result back to this page.
        ClassKit.filter(page, ClassKit::pickTheStudent);

        waitUntil("his works", () -> works.getAdapter().getItemCount() == 1);
        assertEquals("小明读静夜思", ((TextView) row(works, 0).findViewById(R.id.item_works_works_name)).getText().toString());
        // Besides narrowing the list to 小明's one work, the chosen student appears as the first
        // label in the row above the works.
        assertEquals("小明", ((TextView) row(page.findViewById(R.id.work_top_label_rv), 0).findViewById(R.id.item_label_tv)).getText().toString());
    }
}
