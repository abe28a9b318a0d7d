package com.zennolia.app.school.modules.broadcast;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.row;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.broadcast.view.BroadcastItemFragment;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A teacher publishes a notice to his class; the class's student finds it in the notice list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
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

    @Test
    public void publishedNoticeShowsInTheStudentsNoticeList() throws Exception {
        UserEntity teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool("春晓学校");
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf("春晓学校"), "春晓三班");
        UserEntity student = SchoolTestKit.signUp();
        SchoolTestKit.joinClass("春晓三班", "春晓学校", "杜甫", R.id.identity_student_btn);
        String classId = "" + SchoolTestKit.openMyClass("student").getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);

        SchoolTestKit.signIn(teacher);
        NoticeReleaseAty release = start(NoticeReleaseAty.class, intent(NoticeReleaseAty.class,
                "class_id", classId, "class_name", "春晓三班", "disable_choose_class", 1));
        // the page asks for the teacher's classes, and a second later for the notice tabs (none here, so nothing shows)
        SchoolTestKit.waitUntilLoaded("the classes", release, "allClassSize", n -> (Integer) n == 1);
        SchoolTestKit.waitUntilLoaded("the tabs", release, "homeWorkReleaseInitBean", java.util.Objects::nonNull);
        ((EditText) release.findViewById(R.id.edt_name)).setText("明日郊游");
        ((EditText) release.findViewById(R.id.edt_content)).setText("早上八点校门口集合");
        click(release, R.id.btn_sure);
        waitUntil("published", () -> ShadowToast.showedToast("发布成功"));

        SchoolTestKit.signIn(student);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BroadcastItemFragment notices = new BroadcastItemFragment("notice", "student", null, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        RecyclerView rows = notices.getView().findViewById(R.id.recyclerView);
        waitUntil("notices", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("明日郊游", ((TextView) row(rows, 0).findViewById(R.id.tv_work_title)).getText().toString());
        assertEquals("通知班级：春晓三班", ((TextView) row(rows, 0).findViewById(R.id.tv_show_class)).getText().toString());
    }
}
