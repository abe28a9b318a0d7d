// Stand-in for Android-PickerView (com.bigkoo.pickerview): a one-wheel list picker over setPicker's items;
// submit hands the picked index on. Rows show the item's getPickerViewText(), else its toString().
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void show() {
        if (items.isEmpty()) return;
        final NumberPicker wheel = new NumberPicker(context);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = label(items.get(i));
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        PickerDialog.show(context, null, null, wheel, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
            }
        });
    }

    /**
     * Any item with a public getPickerViewText method is labeled by it, whereas the library calls
     * that method only on items that implement its IPickerViewData interface.
     */
    private static String label(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }
}
