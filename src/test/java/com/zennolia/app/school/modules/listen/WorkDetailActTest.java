package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.NewMainActivityTest;
import com.zennolia.app.school.modules.discovery.HotWorksAct;
import com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.network.RetrofitManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member's work is found in the hot works list, opened, liked and commented on. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailActTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @Test
    public void opensAWorkFromTheHotListThenLikesUnlikesAndCommentsOnIt() throws Exception {
        UserEntity author = SignedIn.member("13900000011");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "静夜思朗读", "", 65);
        SignedIn.member("13900000012");

        HotWorksAct hot = Robolectric.buildActivity(HotWorksAct.class).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.work_name);
            row = "静夜思朗读".equals(name.getText().toString()) ? list.getChildAt(i) : row;
        }
        row.performClick();
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("worksid", 0));

        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        TextView likes = detail.findViewById(R.id.work_detail_like);
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        assertTrue(SignedIn.idleUntil(() -> "评论 (0)".equals(comments.getText().toString())));
        assertEquals("0", likes.getText().toString());

        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes.getText().toString())));
        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "0".equals(likes.getText().toString())));
        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes.getText().toString())));

        detail.findViewById(R.id.work_detail_comment_iv2).performClick();
        Dialog pop = dialogWith(R.id.pop_comment_et);
        ((EditText) pop.findViewById(R.id.pop_comment_et)).setText("读得真好");
        pop.findViewById(R.id.pop_comment_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> "评论 (1)".equals(comments.getText().toString())));

        // Opened again, the page shows what the server kept.
        WorkDetailAct again = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        TextView likes2 = again.findViewById(R.id.work_detail_like);
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes2.getText().toString())));
        assertTrue(SignedIn.idleUntil(() -> "评论 (1)".equals(((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString())));
    }
    @Test
    public void flowersAreRefusedToAMemberWhoBoughtNone() throws Exception {
        UserEntity author = SignedIn.member("13900000021");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "春晓", "", 30);
        SignedIn.member("13900000022");
        WorkDetailAct detail = open(id);
        TextView small = detail.findViewById(R.id.tv_small_count);
        assertTrue(SignedIn.idleUntil(() -> "0".equals(small.getText().toString())));

        detail.findViewById(R.id.work_detail_flower_iv).performClick();
        Dialog pop = dialogWith(R.id.pop_flower_small);
        pop.findViewById(R.id.pop_flower_small).performClick();
        pop.findViewById(R.id.pop_flower_2).performClick();
        pop.findViewById(R.id.pop_flower_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast("小花不足，请先购买")));
        assertEquals("0", small.getText().toString());
        assertTrue(pop.isShowing());
    }

    @Test
    public void aReportIsSentAndTheScreenCloses() throws Exception {
        UserEntity author = SignedIn.member("13900000031");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "咏鹅", "", 20);
        SignedIn.member("13900000032");
        Intent intent = new Intent().putExtra("WORKS_ID", id).putExtra("TITLE", "咏鹅");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        ((EditText) report.findViewById(R.id.act_report_et)).setText("内容不适合学生");
        report.findViewById(R.id.act_report_commit_btn).performClick();
        assertTrue(SignedIn.idleUntil(report::isFinishing));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAuthorMakesAWorkPrivateThenPublicFromTheMainScreensSearch() throws Exception {
        UserEntity other = SignedIn.member("13900000015");
        UserEntity me = SignedIn.member("13900000016");
        SignedIn.server.store().works.publish(me.getMemberId(), "我的春晓", "", 30);
        WorkDetailAct detail = fromSearch("我的春晓");
        assertEquals("设为公开", menuItem(detail, "设为私密", "设置成功"));
        assertFalse(found(other, "我的春晓"));
        assertEquals("设为私密", menuItem(detail, "设为公开", "设置成功"));
        assertTrue(found(other, "我的春晓"));
    }

    @Test
    public void aMemberReportsAnotherMembersComment() throws Exception {
        UserEntity author = SignedIn.member("13900000017");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "登鹳雀楼", "", 30);
        okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("member_id", "" + author.getMemberId())
                .add("works_id", "" + id).add("comment", "自己先读一遍").build();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(SignedIn.server.baseUrl() + "muse/comment/workscreate").post(form).build()).execute().close();
        SignedIn.member("13900000018");
        WorkDetailAct detail = open(id);
        RecyclerView comments = detail.findViewById(R.id.work_detail_comment);
        assertTrue(SignedIn.idleUntil(() -> comments.getAdapter().getItemCount() == 1));
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 20000);
        comments.getChildAt(0).findViewById(R.id.more).performClick();
        dialogWith(R.id.hint_pop_second).findViewById(R.id.hint_pop_second).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        dialogWith(R.id.positive).findViewById(R.id.positive).performClick();
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast("举报成功，我们会尽快处理")));
    }

    /** The author offers his reading of a text as its example reading from the work's menu; offered again, it is refused. */
    @Test
    public void theAuthorOffersHisReadingAsTheTextsExampleReading() throws Exception {
        UserEntity me = SignedIn.member("13900000041");
        SignedIn.await(new RetrofitManager().fabus(me.getMemberId() + "", me.getToken(), "", "", "device-1", "", "", "我读静夜思", "30", "",
                "101", "works/a.mp3", true, "", "", "", ""));
        WorkDetailAct detail = fromSearch("我读静夜思");
        menuItem(detail, "申请为范读", "申请成功，已加入范读榜");
        menuItem(detail, "申请为范读", "该作品已申请为范读");
    }

    /** Exposing one's work costs small flowers, which nobody holds here: the cost declined once, then accepted, and nothing granted. */
    @Test
    public void exposingAWorkAsksForSmallFlowers() throws Exception {
        UserEntity me = SignedIn.member("13900000042");
        SignedIn.server.store().works.publish(me.getMemberId(), "我的咏鹅", "", 30);
        WorkDetailAct detail = fromSearch("我的咏鹅");
        TextView label = detail.findViewById(R.id.tv_pg);
        assertEquals("曝光", label.getText().toString());
        SchoolTestKit.click(detail.findViewById(R.id.layout_exposure));
        assertTrue(SignedIn.idleUntil(() -> shown(R.id.message) != null));
        assertEquals("您将花费10朵小花曝光\"我的咏鹅\",确定曝光吗？", ((TextView) shown(R.id.message).findViewById(R.id.message)).getText().toString());
        shown(R.id.message).findViewById(R.id.negtive).performClick(); // not now
        SchoolTestKit.click(detail.findViewById(R.id.layout_exposure));
        assertTrue(SignedIn.idleUntil(() -> shown(R.id.message) != null));
        shown(R.id.message).findViewById(R.id.positive).performClick();
        assertTrue(SignedIn.idleUntil(() -> shown(R.id.message) == null));
        assertEquals("曝光", label.getText().toString());
    }

    /** The main screen's search for one of the member's works by its name, and the work opened from the results. */
    private static WorkDetailAct fromSearch(String name) throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(SignedIn.idleUntil(() -> NewMainActivityTest.texts(main.getWindow().getDecorView()).contains("你还没有班级")));
        main.findViewById(R.id.img_right1).performClick();
        SuperSearchActivity search = Robolectric.buildActivity(SuperSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A name that is not quite the work's first: nothing is found.
        ((EditText) search.findViewById(R.id.super_search_et)).setText(name + "朗读");
        SchoolTestKit.click(search.findViewById(R.id.super_search_btn));
        assertTrue(SignedIn.idleUntil(search.findViewById(R.id.recycler_srl_empty)::isShown));
        ((EditText) search.findViewById(R.id.super_search_et)).setText(name);
        SchoolTestKit.click(search.findViewById(R.id.super_search_btn));
        View results = search.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> ListenTabsTest.laidOut(search) && com.zennolia.app.school.SignedIn.find(results, name) != null));
        SchoolTestKit.click(results.findViewById(R.id.item_user_detail_main_ll));

        Intent open = shadowOf(search).getNextStartedActivity();
        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        assertTrue(SignedIn.idleUntil(() -> "评论 (0)".equals(((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString())));
        return detail;
    }

    /** The shown dialog holding the view, or null. */
    private static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps the item of the work's menu, waits for the toast; the item's label in the menu shown again. */
    private static String menuItem(WorkDetailAct detail, String name, String toast) throws Exception {
        detail.findViewById(R.id.share).performClick();
        android.widget.GridView grid = dialogWith(R.id.gv_share).findViewById(R.id.gv_share);
        int at = names(grid).indexOf(name);
        grid.performItemClick(null, at, at);
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast(toast)));
        ShadowToast.reset();
        detail.findViewById(R.id.share).performClick();
        String label = names(dialogWith(R.id.gv_share).findViewById(R.id.gv_share)).get(at);
        dialogWith(R.id.gv_share).dismiss();
        return label;
    }

    private static java.util.List<String> names(android.widget.GridView grid) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((WorkerDetailMenuBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Whether another member's search finds the work by its name. */
    private static boolean found(UserEntity m, String name) throws Exception {
        okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("member_id", "" + m.getMemberId())
                .add("token", m.getToken()).add("keyword", name).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(SignedIn.server.baseUrl() + "muse/works/searchworks").post(form).build()).execute()) {
            return r.body().string().contains("\"works_name\":\"" + name + "\"");
        }
    }

    /** The shown popup holding the view (progress dialogs come and go over it). */
    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no popup shows " + id);
    }

    private static WorkDetailAct open(int id) {
        return Robolectric.buildActivity(WorkDetailAct.class, new Intent().putExtra("worksid", id)).setup().get();
    }
}
