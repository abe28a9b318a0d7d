/*
 * Plays a book's chapter list as audio (type 0, through MediaManager with a seek bar that the
 * handler ticks) or as video (type 1, through the Jzvd player that the handler polls). getBook and
 * getCourseList fetch the book details and chapters over ZSAPI. startPlaying posts a message so
 * that startPlaying2 runs later on the handler; it marks the chosen row and calls initVideo, which
 * starts playback and schedules the handler ticks. Both tick kinds call validPay, which can stop
 * playback and open the subscribe dialog. The fields curPlayingPos, curFileData, time and
 * stopListPlaying are shared by the controls, the ticks and the list adapter's playing animation.
 */
package com.zennolia.app.school.modules.bookshare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.LazyFragment;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.CReadThinkAddAct;
import com.zennolia.app.school.modules.bookshare.SharePartyMainAty;
import com.zennolia.app.school.modules.bookshare.entity.CourseBuyListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.zennolia.app.school.third.cling.TVActivity;
import com.zennolia.app.school.third.cling.bean.TVVideo;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_share_main)
public class FgShareMain extends LazyFragment implements View.OnClickListener {
    /**
     * Set only through fgShareMain. It selects the MediaManager or Jzvd branch throughout and is
     * also sent as the type parameter of the chapter_list request.
     */
    private int type = 0;//0 音频，1视频
    /**
     * Passed unchanged to TextPreviewActivity when buy opens the purchase page.
     */
    private int sourse = 0;//来源

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.jz_video)
    private MyJzvdStd JZVideo;//播放器
    @ViewInject(R.id.scv)
    NestedScrollView scv;

    /**
     * Each poll tick compares this with JZVideo.screen. When it was 1 and the player's screen
     * value changes, the scroll view jumps back to the top.
     */
    private int upScreen = 0;//记录上个screen值

    /**
     * The chapter most recently chosen by startPlaying2. It stays null until then, so before any
     * chapter starts both handler ticks skip validPay.
     */
    private CourseBuyListBean.DataBean.ListData curFileData;
    private ShareUtilV1 shareUtil;

    private ZSAPI zsapi;
    private BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData> courseAdp;
    private List<CourseBuyListBean.DataBean.ListData> courseListData;
    @ViewInject(R.id.rcv_playing_list)
    RecyclerView recyclerView;

    /**
     * Audio position in whole seconds, as counted by the once-a-second message 1. The seek bar's
     * progress listener overwrites it, and it is passed unchanged to MediaManager.seekTo.
     */
    private int time;
    private String id;
    private String background;
    /**
     * True makes the adapter show the playing row's icon without animation, and false animates it.
     * Every change must be followed by courseAdp.notifyDataSetChanged for the row to update.
     */
    private boolean stopListPlaying = true;
    protected boolean isVisible;

    /**
     * -1 means no chapter has started yet. startPlaying2 only restarts a row already marked as
     * playing when this is -1.
     */
    private int curPlayingPos = -1;//当前播放下标

    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;
    TextView tv_send;
    TextView tv_sendmsg;
    @ViewInject(R.id.layout_vip)
    RelativeLayout layout_vip;
    @ViewInject(R.id.tv_oldprice)
    TextView tv_oldprice;
    @ViewInject(R.id.tv_vipprice2)
    TextView tv_vipprice2;
    @ViewInject(R.id.tv_vip_tip)
    TextView tv_vip_tip;
    @ViewInject(R.id.img_open)
    ImageView img_open;
    @ViewInject(R.id.tv_play)
    ImageView img_play;

    @ViewInject(R.id.layout_playing)
    LinearLayout layout_playing;
    @ViewInject(R.id.layout_info)
    LinearLayout layout_info;
    @ViewInject(R.id.layout_label)
    BrLinearLayout layout_label;
    @ViewInject(R.id.img_cover)
    ImageView img_cover;
    @ViewInject(R.id.img_news)
    ImageView img_news;

    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.tv_num1)
    TextView tv_num1;
    @ViewInject(R.id.tv_num2)
    TextView tv_num2;
    @ViewInject(R.id.tv_num3)
    TextView tv_num3;

    LinearLayout layout_bg;
    @ViewInject(R.id.tv_vipprice)
    TextView tv_vipprice;

    @ViewInject(R.id.webview_info)
    WebView webview_info;

    @ViewInject(R.id.layout_buy)
    LinearLayout layout_buy;
    @ViewInject(R.id.layout_buyed)
    LinearLayout layout_buyed;
    @ViewInject(R.id.tv_yuan)
    TextView tv_yuan;
    @ViewInject(R.id.tv_play1)
    ImageView tv_play1;
    @ViewInject(R.id.tv_play0)
    ImageView tv_play0;
    @ViewInject(R.id.tv_play)
    ImageView tv_play;

    @ViewInject(R.id.play_seekbar)
    SeekBar play_seekbar;
    @ViewInject(R.id.tv_current_time)
    TextView tv_current_time;
    @ViewInject(R.id.tv_all_time)
    TextView tv_all_time;

    @ViewInject(R.id.tv_price1)
    TextView tv_price1;
    @ViewInject(R.id.tv_price2)
    TextView tv_price2;

    LinearLayout layout_vd;

    /**
     * Runs on the Looper of the thread that creates the fragment. Message 0 polls the video player
     * once a second, message 1 advances the audio clock once a second, and message 2 carries a
     * deferred startPlaying request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    SchoolUtils.Log("JZVideo.state:" + JZVideo.state);
                    // The scroll resets only on the tick where the screen value moves away from 1.
                    if (upScreen == 1) {
                        if (upScreen != JZVideo.screen) {
                            scv.scrollTo(0, 0);
                        }
                    }
                    upScreen = JZVideo.screen;
                    SchoolUtils.Log("upScreen：" + upScreen);
                    // Moves the player's TV button to the right for screen value 0 and to the left
                    // for any other value.
                    if (upScreen == 0) {
                        JZVideo.setOnTVRight();
                    } else {
                        JZVideo.setOnTVLeft();
                    }

                    // When validPay fails, the tick returns without sending message 0 again.
                    // Polling then stays off until initVideo or a start-button click sends it.
                    if (curFileData != null) {
                        if (!validPay(getCurPlayingTimes())) {
                            return;
                        }
                    }
                    // On state 6 the next chapter starts unless this is the last row. Polling is
                    // not rescheduled here, and initVideo restarts it for the new chapter.
                    if (JZVideo.state == 6) {//播放完成
                        stopListPlaying = true;
                        courseAdp.notifyDataSetChanged();
                        if (curPlayingPos != courseListData.size() - 1) {
                            startPlaying(curPlayingPos + 1, true);
                        }
                    } else {
                        // Every other state keeps polling every second. Only the icon differs:
                        // states 0, 5 and 7 show it still, and the rest animate it.
                        if (JZVideo.state != 0 && JZVideo.state != 5 && JZVideo.state != 7) {
                            stopListPlaying = false;
                            courseAdp.notifyDataSetChanged();
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            stopListPlaying = true;
                            courseAdp.notifyDataSetChanged();
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                    break;
                case 1:
                    // The clock ticks only while a chapter is set and validPay passes. For
                    // example, with a duration of 125 the ticks count time from 0 up to 125 and
                    // show each value through generateTime. The next tick finds time equal to 125,
                    // so it resets time to 0 and stops sending message 1.
                    if (curFileData != null) {
                        if (validPay(time)) {
                            if (time < curFileData.getDuration()) {
                                time++;
                                play_seekbar.setProgress(time);
                                tv_current_time.setText(generateTime(time));
                                handler.sendEmptyMessageDelayed(1, 1000);
                            } else {
                                time = 0;
                                tv_current_time.setText("00:00");
                                img_play.setSelected(false);
                                play_seekbar.setProgress(time);
                                handler.removeMessages(1);
                            }
                        }
                    }
                    break;
                case 2:
                    // startPlaying boxes the boolean into obj, so converting it through a String
                    // and parseBoolean returns the same value.
                    startPlaying2(msg.arg1, Boolean.parseBoolean(msg.obj + ""));
                    break;
            }
        }
    };
    private CourseInfoBean.DataBean.Info courseData = null;
    private String yuan = "¥";

    /**
     * Instance method that builds and returns a new fragment. The receiver's own fields are left
     * untouched, and only the returned fragment carries the four values.
     */
    public FgShareMain fgShareMain(int type, String id, int sourse, String background) {
        FgShareMain fg = new FgShareMain();
        fg.type = type;
        fg.id = id;
        fg.sourse = sourse;
        fg.background = background;
        return fg;
    }

    /**
     * Resets the audio clock to zero, releases every Jzvd player, pauses MediaManager and clears
     * all pending handler messages. removeCallbacksAndMessages(null) already covers messages 0 and
     * 1. Any exception, for example one raised while views or the adapter are still unset, is only
     * logged.
     */
    public void stopPlaying() {
        try {
            time = 0;
            SchoolUtils.Log("停止");
            Jzvd.releaseAllVideos();
            MediaManager.pause();
            stopListPlaying = true;
            handler.removeMessages(1);
            handler.removeMessages(0);
            handler.removeCallbacksAndMessages(null);
            tv_current_time.setText("00:00");
            img_play.setSelected(false);
            play_seekbar.setProgress(time);
            courseAdp.notifyDataSetChanged();
            img_play.setSelected(false);
            img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
        } catch (Exception e) {
            SchoolUtils.Log("==" + e.getMessage());
        }
    }


    @Override
    public void onResume() {
        SchoolUtils.Log(type + "onResume" + recyclerView);
        super.onResume();
    }

    /**
     * Leaving the screen stops all playback, and onResume does not restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    /**
     * Toggles audio based on img_play's selected state, the same way the tv_play click does.
     * Resuming seeks to time, starts MediaManager and restarts the clock at once with message 1.
     */
    private void pausePlay() {
        if (courseListData != null && courseListData.size() > 0) {
            if (img_play.isSelected()) {
                img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
                MediaManager.pause();
                stopListPlaying = true;
                handler.removeMessages(1);
            } else {
                stopListPlaying = false;
                img_play.setBackgroundResource(R.drawable.btn_playing_playing);

                MediaManager.seekTo(time * 1);
                MediaManager.start();
                handler.sendEmptyMessage(1);
            }
            courseAdp.notifyDataSetChanged();
            img_play.setSelected(!img_play.isSelected());
        } else {
            UiUtils.showToast(getContext(), "播放列表没有数据！");
        }
    }

    /**
     * Posts instead of calling directly, so startPlaying2 always runs later on the handler's
     * thread. This includes requests made from the MediaPlayer completion listener and from
     * network callbacks.
     */
    private void startPlaying(int pos, boolean stop) {
        Message message = new Message();
        message.what = 2;
        message.arg1 = pos;
        message.obj = stop;
        handler.sendMessage(message);
    }

    /**
     * Switches playback to row pos. When stop is true it first tears down the current audio or
     * video, then marks the row, starts it through initVideo and reports a listen through
     * postListenNum.
     */
    private void startPlaying2(int pos, boolean stop) {
        try {
            SchoolUtils.Log("startPlaying=" + stop);
            SchoolUtils.Log("curPlayingPos:" + curPlayingPos);
            SchoolUtils.Log("pos:" + pos);
            SchoolUtils.Log("courseListData:" + courseListData);
            // An empty list returns early. A pos outside the list throws at get, and the outer
            // catch only logs the exception.
            if (courseListData == null || courseListData.size() == 0)
                return;
            CourseBuyListBean.DataBean.ListData fileBean = courseListData.get(pos);
            // curFileData is updated before the duplicate check, so even an ignored request
            // changes the chapter that validPay checks.
            curFileData = fileBean;
            SchoolUtils.Log("getPlaying_pos:" + fileBean.getPlaying_pos());
            // A row already marked with its own index is ignored once something has played.
            // Tapping the row that is already playing therefore does nothing.
            if (fileBean.getPlaying_pos() == pos && curPlayingPos != -1) {
                return;
            }
            SchoolUtils.Log("startPlaying2");
            curPlayingPos = pos;
            // With stop false, the old audio or video is not paused and pending handler messages
            // are kept. getCourseList and onVisible's video path pass false.
            if (stop) {
                if (type == 1) {
                    try {
                        JZVideo.onAutoCompletion();
                        Jzvd.releaseAllVideos();
                    } catch (Exception e) {

                    }
                } else {
                    play_seekbar.setProgress(0);
                    time = 0;
                    tv_current_time.setText("00:00");
                    MediaManager.pause();
                }
                // Clearing every message here also drops any queued message 2 and any poll or
                // clock tick of the previous chapter.
                handler.removeCallbacksAndMessages(null);
                handler.removeMessages(1);
                handler.removeMessages(0);
                recyclerView.smoothScrollToPosition(pos);
            }

            // Only the chosen row gets playing_pos equal to its own index, and every other row
            // gets -1. The adapter compares playing_pos with each row's position to decide which
            // row to highlight. The list is refilled with the same objects in the same order.
            List<CourseBuyListBean.DataBean.ListData> myDatas = new ArrayList<>();
            for (int i = 0; i < courseListData.size(); i++) {
                CourseBuyListBean.DataBean.ListData bean = courseListData.get(i);
                if (pos == i) {
                    bean.setPlaying_pos(pos);
                } else {
                    bean.setPlaying_pos(-1);
                }
                myDatas.add(bean);
            }
            courseListData.clear();
            courseListData.addAll(myDatas);
            courseAdp.notifyDataSetChanged();
            // The listen count is posted for every chapter that reaches this point, even when
            // initVideo finds no URL.
            initVideo(curFileData);
            postListenNum(curFileData.getChapter_id());
        } catch (Exception e) {
            SchoolUtils.Log("播放异常：" + e.getMessage());
        }
    }

    /**
     * With a URL, type 1 sets up and starts the Jzvd player and type 0 prepares the audio in
     * MediaManager. Without a URL, a paid chapter triggers the subscribe flow and any other
     * chapter shows a notice.
     */
    private void initVideo(CourseBuyListBean.DataBean.ListData bean) {
        final String url = bean.getUrl();
        if (!StringUtils.isNullOrEmpty(url)) {
            if (type == 1) {
                // Drops a pending poll so that only the one scheduled at the end of this branch
                // stays.
                handler.removeMessages(0);
                JZVideo.setUp(url, "");
                Glide.with(getContext()).load(R.drawable.video_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);
                // State 4 pauses the player. Any other state restarts polling one second later,
                // then starts a fresh video in state 0 or resumes otherwise.
                JZVideo.startButton.setOnClickListener(new View.OnClickListener() {//重写暂停动作
                    @Override
                    public void onClick(View v) {
                        try {
                            if (JZVideo.state != 4) {
                                handler.removeMessages(0);
                                handler.sendEmptyMessageDelayed(0, 1000);
                                if (JZVideo.state == 0) {
                                    JZVideo.startVideo();
                                } else {
                                    Jzvd.goOnPlayOnResume();
                                }
                            } else {
                                Jzvd.goOnPlayOnPause();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                JZVideo.startVideo();
                JZVideo.setOnTVRight();

                // Sends the current chapter id and videoList to TVActivity as TVVideo JSON under
                // "videoJson". videoList only holds chapters that validPayOnTV allows.
                JZVideo.setOnTVOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TVActivity.class);
                        TVVideo jsonObject = new TVVideo();
                        jsonObject.setVideo_id(courseListData.get(curPlayingPos).getChapter_id());
                        jsonObject.setVideos(videoList);
                        intent.putExtra("videoJson", new Gson().toJson(jsonObject, TVVideo.class));
                        startActivity(intent);
                    }
                });

                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // The seek bar's maximum is the chapter duration, in the same units that the clock
                // counts once a second.
                play_seekbar.setMax(bean.getDuration());
                tv_all_time.setText(generateTime(bean.getDuration()));
                stopListPlaying = false;
                // playSound is called from a new thread. The prepared listener starts the clock
                // one second later, continuing from the current value of time.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaManager.playSound(url, new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                handler.sendEmptyMessageDelayed(1, 1000);
                                SchoolUtils.Log("准备播放" + url);
                                mp.start();
                                img_play.setSelected(true);
                                img_play.setBackgroundResource(R.drawable.btn_playing_playing);
                            }
                        }, new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                SchoolUtils.Log("onSeekComplete");
                            }
                        }, new MediaPlayer.OnCompletionListener() {
                            // Chains to the next chapter through startPlaying, which posts the
                            // request so that startPlaying2 runs on the handler's thread.
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                SchoolUtils.Log("onCompletion");
                                img_play.setSelected(false);
                                img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
                                stopListPlaying = true;
                                courseAdp.notifyDataSetChanged();
                                if (curPlayingPos + 1 < courseListData.size()) {
                                    startPlaying(curPlayingPos + 1, true);
                                }
                            }
                        });
                    }
                }).start();
            }
        } else {
            // No URL: a chapter with pay 1 goes to needBuyStop, and any other chapter only shows a
            // message.
            if (bean.getPay() == 1) {
                needBuyStop();
            } else {
                SchoolUtils.IKnow(getContext(), "播放地址不存在!");
            }
        }
    }

    List<TVVideo.VideosBean> videoList = new ArrayList<>();

    /**
     * Parses the player's current-time text into seconds, using only its first two ':' fields. For
     * example, "03:15" gives 3 * 60 + 15 = 195. Empty text gives 0.
     */
    private int getCurPlayingTimes() {
        int time = 0;
        String curtime = JZVideo.currentTimeTextView.getText().toString();
        if (!StringUtils.isNullOrEmpty(curtime)) {
            String[] s = SchoolUtils.split(curtime, ":");
            time = SchoolUtils.str2Int(s[0]) * 60 + SchoolUtils.str2Int(s[1]);
        }
        return time;
    }

    /**
     * Returns true while book info is not loaded or when is_buy is 1. For an unbought book, a
     * chapter with pay 1 always stops. A chapter with mode 1 stops once time is at least
     * getMinutes(), compared directly: with getMinutes() of 60, time 60 stops playback and returns
     * false. When courseData is set and the book is unbought, curFileData must be non-null.
     */
    private boolean validPay(int time) {
        if (courseData == null)//还没有数据
            return true;
        if (courseData.getIs_buy() != 1) {
            if (curFileData.getPay() == 1) {//收费
                needBuyStop();
                return false;
            } else if (curFileData.getMode() == 1) {
                if (time >= curFileData.getMinutes()) {
                    needBuyStop();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only a bought book, or a chapter with both pay 0 and mode 0, goes to the TV list. courseData
     * must already be loaded when this runs.
     */
    private boolean validPayOnTV(int position) {
        CourseBuyListBean.DataBean.ListData itemBean = courseListData.get(position);
        if (courseData.getIs_buy() == 1) {
            return true;
        } else {
            if (itemBean.getPay() == 0) {
                if (itemBean.getMode() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes both ticks first, so that no later tick calls validPay again and opens a second
     * dialog. Confirming the dialog calls buy, and playback is stopped for the current type either
     * way.
     */
    private void needBuyStop() {
        handler.removeMessages(1);
        handler.removeMessages(0);
        SchoolUtils.confirmDialog(getContext(), "您还没有权限观看此课程，订阅课程后，方可观看所有章节", "温馨提示", "立即订阅", "", true, true,
                0, new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {
                        if (isConfirm) {
                            buy();
                        }
                    }
                });
        if (type == 1) {
            JZVideo.onAutoCompletion();
            Jzvd.releaseAllVideos();
        } else {
            MediaManager.pause();
            img_play.setSelected(false);
            img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
        }
        stopListPlaying = true;
        courseAdp.notifyDataSetChanged();
    }

    /**
     * Fetches a single page of up to 100 chapters. The callback replaces the list, starts row 0
     * with stop false only while the fragment is visible, and rebuilds videoList from the chapters
     * that have a URL.
     */
    private void getCourseList() {
        HttpParams params = new HttpParams();
        params.put("book_id", id);
        params.put("page", "" + 1);
        params.put("type", "" + type);
        params.put("page_size", String.valueOf(100));
        zsapi.getData("fa/Readcourse/chapter_list", params, false, CourseBuyListBean.class, new CallBackApi() {
            @Override
            public void call(Object t) {
                CourseBuyListBean bean = (CourseBuyListBean) t;
                courseListData.clear();
                courseListData.addAll(bean.getData().getList());
                courseAdp.notifyDataSetChanged();
                if (courseListData.size() > 0) {
                    // curPlayingPos is still -1 on first load, so the duplicate guard in
                    // startPlaying2 lets row 0 start.
                    if (isVisible)
                        startPlaying(0, false);
                }
                videoList.clear();
                for (int i = 0; i < courseListData.size(); i++) {
                    if (!StringUtils.isNullOrEmpty(courseListData.get(i).getUrl())) {
                        if (validPayOnTV(i)) {
                            TVVideo.VideosBean vb = new TVVideo.VideosBean();
                            vb.setId(courseListData.get(i).getChapter_id());
                            vb.setName(courseListData.get(i).getChapter_name());
                            vb.setUrl(courseListData.get(i).getUrl());
                            videoList.add(vb);
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases both players and drops every pending message before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        SchoolUtils.Log("onDestory");
        Jzvd.releaseAllVideos();
        MediaManager.pause();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fills the header, description and price panels from book_info. The type decides which header
     * is shown, and is_buy decides between the buy panel and the bought panel.
     */
    private void getBook() {
        HttpParams params = new HttpParams();
        params.put("book_id", id);
        zsapi.getData("fa/Readcourse/book_info", params, false, CourseInfoBean.class, new CallBackApi() {
            @Override
            public void call(Object t) {
                CourseInfoBean bean = (CourseInfoBean) t;
                courseData = bean.getData().getInfo();
                // With no info, the method returns and the panel visibility is left as it was.
                if (courseData == null)
                    return;
                layout_playing.setVisibility(View.VISIBLE);
                layout_info.setVisibility(View.VISIBLE);
                // Audio shows the cover, new marker, name, author, date, listen count, buy count
                // and labels. Video hides both panels and shows layout_vd instead.
                if (type == 0) {
                    ImageLoaderUtils.displayAd(getContext(), img_cover, courseData.getCover_img());
                    if (courseData.getIs_new() == 1) {
                        img_news.setVisibility(View.VISIBLE);
                    } else {
                        img_news.setVisibility(View.GONE);
                    }
                    tv_name.setText(courseData.getBook_name());
                    tv_tips.setText(courseData.getAuthor());
                    tv_num2.setText(TimeUtil.formatData(TimeUtil.dateFormatM_D, courseData.getAdd_time()) + "上新");
                    tv_num1.setText(courseData.getListen_num());
                    if (!StringUtils.isNullOrEmpty(courseData.getBuy_num()))
                        tv_num3.setText(courseData.getBuy_num() + "人已订阅");

                    // On a refresh the old labels are removed first, and then one tv_label view is
                    // inflated per comma-separated label.
                    String[] label = SchoolUtils.split(courseData.getLabel(), ",");
                    if (label != null) {
                        if (layout_label.getChildCount() > 0)
                            layout_label.removeAllViews();
                        layout_label.setSingle(false);
                        for (String s : label) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.tv_label, null);
                            ((TextView) view.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(s));
                            ((TextView) view.findViewById(R.id.tv)).setTextColor(getResources().getColor(R.color.transparent_text));
                            ((TextView) view.findViewById(R.id.tv)).setBackgroundResource(R.drawable.white_rounds);
                            ((TextView) view.findViewById(R.id.tv)).getBackground().setAlpha(60);
                            layout_label.addView(view);
                        }
                    }
                } else if (type == 1) {
                    layout_info.setVisibility(View.GONE);
                    layout_playing.setVisibility(View.GONE);
                    layout_vd.setVisibility(View.VISIBLE);

                }
                // Links open inside the same WebView. The content is wrapped in a zero-margin
                // body, and a max-width style is added to every <img so images fit the screen
                // width.
                if (!StringUtils.isNullOrEmpty(courseData.getContent())) {
                    webview_info.setVisibility(View.VISIBLE);
                    webview_info.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    String data = "<body style=\"margin:0;\">" + courseData.getContent() + "</body>";
                    data = data.replace("<img", "<img style='max-width:100% !important;height:auto;'");
                    webview_info.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                }
                // An is_buy of 0 shows the buy panel, and any other value shows the bought panel.
                if (courseData.getIs_buy() == 0) {//未购买
                    layout_vip.setVisibility(View.VISIBLE);
                    layout_buyed.setVisibility(View.GONE);
                    layout_buy.setVisibility(View.VISIBLE);

                    // For a VIP user, vip_price is subtracted from goods_price. For example, 99
                    // minus 10 gives 89, and if to2F renders that as "89.00", the split puts "89"
                    // and ".00" in the two price views.
                    float price = SchoolUtils.to2Float(courseData.getGoods_price());

                    // A zero VIP discount hides both VIP views, so only the plain price is shown.
                    if (SchoolUtils.isZero(courseData.getVip_price())) {//无折扣
                        layout_vip.setVisibility(View.GONE);
                        tv_vipprice.setVisibility(View.GONE);
                    } else {

                        if (courseData.getIs_vip() == 1) {//是vip会员
                            price = price - SchoolUtils.to2Float(courseData.getVip_price());
                            img_open.setVisibility(View.GONE);
                            tv_vip_tip.setText("           您是VIP会员：下单立减¥");

                            tv_yuan.setText("会员价：" + yuan);
                            tv_vipprice.setVisibility(View.GONE);
                        } else {
                            tv_vipprice.setText("VIP会员下单立减" + yuan + SchoolUtils.to2F(courseData.getVip_price()));
                        }
                        tv_vipprice2.setText(SchoolUtils.to2F(courseData.getVip_price()));
                    }
                    String[] strings = SchoolUtils.split(SchoolUtils.to2F(price + ""), ".");
                    if (strings.length == 2) {
                        tv_price1.setText(strings[0]);
                        tv_price2.setText("." + strings[1]);
                    } else if (strings.length == 1) {
                        tv_price1.setText(strings[0]);
                    } else {
                        tv_price1.setText(price + "");
                    }


                    tv_oldprice.setText(yuan + SchoolUtils.to2F(courseData.getOriginal_price()));
                    // Draws the original price struck through.
                    tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {//已经购买过，订阅有效。
                    layout_vip.setVisibility(View.GONE);
                    layout_buyed.setVisibility(View.VISIBLE);
                    layout_buy.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open:
                MediaManager.pause();
                Jzvd.goOnPlayOnPause();
                handler.removeMessages(1);
                img_play.setSelected(false);
                img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
                stopListPlaying = true;
                courseAdp.notifyDataSetChanged();

                // Pauses both players and the clock before opening the member-centre page. The
                // page URL gets this class's simple name as its source parameter.
                String member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + getClass().getSimpleName();
                TextPreviewActivity.actionToH5Activity(getActivity(), "会员中心", member_center_url, TextPreviewActivity.class);
                break;
            case R.id.tv_comment_submit:
                buy();
                break;
            // initView assigns tv_play and img_play from the same id, so view here is img_play and
            // the toggle matches pausePlay.
            case R.id.tv_play:
                if (courseListData != null && courseListData.size() > 0) {
                    if (view.isSelected()) {
                        img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
                        MediaManager.pause();
                        stopListPlaying = true;
                        handler.removeMessages(1);
                    } else {
                        stopListPlaying = false;
                        img_play.setBackgroundResource(R.drawable.btn_playing_playing);

                        MediaManager.seekTo(time * 1);
                        MediaManager.start();
                        handler.sendEmptyMessage(1);
                    }
                    courseAdp.notifyDataSetChanged();
                    img_play.setSelected(!view.isSelected());
                } else {
                    UiUtils.showToast(getContext(), "播放列表没有数据！");
                }
                break;
            // With curPlayingPos at -1 or 0, there is no earlier chapter to play.
            case R.id.tv_play0:
                if (curPlayingPos <= 0) {
                    UiUtils.showToast(getContext(), "已经是第一个了");
                } else {
                    startPlaying(curPlayingPos - 1, true);
                }
                break;
            case R.id.tv_play1:
                SchoolUtils.Log("curPlayingPos:" + curPlayingPos);
                SchoolUtils.Log("curPlayingPos2:" + courseListData.size());
                // Also shows the notice when the list is empty, because 0 or -1 plus one is then
                // at least the size.
                if (curPlayingPos + 1 >= courseListData.size()) {
                    UiUtils.showToast(getContext(), "已经是最后一个了");
                } else {
                    startPlaying(curPlayingPos + 1, true);
                }
                break;
            case R.id.tv_send:
                if (courseData == null)
                    break;
                stopPlaying();
                Intent intent = new Intent(getContext(), CReadThinkAddAct.class);
                intent.putExtra("id", "" + courseData.getId());
                getContext().startActivity(intent);
                break;
            // Switches the host to its second-to-last tab and page, and only when it is a
            // SharePartyMainAty.
            case R.id.tv_sendmsg:
                if (getActivity() instanceof SharePartyMainAty) {
                    SharePartyMainAty aty = (SharePartyMainAty) getActivity();
                    aty.tabChange(aty.mFragments.size() - 2);
                    aty.viewPager.setCurrentItem(aty.mFragments.size() - 2);
                }
                break;
        }
    }

    /**
     * Does nothing until book info has loaded. Otherwise it pauses audio and video, stops the
     * clock, then opens the buy URL with the book id, sourse and 1.
     */
    private void buy() {
        if (courseData != null) {
            MediaManager.pause();
            Jzvd.goOnPlayOnPause();
            handler.removeMessages(1);
            img_play.setSelected(false);
            img_play.setBackgroundResource(R.drawable.btn_playing_playing_p);
            stopListPlaying = true;
            courseAdp.notifyDataSetChanged();
            TextPreviewActivity.actionToH5Activity(getContext(), courseData.getId(), sourse, 1, courseData.getBuy_url(), TextPreviewActivity.class);
        }
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss from one hour up. For example, 125 gives "02:05"
     * and 3725 gives "01:02:05".
     */
    private String generateTime(int time) {
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = time / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "HomeFragment onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "HomeFragment onCreate()");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_share_main;
    }

    /**
     * Binds every view by id and routes the six control clicks and tv_comment_submit to onClick.
     * initData uses these views, so this must run first.
     */
    @Override
    protected void initView(View mView) {
        super.initView(mView);

        recyclerView = mView.findViewById(R.id.rcv_playing_list);
        SchoolUtils.Log("initview+" + recyclerView);
        SRL = mView.findViewById(R.id.SRL);
        layout_vip = mView.findViewById(R.id.layout_vip);
        tv_oldprice = mView.findViewById(R.id.tv_oldprice);

        tv_comment_submit = mView.findViewById(R.id.tv_comment_submit);
        tv_send = mView.findViewById(R.id.tv_send);
        tv_sendmsg = mView.findViewById(R.id.tv_sendmsg);
        tv_vipprice = mView.findViewById(R.id.tv_vipprice);
        tv_vipprice2 = mView.findViewById(R.id.tv_vipprice2);
        tv_vip_tip = mView.findViewById(R.id.tv_vip_tip);
        tv_price1 = mView.findViewById(R.id.tv_price1);
        tv_price2 = mView.findViewById(R.id.tv_price2);
        tv_yuan = mView.findViewById(R.id.tv_yuan);

        layout_playing = mView.findViewById(R.id.layout_playing);
        layout_info = mView.findViewById(R.id.layout_info);
        img_cover = mView.findViewById(R.id.img_cover);
        img_open = mView.findViewById(R.id.img_open);
        img_news = mView.findViewById(R.id.img_news);
        layout_label = mView.findViewById(R.id.layout_label);
        webview_info = mView.findViewById(R.id.webview_info);
        img_play = mView.findViewById(R.id.tv_play);
        play_seekbar = mView.findViewById(R.id.play_seekbar);
        tv_current_time = mView.findViewById(R.id.tv_current_time);
        tv_all_time = mView.findViewById(R.id.tv_all_time);
        layout_buy = mView.findViewById(R.id.layout_buy);
        layout_buyed = mView.findViewById(R.id.layout_buyed);

        layout_vd = mView.findViewById(R.id.layout_vd);
        layout_bg = mView.findViewById(R.id.layout_bg);
        tv_name = mView.findViewById(R.id.tv_name);
        tv_tips = mView.findViewById(R.id.tv_tips);
        tv_num1 = mView.findViewById(R.id.tv_num1);
        tv_num2 = mView.findViewById(R.id.tv_num2);
        tv_num3 = mView.findViewById(R.id.tv_num3);
        JZVideo = mView.findViewById(R.id.jz_video);
        scv = mView.findViewById(R.id.scv);

        tv_play1 = mView.findViewById(R.id.tv_play1);
        tv_play = mView.findViewById(R.id.tv_play);
        tv_play0 = mView.findViewById(R.id.tv_play0);

        img_open.setOnClickListener(this);
        tv_play0.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_play1.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_sendmsg.setOnClickListener(this);


        tv_comment_submit.setOnClickListener(this);
    }

    /**
     * Maps each visibility-hint change to onVisible or onInvisible. This can happen before the
     * views exist, in which case the catch blocks in stopPlaying and startPlaying2 only log the
     * error.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        SchoolUtils.Log(type + "可见" + recyclerView);
        // Audio restarts chapter 0 with stop=true, which resets its clock. Video uses stop=false
        // because stopPlaying has already released the player. curPlayingPos is cleared so that
        // startPlaying2 restarts chapter 0 even if it is already marked as playing.
        stopPlaying();
        curPlayingPos = -1;
        if (type == 0)
            startPlaying(0, true);
        else
            startPlaying(0, false);
    }

    /**
     * A fragment that becomes hidden stops all playback and clears its handler messages.
     */
    protected void onInvisible() {
        SchoolUtils.Log(type + "不可见");
        stopPlaying();
    }

    /**
     * On code 200 with audio, the header listen count is increased by one, and the chapter with a
     * matching id stores the same value. Both content types then post two UpdateBean events: one
     * keyed by chapter id and one by book id.
     */
    private void postListenNum(final String cId) {
        HttpParams params = new HttpParams();
        params.put("chapter_id", cId);
        zsapi.getData("fa/Readcourse/add_listen_num", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object t) {
                DefaultBean bean = (DefaultBean) t;
                if (bean.getCode() == 200) {
                    if (type == 0) {
                        String num = SchoolUtils.addOne(tv_num1.getText().toString());
                        tv_num1.setText(num);
                        // Stops at the first chapter whose id matches.
                        for (CourseBuyListBean.DataBean.ListData listData : courseListData) {
                            {
                                if (cId.equals(listData.getChapter_id())) {
                                    listData.setListen_num(num);
                                    break;
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(new UpdateBean("update_listen_num_share", cId, Integer.valueOf(1)));
                    EventBus.getDefault().post(new UpdateBean("update_listen_num_share_bybook", id, Integer.valueOf(1)));
                }
            }
        });
    }


    /**
     * Sets up the seek bar, adapter, list and refresh layout, then loads the book and its
     * chapters. Everything is inside one try, so an exception skips the rest of the setup and is
     * only logged.
     */
    @Override
    protected void initData() {
        super.initData();
        try {
            Glide.with(getContext()).load(R.drawable.video_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);
            if (!StringUtils.isNullOrEmpty(background)) {
                // Only "#" colours that Color.parseColor can parse are applied. Anything else, a
                // short #RGB too, is ignored here.
                if (background.startsWith("#")) {
                    try {
                        layout_bg.setBackgroundColor(Color.parseColor(background));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
            // Every progress change, including the ones the clock makes, copies into time. Seeking
            // only happens when the user releases the thumb.
            play_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    time = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    MediaManager.seekTo(time * 1);
                }
            });

            zsapi = new ZSAPI(getActivity());
            courseListData = new ArrayList<>();
            // A row counts as playing when its playing_pos equals its position. Only that row
            // turns red and shows the icon, which animates unless stopListPlaying is true.
            courseAdp = new BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData>(getActivity(), courseListData,
                    R.layout.item_share_playing) {
                @Override
                public void convert(BaseRecyclerHolder holder, CourseBuyListBean.DataBean.ListData listBean, final int pos) {

                    holder.setText(R.id.tv_name, listBean.getChapter_name());
                    holder.setText(R.id.tv_time, SchoolUtils.getTime(listBean.getDuration()));

                    if (listBean.getPlaying_pos() == pos) {//正在播放该项
                        holder.setTextColor(R.id.tv_name, R.color.red2);
                        holder.setVisible(R.id.img_playing, View.VISIBLE);
                        if (stopListPlaying) {
                            holder.setAnimStop(R.id.img_playing);
                        } else {
                            holder.setAnim(R.id.img_playing);
                        }
                    } else {
                        holder.setTextColor(R.id.tv_name, R.color.black);
                        holder.setVisible(R.id.img_playing, View.INVISIBLE);
                    }
                }
            };
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            // Adds a 2-pixel gap below every row.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 2;
                }
            });
            // Turning off nested scrolling lets the NestedScrollView scroll the list together with
            // the rest of the page.
            recyclerView.setNestedScrollingEnabled(false);
            courseAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int pos) {
                    startPlaying(pos, true);
                }
            });
            recyclerView.setAdapter(courseAdp);
            // The two requests run independently, so either callback may arrive first.
            getBook();
            getCourseList();
            // A refresh reloads the book and chapters and ends the refresh indicator at once,
            // without waiting for the responses. Load-more only ends its indicator.
            SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getBook();
                    getCourseList();
                    refreshLayout.finishRefresh();
                }

            });
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }
}
