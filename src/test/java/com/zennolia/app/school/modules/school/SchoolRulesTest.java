/*
 * Tests of what the school and class forms refuse, of answers that keep a member out, and of
 * searches and lists that must show only certain classes. The form tests fill in every required
 * field but one, send, and read the latest toast; where the form is expected to stay open, they
 * also check that it is not finishing. The request tests answer a join with a refusal, or ask to
 * bind a child who is not in the class, and then check the class and the toast. One test signs in
 * a teacher who also studies in another class and checks that the two list tags keep these apart.
 */
package com.zennolia.app.school.modules.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.classdetail.ClassKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the school and class forms refuse, and a search that finds nothing. */
public class SchoolRulesTest extends SchoolTestKit {
    @Test
    public void schoolWithoutAStageIsNotSent() throws Exception {
        signUp();
        // The FOUND_SCHOOL tag opens the form for a new school.
        FoundSchoolActivity a = start(FoundSchoolActivity.class, intent(FoundSchoolActivity.class, "TAG", AdapterUtils.FOUND_SCHOOL));
        click(a, R.id.found_school_name_tv);
        dialogInput(R.id.pop_comment_et, "无阶段学校", R.id.pop_comment_summit);
        // Only the name is set, so sending must stop at the missing stage.
        click(a, R.id.found_send_btn);
        assertEquals("请选择入学阶段", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void schoolWithoutANameIsNotSent() throws Exception {
        signUp();
        FoundSchoolActivity a = start(FoundSchoolActivity.class, intent(FoundSchoolActivity.class, "TAG", AdapterUtils.FOUND_SCHOOL));
        click(a, R.id.found_school_stage_tv);
        dialogClick(R.id.pop_stage_level_1);
        // The area is set directly on the screen, so that after the stage only the name is
        // missing.
        a.setArea("北京市 东城区");
        click(a, R.id.found_send_btn);
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classWithoutAManagerIsNotSent() throws Exception {
        signUp();
        FoundClassActivity a = start(FoundClassActivity.class, intent(FoundClassActivity.class,
                "TAG", AdapterUtils.FOUND_CLASS, "SCHOOL_ID", 1));
        click(a, R.id.found_school_region_tv);
        // Only the region is chosen before saving, so the class manager is the one field left
        // unset.
        pick();
        click(a, R.id.right2);
        assertEquals("请设置班级管理", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void refusedJoinRequestLeavesTheClassWithoutHim() throws Exception {
        UserEntity teacher = ClassKit.teacherOfNewClass("秋实学校", "秋实一班");
        signUp();
        applyToClass("秋实一班", "秋实学校", "张三", R.id.identity_student_btn);
        // The answered message ends with the refusal, and the class must still count no students.
        assertEquals("张三申请以学生身份加入秋实一班（已拒绝）", answerJoinRequest("秋实一班", R.id.sys_msg_btn_no));

        signIn(teacher);
        assertEquals("学生(0)", SchoolAndClassJobsTest.group(openMyClass("teacher"), 1));
    }

    @Test
    public void bindingToAChildWhoIsNotInTheClassIsRefused() throws Exception {
        UserEntity teacher = ClassKit.teacherOfNewClass("冬青学校", "冬青一班");
        signUp();
        SeekActivity seek = seekClass("冬青一班", "冬青学校", "陈妈妈");
        dialogClick(R.id.relation_student_btn);
        RelationStudentActivity bind = start(RelationStudentActivity.class, org.robolectric.Shadows.shadowOf(seek).getNextStartedActivity());
        // Sending with both fields empty is stopped at the student name first.
        click(bind, R.id.right);
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.relation_student_name_tv)).setText("陈小明");
        ((EditText) bind.findViewById(R.id.relation_student_id_tv)).setText("" + teacher.getMemberId());
        click(bind, R.id.right);
        waitUntil("refused", bind::isFinishing);
        assertEquals("班级中没有这名学生，请核对姓名和ID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allClassesListsKeepTeachingAndStudyingApart() throws Exception {
        UserEntity teacher = signUp();
        createSchool("双语学校");
        int school = schoolIdOf("双语学校");
        createClass(teacher, school, "英语一班");
        UserEntity other = signUp();
        createClass(other, school, "书法一班");
        signIn(teacher);
        // The teacher joins the other member's class as a student, so he teaches one class and
        // studies in another.
        joinClass("书法一班", "双语学校", "吴老师", R.id.identity_student_btn);

        // TAG 1 must list only the class he teaches and TAG 2 only the class he studies in.
        for (String[] tagAndClass : new String[][]{{"1", "英语一班"}, {"2", "书法一班"}}) {
            AllClassListActivity all = start(AllClassListActivity.class, intent(AllClassListActivity.class, "TAG", tagAndClass[0]));
            RecyclerView list = all.findViewById(R.id.recyclerView);
            waitUntil("classes", () -> list.getAdapter().getItemCount() > 0);
            // The wait only needs one row to appear; the count is checked exactly afterwards, so
            // an extra class fails the test.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(tagAndClass[1], ((android.widget.TextView) row(list, 0).findViewById(R.id.item_class_class_name)).getText().toString());
        }
    }

    @Test
    public void searchThatFindsNoClassShowsNone() throws Exception {
        signUp();
        SeekActivity seek = start(SeekActivity.class, intent(SeekActivity.class,
                "TAG", "SEEK_ADD_CLASS", "ITEM_LAYOUT_ID", R.layout.item_seek_add_class));
        ((EditText) seek.findViewById(R.id.seek_search_et)).setText("没有这个班");
        // The search button is pressed here instead of waiting for the search to start from the
        // typing.
        click(seek, R.id.seek_search_btn);
        waitUntil("answer", () -> ShadowToast.showedToast("没有搜索到班级"));
        // After the no-match toast the result list holds no rows.
        assertEquals(0, ((RecyclerView) seek.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
