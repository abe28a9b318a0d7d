/*
 * showStyleOne shows an old.ShareDialog and passes the tapped channel name to shareTo. shareTo
 * picks a share method from that name and the parent's getShareType. checkPermission,
 * shareVideoToWechat and the moments, WeiBo and QZone methods only forward to same-named private
 * parent methods through callParent. The path, type and username setters also push their value
 * into the parent, so both copies stay in step.
 */
package com.zennolia.app.school.modules.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zennolia.app.school.util.UiUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 分享：在 util.ShareHelper 之上加了小程序参数、自定渠道的分享面板、发到朋友圈和钉钉的本地图片，
 * 并公开朋友圈、微博、QQ空间、视频文件分享。那几个在 util.ShareHelper 中是私有方法，这里调用同一份实现。
 */
public class ShareHelper extends com.zennolia.app.school.util.ShareHelper {
    private static final String DD_PACKAGE = "com.alibaba.android.rimet";
    private final Context context;
    private String miniProgramHDThumb;
    private String miniProgramPath;
    private String miniProgramThumb;
    private String miniProgramType;
    private String miniProgramUsername;

    public ShareHelper(Context context) {
        super(context);
        this.context = context;
    }

    public void setMiniProgramHDThumb(String miniProgramHDThumb) {
        this.miniProgramHDThumb = miniProgramHDThumb;
    }

    /**
     * shareTo's mini-program branch tests this field, not the parent's copy, so the path must be
     * set through this setter for that branch to run.
     */
    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
        setAppletsPath(miniProgramPath);
    }

    public void setMiniProgramThumb(String miniProgramThumb) {
        this.miniProgramThumb = miniProgramThumb;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
        setAppletsType(miniProgramType);
    }

    public void setMiniProgramUsername(String miniProgramUsername) {
        this.miniProgramUsername = miniProgramUsername;
        setAppletsUserName(miniProgramUsername);
    }

    /**
     * 显示给定渠道的分享面板，点哪个就分享到哪个，然后关闭面板
     */
    public com.zennolia.app.school.modules.share.old.ShareDialog showStyleOne(int[] icons, String[] names) {
        final com.zennolia.app.school.modules.share.old.ShareDialog dialog =
                new com.zennolia.app.school.modules.share.old.ShareDialog(context, icons, names);
        dialog.show();
        dialog.setGridViewOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the map behind the tapped row; its text entry is turned into
                // a String and matched against the ShareItem names.
                Object name = ((Map<?, ?>) parent.getItemAtPosition(position)).get(ShareDialog.SHAREITEM_TEXT);
                shareTo(String.valueOf(name));
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Dispatches on channel name, then on the parent's share type. Example: with type "video",
     * WECHAT falls to shareToWechat(), but WORKWECHAT calls shareVideoToWechat(2, url) after
     * checkPermission. With type "file", WECHAT, WECHATMOMENTS and WORKWECHAT all go through
     * checkPermission and share only when it returns true. A name that matches no ShareItem does
     * nothing.
     */
    private void shareTo(String name) {
        String type = getShareType();
        boolean file = "file".equals(type);
        if (ShareItem.WECHAT.equals(name)) {
            if (file) {
                if (checkPermission()) shareVideoToWechat(0, getUrl());
            } else if ("miniprogram".equals(type) && miniProgramPath != null && !miniProgramPath.isEmpty()) {
                setAppletsTitle(getTitle());
                callParent("shareToWechatMiniProgram", new Class[0]);
            } else {
                shareToWechat();
            }
        } else if (ShareItem.WECHATMOMENTS.equals(name)) {
            if (file) {
                if (checkPermission()) shareVideoToWechat(1, getUrl());
            } else {
                shareToWechatMoments();
            }
        } else if (ShareItem.WORKWECHAT.equals(name)) {
            if (file || "video".equals(type)) {
                if (checkPermission()) shareVideoToWechat(2, getUrl());
            } else {
                shareWorkWechat();
            }
        } else if (ShareItem.QQ.equals(name)) {
            shareToQQ();
        } else if (ShareItem.QZONE.equals(name)) {
            shareToQZone();
        } else if (ShareItem.WEIBO.equals(name)) {
            shareToWeiBo();
        } else if (ShareItem.COPYURL.equals(name)) {
            copyUrl();
        } else if (ShareItem.DD.equals(name)) {
            shareDD();
        }
    }

    /**
     * 没有存储权限时广播 CHECK_PERMISSION 请求并返回 false
     */
    public boolean checkPermission() {
        return (Boolean) callParent("checkPermission", new Class[0]);
    }

    /**
     * 下载视频或文件后分享：0 微信好友，1 朋友圈，2 企业微信
     */
    public void shareVideoToWechat(int type, String url) {
        // The type array must hold int.class, not Integer.class, for getDeclaredMethod to match
        // the parent's (int, String) signature; invoke unboxes the int argument.
        callParent("shareVideoToWechat", new Class[]{int.class, String.class}, type, url);
    }

    public void shareToWechatMoments() {
        callParent("shareToWechatMoments", new Class[0]);
    }

    public void shareToWeiBo() {
        callParent("shareToWeiBo", new Class[0]);
    }

    public void shareToQZone() {
        callParent("shareToQZone", new Class[0]);
    }

    /**
     * 本地图片交给微信：timeline 为 true 发朋友圈，否则发给好友；没装微信时不做任何事
     */
    public void sendImageToWechat(String filePath, boolean timeline) {
        String target = timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : list) {
            if (info.activityInfo.name.contains(target)) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri(filePath));
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                return;
            }
        }
    }

    /**
     * 本地图片交给钉钉
     */
    public void shareDDLocalImage(String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(DD_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri(filePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when the pinned package has no matching activity, so the
        // toast replaces a startActivity call that would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            UiUtils.showToast(context, "手机未安装钉钉客户端");
            return;
        }
        context.startActivity(intent);
    }

    private Uri imageUri(String path) {
        File file = new File(path);
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            return getFileUri(context, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * getDeclaredMethod looks only at util.ShareHelper itself, so a renamed parent method fails at
     * run time with IllegalStateException, not at compile time. Because the targets are private,
     * invoke runs the parent's body and does not dispatch back to the same-named public wrappers
     * here. If a target were made non-private, the call would reach the wrapper again and recurse.
     */
    private Object callParent(String name, Class<?>[] types, Object... args) {
        try {
            Method m = com.zennolia.app.school.util.ShareHelper.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(this, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
