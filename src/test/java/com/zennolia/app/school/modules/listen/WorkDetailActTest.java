package com.zennolia.app.school.modules.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;
import com.zennolia.app.school.modules.discovery.HotWorksAct;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member's work is found in the hot works list, opened, liked and commented on. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailActTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @Test
    public void opensAWorkFromTheHotListThenLikesUnlikesAndCommentsOnIt() throws Exception {
        UserEntity author = SignedIn.member("13900000011");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "静夜思朗读", "", 65);
        SignedIn.member("13900000012");

        HotWorksAct hot = Robolectric.buildActivity(HotWorksAct.class).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        assertTrue(SignedIn.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.work_name);
            row = "静夜思朗读".equals(name.getText().toString()) ? list.getChildAt(i) : row;
        }
        row.performClick();
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("worksid", 0));

        WorkDetailAct detail = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        TextView likes = detail.findViewById(R.id.work_detail_like);
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        assertTrue(SignedIn.idleUntil(() -> "评论 (0)".equals(comments.getText().toString())));
        assertEquals("0", likes.getText().toString());

        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes.getText().toString())));
        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "0".equals(likes.getText().toString())));
        detail.findViewById(R.id.work_detail_like_iv).performClick();
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes.getText().toString())));

        detail.findViewById(R.id.work_detail_comment_iv2).performClick();
        Dialog pop = dialogWith(R.id.pop_comment_et);
        ((EditText) pop.findViewById(R.id.pop_comment_et)).setText("读得真好");
        pop.findViewById(R.id.pop_comment_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> "评论 (1)".equals(comments.getText().toString())));

        // Opened again, the page shows what the server kept.
        WorkDetailAct again = Robolectric.buildActivity(WorkDetailAct.class, open).setup().get();
        TextView likes2 = again.findViewById(R.id.work_detail_like);
        assertTrue(SignedIn.idleUntil(() -> "1".equals(likes2.getText().toString())));
        assertTrue(SignedIn.idleUntil(() -> "评论 (1)".equals(((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString())));
    }
    @Test
    public void flowersAreRefusedToAMemberWhoBoughtNone() throws Exception {
        UserEntity author = SignedIn.member("13900000021");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "春晓", "", 30);
        SignedIn.member("13900000022");
        WorkDetailAct detail = open(id);
        TextView small = detail.findViewById(R.id.tv_small_count);
        assertTrue(SignedIn.idleUntil(() -> "0".equals(small.getText().toString())));

        detail.findViewById(R.id.work_detail_flower_iv).performClick();
        Dialog pop = dialogWith(R.id.pop_flower_small);
        pop.findViewById(R.id.pop_flower_small).performClick();
        pop.findViewById(R.id.pop_flower_2).performClick();
        pop.findViewById(R.id.pop_flower_summit).performClick();
        assertTrue(SignedIn.idleUntil(() -> ShadowToast.showedToast("小花不足，请先购买")));
        assertEquals("0", small.getText().toString());
        assertTrue(pop.isShowing());
    }

    @Test
    public void aReportIsSentAndTheScreenCloses() throws Exception {
        UserEntity author = SignedIn.member("13900000031");
        int id = SignedIn.server.store().works.publish(author.getMemberId(), "咏鹅", "", 20);
        SignedIn.member("13900000032");
        Intent intent = new Intent().putExtra("WORKS_ID", id).putExtra("TITLE", "咏鹅");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        ((EditText) report.findViewById(R.id.act_report_et)).setText("内容不适合学生");
        report.findViewById(R.id.act_report_commit_btn).performClick();
        assertTrue(SignedIn.idleUntil(report::isFinishing));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /** The shown popup holding the view (progress dialogs come and go over it). */
    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no popup shows " + id);
    }

    private static WorkDetailAct open(int id) {
        return Robolectric.buildActivity(WorkDetailAct.class, new Intent().putExtra("worksid", id)).setup().get();
    }
}
