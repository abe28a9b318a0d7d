package com.zennolia.app.school.modules.listen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner of the home and listen pages: the banner library's view, under the name those pages
 * use.
 */
public class Banner extends com.youth.banner.Banner {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
