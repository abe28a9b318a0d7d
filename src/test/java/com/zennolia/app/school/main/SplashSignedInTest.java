package com.zennolia.app.school.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.components.WebActivity;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.modules.mine.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launch of a user who agreed to the policy before: signed in, to the main screen; else to the login. And a new user's, before he agrees. */
public class SplashSignedInTest extends SchoolTestKit {
    private static String launch() throws Exception {
        return launch(null);
    }

    /** The launch by a link (the intent's data), or none. */
    private static String launch(String link) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE)
                .edit().putBoolean("hasAgreePolicy", true).commit();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link == null ? intent : intent.setData(Uri.parse(link))).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void aSignedInMemberGoesToTheMainScreen() throws Exception {
        signUp();
        assertEquals(NewMainActivity.class.getName(), launch());
    }

    /** A server with no advert set up (an empty list of advert types) lets a signed-in member on to the main screen too. */
    @Test
    public void withNoAdvertSetUpAMemberGoesToTheMainScreen() throws Exception {
        signUp();
        server.route("fa/Advertisement/ads_config", c -> new java.util.ArrayList<>());
        try {
            assertEquals(NewMainActivity.class.getName(), launch());
        } finally {
            server.route("fa/Advertisement/ads_config", c -> java.util.Collections.singletonList(java.util.Collections.singletonMap("ad_source", "xs")));
        }
    }

    /** A link opening the app opens its screen through the app's router; one naming a screen the app keeps to itself opens only the main screen. */
    @Test
    public void aLinkOpensOnlyTheScreensTheAppOffersToLinks() throws Exception {
        signUp();
        assertEquals(SettingActivity.class.getName(), launch("zennolia://xsschoolApp?m=user/setting"));
        assertEquals(NewMainActivity.class.getName(),
                launch("https://open.example/app?android_classname=modules.mine.setting.SettingActivity&need_login=1"));
    }

    @Test
    public void anyoneElseGoesToTheLoginScreen() throws Exception {
        appStarted();
        assertEquals(LoginV2Activity.class.getName(), launch());
    }

    /** Before 同意, the consent's 《用户服务协议》 opens the terms the server serves; back, 同意 leads to the sign-in screen. */
    @Test
    public void aNewUserReadsTheTermsBeforeAgreeing() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView text = consent.findViewById(R.id.dialog_user_policy_tv2);
        int at = text.getText().toString().indexOf("《用户服务协议》") + 1;
        ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text); // the link tapped
        WebActivity terms = start(WebActivity.class, nextStarted());
        assertEquals("用户服务协议", text(terms, R.id.act_common_title_tv));
        String html = webPage(shadowOf((WebView) terms.findViewById(R.id.act_common_webview)).getLastLoadedUrl());
        assertTrue(html, html.contains("<title>用户服务协议</title>"));
        click(terms, R.id.img_back);
        assertTrue(terms.isFinishing());
        click(consent.findViewById(R.id.dialog_user_policy_agree_btn));
        assertEquals(LoginV2Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
