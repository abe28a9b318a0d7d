/*
 * Tests of the limits the album and favourite screens keep, run against the backend through
 * SchoolTestKit and the screen openers of AlbumJobsTest. The server refuses a sixth album, and the
 * full list then refuses to open the form; a visitor's view of another member's albums hides the
 * create entry; the album form asks first for a cover, then for at least one work, before it sends
 * anything; and a work favoured then unfavoured is missing from favourites.
 */
package com.zennolia.app.school.modules.album;

import static com.zennolia.app.school.modules.album.AlbumJobsTest.albums;
import static com.zennolia.app.school.modules.album.AlbumJobsTest.favourites;
import static com.zennolia.app.school.modules.listen.WorkDetailActTest.openedByAnother;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.mine.FavoriteAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The rules the album and favourite screens rest on. */
public class AlbumRulesTest extends SchoolTestKit {
    @Test
    public void aSixthAlbumIsNotOffered() throws Exception {
        UserEntity me = signUp();
        int work = server.store().works.publish(me.getMemberId(), "登鹳雀楼", "", 20);
        for (int i = 1; i <= 6; i++) {
            // Six create requests share one work: the first five answer code 200, the sixth
            // carries the refusal message.
            String answer = serverAnswer("api/member/albums/create", me, "album_name", "专辑" + i, "works_id", String.valueOf(work));
            assertTrue(answer, answer.contains(i <= 5 ? "\"code\":200" : "最多制作5张专辑"));
        }
        AlbumAty page = albums(me, "专辑");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil("five albums", () -> list.getAdapter().getItemCount() == 5);
        // With five albums listed, the create button shows the same message as a toast and starts
        // no screen.
        click(page, R.id.btn);
        assertEquals("最多制作5张专辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anotherMembersAlbumsOfferNoCreate() throws Exception {
        UserEntity other = signUp();
        // The second signUp makes a new member current, so the first member's albums are seen by a
        // visitor.
        signUp();
        assertEquals(View.GONE, albums(other, "专辑").findViewById(R.id.ll_to_create_album).getVisibility());
    }

    @Test
    public void anAlbumNeedsACoverAndAWork() throws Exception {
        signUp();
        // An empty album_id opens the form for a new album.
        DatabaseAty page = start(DatabaseAty.class, intent(DatabaseAty.class, "name", "制作专辑", "album_id", ""));
        type(page, R.id.album_name, "空专辑");
        click(page, R.id.right);
        waitUntil("a cover asked for", () -> "请添加专辑封面".equals(ShadowToast.getTextOfLatestToast()));
        Field picker = DatabaseAty.class.getDeclaredField("dialog");
        picker.setAccessible(true);
        ((PicDialog) picker.get(page)).mCoverImag = page.getCacheDir() + "/cover.png";
        click(page, R.id.right);
        waitUntil("a work asked for", () -> "作品最少1首".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void anUnfavouredWorkLeavesFavourites() throws Exception {
        WorkDetailAct detail = openedByAnother(signUp(), "悯农");
        View fav = detail.findViewById(R.id.work_detail_follow_iv);
        // The work starts unfavoured, so two taps mean on and then off.
        assertFalse(fav.isSelected());
        click(fav);
        waitUntil("favoured", fav::isSelected);
        click(fav);
        waitUntil("unfavoured", () -> !fav.isSelected());

        FavoriteAty favourites = favourites();
        // The empty view showing means the list loaded with no rows.
        waitUntil("no favourites", () -> favourites.findViewById(R.id.recycler_srl_empty).getVisibility() == View.VISIBLE);
        assertFalse(layOut(favourites) && shows(favourites, "悯农"));
    }
}
