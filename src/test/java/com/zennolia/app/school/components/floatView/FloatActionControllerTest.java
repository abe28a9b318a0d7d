package com.zennolia.app.school.components.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.floatView.view.FloatLayout;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.modules.listen.view.ListenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** The floating music player: the listen page plays works in order and opens the floating window over the app. */
@RunWith(RobolectricTestRunner.class)
public class FloatActionControllerTest {

    private static MusicBean work(String name, int id) {
        String path = "http://127.0.0.1:9/works/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600000, 0));
        return new MusicBean(name, path, "", id);
    }

    @Test
    public void theWindowShowsTheTrackAndItsButtonsDriveThePlayer() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        Application app = RuntimeEnvironment.getApplication();
        MusicUtil player = ListenFragment.musicUtil;
        player.type = 1;
        player.list.add(work("春晓", 1));
        player.list.add(work("静夜思", 2));
        player.play(0);
        ShadowLooper.idleMainLooper();
        FloatActionController.getInstance().startMonkServer(app);
        FloatActionController.getInstance().setPlayImgStatus(true);

        FloatLayout window = FloatWindowManager.getmFloatLayout();
        TextView title = window.findViewById(R.id.music_title);
        assertEquals("春晓", title.getText().toString());
        assertTrue(player.isPlay());

        window.findViewById(R.id.music_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("静夜思", title.getText().toString());
        assertEquals("静夜思", player.getPlayMusicBean().name);

        window.findViewById(R.id.music_play).performClick();
        assertFalse(player.isPlay());
        assertFalse(window.getPlayImg().isSelected());
        window.findViewById(R.id.music_play).performClick();
        assertTrue(player.isPlay());

        window.findViewById(R.id.music_last).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("春晓", title.getText().toString());

        // In order: the next work follows the end of one; after the last the list is done and the window goes away.
        player.Seekbar(599_500);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("静夜思", player.getPlayMusicBean().name);
        player.Seekbar(599_500);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(player.list.isEmpty());
        assertFalse(window.isAttachedToWindow());
    }

    /** A work taken out of the list while the last one plays: the player stops and no work reads as playing. */
    @Test
    public void takingAWorkOutWhileTheLastPlaysLeavesNoneAsPlaying() {
        MusicUtil player = new MusicUtil();
        player.list.add(work("春晓", 1));
        player.list.add(work("静夜思", 2));
        player.play(1);
        ShadowLooper.idleMainLooper();
        player.remove(0);
        assertNull(player.getPlayMusicBean());

        // The listen page's queue takes a row out of the list itself, and the last work plays on.
        player.list.add(work("登鹳雀楼", 3));
        player.play(1);
        ShadowLooper.idleMainLooper();
        player.list.remove(0);
        player.pause();
        player.start();
        assertTrue(player.isPlay());
    }
}
