/*
 * Robolectric tests drive ScreenDataActivity from a stored advert to the home screen. The @Before
 * method sets up the app and writes one advert as JSON into the "homeAd" preferences; open() then
 * builds the activity and lets its first posted work run. Every test ends in opensTheHome, which
 * expects NewMainActivity as the next started activity and the advert page finishing, whether the
 * page was left by the countdown, by a tap on the advert or by skipping.
 */
package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The splash advert page, opened by the splash screen once it has kept an advert (under "screenAdvert" + member id). */
@RunWith(RobolectricTestRunner.class)
public class ScreenDataActivityTest {

    @Before
    public void keepAnAdvert() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        // The key's trailing 0 is the member id with no one signed in, the same id the web page
        // test sees as mid=0. commit() writes at once, so the activity reads the advert when it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("homeAd", Context.MODE_PRIVATE).edit()
                .putString("screenAdvert0", "{\"logo\":\"http://127.0.0.1:9/ad.png\",\"title\":\"朗读比赛\","
                        + "\"type\":\"activity\",\"type_id\":\"12\",\"interval_time\":\"60\"}").commit();
    }

    private static ScreenDataActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenDataActivity.class);
        intent.putExtra("NEED_AUTO_TRUN", "");
        ScreenDataActivity ad = Robolectric.buildActivity(ScreenDataActivity.class, intent).setup().get();
        // Idling 300 ms runs the work posted on creation, so the tip text is set, while staying
        // well short of the 5-second countdown that would start the home screen.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return ad;
    }

    private static void opensTheHome(ScreenDataActivity ad) {
        // getNextStartedActivity takes the oldest started intent off the queue, so after a tap the
        // advert's own page must be read first and the home second.
        assertEquals(NewMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theAdvertCountsDownAndThenOpensTheHome() {
        ScreenDataActivity ad = open();
        // The countdown starts at 5, framed by spaces and a separator inside the one text view.
        assertEquals("  5 |点击跳过  ", ((TextView) ad.findViewById(R.id.xs_screen_data_tip_tv)).getText().toString());
        // Five more seconds run the countdown out, and the page moves on to the home by itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        opensTheHome(ad);
    }

    @Test
    public void tappingTheAdvertOpensItsActivityPageOverTheHome() {
        ScreenDataActivity ad = open();
        ad.findViewById(R.id.xs_screen_data_detail_ll).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(NewCompetitionAty.class.getName(), page.getComponent().getClassName());
        // The advert's type_id travels to the competition page as its "activity_id".
        assertEquals("12", page.getStringExtra("activity_id"));
        opensTheHome(ad);
    }

    /** A web page advert: the member's id and token go with it to the app's own host alone. */
    @Test
    public void aWebPageAdvertGetsTheMemberOnlyOnTheAppsOwnHost() {
        CDApplication.getIntance().getUserInfo().setToken("t1");
        // Each pass rewrites the advert and opens a fresh page: first a link on the app's host,
        // then one elsewhere.
        for (String link : new String[]{"https://h5.school-app.example/ad?id=1", "https://news.example/ad?id=1"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("homeAd", Context.MODE_PRIVATE).edit()
                    .putString("screenAdvert0", "{\"logo\":\"http://127.0.0.1:9/ad.png\",\"title\":\"朗读\",\"type\":\"webpage\",\"link\":\"" + link + "\"}").commit();
            ScreenDataActivity ad = open();
            ad.findViewById(R.id.xs_screen_data_detail_ll).performClick();
            String url = shadowOf(ad).getNextStartedActivity().getStringExtra("url");
            // Only the app-host link gets "&mid=0&tk=t1" appended, the member id and the token set
            // above; the other link goes out unchanged.
            assertEquals(link.contains("school-app") ? link + "&mid=0&tk=t1" : link, url);
            opensTheHome(ad);
        }
    }

    @Test
    public void skippingOpensTheHomeAtOnce() {
        ScreenDataActivity ad = open();
        ad.findViewById(R.id.xs_screen_data_jump_ll).performClick();
        opensTheHome(ad);
    }
}
