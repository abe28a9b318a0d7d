/*
 * Bottom sheet dialog that inflates the subclass's layout and then calls initView, so initView can
 * look up views in it.
 */
package com.zennolia.app.school.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
        // Both abstract methods run inside this constructor, before the subclass's field
        // initializers, so their overrides must not rely on subclass fields.
        setContentView(getLayoutId()); // 子布局

        initView(); // 子布局的控件实例化
    }

    // dialog布局
    protected abstract int getLayoutId();

    // 控件初始化
    protected abstract void initView();

}
