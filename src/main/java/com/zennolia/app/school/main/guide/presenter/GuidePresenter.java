/*
 * Presenter for the guide screen; it stores the view passed to its constructor and adds no other
 * behavior.
 */
package com.zennolia.app.school.main.guide.presenter;

import com.zennolia.app.school.base.BasePresenter;

public class GuidePresenter extends BasePresenter<GuideViewInterface> {

    private GuideViewInterface mGuideView;

    public GuidePresenter(GuideViewInterface mGuideView) {
        this.mGuideView = mGuideView;
    }

}
