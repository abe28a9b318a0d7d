/*
 * End-to-end tests of schools and classes: creating them, finding and joining a class, answering
 * join and binding requests, changing switches, names and roles on a class page, and editing,
 * handing on or deleting a school. Each test signs up or signs in members through SchoolTestKit,
 * or uses ClassKit for a class that already has a teacher and a student. The member signed in last
 * is the one whose view each later screen shows, which is why signIn comes before checks made from
 * the teacher's side. Screens are started from the intent that the previous screen's shadow
 * recorded. The private helpers wait for lists to load before reading rows. group is also used by
 * SchoolRulesTest.
 */
package com.zennolia.app.school.modules.school;

import static com.zennolia.app.school.modules.classdetail.ClassKit.classPage;
import static com.zennolia.app.school.modules.classdetail.ClassKit.teacherOfNewClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.view.TeacherMainFg;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.classdetail.MemberListActivity;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A teacher creates a school and a class in it; another member finds the class and asks to join, and the head teacher agrees. */
public class SchoolAndClassJobsTest extends SchoolTestKit {
    @Test
    public void teacherCreatesASchoolAndAClassAndSeesThemInHisSchools() throws Exception {
        // mySchools next expects this school as the signed-in member's only school, so the teacher
        // is still the member acting after the class is made.
        teacherOfNewClass("星光小学", "星光一班");

        SchoolMainActivity mine = mySchools("星光小学");
        // The click goes to the row's school info view, the one that starts ClassMainActivity.
        row(mine.findViewById(R.id.recyclerView), 0).findViewById(R.id.rv_item_school_info).performClick();
        ClassMainActivity school = start(ClassMainActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView classes = school.findViewById(R.id.recyclerView);
        // The school page loads its classes after it starts; the single row must then be the class
        // just created.
        waitUntil("the school's classes", () -> classes.getAdapter().getItemCount() == 1);
        assertEquals("星光一班", ((android.widget.TextView) row(classes, 0).findViewById(R.id.item_school_class_name)).getText().toString());
    }

    @Test
    public void memberFindsTheClassJoinsItAndTheClassPageShowsHim() throws Exception {
        new ClassKit("晨读实验学校", "朗读一班");
        // The kit leaves its student signed in, so the page shows the class as the student sees
        // it.
        ClassGroupDataActivity page = openMyClass("student");
        // Group row 0 counts the teachers and row 1 the students; the kit's class holds one of
        // each, and the student's name is 小明.
        assertEquals("老师(1)", group(page, 0));
        assertEquals("朗读一班", text(page, R.id.class_group_class_name));
        assertEquals("学生(1)", group(page, 1));
        assertEquals("小明", name(members(page, 1, 1), 0));
    }

    /** A search typed just before a class is tapped ends while his name is asked: the request still goes to the class tapped. */
    @Test
    public void aSearchEndingWhileHisNameIsAskedLeavesTheClassTapped() throws Exception {
        teacherOfNewClass("青松学校", "青松一班");
        // A second class, found by a different name, lets the search change its one result while
        // the join is under way.
        teacherOfNewClass("翠柏学校", "翠柏一班");
        // A fresh member who is in neither class does the search and the join.
        signUp();
        SeekActivity seek = start(SeekActivity.class, intent(SeekActivity.class,
                "TAG", "SEEK_ADD_CLASS", "ITEM_LAYOUT_ID", R.layout.item_seek_add_class));
        android.widget.EditText name = seek.findViewById(R.id.seek_search_et);
        name.setText("青松一班");
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("class found", () -> found.getAdapter().getItemCount() == 1);
        name.setText("翠柏一班"); // searched 500 ms later, while the name is asked
        // The list still shows 青松一班 at this point, so this is the class whose join is being asked.
        row(found, 0).performClick();
        // Running the main looper handles the tap, so the name dialog exists before it is fetched.
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog nameDialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The list is waited on until it has switched to the other school's class while the name
        // dialog is still open; this is the overlap the test is about.
        waitUntil("the other class found", () -> found.getAdapter().getItemCount() == 1
                && "翠柏学校".equals(((TextView) row(found, 0).findViewById(R.id.item_seek_add_class_school)).getText().toString()));
        ((android.widget.EditText) nameDialog.findViewById(R.id.pop_edit_text)).setText("李四");
        nameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the name is confirmed, the identity choice opens; the student button sends the
        // request.
        ShadowLooper.idleMainLooper();
        dialogClick(R.id.identity_student_btn);
        waitUntil("applied", () -> ShadowToast.showedToast("申请已提交，请等待班主任审核"));
        // The answered message names 青松一班, the class tapped, and not 翠柏一班, which the list showed
        // when the request went out.
        assertEquals("李四申请以学生身份加入青松一班（已同意）", answerJoinRequest("青松一班", R.id.sys_msg_btn_yes));
    }

    /** The class page's member group row (0 teachers, 1 students, 2 parents) as "老师(1)", once the page has loaded. */
    static String group(ClassGroupDataActivity page, int position) throws Exception {
        RecyclerView groups = page.findViewById(R.id.class_member_recyclerview);
        // The page fills its three group rows after it starts, so callers can read a row right
        // after opening the page; for example, row 1 of the kit's class reads 学生(1).
        waitUntil("members", () -> groups.getAdapter().getItemCount() == 3);
        return ((android.widget.TextView) row(groups, position).findViewById(R.id.item_member_data_num)).getText().toString();
    }

    /** The member list behind a group row's "more", loaded with that many members. */
    private static MemberListActivity members(ClassGroupDataActivity page, int position, int count) throws Exception {
        // Reading the group row first waits until the member groups have loaded, so the "more"
        // view exists before it is tapped.
        group(page, position);
        row(page.findViewById(R.id.class_member_recyclerview), position).findViewById(R.id.item_member_data_more).performClick();
        MemberListActivity list = start(MemberListActivity.class, shadowOf(page).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The caller's expected count is the wait's condition, so the list returned is already
        // filled, and name can read rows without waiting.
        waitUntil("members", () -> rows.getAdapter().getItemCount() == count);
        return list;
    }

    private static String name(MemberListActivity list, int position) {
        // The name is read straight from the row; it is only called on lists returned by members,
        // which has already waited for them to load.
        return ((android.widget.TextView) row(list.findViewById(R.id.recyclerView), position).findViewById(R.id.item_class_group_name)).getText().toString();
    }

    /** The home tab's class list follows his classes: a class left on its page, opened from the home tab, is gone from it once the page closes. */
    @Test
    public void aClassLeftIsGoneFromTheHomeTab() throws Exception {
        new ClassKit("柳林学校", "柳林一班"); // the student stays signed in
        NewMainActivity main = mainScreen();
        waitUntil("his class on the home tab", () -> layOut(main) && shows(main, "柳林一班") && !shows(main, "你还没有班级"));
        // A controller is used instead of start so that the page can be taken through pause, stop
        // and destroy below.
        org.robolectric.android.controller.ActivityController<ClassGroupDataActivity> page =
                org.robolectric.Robolectric.buildActivity(ClassGroupDataActivity.class, tap(main, "柳林一班")).setup();
        click(page.get(), R.id.class_group_data_edit);
        dialogClick(R.id.positive);
        waitUntil("left", page.get()::isFinishing);
        // A finishing activity does not run its lifecycle callbacks by itself under Robolectric;
        // the controller runs them, so the home tab is only checked after the page has really
        // gone.
        page.pause().stop().destroy();
        // The home tab must now show its empty text and no longer show the class it listed before.
        waitUntil("no class on the home tab", () -> layOut(main) && shows(main, "你还没有班级") && !shows(main, "柳林一班"));
    }

    @Test
    public void studentPinsAndMutesHisClassThenLeavesIt() throws Exception {
        ClassKit k = new ClassKit("松林学校", "松林一班");
        // The same kit student is still signed in, so this is his view of the class page.
        ClassGroupDataActivity page = classPage("student", "松林一班");
        // The switches have no click listener of their own: a tap toggles them.
        page.findViewById(R.id.class_group_to_top_sb).performClick();
        // The toast is awaited before the next tap, so the pin is answered before the mute is
        // sent.
        waitUntil("pinned", () -> ShadowToast.showedToast("已置顶"));
        page.findViewById(R.id.class_group_autoplay_sb).performClick();
        waitUntil("muted", () -> ShadowToast.showedToast("已开启消息免打扰"));

        // A newly opened page shows both switches checked only if the pin and the mute were kept
        // beyond the first page.
        ClassGroupDataActivity again = openMyClass("student");
        waitUntil("the switches as he left them", () -> ((Checkable) again.findViewById(R.id.class_group_to_top_sb)).isChecked()
                && ((Checkable) again.findViewById(R.id.class_group_autoplay_sb)).isChecked());
        click(again, R.id.class_group_data_edit);
        // The first leave dialog is cancelled, which must keep him in the class; the second one is
        // confirmed.
        dialogClick(R.id.negtive);
        click(again, R.id.class_group_data_edit);
        dialogClick(R.id.positive);
        waitUntil("left", again::isFinishing);
        // The latest toast is read only after the page is finishing, so it is the answer to
        // leaving.
        assertEquals("已退出班级", ShadowToast.getTextOfLatestToast());

        signIn(k.teacher);
        // After he has left, the teacher's students row counts zero.
        assertEquals("学生(0)", group(openMyClass("teacher"), 1));
    }

    @Test
    public void studentChangesHisNameInTheClass() throws Exception {
        ClassKit k = new ClassKit("竹溪学校", "竹溪一班");
        ClassGroupDataActivity page = openMyClass("student");
        // The card shows his name in the class, at first the kit's 小明, and the wait also makes
        // sure the page has loaded.
        waitUntil("class info", () -> "小明".equals(text(page, R.id.class_group_class_card)));
        click(page, R.id.class_group_class_card);
        dialogInput(R.id.pop_comment_et, "王小明", R.id.pop_comment_summit);
        waitUntil("renamed", () -> ShadowToast.showedToast("修改成功"));
        // a blank name is refused (the page then copies the blank field onto the card, as its code does)
        click(page, R.id.class_group_class_card);
        // A single space is refused like an empty name.
        dialogInput(R.id.pop_comment_et, " ", R.id.pop_comment_summit);
        waitUntil("refused", () -> ShadowToast.showedToast("请输入群昵称"));

        signIn(k.teacher);
        // The teacher's student list shows the new name, so the rename is kept beyond the
        // student's own page.
        assertEquals("王小明", name(members(openMyClass("teacher"), 1, 1), 0));
    }

    @Test
    public void headTeacherRenamesAStudentMakesHimATeacherThenRemovesHim() throws Exception {
        ClassKit k = new ClassKit("桃源学校", "桃源一班");
        signIn(k.teacher);
        MemberListActivity students = members(openMyClass("teacher"), 1, 1);
        RecyclerView list = students.findViewById(R.id.recyclerView);
        // The row's delete view opens a dialog of actions; the rename, make-teacher and remove
        // buttons used below are all in it.
        row(list, 0).findViewById(R.id.item_class_group_delete).performClick();
        dialogClick(R.id.pop_modi_btn);
        dialogInput(R.id.pop_comment_et, "李小明", R.id.pop_comment_summit);
        waitUntil("renamed", () -> ShadowToast.showedToast("修改成功"));
        row(list, 0).findViewById(R.id.item_class_group_delete).performClick();
        dialogClick(R.id.pop_setting_teacher_btn);
        // Once made a teacher he leaves the student list, so the list that is still open empties.
        waitUntil("now a teacher", () -> ShadowToast.showedToast("已设为老师") && list.getAdapter().getItemCount() == 0);

        ClassGroupDataActivity page = openMyClass("teacher");
        assertEquals("老师(2)", group(page, 0));
        MemberListActivity teachers = members(page, 0, 2);
        // The head teacher is at row 0 and the promoted student at row 1, under the name given
        // before his promotion.
        assertEquals("李小明", name(teachers, 1));
        RecyclerView rows = teachers.findViewById(R.id.recyclerView);
        row(rows, 1).findViewById(R.id.item_class_group_delete).performClick();
        dialogClick(R.id.pop_delete_btn);
        // The remove confirmation is cancelled first, which must leave him listed; the second try
        // is confirmed.
        dialogClick(R.id.negtive);
        row(rows, 1).findViewById(R.id.item_class_group_delete).performClick();
        dialogClick(R.id.pop_delete_btn);
        dialogClick(R.id.positive);
        // Only the head teacher is left, so the teachers row reads 老师(1) again.
        waitUntil("removed", () -> ShadowToast.showedToast("移除成功") && rows.getAdapter().getItemCount() == 1);
        assertEquals("老师(1)", group(openMyClass("teacher"), 0));
    }

    @Test
    public void aStudentMayNeitherRemoveNorPromoteAClassmate() throws Exception {
        // joins adds a second student, so the signed-in kit student sees a classmate to act on.
        new ClassKit("雪松学校", "雪松一班").joins("小刚", R.id.identity_student_btn);
        MemberListActivity students = members(openMyClass("student"), 1, 2);
        RecyclerView list = students.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.item_class_group_delete).performClick();
        dialogClick(R.id.pop_delete_btn);
        // The remove is confirmed, so the server is asked and must refuse a student.
        dialogClick(R.id.positive);
        // The list reloads after any answer.
        waitUntil("refused", () -> ShadowToast.showedToast("只有班级管理可以操作") && list.getAdapter().getItemCount() == 2);
        // Clearing the toasts makes the next wait depend on a new refusal, not on the one just
        // shown.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.item_class_group_delete).performClick();
        dialogClick(R.id.pop_setting_teacher_btn);
        waitUntil("refused", () -> ShadowToast.showedToast("只有班级管理可以操作"));
        // Both refusals leave the class with its two students.
        assertEquals("学生(2)", group(openMyClass("student"), 1));
    }

    @Test
    public void parentLooksUpHisChildsClassByNameFromHisClassPage() throws Exception {
        // The new member joins as a parent, and the pages below are opened as him.
        new ClassKit("柳岸学校", "柳岸一班").joins("小明爸爸", R.id.identity_parent_btn);
        // The 绑定宝贝 menu entry on the parent's class page opens the search for a child's class.
        SeekActivity seek = start(SeekActivity.class, ClassKit.menu(openMyClass("parent"), "绑定宝贝"));
        android.widget.EditText name = seek.findViewById(R.id.seek_search_et);
        name.setText("小红");
        // A child's name that matches no student gives the toast alone.
        waitUntil("none found", () -> ShadowToast.showedToast("没有搜索到班级"));
        name.setText("小明");
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        // every class of this test class's stand-in with a student called 小明 is found: his is among them
        waitUntil("the classes found", () -> found.getAdapter().getItemCount() > 0);
        // The loop stops once the kit's class is found, or when every row has been brought into
        // layout once.
        for (int i = 0; find(found, "柳岸一班") == null && i < found.getAdapter().getItemCount(); i++) {
            row(found, i); // as a user scrolls to his class: each row is taller than half the screen
        }
        // tap returns the intent recorded by tapping the class's row, and the binding screen
        // starts from it.
        RelationStudentActivity bind = start(RelationStudentActivity.class, tap(found, "柳岸一班"));
        assertEquals("柳岸一班", text(bind, R.id.relation_class_name_tv));
    }

    /** The member's schools (SchoolMainActivity MY_SCHOOL), once they are just this one. */
    private static SchoolMainActivity mySchools(String name) throws Exception {
        // The MY_SCHOOL tag and the item layout make SchoolMainActivity list the signed-in
        // member's schools.
        SchoolMainActivity mine = start(SchoolMainActivity.class, intent(SchoolMainActivity.class,
                "TAG", "MY_SCHOOL", "ITEM_LAYOUT_ID", R.layout.item_school_info));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("my schools", () -> list.getAdapter().getItemCount() == 1);
        // The single row must carry the expected name, so callers use this helper to check which
        // schools a member now has.
        assertEquals(name, ((android.widget.TextView) row(list, 0).findViewById(R.id.school_name_tv)).getText().toString());
        return mine;
    }

    /** A new member's new school, and its settings (EditSchoolActivity) as the school page's menu opens them (ClassMainActivity's 学校设置). */
    private static EditSchoolActivity editNewSchool(String name) throws Exception {
        // A new member is signed up, so he is the master of the school created next.
        signUp();
        createSchool(name);
        // The extras are those the school page's settings menu would pass; the school id is looked
        // up by name, because it is known only once the school exists.
        return start(EditSchoolActivity.class, intent(EditSchoolActivity.class, "TAG", "EDIT_SCHOOL", "SCHOOL_LEVEL", 2,
                "SCHOOL_ADDRESS", "北京市 东城区", "school_name", name, "SCHOOL_ID", "" + schoolIdOf(name)));
    }

    /** The settings close once the server has answered, which the screen tells. */
    private static void closesSaying(EditSchoolActivity edit, String toast) throws Exception {
        // The screen is waited on until it finishes before its last toast is read, so the toast is
        // the server's answer.
        waitUntil(toast, edit::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void masterRenamesHisSchool() throws Exception {
        EditSchoolActivity edit = editNewSchool("青松小学");
        click(edit, R.id.found_school_name_tv);
        dialogInput(R.id.pop_comment_et, "青松实验小学", R.id.pop_comment_summit);
        click(edit, R.id.right);
        closesSaying(edit, "修改成功");
        // The school is then looked up by its new name, after the settings have closed.
        schoolIdOf("青松实验小学");
    }

    @Test
    public void masterHandsHisSchoolOnToAnotherMember() throws Exception {
        // The heir signs up before editNewSchool, whose own signUp makes a second member the
        // master.
        UserEntity next = signUp();
        EditSchoolActivity edit = editNewSchool("翠竹小学");
        click(edit, R.id.rl_assignment_school);
        // The hand-over view records the member search's intent; the search screen is started from
        // it.
        SeekActivity seek = start(SeekActivity.class, shadowOf(edit).getNextStartedActivity());
        ((android.widget.EditText) seek.findViewById(R.id.seek_search_et)).setText(next.getLoginAccount());
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("member found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        // Running the main looper lets the pick be handled before the settings are saved.
        ShadowLooper.idleMainLooper();
        click(edit, R.id.right);
        // The hand-over must be confirmed before it is sent.
        dialogClick(R.id.positive);
        closesSaying(edit, "修改成功");

        signIn(next);
        // Signed in as the heir, his schools are exactly the one handed to him.
        mySchools("翠竹小学");
    }

    @Test
    public void masterDeletesHisSchool() throws Exception {
        EditSchoolActivity edit = editNewSchool("红枫小学");
        // A second school of the same master remains after the delete, and mySchools requires it
        // to be his only one.
        createSchool("白桦小学");
        click(edit, R.id.found_send_btn);
        closesSaying(edit, "删除成功");
        mySchools("白桦小学");
    }

    @Test
    public void parentAsksToBeBoundToHisChildAndTheHeadTeacherAgrees() throws Exception {
        ClassKit k = new ClassKit("松涛学校", "松涛一班");
        // The parent signs up after the kit, so he is signed in for the search and the binding.
        UserEntity parent = signUp();
        SeekActivity seek = seekClass("松涛一班", "松涛学校", "刘爸爸");
        // The relation button in the dialog that seekClass leaves open records the binding
        // screen's intent.
        dialogClick(R.id.relation_student_btn);
        RelationStudentActivity bind = start(RelationStudentActivity.class, shadowOf(seek).getNextStartedActivity());
        assertEquals("松涛一班", text(bind, R.id.relation_class_name_tv));
        ((android.widget.EditText) bind.findViewById(R.id.relation_student_name_tv)).setText("小明");
        ((android.widget.EditText) bind.findViewById(R.id.relation_student_id_tv)).setText("" + k.student.getMemberId());
        click(bind, R.id.right);
        waitUntil("asked", bind::isFinishing);
        assertEquals("申请已提交，请等待班主任审核", ShadowToast.getTextOfLatestToast());

        signIn(k.teacher);
        RecyclerView system = messages();
        // The first system message is the parent's request, and the tap agrees to it.
        row(system, 0).findViewById(R.id.sys_msg_btn_yes).performClick();
        waitUntil("agreed", () -> ShadowToast.showedToast("已同意绑定"));
        // Row 2 counts the parents, so the binding makes him a parent of the class.
        assertEquals("家长(1)", group(openMyClass("teacher"), 2));
        // the request's message keeps the answer; the parent finds the class on his home tab
        assertEquals(parent.getName() + "申请绑定学生小明（已同意）", ((android.widget.TextView) row(messages(), 0).findViewById(R.id.msg)).getText().toString());
        signIn(parent);
        com.zennolia.app.school.main.NewMainActivity main = mainScreen();
        // The home tab lists the class of the child he is bound to.
        waitUntil("his child's class", () -> layOut(main) && shows(main, "松涛一班"));
    }

    @Test
    public void headTeacherAgreesToAJoinRequestInMyMessages() throws Exception {
        UserEntity teacher = teacherOfNewClass("春晖学校", "春晖一班");
        signUp();
        // The new member signs up and asks to join as student 李四, so the teacher's box holds this
        // one request.
        applyToClass("春晖一班", "春晖学校", "李四", R.id.identity_student_btn);

        signIn(teacher);
        com.zennolia.app.school.modules.mine.MineMsgAty box = start(com.zennolia.app.school.modules.mine.MineMsgAty.class,
                intent(com.zennolia.app.school.modules.mine.MineMsgAty.class, "from", "我的消息"));
        androidx.viewpager.widget.ViewPager pager = box.findViewById(R.id.view_pager);
        waitUntil("tabs", () -> pager.getChildCount() > 0);
        // The first page of the pager holds the system messages, among them the join request.
        RecyclerView system = pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitUntil("the request", () -> system.getAdapter().getItemCount() == 1);
        // Before it is answered the message has no answer appended, unlike the texts
        // answerJoinRequest returns.
        assertEquals("李四申请以学生身份加入春晖一班", ((android.widget.TextView) row(system, 0).findViewById(R.id.msg)).getText().toString());
        row(system, 0).findViewById(R.id.sys_msg_btn_yes).performClick();
        waitUntil("agreed", () -> ShadowToast.showedToast("已同意加入"));
        // Agreeing adds the member to the class, so the students row reads one.
        assertEquals("学生(1)", group(openMyClass("teacher"), 1));
    }

    /**
     * The teacher's home offers 创建班级 (after a wrong tap on 加入班级 in its menu): it leads to his schools and
     * their 创建班级 page; once the class is made, his home lists it and opens it.
     */
    @Test
    public void teachersHomeLeadsToCreatingAClassAndThenListsIt() throws Exception {
        UserEntity teacher = signUp();
        // A member who has just signed up has no class and no school.
        NewMainActivity main = home(teacher, "teacher");
        click(main, R.id.img_right2);
        ViewGroup menu = main.findViewById(R.id.layout_menu);
        // texts lists the menu entries in order, so 加入班级 is child 1.
        assertEquals("[创建班级][加入班级]", texts(menu));
        click(menu.getChildAt(1));
        // The join entry leads to the class search, whose intent is checked and then left unused.
        assertEquals(SeekActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The 创建班级 view is found by its text in the window, not by an id.
        click(find(main.getWindow().getDecorView(), "创建班级"));
        SchoolMainActivity schools = start(SchoolMainActivity.class, shadowOf(main).getNextStartedActivity());
        // The member has no school yet, so the list shows its empty text.
        assertEquals("你还没有学校，赶快去创建吧！", text(schools, R.id.recycler_srl_empty_tv));
        click(schools, R.id.right);
        Intent page = shadowOf(schools).getNextStartedActivity();
        assertEquals("创建班级", page.getStringExtra("title"));
        // The create page's url carries the member's id and token as query values.
        assertTrue(page.getStringExtra("url").contains("CreateClass?mid=" + teacher.getMemberId() + "&tk=" + teacher.getToken()));

        // That page is the server's web page, which can't be had here: the app's own create screens make the class.
        createSchool("新苗小学");
        // schoolIdOf gives the new school's id, and createClass makes the class in it for the
        // teacher.
        createClass(teacher, schoolIdOf("新苗小学"), "新苗一班");
        ((SmartRefreshLayout) homeTab(main).findViewById(R.id.SRL)).autoRefresh();
        // The wait covers the refresh started just before; the list is read only once it holds the
        // new class.
        RecyclerView classes = classes(main, 1);
        assertEquals("新苗一班", ((TextView) row(classes, 0).findViewById(R.id.txt_name)).getText().toString());
        // The class opens from the row's info view, not from the row.
        click(row(classes, 0).findViewById(R.id.layout_info));
        ClassGroupDataActivity klass = start(ClassGroupDataActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil("the class page", () -> text(klass, R.id.class_group_class_name).contains("新苗一班"));
    }

    /** The student's campus tab lists her class under its menu; after a look at her class works she opens the class. */
    @Test
    public void studentsCampusTabShowsHerClassAndOpensIt() throws Exception {
        ClassKit k = new ClassKit("晓风学校", "晓风二班");
        NewMainActivity main = home(k.student, "student");
        // For a student the third tab reads 校园.
        assertEquals("校园", ((TextView) main.findViewById(R.id.main_rb3)).getText().toString());
        RecyclerView classes = classes(main, 1);
        assertEquals("晓风二班", ((TextView) row(classes, 0).findViewById(R.id.txt_name)).getText().toString());
        // The campus tab's menu list is inside the first child of the content layout.
        RecyclerView menu = ((ViewGroup) main.findViewById(R.id.layout_content)).getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals("班级作品", ((TextView) row(menu, 2).findViewById(R.id.tv_name)).getText().toString());
        // The third menu row, 班级作品, leads to SelectClassTwoActivity, checked only through its
        // recorded intent.
        click(row(menu, 2));
        assertEquals(SelectClassTwoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(row(classes, 0).findViewById(R.id.layout_info));
        ClassGroupDataActivity klass = start(ClassGroupDataActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil("the class page", () -> text(klass, R.id.class_group_class_name).contains("晓风二班"));
    }

    /** The main screen as the member of this role sees it first: his home, or her campus tab. */
    private static NewMainActivity home(UserEntity member, String role) throws Exception {
        // The role is kept under a key made from the member's id and written with commit, so it is
        // on disk before the main screen starts and reads it.
        CDApplication.getIntance().getSharedPreferences("userSelect", Context.MODE_PRIVATE).edit().putString("role_" + member.getMemberId(), role).commit();
        NewMainActivity main = start(NewMainActivity.class, null);
        // The main screen is returned once 我的班级 shows, for teachers and students alike.
        waitUntil("the home page", () -> shows(main, "我的班级"));
        return main;
    }

    /** The home's class list, once it holds so many classes. */
    private static RecyclerView classes(NewMainActivity main, int count) throws Exception {
        // The tagged list may not exist until the tab has been built, so its absence is part of
        // the condition and is checked before the row count.
        waitUntil("the classes", () -> homeTab(main).findViewWithTag("classRecyclerView") != null
                && ((RecyclerView) homeTab(main).findViewWithTag("classRecyclerView")).getAdapter().getItemCount() == count);
        return homeTab(main).findViewWithTag("classRecyclerView");
    }

    /** The home tab the user sees (the main screen may make its TeacherMainFg twice, and hides one). */
    private static android.view.View homeTab(NewMainActivity main) {
        // When two TeacherMainFg exist, the one that is not hidden is the one on screen.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherMainFg && !f.isHidden()) {
                return f.getView();
            }
        }
        // With no visible TeacherMainFg the whole window is searched instead.
        return main.getWindow().getDecorView();
    }
}
