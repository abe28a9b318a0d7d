/*
 * Drives the member QR page and the class invitation page through SchoolTestKit, decoding each
 * shown code with ZXing to check what it encodes. The member test reads the PNG at the member's QR
 * URL and decodes its pixels, while the class test decodes the bitmap set on the image view. In
 * both, sharing ends in sharedToWeChat, which taps the share pop's first entry and returns the
 * toast that follows; with no WeChat client, that toast is the client-unavailable string. The
 * third test opens the class page for an unknown class and checks that no code is shown and no
 * share pop opens.
 */
package com.zennolia.app.school.modules.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.entity.response.member.UserEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import javax.imageio.ImageIO;

/** The member's own QR code page (/user/qrsign) against the backend stand-in. */
public class QRCodeJobsTest extends SchoolTestKit {
    @Test
    public void showsTheMembersCodeAndShares() throws Exception {
        UserEntity me = signUp();
        QRCodeActivity page = start(QRCodeActivity.class, null);
        ImageView qr = page.findViewById(R.id.act_user_qrcode_qrcode_iv);
        waitUntil("the code", () -> qr.getDrawable() != null);
        // The decoded code is the image read from the member's QR URL with javax.imageio; the
        // view's drawable is only checked to be set.
        java.awt.image.BufferedImage png = ImageIO.read(new URL(me.getQrUrl()));
        // With the scan width equal to the image width, getRGB packs the rows end to end, which is
        // the pixel layout RGBLuminanceSource takes.
        int[] px = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), px)))).getText();
        assertEquals("https://app.sample.example/wap/member_" + me.getMemberId() + ".html", link);

        click(page, R.id.act_user_qrcode_share_btn);
        assertEquals(page.getString(R.string.ssdk_wechat_client_inavailable), sharedToWeChat());
    }

    @Test
    public void aClassInvitationCodeIsShownAndShared() throws Exception {
        UserEntity teacher = signUp();
        // The teacher creates a school and then a class in it with themself as head; this is the
        // first class created, and the decoded code is later expected to carry class id 1.
        post("api/school/school/createschool", teacher, "school_name", "实验小学");
        post("api/school/class/mastercreateclass", teacher, "school_id", "1", "head_member_id", teacher.getMemberId() + "", "class_name", "三年级二班");
        chooseRole(teacher, R.id.teacher);
        // the class page's menu (the main screen's 我的 tab, 我的班级, the class)
        QRCodeShareActivity page = start(QRCodeShareActivity.class, ClassKit.menu(myClassFromMain(), "二维码邀请"));
        waitUntil("the class's school", () -> "学校：实验小学".equals(text(page, R.id.tv_class_school_name)));
        assertEquals("三年级二班", text(page, R.id.tv_school_name));
        assertEquals(teacher.getName() + "邀请您加入：", text(page, R.id.tv_yq));
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // With the stride equal to the width, getPixels fills px row after row, the same layout
        // that RGBLuminanceSource reads.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("xsapp://app?m=class/apply&d={\"class_id\":\"1\",\"serial_num\":\"100001\"}", link);

        tap(page, "分享链接");
        assertEquals(page.getString(R.string.ssdk_wechat_client_inavailable), sharedToWeChat());
    }

    @Test
    public void anUnknownClassHasNoCodeToShare() throws Exception {
        signUp();
        // Class id 99 was never created, so the page is expected to show a toast rather than a
        // code.
        QRCodeShareActivity page = start(QRCodeShareActivity.class, intent(QRCodeShareActivity.class,
                "qr_type", "1", "class_id", "99", "school_id", ""));
        waitUntil("the refusal", () -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is kept and compared by identity after the share tap: if no share pop
        // opens, the same dialog is still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(page, "分享链接");
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(((ImageView) page.findViewById(R.id.img_qrcode)).getDrawable());
    }

    /** The share pop's first entry (WeChat) tapped; what the page then tells. */
    private static String sharedToWeChat() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_share);
        // performItemClick calls the grid's item click listener as a tap on the first cell would.
        grid.performItemClick(grid, 0, 0);
        // The share's answer comes asynchronously, so the wait ends as soon as any toast is
        // recorded.
        waitUntil("the share's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
