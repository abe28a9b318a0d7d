package com.zennolia.app.school.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.mine.FeedBackAct;
import com.zennolia.app.school.modules.mine.feedback.AdviceListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Router.jump by ARouter path: a routed page (a survey linked from the home tab) opens with its extras, an unknown path asks for an upgrade. */
@SchoolTestKit.StoreJson("{\"home\":{\"topics\":[{\"id\":7,\"title\":\"朗读稿《春》\",\"feedback\":"
        + "{\"title\":\"这篇朗读稿怎么样\",\"desc\":\"说说你的看法\",\"show_feedback_text\":true}}]}}")
public class RouterJumpTest extends SchoolTestKit {
    /** A topic the staff put on the home tab with a survey on it (their store.json). */
    @Test
    public void unknownPathShowsTheUpgradeToast() throws Exception {
        signUp();
        Router.jump("/no/such/page");
        assertEquals("您的APP版本过低，暂不支持使用该功能，请升级到最新版！", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedbackPageOpenedByRouteSendsToTheServer() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        FeedBackAct page = start(FeedBackAct.class, tap(main, "这篇朗读稿怎么样"));
        assertEquals("这篇朗读稿怎么样", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        page.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入反馈内容", toast());
        ((EditText) page.findViewById(R.id.edt_input)).setText("很好听");
        page.findViewById(R.id.txt_submit).performClick();
        waitUntil("the thanks", () -> "感谢您的反馈".equals(toast()));

        AdviceListActivity list = start(AdviceListActivity.class, null);
        waitUntil("the feedback listed", () -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
    }
}
