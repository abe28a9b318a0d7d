/*
 * Subclasses ScrollView with only two constructors, one for creation in code and one for XML
 * inflation, and adds no behavior of its own.
 */
package com.zennolia.app.school.modules.listen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 作品详情里放正文的滚动区域
 */
public class TextViewScrollView extends ScrollView {

    public TextViewScrollView(Context context) {
        super(context);
    }

    public TextViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
