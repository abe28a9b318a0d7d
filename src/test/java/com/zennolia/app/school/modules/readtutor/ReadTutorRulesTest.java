/*
 * Robolectric tests of the tutor application, run against SchoolTestKit's test server: each test
 * sets up a member, drives the application form (ModelCertificationActivity) or the result screen
 * (AskResultActivity) by taps, and checks toasts, started intents and view state. Members come
 * from helpers shared with ReadTutorJobsTest, given a phone number and, for a reviewed one, the
 * review's outcome and reason. Each test uses a phone number of its own.
 */
package com.zennolia.app.school.modules.readtutor;

import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.reviewed;
import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.stateShows;
import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.tutorEntry;
import static com.zennolia.app.school.modules.readtutor.ReadTutorJobsTest.verified;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.member.NameAuthenticationActivity;
import com.zennolia.backend.SoeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of the tutor application: real name first, every field, a rejection sent again, signing once approved. */
public class ReadTutorRulesTest extends SchoolTestKit {
    @Test
    public void withoutRealNameTheFormSendsToTheRealNameScreen() throws Exception {
        // A plain sign-up, unlike verified(...) in the next test, has no real name, which is what
        // makes the form prompt first.
        signUp();
        start(ModelCertificationActivity.class, new Intent());
        waitUntil("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // nextStarted() gives the intent that the prompt's positive button started.
        assertEquals(NameAuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMissingFieldIsAskedForAndNothingSent() throws Exception {
        UserEntity u = verified("13800000412");
        ModelCertificationActivity form = start(ModelCertificationActivity.class, new Intent());
        type(form, R.id.et_model_name, "王老师");
        type(form, R.id.et_model_company, "实验小学");
        // R.id.right submits; the name and company are filled but the phone number is not, so the
        // toast names that field.
        click(form, R.id.right);
        assertEquals("请填写你的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The member's tutor entry still leads to the form, which shows that nothing reached the
        // server.
        assertEquals(ModelCertificationActivity.class.getName(), tutorEntry(u).getComponent().getClassName());
    }

    @Test
    public void aRejectedApplicationShowsWhyAndIsSentAgainFilledIn() throws Exception {
        // The rejection reason given here is the text the result screen must show below.
        UserEntity u = reviewed("13800000413", SoeApi.REJECTED, "请补充范读作品");
        AskResultActivity result = stateShows(u, R.id.tv_ask_last_result_text, "审核失败");
        assertEquals("请补充范读作品", ((TextView) result.findViewById(R.id.tv_ask_result_content)).getText().toString());
        click(result, R.id.tv_ask_result_btn);
        // The result button's intent carries the rejected application, so the new form opens
        // already filled with what was sent before.
        ModelCertificationActivity again = start(ModelCertificationActivity.class, nextStarted());
        assertEquals("十年朗读教学", ((TextView) again.findViewById(R.id.et_model_reason)).getText().toString());
        click(again, R.id.right);
        // Sending again finishes the form; the result screen then reads as in progress.
        waitUntil("sent again", again::isFinishing);
        stateShows(u, R.id.tv_ask_result_content, "正在处理");
    }

    @Test
    public void anApprovedTutorSignsForPaidCommentsOnlyWithTheAgreement() throws Exception {
        AskResultActivity result = stateShows(reviewed("13800000414", SoeApi.APPROVED, ""), R.id.tv_ask_last_result_text, "审核通过");
        View form = result.findViewById(R.id.ly_to_apply);
        assertEquals(View.VISIBLE, form.getVisibility());
        click(result, R.id.tv_ask_result_btn);
        // Here the result button opens the server's help page, not the form.
        assertEquals(server.baseUrl() + "h5/help", nextStarted().getStringExtra("url"));
        // The first click turns agreement off, so the pay button is refused; the second click
        // turns it on again and signing goes through.
        click(result, R.id.rb_agree);
        click(result, R.id.tv_apply_comment_pay);
        assertEquals("请先阅读并同意" + result.getString(R.string.comment_apply_text), ShadowToast.getTextOfLatestToast());
        click(result, R.id.rb_agree);
        click(result, R.id.tv_apply_comment_pay);
        // Signing hides the application form, and the result line shows in its place.
        waitUntil("signed", () -> form.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_comment_pay_result).getVisibility());
    }
}
