/*
 * Robolectric tests that drive the homework screens (the release form, the submit form, the
 * official and custom draft pickers, and draft creation) and check what each one refuses. Each
 * test signs up, starts one activity from an intent built from key/value extras, and waits until
 * the screen has loaded. It then clicks or types and reads the latest toast or the list count. Two
 * tests build the text list with Gson and open the release form through HomeworkJobsTest.openForm
 * instead of start.
 */
package com.zennolia.app.school.modules.homework;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the release and submit forms refuse before anything is sent. */
public class HomeworkRulesTest extends SchoolTestKit {
    @Test
    public void homeworkWithoutANameIsNotReleased() throws Exception {
        signUp();
        // A custom task with content but with edt_name never filled, so the missing task name is
        // what the sure button has to catch.
        HomeWorkReleaseAty a = start(HomeWorkReleaseAty.class, intent(HomeWorkReleaseAty.class,
                "isRepeat", "0", "planMode", "0", "isCustom", "1", "draftType", 0,
                "classId", "7", "className", "", "studentCount", "1", "title", "自定义任务"));
        // The test waits for the class list to be visible so that the click lands on a form that
        // has finished loading.
        waitUntil("release form", () -> a.findViewById(R.id.recyclerView_class).getVisibility() == android.view.View.VISIBLE);
        ((EditText) a.findViewById(R.id.edt_content)).setText("全文背诵");
        click(a, R.id.btn_sure);
        assertEquals("请输入任务名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyHomeworkIsNotSubmitted() throws Exception {
        signUp();
        HomeWorkSubmitAty a = start(HomeWorkSubmitAty.class, intent(HomeWorkSubmitAty.class, "id", "1"));
        // Task 1 loads into a not-found toast, and waiting for it keeps that toast from being the
        // latest one read after the click.
        waitUntil("task info answered", () -> ShadowToast.showedToast("任务不存在"));
        click(a, R.id.btn_sure);
        assertEquals("请输入作业说明或选择视频图片或者录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officialPickerWithNothingCheckedGoesNoFurther() throws Exception {
        signUp();
        SelectOfficialDraftAty a = start(SelectOfficialDraftAty.class, intent(SelectOfficialDraftAty.class, "id", "1", "classId", "7"));
        // One group in the expandable list means the texts have arrived, and none of them is
        // checked before the sure button is clicked.
        waitUntil("the textbook's texts", () -> ((android.widget.ExpandableListView) a.findViewById(R.id.expandablelistview)).getExpandableListAdapter().getGroupCount() == 1);
        click(a, R.id.btn_sure);
        assertEquals("请选择文稿", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the refused picker stays where it is.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deletedDraftLeavesTheTeachersDrafts() throws Exception {
        UserEntity teacher = signUp();
        // Two drafts are made so that exactly one row must remain after the delete, and the
        // assertion then names which one.
        HomeworkJobsTest.draft(teacher, "要删的");
        HomeworkJobsTest.draft(teacher, "留下的");
        SelectCustomDraftActivity a = start(SelectCustomDraftActivity.class, intent(SelectCustomDraftActivity.class, "id", "2", "classId", "7"));
        RecyclerView mine = a.findViewById(R.id.recyclerView);
        waitUntil("two drafts", () -> mine.getAdapter().getItemCount() == 2);
        row(mine, 1).findViewById(R.id.item_works_deleteBtn).performClick();
        // Idling the main looper lets the confirm dialog opened by the delete button appear before
        // its positive button is clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        dialogClick(R.id.positive);
        waitUntil("deleted", () -> ShadowToast.showedToast("文稿删除成功！"));
        // Clearing the search brings the list back, and a count of 1 then shows that the deletion
        // reached the stored drafts.
        click(a, R.id.img_clear);
        waitUntil("reloaded", () -> mine.getAdapter().getItemCount() == 1);
        assertEquals("留下的", ((TextView) row(mine, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void searchKeepsOnlyTextsWithTheKeyword() throws Exception {
        signUp();
        SelectCustomDraftActivity a = start(SelectCustomDraftActivity.class, intent(SelectCustomDraftActivity.class, "id", "2", "classId", "7"));
        // recyclerView2 holds the texts, apart from the teacher's own drafts in recyclerView.
        RecyclerView all = a.findViewById(R.id.recyclerView2);
        waitUntil("all texts", () -> all.getAdapter().getItemCount() == 2);
        ((EditText) a.findViewById(R.id.edt_name)).setText("春");
        // Typing alone narrows the list, with no button clicked; of the two texts, only the one
        // whose title holds 春 should stay.
        waitUntil("searched", () -> all.getAdapter().getItemCount() == 1);
        assertEquals("春晓", ((TextView) row(all, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void textForTheClassNeedsBackgroundMusic() throws Exception {
        signUp();
        // Title, author and content are all filled, leaving the background music unset when the
        // right-hand button is clicked.
        CreateHomeWorkActivity a = start(CreateHomeWorkActivity.class, intent(CreateHomeWorkActivity.class, com.zennolia.app.school.base.route.AdapterUtils.CLASS_ID, "7"));
        ((EditText) a.findViewById(R.id.edit_draft_work_title)).setText("小池");
        ((EditText) a.findViewById(R.id.edit_draft_work_author)).setText("杨万里");
        ((EditText) a.findViewById(R.id.edit_draft_work_content)).setText("泉眼无声惜细流。");
        click(a, R.id.right);
        assertEquals("请选择背景音乐", ShadowToast.getTextOfLatestToast());
        // A refused save must not finish the activity.
        assertEquals(false, a.isFinishing());
    }

    @Test
    public void clockInOffersNoMoreDaysThanTexts() throws Exception {
        signUp();
        java.util.ArrayList<HomeWorkTaskBean> texts = new java.util.ArrayList<>();
        // Gson fills each bean's task_id and task_name from these JSON keys: two texts, 101 and
        // 102.
        for (String json : new String[] {"{\"task_id\":101,\"task_name\":\"静夜思\"}", "{\"task_id\":102,\"task_name\":\"春晓\"}"}) {
            texts.add(new com.google.gson.Gson().fromJson(json, HomeWorkTaskBean.class));
        }
        android.content.Intent i = intent(HomeWorkReleaseAty.class, "isRepeat", "1", "planMode", "0", "classId", "7", "className", "", "studentCount", "1", "draftType", 4);
        // The texts travel as the officialDraftList extra, and this list of two is what bounds the
        // days on offer.
        HomeWorkReleaseAty a = HomeworkJobsTest.openForm(i.putExtra("officialDraftList", texts));
        click(a, R.id.tv_days);
        RecyclerView days = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Two texts give a days dialog with exactly two entries.
        assertEquals(2, days.getAdapter().getItemCount());
    }

    @Test
    public void releaseOfATextTheServerDoesNotHaveIsRefused() throws Exception {
        signUp();
        java.util.ArrayList<HomeWorkTaskBean> texts = new java.util.ArrayList<>();
        // Task 999 is a text the server does not have.
        texts.add(new com.google.gson.Gson().fromJson("{\"task_id\":999,\"task_name\":\"不存在\"}", HomeWorkTaskBean.class));
        android.content.Intent i = intent(HomeWorkReleaseAty.class, "isRepeat", "0", "planMode", "0", "classId", "7", "className", "", "studentCount", "1", "draftType", 1);
        HomeWorkReleaseAty a = HomeworkJobsTest.openForm(i.putExtra("officialDraftList", texts));
        ((EditText) a.findViewById(R.id.edt_name)).setText("读一读");
        ((EditText) a.findViewById(R.id.edt_content)).setText("读一遍");
        // Name and content are filled so that the form's own checks pass and the refusal has to
        // come from the server's answer.
        click(a, R.id.btn_sure);
        waitUntil("refused", () -> ShadowToast.showedToast("文稿不存在"));
    }
}
