/*
 * The setters only store values and return the dialog for chaining, because the views are looked
 * up in onCreate, which Dialog runs on the first show. refreshView copies the stored values into
 * the views; it runs once in onCreate and again after every show(), so values changed between
 * shows appear the next time the dialog opens. The two button handlers only forward to
 * onClickBottomListener and do not close the dialog themselves.
 */
package com.zennolia.app.school.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennolia.app.school.R;

/**
 * Confirm dialog: an optional image, a title, a message and one or two buttons that report to
 * OnClickBottomListener. Values set before show() are applied when the views exist.
 */
public class CommonDialog extends Dialog {

    private ImageView imageIv;
    private TextView titleTv;
    private TextView messageTv;
    private Button negtiveBn, positiveBn;
    private View columnLineView;

    private String message;
    private String title;
    private String positive, negtive;
    /**
     * -1 means no resource image.
     */
    private int imageResId = -1;
    private String imgUrl;
    private View.OnClickListener imgListener;
    /** Only the positive button is shown. */
    private boolean isSingle = false;

    /**
     * Read at click time, so a listener set after the dialog is shown still gets the clicks; with
     * none set, the buttons do nothing.
     */
    public OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();
        // refreshView must follow initView, which fills the view fields it writes to.
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // An empty message leaves the message view's text unchanged.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        // Empty labels fall back to the built-in default button texts.
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        // A URL takes priority over imageResId, and only the URL image gets imgListener as its tap
        // handler.
        if (!TextUtils.isEmpty(imgUrl)) {
            imageIv.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imgUrl).into(imageIv);
            imageIv.setOnClickListener(imgListener);
        } else if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        // Single mode hides both the negative button and the divider line beside it.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it runs onCreate; before that, the
        // view fields are still null.
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn = (Button) findViewById(R.id.positive);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        imageIv = (ImageView) findViewById(R.id.image);
        columnLineView = findViewById(R.id.column_line);
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * Shows the picture at url; a tap on it calls listener.
     */
    public CommonDialog setImgUrl(String url, View.OnClickListener listener) {
        // Both values are applied on the next refreshView, and a non-empty url overrides any
        // imageResId.
        this.imgUrl = url;
        this.imgListener = listener;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }
}
