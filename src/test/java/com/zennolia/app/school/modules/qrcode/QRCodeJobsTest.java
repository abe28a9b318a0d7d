package com.zennolia.app.school.modules.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import javax.imageio.ImageIO;

/** The member's own QR code page (/user/qrsign) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        SignedIn.startServer();
    }

    @AfterClass
    public static void stop() {
        SignedIn.stopServer();
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void showsTheMembersCodeAndShares() throws Exception {
        UserEntity me = SignedIn.member("13800000601");
        QRCodeActivity page = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ImageView qr = page.findViewById(R.id.act_user_qrcode_qrcode_iv);
        assertTrue(SignedIn.idleUntil(() -> qr.getDrawable() != null));
        java.awt.image.BufferedImage png = ImageIO.read(new URL(me.getQrUrl()));
        int[] px = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), px)))).getText();
        assertEquals("https://app.sample.example/wap/member_" + me.getMemberId() + ".html", link);

        page.findViewById(R.id.act_user_qrcode_share_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_share);
        grid.performItemClick(grid, 0, 0);
        SignedIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassInvitationCodeIsShownAndShared() throws Exception {
        UserEntity teacher = SignedIn.member("13800000603");
        post("school/school/createschool", teacher, "school_name", "实验小学");
        post("school/class/mastercreateclass", teacher, "school_id", "1", "head_member_id", teacher.getMemberId() + "", "class_name", "三年级二班");
        android.app.Activity classPage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.zennolia.app.school.base.Router.imp(classPage, "xsapp://app?m=school/invite/qrcode&d={\"qr_type\":1,\"class_id\":\"1\",\"school_id\":\"1\"}");
        QRCodeShareActivity page = Robolectric.buildActivity(QRCodeShareActivity.class,
                org.robolectric.Shadows.shadowOf(classPage).getNextStartedActivity()).setup().get();
        android.widget.TextView school = page.findViewById(R.id.tv_class_school_name);
        assertTrue(SignedIn.idleUntil(() -> "学校：实验小学".equals(school.getText().toString())));
        assertEquals("三年级二班", ((android.widget.TextView) page.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals(teacher.getName() + "邀请您加入：", ((android.widget.TextView) page.findViewById(R.id.tv_yq)).getText().toString());
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("xsapp://app?m=class/apply&d={\"class_id\":\"1\",\"serial_num\":\"100001\"}", link);

        find(page, "分享链接").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gv_share);
        grid.performItemClick(grid, 0, 0);
        SignedIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
    }

    private static android.view.View find(android.app.Activity a, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void anUnknownClassHasNoCodeToShare() throws Exception {
        SignedIn.member("13800000604");
        QRCodeShareActivity page = Robolectric.buildActivity(QRCodeShareActivity.class, new android.content.Intent()
                .putExtra("qr_type", "1").putExtra("class_id", "99").putExtra("school_id", "")).setup().get();
        assertTrue(SignedIn.idleUntil(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast())));
        Dialog before = ShadowDialog.getLatestDialog();
        find(page, "分享链接").performClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable() == null);
    }

    private static void post(String path, UserEntity who, String... kv) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder().add("member_id", who.getMemberId() + "").add("token", who.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        String answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(SignedIn.server.baseUrl() + "api/" + path)
                .post(form.build()).build()).execute().body().string();
        assertTrue(answer, answer.contains("\"code\":200"));
    }
}
