/*
 * Activity for writing a free-reading draft with a title, text, optional cover image and optional
 * background music, or for picking one of the user's saved drafts. A two-page pager holds an
 * editor page and a history list page. Each page's views are looked up and wired the first time
 * onPages selects it. Saving sends the draft to a create or update endpoint. Picking a history
 * item skips the request. Both paths copy the draft into the shared taskDetail, post mDraftBean as
 * a sticky EventBus event and close the screen. Music choices arrive back as sticky
 * DraftBean.DataBean events; a cover arrives as an ImgBus event and is uploaded at once.
 */
package com.zennolia.app.school.modules.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.GoodWorkBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.fileupload.FileUpload;
import com.zennolia.app.school.util.fileupload.FileUploadBean;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * The xUtils annotations bind only the activity layout and the three injected views below. The
 * editor and list views live in the separately inflated pager pages, so onPages finds them by id.
 */
@ContentView(R.layout.act_free_read)
public class FreeReadAct extends NewBaseActivity {

    @ViewInject(R.id.main_layout)
    private LinearLayout main_layout;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.tabmain_indicator)
    private TabLayout tabmainIndicator;
    /**
     * Created in iniView; used for the save and delete requests.
     */
    private ZSAPI zsapi;
    /**
     * Reset to 1 on each visit to the list tab and on pull-to-refresh. While it is 1, getData
     * clears the list before adding results. Load-more is disabled, so nothing here raises it.
     */
    private int page = 1;
    private String[] tabs = {};
    /**
     * Holds the two inflated pages; the index in this list equals the tab position passed to
     * onPages.
     */
    List<View> mViewList = null;
    /**
     * Besides holding the save button, a null value here marks the editor page as not yet
     * initialised, so onPages(0) wires it only once.
     */
    private TextView tvSave = null;


    SmartRefreshLayout SRL;
    LinearLayout emptyTT;
    private RecyclerView recyclerView;

    /**
     * Raw list of GoodWorkBean items shared with courseAdatper. getData refills it and del removes
     * from it, so each change must be followed by notifyDataSetChanged.
     */
    public List courseDatas;
    private BaseRecyclerAdapter courseAdatper;


    private ImageView imgClose;
    private EditText edtTitle;
    private EditText edtContent;
    private ImageView imgCover;
    private TextView tvUpload;

    private TextView txtMusic, txt_change;
    /**
     * musicUrl is what the play button plays; musicId is sent on save only when non-empty; both
     * come from the intent extra or from the DraftBean.DataBean event.
     */
    private String musicUrl;
    private String musicId;
    private String musicName;
    // 音乐布局
    private LinearLayout layout_music;
    private ImageView img_voice_play, img_loading;

    private TextView txt_music_name;

    /**
     * imgCoverPath is the local file picked for the cover; imgCoverUrl is set only after the
     * upload succeeds and is the value sent on save. clearImg empties both.
     */
    private String imgCoverPath, imgCoverUrl;

    /**
     * Save handler: validate, choose create or update, send, then hand the saved values back
     * through EventBus and close.
     */
    private View.OnClickListener saveOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String workname = edtTitle.getText().toString();
            // A title of only spaces, such as "   ", trims to length 0 and is rejected the same as
            // an empty one.
            if ("".equals(workname) || workname.trim().length() <= 0) {
                showToast("标题不能为空");
                return;
            }
            final String content = edtContent.getText().toString();
            if ("".equals(content) || content.trim().length() <= 0) {
                showToast("内容不能为空");
                return;
            }

            HttpParams params = new HttpParams();
            String path;
            // In update mode the existing draft_id is sent to the update endpoint; otherwise the
            // server creates a draft and returns its id.
            if (updateModel) {
                params.put("draft_id", draftId);
                path = "task/default/updatedraft";
            } else {
                path = "task/default/createdraft";
            }

            params.put("draft_title", workname);
            params.put("draft_content", content);
            // Cover and music are optional; when unset, their keys are left out of the request
            // entirely.
            if (!StringUtils.isNullOrEmpty(imgCoverUrl))
                params.put("cover_img", imgCoverUrl);

            if (!StringUtils.isNullOrEmpty(musicId))
                params.put("music_id", musicId);

            // Playback is stopped before the request because the screen closes on success.
            stopPlay();
            zsapi.getData(path, params, true, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object objData) {
                    DefaultBean backBean = (DefaultBean) objData;
                    showToast("文稿保存成功");

                    // taskDetail is overwritten with what was actually saved, so whoever reads the
                    // sticky event gets the final values rather than the ones loaded at start.
                    taskDetail.setMusic_id(musicId);
                    taskDetail.setMusic_name(musicName);
                    taskDetail.setTask_name(workname);
                    taskDetail.setLyric_text(content);
                    if (updateModel) {
                        taskDetail.setDraft_id(draftId);
                    } else {
                        // For a new draft the id only exists after the request, so it is read from
                        // the response's data.
                        taskDetail.setDraft_id(backBean.getData().getDraft_id());
                    }

                    taskDetail.setFreeReadIsUpdate(true);

                    taskDetail.setVoice_url(musicUrl);

                    taskDetail.setCover_img(imgCoverUrl);

                    mDraftBean.setTaskDetail(taskDetail);
                    // Posted as sticky so a subscriber that registers after this screen closes can
                    // still read it; this activity, still registered, also receives it in
                    // eventBus(DraftBean.DataBean).
                    EventBus.getDefault().postSticky(mDraftBean);
                    animFinish();
                }
            });
        }
    };

    /**
     * Snapshot of the draft as opened, used only by back to detect unsaved edits.
     */
    private String oldTitle;
    private String oldContent;
    private String oldCoverUrl;
    private String draftId;

    /**
     * Turned on in onPages when the opened draft has a non-empty id; turned off by del when that
     * same draft is deleted, so the next save creates a new one.
     */
    private boolean updateModel = false;

    @Override
    public void back(View v) {
        // Returns to the caller after an optional confirm dialog warning that edits will be lost.
        final String title = edtTitle.getText().toString();
        final String content = edtContent.getText().toString();
        // && binds tighter than ||, so this reads: (editor tab shown, create mode, and title or
        // content non-empty) or (update mode and title, content or cover URL differ from the
        // snapshot). For example, in update mode with an unchanged title and a new cover URL, the
        // dialog appears even from the history tab.
        if ((tabmainIndicator.getCurrentTab() == 0) && !updateModel && (!StringUtils.isNullOrEmpty(title) || !StringUtils.isNullOrEmpty(content)) || (updateModel && (!title.equals(oldTitle) || !content.equals(oldContent) || !TextUtils.equals(imgCoverUrl, oldCoverUrl)))) {
            SchoolUtils.confirmDialog(this, "确定放弃编辑的内容吗？", "", "放弃", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean flag) {
                    if (flag) {
                        // finish() only runs when the user confirms; cancelling leaves the screen
                        // open.
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same unsaved-edits check and is reported as
        // consumed; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return false;
    }

    @Override
    protected void iniView() {
        // Order matters: courseDatas must exist before onPages(1) builds the adapter, and
        // initPager runs onPages(0) before registration. Registering delivers any pending sticky
        // DraftBean.DataBean at once, and that handler needs the editor views and taskDetail.
        super.iniView();
        setTransparent();
        zsapi = new ZSAPI(this);
        courseDatas = new ArrayList<>();
        initPager();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Builds the two-page pager, routes every page selection to onPages and initialises the first
     * page directly, because selecting the initial page does not fire onPageSelected.
     */
    private void initPager() {
        try {
            mViewList = new ArrayList<>();
            getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(this);
            tabs = new String[]{"编写", "历史文稿"};
            View view1 = inflater.inflate(R.layout.act_free_read_add, null);
            mViewList.add(view1);
            View view2 = inflater.inflate(R.layout.recycler_srl, null);
            mViewList.add(view2);
            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    onPages(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            tabmainIndicator.setViewPager(mViewPager, tabs);
            onPages(0);
        } catch (final Exception e) {
            // Any failure here is only logged; the screen stays open with whatever was set up
            // before the exception.
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Created once in onPages(0) and then shared and mutated by save, history item click and the
     * music event handler.
     */
    private DraftBean.DataBean mDraftBean;
    private DraftBean.TaskDetail taskDetail;

    /**
     * Syncs pager and tab strip, then lazily sets up the chosen page. Tab 0 runs once, guarded by
     * tvSave. Tab 1 stops audio, hides the keyboard and resets page on every visit, but builds the
     * list and fetches data only on the first. Later data comes from pull-to-refresh.
     */
    private void onPages(int position) {
        try {
            mViewPager.setCurrentItem(position);
            tabmainIndicator.setCurrentTab(position);
            View view = mViewList.get(position);
            if (position == 0) {
                if (tvSave == null) {
                    tvSave = view.findViewById(R.id.tv_save);

                    edtTitle = view.findViewById(R.id.edt_title);
                    edtContent = view.findViewById(R.id.edt_content);

                    imgCover = view.findViewById(R.id.img_cover);
                    imgClose = view.findViewById(R.id.img_close);
                    tvUpload = view.findViewById(R.id.tv_upload);

                    txtMusic = view.findViewById(R.id.txt_music);
                    layout_music = view.findViewById(R.id.layout_music);
                    img_voice_play = view.findViewById(R.id.img_voice_play);
                    img_loading = view.findViewById(R.id.img_loading);
                    txt_music_name = view.findViewById(R.id.txt_music_name);
                    txt_change = view.findViewById(R.id.txt_change);


                    // An extra named "taskDetail" means an existing draft is being edited; without
                    // it the editor starts empty.
                    DraftBean.TaskDetail parcelableExtra = getIntent().getParcelableExtra("taskDetail");
                    // The default cover is shown first and replaced below only if the draft has
                    // its own cover URL.
                    ImageLoaderUtils.displayAd(this, imgCover, "http://resource.app.example/images/voice/20170729/15013162156034.jpg");
                    if (parcelableExtra != null) {  // 修改模式
                        SchoolUtils.Log("旧数据：" + new Gson().toJson(parcelableExtra));
                        oldTitle = parcelableExtra.getTask_name();
                        oldContent = parcelableExtra.getLyric_text();
                        draftId = parcelableExtra.getDraft_id();

                        musicUrl = parcelableExtra.getVoice_url();
                        musicId = parcelableExtra.getMusic_id();
                        musicName = parcelableExtra.getMusic_name();

                        imgCoverUrl = parcelableExtra.getCover_img();
                        // Kept for back, which compares the current cover URL against it.
                        oldCoverUrl = imgCoverUrl;

                        if (!StringUtils.isNullOrEmpty(imgCoverUrl)) {
                            ImageLoaderUtils.displayAd(this, imgCover, imgCoverUrl);
                            imgClose.setVisibility(View.VISIBLE);
                            tvUpload.setVisibility(View.GONE);
                        }

                        // The music row replaces the "choose music" text only when the extra
                        // carries a music id.
                        if (!StringUtils.isNullOrEmpty(parcelableExtra.getMusic_id())) {
                            txtMusic.setVisibility(View.GONE);
                            layout_music.setVisibility(View.VISIBLE);

                            String dur = getIntent().getStringExtra("dur");
                            if (StringUtils.isNullOrEmpty(dur)) {
                                // Without this, a missing "dur" extra would be concatenated as the
                                // text "null".
                                dur = "";
                            }

                            txt_music_name.setText(parcelableExtra.getMusic_name() + "  " + dur);
                            img_voice_play.setTag(parcelableExtra.getVoice_url());
                        }
                    }

                    // Set from draftId rather than from the extra, so an extra without a draft id
                    // prefills the fields but still saves as a new draft.
                    if (!StringUtils.isNullOrEmpty(draftId))
                        updateModel = true;

                    edtTitle.setText(oldTitle);
                    edtContent.setText(oldContent);

                    // Seeds the shared taskDetail with the opened values; music id, name and cover
                    // are filled in later by save, item click or the music event.
                    mDraftBean = new DraftBean.DataBean();
                    taskDetail = new DraftBean.TaskDetail();
                    taskDetail.setTask_name(oldTitle);
                    taskDetail.setLyric_text(oldContent);

                    taskDetail.setVoice_url(musicUrl);

                    taskDetail.setCover_img(imgCoverPath);
                    mDraftBean.setTaskDetail(taskDetail);

                    tvSave.setOnClickListener(saveOnClick);
                    imgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The image picker is opened from onRequestPermissionsResult once the
                            // first requested permission is granted.
                            startRequestPermission(permissionsImage);
                        }
                    });

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearImg();
                        }
                    });

                    // Shared by the "choose" and "change" music buttons: stops audio, posts the
                    // current taskDetail as a sticky event so a screen registering later can read
                    // it, then opens the music list.
                    View.OnClickListener openListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SchoolUtils.Log("停止播放");
                            stopPlay();
                            EventBus.getDefault().postSticky(taskDetail);
                            startAct(new Intent(FreeReadAct.this, ReadMusicListAct.class));
                        }
                    };

                    txtMusic.setOnClickListener(openListener);
                    txt_change.setOnClickListener(openListener);


                    img_voice_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SchoolUtils.Log("播放地址：" + musicUrl);
                            // Stops the other player first so only one source plays at a time.
                            ListenFragment.musicUtil.stop();
                            // Same file as loaded: selected means playing, so pause; otherwise
                            // resume if paused. Any other state, or a different file, starts fresh
                            // with newStatPlay. The selected state tracks whether this button's
                            // audio is playing.
                            if (musicUrl.equals(MediaManager.getCurFile())) {
                                if (img_voice_play.isSelected()) {
                                    SchoolUtils.Log("暂停");
                                    if (MediaManager.isPlaying()) {
                                        MediaManager.pause();
                                    }
                                    img_voice_play.setSelected(false);
                                } else if (MediaManager.isPause()) {
                                    SchoolUtils.Log("继续播放");
                                    MediaManager.resume();
                                    img_voice_play.setSelected(true);
                                } else {
                                    newStatPlay();
                                }
                            } else {
                                newStatPlay();
                            }
                        }
                    });
                }
            } else if (position == 1) {

                // Leaving the editor stops its audio and closes the keyboard before the list is
                // shown.
                stopPlay();
                SchoolUtils.hideInput(this);
                page = 1;
                if (recyclerView == null) {
                    recyclerView = view.findViewById(R.id.recyclerView);
                    emptyTT = view.findViewById(R.id.recycler_srl_empty);
                    SRL = view.findViewById(R.id.SRL);
                    /**----------------- 下拉刷新和加载更多   开始------------------*/
                    SRL.setEnableLoadMore(false);//是否启用加载更多功能
                    SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                        @Override
                        public void onLoadMore(RefreshLayout p1) {
                        }

                        @Override
                        public void onRefresh(final RefreshLayout refreshlayout) {
                            page = 1;
                            getData();
                            refreshlayout.finishRefresh();
                        }
                    });
                    /**----------------- 下拉刷新和加载更多   结束------------------*/
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
                    // Removing the cached instance before adding it keeps at most one divider on
                    // the list.
                    recyclerView.removeItemDecoration(getItemDecorationMenu());//分割线
                    recyclerView.addItemDecoration(getItemDecorationMenu());//分割线
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);

                    (courseAdatper = new BaseRecyclerAdapter<GoodWorkBean>(this, courseDatas, R.layout.act_free_read_item) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, GoodWorkBean bean, int position) {
                            // The delete button carries the draft id as its plain tag and the row
                            // position under key R.id.tv_title; delOnClick reads both back.
                            holder.setText(R.id.tv_title, bean.getDraft_title());
                            holder.setText(R.id.tv_content, bean.getDraft_content());
                            holder.setTag(R.id.tv_del, bean.getDraft_id());
                            holder.setTagByKey(R.id.tv_del, R.id.tv_title, position);
                            holder.setOnClick(R.id.tv_del, delOnClick);

                            ImageLoaderUtils.displayAd(FreeReadAct.this, (ImageView) holder.getView(R.id.img_cover), bean.getCover_img());
                        }
                    }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
							// Choosing a history draft loads it into taskDetail and returns it
							// exactly as a save would, with no request.
							GoodWorkBean bean = (GoodWorkBean) courseDatas.get(position);

                            taskDetail.setTask_name(bean.getDraft_title());
                            taskDetail.setLyric_text(bean.getDraft_content());
                            taskDetail.setDraft_id(bean.getDraft_id());

                            // A music id of "0" counts as no music, as does an empty one. In that
                            // case taskDetail keeps whatever music values it already held.
                            if (!StringUtils.isNullOrEmpty(bean.getMusic_id()) && !"0".equals(bean.getMusic_id())) {
                                taskDetail.setMusic_id(bean.getMusic_id());
                                taskDetail.setMusic_name(bean.getScene_single_name());

                                taskDetail.setVoice_url(bean.getVoice_url());

                                // m_duration is parsed with str2Int and formatted by getTime into
                                // the text later shown beside the music name.
                                taskDetail.setDurationString(SchoolUtils.getTime(SchoolUtils.str2Int(bean.getM_duration())));
                            }

                            taskDetail.setCover_img(bean.getCover_img());
                            taskDetail.setFreeReadIsUpdate(true);

                            mDraftBean.setTaskDetail(taskDetail);
                            EventBus.getDefault().postSticky(mDraftBean);
                            animFinish();
                        }
                    });

                    recyclerView.setAdapter(courseAdatper);
                    getData();// 获取数据
                }
            }


        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(this, "操作失败");
        }
    }

    ////////// 权限////////////
    private String[] permissionsImage = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 321 is handled, and only the first permission's result is checked.
        if (requestCode == 321) {
            try {
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is denied and no rationale should be shown, the user
                        // is sent to app settings; otherwise nothing happens and they can tap the
                        // cover again.
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            showDialogTipUserGoToAppSettting("请在-应用设置-权限-中，允许示例应用使用存储权限、麦克风权限");
                        }

                    } else {

                        // Permission granted: open the picture dialog, which reports the chosen
                        // image as an ImgBus event.
                        dialog.pic(1, true);

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Track length in seconds, taken from the first prepared player, e.g. 185000 ms gives 185.
     * Later plays keep that first value because it is only set while 0. It is used only in a log
     * line.
     */
    private int duration = 0;

    /**
     * Swaps the play button for a spinning loader and back. The change runs through a Handler
     * bound to the calling thread's Looper, so it happens after the current call returns.
     */
    private void loading(final boolean isLoading) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    img_loading.setVisibility(View.VISIBLE);
                    img_loading.startAnimation(AnimationUtils.loadAnimation(FreeReadAct.this, R.anim.rotate_anim));
                    img_voice_play.setVisibility(View.INVISIBLE);
                } else {
                    img_loading.setVisibility(View.GONE);
                    img_voice_play.setVisibility(View.VISIBLE);
                    img_loading.clearAnimation();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped whenever the screen leaves the foreground, including when the music
        // list screen is opened.
        stopPlay();
    }

    // 停止播放
    private void stopPlay() {
        // Pauses, then releases the shared player, so resuming is no longer possible and the next
        // tap must start over.
        if (MediaManager.isPlaying()) {
            MediaManager.pause();
        }
        MediaManager.release();
        // img_voice_play stays null until onPages(0) has looked it up.
        if (null != img_voice_play) {
            img_voice_play.setSelected(false);
        }
    }

    private void newStatPlay() {
        // Releases any previous player and shows the loader, then prepares musicUrl off the main
        // thread. onPrepared marks the button as playing, starts playback and hides the loader.
        MediaManager.release();
        loading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaManager.playSound(musicUrl, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        SchoolUtils.Log(duration + "播放准备完成" + mp.getDuration());
                        if (duration == 0) duration = mp.getDuration() / 1000;
                        img_voice_play.setSelected(true);
                        if (MediaManager.isPlaying()) {
                            MediaManager.release();
                        }
                        if (!MediaManager.isPlaying()) {
                            MediaManager.start();
                        }
                        loading(false);
                    }
                }, new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        SchoolUtils.Log("onSeekComplete");
                    }
                });
            }
        }).start();
    }

    /**
     * Sticky, main-thread handler for a chosen draft or music. Because this activity stays
     * registered, its own postSticky calls in save and item click also arrive here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(final DraftBean.DataBean draftBean) {
        SchoolUtils.Log("自由录制的：" + new Gson().toJson(draftBean));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                musicId = draftBean.getTaskDetail().getMusic_id();
                musicName = draftBean.getTaskDetail().getMusic_name();
                // Music counts only when the id is non-empty and not "0". full_url is preferred,
                // with voice_url as the fallback.
                if (!StringUtils.isNullOrEmpty(musicId) && !"0".equals(musicId)) {
                    musicUrl = draftBean.getTaskDetail().getFull_url();
                    if (StringUtils.isNullOrEmpty(musicUrl)) {
                        musicUrl = draftBean.getTaskDetail().getVoice_url();
                    }

                    txtMusic.setVisibility(View.GONE);
                    layout_music.setVisibility(View.VISIBLE);

                    String dur = draftBean.getTaskDetail().getDurationString();
                    if (StringUtils.isNullOrEmpty(dur)) {
                        dur = "";
                    }

                    txt_music_name.setText(draftBean.getTaskDetail().getMusic_name() + "  " + dur);
                    img_voice_play.setTag(musicUrl);
                    taskDetail.setVoice_url(musicUrl);
                    taskDetail.setMusic_id(musicId);
                    taskDetail.setMusic_name(musicName);
                } else {
                    // No music: show the "choose" text again and clear the URL and id. musicName
                    // still keeps whatever the event carried.
                    txtMusic.setVisibility(View.VISIBLE);
                    layout_music.setVisibility(View.GONE);
                    musicUrl = "";
                    taskDetail.setVoice_url(musicUrl);
                    taskDetail.setMusic_id("");
                }
                // Re-attached so mDraftBean always wraps the current taskDetail before it is
                // posted again.
                mDraftBean.setTaskDetail(taskDetail);
            }
        });
    }

    /**
     * Resets the cover to the default image and clears both the local path and uploaded URL; used
     * by the close button, a cancelled upload and a declined retry.
     */
    private void clearImg() {
        imgCoverPath = "";
        imgCoverUrl = "";
        ImageLoaderUtils.displayAd(this, imgCover, "http://resource.app.example/images/voice/20170729/15013162156034.jpg");
        tvUpload.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.GONE);
    }

    /**
     * Asks before deleting; the draft id and row position come from the tags set in the adapter's
     * convert.
     */
    private View.OnClickListener delOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SchoolUtils.confirmDialog(FreeReadAct.this, "确定要删除该文稿吗？", "", "立即删除", "暂不删除", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean flag) {
                    if (flag) {
                        // The position tag is stored as an int and converted back through its
                        // string form with str2Int.
                        del(view.getTag().toString(), SchoolUtils.str2Int(view.getTag(R.id.tv_title).toString()));
                    }
                }
            });
        }
    };

    /**
     * Deletes a draft on the server and, on success, drops it from the list by the position
     * captured when the row was bound.
     */
    private void del(final String id, final int pos) {
        HttpParams params = new HttpParams();
        params.put("draft_id", id);

        zsapi.getData("fa/task/del_draft", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object objData) {
                try {
                    // If the deleted draft is the one open in the editor, update mode is dropped
                    // so the next save creates a new draft instead of targeting the deleted id.
                    if (id.equals(draftId)) {
                        draftId = "";
                        updateModel = false;
                    }
                    courseDatas.remove(pos);
                    courseAdatper.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取数据
    private void getData() {

        // Loads all of the user's "personal" drafts by member id and token; no page number is
        // sent. Success refills courseDatas and toggles the empty view. A failure only hides the
        // list and leaves the empty view as it was.
        RetrofitManager.getInstance().getDraftlist(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), "personal").subscribe(new Action1<List<GoodWorkBean>>() {
            @Override
            public void call(List<GoodWorkBean> beans) {

                // With page 1 the old items are cleared first, so a refresh replaces the list
                // rather than appending to it.
                if (page == 1) {
                    courseDatas.clear();
                }
                courseDatas.addAll(beans);

                SchoolUtils.Log(BuildGson.build().toJson(courseDatas));
                recyclerView.setVisibility(View.VISIBLE);

                if (courseDatas.size() != 0) {
                    emptyTT.setVisibility(View.GONE);
                } else {
                    emptyTT.setVisibility(View.VISIBLE);
                }
                courseAdatper.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private RecyclerView.ItemDecoration itemDecorationMenu;

    /**
     * Creates the divider on first use and returns the same instance afterwards, which lets
     * removeItemDecoration find it. Each row gets a 1dp bottom gap.
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(FreeReadAct.this, 1);//间距
                }
            };
        }
        return itemDecorationMenu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are passed on to the picture dialog; cancelled picks are ignored
        // here.
        if (resultCode == RESULT_OK) {
            dialog.onAtyResult(resultCode, requestCode, data, null);
        }
    }

    /////////////////////////////////////////////////// 图片 start //////////////////////////////////////////////////
    private PicDialog dialog = new PicDialog(this);

    /**
     * Uploads the compressed image at imgCoverPath. imgCoverUrl changes only on success, so a save
     * made before the upload finishes sends the previous cover URL, or none.
     */
    private void upload() {
        FileUploadBean uploadBean = new FileUploadBean();
        uploadBean.setPath(imgCoverPath);
        uploadBean.setFileType(FileUploadBean.FILETYPE_IMAGE);
        uploadBean.setNeedCompress(true);

        FileUpload.getInstance().startUpload(this, uploadBean, new FileUpload.OnFileUploadListener() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(FileUploadBean actBean) {
                // This is the only place a picked image becomes the URL that save sends as
                // cover_img.
                imgCoverUrl = actBean.getUrl();
            }


            @Override
            public void onUploadError(final FileUploadBean bean, final String msg) {
                // The error dialog is shown on the UI thread. Retrying re-uploads the same
                // imgCoverPath; cancelling clears the cover.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SchoolUtils.confirmDialog(FreeReadAct.this, msg, "上传失败", "重新上传", "取消", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean flag) {
                                if (flag) {
                                    upload();
                                } else {
                                    clearImg();
                                }
                            }
                        });
                    }
                });

            }


            @Override
            public void onUploadCancel() {
                // A cancelled upload resets the cover so the preview never shows an image that was
                // not uploaded.
                clearImg();
            }

            @Override
            public void onUploadProgress(FileUploadBean actBean, int progress) {
            }

            @Override
            public void onUploadSuccessAll() {
            }
        });
    }

    /**
     * Receives the locally picked image path, shows it as the cover preview right away and then
     * starts the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus tag) {
        imgCoverPath = tag.img_url;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvUpload.setVisibility(View.GONE);
                imgClose.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayAd(FreeReadAct.this, imgCover, imgCoverPath);
            }
        });
        upload();
    }

    /////////////////////////////////////////////////// 图片  end //////////////////////////////////////////////////


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before removing the sticky DraftBean.DataBean, so that event is not
        // delivered to a later subscriber, and finally stops any audio still playing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class) != null) {
            // 移除Acitivity的粘性事件
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class));
        }
        stopPlay();
    }
}
