package com.zennolia.app.school.modules.album;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.NewMainActivityTest;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.FavoriteAty;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Favourite works and the member's albums, through their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void aFavouredWorkShowsInFavourites() throws Exception {
        UserEntity author = SignedIn.member("13800000611");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "春晓朗读", "", 30);
        UserEntity me = SignedIn.member("13800000612");

        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class, new Intent().putExtra("worksid", id)).setup().get();
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        assertTrue(SignedIn.idleUntil(() -> "评论 (0)".equals(comments.getText().toString())));
        View fav = detail.findViewById(R.id.work_detail_follow_iv);
        fav.performClick();
        assertTrue(SignedIn.idleUntil(fav::isSelected));

        FavoriteAty favourites = Robolectric.buildActivity(FavoriteAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(me.getMemberId())).putExtra("from", "我的收藏")).setup().get();
        assertTrue(SignedIn.idleUntil(() -> shows(favourites.getWindow().getDecorView(), "春晓朗读")));
    }

    @Test
    public void anAlbumMadeOfOwnWorksIsListed() throws Exception {
        UserEntity me = SignedIn.member("13800000613");
        SignedIn.server.store().works.publish(me.getMemberId(), "咏柳朗读", "", 40);
        AlbumAty albums = Robolectric.buildActivity(AlbumAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(me.getMemberId())).putExtra("name", "我的专辑")).setup().get();
        tap(albums.findViewById(R.id.btn));
        Intent make = shadowOf(albums).getNextStartedActivity();
        DatabaseAty database = Robolectric.buildActivity(DatabaseAty.class, make).setup().get();
        ((EditText) database.findViewById(R.id.album_name)).setText("春天的诗");
        ((EditText) database.findViewById(R.id.edit_info)).setText("春天读的诗");
        // The picker's answer: the cover picked from the gallery.
        File cover = new File(database.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Field picker = DatabaseAty.class.getDeclaredField("dialog");
        picker.setAccessible(true);
        ((PicDialog) picker.get(database)).mCoverImag = cover.getPath();

        tap(database.findViewById(R.id.add_album));
        Intent add = shadowOf(database).getNextStartedActivity();
        AddWorksAty works = Robolectric.buildActivity(AddWorksAty.class, add).setup().get();
        RecyclerView list = works.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(0).performClick();
        tap(works.findViewById(R.id.right));
        shadowOf(database).receiveResult(add, shadowOf(works).getResultCode(), shadowOf(works).getResultIntent());

        tap(database.findViewById(R.id.right));
        assertTrue(SignedIn.idleUntil(database::isFinishing));
        AlbumAty back = Robolectric.buildActivity(AlbumAty.class, albums.getIntent()).setup().get();
        assertTrue(SignedIn.idleUntil(() -> shows(back.getWindow().getDecorView(), "春天的诗")));
        assertTrue(shows(back.getWindow().getDecorView(), "鲜花\t0\t\t作品\t1\t\t评论\t0\t\t点赞\t0"));
    }

    @Test
    public void aVisitorLikesFavoursAndCommentsOnAnAlbum() throws Exception {
        UserEntity owner = SignedIn.member("13800000614");
        int work = SignedIn.server.store().works.publish(owner.getMemberId(), "山行朗读", "", 30);
        album(owner, "秋天的诗", work);
        UserEntity visitor = SignedIn.member("13800000615");
        AlbumAty albums = Robolectric.buildActivity(AlbumAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(owner.getMemberId())).putExtra("name", "TA的专辑")).setup().get();
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(0).findViewById(R.id.layoutTT).performClick();

        AlbumDetailsAty detail = Robolectric.buildActivity(AlbumDetailsAty.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        // Of the four requests the page sends on opening, only the last one started is sure to
        // answer: each one's progress dialog cancels the one before (ZSAPI, SchoolUtils).
        assertTrue(SignedIn.idleUntil(() -> shows(root, "0条")));
        tap(detail.findViewById(R.id.work_detail_like_iv));
        assertTrue(SignedIn.idleUntil(detail.findViewById(R.id.work_detail_like_iv)::isSelected));
        tap(detail.findViewById(R.id.work_detail_follow_iv));
        assertTrue(SignedIn.idleUntil(detail.findViewById(R.id.work_detail_follow_iv)::isSelected));
        tap(detail.findViewById(R.id.work_detail_comment_iv));
        android.app.Dialog pop = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.pop_comment_et)).setText("选得真好");
        pop.findViewById(R.id.pop_comment_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> shows(root, "选得真好") && shows(root, "1条")));

        AlbumAty back = Robolectric.buildActivity(AlbumAty.class, albums.getIntent()).setup().get();
        assertTrue(SignedIn.idleUntil(() -> shows(back.getWindow().getDecorView(), "鲜花\t0\t\t作品\t1\t\t评论\t1\t\t点赞\t1")));
        FavoriteAty favourites = Robolectric.buildActivity(FavoriteAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(visitor.getMemberId())).putExtra("from", "我的收藏")).setup().get();
        androidx.viewpager.widget.ViewPager pages = favourites.findViewById(R.id.view_pager);
        pages.setCurrentItem(1);
        SignedIn.idleUntil(() -> pages.getChildCount() == 2);
        View albumTab = pages.getChildAt(1);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) albumTab.findViewById(R.id.SRL)).autoRefresh();
        assertTrue(SignedIn.idleUntil(() -> shows(albumTab, "秋天的诗")));
    }

    @Test
    public void theOwnerDeletesAnAlbum() throws Exception {
        UserEntity me = SignedIn.member("13800000616");
        album(me, "夏天的诗", SignedIn.server.store().works.publish(me.getMemberId(), "小池朗读", "", 30));
        AlbumAty albums = Robolectric.buildActivity(AlbumAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(me.getMemberId())).putExtra("name", "我的专辑")).setup().get();
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(0).findViewById(R.id.layoutTT).performClick();
        AlbumDetailsAty detail = Robolectric.buildActivity(AlbumDetailsAty.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        assertTrue(SignedIn.idleUntil(() -> shows(detail.getWindow().getDecorView(), "0条")));
        shadowOf(detail).clickMenuItem(R.id.delet);
        assertTrue(SignedIn.idleUntil(detail::isFinishing));
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 0));
    }

    /** Opened as the personal menu's 我的专辑 opens it (PageRowsAdp), the album's menu leads to its editing. */
    @Test
    public void theOwnerRenamesAnAlbum() throws Exception {
        UserEntity me = SignedIn.member("13800000617");
        album(me, "冬天的诗", SignedIn.server.store().works.publish(me.getMemberId(), "江雪朗读", "", 30));
        AlbumAty albums = Robolectric.buildActivity(AlbumAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(me.getMemberId())).putExtra("name", "我的专辑")).setup().get();
        AlbumDetailsAty detail = openFirst(albums);
        // The form an earlier test left open (Robolectric destroys none) would answer this form's events too.
        if (DatabaseAty.databaseAty != null) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(DatabaseAty.databaseAty);
        }
        shadowOf(detail).clickMenuItem(R.id.alter);
        DatabaseAty edit = Robolectric.buildActivity(DatabaseAty.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.album_name);
        RecyclerView works = edit.findViewById(R.id.recyclerView);
        // The form's last request (its works) is the one sure to answer: each progress dialog cancels the one before.
        assertTrue(SignedIn.idleUntil(() -> works.getAdapter().getItemCount() == 1));

        // The name wiped by mistake: the server asks for one.
        name.setText("");
        tap(edit.findViewById(R.id.right));
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast("请输入专辑名称")));
        name.setText("雪天的诗");
        ((EditText) edit.findViewById(R.id.edit_info)).setText("下雪天读的诗");
        tap(edit.findViewById(R.id.right));
        assertTrue(SignedIn.idleUntil(edit::isFinishing));
        AlbumAty back = Robolectric.buildActivity(AlbumAty.class, albums.getIntent()).setup().get();
        assertTrue(SignedIn.idleUntil(() -> shows(back.getWindow().getDecorView(), "雪天的诗")
                && shows(back.getWindow().getDecorView(), "鲜花\t0\t\t作品\t1\t\t评论\t0\t\t点赞\t0")));
    }

    /** From the main screen: 我的, the reading house, its album; the flowers the member never bought are refused. */
    @Test
    public void flowersForAnAlbumAreRefusedToAMemberWhoBoughtNone() throws Exception {
        UserEntity me = SignedIn.member("13800000618");
        album(me, "秋夜的诗", SignedIn.server.store().works.publish(me.getMemberId(), "静夜思朗读", "", 30));
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.main_rb5).performClick();
        assertTrue(SignedIn.idleUntil(() -> NewMainActivityTest.texts(main.getWindow().getDecorView()).contains("ID：" + me.getMemberId())));
        tap(main.findViewById(R.id.img_read_house));
        UserDetailActivity house = Robolectric.buildActivity(UserDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView owner = house.findViewById(R.id.user_detail_name_tv);
        assertTrue(SignedIn.idleUntil(() -> me.getName().equals(owner.getText().toString())));
        tap(house.findViewById(R.id.rl_album));
        AlbumDetailsAty detail = openFirst(Robolectric.buildActivity(AlbumAty.class, shadowOf(house).getNextStartedActivity()).setup().get());

        tap(detail.findViewById(R.id.work_detail_flower_iv));
        android.app.Dialog pop = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            pop = d.isShowing() && d.findViewById(R.id.pop_flower_summit) != null ? d : pop;
        }
        // 鲜花 tapped by mistake, then 小花.
        pop.findViewById(R.id.pop_flower_big).performClick();
        pop.findViewById(R.id.pop_flower_small).performClick();
        pop.findViewById(R.id.pop_flower_2).performClick();
        pop.findViewById(R.id.pop_flower_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast("小花不足，请先购买")));
        assertTrue(pop.isShowing());
    }

    /** The album details of the first album the list shows. */
    private static AlbumDetailsAty openFirst(AlbumAty albums) throws Exception {
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(0).findViewById(R.id.layoutTT).performClick();
        AlbumDetailsAty detail = Robolectric.buildActivity(AlbumDetailsAty.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        assertTrue(SignedIn.idleUntil(() -> shows(detail.getWindow().getDecorView(), "0条")));
        return detail;
    }

    /** An album of the member's works, made as the album screen sends it. */
    static void album(UserEntity owner, String name, int work) throws Exception {
        String answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(SignedIn.server.baseUrl() + "api/member/albums/create")
                .post(new okhttp3.FormBody.Builder().add("member_id", String.valueOf(owner.getMemberId())).add("token", owner.getToken())
                        .add("album_name", name).add("works_id", String.valueOf(work)).build()).build()).execute().body().string();
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    /** A tap at a person's pace: xUtils drops an @Event click within 300 ms of the one before. */
    static void tap(View view) throws Exception {
        long end = System.currentTimeMillis() + 350;
        SignedIn.idleUntil(() -> System.currentTimeMillis() > end);
        view.performClick();
    }

    static boolean shows(View root, String text) {
        if (root instanceof RecyclerView) {
            root.measure(0, 0);
            root.layout(0, 0, 1000, 20000);
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
