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
}
