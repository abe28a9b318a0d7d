// Stand-in for XPopup (com.lxj.xpopup): the list popups of XPopup.Builder.asCenterList and asAttachList.
// Tapping a row dismisses the popup and hands the row's index and text to the OnSelectListener.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class ListPopupView extends AttachPopupView {
    private final String title;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;
    private final boolean center;

    public ListPopupView(Context context, String title, String[] data, int[] iconIds,
                         OnSelectListener listener, boolean center) {
        super(context);
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
        this.center = center;
    }

    @Override
    View createImpl() {
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        list.setBackground(bg);
        list.setMinimumWidth((int) ((center ? 260 : 120) * dp));
        if (title != null) list.addView(row(title, 0, 17, Color.BLACK, dp));
        // Rows go straight into a plain LinearLayout with no scrolling, unlike XPopup's list
        // popups, which show their rows in a RecyclerView.
        for (int i = 0; i < data.length; i++) {
            final int index = i;
            int icon = iconIds != null && i < iconIds.length ? iconIds[i] : 0;
            TextView row = row(data[i], icon, 15, 0xff333333, dp);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike XPopup, whose list popups call the listener first and dismiss only
                    // when the builder's autoDismiss setting is on, this stub always dismisses and
                    // then calls onSelect.
                    dismiss();
                    if (listener != null) listener.onSelect(index, data[index]);
                }
            });
            list.addView(row);
        }
        return list;
    }

    private TextView row(String text, int icon, int sp, int color, float dp) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER_VERTICAL | (center ? Gravity.CENTER_HORIZONTAL : Gravity.START));
        t.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        if (icon != 0) {
            t.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            t.setCompoundDrawablePadding((int) (8 * dp));
        }
        return t;
    }

    @Override
    FrameLayout.LayoutParams implParams(ViewGroup host) {
        if (center) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
        return super.implParams(host);
    }
}
