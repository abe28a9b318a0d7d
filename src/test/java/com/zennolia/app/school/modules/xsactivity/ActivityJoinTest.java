/*
 * Walks the reading-activity screens against the test server. fromTheList goes from the main
 * screen's 我的 tab to the 发现广场 square, then to the full 朗读活动 list, taps a row, starts the page it
 * opens and waits for that page's title. Enlisting goes through NewJoinAty; because Robolectric
 * does not carry activity results back, the test hands the form's result code to the activity page
 * itself. Most tests then start a page again with the same intent, so the state they check comes
 * from the server. The square's rows are found with NewPiazzaActivityTest's rowTexts and section
 * helpers.
 */
package com.zennolia.app.school.modules.xsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.discovery.NewPiazzaActivity;
import com.zennolia.app.school.modules.discovery.NewPiazzaActivityTest;
import com.zennolia.app.school.modules.mine.GoodWorkInsertAct;
import com.zennolia.app.school.modules.webview.AdvertWebAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reading activities: the list, an activity's page, enlisting in it; the member's recommended poems. */
public class ActivityJoinTest extends SchoolTestKit {
    /** The activities' list (the 我的 tab's 发现广场, its 朗读活动 section's all), the one at this position tapped: its page, once it shows the activity's title. */
    private static <T extends Activity> T fromTheList(int position, Class<T> type, String title) throws Exception {
        NewMainActivity main = mainScreen();
        // The 发现广场 entry is on the 我的 tab, so that tab is opened before tapping.
        mineTab(main);
        NewPiazzaActivity square = start(NewPiazzaActivity.class, tap(main, "发现广场"));
        RecyclerView sections = square.findViewById(R.id.recyclerView);
        // The square loads its sections from the server. Waiting for the title among its rows
        // makes sure the 朗读活动 section is there before it is looked up.
        waitUntil("the square's activities", () -> NewPiazzaActivityTest.rowTexts(sections).contains(title));
        // The section's all link opens the full list, not the square's short one.
        click(NewPiazzaActivityTest.section(sections, "朗读活动").findViewById(R.id.all));
        ActiveListActivity list = start(ActiveListActivity.class, nextStarted());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the activities", () -> rows.getAdapter().getItemCount() == 2); // 春季朗读大赛, 开口即美朗读季
        // Position 0 is 春季朗读大赛 and position 1 is 开口即美朗读季, as the tests pass them in.
        row(rows, position).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Each activity may open its own kind of page, so the started class is checked against
        // type before the page is built.
        assertEquals(type.getName(), open.getComponent().getClassName());
        T page = start(type, open);
        // The title is read on every check, because the page fills it only after its load answers.
        waitUntil("the activity's page", () -> title.equals(((TextView) page.findViewById(R.id.title)).getText().toString()));
        return page;
    }

    /** A member opens an activity from the list and enlists; the page then no longer offers to enlist. */
    @Test
    public void enlistsInAnActivityFromTheList() throws Exception {
        signUp();
        // Row 0 opens NewCompetitionAty, the page for 春季朗读大赛.
        NewCompetitionAty page = fromTheList(0, NewCompetitionAty.class, "春季朗读大赛");
        page.findViewById(R.id.activity_brief_tv).performClick(); // this activity has no brief: nothing opens
        assertNull(shadowOf(page).getNextStartedActivity());
        // The right button starts the enlist form for a result.
        page.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult join = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NewJoinAty.class.getName(), join.intent.getComponent().getClassName());

        NewJoinAty form = start(NewJoinAty.class, join.intent);
        ((EditText) form.findViewById(R.id.name)).setText("李小明");
        ((EditText) form.findViewById(R.id.tel)).setText("13722223333");
        form.findViewById(R.id.submit).performClick();
        // A successful submit closes the form once the server accepts it.
        waitUntil("enlisted", form::isFinishing);
        // The form finishes with result code 123.
        assertEquals(123, shadowOf(form).getResultCode());
        // Handing 123 back to the page hides its enlist button at once, before any reload.
        shadowOf(page).receiveResult(join.intent, 123, null);
        assertEquals(View.GONE, page.findViewById(R.id.right).getVisibility());

        NewCompetitionAty again = start(NewCompetitionAty.class, page.getIntent());
        // The reopened page hides the button too, so the server now knows the member as enlisted.
        waitUntil("enlisted", () -> again.findViewById(R.id.right).getVisibility() == View.GONE);
    }

    /** The 开口即美 activity opens its own page from the list; its brief opens as a web page. */
    @Test
    public void readsTheBriefOfTheKaiKouActivity() throws Exception {
        signUp();
        // Row 1 opens a different class, KaiKouJiMeiActivity, for 开口即美朗读季.
        KaiKouJiMeiActivity page = fromTheList(1, KaiKouJiMeiActivity.class, "开口即美朗读季");
        page.findViewById(R.id.activity_brief_tv).performClick();
        Intent brief = shadowOf(page).getNextStartedActivity();
        assertEquals(AdvertWebAct.class.getName(), brief.getComponent().getClassName());

        AdvertWebAct web = start(AdvertWebAct.class, brief);
        assertEquals("开口即美朗读季", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The brief page takes the activity's title and loads its web page from the test server.
        assertEquals(server.baseUrl() + "wap/activity.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.user_info_webview)).getLastLoadedUrl());
    }

    /** A link opens the member's recommended poems; a poem recommended there is listed, awaiting review. */
    @Test
    public void recommendsAPoemFromTheRecommendedList() throws Exception {
        signUp();
        // An empty Activity is only something to route from.
        Activity from = start(Activity.class, null);
        Router.imp(from, "xsapp://app?m=user/draft/list&d={\"type\":\"recommend\"}");
        // The started intent is read from the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DraftlistAty.class.getName(), open.getComponent().getClassName());

        DraftlistAty list = start(DraftlistAty.class, open);
        // The list's button starts the recommend form for a result.
        click(list.findViewById(R.id.btn));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        GoodWorkInsertAct form = start(GoodWorkInsertAct.class, add.intent);
        ((EditText) form.findViewById(R.id.work_name)).setText("咏鹅");
        ((EditText) form.findViewById(R.id.name)).setText("骆宾王");
        ((EditText) form.findViewById(R.id.cotent)).setText("鹅，鹅，鹅，曲项向天歌。");
        form.findViewById(R.id.submit).performClick();
        waitUntil("the poem sent", form::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        // The form's own result code is passed back, so the list reacts as it would after a real
        // submit.
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), null);

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the poem", () -> rows.getAdapter().getItemCount() == 1);
        // The new poem is the only row, shown with its title and a 待审核 status.
        View row = row(rows, 0);
        assertEquals("咏鹅", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("待审核", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    /** An enlisted member submits one of their works to the 开口即美 activity from its page; the work then counts as the activity's. */
    @Test
    public void submitsAWorkToTheKaiKouActivity() throws Exception {
        UserEntity me = signUp();
        // One published work of this member is put into the server's store, so the member has
        // exactly one work to submit.
        server.store().works.publish(me.getMemberId(), "我读静夜思", server.baseUrl() + "music/201.wav", 8);
        // The member is enlisted in activity 7 directly through the network call, before the page
        // opens.
        await(RetrofitManager.getInstance().activeadd("7", "李小明", String.valueOf(me.getMemberId()), me.getToken(), "13722225555", 1, ""));
        KaiKouJiMeiActivity page = start(KaiKouJiMeiActivity.class, new Intent().putExtra("activity_id", "7"));
        waitUntil("the activity's page", () -> "开口即美朗读季".equals(((TextView) page.findViewById(R.id.title)).getText().toString()));
        // Tapping the submitted-works area shows the member's works, each with a select control.
        page.findViewById(R.id.submitted_works_rl).performClick();
        RecyclerView mine = page.findViewById(R.id.submit_recyclerView);
        waitUntil("my works", () -> mine.getAdapter().getItemCount() == 1);
        row(mine, 0).findViewById(R.id.item_submit_select).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog that the selection opens is confirmed through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitUntil("submitted", () -> "提交成功".equals(toast()));

        KaiKouJiMeiActivity again = start(KaiKouJiMeiActivity.class, new Intent().putExtra("activity_id", "7"));
        waitUntil("the activity's page", () -> "开口即美朗读季".equals(((TextView) again.findViewById(R.id.title)).getText().toString()));
        again.findViewById(R.id.submitted_works_rl).performClick();
        RecyclerView submitted = again.findViewById(R.id.submit_recyclerView);
        waitUntil("the submitted work", () -> submitted.getAdapter().getItemCount() == 1);
        // On a fresh page the work's select control is already selected, which marks it as
        // submitted to this activity.
        assertTrue(row(submitted, 0).findViewById(R.id.item_submit_select).isSelected());
    }

    /** The form wants a name and an 11-digit phone; the server takes a member once per activity. */
    @Test
    public void enlistingNeedsNameAndPhoneAndHappensOnce() throws Exception {
        signUp();
        Intent open = new Intent().putExtra("activity_id", "8");
        NewJoinAty form = start(NewJoinAty.class, open);
        EditText name = form.findViewById(R.id.name);
        EditText tel = form.findViewById(R.id.tel);
        // Checks run in order, name before phone, so each empty or bad field gets its own toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals("名字不能为空", toast());
        name.setText("李小明");
        form.findViewById(R.id.submit).performClick();
        assertEquals("电话不能为空", toast());
        // Ten digits: the number is refused for its format, not for being empty.
        tel.setText("1372222333");
        form.findViewById(R.id.submit).performClick();
        assertEquals("电话号码格式错误", toast());
        // Eleven digits pass, and the form closes once the server enlists the member.
        tel.setText("13722223333");
        form.findViewById(R.id.submit).performClick();
        waitUntil("enlisted", form::isFinishing);

        // The same activity 8 and the same details: the server refuses a second enlistment.
        NewJoinAty twice = start(NewJoinAty.class, open);
        ((EditText) twice.findViewById(R.id.name)).setText("李小明");
        ((EditText) twice.findViewById(R.id.tel)).setText("13722223333");
        twice.findViewById(R.id.submit).performClick();
        waitUntil("refused", () -> "您已报名该活动".equals(toast()));
        // A refused form stays open, so the details can still be changed.
        assertFalse(twice.isFinishing());
    }
}
