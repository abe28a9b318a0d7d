// Stand-in for ShareSDK's Platform (cn.sharesdk.framework). Nobody is signed in and nothing is shared:
// showUser and share answer on the main thread through the PlatformActionListener, with onError and
// the platform's "client not installed" exception when its app is missing, else with onCancel (as if
// the user backed out). isAuthValid is always false.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();
    private boolean ssoDisabled;

    public abstract String getName();

    /** Package of the platform's own app. */
    protected abstract String clientPackage();

    /** What the platform reports when its app is missing. */
    protected abstract Throwable clientMissing();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void answer(final int action) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l == null) return;
                if (clientInstalled()) {
                    l.onCancel(Platform.this, action);
                } else {
                    l.onError(Platform.this, action, clientMissing());
                }
            }
        });
    }

    private boolean clientInstalled() {
        Context c = MobSDK.getContext();
        if (c == null) return false;
        try {
            c.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int type) { values.put("shareType", type); }
        public void setTitle(String title) { values.put("title", title); }
        public void setText(String text) { values.put("text", text); }
        public void setUrl(String url) { values.put("url", url); }
        public void setImageUrl(String url) { values.put("imageUrl", url); }
        public void setMusicUrl(String url) { values.put("musicUrl", url); }
        public void setTitleUrl(String url) { values.put("titleUrl", url); }
        public void setSite(String site) { values.put("site", site); }
        public void setSiteUrl(String url) { values.put("siteUrl", url); }
    }
}
