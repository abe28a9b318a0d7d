package com.zennolia.app.school.modules.homework;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the release and submit forms refuse before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {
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
    public void homeworkWithoutANameIsNotReleased() throws Exception {
        SchoolTestKit.signUp();
        HomeWorkReleaseAty a = start(HomeWorkReleaseAty.class, intent(HomeWorkReleaseAty.class,
                "isRepeat", "0", "planMode", "0", "isCustom", "1", "draftType", 0,
                "classId", "7", "className", "", "studentCount", "1", "title", "自定义任务"));
        waitUntil("release form", () -> a.findViewById(R.id.recyclerView_class).getVisibility() == android.view.View.VISIBLE);
        ((EditText) a.findViewById(R.id.edt_content)).setText("全文背诵");
        click(a, R.id.btn_sure);
        assertEquals("请输入任务名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyHomeworkIsNotSubmitted() throws Exception {
        SchoolTestKit.signUp();
        HomeWorkSubmitAty a = start(HomeWorkSubmitAty.class, intent(HomeWorkSubmitAty.class, "id", "1"));
        waitUntil("task info answered", () -> ShadowToast.showedToast("任务不存在"));
        click(a, R.id.btn_sure);
        assertEquals("请输入作业说明或选择视频图片或者录音", ShadowToast.getTextOfLatestToast());
    }
}
