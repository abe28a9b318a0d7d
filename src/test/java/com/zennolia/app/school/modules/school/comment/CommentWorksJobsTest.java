package com.zennolia.app.school.modules.school.comment;

import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.network.RetrofitManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A teacher reviews the works his students handed in to the class (Router's user/teacher/commentwork), down to
 * one student's works (WorksActivityTwo, whose school/classwork/classworkslist is the class works list's, in ClassroomApi).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentWorksJobsTest {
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

    /** Releases a work to the class as the recording screens do (RetrofitManager.releaseWorks with the class_id). */
    private static void releaseToClass(String name, int classId) throws Exception {
        UserEntity me = CDApplication.getIntance().getUserInfo();
        AtomicReference<Object> answer = new AtomicReference<>();
        new RetrofitManager().releaseWorks("" + me.getMemberId(), me.getToken(), "", "", "device-1", "床前明月光", "1", name, "30", "",
                "", "", "upload/work.mp3", true, "", "", "", "", "", "", "", "", "" + classId, "", "0", "", "", "", "", "", "", "", "", "", "", "", "",
                new FaBuParamsBean()).subscribe(answer::set, answer::set);
        waitUntil("released", () -> answer.get() != null);
        assertEquals("发布成功", String.valueOf(answer.get()));
    }

    @Test
    public void teacherOpensAStudentsWorksHandedInToHisClass() throws Exception {
        UserEntity teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool("晓风学校");
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf("晓风学校"), "晓风一班");
        UserEntity student = SchoolTestKit.signUp();
        SchoolTestKit.joinClass("晓风一班", "晓风学校", "赵小雪", R.id.identity_student_btn);
        releaseToClass("静夜思", SchoolTestKit.openMyClass("student").getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0));

        SchoolTestKit.signIn(teacher);
        CommentWorksActivityTwo classes = start(CommentWorksActivityTwo.class, intent(CommentWorksActivityTwo.class));
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("晓风一班", ((TextView) row(list, 0).findViewById(R.id.item_comment_two_class_name)).getText().toString());
        row(list, 0).performClick();
        CommentClassWorksActivity students = start(CommentClassWorksActivity.class, Shadows.shadowOf(classes).getNextStartedActivity());
        RecyclerView studentList = students.findViewById(R.id.recyclerView);
        waitUntil("students", () -> studentList.getAdapter().getItemCount() == 1);
        assertEquals("赵小雪", ((TextView) row(studentList, 0).findViewById(R.id.tv_item_student_name)).getText().toString());
        assertEquals("1", ((TextView) row(studentList, 0).findViewById(R.id.tv_works_num)).getText().toString());
        row(studentList, 0).performClick();
        android.content.Intent works = Shadows.shadowOf(students).getNextStartedActivity();
        assertEquals(WorksActivityTwo.class.getName(), works.getComponent().getClassName());
        assertEquals("" + student.getMemberId(), works.getStringExtra("SEEK_STUDENT_ID"));
    }
}
