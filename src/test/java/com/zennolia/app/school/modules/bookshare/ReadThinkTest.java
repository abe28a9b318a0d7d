/*
 * Drives a reading thought on book 41 from being written to being liked, commented on and
 * answered. writeThought opens the party, types the text, writes an 8×8 PNG into the cache and
 * posts it on EventBus as the picked picture, then waits for the upload, the publish toast and the
 * form closing. The test opens the thoughts tab and the thought's reading page, likes the thought
 * and comments on it on CReadThinkMessageAct. It then answers that comment on CourseMessageAct and
 * reopens that page from the same intent to see that the answer is still listed. It borrows list
 * and loaded from SharePartyTest: list lays a RecyclerView out at 1080×1920 so its rows exist, and
 * loaded waits until the party's pages have had their answers.
 */
package com.zennolia.app.school.modules.bookshare;

import static com.zennolia.app.school.modules.bookshare.SharePartyTest.list;
import static com.zennolia.app.school.modules.bookshare.SharePartyTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.bookshare.view.FgReadThinkList;
import com.zennolia.app.school.modules.bookshare.view.FgShareMain;
import com.zennolia.app.school.modules.mediacourse.CourseMessageAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Reading thoughts on a shared book: written with a picture, listed, liked and commented on. */
@SchoolTestKit.StoreJson("{\"mine\":{\"books\":[{\"book_id\":41,\"book_name\":\"夏洛的网\",\"identification\":\"ssfxh\",\"class_id\":\"5\"}]}}")
public class ReadThinkTest extends SchoolTestKit {
    @Test
    public void aThoughtIsLikedCommentedOnAndTheCommentAnswered() throws Exception {
        signUp();
        SharePartyMainAty party = writeThought("小猪威尔伯");
        // The fourth tab holds the thoughts list, and page hands back the FgReadThinkList's view
        // once it is created.
        click(party, R.id.layout_tab4);
        View thoughts = page(party, FgReadThinkList.class);
        waitUntil("the thought listed", () -> shows(list(thoughts, R.id.rcv_playing_list), "小猪威尔伯"));
        // Under Robolectric a click only records the started intent; nextStarted takes that intent
        // and start creates CReadThinkAct from it.
        click(list(thoughts, R.id.rcv_playing_list).getChildAt(0));
        CReadThinkAct read = start(CReadThinkAct.class, nextStarted());
        View pager = read.findViewById(R.id.listen_pager);
        waitUntil("the thought", () -> shows(list(pager, R.id.recyclerView), "小猪威尔伯"));
        // The party's pages are still loading behind the reading page, so their answers are
        // awaited before the like, and a late answer cannot land in the middle of it.
        loaded(party);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the screen's own layout pass, as a user looks at it
        // The reading page is laid out again, so the list has its first row as a child before it
        // is tapped.
        layOut(read);
        RecyclerView rows = pager.findViewById(R.id.recyclerView);

        click(rows.getChildAt(0).findViewById(R.id.img_dianzan));
        waitUntil("liked", () -> "点赞成功".equals(toast()));
        // The thought is new and has been liked once by this member, so the count reads "1".
        assertEquals("1", ((TextView) row(rows, 0).findViewById(R.id.tv_dianzan_num)).getText().toString());

        click(row(rows, 0).findViewById(R.id.img_comment));
        CReadThinkMessageAct comments = start(CReadThinkMessageAct.class, nextStarted());
        // The comment page is taken as loaded once its empty-list text shows.
        waitUntil("no comments yet", () -> shows(comments, "赞无评论"));
        type(comments, R.id.edt_comment_content, "写得真好");
        click(comments, R.id.tv_comment_submit);
        waitUntil("the comment", () -> shows(list(comments.getWindow().getDecorView(), R.id.recyclerView), "写得真好"));
        // One comment gives the title "1条评论".
        assertEquals("1条评论", text(comments, R.id.title));

        // Tapping the comment row returns the intent it started, and that intent opens
        // CourseMessageAct, the same reply page that SharePartyTest uses for messages.
        CourseMessageAct comment = start(CourseMessageAct.class, tap(list(comments.getWindow().getDecorView(), R.id.recyclerView), "写得真好"));
        // The page counts as loaded only when both the empty-replies text and the like line
        // containing "赞过" are shown.
        waitUntil("the comment's page", () -> shows(comment, "暂无回复") && shows(comment.findViewById(R.id.tv_like_num), "赞过"));
        type(comment, R.id.edt_comment_content, "谢谢你");
        click(comment, R.id.tv_comment_submit);
        waitUntil("the answer", () -> shows(list(comment.getWindow().getDecorView(), R.id.rcv_comment_list), "谢谢你"));
        comment.finish();
        // A fresh page built from the same intent loads the replies again, so the answer must come
        // back from the server and not from the finished page's list.
        CourseMessageAct again = start(CourseMessageAct.class, comment.getIntent());
        waitUntil("the answer kept", () -> shows(list(again.getWindow().getDecorView(), R.id.rcv_comment_list), "谢谢你"));
        assertEquals("1条回复", text(again, R.id.work_detail_works_name));
    }

    /** From the party's audio page: "写读后感", the text typed, one picture picked and uploaded, published. */
    private static SharePartyMainAty writeThought(String text) throws Exception {
        // The id 41 matches the book_id in this class's StoreJson.
        SharePartyMainAty party = start(SharePartyMainAty.class, intent(SharePartyMainAty.class, "title", "读书分享会",
                "id", 41, "type", 0, "sourse", 1));
        View audio = page(party, FgShareMain.class);
        waitUntil("the book", () -> shows(audio, "夏洛的网"));
        click(audio.findViewById(R.id.tv_send));
        shadowOf(party.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CReadThinkAddAct add = start(CReadThinkAddAct.class, nextStarted());
        // The hint that begins "读后感不少于" shows once the form is ready to be typed into.
        waitUntil("the form", () -> shows(add.findViewById(R.id.tv_top), "读后感不少于"));
        loaded(party);
        type(add, R.id.fabu_et, text);
        // The picture is a real PNG file, an 8×8 bitmap compressed at quality 100, so the form has
        // an actual file to upload.
        File picked = new File(add.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The form takes picked pictures from an ImgBus event, so posting one with the single path
        // delivers the file as though it had been picked.
        EventBus.getDefault().post(new ImgBus(new ArrayList<>(Collections.singletonList(picked.getPath())), "1"));
        // The upload counts as done when the album grid's first tile shows its delete button.
        waitUntil("the picture uploaded", () -> list(add.getWindow().getDecorView(), R.id.user_album_gv).getChildCount() > 0
                && list(add.getWindow().getDecorView(), R.id.user_album_gv).getChildAt(0)
                .findViewById(R.id.grid_image_del).getVisibility() == View.VISIBLE);
        click(add, R.id.tv_publish);
        waitUntil("published", () -> "发布成功".equals(toast()));
        // Publishing closes the form, so the party that is returned is again the screen in front.
        waitUntil("the form closed", add::isFinishing);
        return party;
    }
}
