/*
 * Shows one recorded work, either audio or video, and every action a viewer can take on it.
 * iniView builds the adapters, pop-ups and listeners, then starts the detail, gift and
 * member-center requests; the detail response sets entity, which most later handlers read and
 * which many of them wait for by returning early while it is null. Audio plays through musicUtil,
 * and a once-per-second message on handler drives the seek bar; video plays in the Jzvd view, and
 * StaticHandler polls its state. The remaining requests and pop-ups cover comments, teacher
 * reviews, gifts, likes, favourites, following, sharing, download, exposure and audio quality, and
 * they update shared counters and flags.
 */
package com.zennolia.app.school.modules.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.base.callback.DisLikeCallBack;
import com.zennolia.app.school.base.callback.VerificationResults;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.components.CommitPop;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.components.HintPop;
import com.zennolia.app.school.components.Properratingbar;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.components.newjson.FlowerBean;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.entity.request.FavoriteWorksParams;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity.request.WorksDetailParams;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.museum.WorksDetailResEntity;
import com.zennolia.app.school.entity.response.works.CommentListResEntity;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.entity21.UserInfo;
import com.zennolia.app.school.modules.listen.adapter.TeacherCommentAdapter;
import com.zennolia.app.school.modules.listen.entity.GiftBean;
import com.zennolia.app.school.modules.listen.entity.HasRight;
import com.zennolia.app.school.modules.listen.entity.PersonInfo;
import com.zennolia.app.school.modules.listen.entity.QueryPromotion;
import com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.modules.listen.view.TextViewScrollView;
import com.zennolia.app.school.modules.listen.view.WorkerDetailMenuPop;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.member.entity.UserDetailBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.comment.TeacherCommitPop;
import com.zennolia.app.school.modules.school.comment.entity.CommentBean;
import com.zennolia.app.school.modules.school.comment.entity.TeacherComment;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.share.SystemShare;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.VideoUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.youth.banner.Banner;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/*
 * 作品详情
 * */
@ContentView(R.layout.act_work_detail)
public class WorkDetailAct extends NewBaseActivity implements View.OnClickListener, TeacherCommentAdapter.voiceCall, TeacherCommentAdapter.deleteCall, TeacherCommentAdapter.call {

    @ViewInject(R.id.work_detail_head)
    CircleImageView head_iv;

    @ViewInject(R.id.head_hat)
    ImageView headHat;

    @ViewInject(R.id.work_detail_user_name)
    TextView user_name_tv;

    @ViewInject(R.id.work_detail_create_time)
    TextView time_tv;

    @ViewInject(R.id.time_phone)
    TextView time_phone;

    @ViewInject(R.id.work_detail_follow)
    TextView follow_tv;

    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;

    @ViewInject(R.id.work_detail_zjy_tv)
    TextView zjy_tv;

    @ViewInject(R.id.work_detail_listen)
    TextView listen_tv;

    /**
     * Despite its name, this view shows the comment count: it is set from getCommentNum and
     * rewritten each time commit_num changes after a comment is posted or deleted.
     */
    @ViewInject(R.id.work_detail_share)
    TextView share_tv;

    /**
     * Shows the like count held in lisk_num; like_iv is the toggle button that changes it.
     */
    @ViewInject(R.id.work_detail_like)
    TextView like_tv;
    /**
     * Together with seekbar_2 and seekbar_3, this bar only displays evaluation scores.
     * getWorksDetail disables them and sets their progress from the accuracy, fluency and
     * completion values.
     */
    @ViewInject(R.id.seekbar_1)
    SeekBar seekbar_1;
    @ViewInject(R.id.seekbar_2)
    SeekBar seekbar_2;
    @ViewInject(R.id.seekbar_3)
    SeekBar seekbar_3;
    @ViewInject(R.id.tv_soe1)
    TextView tv_soe1;
    @ViewInject(R.id.tv_soe2)
    TextView tv_soe2;
    @ViewInject(R.id.tv_soe3)
    TextView tv_soe3;
    @ViewInject(R.id.tv_soe_score)
    TextView tv_soe_score;
    /**
     * Shown only when the detail response carries an evaluation object that has at least one
     * non-null field.
     */
    @ViewInject(R.id.layout_soe)
    LinearLayout layout_soe;
    @ViewInject(R.id.work_detail_download)
    TextView download_tv;

    @ViewInject(R.id.work_detail_read)
    LinearLayout read_tv;

    /**
     * Its selected state records whether the viewer has liked the work. The click handler checks
     * it to choose between a like and a dislike.
     */
    @ViewInject(R.id.work_detail_like_iv)
    TextView like_iv;

    /**
     * Playback progress in whole seconds. Its max is the work's duration in seconds, and dragging
     * it seeks the player to time * 1000 milliseconds.
     */
    @ViewInject(R.id.works_play_seekbar)
    SeekBar seekBar;

    /**
     * Visible for the viewer's own work. For another member's work it is hidden and comment_iv2 is
     * shown instead, and both open the same comment pop-up.
     */
    @ViewInject(R.id.work_detail_comment_iv)
    TextView comment_iv;

    @ViewInject(R.id.work_detail_comment_iv2)
    TextView comment_iv2;

    /**
     * Despite its name, this toggles the favourite state (Fav/unFav), not following the author;
     * follow_tv does that.
     */
    @ViewInject(R.id.work_detail_follow_iv)
    TextView follow_iv;

    @ViewInject(R.id.work_detail_flower_iv)
    TextView flower_iv;

    /**
     * Total duration of the work, formatted as minutes and seconds when the detail first loads.
     */
    @ViewInject(R.id.works_play_ent_time)
    TextView ent_time;

    @ViewInject(R.id.work_detail_share_iv)
    TextView share_iv2;

    @ViewInject(R.id.work_detail_extension)
    TextView extension_tv;

    /**
     * The view with id share opens the menu pop-up rather than sharing directly; changeTitle swaps
     * its icon as the page scrolls.
     */
    @ViewInject(R.id.share)
    ImageView share_iv;

    /**
     * The back icon, which changeTitle swaps between a light and a dark image depending on the
     * scroll position.
     */
    @ViewInject(R.id.setting)
    ImageView setting;

    @ViewInject(R.id.count)
    TextView count;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.work_detail_play)
    ImageView play_iv;
    @ViewInject(R.id.tv_works_play_time)
    TextView play_time;
    /**
     * Horizontal list of gift senders, filled by getGiftList.
     */
    @ViewInject(R.id.work_detail_gift_lv)
    RecyclerView gift_lv;
    /**
     * Paged list of ordinary comments, filled by getWorksCommentList and extended by the load-more
     * gesture on SRL.
     */
    @ViewInject(R.id.work_detail_comment)
    RecyclerView comment_lv;

    /**
     * Lyric or article text of the work; it is left-aligned unless the task info position is "1",
     * which centres it.
     */
    @ViewInject(R.id.lyric_tv)
    private TextView mLyricTv;
    @ViewInject(R.id.play_layout)
    private LinearLayout mPlayLayout;
    @ViewInject(R.id.play_rl)
    private RelativeLayout mPlayRl;
    @ViewInject(R.id.layout_seekBar)
    RelativeLayout layout_seekBar;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.work_detail_evaluating)
    private TextView mEvaluatingTv;
    @ViewInject(R.id.work_detail_score)
    private TextView mEvaluatingScoreTv;
    @ViewInject(R.id.need_comment_tv)
    private TextView mNeedCommentTv;
    @ViewInject(R.id.banner_bg_rv)
    private RelativeLayout mBannerRv;
    /**
     * List of teacher reviews backed by mMoreCommentList through tCAdapterNew; each row can hold
     * its own nested reply list.
     */
    @ViewInject(R.id.act_works_teacher_comment_rc)
    private RecyclerView mTeacherRc;

    private TeacherCommentAdapter tCAdapter;
    /**
     * Adapter for teacher reviews. Its list is refilled in place, so it keeps the same list
     * reference for the life of the activity.
     */
    private BaseRecyclerAdapter<TeacherComment> tCAdapterNew;
    /**
     * Shows the number of teacher reviews in parentheses. It is updated after every reload or
     * deletion of those reviews.
     */
    @ViewInject(R.id.comment_number)
    TextView comment_number;
    //作品音质
    @ViewInject(R.id.img_audio_leave)
    ImageView img_audio_leave;
    @ViewInject(R.id.img_vip_logo)
    ImageView mVipLogoImg;//标识vip
    @ViewInject(R.id.ll_comment)
    LinearLayout ll_comment;//查看点评 整体布局

    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;

    @ViewInject(R.id.tv_comment_now)
    TextView tv_comment_now;

    @ViewInject(R.id.tv_apply_comment)
    TextView tv_apply_comment;

    /**
     * Placeholder shown instead of the teacher review list to viewers who are not VIP, not the
     * author and not a permitted teacher, and only when at least one review exists.
     */
    @ViewInject(R.id.layout_visitor)
    LinearLayout layout_visitor;
    /**
     * Exposure button area, made visible only when the viewer is the author of the work.
     */
    @ViewInject(R.id.layout_exposure)
    LinearLayout layout_exposure;
    /**
     * Label of the exposure action; it switches to the continued-exposure text once an exposure
     * succeeds or when the work is already extended.
     */
    @ViewInject(R.id.tv_pg)
    TextView tv_pg;

    @ViewInject(R.id.layout_flower_big)
    LinearLayout layout_flower_big;
    @ViewInject(R.id.layout_flower_small)
    LinearLayout layout_flower_small;
    @ViewInject(R.id.tv_big_count)
    TextView tv_big_count;
    @ViewInject(R.id.tv_small_count)
    TextView tv_small_count;
    @ViewInject(R.id.tv_all_gift)
    TextView tv_all_gift;
    @ViewInject(R.id.tv_buys)
    TextView tv_buys;

    /**
     * Loop toggle: its icon's selected state mirrors musicUtil.isResetPlay, which makes the tick
     * restart from zero at the end instead of stopping.
     */
    @ViewInject(R.id.resetLL)
    LinearLayout resetLL;
    @ViewInject(R.id.resetTV)
    TextView resetTV;
    @ViewInject(R.id.works_detail_reset)
    ImageView reset_iv;
    @ViewInject(R.id.fanduLL)
    LinearLayout fanduLL;
    @ViewInject(R.id.fanduTv)
    TextView fanduTv;
    @ViewInject(R.id.works_detail_fandu)
    ImageView fandu_iv;

    @ViewInject(R.id.main_layout)
    RelativeLayout main_layout;
    /**
     * Video player, used only when the work type is video; for audio works it stays hidden.
     */
    @ViewInject(R.id.video_fm)
    private MyJzvdStd JZVideo;
    @ViewInject(R.id.nv)
    private TextViewScrollView nv;
    /**
     * Top bar whose background alpha follows the scroll position in changeTitle; its top padding
     * is set to the status bar height once the activity has finished loading.
     */
    @ViewInject(R.id.rl)
    LinearLayout rl;
    /**
     * Local mirror of entity.isFav(), set on the first load and by Fav/unFav; it chooses which of
     * the two calls the favourite button and menu item 5 make.
     */
    private boolean isfav;
    /**
     * Works name and id copied from the detail response, passed to the share helper.
     */
    private String name = "";
    private String id = "";
    /**
     * Detail of the current work; null until the first detail response arrives, and replaced on
     * every reload.
     */
    private WorksEntity entity;
    private int duration = 0;
    /**
     * Set from the permission response; when true, applyComment opens the paid version of the
     * comment page with mWorksId.
     */
    private boolean commentIsPay = false;
    /**
     * Status bar height in pixels, used for the top spacer above the video player.
     */
    private int statusBarHeight = 0;
    /**
     * Title that changeTitle writes into works_name_tv once the page has scrolled more than 10
     * pixels.
     */
    private String titleStr = "";
    /**
     * Whether the viewer follows the author. It is set from getUserDetail and by focus/unfocus,
     * and the follow button reads it to choose which request to send.
     */
    private boolean isFlower;
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    @ViewInject(R.id.layout_top)
    View layout_top;
    /**
     * Lets a viewer who is not the author download the work. It becomes true only when
     * is_example_reader is "1"; a later value other than "1" leaves it unchanged, and only an
     * empty value resets it.
     */
    private boolean isExampleReader;
    /**
     * Copy of JZVideo.screen taken on every StaticHandler tick; when it is 0 at the end state, the
     * player returns to its default height.
     */
    private int upScreen = 0;

    /**
     * Polls the video player state once per second after the start button is pressed; it is
     * cancelled in onDestroy.
     */
    private StaticHandler staticHandler = new StaticHandler(this);

    /**
     * Class context passed in the intent. mClassId becomes the string "0" when no class id extra
     * is present, because getIntExtra defaults to 0.
     */
    private String mClassId;
    private String mClassName;
    private String mHomeWorksId;
    /**
     * When true, the teacher review section is filled even if isShowTeacherComment were to return
     * false.
     */
    private boolean isMsgActivity;
    /**
     * Set to true once the detail shows the viewer's member id as the author's; it is never set
     * back to false.
     */
    private boolean mIsMywork;
    /**
     * Copy of the permission result from the hasright request; toEvaluatingListener lets a teacher
     * through with it.
     */
    private boolean mIsTeacherOfTheWork;
    /**
     * Created in iniView and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mPlayer;
    /**
     * Author member id kept from the first load; the follow calls parse it with Integer.valueOf,
     * so a non-numeric id throws there.
     */
    private String mMemberId;
    /**
     * Backing list of tCAdapterNew. It is refilled with clear and addAll, so the adapter always
     * sees the same list object.
     */
    private List<TeacherComment> mMoreCommentList;
    /**
     * Work id taken from the "works_id" string extra when that is non-empty, otherwise from the
     * "worksid" int extra, which defaults to 0.
     */
    private int mWorksId;
    /**
     * Comment count: parsed from the detail response, increased after the viewer posts a comment
     * and decreased after each deletion.
     */
    int commit_num;
    /**
     * Like count: parsed from the detail response, increased after a like and decreased by the
     * dislike callback.
     */
    private int lisk_num;
    /**
     * Banner images; they are appended only inside the first-load block, so reloads do not
     * duplicate them.
     */
    private List<Object> images = new ArrayList<>();
    private boolean isFirstPlay;
    /**
     * False until the first successful detail load finishes; it guards the one-time setup block
     * for the banner, player and listeners.
     */
    private boolean isFisrt;
    /**
     * Controls whether MusicUtil's start callback posts the progress tick. onResume and a quality
     * switch set it to true; the play button, read and fandu set it to false.
     */
    private boolean isRun;
    /**
     * Elapsed playback seconds shown by seekBar and play_time. It is advanced by the tick, set by
     * seek-bar changes and reset to 0 at the end or on stop.
     */
    private int time;
    private View.OnClickListener toEvaluatingListener;
    /**
     * 0 for a big flower, 1 for a small one; it is passed to the flower pop-up after the member's
     * balances are fetched.
     */
    private int flowerType = 0;
    /**
     * Player for audio works and for the chosen audio quality; its callback and playlist are set
     * by setMucis and initWorkPlay.
     */
    private MusicUtil musicUtil = new MusicUtil();
    /**
     * When it is 1, applyComment opens the comment page; any other value takes the tutor or follow
     * branch. The permission response sets 1, and getWorksDetail sets 2 for the author's own work,
     * so the response that arrives last decides.
     */
    private int commentIsTeacher = 0;

    @Override
    public boolean getNotImmersionBar() {
        //选择不经过底栏修补 自沉浸
        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                FloatActionController.getInstance().hide();
            } catch (Exception e) {

            }
        }
    };

    // 0：每秒刷新播放进度；1：开始播放视频
    private Handler handler = new Handler(new Handler.Callback() {
        // Tick for message 0: each call adds one second to time and reposts itself after 1000 ms.
        // For example, with duration "90", time goes 89 to 90, and the next tick resets it to 0. A
        // null duration counts as "0", so the first tick resets at once.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (entity != null) {
                        if (time < Integer.valueOf(entity.getDuration() == null ? "0" : entity.getDuration())) {
                            time++;
                            seekBar.setProgress(time);
                            play_time.setText(generateTime(time));
                            // Reposting keeps the tick alive until some path calls
                            // removeCallbacksAndMessages(null), which cancels every pending
                            // message on this handler.
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            time = 0;
                            play_time.setText("00:00");
                            play_iv.setSelected(false);
                            seekBar.setProgress(time);
                            // With loop mode on, the counter restarts and keeps ticking in step
                            // with the player starting over; without it, the tick chain stops
                            // here.
                            if (musicUtil.isResetPlay) {
                                play_iv.setSelected(true);
                                handler.sendEmptyMessageDelayed(0, 1000);
                            } else {
                                SchoolUtils.LogForDebug("---", "handleMessage: ");
                            }
                        }
                    }
                    break;
                case 1:
                    // Message 1 starts the video player directly.
                    JZVideo.startVideo();
                    break;
            }
            return false;
        }
    });

    private SystemShare systemShare;

    /**
     * Releases the shared voice-comment player only while it is playing, so that audio does not
     * overlap the work or the video.
     */
    private void stopCommentVocie() {
        if (MediaManager.isPlaying()) {
            MediaManager.release();
        }
    }



    /**
     * Request helper bound to this activity; it serves the dislike, work deletion and generic
     * getData calls, and iniView wires its dislike callback.
     */
    private ZSAPI zsapi = new ZSAPI(this);

    /**
     * Permission result from the hasright request; it decides whether the viewer may write teacher
     * reviews and see the review list.
     */
    private boolean isTeacherComment;

    /**
     * The adapters, pop-ups and callbacks are created before the requests at the end are fired,
     * because the response handlers notify those adapters and use those pop-ups.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setFullScreen(true);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hintPop = new HintPop(this);
        giftData = new ArrayList<>();
        // VIP state comes from saved preferences, defaulting to false; onResume reads it again
        // after a visit to the member center.
        is_vip = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);
        statusBarHeight = SchoolUtils.getStatusBarHeight(this);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        isMsgActivity = getIntent().getBooleanExtra("isMsg", false);
        mMoreCommentList = new ArrayList<>();
        mMediaPlayer = new MediaPlayer();
        mClassId = "" + getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mHomeWorksId = getIntent().getStringExtra("home_works_id");

        // 礼物
        giftAdp = new BaseRecyclerAdapter<GiftBean>(WorkDetailAct.this, giftData,
                R.layout.item_work_gift) {
            @Override
            public void convert(BaseRecyclerHolder holder, GiftBean item, int position) {
                if (item.getImage() != 0) {
                    Glide.with(WorkDetailAct.this).load(item.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .placeholder(R.drawable.icon_gift_deafult).error(R.drawable.icon_gift_deafult)
                            .crossFade().into((CircleImageView) holder.getView(R.id.head));
                    holder.setText(R.id.count, item.getGift_type_name());
                } else {
                    ImageLoaderUtils.displayAvatar(WorkDetailAct.this, (CircleImageView) holder.getView(R.id.head), item.getAvatar());
                    holder.setText(R.id.count, item.getCount() + item.getGift_type_name());
                }
            }
        };
        // Re-posts itself every 5 ms until activityLoadOver reports true, then pads the top bar by
        // the status bar height and stops.
        popHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activityLoadOver()) {
                    //如果activity加载完 就手动补上statusheight高度
                    int statusBarHeight = SchoolUtils.getStatusBarHeight(WorkDetailAct.this);
                    rl.setPadding(0, statusBarHeight, 0, 0);
                    popHandler.removeCallbacks(this);
                } else {
                    popHandler.postDelayed(this, 5);
                }
            }
        });
        // Opens the full review page only for the author, a permitted teacher or a VIP. It first
        // stops the work audio, closes the teacher pop-up and resets the play controls so nothing
        // keeps playing behind the web page.
        toEvaluatingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMywork && !mIsTeacherOfTheWork && !SchoolUtils.isVip(WorkDetailAct.this)) {
                    return;
                }
                if (musicUtil.isPlay()) {
                    musicUtil.stop();
                }
                if (teacherCommitPop!=null){
                    teacherCommitPop.dialog.dismiss();
                }

                play_iv.setSelected(false);
                seekBar.setProgress(0);
                // Passing null removes every pending message, which ends the progress tick.
                handler.removeCallbacksAndMessages(null);
                NewCompetitionAty.actionAtytoWeb(WorkDetailAct.this, "TA的所有评论", entity.getScoreurl());
            }
        };
        WrapContentLinearLayoutManager gift_manage = new WrapContentLinearLayoutManager(this);
        gift_manage.setOrientation(RecyclerView.HORIZONTAL);

        gift_lv.setLayoutManager(gift_manage);
        gift_lv.setAdapter(giftAdp);


        // 评论
        commentData = new ArrayList<>();
        // 5 dp converted to pixels, used as padding around comment bubbles.
        final int padding = UiUtils.dip2px(this, 5);
        commentAdp = new BaseRecyclerAdapter<CommentListResEntity.DataEntity.CommentEntity>(WorkDetailAct.this, commentData,
                R.layout.item_comment) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final CommentListResEntity.DataEntity.CommentEntity item, final int position) {
                ImageLoaderUtils.displayAvatar(WorkDetailAct.this, (CircleImageView) holder.getView(R.id.head), item.getAvatar());
                if (item.getIs_vip() == 1) {
                    SchoolUtils.setHeadHat(WorkDetailAct.this, true, (ImageView) holder.getView(R.id.head_hat), item.getPendant());
                    SchoolUtils.setVipLogo(true, (ImageView) holder.getView(R.id.img_vip_logo));
                    SchoolUtils.setShape(holder.getView(R.id.tv_content), item.getBubble_background(), item.getBubble_background(), 15);
                    holder.getView(R.id.tv_content).setPadding(padding, padding, padding, padding);
                    holder.setTextColor(R.id.name, R.color.red);
                } else {
                    holder.setTextBack(R.id.tv_content, 0);
                    holder.setImage(R.id.img_vip_logo, 0);
                    holder.setImage(R.id.head_hat, 0);
                    holder.setTextColor(R.id.name, R.color.main_gray_color2);
                    holder.getView(R.id.tv_content).setPadding(0, padding, 0, padding);
                }
                holder.setOnClick(R.id.more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repAlert(position);
                    }
                });
                holder.setText(R.id.name, item.getName());
                holder.setText2(R.id.tv_content, item.getComment());
                // A non-empty bubble colour from the server overrides the default black text.
                if (StringUtils.isNullOrEmpty(item.getBubble_color())) {
                    holder.setTextColor(R.id.tv_content, R.color.school_black);
                } else {
                    holder.setTextColor(R.id.tv_content, item.getBubble_color());
                }
                // A positive recipient id turns the text into a reply prefix followed by the
                // comment; the id is parsed with Integer.valueOf, so it must be numeric.
                if (!StringUtils.isNullOrEmpty(item.getTo_member_id())) {
                    if (Integer.valueOf(item.getTo_member_id()) > 0) {
                        holder.setText(R.id.tv_content, "回复" + item.getTo_member_name() + "：" + item.getComment());
                    } else {
                        holder.setText(R.id.tv_content, item.getComment());
                    }
                }
                holder.setOnClick(R.id.head, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserDetailActivity.actionAct(WorkDetailAct.this, item.getMemberId());
                    }
                });
                // A time starting with "20" is taken as an already formatted date. Any other value
                // is read as Unix seconds and turned into a relative day label, for example
                // "86400" becomes 86,400,000 ms.
                if (item.getCreateTime() != null && !item.getCreateTime().isEmpty()) {
                    String s = item.getCreateTime().substring(0, 2);
                    if (s.equals("20")) {
                        holder.setText(R.id.time, item.getCreateTime());
                    } else {
                        // Multiplying by 1000L makes the product a long, so second values above
                        // about 2.1 million do not overflow int arithmetic.
                        long aLong = Integer.parseInt(item.getCreateTime()) * 1000L;
                        String yeaterday = "";
                        try {
                            yeaterday = TimeUtil.isYeaterday(new Date(aLong), null);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        holder.setText(R.id.time, yeaterday);
                    }
                }

            }
        };

        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(commentAdp);
        // With nested scrolling off, the list scrolls together with the outer NestedScrollView
        // instead of on its own.
        comment_lv.setNestedScrollingEnabled(false);

        commentAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }
        });
        String works_id = getIntent().getStringExtra("works_id");
        if (!StringUtils.isNullOrEmpty(works_id)) {
            mWorksId = SchoolUtils.str2Int(works_id);
        } else {
            mWorksId = getIntent().getIntExtra("worksid", 0);
        }

        // Each pop-up is created with the work id as a string and the same type label, and posts
        // its comments against that id.
        commitPop = new CommitPop(this, String.valueOf(mWorksId), "作品");
        teacherCommitPop = new TeacherCommitPop(this, String.valueOf(mWorksId), "作品");
        teacherCommitPop.setToEvaluatingListener(toEvaluatingListener);
        sendFlowerPop = new SendFlowerPop(this, String.valueOf(mWorksId), "作品");

        share_iv.setOnClickListener(this);
        download_tv.setOnClickListener(this);
        layout_exposure.setOnClickListener(this);
        read_tv.setOnClickListener(this);
        like_iv.setOnClickListener(this);
        follow_iv.setOnClickListener(this);
        comment_iv.setOnClickListener(this);
        comment_iv2.setOnClickListener(this);
        flower_iv.setOnClickListener(this);
        tv_apply_comment.setOnClickListener(this);
        share_iv2.setOnClickListener(this);
        layout_flower_big.setOnClickListener(this);
        layout_flower_small.setOnClickListener(this);
        follow_tv.setOnClickListener(this);
        tv_buys.setOnClickListener(this);
        extension_tv.setOnClickListener(this);
        play_iv.setOnClickListener(this);
        tv_all_gift.setOnClickListener(this);
        resetLL.setOnClickListener(this);
        fanduLL.setOnClickListener(this);
        // The scroll position drives the top bar's transparency and title through changeTitle.
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                changeTitle(scrollY);
            }
        });
        giftAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Only entries with a sender id open a profile; the placeholder entry has none, so
                // tapping it does nothing.
                if (!StringUtils.isNullOrEmpty(giftData.get(position).getSend_member_id())) {
                    UserDetailActivity.actionAct(WorkDetailAct.this, giftData.get(position).getSend_member_id());
                }

            }
        });

        // The three requests run concurrently, and their responses may arrive in any order.
        getWorksDetail();
        getGiftList();
        getUserCenter();
        // Pull-to-refresh is off; only load-more is used. It increments page and requests the next
        // page, and finishLoadMore is called at once rather than when the response arrives.
        SRL.setEnableRefresh(false);
        SRL.setEnableHeaderTranslationContent(false);
        SRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getWorksCommentList();
                refreshLayout.finishLoadMore();
            }
        });

        commitPop.setCommitCallBack(new CommitCallBack() {
            // After the viewer posts a comment, other screens are told the count rose by one, the
            // list restarts at page 1, and both count labels show the new commit_num.
            @Override
            public void call() {
                EventBus.getDefault().post(new UpdateBean("cat_list_update_comment", mWorksId, 1));
                page = 1;
                commentData.clear();
                commit_num++;
                tv_comment_num.setText("评论 (" + commit_num + ")");
                share_tv.setText(commit_num + "");
                getWorksCommentList();
            }
        });
        commitPop.setCallBack(new CallBack() {
            // Reloads the list from page 1 without changing the count.
            @Override
            public void call() {
                page = 1;
                commentData.clear();
                getWorksCommentList();
            }
        });

        teacherCommitPop.setCommitCallBack(new CommitCallBack() {
            // A new teacher review or reply only refreshes the teacher review list.
            @Override
            public void call() {
                getTeacherComment();
            }
        });

        zsapi.setDisLikeCallBack(new DisLikeCallBack() {
            // Runs after a successful dislike: clears the like state, decreases the count and
            // tells other screens the count dropped by one.
            @Override
            public void call() {
                like_iv.setSelected(false);
                like_iv.setTextColor(getResources().getColor(R.color.main_gray_color2));
                lisk_num--;
                like_tv.setText(lisk_num + "");
                EventBus.getDefault().post(new UpdateBean("cat_list_update_like", mWorksId, -1));
            }
        });

        mTeacherRc.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mTeacherRc.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp below every teacher review row.
                outRect.bottom = UiUtils.dp2px(WorkDetailAct.this, 10);
            }
        });
        mTeacherRc.setHasFixedSize(true);
        mTeacherRc.setNestedScrollingEnabled(false);

        tCAdapterNew = new BaseRecyclerAdapter<TeacherComment>(WorkDetailAct.this, mMoreCommentList, R.layout.item_teacher_comment) {
            // Both fields belong to this adapter: audio_playing_layout holds the voice layout of
            // the most recently bound row, and replyAdapter holds the most recently created nested
            // adapter.
            private BaseRecyclerAdapter replyAdapter;
            public AudioPlayingLayout audio_playing_layout = null;

            @Override
            public void callBack() {
                SchoolUtils.Log("callBack 1");
                if (null != audio_playing_layout) {
                    audio_playing_layout.stopPlaying();
                }
                pauseMusic();
                Jzvd.goOnPlayOnPause();
            }

            @Override
            public void convert(final BaseRecyclerHolder holderComment, final TeacherComment item, final int commentPos) {
                ImageLoaderUtils.displayAvatar(WorkDetailAct.this, (ImageView) holderComment.getView(R.id.act_works_teacher_head), item.getTeacher_avatar());
                // The row's actions depend on the viewer's role: the work's member can reply to
                // the teacher, the teacher who wrote the review gets a delete button, and anyone
                // else sees neither.
                if (CDApplication.getIntance().getUserInfo().getMemberId() == item.getMember_id()) {
                    // 点评者
                    holderComment.setText(R.id.tv_name2, "回复导师…");
                    holderComment.setVisible(R.id.img_delete, View.GONE);
                } else if (CDApplication.getIntance().getUserInfo().getMemberId() == item.getTeacher_member_id()) {
                    // 导师
                    holderComment.setText(R.id.tv_name2, "回复" + entity.getAuthorName());
                    holderComment.setVisible(R.id.img_delete, View.VISIBLE);
                    holderComment.setOnClick(R.id.img_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchoolUtils.confirmDialog(WorkDetailAct.this, "您确定要删除点评吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean b) {
                                    if (b) {
                                        // The position captured at bind time is used to remove the
                                        // row locally once the server confirms the deletion.
                                        mDeleteComment2(item.getComment_id() + "", commentPos);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // 围观群众
                    holderComment.setVisible(R.id.img_delete, View.GONE);
                }

                // The second avatar is always the current user's, shown beside the reply entry.
                ImageLoaderUtils.displayAvatar(WorkDetailAct.this, (ImageView) holderComment.getView(R.id.act_works_teacher_head2), CDApplication.getIntance().getUserInfo().getAvatar());
                holderComment.setText(R.id.act_teacher_comment_time, getTime(item.getComment_time()));
                if (!StringUtils.isNullOrEmpty(item.getTeacher_comment())) {
                    holderComment.setText2(R.id.act_works_teacher_comment, item.getTeacher_comment());
                    holderComment.setVisible(R.id.act_works_teacher_comment, View.VISIBLE);
                } else {
                    holderComment.setVisible(R.id.act_works_teacher_comment, View.GONE);
                }
                holderComment.setText(R.id.act_teacher_comment_name, item.getTeacher_name());
                Properratingbar rating = (Properratingbar) holderComment.getView(R.id.act_teacher_comment_starsbar);
                // Five ticks are shown, filled according to SchoolUtils.getStarsNum of the grade.
                rating.setTotalTicks(5);
                rating.setRating(SchoolUtils.getStarsNum(item.getGrade()));
                audio_playing_layout = (AudioPlayingLayout) holderComment.getView(R.id.audio_playing_layout);
                audio_playing_layout.setCallBack(new AudioPlayingLayout.CallBack() {
                    // When this row's voice layout reports stop, the work audio and video are
                    // paused and the latest nested reply list is told to stop its audio.
                    @Override
                    public void stop() {
                        SchoolUtils.Log("stop 1");
                        stopMusic();
                        Jzvd.goOnPlayOnPause();
                        if (replyAdapter != null) {
                            replyAdapter.callBack();
                        }
                    }
                });
                // The voice player is shown only when the review has a voice URL.
                if (!StringUtils.isNullOrEmpty(item.getVoice_comment())) {
                    //有语音评论
                    audio_playing_layout.setVisibility(View.VISIBLE);
                    audio_playing_layout.setResourceFileBean(new ResourceFileBean(3, item.getVoice_comment(), item.getDuration(), item.getVoice_comment()), false, true);

                } else {
                    //无语音评论
                    audio_playing_layout.setVisibility(View.GONE);
                }
                // 回复功能  只有点评盒点评主可以回复
                if (item.getMember_id() == CDApplication.getIntance().getUserInfo().getMemberId()
                        || item.getTeacher_member_id() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                    holderComment.setVisible(R.id.layout_to_replay, View.VISIBLE);
                    holderComment.setOnClick(R.id.layout_to_replay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            stopCommentVocie();
                            // The comment player is stopped before the reply pop-up opens; the
                            // reply goes to this review's id and teacher.
                            teacherCommitPop.showReplyCommentPop("" + item.getComment_id(), item.getTeacher_member_id() + "");
                        }
                    });
                } else {
                    holderComment.setVisible(R.id.layout_to_replay, View.GONE);

                }

                // 回复列表
                final RecyclerView rc = (RecyclerView) holderComment.getView(R.id.teacher_comment_recyclerview);
                // A new adapter is built on every bind of a row that has replies; rows without
                // replies hide the list instead.
                if (item.getComment_reply() != null && item.getComment_reply().size() > 0) {
                    replyAdapter = new BaseRecyclerAdapter<CommentBean.ReplyComment>(WorkDetailAct.this, item.getComment_reply(), R.layout.item_more_comment) {

                        private AudioPlayingLayout replyAudioLayout = null;

                        @Override
                        public void callBack() {
                            SchoolUtils.Log("callBack 2");
                            if (null != replyAudioLayout) {
                                replyAudioLayout.stopPlaying();
                            }
                            pauseMusic();
                            Jzvd.goOnPlayOnPause();

                        }

                        @Override
                        public void convert(BaseRecyclerHolder holder, final CommentBean.ReplyComment item, int position) {
                            holder.setText(R.id.act_teacher_comment_name, item.getFrom_user_name());
                            if (!StringUtils.isNullOrEmpty(item.getReply_content())) {
                                holder.setText(R.id.act_works_teacher_comment, item.getReply_content());
                                holder.setVisible(R.id.act_works_teacher_comment, View.VISIBLE);
                            } else {
                                holder.setVisible(R.id.act_works_teacher_comment, View.GONE);
                            }
                            holder.setText(R.id.act_teacher_comment_time, item.getCreate_time());
                            replyAudioLayout = (AudioPlayingLayout) holder.getView(R.id.audio_playing_layout);
                            replyAudioLayout.setCallBack(new AudioPlayingLayout.CallBack() {
                                @Override
                                public void stop() {
                                    SchoolUtils.Log("stop 2");
                                    tCAdapterNew.callBack();
                                    for (int i = 0; i < mMoreCommentList.size(); i++) {
                                        if (commentPos != i) {
                                            tCAdapterNew.notifyItemChanged(i);
                                        }
                                    }
                                    ((AudioPlayingLayout) holderComment.getView(R.id.audio_playing_layout)).stopPlaying();
                                    ((BaseRecyclerAdapter) rc.getAdapter()).callBack();
                                    rc.getAdapter().notifyDataSetChanged();
                                }
                            });
                            if (!StringUtils.isNullOrEmpty(item.getReply_vocie())) {
                                //有语音评论
                                replyAudioLayout.setVisibility(View.VISIBLE);

                                replyAudioLayout.setResourceFileBean(new ResourceFileBean(3, item.getReply_vocie(), SchoolUtils.str2Int(item.getDuration()), ""), false, false);
                            } else {
                                //无语音评论
                                replyAudioLayout.setVisibility(View.GONE);
                            }
                            ImageLoaderUtils.displayAvatar(WorkDetailAct.this, (ImageView) holder.getView(R.id.act_works_teacher_head), item.getAvatar());
                            // The menu appears only when the viewer sent or received this reply.
                            if (item.getFrom_user() == CDApplication.getIntance().getUserInfo().getMemberId()
                                    || item.getTo_user() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                                holder.setVisible(R.id.tv_menu, View.VISIBLE);
                            } else {
                                holder.setVisible(R.id.tv_menu, View.GONE);
                            }
                            holder.setOnClick(R.id.tv_menu, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The sender gets delete. Because that case is handled first,
                                    // the following branch is reached only when the viewer is the
                                    // recipient, who gets reply.
                                    if (item.getFrom_user() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                                        //删除
                                        hintPop.showPop("删除", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hintPop.getDialog().dismiss();
                                                showDeleteReplyDialog("" + item.getReply_id());
                                            }
                                        });
                                    } else if (item.getFrom_user() == CDApplication.getIntance().getUserInfo().getMemberId()
                                            || item.getTo_user() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                                        //回复
                                        stopCommentVocie();
                                        hintPop.showPop("回复", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hintPop.getDialog().dismiss();
                                                teacherCommitPop.showReplyCommentPop("" + item.getReply_id(), "" + item.getFrom_user());
                                            }
                                        });
                                    }

                                }
                            });

                        }
                    };
                    rc.setLayoutManager(new RvLinearLayoutManager(WorkDetailAct.this));
                    //设置使用稳定的ID
                    replyAdapter.setHasStableIds(true);
                    rc.setAdapter(replyAdapter);
                    holderComment.setVisible(R.id.line, View.VISIBLE);
                    rc.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the child views and hiding the divider keeps a recycled row from
                    // showing replies of an earlier review.
                    rc.setVisibility(View.GONE);
                    rc.removeAllViews();
                    holderComment.setVisible(R.id.line, View.GONE);
                }

            }
        };
        mTeacherRc.setAdapter(tCAdapterNew);
    }

    /**
     * Deletes a teacher review with type "0". On success it removes the row at the given position
     * and refreshes the count; an exception, such as a position outside the list, is caught and
     * printed.
     */
    private void mDeleteComment2(String comment_id, final int pos) {
        HttpParams params = new HttpParams();
        params.put("comment_id", comment_id);
        params.put("type", "0");
        zsapi.getData("school/classwork/deletecomment", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    mMoreCommentList.remove(pos);
                    tCAdapterNew.notifyDataSetChanged();
                    comment_number.setText("(" + mMoreCommentList.size() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Rebuilds the grid menu from the current entity: extension, download, example reading, share
     * and favourite always or conditionally, publish, delete and apply only for the author, and
     * report only for others. It is called again after any change that alters a label.
     */
    private void initMenuDataList() {
        if (entity == null) {
            return;
        }
        SchoolUtils.Log("entity.getExtensionName()=" + entity.getExtensionName());
        List<WorkerDetailMenuBean> list = new ArrayList<>();
        WorkerDetailMenuBean bean = new WorkerDetailMenuBean();
        // The exposure entry appears only when an extension name was set, which getWorksDetail
        // does for the author's own work.
        if (!StringUtils.isNullOrEmpty(entity.getExtensionName())) {
            bean.setType(1);
            bean.setName(entity.getExtensionName());
            bean.setLeftTopIcon(R.drawable.icon_vip_round);
            bean.setMainIcon(R.drawable.icon_menu_bgzp);
            list.add(bean);
        }
        WorkerDetailMenuBean bean2 = new WorkerDetailMenuBean();
        bean2.setType(2);
        bean2.setName("下载作品");
        bean2.setLeftTopIcon(R.drawable.icon_vip_round);
        bean2.setMainIcon(R.drawable.icon_menu_down);
        list.add(bean2);
        WorkerDetailMenuBean bean3 = new WorkerDetailMenuBean();
        bean3.setType(3);
        bean3.setName("听范读");
        bean3.setLeftTopIcon(0);
        bean3.setMainIcon(R.drawable.icon_menu_tfd);
        list.add(bean3);
        WorkerDetailMenuBean bean5 = new WorkerDetailMenuBean();
        bean5.setType(4);
        bean5.setName("分享");
        bean5.setLeftTopIcon(0);
        bean5.setMainIcon(R.drawable.icon_menu_fx);
        list.add(bean5);
        WorkerDetailMenuBean bean4 = new WorkerDetailMenuBean();
        bean4.setType(5);
        // Label and icon follow entity.isFav(), so this item must be rebuilt after every favourite
        // change.
        bean4.setName(entity.isFav() ? "取消收藏" : "收藏");
        bean4.setMainIcon(entity.isFav() ? R.drawable.icon_menu_sced : R.drawable.icon_menu_sc);
        bean4.setLeftTopIcon(0);
        list.add(bean4);
        if (mIsMywork) {

            WorkerDetailMenuBean bean6 = new WorkerDetailMenuBean();
            bean6.setType(6);
            bean6.setLeftTopIcon(0);
            if (!entity.isPublic_work()) {
                bean6.setName("设为公开");
                bean6.setMainIcon(R.drawable.icon_menu_szgk);
            } else {
                bean6.setName("设为私密");
                bean6.setMainIcon(R.drawable.icon_menu_szsm);
            }
            list.add(bean6);
            WorkerDetailMenuBean bean7 = new WorkerDetailMenuBean();
            bean7.setType(7);
            bean7.setName("删除");
            bean7.setLeftTopIcon(0);
            bean7.setMainIcon(R.drawable.icon_menu_del);
            list.add(bean7);

            WorkerDetailMenuBean bean8 = new WorkerDetailMenuBean();
            bean8.setType(8);
            bean8.setName("申请为范读");
            bean8.setLeftTopIcon(0);
            bean8.setMainIcon(R.drawable.icon_menu_sqfd);
            list.add(bean8);
        }
        if (!mIsMywork) {
            WorkerDetailMenuBean bean7 = new WorkerDetailMenuBean();
            bean7.setType(9);
            bean7.setName("举报");
            bean7.setLeftTopIcon(0);
            bean7.setMainIcon(R.drawable.icon_menu_jubao);
            list.add(bean7);
        }
        // The pop-up and its click listener are created once; later calls only pass a new list to
        // setMenuList.
        if (workerDetailMenuPop == null) {
            workerDetailMenuPop = new WorkerDetailMenuPop(this);
            workerDetailMenuPop.setGridViewOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    workerDetailMenuPop.dismiss();
                    switch (list.get(position).getType()) {
                        case 1:
                            exposure();
                            break;
                        case 2:
                            // Download needs VIP and either authorship or example-reader status; a
                            // non-VIP viewer gets no response here.
                            if (SchoolUtils.isVip(WorkDetailAct.this)) {
                                if (isDownload()) {
                                    toSystemShare();
                                } else {
                                    SchoolUtils.IKnow(WorkDetailAct.this, "只能下载自己的作品或者范读导师的作品");

                                }
                            }
                            break;
                        case 3:
                            fandu();
                            break;
                        case 4:
                            showShare();
                            break;
                        case 5:
                            if (isfav) {
                                unFav();
                            } else {
                                Fav();
                            }
                            break;
                        case 6:
                            // The public flag is flipped locally first, the request sends the new
                            // value as "1" or "0", and the menu is rebuilt once the request
                            // succeeds.
                            if (entity.isPublic_work()) {
                                entity.setPublic_work(false);
                            } else {
                                entity.setPublic_work(true);
                            }
                            HttpParams params = new HttpParams();
                            params.put("works_id", entity.getWorksId());
                            if (entity.isPublic_work()) {
                                params.put("public_work", "1");
                            } else {
                                params.put("public_work", "0");
                            }
                            zsapi.getData("fa/Xsworks/revised_works", params, true, DefaultBean.class, new CallBackApi() {
                                @Override
                                public void call(Object obj) {
                                    showToast("设置成功");
                                    initMenuDataList();
                                }
                            });
                            break;
                        case 7:
                            if (mIsMywork) {
                                if (!StringUtils.isNullOrEmpty(String.valueOf("" + mWorksId))) {
                                    showDeleteWorksDialog("" + mWorksId);
                                }
                            } else {
                                showToast("只能删除自己的作品");
                            }
                            break;
                        case 8:
                            if (mIsMywork) {
                                if (!StringUtils.isNullOrEmpty(String.valueOf(mWorksId))) {
                                    applyModel(String.valueOf(mWorksId));
                                } else {
                                    showToast("数据异常，请稍后再试！");
                                }
                            } else {
                                showToast("只能申请自己的作品");
                            }
                            break;
                        case 9:
                            // Opens the report screen with the work id and title.
                            Intent intent = new Intent(WorkDetailAct.this, ReportActivity.class);
                            intent.putExtra("WORKS_ID", mWorksId);
                            intent.putExtra("TITLE", entity.getWorksName());
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
        workerDetailMenuPop.setMenuList(list);
    }

    WorkerDetailMenuPop workerDetailMenuPop = null;

    /**
     * Up to 10 pixels of scroll the top bar stays fully transparent and untitled. Beyond that,
     * alpha is the scroll minus 10, capped at 255: a scroll of 100 gives alpha 90, and 300 gives
     * 255.
     */
    private void changeTitle(int y) {
        if (y <= 10) {
            // mutate gives this view its own drawable state, so changing the alpha does not affect
            // other views sharing the same drawable.
            rl.getBackground().mutate().setAlpha(0);//0~255透明度值
            works_name_tv.setText("");
            setting.setImageResource(R.drawable.tool_back1);
            share_iv.setImageResource(R.drawable.recommend_detail_more);
        } else {
            y -= 10;

            works_name_tv.setText(titleStr);
            rl.setBackgroundColor(getResources().getColor(R.color.white));
            setting.setImageResource(R.drawable.tool_back);
            share_iv.setImageResource(R.drawable.more_black);
            if (y >= 255) {
                rl.getBackground().mutate().setAlpha(255);
            } else {
                rl.getBackground().mutate().setAlpha(y);
            }
        }
    }


    public void repAlert(final int position) {
        // Guards against a stale position left after the comment list has been cleared or
        // reloaded.
        if (position >= commentData.size()) {
            showToast("数据异常，请稍后再试！");
        } else {
            final CommentListResEntity.DataEntity.CommentEntity entity = commentData.get(position);
            // The comment's author can only delete it (type 1); any other viewer gets reply and
            // report options.
            if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                hintPop.showPop("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintPop.getDialog().dismiss();
                        showDeleteDialog(entity.getId(), 1);
                    }
                });
            } else {
                hintPop.showPop("回复", "举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintPop.getDialog().dismiss();
                        commitPop.showReplyCommentPop(entity.getMemberId(), entity.getName());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintPop.getDialog().dismiss();
                        showReportDialog(entity.getId());
                    }
                });
            }


        }
    }

    /**
     * Asks for confirmation, then deletes the comment with the given type through the two-argument
     * mDeleteComment.
     */
    public void showDeleteDialog(final String delete_id, final int type) {
        SchoolUtils.confirmDialog(this, "确定要删除该条内容吗？", "", "确定", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    mDeleteComment(delete_id, "" + type);
                }
            }
        });
    }

    /**
     * Asks for confirmation, then deletes a reply to a teacher review through deleteReply.
     */
    public void showDeleteReplyDialog(final String delete_id) {
        SchoolUtils.confirmDialog(this, "确定要删除该条内容吗？", "", "确定", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    deleteReply(delete_id);

                }
            }
        });
    }

    /**
     * Asks for confirmation, then reports the comment; despite its name, the id parameter is the
     * comment to report.
     */
    public void showReportDialog(final String delete_id) {
        SchoolUtils.confirmDialog(this, "确定要举报该条内容吗？", "", "确定", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    reportComment(delete_id);
                }
            }
        });
    }

    public void showDeleteWorksDialog(final String worksId) {
        // Audio is paused before the dialog so it does not keep playing during deletion.
        stopMusic();
        SchoolUtils.confirmDialog(this, "确定要删除该条内容吗？", "", "确定", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    zsapi.deleteWorks(worksId);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ResponseEntity bean) {
        showToast(bean.getMsg());
        EventBus.getDefault().post(new UpdateBean("cat_list_delete", mWorksId, -1));
        finish();
    }

    /**
     * After the base back handling, the floating controller is shown again when the user is logged
     * out or has it enabled; the tick is cancelled, then Jzvd gets the back event.
     */
    @Override
    public void back(View view) {
        super.back(view);
        try {
            if (Utils.isLogin()) {
                if (CDApplication.getIntance().getUserInfo().isShowFloat()) {
                    FloatActionController.getInstance().show();
                }
            } else {
                FloatActionController.getInstance().show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        handler.removeCallbacksAndMessages(null);
        if (Jzvd.backPress()) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotating away from landscape while the player is in state 6 releases the video, restores
        // the default height and scrolls to the top.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && JZVideo.state == 6) {
            Jzvd.releaseAllVideos();
            setVideoDefaultHeigth();
            scv.scrollTo(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Same restoration as back, and the voice-comment player is also stopped.
        super.onBackPressed();
        if (Utils.isLogin()) {
            if (CDApplication.getIntance().getUserInfo().isShowFloat()) {
                FloatActionController.getInstance().show();
            }
        } else {
            FloatActionController.getInstance().show();
        }
        handler.removeCallbacksAndMessages(null);
        stopCommentVocie();
        if (Jzvd.backPress()) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open audio quality pop-up or comment pop-up and returns false; only
        // when neither is open does it run back and consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (audioLeavePop != null && audioLeavePop.isShowing()) {
                audioLeavePop.dismiss();
                return false;
            }
            if (commitPop != null && commitPop.isShow) {
                SchoolUtils.Log("关闭评论");
                commitPop.dismiss();
                return false;
            }
            back(null);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.release();
        stopMusic();
        Jzvd.goOnPlayOnPause();
        stopPlayAdapter();
    }

    private String getIphoneText(int deviceid, WorksDetailResEntity.DataEntity datas) {
        // Device ids 67 and 101 show the author's name in the share text; any other id shows the
        // device name.
        switch (deviceid) {
            case 67:
            case 101:
                return datas.getWorksDetail().getAuthorName();
            default:
                return datas.getWorksDetail().getDevice_name();
        }
    }

    private void getWorksDetail() {
        // The permission request is sent first; its answer arrives later through onSuccess with
        // tag 2 and may land before or after this response.
        getIsTeacherComment(mWorksId + "");
        SchoolUtils.showProgressDialog(this);
        WorksDetailParams params = new WorksDetailParams(mWorksId, CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().getWorksDetail(params).subscribe(new Action1<WorksDetailResEntity.DataEntity>() {
            @Override
            public void call(WorksDetailResEntity.DataEntity datas) {
                try {

                    // Every detail load also restarts the comment list at page 1.
                    page = 1;
                    getWorksCommentList();
                    SchoolUtils.stopProgressDialog();
                    entity = datas.getWorksDetail();
                    // For a disabled work, only the dialog is shown and the method returns; entity
                    // is already set, but none of the views are filled.
                    if (entity.getDisabled()==1){
                        SchoolUtils.confirmDialog(WorkDetailAct.this, "该作品已被作者删除", "", "确定", "", true,new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean b) {
                                if (b){
                                    finish();
                                }
                            }
                        });
                        return;
                    }

                    tv_comment_num.setText("评论 (" + entity.getCommentNum() + ")");
                    tv_big_count.setText(entity.getBig_flower());
                    tv_small_count.setText(entity.getSmall_flower());
                    WorksDetailResEntity.DataEntity.WorksEvaluationEntity evaluationEntity = datas.getWorksEvaluationEntity();

                    // Gson skips null fields by default, so a serialised "{}" means every
                    // evaluation field is null, and the score panel is hidden in that case.
                    if (evaluationEntity != null && !("{}".equals(new Gson().toJson(evaluationEntity)))) {
                        layout_soe.setVisibility(View.VISIBLE);
                        tv_soe_score.setText(evaluationEntity.getScore());
                        tv_soe1.setText("准确度 " + evaluationEntity.getAccuracy_score());
                        tv_soe2.setText("流利度 " + evaluationEntity.getFluency_score());
                        tv_soe3.setText("完整度 " + evaluationEntity.getCompletion_score());
                        seekbar_1.setEnabled(false);
                        seekbar_2.setEnabled(false);
                        seekbar_3.setEnabled(false);
                        // Scores arrive as strings; they are parsed to double and converted to int
                        // for the bar progress.
                        seekbar_1.setProgress(SchoolUtils.double2Int(SchoolUtils.str2Double(evaluationEntity.getAccuracy_score())));
                        seekbar_2.setProgress(SchoolUtils.double2Int(SchoolUtils.str2Double(evaluationEntity.getFluency_score())));
                        seekbar_3.setProgress(SchoolUtils.double2Int(SchoolUtils.str2Double(evaluationEntity.getCompletion_score())));
                    } else {
                        layout_soe.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNullOrEmpty(entity.getIs_example_reader())) {
                        isExampleReader = false;
                    } else {
                        if (entity.getIs_example_reader().equals("1")) {
                            isExampleReader = true;
                        }
                    }
                    // The author sees the exposure entry with a label that depends on whether the
                    // work is already extended, plus the review request button; other viewers get
                    // the alternate comment button.
                    if (datas.getWorksDetail().getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                        // 自己的作品
                        layout_exposure.setVisibility(View.VISIBLE);
                        if (entity.getIs_extension() == 1) {
                            entity.setExtensionName("延续曝光");
                        } else {
                            entity.setExtensionName("曝光");
                        }
                        tv_pg.setText(entity.getExtensionName());
                        commentIsTeacher = 1;
                        tv_apply_comment.setText("申请点评");
                        commentIsTeacher = 2;
                        tv_apply_comment.setVisibility(View.VISIBLE);

                    } else {
                        // 别人的作品
                        comment_iv.setVisibility(View.GONE);
                        comment_iv2.setVisibility(View.VISIBLE);
                    }


                    name = datas.getWorksDetail().getWorksName();
                    id = datas.getWorksDetail().getWorksId();


                    String lyricText = entity == null ? "" : entity.getLyricText();
                    // Lyric text is set only when non-empty; position "1" centres it horizontally.
                    if (lyricText.length() > 0) {
                        //默认居左
                        mLyricTv.setText(lyricText);

                        if (!StringUtils.isNullOrEmpty(datas.getWorksDetail().getTaskInfo().getPosition())) {
                            //居中
                            if (datas.getWorksDetail().getTaskInfo().getPosition().equals("1")) {
                                mLyricTv.setGravity(Gravity.CENTER_HORIZONTAL);
                            }
                        }

                    }
                    // Duration seconds times 1000 are formatted as milliseconds, so "75" becomes
                    // 75000 ms and shows "01:15". An unknown zone id makes TimeZone.getTimeZone
                    // return GMT, so the device's zone offset does not shift the result.
                    SimpleDateFormat df = new SimpleDateFormat("mm:ss");
                    df.setTimeZone(TimeZone.getTimeZone("00:00"));
                    String durationText = df.format(Integer.valueOf(entity.getDuration()) * 1000);
                    shareUtil = new ShareUtilV1(WorkDetailAct.this, "作品", name, id, getIphoneText(datas.getWorksDetail().getDevice_id(), datas), datas.getWorksDetail().getDevice_name(), SchoolUtils.getTime(Integer.valueOf(datas.getWorksDetail().getDuration())));
                    shareUtil.setClassId(mClassId);

                    // When the work belongs to a class and the viewer is its author, the share
                    // helper is rebuilt with a day value from the creation time and first sign
                    // time; a ParseException keeps the plain helper.
                    if (datas.getWorksDetail().getClass_works_id() != null && Integer.valueOf(datas.getWorksDetail().getMemberId()) == CDApplication.getIntance().getUserInfo().getMemberId()) {
                        try {
                            String day = SchoolUtils.getDay(datas.getWorksDetail().getCreateTime(), SchoolUtils.dateToLong(datas.getWorksDetail().getFirst_sign_time()));
                            shareUtil = new ShareUtilV1(WorkDetailAct.this, "班级作品", name, id, getIphoneText(datas.getWorksDetail().getDevice_id(), datas), datas.getWorksDetail().getDevice_name(), SchoolUtils.getTime(Integer.valueOf(datas.getWorksDetail().getDuration())), day);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    shareUtil.setMusicUrl(entity.getVideoUrl());
                    shareUtil.setImageUrl(entity.getCoverImg());
                    shareUtil.setMemberId(entity.getMemberId());
                    shareUtil.setWorksId(entity.getWorksId());
                    if (!StringUtils.isNullOrEmpty(datas.getWorksDetail().getShare_school_url())) {
                        shareUtil.setmQrUrl(datas.getWorksDetail().getShare_school_url());
                    }


                    titleStr = datas.getWorksDetail().getWorksName();
                    ImageLoaderUtils.displayAvatar(WorkDetailAct.this, head_iv, entity.getAvatar());
                    // Non-VIP authors get a plain 48 dp avatar centred in its parent, without room
                    // for the hat.
                    if (entity.getIs_vip() != 1) {
                        int dp = UiUtils.dp2px(WorkDetailAct.this, 48);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp, dp);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        head_iv.setLayoutParams(layoutParams);
                    }
                    SchoolUtils.setHeadHat(WorkDetailAct.this, entity.getIs_vip() == 1, headHat, entity.getPendant());
                    SchoolUtils.setVipLogo(entity.getIs_vip() == 1, mVipLogoImg);
                    head_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserDetailActivity.actionAct(WorkDetailAct.this, entity.getMemberId());
                        }
                    });

                    user_name_tv.setText(entity.getAuthorName());
                    // Both counts are parsed from strings, so non-numeric values throw and land in
                    // the catch below.
                    commit_num = Integer.parseInt(entity.getCommentNum());
                    // The listen count is shown one higher than the value from the server.
                    listen_tv.setText(String.valueOf(Integer.valueOf(entity.getListenNum()) + 1));
                    share_tv.setText(entity.getCommentNum());
                    lisk_num = Integer.valueOf(entity.getLikeNum());
                    like_tv.setText(entity.getLikeNum());
                    zjy_tv.setText(entity.getImpression());
                    try {
                        // The creation time is read as Unix seconds; if it cannot be parsed, the
                        // raw string is shown instead.
                        long aLong = Integer.parseInt(entity.getCreateTime()) * 1000L;
                        String yeaterday = "";

                        yeaterday = TimeUtil.isYeaterday(new Date(aLong), null);

                        time_phone.setText(yeaterday);
                    } catch (Exception e) {
                        time_phone.setText(entity.getCreateTime());
                    }
                    Task_id = entity.getTaskInfo().getTaskId();
                    // Without a task id, the reading button is hidden because there is no text to
                    // read.
                    if (StringUtils.isNullOrEmpty(Task_id)) {
                        read_tv.setVisibility(View.GONE);
                    }
                    url = entity.getMusicInfo().getVoiceUrl();
                    musicname = entity.getMusicInfo().getMusicName();
                    // 作品
                    if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                        // 自己作品
                        mIsMywork = true;
                        follow_tv.setVisibility(View.GONE);
                    }
                    // The download URL starts as the work's media URL and changes when another
                    // audio quality is chosen.
                    setDownLoadFileUrl(entity.getVideoUrl());
                    systemShare = new SystemShare(WorkDetailAct.this);

                    // This block runs only on the first successful load; reloads from flowers or
                    // new reviews skip the banner, player and listener setup.
                    if (!isFisrt) {
                        for (int i = 0; i < entity.getImageList().size(); i++) {
                            images.add(entity.getImageList().get(i));
                        }
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(images);
                        banner.setDelayTime(5000);
                        banner.setBannerStyle(4);
                        banner.start();
                        mMemberId = entity.getMemberId();
                        if (entity.isThumb()) {
                            like_iv.setSelected(true);
                            like_iv.setTextColor(getResources().getColor(R.color.schoolPink));
                        } else {
                            like_iv.setTextColor(getResources().getColor(R.color.main_gray_color2));
                            like_iv.setSelected(false);
                        }
                        isfav = entity.isFav();
                        follow_iv.setSelected(isfav);
                        if (isfav) {
                            follow_iv.setTextColor(getResources().getColor(R.color.schoolPink));
                        }
                        ent_time.setText(durationText);
                        // The seek bar counts in seconds, and its start value comes from the
                        // player's current position in MusicUtil.
                        seekBar.setMax(Integer.valueOf(entity.getDuration()));
                        isFirstPlay = true;
                        time = musicUtil.getDurationNow();
                        seekBar.setProgress(time);
                        play_time.setText(generateTime(time));
                        if (entity.getWorks_type().equals("video")) {
                            //视频加载
                            mPlayLayout.setVisibility(View.INVISIBLE);

                            banner.setVisibility(View.GONE);
                            nv.setVisibility(View.GONE);

                            mPlayRl.setBackgroundColor(getResources().getColor(R.color.transparent_1));
                            mBannerRv.setVisibility(View.GONE);

                            seekBar.setVisibility(View.GONE);
                            //试听进度条和具体时间相关布局
                            layout_seekBar.setVisibility(View.GONE);
                            // Other players are released before this one is set up.
                            Jzvd.releaseAllVideos();
                            JZVideo.setUp(entity.getVideoUrl(), "");
                            JZVideo.thumbImageView.setImageResource(R.drawable.video_bg);
                            //顶部那个空的View加高
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
                            layout_top.setLayoutParams(layoutParams2);
                            JZVideo.setVisibility(View.VISIBLE);

                            JZVideo.showSpeed(true);

                            JZVideo.startButton.setOnClickListener(new View.OnClickListener() {
                                // In any state other than 4, a press pauses the audio, restarts
                                // the one-second state poll and either resumes playback or, from
                                // state 0 or 6, measures the video height and starts it. In state
                                // 4 it pauses.
                                @Override
                                public void onClick(View v) {
                                    try {
                                        SchoolUtils.Log("播放点击：" + JZVideo.state);
                                        if (JZVideo.state != 4) {
                                            stopMusic();
                                            staticHandler.removeCallbacksAndMessages(null);
                                            staticHandler.sendEmptyMessageDelayed(0, 1000);
                                            if (JZVideo.state != 0 && JZVideo.state != 6) {
                                                Jzvd.goOnPlayOnResume();
                                            } else {
                                                getVideoHeigth();
                                                JZVideo.startVideo();
                                            }
                                        } else {
                                            Jzvd.goOnPlayOnPause();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });

                        } else {
                            //音频加载
                            setAudioLeaveList(entity.getAudio_list());
                            //主要是 更改 播放图片相关容器高度
                            ViewGroup.LayoutParams layoutParams = mPlayRl.getLayoutParams();
                            ViewGroup.LayoutParams layoutParams1 = banner.getLayoutParams();
                            // Doubles the banner and play area heights for audio works, for
                            // example 150 px becomes 300 px, and stretches both to full width.
                            layoutParams1.height *= 2;
                            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height *= 2;
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mPlayRl.setLayoutParams(layoutParams);
                            banner.setLayoutParams(layoutParams1);
                            // The callback has to be installed before playback starts so that the
                            // start event resets time and posts the tick.
                            setMucis();


                            initWorkPlay(new MusicBean(entity.getWorksName(), entity.getVideoUrl(), entity.getCoverImg(), Integer.valueOf(entity.getWorksId())));
                        }
                        play_iv.setSelected(true);


                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            // Programmatic setProgress calls from the tick also land here, so time
                            // always matches the bar; seeking happens only when a drag ends.
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                time = progress;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                musicUtil.Seekbar(time * 1000);
                            }
                        });

                        // 获取别人详情
                        getUserDetail(entity.getMemberId());
                    }
                    isFisrt = true;
                    // isShowTeacherComment returns true regardless of its arguments, so the review
                    // list is refilled on every load.
                    if (isShowTeacherComment(mClassName, entity) || isMsgActivity) {
                        // 是否显示点评
                        if (mMoreCommentList != null && mMoreCommentList.size() > 0) {
                            mMoreCommentList.clear();
                        }
                        mMoreCommentList.addAll(entity.getTeacher_comment_list());

                        comment_number.setText("(" + mMoreCommentList.size() + ")");

                        // The section is hidden only when there are no reviews and the viewer is
                        // neither the author nor a permitted teacher. onSuccess repeats this rule
                        // when the permission answer arrives.
                        if (mMoreCommentList.size() <= 0 && !mIsMywork && !isTeacherComment) {
                            ll_comment.setVisibility(View.GONE);
                        } else {
                            ll_comment.setVisibility(View.VISIBLE);
                        }
                        tCAdapterNew.notifyDataSetChanged();
                        // VIPs, the author and permitted teachers see the review list; other
                        // viewers see the placeholder instead, and only when reviews exist.
                        if (is_vip || mIsMywork || isTeacherComment) {
                            mTeacherRc.setVisibility(View.VISIBLE);
                            layout_visitor.setVisibility(View.GONE);
                        } else {
                            if (mMoreCommentList.size() > 0) {
                                layout_visitor.setVisibility(View.VISIBLE);
                            }
                            mTeacherRc.setVisibility(View.GONE);
                        }
                    }
                    initMenuDataList();

                    hideHandler.sendMessage(new Message());
                } catch (Exception e) {
                    SchoolUtils.Log(e.getMessage());
                    UiUtils.showToast(WorkDetailAct.this, "数据加载失败，请重试！");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.stopProgressDialog();
                showToast("数据异常，请稍后再试！");
                SchoolUtils.LogForDebug("***********", throwable.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen allows the next MusicUtil start event to post the tick again.
        isRun = true;
        try {
            FloatActionController.getInstance().hide();
            // After a visit to the member center, the VIP flag is read again and the review list
            // visibility is recomputed, so a new membership takes effect without a reload.
            if (toUserCenter) {
                is_vip = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false);
                if (!is_vip && !mIsMywork && !isTeacherComment) {
                    if (mMoreCommentList.size() > 0) {
                        layout_visitor.setVisibility(View.VISIBLE);
                    }
                    mTeacherRc.setVisibility(View.GONE);
                } else {
                    mTeacherRc.setVisibility(View.VISIBLE);
                    layout_visitor.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Measures the video on a background thread, then sets the player height to keep its aspect
     * ratio at full screen width. For example, a 1920x1080 video on a 1080 px wide screen gets
     * 1080 * 1080 / 1920 = 607 px. The layout change is posted to the UI thread.
     */
    private void getVideoHeigth() {
        //修改视频 播放的虚高
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(float width, float heigth, float times) {
                        try {
                            int w = UiUtils.getScreenWidth(WorkDetailAct.this);
                            int h = (int) (heigth * w / width);

                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JZVideo.setLayoutParams(layoutParams);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
                videoUtils.getVideoWidthAndHeightAndVideoTimes(entity.getVideoUrl());
            }
        });
        thread.start();

    }

    /**
     * Puts the player back to a fixed 200 dp height; errors are ignored.
     */
    private void setVideoDefaultHeigth() {
        try {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp2px(WorkDetailAct.this, 200));
            JZVideo.setLayoutParams(layoutParams2);
        } catch (Exception e) {
        }
    }


    private boolean isShowTeacherComment(String mClassname, WorksEntity data) {
        return true;
    }

    /**
     * True when a class name is present and the given member id is the viewer's.
     */
    private boolean isShowNeedComment(String mClassname, String member_id) {
        return !((mClassname == null ? "" : mClassname).equals(""))
                && member_id.equals("" + CDApplication.getIntance().getUserInfo().getMemberId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FlowerBean bean) {
        getWorksDetail();
        getGiftList();
    }

    /**
     * Starts each play with the playlist in mode 0 and loop off. The start callback resets time to
     * 0 and posts the tick only when isRun is true.
     */
    private void setMucis() {
        musicUtil.type = 0;
        musicUtil.isResetPlay = false;
        SchoolUtils.log("isFirstPlay:" + isFirstPlay + "==" + isRun);

        musicUtil.setCallback(new MusicUtil.OnCallBack() {
            @Override
            public void start(String url) {
                time = 0;
                if (isRun) {
                    SchoolUtils.LogForDebug("时间isRun", time + "");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void over() {
            }
        });
    }


    /**
     * PopupMenu variant of the menu. The public item's title depends on the current flag, and
     * choosing it flips the flag and sends the change; the success toast appears without waiting
     * for the response.
     */
    private void showRightPop(View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.CustomPopMenuStyle_1);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.getMenuInflater().inflate(R.menu.share_menu, popupMenu.getMenu());
        MenuItem item = popupMenu.getMenu().findItem(R.id.menu_public);
        if (entity.isPublic_work()) {
            item.setTitle("设置公开");
        } else {
            item.setTitle("设置私密");
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_share:
                        //分享
                        if (shareUtil != null) {
                            // The author's share looks up review request status and everyone
                            // else's looks up review status. A non-empty answer customises the
                            // mini-program title and type, and sharing proceeds in every case,
                            // including failure.
                            if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                                SchoolUtils.getWorksApplyStates(entity.getWorksId(), new VerificationResults() {
                                    @Override
                                    public void success(String s) {
                                        SchoolUtils.LogForDebug("分享", s);
                                        if (!StringUtils.isNullOrEmpty(s)) {
                                            shareUtil.setApplletsType("0");
                                            shareUtil.setmAppletsTitleStr(entity.getWorksName() + " " + entity.getAuthorName() + " " + entity.getDevice_name() + " " + SchoolUtils.getTime(Integer.valueOf(entity.getDuration())) + " 申请" + s + "老师点评");
                                        }
                                        shareUtil.share();
                                    }

                                    @Override
                                    public void fail(String s) {
                                        shareUtil.share();
                                    }
                                });
                            } else {
                                SchoolUtils.getWorksCommentStates(entity.getWorksId(), new VerificationResults() {
                                    @Override
                                    public void success(String s) {
                                        SchoolUtils.LogForDebug("分享", s);
                                        if (!StringUtils.isNullOrEmpty(s)) {
                                            shareUtil.setApplletsType("1");
                                            shareUtil.setmAppletsTitleStr(entity.getWorksName() + " " + entity.getAuthorName() + " " + entity.getDevice_name() + " " + SchoolUtils.getTime(Integer.valueOf(entity.getDuration())) + " " + s + "点评了该作品");
                                        }
                                        shareUtil.share();
                                    }

                                    @Override
                                    public void fail(String s) {
                                        shareUtil.share();
                                    }
                                });
                            }

                        }
                        break;
                    case R.id.menu_apply_model:// 申请为范读
                        if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                            if (!StringUtils.isNullOrEmpty(String.valueOf(mWorksId))) {
                                applyModel(String.valueOf(mWorksId));
                            } else {
                                showToast("数据异常，请稍后再试！");
                            }
                        } else {
                            showToast("只能申请自己的作品");
                        }
                        break;
                    case R.id.menu_delete:
                        if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                            if (!StringUtils.isNullOrEmpty(String.valueOf("" + mWorksId))) {
                                showDeleteWorksDialog("" + mWorksId);
                            }
                        } else {
                            showToast("只能删除自己的作品");
                        }
                        break;
                    case R.id.menu_public:
                        if (entity.isPublic_work()) {
                            menuItem.setTitle("设置私密");
                            entity.setPublic_work(false);
                        } else {
                            menuItem.setTitle("设置公开");
                            entity.setPublic_work(true);
                        }
                        mParamsList = new ArrayList<>();
                        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
                        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
                        mParamsList.add("" + entity.getWorksId());
                        if (entity.isPublic_work()) {
                            mParamsList.add("1");
                        } else {
                            mParamsList.add("0");
                        }
                        // Tag 888 has no case in onSuccess, so its response only reaches the base
                        // class.
                        RequestFactory.getRequestManager().pos("fa/Xsworks/revised_works", new SchoolHttpUtils().setHttpParams(SchoolParams.REVISED_WORKS_PARAMS, mParamsList), dialog, WorkDetailAct.this, 888);
                        showToast("设置成功");
                        break;
                    case R.id.menu_report:
                        //举报
                        Intent intent = new Intent(WorkDetailAct.this, ReportActivity.class);
                        intent.putExtra("WORKS_ID", mWorksId);
                        intent.putExtra("TITLE", entity.getWorksName());
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });

        popupMenu.show();

    }

    /**
     * 范读: the text's example reading, from the menu or the 范读 button.
     */
    private void fandu() {
        //计算点击率
        StatsConfig.getInstance().EventStatistics("xs_workdetail_fandu", "作品详情范读按钮");
        // 跳转到悦读里去
        if (entity == null) {
            // A missing entity, task info or example URL each shows the same toast and stops here.
            showToast("该文章无范读");
            return;
        }
        if (entity.getTaskInfo() == null) {
            showToast("该文章无范读");
            return;
        }
        if (StringUtils.isNullOrEmpty(entity.getTaskInfo().getExample_url())) {
            showToast("该文章无范读");
            return;
        }
        // Playback is stopped and reset before leaving for the example reading; isRun false keeps
        // a later start event from posting the tick.
        isRun = false;
        play_iv.setSelected(false);
        musicUtil.pause();
        time = 0;
        play_time.setText("00:00");
        seekBar.setProgress(time);
        handler.removeCallbacksAndMessages(null);
        // The reading screen opens only when the permission check passes.
        if (PermissionUtils.isPermission(WorkDetailAct.this)) {
            ReadingAloudDetailAct21.actionAct(WorkDetailAct.this, entity.getTaskInfo().getTaskId(), true);
        }
    }

    /**
     * Fetches the flower price for exposure, asks for confirmation and then extends the work. On
     * success the used count rises by one, the label switches to continued exposure and the menu
     * is rebuilt; errors on either request are ignored.
     */
    private void exposure() {
        if (entity==null){
            return;
        }
        RetrofitManager.getInstance().getExtension(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<QueryPromotion.DataBean>() {
            @Override

            public void call(QueryPromotion.DataBean dataBean) {
                String msg = "您将花费" + dataBean.getWorks_extension_flower() + "朵小花曝光\"" + entity.getWorksName() + "\",确定曝光吗？";
                if (SchoolUtils.isToVip(WorkDetailAct.this)) {
                    // For VIPs the message depends on remaining free uses. With 3 allowed and 1
                    // used, 2 remain and the message is a free offer; with 3 used, 0 remain; with
                    // 4 used, the count exceeds the allowance. In both of those cases the paid
                    // message is prefixed with a notice that the free quota is used up.
                    if (entity.getUse_extension_num() > entity.getMember_extension_num()) {
                        msg = "尊贵的会员,今日免费曝光次数已满," + msg;
                    } else {
                        int s = entity.getMember_extension_num() - entity.getUse_extension_num();
                        if (s > 0) {
                            msg = "尊贵的会员,今日剩余免费曝光次数" + s + "次,确定曝光" + "\"" + entity.getWorksName() + "\"" + "吗？";
                        } else {
                            msg = "尊贵的会员,今日免费曝光次数已满," + msg;
                        }
                    }
                }

                SchoolUtils.confirmDialog(WorkDetailAct.this, msg, "温馨提示", "确定", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            RetrofitManager.getInstance().worksExtension(CDApplication.getIntance().getUserInfo().getMemberId(),
                                    CDApplication.getIntance().getUserInfo().getToken(),
                                    entity.getWorksId()).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    entity.setUse_extension_num(entity.getUse_extension_num() + 1);
                                    entity.setExtensionName("延续曝光");
                                    tv_pg.setText(entity.getExtensionName());
                                    initMenuDataList();
                                    UiUtils.showToast(WorkDetailAct.this, s);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });

                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Download is allowed for the author or an example reader; before the detail arrives, only the
     * example-reader flag counts.
     */
    private boolean isDownload() {
        if (entity == null) {
            return isExampleReader;
        }
        return entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId()) || isExampleReader;
    }

    /**
     * Fetches the member's current flower and coin balances into static UserInfo fields, then
     * opens the flower pop-up for the type in flowerType.
     */
    private void toSendFlower() {
        EasyHttp.post("member/member/index")
                .params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .execute(new ProgressDialogCallBack<String>(dialog, true, true) {
                    @Override
                    public void onError(ApiException e) {
                        UiUtils.showToast(WorkDetailAct.this, "数据查询失败");
                        Log.e("个人中心", "onError: " + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e("个人中心", response.trim());
                        if (zsapi.isSuccess(response)) {
                            PersonInfo personInfo = new Gson().fromJson(response, PersonInfo.class);
                            UserInfo.small_flower = String.valueOf(personInfo.getData().getSmall_flower());
                            UserInfo.big_flower = String.valueOf(personInfo.getData().getBig_flower());
                            UserInfo.coin = String.valueOf(personInfo.getData().getXs_coin());
                            sendFlowerPop.showFlowerPop(flowerType);
                        } else {
                            UiUtils.showToast(WorkDetailAct.this, "数据查询失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Single click handler for all the views registered in iniView; most cases start a request
        // or open a pop-up.
        switch (v.getId()) {
            case R.id.share:
                // The menu pop-up exists only after the first initMenuDataList call, so taps
                // before the detail arrives do nothing.
                if (workerDetailMenuPop != null) {
                    workerDetailMenuPop.show();
                }
                break;
            case R.id.work_detail_share_iv:
                //分享
                showShare();
                break;
            case R.id.work_detail_download:
                if (SchoolUtils.isVip(WorkDetailAct.this)) {
                    if (isDownload()) {
                        toSystemShare();
                    } else {
                        SchoolUtils.IKnow(WorkDetailAct.this, "只能下载自己的作品或者范读导师的作品");
                    }
                }
                break;
            case R.id.tv_buys:
                toUserCenter();
                break;
            case R.id.work_detail_follow_iv:
                if (Utils.isLogin(this)) {
                    if (isfav) {
                        unFav();
                    } else {
                        Fav();
                    }
                }
                break;
            case R.id.work_detail_like_iv:
                if (Utils.isLogin(this)) {
                    // A dislike goes through zsapi, whose callback updates the UI; a like updates
                    // the selection, colour and count here and tells other screens the count rose
                    // by one.
                    if (like_iv.isSelected()) {
                        zsapi.dislike(String.valueOf(mWorksId));
                    } else {
                        RetrofitManager.getInstance().like("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                                CDApplication.getIntance().getUserInfo().getToken(),
                                "" + mWorksId).subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                showToast("你的点赞已为该作品入选推荐榜助力一次");
                                like_iv.setSelected(true);
                                like_iv.setTextColor(getResources().getColor(R.color.schoolPink));
                                lisk_num = lisk_num + 1;
                                like_tv.setText(lisk_num + "");
                                EventBus.getDefault().post(new UpdateBean("cat_list_update_like", mWorksId, 1));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showToast(throwable.getMessage());
                            }
                        });
                    }
                }
                break;

            case R.id.work_detail_flower_iv:
                sendFlowerPop.showFlowerPop();
                break;

            case R.id.work_detail_follow:
                try {
                    // Following needs the author id from the detail; parse errors on that id are
                    // swallowed.
                    if (entity == null) {
                        return;
                    }
                    if (isFlower) {
                        unFocusMember(Integer.valueOf(mMemberId));
                    } else {
                        StatsConfig.getInstance().EventStatistics("xs_worddetail_focus", "收听作品关注");
                        focusMember(Integer.valueOf(mMemberId));
                    }
                } catch (Exception e) {

                }


                break;
            case R.id.work_detail_comment_iv:
            case R.id.work_detail_comment_iv2:
                commitPop.showCommentPop();
                break;
            case R.id.work_detail_play:
                // isRun is cleared because this path posts its own tick; otherwise the MusicUtil
                // start event could post a second one and make time advance twice per second.
                isRun = false;
                StatsConfig.getInstance().EventStatistics("xs_workdetail_play", "收听作品播放按钮");
                if (play_iv.isSelected()) {
                    // 播放停止
                    if (musicUtil.isPlay()) {
                        musicUtil.pause();
                    }
                    play_iv.setSelected(false);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    tCAdapterNew.notifyDataSetChanged();
                    stopCommentVocie();
                    //初次的时候 musicUtil.mediaPlayer没有初始化 ，所以就空了
                    if (musicUtil.mediaPlayer == null) {
                        if (entity != null) {
                            musicUtil.list.clear();
                            initWorkPlay(new MusicBean(entity.getWorksName(), entity.getVideoUrl(), entity.getCoverImg(), Integer.valueOf(entity.getWorksId())));
                        }
                    } else {
                        musicUtil.start();
                    }

                    play_iv.setSelected(true);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }


                break;
            case R.id.work_detail_read:
                StatsConfig.getInstance().EventStatistics("xs_worddetail_goread", "收听作品我要读");

                // Playback is stopped and reset before the reading screen opens. Without a class
                // (empty or "0") the plain reading screen opens; otherwise the class id, name and
                // homework id are passed along.
                isRun = false;
                time = 0;
                play_time.setText("00:00");
                play_iv.setSelected(false);
                seekBar.setProgress(time);
                musicUtil.pause();
                handler.removeCallbacksAndMessages(null);
                stopCommentVocie();
                if (PermissionUtils.isPermission(WorkDetailAct.this)) {
                    if (StringUtils.isNullOrEmpty(mClassId) || "0".equals(mClassId)) {
                        ReadingAloudDetailAct21.actionAct(WorkDetailAct.this, Task_id, false);
                    } else {
                        ReadingAloudDetailAct21.actionActSchool(WorkDetailAct.this, Task_id, false, mClassId, mClassName, mHomeWorksId);
                    }

                }
                break;

            case R.id.resetLL:
                StatsConfig.getInstance().EventStatistics("xs_workdetail_cycle", "收听作品循环按钮");

                // Toggles loop mode; the tick reads musicUtil.isResetPlay when it reaches the end.
                if (reset_iv.isSelected()) {
                    reset_iv.setSelected(false);
                    resetTV.setTextColor(ContextCompat.getColor(this, R.color.white));
                    musicUtil.isResetPlay = false;
                } else {
                    reset_iv.setSelected(true);
                    resetTV.setTextColor(ContextCompat.getColor(this, R.color.red));
                    musicUtil.isResetPlay = true;
                }
                break;
            case R.id.tv_all_gift:
                try {
                    // A missing entity or field throws here and is shown as a data error toast.
                    GiftAct.actionAty(this, entity.getWorksId(), entity.getWorksName(), entity.getName(), entity.getBig_flower(), entity.getSmall_flower(), "作品");
                } catch (Exception e) {
                    SchoolUtils.Toast(this, "数据异常，请稍后再试...");
                }
                break;
            case R.id.tv_apply_comment:
                applyComment();
                break;
            case R.id.layout_flower_big:
                // Big and small flowers share one path and differ only in flowerType.
                flowerType = 0;
                toSendFlower();
                break;
            case R.id.layout_flower_small:
                flowerType = 1;
                toSendFlower();
                break;
            case R.id.layout_exposure:
                //延续曝光
                exposure();
                break;
            case R.id.fanduLL:
                fandu();
                break;
            default:
                break;
        }
    }

    private void initWorkPlay(MusicBean musicBean) {
        // Replaces the playlist and plays only when nothing is loaded or the path differs, so
        // asking again for the same URL does not restart it.
        if (musicUtil.getPlayMusicBean() == null || !musicBean.path.equals(musicUtil.getPlayMusicBean().path)) {
            musicUtil.list.clear();
            musicUtil.list.add(0, musicBean);
            musicUtil.type = 0;
            musicUtil.play(0);
        }

    }

    private void applyComment() {
        // Mode 1 opens the review page for a permitted teacher: the paid version uses mWorksId,
        // the free version uses workid when it is non-empty and otherwise mWorksId. Music is
        // paused first.
        if (commentIsTeacher == 1) {
            String s;
            if (commentIsPay) {
                s = "https://h5.school-app.example//apph5/#/CommentTempV2?"
                        + "mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                        + "&tk=" + CDApplication.getIntance().getUserInfo().getToken()
                        + "&wid=" + mWorksId;
            } else {
                if (!StringUtils.isNullOrEmpty(workid)) {
                    s = "https://h5.school-app.example//apph5/#/CommentTemp?"
                            + "mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                            + "&tk=" + CDApplication.getIntance().getUserInfo().getToken()
                            + "&wid=" + workid;
                } else {
                    s = "https://h5.school-app.example//apph5/#/CommentTemp?"
                            + "mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                            + "&tk=" + CDApplication.getIntance().getUserInfo().getToken()
                            + "&wid=" + mWorksId;
                }
            }

            //判断有没有开启音乐
            if (musicUtil.isPlay()) {
                musicUtil.pause();
            }
            TextPreviewActivity.actionToH5Activity(this, "点评", s, false, TextPreviewActivity.class);
        } else {
            // In any other mode, the author opens the tutor selection page from
            // entity.getComment_url, and other viewers toggle following the author.
            try {
                if (entity == null) {
                    return;
                }
                if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                    //如果自己的作品
                    stopMusic();
                    TextPreviewActivity.actionToH5Activity(this, "选择导师", entity.getComment_url(), TextPreviewActivity.class);
                } else {
                    if (isFlower) {
                        unFocusMember(Integer.valueOf(mMemberId));
                    } else {
                        StatsConfig.getInstance().EventStatistics("xs_worddetail_focus", "收听作品关注");
                        focusMember(Integer.valueOf(mMemberId));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        // A new-review notification reloads the whole detail so the review list and counts update.
        if ("teacher_newcomment_notify".equals(bean.from)) {
            getWorksDetail();
        }

    }

    /**
     * Same share flow as the PopupMenu share item; it does nothing before the detail arrives or
     * while shareUtil is null.
     */
    private void showShare() {
        if (entity == null) {
            return;
        }
        if (shareUtil != null) {
            if (entity.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                SchoolUtils.getWorksApplyStates(entity.getWorksId(), new VerificationResults() {
                    @Override
                    public void success(String s) {
                        if (!StringUtils.isNullOrEmpty(s)) {
                            shareUtil.setApplletsType("0");
                            shareUtil.setmAppletsTitleStr(entity.getWorksName() + " " + entity.getAuthorName() + " " + entity.getDevice_name() + " " + SchoolUtils.getTime(Integer.valueOf(entity.getDuration())) + " 申请" + s + "老师点评");
                        }
                        shareUtil.share();
                    }

                    @Override
                    public void fail(String s) {
                        shareUtil.share();
                    }
                });
            } else {
                SchoolUtils.getWorksCommentStates(entity.getWorksId(), new VerificationResults() {
                    @Override
                    public void success(String s) {
                        if (!StringUtils.isNullOrEmpty(s)) {
                            shareUtil.setApplletsType("1");
                            shareUtil.setmAppletsTitleStr(entity.getWorksName() + " " + entity.getAuthorName() + " " + entity.getDevice_name() + " " + SchoolUtils.getTime(Integer.valueOf(entity.getDuration())) + " " + s + "点评了该作品");
                        }
                        shareUtil.share();
                    }

                    @Override
                    public void fail(String s) {
                        shareUtil.share();
                    }
                });
            }
        }
    }


    private void getTeacherComment() {
        SchoolUtils.Log("刷新老师评论数据");
        // Fetches the full detail again but keeps only the review list, with no progress dialog;
        // failures are only logged.
        WorksDetailParams params = new WorksDetailParams(mWorksId, CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().getWorksDetail(params).subscribe(new Action1<WorksDetailResEntity.DataEntity>() {
            @Override
            public void call(WorksDetailResEntity.DataEntity datas) {
                // Only the teacher-comment list is taken from the refreshed detail. The teacher
                // comment count label is set to its size.
                if (mMoreCommentList != null && mMoreCommentList.size() > 0) {
                    mMoreCommentList.clear();
                }
                mMoreCommentList.addAll(datas.getWorksDetail().getTeacher_comment_list());
                comment_number.setText("(" + mMoreCommentList.size() + ")");
                tCAdapterNew.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.LogForDebug("***********", throwable.getMessage());
            }
        });
    }


    /**
     * Formats seconds as mm:ss, or hh:mm:ss from one hour up: 75 gives "01:15" and 3725 gives
     * "01:02:05".
     */
    private String generateTime(int time) {
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;

        return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second)
                : String.format("%02d:%02d", minute, second);
    }


    /**
     * Ordinary comment list and its adapter; the list is cleared on page 1 and appended on later
     * pages.
     */
    private BaseRecyclerAdapter<CommentListResEntity.DataEntity.CommentEntity> commentAdp;
    private List<CommentListResEntity.DataEntity.CommentEntity> commentData;

    private BaseRecyclerAdapter<GiftBean> giftAdp;
    private List<GiftBean> giftData;
    /**
     * 1-based comment page, reset to 1 before every full reload and increased by load-more.
     */
    private int page = 1;
    /**
     * Task id of the text read in this work; the reading button passes it on and is hidden when it
     * is empty.
     */
    private String Task_id;
    private long mRangeTime = 0;
    private String url;
    private String musicname;

    /**
     * Pop-ups for ordinary comments, teacher reviews, menus and flowers, created in iniView and
     * used by the click handlers and adapters.
     */
    CommitPop commitPop;
    TeacherCommitPop teacherCommitPop;

    private HintPop hintPop;
    SendFlowerPop sendFlowerPop;

    private void getGiftList() {
        // Requests the first page of 10 gifts. An empty result gets a single placeholder entry
        // whose non-zero image sends it down the placeholder branch of the gift adapter; errors
        // are ignored.
        RetrofitManager.getInstance()
                .getGiftList("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "" + mWorksId, 1, 10)
                .subscribe(new Action1<List<GiftBean>>() {
                    @Override
                    public void call(List<GiftBean> data) {
                        giftData.clear();
                        if (data.size() == 0) {
                            GiftBean bean = new GiftBean();
                            bean.setGift_type_name("沙发等待");
                            bean.setImage(R.drawable.icon_gift_deafult);
                            giftData.add(bean);
                        }
                        giftData.addAll(data);
                        giftAdp.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void getWorksCommentList() {
        // Requests page size 10 at the current page; page 1 replaces the list and later pages
        // append. Errors are ignored.
        RetrofitManager.getInstance().getWorksCommentList(page,
                10,
                Integer.valueOf(mWorksId))
                .subscribe(new Action1<CommentListResEntity.DataEntity>() {
                    @Override
                    public void call(CommentListResEntity.DataEntity dataEntity) {
                        SchoolUtils.Log("评论数据：" + new Gson().toJson(dataEntity));
                        if (page == 1) {
                            commentData.clear();
                        }

                        commentData.addAll(dataEntity.getCommentList());
                        SchoolUtils.LogForDebug("评论数", "" + commentData.size());

                        commentAdp.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }


    private void getUserDetail(String memberid) {
        RetrofitManager.getInstance()
                .getUserDetail("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                        memberid,
                        CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<UserDetailBean>() {
            @Override
            public void call(UserDetailBean data) {
                // The follow state is shown only when the profile belongs to someone other than
                // the viewer.
                if (!data.getMember_id().equals(CDApplication.getIntance().getUserInfo().getMemberId() + "")) {
                    if (data.isIs_follow()) {
                        follow_tv.setText("已关注");
                        follow_tv.setBackgroundResource(R.drawable.pink_rounds_select);
                        isFlower = true;
                    } else {
                        follow_tv.setText("关注");
                        follow_tv.setBackgroundResource(R.drawable.pink_rounds);
                        isFlower = false;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.LogForDebug("关注e", throwable.getMessage());
            }
        });

    }

    /**
     * On success, marks the author as followed and restyles the follow button; failures show the
     * error message.
     */
    private void focusMember(int memberid) {
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                memberid,
                CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                isFlower = true;
                follow_tv.setText("已关注");
                follow_tv.setBackgroundResource(R.drawable.pink_rounds_select);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }


    /**
     * Removes the favourite, updates the button and entity, and rebuilds the menu so its label
     * flips; errors are ignored.
     */
    private void unFav() {
        FavoriteWorksParams params = new FavoriteWorksParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                Integer.valueOf(entity.getWorksId()));
        RetrofitManager.getInstance().cancelWorksFavor(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                follow_iv.setSelected(false);
                follow_iv.setTextColor(getResources().getColor(R.color.main_gray_color2));
                isfav = false;
                entity.setFav(false);
                initMenuDataList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Adds the favourite, updates the button and entity, and rebuilds the menu so its label flips.
     */
    private void Fav() {
        if (entity == null) {
            return;
        }
        FavoriteWorksParams params = new FavoriteWorksParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                Integer.valueOf(entity.getWorksId()));
        RetrofitManager.getInstance().addWorksToFavor(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                follow_iv.setSelected(true);
                follow_iv.setTextColor(getResources().getColor(R.color.schoolPink));
                isfav = true;
                entity.setFav(true);
                initMenuDataList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * On success, marks the author as not followed and restyles the follow button.
     */
    private void unFocusMember(int memberid) {
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                memberid,
                CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().unFocusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                isFlower = false;
                follow_tv.setText("关注");
                follow_tv.setBackgroundResource(R.drawable.pink_rounds);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });

    }

    @Override
    public void stop() {
        stopMusic();
    }

    /**
     * Pauses only while audio is playing, but always cancels the tick and clears the play button,
     * so the controls stay consistent even when nothing was playing.
     */
    private void pauseMusic() {
        if (musicUtil.isPlay()) {
            musicUtil.pause();
        }
        handler.removeCallbacksAndMessages(null);
        play_iv.setSelected(false);
    }

    /**
     * Same as pauseMusic; the player is kept, so the play button later resumes it through
     * musicUtil.start.
     */
    private void stopMusic() {
        pauseMusic();
    }

    /**
     * VIP flag read from preferences; it decides whether non-authors see the teacher review list.
     */
    private boolean is_vip;

    /**
     * Deletes a reply to a teacher review. The shared parameter list is filled in the order member
     * id, token, reply id, work id, and tag 0 routes the response to a review refresh.
     */
    private void mDleteReply(String reply_id) {
        SchoolUtils.showProgressDialog(WorkDetailAct.this);
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(reply_id);
        mParamsList.add("" + mWorksId);
        mIRequestManager.pos("school/classwork/deletereply", mSchoolHttpUtils.
                setHttpParams(SchoolParams.DELETE_REPLY_PARAMS, mParamsList), dialog, this, 0);
    }

    /**
     * Deletes a teacher review through the request manager with an empty fourth parameter; tag 1
     * routes the response to a review refresh.
     */
    private void mDeleteComment(String comment_id) {
        SchoolUtils.showProgressDialog(WorkDetailAct.this);
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(comment_id);
        mParamsList.add("");
        mIRequestManager.pos("school/classwork/deletecomment", mSchoolHttpUtils.
                setHttpParams(SchoolParams.DELETE_COMMENT_PARAMS, mParamsList), dialog, this, 1);
    }

    /**
     * Deletes an ordinary comment with the given type. On success it lowers the count in both
     * labels, removes the first matching row and tells other screens the count dropped by one.
     */
    private void mDeleteComment(String comment_id, String type) {
        HttpParams params = new HttpParams();
        params.put("comment_id", comment_id);
        params.put("type", type);
        zsapi.getData("school/classwork/deletecomment", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    commit_num = commit_num - 1;
                    tv_comment_num.setText("评论 (" + commit_num + ")");
                    share_tv.setText("" + commit_num);
                    int p = 0;
                    for (CommentListResEntity.DataEntity.CommentEntity item : commentData) {
                        if (comment_id.equals(item.getId())) {
                            // The loop breaks right after removing, so the list is not iterated
                            // again after being changed.
                            commentData.remove(p);
                            commentAdp.notifyDataSetChanged();
                            break;
                        }
                        p++;
                    }
                    EventBus.getDefault().post(new UpdateBean("cat_list_update_comment", mWorksId, -1));
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Reports a comment with type "0" followed by its id; tag 6 reloads the comment list.
     */
    private void reportComment(String comment_id) {
        SchoolUtils.showProgressDialog(WorkDetailAct.this);
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add("0");
        mParamsList.add(comment_id);
        mIRequestManager.pos("fa/Xsworks/report", mSchoolHttpUtils.
                setHttpParams(SchoolParams.REPORT_COMMENT_PARAMS, mParamsList), dialog, this, 6);
    }

    private static final String GET_COMMENT_SCORE_URL = "school/classwork/getcommentscore";

    @Override
    public void onSuccess(String s, int tag) {
        super.onSuccess(s, tag);
        SchoolUtils.stopProgressDialog();
        switch (tag) {
            case 0:
                try {
                    SuccessBean successBean = new Gson().fromJson(s, SuccessBean.class);
                    SchoolUtils.Toast(this, successBean.getMsg());
                    getTeacherComment();
                } catch (Exception e) {
                    SchoolUtils.Toast(this, e.getMessage());
                }
                break;
            case 1:
                try {
                    SuccessBean successBean = new Gson().fromJson(s, SuccessBean.class);
                    SchoolUtils.Toast(this, successBean.getMsg());
                    getTeacherComment();

                } catch (Exception e) {
                    SchoolUtils.Toast(this, e.getMessage());
                }
                break;
            // Tag 2 carries the review permission and paid flag. It updates the button, the
            // teacher flag and the same visibility rules used in getWorksDetail.
            case 2:
                // 查看是否有评论权限
                try {

                    HasRight data = new Gson().fromJson(s, HasRight.class);
                    if (data.getData() != null) {
                        isTeacherComment = data.getData().isHasright();

                        commentIsPay = data.getData().isIs_pay();

                        if (isTeacherComment) {
                            commentIsTeacher = 1;
                            //可以点评
                            tv_apply_comment.setText("立即点评");
                            tv_apply_comment.setVisibility(View.VISIBLE);
                        }
                        mIsTeacherOfTheWork = isTeacherComment;
                        if (mMoreCommentList.size() <= 0 && !mIsMywork && !isTeacherComment) {
                            ll_comment.setVisibility(View.GONE);
                        } else {
                            ll_comment.setVisibility(View.VISIBLE);
                        }
                        if (is_vip || mIsMywork || isTeacherComment) {
                            mTeacherRc.setVisibility(View.VISIBLE);
                            layout_visitor.setVisibility(View.GONE);
                        } else {
                            if (mMoreCommentList.size() > 0) {
                                layout_visitor.setVisibility(View.VISIBLE);
                            }
                            mTeacherRc.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    SchoolUtils.LogForDebug("评论权限e", e.getMessage());
                }
                break;
            case 3:
                try {
                    SuccessBean data = new Gson().fromJson(s, SuccessBean.class);
                    SchoolUtils.Toast(this, data.getMsg());
                } catch (Exception e) {
                    SchoolUtils.LogForDebug("申请评论e", e.getMessage());
                }
                break;
            // Tag 5 lowers the comment count, shows the message and reloads from page 1.
            case 5:
                try {
                    commit_num = commit_num - 1;
                    tv_comment_num.setText("评论 (" + commit_num + ")");
                    share_tv.setText("" + commit_num);
                    SuccessBean data = new Gson().fromJson(s, SuccessBean.class);
                    showToast(data.getMsg());
                    page = 1;
                    getWorksCommentList();
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
                break;
            // Tag 6 shows the message and reloads comments at the current page without resetting
            // it.
            case 6:
                try {
                    SuccessBean data = new Gson().fromJson(s, SuccessBean.class);
                    showToast(data.getMsg());
                    getWorksCommentList();
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
                break;
        }
    }

    /**
     * Requests the review score with tag 4, which has no case in onSuccess.
     */
    private void getScore() {
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add("" + mWorksId);
        mIRequestManager.pos(GET_COMMENT_SCORE_URL, mSchoolHttpUtils.
                setHttpParams(SchoolParams.GET_COMMENT_SCORE_PARAMS, mParamsList), dialog, this, 4);
    }

    /**
     * Adapter callback for deleting a teacher review by id.
     */
    @Override
    public void deleteComment(String comment_id) {
        mDeleteComment(comment_id);
    }


    @Override
    public void deleteReply(String reply_id) {
        mDleteReply(reply_id);
    }

    /**
     * Checks whether the viewer may review this work; the answer comes back through onSuccess with
     * tag 2.
     */
    private void getIsTeacherComment(String workId) {
        // 老师回复权限
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(workId);
        mIRequestManager.pos("school/classwork/hasright", mSchoolHttpUtils.
                setHttpParams(SchoolParams.IS_TEACHER_COMMENT_PARAMS, mParamsList), dialog, this, 2);
    }

    /**
     * Sends a review request for the work within the current class and shows the server's message
     * either way.
     */
    private void needComment(String work_id) {
        RetrofitManager.getInstance().needComment("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                work_id, mClassId)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        SchoolUtils.LogForDebug("申请成功", s);
                        SchoolUtils.Toast(WorkDetailAct.this, s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.LogForDebug("申请失败", throwable.getMessage());
                        SchoolUtils.Toast(WorkDetailAct.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Applies for the work to become an example reading and shows the server's message or error.
     */
    private void applyModel(String workId) {
        RetrofitManager.getInstance().applyModel("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                workId)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String responseEntity) {
                        showToast(responseEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onFailure(Throwable reason) {
        super.onFailure(reason);
    }


    /**
     * Member center URL, empty until getMineDetail answers; a source parameter is appended to it.
     */
    private String userCenterUrl = "";

    private void getUserCenter() {
        RetrofitManager.getInstance().getMineDetail("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), "").subscribe(new Action1<MineBean>() {
            @Override
            public void call(final MineBean data) {
                userCenterUrl = data.getMember_center_url();
                userCenterUrl += "&source=WorkDetailAct";
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.i("UserCenter", "thr=" + throwable.getMessage());
            }
        });
    }

    /**
     * Set once the member center has been opened; it is never cleared, so every later onResume
     * re-reads the VIP flag.
     */
    private boolean toUserCenter = false;

    @Override
    public void toUserCenter() {
        toUserCenter = true;
        EventBus.getDefault().post(new PubBean("关闭"));
        Intent intent = new Intent(this, TextPreviewActivity.class);
        intent.putExtra("title", "会员中心");
        intent.putExtra("url", userCenterUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string into a relative day label; any parse failure returns
     * the input unchanged.
     */
    private String getTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            time = TimeUtil.isYeaterday(date, null);
        } catch (Exception e) {

        }
        return time;
    }

    private void setAudioLeaveList(final List<WorksEntity.AudioLeaveList> audioLeavePopDataList) {
        // Shows the quality icon and builds a fresh pop-up on each tap. When nothing is chosen
        // yet, the first entry with quality level 1 becomes the current one and is highlighted.
        img_audio_leave.setVisibility(View.VISIBLE);
        img_audio_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载布局文件
                View contentView = getLayoutInflater().inflate(R.layout.pop_audio_leave, null);
                // 参数1:布局、参数2:宽度、参数3:高度
                audioLeavePop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                audioLeavePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBgAlpha(1f);
                    }
                });
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);
                LinearLayout layout_main = (LinearLayout) contentView.findViewById(R.id.layout_main);
                for (int i = 0; i < audioLeavePopDataList.size(); i++) {
                    final WorksEntity.AudioLeaveList dataBean = audioLeavePopDataList.get(i);
                    View audioLeaveItem = getLayoutInflater().inflate(R.layout.pop_audio_leave_item, null);
                    ((TextView) audioLeaveItem.findViewById(R.id.label)).setText(dataBean.getLabel());
                    if (dataBean.getIs_vip() == 1) {
                        ((ImageView) audioLeaveItem.findViewById(R.id.vip_icon)).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) audioLeaveItem.findViewById(R.id.vip_icon)).setVisibility(View.INVISIBLE);
                    }
                    if (curAudioLeave == null && dataBean.getAudio_quality_lavel() == 1) {
                        curAudioLeave = dataBean;
                    }
                    if (curAudioLeave != null && curAudioLeave.getLabel().equals(dataBean.getLabel())) {
                        ((TextView) audioLeaveItem.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.school_black));
                        ((ImageView) audioLeaveItem.findViewById(R.id.select)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) audioLeaveItem.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.school_huise));
                        ((ImageView) audioLeaveItem.findViewById(R.id.select)).setVisibility(View.INVISIBLE);
                    }
                    layout_main.addView(audioLeaveItem);
                    audioLeaveItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A VIP-only quality chosen by a non-VIP, or the quality already in
                            // use, just closes the pop-up.
                            if (dataBean.getIs_vip() == 1 && !SchoolUtils.isVip(WorkDetailAct.this)) {
                                audioLeavePop.dismiss();
                                setBgAlpha(1F);
                                return;
                            }

                            if (curAudioLeave != null&&curAudioLeave.getLabel().equals(dataBean.getLabel())) {
                                audioLeavePop.dismiss();
                                setBgAlpha(1F);
                                return;
                            }

                            // A new quality restarts playback from zero with its URL, posts the
                            // close event, and becomes the download URL too.
                            curAudioLeave = dataBean;

                            ImageLoaderUtils.display(WorkDetailAct.this, img_audio_leave, dataBean.getAudio_icon(), R.drawable.icon_audio_leave, R.drawable.icon_audio_leave);
                            audioLeavePop.dismiss();
                            setBgAlpha(1F);
                            play_iv.setSelected(true);
                            time = 0;
                            seekBar.setProgress(time);
                            handler.removeCallbacksAndMessages(null);
                            isRun = true;

                            //播放
                            setMucis();
                            EventBus.getDefault().post(new PubBean("关闭"));
                            initWorkPlay(new MusicBean(entity.getWorksName(), dataBean.getAudio_url(), entity.getCoverImg(), Integer.valueOf(entity.getWorksId())));
                            UiUtils.showToast(WorkDetailAct.this, "当前音质已切换为：" + dataBean.getLabel());
                            setDownLoadFileUrl(dataBean.getAudio_url());
                        }
                    });
                }

                //设置背景图片
                audioLeavePop.setBackgroundDrawable(new BitmapDrawable());
                //点击外部popupwindow消失
                audioLeavePop.setOutsideTouchable(true);
                audioLeavePop.setTouchable(true);//是否能够点击
                // Keeping it unfocusable lets the back key reach onKeyDown, which closes this
                // pop-up first.
                audioLeavePop.setFocusable(false);
                //设置好参数之后再show
                contentView.measure(0, 0);
                int popupHeight = contentView.getMeasuredHeight();        //  获取测量后的高度
                int[] location = new int[2];
                img_audio_leave.getLocationOnScreen(location);
                audioLeavePop.setAnimationStyle(R.style.mypopwindow_anim_style);

                int popupWidth = contentView.getMeasuredWidth();    //  获取测量后的宽度
                int popupHeight2 = contentView.getMeasuredHeight();
                // Shown at the bottom of the refresh layout regardless of the measured size, with
                // the window dimmed to half until it is dismissed.
                audioLeavePop.showAtLocation(SRL, Gravity.BOTTOM, 0, 0);
                setBgAlpha(0.5f);

            }
        });
    }

    PopupWindow audioLeavePop = null;
    //所选择的音质
    WorksEntity.AudioLeaveList curAudioLeave = null;

    /**
     * Does nothing before the detail arrives. Otherwise it stores the URL and rebuilds the
     * download share helper, using default title and file name texts when the impression or name
     * is empty.
     */
    private void setDownLoadFileUrl(String downClick) {
        if (entity == null) {
            return;
        }
        downLoadFileUrl = downClick;
        String title = entity.getImpression();
        if (StringUtils.isNullOrEmpty(title)) {
            title = "听听我的新作品吧！";
        }
        //文件name
        String name = entity.getWorksName();
        if (StringUtils.isNullOrEmpty(name)) {
            name = "我的作品";
        }
        downloadShareUtil = new ShareUtilV1(this, "h5", title, downLoadFileUrl, name);
    }

    private String downLoadFileUrl;
    // 作品详情分享
    private ShareUtilV1 shareUtil;
    // 作品详情下载
    private ShareUtilV1 downloadShareUtil;

    /**
     * Downloads the current media URL and hands it to the system share sheet; it does nothing
     * without a detail or URL.
     */
    private void toSystemShare() {
        if (entity != null) {
            String currentPath = downLoadFileUrl;
            if (!XSStringUtil.isNullOrEmpty(currentPath)) {
                systemShare.downloadUrlAndSystemShare(currentPath, entity.getWorksName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        staticHandler.removeCallbacksAndMessages(null);
        Jzvd.releaseAllVideos();
        stopCommentVocie();
        stopPlayAdapter();
        musicUtil.stop();
        musicUtil.list.clear();
        mMediaPlayer.release();
        super.onDestroy();
    }

    /**
     * The context must be an Activity because of the cast for the transition. iniView reads the
     * VIP state from preferences, not from the "is_vip" extra set here.
     */
    public static void actionAty(Context context, boolean is_vip, int worksId) {
        Intent intent = new Intent(context, WorkDetailAct.class);
        intent.putExtra("worksid", worksId);
        intent.putExtra("is_vip", is_vip);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens the detail for a work id only, with the slide-in transition; the context must be an
     * Activity.
     */
    public static void actionAty(Context context, int worksId) {
        Intent intent = new Intent(context, WorkDetailAct.class);
        intent.putExtra("worksid", worksId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Adds the class id and name, which make the reading button open the class version of the
     * reading screen.
     */
    public static void actionAty(Context context, int worksId, int class_id, String class_name) {
        Intent intent = new Intent(context, WorkDetailAct.class);
        intent.putExtra("worksid", worksId);
        intent.putExtra(AdapterUtils.CLASS_ID, class_id);
        intent.putExtra(AdapterUtils.CLASS_NAME, class_name);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Also passes the homework id that the class reading screen receives.
     */
    public static void actionAty(Context context, int worksId, int class_id, String class_name, String homeWorksId) {
        Intent intent = new Intent(context, WorkDetailAct.class);
        intent.putExtra("worksid", worksId);
        intent.putExtra(AdapterUtils.CLASS_ID, class_id);
        intent.putExtra(AdapterUtils.CLASS_NAME, class_name);
        intent.putExtra("home_works_id", homeWorksId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * isMsgActivity makes the teacher review list fill on load.
     */
    public static void actionAty(Context context, int worksId, boolean isMsgActivity) {
        Intent intent = new Intent(context, WorkDetailAct.class);
        intent.putExtra("worksid", worksId);
        intent.putExtra("isMsg", isMsgActivity);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void stopPlayAdapter() {
    }

    /**
     * Static with a weak reference, so a pending poll does not keep the activity strongly
     * reachable. Each tick records the screen mode. In state 4 it pauses the work audio, rebinds
     * the review rows and stops the comment voice. In state 6 it restores the default height when
     * the screen mode is 0 and stops polling; otherwise it polls again after one second.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<WorkDetailAct> weakReference;

        public StaticHandler(WorkDetailAct activity) {
            weakReference = new WeakReference<WorkDetailAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WorkDetailAct activity = weakReference.get();
            activity.upScreen = activity.JZVideo.screen;
            if (activity.JZVideo.state == 4) {
                activity.stopMusic();
                activity.tCAdapterNew.notifyDataSetChanged();
                activity.stopCommentVocie();
            }
            if (activity.JZVideo.state == 6) {
                //播放完毕
                if (activity.upScreen == 0) {
                    activity.setVideoDefaultHeigth();
                }
                activity.staticHandler.removeCallbacksAndMessages(null);
            } else {

                activity.staticHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    }
}
