/*
 * Drives the member's own account screens: replacing the phone number, editing the name, sex and
 * avatar, the length limit on names, another member's page, and choosing a pendant. Each test
 * signs up first, then works the screen through its views, through EventBus posts in place of a
 * picker, and through reflection where a value is not shown. Outcomes are checked against what the
 * server returns through fromServer, not only against the app's cached user, so a screen that
 * updates just one side fails.
 */
package com.zennolia.app.school.modules.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.main.NewMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The member's own account screens: the profile and the phone, against the backend stand-in. */
public class MemberScreensTest extends SchoolTestKit {
    @Test
    public void replacesThePhone() throws Exception {
        // A known number is used, so the replacement below can be told apart from it.
        UserEntity user = signUp("13800000011");
        ReplacePhoneActivity replace = start(ReplacePhoneActivity.class, new Intent());
        type(replace, R.id.et_replace_new_phone, "13800000012");
        // The next step is expected to request a code for the new number. smsCode reads that code,
        // and it must be typed before submitting.
        click(replace, R.id.tv_replace_phone_next);
        String code = smsCode("13800000012");
        type(replace, R.id.register_checkcode_et, code);
        click(replace, R.id.tv_replace_phone_submit);
        waitUntil("the screen closed", replace::isFinishing);
        UserEntity now = CDApplication.getIntance().getUserInfo();
        // The app's cached user and the server's record are both checked. A screen that changes
        // only the local copy fails the second assertion.
        assertEquals("13800000012", now.getPhone());
        assertEquals("13800000012", fromServer(user.getMemberId(), now.getToken()).getLoginAccount());
        // Signing in on screen with the new number proves the server now accepts it as the login
        // account.
        signInOnScreen("13800000012", "reading1");
    }

    @Test
    public void changesTheNameAndUploadsTheAvatar() throws Exception {
        UserEntity user = signUp();
        ModifyUserInfoActivity modify = start(ModifyUserInfoActivity.class, new Intent());
        waitUntil("the profile shown", () -> user.getName().equals(
                ((android.widget.TextView) modify.findViewById(R.id.act_modify_user_name_et)).getText().toString()));
        type(modify, R.id.act_modify_user_name_et, "小读者");
        modify.findViewById(R.id.act_modify_user_female_rbtn).performClick();
        // The camera and storage permissions are granted before the tap. The dialog check that
        // follows expects the tap to open the picture dialog straight away.
        shadowOf(modify.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(modify, R.id.act_modify_avatar_iv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File picked = new File(modify.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Seven bytes are written, and this is the length the download check compares after
            // the upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The event hands the file to the screen as a picked image, standing for the picker's
        // result.
        EventBus.getDefault().post(new ImgBus(picked.getPath(), "1"));
        // Tapping the top title saves the profile. The screen closing is taken as the sign that
        // the save finished.
        click(modify, R.id.public_top_title_txt);
        waitUntil("the profile saved", modify::isFinishing);
        UserEntity saved = fromServer(user.getMemberId(), user.getToken());
        assertEquals("小读者", saved.getName());
        // "2" is expected for the female button clicked above.
        assertEquals("2", saved.getSex());
        HttpURLConnection avatar = (HttpURLConnection) new URL(saved.getAvatar()).openConnection();
        assertEquals(200, avatar.getResponseCode());
        // The avatar URL returned by the server serves back exactly the seven bytes written
        // earlier.
        assertEquals(7, avatar.getInputStream().readAllBytes().length);
    }

    /** A name typed up to its length with an emoji that no longer fits keeps no half of the emoji. */
    @Test
    public void anEmojiPastTheNamesLengthIsLeftOutWhole() throws Exception {
        UserEntity user = signUp();
        ModifyUserInfoActivity modify = start(ModifyUserInfoActivity.class, new Intent());
        android.widget.EditText name = modify.findViewById(R.id.act_modify_user_name_et);
        waitUntil("the profile shown", () -> user.getName().equals(name.getText().toString()));
        name.setText("");
        // Nine characters fill the name field.
        name.getText().append("小读者小读者小读者");
        // The emoji is a UTF-16 surrogate pair, two chars. The check below expects neither half to
        // be kept, so the limit must drop the pair whole.
        name.getText().append("\uD83D\uDE00");
        assertEquals("小读者小读者小读者", name.getText().toString());
        click(modify, R.id.public_top_title_txt);
        waitUntil("the profile saved", modify::isFinishing);
        // The server stores the same nine characters, with no stray surrogate.
        assertEquals("小读者小读者小读者", fromServer(user.getMemberId(), user.getToken()).getName());
    }

    @Test
    public void showsAnotherMembersPage() throws Exception {
        signUp();
        UserEntity other = anotherMember();
        Intent intent = new Intent();
        // The screen reads the visited member's id as a String extra, hence the String.valueOf.
        intent.putExtra("visit_memberId", String.valueOf(other.getMemberId()));
        UserDetailActivity detail = start(UserDetailActivity.class, intent);
        android.widget.TextView name = detail.findViewById(R.id.user_detail_name_tv);
        waitUntil("the member's name", () -> other.getName().equals(name.getText().toString()));
    }

    /** The pendant ModifyUserInfoActivity shows over the avatar (its field, which its own load and the pendant page's event set). */
    private static String hat(ModifyUserInfoActivity modify) throws Exception {
        // The field is private, so it is read by reflection. Its getDeclaredField ties the test to
        // that exact field name.
        java.lang.reflect.Field f = ModifyUserInfoActivity.class.getDeclaredField("headHatStr");
        f.setAccessible(true);
        return (String) f.get(modify);
    }

    @Test
    public void aPendantPickedOnThePendantPageIsWornOverTheAvatar() throws Exception {
        UserEntity user = signUp();
        NewMainActivity main = mainScreen();
        mineTab(main);
        waitUntil("the mine page", () -> shows(main, "ID：" + user.getMemberId()));
        click(main, R.id.mine_head_iv);
        // The profile is opened with the intent that the head image's click started, so the path
        // from the mine tab is covered.
        ModifyUserInfoActivity modify = start(ModifyUserInfoActivity.class, nextStarted());
        waitUntil("the profile shown", () -> user.getName().equals(
                ((android.widget.TextView) modify.findViewById(R.id.act_modify_user_name_et)).getText().toString()));
        // A new member wears no pendant, so the field starts out empty.
        assertEquals("", hat(modify));
        click(modify, R.id.img_hat);
        SetHeadHatActivity pendants = start(SetHeadHatActivity.class, nextStarted());
        androidx.recyclerview.widget.RecyclerView rows = pendants.findViewById(R.id.recyclerView);
        // The server offers three pendants.
        waitUntil("the pendants", () -> rows.getAdapter().getItemCount() == 3);
        // the crown tried on first, then the cap
        click(row(rows, 0));
        // Since the cap at index 2 is picked after the crown, the last pick is the one that must
        // be saved.
        click(row(rows, 2));
        tap(pendants, "保存");
        waitUntil("worn", () -> "佩戴成功".equals(toast()));
        assertTrue(pendants.isFinishing());
        // The cap's image URL is read from the pendant page's own data and compared with what the
        // profile screen now holds.
        String cap = pendants.mData.get(2).getImage();
        assertEquals(cap, hat(modify));
        HttpURLConnection picture = (HttpURLConnection) new URL(cap).openConnection();
        // The URL must serve a PNG picture from the server.
        assertEquals("image/png", picture.getContentType());

        ModifyUserInfoActivity again = start(ModifyUserInfoActivity.class, new Intent());
        // A newly started profile loads the pendant from the server, so this proves the choice was
        // stored there and not just passed along by the event.
        waitUntilLoaded("the pendant kept", again, "headHatStr", cap::equals);
    }
}
