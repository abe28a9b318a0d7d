/*
 * Shows a bottom PopupWindow where the user types a comment on a work or an album, then submits
 * it. showCommentPop builds the window and stores the context and popup in fields, which the
 * network callbacks in comment() later read. A submit tagged as an album goes to
 * ZSAPI.albumcreate, and any other tag goes through RetrofitManager.comment. A successful comment
 * shows the server's reply as a toast, posts a CommentEventBus event and closes the popup.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.components.newjson.CommentEventBus;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class CommentPopupwindow {
    public PopupWindow CommentPop;
    public Context context;
    public EditText commentEt;

    /**
     * Despite the accessor style, every call returns a fresh instance with no shared state.
     */
    public static CommentPopupwindow getInstence() {
        return new CommentPopupwindow();
    }

    /**
     * This must run before comment(), because it assigns context and CommentPop, which the success
     * and error callbacks use. view is only the anchor for showAtLocation.
     */
    public void showCommentPop(Context con, View view, final String workid, final String from) {
        this.context = con;
        CommentPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        commentEt = (EditText) pop.findViewById(R.id.pop_comment_et);
        TextView summit = (TextView) pop.findViewById(R.id.pop_comment_summit);
        summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit goes ahead only when Utils.isFastDoubleClick() returns true, and on
                // the non-album path comment() checks it once more.
                if (Utils.isFastDoubleClick()) {
                    // The album tag sends the trimmed text and the current user's fields to
                    // albumcreate; this class attaches no callback to that call.
                    if (from.equals("专辑")) {
                        //评论专辑
                        new ZSAPI(context).albumcreate(workid, commentEt.getText().toString().trim(),
                                CDApplication.getIntance().getUserInfo().getPub_id(),
                                CDApplication.getIntance().getUserInfo().getAvatar()
                                , CDApplication.getIntance().getUserInfo().getName(),
                                CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    } else {
                        // The member id is turned into a String by concatenation, and the text is
                        // trimmed before sending.
                        comment(workid, commentEt.getText().toString().trim(),
                                CDApplication.getIntance().getUserInfo().getPub_id(),
                                CDApplication.getIntance().getUserInfo().getAvatar(),
                                CDApplication.getIntance().getUserInfo().getName(),
                                CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    }


                }
            }
        });
        CommentPop.setContentView(pop);
        CommentPop.setOutsideTouchable(false);
        // An empty BitmapDrawable is used as the background so the PopupWindow handles touch and
        // key events outside its content, such as back-key dismissal.
        CommentPop.setBackgroundDrawable(new BitmapDrawable());
        //使其聚焦
        CommentPop.setFocusable(true);
        CommentPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    private void comment(String works_id, String comment, String pub_id, String headimgurl, String nickname,
                         String member_id) {
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        // The two trailing empty strings mark a top-level comment with no reply target. If the
        // call fails, the popup stays open after the error toast, so the user can retry.
        RetrofitManager.getInstance().comment(works_id, comment, pub_id, headimgurl, nickname, member_id, "", "").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                UiUtils.showToast(context, s);
                EventBus.getDefault().post(new CommentEventBus("评论"));
                CommentPop.dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.showToast(context, throwable.getMessage());
            }
        });
    }
}
