package com.zennolia.app.school.modules.bookshare;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static com.zennolia.app.school.modules.bookshare.SharePartyTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.modules.bookshare.view.FgReadThinkList;
import com.zennolia.app.school.modules.bookshare.view.FgShareMessage;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the book-share pages refuse: writing thoughts on an unbought book, blank messages, thoughts without text or picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("rules").toFile();
        Files.write(new File(dir, "store.json").toPath(), ("{\"mine\":{\"books\":[{\"book_id\":51,\"book_name\":\"草房子\","
                + "\"identification\":\"ssfxh\",\"class_id\":\"5\"}]}}").getBytes(StandardCharsets.UTF_8));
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

    private static SharePartyMainAty party() {
        return open(SharePartyMainAty.class, new Intent().putExtra("title", "读书分享会").putExtra("id", 51).putExtra("type", 0));
    }

    @Test
    public void theThoughtsPageOffersTheSubscriptionInsteadOfWritingUntilBought() throws Exception {
        SharePartyMainAty party = party();
        party.findViewById(R.id.layout_tab4).performClick();
        View page = page(party, FgReadThinkList.class);
        SchoolTestKit.waitUntilLoaded("the book", SharePartyTest.fragment(party, FgReadThinkList.class), "courseData", d -> d != null);
        page.findViewById(R.id.layout_send).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "您还未购买该课程，不能写读后感！"));
        SignedIn.find(ask.getWindow().getDecorView(), "立即订阅").performClick();
        Intent next = shadowOf(party).getNextStartedActivity();
        assertEquals(TextPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "wap/buy.html?book_id=51", next.getStringExtra("url"));
    }

    @Test
    public void aBlankMessageIsNotSent() {
        SharePartyMainAty party = party();
        party.findViewById(R.id.layout_tab3).performClick();
        View page = page(party, FgShareMessage.class);
        until(() -> ((android.widget.TextView) page.findViewById(R.id.tv_comment_num)).getText().toString().startsWith("("));
        ((EditText) page.findViewById(R.id.edt_comment_content)).setText("   ");
        SchoolTestKit.click(page.findViewById(R.id.tv_comment_submit));
        assertEquals("请输入留言内容", SignedIn.toast());
        assertFalse(shows(page, "留言发布成功"));
        assertEquals("(0)", ((android.widget.TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void aThoughtNeedsTextAndAPicture() throws Exception {
        CReadThinkAddAct add = open(CReadThinkAddAct.class, new Intent().putExtra("id", "51"));
        until(() -> shows(add.findViewById(R.id.tv_top), "读后感不少于"));
        SchoolTestKit.click(add, R.id.tv_publish);
        assertEquals("请写下你的读后感", SignedIn.toast());
        ((EditText) add.findViewById(R.id.fabu_et)).setText("秃鹤的故事");
        SchoolTestKit.click(add, R.id.tv_publish);
        assertEquals("请上传图片", SignedIn.toast());
        assertFalse(add.isFinishing());
    }
}
