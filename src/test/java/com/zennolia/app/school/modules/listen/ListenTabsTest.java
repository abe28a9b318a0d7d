package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The listen page, reached from the home tab's menu: its video and news tabs (the staff's store.json). */
@SchoolTestKit.StoreJson("{\"listen\":{\"videos\":[{\"id\":1,\"memberId\":10001,"
        + "\"subheading\":\"静夜思\",\"author\":\"李白\",\"createTime\":1700000000},"
        + "{\"id\":2,\"memberId\":10001,\"subheading\":\"春晓\",\"author\":\"孟浩然\",\"createTime\":1700000000}],"
        + "\"channels\":[{\"name\":\"校园\",\"image\":\"\",\"xs_link\":\"\"}],"
        + "\"articles\":[{\"title\":\"春天读什么\",\"image\":\"\",\"channel\":\"校园\",\"url\":\"https://news.sample.example/1.html\"}]}}")
public class ListenTabsTest extends SchoolTestKit {
    /** The reader of the staff's video: the first member signed up (10001). */
    private static UserEntity reader;

    @Test
    public void theVideoTabOpensAVideoThatIsLikedCommentedOnReportedAndShared() throws Exception {
        ListenFgAct listen = listenPage();
        tap(listen, "视频");
        waitUntil("the video", () -> layOut(listen) && shows(listen, "静夜思-李白") && shows(listen, reader.getName()));

        ListenVideoInfoAct video = start(ListenVideoInfoAct.class, tap(listen, "静夜思-李白"));
        waitUntil("the video's page", () -> shows(video, "1次播放") && shows(video, "静夜思") && shows(video, reader.getName()));
        click(video, R.id.layout_zan);
        waitUntil("liked", () -> "1".equals(text(video, R.id.tv_zan_num)));
        // Sent before anything is typed, the comment is refused on the spot.
        click(video, R.id.tv_comment_submit);
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        type(video, R.id.edt_comment_content, "读得真有感情");
        click(video, R.id.tv_comment_submit);
        waitUntil("the comment", () -> layOut(video) && shows(video, "读得真有感情") && shows(video, "(1)"));
        tap(video, "举报");
        dialogClick(R.id.positive);
        waitUntil("reported", () -> ShadowToast.showedToast("举报成功"));
        tap(video, "转发");
        assertNotNull("the share menu", dialogWith(R.id.gv_share));

        ListenVideoInfoAct again = start(ListenVideoInfoAct.class, video.getIntent());
        waitUntil("what the server kept", () -> shows(again, "2次播放") && shows(again, "(1)")
                && "1".equals(text(again, R.id.tv_zan_num)));
    }

    /** Two comments in a row on another video: the count shows both. */
    @Test
    public void twoCommentsOnAVideoAreBothCounted() throws Exception {
        ListenFgAct listen = listenPage();
        tap(listen, "视频");
        ListenVideoInfoAct video = start(ListenVideoInfoAct.class, tap(listen, "春晓-孟浩然"));
        waitUntil("the video's page", () -> shows(video, "春晓") && "(0)".equals(text(video, R.id.tv_comment_num)));
        answered(); // the page's own answers, which would close the comment's progress dialog and with it its request
        for (String comment : new String[]{"读得真好", "声音很甜"}) {
            type(video, R.id.edt_comment_content, comment);
            click(video, R.id.tv_comment_submit);
            waitUntil("the comment listed", () -> layOut(video) && shows(video.findViewById(R.id.rcv_comment_list), comment));
        }
        assertEquals("(2)", text(video, R.id.tv_comment_num));
    }

    @Test
    public void theNewsTabOpensAnArticle() throws Exception {
        ListenFgAct listen = listenPage();
        // A tap on the neighbouring tab 视频 first, then on 资讯.
        tap(listen, "视频");
        tap(listen, "资讯");
        waitUntil("the news", () -> layOut(listen) && shows(listen, "春天读什么") && shows(listen, "校园"));
        Intent page = tap(listen, "春天读什么");
        assertEquals(TextPreviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.sample.example/1.html", page.getStringExtra("url"));
        assertEquals("春天读什么", page.getStringExtra("title"));
    }

    /** Signed in, from the main screen: the home tab's menu item 听读 opens the listen page. */
    private static ListenFgAct listenPage() throws Exception {
        UserEntity me = signUp();
        reader = reader == null ? me : reader;
        NewMainActivity main = mainScreen();
        waitUntil("the home tab's menu", () -> layOut(main) && find(main.getWindow().getDecorView(), "听读") != null);
        Intent next = tap(main, "听读");
        assertNotNull(next);
        ListenFgAct listen = start(ListenFgAct.class, next);
        waitUntil("the listen page", () -> layOut(listen) && find(listen.getWindow().getDecorView(), "视频") != null);
        return listen;
    }
}
