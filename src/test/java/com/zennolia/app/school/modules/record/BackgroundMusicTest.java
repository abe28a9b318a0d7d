/*
 * Robolectric tests of picking background music from the server's lists. In free reading, the
 * music list hands the pick back as a sticky EventBus DraftBean.DataBean, which the editor shows
 * once the main looper runs. In the text settings, each screen of the chain (scenes, then a
 * scene's music) is started for a result, and the test relays every result back by hand. The last
 * test overrides a server route to check paging after a failed pull-up, and rows() is shared with
 * ReadAloudTest.
 */
package com.zennolia.app.school.modules.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.backend.BackendServer;
import com.zennolia.backend.Call;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Choosing the background music of a free reading from the server's list. */
public class BackgroundMusicTest extends SchoolTestKit {
    /** The free-reading editor opens the music list; the picked music comes back to the editor. */
    @Test
    public void picksMusicFromTheServersList() throws Exception {
        signUp();
        FreeReadAct free = start(FreeReadAct.class, new Intent());
        free.findViewById(R.id.txt_music).performClick();
        Intent open = shadowOf(free).getNextStartedActivity();
        assertEquals(ReadMusicListAct.class.getName(), open.getComponent().getClassName());

        ReadMusicListAct list = start(ReadMusicListAct.class, open);
        RecyclerView rows = rows(list, 3); // "无配乐", 月光, 星空
        assertEquals("月光", ((TextView) row(rows, 1).findViewById(R.id.tv_music_name)).getText().toString());
        row(rows, 1).findViewById(R.id.layout_item).performClick();
        assertTrue(list.isFinishing());
        // The pick comes back as a sticky event, not as an activity result, so it can be read
        // after the list has finished.
        DraftBean.TaskDetail picked = EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class).getTaskDetail();
        assertEquals("201", picked.getMusic_id());
        assertTrue(picked.getFull_url().startsWith(server.baseUrl()));

        // Lets the editor handle the event before its views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, free.findViewById(R.id.layout_music).getVisibility());
        assertTrue(((TextView) free.findViewById(R.id.txt_music_name)).getText().toString().startsWith("月光"));
    }

    /** Members-only music is refused to a member who is not a VIP: the offer to join, no music set. */
    @Test
    public void membersOnlyMusicIsRefusedWithoutMembership() throws Exception {
        signUp();
        FreeReadAct free = start(FreeReadAct.class, new Intent());
        free.findViewById(R.id.txt_music).performClick();
        ReadMusicListAct list = start(ReadMusicListAct.class, shadowOf(free).getNextStartedActivity());
        RecyclerView rows = rows(list, 3);
        // Row 2 is the third entry counted above, the members-only one; with a non-VIP member it
        // opens the join dialog instead of finishing.
        row(rows, 2).findViewById(R.id.layout_item).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(list.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该功能为会员专享，快快开通会员吧。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /**
     * The text settings' music: a scene, then a piece of it, handed back through the scene list to
     * the text settings; then the picker's no-music choice, after which there is no music to hear.
     */
    @Test
    public void picksMusicOfASceneThenNone() throws Exception {
        signUp();
        EditDraftActivity edit = start(EditDraftActivity.class, new Intent().putExtra("selfs", true));
        click(edit.findViewById(R.id.edit_draft_music_name));
        // Robolectric does not deliver activity results by itself: each finished activity's result
        // code and intent are passed back with receiveResult, innermost first.
        ShadowActivity.IntentForResult choose = shadowOf(edit).getNextStartedActivityForResult();
        ChooseBGMActivity scenes = start(ChooseBGMActivity.class, choose.intent);
        RecyclerView cells = scenes.findViewById(R.id.recyclerView);
        waitUntil("the scenes", () -> cells.getAdapter().getItemCount() == 3); // 古风, 轻快, 我的配乐
        row(cells, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(scenes).getNextStartedActivityForResult();
        // The first scene of the three carries scene_id 1.
        assertEquals(1, open.intent.getIntExtra("scene_id", 0));

        SelectBackGroundMusicActivity picker = start(SelectBackGroundMusicActivity.class, open.intent);
        // The picker's list lives in a ViewPager page, found by its tag; the RecyclerView is the
        // pull-to-refresh view's inner one.
        RecyclerView rows = ((PullToRefreshRecyclerView) picker.findViewById(R.id.tabmain_viewPager)
                .findViewWithTag("tag_fragment_rcv")).getRefreshableView();
        waitUntil("the scene's music", () -> rows.getAdapter().getItemCount() == 2); // 月光, 星空
        row(rows, 0).findViewById(R.id.layout_bgmusic).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(scenes).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(scenes.isFinishing());
        // The scene list only forwards the picker's result, so the editor receives the music
        // chosen two screens deep.
        shadowOf(edit).receiveResult(choose.intent, shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());
        assertEquals("月光", ((TextView) edit.findViewById(R.id.edit_draft_music_name)).getText().toString());

        click(edit.findViewById(R.id.edit_draft_music_name));
        choose = shadowOf(edit).getNextStartedActivityForResult();
        scenes = start(ChooseBGMActivity.class, choose.intent);
        RecyclerView again = scenes.findViewById(R.id.recyclerView);
        waitUntil("the scenes", () -> again.getAdapter().getItemCount() == 3);
        // This time the second scene; its picker's no-music entry is found by its text, not by
        // position.
        row(again, 1).performClick();
        open = shadowOf(scenes).getNextStartedActivityForResult();
        picker = start(SelectBackGroundMusicActivity.class, open.intent);
        java.util.ArrayList<View> none = new java.util.ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(none, "无配乐", View.FIND_VIEWS_WITH_TEXT);
        click(none.get(0));
        assertTrue(picker.isFinishing());
        shadowOf(scenes).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(edit).receiveResult(choose.intent, shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());
        // With no music chosen, playing is refused with a toast.
        click(edit.findViewById(R.id.edit_draft_play));
        ShadowLooper.idleMainLooper();
        assertEquals("请选择配乐", ShadowToast.getTextOfLatestToast());
    }

    /** The scene's music pulled up while the server is busy, then again: the second pull asks for the page the first missed. */
    @Test
    public void aRefusedPullUpIsAskedForAgain() throws Exception {
        signUp();
        SelectBackGroundMusicActivity picker = start(SelectBackGroundMusicActivity.class,
                intent(SelectBackGroundMusicActivity.class, "scene_id", 1, "muse_bn", "420"));
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) picker.findViewById(R.id.tabmain_viewPager).findViewWithTag("tag_fragment_rcv");
        waitUntil("the scene's music", () -> list.getRefreshableView().getAdapter().getItemCount() == 2); // 月光, 星空
        // The route handler adds to this list and the test's wait reads it, so a thread-safe list
        // is used.
        java.util.List<Integer> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // answerInstead returns the route it replaced, which the second route delegates to and the
        // finally block puts back.
        BackendServer.Route own = answerInstead("task/record/scenelist", c -> {
            throw new Call.Fail(500, "服务器繁忙");
        });
        try {
            // A drag of -300 pulls the list up for its next page.
            drag(list, -300);
            // layOut runs before shows so the newly shown text is laid out and can be found.
            waitUntil("the refusal told", () -> layOut(picker) && shows(picker, "加载失败，请稍后再试"));
            // Records each page asked for, then answers as the original route did.
            server.route("task/record/scenelist", c -> {
                asked.add(c.num("page"));
                return own.answer(c);
            });
            drag(list, -300);
            waitUntil("the next page asked for", () -> !asked.isEmpty());
            // Page 1 came with the screen and the refused pull asked for page 2, so the retried
            // pull must ask for 2 again, not 3.
            assertEquals(Integer.valueOf(2), asked.get(0));
        } finally {
            // Restores the original route for later tests, whether or not the checks passed.
            server.route("task/record/scenelist", own);
        }
    }

    /**
     * Waits twice: the pager's pages exist only once it has an adapter, and the RecyclerView's
     * adapter fills only when the server's answer has come; count must match exactly, for example
     * 3 for no-music plus two pieces.
     */
    static RecyclerView rows(ReadMusicListAct list, int count) throws Exception {
        ViewPager pager = list.findViewById(R.id.listen_pager);
        waitUntil("the list's pages", () -> pager.getAdapter() != null);
        RecyclerView rows = pager.findViewById(R.id.recyclerView);
        waitUntil("the music", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }
}
