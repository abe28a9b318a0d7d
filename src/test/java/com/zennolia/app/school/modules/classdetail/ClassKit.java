package com.zennolia.app.school.modules.classdetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.network.RetrofitManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** A class with its teacher and one student, set up through the school screens; works released to it as the release screen sends them. */
public final class ClassKit {
    public final UserEntity teacher;
    public final UserEntity student;
    public final int classId;

    /** The teacher creates the school and class, the student (card name "小明") joins; the student stays signed in. */
    public ClassKit(String school, String klass) throws Exception {
        teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool(school);
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf(school), klass);
        student = SchoolTestKit.signUp();
        SchoolTestKit.joinClass(klass, school, "小明", R.id.identity_student_btn);
        classId = SchoolTestKit.openMyClass("student").getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
    }

    /** The signed-in member releases a recorded work of the text taskId to the class (RetrofitManager.fabus, as FaBuAct does). */
    void release(String name, String taskId) throws Exception {
        UserEntity u = CDApplication.getIntance().getUserInfo();
        AtomicReference<Object> answer = new AtomicReference<>();
        RetrofitManager.getInstance().fabus(u.getMemberId() + "", u.getToken(), "", "", "device-1", "", "", name, "30", "",
                taskId, "works/a.mp3", true, "", "", "", classId + "").subscribe(answer::set, answer::set);
        SchoolTestKit.waitUntil("released", () -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError("release failed", (Throwable) answer.get());
        }
    }

    /** The class page's task list, as ClassGroupDataActivity opens it. */
    public ClassHomeWorks tasks() {
        return SchoolTestKit.start(ClassHomeWorks.class, SchoolTestKit.intent(ClassHomeWorks.class, "ITEM_LAYOUT_ID", R.layout.matask_item,
                "TAG", "", AdapterUtils.CLASS_ID, classId, AdapterUtils.CLASS_NAME, "班级"));
    }

    /** The teacher picks the text typed in SelectWorks' search and assigns it to the class. */
    void assign(String text) throws Exception {
        SchoolTestKit.signIn(teacher);
        ClassHomeWorks tasks = tasks();
        SchoolTestKit.click(tasks, R.id.right);
        SelectWorks select = SchoolTestKit.start(SelectWorks.class, Shadows.shadowOf(tasks).getNextStartedActivity());
        ((EditText) select.findViewById(R.id.select_search_et)).setText(text);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        RecyclerView found = select.findViewById(R.id.recyclerView);
        SchoolTestKit.waitUntil("texts found", () -> found.getAdapter().getItemCount() == 1);
        SchoolTestKit.row(found, 0).findViewById(R.id.k_bok).performClick();
        SchoolTestKit.waitUntil("assigned", () -> ShadowToast.showedToast("布置成功"));
    }

    /** Taps the class page's menu entry of that title, once the page has its menu; returns the page the router started. */
    public static Intent menu(ClassGroupDataActivity page, String title) throws Exception {
        RecyclerView menu = page.findViewById(R.id.recylerview_menu);
        SchoolTestKit.waitUntil("the class menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            android.view.View row = SchoolTestKit.row(menu, i);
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
}
