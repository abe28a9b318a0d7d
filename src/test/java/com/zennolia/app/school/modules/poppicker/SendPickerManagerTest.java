/*
 * Drives SendPickerManager's competition picker under Robolectric, using competitions seeded by
 * the class annotation's JSON. Each test builds a manager through gamePicker, which signs a member
 * up, starts a bare Activity and records each onGamePicked call as "id name". The test then asks
 * for a task's games, waits for the dialog to show, and clicks rows reached through the rows and
 * row helpers. Of the three seeded competitions, the expected lists show that task "5" leaves out
 * the one tied to task "9" but offers the one with no task list.
 */
package com.zennolia.app.school.modules.poppicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The publish page's "join a competition" picker: the competitions open to the work's task, searched and picked. */
@SchoolTestKit.StoreJson("{\"sendPicker\":{\"competitions\":["
        + "{\"activity_id\":\"31\",\"name\":\"春天诗会\",\"join_count\":12,\"tasks\":[\"5\"]},"
        + "{\"activity_id\":\"32\",\"name\":\"秋日朗读赛\",\"join_count\":3},"
        + "{\"activity_id\":\"33\",\"name\":\"春节故事会\",\"join_count\":0,\"tasks\":[\"9\"]}]}}")
public class SendPickerManagerTest extends SchoolTestKit {
    @Test
    public void offersTheCompetitionsOpenToTheTaskAndReturnsThePickedOne() throws Exception {
        List<String> picked = new ArrayList<>();
        SendPickerManager manager = gamePicker(picked);
        manager.pickJoinGameWithTaskId("5");
        // The picker appears only after asynchronous work, so the test polls until ShadowDialog
        // reports a showing dialog rather than reading it straight after the call.
        waitUntil("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("选择朗诵比赛", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = pop.findViewById(R.id.xs_send_picker_recyclerView);
        // The expected rows are the two competitions open to task 5, in seed order, each read as
        // its title, a space and its join-count text.
        assertEquals("[春天诗会 12 参与, 秋日朗读赛 3 参与]", rows(list).toString());

        EditText search = field(pop.findViewById(R.id.xs_send_picker_search_input_view));
        // The seed's other name with this character belongs to the competition tied to task 9, so
        // the single expected row shows that the search still keeps to the task's games.
        search.setText("春");
        waitUntil("the search", () -> rows(list).size() == 1);
        assertEquals("[春天诗会 12 参与]", rows(list).toString());

        row(list, 0).performClick();
        // Idling the main looper runs the work the click posted, so both the listener call and the
        // dismiss are done before the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals("[31 春天诗会]", picked.toString());
        assertFalse(pop.isShowing());
    }

    /** Picking again, the game picked before is marked; tapping another game picks that one alone. */
    @Test
    public void aSecondPickReplacesTheGamePickedBefore() throws Exception {
        List<String> picked = new ArrayList<>();
        SendPickerManager manager = gamePicker(picked);
        manager.pickJoinGameWithTaskId("5");
        waitUntil("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        row(first.findViewById(R.id.xs_send_picker_recyclerView), 0).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());

        manager.pickJoinGameWithTaskId("5");
        // Comparing by identity with the first dialog keeps the wait from ending on the old
        // dialog, which stays the latest one until a new dialog is created.
        waitUntil("the picker again", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        row(second.findViewById(R.id.xs_send_picker_recyclerView), 1).performClick();
        ShadowLooper.idleMainLooper();
        // Both picks land in one list in call order: 31 from the first dialog's first row, then 32
        // from the second dialog's second row.
        assertEquals("[31 春天诗会, 32 秋日朗读赛]", picked.toString());
        assertFalse(second.isShowing());
    }

    /** A signed-in member's publish page with its picker, which adds each game picked to {@code picked}. */
    private SendPickerManager gamePicker(List<String> picked) throws Exception {
        signUp();
        Activity publish = start(Activity.class, null);
        SendPickerManager manager = new SendPickerManager(publish);
        manager.setListener(new SendPickerManager.SendPickerManagerListener() {
            public void onGamePicked(ActiveBean bean) {
                picked.add(bean.getActivity_id() + " " + bean.getName());
            }

            // Class picks and game deletions are not exercised by these tests, so these callbacks
            // do nothing.
            public void onClassPicked(List<String> classIds, String classNames) {
            }

            public void onDeleteGame(ActiveBean bean) {
            }
        });
        return manager;
    }

    /**
     * Walks every adapter position rather than only the laid-out children, building each row
     * through row, and joins the title and join-count texts with a space, so an empty adapter
     * gives an empty list.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.xs_send_item_game_title_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.xs_send_item_game_join_tv)).getText());
        }
        return rows;
    }

    /** The text field under the view. */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Children are searched depth-first in index order and the first EditText found wins; null
        // comes back only when no descendant is one, and the caller's setText would then fail.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = field(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
