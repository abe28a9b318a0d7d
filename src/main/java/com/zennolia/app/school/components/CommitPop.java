/*
 * Shows a bottom comment sheet through DialogStyle, either for a top-level comment on a work or
 * album, or for a reply to a member. Each show method inflates a fresh pop_comment view and stores
 * its EditText in commentEt. It then posts a delayed message so the Handler focuses that field and
 * raises the soft keyboard. A submit tagged as an album goes to ZSAPI.albumcreate, and any other
 * tag goes to comment() or commentToMember(). On success those show a toast, fire commitCallBack
 * or callBack respectively, and close the dialog.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DialogStyle;
import com.zennolia.app.school.util.UiUtils;

import rx.functions.Action1;

public class CommitPop {
    /**
     * One DialogStyle is created per instance and reused; each show call replaces its view.
     */
    public DialogStyle dialog;
    /**
     * showCommentPop sets this to true and dismiss() sets it to false. showReplyCommentPop and the
     * success callbacks, which call dialog.dismiss() directly, leave it unchanged.
     */
    public boolean isShow = false;//评论框是否有显示
    private String workid;//评论的作品id
    private String from;
    private EditText commentEt;
    private Context context;
    /**
     * callBack fires only after a successful reply and commitCallBack only after a successful
     * top-level comment. Both are optional and null-checked.
     */
    private CallBack callBack;
    private CommitCallBack commitCallBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setCommitCallBack(CommitCallBack commitCallBack) {
        this.commitCallBack = commitCallBack;
    }

    public CommitPop(Context context, String workid, String from) {
        this.context = context;
        this.workid = workid;
        this.from = from;
        dialog = new DialogStyle(context);
    }

    public void showCommentPop() {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        // The field is overwritten on every show, so the delayed focus message always targets the
        // most recently inflated input.
        commentEt = (EditText) pop.findViewById(R.id.pop_comment_et);
        TextView summit = (TextView) pop.findViewById(R.id.pop_comment_summit);
        summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //评论父级
                if (!Utils.isFastDoubleClick()) {
                    return;
                }
                if (from.equals("专辑")) {
                    //评论专辑
                    new ZSAPI(context).albumcreate(workid, commentEt.getText().toString().trim(),
                            CDApplication.getIntance().getUserInfo().getPub_id(),
                            CDApplication.getIntance().getUserInfo().getAvatar(),
                            CDApplication.getIntance().getUserInfo().getName(),
                            CDApplication.getIntance().getUserInfo().getMemberId() + "");
                } else {
                    // On this path the text is passed without trim(), unlike the album branch.
                    comment(workid, commentEt.getText().toString(),
                            CDApplication.getIntance().getUserInfo().getPub_id(),
                            CDApplication.getIntance().getUserInfo().getAvatar(),
                            CDApplication.getIntance().getUserInfo().getName(),
                            CDApplication.getIntance().getUserInfo().getMemberId() + "");
                }

            }
        });
        dialog.setView(pop).setPosition(PopupLayout.POSITION_BOTTOM).show();
        isShow = true;
        // Message 0 is handled 100 ms later, after show() has returned, and moves focus into
        // commentEt and opens the keyboard.
        handler.sendEmptyMessageDelayed(0, 100);

    }

    public void dismiss() {
        isShow = false;
        dialog.dismiss();
    }

    /**
     * Focusability is forced on before requestFocus, and showSoftInput then targets the
     * now-focused field with no flags.
     */
    private void showInputTips(EditText et_text) {
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_text
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_text, 0);
    }

    /**
     * A Handler built with no arguments binds to the creating thread's Looper, so CommitPop must
     * be constructed on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showInputTips(commentEt);
            }
        }
    };

    /**
     * 评论子级
     */
    public void showReplyCommentPop(final String to_member_id, final String to_member_name) {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        commentEt = (EditText) pop.findViewById(R.id.pop_comment_et);
        commentEt.setHint("回复" + to_member_name + ":");
        TextView summit = (TextView) pop.findViewById(R.id.pop_comment_summit);
        summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The album branch sends no reply target, so to_member_id and to_member_name are
                // used only on the work path.
                if (from.equals("专辑")) {
                    //评论专辑
                    new ZSAPI(context).albumcreate(workid, commentEt.getText().toString().trim(),
                            CDApplication.getIntance().getUserInfo().getPub_id(),
                            CDApplication.getIntance().getUserInfo().getAvatar(),
                            CDApplication.getIntance().getUserInfo().getName(),
                            CDApplication.getIntance().getUserInfo().getMemberId() + "");
                } else {
                    commentToMember(workid, commentEt.getText().toString().trim(),
                            CDApplication.getIntance().getUserInfo().getPub_id(),
                            CDApplication.getIntance().getUserInfo().getAvatar(),
                            CDApplication.getIntance().getUserInfo().getName(),
                            CDApplication.getIntance().getUserInfo().getMemberId() + "", to_member_id, to_member_name);
                }


            }
        });
        dialog.setView(pop).setPosition(PopupLayout.POSITION_BOTTOM).show();
        handler.sendEmptyMessageDelayed(0, 100);
    }


    private void comment(String works_id, String comment, String pub_id, String headimgurl, String nickname,
                         String member_id) {
        // Empty target id and name mark a top-level comment; an error only toasts and leaves the
        // dialog open.
        RetrofitManager.getInstance().comment(works_id, comment, pub_id, headimgurl, nickname, member_id, "", "").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                UiUtils.showToast(context, s);
                if (commitCallBack != null) {
                    commitCallBack.call();
                }
                dialog.dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.showToast(context, throwable.getMessage());
            }
        });
    }

    /**
     * 评论子集
     */
    private void commentToMember(String works_id, String comment, String pub_id, String headimgurl, String nickname,
                                 String member_id, String to_member_id, String to_member_name) {
        // Same endpoint as comment(), but with the reply target's id and name filled in, and on
        // success it signals callBack instead of commitCallBack.
        RetrofitManager.getInstance().comment(works_id, comment, pub_id, headimgurl, nickname, member_id, to_member_id,
                to_member_name).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                UiUtils.showToast(context, s);
                if (callBack != null) {
                    callBack.call();
                }
                dialog.dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.showToast(context, throwable.getMessage());

            }
        });
    }
}
