/*
 * Base for parsers that build Drawables from custom XML tags. A subclass implements
 * inflateDrawable for its tag and reads the tag's attributes through the static helpers. These
 * helpers look attributes up by resource id, turn them into Drawables, tint filters or state sets,
 * and hand nested tags back to the platform's Drawable parser.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zennolia.app.school.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 从 XML 解析 Drawable 的基类：子类解析自己的标签，这里提供读取属性的工具
 */
public abstract class DrawableUtils {

    protected abstract Drawable inflateDrawable(Context context, XmlPullParser parser, AttributeSet attrs)
            throws IOException, XmlPullParserException;

    /**
     * Linear scan comparing attribute resource ids. It returns -1 when the tag lacks the
     * attribute, and every caller treats that as absent.
     */
    protected static int indexOf(AttributeSet attrs, int attr) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == attr) return i;
        }
        return -1;
    }

    /**
     * 属性 attr 指向的 Drawable 资源，没有时为 null
     */
    protected static Drawable getAttrDrawable(Context context, AttributeSet attrs, int attr) {
        int i = indexOf(attrs, attr);
        if (i < 0) return null;
        // A value that is not a resource reference reads as 0 and gives null.
        int res = attrs.getAttributeResourceValue(i, 0);
        return res == 0 ? null : context.getResources().getDrawable(res, context.getTheme());
    }

    /**
     * 标签里的状态属性，true 为正值、false 为负值，drawable 和着色属性除外
     */
    protected static int[] extractStateSet(AttributeSet attrs) {
        int n = attrs.getAttributeCount();
        int[] states = new int[n];
        int j = 0;
        for (int i = 0; i < n; i++) {
            int attr = attrs.getAttributeNameResource(i);
            // Attributes without a resource id, and those that describe the drawable, its id or
            // its tint, are not states, so they are skipped.
            if (attr == 0 || attr == android.R.attr.drawable || attr == android.R.attr.id
                    || attr == R.attr.drawableTint || attr == R.attr.drawableTintModeV1) {
                continue;
            }
            // Same convention as state lists: state_pressed="true" with state_enabled="false"
            // gives {state_pressed, -state_enabled}.
            states[j++] = attrs.getAttributeBooleanValue(i, false) ? attr : -attr;
        }
        // The buffer was sized for every attribute, so it is trimmed to the j states actually
        // kept.
        int[] out = new int[j];
        System.arraycopy(states, 0, out, 0, j);
        return out;
    }

    /**
     * 解析当前子标签定义的 Drawable
     */
    protected static Drawable createFromXmlInner(Context context, XmlPullParser parser, AttributeSet attrs)
            throws IOException, XmlPullParserException {
        // Parses the child tag with the context's resources and theme, so theme references in it
        // resolve.
        return Drawable.createFromXmlInner(context.getResources(), parser, attrs, context.getTheme());
    }

    /**
     * 着色颜色（颜色值或颜色资源）和模式，没有着色时为 null；模式缺省为 SRC_IN
     */
    protected static ColorFilter getAttrColorFilter(Context context, AttributeSet attrs, int tintAttr, int tintModeAttr) {
        int i = indexOf(attrs, tintAttr);
        if (i < 0) return null;
        int color;
        int res = attrs.getAttributeResourceValue(i, 0);
        Resources r = context.getResources();
        // A colour resource or selector contributes only its default colour; per-state colours are
        // not applied.
        if (res != 0) {
            ColorStateList list = r.getColorStateList(res, context.getTheme());
            color = list.getDefaultColor();
        } else {
            // Otherwise the attribute holds a literal colour, read as an ARGB int.
            color = attrs.getAttributeIntValue(i, 0);
        }
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        int m = indexOf(attrs, tintModeAttr);
        if (m >= 0) {
            // Only the values 3, 9, 14, 15 and 16 change the mode. Any other value, or a missing
            // attribute, leaves SRC_IN.
            switch (attrs.getAttributeIntValue(m, -1)) {
                case 3: mode = PorterDuff.Mode.SRC_OVER; break;
                case 9: mode = PorterDuff.Mode.SRC_ATOP; break;
                case 14: mode = PorterDuff.Mode.MULTIPLY; break;
                case 15: mode = PorterDuff.Mode.SCREEN; break;
                case 16: mode = PorterDuff.Mode.ADD; break;
                default: break;
            }
        }
        return new PorterDuffColorFilter(color, mode);
    }
}
