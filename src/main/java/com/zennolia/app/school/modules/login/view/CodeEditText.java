/*
 * Draws a row of rounded boxes, one digit in each, in place of the EditText's own text, which
 * still holds the input. The constructor limits input to COUNT digits and adds a watcher that
 * redraws the view and calls the listener. onDraw sizes the boxes from the view's size, and
 * onSelectionChanged keeps the cursor at the end.
 */
package com.zennolia.app.school.modules.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：6 个方格各显示一位数字；每次内容变化都把当前内容和位数交给 OnTextFinishListener
 */
public class CodeEditText extends AppCompatEditText {
    /**
     * COUNT sets both the LengthFilter cap and the number of boxes drawn, so the two stay in step.
     */
    private static final int COUNT = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnTextFinishListener listener;

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the view, including a maxLength from XML.
        // Longer typed or pasted text is cut to 6 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(d);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (listener != null) listener.onTextFinish(s.toString(), s.length());
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * super.onDraw is not called, so the EditText never draws its own text; only the boxes and the
     * digits appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float gap = 8 * d;
        // The box side is the smaller of the width share and the height less 2dp. For example, at
        // density 2 and 1000x100 px: (1000-80)/6 = 153.3 against 96, so size is 96, and left =
        // (1000-576-80)/2 = 172 centers the row.
        float size = Math.min((getWidth() - gap * (COUNT - 1)) / COUNT, getHeight() - 2 * d);
        float left = (getWidth() - size * COUNT - gap * (COUNT - 1)) / 2;
        float top = (getHeight() - size) / 2;
        CharSequence text = getText() == null ? "" : getText();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < COUNT; i++) {
            float x = left + i * (size + gap);
            box.set(x, top, x + size, top + size);
            // The box at index text.length() is the next one to fill, and it is outlined in the
            // text color while the view has focus. When all 6 are filled, no index matches, so no
            // box is outlined.
            boxPaint.setColor(i == text.length() && hasFocus() ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawRoundRect(box, 4 * d, 4 * d, boxPaint);
            if (i < text.length()) {
                // ascent is negative, so subtracting (ascent+descent)/2 moves the baseline down to
                // center the digit. With ascent -30 and descent 8, the baseline sits 11 px below
                // center.
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    /**
     * 光标总在末尾，方格里不能单独选中某一位
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls onSelectionChanged again with end positions, and that call
            // reaches super. Returning here keeps super from seeing the rejected position.
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
