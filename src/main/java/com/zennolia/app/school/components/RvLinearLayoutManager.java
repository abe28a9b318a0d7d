package com.zennolia.app.school.components;

import android.content.Context;

/**
 * LinearLayoutManager for lists inside scrolling pages and pop-ups: WrapContentLinearLayoutManager's
 * behaviour under the name those pages use.
 */
public class RvLinearLayoutManager extends WrapContentLinearLayoutManager {

    public RvLinearLayoutManager(Context context) {
        super(context);
    }

    public RvLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
