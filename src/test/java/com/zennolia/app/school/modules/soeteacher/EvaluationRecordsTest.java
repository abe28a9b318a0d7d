package com.zennolia.app.school.modules.soeteacher;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

    @Test
    public void teacherAddsAStudentAndSeesHimInTheRecords() throws Exception {
        SchoolTestKit.signUp();
        StudentListActivity list = start(StudentListActivity.class, intent(StudentListActivity.class));
        SetInfoActivity form = addForm(list);
        ((EditText) form.findViewById(R.id.edt_name)).setText("孙悟空");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13912345678");
        click(form, R.id.btn_sure);
        waitUntil("added", () -> ShadowToast.showedToast("添加成功"));
        RecyclerView records = list.findViewById(R.id.recyclerView);
        waitUntil("records", () -> records.getAdapter().getItemCount() == 1);
        assertEquals("孙悟空", ((TextView) row(records, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void phoneThatIsNotElevenDigitsIsNotSent() throws Exception {
        SchoolTestKit.signUp();
        SetInfoActivity form = addForm(start(StudentListActivity.class, intent(StudentListActivity.class)));
        ((EditText) form.findViewById(R.id.edt_name)).setText("猪八戒");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("1391234");
        click(form, R.id.btn_sure);
        assertEquals("学员电话输入有误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
