/*
 * Marker view contract for the guide screen that adds nothing to BaseView.
 */
package com.zennolia.app.school.main.guide.presenter;

import com.zennolia.app.school.base.BaseView;

public interface GuideViewInterface extends BaseView {

}
