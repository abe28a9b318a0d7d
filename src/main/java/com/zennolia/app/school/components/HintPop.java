/*
 * Builds a bottom menu of one or two text actions plus a cancel row, and shows it through the
 * single DialogStyle created with the HintPop. Each showPop inflates a fresh content view and sets
 * it on that same dialog, so a later call replaces the earlier menu's content. Only the cancel row
 * dismisses the dialog itself; the action listeners are attached as given.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.util.DialogStyle;

/**
 * Bottom menu with one or two actions and a cancel button. Each action's listener is called as
 * given; it dismisses the menu through getDialog().
 */
public class HintPop {
    private Context context;
    private DialogStyle dialog;

    public HintPop(Context context) {
        this.context = context;
        this.dialog = new DialogStyle(context);
    }

    public DialogStyle getDialog() {
        return dialog;
    }

    public void showPop(String textOne, View.OnClickListener listenerOne) {
        // Passes null as the second text, which hides the second row.
        showPop(textOne, null, listenerOne, null);
    }

    public void showPop(String textOne, String textTwo, View.OnClickListener listenerOne, View.OnClickListener listenerTwo) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_hint_menu, null);
        TextView first = contentView.findViewById(R.id.hint_pop_first);
        TextView second = contentView.findViewById(R.id.hint_pop_second);
        TextView cancel = contentView.findViewById(R.id.hint_pop_cancel);
        first.setText(textOne);
        first.setOnClickListener(listenerOne);
        // With no second text the row is hidden and listenerTwo is ignored, even when it is not
        // null.
        if (textTwo != null) {
            second.setVisibility(View.VISIBLE);
            second.setText(textTwo);
            second.setOnClickListener(listenerTwo);
        } else {
            second.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(contentView).setPosition(PopupLayout.POSITION_BOTTOM).show();
    }
}
