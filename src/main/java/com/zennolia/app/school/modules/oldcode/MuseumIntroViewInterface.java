/*
 * Callbacks MuseumIntroPresenter uses to deliver a fetched work's detail or an error message.
 */
package com.zennolia.app.school.modules.oldcode;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;

public interface MuseumIntroViewInterface extends BaseView {
     void showWorksDetail(WorksEntity worksDetail);

     void showErrorMsg(String s);
}
