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
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Choosing the background music of a free reading from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RecordTestSupport.server();
    }

    @After
    public void signOut() {
        RecordTestSupport.signOut();
    }

    /** The free-reading editor opens the music list; the picked music comes back to the editor. */
    @Test
    public void picksMusicFromTheServersList() throws Exception {
        RecordTestSupport.signIn(server);
        FreeReadAct free = Robolectric.buildActivity(FreeReadAct.class, new Intent()).setup().get();
        free.findViewById(R.id.txt_music).performClick();
        Intent open = shadowOf(free).getNextStartedActivity();
        assertEquals(ReadMusicListAct.class.getName(), open.getComponent().getClassName());

        ReadMusicListAct list = Robolectric.buildActivity(ReadMusicListAct.class, open).setup().get();
        RecyclerView rows = rows(list, 3); // "无配乐", 月光, 星空
        assertEquals("月光", ((TextView) row(rows, 1).findViewById(R.id.tv_music_name)).getText().toString());
        row(rows, 1).findViewById(R.id.layout_item).performClick();
        assertTrue(list.isFinishing());
        DraftBean.TaskDetail picked = EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class).getTaskDetail();
        assertEquals("201", picked.getMusic_id());
        assertTrue(picked.getFull_url().startsWith(server.baseUrl()));

        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, free.findViewById(R.id.layout_music).getVisibility());
        assertTrue(((TextView) free.findViewById(R.id.txt_music_name)).getText().toString().startsWith("月光"));
    }

    /** Members-only music is refused to a member who is not a VIP: the offer to join, no music set. */
    @Test
    public void membersOnlyMusicIsRefusedWithoutMembership() throws Exception {
        RecordTestSupport.signIn(server);
        FreeReadAct free = Robolectric.buildActivity(FreeReadAct.class, new Intent()).setup().get();
        free.findViewById(R.id.txt_music).performClick();
        ReadMusicListAct list = Robolectric.buildActivity(ReadMusicListAct.class, shadowOf(free).getNextStartedActivity()).setup().get();
        RecyclerView rows = rows(list, 3);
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
        RecordTestSupport.signIn(server);
        EditDraftActivity edit = Robolectric.buildActivity(EditDraftActivity.class, new Intent().putExtra("selfs", true)).setup().get();
        RecordTestSupport.tap(edit.findViewById(R.id.edit_draft_music_name));
        ShadowActivity.IntentForResult choose = shadowOf(edit).getNextStartedActivityForResult();
        ChooseBGMActivity scenes = Robolectric.buildActivity(ChooseBGMActivity.class, choose.intent).setup().get();
        RecyclerView cells = scenes.findViewById(R.id.recyclerView);
        RecordTestSupport.waitFor(() -> cells.getAdapter().getItemCount() == 3); // 古风, 轻快, 我的配乐
        shown(cells, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(scenes).getNextStartedActivityForResult();
        assertEquals(1, open.intent.getIntExtra("scene_id", 0));

        SelectBackGroundMusicActivity picker = Robolectric.buildActivity(SelectBackGroundMusicActivity.class, open.intent).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) picker.findViewById(R.id.tabmain_viewPager)
                .findViewWithTag("tag_fragment_rcv")).getRefreshableView();
        RecordTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2); // 月光, 星空
        row(rows, 0).findViewById(R.id.layout_bgmusic).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(scenes).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(scenes.isFinishing());
        shadowOf(edit).receiveResult(choose.intent, shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());
        assertEquals("月光", ((TextView) edit.findViewById(R.id.edit_draft_music_name)).getText().toString());

        RecordTestSupport.tap(edit.findViewById(R.id.edit_draft_music_name));
        choose = shadowOf(edit).getNextStartedActivityForResult();
        scenes = Robolectric.buildActivity(ChooseBGMActivity.class, choose.intent).setup().get();
        RecyclerView again = scenes.findViewById(R.id.recyclerView);
        RecordTestSupport.waitFor(() -> again.getAdapter().getItemCount() == 3);
        shown(again, 1).performClick();
        open = shadowOf(scenes).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(SelectBackGroundMusicActivity.class, open.intent).setup().get();
        java.util.ArrayList<View> none = new java.util.ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(none, "无配乐", View.FIND_VIEWS_WITH_TEXT);
        RecordTestSupport.tap(none.get(0));
        assertTrue(picker.isFinishing());
        shadowOf(scenes).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(edit).receiveResult(choose.intent, shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());
        RecordTestSupport.tap(edit.findViewById(R.id.edit_draft_play));
        ShadowLooper.idleMainLooper();
        assertEquals("请选择配乐", ShadowToast.getTextOfLatestToast());
    }

    static RecyclerView rows(ReadMusicListAct list, int count) throws Exception {
        ViewPager pager = list.findViewById(R.id.listen_pager);
        RecordTestSupport.waitFor(() -> pager.getAdapter() != null);
        RecyclerView rows = pager.findViewById(R.id.recyclerView);
        RecordTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** The row on screen at this position, once the list has laid its rows out. */
    static View shown(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row the list's adapter makes and binds for this position. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
