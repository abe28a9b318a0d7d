/*
 * Walks a teacher through manual evaluation: the records list opened from the mine tab, a student
 * added with the info form, the new student's examination page scored and submitted, and the saved
 * record opened again to show the same scores. addStudent fills in and sends the form, scoreAll
 * picks one value for each option through its pop-up dialog, and scores reads the rows back as one
 * string so a whole page can be compared in one assertion.
 */
package com.zennolia.app.school.modules.soeteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher's manual evaluation records (Router's /evaluate/manual/record): a student added through the info form, examined, and listed. */
public class EvaluationRecordsTest extends SchoolTestKit {
    /** The records list's 新增学员 form (opened through Router.jump), filled in and sent. */
    private static SetInfoActivity addStudent(StudentListActivity list, String name, String phone) throws Exception {
        click(list, R.id.btn_add);
        SetInfoActivity form = start(SetInfoActivity.class, nextStarted());
        type(form, R.id.edt_name, name);
        type(form, R.id.edt_phone, phone);
        // The form is returned without waiting, so the caller checks the refusal or the success
        // itself.
        click(form, R.id.btn_sure);
        return form;
    }

    /** Scores every option of the examination page in its pop, each with this value. */
    private static void scoreAll(ExaminationActivity exam, int value) throws Exception {
        RecyclerView options = exam.findViewById(R.id.recyclerView);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            // Each row opens its own dialog, and its title must match the row's name before a
            // value is picked.
            click(row(options, i).findViewById(R.id.layout_item));
            android.app.Dialog pop = ShadowDialog.getLatestDialog();
            assertEquals(((TextView) row(options, i).findViewById(R.id.tv_name)).getText().toString(),
                    ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
            // The value button is found by its view tag, the value's decimal text; for 7 that is
            // the tag 7.
            pop.getWindow().getDecorView().findViewWithTag("" + value).performClick();
        }
    }

    /** The option rows of the examination page once it has loaded: "name value" each. */
    private static String scores(ExaminationActivity exam) throws Exception {
        RecyclerView options = exam.findViewById(R.id.recyclerView);
        // Waits for the adapter to fill, then joins each row as name, a space, value and a
        // semicolon, for example 发音 7;.
        waitUntil("options", () -> options.getAdapter().getItemCount() > 0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            b.append(((TextView) row(options, i).findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row(options, i).findViewById(R.id.tv_value)).getText()).append(';');
        }
        return b.toString();
    }

    /** The teacher opens the records from his mine tab's menu (口语测评), adds a student (his phone mistyped first) and examines him. */
    @Test
    public void aNewStudentIsExaminedAndHisScoresStayWithHisRecord() throws Exception {
        chooseRole(signUp(), R.id.teacher);
        NewMainActivity main = mainScreen();
        mineTab(main);
        StudentListActivity list = start(StudentListActivity.class, tap(main, "口语测评"));
        // A seven-digit phone is refused with a toast and the form stays open; the eleven-digit
        // number typed next is accepted.
        SetInfoActivity form = addStudent(list, "沙悟净", "1391234");
        assertEquals("学员电话输入有误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.edt_phone, "13912345679");
        click(form, R.id.btn_sure);
        waitUntil("added", () -> ShadowToast.showedToast("添加成功"));
        ExaminationActivity exam = start(ExaminationActivity.class, nextStarted());
        // Before any scoring, each of the four options shows the unscored label.
        assertEquals("发音 未评;流利度 未评;语调 未评;表现力 未评;", scores(exam));
        assertEquals("沙悟净", ((TextView) exam.findViewById(R.id.tv_user_name)).getText().toString());

        click(find(exam.getWindow().getDecorView(), "提交"));
        // Submitting with nothing scored is refused, and the toast names the first unscored
        // option.
        waitUntil("refused", () -> ShadowToast.showedToast("请为每一项评分：发音"));
        scoreAll(exam, 7);
        assertEquals("发音 7;流利度 7;语调 7;表现力 7;", scores(exam));
        click(find(exam.getWindow().getDecorView(), "提交"));
        waitUntil("saved", () -> ShadowToast.showedToast("评测已保存"));
        // A saved examination finishes the page, which returns to the records list.
        assertTrue(exam.isFinishing());

        RecyclerView records = list.findViewById(R.id.recyclerView);
        // The list refreshes to hold exactly the one new record.
        waitUntil("records", () -> records.getAdapter().getItemCount() == 1);
        assertEquals("沙悟净", ((TextView) row(records, 0).findViewById(R.id.tv_name)).getText().toString());
        click(row(records, 0).findViewById(R.id.layout_item));
        // Opening the record starts the examination page again, with the four stored scores of 7.
        assertEquals("发音 7;流利度 7;语调 7;表现力 7;", scores(start(ExaminationActivity.class, nextStarted())));
    }
}
