package com.zennolia.app.school.modules.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** A teacher makes an award certificate (AwardReleaseAty, Router's /RELEASE/AWARD); it is kept as a picture. */
public class AwardJobsTest extends SchoolTestKit {
    @Test
    public void awardIsSavedAsAPicture() throws Exception {
        signUp();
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
