package com.zennolia.app.school.modules.topiccomment;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


/** Comments on a topic: a comment, a reply under it, a like; the counts follow. */
@RunWith(RobolectricTestRunner.class)
public class TopicCommentTest {
    private static BackendServer server;
    private com.zennolia.app.school.entity.response.member.UserEntity me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        me = SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void commentReplyAndLikeChangeTheCounts() {
        CommentOneLevelAct topic = openTopic();
        RecyclerView rows = topic.findViewById(R.id.rcv_comment_list);
        answered("\"comments\"");
        send(topic, "读得真好");
        until(() -> "留言发布成功".equals(SignedIn.toast()) && rows.getAdapter().getItemCount() == 1);

        CommentOneLevelAct again = openTopic();
        RecyclerView list = again.findViewById(R.id.rcv_comment_list);
        until(() -> list.getAdapter().getItemCount() == 1);
        layout(again);
        TextView reply = list.getChildAt(0).findViewById(R.id.tv_reply);
        assertEquals("暂无回复", reply.getText().toString());
        reply.performClick();
        Intent two = org.robolectric.Shadows.shadowOf(again).getNextStartedActivity();

        CommentTwoLevelAct replies = open(CommentTwoLevelAct.class, two);
        TextView count = replies.findViewById(R.id.work_detail_works_name);
        until(() -> "暂无回复".equals(count.getText().toString()));
        answered("\"root_comment\"");
        send(replies, "谢谢");
        until(() -> "1条回复".equals(count.getText().toString()));

        CommentOneLevelAct third = openTopic();
        RecyclerView list3 = third.findViewById(R.id.rcv_comment_list);
        until(() -> list3.getAdapter().getItemCount() == 1);
        layout(third);
        assertEquals("1回复", ((TextView) list3.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString());
        TextView like = list3.getChildAt(0).findViewById(R.id.tv_like);
        assertEquals("0", like.getText().toString());
        like.performClick();
        until(() -> "1".equals(like.getText().toString()));
    }

    @Test
    public void theLikersOfACommentAreListed() {
        CommentOneLevelAct topic = open(CommentOneLevelAct.class, new Intent().putExtra("topicId", "43").putExtra("topicType", "1"));
        RecyclerView rows = topic.findViewById(R.id.rcv_comment_list);
        answered("\"comments\"");
        send(topic, "第一段读得好");
        until(() -> rows.getAdapter().getItemCount() == 1);
        layout(topic);
        rows.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        CommentTwoLevelAct replies = open(CommentTwoLevelAct.class, org.robolectric.Shadows.shadowOf(topic).getNextStartedActivity());
        TextView likers = replies.findViewById(R.id.tv_like_num);
        until(() -> "暂时无人赞过".equals(likers.getText().toString()));
        likers.performClick();
        assertNull(org.robolectric.Shadows.shadowOf(replies).getNextStartedActivity());

        answered("\"root_comment\"");
        replies.findViewById(R.id.tv_like).performClick();
        until(() -> "1人赞过".equals(likers.getText().toString()));

        CommentTwoLevelAct again = open(CommentTwoLevelAct.class, replies.getIntent());
        TextView likers2 = again.findViewById(R.id.tv_like_num);
        until(() -> "1人赞过".equals(likers2.getText().toString()));
        likers2.performClick();
        CommentLikeUserListAct list = open(CommentLikeUserListAct.class, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
        until(() -> SignedIn.shows(list, "1人赞过"));
        layout(list);
        assertTrue(SignedIn.shows(list, me.getName()));
    }

    private static CommentOneLevelAct openTopic() {
        return open(CommentOneLevelAct.class, new Intent().putExtra("topicId", "42").putExtra("topicType", "1"));
    }

    /**
     * Waits until ZSAPI has handed on a comment list answer holding this part (it logs each answer before handing
     * it on): the screen's opening load, which on an empty topic changes nothing on screen. Sending while the list
     * still loads loses the answer: the list's answer closes the progress dialog, and closing it cancels the send.
     */
    static void answered(String part) {
        until(() -> ShadowLog.getLogsForTag("ZSAPI").stream()
                .anyMatch(l -> l.msg.startsWith("getData onSuccess.s=") && l.msg.contains(part)));
    }

    /** Types the text and taps send, past the screen's double-tap guard. */
    static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edt_comment_content)).setText(text);
        SchoolTestKit.click(a, R.id.tv_comment_submit);
    }

    static void layout(Activity a) {
        android.view.View d = a.getWindow().getDecorView();
        d.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }
}
