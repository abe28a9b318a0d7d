/*
 * Loads the background-music entries of one category from the local xUtils database and passes
 * them to the view. The query runs directly on the calling thread.
 */
package com.zennolia.app.school.modules.record.presenter;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.modules.record.entity.BGMEntity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BGMFragPresenter extends BasePresenter<BGMFragViewInterface> {

    /**
     * Receives every query result. It is set once by the constructor.
     */
    private BGMFragViewInterface mBgmFragView;

    public BGMFragPresenter(BGMFragViewInterface view) {
        mBgmFragView = view;
    }

    public void getBGMList(String cat_name) {
        LogUtil.d("从数据库中获取数据");
        // A database handle is fetched on each call from the application's shared DbManager
        // configuration.
        DbManager mDBDao = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        List<BGMEntity> bgms = null;
        try {
            bgms = mDBDao.selector(BGMEntity.class).where("cat_name", "=", cat_name).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (bgms != null) {
            for (BGMEntity bgm : bgms) {
                LogUtil.d(bgm.toString());
            }
        }
        // If the query throws a DbException, bgms stays null and that null reaches the view, so
        // showBGMList must accept null.
        mBgmFragView.showBGMList(bgms);
    }
}
