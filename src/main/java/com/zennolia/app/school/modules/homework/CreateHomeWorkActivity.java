/*
 * Lets a logged-in user write a homework text for one class and submit it. The user can fill the
 * text by searching existing texts by title and copying one into the content box, and can pick and
 * preview background music. A shared MediaPlayer is driven by the play button, and the isOk flag
 * records whether the current track has finished preparing. Leaving for the music picker or
 * pressing Done pauses playback and clears isOk, so the next play tap prepares the track again.
 * Done checks each field in turn, posts the homework with the class id from the launching intent,
 * and closes this screen once the reply parses.
 */
package com.zennolia.app.school.modules.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.record.ChooseBGMActivity;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.edit_draft_activity)
public class CreateHomeWorkActivity extends NewBaseActivity {

    private static final int SELECT_BG_RESULT_CODE = 1;    //选择背景音乐
    @ViewInject(R.id.title)
    private TextView mTitleTv;                            //标题
    @ViewInject(R.id.right)
    private Button mRightBtn;                            //完成
    @ViewInject(R.id.back)
    private ImageView mBack;                                //返回
    @ViewInject(R.id.edit_draft_music_name)
    private TextView mMusicNameTv;                        //背景音乐
    @ViewInject(R.id.edit_draft_play)
    private ImageView mPlayImg;                        //播放控制
    /**
     * True only after onPrepared has started the track; completion, errors, Done and opening the
     * picker set it back to false, which makes the play button call startPlay instead of toggling
     * pause and resume.
     */
    private boolean isOk;                                 //背景音乐是否缓冲成功
    @ViewInject(R.id.edit_draft_work_search)
    private ImageView mSearchImg;                        //搜索
    @ViewInject(R.id.edit_draft_search_result)
    private LinearLayout mSearchResultLy;                //搜索结果布局
    @ViewInject(R.id.edit_draft_recyclerview)
    private RecyclerView mRecyclerView;                    //搜索结果列表
    /**
     * Holds the adapter's backing list, so clearing or refilling it changes what the results list
     * shows after a notify.
     */
    private List mData;                                    //搜索结果
    @ViewInject(R.id.edit_draft_work_title)
    private EditText mWorkTitltEt;                        //文章标题
    @ViewInject(R.id.edit_draft_work_author)
    private EditText mAuthorEt;                            //作者
    @ViewInject(R.id.edit_draft_work_content)
    private EditText mWorkContentEt;                    //文章内容
    private MediaPlayer mPlayer;                        //背景音乐播放器
    private BaseRecyclerAdapter adapter;                //搜索到的结果适配器
    /**
     * Stays 0 when the intent has no class id or its string form cannot be parsed, and is sent
     * as-is with the create request.
     */
    private int class_id;

    /**
     * Does nothing unless the user is logged in; it posts a PubBean carrying "关闭" on the default
     * EventBus before starting this screen, and mContext must be an Activity because it is cast
     * for the transition call.
     */
    public static void actionAct(Context mContext, boolean isfandu, String id) {
        if (Utils.isLogin(mContext)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(mContext, CreateHomeWorkActivity.class);
            intent.putExtra("isfandu", isfandu);
            intent.putExtra(AdapterUtils.CLASS_ID, id);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        initMediaPlayer();
        mTitleTv.setText("创建文稿");
        // The int read is only a fallback; a string extra under the same key overrides it, so " 12
        // " becomes 12 and "abc" becomes 0.
        class_id = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        //actionAct passes the class id as a string
        String classIdExtra = getIntent().getStringExtra(AdapterUtils.CLASS_ID);
        if (classIdExtra != null) {
            try {
                class_id = Integer.parseInt(classIdExtra.trim());
            } catch (NumberFormatException e) {
                class_id = 0;
            }
        }
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("完成");
        initData();
    }

    /**
     * Builds the search-result adapter on mData, sets up the results list, and makes the keyboard
     * action on the title box start a search.
     */
    private void initData() {
        mData = new ArrayList();
        // Each row shows one search hit; the duration string is parsed as an integer before
        // CatWorksAdp.getTime formats it.
        adapter = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(this, (ArrayList) mData, R.layout.selected_work) {
            @Override
            public void convert(BaseRecyclerHolder holder, final FLDraftBean.DataBean.TaskListBean item, int position) {
                //文稿名
                holder.setText(R.id.edit_draft_album_name, item.getTask_name());
                //时间
                holder.setText(R.id.edit_draft_time, CatWorksAdp.getTime(Integer.valueOf(item.getDuration())));
                //朗读者名
                holder.setText(R.id.edit_draft_sing_name, "读：" + item.getReader_name());
                //文章作者名
                holder.setText(R.id.edit_draft_wen_name, "文：" + item.getAuthor());
                //朗诵人数
                holder.setText(R.id.edit_draft_num, item.getRead_num());

                // Choosing a hit hides the results panel and replaces the content box with that
                // hit's lyric text, discarding anything typed there.
                holder.setOnClick(R.id.edit_draft_k_sing, new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        mSearchResultLy.setVisibility(View.GONE);
                        mWorkContentEt.setText("");
                        mWorkContentEt.setText(item.getLyric_text());
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(CreateHomeWorkActivity.this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2-pixel gap below every row.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Send, Done or an Enter key-down all trigger a search on the trimmed title text.
        mWorkTitltEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //清空搜索结果
                    mData.clear();
                    search(page, mWorkTitltEt.getText().toString().trim());
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Nothing in this class changes it, so every search asks for page 1.
     */
    private int page = 1;

    @Event({R.id.back, R.id.edit_draft_work_search, R.id.right, R.id.edit_draft_music_name, R.id.edit_draft_play})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                //完成创建
                completeCreate();
                break;
            case R.id.edit_draft_work_search:
                // Unlike the keyboard action, this path does not clear mData before the request.
                // Earlier hits are replaced when the reply arrives.
                search(page, mWorkTitltEt.getText().toString().trim());
                break;
            case R.id.edit_draft_music_name:
                //选择背景音乐
                startActForResult(new Intent(this, ChooseBGMActivity.class), SELECT_BG_RESULT_CODE);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.edit_draft_play:
                //播放控制暂停
                if (mBGMEntity == null) {
                    UiUtils.showToast(this, "请选择配乐");
                    return;
                }
                // With a prepared track the button toggles between pause and resume and mirrors
                // the state in the icon's selected flag; otherwise the track is loaded and started
                // from the beginning.
                if (isOk) {
                    if (isPlaying()) {
                        mPlayImg.setSelected(false);
                        pausePlay();
                    } else {
                        resumePlay();
                        mPlayImg.setSelected(true);
                    }
                } else {
                    // While preparation is still running isOk is false, so another tap here resets
                    // the player and starts preparing again.
                    startPlay(mBGMEntity);
                }
                break;
        }
    }

    /**
     * Stops playback before validating, then checks title, author, content and music in that order
     * and shows a toast for the first one missing, so only one problem is reported per tap.
     */
    private void completeCreate() {
        isOk = false;
        if (isPlaying()) {
            mPlayImg.setSelected(false);
            pausePlay();
        }
        //文稿标题
        String title = mWorkTitltEt.getText().toString().trim();
        if (null == title || title.equals("")) {
            contentIsNull("请输入文稿标题");
            return;
        }
        String author = mAuthorEt.getText().toString().trim();
        if (null == author || author.equals("")) {
            contentIsNull("请输入作者姓名");
            return;
        }
        String content = mWorkContentEt.getText().toString().trim();
        if (null == content || content.equals("")) {
            contentIsNull("请输入文稿内容");
            return;
        }
        if (mBGMEntity == null) {
            contentIsNull("请选择背景音乐");
            return;
        }
        // Only the chosen track's music id is sent, not its file or URL.
        createHomeWork(title, author, content, mBGMEntity.getMusicId());
    }

    /**
     * Values are added in a fixed order (class id, member id, token, title, author, content, music
     * id) and handed with SchoolParams.CREATE_HOME_WORK_PARAMS to build the request; tag 0 routes
     * the reply to the tag-0 branch of onSuccess.
     */
    private void createHomeWork(String title, String author, String content, String musicID) {
        mParamsList.clear();
        mParamsList.add(class_id + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(title);
        mParamsList.add(author);
        mParamsList.add(content);
        mParamsList.add(musicID);
        mIRequestManager.pos("school/course/createhomework", mSchoolHttpUtils.setHttpParams(SchoolParams.CREATE_HOME_WORK_PARAMS, mParamsList), getDialog(), this, 0);
    }


    private void contentIsNull(String s) {
        UiUtils.showToast(this, s);
    }

    /**
     * A blank or whitespace-only title shows a toast and sends no request.
     */
    private void search(int page, String search) {
        if (search.toString().trim().equals("")) {
            UiUtils.showToast(CreateHomeWorkActivity.this, "请输入文稿标题进行搜索");
            return;
        }
        getSearchResult(page, search);
    }

    /**
     * Only a non-empty reply replaces mData and shows the results panel; an empty reply shows a
     * toast and leaves the earlier results as they were, and a failed request shows a different
     * toast.
     */
    private void getSearchResult(int page, String search) {
        RetrofitManager.getInstance().fenlei(page, search).subscribe(new Action1<FLDraftBean.DataBean>() {
            @Override
            public void call(FLDraftBean.DataBean dataBean) {
                if (dataBean.getTask_list() == null || dataBean.getTask_list().size() <= 0) {
                    showToast("没有搜索到文稿内容！");
                } else {
                    mSearchResultLy.setVisibility(View.VISIBLE);
                    //保存搜索结果
                    mData.clear();
                    mData.addAll(dataBean.getTask_list());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast("搜索遇到问题");
            }
        });
    }

    private BGMEntity mBGMEntity;
    private String mDecodeFileUrl;//音频解码后的文件路径

    /**
     * Every picker launch goes through here, so music playing in the background is paused and isOk
     * cleared before the picker opens.
     */
    @Override
    public void startActForResult(Intent intent, int RequsetCode) {
        isOk = false;
        if (isPlaying()) {
            mPlayImg.setSelected(false);
            pausePlay();
        }
        startActivityForResult(intent, RequsetCode);
        overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 9 carries the chosen BGMEntity under "bgmentity"; if none is found, the
        // previous choice and label stay unchanged.
        if (resultCode == 9) {
            BGMEntity tmp = data.getParcelableExtra("bgmentity");
            mBGMEntity = tmp;
            if (null != mBGMEntity) {
                mMusicNameTv.setText(mBGMEntity.getMusicName());
                // Builds a path under BACKGROUND_AUDIO_PATH as "/decode-" followed by the entity's
                // generated file name.
                mDecodeFileUrl = CDApplication.BACKGROUND_AUDIO_PATH + "/decode-" + mBGMEntity.generateFileName();
            }
        } else if (resultCode == 333) {
            // Result code 333 from the launched screen also closes this one.
            animFinish();
        }
    }

    /**
     * 初始化音乐播放器
     */
    private void initMediaPlayer() {
        mPlayer = new MediaPlayer();
        // Playback goes through the music stream, so the media volume controls it.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion the player is stopped, the play icon is reset and isOk is cleared.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mPlayer.stop();
                isOk = false;
                mPlayImg.setSelected(false);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Besides resetting playback state, this also closes the progress dialog that
                // startPlay opened, since onPrepared will not run after an error.
                mPlayer.stop();
                SchoolUtils.stopProgressDialog();
                isOk = false;
                mPlayImg.setSelected(false);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    /**
     * 开始播放
     */
    public void startPlay(BGMEntity bEntity) {
        if (bEntity == null)
            return;
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            SchoolUtils.showProgressDialog(this);
            // reset() returns the player to the idle state so a new data source can be set, even
            // after a stop or an earlier track.
            mPlayer.reset();
            mPlayer.setDataSource(bEntity.getPlayUrl());
            // Preparation runs asynchronously, so the progress dialog stays up and isOk stays
            // false until onPrepared starts playback.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    SchoolUtils.stopProgressDialog();
                    mPlayImg.setSelected(true);
                    mPlayer.start();
                    isOk = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while setting the source, such as a bad URL, only closes the dialog and
            // leaves isOk false.
            SchoolUtils.stopProgressDialog();
        }
    }

    /**
     * 继续播放
     */
    public void resumePlay() {
        mPlayer.start();
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        mPlayer.pause();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some states, such as after
        // release; those cases count as not playing.
        try {
            return mPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 释放播放器资源
     */
    public void release() {
        if (mPlayer != null) {
            if (isPlaying()) {
                mPlayer.stop();
            }
            // Stop, reset, then release frees the native player; after this the field still points
            // at the released instance.
            mPlayer.reset();
            mPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears down the activity.
        release();
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        if (tag == 0) {
            // Any parseable reply shows its message and closes the screen; the message text is not
            // inspected.
            SuccessBean result = new Gson().fromJson(response, SuccessBean.class);
            if (result != null) {
                SchoolUtils.Toast(this, result.getMsg());
                animFinish();
            }
        }
    }

}
