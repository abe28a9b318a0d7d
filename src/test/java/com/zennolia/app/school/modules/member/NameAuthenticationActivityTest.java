package com.zennolia.app.school.modules.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.entity21.ImgBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Real-name details sent for review from the profile. A class of its own: FileProvider keeps the
 * first paths it resolved for the process, and each Robolectric test has its own files folder.
 */
public class NameAuthenticationActivityTest extends SchoolTestKit {
    @Test
    public void sendsRealNameDetailsForReview() throws Exception {
        signUp();
        ModifyUserInfoActivity profile = start(ModifyUserInfoActivity.class, new Intent());
        click(profile, R.id.tv_true_name_state);
        NameAuthenticationActivity auth = start(NameAuthenticationActivity.class, nextStarted());
        EditText name = auth.findViewById(R.id.tv_authentication_name);
        EditText code = auth.findViewById(R.id.tv_authentication_code);
        name.setText("王小明");
        click(auth, R.id.right);
        assertEquals("请输入身份证号码", toast()); // the number left empty
        code.setText("110101200001011234");
        click(auth, R.id.right);
        assertEquals("请上传身份证照片", toast());
        for (int side : new int[]{R.id.img_positive, R.id.img_back}) {
            click(auth, side);
            File photo = new File(auth.getCacheDir(), side + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            EventBus.getDefault().post(new ImgBus(photo.getPath(), "1"));
            String before = shownKeys(auth);
            waitUntil("the photo uploaded", () -> !shownKeys(auth).equals(before));
        }
        click(auth, R.id.right);
        waitUntil("the details sent", auth::isFinishing);
        ModifyUserInfoActivity modify = start(ModifyUserInfoActivity.class, new Intent());
        android.widget.TextView state = modify.findViewById(R.id.tv_true_name_state);
        waitUntil("the state shown", () -> "审核中".equals(state.getText().toString()));
    }

    /** The keys the screen holds for the uploaded photos (it shows them only as images). */
    private static String shownKeys(NameAuthenticationActivity auth) {
        Object front = org.robolectric.util.ReflectionHelpers.getField(auth, "positiveKey");
        Object back = org.robolectric.util.ReflectionHelpers.getField(auth, "backKey");
        return front + "," + back;
    }
}
