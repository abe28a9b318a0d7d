/*
 * Drives a teacher's review of handed-in works from class to student: a class kit with one
 * release, the teacher signed in, his class list, that class's student list, and the intent that
 * would open one student's works. Robolectric does not launch activities on click, so each screen
 * is started by hand from the previous screen's next started intent, and the steps must run in
 * this order.
 */
package com.zennolia.app.school.modules.school.comment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.modules.classdetail.ClassKit;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * A teacher reviews the works his students handed in to the class (Router's user/teacher/commentwork), down to
 * one student's works (WorksActivityTwo, whose school/classwork/classworkslist is the class works list's, in ClassroomApi).
 */
public class CommentWorksJobsTest extends SchoolTestKit {
    @Test
    public void teacherOpensAStudentsWorksHandedInToHisClass() throws Exception {
        ClassKit k = new ClassKit("晓风学校", "晓风一班");
        // A single release; the student row below is expected to show a works count of 1.
        k.release("静夜思", "101");

        signIn(k.teacher);
        CommentWorksActivityTwo classes = start(CommentWorksActivityTwo.class, intent(CommentWorksActivityTwo.class));
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test polls until exactly one class row exists
        // before reading row 0.
        waitUntil("my classes", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("晓风一班", ((TextView) row(list, 0).findViewById(R.id.item_comment_two_class_name)).getText().toString());
        row(list, 0).performClick();
        // The click only records the intent; starting it here is what moves the test on to the
        // student list.
        CommentClassWorksActivity students = start(CommentClassWorksActivity.class, Shadows.shadowOf(classes).getNextStartedActivity());
        RecyclerView studentList = students.findViewById(R.id.recyclerView);
        waitUntil("students", () -> studentList.getAdapter().getItemCount() == 1);
        assertEquals("小明", ((TextView) row(studentList, 0).findViewById(R.id.tv_item_student_name)).getText().toString());
        assertEquals("1", ((TextView) row(studentList, 0).findViewById(R.id.tv_works_num)).getText().toString());
        row(studentList, 0).performClick();
        android.content.Intent works = Shadows.shadowOf(students).getNextStartedActivity();
        assertEquals(WorksActivityTwo.class.getName(), works.getComponent().getClassName());
        // The student id travels as a string extra, so the numeric member id is turned into its
        // decimal text before comparing.
        assertEquals("" + k.student.getMemberId(), works.getStringExtra("SEEK_STUDENT_ID"));
    }
}
