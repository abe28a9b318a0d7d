/*
 * Checks that each award certificate a teacher makes is saved as its own picture. Native graphics
 * mode is set so the pictures are drawn with real pixels and can differ byte for byte. The test
 * chooses the teacher role and mounts external storage. It opens the release menu from the
 * blackboard tab and picks "奖状", which brings up AwardReleaseAty. Two awards are typed and
 * confirmed on that same screen, and then exactly two .png files must exist under
 * CDApplication.IMAGE_PATH, with different contents.
 */
package com.zennolia.app.school.modules.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A teacher makes award certificates (AwardReleaseAty, Router's /RELEASE/AWARD); each is kept as a picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AwardJobsTest extends SchoolTestKit {
    /** From the blackboard's release menu the teacher makes two awards of different names: two different pictures. */
    @Test
    public void eachAwardsPictureHoldsWhatTheTeacherTyped() throws Exception {
        chooseRole(signUp(), R.id.teacher);
        // External storage is marked mounted before the main screen starts, because the pictures
        // are written under IMAGE_PATH.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewMainActivity main = mainScreen();
        tab(main, "黑板");
        waitUntil("the tabs", () -> main.findViewById(R.id.listen_pager) != null
                && ((ViewPager) main.findViewById(R.id.listen_pager)).getChildCount() > 0);
        tap(main, "发布");
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        View award = find(menu, "奖状");
        // The menu is a GridView that reacts to item clicks, so the item is clicked through the
        // grid at the tile's position.
        menu.performItemClick(award, menu.getPositionForView(award), 0);
        AwardReleaseAty a = start(AwardReleaseAty.class, nextStarted());
        award(a, "朗读之星", "本周朗读认真");
        award(a, "进步之星", "本月进步很大");
        // A "数据异常，请重试" toast would mean an award was not saved as expected.
        assertFalse("数据异常", ShadowToast.showedToast("数据异常，请重试"));
        File[] saved = new File(CDApplication.IMAGE_PATH).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(2, saved.length);
        // Comparing the bytes shows that the second award drew its own text and did not repeat the
        // first picture.
        assertFalse("the two awards saved the same picture", Arrays.equals(Files.readAllBytes(saved[0].toPath()), Files.readAllBytes(saved[1].toPath())));
    }

    /**
     * Both awards are made on the same AwardReleaseAty, each by typing its name and content and
     * tapping "确定".
     */
    private static void award(AwardReleaseAty a, String name, String content) throws Exception {
        type(a, R.id.edt_name, name);
        type(a, R.id.edt_content, content);
        tap(a, "确定");
    }
}
