package com.zennolia.app.school.modules.album;

import static com.zennolia.app.school.modules.listen.WorkDetailActTest.giveFlowers;
import static com.zennolia.app.school.modules.listen.WorkDetailActTest.openedByAnother;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.FavoriteAty;
import com.zennolia.backend.BackendServer;
import com.zennolia.backend.Call;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Favourite works and the member's albums, through their screens, against the backend stand-in. */
public class AlbumJobsTest extends SchoolTestKit {
    @Test
    public void aFavouredWorkShowsInFavourites() throws Exception {
        WorkDetailAct detail = openedByAnother(signUp(), "春晓朗读");
        View fav = detail.findViewById(R.id.work_detail_follow_iv);
        click(fav);
        waitUntil("favoured", fav::isSelected);

        FavoriteAty favourites = favourites();
        waitUntil("the favourite", () -> layOut(favourites) && shows(favourites, "春晓朗读"));
    }

    /** A page and one of favourites: the second page, refused once (the server busy), comes with the next pull up. */
    @Test
    public void aRefusedLoadMoreOfFavouritesComesWithTheNextPull() throws Exception {
        UserEntity me = signUp();
        for (int i = 0; i < 21; i++) {
            post("member/favorite/create", me, "works_id", "" + server.store().works.publish(me.getMemberId(), "朗读" + i, "", 30));
        }
        FavoriteAty favourites = favourites();
        View worksTab = ((androidx.viewpager.widget.ViewPager) favourites.findViewById(R.id.view_pager)).getChildAt(0);
        RecyclerView rows = worksTab.findViewById(R.id.recyclerView);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        row(rows, 19);
        int answers = org.robolectric.shadows.ShadowLog.getLogsForTag("收藏").size();
        BackendServer.Route own = answerInstead("member/favorite/index", c -> {
            throw new Call.Fail(500, "服务器繁忙");
        });
        try {
            drag(worksTab.findViewById(R.id.SRL), -300);
            waitUntil("the refusal", () -> org.robolectric.shadows.ShadowLog.getLogsForTag("收藏").size() > answers);
        } finally {
            server.route("member/favorite/index", own);
        }
        drag(worksTab.findViewById(R.id.SRL), -300);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 21);
    }

    @Test
    public void anAlbumMadeOfOwnWorksIsListed() throws Exception {
        UserEntity me = signUp();
        server.store().works.publish(me.getMemberId(), "咏柳朗读", "", 40);
        AlbumAty albums = albums(me, "我的专辑");
        click(albums, R.id.btn);
        DatabaseAty database = start(DatabaseAty.class, nextStarted());
        type(database, R.id.album_name, "春天的诗");
        type(database, R.id.edit_info, "春天读的诗");
        // The picker's answer: the cover picked from the gallery.
        File cover = new File(database.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Field picker = DatabaseAty.class.getDeclaredField("dialog");
        picker.setAccessible(true);
        ((PicDialog) picker.get(database)).mCoverImag = cover.getPath();

        click(database, R.id.add_album);
        Intent add = nextStarted();
        AddWorksAty works = start(AddWorksAty.class, add);
        RecyclerView list = works.findViewById(R.id.recyclerView);
        waitUntil("the member's works", () -> list.getAdapter().getItemCount() == 1);
        click(row(list, 0));
        click(works, R.id.right);
        shadowOf(database).receiveResult(add, shadowOf(works).getResultCode(), shadowOf(works).getResultIntent());

        click(database, R.id.right);
        waitUntil("the album made", database::isFinishing);
        AlbumAty back = start(AlbumAty.class, albums.getIntent());
        waitUntil("the album listed", () -> layOut(back) && shows(back, "春天的诗"));
        assertTrue(shows(back, "鲜花\t0\t\t作品\t1\t\t评论\t0\t\t点赞\t0"));
    }

    @Test
    public void aVisitorLikesFavoursAndCommentsOnAnAlbum() throws Exception {
        UserEntity owner = signUp();
        album(owner, "秋天的诗", server.store().works.publish(owner.getMemberId(), "山行朗读", "", 30));
        signUp();
        AlbumAty albums = albums(owner, "TA的专辑");
        AlbumDetailsAty detail = openFirst(albums);
        click(detail, R.id.work_detail_like_iv);
        waitUntil("liked", detail.findViewById(R.id.work_detail_like_iv)::isSelected);
        click(detail, R.id.work_detail_follow_iv);
        waitUntil("favoured", detail.findViewById(R.id.work_detail_follow_iv)::isSelected);
        click(detail, R.id.work_detail_comment_iv);
        dialogInput(R.id.pop_comment_et, "选得真好", R.id.pop_comment_summit);
        waitUntil("commented", () -> layOut(detail) && shows(detail, "选得真好") && shows(detail, "1条"));

        AlbumAty back = start(AlbumAty.class, albums.getIntent());
        waitUntil("the album's counts", () -> layOut(back) && shows(back, "鲜花\t0\t\t作品\t1\t\t评论\t1\t\t点赞\t1"));
        FavoriteAty favourites = favourites();
        androidx.viewpager.widget.ViewPager pages = favourites.findViewById(R.id.view_pager);
        pages.setCurrentItem(1);
        waitUntil("the albums' tab", () -> pages.getChildCount() == 2);
        View albumTab = pages.getChildAt(1);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) albumTab.findViewById(R.id.SRL)).autoRefresh();
        waitUntil("the favoured album", () -> layOut(favourites) && shows(albumTab, "秋天的诗"));
    }

    @Test
    public void theOwnerDeletesAnAlbum() throws Exception {
        AlbumAty albums = ownAlbum("夏天的诗", "小池朗读");
        AlbumDetailsAty detail = openFirst(albums);
        shadowOf(detail).clickMenuItem(R.id.delet);
        waitUntil("the album deleted", detail::isFinishing);
        int answers = org.robolectric.shadows.ShadowLog.getLogsForTag("专辑").size();
        AlbumAty back = start(AlbumAty.class, albums.getIntent()); // back on the list, which reloads
        RecyclerView list = back.findViewById(R.id.recyclerView);
        waitUntil("the list reloaded, empty", () -> org.robolectric.shadows.ShadowLog.getLogsForTag("专辑").size() > answers
                && list.getAdapter().getItemCount() == 0);
    }

    /** Opened as the personal menu's 我的专辑 opens it (PageRowsAdp), the album's menu leads to its editing. */
    @Test
    public void theOwnerRenamesAnAlbum() throws Exception {
        AlbumAty albums = ownAlbum("冬天的诗", "江雪朗读");
        AlbumDetailsAty detail = openFirst(albums);
        shadowOf(detail).clickMenuItem(R.id.alter);
        DatabaseAty edit = start(DatabaseAty.class, nextStarted());
        EditText name = edit.findViewById(R.id.album_name);
        RecyclerView works = edit.findViewById(R.id.recyclerView);
        // The form's last request (its works) is the one sure to answer: each progress dialog cancels the one before.
        waitUntil("the album's works", () -> works.getAdapter().getItemCount() == 1);
        answered(); // the form's details answer late or never: they would refill the name

        // The name wiped by mistake: the server asks for one.
        name.setText("");
        click(edit, R.id.right);
        waitUntil("a name asked for", () -> ShadowToast.showedToast("请输入专辑名称"));
        name.setText("雪天的诗");
        type(edit, R.id.edit_info, "下雪天读的诗");
        click(edit, R.id.right);
        waitUntil("renamed", edit::isFinishing);
        answered(); // the form's last answers, which would close the list's progress dialog and with it its request
        AlbumAty back = start(AlbumAty.class, albums.getIntent());
        waitUntil("the new name listed", () -> layOut(back) && shows(back, "雪天的诗")
                && shows(back, "鲜花\t0\t\t作品\t1\t\t评论\t0\t\t点赞\t0"));
    }

    /** An album of the owner's first work, renamed after 20 later works: the edit form lists it and the album keeps it. */
    @Test
    public void renamingAnAlbumKeepsAWorkBeyondTheFirstPageOfWorks() throws Exception {
        UserEntity me = signUp();
        album(me, "旧诗", server.store().works.publish(me.getMemberId(), "静夜思朗读", "", 30));
        for (int i = 1; i <= 20; i++) {
            server.store().works.publish(me.getMemberId(), "新诗朗读" + i, "", 30);
        }
        AlbumAty albums = albums(me, "我的专辑");
        AlbumDetailsAty detail = openFirst(albums);
        shadowOf(detail).clickMenuItem(R.id.alter);
        DatabaseAty edit = start(DatabaseAty.class, nextStarted());
        RecyclerView works = edit.findViewById(R.id.recyclerView);
        waitUntil("the album's work", () -> works.getAdapter().getItemCount() == 1);
        answered();

        type(edit, R.id.album_name, "旧诗新读");
        click(edit, R.id.right);
        waitUntil("renamed", edit::isFinishing);
        answered();
        AlbumAty back = start(AlbumAty.class, albums.getIntent());
        waitUntil("the album with its work", () -> layOut(back) && shows(back, "旧诗新读")
                && shows(back, "鲜花\t0\t\t作品\t1\t\t评论\t0\t\t点赞\t0"));
        answered(); // the list's late answers, which would close the next test's progress dialog and with it its request
    }

    /** From the main screen: 我的, the reading house, its album; the flowers the member never bought are refused. */
    @Test
    public void flowersForAnAlbumAreRefusedToAMemberWhoBoughtNone() throws Exception {
        UserEntity me = signUp();
        album(me, "秋夜的诗", server.store().works.publish(me.getMemberId(), "静夜思朗读", "", 30));
        NewMainActivity main = mainScreen();
        main.findViewById(R.id.main_rb5).performClick();
        waitUntil("the mine tab", () -> texts(main.getWindow().getDecorView()).contains("ID：" + me.getMemberId()));
        click(main, R.id.img_read_house);
        UserDetailActivity house = start(UserDetailActivity.class, nextStarted());
        waitUntil("the reading house", () -> me.getName().equals(text(house, R.id.user_detail_name_tv)));
        click(house, R.id.rl_album);
        AlbumDetailsAty detail = openFirst(start(AlbumAty.class, nextStarted()));

        click(detail, R.id.work_detail_flower_iv);
        // 鲜花 tapped by mistake, then 小花.
        Dialog pop = giveFlowers(R.id.pop_flower_big, R.id.pop_flower_small, R.id.pop_flower_2);
        waitUntil("the flowers refused", () -> ShadowToast.showedToast("小花不足，请先购买"));
        assertTrue(pop.isShowing());
    }

    /** The album details of the first album the list shows. */
    private static AlbumDetailsAty openFirst(AlbumAty albums) throws Exception {
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        waitUntil("the albums", () -> list.getAdapter().getItemCount() == 1);
        click(row(list, 0).findViewById(R.id.layoutTT));
        AlbumDetailsAty detail = start(AlbumDetailsAty.class, nextStarted());
        // Of the four requests the page sends on opening, only the last one started is sure to
        // answer: each one's progress dialog cancels the one before (ZSAPI, SchoolUtils).
        waitUntil("the album", () -> layOut(detail) && shows(detail, "0条"));
        answered(); // the others too, late or cancelled: the album's editor hears their answers as its own
        return detail;
    }

    /** An album of the member's works, made as the album screen sends it. */
    static void album(UserEntity owner, String name, int work) throws Exception {
        post("api/member/albums/create", owner, "album_name", name, "works_id", String.valueOf(work));
    }

    /** A new member's album of a work of his, his albums opened as the personal menu's 我的专辑 opens them. */
    private static AlbumAty ownAlbum(String name, String work) throws Exception {
        UserEntity me = signUp();
        album(me, name, server.store().works.publish(me.getMemberId(), work, "", 30));
        return albums(me, "我的专辑");
    }

    /** The member's albums, as the personal pages open them (with this title). */
    static AlbumAty albums(UserEntity owner, String name) {
        return start(AlbumAty.class, intent(AlbumAty.class, "visit_member_id", String.valueOf(owner.getMemberId()), "name", name));
    }

    /** The signed-in member's favourites, as the mine page opens them. */
    static FavoriteAty favourites() {
        return start(FavoriteAty.class, intent(FavoriteAty.class, "visit_member_id",
                String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()), "from", "我的收藏"));
    }
}
