/*
 * Runs the signed-in member's mine-tab screens end to end against the server. It covers what each
 * menu item opens for each role, and how a follow changes the counts, fans, friends and messages.
 * It also covers the server's wallet, level and medal pages, a friend's page, feedback, paged
 * messages, works, the album, drafts and contact invites, and the inputs that screens refuse. A
 * fresh member is signed up before each test and kept in me; other members come from
 * anotherMember. Server state is set through RetrofitManager, through the store, or through post
 * and answer. Routes replaced with answerInstead are put back in finally blocks so a failure
 * cannot leak into later tests.
 */
package com.zennolia.app.school.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.album.AlbumAty;
import com.zennolia.app.school.modules.discovery.NewPiazzaActivity;
import com.zennolia.app.school.modules.homework.ClassHomeWorksTwo;
import com.zennolia.app.school.modules.login.ChangePwdActivity;
import com.zennolia.app.school.modules.member.ModifyUserInfoActivity;
import com.zennolia.app.school.modules.bookshare.CBookListAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.setting.AboutUsActivity;
import com.zennolia.app.school.modules.mine.setting.SettingActivity;
import com.zennolia.app.school.modules.school.ClassMainActivity;
import com.zennolia.app.school.modules.school.SchoolMainActivity;
import com.zennolia.app.school.modules.school.SelectClassTwoActivity;
import com.zennolia.app.school.modules.school.comment.CommentWorksActivityTwo;
import com.zennolia.app.school.modules.studentsign.SignListActivity;
import com.zennolia.app.school.modules.xsactivity.DraftlistAty;
import com.zennolia.app.school.modules.mine.feedback.AdviceActivity;
import com.zennolia.app.school.modules.mine.feedback.AdviceListActivity;
import com.zennolia.app.school.modules.mine.msg.SystemMessageAct;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;
import com.zennolia.backend.Call;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The member's own pages against the backend stand-in: feedback, messages, follows, fans and friends; and what they refuse. */
public class MineJobsTest extends SchoolTestKit {
    /**
     * Set anew before every test by member(), so each test acts as a member with no follows, works
     * or feedback.
     */
    private UserEntity me;

    @Before
    public void member() throws Exception {
        me = signUp();
    }

    @Test
    public void theMineMenuLeadsToEachScreenAsTheRoleHasIt() throws Exception {
        NewMainActivity main = mainScreen();
        // The main screen's sign-in toast is waited for first, so it cannot land in the middle of
        // the menu taps.
        waitUntil("the day's sign-in", () -> ShadowToast.showedToast("签到成功")); // sent as the main screen starts
        mineTab(main);
        // screens and items run in parallel, 17 entries each: tapping items[i] must start
        // screens[i]. The loop runs over items.length, so the two arrays must stay the same
        // length.
        Class<?>[] screens = {UserWorksAct.class, FavoriteAty.class, AlbumAty.class, UserAlbumAct.class, DraftlistAty.class,
                ClassMainActivity.class, ClassHomeWorksTwo.class, SelectClassTwoActivity.class, SignListActivity.class,
                FriendAty.class, SystemMessageAct.class, NewPiazzaActivity.class, ModifyUserInfoActivity.class,
                SettingActivity.class, ChangePwdActivity.class, AdviceListActivity.class, AboutUsActivity.class};
        String[] items = {"我的作品", "我的收藏", "我的专辑", "我的相册", "诗篇推荐", "我的班级", "班级作业", "班级作品", "签到记录",
                "我的好友", "我的消息", "发现广场", "个人资料", "设置", "修改密码", "意见反馈", "关于我们"};
        for (int i = 0; i < items.length; i++) {
            Intent next = tap(main, items[i]);
            // The item's text is the failure message, so a wrong target names the menu entry.
            assertEquals(items[i], screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == AlbumAty.class) {
                // The album screen receives the member's own id as a String extra.
                assertEquals(me.getMemberId() + "", next.getStringExtra("visit_member_id"));
            }
        }
        // As a student, the class-homework item carries the TAG "student".
        assertEquals("student", tap(main, "班级作业").getStringExtra("TAG"));

        // Through the answer helper, this asks the server to make the member a teacher. The mine
        // tab only learns of it on its reload below.
        answer("fa/xsmember/update_client_role", "client_role", "teacher");
        pullDown(main);
        // The menu is rebuilt on reload, so it is laid out on each poll until the teacher-only
        // entry appears.
        waitUntil("the teacher's menu", () -> layOut(main) && find(main.getWindow().getDecorView(), "作业点评") != null);
        // The student-only class-works entry is gone for a teacher.
        assertNull(find(main.getWindow().getDecorView(), "班级作品"));
        assertEquals(SchoolMainActivity.class.getName(), tap(main, "我的学校").getComponent().getClassName());
        assertEquals(CommentWorksActivityTwo.class.getName(), tap(main, "作业点评").getComponent().getClassName());
        // The same homework item now carries the teacher's TAG.
        assertEquals("teacher", tap(main, "班级作业").getStringExtra("TAG"));
    }

    @Test
    public void aFollowChangesTheCountsOnTheMineTabAndShowsInFansFriendsAndMessages() throws Exception {
        NewMainActivity main = mainScreen();
        mineTab(main);
        TextView fansCount = main.findViewById(R.id.mine_fans_tv);
        TextView followCount = main.findViewById(R.id.mine_gz_tv);
        // A fresh member has neither fans nor follows.
        waitUntil("the counts", () -> "0".equals(fansCount.getText().toString()) && "0".equals(followCount.getText().toString()));

        UserEntity fan = anotherMember();
        // The first id is the member who follows, acting with that member's own token. The fan
        // therefore follows me, and the wait blocks until the server has taken it.
        await(new RetrofitManager().focusMember(new FocusMemberParams(fan.getMemberId(), me.getMemberId(), fan.getToken())));
        // The counts change only after the mine tab reloads.
        pullDown(main);
        waitUntil("a fan", () -> "1".equals(fansCount.getText().toString()));

        // A wrong turn first: the follows page, left again by its back arrow.
        click(main.findViewById(R.id.layout_gz));
        // The activity is built by hand, unlike start(), so the test holds its controller and can
        // take the finished page through pause, stop and destroy below.
        org.robolectric.android.controller.ActivityController<FanceActivity> follows =
                Robolectric.buildActivity(FanceActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The title shows the follows list was opened from the follows count.
        assertEquals("关注", ((TextView) follows.get().findViewById(R.id.title)).getText().toString());
        follows.get().findViewById(R.id.back).performClick();
        assertTrue(follows.get().isFinishing());
        follows.pause().stop().destroy();
        click(main.findViewById(R.id.fans));
        // The same activity class serves the fans list, opened this time from the fans entry.
        FanceActivity fans = start(FanceActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = fans.findViewById(R.id.recyclerView);
        waitUntil("the fan listed", () -> rows.getAdapter().getItemCount() == 1 && layOut(fans) && shows(rows, fan.getName()));
        TextView follow = row(rows, 0).findViewById(R.id.guanzhu);
        // Before the follow-back, the row's button offers to follow.
        assertEquals("关注", follow.getText().toString());
        click(follow);
        // After the follow-back, the row is re-laid out on each poll until its button turns to
        // unfollow.
        waitUntil("followed back", () -> "关注成功".equals(toast()) && layOut(fans) && rows.getChildCount() == 1
                && "取消关注".equals(((TextView) rows.getChildAt(0).findViewById(R.id.guanzhu)).getText().toString()));
        pullDown(main);
        waitUntil("a follow", () -> layOut(main) && "1".equals(followCount.getText().toString()));
        // Both counts are now 1. Following each other makes the fan a friend, which the friends
        // list below must show.
        assertEquals("1", fansCount.getText().toString());

        FriendAty friends = start(FriendAty.class, tap(main, "我的好友"));
        waitUntil("the friend listed", () -> layOut(friends) && shows(friends, fan.getName()));
        SystemMessageAct messages = start(SystemMessageAct.class, tap(main, "我的消息"));
        // The follow also arrives as a message naming the fan.
        waitUntil("the follow told", () -> layOut(messages) && shows(messages, fan.getName() + "关注了你"));
    }

    @Test
    public void theMineTabsWalletLevelAndMedalsOpenPagesOfTheServer() throws Exception {
        NewMainActivity main = start(NewMainActivity.class, null);
        mineTab(main);
        // The member's id must be shown before the entries are tapped, so the page has loaded.
        waitUntil("the member shown", () -> ((TextView) main.findViewById(R.id.txt_user_id)).getText().toString().endsWith("" + me.getMemberId()));
        // taps and says run in parallel: tapping taps[i] opens a page whose HTML must contain
        // says[i], the zero balances of a fresh member.
        int[] taps = {R.id.layout_small_flower, R.id.img_user_lv, R.id.works};
        String[] says = {"鲜花 0 朵，小花 0 朵", "LV.0", "已获得勋章 0 枚"};
        for (int i = 0; i < taps.length; i++) {
            click(main.findViewById(taps[i]));
            // Each tap starts a page with a url extra and no other target, and the page is checked
            // by fetching it.
            String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
            assertTrue(url, url.startsWith(server.baseUrl()));
            // The page is fetched directly with OkHttp instead of a WebView, so its status, type
            // and text can be read.
            okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
            assertTrue(page.header("Content-Type"), page.header("Content-Type").startsWith("text/html"));
            assertTrue(page.body().string().contains(says[i]));
        }
    }

    /** A friend, opened from the mine tab's 我的好友: a name given to him (an empty one first, which is not sent). */
    @Test
    public void aFriendIsGivenANameOnHisPage() throws Exception {
        UserDetailActivity friend = friendsPage();
        click(friend.findViewById(R.id.user_edit_name));
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        name.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // nothing typed: nothing sent
        // Work posted by the empty submit runs before the dialog is opened a second time.
        ShadowLooper.idleMainLooper();
        click(friend.findViewById(R.id.user_edit_name));
        // The dialog is looked up again, because each tap shows a fresh one.
        name = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.pop_edit_text)).setText("同桌小红");
        name.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the name kept", () -> "备注修改成功".equals(toast()));
        // The remark replaces the friend's name on his page.
        assertEquals("同桌小红", ((TextView) friend.findViewById(R.id.user_detail_name_tv)).getText().toString());
    }

    /** A friend's bookshelf, opened from his page's 绘本: the books he bought, none here, where nothing is sold. */
    @Test
    public void aFriendsBookshelfOpensFromHisPage() throws Exception {
        UserDetailActivity friend = friendsPage();
        CBookListAct shelf = start(CBookListAct.class, tap(friend, "绘本"));
        // The empty view's text is the only thing shown, since this friend has bought nothing.
        waitUntil("an empty shelf", () -> layOut(shelf) && shows(shelf, "暂无数据"));
    }

    /** A friend's album costs small flowers, which nobody holds here: declined once, then refused. */
    @Test
    public void aFriendsAlbumIsRefusedForWantOfSmallFlowers() throws Exception {
        UserDetailActivity friend = friendsPage();
        click(friend.findViewById(R.id.user_detail_user_album_rl));
        waitUntil("the cost asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog must state the cost before anything is charged.
        assertEquals("该功能需要扣除10朵小花", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick(); // not now
        click(friend.findViewById(R.id.user_detail_user_album_rl));
        waitUntil("the cost asked again", () -> ShadowDialog.getLatestDialog().isShowing());
        // Once the cost is accepted, the server refuses for lack of small flowers.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitUntil("refused", () -> "小花不足，请先购买".equals(toast()));
        // A refusal opens no album page from the friend's page.
        assertEquals(null, shadowOf(friend).getNextStartedActivity());
    }

    /** A member who follows and is followed back, opened from the mine tab's 我的好友, once his page has loaded. */
    private UserDetailActivity friendsPage() throws Exception {
        UserEntity other = anotherMember();
        // Each member follows the other with their own token, which makes the two friends.
        await(new RetrofitManager().focusMember(new FocusMemberParams(other.getMemberId(), me.getMemberId(), other.getToken())));
        await(new RetrofitManager().focusMember(new FocusMemberParams(me.getMemberId(), other.getMemberId(), me.getToken())));
        NewMainActivity main = start(NewMainActivity.class, null);
        mineTab(main);
        answered(); // the main screen's answers first: each closes the shared progress dialog, and with it the friends' request
        FriendAty friends = start(FriendAty.class, tap(main, "我的好友"));
        RecyclerView rows = friends.findViewById(R.id.recyclerView);
        // The list must have its one item and a laid-out child, or getChildAt(0) below would be
        // null.
        waitUntil("the friend listed", () -> rows.getAdapter().getItemCount() == 1 && layOut(friends) && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The friend's page is opened from the intent the row click started, as a tap on the list
        // would.
        UserDetailActivity page = start(UserDetailActivity.class, shadowOf(friends).getNextStartedActivity());
        waitUntil("his page", () -> other.getName().equals(((TextView) page.findViewById(R.id.user_detail_name_tv)).getText().toString()));
        return page;
    }

    /**
     * The mine menu's feedback list, a feedback sent from it: the list shows it once back, without reopening; once
     * the staff has cleared it, a reload says the list is empty.
     */
    @Test
    public void sentFeedbackIsListedBack() throws Exception {
        AdviceListActivity list = start(AdviceListActivity.class, fromMineTab("意见反馈"));
        // The add button starts the feedback page for a result, which is recorded so it can be
        // handed back.
        click(list, R.id.right);
        org.robolectric.shadows.ShadowActivity.IntentForResult send = shadowOf(list).getNextStartedActivityForResult();
        // The activity is built by hand so the test keeps the controller and can destroy the page
        // below.
        org.robolectric.android.controller.ActivityController<AdviceActivity> page = Robolectric.buildActivity(AdviceActivity.class, send.intent).setup();
        AdviceActivity advice = page.get();
        ((EditText) advice.findViewById(R.id.et_feed_title)).setText("朗读稿错字");
        ((EditText) advice.findViewById(R.id.act_advice_et)).setText("第二段有个错字");
        click(advice, R.id.act_advice_send_tv);
        waitUntil("the feedback sent", advice::isFinishing);
        // The feedback page's result code is delivered back to the list, as Android would return
        // it.
        shadowOf(list).receiveResult(send.intent, shadowOf(advice).getResultCode(), null);
        page.destroy(); // as Android does with a finished page: it stops taking picked photos

        // The list must show the new feedback without being reopened.
        waitUntil("the feedback listed", () -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        layOut(list);
        assertTrue(shows(list, "第二段有个错字"));
        // New feedback shows as pending.
        assertTrue(shows(list, "待处理"));

        // the staff has since cleared the member's feedback: pulled down, the list says it is empty
        BackendServer.Route own = answerInstead("member/feedback/index", c -> java.util.Collections.singletonMap("feedback_list", new java.util.ArrayList<>()));
        try {
            // A positive drag pulls the list down, which reloads it.
            drag(list.findViewById(R.id.SRL), 300);
            waitUntil("the empty list told", () -> list.findViewById(R.id.recycler_srl_empty).getVisibility() == View.VISIBLE);
        } finally {
            server.route("member/feedback/index", own);
        }
    }

    /** A page and one of messages: the second page, refused once (the server busy), comes with the next pull up. */
    @Test
    public void aRefusedLoadMoreOfMessagesComesWithTheNextPull() throws Exception {
        UserEntity fan = anotherMember();
        // Each round follows and then unfollows, and each follow is expected to leave one message.
        // Eleven rounds make a first page of ten plus one for the second page.
        for (int i = 0; i < 11; i++) {
            post("member/focus/create", fan, "focus_member_id", "" + me.getMemberId());
            post("member/focus/delete", fan, "focus_member_id", "" + me.getMemberId());
        }
        MineMsgAty messages = start(MineMsgAty.class, new Intent().putExtra("from", "我的消息"));
        ((ViewGroup) ((CommonTabLayout) messages.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        // The pager's child 1 holds that tab's list.
        View page = ((ViewPager) messages.findViewById(R.id.view_pager)).getChildAt(1);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        // The tenth row, the last of the first page, is reached before pulling up.
        row(rows, 9);
        // While replaced, every request for messages fails with a 500 and the busy message.
        BackendServer.Route own = answerInstead("member/member/getappmessage", c -> {
            throw new Call.Fail(500, "服务器繁忙");
        });
        try {
            // A negative drag pulls up, which asks for the next page.
            drag(page.findViewById(R.id.SRL), -300);
            waitUntil("the refusal told", () -> "服务器繁忙".equals(toast()));
        } finally {
            // The normal route is back before the retry, so the next pull must fetch the page that
            // was refused.
            server.route("member/member/getappmessage", own);
        }
        drag(page.findViewById(R.id.SRL), -300);
        // Only the one remaining message is added: eleven, with none duplicated or lost.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void ownWorksAreSearchedAndDeleted() throws Exception {
        // Works are put straight into the server's store, so no upload runs through the app.
        server.store().works.publish(me.getMemberId(), "春晓朗读", "", 30);
        server.store().works.publish(me.getMemberId(), "静夜思朗读", "", 40);
        UserWorksAct works = start(UserWorksAct.class, new Intent().putExtra("visit_memberId", me.getMemberId() + "")
                .putExtra("count", "").putExtra("name", "我的作品"));
        RecyclerView rows = works.findViewById(R.id.recyclerView);
        waitUntil("both works", () -> rows.getAdapter().getItemCount() == 2);
        ((EditText) works.findViewById(R.id.et_seek_works)).setText("静夜思");
        click(works.findViewById(R.id.btn_seek_search));
        waitUntil("the work found", () -> rows.getAdapter().getItemCount() == 1);
        layOut(works);
        assertTrue(shows(rows, "静夜思朗读"));

        // The edit button exposes each row's delete control. The re-layout makes it present before
        // it is clicked.
        click(works.findViewById(R.id.right));
        layOut(works);
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Both the toast and the emptied adapter are waited for, since the row goes only after the
        // server confirms.
        waitUntil("deleted", () -> "删除成功".equals(toast()) && rows.getAdapter().getItemCount() == 0);
        // With no works left, the empty view is shown.
        assertEquals(View.VISIBLE, works.findViewById(R.id.recycler_srl_empty).getVisibility());
    }

    @Test
    public void aWorkIsSentToTheHouseAndAnothersWorkLiked() throws Exception {
        server.store().works.publish(me.getMemberId(), "春晓朗读", "", 30);
        UserWorksAct works = start(UserWorksAct.class, new Intent().putExtra("visit_memberId", me.getMemberId() + "").putExtra("name", "我的作品"));
        RecyclerView rows = works.findViewById(R.id.recyclerView);
        waitUntil("the work", () -> rows.getAdapter().getItemCount() == 1 && layOut(works) && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.ly_send_to_house).performClick();
        waitUntil("sent to the house", () -> "已发布到小屋".equals(toast()));
        // The screen is restarted with the same intent, so the house status must come from the
        // server, not only from the row that was tapped.
        UserWorksAct again = start(UserWorksAct.class, works.getIntent());
        RecyclerView rows2 = again.findViewById(R.id.recyclerView);
        waitUntil("the work in the house", () -> rows2.getAdapter().getItemCount() == 1 && layOut(again) && shows(rows2, "已发布到小屋"));

        UserEntity author = anotherMember();
        server.store().works.publish(author.getMemberId(), "咏鹅朗读", "", 20);
        // Another member's works are opened under the other-person title.
        UserWorksAct theirs = start(UserWorksAct.class, new Intent().putExtra("visit_memberId", author.getMemberId() + "").putExtra("name", "TA的作品"));
        RecyclerView list = theirs.findViewById(R.id.recyclerView);
        waitUntil("their work", () -> list.getAdapter().getItemCount() == 1 && layOut(theirs) && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.dz).performClick();
        // Liking marks the row as selected and raises its count to 1.
        waitUntil("liked", () -> list.getChildAt(0).findViewById(R.id.select).isSelected() && shows(list, "点赞1"));
    }

    @Test
    public void aFollowShowsAmongTheInteractiveMessages() throws Exception {
        UserEntity fan = anotherMember();
        await(new RetrofitManager().focusMember(new FocusMemberParams(fan.getMemberId(), me.getMemberId(), fan.getToken())));

        MineMsgAty messages = start(MineMsgAty.class, new Intent().putExtra("from", "我的消息"));
        CommonTabLayout tabs = messages.findViewById(R.id.tabLayout);
        // Only the interactive tab, index 1, carries a badge. The system tab, index 0, stays
        // hidden.
        waitUntil("the interactive messages counted", () -> tabs.getMsgView(1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tabs.getMsgView(0).getVisibility());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ViewPager pages = messages.findViewById(R.id.view_pager);
        // Clicking the tab also turns the pager to that page.
        assertEquals(1, pages.getCurrentItem());
        // The follow message shows on the interactive page and on no other.
        waitUntil("the follow among the interactive messages", () -> layOut(messages) && shows(pages.getChildAt(1), fan.getName() + "关注了你") && !shows(pages.getChildAt(0), "关注了你"));
        // a follow asks nothing: its row offers no 同意 / 不同意
        assertEquals(View.GONE, row(pages.getChildAt(1).findViewById(R.id.recyclerView), 0).findViewById(R.id.sys_msg_btn).getVisibility());

        click(messages.findViewById(R.id.back));
        MineMsgAty again = start(MineMsgAty.class, new Intent().putExtra("from", "我的消息"));
        // The counts still load above zero, yet the badge below stays hidden. Opening the tab on
        // the earlier visit is expected to have cleared it.
        waitUntilLoaded("message counts", again, "maxInterativeNum", n -> (int) n > 0);
        assertEquals(View.GONE, ((CommonTabLayout) again.findViewById(R.id.tabLayout)).getMsgView(1).getVisibility());
    }

    @Test
    public void aPhotoTakenJoinsTheAlbumAndBecomesTheCover() throws Exception {
        UserAlbumAct album = start(UserAlbumAct.class, new Intent().putExtra("memberId", me.getMemberId() + "").putExtra("from", "空间装饰"));
        RecyclerView grid = album.findViewById(R.id.user_album_gv);
        // A member without photos has a single cell, and clicking it opens the picture dialog.
        waitUntil("the album", () -> grid.getAdapter().getItemCount() == 1);
        layOut(album);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_pic_camera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        // The camera's part: it writes the photo where the app asked it to.
        java.lang.reflect.Field picker = UserAlbumAct.class.getDeclaredField("dialog");
        picker.setAccessible(true);
        java.lang.reflect.Field path = PicDialog.class.getDeclaredField("imagePath");
        path.setAccessible(true);
        File photo = new File((String) path.get(picker.get(album)));
        // The target folder may not exist yet, so it is created first.
        photo.getParentFile().mkdirs();
        // An 8x8 PNG is written with the JVM's ImageIO, playing the camera's part.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // RESULT_OK comes with no data, because the photo is already at the path the app gave.
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);

        waitUntil("the photo added", () -> grid.getAdapter().getItemCount() == 2);
        layOut(album);
        // The new photo sits in cell 0, and its long-press menu offers to make it the cover.
        grid.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint).performClick();
        // The cover is expected to be the server's first photo for the member, so its URL is read
        // from the photo list.
        String photoUrl = new com.google.gson.JsonParser().parse(answer("member/photo/photolist", "visit_member_id", me.getMemberId() + ""))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("img_url").getAsString();
        // The member's detail is polled until its cover_img is that URL.
        waitUntil("the cover set", () -> answer("member/member/detail", "visit_member_id", me.getMemberId() + "").contains("\"cover_img\":\"" + photoUrl + "\""));
        UserAlbumAct other = start(UserAlbumAct.class, new Intent().putExtra("memberId", me.getMemberId() + "").putExtra("from", "TA的相册"));
        // Shown to others, the album has one cell: the photo, with no adding cell.
        waitUntil("the photo shown to others", () -> ((RecyclerView) other.findViewById(R.id.user_album_gv)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anUploadedScriptIsKeptAsADraft() throws Exception {
        // A bare Activity serves as the starting screen for actionAty's static launcher, and the
        // intent it starts opens the upload page.
        Activity drafts = start(Activity.class, null);
        GoodWorkInsertAct.actionAty(drafts, "上传文稿");
        GoodWorkInsertAct upload = start(GoodWorkInsertAct.class, shadowOf(drafts).getNextStartedActivity());
        assertTrue(shows(upload, "上传文稿"));
        ((EditText) upload.findViewById(R.id.work_name)).setText("春日");
        ((EditText) upload.findViewById(R.id.name)).setText("朱熹");
        ((EditText) upload.findViewById(R.id.cotent)).setText("胜日寻芳泗水滨");
        upload.findViewById(R.id.submit).performClick();
        waitUntil("the script kept", upload::isFinishing);
        // The upload page reports RESULT_OK to the page that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The draft list from the server must hold the title and the text.
        String kept = answer("task/default/draftlist");
        assertTrue(kept, kept.contains("\"draft_title\":\"春日\"") && kept.contains("胜日寻芳泗水滨"));
    }

    @Test
    public void aContactIsInvitedBySms() throws Exception {
        // The provider is registered under the contacts authority, so the app's contact queries
        // reach it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // The permissions the friends screen asks for are read from a new instance's field and all
        // granted beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new FriendAty().permissions);
        FriendAty friends = start(FriendAty.class, null);
        click(friends.findViewById(R.id.right));
        // The screen is opened from the intent that the add button started.
        PhotoAty contacts = start(PhotoAty.class, shadowOf(friends).getNextStartedActivity());
        RecyclerView rows = contacts.findViewById(R.id.recyclerView);
        waitUntil("the contact", () -> rows.getAdapter().getItemCount() == 1);
        layOut(contacts);
        assertTrue(shows(rows, "王小明"));
        rows.getChildAt(0).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the provider's number.
        assertEquals("smsto:13912345678", sms.getDataString());
        // The invitation names the inviting member.
        assertTrue(sms.getStringExtra("sms_body").contains(me.getName() + "邀请你"));
    }

    @Test
    public void feedbackWithoutTitleOrTextIsNotSent() throws Exception {
        AdviceActivity advice = start(AdviceActivity.class, null);
        ((EditText) advice.findViewById(R.id.act_advice_et)).setText("没有标题的意见");
        advice.findViewById(R.id.act_advice_send_tv).performClick();
        assertEquals("请填写标题", toast());
        // A refused send leaves the page open.
        assertFalse(advice.isFinishing());

        AdviceListActivity list = start(AdviceListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Nothing was sent, so the feedback list starts out empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.recycler_srl_empty).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void worksSearchNeedsANameAndOthersWorksOfferNoEditing() throws Exception {
        UserEntity other = anotherMember();
        server.store().works.publish(me.getMemberId(), "春晓朗读", "", 30);
        UserWorksAct mine = start(UserWorksAct.class, new Intent().putExtra("visit_memberId", me.getMemberId() + "").putExtra("name", "我的作品"));
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        waitUntil("the work", () -> rows.getAdapter().getItemCount() == 1);
        click(mine.findViewById(R.id.btn_seek_search));
        // An empty search is refused and leaves the list as it was.
        assertEquals("请输入作品名称", toast());
        assertEquals(1, rows.getAdapter().getItemCount());

        UserWorksAct theirs = start(UserWorksAct.class, new Intent().putExtra("visit_memberId", other.getMemberId() + "").putExtra("name", "TA的作品"));
        waitUntil("their empty list", () -> theirs.findViewById(R.id.recycler_srl_empty).getVisibility() == View.VISIBLE);
        // On another member's works, the search box and the edit button are both hidden, while the
        // member's own list keeps the edit button.
        assertEquals(View.GONE, theirs.findViewById(R.id.ly_seek_works).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void aScriptWithoutAuthorIsNotUploaded() throws Exception {
        // The title is given as an extra directly, without actionAty.
        GoodWorkInsertAct upload = start(GoodWorkInsertAct.class, new Intent().putExtra("title", "上传文稿"));
        ((EditText) upload.findViewById(R.id.work_name)).setText("春日");
        ((EditText) upload.findViewById(R.id.cotent)).setText("胜日寻芳泗水滨");
        upload.findViewById(R.id.submit).performClick();
        assertEquals("作者名称不能为空", toast());
        // A refused upload keeps the page open.
        assertFalse(upload.isFinishing());
    }

    /** The phone's contacts, as the contacts app keeps them: one person with a name and a number. */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // A request for a contact's data rows gets one name row and one phone row. Any other
            // request, such as the contact list, gets a single id. The id is not checked against
            // the data request, so any contact id leads to the same two rows.
            if (uri.getPath().endsWith("/data")) {
                android.database.MatrixCursor data = new android.database.MatrixCursor(new String[]{"mimetype", "data1"});
                data.addRow(new Object[]{"vnd.android.cursor.item/name", "王小明"});
                data.addRow(new Object[]{"vnd.android.cursor.item/phone_v2", "13912345678"});
                return data;
            }
            android.database.MatrixCursor ids = new android.database.MatrixCursor(new String[]{"_id"});
            ids.addRow(new Object[]{7});
            return ids;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * Writes are not supported by this provider: insert gives null, and delete and update
         * report zero rows.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Pulls the mine tab down, which reloads it. */
    static void pullDown(NewMainActivity main) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.recylerview_menu).getParent().getParent()).autoRefresh();
    }

    /** What the server answers the signed-in member, read as the app would read it. */
    private String answer(String path, String... kv) {
        try {
            // The path is prefixed with "api/" and asked as the signed-in member. kv holds names
            // and values, given in turn.
            return serverAnswer("api/" + path, me, kv);
        } catch (Exception e) {
            // The checked exception is wrapped in an AssertionError, so the helper can be called
            // inside wait lambdas and a failed request fails the test.
            throw new AssertionError(e);
        }
    }
}
