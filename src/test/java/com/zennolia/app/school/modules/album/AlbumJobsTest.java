package com.zennolia.app.school.modules.album;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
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
