/*
 * Drives the work detail screen against the test server from SchoolTestKit. Each test puts works
 * straight into the server's store, or releases them through the app's own network call. It then
 * signs up a further member, so the screen is used by someone other than the author, and opens the
 * work from the hot list, the main screen's search, or a bare intent carrying its id. The screen
 * loads asynchronously, so assertions wait on labels it fills in from server answers. The helpers
 * at the end are shared steps, and giveFlowers and openedByAnother are public so other tests can
 * reuse them.
 */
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
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.discovery.HotWorksAct;
import com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A member's work is found in the hot works list, opened, liked and commented on. */
public class WorkDetailActTest extends SchoolTestKit {
    @Test
    public void opensAWorkFromTheHotListThenLikesUnlikesAndCommentsOnIt() throws Exception {
        // The author publishes straight into the server's store; publish returns the new work's
        // id, which the hot list's row must later carry as the worksid extra.
        UserEntity author = signUp();
        int id = server.store().works.publish(author.getMemberId(), "静夜思朗读", "", 65);
        // This second sign-up becomes the member who browses, likes and comments below.
        signUp();

        HotWorksAct hot = start(HotWorksAct.class, null);
        // layOut is needed because the RecyclerView has no row views until it is laid out, so find
        // would return null before that.
        waitUntil("the hot works", () -> layOut(hot) && find(hot.findViewById(R.id.recyclerView), "静夜思朗读") != null);
        // tap hands back the intent the row started instead of launching it; the test starts the
        // detail screen itself from that intent.
        Intent open = tap(hot, "静夜思朗读");
        assertEquals(id, open.getIntExtra("worksid", 0));

        WorkDetailAct detail = start(WorkDetailAct.class, open);
        TextView likes = detail.findViewById(R.id.work_detail_like);
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        // The comment label only reads zero comments once the detail answer has been bound, so it
        // serves as the sign that loading is done before the like count is read.
        waitUntil("the comments", () -> "评论 (0)".equals(comments.getText().toString()));
        assertEquals("0", likes.getText().toString());

        // Each tap is a server round trip, and each one waits for the count to change before the
        // next tap. The three taps run 0 → 1 → 0 → 1, leaving the work liked.
        click(detail, R.id.work_detail_like_iv);
        waitUntil("liked", () -> "1".equals(likes.getText().toString()));
        click(detail, R.id.work_detail_like_iv);
        waitUntil("unliked", () -> "0".equals(likes.getText().toString()));
        click(detail, R.id.work_detail_like_iv);
        waitUntil("liked again", () -> "1".equals(likes.getText().toString()));

        click(detail, R.id.work_detail_comment_iv2);
        // dialogWith finds the showing dialog that contains the given view id.
        Dialog pop = dialogWith(R.id.pop_comment_et);
        ((EditText) pop.findViewById(R.id.pop_comment_et)).setText("读得真好");
        pop.findViewById(R.id.pop_comment_summit).performClick();
        waitUntil("commented", () -> "评论 (1)".equals(comments.getText().toString()));

        // Opened again, the page shows what the server kept.
        WorkDetailAct again = start(WorkDetailAct.class, open);
        // Starting again from the same intent loads the work afresh, so the like count and the
        // comment count of one can only come from what the server stored.
        waitUntil("what the server kept", () -> "1".equals(text(again, R.id.work_detail_like))
                && "评论 (1)".equals(text(again, R.id.tv_comment_num)));
    }

    /** A member reaches another's work from the main screen's search, posts two comments, and sees both listed under it. */
    @Test
    public void aMemberPostsTwoCommentsAndSeesBothListedUnderTheWork() throws Exception {
        UserEntity author = signUp();
        server.store().works.publish(author.getMemberId(), "她读咏柳", "", 30);
        signUp();
        // fromSearch opens the work through the main screen's search as the member signed up last.
        WorkDetailAct detail = fromSearch("她读咏柳");
        for (String comment : new String[]{"读得真好", "声音很甜"}) {
            tap(detail, "评论");
            Dialog pop = dialogWith(R.id.pop_comment_et);
            ((EditText) pop.findViewById(R.id.pop_comment_et)).setText(comment);
            click(pop.findViewById(R.id.pop_comment_summit));
            // Both the success toast and the closed pop are required before the next comment.
            // ShadowToast.reset then clears the toast history, so the second pass cannot succeed
            // on the first pass's toast.
            waitUntil("commented", () -> ShadowToast.showedToast("评论成功") && !pop.isShowing());
            ShadowToast.reset();
        }
        RecyclerView comments = detail.findViewById(R.id.work_detail_comment);
        // Height and child count only mean something after layout. Exactly two rows, each showing
        // one of the posted texts, rules out a duplicated or missing comment.
        waitUntil("both comments listed under the work", () -> layOut(detail) && comments.getHeight() > 0
                && comments.getChildCount() == 2 && shows(comments, "读得真好") && shows(comments, "声音很甜"));
        assertEquals("评论 (2)", text(detail, R.id.tv_comment_num));
    }

    @Test
    public void flowersAreRefusedToAMemberWhoBoughtNone() throws Exception {
        // openedByAnother publishes for this new member and signs up a second one, who holds no
        // flowers.
        WorkDetailAct detail = openedByAnother(signUp(), "春晓");
        click(detail, R.id.work_detail_flower_iv);
        // The small-flower kind and a count button are chosen, then sent. The refusal must leave
        // the shown count at 0 and the pop still open.
        Dialog pop = giveFlowers(R.id.pop_flower_small, R.id.pop_flower_2);
        waitUntil("the flowers refused", () -> ShadowToast.showedToast("小花不足，请先购买"));
        assertEquals("0", text(detail, R.id.tv_small_count));
        assertTrue(pop.isShowing());
    }

    @Test
    public void aReportIsSentAndTheScreenCloses() throws Exception {
        UserEntity author = signUp();
        int id = server.store().works.publish(author.getMemberId(), "咏鹅", "", 20);
        signUp();
        // ReportActivity is started directly with the work's id and title as extras, skipping the
        // detail screen.
        ReportActivity report = start(ReportActivity.class, intent(ReportActivity.class, "WORKS_ID", id, "TITLE", "咏鹅"));

        type(report, R.id.act_report_et, "内容不适合学生");
        click(report, R.id.act_report_commit_btn);
        // The screen finishing is what signals that the report was accepted; the toast is read
        // after that.
        waitUntil("the report sent", report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", toast());
    }

    @Test
    public void theAuthorMakesAWorkPrivateThenPublicFromTheMainScreensSearch() throws Exception {
        // The order of sign-ups matters: me, signed up last, is the acting member who owns the
        // work, while other is used only to query the server's search.
        UserEntity other = signUp();
        UserEntity me = signUp();
        server.store().works.publish(me.getMemberId(), "我的春晓", "", 30);
        WorkDetailAct detail = fromSearch("我的春晓");
        // menuItem returns the label the toggled item shows afterwards, so after making the work
        // private the same menu slot offers to make it public.
        assertEquals("设为公开", menuItem(detail, "设为私密", "设置成功"));
        assertFalse(found(other, "我的春晓"));
        assertEquals("设为私密", menuItem(detail, "设为公开", "设置成功"));
        assertTrue(found(other, "我的春晓"));
    }

    @Test
    public void aMemberReportsAnotherMembersComment() throws Exception {
        UserEntity author = signUp();
        int id = server.store().works.publish(author.getMemberId(), "登鹳雀楼", "", 30);
        // The comment is posted as the author through the server API before the viewer signs up,
        // so the viewer sees another member's comment.
        post("muse/comment/workscreate", author, "works_id", "" + id, "comment", "自己先读一遍");
        signUp();
        WorkDetailAct detail = open(id);
        RecyclerView comments = detail.findViewById(R.id.work_detail_comment);
        // Counting the adapter's items needs no layout, unlike counting child views.
        waitUntil("the comment", () -> comments.getAdapter().getItemCount() == 1);
        // row gives the first comment's item view. Its more button opens a pop whose second option
        // leads to a confirm dialog, and the main looper is idled so that dialog is showing before
        // dialogWith looks for it.
        click(row(comments, 0).findViewById(R.id.more));
        dialogWith(R.id.hint_pop_second).findViewById(R.id.hint_pop_second).performClick();
        ShadowLooper.idleMainLooper();
        dialogWith(R.id.positive).findViewById(R.id.positive).performClick();
        waitUntil("the report sent", () -> ShadowToast.showedToast("举报成功，我们会尽快处理"));
    }

    /** The author offers his reading of a text as its example reading from the work's menu; offered again, it is refused. */
    @Test
    public void theAuthorOffersHisReadingAsTheTextsExampleReading() throws Exception {
        UserEntity me = signUp();
        // The work is released through RetrofitManager's own call instead of the store, passing
        // "101" in the slot that the similar test below reads back as the work's task_id.
        await(new RetrofitManager().fabus(me.getMemberId() + "", me.getToken(), "", "", "device-1", "", "", "我读静夜思", "30", "",
                "101", "works/a.mp3", true, "", "", "", ""));
        WorkDetailAct detail = fromSearch("我读静夜思");
        // The first offer is accepted; the second, checked by its toast, is refused because the
        // work was already offered. The returned labels are not used.
        menuItem(detail, "申请为范读", "申请成功，已加入范读榜");
        menuItem(detail, "申请为范读", "该作品已申请为范读");
    }

    /** Exposing one's work costs small flowers, which nobody holds here: the cost declined once, then accepted, and nothing granted. */
    @Test
    public void exposingAWorkAsksForSmallFlowers() throws Exception {
        UserEntity me = signUp();
        server.store().works.publish(me.getMemberId(), "我的咏鹅", "", 30);
        WorkDetailAct detail = fromSearch("我的咏鹅");
        TextView label = detail.findViewById(R.id.tv_pg);
        // For a work its own member opened, the exposure label starts in its unexposed form.
        assertEquals("曝光", label.getText().toString());
        click(detail, R.id.layout_exposure);
        waitUntil("the cost asked", () -> dialogWith(R.id.message) != null);
        // The confirm text names the cost of 10 small flowers and the work's name in quotes.
        assertEquals("您将花费10朵小花曝光\"我的咏鹅\",确定曝光吗？", ((TextView) dialogWith(R.id.message).findViewById(R.id.message)).getText().toString());
        dialogWith(R.id.message).findViewById(R.id.negtive).performClick(); // not now
        click(detail, R.id.layout_exposure);
        waitUntil("the cost asked again", () -> dialogWith(R.id.message) != null);
        dialogWith(R.id.message).findViewById(R.id.positive).performClick();
        waitUntil("the cost accepted", () -> dialogWith(R.id.message) == null);
        // Accepting does not change the label, because the member holds no flowers to pay with.
        assertEquals("曝光", label.getText().toString());
    }

    /** A listener reads the text of a work he heard (我要读) and hears its example reading (范读), which it has once its author offers it. */
    @Test
    public void aListenerReadsTheWorksTextAndHearsItsExampleReading() throws Exception {
        UserEntity author = signUp();
        await(new RetrofitManager().fabus(author.getMemberId() + "", author.getToken(), "", "", "device-1", "", "", "他读春晓", "30", "",
                "102", "works/a.mp3", true, "", "", "", ""));
        signUp();
        // Every permission in PermissionUtils.permissions is granted to the test application
        // before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.permissions);
        WorkDetailAct detail = fromSearch("他读春晓");
        click(detail, R.id.fanduLL);
        // Before the author offers it, the work has no example reading, so tapping the entry only
        // shows a toast.
        assertEquals("该文章无范读", toast());
        Intent read = tap(detail.findViewById(R.id.work_detail_read), "我要读");
        assertEquals(ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        // The reading screen receives the task id the work was released with.
        assertEquals("102", read.getStringExtra("task_id"));

        // The author applies through the server API. Reopening from the same intent reloads the
        // detail, and only then does the example entry start a screen flagged with isfandu.
        post("task/example/applyexamplereader", author, "works_id", "" + detail.getIntent().getIntExtra("worksid", 0));
        WorkDetailAct again = start(WorkDetailAct.class, detail.getIntent());
        waitUntil("the work's detail", () -> "评论 (0)".equals(text(again, R.id.tv_comment_num)));
        Intent example = tap(again.findViewById(R.id.fanduLL), "范读");
        assertEquals("102", example.getStringExtra("task_id"));
        assertTrue(example.getBooleanExtra("isfandu", false));
    }

    /** The work page's 音质 lists the work's own audio as its standard quality, the one playing. */
    @Test
    public void theQualityPopupListsTheWorksOwnAudio() throws Exception {
        UserEntity me = signUp();
        server.store().works.publish(me.getMemberId(), "我的静夜思", "", 30);
        WorkDetailAct detail = fromSearch("我的静夜思");
        waitUntil("音质", detail.findViewById(R.id.img_audio_leave)::isShown);
        click(detail, R.id.img_audio_leave);
        // The quality list is a PopupWindow, not a dialog, so it is fetched through the
        // application shadow's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // texts renders every text in the pop as one list string, so this asserts that standard
        // quality is the only entry.
        assertEquals("[标准音质]", texts(pop));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.select).getVisibility());
    }

    /** The main screen's search for one of the member's works by its name, and the work opened from the results. */
    private static WorkDetailAct fromSearch(String name) throws Exception {
        // The home tab showing its no-class text marks the main screen as loaded before the search
        // icon is tapped.
        NewMainActivity main = mainScreen();
        waitUntil("the home tab", () -> shows(main, "你还没有班级"));
        click(main, R.id.img_right1);
        SuperSearchActivity search = start(SuperSearchActivity.class, nextStarted());
        // A name that is not quite the work's first: nothing is found.
        type(search, R.id.super_search_et, name + "朗读");
        click(search, R.id.super_search_btn);
        waitUntil("nothing found", search.findViewById(R.id.recycler_srl_empty)::isShown);
        type(search, R.id.super_search_et, name);
        click(search, R.id.super_search_btn);
        View results = search.findViewById(R.id.recyclerView);
        waitUntil("the work found", () -> layOut(search) && find(results, name) != null);
        // Tapping the result's row starts the detail screen, and nextStarted picks up that intent.
        click(results.findViewById(R.id.item_user_detail_main_ll));

        WorkDetailAct detail = start(WorkDetailAct.class, nextStarted());
        // Waits until the detail has loaded, shown by a comment label of zero, so the work must
        // have no comments yet.
        waitUntil("the comments", () -> "评论 (0)".equals(text(detail, R.id.tv_comment_num)));
        return detail;
    }

    /** Taps the item of the work's menu, waits for the toast; the item's label in the menu shown again. */
    private static String menuItem(WorkDetailAct detail, String name, String toast) throws Exception {
        // The share button opens the work's menu as a grid dialog. The item is found by its name,
        // so the name must be present in the menu.
        click(detail, R.id.share);
        android.widget.GridView grid = dialogWith(R.id.gv_share).findViewById(R.id.gv_share);
        int at = names(grid).indexOf(name);
        // performItemClick is given a null view, which relies on the listener reading only the
        // position.
        grid.performItemClick(null, at, at);
        waitUntil(toast, () -> ShadowToast.showedToast(toast));
        // The toast history is cleared so later waits on the same toast text cannot pass early.
        ShadowToast.reset();
        click(detail, R.id.share);
        // The menu is reopened and the label at the same position is read, so a toggling item
        // reports its new wording; the dialog is then dismissed.
        String label = names(dialogWith(R.id.gv_share).findViewById(R.id.gv_share)).get(at);
        dialogWith(R.id.gv_share).dismiss();
        return label;
    }

    /**
     * Each adapter item is cast to WorkerDetailMenuBean, so the grid's adapter must hold only
     * those beans.
     */
    private static java.util.List<String> names(android.widget.GridView grid) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((WorkerDetailMenuBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Whether another member's search finds the work by its name. */
    private static boolean found(UserEntity m, String name) throws Exception {
        // Checks the raw JSON of the server's search answer for the exact works_name pair, which
        // depends on the server writing it without spaces.
        return serverAnswer("muse/works/searchworks", m, "keyword", name).contains("\"works_name\":\"" + name + "\"");
    }

    /** In the flower pop shown: these buttons tapped in turn, then its send; the pop. */
    public static Dialog giveFlowers(int... buttons) {
        // The flower pop is found by its send button, so it must already be showing when this is
        // called.
        Dialog pop = dialogWith(R.id.pop_flower_summit);
        for (int button : buttons) {
            pop.findViewById(button).performClick();
        }
        pop.findViewById(R.id.pop_flower_summit).performClick();
        return pop;
    }

    /** The author's work, as its release leaves it with the stand-in, opened by another member signed up for it, its detail come. */
    public static WorkDetailAct openedByAnother(UserEntity author, String name) throws Exception {
        // After publishing, a fresh member is signed up, making the opener someone other than the
        // author.
        int id = server.store().works.publish(author.getMemberId(), name, "", 30);
        signUp();
        WorkDetailAct detail = open(id);
        waitUntil("the work's detail", () -> "评论 (0)".equals(text(detail, R.id.tv_comment_num)));
        return detail;
    }

    /**
     * Opens the detail screen from just the worksid extra, with no list or search in between.
     */
    private static WorkDetailAct open(int id) {
        return start(WorkDetailAct.class, intent(WorkDetailAct.class, "worksid", id));
    }
}
