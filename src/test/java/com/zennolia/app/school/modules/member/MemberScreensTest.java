package com.zennolia.app.school.modules.member;

import static com.zennolia.app.school.modules.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.ImgBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The member's own account screens: the profile and the phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @Before
    public void app() {
        appStarted();
    }

    @Test
    public void replacesThePhone() throws Exception {
        UserEntity user = member("13800000011", "secret1");
        ReplacePhoneActivity replace = start(ReplacePhoneActivity.class, new Intent());
        type(replace, R.id.et_replace_new_phone, "13800000012");
        tap(replace, R.id.tv_replace_phone_next);
        String code = smsCode("13800000012");
        type(replace, R.id.register_checkcode_et, code);
        tap(replace, R.id.tv_replace_phone_submit);
        waitUntil("the screen closed", replace::isFinishing);
        UserEntity now = CDApplication.getIntance().getUserInfo();
        assertEquals("13800000012", now.getPhone());
        assertEquals("13800000012", fromServer(user.getMemberId(), now.getToken()).getLoginAccount());
        signInOnScreen("13800000012", "secret1");
    }

    @Test
    public void changesTheNameAndUploadsTheAvatar() throws Exception {
        UserEntity user = member("13800000013", "secret1");
        ModifyUserInfoActivity modify = start(ModifyUserInfoActivity.class, new Intent());
        waitUntil("the profile shown", () -> user.getName().equals(
                ((android.widget.TextView) modify.findViewById(R.id.act_modify_user_name_et)).getText().toString()));
        type(modify, R.id.act_modify_user_name_et, "小读者");
        File picked = new File(modify.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        EventBus.getDefault().post(new ImgBus(picked.getPath(), "1"));
        tap(modify, R.id.public_top_title_txt);
        waitUntil("the profile saved", modify::isFinishing);
        UserEntity saved = fromServer(user.getMemberId(), user.getToken());
        assertEquals("小读者", saved.getName());
        HttpURLConnection avatar = (HttpURLConnection) new URL(saved.getAvatar()).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertEquals(7, avatar.getInputStream().readAllBytes().length);
    }

    @Test
    public void showsAnotherMembersPage() throws Exception {
        UserEntity other = member("13800000014", "secret1");
        member("13800000015", "secret1");
        Intent intent = new Intent();
        intent.putExtra("visit_memberId", String.valueOf(other.getMemberId()));
        UserDetailActivity detail = start(UserDetailActivity.class, intent);
        android.widget.TextView name = detail.findViewById(R.id.user_detail_name_tv);
        waitUntil("the member's name", () -> other.getName().equals(name.getText().toString()));
    }

    @Test
    public void sendsRealNameDetailsForReview() throws Exception {
        member("13800000016", "secret1");
        NameAuthenticationActivity auth = start(NameAuthenticationActivity.class, new Intent());
        type(auth, R.id.tv_authentication_name, "王小明");
        type(auth, R.id.tv_authentication_code, "110101200001011234");
        tap(auth, R.id.right);
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        for (int side : new int[]{R.id.img_positive, R.id.img_back}) {
            tap(auth, side);
            File photo = new File(auth.getCacheDir(), side + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            EventBus.getDefault().post(new ImgBus(photo.getPath(), "1"));
            String before = shownKeys(auth);
            waitUntil("the photo uploaded", () -> !shownKeys(auth).equals(before));
        }
        tap(auth, R.id.right);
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
