package com.zennolia.app.school.modules.school;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.dialogClick;
import static com.zennolia.app.school.modules.school.SchoolTestKit.dialogInput;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.text;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A teacher creates a school and a class in it; another member finds the class and joins it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAndClassJobsTest {
    @BeforeClass
    public static void server() throws Exception {
        SchoolTestKit.startServer();
    }

    @AfterClass
    public static void stop() {
        SchoolTestKit.stopServer();
    }

    @Test
    public void teacherCreatesASchoolAndSeesItAmongHisSchools() throws Exception {
        SchoolTestKit.signUp();
        createSchool("星光小学");

        SchoolMainActivity mine = start(SchoolMainActivity.class, intent(SchoolMainActivity.class,
                "TAG", "MY_SCHOOL", "ITEM_LAYOUT_ID", R.layout.item_school_info));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my schools", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("星光小学", ((android.widget.TextView) row(list, 0).findViewById(R.id.school_name_tv)).getText().toString());
    }

    @Test
    public void schoolWithoutAStageIsNotSent() throws Exception {
        SchoolTestKit.signUp();
        FoundSchoolActivity a = start(FoundSchoolActivity.class, intent(FoundSchoolActivity.class, "TAG", AdapterUtils.FOUND_SCHOOL));
        click(a, R.id.found_school_name_tv);
        dialogInput(R.id.pop_comment_et, "无阶段学校", R.id.pop_comment_summit);
        click(a, R.id.found_send_btn);
        assertEquals("请选择入学阶段", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberFindsTheClassJoinsItAndTheClassPageShowsHim() throws Exception {
        UserEntity teacher = SchoolTestKit.signUp();
        createSchool("晨读实验学校");
        createClass(teacher, schoolIdOf("晨读实验学校"), "朗读一班");

        SchoolTestKit.signUp();
        SeekActivity seek = start(SeekActivity.class, intent(SeekActivity.class,
                "TAG", "SEEK_ADD_CLASS", "ITEM_LAYOUT_ID", R.layout.item_seek_add_class));
        ((android.widget.EditText) seek.findViewById(R.id.seek_search_et)).setText("朗读一班");
        click(seek, R.id.seek_search_btn);
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("class found", () -> found.getAdapter().getItemCount() == 1);
        assertEquals("晨读实验学校", ((android.widget.TextView) row(found, 0).findViewById(R.id.item_seek_add_class_school)).getText().toString());
        row(found, 0).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog nameDialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) nameDialog.findViewById(R.id.pop_edit_text)).setText("王小明");
        nameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dialogClick(R.id.identity_student_btn);
        waitUntil("joined", () -> "加入班级成功".equals(ShadowToast.getTextOfLatestToast()));

        ClassGroupDataActivity page = openMyClass("student");
        RecyclerView groups = page.findViewById(R.id.class_member_recyclerview);
        waitUntil("members", () -> groups.getAdapter().getItemCount() == 3);
        assertEquals("朗读一班", text(page, R.id.class_group_class_name));
        assertEquals("老师(1)", ((android.widget.TextView) row(groups, 0).findViewById(R.id.item_member_data_num)).getText().toString());
        assertEquals("学生(1)", ((android.widget.TextView) row(groups, 1).findViewById(R.id.item_member_data_num)).getText().toString());
    }

    /** The member's "my classes" list (ClassMainActivity MY_CLASS, as Router opens it), its first class tapped. */
    static ClassGroupDataActivity openMyClass(String identity) throws Exception {
        ClassMainActivity mine = start(ClassMainActivity.class, intent(ClassMainActivity.class,
                "TAG", "MY_CLASS", AdapterUtils.IDENTITY, identity));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        return start(ClassGroupDataActivity.class, Shadows.shadowOf(mine).getNextStartedActivity());
    }

    /** The school's id as SchoolMainActivity hands it on when its row is tapped. */
    static int schoolIdOf(String name) throws Exception {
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
    static void createSchool(String name) throws Exception {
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
    static void createClass(UserEntity teacher, int schoolId, String nickname) throws Exception {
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
        click(seek, R.id.seek_search_btn);
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("teacher found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(seek.isFinishing());
        click(a, R.id.right2);
        waitUntil("class created", a::isFinishing);
    }

    private static void pick() {
        PopupWindow w = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        w.getContentView().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }
}
