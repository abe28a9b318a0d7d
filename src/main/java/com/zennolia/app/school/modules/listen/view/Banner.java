package com.zennolia.app.school.modules.listen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页和听读页的轮播图：与 com.youth.banner.Banner 相同（图片、点击、自动轮播、两侧露出）
 */
public class Banner extends com.youth.banner.Banner {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
