/*
 * Exercises the class page, ClassGroupDataActivity, for its QR invite, its edit rights, completing
 * and dissolving a class, and its awards link. The QR test reads the bitmap ZxingActivity actually
 * shows, decodes it with ZXing and passes the decoded text to Router.imp. This checks the whole
 * path from the code image to the join page. The other tests switch members with signIn before
 * each classPage call, so every check runs as the member it concerns. Each screen a tap records is
 * then started by hand from that intent.
 */
package com.zennolia.app.school.modules.classdetail;

import static com.zennolia.app.school.modules.classdetail.ClassKit.classPage;
import static com.zennolia.app.school.modules.classdetail.ClassKit.teacherOfNewClass;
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
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.modules.school.FoundClassActivity;
import com.zennolia.app.school.modules.school.SeekActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The class page's QR invite, and who may manage the class. */
public class ClassQrInviteTest extends SchoolTestKit {
    @Test
    public void classQrCodeOpensTheJoinClassPage() throws Exception {
        // Only the teacher exists in this test, so the class page is opened with the "teacher"
        // identity; classPage waits until it shows the class name.
        teacherOfNewClass("明月学校", "明月四班");
        ClassGroupDataActivity page = classPage("teacher", "明月四班");

        click(page, R.id.rl_rq_code);
        ZxingActivity qr = start(ZxingActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        assertEquals("明月四班", text(qr, R.id.tv_class_name));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_zxing)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects. For example, a 300 by 300 code gives 90000 ARGB ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white for MultiFormatReader. If no
        // code is found, decode throws NotFoundException and the test fails.
        String scanned = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        // The decoded text is routed exactly as a scanned link would be, and the page it opens
        // must be SeekActivity tagged SEEK_ADD_CLASS.
        Router.imp(qr, scanned);
        Intent join = Shadows.shadowOf(qr).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("SEEK_ADD_CLASS", join.getStringExtra("TAG"));
    }

    @Test
    public void onlyTheClassManagersMayEditTheClass() throws Exception {
        ClassKit k = new ClassKit("清风学校", "清风五班");
        // ClassKit leaves the student signed in, so this is the student's view, where tapping the
        // class head is refused with a toast.
        ClassGroupDataActivity page = classPage("student", "清风五班");
        click(page, R.id.class_group_head);
        assertEquals("你没有权限修改", ShadowToast.getTextOfLatestToast());

        signIn(k.teacher);
        ClassGroupDataActivity own = classPage("teacher", "清风五班");
        click(own, R.id.class_group_head);
        // The same tap made by the teacher starts the edit page, tagged EDIT_CLASS, instead of a
        // toast.
        assertEquals("EDIT_CLASS", Shadows.shadowOf(own).getNextStartedActivity().getStringExtra("TAG"));
    }

    @Test
    public void headTeacherCompletesHisClassThenDissolvesIt() throws Exception {
        ClassKit k = new ClassKit("清泉学校", "清泉一班");
        signIn(k.teacher);
        ClassGroupDataActivity page = classPage("teacher", "清泉一班");
        // A class without its entry year asks its manager to complete it.
        dialogClick(R.id.positive);
        // The dialog's confirm only records an intent, so FoundClassActivity is started by hand
        // from it.
        FoundClassActivity edit = start(FoundClassActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        click(edit, R.id.found_class_name);
        // The class name field opens a text dialog, which is filled and submitted to rename the
        // class to 清泉实验班.
        dialogInput(R.id.pop_comment_et, "清泉实验班", R.id.pop_comment_summit);
        click(edit, R.id.right2);
        assertFalse("nothing is sent without the entry year", edit.isFinishing());
        click(edit, R.id.found_school_region_tv);
        // The region field is filled through pick(); only after this does a second save finish the
        // screen with the 修改成功 toast.
        pick();
        click(edit, R.id.right2);
        waitUntil("saved", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The page is reopened under the new name, which shows that the rename was saved on the
        // server.
        ClassGroupDataActivity again = classPage("teacher", "清泉实验班");
        click(again, R.id.class_set);
        Intent toEdit = Shadows.shadowOf(again).getNextStartedActivity();
        FoundClassActivity dissolve = start(FoundClassActivity.class, toEdit);
        // The dissolve button asks for confirmation first; the positive button sends the request,
        // and the screen finishes with the 班级已解散 toast.
        click(dissolve, R.id.found_class_send_btn2);
        dialogClick(R.id.positive);
        waitUntil("dissolved", dissolve::isFinishing);
        assertEquals("班级已解散", ShadowToast.getTextOfLatestToast());
        // The finished edit screen's result code is handed back to the class page, which then
        // shows an alert; the test waits for that alert to be showing before reading its message.
        Shadows.shadowOf(again).receiveResult(toEdit, Shadows.shadowOf(dissolve).getResultCode(), null);
        waitUntil("the page says so", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("该班级已经解散", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // and it leaves the home tab of its student
        signIn(k.student);
        com.zennolia.app.school.main.NewMainActivity main = mainScreen();
        // The student's home tab is laid out and searched for the no-class text, and the dissolved
        // class's new name must no longer appear there.
        waitUntil("no class left", () -> layOut(main) && shows(main, "你还没有班级"));
        assertFalse(shows(main, "清泉实验班"));
    }

    @Test
    public void studentOpensHisAwardsFromTheClassPage() throws Exception {
        ClassKit k = new ClassKit("芳草学校", "芳草一班");
        click(classPage("student", "芳草一班"), R.id.reword);
        Intent awards = nextStarted();
        assertEquals("我的学习奖状", awards.getStringExtra("title"));
        // The trailing "&" after the member id keeps a longer id that starts with the same digits
        // from matching.
        assertTrue(awards.getStringExtra("url").contains("BatchMyAward?mid=" + k.student.getMemberId() + "&"));
    }
}
