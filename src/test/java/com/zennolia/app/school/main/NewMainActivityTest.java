package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BroadcastApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** After sign-in the main screen shows its tabs and the home page as the server sends it. */
public class NewMainActivityTest extends SchoolTestKit {
    @Test
    public void showsTheTabsAndTheHomePageFromTheServer() throws Exception {
        UserEntity user = signUp();
        NewMainActivity main = mainScreen();
        View root = main.getWindow().getDecorView();
        waitUntil("the home page", () -> texts(root).contains("你还没有班级"));
        assertEquals("[朗读][黑板][校园][商城][我的]", texts(main.findViewById(R.id.main_group)));
        assertEquals(R.id.main_rb3, ((RadioGroup) main.findViewById(R.id.main_group)).getCheckedRadioButtonId());
        assertTrue(texts(root).contains("HI，" + user.getName()));

        // The top-right menu lists what the server's "more" sends; its entry opens through the router.
        main.findViewById(R.id.img_right2).performClick();
        ViewGroup menu = main.findViewById(R.id.layout_menu);
        assertEquals("[加入班级]", texts(menu));
        menu.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), next.getComponent().getClassName());

        main.findViewById(R.id.main_rb5).performClick();
        waitUntil("the mine page", () -> texts(root).contains("ID：" + user.getMemberId()));
    }

    /** A new member's main screen opens under the popup asking him to bind his WeChat account; its 关闭 closes it. */
    @Test
    public void aNewMemberClosesTheBindAccountPopup() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        waitUntil("the bind-account popup", () -> main.bindPopupWindow != null && main.bindPopupWindow.isShowing());
        tap(main.bindPopupWindow.getContentView(), "关闭");
        assertFalse(main.bindPopupWindow.isShowing());
    }

    /** A teacher finds the text he read under 继续阅读 on his home tab and opens it there to read it again. */
    @Test
    public void aTeacherOpensTheTextHeReadFromHisHomeTab() throws Exception {
        UserEntity me = signUp();
        chooseRole(me, R.id.teacher);
        await(new RetrofitManager().fabus(me.getMemberId() + "", me.getToken(), "", "", "device-1", "", "", "我读春晓", "30", "",
                "102", "works/a.mp3", true, "", "", "", ""));
        NewMainActivity main = mainScreen();
        Intent open = tap(main, "再读一遍");
        assertTrue(texts(main.getWindow().getDecorView()).contains("[春晓][孟浩然][再读一遍]"));
        assertEquals(DraftDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("task_id"));
    }

    /** A member neither teacher nor student (a parent, as the sign-in stores his role) opens his class from his home tab. */
    @Test
    public void aParentOpensHisClassFromHisHomeTab() throws Exception {
        ClassKit k = new ClassKit("青草学校", "青草一班");
        UserEntity parent = k.joins("小明妈妈", R.id.identity_parent_btn);
        CDApplication.getIntance().getSharedPreferences("userSelect", Context.MODE_PRIVATE).edit().putString("role_" + parent.getMemberId(), "parent").commit();
        NewMainActivity main = mainScreen();
        Intent open = tap(main, "青草一班");
        assertTrue(texts(main.getWindow().getDecorView()).contains("[青草一班][青草学校][师:1人][生:1人]"));
        assertEquals(ClassGroupDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(k.classId, open.getIntExtra(AdapterUtils.CLASS_ID, 0));
    }

    /** A lesson the member missed, as a school's sign-in device reports it, is asked about on each start until he answers. */
    @Test
    public void aMissedLessonIsAskedAboutOnEachStartUntilAnswered() throws Exception {
        UserEntity user = signUp();
        BroadcastApi.deviceSignIn(server, user.getMemberId(), "三年二班", "王老师", "12-15 08:00", "朗读课", "301教室", false);
        start(NewMainActivity.class, null);
        Dialog asked = missedLesson();
        assertEquals("[三年二班][12-15 08:00][朗读课][确认][请假]", texts(asked.getWindow().getDecorView()));
        asked.cancel(); // closed without an answer

        start(NewMainActivity.class, null);
        Dialog again = missedLesson();
        again.findViewById(R.id.txt5).performClick(); // 请假
        waitUntil("answered", () -> !again.isShowing());
        assertEquals("{\"code\":200,\"msg\":\"ok\",\"data\":{}}", serverAnswer("api/fa/Offlinecourse/exception_info", user)); // no lesson left to ask about
    }

    /** The attendance dialog, shown two seconds after the main screen's question is answered. */
    private static Dialog missedLesson() throws Exception {
        waitUntil("the missed lesson asked about", () -> dialogWith(R.id.txt5) != null);
        return dialogWith(R.id.txt5);
    }

    /** The device's place, once it has a fix, is sent as the main screen starts; the account then holds it. */
    @Test
    public void theDevicesPlaceIsSentOnceItIsKnown() throws Exception {
        UserEntity user = signUp();
        System.clearProperty("amap.fix"); // location off: nothing to send
        start(NewMainActivity.class, null);
        waitUntil("no fix", () -> CDApplication.getIntance().getLocation() != null
                && "定位失败".equals(CDApplication.getIntance().getLocation().getCity()));
        System.setProperty("amap.fix", "31.23,121.47,上海市");
        try {
            start(NewMainActivity.class, null);
            waitUntil("the place sent", () -> ShadowLog.getLogsForTag("jw").stream()
                    .anyMatch(l -> l.msg.startsWith("上传经纬度：") && l.msg.contains("\"code\":200")));
            UserEntity account = fromServer(user.getMemberId(), user.getToken());
            assertEquals("31.23", account.getLatitude());
            assertEquals("121.47", account.getLongitude());
        } finally {
            System.clearProperty("amap.fix");
        }
    }

    /** The time spent in the app is reported when the member leaves it; a glance at another screen is not leaving. */
    @Test
    public void theTimeSpentInTheAppIsReportedOnLeaving() throws Exception {
        UserEntity user = signUp();
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS); // counted as in the app from here
        main.pause().resume(); // another screen for a moment
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(1200);
        assertEquals(0, server.store().onlineSeconds(user.getMemberId()));
        main.pause().stop().destroy();
        waitUntil("the time reported", () -> server.store().onlineSeconds(user.getMemberId()) >= 1);
    }
}
