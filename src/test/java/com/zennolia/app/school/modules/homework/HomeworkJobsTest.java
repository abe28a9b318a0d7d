/*
 * Runs homework from release to submission through the real activities against the test server.
 * The static teacher, student and classId are set by classWithAStudent, which each test calls
 * first, and every helper reads them. release drives the custom-task form, and studentsTask
 * switches to the student and opens his one task. releaseMenu, checkTexts, openForm, releaseFrom
 * and releaseForm chain the picker pages into the release form and its result page. When the form
 * reopens a picker, the picker's result is handed back with receiveResult. The tests cover written
 * and audio submissions, official and custom drafts, clock-in plans, and texts given to a class.
 */
package com.zennolia.app.school.modules.homework;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.host.ShadowRecordingMediaRecorder;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.ClassKit;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A teacher releases a homework to his class; the class's student sees it and submits; the teacher sees it done. */
public class HomeworkJobsTest extends SchoolTestKit {
    /**
     * Set by classWithAStudent and overwritten by each test; static because the static helpers
     * read them.
     */
    private static UserEntity teacher;
    private static UserEntity student;
    private static String classId;

    @Test
    public void releasedHomeworkReachesTheStudentWhoSubmitsItAndTheTeacherSeesItDone() throws Exception {
        // Each test names its own class, so schools and classes do not clash on the shared server.
        classWithAStudent("书声二班");
        // Released as the teacher, with no submission form picked.
        release("背诵静夜思");

        // this task asks for no media: once its details are in, only the (unshown) hint is set
        HomeWorkSubmitAty submit = studentsTask("背诵静夜思");
        // Reset so the count below sees only the toast from this click.
        ShadowToast.reset();
        click(submit, R.id.btn_sure); // nothing written yet: the task's hint, nothing sent
        // Exactly one toast, the hint, and not the success toast: an empty answer is not sent.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(false, ShadowToast.showedToast("提交成功"));
        ((EditText) submit.findViewById(R.id.edt_content)).setText("床前明月光，疑是地上霜。");
        click(submit, R.id.btn_sure);
        waitUntil("submitted", () -> ShadowToast.showedToast("提交成功"));

        // Back to the teacher, to check the class's done count.
        chooseRole(teacher, R.id.teacher);
        ClassHomeworkListActivity mine = start(ClassHomeworkListActivity.class, intent(ClassHomeworkListActivity.class, "class_id", classId));
        RecyclerView tasks = mine.findViewById(R.id.recyclerView);
        waitUntil("teacher's tasks", () -> tasks.getAdapter().getItemCount() == 1);
        // One done out of one student, shown in two views: the done count and "/total".
        assertEquals("1", ((TextView) row(tasks, 0).findViewById(R.id.tv_finish_num)).getText().toString());
        assertEquals("/1", ((TextView) row(tasks, 0).findViewById(R.id.tv_all_num)).getText().toString());
    }

    /** A homework to hand in with audio: submitted empty, the student reads 需包含音频; with a take, it is submitted. */
    @Test
    @Config(shadows = ShadowRecordingMediaRecorder.class)
    public void audioHomeworkAsksTheStudentForATake() throws Exception {
        classWithAStudent("书声九班");
        release("朗读春晓", "音频");
        HomeWorkSubmitAty submit = studentsTask("朗读春晓");
        // Submitted before any take has been recorded.
        click(submit, R.id.btn_sure);
        assertEquals("需包含音频", toast());
        microphone();
        click(submit, R.id.img_speak);
        // The speak button asks for permissions; the test grants exactly what was asked and
        // delivers the answer by hand, as Robolectric does not answer the request itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(submit).getLastRequestedPermission();
        shadowOf(submit.getApplication()).grantPermissions(asked.requestedPermissions);
        submit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all allowed (PERMISSION_GRANTED is 0)
        // The dialog's record button is clicked once to start, and once more after speak to stop.
        click(dialogWith(R.id.img_record).findViewById(R.id.img_record));
        speak(3);
        click(dialogWith(R.id.img_record).findViewById(R.id.img_record));
        AudioPlayingLayout take = submit.findViewById(R.id.audio_playing_layout);
        // The upload is done once the layout holds its resource bean.
        waitUntil("the take uploaded", () -> take.getResourceFileBean() != null);
        // Every source reports 3000 ms long, so the player can prepare and start.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(take, "播放"); // the student listens to the take before handing it in
        // A selected play icon is how the layout shows that the take is playing.
        waitUntil("the take plays", () -> take.findViewById(R.id.img_voice_play).isSelected());
        click(submit, R.id.btn_sure);
        waitUntil("submitted", () -> ShadowToast.showedToast("提交成功"));
    }

    /** A take the phone fails to open when the student taps 播放: its play button comes back, to try again. */
    @Test
    @Config(shadows = ShadowRecordingMediaRecorder.class)
    public void aTakeThatFailsToOpenShowsItsPlayButtonAgain() throws Exception {
        // The same flow as the audio test, up to the upload, with its own class.
        classWithAStudent("书声十班");
        release("朗读村居", "音频");
        HomeWorkSubmitAty submit = studentsTask("朗读村居");
        microphone();
        click(submit, R.id.img_speak);
        ShadowActivity.PermissionsRequest asked = shadowOf(submit).getLastRequestedPermission();
        shadowOf(submit.getApplication()).grantPermissions(asked.requestedPermissions);
        submit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        click(dialogWith(R.id.img_record).findViewById(R.id.img_record));
        speak(3);
        click(dialogWith(R.id.img_record).findViewById(R.id.img_record));
        AudioPlayingLayout take = submit.findViewById(R.id.audio_playing_layout);
        waitUntil("the take uploaded", () -> take.getResourceFileBean() != null);
        // Opening the take's own path is made to throw, so playing it fails.
        org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(take.getResourceFileBean().getPath()),
                new java.io.IOException("the file can't be read"));
        tap(take, "播放");
        View play = take.findViewById(R.id.img_voice_play);
        // Back to idle: the play icon visible and unselected, and the loader not shown.
        waitUntil("the play button back", () -> play.getVisibility() == View.VISIBLE && !play.isSelected()
                && take.findViewById(R.id.img_loading).getVisibility() != View.VISIBLE);
    }

    @Test
    public void officialTextPickedFromTheReleaseMenuIsReleasedAndTheResultShown() throws Exception {
        classWithAStudent("书声三班");
        // Entry 1 of the six-row release menu opens SelectOfficialDraftAty, where the first text
        // is checked and confirmed.
        SelectOfficialDraftAty pick = start(SelectOfficialDraftAty.class, releaseMenu(1));
        checkTexts(pick, 1);

        // on the form, the texts are picked again: the textbook's texts come back, the first checked
        HomeWorkReleaseAty form = openForm(shadowOf(pick).getNextStartedActivity());
        // Reopens the picker from the form.
        click(form, R.id.layout_select_content);
        android.content.Intent again = shadowOf(form).getNextStartedActivity();
        SelectOfficialDraftAty repick = start(SelectOfficialDraftAty.class, again);
        // A count of 0 clicks no text, so only what the picker brings back from the form is
        // checked before it confirms.
        checkTexts(repick, 0);
        ExpandableListView texts = repick.findViewById(R.id.expandablelistview);
        // Child 0 is the group header and child 1 the first text, which must still be checked.
        assertEquals(true, texts.getChildAt(1).findViewById(R.id.tv_select).isSelected());
        // The picker's result is fed to the form by hand, as Robolectric does not deliver it
        // between activities started this way.
        shadowOf(form).receiveResult(again, android.app.Activity.RESULT_OK, shadowOf(repick).getResultIntent());

        ReleaseResultAty result = releaseFrom(form, "读静夜思");
        assertEquals("任务“读静夜思”已布置", text(result, R.id.tv_tip1));
        assertEquals("朗读文稿1篇：静夜思", text(result, R.id.tv_tip2));
        click(result, R.id.layout_copy);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) result.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link must point at the local test server, on any port, with a numeric id.
        assertEquals(true, clip.getText().toString().matches("http://127\\.0\\.0\\.1:\\d+/share/homework\\?id=\\d+"));
    }

    @Test
    public void draftTheTeacherWritesIsPickedAndReleased() throws Exception {
        classWithAStudent("书声四班");
        // Entry 2 of the release menu opens the custom-draft picker.
        SelectCustomDraftActivity pick = start(SelectCustomDraftActivity.class, releaseMenu(2));
        // The title bar's right button starts GoodWorkInsertAct to write a new draft.
        click(pick, R.id.right);
        com.zennolia.app.school.modules.mine.GoodWorkInsertAct write = start(com.zennolia.app.school.modules.mine.GoodWorkInsertAct.class, shadowOf(pick).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.work_name)).setText("我的春天");
        ((EditText) write.findViewById(R.id.name)).setText("王老师");
        ((EditText) write.findViewById(R.id.cotent)).setText("春天来了，小草绿了。");
        click(write, R.id.submit);
        RecyclerView mine = pick.findViewById(R.id.recyclerView);
        // The picker's list must refresh to show the new draft.
        waitUntil("the draft listed", () -> mine.getAdapter().getItemCount() == 1);
        assertEquals("我的春天", ((TextView) row(mine, 0).findViewById(R.id.tv_title)).getText().toString());
        // Tapping the item's layout checks it.
        row(mine, 0).findViewById(R.id.layout_item).performClick();
        click(pick, R.id.btn_sure);

        // on the form, the content is picked again: the draft comes back checked, a text is added
        HomeWorkReleaseAty form = openForm(shadowOf(pick).getNextStartedActivity());
        click(form, R.id.layout_select_content);
        android.content.Intent again = shadowOf(form).getNextStartedActivity();
        SelectCustomDraftActivity repick = start(SelectCustomDraftActivity.class, again);
        RecyclerView drafts = repick.findViewById(R.id.recyclerView);
        RecyclerView all = repick.findViewById(R.id.recyclerView2);
        // recyclerView holds the teacher's drafts and recyclerView2 the texts, two from the test
        // server.
        waitUntil("drafts and texts", () -> drafts.getAdapter().getItemCount() == 1 && all.getAdapter().getItemCount() == 2);
        assertEquals(true, row(drafts, 0).findViewById(R.id.tv_select).isSelected());
        // Row 1, which the result below names as 春晓, is added to the pick.
        row(all, 1).findViewById(R.id.layout_item).performClick();
        click(repick, R.id.btn_sure);
        shadowOf(form).receiveResult(again, android.app.Activity.RESULT_OK, shadowOf(repick).getResultIntent());

        ReleaseResultAty result = releaseFrom(form, "读我的春天");
        // The draft comes first, then the text, joined by 、.
        assertEquals("朗读文稿2篇：我的春天、春晓", text(result, R.id.tv_tip2));
    }

    @Test
    public void clockInOverTwoDaysSharesTheTextsOutAndIsReleased() throws Exception {
        classWithAStudent("书声五班");
        chooseRole(teacher, R.id.teacher);
        // The class page's 计划任务 item opens SelectPlanTaskActivity.
        SelectPlanTaskActivity entry = start(SelectPlanTaskActivity.class, ClassKit.menu(myClassFromMain(), "计划任务"));
        assertEquals("计划任务", text(entry, R.id.title));
        RecyclerView menu = entry.findViewById(R.id.recyclerView);
        waitUntil("clock-in menu", () -> menu.getAdapter().getItemCount() == 1);
        row(menu, 0).performClick();
        SelectOfficialDraftAty pick = start(SelectOfficialDraftAty.class, shadowOf(entry).getNextStartedActivity());
        // Two texts are checked, so each of two days can take one.
        checkTexts(pick, 2);

        HomeWorkReleaseAty form = openForm(shadowOf(pick).getNextStartedActivity());
        click(form, R.id.tv_days);
        // Row 1 of the days dialog is 2 days.
        row(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("2天", text(form, R.id.tv_days));
        // The plan page is reopened on every check until it has two days with 春晓 on day 2.
        waitUntil("plan of two days", () -> {
            click(form, R.id.tv_show_plan);
            PlanTaskActivity plan = start(PlanTaskActivity.class, shadowOf(form).getNextStartedActivity());
            RecyclerView days = plan.findViewById(R.id.recyclerView);
            return days.getAdapter().getItemCount() == 2
                    && "春晓".equals(((TextView) row(row(days, 1).findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_title)).getText().toString());
        });
        click(form, R.id.btn_sure); // no name yet: not sent
        // The missing-name toast starts with 请输入.
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("请输入"));
        ReleaseResultAty result = releaseFrom(form, "古诗打卡");
        // The result names the clock-in and its two days.
        assertEquals("打卡任务“古诗打卡”已布置，共2天", text(result, R.id.tv_tip1));
    }

    @Test
    public void draftBeyondThoseTheEntryShowsIsPickedFromTheFullList() throws Exception {
        classWithAStudent("书声六班");
        // Four drafts, one more than the entry lists.
        for (String title : new String[] {"第一篇", "第二篇", "第三篇", "第四篇"}) {
            draft(teacher, title);
        }
        // Started directly with the class's extras instead of through releaseMenu.
        SelectCustomDraftActivity entry = start(SelectCustomDraftActivity.class, intent(SelectCustomDraftActivity.class,
                "id", "2", "isRepeat", "0", "planMode", "0", "classId", classId, "className", "书声六班", "studentCount", "1", "title", "自定义文稿"));
        RecyclerView mine = entry.findViewById(R.id.recyclerView);
        // The entry shows three drafts and the link to all of them.
        waitUntil("three drafts and the link to all", () -> mine.getAdapter().getItemCount() == 3 && entry.findViewById(R.id.tv_all1).getVisibility() == View.VISIBLE);
        click(entry, R.id.tv_all1);
        SelectCustomDraftListActivity all = start(SelectCustomDraftListActivity.class, shadowOf(entry).getNextStartedActivity());
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitUntil("all four drafts", () -> list.getAdapter().getItemCount() == 4);
        // 第一篇 was written first and shows last, at row 3 of the four.
        assertEquals("第一篇", ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText().toString());
        row(list, 3).findViewById(R.id.layout_item).performClick();
        click(all, R.id.btn_sure);

        // releaseForm opens the form from the full list's intent and releases it.
        ReleaseResultAty result = releaseForm(shadowOf(all).getNextStartedActivity(), "读第一篇");
        assertEquals("朗读文稿1篇：第一篇", text(result, R.id.tv_tip2));
    }

    @Test
    public void textWrittenForTheClassShowsInItsHomeworkAndCanBeRemoved() throws Exception {
        classWithAStudent("书声七班");
        // Opened in the teacher's view with his one class picked.
        ClassHomeWorksTwo list = classHomework();
        click(list, R.id.right);
        com.zennolia.app.school.modules.classdetail.SelectWorks select = start(com.zennolia.app.school.modules.classdetail.SelectWorks.class, shadowOf(list).getNextStartedActivity());
        click(select, R.id.right);
        CreateHomeWorkActivity create = start(CreateHomeWorkActivity.class, shadowOf(select).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.edit_draft_work_title)).setText("小池");
        ((EditText) create.findViewById(R.id.edit_draft_work_author)).setText("杨万里");
        ((EditText) create.findViewById(R.id.edit_draft_work_content)).setText("泉眼无声惜细流，树阴照水爱晴柔。");
        // Tapping the music field starts the music picker; its answer is given below.
        click(create, R.id.edit_draft_music_name);
        // ChooseBGMActivity hands back the music picked in SelectBackGroundMusicActivity with result 9.
        com.zennolia.app.school.modules.record.entity.BGMEntity music = new com.zennolia.app.school.modules.record.entity.BGMEntity();
        music.setMusicId("201");
        music.setMusicName("月光");
        // Result code 9 with the bgmentity extra, as that picker hands it back.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), 9, new android.content.Intent().putExtra("bgmentity", music));
        click(create, R.id.right);
        // Saving finishes the activity.
        waitUntil("created", create::isFinishing);

        ClassHomeWorksTwo again = classHomework();
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        waitUntil("the text listed", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("小池", ((TextView) row(rows, 0).findViewById(R.id.album_name)).getText().toString());
        // The delete button on the row; both the 删除成功 toast and an empty list are awaited.
        row(rows, 0).findViewById(R.id.matask_item_deleteBtn).performClick();
        waitUntil("removed", () -> ShadowToast.showedToast("删除成功") && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void studentOpensTheTextGivenToHisClassToReadIt() throws Exception {
        classWithAStudent("书声八班");
        // what SelectWorks sends when the teacher picks 春晓 for the class
        com.zennolia.app.school.application.SchoolUtils.sendSelectWorks(CDApplication.getIntance(), classId, "[{\"task_id\":\"102\",\"task_name\":\"春晓\"}]", null);
        waitUntil("given", () -> ShadowToast.showedToast("布置成功"));

        // The student signs in to see the class's texts.
        signIn(student);
        ClassHomeWorksTwo list = classHomework("student");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the class's text", () -> rows.getAdapter().getItemCount() == 1);
        // k_sing opens a dialog whose 去朗读 button starts the reading page.
        row(rows, 0).findViewById(R.id.k_sing).performClick();
        // Granted before the dialog's button is clicked, so the reading page starts.
        shadowOf(list.getApplication()).grantPermissions(com.zennolia.app.school.util.PermissionUtils.permissions);
        dialogClick(R.id.btn_pop_home_to_read);
        android.content.Intent read = shadowOf(list).getNextStartedActivity();
        assertEquals(com.zennolia.app.school.modules.record.ReadingAloudDetailAct21.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("task_id"));
    }

    /** On the form the drafts are picked again: a text checked, then a search typed, the check stays and is released. */
    @Test
    public void textCheckedBeforeASearchStaysChecked() throws Exception {
        classWithAStudent("书声十二班");
        java.util.ArrayList<HomeWorkTaskBean> picked = new java.util.ArrayList<>();
        // One text already picked, as a picker hands it to the form.
        picked.add(new com.google.gson.Gson().fromJson("{\"task_id\":101,\"task_name\":\"静夜思\"}", HomeWorkTaskBean.class));
        // draftType 2 makes the form reopen SelectCustomDraftActivity, as the start below expects.
        HomeWorkReleaseAty form = openForm(intent(HomeWorkReleaseAty.class, "isRepeat", "0", "planMode", "0", "classId", classId,
                "className", "", "studentCount", "1", "draftType", 2).putExtra("officialDraftList", picked));
        click(form, R.id.layout_select_content);
        android.content.Intent again = shadowOf(form).getNextStartedActivity();
        SelectCustomDraftActivity repick = start(SelectCustomDraftActivity.class, again);
        RecyclerView all = repick.findViewById(R.id.recyclerView2);
        // The picker shows how many texts are picked, 1 here for 静夜思.
        waitUntil("the texts, 静夜思 checked", () -> all.getAdapter().getItemCount() >= 2 && "已选择 1 篇".equals(repick.tv_select.getText().toString()));
        View spring = row(all, 1);
        assertEquals("春晓", ((TextView) spring.findViewById(R.id.tv_title)).getText().toString());
        spring.findViewById(R.id.layout_item).performClick();
        ((EditText) repick.findViewById(R.id.edt_name)).setText("春");
        // Searching 春 narrows the texts to one row.
        waitUntil("searched", () -> all.getAdapter().getItemCount() == 1);
        // The count still holds 静夜思 and 春晓 though only one row is shown.
        assertEquals("已选择 2 篇", repick.tv_select.getText().toString());
        click(repick, R.id.btn_sure);
        shadowOf(form).receiveResult(again, android.app.Activity.RESULT_OK, shadowOf(repick).getResultIntent());

        ReleaseResultAty result = releaseFrom(form, "读两首");
        assertEquals(true, text(result, R.id.tv_tip2).startsWith("朗读文稿2篇："));
    }

    /** A clock-in's end goes to the server as a date and time, as the class's task list shows it. */
    @Test
    public void clockInEndsAtTheLastMinuteOfItsLastDay() throws Exception {
        classWithAStudent("书声十一班");
        java.util.ArrayList<HomeWorkTaskBean> picked = new java.util.ArrayList<>();
        picked.add(new com.google.gson.Gson().fromJson("{\"task_id\":101,\"task_name\":\"静夜思\"}", HomeWorkTaskBean.class));
        // isRepeat "1" opens the form as a clock-in.
        HomeWorkReleaseAty form = openForm(intent(HomeWorkReleaseAty.class, "isRepeat", "1", "planMode", "0", "classId", classId,
                "className", "", "studentCount", "1", "draftType", 4).putExtra("officialDraftList", picked));
        // The form fills in the end line only after it has loaded.
        waitUntil("the end worked out", () -> text(form, R.id.tv_plan_end_time).startsWith("打卡截止："));
        releaseFrom(form, "一天打卡");

        ClassHomeworkListActivity list = start(ClassHomeworkListActivity.class, intent(ClassHomeworkListActivity.class, "class_id", classId));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the clock-in listed", () -> rows.getAdapter().getItemCount() == 1);
        String end = ((TextView) row(rows, 0).findViewById(R.id.tv_show_end_time)).getText().toString();
        // The end is shown as the last second of its day, on any date.
        assertEquals(end, true, end.matches("截止时间：\\d{4}-\\d\\d-\\d\\d 23:59:59"));
    }

    /** ClassHomeWorksTwo as Router opens it for a teacher (user/teacher/homeworklist), his class picked in SelectClassTwoActivity. */
    static ClassHomeWorksTwo classHomework() throws Exception {
        return classHomework("teacher");
    }

    static ClassHomeWorksTwo classHomework(String tag) throws Exception {
        // TAG chooses the teacher's or the student's view.
        ClassHomeWorksTwo a = start(ClassHomeWorksTwo.class, intent(ClassHomeWorksTwo.class, "TAG", tag));
        click(a, R.id.tv_select_class);
        com.zennolia.app.school.modules.school.SelectClassTwoActivity classes = start(com.zennolia.app.school.modules.school.SelectClassTwoActivity.class, shadowOf(a).getNextStartedActivity());
        RecyclerView rows = classes.findViewById(R.id.recyclerView);
        waitUntil("the teacher's classes", () -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        // Idles the main looper so the class picked takes effect before the page is returned.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return a;
    }

    /** A draft written as GoodWorkInsertAct sends it. */
    static void draft(UserEntity teacher, String title) throws Exception {
        // The draft goes through the real API with a fixed body and author.
        Object done = await(com.zennolia.app.school.network.RetrofitManager.getInstance().createdraft("" + teacher.getMemberId(), teacher.getToken(),
                title, "正文", "王老师", 1, "", "personal"));
        // The call must answer with a String; any other result fails.
        assertEquals(String.class, done.getClass());
    }

    /** SelectOfficialDraftAty: the first texts of the textbook it opened with checked, confirmed. */
    static void checkTexts(SelectOfficialDraftAty pick, int count) throws Exception {
        ExpandableListView texts = pick.findViewById(R.id.expandablelistview);
        // Waits for one group, expanded, so its texts are listed.
        waitUntil("the textbook's texts", () -> texts.getExpandableListAdapter().getGroupCount() == 1 && texts.isGroupExpanded(0));
        // Laid out 1080 wide and up to 4000 tall so that its children exist to be clicked.
        texts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        texts.layout(0, 0, 1080, 4000);
        for (int i = 1; i <= count; i++) {
            // Positions start at 1, past the group header at 0, so a count of 2 checks the first
            // two texts.
            texts.performItemClick(texts.getChildAt(i), i, 0);
        }
        click(pick, R.id.btn_sure);
    }

    /** SelectDraftTypeActivity as Router opens it from the class (class/homework/release/entry), its menu loaded: the page its entry opens. */
    static android.content.Intent releaseMenu(int entry) throws Exception {
        SelectDraftTypeActivity a = start(SelectDraftTypeActivity.class, intent(SelectDraftTypeActivity.class,
                "classId", classId, "className", "书声班", "studentCount", "1"));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Six entries once the menu is loaded; entry is the index of the row clicked.
        waitUntil("release menu", () -> rows.getAdapter().getItemCount() == 6);
        row(rows, entry).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** HomeWorkReleaseAty as a picker starts it: name and content typed, released; the result page it opens. */
    static ReleaseResultAty releaseForm(android.content.Intent started, String title) throws Exception {
        return releaseFrom(openForm(started), title);
    }

    static HomeWorkReleaseAty openForm(android.content.Intent started) throws Exception {
        HomeWorkReleaseAty a = start(HomeWorkReleaseAty.class, started);
        // the form's views are set up once the server's answer (get_class) is in
        waitUntil("release form", () -> !text(a, R.id.type_name).isEmpty());
        return a;
    }

    static ReleaseResultAty releaseFrom(HomeWorkReleaseAty a, String title) throws Exception {
        ((EditText) a.findViewById(R.id.edt_name)).setText(title);
        ((EditText) a.findViewById(R.id.edt_content)).setText("每天读一遍");
        // Releases, then watches the started activities for the result page.
        click(a, R.id.btn_sure);
        // A one-slot array lets the lambda hand the matching intent out.
        android.content.Intent[] next = new android.content.Intent[1];
        waitUntil("result page started", () -> {
            // Each check takes the next started activity, so starts of other pages are used up
            // until the result page comes.
            next[0] = shadowOf(a).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(ReleaseResultAty.class.getName());
        });
        return start(ReleaseResultAty.class, next[0]);
    }

    /** A school and class made by a new teacher, joined by a new student; the teacher signed in. */
    static void classWithAStudent(String name) throws Exception {
        // The school is named after the class plus 学校.
        ClassKit k = new ClassKit(name + "学校", name);
        teacher = k.teacher;
        student = k.student;
        classId = "" + k.classId;
        // Leaves the teacher signed in for the release that usually follows.
        signIn(teacher);
    }

    /** HomeWorkReleaseAty as Router opens it for a custom task of one class; name and content typed, released. */
    static void release(String title) throws Exception {
        release(title, null);
    }

    /** The same, with what a submission must hold (音频, 视频 or 图片) picked in its 提交形式, if any. */
    static void release(String title, String needs) throws Exception {
        // Signed in again, as a test may have switched to the student before.
        signIn(teacher);
        HomeWorkReleaseAty a = start(HomeWorkReleaseAty.class, intent(HomeWorkReleaseAty.class,
                "isRepeat", "0", "planMode", "0", "isCustom", "1", "draftType", 0,
                "classId", classId, "className", "", "studentCount", "1", "title", "自定义任务"));
        // the class list shows on the classes' answer; the 提交形式 row once the form's views are set up after it
        waitUntil("release form", () -> a.findViewById(R.id.recyclerView_class).getVisibility() == android.view.View.VISIBLE
                && a.findViewById(R.id.layout_work_type).getVisibility() == android.view.View.VISIBLE);
        ((EditText) a.findViewById(R.id.edt_name)).setText(title);
        ((EditText) a.findViewById(R.id.edt_content)).setText("全文背诵");
        // With null, the form keeps its default submission kind.
        if (needs != null) {
            click(a, R.id.layout_work_type);
            // The option text is searched for in the pop's whole window.
            View pop = dialogWith(R.id.tv_sure).getWindow().getDecorView();
            tap(pop, needs);
            click(pop.findViewById(R.id.tv_sure));
            // The picked kind must show on the form.
            assertEquals(needs, text(a, R.id.tv_work_type));
        }
        click(a, R.id.btn_sure);
        // The 发布成功 toast marks the release as done.
        waitUntil("released", () -> ShadowToast.showedToast("发布成功"));
    }

    /** The student's one task as he opens it: the main screen, his class, its 任务中心, the task tapped; its details in. */
    static HomeWorkSubmitAty studentsTask(String title) throws Exception {
        // The student's role is chosen for the main screen.
        chooseRole(student, R.id.student);
        ClassGroupDataActivity page = myClassFromMain();
        ClassHomeworkListActivity list = start(ClassHomeworkListActivity.class, ClassKit.menu(page, "任务中心"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Exactly one task: the one just released.
        waitUntil("student's tasks", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(title, ((TextView) row(rows, 0).findViewById(R.id.tv_work_title)).getText().toString());
        row(rows, 0).findViewById(R.id.layout_work).performClick();
        HomeWorkSubmitAty submit = start(HomeWorkSubmitAty.class, shadowOf(list).getNextStartedActivity());
        // Returns only once the activity's tip field is non-empty, so the task's details are in
        // before the tests click.
        waitUntilLoaded("the task's details", submit, "tip", tip -> !"".equals(tip));
        return submit;
    }
}
