package com.zennolia.app.school.modules.album;

import static com.zennolia.app.school.modules.album.AlbumJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.mine.FavoriteAty;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The rules the album and favourite screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {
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

    private static AlbumAty albums(UserEntity owner) {
        return Robolectric.buildActivity(AlbumAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(owner.getMemberId())).putExtra("name", "专辑")).setup().get();
    }

    @Test
    public void aSixthAlbumIsNotOffered() throws Exception {
        UserEntity me = SignedIn.member("13800000621");
        int work = SignedIn.server.store().works.publish(me.getMemberId(), "登鹳雀楼", "", 20);
        for (int i = 1; i <= 6; i++) {
            String answer = new OkHttpClient().newCall(new Request.Builder().url(SignedIn.server.baseUrl() + "api/member/albums/create")
                    .post(new FormBody.Builder().add("member_id", String.valueOf(me.getMemberId())).add("token", me.getToken())
                            .add("album_name", "专辑" + i).add("works_id", String.valueOf(work)).build()).build()).execute().body().string();
            assertTrue(answer, answer.contains(i <= 5 ? "\"code\":200" : "最多制作5张专辑"));
        }
        AlbumAty page = albums(me);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        tap(page.findViewById(R.id.btn));
        assertEquals("最多制作5张专辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anotherMembersAlbumsOfferNoCreate() throws Exception {
        UserEntity other = SignedIn.member("13800000622");
        SignedIn.member("13800000623");
        assertEquals(View.GONE, albums(other).findViewById(R.id.ll_to_create_album).getVisibility());
    }

    @Test
    public void anAlbumNeedsACoverAndAWork() throws Exception {
        SignedIn.member("13800000624");
        DatabaseAty page = Robolectric.buildActivity(DatabaseAty.class, new Intent()
                .putExtra("name", "制作专辑").putExtra("album_id", "")).setup().get();
        ((EditText) page.findViewById(R.id.album_name)).setText("空专辑");
        tap(page.findViewById(R.id.right));
        assertTrue(SignedIn.idleUntil(() -> "请添加专辑封面".equals(ShadowToast.getTextOfLatestToast())));
        Field picker = DatabaseAty.class.getDeclaredField("dialog");
        picker.setAccessible(true);
        ((PicDialog) picker.get(page)).mCoverImag = page.getCacheDir() + "/cover.png";
        tap(page.findViewById(R.id.right));
        assertTrue(SignedIn.idleUntil(() -> "作品最少1首".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void anUnfavouredWorkLeavesFavourites() throws Exception {
        UserEntity author = SignedIn.member("13800000625");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "悯农", "", 20);
        UserEntity me = SignedIn.member("13800000626");
        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class, new Intent().putExtra("worksid", id)).setup().get();
        View fav = detail.findViewById(R.id.work_detail_follow_iv);
        assertTrue(SignedIn.idleUntil(() -> fav.isSelected() == false && AlbumJobsTest.shows(detail.getWindow().getDecorView(), "评论 (0)")));
        fav.performClick();
        assertTrue(SignedIn.idleUntil(fav::isSelected));
        fav.performClick();
        assertTrue(SignedIn.idleUntil(() -> !fav.isSelected()));

        FavoriteAty favourites = Robolectric.buildActivity(FavoriteAty.class, new Intent()
                .putExtra("visit_member_id", String.valueOf(me.getMemberId())).putExtra("from", "我的收藏")).setup().get();
        assertTrue(SignedIn.idleUntil(() -> favourites.findViewById(R.id.recycler_srl_empty).getVisibility() == View.VISIBLE));
        assertTrue(!AlbumJobsTest.shows(favourites.getWindow().getDecorView(), "悯农"));
    }
}
