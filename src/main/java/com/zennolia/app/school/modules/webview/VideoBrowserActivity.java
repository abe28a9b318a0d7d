package com.zennolia.app.school.modules.webview;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.ARouterConstance;
import com.zennolia.app.school.base.NewBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 视频播放器: plays the video of the "url" extra (an attached video of a notice, homework or class
 * dynamic, a local path or a link) in the jiecao player.
 */
@ContentView(R.layout.act_video_browser)
@Route(path = ARouterConstance.BROWSER_VIDEO)
public class VideoBrowserActivity extends NewBaseActivity {

    @ViewInject(R.id.video_fm)
    private JCVideoPlayerStandard JZVideo;

    @Override
    protected void iniView() {
        super.iniView();
        JZVideo.setUp(getIntent().getStringExtra("url"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        JZVideo.startButton.performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player leaves full screen first; the page closes on the next back.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
