package com.zennolia.app.school.modules.readtutor;

import static com.zennolia.app.school.modules.login.Screens.*;
import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.apply;
import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.tutorEntry;
import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.verified;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.member.NameAuthenticationActivity;
import com.zennolia.backend.SoeApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of the tutor application: real name first, every field, a rejection sent again, signing once approved. */
@RunWith(RobolectricTestRunner.class)
public class ReadTutorRulesTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void withoutRealNameTheFormSendsToTheRealNameScreen() throws Exception {
        member("13800000411", "secret1");
        start(ModelCertificationActivity.class, new Intent());
        waitUntil("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(NameAuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMissingFieldIsAskedForAndNothingSent() throws Exception {
        UserEntity u = verified("13800000412");
        ModelCertificationActivity form = start(ModelCertificationActivity.class, new Intent());
        type(form, R.id.et_model_name, "王老师");
        type(form, R.id.et_model_company, "实验小学");
        tap(form, R.id.right);
        assertEquals("请填写你的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(ModelCertificationActivity.class.getName(), tutorEntry(u).getComponent().getClassName());
    }

    @Test
    public void aRejectedApplicationShowsWhyAndIsSentAgainFilledIn() throws Exception {
        UserEntity u = verified("13800000413");
        apply(start(ModelCertificationActivity.class, tutorEntry(u)));
        SoeApi.review(server, u.getMemberId(), SoeApi.REJECTED, "请补充范读作品");
        AskResultActivity result = start(AskResultActivity.class, tutorEntry(u));
        TextView state = result.findViewById(R.id.tv_ask_last_result_text);
        waitUntil("the rejection", () -> "审核失败".equals(state.getText().toString()));
        assertEquals("请补充范读作品", ((TextView) result.findViewById(R.id.tv_ask_result_content)).getText().toString());
        tap(result, R.id.tv_ask_result_btn);
        ModelCertificationActivity again = start(ModelCertificationActivity.class, nextStarted());
        assertEquals("十年朗读教学", ((TextView) again.findViewById(R.id.et_model_reason)).getText().toString());
        tap(again, R.id.right);
        waitUntil("sent again", again::isFinishing);
        AskResultActivity now = start(AskResultActivity.class, tutorEntry(u));
        TextView content = now.findViewById(R.id.tv_ask_result_content);
        waitUntil("under review again", () -> content.getText().toString().contains("正在处理"));
    }

    @Test
    public void anApprovedTutorSignsForPaidCommentsOnlyWithTheAgreement() throws Exception {
        UserEntity u = verified("13800000414");
        apply(start(ModelCertificationActivity.class, tutorEntry(u)));
        SoeApi.review(server, u.getMemberId(), SoeApi.APPROVED, "");
        AskResultActivity result = start(AskResultActivity.class, tutorEntry(u));
        TextView state = result.findViewById(R.id.tv_ask_last_result_text);
        waitUntil("the approval", () -> "审核通过".equals(state.getText().toString()));
        View form = result.findViewById(R.id.ly_to_apply);
        assertEquals(View.VISIBLE, form.getVisibility());
        tap(result, R.id.tv_ask_result_btn);
        assertEquals(server.baseUrl() + "h5/help", nextStarted().getStringExtra("url"));
        tap(result, R.id.rb_agree);
        tap(result, R.id.tv_apply_comment_pay);
        assertEquals("请先阅读并同意" + result.getString(R.string.comment_apply_text), ShadowToast.getTextOfLatestToast());
        tap(result, R.id.rb_agree);
        tap(result, R.id.tv_apply_comment_pay);
        waitUntil("signed", () -> form.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_comment_pay_result).getVisibility());
    }
}
