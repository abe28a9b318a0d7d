/*
 * Receives the remote background-music results, either as a plain list or as a response data
 * object, and an error message on failure.
 */
package com.zennolia.app.school.modules.record.presenter;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;

import java.util.List;

public interface SelectBGMViewInterface extends BaseView {

    void showBGM(List<BGMEntity> bgmEntities);

    void showBGM(BGMListResEntity.DataEntity bgmEntities);

    void showErrorMsg(String msg);
}
