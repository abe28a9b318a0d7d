package com.zennolia.app.school.modules.soe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.mine.msg.SystemMessageAct;
import com.zennolia.app.school.util.IntentObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The spoken-Chinese evaluation: the exam opened from the mine menu, and a stored report read back from its message. */
public class SoeJobsTest extends SchoolTestKit {
    @Before
    public void app() {
        ready();
    }

    /** The microphone allowed, the exam's sounds playable. */
    static void ready() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the exam's own sounds (assets du.mp3, waiting.mp3) play for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The exam as a student opens it: the main screen's 我的 tab, 口语测评 in its menu. */
    static SoeMainAct openExam() throws Exception {
        NewMainActivity main = mainScreen();
        mineTab(main);
        return start(SoeMainAct.class, tap(main, "口语测评"));
    }

    /** Lets the count-down and the reading run until the stop button shows (after the paragraph's min_time). */
    static void readUntilStopShows(SoeMainAct exam) {
        View stop = exam.findViewById(R.id.tv_right);
        for (int s = 0; s < 20 && stop.getVisibility() != View.VISIBLE; s++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, stop.getVisibility());
    }

    /** Opened from the mine menu; the reading is taken, and the unavailable evaluator says so. */
    @Test
    public void examReadsTheFirstParagraphAndShowsTheEvaluatorUnavailable() throws Exception {
        signUp();
        SoeMainAct exam = openExam();
        TextView title = exam.findViewById(R.id.title);
        waitUntil("the paper", () -> "春晓朗读测评".equals(title.getText().toString()));
        assertEquals("(1/2)", ((TextView) exam.findViewById(R.id.tv_index)).getText().toString());
        readUntilStopShows(exam);
        click(exam, R.id.tv_right);
        waitUntil("the failure", () -> shown().contains("评测失败"));
        assertTrue(shown(), shown().contains("评测服务不可用"));
    }

    /** The microphone and storage not yet allowed: 立即开启 asks for all three, and once all three are allowed the paper loads at its first paragraph. */
    @Test
    public void examAllowedAllThreePermissionsStartsAtTheFirstParagraph() throws Exception {
        signUp();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SoeMainAct exam = openExam();
        dialogClick(R.id.positive); // 必要权限未开启: 立即开启
        ShadowActivity.PermissionsRequest asked = shadowOf(exam).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        shadowOf(exam.getApplication()).grantPermissions(asked.requestedPermissions);
        exam.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        answered();
        TextView title = exam.findViewById(R.id.title);
        waitUntil("the paper", () -> "春晓朗读测评".equals(title.getText().toString()));
        assertEquals("(1/2)", ((TextView) exam.findViewById(R.id.tv_index)).getText().toString());
    }

    /** A stored report opened from its message (我的 tab, 我的消息): the header from the server, then the analysis and the scoring detail. */
    @Test
    public void storedReportShowsItsScoresAndOpensItsDetailScreens() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        SoeReports.stored(main, 86.5f);
        mineTab(main);
        SystemMessageAct box = start(SystemMessageAct.class, tap(main, "我的消息"));
        // she looks under 班级消息 first, where it isn't, then back under 系统消息
        tap(box, "班级消息");
        answered();
        layOut(box);
        assertNull(find(box.getWindow().getDecorView(), "口语测评"));
        tap(box, "系统消息");
        SoeReportAct report = start(SoeReportAct.class, tap(box, "口语测评"));
        TextView name = report.findViewById(R.id.tv_report_name);
        waitUntil("the report", () -> "春晓朗读测评".equals(name.getText().toString()));
        assertEquals("87", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("超过 0%的同学", ((TextView) report.findViewById(R.id.tv_ranking)).getText().toString());
        RecyclerView items = report.findViewById(R.id.recyclerView);
        waitUntil("the report file read", () -> org.robolectric.util.ReflectionHelpers.getField(report, "analysisList") != null);
        row(items, 2).performClick();
        SoeAnalysisAct analysis = start(SoeAnalysisAct.class, nextStarted());
        assertEquals("字词分析", ((TextView) analysis.findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((RecyclerView) analysis.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        row(items, 0).performClick();
        SoeCorrectAct correct = start(SoeCorrectAct.class, nextStarted());
        RecyclerView groups = correct.findViewById(R.id.recyclerView1);
        assertEquals("声母", ((TextView) row(groups, 0).findViewById(R.id.tv_type)).getText().toString());
        row(items, 1).performClick();
        SoeFluentAct fluent = start(SoeFluentAct.class, nextStarted());
        RecyclerView speeds = fluent.findViewById(R.id.recyclerView1);
        assertEquals("适中", ((TextView) row(speeds, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(fluent.getColor(R.color.white), ((TextView) row(speeds, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    /** The word analysis left with back lets go of what the report handed it; opened again, it shows its title and words. */
    @Test
    public void analysisLeftWithBackFreesWhatTheReportHandedIt() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        SoeReports.stored(main, 86.5f);
        mineTab(main);
        SystemMessageAct box = start(SystemMessageAct.class, tap(main, "我的消息"));
        SoeReportAct report = start(SoeReportAct.class, tap(box, "口语测评"));
        RecyclerView items = report.findViewById(R.id.recyclerView);
        waitUntil("the report file read", () -> org.robolectric.util.ReflectionHelpers.getField(report, "analysisList") != null);
        row(items, 2).performClick();
        ActivityController<SoeAnalysisAct> page = Robolectric.buildActivity(SoeAnalysisAct.class, nextStarted()).setup();
        assertEquals("字词分析", text(page.get(), R.id.title));
        page.get().onBackPressed();
        page.pause().stop().destroy(); // as Android does with a finished page
        assertNull(IntentObject.getObjectExtra(page.get().getIntent(), "list", true));
        assertNull(IntentObject.getObjectExtra(page.get().getIntent(), "title", true));
        row(items, 2).performClick();
        SoeAnalysisAct again = start(SoeAnalysisAct.class, nextStarted());
        assertEquals("字词分析", text(again, R.id.title));
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
