package com.zennolia.app.school.modules.listen;

import static com.zennolia.app.school.SignedIn.find;
import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The listen page, reached from the home tab's menu: its video and news tabs (the staff's store.json). */
@RunWith(RobolectricTestRunner.class)
public class ListenTabsTest {
    private static BackendServer server;
    /** The reader of the staff's video: the first member signed up (10001). */
    private static UserEntity reader;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("listen").toFile();
        Files.write(new File(dir, "store.json").toPath(), ("{\"listen\":{\"videos\":[{\"id\":1,\"memberId\":10001,"
                + "\"subheading\":\"静夜思\",\"author\":\"李白\",\"createTime\":1700000000}],"
                + "\"channels\":[{\"name\":\"校园\",\"image\":\"\",\"xs_link\":\"\"}],"
                + "\"articles\":[{\"title\":\"春天读什么\",\"image\":\"\",\"channel\":\"校园\",\"url\":\"https://news.sample.example/1.html\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, dir);
        System.setProperty(com.zennolia.app.school.network.Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void theVideoTabOpensAVideoThatIsLikedAndCommentedOn() throws Exception {
        ListenFgAct listen = listenPage();
        tap(listen.getWindow().getDecorView(), "视频");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> laidOut(listen) && shows(listen, "静夜思-李白") && shows(listen, reader.getName()));
        tap(listen.getWindow().getDecorView(), "静夜思-李白");

        ListenVideoInfoAct video = open(ListenVideoInfoAct.class, shadowOf(listen).getNextStartedActivity());
        until(() -> shows(video, "1次播放") && shows(video, "静夜思") && shows(video, reader.getName()));
        click(video.findViewById(R.id.layout_zan));
        until(() -> "1".equals(((android.widget.TextView) video.findViewById(R.id.tv_zan_num)).getText().toString()));
        // Sent before anything is typed, the comment is refused on the spot.
        click(video.findViewById(R.id.tv_comment_submit));
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.edt_comment_content)).setText("读得真有感情");
        click(video.findViewById(R.id.tv_comment_submit));
        until(() -> laidOut(video) && shows(video, "读得真有感情") && shows(video, "(1)"));
        click(video.findViewById(R.id.layout_jb));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        until(() -> ShadowToast.showedToast("举报成功"));

        ListenVideoInfoAct again = open(ListenVideoInfoAct.class, video.getIntent());
        until(() -> shows(again, "2次播放") && shows(again, "(1)")
                && "1".equals(((android.widget.TextView) again.findViewById(R.id.tv_zan_num)).getText().toString()));
    }

    @Test
    public void theNewsTabOpensAnArticle() throws Exception {
        ListenFgAct listen = listenPage();
        // A tap on the neighbouring tab 视频 first, then on 资讯.
        tap(listen.getWindow().getDecorView(), "视频");
        tap(listen.getWindow().getDecorView(), "资讯");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> laidOut(listen) && shows(listen, "春天读什么") && shows(listen, "校园"));
        tap(listen.getWindow().getDecorView(), "春天读什么");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TextPreviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.sample.example/1.html", page.getStringExtra("url"));
        assertEquals("春天读什么", page.getStringExtra("title"));
    }

    /** Signed in, from the main screen: the home tab's menu item 听读 opens the listen page. */
    private static ListenFgAct listenPage() throws Exception {
        UserEntity me = SignedIn.signIn(server);
        reader = reader == null ? me : reader;
        NewMainActivity main = open(NewMainActivity.class, null);
        until(() -> laidOut(main) && find(main.getWindow().getDecorView(), "听读") != null);
        tap(main.getWindow().getDecorView(), "听读");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        ListenFgAct listen = open(ListenFgAct.class, next);
        until(() -> laidOut(listen) && find(listen.getWindow().getDecorView(), "视频") != null);
        return listen;
    }

    /** Taps what shows the text: the view itself, or the row or tab holding it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Lays the screen out as a 1080 x 1920 display would, so its lists make their rows. */
    public static boolean laidOut(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return true;
    }
}
