/*
 * Lets the user pick background music: one BGMFragment tab per music category sits in a ViewPager
 * with a sliding tab strip, and one MediaPlayer is shared by all tabs through startPlay,
 * pausePlay, resumePlay and isPlaying. initdata creates the player and the pager, then loads
 * tracks in one of two ways. When the intent's scene_id is -1 it calls RetrofitManager directly
 * and the result goes to showBGM2; otherwise it asks the presenter, which answers through a
 * showBGM overload. The showBGM overloads store tracks and categories in the xUtils database
 * before adding tabs. Playback and the final release run in order on one worker thread.
 */
package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;
import com.zennolia.app.school.modules.record.entity.CatEntity;
import com.zennolia.app.school.modules.record.presenter.SelectBGMPresenter;
import com.zennolia.app.school.modules.record.presenter.SelectBGMViewInterface;
import com.zennolia.app.school.modules.record.view.BGMFragment;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Subscription;
import rx.functions.Action1;

@ContentView(R.layout.activity_select_back_ground_music)
public class SelectBackGroundMusicActivity extends BaseActivity<SelectBGMViewInterface, SelectBGMPresenter> implements SelectBGMViewInterface {
    @ViewInject(R.id.tabmain_viewPager)
    private ViewPager tabmainViewPager;
    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    @ViewInject(R.id.back)
    TextView mBack;
    /**
     * These two lists run in parallel: index i of one matches index i of the other. The adapter
     * holds the same list objects, so tabs appear by appending here and then calling refreshData.
     */
    private List<BGMFragment> mBGMusicFragments = new ArrayList<BGMFragment>();
    private List<String> mTabNames = new ArrayList<String>();

    private BGMFragAdapter mBGMFragmentAdapter;

    /**
     * Replaced by each show method with the latest categories and tracks it received.
     */
    private List<CatEntity> mCatList;
    private List<BGMEntity> mBMGList;

    @Override
    protected SelectBGMPresenter initPresenter() {
        return new SelectBGMPresenter(this);
    }

    @Override
    public void initdata() {
        // The player is created before any data request, so a fragment calling startPlay already
        // finds a non-null mPlayer.
        initMediaPlayer();
        // The adapter receives the shared lists while they are still empty; tabs are appended once
        // data arrives.
        mBGMFragmentAdapter = new BGMFragAdapter(getSupportFragmentManager(),mBGMusicFragments,mTabNames);
        tabmainViewPager.setAdapter(mBGMFragmentAdapter);
        tabmainIndicator.setViewPager(tabmainViewPager);
        tabmainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SchoolUtils.Log("======");
        SchoolUtils.Log(""+getIntent().getIntExtra("scene_id",0)+"==");
        // scene_id defaults to 0 when the extra is absent, so only an explicit -1 takes the direct
        // request. That request asks for page 1 with 20 items and passes -1 and an empty string as
        // its last two arguments. Its result goes to showBGM2; errors are logged and passed to
        // showErrorMsg.
        if (getIntent().getIntExtra("scene_id",0) == -1){
            mMineSubscription = RetrofitManager.getInstance().getBGMusicListMine(CDApplication.getIntance().getUserInfo().getMemberId()+"",CDApplication.getIntance().getUserInfo().getToken(),1,20,-1,"").subscribe(new Action1<List<BGMEntity>>() {
                @Override
                public void call(List<BGMEntity> bgmEntities) {
                  showBGM2(bgmEntities);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.d(throwable.getMessage());
                    showErrorMsg(throwable.getMessage());
                }
            });
        }else {
            mPresenter.getBGMList(1, 20);
        }
    }

    /**
     * Written by the worker thread in playing and onDestroy, and read on the main thread by
     * resumePlay, pausePlay and isPlaying.
     */
    private MediaPlayer mPlayer;
    /**
     * Kept so onDestroy can unsubscribe the direct request, which stops its callbacks from
     * reaching a finished activity.
     */
    private Subscription mMineSubscription;
    /**
     * The single thread runs tasks one at a time in the order they were submitted. A later
     * startPlay therefore waits for an earlier blocking prepare, and the release queued by
     * onDestroy runs after any playback task already pending.
     */
    private final ExecutorService mPlayExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onDestroy() {
        if (mMineSubscription != null) {
            mMineSubscription.unsubscribe();
        }
        if (mPlayer != null) {
            // Stop and release are queued rather than run here, so they cannot overlap a prepare
            // still running on the worker. The shutdown that follows refuses only new tasks, so
            // this queued task still runs.
            mPlayExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mPlayer.stop();
                    mPlayer.release();
                }
            });
        }
        // After this call startPlay sees isShutdown() as true and queues nothing.
        mPlayExecutor.shutdown();
        super.onDestroy();
    }

    private void initMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置播放完成回调
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stopping is enough here, because the next playing call resets the player before
                // loading a new source.
                mPlayer.stop();
            }
        });
        //设置播放错误回调
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                mPlayer.stop();
                return true;
            }
        });
    }

    /**
     * prepare() blocks while the URL is buffered, so calls run playback in order on one
     * background thread. A null entity, or a player that does not exist yet, is ignored.
     */
    public void startPlay(final BGMEntity bgm) {
        if (bgm != null) {
            if (mPlayer != null && !mPlayExecutor.isShutdown()) {
                mPlayExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        playing(bgm);
                    }
                });
            }
        }
    }

    /**
     * Runs on the worker thread. reset returns the player to idle from any state, so setDataSource
     * is legal whether the last track finished, paused or failed. music_test_volume is read as a
     * whole percent: "80" gives 0.8f for both channels. A non-numeric volume throws after prepare,
     * so the track stays prepared but never starts. Every exception is only printed.
     */
    private void playing(BGMEntity newItem) {
        try {
            if (mPlayer.isPlaying()) mPlayer.stop();
            mPlayer.reset();
            mPlayer.setDataSource(newItem.getPlayUrl());
            mPlayer.prepare();
            float v = Integer.parseInt(newItem.getMusic_test_volume()) / 100f;
            mPlayer.setVolume(v, v);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumePlay() {
        mPlayer.start();
    }

    public void pausePlay() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Closes with result code 9 and an Intent that carries no extras.
     */
    public void deselect(View view) {
        Intent data = new Intent();
        setResult(9, data);
        finish();
    }

    @Override
    public void showBGM(BGMListResEntity.DataEntity dataEntity) {
        SchoolUtils.Log("showBGM11==");
        mCatList = dataEntity.getCatList();
        mBMGList = dataEntity.getMusicList();

        LogUtil.d("开始保存数据" + System.currentTimeMillis());
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        for (BGMEntity bgm :
                mBMGList) {
            try {
                if (db.selector(BGMEntity.class).where("music_id", "=", bgm.getMusicId()).findFirst() == null) {
                    db.saveOrUpdate(bgm);
                }
            } catch (DbException e) {
            }

        }
        for (CatEntity cat :
                mCatList) {
            try {
                db.saveOrUpdate(cat);
            } catch (DbException e) {
            }
        }
        for (CatEntity cat :
                mCatList) {
            mTabNames.add(cat.getCatName());
            mBGMusicFragments.add(BGMFragment.getInstance(cat.getCatName(), Integer.valueOf(cat.getId())));
        }
        // Unlike the list-based overloads, this path never calls setTabSpaceEqual, so the strip
        // keeps whatever spacing it already had.
        tabmainIndicator.notifyDataSetChanged();
        mBGMFragmentAdapter.refreshData(mTabNames, mBGMusicFragments);
    }

    @Override
    public void showBGM(List<BGMEntity> dataEntity) {
        SchoolUtils.Log("showBGM==");
        mCatList = new ArrayList<>();
        CatEntity cat = new CatEntity();
        cat.setCatName("");
        cat.setId("0");
        mCatList.add(cat);
        mBMGList = dataEntity;
        LogUtil.d("开始保存数据" + System.currentTimeMillis());
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        for (BGMEntity bgm :
                mBMGList) {
            try {
                if (db.selector(BGMEntity.class).where("music_id", "=", bgm.getMusicId()).findFirst() == null) {
                    db.saveOrUpdate(bgm);
                }
            } catch (DbException e) {
            }
        }
        for (CatEntity cate :
                mCatList) {
            try {
                db.saveOrUpdate(cate);
            } catch (DbException e) {
            }
        }
        for (CatEntity cat1 :
                mCatList) {
            mTabNames.add(cat1.getCatName());
            mBGMusicFragments.add(BGMFragment.getInstance(cat1.getCatName(), Integer.valueOf(cat1.getId())));
        }
        // Five or fewer categories share the strip width equally, and more become scrollable tabs.
        // Here the list always has exactly one entry, so spacing is equal.
        if (mCatList.size() <= 5){
            tabmainIndicator.setTabSpaceEqual(true);
        }else {
            tabmainIndicator.setTabSpaceEqual(false);
        }
        tabmainIndicator.notifyDataSetChanged();
        mBGMFragmentAdapter.refreshData(mTabNames, mBGMusicFragments);
    }

    /**
     * Builds the same single unnamed tab with id 0 as the list overload but writes nothing to the
     * database. The fragment receives only that name and id.
     */
    public void showBGM2(List<BGMEntity> dataEntity) {
        SchoolUtils.Log("showBGM2==");
        mCatList = new ArrayList<>();
        CatEntity cat = new CatEntity();
        cat.setCatName("");
        cat.setId("0");
        mCatList.add(cat);
        mBMGList = dataEntity;
        LogUtil.d("开始保存数据" + System.currentTimeMillis());
        for (CatEntity cat1 :
                mCatList) {
            mTabNames.add(cat1.getCatName());
            mBGMusicFragments.add(BGMFragment.getInstance(cat1.getCatName(), Integer.valueOf(cat1.getId())));
        }
        if (mCatList.size() <= 5){
            tabmainIndicator.setTabSpaceEqual(true);
        }else {
            tabmainIndicator.setTabSpaceEqual(false);
        }
        tabmainIndicator.notifyDataSetChanged();
        mBGMFragmentAdapter.refreshData(mTabNames, mBGMusicFragments);
    }


    @Override
    public void showErrorMsg(String msg) {

    }

    /**
     * Pager adapter over the activity's fragment and title lists. It remembers the page the pager
     * last made primary, so the activity can tell which tab is showing.
     */
    private class BGMFragAdapter extends FragmentPagerAdapter {
        private List<BGMFragment> fragments;
        private BGMFragment currentFragment;
        private List<String> tabNames;

        public BGMFragAdapter(FragmentManager fm, List<BGMFragment> fragments, List<String> tabNames) {
            super(fm);
            this.fragments = fragments;
            this.tabNames = tabNames;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this whenever the current page settles, so currentFragment follows
            // the visible tab. It stays null until the first call.
            currentFragment = (BGMFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BGMFragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * notifyDataSetChanged makes the pager read getCount and the titles again. Because the
         * lists passed in are normally the ones already held, fragments appended to them show up
         * here.
         */
        public void refreshData(List<String> tabNames, List<BGMFragment> fragments) {
            this.tabNames = tabNames;
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * Calls resetBGMList on every tab except the visible one. If no page has become primary yet,
     * the comparison with null is false for each fragment, so all of them are reset.
     */
    public void resetNoneCurrentFragments() {
        for (int i = 0; i < mBGMusicFragments.size(); i++) {
            if (!mBGMusicFragments.get(i).equals(mBGMFragmentAdapter.getCurrentFragment())) {
                mBGMusicFragments.get(i).resetBGMList();
            }
        }
    }
}
