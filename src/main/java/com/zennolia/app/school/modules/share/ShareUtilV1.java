/*
 * Builds and launches a share for one kind of content. A constructor records the type and the
 * fields the caller passes in. initdata then fills in the share text and link for that type, using
 * the logged-in user from the application. Optional setters adjust the image, music, member, work,
 * class and mini-program details. share() copies everything into a fresh ShareHelper, picks the
 * mini-program title and path, and chooses which share panel to show. It keeps the dialog from the
 * "H5" branch so the helper's callback can dismiss it before calling the caller's CallBack.
 */
package com.zennolia.app.school.modules.share;

import android.content.Context;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.util.ShareHelper;
import com.zennolia.app.school.wxapi.WxPayConfig;

/**
 * @description : 分享工具类封装
 */

public class ShareUtilV1 {

    /**
     * Set only by share() when type is "H5". Otherwise it stays null and the completion callback
     * skips the dismiss.
     */
    private ShareDialog shareDialogStop = null;
    private CallBack callBack;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Any non-null value sends non-"H5" shares to singleWXPicture instead of showStyleOne. The
     * three-argument constructor sets it to the type.
     */
    private String shareType;
    private String type;
    private String msgType;
    private String mAppletsType;
    private String mAppletsTitleStr;
    private String mClassId;
    private String id;
    private String name;
    private String content;
    private String msgTypes;
    private String author_name;

    private String device_name;
    /**
     * Default image, kept unless setImageUrl receives a non-empty value.
     */
    private String imageUrl = "http://resource.shengyu-share.example/wap/themes/images/app_img_school.jpg";
    private String musicUrl = "";
    private String memberId = "";
    private String worksId="";
    private String time = "";
    /**
     * Takes precedence over worksId when share() chooses the mini-program path.
     */
    private String task_id = "";
    private String appletsPath = "";
    private String datNum = "";
    private String mQrUrl;
    private UserEntity mUser;
    private String signNum;
    private Context context;

    public String getMsgTypes() {
        return msgTypes;
    }

    public void setMsgTypes(String msgTypes) {
        this.msgTypes = msgTypes;
    }

    public String getApplletsType() {
        return mAppletsType;
    }

    public void setApplletsType(String applletsType) {
        this.mAppletsType = applletsType;
    }

    public String getmAppletsTitleStr() {
        return mAppletsTitleStr;
    }

    public void setmAppletsTitleStr(String mAppletsTitleStr) {
        this.mAppletsTitleStr = mAppletsTitleStr;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String mClassId) {
        this.mClassId = mClassId;
    }


    public void setCallBack(CallBack  callBack) {
        this.callBack = callBack;
    }

    public ShareUtilV1(Context context, String type) {
        this.context = context;
        this.type = type;
        initdata();
    }
    /**
     * Because shareType equals type here, share() takes the singleWXPicture path for every type
     * except "H5".
     */
    public ShareUtilV1(Context context, String type, String msgType) {
        this.context = context;
        this.type = type;
        this.shareType = type;
        this.msgType = msgType;
        initdata();
    }


    public ShareUtilV1(Context context, String type, String name, String id) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.name = name;
        initdata();
    }


    /**
     * With a type that initdata does not handle, such as "H5", the given url and content stay as
     * the share link and text.
     */
    public ShareUtilV1(Context context, String type, String name, String url, String content) {
        this.context = context;
        this.type = type;
        this.name = name;
        this.mQrUrl = url;
        this.content = content;
        initdata();
    }

    public ShareUtilV1(Context context, String type, String name, String task_id, String author_name, String time) {
        this.context = context;
        this.type = type;
        this.name = name;
        this.task_id = task_id;
        this.author_name = author_name;
        this.time = time;
        initdata();
    }

    /**
     * 分享添加上时间
     */
    public ShareUtilV1(Context context, String type, String name, String id, String author_name, String device_name, String time) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.name = name;
        this.author_name = author_name;
        this.device_name = device_name;
        this.time = time;
        initdata();
    }


    /**
     * 分享添加上时间
     */
    public ShareUtilV1(Context context, String type, String name, String id, String author_name, String device_name, String time, String dayNum) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.name = name;
        this.author_name = author_name;
        this.device_name = device_name;
        this.time = time;
        this.datNum = dayNum;
        initdata();
    }

    public String getContent() {
        return content;
    }

    public String getAppletsPath() {
        return appletsPath;
    }

    public void setAppletsPath(String appletsPath) {
        this.appletsPath = appletsPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Re-runs initdata, so content and mQrUrl are recomputed from the type. For the types that set
     * them, this overwrites any earlier setContent or setmQrUrl values, so call those setters
     * afterwards.
     */
    public void setSignNum(String sign_num) {
        this.signNum = sign_num;
        initdata();
    }

    /**
     * type must be non-null, because a switch on a null String throws NullPointerException. Each
     * case overwrites only the fields it names: "打卡" keeps the constructor's content, "范读" keeps
     * its link, and unlisted types keep both.
     */
    private void initdata() {

        mUser = CDApplication.getIntance().getUserInfo();

        switch (type) {
            case "专辑":
                device_name = "Android";
                // Fills the share string resource with the current user's name, the album name and
                // the time.
                content = context.getString(R.string.share, mUser.getName(), name, time);
                mQrUrl = "http://app2.shengyu-share.example/wap/album_" + id + ".html?t=school";
                break;
            case "个人":
                content = context.getString(R.string.share_qrcode);
                // Builds the link from the current user's member id plus the passed id as user_id.
                mQrUrl = "https://app2.shengyu-share.example/apph5/#/ShareUser?id=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&user_id=" + id;
                break;
            case "作品":
                content = context.getString(R.string.share, author_name, device_name, time);
                mQrUrl = "https://app2.shengyu-share.example/wap/works_" + id + ".html?t=school";
                break;
            case "范读":
                content = context.getString(R.string.model_reading_share, author_name, time);
                break;
            case "打卡":
                mQrUrl = "http://app2.shengyu-share.example/wap/works_" + id + ".html?t=school";
                break;
            case "邀请":
                content = "#声屿有爱，开口即美#";
                break;
            case "班级作品":
                // Cleared, so the default mini-program title becomes the name followed by a space.
                content = "";
                mQrUrl = "http://app2.shengyu-share.example/wap/works_" + id + ".html?t=school";
                break;
            default:
                break;
        }
    }

    /**
     * 设置memberId
     */
    public void setMemberId(String mMemberId) {
        // Null or empty input is ignored and the previous value (empty by default) is kept. The
        // image, music, link and work-id setters below follow the same rule.
        if (StringUtils.isNullOrEmpty(mMemberId)) return;
        memberId = mMemberId;
    }
    /**
     * 设置图片地址
     */
    public void setImageUrl(String url) {
        if (StringUtils.isNullOrEmpty(url)) return;
        imageUrl = url;
    }

    public void setMusicUrl(String music_url) {
        if (StringUtils.isNullOrEmpty(music_url)) return;
        musicUrl = music_url;
    }

    /**
     * 设置分享链接
     */
    public void setmQrUrl(String url) {
        if (StringUtils.isNullOrEmpty(url)) return;
        mQrUrl = url;
    }

    /**
     * 获取当前分享的用户id
     */
    public String getMemberId() {
        return memberId;
    }
    public void setWorksId(String works_id){
        if (StringUtils.isNullOrEmpty(works_id)) return;
        worksId = works_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmQrUrl() {
        return mQrUrl;
    }

    /**
     * Creates a new ShareHelper on each call, so no helper state carries over between shares. The
     * same link goes into url, site url and title url.
     */
    public void share() {
        ShareHelper shareHelper = new ShareHelper(context);

        shareHelper.setTitle(name);
        shareHelper.setText(content);
        shareHelper.setUrl(mQrUrl);
        shareHelper.setSite("声屿");
        shareHelper.setImageUrl(imageUrl);
        shareHelper.setSiteUrl(mQrUrl);
        shareHelper.setMusicUrl(musicUrl);
        shareHelper.setTitleUrl(mQrUrl);
        shareHelper.setMemberId(memberId);
        shareHelper.setWorksId(worksId);

        if (!StringUtils.isNullOrEmpty(mAppletsTitleStr)) {
            shareHelper.setAppletsTitle(mAppletsTitleStr);
        } else {
            // Example: name "Reading" and content "Day 3" give "Reading Day 3". A null content
            // yields the text "null" after the space.
            shareHelper.setAppletsTitle(name + " " + content);//小程序标题
        }
        // A task id wins over worksId, and with neither no path is set on the helper. mClassId may
        // be null and is passed on as it is.
        if (StringUtils.isNullOrEmpty(task_id)) {
            if (!StringUtils.isNullOrEmpty(worksId)) {
                shareHelper.setAppletsPath(WxPayConfig.getAppletsWorkPath(worksId, mClassId));//小程序路径
            }
        } else {
            shareHelper.setAppletsPath(WxPayConfig.getAppletsTaskPath(task_id, mClassId));//小程序路径
        }

        if (!StringUtils.isNullOrEmpty(mAppletsType)) {
            shareHelper.setAppletsType(mAppletsType);
        }
        shareHelper.setShareType(shareType);
        // Only "H5" shares keep the returned dialog. A non-empty msgTypes selects the
        // showStyleCanStopOther variant.
        if ("H5".equals(type)) {
            if (StringUtils.isNullOrEmpty(getMsgTypes())) {
                shareDialogStop = shareHelper.showStyleThreeCanStop();
            } else {
                shareDialogStop = shareHelper.showStyleCanStopOther(getMsgTypes());
            }
        } else {
            if (shareType != null) {
                shareHelper.singleWXPicture();
            } else {
                shareHelper.showStyleOne();
            }
        }

        // Registered after the panel is shown. When the helper calls back, the kept dialog is
        // dismissed first, then the caller's callback runs if one is set.
        shareHelper.setCallBack(new CallBack() {
            @Override
            public void call() {
                if (shareDialogStop != null) shareDialogStop.dismiss();
                if (callBack != null) callBack.call();

            }
        });

    }
}
