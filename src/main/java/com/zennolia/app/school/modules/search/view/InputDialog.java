/*
 * Shows a dialog with a title, a text field and two buttons, sized to 80% of the display width.
 * The five-argument constructor stores the title, hint and one click listener; onCreate later
 * inflates the layout, applies them and gives both buttons that same listener, so it must tell
 * them apart by view. text_name and titleTxt are public but stay null until onCreate has run.
 */
package com.zennolia.app.school.modules.search.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolia.app.school.R;

public class InputDialog extends Dialog {
    private View.OnClickListener mClickListener;
    private Button btn_save, btn_cancel;
    public EditText text_name;
    public TextView titleTxt;
    Activity context;
    private String hint;
    private String title;
    /**
     * With this constructor hint, title and mClickListener stay null, so the dialog shows no hint
     * or title and both buttons get a null listener.
     */
    public InputDialog(Activity context) {
        super(context);
        this.context=context;
    }

    public InputDialog(Activity context, int themeResId, String title, String hint, View.OnClickListener clickListener) {
        super(context, themeResId);
        this.context = context;
        mClickListener = clickListener;
        this.hint = hint;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog);
        text_name = (EditText) findViewById(R.id.pop_edit_text);
        titleTxt = (TextView) findViewById(R.id.title);
        text_name.setHint(hint);
        titleTxt.setText(title);

        Window window = this.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Example: on a display 1080 pixels wide the dialog becomes 864 pixels wide; the int cast
        // drops any fraction.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);

        btn_save = (Button) findViewById(R.id.positive);
        btn_cancel = (Button) findViewById(R.id.negtive);
        btn_save.setOnClickListener(mClickListener);
        btn_cancel.setOnClickListener(mClickListener);
        this.setCancelable(true);
    }
}
