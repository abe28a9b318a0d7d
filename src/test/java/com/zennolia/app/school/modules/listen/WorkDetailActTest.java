package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.modules.discovery.HotWorksAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A member's work is found in the hot works list, opened, liked and commented on. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailActTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @Test
    public void opensAWorkFromTheHotListThenLikesAndCommentsOnIt() throws Exception {
        UserEntity author = SignedIn.member("13900000011");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "静夜思朗读", "", 65);
        SignedIn.member("13900000012");

        HotWorksAct hot = Robolectric.buildActivity(HotWorksAct.class).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("静夜思朗读", ((TextView) row.itemView.findViewById(R.id.work_name)).getText().toString());
        row.itemView.performClick();
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("worksid", 0));

        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        TextView likes = detail.findViewById(R.id.work_detail_like);
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        assertTrue(SignedIn.idleUntil(() -> "评论 (0)".equals(comments.getText().toString())));
        assertEquals("0", likes.getText().toString());

        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes.getText().toString())));

        detail.findViewById(R.id.work_detail_comment_iv2).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.pop_comment_et)).setText("读得真好");
        pop.findViewById(R.id.pop_comment_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> "评论 (1)".equals(comments.getText().toString())));

        // Opened again, the page shows what the server kept.
        WorkDetailAct again = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        TextView likes2 = again.findViewById(R.id.work_detail_like);
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes2.getText().toString())));
        assertTrue(SignedIn.idleUntil(() -> "评论 (1)".equals(((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString())));
    }
}
