/*
 * Inflates a selector-style XML element into a StateListDrawable. Each direct <item> child
 * contributes one state set and one drawable. A drawable comes from the item's drawable attribute,
 * or otherwise from its first child tag. Items whose attribute drawable carries a tint colour
 * filter switch the result to a FilterableStateListDrawable, which applies each filter to its own
 * item.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.zennolia.app.school.R;
import com.zennolia.app.school.components.FilterableStateListDrawable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StateListDrawableUtils extends DrawableUtils {
    @Override
    protected Drawable inflateDrawable(Context context, XmlPullParser parser, AttributeSet attrs) throws IOException, XmlPullParserException {
        StateListDrawable discreteDrawableState;
        ArrayList<Drawable> drawableList = new ArrayList<>();
        ArrayList<int[]> stateSets = new ArrayList<>();
        SparseArray<ColorFilter> colorFilters = null;
        // Items must sit exactly one level below the element being parsed. Deeper tags are
        // skipped, and the loop ends at the END_TAG that closes the element or at END_DOCUMENT.
        int outerDepth = parser.getDepth() + 1;
        while (true) {
            int type;
            int depth;
            if (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
                    && ((depth = parser.getDepth()) >= outerDepth
                    || type != XmlPullParser.END_TAG)) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                if (depth > outerDepth || !parser.getName().equals("item")) {
                    continue;
                }

                Drawable dr = getAttrDrawable(context, attrs, android.R.attr.drawable);

                // The state set is recorded before the drawable, so the two lists always grow
                // together with matching indexes.
                stateSets.add(extractStateSet(attrs));

                if (dr == null) { // No drawable attribute, so create the
                    // Drawable from the child tag
                    do {
                        type = parser.next();
                    } while (type == XmlPullParser.TEXT);
                    if (type != XmlPullParser.START_TAG) {
                        throw new XmlPullParserException(
                                parser.getPositionDescription()
                                        + ": <item> tag requires a 'drawable' attribute or "
                                        + "child tag defining a drawable");
                    }
                    dr = createFromXmlInner(context, parser, attrs);
                } else {
                    final ColorFilter colorFilter = getAttrColorFilter(context, attrs,
                            R.attr.drawableTint, R.attr.drawableTintModeV1);
                    if (colorFilter != null) {
                        if (colorFilters == null) colorFilters = new SparseArray<>();
                        // Keyed by the index the drawable is about to take, so the filter lines up
                        // with its state set. Child-tag drawables never get a filter.
                        colorFilters.put(drawableList.size(), colorFilter);
                    }
                }
                drawableList.add(dr);
            } else {
                break;
            }
        }
        // A selector with no items yields null rather than an empty drawable.
        if (stateSets.size() < 1) {
            return null;
        }
        if (colorFilters != null) {
            FilterableStateListDrawable flsd = new FilterableStateListDrawable();
            for (int i = 0; i < stateSets.size(); i++) {
                // colorFilters.get(i) is null for items without a tint, so those items are added
                // unfiltered.
                flsd.addState(stateSets.get(i), drawableList.get(i), colorFilters.get(i));
            }
            discreteDrawableState = flsd;
        } else {
            discreteDrawableState = new StateListDrawable();
            for (int i = 0; i < stateSets.size(); i++) {
                discreteDrawableState.addState(stateSets.get(i), drawableList.get(i));
            }
        }
        return discreteDrawableState;
    }

}
