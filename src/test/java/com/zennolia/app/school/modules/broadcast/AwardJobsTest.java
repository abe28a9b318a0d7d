package com.zennolia.app.school.modules.broadcast;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.intent;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.modules.school.SchoolTestKit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** A teacher makes an award certificate (AwardReleaseAty, Router's /RELEASE/AWARD); it is kept as a picture. */
@RunWith(RobolectricTestRunner.class)
public class AwardJobsTest {
    @BeforeClass
    public static void server() throws Exception {
        SchoolTestKit.startServer();
    }

    @AfterClass
    public static void stop() {
        SchoolTestKit.stopServer();
    }

    @Test
    public void awardIsSavedAsAPicture() throws Exception {
        SchoolTestKit.signUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AwardReleaseAty a = start(AwardReleaseAty.class, intent(AwardReleaseAty.class));
        ((EditText) a.findViewById(R.id.edt_name)).setText("朗读之星");
        ((EditText) a.findViewById(R.id.edt_content)).setText("本周朗读认真");
        click(a, R.id.btn_sure);
        File[] saved = new File(CDApplication.IMAGE_PATH).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getHeight() > 0);
    }
}
