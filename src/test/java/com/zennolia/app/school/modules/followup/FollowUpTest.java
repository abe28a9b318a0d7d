package com.zennolia.app.school.modules.followup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.record.ReadAloudTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Follow-up reading, from the reading tab's menu: the text's example plays while the member reads along; the take is released. */
public class FollowUpTest extends SchoolTestKit {
    @Test
    public void readsAlongAndReleasesTheTake() throws Exception {
        signUp();
        microphone();
        NewMainActivity main = mainScreen();
        click(ReadAloudTest.menuItem(ReadAloudTest.readingTab(main), "跟读")); // the reading tab's menu
        FollowUpMainActivity act = start(FollowUpMainActivity.class, nextStarted());
        TextView content = act.findViewById(R.id.txt_content);
        waitUntil("the text", () -> content.getText().toString().startsWith("床前明月光"));
        TextView tab = act.findViewById(R.id.tv_tab);
        tab.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the countdown dialog counts 4 s
        assertEquals("暂停", tab.getText().toString());
        speak(7);
        act.findViewById(R.id.tv_tab_right).performClick();
        waitUntil("the work's page", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent detail = shadowOf(act).getNextStartedActivity();
        Map<String, Object> work = server.store().works().get(0);
        assertEquals(work.get("works_id"), detail.getStringExtra("works_id"));
        assertEquals("静夜思", work.get("works_name"));
        assertEquals("FollowUpMainActivity", work.get("source"));
    }

    /** A text the server no longer has (withdrawn since it was listed) does not load, and the take does not start. */
    @Test
    public void aTextThatDoesNotLoadStartsNoTake() throws Exception {
        signUp();
        microphone();
        NewMainActivity main = mainScreen();
        click(ReadAloudTest.menuItem(ReadAloudTest.readingTab(main), "跟读"));
        Intent open = nextStarted();
        FollowUpMainActivity act = start(FollowUpMainActivity.class, open.putExtra("task_id", "999999"));
        waitUntil("the loading ended", () -> !shown().contains("加载中"));
        act.findViewById(R.id.tv_tab).performClick();
        assertEquals("数据加载失败", toast());
    }
}
