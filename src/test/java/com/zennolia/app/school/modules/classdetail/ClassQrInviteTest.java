package com.zennolia.app.school.modules.classdetail;

import static com.zennolia.app.school.modules.school.SchoolTestKit.click;
import static com.zennolia.app.school.modules.school.SchoolTestKit.start;
import static com.zennolia.app.school.modules.school.SchoolTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.school.FoundClassActivity;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.modules.school.SeekActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The class page's QR invite, and who may manage the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassQrInviteTest {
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
    public void classQrCodeOpensTheJoinClassPage() throws Exception {
        UserEntity teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool("明月学校");
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf("明月学校"), "明月四班");
        ClassGroupDataActivity page = SchoolTestKit.openMyClass("teacher");
        SchoolTestKit.waitUntil("class info", () -> "明月四班".equals(text(page, R.id.class_group_class_name)));

        click(page, R.id.rl_rq_code);
        ZxingActivity qr = start(ZxingActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        assertEquals("明月四班", text(qr, R.id.tv_class_name));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String scanned = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        Router.imp(qr, scanned);
        Intent join = Shadows.shadowOf(qr).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("SEEK_ADD_CLASS", join.getStringExtra("TAG"));
    }

    @Test
    public void onlyTheClassManagersMayEditTheClass() throws Exception {
        UserEntity teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool("清风学校");
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf("清风学校"), "清风五班");
        SchoolTestKit.signUp();
        SchoolTestKit.joinClass("清风五班", "清风学校", "小明", R.id.identity_student_btn);

        ClassGroupDataActivity page = SchoolTestKit.openMyClass("student");
        SchoolTestKit.waitUntil("class info", () -> "清风五班".equals(text(page, R.id.class_group_class_name)));
        click(page, R.id.class_group_head);
        assertEquals("你没有权限修改", ShadowToast.getTextOfLatestToast());

        SchoolTestKit.signIn(teacher);
        ClassGroupDataActivity own = SchoolTestKit.openMyClass("teacher");
        SchoolTestKit.waitUntil("class info", () -> "清风五班".equals(text(own, R.id.class_group_class_name)));
        click(own, R.id.class_group_head);
        assertEquals("EDIT_CLASS", Shadows.shadowOf(own).getNextStartedActivity().getStringExtra("TAG"));
    }

    @Test
    public void headTeacherCompletesHisClassThenDissolvesIt() throws Exception {
        ClassKit k = new ClassKit("清泉学校", "清泉一班");
        SchoolTestKit.signIn(k.teacher);
        ClassGroupDataActivity page = SchoolTestKit.openMyClass("teacher");
        SchoolTestKit.waitUntil("class info", () -> "清泉一班".equals(text(page, R.id.class_group_class_name)));
        // A class without its entry year asks its manager to complete it.
        SchoolTestKit.dialogClick(R.id.positive);
        FoundClassActivity edit = start(FoundClassActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        click(edit, R.id.found_class_name);
        SchoolTestKit.dialogInput(R.id.pop_comment_et, "清泉实验班", R.id.pop_comment_summit);
        click(edit, R.id.right2);
        assertFalse("nothing is sent without the entry year", edit.isFinishing());
        click(edit, R.id.found_school_region_tv);
        SchoolTestKit.pick();
        click(edit, R.id.right2);
        SchoolTestKit.waitUntil("saved", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ClassGroupDataActivity again = SchoolTestKit.openMyClass("teacher");
        SchoolTestKit.waitUntil("its new name", () -> "清泉实验班".equals(text(again, R.id.class_group_class_name)));
        click(again, R.id.class_set);
        Intent toEdit = Shadows.shadowOf(again).getNextStartedActivity();
        FoundClassActivity dissolve = start(FoundClassActivity.class, toEdit);
        click(dissolve, R.id.found_class_send_btn2);
        SchoolTestKit.dialogClick(R.id.positive);
        SchoolTestKit.waitUntil("dissolved", dissolve::isFinishing);
        assertEquals("班级已解散", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(again).receiveResult(toEdit, Shadows.shadowOf(dissolve).getResultCode(), null);
        SchoolTestKit.waitUntil("the page says so", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("该班级已经解散", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void studentOpensHisAwardsFromTheClassPage() throws Exception {
        ClassKit k = new ClassKit("芳草学校", "芳草一班");
        ClassGroupDataActivity page = SchoolTestKit.openMyClass("student");
        SchoolTestKit.waitUntil("class info", () -> "我的学习奖状".equals(text(page, R.id.reword)));
        click(page, R.id.reword);
        Intent awards = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("我的学习奖状", awards.getStringExtra("title"));
        assertTrue(awards.getStringExtra("url").contains("BatchMyAward?mid=" + k.student.getMemberId() + "&"));
    }
}
