package com.zennolia.app.school.modules.mine;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.modules.mine.feedback.AdviceActivity;
import com.zennolia.app.school.modules.mine.feedback.AdviceListActivity;
import com.zennolia.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the feedback page refuses before anything is sent, and an empty list shown as empty. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {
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
    public void feedbackWithoutTitleOrTextIsNotSent() {
        AdviceActivity advice = open(AdviceActivity.class, null);
        ((EditText) advice.findViewById(R.id.act_advice_et)).setText("没有标题的意见");
        advice.findViewById(R.id.act_advice_send_tv).performClick();
        assertEquals("请填写标题", SignedIn.toast());
        assertFalse(advice.isFinishing());

        AdviceListActivity list = open(AdviceListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.findViewById(R.id.recycler_srl_empty).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
