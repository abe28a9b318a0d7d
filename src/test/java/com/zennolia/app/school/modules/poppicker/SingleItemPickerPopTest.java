/*
 * Checks SingleItemPickerPop on a bare Robolectric activity with three plain items. The list is
 * measured and laid out by hand so its rows exist, and then the second row is tapped. One list
 * records everything the listener hears, so the assertion fixes both the picked id and that
 * onItemPicked comes before onDismiss.
 */
package com.zennolia.app.school.modules.poppicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleItemPickerPopTest {

    /**
     * The single picker's rows need only an id and a show text, so no other field is set.
     */
    private static XSPopPickItem item(String id, String text) {
        XSPopPickItem item = new XSPopPickItem();
        item.setID(id);
        item.setShowText(text);
        return item;
    }

    /** The publish page's "who may see it" picker: one tap picks the item, reports it and closes. */
    @Test
    public void aTapPicksTheItemAndClosesThePicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<XSPopPickItem> items = new ArrayList<>();
        items.add(item("1", "公开"));
        items.add(item("2", "仅班级可见"));
        items.add(item("3", "仅自己可见"));
        List<String> picked = new ArrayList<>();
        SingleItemPickerPop pop = new SingleItemPickerPop(activity);
        pop.setDatalist(items);
        pop.setSelectListener(new SingleItemPickerPop.SingleItemPickerPopListener() {
            @Override
            public void onDismiss(SingleItemPickerPop p) {
                picked.add("dismissed");
            }

            @Override
            public void onItemPicked(SingleItemPickerPop p, XSPopPickItem item) {
                picked.add(item.getID());
            }
        });
        pop.showPop();
        ShadowLooper.idleMainLooper();
        RecyclerView list = pop.dialog.findViewById(R.id.xs_poppicker_single_recyclerView);
        // No window sizes the dialog's list under Robolectric; without this measure and layout it
        // would have no children to count or click.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        assertEquals("仅班级可见", ((TextView) list.getChildAt(1).findViewById(R.id.xs_poppicker_title_tv)).getText().toString());

        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[2, dismissed]", picked.toString());
        // Selection is written onto the item objects passed in: the tapped one is marked and the
        // others stay unmarked, so the caller's own list still holds the choice after the pop has
        // closed.
        assertTrue(items.get(1).isSelected());
        assertFalse(items.get(0).isSelected());
        assertFalse(pop.dialog.isShowing());
    }
}
