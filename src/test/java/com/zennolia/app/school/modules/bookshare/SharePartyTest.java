package com.zennolia.app.school.modules.bookshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.bookshare.view.FgShareMain;
import com.zennolia.app.school.modules.bookshare.view.FgShareMessage;
import com.zennolia.app.school.modules.mediacourse.CourseLikeUserListAct;
import com.zennolia.app.school.modules.mediacourse.CourseMessageAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A book-share party: its chapters, and the messages left on it, replied to, liked, deleted and reported. */
@SchoolTestKit.StoreJson("{\"mine\":{\"bookTypes\":[{\"class_id\":\"5\",\"class_name\":\"童书\",\"identification\":\"ssfxh\"}],\"books\":[{\"book_id\":31,\"book_name\":\"小王子\","
        + "\"author\":\"圣埃克苏佩里\",\"identification\":\"ssfxh\",\"class_id\":\"5\",\"file_type\":0,\"background\":\"#3366CC\"}]},"
        + "\"course\":{\"chapters\":[{\"chapter_id\":\"311\",\"book_id\":\"31\",\"chapter_name\":\"第一章 B612\",\"type\":0,\"url\":\"\",\"duration\":60},"
        + "{\"chapter_id\":\"312\",\"book_id\":\"31\",\"chapter_name\":\"第二章 玫瑰\",\"type\":0,\"url\":\"\",\"duration\":80}]}}")
public class SharePartyTest extends SchoolTestKit {
    /** No late answer of this test's pages closes the next test's progress dialog. */
    @After
    public void lateAnswersCome() throws Exception {
        answered();
    }

    /** The party, as the share list's row opens it (the first test walks there from the main screen). */
    private static SharePartyMainAty party() {
        return start(SharePartyMainAty.class, intent(SharePartyMainAty.class, "title", "读书分享会", "id", 31,
                "type", 0, "sourse", 1, "background", "#3366CC"));
    }

    /** From the main screen: the mine tab's book-share parties, the book's row tapped twice in a hurry, which opens it once. */
    @Test
    public void theListOpensThePartyOfTheBookTapped() throws Exception {
        signUp();
        CShareListAct books = start(CShareListAct.class, fromMineTab("读书分享会"));
        Intent open = tap(books, "小王子");
        View row = find(books.getWindow().getDecorView(), "小王子");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SharePartyMainAty party = start(SharePartyMainAty.class, open);
        View chapters = page(party, FgShareMain.class);
        waitUntil("the chapters", () -> shows(list(chapters, R.id.rcv_playing_list), "第二章 玫瑰"));
        assertTrue(shows(party, "小王子"));
    }

    /** The party's list-variant (CShareListAct2): its four pages under their tabs. */
    @Test
    public void theListVariantShowsItsFourTabs() throws Exception {
        signUp();
        CShareListAct2 party = start(CShareListAct2.class, intent(CShareListAct2.class, "title", "读书分享会", "type", "ssfxh",
                "id", 31, "sourse", 1));
        com.flyco.tablayout.SlidingTabLayout tabs = party.findViewById(R.id.tabmain_indicator);
        waitUntil("the tabs", () -> tabs.getTabCount() == 4);
        assertTrue(layOut(party) && shows(tabs, "音频") && shows(tabs, "读后感"));
    }

    /** A party's short colour (#RGB), which Color.parseColor refuses: the title bar keeps its own colour, and the chapters show. */
    @Test
    public void aShortColourLeavesTheTitleBarItsOwnAndTheChaptersShow() throws Exception {
        signUp();
        SharePartyMainAty party = start(SharePartyMainAty.class, intent(SharePartyMainAty.class, "title", "读书分享会", "id", 31,
                "type", 0, "sourse", 1, "background", "#36C"));
        assertEquals(ContextCompat.getColor(party, R.color.share_bg), ((ColorDrawable) party.findViewById(R.id.layout_title).getBackground()).getColor());
        View chapters = page(party, FgShareMain.class);
        waitUntil("the chapters", () -> shows(list(chapters, R.id.rcv_playing_list), "第二章 玫瑰"));
    }

    @Test
    public void aMessageIsRepliedToLikedAndUnliked() throws Exception {
        UserEntity me = signUp();
        SharePartyMainAty party = party();
        View page = leaveMessage(party, "狐狸说的话");
        Intent detail = tap(list(page, R.id.rcv_comment_list), "狐狸说的话");
        assertEquals(CourseMessageAct.class.getName(), detail.getComponent().getClassName());
        CourseMessageAct message = start(CourseMessageAct.class, detail);
        waitUntil("the message", () -> shows(message, "暂无回复") && shows(message.findViewById(R.id.tv_like_num), "赞过"));

        type(message, R.id.edt_comment_content, "我也喜欢");
        click(message, R.id.tv_comment_submit);
        waitUntil("the reply", () -> shows(list(message.getWindow().getDecorView(), R.id.rcv_comment_list), "我也喜欢"));
        assertEquals("1条回复", text(message, R.id.work_detail_works_name));

        waitUntil("the reply counted", () -> "1回复".equals(rowText(list(page, R.id.rcv_comment_list), "狐狸说的话", R.id.tv_reply)));
        answered(); // the pages' reloads after the reply have come: an answer closes the like's progress dialog, and with it its request
        click(message, R.id.tv_like);
        waitUntil("liked", () -> "1人赞过".equals(text(message, R.id.tv_like_num)));
        click(message, R.id.tv_like_num);
        CourseLikeUserListAct likers = start(CourseLikeUserListAct.class, nextStarted());
        waitUntil("the likers", () -> shows(list(likers.getWindow().getDecorView(), R.id.recyclerView), me.getName()));
        assertTrue(shows(likers, "1人赞过"));

        RecyclerView heads = message.findViewById(R.id.rcv_head_list);
        waitUntil("the like counted", () -> heads.getAdapter().getItemCount() == 1
                && "1".equals(rowText(list(page, R.id.rcv_comment_list), "狐狸说的话", R.id.tv_like)));
        answered();
        click(message, R.id.tv_like);
        waitUntil("unliked", () -> "暂时无人赞过".equals(text(message, R.id.tv_like_num)));
        assertEquals("0", text(message, R.id.tv_like));
    }

    @Test
    public void ownMessageIsDeletedAndAnothersReported() throws Exception {
        signUp();
        SharePartyMainAty party = party();
        View page = leaveMessage(party, "要删掉的话");
        RecyclerView rows = list(page, R.id.rcv_comment_list);
        assertEquals("(" + rows.getAdapter().getItemCount() + ")", ((TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());
        more(rows, "要删掉的话", "删除");
        waitUntil("deleted", () -> !shows(list(page, R.id.rcv_comment_list), "要删掉的话"));
        assertEquals("删除成功", toast());
        leaveMessage(party, "别人的话");

        signUp();
        SharePartyMainAty other = party();
        click(other, R.id.layout_tab3);
        View theirs = page(other, FgShareMessage.class);
        waitUntil("the other's message", () -> shows(list(theirs, R.id.rcv_comment_list), "别人的话"));
        loaded(other);
        more(list(theirs, R.id.rcv_comment_list), "别人的话", "举报");
        waitUntil("reported", () -> "举报成功".equals(toast()));
    }

    /** Taps the row's "more" and then the menu entry. */
    private static void more(RecyclerView rows, String row, String entry) {
        click(row(rows, row).findViewById(R.id.tv_more));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    /** The list's row showing this text, or null. */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the view with this id in the row showing the text, or null. */
    private static String rowText(RecyclerView rows, String row, int id) {
        View r = row(rows, row);
        return r == null ? null : ((TextView) r.findViewById(id)).getText().toString();
    }

    /**
     * Waits until ZSAPI has handed on an answer to each request the party's pages sent (the thoughts list of a
     * book without thoughts changes nothing on its page), as a user lets the page load; the message page.
     */
    static View loaded(FragmentActivity party) throws Exception {
        View page = page(party, FgShareMessage.class);
        answered();
        return page;
    }

    /** Leaves a text message on the party's message page; the page, once the message is listed. */
    private static View leaveMessage(SharePartyMainAty party, String text) throws Exception {
        click(party, R.id.layout_tab3);
        View page = loaded(party);
        ((TextView) page.findViewById(R.id.edt_comment_content)).setText(text);
        ShadowToast.reset();
        click(page.findViewById(R.id.tv_comment_submit));
        waitUntil("the message sent", () -> "留言发布成功".equals(toast()));
        waitUntil("the message listed", () -> shows(list(page, R.id.rcv_comment_list), text));
        return page;
    }

    /** The pager's fragment of this type (its view created, see page). */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) throws Exception {
        page(a, type);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list, laid out on a screen's size (the page around it is only as high as its content). */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
