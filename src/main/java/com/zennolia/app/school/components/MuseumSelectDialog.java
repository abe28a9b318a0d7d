/*
 * Bottom-sheet dialog for choosing a museum that supplies only its layout to
 * BaseBottomSheetDialog; initView adds no wiring, so the layout is shown as is.
 */
package com.zennolia.app.school.components;

import android.content.Context;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseBottomSheetDialog;

/**
 * 博物馆选择dialog
 */
public class MuseumSelectDialog extends BaseBottomSheetDialog {

    public MuseumSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_museum_select;
    }

    @Override
    protected void initView() {
    }
}
