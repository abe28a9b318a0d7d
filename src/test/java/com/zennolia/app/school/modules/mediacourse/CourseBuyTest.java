package com.zennolia.app.school.modules.mediacourse;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.backend.BackendServer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A priced course: its detail offers the purchase, and unbought its chapters stay locked. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("course").toFile();
        Files.write(new File(dir, "store.json").toPath(), ("{\"mine\":{\"books\":[{\"book_id\":21,\"book_name\":\"朗读技巧课\","
                + "\"goods_price\":\"9.90\",\"original_price\":\"19.90\",\"course_num\":\"2\",\"identification\":\"mdhz\",\"class_id\":\"1\"},"
                + "{\"book_id\":22,\"book_name\":\"绘本精读课\",\"goods_price\":\"12.00\",\"vip_price\":\"2.00\",\"identification\":\"mdhz\",\"class_id\":\"1\"},"
                + "{\"book_id\":23,\"book_name\":\"发声视频课\",\"show_type\":1,\"video_url\":\"https://v.example/intro.mp4\"}]},"
                + "\"course\":{\"chapters\":[{\"chapter_id\":\"211\",\"book_id\":\"21\",\"chapter_name\":\"第一课 气息\",\"url\":\"https://v.example/1.mp4\",\"duration\":60}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void detailShowsThePriceAndSubscribingOpensTheBuyPage() {
        CourseInfoAct info = open(CourseInfoAct.class, new Intent().putExtra("bookId", 21).putExtra("sourse", 1));
        until(() -> shows(info, "朗读技巧课"));
        assertEquals("9", ((TextView) info.findViewById(R.id.tv_price1)).getText().toString());
        assertEquals(".90", ((TextView) info.findViewById(R.id.tv_price2)).getText().toString());
        assertEquals("2课时", ((TextView) info.findViewById(R.id.tv_num2)).getText().toString());
        info.findViewById(R.id.tv_comment_submit).performClick();
        Intent buy = shadowOf(info).getNextStartedActivity();
        assertEquals(TextPreviewActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(server.baseUrl() + "wap/buy.html?book_id=21", buy.getStringExtra("url"));
        assertEquals(21, buy.getIntExtra("id", 0));
    }

    @Test
    public void aMemberWithoutVipPaysTheFullPriceAndIsOfferedTheVipDiscount() {
        CourseInfoAct info = open(CourseInfoAct.class, new Intent().putExtra("bookId", 22).putExtra("sourse", 1));
        until(() -> shows(info, "绘本精读课"));
        assertEquals("12", ((TextView) info.findViewById(R.id.tv_price1)).getText().toString());
        assertEquals("VIP会员下单立减¥2.00", ((TextView) info.findViewById(R.id.tv_vipprice)).getText().toString());
        assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.img_open).getVisibility());
    }

    /** A video course's detail plays its video, and the full-screen button turns it full screen (on Wi-Fi). */
    @Test
    public void aVideoCourseDetailPlaysItsVideoFullScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        CourseInfoAct info = open(CourseInfoAct.class, new Intent().putExtra("bookId", 23).putExtra("sourse", 1));
        until(() -> shows(info, "发声视频课"));
        JCVideoPlayerStandard player = info.findViewById(R.id.video_fm);
        player.startButton.performClick();
        player.fullscreenButton.performClick();
        JCVideoPlayer full = JCVideoPlayerManager.getSecondFloor();
        assertEquals(full, info.findViewById(android.R.id.content).findViewById(JCVideoPlayer.FULLSCREEN_ID));
        assertEquals("https://v.example/intro.mp4", full.url);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.getRequestedOrientation());
    }

    @Test
    public void unboughtChaptersStayLocked() {
        CourseBuyListAct list = open(CourseBuyListAct.class, new Intent().putExtra("bookId", 21));
        until(() -> "请先购买课程".equals(SignedIn.toast()));
        until(() -> shows(list, "朗读技巧课"));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rcv_comment_list)).getAdapter().getItemCount());

        org.robolectric.shadows.ShadowToast.reset();
        CourseVideoInfoAct video = open(CourseVideoInfoAct.class,
                new Intent().putExtra("bookId", "21").putExtra("chId", "211"));
        until(() -> "请先购买课程".equals(SignedIn.toast()));
        assertEquals(0, ((RecyclerView) video.findViewById(R.id.rcv_playing_list)).getAdapter().getItemCount());
        assertFalse(shows(video, "全部1集"));
    }
}
