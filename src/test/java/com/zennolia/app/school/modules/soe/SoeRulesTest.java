package com.zennolia.app.school.modules.soe;

import static com.zennolia.app.school.modules.soe.SoeJobsTest.openExam;
import static com.zennolia.app.school.modules.soe.SoeJobsTest.readUntilStopShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The exam's rules: a failed reading retried or read again, leaving, an unknown paper, the text size. */
public class SoeRulesTest extends SchoolTestKit {
    @Before
    public void app() {
        SoeJobsTest.ready();
    }

    private static SoeMainAct failedReading() throws Exception {
        SoeMainAct exam = openExam();
        readUntilStopShows(exam);
        click(exam, R.id.tv_right);
        waitUntil("the failure", () -> shown().contains("评测失败"));
        return exam;
    }

    @Test
    public void aFailedReadingIsRetriedFromItsRecordingOrReadAgain() throws Exception {
        signUp();
        SoeMainAct exam = failedReading();
        // 重试: the saved recording goes to the evaluator again, which is still unavailable
        dialogClick(R.id.positive);
        waitUntil("the failure again", () -> shown().contains("评测服务不可用"));
        // 重新朗读: the same paragraph counts down and is read again
        dialogClick(R.id.negtive);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.tv_count_time).getVisibility());
        assertEquals("(1/2)", ((TextView) exam.findViewById(R.id.tv_index)).getText().toString());
        readUntilStopShows(exam);
    }

    @Test
    public void leavingTheExamIsConfirmed() throws Exception {
        signUp();
        SoeMainAct exam = openExam();
        exam.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitUntil("the question", () -> shown().contains("确定要退出评测吗？"));
        dialogClick(R.id.negtive);
        assertTrue(!exam.isFinishing());
        exam.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitUntil("the question", () -> shown().contains("确定要退出评测吗？"));
        dialogClick(R.id.positive);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void anUnknownPaperIsRefused() throws Exception {
        signUp();
        // a link to a paper the store doesn't hold (no menu sends one)
        start(SoeMainAct.class, intent(SoeMainAct.class, "paperId", "999"));
        waitUntil("the refusal", () -> "试卷不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTextSizeChosenIsKeptForTheMember() throws Exception {
        UserEntity u = signUp();
        SoeMainAct exam = openExam();
        waitUntil("the paper", () -> "(1/2)".equals(((TextView) exam.findViewById(R.id.tv_index)).getText().toString()));
        click(exam, R.id.img_right);
        SeekBar bar = shadowOf(exam.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSeekBar);
        bar.setProgress(90);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100, bar.getProgress());
        assertEquals("(1/2)", ((TextView) exam.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("18", exam.getSharedPreferences("userSelect", Context.MODE_PRIVATE)
                .getString("seoWordFontSize_" + u.getMemberId(), ""));
    }

    /** The text size changed while the paper is still on its way: the exam starts with the paper once it has come. */
    @Test
    public void aTextSizeChosenBeforeThePaperHasComeLetsTheExamStart() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        mineTab(main);
        // opened, and the size chosen at once, before the main thread hears the paper's answer
        SoeMainAct exam = Robolectric.buildActivity(SoeMainAct.class, tap(main, "口语测评"))
                .create().start().resume().get();
        exam.findViewById(R.id.img_right).performClick();
        SeekBar bar = shadowOf(exam.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSeekBar);
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitUntil("the first paragraph", () -> "(1/2)".equals(((TextView) exam.findViewById(R.id.tv_index)).getText().toString()));
        readUntilStopShows(exam);
    }
}
