package com.zennolia.app.school.modules.mediacourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;
import com.zennolia.app.school.util.jsbridge.bridge.BaseBridge;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A priced course: its detail offers the purchase, and unbought its chapters stay locked. */
@SchoolTestKit.StoreJson("{\"mine\":{\"bookTypes\":[{\"class_id\":\"1\",\"class_name\":\"朗读\",\"identification\":\"mdhz\"}],\"books\":[{\"book_id\":21,\"book_name\":\"朗读技巧课\","
        + "\"goods_price\":\"9.90\",\"original_price\":\"19.90\",\"course_num\":\"2\",\"identification\":\"mdhz\",\"class_id\":\"1\"},"
        + "{\"book_id\":22,\"book_name\":\"绘本精读课\",\"goods_price\":\"12.00\",\"vip_price\":\"2.00\",\"identification\":\"mdhz\",\"class_id\":\"1\"},"
        + "{\"book_id\":23,\"book_name\":\"发声视频课\",\"show_type\":1,\"video_url\":\"https://v.example/intro.mp4\"},"
        + "{\"book_id\":24,\"book_name\":\"吐字短课\",\"background\":\"#36C\"}]},"
        + "\"course\":{\"chapters\":[{\"chapter_id\":\"211\",\"book_id\":\"21\",\"chapter_name\":\"第一课 气息\",\"url\":\"https://v.example/1.mp4\",\"duration\":60}]}}")
public class CourseBuyTest extends SchoolTestKit {
    /** The course's detail page, as the course lists open it, for a member signed in, once it shows the course. */
    private static CourseInfoAct course(int bookId, String name) throws Exception {
        signUp();
        CourseInfoAct info = start(CourseInfoAct.class, intent(CourseInfoAct.class, "bookId", bookId, "sourse", 1));
        waitUntil(name, () -> shows(info, name));
        return info;
    }

    /**
     * From the main screen: the mine tab's course centre, a course opened by mistake (its VIP offer shown)
     * and left, then the one wanted, whose subscription opens the buy page; its button asks the app's bridge
     * to pay, which is refused (nothing is paid here).
     */
    @Test
    public void detailShowsThePriceAndSubscribingOpensTheBuyPage() throws Exception {
        signUp();
        CourseListAct courses = start(CourseListAct.class, fromMineTab("课程中心"));
        CourseInfoAct wrong = start(CourseInfoAct.class, tap(courses, "绘本精读课"));
        waitUntil("the course", () -> shows(wrong, "绘本精读课"));
        assertEquals("12", text(wrong, R.id.tv_price1));
        assertEquals("VIP会员下单立减¥2.00", text(wrong, R.id.tv_vipprice));
        assertEquals(android.view.View.VISIBLE, wrong.findViewById(R.id.img_open).getVisibility());
        wrong.finish();

        CourseInfoAct info = start(CourseInfoAct.class, tap(courses, "朗读技巧课"));
        waitUntil("the course", () -> shows(info, "朗读技巧课"));
        assertEquals("9", text(info, R.id.tv_price1));
        assertEquals(".90", text(info, R.id.tv_price2));
        assertEquals("2课时", text(info, R.id.tv_num2));
        click(info, R.id.tv_comment_submit);
        Intent buy = nextStarted();
        assertEquals(TextPreviewActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(server.baseUrl() + "wap/buy.html?book_id=21", buy.getStringExtra("url"));
        assertEquals(21, buy.getIntExtra("id", 0));

        TextPreviewActivity page = start(TextPreviewActivity.class, buy);
        BridgeWebView web = page.findViewById(R.id.user_info_webview);
        String html = webPage(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("朗读技巧课") && html.contains("¥9.90") && html.contains("onclick=\"buy()\""));
        // the button's tap: its script hands this message to the app's bridge, as the page's WebView runs it
        Matcher call = Pattern.compile("android\\.XSNativeMethodMessage\\('(.*?)'\\)").matcher(html);
        assertTrue(html, call.find());
        ((BaseBridge) shadowOf(web).getJavascriptInterface("android")).XSNativeMethodMessage(call.group(1));
        waitUntil("the payment refused", () -> "支付失败4000".equals(toast()));
    }

    /** A video course's detail plays its video, and the full-screen button turns it full screen (on Wi-Fi). */
    @Test
    public void aVideoCourseDetailPlaysItsVideoFullScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        CourseInfoAct info = course(23, "发声视频课");
        JCVideoPlayerStandard player = info.findViewById(R.id.video_fm);
        player.startButton.performClick();
        player.fullscreenButton.performClick();
        JCVideoPlayer full = JCVideoPlayerManager.getSecondFloor();
        assertEquals(full, info.findViewById(android.R.id.content).findViewById(JCVideoPlayer.FULLSCREEN_ID));
        assertEquals("https://v.example/intro.mp4", full.url);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.getRequestedOrientation());
    }

    /** A bought course's pages, which only a purchase opens (none is made here), refuse an unbought course. */
    @Test
    public void unboughtChaptersStayLocked() throws Exception {
        signUp();
        CourseBuyListAct list = start(CourseBuyListAct.class, intent(CourseBuyListAct.class, "bookId", 21));
        waitUntil("the refusal", () -> "请先购买课程".equals(toast()));
        waitUntil("the course", () -> shows(list, "朗读技巧课"));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rcv_comment_list)).getAdapter().getItemCount());

        ShadowToast.reset();
        CourseVideoInfoAct video = start(CourseVideoInfoAct.class, intent(CourseVideoInfoAct.class, "bookId", "21", "chId", "211"));
        waitUntil("the refusal", () -> "请先购买课程".equals(toast()));
        assertEquals(0, ((RecyclerView) video.findViewById(R.id.rcv_playing_list)).getAdapter().getItemCount());
        assertFalse(shows(video, "全部1集"));
    }

    /** A course's short colour (#RGB), which Color.parseColor refuses, leaves its bought page's bar as it is and the rest of its header shown. */
    @Test
    public void aShortColourLeavesTheHeaderShown() throws Exception {
        signUp();
        CourseBuyListAct list = start(CourseBuyListAct.class, intent(CourseBuyListAct.class, "bookId", 24));
        waitUntil("the course", () -> "吐字短课".equals(text(list, R.id.tv_name)));
    }
}
