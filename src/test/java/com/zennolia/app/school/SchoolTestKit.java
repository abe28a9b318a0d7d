package com.zennolia.app.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.modules.mine.role.SelectRoleAct;
import com.zennolia.app.school.modules.school.ClassMainActivity;
import com.zennolia.app.school.modules.school.FoundClassActivity;
import com.zennolia.app.school.modules.school.FoundSchoolActivity;
import com.zennolia.app.school.modules.school.SchoolMainActivity;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.network.Backend;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/**
 * The tests' kit, the base of each test class that runs the app against the backend stand-in: the
 * stand-in started for the class (as each test class runs in a JVM of its own, as each launch of the
 * app is a process of its own), members signed up and in through the app's own network code, the
 * screens started as the app starts them, taps spaced as a user's, and waits for each screen's own sign.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTestKit {
    /** The backend stand-in of this test class. */
    protected static BackendServer server;
    private static int nextPhone = 1000;
    /** The head teacher of each class createClass made, by the name given it. */
    private static final Map<String, UserEntity> heads = new HashMap<>();
    private static final double MIC_BYTES_PER_MS = 44100 * 4 / 1000.0;
    /** The clock time up to which the microphone has delivered sound. */
    private static volatile double heard;

    // The stand-in

    /** The data (store.json) the server's staff would have put in, that a test class's stand-in starts with. */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface StoreJson {
        String value();
    }

    /** Names the test class that runs, whose @StoreJson startServer() reads (Robolectric runs it under another class loader). */
    @org.junit.ClassRule
    public static final org.junit.rules.TestRule TEST_CLASS = (base, description) -> {
        System.setProperty("school.test.class", description.getClassName());
        return base;
    };

    /** The stand-in, with the data the test class's @StoreJson gives, if any. */
    @BeforeClass
    public static void startServer() throws Exception {
        String name = System.getProperty("school.test.class"); // unset where no JUnit runs it (StartApp)
        StoreJson data = name == null ? null : Class.forName(name).getAnnotation(StoreJson.class);
        startServer(data == null ? null : data.value());
    }

    /** The stand-in, its data first read from this store.json (the data the server's staff would have put in). */
    public static void startServer(String storeJson) throws Exception {
        File dir = null;
        if (storeJson != null) {
            dir = Files.createTempDirectory("backend").toFile();
            Files.write(new File(dir, "store.json").toPath(), storeJson.getBytes(StandardCharsets.UTF_8));
        }
        server = BackendServer.start(0, dir);
        System.setProperty(Backend.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(Backend.PROPERTY);
        server.stop();
    }

    /** Signs out as the settings screen does, so the next test's app starts with nobody signed in. */
    @After
    public void signOut() throws Exception {
        CDApplication.getIntance().logout();
        freshProcess();
        // The next launch's EventBus: this test's screens, never destroyed, no longer hear its events.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * What a new process of the app starts with, where Robolectric keeps static fields from test to test:
     * no RetrofitManager made for an earlier address, no last tap of the double-tap guards, no progress
     * dialog of a screen long gone, no sticky events.
     */
    private static void freshProcess() throws Exception {
        java.lang.reflect.Field f = RetrofitManager.class.getDeclaredField("retrofitManager");
        f.setAccessible(true);
        f.set(null, null);
        f = com.zennolia.app.school.application.Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0);
        f = SchoolUtils.class.getDeclaredField("weakProgressDialog");
        f.setAccessible(true);
        f.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    // Members

    /** What SplashActivity does once the user has agreed to the terms, nobody signed in. */
    public static void appStarted() throws Exception {
        freshProcess();
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        CDApplication.getIntance().logout();
    }

    /** A new member, signed up by SMS code and in, and stored as the login screen stores him. */
    public static UserEntity signUp() throws Exception {
        return signUp("1380000" + (nextPhone++));
    }

    public static UserEntity signUp(String phone) throws Exception {
        appStarted();
        UserEntity user = anotherMember(phone);
        signIn(user);
        return user;
    }

    /** Another member, signed up and in with the server but not stored in the app. */
    public static UserEntity anotherMember() throws Exception {
        return anotherMember("1370000" + (nextPhone++));
    }

    private static UserEntity anotherMember(String phone) throws Exception {
        registered(phone, "reading1");
        return await(new RetrofitManager().login(new LoginParams(phone, "reading1", "device-1")));
    }

    /** The member is the one signed in, as the login screen stores him. */
    public static void signIn(UserEntity user) {
        CDApplication.getIntance().saveUserInfo(user);
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
    }

    /** A member registered with the server, as the register screen's requests do. */
    public static void registered(String phone, String password) throws Exception {
        RetrofitManager api = new RetrofitManager();
        await(api.createCode(new CodeParams(phone, "1", "")));
        await(api.register(new RegisterParams(phone, password, server.store().codeFor(phone), 0, "", "", "")));
    }

    /** The SMS code the stand-in "sent" to the phone, once the screen that asked for it says so. */
    public static String smsCode(String phone) throws Exception {
        waitUntil("the screen told the code was sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.store().codeFor(phone);
    }

    /** Signs in on the login screen by password, which then starts the main screen. */
    public static void signInOnScreen(String phone, String password) throws Exception {
        CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", false);
        LoginV2Activity login = start(LoginV2Activity.class, new Intent());
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.layout_policy);
        click(login, R.id.btn_submit);
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(signedIn());
    }

    public static boolean signedIn() {
        return CDApplication.getIntance().getLoginStatus() && CDApplication.getIntance().getUserInfo().getMemberId() > 0;
    }

    /** The member as the server now answers it to the app. */
    public static UserEntity fromServer(int memberId, String token) throws Exception {
        return await(new RetrofitManager().getMemberInfo(memberId, token));
    }

    /** The request's answer, waiting for it; a failed request fails the test. */
    public static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(v -> result.set(v == null ? "null" : v), result::set);
        waitUntil("the answer", () -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    // Screens

    /** Starts the screen as the app starts it: the intent given it (or none), created, started and resumed. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent != null && intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), type);
        }
        T a = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** An intent for the screen with these extras (name, value, name, value...). */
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

    /** The main screen, as the start leads a signed-in member to it, laid out. */
    public static NewMainActivity mainScreen() {
        NewMainActivity main = start(NewMainActivity.class, null);
        layOut(main);
        return main;
    }

    /** The main screen, its 我的 tab, the item of its menu tapped: the screen that item starts. */
    public static Intent fromMineTab(String item) throws Exception {
        NewMainActivity main = mainScreen();
        mineTab(main);
        return tap(main, item);
    }

    /** Taps the main screen's mine tab and waits for its menu from the server. */
    public static void mineTab(NewMainActivity main) throws Exception {
        tab(main, "我的");
        waitUntil("the mine menu", () -> layOut(main) && find(main.getWindow().getDecorView(), "我的作品") != null);
    }

    /** Taps the main screen's tab showing this title (a RadioButton: its group listens, not the button). */
    public static void tab(NewMainActivity main, String title) {
        View v = find(main.findViewById(R.id.main_group), title);
        assertNotNull("no tab " + title, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
        layOut(main);
    }

    /** The next screen the app started, waiting for it. */
    public static Intent nextStarted() throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil("a screen started", () -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Lays the screen out as a 1080 x 1920 display would, so its lists make their rows; true, for use in waits. */
    public static boolean layOut(Activity a) {
        return layOut(a.getWindow().getDecorView());
    }

    /** Lays the window (the root of the view) out as a 1080 x 1920 display would; true, for use in waits. */
    public static boolean layOut(View window) {
        window = window.getRootView();
        layoutRequested(window);
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return true;
    }

    /** Marks the parents of each view that asks for a layout, as its request marks them, so the window's pass reaches it. */
    private static void layoutRequested(View v) {
        if (v.isLayoutRequested()) {
            for (android.view.ViewParent p = v.getParent(); p instanceof View && !p.isLayoutRequested(); p = p.getParent()) {
                ((View) p).forceLayout();
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            layoutRequested(((ViewGroup) v).getChildAt(i));
        }
    }

    // Taps

    /**
     * A user's tap: time passes as between a user's taps (xUtils' @Event drops a click within 300 ms of the
     * last one, Utils.isFastDoubleClick within 500 ms of wall-clock time). Only what a user could tap: a view
     * that is shown and has a size once its window is laid out, that shows something (it or a child holds a
     * word, a background or a picture), and that lies on the 1080 x 1920 screen once its scrolling parents
     * have scrolled to it, as a user swipes. Then the display's frames run while a pager scrolls its page in.
     */
    public static void click(View v) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View window = v.getRootView();
        layOut(window);
        View hidden = v;
        while (hidden.getVisibility() == View.VISIBLE && hidden.getParent() instanceof View) {
            hidden = (View) hidden.getParent();
        }
        assertTrue(describe(v) + " is not shown (" + describe(hidden) + ")", v.isShown());
        assertTrue(describe(v) + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(describe(v) + " shows nothing (no word, background or picture): a blank control", showsSomething(v));
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        layOut(window); // no looper run between the scroll and the tap: an answer arriving then would move the view
        android.graphics.Rect r = visibleRect(v);
        assertTrue(describe(v) + " is not on the 1080 x 1920 screen once scrolled to (" + r + ", at " + onWindow(v) + ")",
                !r.isEmpty() && r.left >= 0 && r.top >= 0 && r.right <= 1080 && r.bottom <= 1920);
        assertTrue("nothing listens to the tap on " + describe(v), v.performClick());
        ShadowLooper.idleMainLooper();
        frames(window);
    }

    /**
     * The part of the view its window shows, in the window laid out at 1080 x 1920 (as getGlobalVisibleRect,
     * clipped by each parent but not by the size Robolectric gave a popup's or dialog's window): empty if none.
     */
    private static android.graphics.Rect visibleRect(View v) {
        android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            r.offset(c.getLeft() + (int) c.getTranslationX() - p.getScrollX(), c.getTop() + (int) c.getTranslationY() - p.getScrollY());
            if (p.getClipChildren() && !r.intersect(0, 0, p.getWidth(), p.getHeight())) {
                r.setEmpty();
                return r;
            }
        }
        return r;
    }

    /** True when the view or a shown child with a size holds a word (its text, or its hint while it has none), a background or a picture. */
    private static boolean showsSomething(View v) {
        if (v.getBackground() != null) {
            return true;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().toString().trim().length() > 0 || (t.getText().length() == 0 && t.getHint() != null && t.getHint().toString().trim().length() > 0)) {
                return true;
            }
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && c.getWidth() > 0 && c.getHeight() > 0 && showsSomething(c)) {
                return true;
            }
        }
        return false;
    }

    /** Where the view lies in its window's coordinates (its bounds, scrolls included). */
    private static String onWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
    }

    /**
     * The display's frames, 16 ms apart, while a pager of the window scrolls its page in: Robolectric draws no
     * frame, so ViewPager's smooth scroll (ended in computeScroll, which a drawn frame calls) would never end.
     */
    private static void frames(View window) {
        for (int n = 0; n < 120 && pagerScrolling(window); n++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            computeScrolls(window);
        }
        ShadowLooper.idleMainLooper();
    }


    private static boolean pagerScrolling(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof androidx.viewpager.widget.ViewPager) {
            try {
                java.lang.reflect.Field f = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScroller");
                f.setAccessible(true);
                if (!((android.widget.Scroller) f.get(v)).isFinished()) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (pagerScrolling(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** What a drawn frame does for each shown view before drawing it. */
    private static void computeScrolls(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScrolls(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The view by its id's resource name (or, with none, its children's ids and the nearest parent's) and the
     * layout that declares it: of the layouts declaring its id, those declaring its children's and (up to the
     * list or pager that holds it) its parents' ids too.
     */
    public static String describe(View v) {
        String name = idName(v);
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (name != null) {
            ids.add(name);
        }
        descendantIds(v, ids);
        boolean holds = ids.size() > (name == null ? 0 : 1);
        View top = v;
        while (top.getParent() instanceof View && !(top.getParent() instanceof RecyclerView)
                && !(top.getParent() instanceof android.widget.AdapterView) && !(top.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            top = (View) top.getParent();
            if (idName(top) != null) {
                ids.add(idName(top));
            }
        }
        descendantIds(top, ids); // and the ids beside it
        java.util.List<String> in = null;
        for (String id : ids) {
            java.util.List<String> narrowed = new java.util.ArrayList<>();
            for (String l : in == null ? layouts().keySet() : in) {
                if (declares(layouts().get(l), id)) {
                    narrowed.add(l);
                }
            }
            if (!narrowed.isEmpty() || (in == null && id.equals(name))) {
                in = narrowed;
            }
        }
        in = in == null ? new java.util.ArrayList<>() : in;
        View named = v;
        while (idName(named) == null && named.getParent() instanceof View) {
            named = (View) named.getParent();
        }
        String where = name != null ? " id/" + name
                : " with no id" + (holds ? " holding id/" + ids.get(0) : "") + (idName(named) == null ? "" : ", in id/" + idName(named));
        return v.getClass().getSimpleName() + where + " (layout " + (in.isEmpty() ? "of no file in src/main/res" : String.join(", ", in)) + ")";
    }

    private static void descendantIds(View v, java.util.List<String> ids) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (idName(c) != null) {
                ids.add(idName(c));
            }
            descendantIds(c, ids);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            android.content.res.Resources res = v.getResources();
            return res.getResourcePackageName(v.getId()).equals(RuntimeEnvironment.getApplication().getPackageName())
                    ? res.getResourceEntryName(v.getId()) : null;
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private static boolean declares(String layout, String id) {
        return layout.contains("android:id=\"@+id/" + id + "\"") || layout.contains("android:id=\"@id/" + id + "\"");
    }

    private static Map<String, String> layouts;

    /** The app's layout files (as res/layout.../name.xml) and their text. */
    private static Map<String, String> layouts() {
        if (layouts == null) {
            layouts = new java.util.TreeMap<>();
            File[] dirs = new File("src/main/res").listFiles((d, n) -> n.startsWith("layout"));
            for (File dir : dirs == null ? new File[0] : dirs) {
                for (File f : dir.listFiles((d, n) -> n.endsWith(".xml"))) {
                    try {
                        layouts.put(dir.getName() + "/" + f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return layouts;
    }

    /** Taps the view with this id that the screen shows (the fragments of two tabs may hold the same id). */
    public static void click(Activity a, int id) {
        View v = shownWithId(a.getWindow().getDecorView(), id);
        v = v != null ? v : a.findViewById(id);
        assertNotNull(v);
        click(v);
    }

    private static View shownWithId(View v, int id) {
        if (v.getVisibility() != View.VISIBLE || v.getId() == id) {
            return v.getVisibility() == View.VISIBLE ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shownWithId(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Taps what shows the text under the root: the view itself, the button its word is laid over, or the row, tab
     * or button holding it; the screen then started, if any.
     */
    public static Intent tap(View root, String text) {
        View v = onScreen(root, text);
        v = v != null ? v : find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            View under = listenerUnder(v);
            v = under != null ? under : (View) v.getParent();
        }
        click(v);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown sibling drawn beneath the view under its centre that listens to taps (a touch passes there), or null. */
    private static View listenerUnder(View v) {
        ViewGroup p = (ViewGroup) v.getParent();
        for (int i = p.indexOfChild(v) - 1; i >= 0; i--) {
            View c = p.getChildAt(i);
            if (c.isShown() && c.hasOnClickListeners() && c.getLeft() <= (v.getLeft() + v.getRight()) / 2
                    && (v.getLeft() + v.getRight()) / 2 < c.getRight() && c.getTop() <= (v.getTop() + v.getBottom()) / 2
                    && (v.getTop() + v.getBottom()) / 2 < c.getBottom()) {
                return c;
            }
        }
        return null;
    }

    /** Taps what shows the text on the screen, once laid out it shows it (a list's rows come a layout pass after its data). */
    public static Intent tap(Activity a, String text) throws Exception {
        waitUntil("a view showing " + text, () -> layOut(a) && find(a.getWindow().getDecorView(), text) != null);
        return tap(a.getWindow().getDecorView(), text);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * A user's finger drawn down (dp > 0) or up (dp < 0) the middle of a pull-to-refresh layout, as a list is
     * pulled at its top to reload it, at its end to load more.
     */
    public static void drag(View layout, int dp) {
        layOut(layout);
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, step = dp * layout.getResources().getDisplayMetrics().density / 15;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 15; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 256, android.view.MotionEvent.ACTION_UP, x, y + step * 15, 0));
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

    /** Confirms the shown picker (SelectPopupWindow) at its first entry. */
    public static void pick() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        w.getContentView().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Reading the screen

    /** The texts of the visible TextViews under the view, each in brackets. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            b.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** True when a visible TextView under the view shows this text. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The visible TextView under the view showing exactly this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The view of the pager's fragment of this type, once it is created. */
    public static View page(androidx.fragment.app.FragmentActivity a, Class<? extends androidx.fragment.app.Fragment> type) throws Exception {
        View[] found = new View[1];
        waitUntil(type.getSimpleName(), () -> {
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view showing the text where the screen shows it (not on a pager's page beside the one shown), or null. */
    private static View onScreen(View v, String text) {
        View f = find(v, text);
        if (f == null || !visibleRect(f).isEmpty()) {
            return f;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = onScreen(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The row of a RecyclerView at the position as the window lays it out: the window measured at 1080 x 1920,
     * the list scrolled to the position as a user swipes it there, and the page holding the list too.
     */
    public static View row(RecyclerView rv, int position) {
        layOut(rv);
        rv.scrollToPosition(position);
        layOut(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " of " + describe(rv) + " laid out " + rv.getWidth() + " x " + rv.getHeight() + " px", h);
        h.itemView.requestRectangleOnScreen(new android.graphics.Rect(0, 0, h.itemView.getWidth(), h.itemView.getHeight()), true);
        layOut(rv);
        h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " of " + describe(rv) + " once scrolled to", h);
        return h.itemView;
    }

    /** The latest toast, once the posted ones are shown. */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the dialog shown last, if it is still showing. */
    public static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    // Waits

    /** Runs the main looper, its clock moving with real time, until the condition holds while the app's HTTP threads answer. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        for (int n = 0; !condition.getAsBoolean(); n++) {
            if (n > 3000) {
                throw new AssertionError("not within 30 s: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + "; dialog: " + shown() + ")");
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

    /**
     * Waits until each EasyHttp request sent in this test has settled, answered or cancelled (it logs both), as a
     * user lets a page load before acting: each answer closes the shared progress dialog, and with it an action's
     * request, and a late answer may refill what the user has typed since.
     */
    public static void answered() throws Exception {
        waitUntil("EasyHttp's answers", () -> {
            int open = 0;
            for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("EasyHttp")) {
                open += "sent".equals(l.msg) ? 1 : -1;
            }
            return open <= 0; // below 0 where an earlier test's request settles in this one
        });
    }

    // Schools and classes, as the school screens make them

    /** The member's classes (ClassMainActivity MY_CLASS, as the home tab's "我的班级" opens it), its first class tapped. */
    public static ClassGroupDataActivity openMyClass(String identity) throws Exception {
        return firstClass(start(ClassMainActivity.class, intent(ClassMainActivity.class,
                "TAG", "MY_CLASS", AdapterUtils.IDENTITY, identity)));
    }

    /** The member's first class page as he reaches it: the main screen's 我的 tab, 我的班级 in its menu, the class tapped. */
    public static ClassGroupDataActivity myClassFromMain() throws Exception {
        NewMainActivity main = mainScreen();
        mineTab(main);
        return firstClass(start(ClassMainActivity.class, tap(main, "我的班级")));
    }

    /** The member's classes, once listed, the first tapped: its class page. */
    private static ClassGroupDataActivity firstClass(ClassMainActivity mine) throws Exception {
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        return start(ClassGroupDataActivity.class, shadowOf(mine).getNextStartedActivity());
    }

    /** The school's id as SchoolMainActivity hands it on when its row is tapped. */
    public static int schoolIdOf(String name) throws Exception {
        SchoolMainActivity mine = start(SchoolMainActivity.class, intent(SchoolMainActivity.class,
                "TAG", "MY_SCHOOL", "ITEM_LAYOUT_ID", R.layout.item_school_info));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my schools", () -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (name.equals(((TextView) r.findViewById(R.id.school_name_tv)).getText().toString())) {
                r.findViewById(R.id.rv_item_school_info).performClick();
                return shadowOf(mine).getNextStartedActivity().getIntExtra("SCHOOL_ID", 0);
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
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        pick();
        click(a, R.id.found_class_name);
        dialogInput(R.id.pop_comment_et, nickname, R.id.pop_comment_summit);
        click(a, R.id.found_class_headmaster);
        SeekActivity seek = start(SeekActivity.class, shadowOf(a).getNextStartedActivity());
        ((EditText) seek.findViewById(R.id.seek_search_et)).setText(teacher.getLoginAccount());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page searches 500 ms after typing; a tap on search too would race it
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("teacher found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(seek.isFinishing());
        click(a, R.id.right2);
        waitUntil("class created", a::isFinishing);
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
        ((EditText) seek.findViewById(R.id.seek_search_et)).setText(keyword);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page searches 500 ms after typing; a tap on search too would race it
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("class found", () -> found.getAdapter().getItemCount() == 1);
        assertEquals(school, ((TextView) row(found, 0).findViewById(R.id.item_seek_add_class_school)).getText().toString());
        row(found, 0).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog nameDialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.pop_edit_text)).setText(name);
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
            layOut(requests);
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

    // The host's microphone

    /**
     * The host's microphone: silence at 44.1 kHz, stereo, 16-bit, delivered as the (Robolectric)
     * clock runs, as a device delivers it in real time, instead of as fast as the recorder reads.
     */
    public static void microphone() {
        heard = SystemClock.uptimeMillis();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                long now = SystemClock.uptimeMillis();
                heard = Math.max(heard, now - 100);
                int n = Math.min(size, (int) ((now - heard) * MIC_BYTES_PER_MS) & ~3);
                if (n <= 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                Arrays.fill(data, offset, offset + n, (byte) 0);
                heard += n / MIC_BYTES_PER_MS;
                return n;
            }
        });
    }

    /**
     * Lets the clock run for the given seconds in steps, giving the recorder's thread time to read
     * each step (up to 200 ms of wall-clock time, so a loaded host loses no sound).
     */
    public static void speak(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            long end = System.currentTimeMillis() + 200;
            do {
                Thread.sleep(5);
            } while (heard < SystemClock.uptimeMillis() - 1 && System.currentTimeMillis() < end);
        }
    }

    /** The shown popup holding the view (progress dialogs come and go over it), or null. */
    public static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** What a screen sends (to make a school, a class, an album...), posted as a form by the member; the server's answer. */
    public static String serverAnswer(String path, UserEntity m, String... kv) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder()
                .add("member_id", "" + m.getMemberId()).add("token", m.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + path).post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** The web page at the address as a WebView that loads it gets it (Robolectric's WebView fetches nothing). */
    public static String webPage(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** Has the server answer the endpoint so instead (a busy server, the staff's change); its own answer, to put back. */
    @SuppressWarnings("unchecked")
    public static BackendServer.Route answerInstead(String path, BackendServer.Route instead) throws Exception {
        java.lang.reflect.Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        BackendServer.Route own = ((Map<String, BackendServer.Route>) routes.get(server)).get(path);
        server.route(path, instead);
        return own;
    }

    /** Posts it as serverAnswer does; the server agrees. */
    public static void post(String path, UserEntity m, String... kv) throws Exception {
        String answer = serverAnswer(path, m, kv);
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    /** SelectRoleAct: the member picks his role as the guide page offers it. */
    public static void chooseRole(UserEntity member, int button) throws Exception {
        signIn(member);
        SelectRoleAct a = start(SelectRoleAct.class, intent(SelectRoleAct.class));
        click(a, button);
        // the page closes a second later, closing whatever progress dialog shows then: the user goes on once it is gone
        waitUntil("role page closed", a::isFinishing);
        // and once the server has it (the mine tab's menu follows it)
        String role = button == R.id.teacher ? "teacher" : "student";
        waitUntil("role kept", () -> {
            try {
                return role.equals(fromServer(member.getMemberId(), member.getToken()).getClient_role());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
