/*
 * Exercises the class works screen, WorksActivity, and what opens from it. This covers the
 * ScreenWorkActivity filter with its student and time choices, deleting works, teacher comments
 * with replies and voice, comment phrases, share titles, choosing works for a batch comment, and a
 * parent relating to his child. Most tests build a class with classWithTwoWorks, so both the
 * student's 小明读静夜思 and the teacher's 老师范读春晓 are released. They then open the list through
 * classWorks, which returns only once the expected rows have loaded. Comment tests go through
 * commentForm, which calls the comment page's JavaScript bridge directly to raise the teacher's
 * form dialog. The signed-in member changes with signIn throughout, and each screen is opened
 * after the switch.
 */
package com.zennolia.app.school.modules.classdetail;

import static com.zennolia.app.school.modules.classdetail.ClassKit.classPage;
import static com.zennolia.app.school.modules.classdetail.ClassKit.filter;
import static com.zennolia.app.school.modules.classdetail.ClassKit.pickTheStudent;
import static com.zennolia.app.school.modules.classdetail.ClassKit.result;
import static com.zennolia.app.school.modules.classdetail.ClassKit.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.school.SchoolMainActivity;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.util.jsbridge.bridge.BaseBridge;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The class's works (WorksActivity from the class page), filtered through ScreenWorkActivity, StudentListActivity and SelectTimeActivity. */
public class ClassWorksJobsTest extends SchoolTestKit {
    /** The student and the teacher each release a work to the class; the member signed in last opens the class's works from its page. */
    private static WorksActivity classWorks(String klass, String identity) throws Exception {
        // The default of two rows matches the two works that classWithTwoWorks releases.
        return classWorks(klass, identity, 2);
    }

    private static WorksActivity classWorks(String klass, String identity, int count) throws Exception {
        // classPage waits for the class name; the works tile then records the intent for
        // WorksActivity, which is started here by hand.
        ClassGroupDataActivity page = classPage(identity, klass);
        click(page, R.id.class_group_works);
        WorksActivity works = start(WorksActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        RecyclerView list = works.findViewById(R.id.recyclerView);
        // The screen is returned only after exactly count rows have loaded, so callers can read
        // rows immediately.
        waitUntil("class works", () -> list.getAdapter().getItemCount() == count);
        return works;
    }

    /**
     * The student, signed in after ClassKit, releases 静夜思 as task "101". The teacher then releases
     * 春晓 as task "102" and stays signed in on return.
     */
    private static ClassKit classWithTwoWorks(String school, String klass) throws Exception {
        ClassKit k = new ClassKit(school, klass);
        k.release("小明读静夜思", "101");
        signIn(k.teacher);
        k.release("老师范读春晓", "102");
        return k;
    }

    private static String first(WorksActivity works) {
        // Reads the works name shown in the list's first row.
        return ((TextView) row(works.findViewById(R.id.recyclerView), 0).findViewById(R.id.item_works_works_name)).getText().toString();
    }

    @Test
    public void teacherFiltersTheClassWorksByAStudent() throws Exception {
        classWithTwoWorks("红星学校", "红星一班");
        WorksActivity works = classWorks("红星一班", "teacher");
        // The lambda runs on the filter screen before it is confirmed, so it can check that the
        // student button now shows the picked name.
        filter(works, screen -> {
            pickTheStudent(screen);
            assertEquals("小明", text(screen, R.id.screen_student_btn));
        });
        // Only 小明's one work remains after the filter's result reaches the works screen.
        waitUntil("one student's works", () -> works.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 1);
        assertEquals("小明读静夜思", first(works));
    }

    @Test
    public void aStudentFilterStaysWhenTheFilterIsOpenedAgainAndConfirmed() throws Exception {
        classWithTwoWorks("朝阳学校", "朝阳一班");
        WorksActivity works = classWorks("朝阳一班", "teacher");
        RecyclerView list = works.findViewById(R.id.recyclerView);
        filter(works, ClassKit::pickTheStudent);
        waitUntil("one student's works", () -> list.getAdapter().getItemCount() == 1);
        // Answers are counted under this log tag before the second filtering, because the row
        // count stays at 1 and cannot tell a new answer from the old list.
        int answers = ShadowLog.getLogsForTag("作品列表：").size();
        // The reopened filter still shows 小明, and it is confirmed unchanged.
        filter(works, screen -> assertEquals("小明", text(screen, R.id.screen_student_btn)));
        // Once a new answer has been logged, the list must still hold only 小明's work.
        waitUntil("the works again", () -> ShadowLog.getLogsForTag("作品列表：").size() > answers);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小明读静夜思", first(works));
    }

    @Test
    public void aTimeRangeBeforeTheWorksShowsNoneUntilItsLabelIsDropped() throws Exception {
        classWithTwoWorks("金沙学校", "金沙一班");
        WorksActivity works = classWorks("金沙一班", "teacher");
        // The screen logs each list answer under this tag; an empty one changes nothing else.
        int answers = ShadowLog.getLogsForTag("作品列表：").size();
        filter(works, screen -> {
            // Ticking the other-time box opens SelectTimeActivity, which is started here from the
            // recorded intent.
            tick(screen, R.id.screen_other_btn);
            Intent toTime = Shadows.shadowOf(screen).getNextStartedActivity();
            SelectTimeActivity time = start(SelectTimeActivity.class, toTime);
            // The shown start date is kept so its year can be compared after the change.
            String start = text(time, R.id.tv_start_time);
            // Moving only the end date a year back puts it before the start date, so the picker
            // refuses it with the toast checked below.
            pickAYearBack(time, R.id.tv_end_time);
            assertEquals("结束日期不能小于开始时间", ShadowToast.getTextOfLatestToast());
            // The start date is moved back first and then the end date, so the range stays valid
            // with both ends a year earlier.
            pickAYearBack(time, R.id.tv_start_time);
            pickAYearBack(time, R.id.tv_end_time);
            // The year is the first four characters of the date text; a start in year Y must now
            // read Y − 1.
            assertEquals(Integer.parseInt(start.substring(0, 4)) - 1, Integer.parseInt(text(time, R.id.tv_start_time).substring(0, 4)));
            // Confirming the time screen finishes it, and its result is handed back to the filter
            // screen, which the filter helper then confirms.
            click(time, R.id.right);
            result(screen, toTime, time);
        });

        RecyclerView list = works.findViewById(R.id.recyclerView);
        // A range that ends a year ago falls before both works, so the answer is empty. The test
        // waits for the logged answer because an empty list looks the same before and after the
        // request.
        waitUntil("the filtered works", () -> ShadowLog.getLogsForTag("作品列表：").size() > answers);
        assertEquals(0, list.getAdapter().getItemCount());

        // Dropping the range's label shows every work again.
        row(works.findViewById(R.id.work_top_label_rv), 0).findViewById(R.id.item_label_tv).performClick();
        // With the label dropped, the list reloads without the range and shows both works again.
        waitUntil("all works", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aStudentRemovesOnlyHisOwnWorkFromTheClassWorks() throws Exception {
        // The student views a list in which the teacher's work comes first, in row 0, and his own
        // is in row 1.
        ClassKit k = classWithTwoWorks("绿洲学校", "绿洲一班");
        signIn(k.student);
        WorksActivity works = classWorks("绿洲一班", "student");
        RecyclerView list = works.findViewById(R.id.recyclerView);
        assertEquals("老师范读春晓", first(works));
        row(list, 0).findViewById(R.id.item_works_deleteBtn).performClick();
        // Deleting the teacher's work is refused, and the list must still hold both works.
        waitUntil("refused", () -> ShadowToast.showedToast("只有老师或作者可以删除") && list.getAdapter().getItemCount() == 2);

        // The student's own work in row 1 can be deleted, which leaves only the teacher's work at
        // the top.
        row(list, 1).findViewById(R.id.item_works_deleteBtn).performClick();
        waitUntil("removed", () -> ShadowToast.showedToast("删除成功") && list.getAdapter().getItemCount() == 1);
        assertEquals("老师范读春晓", first(works));
    }

    @Test
    public void commentWorksFilterReturnsTheDayAndTheStudentPicked() throws Exception {
        ClassKit k = new ClassKit("彩虹学校", "彩虹一班");
        signIn(k.teacher);
        // As the comment page's works list (WorksActivityTwo) opens it.
        ScreenWorkActivityTwo screen = start(ScreenWorkActivityTwo.class,
                intent(ScreenWorkActivityTwo.class, AdapterUtils.CLASS_ID, k.classId));
        // ScreenWorkActivityTwo is confirmed with R.id.right rather than screen_sure_btn, and it
        // hands its choice back as result extras, not as a reload.
        tick(screen, R.id.screen_today_btn);
        pickTheStudent(screen);
        click(screen, R.id.right);

        Intent picked = Shadows.shadowOf(screen).getResultIntent();
        // The choices come back as the date type "today", the student's member id as a string, and
        // a serializable list of labels in pick order: 今天, then 小明.
        assertEquals("today", picked.getStringExtra("date_type"));
        assertEquals("" + k.student.getMemberId(), picked.getStringExtra("student_member_id"));
        assertEquals(java.util.Arrays.asList("今天", "小明"), picked.getSerializableExtra("label"));
    }

    /** Taps the first of the class's works: its detail page. */
    private static WorkDetailAct firstWork(WorksActivity works) {
        // The row's main area opens the work's detail; the recorded intent starts WorkDetailAct by
        // hand.
        row(works.findViewById(R.id.recyclerView), 0).findViewById(R.id.item_user_detail_main_ll).performClick();
        return start(WorkDetailAct.class, Shadows.shadowOf(works).getNextStartedActivity());
    }

    /**
     * The first teacher comment on the detail page, once it shows as many as expected, with that many replies (the
     * list shows once the member's comment rights have answered, which may come after the comments).
     */
    private static View comment(WorkDetailAct detail, int comments, int replies) throws Exception {
        RecyclerView list = detail.findViewById(R.id.act_works_teacher_comment_rc);
        // With zero comments expected, the row check is skipped. Otherwise the list must be shown
        // and the first comment's reply list must be GONE for zero replies or VISIBLE for any. For
        // example, comment(mine, 1, 1) waits for one comment whose replies are visible. Only the
        // reply list's visibility is checked, not its reply count.
        waitUntil("teacher comments", () -> list.getAdapter().getItemCount() == comments && (comments == 0
                || list.isShown() && ((RecyclerView) row(list, 0).findViewById(R.id.teacher_comment_recyclerview)).getVisibility() == (replies == 0 ? View.GONE : View.VISIBLE)));
        // Returns null when no comment is expected, so callers use the result only when comments
        // is positive.
        return comments == 0 ? null : row(list, 0);
    }

    @Test
    public void teacherCommentsOnAStudentsWorkTheStudentAnswersAndEachDeletesWhatHeWrote() throws Exception {
        ClassKit k = new ClassKit("杏林学校", "杏林一班");
        Dialog form = commentForm(k, "杏林一班");
        // The form opens with 声临其境 shown in its teacher_comment_num view.
        assertEquals("声临其境", ((TextView) form.findViewById(R.id.teacher_comment_num)).getText().toString());
        ((EditText) form.findViewById(R.id.et_t_c_advantage)).setText("声音洪亮");
        ((EditText) form.findViewById(R.id.et_t_c_training_method)).setText("每天读两遍");
        click(form.findViewById(R.id.teacher_comment_send));
        // With the improvement field still empty, sending is refused with this toast and nothing
        // is sent.
        assertEquals("请输入提升点", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_t_c_promote)).setText("注意停顿");
        ((ViewGroup) form.findViewById(R.id.comment_lowerratingbar)).getChildAt(3).performClick();
        // Tapping the rating bar's fourth child, at index 3, shows the score 94.
        assertEquals("94", ((TextView) form.findViewById(R.id.edit_score)).getText().toString());
        click(form.findViewById(R.id.teacher_comment_send));
        waitUntil("commented", () -> ShadowToast.showedToast("点评成功"));

        signIn(k.student);
        // The student sees his own single work and opens its detail.
        WorkDetailAct mine = firstWork(classWorks("杏林一班", "student", 1));
        View comment = comment(mine, 1, 0);
        // The comment text joins the three fields, each with its label on its own line, in the
        // order advantage, improvement, training method.
        assertEquals("优点：声音洪亮\n提升点：注意停顿\n训练方法：每天读两遍", ((TextView) comment.findViewById(R.id.act_works_teacher_comment)).getText().toString());
        click(comment.findViewById(R.id.layout_to_replay));
        // Tapping the reply area opens the reply dialog, which is taken as the latest dialog.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.teacher_comment_et)).setText("谢谢老师");
        // The reply refreshes the page twice (getWorksDetail and getTeacherComment), each rebinding the comment's
        // replies and setting the teacher-comment count it shows: its row is taken once both have answered.
        int[] counts = {0};
        ((TextView) mine.findViewById(R.id.comment_number)).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Counts every change to the comment count text; an array is used because the
                // anonymous class can only capture effectively final locals.
                counts[0]++;
            }
        });
        click(reply.findViewById(R.id.teacher_comment_send));
        waitUntil("replied", () -> ShadowToast.showedToast("回复成功"));
        // The test waits for two changes so that the comment row is read only after both refreshes
        // have rebuilt it.
        waitUntil("both refreshes after the reply", () -> counts[0] >= 2);
        RecyclerView replies = comment(mine, 1, 1).findViewById(R.id.teacher_comment_recyclerview);
        click(row(replies, 0).findViewById(R.id.tv_menu));
        // The reply's menu offers delete first, and the confirmation dialog's positive button
        // sends it.
        dialogClick(R.id.hint_pop_first);
        dialogClick(R.id.positive);
        waitUntil("reply deleted", () -> ShadowToast.showedToast("删除成功"));
        // After the reply is deleted, the comment's reply list must be GONE again.
        comment(mine, 1, 0);

        signIn(k.teacher);
        WorkDetailAct again = firstWork(classWorks("杏林一班", "teacher", 1));
        // The teacher deletes his own comment and confirms, after which the detail page must list
        // no teacher comments.
        click(comment(again, 1, 0).findViewById(R.id.img_delete));
        dialogClick(R.id.positive);
        comment(again, 0, 0);
    }

    /** A voice comment paused, its button tapped again (after a pause it starts nothing), then sent: the comment's voice is the recording. */
    @Test
    public void aVoiceCommentPausedAndTappedAgainKeepsItsRecording() throws Exception {
        microphone();
        ClassKit k = new ClassKit("银杏学校", "银杏一班");
        Dialog form = commentForm(k, "银杏一班");
        ((EditText) form.findViewById(R.id.et_t_c_advantage)).setText("声音洪亮");
        ((EditText) form.findViewById(R.id.et_t_c_promote)).setText("注意停顿");
        ((EditText) form.findViewById(R.id.et_t_c_training_method)).setText("每天读两遍");
        View voice = form.findViewById(R.id.teacher_comment_img);
        click(voice);
        speak(2);
        click(voice);
        click(voice);
        // The form is sent after the pause and the extra tap, and the recording made while
        // speaking is what it sends.
        click(form.findViewById(R.id.teacher_comment_send));
        waitUntil("commented", () -> ShadowToast.showedToast("点评成功"));
        // The work's detail is read from the server as the teacher; its first teacher comment
        // holds the voice recording's key in voice_comment.
        String detail = serverAnswer("muse/works/detail", k.teacher, "works_id", (String) server.store().works().get(0).get("works_id"));
        String key = new org.json.JSONObject(detail).getJSONObject("data").getJSONObject("works_detail")
                .getJSONArray("teacher_comment_list").getJSONObject(0).getString("voice_comment");
        // The key, appended to the server's base URL, must return a non-empty body; the key is
        // also the assertion message when the check fails.
        assertTrue(key, webPage(server.baseUrl() + key).length() > 0);
    }

    /** The student releases a work to the class; its teacher's comment form on it, as its comment page (the server's web page) opens it through the bridge. */
    private static Dialog commentForm(ClassKit k, String klass) throws Exception {
        // The student, still signed in from ClassKit, releases the work, and the teacher then
        // opens it from the class works.
        k.release("小明读静夜思", "101");
        signIn(k.teacher);
        WorkDetailAct detail = firstWork(classWorks(klass, "teacher", 1));
        TextView apply = detail.findViewById(R.id.tv_apply_comment);
        // The button is tapped only once it reads 立即点评, since a tap made earlier would not start
        // the comment page.
        waitUntil("the teacher may comment", () -> "立即点评".equals(apply.getText().toString()));
        click(apply);
        TextPreviewActivity page = start(TextPreviewActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        // The bridge is the object registered on the page's WebView under the name "android",
        // fetched through the WebView's shadow.
        BaseBridge bridge = (BaseBridge) Shadows.shadowOf((WebView) page.findViewById(R.id.user_info_webview)).getJavascriptInterface("android");
        // The message names the class.toCommentWork handler and passes the work id from the detail
        // intent's worksid extra. The form dialog this raises is taken once the main looper has
        // idled.
        bridge.XSNativeMethodMessage("{\"handlerName\":\"class.toCommentWork\",\"callbackId\":\"cb_1\",\"params\":{\"workId\":\""
                + detail.getIntent().getIntExtra("worksid", 0) + "\"}}");
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** The teacher keeps phrases of his own for the comment form: one added (tried empty first), then picked into its field. */
    @Test
    public void teacherAddsAPhraseOfHisOwnAndPicksItIntoTheComment() throws Exception {
        Dialog form = commentForm(new ClassKit("松柏学校", "松柏一班"), "松柏一班");
        EditText advantage = form.findViewById(R.id.et_t_c_advantage);
        // The field already ends with "，", so the phrase picked later is appended to make
        // 声音洪亮，吐字清晰.
        advantage.setText("声音洪亮，");
        click(form.findViewById(R.id.model1));
        // dialogWith finds the phrase dialog by its add layout; its title shows which field the
        // phrases are for.
        Dialog phrases = dialogWith(R.id.add_layout);
        assertEquals("优点评语", ((TextView) phrases.findViewById(R.id.title)).getText().toString());
        RecyclerView list = phrases.findViewById(R.id.recyclerView);
        click(phrases.findViewById(R.id.add));
        // Submitting the add form while it is empty is refused with a toast.
        click(phrases.findViewById(R.id.submit));
        assertEquals("请输入内容再提交", ShadowToast.getTextOfLatestToast());
        ((EditText) phrases.findViewById(R.id.edt_content)).setText("吐字清晰");
        click(phrases.findViewById(R.id.submit));
        waitUntil("the phrase listed", () -> list.getAdapter().getItemCount() == 1);
        // After the new phrase is saved, the add form is hidden again, and the phrase appears as
        // the list's one row.
        assertEquals(View.GONE, phrases.findViewById(R.id.add_layout).getVisibility());
        row(list, 0).performClick();
        // Picking the row appends its text to the field and closes the phrase dialog.
        assertEquals("声音洪亮，吐字清晰", advantage.getText().toString());
        assertEquals(false, phrases.isShowing());
    }

    /**
     * Shared from its page, a work names in its title the teacher who commented on it; its author's share, before
     * any comment, names nobody.
     */
    @Test
    public void aSharedWorkNamesTheTeacherWhoCommentedOnIt() throws Exception {
        ClassKit k = new ClassKit("梧桐学校", "梧桐一班");
        k.release("小明读静夜思", "101");
        String unnamed = shareTitle(firstWork(classWorks("梧桐一班", "student", 1)));
        // Before any comment, the share title from the student's own share is null.
        assertEquals(null, unnamed);

        signIn(k.teacher);
        // The teacher's comment is posted straight to the server API, without going through the
        // form.
        post("api/fa/Xspaycomment/apply_comment", k.teacher,
                "work_id", server.store().works().get(0).get("works_id").toString(), "teacher_comment", "读得很有感情");
        String title = shareTitle(firstWork(classWorks("梧桐一班", "teacher", 1)));
        // The title must end with a space, the teacher's name and 点评了该作品.
        assertEquals(true, title.endsWith(" " + k.teacher.getName() + "点评了该作品"));
    }

    /** The work's menu 分享 tapped: the title its share panel carries to the mini program, once the panel shows. */
    private static String shareTitle(WorkDetailAct detail) throws Exception {
        // The detail is taken as loaded once its comment count reads 评论 (0); sharing before that
        // point could read an empty title.
        waitUntil("the work", () -> "评论 (0)".equals(text(detail, R.id.tv_comment_num)));
        click(detail, R.id.share);
        android.widget.GridView menu = dialogWith(R.id.gv_share).findViewById(R.id.gv_share);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean
                    && "分享".equals(((com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean) item).getName())) {
                // Every menu entry named 分享 is clicked through the grid's item click.
                menu.performItemClick(null, i, i);
            }
        }
        // The share panel replaces the menu in the same dialog, which is why the test waits until
        // the grid's adapter becomes a SimpleAdapter.
        waitUntil("the share panel", () -> dialogWith(R.id.gv_share) != null
                && ((android.widget.GridView) dialogWith(R.id.gv_share).findViewById(R.id.gv_share)).getAdapter() instanceof android.widget.SimpleAdapter);
        dialogWith(R.id.gv_share).dismiss();
        // The title is read from the private shareUtil field by reflection, since the panel only
        // carries it onward.
        java.lang.reflect.Field share = WorkDetailAct.class.getDeclaredField("shareUtil");
        share.setAccessible(true);
        return ((com.zennolia.app.school.modules.share.ShareUtilV1) share.get(detail)).getmAppletsTitleStr();
    }

    @Test
    public void teacherPicksWorksForABatchComment() throws Exception {
        ClassKit k = classWithTwoWorks("荷塘学校", "荷塘一班");
        WorksActivity works = classWorks("荷塘一班", "teacher");
        // The first tip enters selection mode, and confirming with nothing selected is refused
        // with a toast.
        click(works, R.id.comment_tip1);
        click(works, R.id.comment_select_sure);
        assertEquals("请选择要点评的任务", ShadowToast.getTextOfLatestToast());
        click(row(works.findViewById(R.id.recyclerView), 1).findViewById(R.id.comment_select));
        // The confirm button shows how many works are selected.
        assertEquals("确定(1)", text(works, R.id.comment_select_sure));
        click(works, R.id.comment_select_sure);
        Intent page = Shadows.shadowOf(works).getNextStartedActivity();
        assertEquals("批量点评", page.getStringExtra("title"));
        // The batch comment page's URL must carry the selected work's id from the server store,
        // followed by the class id.
        assertTrue(page.getStringExtra("url").contains("&works=" + server.store().works().get(1).get("works_id") + "&class_id=" + k.classId));
    }

    /** The parent's 关联孩子 page (from 我的宝贝): the member of that phone searched and tapped. */
    private static void relate(SchoolMainActivity children, String phone) throws Exception {
        click(children, R.id.right);
        SeekActivity seek = start(SeekActivity.class, Shadows.shadowOf(children).getNextStartedActivity());
        ((EditText) seek.findViewById(R.id.seek_search_et)).setText(phone);
        // The main looper's clock is advanced by 600 ms after typing, as in the task search, so a
        // search posted to run later gets to run.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView found = seek.findViewById(R.id.recyclerView);
        waitUntil("found", () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
    }

    @Test
    public void parentRelatesHisChildWhoAgreesThenSeesTheChildsWorks() throws Exception {
        ClassKit k = new ClassKit("枫林学校", "枫林一班");
        k.release("小明读春晓", "102");
        // The parent joins as a parent and stays signed in for the relating below.
        UserEntity parent = k.joins("小明爸爸", R.id.identity_parent_btn);
        SchoolMainActivity children = start(SchoolMainActivity.class, ClassKit.menu(openMyClass("parent"), "我的宝贝"));
        relate(children, parent.getLoginAccount());
        // Searching the parent's own phone number and tapping the result is refused with the 请选择孩子
        // toast.
        waitUntil("not himself", () -> ShadowToast.showedToast("请选择孩子"));
        relate(children, k.student.getLoginAccount());
        // Tapping the student's result sends a request, and the toast says the child must agree.
        waitUntil("asked", () -> ShadowToast.showedToast("申请已发送，请等待孩子同意"));

        signIn(k.student);
        RecyclerView messages = messages();
        row(messages, 0).findViewById(R.id.sys_msg_btn_yes).performClick();
        // Once the student agrees, the message row's answer area is hidden.
        waitUntil("agreed", () -> row(messages, 0).findViewById(R.id.layout_rep).getVisibility() == View.GONE);

        signIn(parent);
        SchoolMainActivity mine = start(SchoolMainActivity.class, ClassKit.menu(openMyClass("parent"), "我的宝贝"));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil("his child", () -> list.getAdapter().getItemCount() == 1);
        // The child's row shows the name of the child's latest work, 小明读春晓.
        assertEquals("小明读春晓", ((TextView) row(list, 0).findViewById(R.id.item_children_mood)).getText().toString());
        WorksActivity works = start(WorksActivity.class, ClassKit.menu(openMyClass("parent"), "宝贝作品"));
        // The parent's 宝贝作品 entry opens WorksActivity listing only the child's one work.
        waitUntil("the child's works", () -> works.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 1);
        assertEquals("小明读春晓", first(works));
    }

    /** Opens the date picker of the field, turns its year wheel one back and confirms. */
    private static void pickAYearBack(Activity a, int field) {
        click(a, field);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        java.util.List<android.view.View> all = new java.util.ArrayList<>();
        all.add(d.getWindow().getDecorView());
        // Gathers the dialog's views breadth first. The list grows while it is walked, which is
        // why an index loop is used rather than an iterator, since an iterator would throw
        // ConcurrentModificationException.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) all.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    all.add(g.getChildAt(j));
                }
            }
        }
        android.view.View submit = null;
        boolean yearTurned = false;
        for (android.view.View v : all) {
            // The first NumberPicker found breadth first is taken as the year wheel, and only that
            // one is turned back by one.
            if (v instanceof android.widget.NumberPicker && !yearTurned) {
                android.widget.NumberPicker year = (android.widget.NumberPicker) v;
                year.setValue(year.getValue() - 1);
                yearTurned = true;
            } else if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                submit = v;
            }
        }
        submit.performClick();
        // Idling the main looper lets the confirm's work run before the caller reads the field or
        // the toast.
        ShadowLooper.idleMainLooper();
    }
}
