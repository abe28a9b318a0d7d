package com.zennolia.app.school.modules.record;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.TaskBackgroundBean;
import com.zennolia.app.school.modules.record.lrcview.LyricAdapter;
import com.zennolia.app.school.modules.record.lrcview.LyricView;
import com.zennolia.app.school.modules.record.view.SpellTextView;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 朗读详情页
 */
@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    @ViewInject(R.id.layout_set_bg)
    FrameLayout layout_set_bg;
    //拼音 字体
    @ViewInject(R.id.img_set_font)
    ImageView img_set_font;
    @ViewInject(R.id.img_set_py)
    ImageView img_set_py;
    @ViewInject(R.id.img_task_bg)
    ImageView img_task_bg;

    //正文
    @ViewInject(R.id.reading_aloud_detail_lrc2)
    LyricView lyricView2;
    @ViewInject(R.id.tv_spell)
    SpellTextView tv_spell;//正文 拼音

    @ViewInject(R.id.rl_title)
    LinearLayout rl_title;
    @ViewInject(R.id.rl_bg)
    RelativeLayout rl_bg;

    @ViewInject(R.id.btn_py_switch)
    private ImageView iv_switch;//拼音切换

    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;//开始录音
    @ViewInject(R.id.fandu_music_play)
    TextView fandu_music_play;//  播放范读音频


    // 变量配置
    private SharedPreferences.Editor editor;
    private String taskId;// 课任务ID

    private MediaPlayer mMediaPlayer;
    @ViewInject(R.id.fandu_duration)
    private TextView fandu_duration;
    @ViewInject(R.id.fandu_seekbar)
    private SeekBar fandu_seekbar;
    @ViewInject(R.id.tv_works_play_time)
    private TextView tvPlayTime;// 回放音频时长显示
    private SeekBar mSeekBar;

    private View pupwindow;
    private PopupWindow popupWindow;


    private List<String> pinyinArray;
    private String[] charArray;
    private boolean isShowPinyin;// 是否可显示拼音文本
    /**
     * Because true means the pinyin is hidden, the value saved under "isPinyinShow" is also true
     * when pinyin is hidden.
     */
    private boolean isPinyin;// 拼音显示状态 true:无拼音 false:有拼音
    private boolean isSeekbarChaning;
    private SharedPreferences sp;
    private boolean freeRead;
    private boolean isVIP;
    private String member_center_url;
    private List<TaskBackgroundBean.DataBean.ListBean> taskBgList;
    private int taskFontSize;
    private int[] fontSizeList;
    private TaskBackgroundBean.DataBean.ListBean curBgBean;
    int fanduDuration;
    private boolean fdFirst;
    private boolean playFandu;
    LyricAdapter lyricAdapter;
    private DataOutputStream mBgMusicDos;
    private AudioTracker mAudioTracker;
    private int mRecordState;
    private AudioRecorder mAudioRecorder;

    private boolean readDraftIsImage;

    private Handler handlerReading;
    private int time;
    //计时器
    private Handler timeHandler;
    private int ptime;
    private Handler handler;


    /**
     * 恢复默认背景图片
     */
    private void setFirstOneDefault() {
        XSLog.i("ReadingAloudDetailAct21", "setFirstOneDefault");
        try {
            ImageLoaderUtils.displayDrawableDefault(this, img_task_bg, R.drawable.read_bg1, R.drawable.read_bg1);
            // With no list, the default image is shown but the selection state and the stored key
            // are left unchanged.
            if (taskBgList == null) return;
            int i = 0;
            for (TaskBackgroundBean.DataBean.ListBean listBean : taskBgList) {
                listBean.setSelect(i == 0);
                i++;
            }
            // Overwrites the stored background choice so the picked image is not reapplied.
            saveSharedDataByKey("taskBgImage", "");
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "setFirstOneDefault on error.e=" + e.toString());
        }

    }

    /**
     * 初始化弹出框
     */
    @SuppressWarnings("deprecation")
    private void initPopWindow(int type) {
        XSLog.i("ReadingAloudDetailAct21", "initPopWindow");
        // Reset on every opening, so the dismiss listener only acts when an item was tapped while
        // this popup was showing.
        curBgBean = null;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        pupwindow = getLayoutInflater().inflate(R.layout.pop_pinyin_set, null);

        popupWindow = new PopupWindow(pupwindow, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets an outside touch dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // location[0]:控件的X轴坐标  location[1]:控件的Y轴坐标
        int[] location = new int[2];
        rl_bg.getLocationOnScreen(location);

        // The popup's top edge is placed at the screen y of rl_bg, spanning the full display
        // width.
        popupWindow.showAtLocation(findViewById(R.id.rl_title), Gravity.TOP, 0, location[1]);

        LinearLayout layout_bg = (LinearLayout) pupwindow.findViewById(R.id.layout_bg);
        LinearLayout layout_font = (LinearLayout) pupwindow.findViewById(R.id.layout_font);
        // Type 2 shows background choices, and type 1 shows the font size bar.
        if (type == 2) {
            layout_bg.setVisibility(View.VISIBLE);
            RecyclerView recylerview_bg = (RecyclerView) pupwindow.findViewById(R.id.recylerview_bg);
            BaseRecyclerAdapter dataAdatper = new BaseRecyclerAdapter<TaskBackgroundBean.DataBean.ListBean>(this, taskBgList, R.layout.item_task_bg) {
                @Override
                public void convert(BaseRecyclerHolder holder, final TaskBackgroundBean.DataBean.ListBean item, int position) {
                    // A failure while binding one item is swallowed, so the other items still
                    // render.
                    try {
                        ImageLoaderUtils.displayAdDefault(ReadingAloudDetailAct21.this, (ImageView) holder.getView(R.id.img_cover), item.getImage(), R.drawable.default_round_logo);

                        holder.setText(R.id.txt_value, item.getText());
                        // The VIP badge shows only for items whose is_vip equals 1.
                        holder.setVisible(R.id.img_vip, item.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
                        holder.setVisible(R.id.img_select, item.isSelect() ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                    }

                }
            };
            dataAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try {
                        TaskBackgroundBean.DataBean.ListBean listBean = taskBgList.get(position);
                        curBgBean = listBean;
                        // All items are cleared before one is chosen, so at most one background is
                        // marked selected.
                        if (!listBean.isSelect()) {
                            for (TaskBackgroundBean.DataBean.ListBean listBean2 : taskBgList) {
                                listBean2.setSelect(false);
                            }
                            ImageLoaderUtils.displayAdDefault(ReadingAloudDetailAct21.this, img_task_bg, listBean.getImage(), R.color.white);
                            saveSharedDataByKey("taskBgImage", listBean.getImage());
                        } else {
                            ImageLoaderUtils.displayDrawableDefault(ReadingAloudDetailAct21.this, img_task_bg, R.drawable.read_bg1, R.drawable.read_bg1);
                        }
                        // The flag is toggled after the branch. An unselected item ends up
                        // selected, and a selected item ends up deselected with the default image
                        // shown, leaving no item selected.
                        listBean.setSelect(listBean.isSelect() ? false : true);
                        dataAdatper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        XSLog.e("ReadingAloudDetailAct21", "设置页面 onItemClick error.e=" + e.toString());
                    }
                }
            });
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recylerview_bg.setLayoutManager(linearLayoutManager);
            recylerview_bg.setNestedScrollingEnabled(false);
            recylerview_bg.setAdapter(dataAdatper);
            recylerview_bg.setHasFixedSize(true);
            recylerview_bg.setNestedScrollingEnabled(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The member check uses the last tapped item, whether or not it is still
                    // selected after the tap.
                    if (curBgBean == null) return;
                    // A member-only background picked by a non-member opens a dialog. Confirming
                    // goes to the member center, and declining restores the default background.
                    if (isVIP == false && curBgBean.getIs_vip() == 1) {

                        SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "背景设置功能为会员专享，快快开通会员吧。", "", "立即开通", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean confirm) {
                                if (confirm) {
                                    // "&source=" is appended directly, so the member center URL is
                                    // expected to already carry a query string.
                                    member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url()
                                            + "&source=" + ReadingAloudDetailAct21.this.getClass().getSimpleName();
                                    TextPreviewActivity.actionToH5Activity(ReadingAloudDetailAct21.this, "会员中心", member_center_url, TextPreviewActivity.class);
                                } else {
                                    setFirstOneDefault();
                                }
                            }
                        });


                    }
                }
            });

        } else if (type == 1) {
            layout_font.setVisibility(View.VISIBLE);

            SeekBar mSeekBarFont = (SeekBar) pupwindow.findViewById(R.id.mSeekBar);
            // Sizes map to bar positions: fontSizeList[0] is 0, fontSizeList[1] is 50, and
            // anything else is 100. fontSizeList must hold at least three entries.
            if (taskFontSize == fontSizeList[1]) {
                mSeekBarFont.setProgress(50);
            } else if (taskFontSize == fontSizeList[0]) {
                mSeekBarFont.setProgress(0);
            } else {
                mSeekBarFont.setProgress(100);
            }

            mSeekBarFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (readDraftIsImage) {//图片朗读
                        showToast("该文稿暂不支持");
                        return;
                    }
                    // The bar snaps to three stops. For example, progress 40 falls in [33, 66),
                    // which selects fontSizeList[1] and moves the bar to 50.
                    if (seekBar.getProgress() < 33) {
                        mSeekBarFont.setProgress(0);
                        taskFontSize = fontSizeList[0];
                    } else if (33 <= seekBar.getProgress() && seekBar.getProgress() < 66) {
                        taskFontSize = fontSizeList[1];
                        mSeekBarFont.setProgress(50);
                    } else {
                        taskFontSize = fontSizeList[2];
                        mSeekBarFont.setProgress(100);
                    }
                    // The raw list value is saved. From the next line on, the field holds the
                    // value returned by getTextSise instead.
                    saveSharedDataByKey("taskFontSize", taskFontSize + "");
                    taskFontSize = getTextSise(taskFontSize);
                    if (!isShowPinyin) {
                        lyricView2.setTextSize(taskFontSize);
                        lyricView2.setAdapter(lyricAdapter);
                        if (freeRead) {
                            // Pinyin text is drawn 2 smaller than the characters.
                            tv_spell.setFontSize((taskFontSize - 2), taskFontSize);
                        }
                    } else {
                        tv_spell.setFontSize((taskFontSize - 2), taskFontSize);
                    }
                }
            });
        }


    }

    private void initSetPinYin() {
        // Image drafts have no text, so the pinyin, font and background controls are hidden.
        if (readDraftIsImage) {//文稿是图片
            img_set_py.setVisibility(View.GONE);
            img_set_font.setVisibility(View.GONE);
            layout_set_bg.setVisibility(View.GONE);
        } else {
            if (isShowPinyin) {
                img_set_py.setVisibility(View.VISIBLE);
                if (!isPinyin) {
                    img_set_py.setImageResource(R.drawable.icon_has_pinyin);
                } else {
                    img_set_py.setImageResource(R.drawable.icon_no_pinyin);
                }
                img_set_py.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isPinyin) {//无拼音 -> 有拼音
                            img_set_py.setImageResource(R.drawable.icon_has_pinyin);
                            tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinArray), charArray);
                            isPinyin = false;
                        } else {//有拼音 -> 无拼音
                            img_set_py.setImageResource(R.drawable.icon_no_pinyin);
                            // Each pinyin entry is replaced by three spaces, and the list keeps
                            // the length of pinyinArray, so every character still has a matching
                            // entry while no pinyin shows.
                            List<String> pinyinEmptyList = new ArrayList<String>();
                            for (String str : pinyinArray) {
                                pinyinEmptyList.add("\u0020\u0020\u0020");
                            }
                            tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinEmptyList), charArray);
                            isPinyin = true;
                        }
                        float spellSize = getTextSise(taskFontSize - 2);
                        tv_spell.setFontSize(spellSize, getTextSise(taskFontSize));
                        // commit() writes synchronously, so the pinyin state is on disk before the
                        // click handler returns.
                        editor = sp.edit();
                        editor.putBoolean("isPinyinShow", isPinyin);
                        editor.commit();
                    }
                });
            } else {
                img_set_py.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换范读音频的播放与暂停
     */
    private void doFandu() {
        XSLog.i("ReadingAloudDetailAct21", "doFandu");
        // The worker thread only posts back to the UI thread, so the selected-state flip and the
        // play or pause both run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button state is flipped before the player is checked, so it changes
                        // even when playback only resumes.
                        fandu_music_play.setSelected(!fandu_music_play.isSelected());
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        } else {
                            startFandu();
                        }
                    }
                });


            }
        }).start();
    }


    /**
     * 开始播放范读音频
     */
    private void doFanduHand() {
        try {
            SchoolUtils.setLeftImage(this, R.drawable.icon_playings_ing, fandu_music_play);
            showModelWave();

            handler.sendEmptyMessage(1);
            fandu_music_play.setSelected(!fandu_music_play.isSelected());
            //停止正在播放的音乐
            ListenFragment.musicUtil.stop();
            mRecordState = 0;
            //有课任务时隐藏拼音切换

            if (!taskId.equals("")) {
                iv_switch.setVisibility(View.GONE);
            }

            time = 1;
            //初始化录音时间
            tvPlayTime.setVisibility(View.VISIBLE);
            // Removes every pending timer message so the recording timer stops counting.
            timeHandler.removeCallbacksAndMessages(null);
            // 停止录音
            if (begin_tv.isSelected()) {
                begin_tv.setSelected(false);
                try {
                    if (mBgMusicDos != null) {
                        mBgMusicDos.close();
                        mBgMusicDos = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mAudioTracker.stop();
                mAudioRecorder.stop();

                //再次判断录音按钮是否被选中
                if (begin_tv.isSelected()) {
                    begin_tv.setText("正在录音");
                    //动画
                    SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
                    handlerReading.sendEmptyMessageDelayed(0, 700);
                } else {
                    begin_tv.setText("开始录音");
                    SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
                }
                SchoolUtils.playingAnim(begin_tv, false);
                SchoolUtils.playingAnim(begin_tv, true);
            }

            // The playback counter restarts from zero each time playback starts.
            ptime = 0;

            handler.sendEmptyMessageDelayed(2, 10 * 1000);

            fandu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMediaPlayer != null) {
                        // getDuration is in milliseconds and integer division truncates. For
                        // example, 95400 ms shows as 95 s.
                        int total = mMediaPlayer.getDuration() / 1000;
                        int cur = mMediaPlayer.getCurrentPosition();
                        tvPlayTime.setText(generateTime(cur / 1000));
                        if (total >= 0) {
                            fandu_duration.setText(generateTime(total));
                        }
                        // The bar progress is in milliseconds while fanduDuration is in seconds.
                        // For example, progress 61999 gives 61, and the icon reverts to the idle
                        // one when the end is reached.
                        if (progress / 1000 == fanduDuration) {
                            SchoolUtils.setLeftImage(ReadingAloudDetailAct21.this, R.drawable.icon_playings, fandu_music_play);
                        }

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stays true while the user drags the bar.
                    isSeekbarChaning = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = false;
                    if (mMediaPlayer != null) {
                        // seekTo takes milliseconds, so the bar's range must be in milliseconds as
                        // well.
                        mMediaPlayer.seekTo(seekBar.getProgress());
                        tvPlayTime.setText(generateTime(mMediaPlayer.getCurrentPosition() / 1000));
                    }
                }
            });

            playFandu = true;
            handler.sendEmptyMessageDelayed(0, 100);
            // Player setup and start run off the UI thread. doFandu, by contrast, calls startFandu
            // on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initMediaPlayer();
                    startFandu();

                }
            }).start();
            // fdFirst is cleared on both the success and the error path.
            fdFirst = false;
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            fdFirst = false;
        } finally {
            SchoolUtils.stopProgressDialog();
            FloatActionController.getInstance().hide();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is only paused here, not released, and the icon is reset so it does not show as
        // playing after return.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            SchoolUtils.setLeftImage(this, R.drawable.icon_playings, fandu_music_play);
        }
    }



}
