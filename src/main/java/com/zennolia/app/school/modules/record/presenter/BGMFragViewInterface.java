/*
 * Receives one category's background-music list from the database presenter. The list can be null.
 */
package com.zennolia.app.school.modules.record.presenter;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.modules.record.entity.BGMEntity;

import java.util.List;

public interface BGMFragViewInterface extends BaseView {

    void showBGMList(List<BGMEntity> bgmEntities);
}
