/*
 * Drives a topic's comment pages end to end against the test server. Each test signs up, opens a
 * topic from the home tab, and sends a comment through send, which lets the page's own loads
 * answer first. It then reopens pages with a fresh start, so the counts it checks come from the
 * server rather than from the page that made the change. Each test opens a different topic from
 * store.json and expects it to read 0条留言 at the start.
 */
package com.zennolia.app.school.modules.topiccomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Test;

/** Comments on a topic the staff put on the home tab (their store.json): a comment, a reply under it, a like; the counts follow. */
@SchoolTestKit.StoreJson("{\"home\":{\"topics\":[{\"id\":42,\"title\":\"春天的诗\"},{\"id\":43,\"title\":\"夏夜\"},{\"id\":44,\"title\":\"秋雨\"}]}}")
public class TopicCommentTest extends SchoolTestKit {
    @Test
    public void commentReplyAndLikeChangeTheCounts() throws Exception {
        signUp();
        // openTopic returns only after the home row shows 0条留言, so this page opens on a topic with
        // no comments yet.
        CommentOneLevelAct topic = openTopic("春天的诗", "0条留言");
        assertEquals("春天的诗", text(topic, R.id.title));
        // The list is held for the whole block, because the send below must add its row to this
        // same adapter.
        RecyclerView rows = topic.findViewById(R.id.rcv_comment_list);
        // Sent before anything is typed, the comment is refused on the spot.
        answered();
        click(topic, R.id.tv_comment_submit);
        assertEquals("请输入留言内容", toast());
        send(topic, "读得真好");
        // Both must hold at the same check: the success toast, and exactly one row, which is the
        // comment just sent.
        waitUntil("the comment", () -> "留言发布成功".equals(toast()) && rows.getAdapter().getItemCount() == 1);

        // This is a fresh page from the main screen. Its home row must now read 1条留言, so the count
        // comes from the server and not from the old page.
        CommentOneLevelAct again = openTopic("春天的诗", "1条留言");
        RecyclerView list = again.findViewById(R.id.rcv_comment_list);
        waitUntil("the comment kept", () -> list.getAdapter().getItemCount() == 1);
        // While a comment has no replies, its reply link reads 暂无回复. Tapping the link is the way
        // into the replies page.
        TextView reply = row(list, 0).findViewById(R.id.tv_reply);
        assertEquals("暂无回复", reply.getText().toString());
        click(reply);

        // The tap only records the intent; start builds the replies page from it.
        CommentTwoLevelAct replies = start(CommentTwoLevelAct.class, nextStarted());
        TextView count = replies.findViewById(R.id.work_detail_works_name);
        waitUntil("no replies", () -> "暂无回复".equals(count.getText().toString()));
        send(replies, "谢谢");
        // send works here too, so the replies page uses the same field and button ids as the
        // comment page. Its heading moves from 暂无回复 to 1条回复.
        waitUntil("the reply", () -> "1条回复".equals(count.getText().toString()));

        CommentOneLevelAct third = openTopic("春天的诗", "1条留言");
        RecyclerView list3 = third.findViewById(R.id.rcv_comment_list);
        waitUntil("the comment again", () -> list3.getAdapter().getItemCount() == 1);
        // Back on the topic, the same reply shows as 1回复, the short form this row uses.
        assertEquals("1回复", ((TextView) row(list3, 0).findViewById(R.id.tv_reply)).getText().toString());
        TextView like = row(list3, 0).findViewById(R.id.tv_like);
        // The like count starts at 0 and reads 1 after one tap, without the page being reopened.
        assertEquals("0", like.getText().toString());
        click(like);
        waitUntil("liked", () -> "1".equals(like.getText().toString()));
    }

    @Test
    public void theLikersOfACommentAreListed() throws Exception {
        // The member is kept so the likers list can be checked for this name at the end.
        UserEntity me = signUp();
        CommentOneLevelAct topic = openTopic("夏夜", "0条留言");
        RecyclerView rows = topic.findViewById(R.id.rcv_comment_list);
        send(topic, "第一段读得好");
        waitUntil("the comment", () -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(R.id.tv_reply));
        CommentTwoLevelAct replies = start(CommentTwoLevelAct.class, nextStarted());
        TextView likers = replies.findViewById(R.id.tv_like_num);
        // While nobody has liked the comment, its count reads 暂时无人赞过 and tapping it starts
        // nothing.
        waitUntil("no likers", () -> "暂时无人赞过".equals(likers.getText().toString()));
        click(likers);
        assertNull(shadowOf(replies).getNextStartedActivity());

        // As in send, the page's loads answer before the like is tapped.
        answered();
        click(replies, R.id.tv_like);
        waitUntil("liked", () -> "1人赞过".equals(likers.getText().toString()));

        // The same intent opens a new page, so 1人赞过 must now come from the server.
        CommentTwoLevelAct again = start(CommentTwoLevelAct.class, replies.getIntent());
        TextView likers2 = again.findViewById(R.id.tv_like_num);
        waitUntil("the like kept", () -> "1人赞过".equals(likers2.getText().toString()));
        click(likers2);
        CommentLikeUserListAct list = start(CommentLikeUserListAct.class, nextStarted());
        waitUntil("the likers", () -> shows(list, "1人赞过"));
        // The list is laid out so its rows exist before the member's name is searched for.
        layOut(list);
        assertTrue(shows(list, me.getName()));
    }

    /** Liked on its replies page, a comment's likers open at once from the count that now shows one. */
    @Test
    public void theLikersOpenRightAfterTheLike() throws Exception {
        signUp();
        CommentOneLevelAct topic = openTopic("秋雨", "0条留言");
        RecyclerView rows = topic.findViewById(R.id.rcv_comment_list);
        send(topic, "秋雨读得好");
        waitUntil("the comment", () -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(R.id.tv_reply));
        CommentTwoLevelAct replies = start(CommentTwoLevelAct.class, nextStarted());
        TextView likers = replies.findViewById(R.id.tv_like_num);
        waitUntil("no likers", () -> "暂时无人赞过".equals(likers.getText().toString()));
        answered();
        click(replies, R.id.tv_like);
        waitUntil("liked", () -> "1人赞过".equals(likers.getText().toString()));
        click(likers);
        // The page is not reopened here: the count that the like itself updated must already start
        // the likers list.
        assertEquals(CommentLikeUserListAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** From the main screen: the home tab's topic row, once it shows the topic's comment count, opens its comments. */
    private static CommentOneLevelAct openTopic(String title, String count) throws Exception {
        NewMainActivity main = mainScreen();
        // layOut runs on every check, so rows the home tab adds after loading are laid out before
        // shows and find search them. The title alone is not enough; the expected count must show
        // as well.
        waitUntil("the topic listed", () -> layOut(main) && shows(main, count) && find(main.getWindow().getDecorView(), title) != null);
        // tap returns the intent the topic row started, and the comments page is built from it.
        return start(CommentOneLevelAct.class, tap(main, title));
    }

    /**
     * Types the text and taps send once the page's own loads have answered: sending while the list still loads
     * loses the answer (the list's answer closes the progress dialog, and closing it cancels the send).
     */
    static void send(Activity a, String text) throws Exception {
        answered();
        type(a, R.id.edt_comment_content, text);
        click(a, R.id.tv_comment_submit);
    }
}
