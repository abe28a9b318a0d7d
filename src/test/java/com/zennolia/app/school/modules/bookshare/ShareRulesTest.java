/*
 * Checks what the book-share pages refuse for book 51, the only book in this class's StoreJson.
 * The thoughts tab answers a send tap with a dialog whose "立即订阅" entry opens TextPreviewActivity
 * on the server's buy page for that book. A message of spaces is refused with a toast, and the
 * count stays at "(0)". The thought form refuses to publish first without text and then without a
 * picture, and it stays open.
 */
package com.zennolia.app.school.modules.bookshare;

import static com.zennolia.app.school.modules.bookshare.SharePartyTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.bookshare.view.FgReadThinkList;
import com.zennolia.app.school.modules.bookshare.view.FgShareMessage;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What the book-share pages refuse: writing thoughts on an unbought book, blank messages, thoughts without text or picture. */
@SchoolTestKit.StoreJson("{\"mine\":{\"books\":[{\"book_id\":51,\"book_name\":\"草房子\",\"identification\":\"ssfxh\",\"class_id\":\"5\"}]}}")
public class ShareRulesTest extends SchoolTestKit {
    /**
     * Each test that calls this gets a newly signed-up member, and the party is opened without the
     * "sourse" and background extras that SharePartyTest passes.
     */
    private static SharePartyMainAty party() throws Exception {
        signUp();
        return start(SharePartyMainAty.class, intent(SharePartyMainAty.class, "title", "读书分享会", "id", 51, "type", 0));
    }

    @Test
    public void theThoughtsPageOffersTheSubscriptionInsteadOfWritingUntilBought() throws Exception {
        SharePartyMainAty party = party();
        click(party, R.id.layout_tab4);
        View page = page(party, FgReadThinkList.class);
        // waitUntilLoaded watches the fragment's courseData field, so the send tap comes only
        // after the book's data has been set.
        waitUntilLoaded("the book", fragment(party, FgReadThinkList.class), "courseData", d -> d != null);
        click(page.findViewById(R.id.layout_send));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(ask, "您还未购买该课程，不能写读后感！"));
        Intent next = tap(ask, "立即订阅");
        assertEquals(TextPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The buy link is the test server's base URL followed by the page path and the book id,
        // here 51.
        assertEquals(server.baseUrl() + "wap/buy.html?book_id=51", next.getStringExtra("url"));
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        SharePartyMainAty party = party();
        click(party, R.id.layout_tab3);
        View page = page(party, FgShareMessage.class);
        // The count label takes its "(n)" form once the messages have been loaded, so the blank
        // message is sent only after that.
        waitUntil("the messages", () -> ((android.widget.TextView) page.findViewById(R.id.tv_comment_num)).getText().toString().startsWith("("));
        ((android.widget.TextView) page.findViewById(R.id.edt_comment_content)).setText("   ");
        // Three spaces count as blank, so the submit brings the toast and nothing is posted.
        click(page.findViewById(R.id.tv_comment_submit));
        assertEquals("请输入留言内容", toast());
        assertFalse(shows(page, "留言发布成功"));
        assertEquals("(0)", ((android.widget.TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void aThoughtNeedsTextAndAPicture() throws Exception {
        signUp();
        // The form is opened directly with the id passed as the string "51".
        CReadThinkAddAct add = start(CReadThinkAddAct.class, intent(CReadThinkAddAct.class, "id", "51"));
        waitUntil("the form", () -> shows(add.findViewById(R.id.tv_top), "读后感不少于"));
        // With nothing typed, the refusal asks for text first; once text is typed, the picture is
        // what is asked for.
        click(add, R.id.tv_publish);
        assertEquals("请写下你的读后感", toast());
        type(add, R.id.fabu_et, "秃鹤的故事");
        click(add, R.id.tv_publish);
        assertEquals("请上传图片", toast());
        assertFalse(add.isFinishing());
    }
}
