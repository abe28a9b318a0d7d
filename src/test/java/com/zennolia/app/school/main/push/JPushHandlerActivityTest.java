/*
 * Robolectric tests open JPushHandlerActivity as a tapped notification would, with a
 * "JMessageExtra" JSON whose n_extras carry LINK. With no main screen running, the handler
 * finishes, starts SplashActivity and keeps the message in the JPushHolder singleton until
 * pushLastBean is called from an activity, which starts the page and empties the holder. With
 * NewMainActivity running, the handler starts the linked page itself and keeps nothing. Both paths
 * end on SeekActivity.
 */
package com.zennolia.app.school.main.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.main.SplashActivity;
import com.zennolia.app.school.modules.school.SeekActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A tapped notification: JPush opens JPushHandlerActivity with the message, whose n_extras carry the page's link. */
@RunWith(RobolectricTestRunner.class)
public class JPushHandlerActivityTest {
    /**
     * The app's router sends this link to SeekActivity with TAG "SEEK_ADD_CLASS", as both tests
     * check.
     */
    private static final String LINK = "xs://app?m=class/apply";

    private Application app;

    @Before
    public void startApp() {
        SchoolUtils.getSystemVersion();
        // What the splash screen runs once the user has agreed to the terms.
        CDApplication.getIntance().initAPP();
        app = RuntimeEnvironment.getApplication();
    }

    private JPushHandlerActivity openNotification() {
        Intent intent = new Intent(app, JPushHandlerActivity.class);
        intent.putExtra("JMessageExtra", "{\"msg_id\":\"58\",\"rom_type\":0,\"n_title\":\"班级\",\"n_content\":\"快来加入班级\","
                + "\"n_extras\":{\"xs_link\":\"" + LINK + "\"}}");
        JPushHandlerActivity push = Robolectric.buildActivity(JPushHandlerActivity.class, intent).setup().get();
        // Idling runs the handler's posted work, so its finish and its start of the next screen
        // have happened before the assertions.
        ShadowLooper.idleMainLooper();
        return push;
    }

    @Test
    public void withTheAppClosedThePushRestartsItAndTheHomeOpensThePage() {
        JPushHandlerActivity push = openNotification();
        assertTrue(push.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(JPushHolder.getInstance().hasPushBean());

        // The home screen hands the held push to the router once it is up.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Any activity can receive the held push; pushLastBean starts the page from it.
        JPushHolder.getInstance().pushLastBean(home);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("SEEK_ADD_CLASS", page.getStringExtra("TAG"));
        assertFalse(JPushHolder.getInstance().hasPushBean());
    }

    @Test
    public void withTheAppRunningThePushOpensThePageAtOnce() {
        // create() alone is enough for the app manager to count the main screen as running.
        Robolectric.buildActivity(NewMainActivity.class).create();
        assertTrue(CDApplication.getIntance().getAppManager().isMainActivityRunning());
        // The main screen's own starts are cleared so the next started intent is the push's page.
        shadowOf(app).clearNextStartedActivities();

        JPushHandlerActivity push = openNotification();
        assertTrue(push.isFinishing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), page.getComponent().getClassName());
        // Nothing is held when the page opened at once.
        assertNull(JPushHolder.getInstance().getLastPushBean());
    }
}
