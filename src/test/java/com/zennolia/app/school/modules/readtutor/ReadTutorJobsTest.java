/*
 * Walks the model-reader tutor flow through SchoolTestKit: a member with real-name details applies
 * from their own page, the staff decision is set on the server, and the outcome is read back. The
 * helpers build on each other. verified signs up and sends the real-name details, and tutorEntry
 * opens the member's page and returns the intent that its tutor entry starts. apply fills and
 * sends the form, reviewed chains all three and then sets the status, and stateShows opens the
 * result screen and waits for a given text. Before an application the tests start the form from
 * the tutor entry's intent, and after one they start the result screen.
 */
package com.zennolia.app.school.modules.readtutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.mine.UserWorksAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.webview.AdvertWebAct;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.backend.SoeApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Model-reader tutors: applying from one's own page, the review state, and the list of tutors. */
public class ReadTutorJobsTest extends SchoolTestKit {
    /** A member whose real-name details are sent, as the real-name screen sends them. */
    static UserEntity verified(String phone) throws Exception {
        UserEntity u = signUp(phone);
        // await blocks until the Retrofit call answers, so the real-name details are stored before
        // any tutor screen opens.
        await(new RetrofitManager().createcradverified("" + u.getMemberId(), u.getToken(), "王老师",
                "110101198001011234", "front.jpg,back.jpg", "", phone));
        return u;
    }

    /** Opens the member's own page and taps the tutor entry; the screen it leads to. */
    static Intent tutorEntry(UserEntity u) throws Exception {
        Intent own = new Intent();
        own.putExtra("visit_memberId", String.valueOf(u.getMemberId()));
        UserDetailActivity page = start(UserDetailActivity.class, own);
        // The tap only records an intent; nextStarted hands it back, and the caller then picks
        // which activity class to start with it.
        click(page, R.id.tv_to_model_certification);
        return nextStarted();
    }

    /** Fills the application form and sends it. */
    static void apply(ModelCertificationActivity form) throws Exception {
        type(form, R.id.et_model_name, "王老师");
        type(form, R.id.et_model_mobile, "13800000401");
        type(form, R.id.et_model_company, "实验小学");
        type(form, R.id.et_model_school, "师范大学");
        type(form, R.id.et_model_reason, "十年朗读教学");
        // The title bar's right button sends the form, and the form finishing is taken as the sign
        // that the application went through.
        click(form, R.id.right);
        waitUntil("the application sent", form::isFinishing);
    }

    /** A member's application, sent and then reviewed by the staff as this status with this reason. */
    static UserEntity reviewed(String phone, int status, String reason) throws Exception {
        UserEntity u = verified(phone);
        apply(start(ModelCertificationActivity.class, tutorEntry(u)));
        // The status is written straight to the server, so no staff screen is involved.
        SoeApi.review(server, u.getMemberId(), status, reason);
        return u;
    }

    /** The application's state, opened from the member's own page, once its view shows the text. */
    static AskResultActivity stateShows(UserEntity u, int view, String text) throws Exception {
        AskResultActivity result = start(AskResultActivity.class, tutorEntry(u));
        TextView shown = result.findViewById(view);
        // contains is used rather than equals, since the view may hold more text around the state
        // word.
        waitUntil("the state " + text, () -> shown.getText().toString().contains(text));
        return result;
    }

    @Test
    public void appliesFromOwnPageThenSeesItUnderReview() throws Exception {
        UserEntity u = verified("13800000401");
        Intent first = tutorEntry(u);
        assertEquals(ModelCertificationActivity.class.getName(), first.getComponent().getClassName());
        ModelCertificationActivity form = start(ModelCertificationActivity.class, first);
        // one of my works picked for the application
        int work = server.store().works.publish(u.getMemberId(), "春晓范读", server.baseUrl() + "chunxiao.mp3", 30);
        click(form, R.id.tv_model_submit_works);
        // The works field's tap started the member's works list; tapping its only row finishes
        // that list and writes the work's title back into the form.
        UserWorksAct works = start(UserWorksAct.class, nextStarted());
        RecyclerView rows = works.findViewById(R.id.recyclerView);
        waitUntil("my works", () -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.item_user_detail_main_ll).performClick();
        assertTrue(works.isFinishing());
        assertEquals("春晓范读", ((TextView) form.findViewById(R.id.tv_model_submit_works)).getText().toString());
        // a photo picked for the application is uploaded
        click(form, R.id.img_head);
        File photo = new File(form.getCacheDir(), "tutor.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The photo picker's answer reaches the form as an ImgBus event; posting one with a
        // three-byte file makes the form upload it, and the wait ends once the upload has filled
        // the private headImgKay field, read by reflection.
        EventBus.getDefault().post(new ImgBus(photo.getPath()));
        waitUntil("the photo uploaded", () -> !"".equals(ReflectionHelpers.getField(form, "headImgKay")));
        apply(form);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The server's apply-status answer must name the picked work's id, which shows the form
        // sent it.
        assertTrue(serverAnswer("task/example/getapplystatus", u).contains("\"works_id\":\"" + work + "\""));
        stateShows(u, R.id.tv_ask_result_content, "正在处理");
    }

    @Test
    public void approvedTutorIsListedFollowedAndOpened() throws Exception {
        UserEntity tutor = reviewed("13800000402", SoeApi.APPROVED, "");
        // A second signUp, so that the tutor list is viewed by a member other than the tutor.
        signUp();
        ModelTeacherActivity list = start(ModelTeacherActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the tutor listed", () -> rows.getAdapter().getItemCount() == 1);
        TextView name = row(rows, 0).findViewById(R.id.item_anchor_name);
        assertEquals(tutor.getName(), name.getText().toString());
        // Follow is one toggle button: the first tap follows and the second unfollows, and after
        // each answer its selected state matches.
        row(rows, 0).findViewById(R.id.item_anchor_guanzhu).performClick();
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(rows, 0).findViewById(R.id.item_anchor_guanzhu).isSelected());
        row(rows, 0).findViewById(R.id.item_anchor_guanzhu).performClick();
        waitUntil("unfollowed", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(row(rows, 0).findViewById(R.id.item_anchor_guanzhu).isSelected());
        row(rows, 0).performClick();
        ExampleReaderWebView web = start(ExampleReaderWebView.class, nextStarted());
        android.webkit.WebView page = web.findViewById(R.id.act_common_webview);
        // The row opens the tutor's web page, keyed by member id, on the server's base URL.
        assertEquals(server.baseUrl() + "h5/exampler?member_id=" + tutor.getMemberId(), shadowOf(page).getLastLoadedUrl());
        // its links: one to the app's own host opens in the page (and its bridge), one elsewhere does not
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "h5/help");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example/");
        // Reading the last loaded URL after both calls is what shows the outside link was not
        // loaded here; had it loaded, it would be the last one.
        assertEquals(server.baseUrl() + "h5/help", shadowOf(page).getLastLoadedUrl());
    }

    /** An approved tutor reads how to submit an example reading: the help centre's page, offering its share. */
    @Test
    public void anApprovedTutorReadsHowToSubmitAnExampleReading() throws Exception {
        // The approved state's text appears in the last-result view, not the content view that the
        // pending state filled.
        AskResultActivity result = stateShows(reviewed("13800000403", SoeApi.APPROVED, ""), R.id.tv_ask_last_result_text, "审核通过");
        click(result, R.id.tv_ask_result_btn);
        Intent open = nextStarted();
        assertEquals(AdvertWebAct.class.getName(), open.getComponent().getClassName());
        AdvertWebAct help = start(AdvertWebAct.class, open);
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.baseUrl() + "h5/help", shadowOf((android.webkit.WebView) help.findViewById(R.id.user_info_webview)).getLastLoadedUrl());
        // The share offer is checked by the more icon on the help page being visible.
        assertEquals(android.view.View.VISIBLE, help.findViewById(R.id.act_works_detail_more_iv).getVisibility());
    }
}
