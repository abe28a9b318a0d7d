package com.zennolia.app.school.modules.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Shared by the school, class and homework tests: the backend stand-in, members signed in as the login screen does, and taps. */
public final class SchoolTestKit {
    private static BackendServer server;
    private static int nextPhone = 1000;
    /** The head teacher of each class createClass made, by the name given it. */
    private static final java.util.Map<String, UserEntity> heads = new java.util.HashMap<>();

    private SchoolTestKit() {
    }

    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    public static BackendServer server() {
        return server;
    }

    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** Signs a new member up and in through RetrofitManager and stores it as the login screen does. */
    public static UserEntity signUp() throws Exception {
        SchoolUtils.getSystemVersion();
        freshProcess();
        // What SplashActivity does once the user has agreed to the terms.
        CDApplication.getIntance().initAPP();
        String phone = "1380000" + (nextPhone++);
        RetrofitManager api = new RetrofitManager();
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, "reading1", server.store().codeFor(phone), 0, "", "", "")));
        UserEntity user = await(api.login(new LoginParams(phone, "reading1", "device-1")));
        signIn(user);
        return user;
    }

    /** Signs out as the app does, so the next test's app starts with nobody signed in. */
    public static void signOut() throws Exception {
        CDApplication.getIntance().logout();
        freshProcess();
    }

    /** What a new app process starts with: no sticky events, no last tap (Utils.isFastDoubleClick's). */
    private static void freshProcess() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        java.lang.reflect.Field last = com.zennolia.app.school.application.Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    public static void signIn(UserEntity user) {
        CDApplication.getIntance().saveUserInfo(user);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent intent(Class<?> type, Object... extras) {
        Intent i = new Intent(CDApplication.getIntance(), type);
        for (int n = 0; n < extras.length; n += 2) {
            Object v = extras[n + 1];
            if (v instanceof Integer) {
                i.putExtra((String) extras[n], (Integer) v);
            } else {
                i.putExtra((String) extras[n], (String) v);
            }
        }
        return i;
    }

    /** xUtils' @Event drops a click within 300 ms of the last one, Utils.isFastDoubleClick within 500 ms: time passes as between a user's taps. */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        click(v);
    }

    public static void click(View v) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        try { Thread.sleep(510); } catch (InterruptedException e) { throw new AssertionError(e); }
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Types into the field of the latest dialog and taps its button. */
    public static void dialogInput(int field, String text, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(text);
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void dialogClick(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of a RecyclerView, laid out first. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds while the app's HTTP threads answer. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        for (int n = 0; !condition.getAsBoolean(); n++) {
            if (n > 3000) {
                throw new AssertionError("not within 30 s: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the screen's field holds what its opening request answered, as a user lets a page load before
     * acting, where the page shows nothing of it: each EasyHttp answer closes whatever progress dialog shows,
     * and closing an action's dialog cancels its request.
     */
    public static void waitUntilLoaded(String what, Object screen, String field, java.util.function.Predicate<Object> loaded) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        waitUntil(what, () -> {
            try {
                return loaded.test(f.get(screen));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The member's "my classes" list (ClassMainActivity MY_CLASS, as Router opens it), its first class tapped. */
    public static ClassGroupDataActivity openMyClass(String identity) throws Exception {
        ClassMainActivity mine = start(ClassMainActivity.class, intent(ClassMainActivity.class,
                "TAG", "MY_CLASS", AdapterUtils.IDENTITY, identity));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        return start(ClassGroupDataActivity.class, Shadows.shadowOf(mine).getNextStartedActivity());
    }

    /** The member's first class page as he reaches it: the main screen's 我的 tab, 我的班级 in its menu, the class tapped. */
    public static ClassGroupDataActivity myClassFromMain() throws Exception {
        com.zennolia.app.school.main.NewMainActivity main = start(com.zennolia.app.school.main.NewMainActivity.class,
                intent(com.zennolia.app.school.main.NewMainActivity.class));
        mineTab(main);
        ClassMainActivity mine = start(ClassMainActivity.class, com.zennolia.app.school.modules.mine.MineJobsTest.tapMenu(main, "我的班级"));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        return start(ClassGroupDataActivity.class, Shadows.shadowOf(mine).getNextStartedActivity());
    }

    /** Taps the main screen's 我的 tab (the fourth for a teacher, else the fifth) and waits for its menu from the server. */
    public static void mineTab(com.zennolia.app.school.main.NewMainActivity main) throws Exception {
        View tab = main.findViewById(R.id.main_rb5);
        (tab.getVisibility() == View.VISIBLE ? tab : main.findViewById(R.id.main_rb4)).performClick();
        waitUntil("the mine menu", () -> !com.zennolia.app.school.modules.mine.MineJobsTest.layout(main)
                && com.zennolia.app.school.SignedIn.find(main.getWindow().getDecorView(), "设置") != null);
    }

    /** The school's id as SchoolMainActivity hands it on when its row is tapped. */
    public static int schoolIdOf(String name) throws Exception {
        SchoolMainActivity mine = start(SchoolMainActivity.class, intent(SchoolMainActivity.class,
                "TAG", "MY_SCHOOL", "ITEM_LAYOUT_ID", R.layout.item_school_info));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my schools", () -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View r = row(list, i);
            if (name.equals(((android.widget.TextView) r.findViewById(R.id.school_name_tv)).getText().toString())) {
                r.findViewById(R.id.rv_item_school_info).performClick();
                return Shadows.shadowOf(mine).getNextStartedActivity().getIntExtra("SCHOOL_ID", 0);
            }
        }
        throw new AssertionError("no school " + name);
    }

    /** FoundSchoolActivity: name typed in its pop, the stage picked, the region set as the region picker sets it. */
    public static void createSchool(String name) throws Exception {
        FoundSchoolActivity a = start(FoundSchoolActivity.class, intent(FoundSchoolActivity.class, "TAG", AdapterUtils.FOUND_SCHOOL));
        click(a, R.id.found_school_name_tv);
        dialogInput(R.id.pop_comment_et, name, R.id.pop_comment_summit);
        click(a, R.id.found_school_stage_tv);
        dialogClick(R.id.pop_stage_level_2);
        a.setArea("北京市 东城区");
        click(a, R.id.found_send_btn);
        waitUntil("school created", a::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    /** FoundClassActivity: year and class picked, the teacher himself set as its manager through SeekActivity. */
    public static void createClass(UserEntity teacher, int schoolId, String nickname) throws Exception {
        heads.put(nickname, teacher);
        FoundClassActivity a = start(FoundClassActivity.class, intent(FoundClassActivity.class,
                "TAG", AdapterUtils.FOUND_CLASS, "SCHOOL_ID", schoolId));
        click(a, R.id.found_school_region_tv);
        pick();
        waitUntil("class numbers", () -> {
            a.findViewById(R.id.class_tv).performClick();
            return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        pick();
        click(a, R.id.found_class_name);
        dialogInput(R.id.pop_comment_et, nickname, R.id.pop_comment_summit);
        click(a, R.id.found_class_headmaster);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        SeekActivity seek = start(SeekActivity.class, next);
        ((android.widget.EditText) seek.findViewById(R.id.seek_search_et)).setText(teacher.getLoginAccount());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page searches 500 ms after typing; a tap on search too would race it
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("teacher found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(seek.isFinishing());
        click(a, R.id.right2);
        waitUntil("class created", a::isFinishing);
    }

    /** Confirms the shown picker (SelectPopupWindow) at its first entry. */
    public static void pick() {
        PopupWindow w = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        w.getContentView().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Applies to the class (applyToClass), and its head teacher agrees in his message centre. */
    public static void joinClass(String keyword, String school, String name, int identityButton) throws Exception {
        applyToClass(keyword, school, name, identityButton);
        answerJoinRequest(keyword, R.id.sys_msg_btn_yes);
    }

    /** SeekActivity "加入班群": the class searched, tapped, the name typed, the identity picked. */
    public static void applyToClass(String keyword, String school, String name, int identityButton) throws Exception {
        seekClass(keyword, school, name);
        dialogClick(identityButton);
        waitUntil("applied", () -> ShadowToast.showedToast("申请已提交，请等待班主任审核"));
    }

    /** SeekActivity "加入班群" up to its identity pop: the class searched, tapped, the name typed. */
    public static SeekActivity seekClass(String keyword, String school, String name) throws Exception {
        SeekActivity seek = start(SeekActivity.class, intent(SeekActivity.class,
                "TAG", "SEEK_ADD_CLASS", "ITEM_LAYOUT_ID", R.layout.item_seek_add_class));
        ((android.widget.EditText) seek.findViewById(R.id.seek_search_et)).setText(keyword);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page searches 500 ms after typing; a tap on search too would race it
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("class found", () -> found.getAdapter().getItemCount() == 1);
        assertEquals(school, ((android.widget.TextView) row(found, 0).findViewById(R.id.item_seek_add_class_school)).getText().toString());
        row(found, 0).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog nameDialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) nameDialog.findViewById(R.id.pop_edit_text)).setText(name);
        nameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return seek;
    }

    /** The class's head teacher taps the button (agree or refuse) on the newest join request; returns its row's text. */
    public static String answerJoinRequest(String keyword, int button) throws Exception {
        UserEntity me = CDApplication.getIntance().getUserInfo();
        signIn(heads.get(keyword));
        RecyclerView requests = messages();
        row(requests, 0).findViewById(button).performClick();
        waitUntil("answered", () -> {
            requests.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            requests.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder h = requests.findViewHolderForAdapterPosition(0);
            return h != null && h.itemView.findViewById(R.id.layout_rep).getVisibility() == View.GONE;
        });
        String text = ((TextView) row(requests, 0).findViewById(R.id.msg)).getText().toString();
        signIn(me);
        return text;
    }

    /** The signed-in member's message centre (SystemMessageAct) as the mine page opens it: its first tab's messages, newest first. */
    public static RecyclerView messages() throws Exception {
        com.zennolia.app.school.modules.mine.msg.SystemMessageAct box = start(com.zennolia.app.school.modules.mine.msg.SystemMessageAct.class,
                intent(com.zennolia.app.school.modules.mine.msg.SystemMessageAct.class));
        androidx.viewpager.widget.ViewPager pager = box.findViewById(R.id.listen_pager);
        waitUntil("tabs", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitUntil("a message", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        waitUntil("answer", () -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }
}
