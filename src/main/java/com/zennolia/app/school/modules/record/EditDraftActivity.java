/*
 * Runs the manuscript settings screen, where a logged-in user enters a title, author and text,
 * picks and previews background music, and then moves on to a reading screen. The static launchers
 * pack flags and prefill values into the intent, and iniView reads them back after registering
 * with EventBus, so sticky TaskDetail and BGMEntity events can also fill the form. All edits and
 * the music choice are collected into the TaskDetail held by mDraftBean. toReading checks the
 * fields and posts that draft as a sticky event for the next screen. A single MediaPlayer with the
 * isOk flag drives the preview, and a title search fills a RecyclerView from which a row's lyric
 * can be copied in.
 */
package com.zennolia.app.school.modules.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 文稿设置
 */
@ContentView(R.layout.edit_draft_activity)
public class EditDraftActivity extends NewBaseActivity {
    /**
     * Request code for the music picker; onActivityResult below branches on resultCode (9 or 333),
     * not on this value.
     */
    private static final int SELECT_BG_RESULT_CODE = 1;

    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.edit_draft_music_name)
    private TextView mMusicNameTv;
    @ViewInject(R.id.edit_draft_work_title)
    private EditText mWorkTitltEt;
    @ViewInject(R.id.edit_draft_work_author)
    private EditText mAuthorEt;
    @ViewInject(R.id.edit_draft_work_content)
    private EditText mWorkContentEt;
    @ViewInject(R.id.edit_draft_play)
    private ImageView mPlayImg;

    @ViewInject(R.id.edit_draft_work_search)
    private ImageView mSearchImg;
    @ViewInject(R.id.edit_draft_recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.edit_draft_search_result)
    private LinearLayout mSearchResultLy;

    /**
     * Class id from the intent; when non-empty, toReading takes the school reading path.
     */
    private String class_id;
    /**
     * Activity id and name from the intent; the id is 0 when the extra is absent. Both are copied
     * into the task detail on save.
     */
    private int activityId;
    private String activityName;
    private BGMEntity mBGMEntity;
    private DraftBean.TaskDetail mTaskDetail;
    /**
     * Draft being assembled. Its TaskDetail receives the typed fields and the music choice and is
     * posted sticky on save; back navigation sets it to null.
     */
    private DraftBean.DataBean mDraftBean;
    /**
     * True once the player has been prepared and started for the current music; false means the
     * play button must call startPlay to prepare again.
     */
    private boolean isOk;
    private boolean IsSign;
    /**
     * Created in iniView and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    private String mDecodeFileUrl;
    private String mClassName;
    private String mHomeWorksId;

    /**
     * Every launcher returns without doing anything unless the user is logged in, posts a PubBean
     * close event before starting, and casts context to Activity for the transition, so context
     * must be an Activity. This one sets onlyModiMusic, which makes the three text editors
     * read-only.
     */
    public static void actionAct(Context context, boolean isFandu, boolean onlyModiMusic) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            SchoolUtils.Log("onlyModiMusic:" + onlyModiMusic);
            intent.putExtra(AdapterUtils.READ_ONLY_MODI_MUSIC, onlyModiMusic);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Passes selfs; toReading opens a non-sign reading screen only when selfs is true.
     */
    public static void actionAct2(Context context, boolean isFandu, boolean selfs) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra("selfs", selfs);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Also prefills text, title and author; iniView applies each one only when it is non-empty.
     */
    public static void actionAct2(Context context, boolean isFandu, boolean selfs, String text, String title,
            String author) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra("selfs", selfs);
            intent.putExtra("text", text);
            intent.putExtra("title", title);
            intent.putExtra("author", author);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * The activity id and name end up in the task detail when the user saves.
     */
    public static void actionAct2(Context context, boolean isFandu, boolean selfs, int activityId, String activityName) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra("selfs", selfs);
            intent.putExtra("activity_id", activityId);
            intent.putExtra("activity_name", activityName);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Minimal variant; selfs, class id and sign flag all take their defaults (false or null).
     */
    public static void actionAct(Context context, boolean isFandu) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * A non-empty class_id routes the save to the school reading screen, together with the class
     * name.
     */
    public static void actionActSchool(Context context, boolean isFandu, String class_id, String mClassName) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra(AdapterUtils.CLASS_ID, class_id);
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Adds a homework id (iniView turns null into "") that is passed to the school reading screen,
     * plus the onlyModiMusic flag.
     */
    public static void actionActSchool(Context context, boolean isFandu, String class_id, String mClassName,
            String homeWorksId, boolean onlyModiMusic) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra(AdapterUtils.CLASS_ID, class_id);
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            intent.putExtra("home_works_id", homeWorksId);
            intent.putExtra(AdapterUtils.READ_ONLY_MODI_MUSIC, onlyModiMusic);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * With isSign true, toReading always opens the sign variant of the reading screen, whatever
     * selfs is.
     */
    public static void actionActIsSign(Context context, boolean isFandu, boolean isSign) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            Intent intent = new Intent(context, EditDraftActivity.class);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra(AdapterUtils.IS_SIGN, isSign);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();//透明状态栏跟状态栏字体颜色改成深色
        if (!EventBus.getDefault().isRegistered(this))   //   判断是否已被订阅过
            EventBus.getDefault().register(this);  //注册
        // The player must exist before any event or click can call isPlaying or startPlay.
        initMediaPlayer();
        // When iniView runs on the main thread, registering above delivers a stored sticky
        // TaskDetail right away, so eventBus(TaskDetail) may already have built mDraftBean around
        // it. These checks only fill in what is still null, leaving mTaskDetail and mDraftBean's
        // task detail as the same object.
        if (mDraftBean == null) {
            mDraftBean = new DraftBean.DataBean();
        }
        if (mTaskDetail == null) {
            mTaskDetail = new DraftBean.TaskDetail();
            mDraftBean.setTaskDetail(mTaskDetail);
        }
        // Missing string extras come back null, activity_id defaults to 0, and the flags default
        // to false.
        class_id = getIntent().getStringExtra(AdapterUtils.CLASS_ID);
        activityId = getIntent().getIntExtra("activity_id", 0);
        activityName = getIntent().getStringExtra("activity_name");
        IsSign = getIntent().getBooleanExtra(AdapterUtils.IS_SIGN, false);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        mHomeWorksId = getIntent().getStringExtra("home_works_id");
        selfs = getIntent().getBooleanExtra("selfs", false);

        // A null homework id becomes "", so the school reading launcher receives an empty string.
        if (StringUtils.isNullOrEmpty(mHomeWorksId)) {
            mHomeWorksId = "";
        }
        mTitleTv.setText("文稿设置");
        //头部右边按钮
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("保存");
        mRightBtn.setTextSize(16);
        mRightBtn.setPadding(0, 0, -10, 0);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // minimum dimensions and placed left of the save text.
        Drawable rigth_img = ContextCompat.getDrawable(this, R.drawable.ico_read);
        rigth_img.setBounds(0, 0, rigth_img.getMinimumWidth(), rigth_img.getMinimumHeight());
        mRightBtn.setCompoundDrawables(rigth_img, null, null, null);
        initData();

        /**
         * 仅修改配乐时不可编辑文稿内容
         */
        boolean modiMusic = getIntent().getBooleanExtra(AdapterUtils.READ_ONLY_MODI_MUSIC, false);
        // In music-only mode, title, author and content are all disabled.
        if (modiMusic) {
            mWorkContentEt.setEnabled(false);
            mWorkTitltEt.setEnabled(false);
            mAuthorEt.setEnabled(false);
        }

        // Non-empty intent values run after registration, so they replace any text a sticky
        // TaskDetail put in the editors.
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("text"))) {
            mWorkContentEt.setText(getIntent().getStringExtra("text"));
        }
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            mWorkTitltEt.setText(getIntent().getStringExtra("title"));
        }
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("author"))) {
            mAuthorEt.setText(getIntent().getStringExtra("author"));
        }

    }

    //背景音乐域名前缀
    private String oldUrl = "http://app2.audio-host.example";
    // 搜索需要的字段
    private BaseRecyclerAdapter adapter;
    /**
     * Raw list shared with the adapter. It is cleared before each search and results are appended
     * to it.
     */
    private List mData;
    /**
     * Starts at 1 and nothing here changes it, so every search requests page 1.
     */
    private int page = 1;

    private void initData() {
        mData = new ArrayList();
        // Binds each TaskListBean search result to a selected_work row.
        adapter = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(this, mData, R.layout.selected_work) {
            @Override
            public void convert(BaseRecyclerHolder holder, FLDraftBean.DataBean.TaskListBean item, int position) {
                holder.setText(R.id.edit_draft_album_name, item.getTask_name());
                // getDuration must hold a decimal integer string; Integer.valueOf throws on
                // anything else.
                holder.setText(R.id.edit_draft_time, CatWorksAdp.getTime(Integer.valueOf(item.getDuration())));
                holder.setText(R.id.edit_draft_sing_name, "读：" + item.getReader_name());
                holder.setText(R.id.edit_draft_wen_name, "文：" + item.getAuthor());
                holder.setText(R.id.edit_draft_num, item.getRead_num());
                // Tapping the row's sing button hides the result panel and replaces the content
                // editor's text with that item's lyric.
                holder.setOnClick(R.id.edit_draft_k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSearchResultLy.setVisibility(View.GONE);
                        //填入歌词
                        mWorkContentEt.setText("");
                        mWorkContentEt.setText(item.getLyric_text());
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(EditDraftActivity.this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below each result row.
                outRect.bottom = 2;//设置距离
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The title editor doubles as the search box.
        mWorkTitltEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //按下键盘上的发送、完成或回车键时触发搜索
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // Cleared first because getSearchResult appends rather than replaces.
                    mData.clear();
                    adapter.notifyDataSetChanged();
                    //搜索文稿
                    search(page, mWorkTitltEt.getText().toString().trim());
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Receives a sticky TaskDetail and copies its name, lyric source and lyric text into the three
     * editors. onDestroy removes this sticky event so a later screen does not reload it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(DraftBean.TaskDetail Task) {
        mTaskDetail = Task;
        SchoolUtils.Log("文稿信息：" + new Gson().toJson(mTaskDetail));
        if (mDraftBean == null) {
            mDraftBean = new DraftBean.DataBean();
            mDraftBean.setTaskDetail(mTaskDetail);
        }
        Log.e("from 朗读界面", "===============");
        mWorkTitltEt.setText(mTaskDetail.getTask_name());
        mAuthorEt.setText(mTaskDetail.getLyric_source());
        mWorkContentEt.setText(mTaskDetail.getLyric_text());
    }

    /**
     * Receives a sticky BGMEntity. The label update is posted through a new Handler, so it runs in
     * a later main-loop message. The label shows the scene name if it is non-empty; otherwise it
     * shows the music name, and an empty name is first replaced by "默认配乐" in the entity itself.
     * Unlike onActivityResult, this path does not copy the music into the task detail.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(BGMEntity entity) {
        SchoolUtils.Log("选择配乐完成  回调");
        mBGMEntity = entity;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(mBGMEntity.getScene_name()!=null&&!mBGMEntity.getScene_name().equals("")) {
                    mMusicNameTv.setText(mBGMEntity.getScene_name());
                }else{
                    if(mBGMEntity.getMusicName()==null || mBGMEntity.getMusicName().equals("")){
                        mBGMEntity.setMusicName("默认配乐");
                    }
                    mMusicNameTv.setText(mBGMEntity.getMusicName());
                }
            }
        });

    }


    /**
     * xUtils binds this handler to the five listed view ids.
     */
    @Event({R.id.back, R.id.edit_draft_music_name,
            R.id.right, R.id.edit_draft_play, R.id.edit_draft_work_search})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Drops the draft before leaving, as onBackPressed does.
                mDraftBean = null;
                SchoolUtils.hideInput(this);
                animFinish();
                break;
            case R.id.edit_draft_music_name://选择配乐
                Intent intent = new Intent(EditDraftActivity.this, ChooseBGMActivity.class);
                startActForResult(intent, SELECT_BG_RESULT_CODE);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.right:
                toReading();
                break;
            case R.id.edit_draft_play://试听
                // With no music chosen, shows a toast. If a preview is prepared (isOk), toggles
                // pause/resume and the button's selected state; otherwise prepares from scratch.
                if (mBGMEntity == null) {
                    UiUtils.showToast(this, "请选择配乐");
                    return;
                }
                if (isOk) {
                    if (isPlaying()) {
                        mPlayImg.setSelected(false);
                        pausePlay();
                    } else {
                        resumePlay();
                        mPlayImg.setSelected(true);
                    }
                } else {
                    startPlay(mBGMEntity);
                }
                break;
            case R.id.edit_draft_work_search:
                mData.clear();
                adapter.notifyDataSetChanged();
                //搜索文稿
                search(page, mWorkTitltEt.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mDraftBean = null;
    }

    private boolean selfs = false;

    /**
     * Pauses any preview, then checks title, author and content in that order. At the first empty
     * one it shows a toast and stops, but fields checked before it are already written into the
     * task detail. Example: title "A", author "", content "x" stores title "A" and stops with the
     * author toast.
     */
    private void toReading() {
        isOk = false;
        if (isPlaying()) {
            mPlayImg.setSelected(false);
            pausePlay();
        }
        String title = mWorkTitltEt.getText().toString().trim();
        if (title == null || title.equals("")) {
            contentIsNull("请输入文稿标题");
            return;
        }
        mDraftBean.getTaskDetail().setTask_name(title);
        String author = mAuthorEt.getText().toString().trim();
        if (author == null || author.equals("")) {
            contentIsNull("请输入作者姓名");
            return;
        }
        mDraftBean.getTaskDetail().setLyric_source(author);
        String content = mWorkContentEt.getText().toString().trim();
        if (content == null || content.equals("")) {
            contentIsNull("请输入文稿内容");
            return;
        }
        mDraftBean.getTaskDetail().setLyric_text(content);
        mDraftBean.getTaskDetail().setActivity_id(activityId);
        mDraftBean.getTaskDetail().setActivity_name(activityName);
        // Posted sticky before the permission check, so the draft stays available even if
        // permission is refused and the screen remains open.
        EventBus.getDefault().postSticky(mDraftBean);
        if (PermissionUtils.isPermission(this)) {
            // Routing: a sign launch goes to the sign screen. Otherwise, with selfs true, a
            // non-empty class id opens the school screen and an empty one opens the plain screen.
            // With selfs false, no screen opens, yet the activity still finishes at the end.
            if (IsSign) {
                ReadingAloudDetailAct21.actionActSign(this, false, IsSign);
            } else {
                if (class_id != null && !class_id.equals("")) {
                    if (selfs) {
                        ReadingAloudDetailAct21.actionActSchool(this, "", false, class_id, mClassName, mHomeWorksId);
                    }
                } else {
                    if (selfs) {
                        ReadingAloudDetailAct21.actionAct(this);
                    }
                }
            }

            animFinish();
        }
    }

    private void contentIsNull(String txt) {
        UiUtils.showToast(EditDraftActivity.this, txt);
        return;
    }

    /**
     * Pauses the preview and clears isOk before opening another screen, so the play button
     * prepares the player again afterwards.
     */
    @Override
    public void startActForResult(Intent intent, int requestCode) {
        isOk = false;
        if (isPlaying()) {
            mPlayImg.setSelected(false);
            pausePlay();
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
    }

    /**
     * resultCode 9 means the picker returned a BGMEntity under "bgmentity". Its id, name,
     * category, cover and both volumes are copied into the task detail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*传入的requestCode是我们startActivityForResult()中传入的code
        传入的resultCode是第二个activity返回时传入setResult()中的值
        data是带数据返回的intent */
        if (resultCode == 9) {
            SchoolUtils.Log("选择配乐完成  onActivityResult");
            mBGMEntity = data.getParcelableExtra("bgmentity");
            if (mBGMEntity != null) {
                mMusicNameTv.setText(mBGMEntity.getMusicName());
                mDraftBean.getTaskDetail().setMusic_id(mBGMEntity.getMusicId());
                mDraftBean.getTaskDetail().setMusic_name(mBGMEntity.getMusicName());
                mDraftBean.getTaskDetail().setCat_name(mBGMEntity.getCatName());
                mDraftBean.getTaskDetail().setCover_img(mBGMEntity.getCoverImg());
                mDraftBean.getTaskDetail().setDefault_volume(mBGMEntity.getDefault_volume());//默认音量
                mDraftBean.getTaskDetail().setAndroid_out_volume(mBGMEntity.getAndroid_out_volume());
                String voice_url = "";
                // The stored voice_url is the path with the host prefix removed. Example: old
                // prefix + "/bgm/a.mp3" gives "/bgm/a.mp3", and the entity's own URL gets the
                // resource-host prefix in place of the old one. A URL already on the resource host
                // just has that prefix stripped.
                if (mBGMEntity.getVoiceUrl().contains(oldUrl)) {

                    voice_url = mBGMEntity.getVoiceUrl().replace(oldUrl, "");
                    mBGMEntity.setVoiceUrl(mBGMEntity.getVoiceUrl().replace(oldUrl, "http://resource.audio-host.example"));
                } else {
                    voice_url = mBGMEntity.getVoiceUrl().replace("http://resource.audio-host.example", "");
                }
                mDraftBean.getTaskDetail().setVoice_url(voice_url);
                Log.e("背景音乐地址", voice_url);
                mDraftBean.getTaskDetail().setExample_url("");//例句音频
                // Local path under the background audio folder, "decode-" plus the entity's
                // generated file name.
                mDecodeFileUrl = CDApplication.BACKGROUND_AUDIO_PATH + "/" + "decode-" + mBGMEntity.generateFileName();
            }

        } else if (resultCode == 333) {
            // Result 333 closes this screen as well.
            animFinish();
        }
    }

    /**
     * After completion or an error, the player is stopped, isOk is cleared and the button is
     * deselected. The error listener also closes the loading dialog and returns true, which stops
     * MediaPlayer from also calling the completion listener.
     */
    private void initMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.stop();
                isOk = false;
                mPlayImg.setSelected(false);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlayer.stop();
                SchoolUtils.stopProgressDialog();
                isOk = false;
                mPlayImg.setSelected(false);
                return true;
            }
        });
    }

    /**
     * Shows a progress dialog, resets the player and prepares it asynchronously from the entity's
     * play URL. onPrepared then hides the dialog, starts playback and sets isOk. If setup throws,
     * for example on a bad data source, the dialog is closed and isOk stays false.
     */
    public void startPlay(BGMEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            SchoolUtils.showProgressDialog(EditDraftActivity.this);
            mPlayer.reset();
            mPlayer.setDataSource(entity.getPlayUrl());
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    SchoolUtils.stopProgressDialog();
                    mPlayImg.setSelected(true);
                    mPlayer.start();
                    isOk = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SchoolUtils.stopProgressDialog();
        }
    }

    /**
     * Valid only after onPrepared has run, which the isOk check in onClick ensures.
     */
    public void resumePlay() {
        mPlayer.start();
    }

    public void pausePlay() {
        mPlayer.pause();
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some states, such as after release, so
     * any exception is reported as not playing.
     */
    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Releases the player, removes the sticky TaskDetail so the next screen does not refill from
     * it, and unregisters from EventBus before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        //置空mTaskDetail
        if (mTaskDetail != null) {
            mTaskDetail = null;
        }

        release();
        //移除文稿粘性事件
        Object stickyEvent = EventBus.getDefault().getStickyEvent(DraftBean.TaskDetail.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(DraftBean.TaskDetail.class));
        }
        EventBus.getDefault().unregister(this);//注销
        super.onDestroy();
    }

    /**
     * After release the player cannot be used again; this runs only from onDestroy.
     */
    public void release() {
        if (mPlayer != null) {
            if (isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
        }
    }

    //搜索文稿
    private void search(int page, String txt) {
        // A blank query shows a toast and sends no request.
        if (txt.toString().trim().equals("")) {
            UiUtils.showToast(this, "请输入文稿标题进行搜索");
        } else {
            getSearchResult(page, txt);
        }
    }

    /**
     * Requests one page of manuscripts matching the title. A non-empty list shows the result panel
     * and fills the list; a null or empty list, or any error, shows a toast and leaves the panel
     * as it was.
     */
    private void getSearchResult(int page, String txt) {
        Action1<FLDraftBean.DataBean> action1 = new Action1<FLDraftBean.DataBean>() {
            @Override
            public void call(FLDraftBean.DataBean data) {
                if (data.getTask_list() != null && data.getTask_list().size() > 0) {
                    mSearchResultLy.setVisibility(View.VISIBLE);
                    // Rows are appended. Both the keyboard search action and the search icon
                    // clear mData beforehand.
                    mData.addAll(data.getTask_list());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("没有搜索到文稿内容！");
                }
            }
        };
        Action1<Throwable> action = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast("搜索遇到问题");
            }
        };
        RetrofitManager.getInstance().fenlei(page, txt)
                .subscribe(action1, action);
    }
}
