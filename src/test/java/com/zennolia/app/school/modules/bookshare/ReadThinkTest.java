package com.zennolia.app.school.modules.bookshare;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static com.zennolia.app.school.modules.bookshare.SharePartyTest.list;
import static com.zennolia.app.school.modules.bookshare.SharePartyTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.mediacourse.CourseMessageAct;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.modules.bookshare.view.FgReadThinkList;
import com.zennolia.app.school.modules.bookshare.view.FgShareMain;
import com.zennolia.app.school.network.Backend;
import com.zennolia.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Reading thoughts on a shared book: written with a picture, listed, liked and commented on. */
@RunWith(RobolectricTestRunner.class)
public class ReadThinkTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("thoughts").toFile();
        Files.write(new File(dir, "store.json").toPath(), ("{\"mine\":{\"books\":[{\"book_id\":41,\"book_name\":\"夏洛的网\","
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

    @Test
    public void aThoughtWrittenFromThePartyIsListed() throws Exception {
        SharePartyMainAty party = writeThought("蜘蛛夏洛真勇敢");
        party.findViewById(R.id.layout_tab4).performClick();
        View page = page(party, FgReadThinkList.class);
        until(() -> shows(list(page, R.id.rcv_playing_list), "蜘蛛夏洛真勇敢"));
    }

    @Test
    public void aThoughtIsLikedCommentedOnAndTheCommentAnswered() throws Exception {
        SharePartyMainAty party = writeThought("小猪威尔伯");
        party.findViewById(R.id.layout_tab4).performClick();
        RecyclerView thoughts = list(page(party, FgReadThinkList.class), R.id.rcv_playing_list);
        until(() -> shows(list(page(party, FgReadThinkList.class), R.id.rcv_playing_list), "小猪威尔伯"));
        thoughts.getChildAt(0).performClick();
        CReadThinkAct read = open(CReadThinkAct.class, shadowOf(party).getNextStartedActivity());
        RecyclerView rows = read.findViewById(R.id.listen_pager).findViewById(R.id.recyclerView);
        until(() -> shows(list(read.findViewById(R.id.listen_pager), R.id.recyclerView), "小猪威尔伯"));
        SharePartyTest.loaded(party);

        rows.getChildAt(0).findViewById(R.id.img_dianzan).performClick();
        until(() -> "点赞成功".equals(SignedIn.toast()));
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_dianzan_num)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.img_comment).performClick();
        CReadThinkMessageAct comments = open(CReadThinkMessageAct.class, shadowOf(read).getNextStartedActivity());
        until(() -> shows(comments, "赞无评论"));
        ((EditText) comments.findViewById(R.id.edt_comment_content)).setText("写得真好");
        comments.findViewById(R.id.tv_comment_submit).performClick();
        until(() -> shows(list(comments.getWindow().getDecorView(), R.id.recyclerView), "写得真好"));
        assertEquals("1条评论", ((TextView) comments.findViewById(R.id.title)).getText().toString());

        SignedIn.find(list(comments.getWindow().getDecorView(), R.id.recyclerView), "写得真好").performClick();
        CourseMessageAct comment = open(CourseMessageAct.class, shadowOf(comments).getNextStartedActivity());
        until(() -> shows(comment, "暂无回复") && shows(comment.findViewById(R.id.tv_like_num), "赞过"));
        ((EditText) comment.findViewById(R.id.edt_comment_content)).setText("谢谢你");
        comment.findViewById(R.id.tv_comment_submit).performClick();
        until(() -> shows(list(comment.getWindow().getDecorView(), R.id.rcv_comment_list), "谢谢你"));
        comment.finish();
        CourseMessageAct again = open(CourseMessageAct.class, comment.getIntent());
        until(() -> shows(list(again.getWindow().getDecorView(), R.id.rcv_comment_list), "谢谢你"));
        assertEquals("1条回复", ((TextView) again.findViewById(R.id.work_detail_works_name)).getText().toString());
    }

    /** From the party's audio page: "写读后感", the text typed, one picture picked and uploaded, published. */
    private static SharePartyMainAty writeThought(String text) throws Exception {
        SharePartyMainAty party = open(SharePartyMainAty.class, new Intent().putExtra("title", "读书分享会")
                .putExtra("id", 41).putExtra("type", 0).putExtra("sourse", 1));
        View audio = page(party, FgShareMain.class);
        until(() -> shows(audio, "夏洛的网"));
        audio.findViewById(R.id.tv_send).performClick();
        Intent write = shadowOf(party).getNextStartedActivity();
        shadowOf(party.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CReadThinkAddAct add = open(CReadThinkAddAct.class, write);
        until(() -> shows(add.findViewById(R.id.tv_top), "读后感不少于"));
        SharePartyTest.loaded(party);
        ((EditText) add.findViewById(R.id.fabu_et)).setText(text);
        File picked = new File(add.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventBus.getDefault().post(new ImgBus(new ArrayList<>(Collections.singletonList(picked.getPath())), "1"));
        until(() -> list(add.getWindow().getDecorView(), R.id.user_album_gv).getChildCount() > 0
                && list(add.getWindow().getDecorView(), R.id.user_album_gv).getChildAt(0)
                .findViewById(R.id.grid_image_del).getVisibility() == View.VISIBLE);
        SchoolTestKit.click(add, R.id.tv_publish);
        until(() -> "发布成功".equals(SignedIn.toast()));
        until(add::isFinishing);
        return party;
    }
}
