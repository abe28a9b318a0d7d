/*
 * A search box built in code: a one-line EditText with a clear button beside it. After init, every
 * text change, the keyboard's search action and the clear button each end in search, which sends
 * the trimmed text to the listener. The clear button only empties the field, and the text watcher
 * then reports the empty keyword.
 */
package com.zennolia.app.school.components.searchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box: reports the keyword to its listener as the user types, on the keyboard's search
 * key, and with "" when the clear button empties it.
 */
public class SearchInputView extends LinearLayout {

    private final EditText editText;
    private final TextView clearTv;
    private SearchInputViewListener listener;

    public SearchInputView(Context context) {
        this(context, null);
    }

    /**
     * Builds the layout without XML. The field takes all width the clear button leaves free.
     */
    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setBackground(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Shows a search key on the soft keyboard, which onEditorAction below handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearTv = new TextView(context);
        clearTv.setText("✕");
        clearTv.setTextColor(Color.parseColor("#999999"));
        clearTv.setPadding(16, 0, 16, 0);
        // Hidden until there is text, and shown or hidden again on each change.
        clearTv.setVisibility(GONE);
        addView(clearTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Surrounding spaces are trimmed, so "  math " is reported as "math".
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Wires typing, the search key and the clear button to the listener.
     */
    public void init() {
        // init must run before typing reports anything, because the constructor adds no listeners.
        // Each call adds another watcher and replaces the other two listeners.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the untrimmed length, so "   " shows the clear button while
                // search reports "".
                clearTv.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                search();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Other actions go to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        clearTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires afterTextChanged, which hides this button and reports the empty
                // keyword.
                editText.setText("");
            }
        });
    }

    private void search() {
        // Without a listener, the keyword is dropped.
        if (listener != null) {
            listener.onSearch(getText());
        }
    }

    public void setListener(SearchInputViewListener listener) {
        this.listener = listener;
    }

    public interface SearchInputViewListener {
        void onSearch(String searchKeyword);
    }
}
