package com.zennolia.app.school.base;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.modules.mine.FeedBackAct;
import com.zennolia.app.school.modules.mine.feedback.AdviceListActivity;
import com.zennolia.app.school.modules.oldcode.TestSActivity;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Router.jump by ARouter path: a routed page opens with its extras, an unknown path asks for an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class RouterJumpTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stop(server);
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.signIn(server);
    }

    @After
    public void signOut() {
        SignedIn.signOut();
    }

    @Test
    public void routedPathOpensItsPage() {
        Router.jump(ARouterConstance.TEST_PAGE);
        Intent started = next();
        assertEquals(TestSActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unknownPathShowsTheUpgradeToast() {
        Router.jump("/no/such/page");
        assertEquals("您的APP版本过低，暂不支持使用该功能，请升级到最新版！", SignedIn.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedbackPageOpenedByRouteSendsToTheServer() {
        Router.jump(ARouterConstance.FEED_BACK, new RouterParam("beanString",
                "{\"topic_id\":\"7\",\"title\":\"这篇朗读稿怎么样\",\"show_feedback_text\":true}"));
        FeedBackAct page = open(FeedBackAct.class, next());
        assertEquals("这篇朗读稿怎么样", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        page.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入反馈内容", SignedIn.toast());
        ((EditText) page.findViewById(R.id.edt_input)).setText("很好听");
        page.findViewById(R.id.txt_submit).performClick();
        until(() -> "感谢您的反馈".equals(SignedIn.toast()));

        AdviceListActivity list = open(AdviceListActivity.class, null);
        until(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
    }

    private static Intent next() {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }
}
