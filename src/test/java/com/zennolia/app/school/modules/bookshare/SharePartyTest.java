package com.zennolia.app.school.modules.bookshare;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.mediacourse.CourseLikeUserListAct;
import com.zennolia.app.school.modules.mediacourse.CourseMessageAct;
import com.zennolia.app.school.modules.bookshare.view.FgShareMain;
import com.zennolia.app.school.modules.bookshare.view.FgShareMessage;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.network.Backend;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A book-share party: its chapters, and the messages left on it, replied to, liked, deleted and reported. */
@RunWith(RobolectricTestRunner.class)
public class SharePartyTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("party").toFile();
        Files.write(new File(dir, "store.json").toPath(), ("{\"mine\":{\"books\":[{\"book_id\":31,\"book_name\":\"小王子\","
                + "\"author\":\"圣埃克苏佩里\",\"identification\":\"ssfxh\",\"class_id\":\"5\"}]},"
                + "\"course\":{\"chapters\":[{\"chapter_id\":\"311\",\"book_id\":\"31\",\"chapter_name\":\"第一章 B612\",\"type\":0,\"url\":\"\",\"duration\":60},"
                + "{\"chapter_id\":\"312\",\"book_id\":\"31\",\"chapter_name\":\"第二章 玫瑰\",\"type\":0,\"url\":\"\",\"duration\":80}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        answered(); // no late answer of this test's pages closes the next test's progress dialog
        SignedIn.signOut();
    }

    private static SharePartyMainAty party() {
        return open(SharePartyMainAty.class, new Intent().putExtra("title", "读书分享会").putExtra("id", 31)
                .putExtra("type", 0).putExtra("sourse", 1).putExtra("background", "#3366CC"));
    }

    @Test
    public void partyListsItsChapters() {
        SharePartyMainAty party = party();
        View page = page(party, FgShareMain.class);
        until(() -> shows(list(page, R.id.rcv_playing_list), "第二章 玫瑰"));
        assertTrue(shows(party, "小王子"));
        assertTrue(shows(party, "读书分享会"));
    }

    @Test
    public void theLinkOpensThePartyOfTheBookItNames() {
        FragmentActivity host = open(FragmentActivity.class, null);
        com.zennolia.app.school.base.Router.imp(host, "zennolia://xsschoolApp?m=bookshare/detail&link_name=" + android.net.Uri.encode("读书分享会")
                + "&d=" + android.net.Uri.encode("{\"book_id\":31,\"type\":0,\"background\":\"#3366CC\"}"));
        SharePartyMainAty party = open(SharePartyMainAty.class, shadowOf(host).getNextStartedActivity());
        until(() -> shows(list(page(party, FgShareMain.class), R.id.rcv_playing_list), "第二章 玫瑰"));
        assertTrue(shows(party, "小王子"));
    }

    @Test
    public void aMessageLeftOnThePartyIsListed() {
        View page = leaveMessage(party(), "玫瑰真好");
        int rows = list(page, R.id.rcv_comment_list).getAdapter().getItemCount();
        assertEquals("(" + rows + ")", ((TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void aMessageIsRepliedToLikedAndUnliked() {
        SharePartyMainAty party = party();
        View page = leaveMessage(party, "狐狸说的话");
        SignedIn.find(list(page, R.id.rcv_comment_list), "狐狸说的话").performClick();
        Intent detail = shadowOf(party).getNextStartedActivity();
        assertEquals(CourseMessageAct.class.getName(), detail.getComponent().getClassName());
        CourseMessageAct message = open(CourseMessageAct.class, detail);
        until(() -> shows(message, "暂无回复") && shows(message.findViewById(R.id.tv_like_num), "赞过"));

        ((EditText) message.findViewById(R.id.edt_comment_content)).setText("我也喜欢");
        SchoolTestKit.click(message.findViewById(R.id.tv_comment_submit));
        until(() -> shows(list(message.getWindow().getDecorView(), R.id.rcv_comment_list), "我也喜欢"));
        assertEquals("1条回复", ((TextView) message.findViewById(R.id.work_detail_works_name)).getText().toString());

        until(() -> "1回复".equals(rowText(list(page, R.id.rcv_comment_list), "狐狸说的话", R.id.tv_reply)));
        answered(); // the pages' reloads after the reply have come: an answer closes the like's progress dialog, and with it its request
        SchoolTestKit.click(message.findViewById(R.id.tv_like));
        until(() -> "1人赞过".equals(((TextView) message.findViewById(R.id.tv_like_num)).getText().toString()));
        message.findViewById(R.id.tv_like_num).performClick();
        CourseLikeUserListAct likers = open(CourseLikeUserListAct.class, shadowOf(message).getNextStartedActivity());
        String me = CDApplication.getIntance().getUserInfo().getName();
        until(() -> shows(list(likers.getWindow().getDecorView(), R.id.recyclerView), me));
        assertTrue(shows(likers, "1人赞过"));

        RecyclerView heads = message.findViewById(R.id.rcv_head_list);
        until(() -> heads.getAdapter().getItemCount() == 1
                && "1".equals(rowText(list(page, R.id.rcv_comment_list), "狐狸说的话", R.id.tv_like)));
        answered();
        SchoolTestKit.click(message.findViewById(R.id.tv_like));
        until(() -> "暂时无人赞过".equals(((TextView) message.findViewById(R.id.tv_like_num)).getText().toString()));
        assertEquals("0", ((TextView) message.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void ownMessageIsDeletedAndAnothersReported() throws Exception {
        SharePartyMainAty party = party();
        View page = leaveMessage(party, "要删掉的话");
        RecyclerView rows = list(page, R.id.rcv_comment_list);
        more(rows, "要删掉的话", "删除");
        until(() -> !shows(list(page, R.id.rcv_comment_list), "要删掉的话"));
        assertEquals("删除成功", SignedIn.toast());
        leaveMessage(party, "别人的话");

        SignedIn.signIn(server);
        SharePartyMainAty other = party();
        other.findViewById(R.id.layout_tab3).performClick();
        View theirs = page(other, FgShareMessage.class);
        until(() -> shows(list(theirs, R.id.rcv_comment_list), "别人的话"));
        loaded(other);
        more(list(theirs, R.id.rcv_comment_list), "别人的话", "举报");
        until(() -> "举报成功".equals(SignedIn.toast()));
    }

    /** Taps the row's "more" and then the menu entry. */
    private static void more(RecyclerView rows, String row, String entry) {
        row(rows, row).findViewById(R.id.tv_more).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        SignedIn.find(menu.getWindow().getDecorView(), entry).performClick();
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
     * Waits until ZSAPI has handed on an answer to each request the party's pages sent (it logs both; the thoughts
     * list of a book without thoughts changes nothing on its page), as a user lets the page load; the message page.
     */
    static View loaded(FragmentActivity party) {
        View page = page(party, FgShareMessage.class);
        answered();
        return page;
    }

    /** Waits until ZSAPI has handed on an answer to each request sent in this test (it logs both). */
    static void answered() {
        SignedIn.until(() -> {
            int open = 0;
            for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ZSAPI")) {
                if (l.msg.startsWith("getData.url=")) {
                    open++;
                } else if (l.msg.startsWith("getData onSuccess.s=") || l.msg.startsWith("getData onError")) {
                    open--;
                }
            }
            return open == 0;
        });
    }

    /** Leaves a text message on the party's message page; the page, once the message is listed. */
    private static View leaveMessage(SharePartyMainAty party, String text) {
        party.findViewById(R.id.layout_tab3).performClick();
        View page = loaded(party);
        ((EditText) page.findViewById(R.id.edt_comment_content)).setText(text);
        org.robolectric.shadows.ShadowToast.reset();
        SchoolTestKit.click(page.findViewById(R.id.tv_comment_submit));
        until(() -> "留言发布成功".equals(SignedIn.toast()));
        until(() -> shows(list(page, R.id.rcv_comment_list), text));
        return page;
    }

    /** The view of the pager's fragment of this type, once it is created. */
    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        View[] found = new View[1];
        SignedIn.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The pager's fragment of this type (its view created, see page). */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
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
