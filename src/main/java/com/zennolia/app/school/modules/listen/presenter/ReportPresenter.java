package com.zennolia.app.school.modules.listen.presenter;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.ReportParams;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

/**
 * Sends a report request and passes the result to the view given to the constructor: the response
 * text on success, or the error message, logged first, on failure.
 */
public class ReportPresenter extends BasePresenter<ReportViewInterface> {

    private ReportViewInterface mReportView;

    public ReportPresenter(ReportViewInterface reportView) {
        mReportView =  reportView;
    }

    public void sendReportMsg(ReportParams reportParams){
        RetrofitManager.getInstance().reportWorks(reportParams)
            .subscribe(new Action1<String>() {
                @Override
                public void call(String res) {
                    mReportView.showSuccessMsg(res);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The message can be null and is passed on as it is.
                    LogUtil.d(throwable.getMessage());
                    mReportView.showErrorMsg(throwable.getMessage());
                }
            });
    }
}
