/*
 * Shows a bottom-anchored input dialog with a text field, a send control and a type control, and
 * reports user actions by posting UpdateBean events on the default EventBus. Each showPop call
 * builds a new DialogStyle and view, applies hint and value if set, shows the dialog, then has the
 * handler open the soft keyboard 100 ms later. The showing flag is set before display and cleared
 * on send, on the type control and on dismiss, so isShow tells whether the dialog is up.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.codingending.popuplayout.PopupLayout;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.util.DialogStyle;

import org.greenrobot.eventbus.EventBus;

/**
 * description：消息输入框弹框
 */
public class MessageInputPop {
    private CallBack callBack;
    public DialogStyle dialog;
    private EditText commentEt;
    private Context context;
    private CommitCallBack commitCallBack;
    /**
     * hint and value are read only when showPop builds the view, so set them before calling it;
     * null or empty values leave the layout's defaults.
     */
    String hint;
    String value;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setCommitCallBack(CommitCallBack commitCallBack) {
        this.commitCallBack = commitCallBack;
    }

    public MessageInputPop(Context context) {
        this.context = context;
    }

    /**
     * Message 0 opens the soft keyboard for commentEt; it arrives 100 ms after showPop has shown
     * the dialog, by which time the field has been created.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SchoolUtils.showInputDialog(commentEt);
            }
        }
    };

    public boolean isShow() {
        return showing;
    }

    private boolean showing = false;

    public void showPop() {
        dialog = new DialogStyle(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_message_input, null);
        inflate.findViewById(R.id.tv_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchoolUtils.Log("发送");
                // The send event carries an empty payload, so listeners get the text only from the
                // input_value events posted as it changes.
                dialog.dismiss();
                SchoolUtils.hideInputDialog(commentEt);
                showing = false;
                EventBus.getDefault().post(new UpdateBean("input_send", ""));
            }
        });
        inflate.findViewById(R.id.img_comment_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SchoolUtils.hideInputDialog(commentEt);
                showing = false;
                EventBus.getDefault().post(new UpdateBean("input_video", ""));
            }
        });

        commentEt = inflate.findViewById(R.id.edt_comment_content);
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Posts the whole current text after every edit. Because the watcher is attached
                // before setText(value) below, a preset value such as "abc" is also posted once as
                // "abc".
                EventBus.getDefault().post(new UpdateBean("input_value", editable.toString() + ""));
            }
        });
        if (!StringUtils.isNullOrEmpty(hint))
            commentEt.setHint(hint);
        if (!StringUtils.isNullOrEmpty(value))
            commentEt.setText(value);
        // Set before show so isShow is already true while the dialog is appearing.
        showing = true;
        dialog.setView(inflate).setPosition(PopupLayout.POSITION_BOTTOM).show();
        // Clears the flag and hides the keyboard for dismissals that do not go through the two
        // controls above.
        dialog.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                SchoolUtils.hideInputDialog(commentEt);
                showing = false;
            }
        });
        // Requests keyboard display through the handler rather than directly, after a 100 ms
        // delay.
        handler.sendEmptyMessageDelayed(0, 100);
    }
}
