/*
 * Shows one category of background music as a paged list that is fetched from the server, and lets
 * the user preview or pick a track. initView reads the scene, the muse_bn value and the category,
 * wires the pull-to-refresh, and fetches page 1. Every loader appends into musicEntityList, and
 * the adapter redraws from that same list. Pressing play hands playback to the hosting
 * SelectBackGroundMusicActivity while the adapter tracks the row that is playing. Tapping a row
 * returns that entity to the caller and closes the activity.
 */
package com.zennolia.app.school.modules.record.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.components.LoadingTip;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.record.SelectBackGroundMusicActivity;
import com.zennolia.app.school.modules.record.adapter.BGMAdapter;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

@ContentView(R.layout.fragment_bgmusic)
public class BGMFragment extends NewBaseFragment {
    private String mBGMType;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private BGMAdapter bgMusicAdapter;
    /**
     * This one list is shared by the loaders and the adapter: the loaders append each page to it,
     * and a pull-down clears it before page 1 is fetched again.
     */
    private List<BGMEntity> musicEntityList = new ArrayList<>();
    private static final String[] SUPPORT_DECODE_AUDIOFORMAT = new String[]{
            "audio/mpeg",
            "audio/x-ms-wma",
            "audio/mp4a-latm",
            "audio/x-wav",
    };

    @ViewInject(R.id.loadingTip)
    private LoadingTip mLoadingTip;

    /**
     * Stores the type and the category id in the arguments bundle; initView reads cat_id back into
     * mCatId.
     */
    public static BGMFragment getInstance(String BGMType, int catid) {
        BGMFragment fragment = new BGMFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bgm_type", BGMType);
        bundle.putInt("cat_id", catid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mCatId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // scene_id and muse_bn come from the hosting activity's intent, not from the fragment
        // arguments; scene_id falls back to 0 when the extra is absent.
        scene_id = getActivity().getIntent().getIntExtra("scene_id", 0);
        muse_bn = getActivity().getIntent().getStringExtra("muse_bn");
        mCatId = getArguments().getInt("cat_id");
        refreshRecyclerView = (PullToRefreshRecyclerView) getView().findViewWithTag("tag_fragment_rcv");
        refreshRecyclerView.setHeaderLayout(new HeaderIconLoadingLayout(getActivity()));
        // BOTH turns on pull-down (start over from page 1) and pull-up (load the next page).
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // After 1500 ms the list restarts at page 1; the list is cleared and the empty
                // list is pushed to the adapter before the request, so old rows never mix with the
                // new page 1.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        musicEntityList.clear();
                        bgMusicAdapter.refreshData(musicEntityList);
                        getBGMList(scene_id, page, page_size, muse_bn);
                        // onRefreshComplete runs right after the request is sent, so the spinner
                        // closes before the response arrives.
                        refreshRecyclerView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; the error handler of the
                        // four-argument getBGMList steps it back when that request fails.
                        page++;
                        getBGMList(scene_id, page, page_size, muse_bn);
                        refreshRecyclerView.onRefreshComplete();
                    }
                }, 1500);
            }
        });
        refreshRecyclerView.getRefreshableView().setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        bgMusicAdapter = new BGMAdapter();
        bgMusicAdapter.refreshData(musicEntityList);
        bgMusicAdapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object itemValue, int viewId, int position) {
                BGMEntity entity = (BGMEntity) itemValue;
                switch (viewId) {
                    case R.id.iv_bgmusic_play:
                        // Tapping play on the row that already plays toggles pause and resume,
                        // based on the activity's isPlaying, and redraws only that row.
                        if (entity.equals(bgMusicAdapter.getCurrentPlayingEntity())) {
                            // These casts require the host to be a SelectBackGroundMusicActivity,
                            // or they throw ClassCastException.
                            if (((SelectBackGroundMusicActivity) getActivity()).isPlaying()) {
                                bgMusicAdapter.setIsPlaying(false);
                                ((SelectBackGroundMusicActivity) getActivity()).pausePlay();
                            } else {
                                bgMusicAdapter.setIsPlaying(true);
                                ((SelectBackGroundMusicActivity) getActivity()).resumePlay();
                            }
                            bgMusicAdapter.refreshItemData(musicEntityList, position);
                        } else {
                            ((SelectBackGroundMusicActivity) getActivity()).resetNoneCurrentFragments();
                            // The old position is read before it is overwritten, so that both the
                            // row that stops and the row that starts are redrawn.
                            int oldPlayPostion = bgMusicAdapter.getCurrentPlayingPosition();
                            bgMusicAdapter.setCurrentPlayingEntity(entity);
                            bgMusicAdapter.setCurrentPlayingPosition(position);
                            bgMusicAdapter.setIsPlaying(true);
                            ((SelectBackGroundMusicActivity) getActivity()).startPlay(entity);
                            bgMusicAdapter.refreshItemData(musicEntityList, oldPlayPostion);
                            bgMusicAdapter.refreshItemData(musicEntityList, position);
                        }
                        break;
                    case R.id.layout_bgmusic:
                        Intent intent = new Intent();
                        intent.putExtra("bgmentity", entity);

                        // Returns the chosen entity under "bgmentity" with result code 9, then
                        // finishes the host activity.
                        getActivity().setResult(9, intent);
                        getActivity().finish();
                        break;
                }
            }
        });
        refreshRecyclerView.getRefreshableView().setAdapter(bgMusicAdapter);
        // The first load asks for page 1 with 20 items, using the intent values read above.
        getBGMList(scene_id, page, page_size, muse_bn);
    }

    @Override
    protected void initData() {
    }

    private int scene_id;
    /**
     * page is the paging cursor shared by the pull handlers and the error handler; page_size stays
     * at 20.
     */
    private int page = 1, page_size = 20;
    private String muse_bn;

    /**
     * Requests by the current page field and mCatId, and appends the music list taken from the
     * response's data object.
     */
    public void getBGMList() {
        Log.i("devtag", "catid=" + mCatId);
        RetrofitManager
                .getInstance()
                .getBackgroundMusicList(page, mCatId, 420)
                .subscribe(new Action1<BGMListResEntity.DataEntity>() {
                    @Override
                    public void call(BGMListResEntity.DataEntity entityList) {
                        Log.i("devtag", "size=" + entityList.getMusicList().size());
                        musicEntityList.addAll(entityList.getMusicList());
                        bgMusicAdapter.refreshData(musicEntityList);
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("devtag", "thr=" + throwable.getMessage());
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    }
                });
    }
    /**
     * Requests a page with the given limit only, with no scene or category, and appends the
     * result.
     */
    public void getBGMList(int page, int limits) {
        RetrofitManager
                .getInstance()
                .getBGMList(page, limits)
                .subscribe(new Action1<List<BGMEntity>>() {
                    @Override
                    public void call(List<BGMEntity> entityList) {
                        musicEntityList.addAll(entityList);
                        bgMusicAdapter.refreshData(musicEntityList);
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    }
                });
    }

    /**
     * The page parameter shadows the field, which is why the error handler below uses
     * BGMFragment.this.page to tell the two apart.
     */
    public void getBGMList(int scene_id, int page, int limits, String music_bn) {
        RetrofitManager
                .getInstance()
                .getBGMList(scene_id, page, limits, music_bn)
                .subscribe(new Action1<List<BGMEntity>>() {
                    @Override
                    public void call(List<BGMEntity> entityList) {
                        musicEntityList.addAll(entityList);
                        bgMusicAdapter.refreshData(musicEntityList);
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(throwable.getMessage());
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                        // A failed pull-up steps the page back, so the next pull asks for it again.
                        if (page > 1 && BGMFragment.this.page == page) {
                            BGMFragment.this.page--;
                        }
                    }
                });
    }

    //还原到未播放前的样式
    public void resetBGMList() {
        // Returns without acting when initView has not yet created the adapter.
        if (bgMusicAdapter == null) {
            return;
        }
        // The position is saved before it is cleared, so the row that was playing is redrawn in
        // its idle look.
        int oldPlayPosition = bgMusicAdapter.getCurrentPlayingPosition();
        bgMusicAdapter.setCurrentPlayingEntity(null);
        bgMusicAdapter.setCurrentPlayingPosition(-1);
        bgMusicAdapter.setIsPlaying(false);
        bgMusicAdapter.refreshItemData(musicEntityList, oldPlayPosition);
    }

}
