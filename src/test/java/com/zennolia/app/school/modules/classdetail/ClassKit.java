package com.zennolia.app.school.modules.classdetail;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.school.SchoolTestKit;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.concurrent.atomic.AtomicReference;

/** A class with its teacher and one student, set up through the school screens; works released to it as the release screen sends them. */
final class ClassKit {
    final UserEntity teacher;
    final UserEntity student;
    final int classId;

    /** The teacher creates the school and class, the student (card name "小明") joins; the student stays signed in. */
    ClassKit(String school, String klass) throws Exception {
        teacher = SchoolTestKit.signUp();
        SchoolTestKit.createSchool(school);
        SchoolTestKit.createClass(teacher, SchoolTestKit.schoolIdOf(school), klass);
        student = SchoolTestKit.signUp();
        SchoolTestKit.joinClass(klass, school, "小明", R.id.identity_student_btn);
        classId = SchoolTestKit.openMyClass("student").getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
    }

    /** The signed-in member releases a recorded work of the text taskId to the class (RetrofitManager.fabus, as FaBuAct does). */
    void release(String name, String taskId) throws Exception {
        UserEntity u = CDApplication.getIntance().getUserInfo();
        AtomicReference<Object> answer = new AtomicReference<>();
        RetrofitManager.getInstance().fabus(u.getMemberId() + "", u.getToken(), "", "", "device-1", "", "", name, "30", "",
                taskId, "works/a.mp3", true, "", "", "", classId + "").subscribe(answer::set, answer::set);
        SchoolTestKit.waitUntil("released", () -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError("release failed", (Throwable) answer.get());
        }
    }
}
