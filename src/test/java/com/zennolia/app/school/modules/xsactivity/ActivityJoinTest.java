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
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.modules.mine.GoodWorkInsertAct;
import com.zennolia.app.school.modules.record.RecordTestSupport;
import com.zennolia.app.school.modules.webview.AdvertWebAct;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reading activities: the list, an activity's page, enlisting in it; the member's recommended poems. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJoinTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RecordTestSupport.server();
    }

    @After
    public void signOut() {
        RecordTestSupport.signOut();
    }

    /** A member opens an activity from the list and enlists; the page then no longer offers to enlist. */
    @Test
    public void enlistsInAnActivityFromTheList() throws Exception {
        RecordTestSupport.signIn(server);
        ActiveListActivity list = Robolectric.buildActivity(ActiveListActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        RecordTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2); // 春季朗读大赛, 开口即美朗读季
        shown(rows, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NewCompetitionAty.class.getName(), open.getComponent().getClassName());

        NewCompetitionAty page = Robolectric.buildActivity(NewCompetitionAty.class, open).setup().get();
        TextView title = page.findViewById(R.id.title);
        RecordTestSupport.waitFor(() -> "春季朗读大赛".equals(title.getText().toString()));
        page.findViewById(R.id.activity_brief_tv).performClick(); // this activity has no brief: nothing opens
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult join = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NewJoinAty.class.getName(), join.intent.getComponent().getClassName());

        NewJoinAty form = Robolectric.buildActivity(NewJoinAty.class, join.intent).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("李小明");
        ((EditText) form.findViewById(R.id.tel)).setText("13722223333");
        form.findViewById(R.id.submit).performClick();
        RecordTestSupport.waitFor(form::isFinishing);
        assertEquals(123, shadowOf(form).getResultCode());
        shadowOf(page).receiveResult(join.intent, 123, null);
        assertEquals(View.GONE, page.findViewById(R.id.right).getVisibility());

        NewCompetitionAty again = Robolectric.buildActivity(NewCompetitionAty.class, open).setup().get();
        RecordTestSupport.waitFor(() -> again.findViewById(R.id.right).getVisibility() == View.GONE);
    }

    /** The 开口即美 activity opens its own page from the list; its brief opens as a web page. */
    @Test
    public void readsTheBriefOfTheKaiKouActivity() throws Exception {
        RecordTestSupport.signIn(server);
        ActiveListActivity list = Robolectric.buildActivity(ActiveListActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        RecordTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        shown(rows, 1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(KaiKouJiMeiActivity.class.getName(), open.getComponent().getClassName());

        KaiKouJiMeiActivity page = Robolectric.buildActivity(KaiKouJiMeiActivity.class, open).setup().get();
        TextView title = page.findViewById(R.id.title);
        RecordTestSupport.waitFor(() -> "开口即美朗读季".equals(title.getText().toString()));
        page.findViewById(R.id.activity_brief_tv).performClick();
        Intent brief = shadowOf(page).getNextStartedActivity();
        assertEquals(AdvertWebAct.class.getName(), brief.getComponent().getClassName());

        AdvertWebAct web = Robolectric.buildActivity(AdvertWebAct.class, brief).setup().get();
        assertEquals("开口即美朗读季", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.baseUrl() + "wap/activity.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.user_info_webview)).getLastLoadedUrl());
    }

    /** A link opens the member's recommended poems; a poem recommended there is listed, awaiting review. */
    @Test
    public void recommendsAPoemFromTheRecommendedList() throws Exception {
        RecordTestSupport.signIn(server);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.imp(from, "xsapp://app?m=user/draft/list&d={\"type\":\"recommend\"}");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DraftlistAty.class.getName(), open.getComponent().getClassName());

        DraftlistAty list = Robolectric.buildActivity(DraftlistAty.class, open).setup().get();
        RecordTestSupport.tap(list.findViewById(R.id.btn));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        GoodWorkInsertAct form = Robolectric.buildActivity(GoodWorkInsertAct.class, add.intent).setup().get();
        ((EditText) form.findViewById(R.id.work_name)).setText("咏鹅");
        ((EditText) form.findViewById(R.id.name)).setText("骆宾王");
        ((EditText) form.findViewById(R.id.cotent)).setText("鹅，鹅，鹅，曲项向天歌。");
        form.findViewById(R.id.submit).performClick();
        RecordTestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功，请等待审核", SignedIn.toast());
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), null);

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        RecordTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View row = shown(rows, 0);
        assertEquals("咏鹅", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("待审核", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    /** An enlisted member submits one of their works to the 开口即美 activity from its page; the work then counts as the activity's. */
    @Test
    public void submitsAWorkToTheKaiKouActivity() throws Exception {
        UserEntity me = RecordTestSupport.signIn(server);
        server.store().works.publish(me.getMemberId(), "我读静夜思", server.baseUrl() + "music/201.wav", 8);
        RecordTestSupport.await(RetrofitManager.getInstance().activeadd("7", "李小明", String.valueOf(me.getMemberId()), me.getToken(), "13722225555", 1, ""));
        KaiKouJiMeiActivity page = Robolectric.buildActivity(KaiKouJiMeiActivity.class, new Intent().putExtra("activity_id", "7")).setup().get();
        RecordTestSupport.waitFor(() -> "开口即美朗读季".equals(((TextView) page.findViewById(R.id.title)).getText().toString()));
        page.findViewById(R.id.submitted_works_rl).performClick();
        RecyclerView mine = page.findViewById(R.id.submit_recyclerView);
        RecordTestSupport.waitFor(() -> mine.getAdapter().getItemCount() == 1);
        shown(mine, 0).findViewById(R.id.item_submit_select).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        RecordTestSupport.waitFor(() -> "提交成功".equals(SignedIn.toast()));

        KaiKouJiMeiActivity again = Robolectric.buildActivity(KaiKouJiMeiActivity.class, new Intent().putExtra("activity_id", "7")).setup().get();
        RecordTestSupport.waitFor(() -> "开口即美朗读季".equals(((TextView) again.findViewById(R.id.title)).getText().toString()));
        again.findViewById(R.id.submitted_works_rl).performClick();
        RecyclerView submitted = again.findViewById(R.id.submit_recyclerView);
        RecordTestSupport.waitFor(() -> submitted.getAdapter().getItemCount() == 1);
        assertTrue(shown(submitted, 0).findViewById(R.id.item_submit_select).isSelected());
    }

    /** The form wants a name and an 11-digit phone; the server takes a member once per activity. */
    @Test
    public void enlistingNeedsNameAndPhoneAndHappensOnce() throws Exception {
        RecordTestSupport.signIn(server);
        Intent open = new Intent().putExtra("activity_id", "8");
        NewJoinAty form = Robolectric.buildActivity(NewJoinAty.class, open).setup().get();
        EditText name = form.findViewById(R.id.name);
        EditText tel = form.findViewById(R.id.tel);
        form.findViewById(R.id.submit).performClick();
        assertEquals("名字不能为空", SignedIn.toast());
        name.setText("李小明");
        form.findViewById(R.id.submit).performClick();
        assertEquals("电话不能为空", SignedIn.toast());
        tel.setText("1372222333");
        form.findViewById(R.id.submit).performClick();
        assertEquals("电话号码格式错误", SignedIn.toast());
        tel.setText("13722223333");
        form.findViewById(R.id.submit).performClick();
        RecordTestSupport.waitFor(form::isFinishing);

        NewJoinAty twice = Robolectric.buildActivity(NewJoinAty.class, open).setup().get();
        ((EditText) twice.findViewById(R.id.name)).setText("李小明");
        ((EditText) twice.findViewById(R.id.tel)).setText("13722223333");
        twice.findViewById(R.id.submit).performClick();
        RecordTestSupport.waitFor(() -> "您已报名该活动".equals(SignedIn.toast()));
        assertFalse(twice.isFinishing());
    }

    /** The row on screen at this position, once the list has laid its rows out. */
    static View shown(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
