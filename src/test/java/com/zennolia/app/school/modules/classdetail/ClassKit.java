package com.zennolia.app.school.modules.classdetail;

import static com.zennolia.app.school.SchoolTestKit.await;
import static com.zennolia.app.school.SchoolTestKit.click;
import static com.zennolia.app.school.SchoolTestKit.createClass;
import static com.zennolia.app.school.SchoolTestKit.createSchool;
import static com.zennolia.app.school.SchoolTestKit.intent;
import static com.zennolia.app.school.SchoolTestKit.joinClass;
import static com.zennolia.app.school.SchoolTestKit.openMyClass;
import static com.zennolia.app.school.SchoolTestKit.row;
import static com.zennolia.app.school.SchoolTestKit.schoolIdOf;
import static com.zennolia.app.school.SchoolTestKit.signIn;
import static com.zennolia.app.school.SchoolTestKit.signUp;
import static com.zennolia.app.school.SchoolTestKit.start;
import static com.zennolia.app.school.SchoolTestKit.text;
import static com.zennolia.app.school.SchoolTestKit.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A class with its teacher and one student, set up through the school screens; works released to it as the release screen sends them. */
public final class ClassKit {
    public final UserEntity teacher;
    public final UserEntity student;
    public final int classId;
    private final String school;
    private final String klass;

    /** The teacher creates the school and class, the student (card name "小明") joins; the student stays signed in. */
    public ClassKit(String school, String klass) throws Exception {
        this.school = school;
        this.klass = klass;
        teacher = teacherOfNewClass(school, klass);
        student = joins("小明", R.id.identity_student_btn);
        classId = openMyClass("student").getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
    }

    /** A new member who creates the school and the class in it, its head teacher; he stays signed in. */
    public static UserEntity teacherOfNewClass(String school, String klass) throws Exception {
        UserEntity teacher = signUp();
        createSchool(school);
        createClass(teacher, schoolIdOf(school), klass);
        return teacher;
    }

    /** A new member who joins the class under this card name and identity; he stays signed in. */
    public UserEntity joins(String name, int identityButton) throws Exception {
        UserEntity member = signUp();
        joinClass(klass, school, name, identityButton);
        return member;
    }

    /** The member's first class page (openMyClass), once it shows the class's name. */
    public static ClassGroupDataActivity classPage(String identity, String klass) throws Exception {
        ClassGroupDataActivity page = openMyClass(identity);
        waitUntil("class info", () -> klass.equals(text(page, R.id.class_group_class_name)));
        return page;
    }

    /** The signed-in member releases a recorded work of the text taskId to the class (RetrofitManager.fabus, as FaBuAct does). */
    public void release(String name, String taskId) throws Exception {
        UserEntity u = CDApplication.getIntance().getUserInfo();
        await(RetrofitManager.getInstance().fabus(u.getMemberId() + "", u.getToken(), "", "", "device-1", "", "", name, "30", "",
                taskId, "works/a.mp3", true, "", "", "", classId + ""));
    }

    /** The class page's task list, as ClassGroupDataActivity opens it. */
    public ClassHomeWorks tasks() {
        return start(ClassHomeWorks.class, intent(ClassHomeWorks.class, "ITEM_LAYOUT_ID", R.layout.matask_item,
                "TAG", "", AdapterUtils.CLASS_ID, classId, AdapterUtils.CLASS_NAME, "班级"));
    }

    /** The class's task list as the member sees it, once it lists the one task. */
    public RecyclerView taskList(UserEntity member) throws Exception {
        signIn(member);
        RecyclerView list = tasks().findViewById(R.id.recyclerView);
        waitUntil("class tasks", () -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    /** The teacher picks the text typed in SelectWorks' search and assigns it to the class. */
    void assign(String text) throws Exception {
        signIn(teacher);
        ClassHomeWorks tasks = tasks();
        click(tasks, R.id.right);
        SelectWorks select = start(SelectWorks.class, Shadows.shadowOf(tasks).getNextStartedActivity());
        ((EditText) select.findViewById(R.id.select_search_et)).setText(text);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RecyclerView found = select.findViewById(R.id.recyclerView);
        waitUntil("texts found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.k_bok).performClick();
        waitUntil("assigned", () -> ShadowToast.showedToast("布置成功"));
    }

    /** Taps the class page's menu entry of that title, once the page has its menu; returns the page the router started. */
    public static Intent menu(ClassGroupDataActivity page, String title) throws Exception {
        RecyclerView menu = page.findViewById(R.id.recylerview_menu);
        waitUntil("the class menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            android.view.View row = row(menu, i);
            if (title.equals(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
                return Shadows.shadowOf(page).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Opens a page through the app's router, as a link from the server does. */
    static Intent route(String module, int classId, String className) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.imp(home, "app://route?m=" + module + "&d={\"class_id\":\"" + classId + "\",\"class_name\":\"" + className + "\"}");
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** Hands the finished screen's result back to the screen that started it, as Android does. */
    static void result(Activity opener, Intent opened, Activity finished) {
        ShadowActivity done = Shadows.shadowOf(finished);
        Shadows.shadowOf(opener).receiveResult(opened, done.getResultCode(), done.getResultIntent());
    }

    /** The page's works filter (ScreenWorkActivity, from its R.id.right): picked in as the test says, confirmed, its choice handed back. */
    static void filter(Activity page, Pick pick) throws Exception {
        click(page, R.id.right);
        Intent toScreen = Shadows.shadowOf(page).getNextStartedActivity();
        ScreenWorkActivity screen = start(ScreenWorkActivity.class, toScreen);
        pick.in(screen);
        click(screen, R.id.screen_sure_btn);
        result(page, toScreen, screen);
    }

    /** What a test picks on the works filter. */
    interface Pick {
        void in(ScreenWorkActivity screen) throws Exception;
    }

    /** On a works filter (ScreenWorkActivity or its Two), the student tick opens the class's student list: its one student picked. */
    static void pickTheStudent(Activity screen) throws Exception {
        tick(screen, R.id.screen_student_btn);
        Intent toStudents = Shadows.shadowOf(screen).getNextStartedActivity();
        StudentListActivity students = start(StudentListActivity.class, toStudents);
        RecyclerView list = students.findViewById(R.id.recyclerView);
        waitUntil("students", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        result(screen, toStudents, students);
    }

    /** A tap on a check box of a works filter (it has no click listener, only its checked-change one). */
    static void tick(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
