/*
 * Fetches one work's detail from the server for the museum intro view. Both methods send the given
 * WorksDetailParams through RetrofitManager and differ only in the call used. Each routes the
 * outcome to the view given in the constructor: the work from the response goes to
 * showWorksDetail, and an error's message goes to showErrorMsg.
 */
package com.zennolia.app.school.modules.oldcode;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.WorksDetailParams;
import com.zennolia.app.school.entity.response.museum.WorksDetailResEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class MuseumIntroPresenter extends BasePresenter<MuseumIntroViewInterface> {
     /**
      * View the callbacks report to; set once in the constructor and not cleared in this class.
      */
     private MuseumIntroViewInterface mMuseumIntroView;
     public MuseumIntroPresenter(MuseumIntroViewInterface museumIntroViewInterface) {
          mMuseumIntroView = museumIntroViewInterface;
     }

     public void getWorksDetail(WorksDetailParams params) {
          RetrofitManager.getInstance().getWorksDetail(params).subscribe(new Action1<WorksDetailResEntity.DataEntity>() {
               @Override
               public void call(WorksDetailResEntity.DataEntity dataEntity) {
                    mMuseumIntroView.showWorksDetail(dataEntity.getWorksDetail());
               }
          }, new Action1<Throwable>() {
               @Override
               public void call(Throwable throwable) {
                    LogUtil.d(throwable.getMessage());
                    // getMessage can be null, and that null is what the view receives.
                    mMuseumIntroView.showErrorMsg(throwable.getMessage());
               }
          });
     }

     /**
      * Same flow as getWorksDetail, but through RetrofitManager's getVisitorWorksDetail call.
      */
     public void getVisitorWorksDetail(WorksDetailParams params) {
          RetrofitManager.getInstance().getVisitorWorksDetail(params)
                  .subscribe(new Action1<WorksDetailResEntity.DataEntity>() {
                       @Override
                       public void call(WorksDetailResEntity.DataEntity dataEntity) {
                            mMuseumIntroView.showWorksDetail(dataEntity.getWorksDetail());
                       }
                  }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                            LogUtil.d(throwable.getMessage());
                            mMuseumIntroView.showErrorMsg(throwable.getMessage());
                       }
                  });
     }
}
