/*
 * Sends a feedback submission made of content, title and file, together with the signed-in
 * member's id and token, through RetrofitManager. It passes the outcome to the view given in its
 * constructor: the response string goes to showSuccessMsg, and an error's message, which may be
 * null, goes to showErrorMsg.
 */
package com.zennolia.app.school.modules.mine.feedback.presenter;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.FeedbackParams;
import com.zennolia.app.school.network.RetrofitManager;

import rx.functions.Action1;

public class AdvicePresenter extends BasePresenter<AdviceViewInterface> {
    private AdviceViewInterface mAdviceView;
    public AdvicePresenter(AdviceViewInterface mAdviceView) {
        this.mAdviceView = mAdviceView;
    }

    public void sendAdviceMsg(String content,String title,String file){
        FeedbackParams feedbackParams = new FeedbackParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),content,title,file);
        RetrofitManager.getInstance().feedback(feedbackParams)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mAdviceView.showSuccessMsg(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAdviceView.showErrorMsg(throwable.getMessage());
                    }
                });
    }
}
