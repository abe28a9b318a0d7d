/*
 * Exercises SendPickerPop directly in multi-pick class mode, without a server. Items come from
 * classItem, the pop is shown on a bare Robolectric activity, and clicks go to the dialog's list,
 * its chip row and its confirm button. Nothing sizes the list under Robolectric, so layout
 * measures and lays it out on a 1080 by 1920 area before its children are counted or clicked. The
 * listener writes picked names, and in the first test a "dismissed" marker, into one list, so each
 * assertion also fixes the order of the callbacks.
 */
package com.zennolia.app.school.modules.poppicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.poppicker.model.SendClassPickItem;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendPickerPopTest {

    /**
     * Each item carries the id as text, the name as show text, and a ClassInfoBean.DataBean parsed
     * from JSON built from the same two values. The name is pasted into that JSON as it is, so it
     * must not contain a double quote.
     */
    private static XSPopPickItem classItem(int id, String name) {
        SendClassPickItem item = new SendClassPickItem();
        item.setID("" + id);
        item.setShowText(name);
        item.setClassBean(new Gson().fromJson("{\"class_id\":" + id + ",\"class_name\":\"" + name + "\"}", ClassInfoBean.DataBean.class));
        return item;
    }

    /**
     * The width is exact and the height at most 1920, so the list wraps its content. Callers run
     * this again before each getChildAt, so the children they read come from a layout pass made
     * after any earlier click.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The publish page's "send to classes" picker, set up as SendPickerManager does: several may be picked, then confirmed. */
    @Test
    public void picksSeveralClassesDropsOneByItsChipAndConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<XSPopPickItem> items = new ArrayList<>();
        items.add(classItem(11, "一年级1班"));
        items.add(classItem(12, "一年级2班"));
        items.add(classItem(13, "二年级1班"));
        List<String> picked = new ArrayList<>();
        SendPickerPop pop = new SendPickerPop(activity, SendPickerType.SendClassPicker);
        pop.setDatalist(items);
        pop.setTitle("选择班级");
        // With single off, several rows can stay picked at once, and each pick adds a chip instead
        // of replacing the one before.
        pop.setSingle(false);
        pop.setMust(false);
        pop.setSelectListener(new SendPickerPop.SendPickerPopListener() {
            public void onDismiss(SendPickerPop p) {
                picked.add("dismissed");
            }

            public void onSearch(SendPickerPop p, String searchText) {
            }

            public void onItemsPicked(SendPickerPop p, List<XSPopPickItem> pickItems) {
                for (XSPopPickItem item : pickItems) {
                    picked.add(item.getShowText());
                }
            }

            public void onItemUnPicked(SendPickerPop p, XSPopPickItem pickItem) {
            }
        });
        pop.showPop();
        ShadowLooper.idleMainLooper();
        RecyclerView list = pop.dialog.findViewById(R.id.xs_send_picker_recyclerView);
        assertEquals(3, layout(list).getChildCount());

        // Rows 0 and 2 are picked; each pick adds a chip to the selected container, which gives
        // the two chips counted next.
        layout(list).getChildAt(0).performClick();
        layout(list).getChildAt(2).performClick();
        ViewGroup chips = pop.dialog.findViewById(R.id.xs_send_picker_selected_container_ll);
        assertEquals(2, chips.getChildCount());
        // Tapping the first chip's frame drops its class: the chip goes and the first item loses
        // its selection, which leaves only the third class picked.
        chips.getChildAt(0).findViewById(R.id.xs_send_picker_selected_item_fl).performClick();
        assertEquals(1, chips.getChildCount());
        assertFalse(items.get(0).isSelected());

        pop.dialog.findViewById(R.id.xs_send_picker_sure_tv).performClick();
        ShadowLooper.idleMainLooper();
        // onItemsPicked runs before onDismiss, so the one remaining name comes before the marker,
        // and the dropped first class is absent.
        assertEquals("[二年级1班, dismissed]", picked.toString());
        assertFalse(pop.dialog.isShowing());
    }

    /** The class picker opened on no classes; a search then finds some, which are listed and picked. */
    @Test
    public void classesFoundAfterAnEmptyStartAreListedAndPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        SendPickerPop pop = new SendPickerPop(activity, SendPickerType.SendClassPicker);
        pop.setDatalist(new ArrayList<>());
        pop.setSingle(false);
        pop.setMust(false);
        pop.setSelectListener(new SendPickerPop.SendPickerPopListener() {
            public void onDismiss(SendPickerPop p) {
            }

            public void onSearch(SendPickerPop p, String searchText) {
            }

            public void onItemsPicked(SendPickerPop p, List<XSPopPickItem> pickItems) {
                for (XSPopPickItem item : pickItems) {
                    picked.add(item.getShowText());
                }
            }

            public void onItemUnPicked(SendPickerPop p, XSPopPickItem pickItem) {
            }
        });
        pop.showPop();
        ShadowLooper.idleMainLooper();
        // Started on an empty list, the pop shows its empty-state text.
        assertEquals(View.VISIBLE, pop.dialog.findViewById(R.id.xs_send_picker_empty_tv).getVisibility());

        // as SendPickerManager does with a search's answer
        List<XSPopPickItem> found = new ArrayList<>();
        found.add(classItem(11, "一年级1班"));
        found.add(classItem(12, "一年级2班"));
        pop.setDatalist(found);
        // reload follows setDatalist so that the dialog already on screen rebuilds from the new
        // items; the empty text then hides and two rows appear.
        pop.reload();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, pop.dialog.findViewById(R.id.xs_send_picker_empty_tv).getVisibility());
        RecyclerView list = pop.dialog.findViewById(R.id.xs_send_picker_recyclerView);
        assertEquals(2, layout(list).getChildCount());
        layout(list).getChildAt(1).performClick();
        // The confirm is asserted without idling the looper, so the expected single name shows
        // that the confirm reports the picks at once.
        pop.dialog.findViewById(R.id.xs_send_picker_sure_tv).performClick();
        assertEquals("[一年级2班]", picked.toString());
    }
}
