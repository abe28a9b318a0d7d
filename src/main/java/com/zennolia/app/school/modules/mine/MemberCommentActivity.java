/*
 * Shows the member's evaluations in a bridged web view and adds a tappable label that shows
 * whether the teacher is online. iniView sets up the title and web view, fetches the current
 * state, and creates the state popup whose choice is sent on through setTeacherState. The label
 * text changes only after the server answers, both on the first fetch and after a switch, and the
 * fetched state is also passed to the popup.
 */
package com.zennolia.app.school.modules.mine;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.mine.entity.TeacherState;
import com.zennolia.app.school.modules.readtutor.TeacherStatePop;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 我的评价
 */
@ContentView(R.layout.member_comment_activity)
public class MemberCommentActivity extends BaseH5Activity{

    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;

    @ViewInject(R.id.tv_teacher_state)
    private TextView mTeacherStateView;

    @ViewInject(R.id.tv_title)
    private TextView mTitleView;

    /**
     * Used by the fetch, switch and click handlers; it is created in iniView, so these depend on
     * iniView having run.
     */
    private TeacherStatePop mTeacherStatePop;

    @Override
    protected void iniView() {
        super.iniView();
        setTitle(mTitleView);
        initWebView(mWebView);
        getTeacherState();
        initImmersionBar(R.color.white);

        mTeacherStatePop = new TeacherStatePop(this);
        mTeacherStatePop.setFirst(true);
        // The popup reports 1 or 2, but the server takes 1 for online and 0 for offline, so
        // choosing offline calls setTeacherState(0); any other value is ignored.
        mTeacherStatePop.setStateCallBack(new TeacherStatePop.StateCallBack() {
            @Override
            public void stateBack(int state) {
                // 1: 切换为在线, 2: 切换为离线
                switch (state) {
                    case 1:
                        setTeacherState(1);
                        break;
                    case 2:
                        setTeacherState(0);
                        break;
                }
            }
        });
    }

    private void getTeacherState() {
        RetrofitManager.getInstance().getTeacherState("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<TeacherState>() {
                    @Override
                    public void call(TeacherState teacherState) {
                        if (teacherState != null) {
                            // Only state 1 counts as online; 0 or any other value shows offline. A
                            // null body leaves the label and the popup unchanged.
                            if (teacherState.state == 1) {
                                mTeacherStateView.setText("在线");
                            } else {
                                mTeacherStateView.setText("离线");
                            }
                            mTeacherStatePop.setState(teacherState.state);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                        Log.e("MemberCommentActivity", throwable.getMessage());
                    }
                });
    }

    private void setTeacherState(final int state) {
        // Closed before the request so the popup does not stay open during the wait; the success
        // and failure callbacks close it again.
        mTeacherStatePop.popDismiss();
        RetrofitManager.getInstance().setTeacherState("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), state)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Sets the label from the requested state rather than from the reply,
                        // which is only a message string.
                        if (state == 1) {
                            mTeacherStateView.setText("在线");
                        } else {
                            mTeacherStateView.setText("离线");
                        }
                        mTeacherStatePop.popDismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("MemberCommentActivity", throwable.getMessage());
                        showToast(throwable.getMessage());
                        mTeacherStatePop.popDismiss();
                    }
                });
    }

    /**
     * xUtils binds taps on the state label to this method through the annotation.
     */
    @Event(R.id.tv_teacher_state)
    private void showStatePop(View view) {
        mTeacherStatePop.showPop(view);
    }
}
