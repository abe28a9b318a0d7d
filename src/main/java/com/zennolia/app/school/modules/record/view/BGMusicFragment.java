/*
 * Lists audio files from the device's external media store as background-music choices. onCreate
 * reads the type argument, and onPreinit queries MediaStore, keeping files that pass a format
 * check. initView gives that list to the adapter. Pressing play only flips a per-item flag.
 * Tapping a row returns the AudioEntity to the calling activity with result code 1.
 */
package com.zennolia.app.school.modules.record.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseFragment;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.media.MediaUtils;
import com.zennolia.app.school.entity.AudioEntity;
import com.zennolia.app.school.modules.record.adapter.BgMusicAdapter;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.presenter.BGMFragPresenter;
import com.zennolia.app.school.modules.record.presenter.BGMFragViewInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_bgmusic)
public class BGMusicFragment extends BaseFragment<BGMFragViewInterface, BGMFragPresenter> implements BGMFragViewInterface {
    private String mBGMType;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private BgMusicAdapter bgMusicAdapter;
    /**
     * Holds the local files found by onPreinit; it is the same list initView hands to the adapter.
     */
    private List<AudioEntity> musicEntityList = new ArrayList<>();
    private static final int SELECT_BG_RESULT_CODE = 1;
    private static final String[] SUPPORT_DECODE_AUDIOFORMAT = new String[]{
            "audio/mpeg",
            "audio/x-ms-wma",
            "audio/mp4a-latm",
            "audio/x-wav",
    };

    public static BGMusicFragment getInstance(String BGMType) {
        BGMusicFragment fragment = new BGMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bgm_type", BGMType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is kept for initData, which passes it to the presenter.
        mBGMType = getArguments().getString("bgm_type");
    }

    @Override
    protected BGMFragPresenter initPresenter() {
        return new BGMFragPresenter(this);
    }

    @Override
    protected void onPreinit() {
        // One "mime_type=?" clause per supported format, joined with "or"
        StringBuilder selection = new StringBuilder();
        for (String mimeType : SUPPORT_DECODE_AUDIOFORMAT) {
            selection.append(MediaStore.Audio.Media.MIME_TYPE + "=? or ");
        }
        // Dropping the last three characters removes the final "or ". With four formats, for
        // example, the selection becomes "mime_type=? or mime_type=? or mime_type=? or mime_type=?
        // ", and its four placeholders bind to the array entries in order.
        selection.delete(selection.length() - 3, selection.length());
        // The LIMIT clause rides in the sort-order argument: rows are sorted by title key, and
        // only the first 15 rows from offset 0 are returned.
        String orderLimits = String.format("%s LIMIT %s , %s ", MediaStore.Audio.Media.TITLE_KEY, 0, 15);
        Cursor cursor = getActivity().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.MIME_TYPE,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA,
                }, selection.toString(), SUPPORT_DECODE_AUDIOFORMAT, orderLimits);
        // The column indexes follow the projection order, so index 9 is the DATA file path.
        if (cursor.moveToFirst()) {
            do {
                String url = cursor.getString(9);
                // Only files that isMatchAudioFormat accepts for the arguments 44100 and 2 are
                // kept, so fewer than 15 entries may result.
                if (MediaUtils.isMatchAudioFormat(url, 44100, 2)) {
                    AudioEntity entity = new AudioEntity();
                    entity.id = cursor.getLong(0);
                    entity.name = cursor.getString(1);
                    entity.title = cursor.getString(2);
                    entity.duration = cursor.getInt(3);
                    entity.artist = cursor.getString(4);
                    entity.album = cursor.getString(5);
                    entity.year = cursor.getString(6);
                    // The MIME string is trimmed before it is stored.
                    entity.mime = cursor.getString(7).trim();
                    entity.size = cursor.getString(8);
                    entity.fileUrl = url;
                    musicEntityList.add(entity);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been read.
        cursor.close();
    }

    @Override
    protected void initView() {
        refreshRecyclerView = (PullToRefreshRecyclerView) getView().findViewWithTag("tag_fragment_rcv");
        refreshRecyclerView.setHeaderLayout(new HeaderIconLoadingLayout(getActivity()));
        // Only pull-down is enabled, so the empty pull-up handler below is never reached.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-down does not requery the media store; it only closes the indicator after
                // 1500 ms.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRecyclerView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        refreshRecyclerView.getRefreshableView().setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        bgMusicAdapter = new BgMusicAdapter();
        bgMusicAdapter.refreshData(musicEntityList);
        bgMusicAdapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object itemValue, int viewId, int position) {
                switch (viewId) {
                    case R.id.iv_bgmusic_play:
                        // Play only flips the item's isPlaying flag and redraws that row; no audio
                        // is started here.
                        musicEntityList.get(position).isPlaying = !musicEntityList.get(position).isPlaying;
                        bgMusicAdapter.refreshItemData(musicEntityList, position);
                        break;
                    case R.id.layout_bgmusic:
                        Intent intent = new Intent();
                        // The cast to Serializable throws ClassCastException unless AudioEntity
                        // implements it; the entity goes back under "audio_data" with
                        // SELECT_BG_RESULT_CODE, and the activity closes.
                        intent.putExtra("audio_data", (Serializable) musicEntityList.get(position));
                        getActivity().setResult(SELECT_BG_RESULT_CODE, intent);
                        getActivity().finish();
                        break;
                }
            }
        });
        refreshRecyclerView.getRefreshableView().setAdapter(bgMusicAdapter);
    }

    @Override
    protected void initData() {
        // Asks the presenter for the list of the type read in onCreate.
        mPresenter.getBGMList(mBGMType);
    }

    @Override
    public void showBGMList(List<BGMEntity> entityList) {
    }
}
