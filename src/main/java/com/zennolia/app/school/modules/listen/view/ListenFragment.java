/*
 * Runs the listen screen: a five-tab pager of list, video and read pages, plus a mini player bar
 * backed by the static MusicUtil that every instance shares. EventBus drives playback: a MusicBean
 * builds a new queue and plays it, a PubBean with "关闭" tears playback down, MusicStatus syncs the
 * play icon and animation, and ShowMusicBean shows or hides the bar. While playing, a Handler
 * message loop pushes the play position into the circular progress view once a second. A
 * full-screen popup lists the queue, lets the user cycle the play mode, delete items or clear
 * everything, and hooks this fragment's adapter into MusicUtil's callbacks.
 */
package com.zennolia.app.school.modules.listen.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.CircleProgress;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.floatView.ShowMusicBean;
import com.zennolia.app.school.components.floatView.permission.FloatPermissionManager;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.entity21.PageInfo;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.listen.entity.MusicList;
import com.zennolia.app.school.modules.listen.entity.MusicStatus;
import com.zennolia.app.school.modules.search.SuperSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 收听
 */
@ContentView(R.layout.frag_listen_v2)
public class ListenFragment extends NewBaseFragment implements View.OnClickListener {
    /**
     * Static, so it outlives any one fragment; it is set after the first MusicBean so the float
     * service start and permission request run once.
     */
    public static boolean isShowFloat = false;//浮动是否显示
    @ViewInject(R.id.listen_marquee_view)
    private HorizontalScrollTextView mListenNotice;

    @ViewInject(R.id.listen_search)
    private ImageView mListenSearch;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.tabmain_indicator)
    private TabLayout tabmainIndicator;
    @ViewInject(R.id.layout_top)
    public RelativeLayout layout_top;
    @ViewInject(R.id.listen_donghua_iv)
    ImageView donghua;
    @ViewInject(R.id.listen_play_iv)
    public ImageView play_iv;
    @ViewInject(R.id.listen_list_iv)
    public ImageView list_iv;
    @ViewInject(R.id.listen_play_name)
    public TextView play_name;
    @ViewInject(R.id.listen_play_rl)
    public LinearLayout play_rl;
    @ViewInject(R.id.listen_random_iv)
    public ImageView random_iv;

    @ViewInject(R.id.Circle)
    CircleProgress Circle;

    /**
     * Static player shared by every instance; its list, type and isResetPlay are read and written
     * by the bar button, the popup, onResume and the event handlers.
     */
    public static MusicUtil musicUtil = new MusicUtil();
    private AnimationDrawable anim;

    PopupWindow pop;
    private BaseRecyclerAdapter<MusicBean> adp;

    private List<Object> images = new ArrayList<>();

    /**
     * Built once per fragment instance, and the adapter always returns these same objects; index 3
     * is the video page, which onTabSelect tests for.
     */
    PageInfo[] pageInfos = {new PageInfo("0", "关注", new ListenListFragment("focus")),
            new PageInfo("1", "推荐", new ListenListFragment("fate")),
            new PageInfo("2", "最新", new ListenListFragment("newest")),
            new PageInfo("3", "视频", new ListenVideoFragment()),
            new PageInfo("4", "资讯", new ListenReadFragment())};


    /**
     * Titles must stay in the same order as pageInfos, since the indicator pairs them by index.
     */
    private String[] tabs = {"关注", "推荐", "最新", "视频", "资讯"};

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; without it none of the @Subscribe methods receive
        // events.
        EventBus.getDefault().register(this);
        mListenSearch.setOnClickListener(this);
        setPaddingTop(layout_top);

        // The cast requires play_donghua to be an animation-list; this one instance is started and
        // stopped by the click, event and item handlers.
        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.play_donghua);
        donghua.setBackgroundDrawable(anim);

        play_iv.setOnClickListener(this);
        list_iv.setOnClickListener(this);
        random_iv.setOnClickListener(this);


        initPager();
    }

    private void initPager() {
        // Uses the activity's fragment manager rather than the child manager, with the pages from
        // pageInfos.
        mViewPager.setAdapter(new FragmentAdapter(getActivity().getSupportFragmentManager()));
        tabmainIndicator.setViewPager(mViewPager, tabs);
        // Opens on tab 1; an offscreen limit of 1 keeps one page on each side of the current one
        // alive.
        tabmainIndicator.setCurrentTab(1);
        mViewPager.setOffscreenPageLimit(1);
        tabmainIndicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //选中  3视频
                EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, position == 3, 2));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.listen_search://搜索
                intent = new Intent(getContext(), SuperSearchActivity.class);
                intent.putExtra("TAG", "FORM_WORKS");
                getContext().startActivity(intent);
                break;
            case R.id.listen_play_iv:
                //播放，暂停
                StatsConfig.getInstance().EventStatistics("xs_musicbox_playpause", "音乐盒暂停播放");
                // The button's selected state is the only play/pause state read here; pausing also
                // cancels the pending progress ticks, and resuming starts a new loop after one
                // second.
                if (play_iv.isSelected()) {
                    play_iv.setSelected(false);
                    musicUtil.pause();

                    EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, true, 9));
                    anim.stop();
                    handler.removeCallbacksAndMessages(null);

                } else {
                    play_iv.setSelected(true);
                    musicUtil.start();

                    EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, false, 3));
                    anim.start();
                    // Message 0 re-posts itself in the handler, so this single send starts a
                    // one-second repeating tick.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case R.id.listen_list_iv:
                //菜单弹框
                StatsConfig.getInstance().EventStatistics("xs_musicbox_list", "音乐盒打开歌单");

                // A second tap closes the open popup; otherwise pop() builds a brand new one.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop();

                }
                break;
            case R.id.listen_random_iv:
                //播放模式
                StatsConfig.getInstance().EventStatistics("xs_musicbox_mode", "音乐盒切换播放方式");

                // Cycles type 0 to 1 to 2 and back to 0, swapping the bar icon; any other value is
                // left unchanged, and isResetPlay is not touched here.
                switch (musicUtil.type) {
                    case 0:
                        //设为列表播放
                        musicUtil.type = 1;
                        random_iv.setImageResource(R.drawable.restore_1);
                        break;
                    case 2:
                        //设为单曲循环
                        musicUtil.type = 0;
                        random_iv.setImageResource(R.drawable.replay_1);
                        break;
                    case 1:
                        //设为随机播放
                        musicUtil.type = 2;
                        random_iv.setImageResource(R.drawable.random);
                        break;

                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MusicBean bean) {
        // The float service starts only if the permission is granted or the SDK is below 24, but
        // the flag is set either way, so later events never ask again.
        if (!isShowFloat) {
            if (FloatPermissionManager.getInstance().applyFloatWindow(getContext()) || Build.VERSION.SDK_INT < 24) {
                FloatActionController.getInstance().startMonkServer(getContext());
            }
            isShowFloat = true;
        }
        // A tap on the track already loaded only reveals the bar and does not restart playback.
        if (musicUtil.getPlayMusicBean() != null && bean.path.equals(musicUtil.getPlayMusicBean().path)) {
            play_rl.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the queue is rebuilt with the tapped track at index 0, followed by the
            // current page's list; deduplication keeps first occurrences, so the tapped track
            // stays at 0 and play(0) starts it with type reset to 0.
            musicUtil.stop();
            musicUtil.list.clear();
            musicUtil.list.add(0, bean);
            musicUtil.list.addAll(MusicList.list(mViewPager.getCurrentItem()));

            removeDuplicate();

            musicUtil.type = 0;
            musicUtil.play(0);
            play_iv.setSelected(true);
            play_rl.setVisibility(View.VISIBLE);
            anim.start();
            play_name.setText(bean.name);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        FloatActionController.getInstance().setPlayImgStatus(true);
    }

    /**
     * Compares every pair by path and keeps the earliest copy; the inner loop walks backward so a
     * removal at j never shifts an index still to be checked. For example, [a,b,a,c,b] loses index
     * 2 when i=0, giving [a,b,c,b], then loses index 3 when i=1, giving [a,b,c].
     */
    private void removeDuplicate() {

        for (int i = 0; i < musicUtil.list.size() - 1; i++) {
            for (int j = musicUtil.list.size() - 1; j > i; j--) {
                if (musicUtil.list.get(j).path.equals(musicUtil.list.get(i).path)) {
                    musicUtil.list.remove(j);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        // Only an exact match on the string "关闭" closes the player; every other PubBean is
        // ignored.
        if (bean.from.equals("关闭")) {
            close();
        }
    }

    /**
     * Shared by the PubBean handler and the clear-list confirmation: it stops the player, empties
     * the queue and hides the bar.
     */
    private void close() {
        EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, true, 7));
        musicUtil.stop();
        musicUtil.list.clear();
        anim.stop();
        play_rl.setVisibility(View.GONE);
        try {
            Log.e("收听", "隐藏悬浮框");
            // Wrapped in try so that a failure while hiding the float window still lets the
            // progress ticks be cancelled below.
            FloatActionController.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MusicStatus status) {
        Log.e("---", "eventBus: " + status.staus);
        // 0 means started and 1 means paused; other values are ignored, and only the icon and
        // animation change, not the player.
        switch (status.staus) {
            case 0:
                //开始
                anim.start();
                play_iv.setSelected(true);
                break;
            case 1:
                //暂停
                anim.stop();
                play_iv.setSelected(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mode is rebuilt from isResetPlay on every resume: true gives type 0 with the replay
        // icon, false gives type 1, so a random mode of 2 does not survive a resume.
        if (musicUtil.isResetPlay) {
            musicUtil.type = 0;
            random_iv.setImageResource(R.drawable.replay_1);

        } else {
            musicUtil.type = 1;
            random_iv.setImageResource(R.drawable.restore_1);
        }

    }


    private void pop() {
        // Full screen, so the transparent area around the list acts as the backdrop that layoutTT
        // dismisses on tap.
        pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_list_play, null);
        contentView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ImageView deleteView = contentView.findViewById(R.id.delet);
        final TextView tv = contentView.findViewById(R.id.tv);
        final ImageView icon = contentView.findViewById(R.id.icon);

        // The label reflects the mode at open time; type 0 is shown as "单曲循环", 1 as "顺序播放" and 2
        // as "随机播放".
        switch (musicUtil.type) {
            case 0:
                //单曲循环
                tv.setText("单曲循环");
                icon.setImageResource(R.drawable.replay_2);
                break;
            case 2:
                //随机播放
                icon.setImageResource(R.drawable.random_two);
                tv.setText("随机播放");
                break;
            case 1:
                //列表播放
                icon.setImageResource(R.drawable.restore);
                tv.setText("顺序播放");
                break;
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 0 to 1 to 2 cycle as the bar button, but it also updates the bar icon and
                // sets isResetPlay, which is true only for type 0, so onResume keeps this choice.
                switch (musicUtil.type) {
                    case 0:
                        //列表播放
                        tv.setText("顺序播放");
                        icon.setImageResource(R.drawable.restore);
                        random_iv.setImageResource(R.drawable.restore_1);
                        musicUtil.type = 1;
                        musicUtil.isResetPlay = false;

                        break;
                    case 2:
                        //设为单曲播放
                        tv.setText("单曲循环");
                        icon.setImageResource(R.drawable.replay_2);
                        random_iv.setImageResource(R.drawable.replay_1);
                        musicUtil.type = 0;
                        musicUtil.isResetPlay = true;
                        break;
                    case 1:
                        //设为随机播放
                        musicUtil.type = 2;
                        tv.setText("随机播放");
                        icon.setImageResource(R.drawable.random_two);
                        random_iv.setImageResource(R.drawable.random);
                        musicUtil.isResetPlay = false;
                        break;

                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hint();
            }
        });


        LinearLayout layoutTT = contentView.findViewById(R.id.layoutTT);
        //使layoutTT可以获得焦点
        layoutTT.setFocusable(true);
        // Focus lets the key listener below receive the back key while the popup is open.
        layoutTT.setFocusableInTouchMode(true);
//监听事件
        layoutTT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        layoutTT.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && pop.isShowing()) {
                    pop.dismiss();
                }
                // Returns false so the key event is not consumed.
                return false;
            }
        });
        // The adapter wraps musicUtil.list directly, so deleting a row edits the player's queue
        // itself.
        adp = new BaseRecyclerAdapter<MusicBean>(getActivity(), musicUtil.list, R.layout.item_music) {
            @Override
            public void convert(BaseRecyclerHolder holder, MusicBean item, final int position) {
                holder.setText(R.id.name, item.name);
                holder.setAnim(R.id.donghua_iv);

                holder.setOnClick(R.id.delet, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; notifyDataSetChanged then
                        // rebinds every row so later rows get their new positions.
                        musicUtil.list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // The row's selected flag decides whether the playing animation is shown.
                if (item.isSelected()) {
                    holder.setVisible(R.id.donghua_iv, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.donghua_iv, View.GONE);
                }
            }
        };
        adp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                musicUtil.play(position);
                play_name.setText(musicUtil.list.get(position).name);
                adp.notifyDataSetChanged();

                play_iv.setSelected(true);
                anim.start();
                // Clears the pending tick before posting a new one, so only one one-second loop
                // runs.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // The start callback updates the bar title and the over callback refreshes this popup's
        // list; both are replaced each time the popup opens and again in onDestroy.
        musicUtil.setCallback(new MusicUtil.OnCallBack() {
            @Override
            public void start(String name) {
                EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, false, 8));
                play_name.setText(name);
            }

            @Override
            public void over() {
                adp.notifyDataSetChanged();
            }
        });
        musicUtil.setOnErrorCall(new MusicUtil.OnErrorCall() {
            @Override
            public void playError() {

            }
        });
        RecyclerView list = contentView.findViewById(R.id.list_play);
        list.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        list.setAdapter(adp);
        pop.setContentView(contentView);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the content dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom of this fragment's root view.
        pop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    private void hint() {
        SchoolUtils.confirmDialog(getContext(), "确定要清空当前播放列表吗？", "", "清空", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                // Only a positive answer clears the queue, then closes the popup.
                if (result) {
                    close();
                    pop.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events stop and the progress loop is cancelled before the views go away.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        // The static player outlives this fragment, so the callbacks are swapped for versions that
        // touch no views; start still posts its event.
        musicUtil.setCallback(new MusicUtil.OnCallBack() {
            @Override
            public void start(String name) {
                EventBus.getDefault().post(new UpdateBean("check_listen_video_adv", 0, false, 8));
            }

            @Override
            public void over() {
            }
        });
        musicUtil.setOnErrorCall(new MusicUtil.OnErrorCall() {
            @Override
            public void playError() {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            // Hides the root view whenever the fragment is not visible to the user, and shows it
            // again when it is.
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ShowMusicBean showMusicBean) {
        if (showMusicBean == null) {
            return;
        }
        // Hiding acts only if the bar is visible; showing acts only when the player reports it is
        // playing and the bar is gone.
        if (!showMusicBean.isShow) {
            //隐藏
            if (play_rl.getVisibility() == View.VISIBLE) {
                play_rl.setVisibility(View.GONE);
            }
        } else {
            //判断音频播放器是否正在播放，如果是，则显示
            boolean isPlaying = musicUtil.isPlay();
            if (isPlaying && play_rl.getVisibility() == View.GONE) {
                play_rl.setVisibility(View.VISIBLE);
            }
        }


    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Always returns the same instance from pageInfos, so each page fragment is created
            // once per ListenFragment.
            return pageInfos[position].fragment;
        }

        @Override
        public int getCount() {
            return pageInfos.length;
        }

        /**
         * Does nothing and does not call super, so a page fragment stays attached after it has
         * been created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept, never destroyed
        }

    }

    /**
     * Bound to the thread that creates the fragment; message 0 writes the current play position
     * into Circle and re-posts itself every 1000 ms until removeCallbacksAndMessages(null) runs.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (musicUtil != null) {
                    Circle.setValue(musicUtil.getCurrentPosition());
                }
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            // Returns false, so the message is still handed to the Handler's own handleMessage,
            // which does nothing here.
            return false;
        }
    });

}
