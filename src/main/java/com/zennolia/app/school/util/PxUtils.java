/*
 * Converts dp to pixels with the given context's display metrics, keeping the fraction.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.util.TypedValue;

public class PxUtils {

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
