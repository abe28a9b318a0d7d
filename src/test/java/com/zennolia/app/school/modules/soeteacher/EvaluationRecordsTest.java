package com.zennolia.app.school.modules.soeteacher;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.homework.HomeworkJobsTest;
import com.zennolia.app.school.modules.mine.MineJobsTest;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher's manual evaluation records (Router's /evaluate/manual/record): a student added through the info form. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationRecordsTest {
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

    /** The records list, and the form its 新增学员 button opens through Router.jump. */
    private static SetInfoActivity addForm(StudentListActivity list) {
        click(list, R.id.btn_add);
        return start(SetInfoActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The teacher opens the records from his mine tab's menu (口语测评) and adds a student, his phone mistyped first. */
    @Test
    public void teacherAddsAStudentAndSeesHimInTheRecords() throws Exception {
        HomeworkJobsTest.chooseRole(SchoolTestKit.signUp(), R.id.teacher);
        NewMainActivity main = start(NewMainActivity.class, intent(NewMainActivity.class));
        SchoolTestKit.mineTab(main);
        StudentListActivity list = start(StudentListActivity.class, MineJobsTest.tapMenu(main, "口语测评"));
        SetInfoActivity form = addForm(list);
        ((EditText) form.findViewById(R.id.edt_name)).setText("孙悟空");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("1391234");
        click(form, R.id.btn_sure);
        assertEquals("学员电话输入有误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13912345678");
        click(form, R.id.btn_sure);
        waitUntil("added", () -> ShadowToast.showedToast("添加成功"));
        RecyclerView records = list.findViewById(R.id.recyclerView);
        waitUntil("records", () -> records.getAdapter().getItemCount() == 1);
        assertEquals("孙悟空", ((TextView) row(records, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Scores every option of the examination page in its pop, each with this value. */
    private static void scoreAll(ExaminationActivity exam, int value) throws Exception {
        RecyclerView options = exam.findViewById(R.id.recyclerView);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            click(row(options, i).findViewById(R.id.layout_item));
            android.app.Dialog pop = ShadowDialog.getLatestDialog();
            assertEquals(((TextView) row(options, i).findViewById(R.id.tv_name)).getText().toString(),
                    ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
            pop.getWindow().getDecorView().findViewWithTag("" + value).performClick();
        }
    }

    /** The option rows of the examination page once it has loaded: "name value" each. */
    private static String scores(ExaminationActivity exam) throws Exception {
        RecyclerView options = exam.findViewById(R.id.recyclerView);
        waitUntil("options", () -> options.getAdapter().getItemCount() > 0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            b.append(((TextView) row(options, i).findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row(options, i).findViewById(R.id.tv_value)).getText()).append(';');
        }
        return b.toString();
    }

    @Test
    public void aNewStudentIsExaminedAndHisScoresStayWithHisRecord() throws Exception {
        SchoolTestKit.signUp();
        StudentListActivity list = start(StudentListActivity.class, intent(StudentListActivity.class));
        SetInfoActivity form = addForm(list);
        ((EditText) form.findViewById(R.id.edt_name)).setText("沙悟净");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13912345679");
        click(form, R.id.btn_sure);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil("the examination opened", () -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        ExaminationActivity exam = start(ExaminationActivity.class, next[0]);
        assertEquals("发音 未评;流利度 未评;语调 未评;表现力 未评;", scores(exam));
        assertEquals("沙悟净", ((TextView) exam.findViewById(R.id.tv_user_name)).getText().toString());

        click(com.zennolia.app.school.SignedIn.find(exam.getWindow().getDecorView(), "提交"));
        waitUntil("refused", () -> ShadowToast.showedToast("请为每一项评分：发音"));
        scoreAll(exam, 7);
        assertEquals("发音 7;流利度 7;语调 7;表现力 7;", scores(exam));
        click(com.zennolia.app.school.SignedIn.find(exam.getWindow().getDecorView(), "提交"));
        waitUntil("saved", () -> ShadowToast.showedToast("评测已保存"));
        assertTrue(exam.isFinishing());

        RecyclerView records = list.findViewById(R.id.recyclerView);
        waitUntil("records", () -> records.getAdapter().getItemCount() == 1);
        click(row(records, 0).findViewById(R.id.layout_item));
        assertEquals("发音 7;流利度 7;语调 7;表现力 7;", scores(start(ExaminationActivity.class, Shadows.shadowOf(app).getNextStartedActivity())));
    }
}
