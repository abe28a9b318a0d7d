/*
 * Wraps a single-level option picker from the pickerview library. setOptionPicker builds the
 * picker over a list of CardBean items, and a selection passes the chosen item's picker text to
 * the registered OptionsSelectClick.
 */
package com.zennolia.app.school.modules.mine.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zennolia.app.school.components.newjson.CardBean;

import java.util.ArrayList;

public class OptionsPicker {

    private Context context;
    /**
     * Null until setOptionPicker runs; it is public, so callers reach the built picker directly.
     */
    public OptionsPickerView pickerView;
    private OptionsSelectClick optionsSelectClick;

    public OptionsPicker(Context context) {
        this.context = context;
    }

    public interface OptionsSelectClick {
        public void onCilck(String cardId);
    }

    public void setSelectClick(OptionsSelectClick selectClick) {
        optionsSelectClick = selectClick;
    }

    /**
     * 初始化一级（级别）选择器
     */
    public void setOptionPicker(final ArrayList<CardBean> cardItem) {
        //条件选择器
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            // Only the first-level index is used to look up the item. The listener is called
            // directly, so setSelectClick must be called before any selection is made.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                optionsSelectClick.onCilck(cardItem.get(options1).getPickerViewText());
            }
        })
                .build();
        pickerView.setPicker(cardItem);//一级选择器
    }
}
