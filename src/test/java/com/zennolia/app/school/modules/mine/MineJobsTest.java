package com.zennolia.app.school.modules.mine;

import static com.zennolia.app.school.SignedIn.await;
import static com.zennolia.app.school.SignedIn.find;
import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.shows;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.album.AlbumAty;
import com.zennolia.app.school.modules.discovery.NewPiazzaActivity;
import com.zennolia.app.school.modules.homework.ClassHomeWorksTwo;
import com.zennolia.app.school.modules.login.ChangePwdActivity;
import com.zennolia.app.school.modules.member.ModifyUserInfoActivity;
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

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The member's own pages against the backend stand-in: feedback, messages, follows, fans and friends. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static BackendServer server;
    private UserEntity me;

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
    public void theMineMenuLeadsToEachScreenAsTheRoleHasIt() {
        NewMainActivity main = open(NewMainActivity.class, null);
        until(() -> ShadowToast.showedToast("签到成功")); // the day's sign-in, sent as the main screen starts
        mineTab(main);
        Class<?>[] screens = {UserWorksAct.class, FavoriteAty.class, AlbumAty.class, UserAlbumAct.class, DraftlistAty.class,
                ClassMainActivity.class, ClassHomeWorksTwo.class, SelectClassTwoActivity.class, SignListActivity.class,
                FriendAty.class, SystemMessageAct.class, NewPiazzaActivity.class, ModifyUserInfoActivity.class,
                SettingActivity.class, ChangePwdActivity.class, AdviceListActivity.class, AboutUsActivity.class};
        String[] items = {"我的作品", "我的收藏", "我的专辑", "我的相册", "诗篇推荐", "我的班级", "班级作业", "班级作品", "签到记录",
                "我的好友", "我的消息", "发现广场", "个人资料", "设置", "修改密码", "意见反馈", "关于我们"};
        for (int i = 0; i < items.length; i++) {
            Intent next = tapMenu(main, items[i]);
            assertEquals(items[i], screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == AlbumAty.class) {
                assertEquals(me.getMemberId() + "", next.getStringExtra("visit_member_id"));
            }
        }
        assertEquals("student", tapMenu(main, "班级作业").getStringExtra("TAG"));

        answer("fa/xsmember/update_client_role", "client_role", "teacher");
        pullDown(main);
        until(() -> !layout(main) && find(main.getWindow().getDecorView(), "作业点评") != null);
        assertEquals(null, find(main.getWindow().getDecorView(), "班级作品"));
        assertEquals(SchoolMainActivity.class.getName(), tapMenu(main, "我的学校").getComponent().getClassName());
        assertEquals(CommentWorksActivityTwo.class.getName(), tapMenu(main, "作业点评").getComponent().getClassName());
        assertEquals("teacher", tapMenu(main, "班级作业").getStringExtra("TAG"));
    }

    @Test
    public void aFollowChangesTheCountsOnTheMineTab() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, null);
        mineTab(main);
        TextView fansCount = main.findViewById(R.id.mine_fans_tv);
        TextView followCount = main.findViewById(R.id.mine_gz_tv);
        until(() -> "0".equals(fansCount.getText().toString()) && "0".equals(followCount.getText().toString()));

        UserEntity fan = SignedIn.signUp(server);
        await(new RetrofitManager().focusMember(new FocusMemberParams(fan.getMemberId(), me.getMemberId(), fan.getToken())));
        pullDown(main); // pulled down
        until(() -> "1".equals(fansCount.getText().toString()));

        // A wrong turn first: the follows page, left again by its back arrow.
        click(main.findViewById(R.id.layout_gz));
        org.robolectric.android.controller.ActivityController<FanceActivity> follows =
                Robolectric.buildActivity(FanceActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("关注", ((TextView) follows.get().findViewById(R.id.title)).getText().toString());
        follows.get().findViewById(R.id.back).performClick();
        assertTrue(follows.get().isFinishing());
        follows.pause().stop().destroy();
        click(main.findViewById(R.id.fans));
        FanceActivity fans = open(FanceActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = fans.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1 && !layout(fans) && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        until(() -> "关注成功".equals(SignedIn.toast()));
        pullDown(main);
        until(() -> "1".equals(followCount.getText().toString()));
        assertEquals("1", fansCount.getText().toString());
    }

    @Test
    public void theMineTabsWalletLevelAndMedalsOpenPagesOfTheServer() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, null);
        mineTab(main);
        until(() -> ((TextView) main.findViewById(R.id.txt_user_id)).getText().toString().endsWith("" + me.getMemberId()));
        int[] taps = {R.id.layout_small_flower, R.id.img_user_lv, R.id.works};
        String[] says = {"鲜花 0 朵，小花 0 朵", "LV.0", "已获得勋章 0 枚"};
        for (int i = 0; i < taps.length; i++) {
            click(main.findViewById(taps[i]));
            String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
            assertTrue(url, url.startsWith(server.baseUrl()));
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
        ShadowLooper.idleMainLooper();
        click(friend.findViewById(R.id.user_edit_name));
        name = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.pop_edit_text)).setText("同桌小红");
        name.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "备注修改成功".equals(SignedIn.toast()));
        assertEquals("同桌小红", ((TextView) friend.findViewById(R.id.user_detail_name_tv)).getText().toString());
    }

    /** A friend's album costs small flowers, which nobody holds here: declined once, then refused. */
    @Test
    public void aFriendsAlbumIsRefusedForWantOfSmallFlowers() throws Exception {
        UserDetailActivity friend = friendsPage();
        click(friend.findViewById(R.id.user_detail_user_album_rl));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该功能需要扣除10朵小花", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick(); // not now
        click(friend.findViewById(R.id.user_detail_user_album_rl));
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        until(() -> "小花不足，请先购买".equals(SignedIn.toast()));
        assertEquals(null, shadowOf(friend).getNextStartedActivity());
    }

    /** A member who follows and is followed back, opened from the mine tab's 我的好友, once his page has loaded. */
    private UserDetailActivity friendsPage() throws Exception {
        UserEntity other = SignedIn.signUp(server);
        await(new RetrofitManager().focusMember(new FocusMemberParams(other.getMemberId(), me.getMemberId(), other.getToken())));
        await(new RetrofitManager().focusMember(new FocusMemberParams(me.getMemberId(), other.getMemberId(), me.getToken())));
        NewMainActivity main = open(NewMainActivity.class, null);
        mineTab(main);
        FriendAty friends = open(FriendAty.class, tapMenu(main, "我的好友"));
        RecyclerView rows = friends.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1 && !layout(friends) && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        UserDetailActivity page = open(UserDetailActivity.class, shadowOf(friends).getNextStartedActivity());
        until(() -> other.getName().equals(((TextView) page.findViewById(R.id.user_detail_name_tv)).getText().toString()));
        return page;
    }

    @Test
    public void sentFeedbackIsListedBack() {
        org.robolectric.android.controller.ActivityController<AdviceActivity> page = Robolectric.buildActivity(AdviceActivity.class).setup();
        AdviceActivity advice = page.get();
        ((EditText) advice.findViewById(R.id.et_feed_title)).setText("朗读稿错字");
        ((EditText) advice.findViewById(R.id.act_advice_et)).setText("第二段有个错字");
        advice.findViewById(R.id.act_advice_send_tv).performClick();
        until(advice::isFinishing);
        page.destroy(); // as Android does with a finished page: it stops taking picked photos

        AdviceListActivity list = open(AdviceListActivity.class, null);
        until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(shows(list, "第二段有个错字"));
        assertTrue(shows(list, "待处理"));
    }

    @Test
    public void aFollowShowsInFansFriendsAndMessages() throws Exception {
        UserEntity fan = SignedIn.signUp(server);
        await(new RetrofitManager().focusMember(new FocusMemberParams(fan.getMemberId(), me.getMemberId(), fan.getToken())));

        FanceActivity fans = open(FanceActivity.class, new Intent().putExtra("type", "fans")
                .putExtra("member_id", me.getMemberId() + "").putExtra("from", "粉丝"));
        RecyclerView rows = fans.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1);
        layout(fans);
        assertTrue(shows(rows, fan.getName()));
        TextView follow = rows.getChildAt(0).findViewById(R.id.guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        until(() -> "关注成功".equals(SignedIn.toast()) && rows.getAdapter().getItemCount() == 1);
        layout(fans);
        assertEquals("取消关注", ((TextView) rows.getChildAt(0).findViewById(R.id.guanzhu)).getText().toString());

        FriendAty friends = open(FriendAty.class, null);
        RecyclerView friendRows = friends.findViewById(R.id.recyclerView);
        until(() -> friendRows.getAdapter().getItemCount() == 1);
        layout(friends);
        assertTrue(shows(friendRows, fan.getName()));

        SystemMessageAct messages = open(SystemMessageAct.class, null);
        until(() -> shows(messages, fan.getName() + "关注了你") || layout(messages));
    }

    @Test
    public void ownWorksAreSearchedAndDeleted() {
        server.store().works.publish(me.getMemberId(), "春晓朗读", "", 30);
        server.store().works.publish(me.getMemberId(), "静夜思朗读", "", 40);
        UserWorksAct works = open(UserWorksAct.class, new Intent().putExtra("visit_memberId", me.getMemberId() + "")
                .putExtra("count", "").putExtra("name", "我的作品"));
        RecyclerView rows = works.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 2);
        ((EditText) works.findViewById(R.id.et_seek_works)).setText("静夜思");
        click(works.findViewById(R.id.btn_seek_search));
        until(() -> rows.getAdapter().getItemCount() == 1);
        layout(works);
        assertTrue(shows(rows, "静夜思朗读"));

        click(works.findViewById(R.id.right));
        layout(works);
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        until(() -> "删除成功".equals(SignedIn.toast()) && rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, works.findViewById(R.id.recycler_srl_empty).getVisibility());
    }

    @Test
    public void aWorkIsSentToTheHouseAndAnothersWorkLiked() throws Exception {
        server.store().works.publish(me.getMemberId(), "春晓朗读", "", 30);
        UserWorksAct works = open(UserWorksAct.class, new Intent().putExtra("visit_memberId", me.getMemberId() + "").putExtra("name", "我的作品"));
        RecyclerView rows = works.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1 && !layout(works) && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.ly_send_to_house).performClick();
        until(() -> "已发布到小屋".equals(SignedIn.toast()));
        UserWorksAct again = open(UserWorksAct.class, works.getIntent());
        RecyclerView rows2 = again.findViewById(R.id.recyclerView);
        until(() -> rows2.getAdapter().getItemCount() == 1 && !layout(again) && shows(rows2, "已发布到小屋"));

        UserEntity author = SignedIn.signUp(server);
        server.store().works.publish(author.getMemberId(), "咏鹅朗读", "", 20);
        UserWorksAct theirs = open(UserWorksAct.class, new Intent().putExtra("visit_memberId", author.getMemberId() + "").putExtra("name", "TA的作品"));
        RecyclerView list = theirs.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1 && !layout(theirs) && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.dz).performClick();
        until(() -> list.getChildAt(0).findViewById(R.id.select).isSelected() && shows(list, "点赞1"));
    }

    @Test
    public void aFollowShowsAmongTheInteractiveMessages() throws Exception {
        UserEntity fan = SignedIn.signUp(server);
        await(new RetrofitManager().focusMember(new FocusMemberParams(fan.getMemberId(), me.getMemberId(), fan.getToken())));

        MineMsgAty messages = open(MineMsgAty.class, new Intent().putExtra("from", "我的消息"));
        CommonTabLayout tabs = messages.findViewById(R.id.tabLayout);
        until(() -> tabs.getMsgView(1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tabs.getMsgView(0).getVisibility());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ViewPager pages = messages.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        until(() -> layout(messages) || shows(pages.getChildAt(1), fan.getName() + "关注了你") && !shows(pages.getChildAt(0), "关注了你"));

        click(messages.findViewById(R.id.back));
        MineMsgAty again = open(MineMsgAty.class, new Intent().putExtra("from", "我的消息"));
        com.zennolia.app.school.modules.school.SchoolTestKit.waitUntilLoaded("message counts", again, "maxInterativeNum", n -> (int) n > 0);
        assertEquals(View.GONE, ((CommonTabLayout) again.findViewById(R.id.tabLayout)).getMsgView(1).getVisibility());
    }

    @Test
    public void aPhotoTakenJoinsTheAlbumAndBecomesTheCover() throws Exception {
        UserAlbumAct album = open(UserAlbumAct.class, new Intent().putExtra("memberId", me.getMemberId() + "").putExtra("from", "空间装饰"));
        RecyclerView grid = album.findViewById(R.id.user_album_gv);
        until(() -> grid.getAdapter().getItemCount() == 1);
        layout(album);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_pic_camera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        // The camera's part: it writes the photo where the app asked it to.
        java.lang.reflect.Field picker = UserAlbumAct.class.getDeclaredField("dialog");
        picker.setAccessible(true);
        java.lang.reflect.Field path = PicDialog.class.getDeclaredField("imagePath");
        path.setAccessible(true);
        File photo = new File((String) path.get(picker.get(album)));
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);

        until(() -> grid.getAdapter().getItemCount() == 2);
        layout(album);
        grid.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint).performClick();
        String photoUrl = new com.google.gson.JsonParser().parse(answer("member/photo/photolist", "visit_member_id", me.getMemberId() + ""))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("img_url").getAsString();
        until(() -> answer("member/member/detail", "visit_member_id", me.getMemberId() + "").contains("\"cover_img\":\"" + photoUrl + "\""));
        UserAlbumAct other = open(UserAlbumAct.class, new Intent().putExtra("memberId", me.getMemberId() + "").putExtra("from", "TA的相册"));
        until(() -> ((RecyclerView) other.findViewById(R.id.user_album_gv)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anUploadedScriptIsKeptAsADraft() throws Exception {
        Activity drafts = open(Activity.class, null);
        GoodWorkInsertAct.actionAty(drafts, "上传文稿");
        GoodWorkInsertAct upload = open(GoodWorkInsertAct.class, shadowOf(drafts).getNextStartedActivity());
        assertTrue(shows(upload, "上传文稿"));
        ((EditText) upload.findViewById(R.id.work_name)).setText("春日");
        ((EditText) upload.findViewById(R.id.name)).setText("朱熹");
        ((EditText) upload.findViewById(R.id.cotent)).setText("胜日寻芳泗水滨");
        upload.findViewById(R.id.submit).performClick();
        until(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        String kept = answer("task/default/draftlist");
        assertTrue(kept, kept.contains("\"draft_title\":\"春日\"") && kept.contains("胜日寻芳泗水滨"));
    }

    @Test
    public void aContactIsInvitedBySms() {
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new FriendAty().permissions);
        FriendAty friends = open(FriendAty.class, null);
        click(friends.findViewById(R.id.right));
        PhotoAty contacts = open(PhotoAty.class, shadowOf(friends).getNextStartedActivity());
        RecyclerView rows = contacts.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1);
        layout(contacts);
        assertTrue(shows(rows, "王小明"));
        rows.getChildAt(0).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(me.getName() + "邀请你"));
    }

    /** The phone's contacts, as the contacts app keeps them: one person with a name and a number. */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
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

    /** Taps the main screen's mine tab and waits for its menu from the server. */
    public static void mineTab(NewMainActivity main) {
        main.findViewById(R.id.main_rb5).performClick();
        until(() -> !layout(main) && find(main.getWindow().getDecorView(), "设置") != null);
    }

    /** Pulls the mine tab down, which reloads it. */
    static void pullDown(NewMainActivity main) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.recylerview_menu).getParent()).autoRefresh();
    }

    /** Taps the mine menu's item of this name; the screen it starts. */
    public static Intent tapMenu(NewMainActivity main, String name) {
        layout(main);
        View item = find(main.getWindow().getDecorView(), name);
        assertNotNull("no menu item " + name, item);
        ((View) item.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(name + " opens nothing", next);
        return next;
    }

    /** What the server answers the signed-in member, read as the app would read it. */
    private String answer(String path, String... kv) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder().add("member_id", me.getMemberId() + "").add("token", me.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try {
            return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "api/" + path)
                    .post(form.build()).build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user's tap on an xUtils @Event view, which drops a click within 300 ms of the one before. */
    public static void click(View v) {
        long end = System.currentTimeMillis() + 320;
        until(() -> System.currentTimeMillis() > end);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the screen out, as a frame would, so the lists bind their rows; false to keep waiting. */
    public static boolean layout(android.app.Activity a) {
        android.view.View d = a.getWindow().getDecorView();
        d.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return false;
    }
}
