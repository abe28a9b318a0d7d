/*
 * Requests background-music lists from the remote API through RetrofitManager and forwards each
 * result or error message to the view. There are four variants that differ only in their query
 * parameters. Each subscribes one success action and one error action. No scheduler is set here,
 * so the callback thread depends on the observables RetrofitManager returns. Three variants
 * deliver a plain list; the variant taking a category id delivers a response data object to the
 * matching showBGM overload.
 */
package com.zennolia.app.school.modules.record.presenter;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.List;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class SelectBGMPresenter extends BasePresenter<SelectBGMViewInterface> {

    /**
     * Receives every success and error callback. It is set once by the constructor.
     */
    private SelectBGMViewInterface mSelectBGMView;

    public SelectBGMPresenter(SelectBGMViewInterface view) {
        mSelectBGMView = view;
    }


    /**
     * Plain paged request, with only page and page_size sent.
     */
    public void getBGMList(int page, int page_size) {
        RetrofitManager.getInstance().getBGMList(page, page_size).subscribe(new Action1<List<BGMEntity>>() {
            @Override
            public void call(List<BGMEntity> bgmEntities) {
                mSelectBGMView.showBGM(bgmEntities);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The throwable's message can be null in Java, and it is logged and passed to the
                // view unchanged.
                LogUtil.d(throwable.getMessage());
                mSelectBGMView.showErrorMsg(throwable.getMessage());
            }
        });
    }


    public void getBGMListNew(int scene_id, int page, int page_size, String muse_bn) {
        RetrofitManager.getInstance().getBGMList(scene_id, page, page_size, muse_bn).subscribe(new Action1<List<BGMEntity>>() {
            @Override
            public void call(List<BGMEntity> bgmEntities) {
                mSelectBGMView.showBGM(bgmEntities);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mSelectBGMView.showErrorMsg(throwable.getMessage());
            }
        });
    }

    /**
     * Same flow as the other variants, with mid, token, sid and bn passed through unchanged to
     * getBGMusicListMine.
     */
    public void getBGMListMine(String mid, String token, int page, int page_size, int sid, String bn) {
        RetrofitManager.getInstance().getBGMusicListMine(mid, token, page, page_size, sid, bn).subscribe(new Action1<List<BGMEntity>>() {
            @Override
            public void call(List<BGMEntity> bgmEntities) {
                mSelectBGMView.showBGM(bgmEntities);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mSelectBGMView.showErrorMsg(throwable.getMessage());
            }
        });
    }

    /**
     * Differs from the two-int overload by its third int. It calls getBackgroundMusicList and
     * hands the whole DataEntity to the view.
     */
    public void getBGMList(int page, int cat_id, int muse_bn) {
        RetrofitManager.getInstance().getBackgroundMusicList(page, cat_id, muse_bn).subscribe(new Action1<BGMListResEntity.DataEntity>() {
            @Override
            public void call(BGMListResEntity.DataEntity dataEntity) {
                mSelectBGMView.showBGM(dataEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mSelectBGMView.showErrorMsg(throwable.getMessage());
            }
        });
    }

}
