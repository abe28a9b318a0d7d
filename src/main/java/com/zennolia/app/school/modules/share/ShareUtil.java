/*
 * Gathers share content (title, text, link, image, music and mini-program fields) from a JSON
 * string or from constructor arguments, then passes it to a ShareHelper. share() turns the
 * comma-separated shareType keys into parallel icon and label arrays, opens the helper's grid
 * dialog, and registers a callback that closes that dialog and then calls the caller's callBack.
 * shareQQ() sends the same content through the QQ path instead. Several setters ignore null or
 * empty input, so the defaults set by the constructors (empty ids, a fixed image link) remain.
 */
package com.zennolia.app.school.modules.share;

import android.content.Context;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;

public class ShareUtil {

    private Context context;
    private String memberId;
    private String mQrUrl;
    /**
     * Default image sent when no non-empty image URL is given; setImageUrl keeps it for null or
     * empty input, while the seven-argument constructor assigns imgUrl directly.
     */
    private String imageUrl = "http://resource.example/wap/themes/images/app_img_school.jpg";
    private String name;
    private String type;
    private String musicUrl = "";
    /**
     * This is the ShareDialog from the share.old package, not the one in this package; share()
     * stores the dialog that showStyleOne returns.
     */
    private com.zennolia.app.school.modules.share.old.ShareDialog shareDialogStop = null;
    private String worksId;
    private CallBack callBack;
    private UserEntity mUser;
    private String signNum;
    private String time;
    private String task_id;
    private String content;
    private String shareType;
    private String miniProgramHDThumb;
    private String miniProgramPath;
    private String miniProgramThumb;
    private String miniProgramType;
    private String miniProgramUsername;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Parses params with Gson into an H5ShareBean. Any exception, for example from malformed JSON
     * or a null bean, is logged by its message and leaves the fields that were not yet set at
     * their defaults, with initdata skipped.
     */
    public ShareUtil(Context mContext, String params) {
        memberId = "";
        worksId = "";
        time = "";
        task_id = "";
        context = mContext;
        try {
            H5ShareBean shareBean = new Gson().fromJson(params, H5ShareBean.class);
            type = shareBean.getContentType();
            shareType=shareBean.getMsgTypes();
            // msgTypes takes precedence; for example, an empty msgTypes with msgType "QQ,CopyLink"
            // gives shareType "QQ,CopyLink".
            if (StringUtils.isNullOrEmpty(shareType)){
                shareType=shareBean.getMsgType();
            }
            name = shareBean.getTitle();
            musicUrl = shareBean.getMusicUrl();
            mQrUrl = shareBean.getUrl();
            content = shareBean.getContent();
            // Assigned through setImageUrl, so a null or empty value keeps the default image.
            setImageUrl(shareBean.getImageUrl());
            miniProgramHDThumb = shareBean.getMiniProgramHDThumb();
            miniProgramPath = shareBean.getMiniProgramPath();
            miniProgramThumb = shareBean.getMiniProgramThumb();
            miniProgramType = shareBean.getMiniProgramType();
            miniProgramUsername = shareBean.getMiniProgramUsername();
            initdata();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Sets only the target list and image; type, name, content and mQrUrl stay null, and mUser is
     * not loaded because initdata is not called.
     */
    public ShareUtil(Context mContext, String shareType, String imageUrl) {
        memberId = "";
        worksId = "";
        time = "";
        task_id = "";
        context = mContext;
        this.shareType = shareType;
        setImageUrl(imageUrl);
    }

    public ShareUtil(Context mContext, String type, String mName, String url, String content) {
        this.memberId = "";
        this.worksId = "";
        this.time = "";
        this.task_id = "";
        context = mContext;
        this.type = type;
        name = mName;
        mQrUrl = url;
        this.content = content;
        initdata();
    }

    public ShareUtil(Context mContext, String msgType, String shareType, String mName, String url, String content, String imgUrl) {
        this.memberId = "";
        this.worksId = "";
        this.time = "";
        this.task_id = "";
        context = mContext;
        type = msgType;
        this.shareType = shareType;
        name = mName;
        mQrUrl = url;
        this.content = content;
        this.imageUrl = imgUrl;
        initdata();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    public void setmQrUrl(String mQrUrl) {
        if (StringUtils.isNullOrEmpty(mQrUrl)) {
            return;
        }
        this.mQrUrl = mQrUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Caches the application's current user in mUser at construction time.
     */
    private void initdata() {
        mUser = CDApplication.getIntance().getUserInfo();
    }


    /**
     * setMemberId, setMusicUrl and setWorksId ignore null or empty input and keep the previous
     * value, which is the empty string from the constructors; setName and setContent assign any
     * value.
     */
    public void setMemberId(String mMemberId) {
        if (mMemberId != null && !mMemberId.equals("")) {
            memberId = mMemberId;
        }
    }

    public void setImageUrl(String imgUrl) {
        if (StringUtils.isNullOrEmpty(imgUrl)) {
            return;
        }
        this.imageUrl = imgUrl;
    }

    public void setMusicUrl(String music_url) {
        if (music_url != null && !music_url.equals("")) {
            musicUrl = music_url;
        }
    }

    public String getMemberId() {
        return memberId;
    }

    public void setWorksId(String works_id) {
        if (works_id != null && !works_id.equals("")) {
            worksId = works_id;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmQrUrl() {
        return mQrUrl;
    }


    /**
     * Each call builds a new ShareHelper and a new dialog from the fields' current values, so
     * setters called later do not change an open dialog.
     */
    public void share() {
        ShareHelper shareHelper = new ShareHelper(context);
        shareHelper.setTitle(name);
        shareHelper.setText(content);
        shareHelper.setUrl(mQrUrl);
        shareHelper.setSite("示例");
        shareHelper.setImageUrl(imageUrl);
        shareHelper.setSiteUrl(mQrUrl);
        shareHelper.setMusicUrl(musicUrl);
        shareHelper.setTitleUrl(mQrUrl);
        shareHelper.setMemberId(this.memberId);
        shareHelper.setWorksId(worksId);
        shareHelper.setShareType(type);
        shareHelper.setMiniProgramHDThumb(miniProgramHDThumb);
        shareHelper.setMiniProgramPath(miniProgramPath);
        shareHelper.setMiniProgramThumb(miniProgramThumb);
        shareHelper.setMiniProgramUsername(miniProgramUsername);
        shareHelper.setMiniProgramType(miniProgramType);
        int[]icons=null;
        String[]name=null;
        // Keys match case-sensitively. For example, "QQ,CopyLink" gives icons share_qq and
        // share_copyurl with labels QQ and 复制链接. An unknown key leaves icon 0 and a null label at
        // its index, and a null or empty split result passes null arrays to showStyleOne.
        String[]arr=SchoolUtils.split(shareType, ",");
        if (arr!=null && arr.length>0){
            icons=new int[arr.length];
            name=new String[arr.length];
            for (int i = 0; i < arr.length; i++) {
                String nm=arr[i];
                if ("WechatSession".equals(nm)){
                    icons[i]=R.drawable.share_wechat;name[i]=ShareItem.WECHAT;
                }else if ("WechatTimeLine".equals(nm)){
                    icons[i]=R.drawable.share_wechatmoment;name[i]=ShareItem.WECHATMOMENTS;
                }else if ("QQ".equals(nm)){
                    icons[i]=R.drawable.share_qq;name[i]=ShareItem.QQ;
                }else if ("QQZone".equals(nm)){
                    icons[i]=R.drawable.share_qzone;name[i]=ShareItem.QZONE;
                }else if ("SinaWeibo".equals(nm)){
                    icons[i]=R.drawable.share_weibo;name[i]=ShareItem.WEIBO;
                }else if ("DingTalk".equals(nm)){
                    icons[i]=R.drawable.share_dd;name[i]=ShareItem.DD;
                }else if ("CopyLink".equals(nm)){
                    icons[i]=R.drawable.share_copyurl;name[i]=ShareItem.COPYURL;
                }else if ("Wework".equals(nm)){
                    icons[i]=R.drawable.share_work_wechat;name[i]=ShareItem.WORKWECHAT;
                }
            }
        }
        shareDialogStop = shareHelper.showStyleOne(icons,name);
        // The callback reads shareDialogStop only when it fires, so after a later share() call it
        // dismisses the newer dialog stored in that field.
        shareHelper.setCallBack(new CallBack() {
            @Override
            public void call() {
                if (shareDialogStop != null) {
                    shareDialogStop.dismiss();
                }
                if (callBack != null) {
                    callBack.call();
                }
            }
        });
    }


    /**
     * Sends the same content as share() without the mini-program fields, and calls shareToQQ
     * directly; shareType is not used and no target list is built here.
     */
    public void shareQQ() {
        ShareHelper shareHelper = new ShareHelper(context);
        shareHelper.setTitle(name);
        shareHelper.setText(content);
        shareHelper.setUrl(mQrUrl);
        shareHelper.setSite("示例");
        shareHelper.setImageUrl(imageUrl);
        shareHelper.setSiteUrl(mQrUrl);
        shareHelper.setMusicUrl(musicUrl);
        shareHelper.setTitleUrl(mQrUrl);
        shareHelper.setMemberId(this.memberId);
        shareHelper.setWorksId(worksId);
        shareHelper.setShareType(type);
        shareHelper.shareToQQ();
        // The callback is registered only after shareToQQ returns, so it reaches the caller's
        // callBack only if the helper calls it later.
        shareHelper.setCallBack(new CallBack() {
            @Override
            public void call() {
                if (callBack != null) {
                    callBack.call();
                }
            }
        });
    }
}
