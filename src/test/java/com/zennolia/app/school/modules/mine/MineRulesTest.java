package com.zennolia.app.school.modules.mine;

import static com.zennolia.app.school.SignedIn.open;
import static com.zennolia.app.school.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SignedIn;
import com.zennolia.app.school.entity.response.member.UserEntity;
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
    private UserEntity me;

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
        me = SignedIn.signIn(server);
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

    @Test
    public void worksSearchNeedsANameAndOthersWorksOfferNoEditing() throws Exception {
        UserEntity other = SignedIn.signUp(server);
        server.store().works.publish(me.getMemberId(), "春晓朗读", "", 30);
        UserWorksAct mine = open(UserWorksAct.class, new Intent().putExtra("visit_memberId", me.getMemberId() + "").putExtra("name", "我的作品"));
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 1);
        MineJobsTest.click(mine.findViewById(R.id.btn_seek_search));
        assertEquals("请输入作品名称", SignedIn.toast());
        assertEquals(1, rows.getAdapter().getItemCount());

        UserWorksAct theirs = open(UserWorksAct.class, new Intent().putExtra("visit_memberId", other.getMemberId() + "").putExtra("name", "TA的作品"));
        until(() -> theirs.findViewById(R.id.recycler_srl_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, theirs.findViewById(R.id.ly_seek_works).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void aScriptWithoutAuthorIsNotUploaded() {
        GoodWorkInsertAct upload = open(GoodWorkInsertAct.class, new Intent().putExtra("title", "上传文稿"));
        ((EditText) upload.findViewById(R.id.work_name)).setText("春日");
        ((EditText) upload.findViewById(R.id.cotent)).setText("胜日寻芳泗水滨");
        upload.findViewById(R.id.submit).performClick();
        assertEquals("作者名称不能为空", SignedIn.toast());
        assertFalse(upload.isFinishing());
    }
}
