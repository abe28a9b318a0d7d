package com.zennolia.app.school.modules.school;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The member's class lists: all his classes (AllClassListActivity, as Router's class/joinclass/list opens it), and a class picked (SelectClassTwoActivity) for its works (Router's user/student/classworklist) or for the homework list. */
@RunWith(RobolectricTestRunner.class)
public class ClassListJobsTest {
    private static UserEntity teacher;

    @BeforeClass
    public static void server() throws Exception {
        SchoolTestKit.startServer();
    }

    @After
    public void signOut() throws Exception {
        SchoolTestKit.signOut();
    }

    @AfterClass
    public static void stop() {
        SchoolTestKit.stopServer();
    }

    /** A teacher's class with one student, who stays signed in. */
    private static void classWithStudent(String name) throws Exception {
        teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool(name + "学校");
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf(name + "学校"), name);
        SchoolTestKit.signUp();
        SchoolTestKit.joinClass(name, name + "学校", "小雨", R.id.identity_student_btn);
    }

    @Test
    public void studentSearchesHisClassesAndOpensOne() throws Exception {
        classWithStudent("飞燕二班");
        AllClassListActivity all = start(AllClassListActivity.class, intent(AllClassListActivity.class, "TAG", "2"));
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) all.findViewById(R.id.et_class_search_et)).setText("没有的班");
        click(all, R.id.btn_class_search);
        waitUntil("nothing found", () -> ShadowToast.showedToast("没有搜索到班级"));
        ((EditText) all.findViewById(R.id.et_class_search_et)).setText("飞燕");
        click(all, R.id.btn_class_search);
        waitUntil("found", () -> list.getAdapter().getItemCount() == 1
                && "飞燕二班".equals(((TextView) row(list, 0).findViewById(R.id.item_class_class_name)).getText().toString()));
        row(list, 0).performClick();
        com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity page = start(
                com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity.class, Shadows.shadowOf(all).getNextStartedActivity());
        waitUntil("class page", () -> "飞燕二班".equals(SchoolTestKit.text(page, R.id.class_group_class_name)));
    }

    @Test
    public void studentPicksHisClassToSeeItsWorks() throws Exception {
        classWithStudent("白鹭三班");
        SelectClassTwoActivity pick = start(SelectClassTwoActivity.class, intent(SelectClassTwoActivity.class, "TAG", "student", "ACTION", "to_works_info"));
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("白鹭三班学校", ((TextView) row(list, 0).findViewById(R.id.item_class_school_name_tv)).getText().toString());
        row(list, 0).performClick();
        android.content.Intent works = Shadows.shadowOf(pick).getNextStartedActivity();
        assertEquals(com.zennolia.app.school.modules.classdetail.WorksActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("白鹭三班", works.getStringExtra(com.zennolia.app.school.base.route.AdapterUtils.CLASS_NAME));
        assertEquals("CLASS_GROUP_WORKS", works.getStringExtra("TAG"));
    }

    @Test
    public void teacherPicksAClassForTheHomeworkList() throws Exception {
        UserEntity me = SchoolTestKit.signUp();
        SchoolTestKit.createSchool("青柳学校");
        SchoolTestKit.createClass(me, SchoolTestKit.schoolIdOf("青柳学校"), "青柳四班");
        com.zennolia.app.school.modules.homework.ClassHomeWorksTwo homework = start(com.zennolia.app.school.modules.homework.ClassHomeWorksTwo.class,
                intent(com.zennolia.app.school.modules.homework.ClassHomeWorksTwo.class, "TAG", "teacher"));
        click(homework, R.id.tv_select_class);
        SelectClassTwoActivity pick = start(SelectClassTwoActivity.class, Shadows.shadowOf(homework).getNextStartedActivity());
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(true, pick.isFinishing());
        assertEquals("青柳四班", SchoolTestKit.text(homework, R.id.tv_select_class));
    }
}
