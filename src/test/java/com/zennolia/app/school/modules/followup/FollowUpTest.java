package com.zennolia.app.school.modules.followup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.modules.record.RecordTestSupport;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Follow-up reading: the text's example plays while the member reads along; the take is released. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RecordTestSupport.server();
    }

    @After
    public void signOut() {
        RecordTestSupport.signOut();
    }

    @Test
    public void readsAlongAndReleasesTheTake() throws Exception {
        RecordTestSupport.signIn(server);
        RecordTestSupport.microphone();
        FollowUpMainActivity act = Robolectric.buildActivity(FollowUpMainActivity.class, new Intent().putExtra("task_id", "102")).setup().get();
        TextView content = act.findViewById(R.id.txt_content);
        RecordTestSupport.waitFor(() -> content.getText().toString().startsWith("春眠不觉晓"));
        TextView tab = act.findViewById(R.id.tv_tab);
        tab.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the countdown dialog counts 4 s
        assertEquals("暂停", tab.getText().toString());
        RecordTestSupport.speak(7);
        act.findViewById(R.id.tv_tab_right).performClick();
        RecordTestSupport.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent detail = shadowOf(act).getNextStartedActivity();
        Map<String, Object> work = server.store().works().get(0);
        assertEquals(work.get("works_id"), detail.getStringExtra("works_id"));
        assertEquals("春晓", work.get("works_name"));
        assertEquals("FollowUpMainActivity", work.get("source"));
    }
}
