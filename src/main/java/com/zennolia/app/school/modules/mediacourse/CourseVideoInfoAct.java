/*
 * Plays a course's chapters as video, one after another, and shows and posts comments for the
 * chapter that is playing. iniView wires the views and sends three requests: book info, the
 * chapter list and the first page of comments. The chapter-list callback finds the chapter whose
 * id came in the intent and passes it to startPlaying. startPlaying marks that row in both chapter
 * lists, reloads comments when the chapter changes, and calls getInfo to start the player. A
 * Handler then polls the player every second to animate the playing marker, report progress and
 * advance when a chapter ends. Voice comments are uploaded first, and the returned key arrives in
 * callUrl.
 */
package com.zennolia.app.school.modules.mediacourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.AudioRecorderButton2;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.adapter.MessageListAdp;
import com.zennolia.app.school.modules.bookshare.entity.CourseBuyListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseMessageBean;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.zennolia.app.school.third.cling.TVActivity;
import com.zennolia.app.school.third.cling.bean.TVVideo;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is its own click listener for the header and comment bar, and it also receives the
 * ZSAPI upload callbacks, which iniView registers at its end.
 */
@ContentView(R.layout.act_char_playing_list)
public class CourseVideoInfoAct extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {
    @ViewInject(R.id.jz_video)
    private MyJzvdStd JZVideo;
    @ViewInject(R.id.img_playing)
    ImageView img_playing;
    @ViewInject(R.id.rcv_playing_list)
    RecyclerView course_lv;
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_playing_num)
    TextView tv_playing_num;
    @ViewInject(R.id.tv_times)
    TextView tv_times;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.bg_info)
    View bg_info;//标签背景
    @ViewInject(R.id.bg_list)
    View bg_list;
    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;

    @ViewInject(R.id.setting)
    ImageView setting;//返回
    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;//评论类型
    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;//评论type1
    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;//评论提交type1
    @ViewInject(R.id.scv)
    NestedScrollView scv;//滚动条
    @ViewInject(R.id.share)
    ImageView share_iv;

    @ViewInject(R.id.layout_tab)
    LinearLayout layout_tab;//选项卡
    @ViewInject(R.id.tv_info)
    TextView tv_info;
    @ViewInject(R.id.tv_list)
    TextView tv_list;

    @ViewInject(R.id.tv_course_count)
    TextView tv_course_count;
    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;
    @ViewInject(R.id.layout_allcomment)
    LinearLayout layout_allcomment;

    @ViewInject(R.id.rcv_comment_list)
    RecyclerView comment_lv;


    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;

    @ViewInject(R.id.main_layout)
    RelativeLayout main_layout;

    @ViewInject(R.id.layout_info)
    LinearLayout layout_info;

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    @ViewInject(R.id.img_audio_leave)
    ImageView img_audio_leave;


    /**
     * The chapter whose comments are loaded and whose progress and listen count are reported. It
     * starts as the intent extra and is replaced in startPlaying only when stop is true.
     */
    private String chId;
    /**
     * voice_url is set by callUrl from the upload key, and voice_duration holds whole recorded
     * seconds; sendMessage(1) reads both.
     */
    private String voice_url;
    private int voice_duration;


    /**
     * Comment page sent to message_list. It resets to 1 on refresh, on a chapter switch and on any
     * PubBean event, and load-more increments it.
     */
    private int page = 1;

    private List<CourseMessageBean.DataBean.ListData> commentData;
    /**
     * courseAdp fills the horizontal strip and courseAdpPop fills the popup. Both are built on the
     * same courseListData list object, so a change to it shows in both once each adapter is
     * notified.
     */
    private BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData> courseAdp;
    private BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData> courseAdpPop;
    private List<CourseBuyListBean.DataBean.ListData> courseListData;
    private MessageListAdp messageListAdp;
    /**
     * Header bar height, measured in getInfo and zero before that; the scroll thresholds use twice
     * this value.
     */
    private int titleHeight = 0;
    private int barHeight = 0;
    private int barHeight2 = -125;
    private int statusBarHeight = 0;

    /**
     * When true, the playing chapter's row shows a stopped indicator instead of an animated one.
     * The poll handler sets it from the player state.
     */
    private boolean stopListPlaying = true;

    /**
     * Stays null until the chapter list arrives, which is why the course-count click checks it
     * before showing the popup.
     */
    PopupWindow audioLeavePop = null;
    RecyclerView courseRCVPop = null;
    /**
     * Stored progress of the current chapter, which setStep compares against. It comes from the
     * intent first, then from the chapter item on each switch.
     */
    private int study_speed = 0;

    /**
     * Index in courseListData of the selected chapter. It stays -1 until the first startPlaying
     * call passes its checks, so that first call goes through even if the item's playing_pos
     * already matches.
     */
    private int curPlayingPos = -1;
    /**
     * The selected chapter item. getInfo reads it for the header and player, and the poll handler
     * reads its duration when playback finishes.
     */
    private CourseBuyListBean.DataBean.ListData courseData = null;

    private int upScreen = 0;//上一次检查时的屏幕模式
    private int upState = 1;//状态

    @Override
    protected void onRestart() {
        btn_speek.restart(this);
        super.onRestart();
    }

    public static void actionAty(Context context, String charId, String bookId, int studySpeed) {
        // iniView reads chId and studySpeed back from the intent, and getBook and getCourseList
        // read bookId. The cast below requires the context to be an Activity.
        Intent intent = new Intent(context, CourseVideoInfoAct.class);
        intent.putExtra("chId", charId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("studySpeed", studySpeed);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);    //跳转动画
    }

    //课程列表弹框
    private void initCourseListPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_course_list, null);
        int w = FrameLayout.LayoutParams.MATCH_PARENT;
        int h = FrameLayout.LayoutParams.WRAP_CONTENT;
        int screenHeight = UiUtils.getScreenHeight(this);

        // More than six chapters caps the popup at two-thirds of the screen height; a 1920 px
        // screen gives 1280 px. Otherwise the popup wraps its content. The size is fixed once,
        // when the popup is built.
        h = courseListData.size() > 6 ? screenHeight * 2 / 3 : h;

        audioLeavePop = new PopupWindow(view, w, h);

        // The popup is dimmed to 0.5 alpha when the course-count label opens it, so dismissing it
        // restores full opacity.
        audioLeavePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBgAlpha(1f);
            }
        });

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        courseRCVPop = view.findViewById(R.id.rcv_course_list);

        courseRCVPop.setLayoutManager(new WrapContentLinearLayoutManager(this));
        courseRCVPop.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        courseRCVPop.setNestedScrollingEnabled(false);
        courseAdpPop = new BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData>(this, courseListData,
                R.layout.item_course_buy_list) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final CourseBuyListBean.DataBean.ListData item, int position) {

                holder.setText(R.id.tv_name, item.getChapter_name());
                holder.setText(R.id.tv_time, item.getAdd_time());//添加时间
                holder.setText(R.id.tv_num1, item.getListen_num());//播放
                holder.setText(R.id.tv_num2, SchoolUtils.getTime(item.getDuration()));//播放
                holder.setText(R.id.tv_num3, item.getMessage_count());//留言
                // A value of 0 reads as not studied, 100 or more is capped at 100%, and values in
                // between show the percentage (37 gives "已学37%"). Negative values match no branch,
                // so the label keeps what the holder showed before.
                int i = item.getStudy_speed();//进度
                if (i == 0) {
                    holder.setText(R.id.tv_num4, "未学习");
                    holder.setTextColor(R.id.tv_num4, R.color.school_huise);
                } else if (i >= 100) {
                    holder.setText(R.id.tv_num4, "已学100%");
                    holder.setTextColor(R.id.tv_num4, R.color.green2);
                } else if (i > 0 && i < 100) {
                    holder.setText(R.id.tv_num4, "已学" + i + "%");
                    holder.setTextColor(R.id.tv_num4, R.color.red);
                }

                // startPlaying writes the item's own index into playing_pos for the selected
                // chapter and -1 for all others. This test therefore marks only the selected row.
                if (item.getPlaying_pos() == position) {
                    holder.setVisible(R.id.img_playing, View.VISIBLE);
                    if (stopListPlaying) {
                        holder.setAnimStop(R.id.img_playing);
                    } else {
                        holder.setAnim(R.id.img_playing);
                    }
                } else {
                    holder.setVisible(R.id.img_playing, View.INVISIBLE);
                }
            }
        };
        courseAdpPop.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Dismissing first restores the background alpha before the new chapter is set up.
                audioLeavePop.dismiss();
                startPlaying(position, true);
            }
        });

        courseRCVPop.setAdapter(courseAdpPop);

        // The background drawable and outside-touchable setting let a tap outside close the popup.
        // Because the popup is not focusable, the back key reaches onKeyDown, which dismisses it.
        audioLeavePop.setBackgroundDrawable(new BitmapDrawable());
        audioLeavePop.setOutsideTouchable(true);
        audioLeavePop.setTouchable(true);
        audioLeavePop.setFocusable(false);
        view.measure(0, 0);
        audioLeavePop.setAnimationStyle(R.style.mypopwindow_anim_style);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handler's messages stops the one-second poll, so it cannot touch JZVideo or
        // the adapters after destroy.
        MediaManager.pause();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void iniView() {
        super.iniView();

        initImmersionBar(R.color.black);
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        courseListData = new ArrayList<>();

        courseAdp = new BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData>(this, courseListData,
                R.layout.item_course_buy_list_h) {
            @Override
            public void convert(BaseRecyclerHolder holder, CourseBuyListBean.DataBean.ListData item, int position) {

                ImageLoaderUtils.displayAd(CourseVideoInfoAct.this, (ImageView) holder.getView(R.id.img_cover),
                        item.getCover_img());
                // The current chapter gets a red name, a visible indicator and a cover faded to
                // 0.3 alpha. Other rows get a gray name, a hidden indicator and a fully opaque
                // cover.
                if (item.getPlaying_pos() == position) {
                    holder.setTextColor(R.id.tv_name, R.color.red2);
                    holder.setVisible(R.id.img_playing, View.VISIBLE);
                    if (stopListPlaying) {
                        holder.setAnimStop(R.id.img_playing);
                    } else {
                        holder.setAnim(R.id.img_playing);
                    }
                    ((ImageView) holder.getView(R.id.img_cover)).setAlpha(0.3f);
                } else {
                    holder.setTextColor(R.id.tv_name, R.color.main_gray_color2);
                    holder.setVisible(R.id.img_playing, View.GONE);
                    ((ImageView) holder.getView(R.id.img_cover)).setAlpha(1f);
                }
                holder.setText(R.id.tv_name, item.getChapter_name());
            }
        };

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);

        course_lv.setLayoutManager(manager);
        course_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 5 px gap after each chapter card in the horizontal strip.
                outRect.right = 5;
            }
        });

        course_lv.setAdapter(courseAdp);
        commentData = new ArrayList<>();

        messageListAdp = new MessageListAdp(this, false);
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(messageListAdp);

        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 50 px below each comment row.
                outRect.bottom = 50;
            }
        });

        comment_lv.setNestedScrollingEnabled(false);

        // getCourseList calls chId.equals on this value, so the extra must be present.
        chId = getIntent().getStringExtra("chId");
        study_speed = getIntent().getIntExtra("studySpeed", 0);

        share_iv.setOnClickListener(this);
        img_comment_type.setOnClickListener(this);//评论模式切换
        tv_comment_submit.setOnClickListener(this);//type1提交发表
        tv_info.setOnClickListener(this);
        tv_list.setOnClickListener(this);

        // The tab bar appears once twice the title height plus scrollY reaches the top of
        // layout_info. With titleHeight 150 and layout_info at 900, that happens from scrollY 600
        // on. The same sum reaching layout_allcomment switches the highlight from the info tab to
        // the comment tab.
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (titleHeight * 2 + scrollY + barHeight >= layout_info.getTop()) {
                    layout_tab.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) img_playing.getDrawable()).start();
                    if (scrollY + titleHeight * 2 + barHeight >= layout_allcomment.getTop()) {
                        tv_info.setTextColor(getResources().getColor(R.color.red2));
                        tv_list.setTextColor(getResources().getColor(R.color.red2));
                        bg_list.setBackgroundResource(R.drawable.red_rounds);
                        tv_info.setTextColor(getResources().getColor(R.color.school_huise));
                        bg_info.setBackgroundResource(R.color.transparent);
                    } else {
                        bg_info.setBackgroundResource(R.drawable.red_rounds);
                        tv_info.setTextColor(getResources().getColor(R.color.red2));
                        tv_list.setTextColor(getResources().getColor(R.color.school_huise));
                        bg_list.setBackgroundResource(R.color.transparent);
                    }

                    // While the tab bar shows, the header turns white with dark icons and the
                    // chapter name. Otherwise it is transparent, with the light icons and no
                    // title.
                    rl.setBackgroundResource(R.color.white);
                    if (courseData != null) works_name_tv.setText(courseData.getChapter_name());
                    setting.setImageResource(R.drawable.tool_back);
                    share_iv.setImageResource(R.drawable.more_black);
                } else {
                    layout_tab.setVisibility(View.GONE);
                    rl.setBackgroundResource(R.color.transparent);
                    works_name_tv.setText("");
                    setting.setImageResource(R.drawable.tool_back1);
                    share_iv.setImageResource(R.drawable.recommend_detail_more);
                }

            }
        });

        // The three requests run independently and their responses may come back in any order. The
        // chapter-list response is the one that starts playback.
        getBook();
        courseAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                startPlaying(position, true);
            }
        });
        tv_course_count.setOnClickListener(this);
        getCourseList();
        getCommentList();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page and then fetches. finishLoadMore runs at once, not when the
                // response arrives.
                page++;
                getCommentList();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts at page 1. The adapter receives page 1 again with the new list.
                page = 1;
                commentData.clear();
                getCommentList();
                refreshlayout.finishRefresh();
            }
        });

        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Floors the recorded seconds, so 4.7 s is sent as 4.
                voice_duration = (int) Math.floor(seconds);
                // The result comes back through callUrl on success or errorCall on failure, both
                // registered just below.
                zsapi.uploadtoken("mp3", filePath, 1);
            }
        });

        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);
    }

    private void startPlaying(int pos, boolean stop) {
        SchoolUtils.Log("startPlaying");
        SchoolUtils.Log("curPlayingPos:"+curPlayingPos);
        SchoolUtils.Log("pos:"+pos);
        // This also covers an empty list. Since the list is filled only after initCourseListPop
        // has created courseAdpPop, both adapters exist whenever this method gets past this check.
        if (pos >= courseListData.size()) {
            return;
        }
        CourseBuyListBean.DataBean.ListData data = courseListData.get(pos);
        SchoolUtils.Log("getPlaying_pos:"+data.getPlaying_pos());
        // Choosing the chapter that is already playing does nothing, unless nothing has been
        // selected yet.
        if (data.getPlaying_pos() == pos && curPlayingPos != -1) {
            return;
        }
        SchoolUtils.Log("startPlaying2");
        courseData = data;
        curPlayingPos = pos;

        // stop is true for a user pick or an auto-advance. The first selection passes false,
        // keeping chId and study_speed from the intent and skipping the comment reload that
        // iniView already made.
        if (stop) {
            Jzvd.releaseAllVideos();
            chId = data.getChapter_id();
            study_speed = data.getStudy_speed();
            // Drops any pending poll so the old chapter's player state is not acted on; getInfo
            // starts a new poll.
            handler.removeCallbacksAndMessages(null);
            page = 1;
            getCommentList();
            // Scrolls one card past the choice so the next chapter is visible. With 10 chapters,
            // pos 3 scrolls to 4, while pos 9 stays at 9.
            course_lv.smoothScrollToPosition(pos <= courseListData.size() - 2 ? pos + 1 : pos);
        }
        // Only chapters with a URL count a listen.
        if (!StringUtils.isNullOrEmpty(data.getUrl())) {
            postListenNum(chId);
        }

        // Only one pass is made: the chosen index is written into its own item and -1 into every
        // other item. The same objects are put back into the list, so only playing_pos changes.
        List<CourseBuyListBean.DataBean.ListData> dataBeanList = new ArrayList<>();
        for (int i = 0; i < courseListData.size(); i++) {
            CourseBuyListBean.DataBean.ListData data1 = courseListData.get(i);
            if (pos == i) {
                data1.setPlaying_pos(pos);
            } else {
                data1.setPlaying_pos(-1);
            }
            dataBeanList.add(data1);
        }
        courseListData.clear();
        courseListData.addAll(dataBeanList);
        courseAdp.notifyDataSetChanged();
        courseAdpPop.notifyDataSetChanged();
        // getInfo runs after the marks are set, so the header and player follow courseData.
        getInfo();

    }

    /**
     * A one-second poll of the player, first scheduled by getInfo after a video starts. Each
     * branch except the finished one schedules the next tick.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // When the screen mode recorded on the last tick was 1 and it has now changed, the
                // page scrolls back to the top.
                if (upScreen == 1 && upScreen != JZVideo.screen) {
                    scv.scrollTo(0, 0);
                }
                upScreen = JZVideo.screen;

                // In the finished state the chapter's full duration is reported and the next
                // chapter starts, unless this is the last one. No next tick is scheduled here; the
                // next getInfo restarts the poll.
                if (JZVideo.state == 6) {//播放完成

                    stopListPlaying = true;
                    courseAdp.notifyDataSetChanged();
                    courseAdpPop.notifyDataSetChanged();
                    setStep(courseData.getDuration());
                    if (curPlayingPos != courseListData.size() - 1) {
                        startPlaying(curPlayingPos + 1, true);
                    }
                } else if (JZVideo.state == 0 || JZVideo.state == 5 || JZVideo.state == 7) {//未在播放
                    stopListPlaying = true;
                    courseAdp.notifyDataSetChanged();
                    courseAdpPop.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Any other state animates the indicator. State 4 also calls the comment
                    // adapter's stopPlaying.
                    stopListPlaying = false;
                    courseAdp.notifyDataSetChanged();
                    courseAdpPop.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(0, 1000);
                    if (JZVideo.state == 4) messageListAdp.stopPlaying();
                }
            }
        }

    };

    private ShareUtilV1 shareUtil;

    /**
     * Empty when the current chapter has no URL; setStep then skips reporting.
     */
    private String curPlayingUrl = "";

    private ZSAPI zsapi = new ZSAPI(this);

    /**
     * Null until book_info responds. Sharing, the book_id on comments and the per-book listen
     * event depend on it.
     */
    private CourseInfoBean.DataBean.Info courseInfoData = null;

    /**
     * Reads the player's current-time text and treats its first two colon-separated fields as
     * minutes and seconds, so "03:25" gives 3*60+25 = 205. Empty text gives 0.
     */
    private int getCurPlayingTimes() {
        int cur_times = 0;
        String cur = JZVideo.currentTimeTextView.getText().toString();
        if (!StringUtils.isNullOrEmpty(cur)) {
            String[] times = SchoolUtils.split(cur, ":");
            cur_times = SchoolUtils.str2Int(times[0]) * 60 + SchoolUtils.str2Int(times[1]);
        }
        return cur_times;
    }

    private void hideInputDialog() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_comment_content.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setStep(final int step) {
        // Reports only a non-zero step that exceeds the stored progress, while progress is below
        // 100 and a URL is playing. With study_speed 120, a step of 205 is sent and a step of 90
        // is skipped.
        if (step == 0 || study_speed == 100 || StringUtils.isNullOrEmpty(curPlayingUrl) || study_speed >= step) return;
        SchoolUtils.Log("上报学习进度");
        HttpParams params = new HttpParams();
        params.put("chapter_id", chId);
        params.put("study_num", "" + step);
        zsapi.getData("fa/Readcourse/update_study_log", params, false, DefaultBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object t) {
                        // Tells other screens to refresh the chapter's progress with the reported
                        // value.
                        EventBus.getDefault().post(new UpdateBean("refreshBuyList", chId, step));
                    }
                });
    }

    //msgType: 0去文字  1是语音
    private void sendMessage(final int msgType) {
        // Goes on only when isFastDoubleClick returns true.
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Type 0 needs non-empty trimmed text. Type 1 sends the uploaded voice key and the
        // duration.
        if (msgType == 0) {
            String comment = edt_comment_content.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(comment)) {
                UiUtils.showToast(this, "请输入留言内容");
                return;
            } else {
                params.put("content", comment);
            }
        } else {
            params.put("voice_url", voice_url);
            params.put("voice_duration", "" + voice_duration);
        }

        params.put("chapter_id", chId);
        // book_id is added only once book info has loaded.
        if (courseInfoData != null) {
            params.put("book_id", "" + courseInfoData.getId());
        }
        params.put("message_type", "" + msgType);
        zsapi.getData("fa/Readcourse/leaving_message", params, true, DefaultBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object t) {
                        DefaultBean bean = ((DefaultBean) t);
                        try {
                            if (bean.getCode() == 200) {
                                UiUtils.showToast(CourseVideoInfoAct.this, "留言发布成功");
                                // On code 200 the counters on this screen go up by one, and other
                                // screens are told through the bus.
                                String s = SchoolUtils.addOne(tv_comment.getText().toString());
                                tv_comment.setText(s);
                                EventBus.getDefault().post(new UpdateBean("update_comment_num_mdhz", 1));

                                EventBus.getDefault().post(new UpdateBean("update_listen_num_mdhz", 1));
                                commentNum = SchoolUtils.addOne(commentNum);
                                tv_comment_num.setText("(" + commentNum + ")");
                                tv_list.setText("评论(" + commentNum + ")");
                                tv_comment.setText(commentNum);

                                EventBus.getDefault().post(new UpdateBean("update_comment_num_mdhz", chId, commentNum));

                                // Builds the new comment locally so it shows without reloading the
                                // list. The text is read before edt_comment_content is cleared at
                                // the end.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", bean.getData().getId());
                                jsonObject.put("add_time", bean.getData().getAdd_time());
                                if (courseInfoData != null) jsonObject.put("book_id", courseInfoData.getId());
                                jsonObject.put("chapter_id", chId);
                                jsonObject.put("message_type", msgType);
                                if (msgType == 0) {
                                    jsonObject.put("content", edt_comment_content.getText().toString().trim());
                                } else {
                                    jsonObject.put("voice_url", bean.getData().getVoice_url());
                                    jsonObject.put("voice_duration", voice_duration);
                                }

                                jsonObject.put("like_num", "0");

                                jsonObject.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId());

                                jsonObject.put("member_name", CDApplication.getIntance().getUserInfo().getName());
                                jsonObject.put("avatar", CDApplication.getIntance().getUserInfo().getAvatar());


                                List<CourseMessageBean.DataBean.ListData> listDataList = new ArrayList<>();
                                CourseMessageBean.DataBean.ListData listData = new Gson().fromJson(jsonObject.toString(), CourseMessageBean.DataBean.ListData.class);
                                // The new comment goes before the first unpinned entry: [pinned,
                                // pinned, normal] gives 2. If there is no unpinned entry, or the
                                // list is empty, it goes at 0.
                                int pos = 0;
                                List<CourseMessageBean.DataBean.ListData> dataList = messageListAdp.getData();
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getIs_top() == 0) {
                                        pos = i;
                                        break;
                                    }
                                }
                                listDataList.add(listData);
                                messageListAdp.addData(pos, listDataList);
                                messageListAdp.notifyDataSetChanged();
                                edt_comment_content.setText("");
                            } else {
                                UiUtils.showToast(CourseVideoInfoAct.this, bean.getMsg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ResponseEntity bean) {
        // Any ResponseEntity posted on the bus shows its message and closes this screen.
        showToast(bean.getMsg());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        SchoolUtils.Log("page:" + page + "  videoinfo 收到刷新" + bean.from);
        // Every PubBean resets the page. "stop" pauses the player, and "1" reloads the comments.
        this.page = 1;
        if ("stop".equals(bean.from)) {
            Jzvd.goOnPlayOnPause();
        } else if ("1".equals(bean.from)) {//发表刷新
            getCommentList();
        }
    }


    @Override
    public void onBackPressed() {
        // Lets Jzvd handle the press first; the activity closes only when Jzvd does not consume
        // it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    public void back(View view) {
        // Progress is reported before the back press is handled, so leaving the screen sends the
        // current position.
        int cur_times = getCurPlayingTimes();
        setStep(cur_times);
        if (Jzvd.backPress()) {
            return;
        }
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to back(null) so progress is reported, unless the chapter popup is
        // open, in which case it only closes the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (audioLeavePop != null && audioLeavePop.isShowing()) {
                audioLeavePop.dismiss();
                return false;
            } else {
                back(null);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback with the activity.
        Jzvd.goOnPlayOnPause();
    }

    public void goShare() {
        // Does nothing until book info has loaded.
        if (courseInfoData == null) {
            return;
        }
        shareUtil = new ShareUtilV1(this, "", courseInfoData.getShare_title(), courseInfoData.getShare_url(),
                courseInfoData.getShare_content());
        shareUtil.setImageUrl(courseInfoData.getShare_img());
        shareUtil.share();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_comment_type://评论模式切换
                // A selected state means voice mode: the keyboard is hidden and the record button
                // replaces the text field. Deselecting brings the text field back and opens the
                // keyboard.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    //切换至发声模式
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
                    hideInputDialog();
                    edt_comment_content.setVisibility(View.GONE);
                    tv_comment_submit.setVisibility(View.GONE);
                    btn_speek.setVisibility(View.VISIBLE);
                } else {
                    //切换至文字发表模式
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_video);
                    edt_comment_content.setVisibility(View.VISIBLE);
                    tv_comment_submit.setVisibility(View.VISIBLE);
                    btn_speek.setVisibility(View.GONE);
                    startInput();
                }
                break;
            case R.id.tv_comment_submit://提交
                sendMessage(0);
                break;
            case R.id.share:
                goShare();
                break;
            case R.id.tv_info:
                scv.scrollTo(0, 0);
                break;
            case R.id.tv_list:
                // Scrolls to exactly the offset where the scroll listener switches to the comment
                // tab, so that tab becomes highlighted.
                scv.scrollTo(0, layout_allcomment.getTop() - titleHeight * 2 - barHeight);
                break;
            case R.id.tv_course_count:
                if (null != audioLeavePop) {
                    // Scrolls the popup to the playing chapter before showing it at the bottom and
                    // dimming the page.
                    courseRCVPop.scrollToPosition(curPlayingPos);
                    audioLeavePop.showAtLocation(SRL, Gravity.BOTTOM, 0, 0);
                    //设置背景半透明
                    setBgAlpha(0.5f);
                }
                break;
            default:
                break;

        }
    }

    private void startInput() {
        SchoolUtils.Log("启动输入法");
        // Makes the field focusable and focused before asking for the keyboard, which
        // showSoftInput needs.
        edt_comment_content.setFocusable(true);
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_comment_content, 0);
    }

    private void getInfo() {
        // Fills the header from courseData and points the player at its URL. The player is set up
        // even when the URL is empty.
        if(courseData==null){
            return;
        }
        tv_name.setText(courseData.getChapter_name());
        if (layout_tab.getVisibility() == View.VISIBLE) {
            works_name_tv.setText(courseData.getChapter_name());
        }
        tv_playing_num.setText(courseData.getListen_num());
        tv_times.setText(SchoolUtils.getTime(courseData.getDuration()));
        tv_comment.setText(courseData.getMessage_count());

        JZVideo.setUp(courseData.getUrl(), "");
        Glide.with(this)
                .load(R.drawable.video_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(JZVideo.thumbImageView);
        if (!StringUtils.isNullOrEmpty(courseData.getUrl())) {
            curPlayingUrl = courseData.getUrl();
            // Clears any queued tick before starting, so only one poll loop runs.
            handler.removeMessages(0);
            JZVideo.startVideo();
            JZVideo.setOnTVOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(CourseVideoInfoAct.this, TVActivity.class);
                    TVVideo bean = new TVVideo();
                    // Opens the TV screen with the current chapter's id and the list of chapters
                    // that have URLs, serialized as JSON.
                    bean.setVideo_id(courseListData.get(curPlayingPos).getChapter_id());
                    bean.setVideos(videoList);
                    intent.putExtra("videoJson", new Gson().toJson(bean, TVVideo.class));
                    animStartActivity(intent);
                }
            });
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Clearing the URL stops setStep from reporting a chapter that cannot play.
            curPlayingUrl = "";
            stopListPlaying = true;
            SchoolUtils.IKnow(this, "该课程的播放地址不存在!");
        }
        // The header has been laid out by now, so the scroll thresholds get a real height.
        titleHeight = rl.getMeasuredHeight();
    }

    private void getBook() {
        HttpParams params = new HttpParams();
        params.put("book_id", getIntent().getStringExtra("bookId"));
        zsapi.getData("fa/Readcourse/book_info", params, false, CourseInfoBean.class, new CallBackApi() {
            @Override
            public void call(Object t) {
                // Keeps only the info part of the response, for sharing and comment posting.
                courseInfoData = ((CourseInfoBean) t).getData().getInfo();
            }
        });
    }

    private void postListenNum(final String cId) {
        HttpParams params = new HttpParams();
        params.put("chapter_id", cId);
        zsapi.getData("fa/Readcourse/add_listen_num", params, false, DefaultBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object t) {
                        DefaultBean bean = (DefaultBean) t;
                        // On code 200 the shown count goes up by one and is copied into the
                        // matching chapter item, so the lists show it. Events then go out per
                        // chapter and, once book info is known, per book.
                        if (bean.getCode() == 200) {
                            String s = SchoolUtils.addOne(tv_playing_num.getText().toString());
                            tv_playing_num.setText(s);
                            for (CourseBuyListBean.DataBean.ListData data : courseListData) {
                                if (cId.equals(data.getChapter_id())) {
                                    data.setListen_num(s);
                                    break;
                                }
                            }
                            EventBus.getDefault().post(new UpdateBean("update_listen_num_mdhz", cId, 1));
                            if (courseInfoData != null) {
                                EventBus.getDefault().post(new UpdateBean("update_listen_num_mdhz_bybook", Integer.valueOf(courseInfoData.getId()), 1));
                            }
                        }
                    }
                });
    }


    private void getCourseList() {
        HttpParams params = new HttpParams();
        params.put("book_id", getIntent().getStringExtra("bookId"));
        // Fetches a single page of up to 100 chapters.
        params.put("page", "1");
        params.put("page_size", String.valueOf(100));
        zsapi.getData("fa/Readcourse/chapter_list", params, false, CourseBuyListBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object t) {
                        CourseBuyListBean bean = (CourseBuyListBean) t;
                        tv_course_count.setText("全部" + bean.getData().getCount() + "集");
                        courseListData.clear();
                        courseListData.addAll(bean.getData().getList());
                        // The popup is built here, after the list is filled, so its height
                        // reflects the chapter count.
                        initCourseListPop();
                        courseAdp.notifyDataSetChanged();
                        for (int i = 0; i < courseListData.size(); i++) {
                            // videoList gets only chapters that have a URL; it is what the TV
                            // screen receives.
                            if (!StringUtils.isNullOrEmpty(courseListData.get(i).getUrl())) {//无地址的不加入集合
                                TVVideo.VideosBean videosBean = new TVVideo.VideosBean();
                                videosBean.setId(courseListData.get(i).getChapter_id());
                                videosBean.setName(courseListData.get(i).getChapter_name());
                                videosBean.setUrl(courseListData.get(i).getUrl());

                                videoList.add(videosBean);
                            }


                            // Starts the chapter named in the intent without a reload. If no
                            // chapter id matches, nothing plays.
                            if (chId.equals(courseListData.get(i).getChapter_id())) {
                                course_lv.scrollToPosition(i);
                                startPlaying(i, false);
                            }
                        }
                    }
                });
    }

    List<TVVideo.VideosBean> videoList = new ArrayList<>();

    private void getCommentList() {
        HttpParams params = new HttpParams();
        // Fetches the comment page for the current chapter and page number.
        params.put("chapter_id", chId);
        params.put("page", String.valueOf(page));
        zsapi.getData("fa/Readcourse/message_list", params, false, CourseMessageBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object t) {
                        CourseMessageBean bean = (CourseMessageBean) t;
                        // commentNum comes from the response as text; sendMessage increments it
                        // with addOne.
                        commentNum = bean.getData().getMessage_count_dec();
                        tv_comment_num.setText("(" + commentNum + ")");
                        tv_list.setText("评论(" + commentNum + ")");
                        tv_comment.setText(commentNum);
                        EventBus.getDefault().post(new UpdateBean("update_comment_num_mdhz", chId, commentNum));
                        // Passes the page along with the list, so the adapter can tell a first
                        // page from a later one.
                        messageListAdp.setData(bean.getData().getList(), page);
                    }
                });
    }

    @Override
    public void callUrl(String key) {
        // The upload key becomes the voice URL, and the voice comment is sent at once.
        voice_url = key;
        sendMessage(1);
    }

    @Override
    public void errorCall() {
        UiUtils.showToast(this, "留言发送失败，请重试");
    }

    private String commentNum = "";

}
