/*
 * Lets JavaScript in a WebView trigger native app actions. Each @JavascriptInterface method takes
 * the page's argument, which is usually a JSON string, and then does one of five things: starts an
 * activity, shows a popup, sends a broadcast with a fixed action string, posts an EventBus event,
 * or calls a payment, network or share helper. The single context field is the target for all of
 * these, and it must be an Activity for the methods that finish it or change its window. The
 * WebView invokes these methods on its own bridge thread rather than the main thread, so the popup
 * and title methods post their UI work to the main looper. toWechatPay needs setApi to have been
 * called first, and setWebViewTitle only acts when the two-argument constructor supplied a title
 * view.
 */
package com.zennolia.app.school.modules.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RecordPop;
import com.zennolia.app.school.components.eventbus.ActionBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.contacts.ContactsListAty;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.liveroom.LiveAct;
import com.zennolia.app.school.modules.mediacourse.CourseVideoInfoAct;
import com.zennolia.app.school.modules.member.ModifyUserInfoActivity;
import com.zennolia.app.school.modules.member.NameAuthenticationActivity;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.UserWorksAct;
import com.zennolia.app.school.modules.pay.AlipayUtil;
import com.zennolia.app.school.modules.qrcode.QRCodeShareActivity;
import com.zennolia.app.school.modules.readtutor.AskResultActivity;
import com.zennolia.app.school.modules.readtutor.ModelCertificationActivity;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.readtutor.entity.TrueNameStateBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.entity.RecordExBean;
import com.zennolia.app.school.modules.school.comment.TeacherCommitPop;
import com.zennolia.app.school.modules.share.ShareHelper;
import com.zennolia.app.school.modules.share.ShareUtil;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.modules.topiccomment.CommentOneLevelAct;
import com.zennolia.app.school.modules.topiccomment.CommentTwoLevelAct;
import com.zennolia.app.school.modules.videopractice.GPURecordVideoAct;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.third.cling.TVActivity;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.wxapi.WXModel;
import com.zennolia.app.school.wxapi.WXUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * One instance serves one WebView host. Most methods depend only on the context field, so they can
 * be called in any order.
 */
public class JsInterface {
    private final static String TAG ="JsInterface";
    /**
     * Used to start activities and send broadcasts. finishActivity, keepScreenOn, toSendFlowers
     * and backToApp cast it to Activity, so with a non-Activity context they throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Null when the one-argument constructor was used. setWebViewTitle checks for that and then
     * does nothing.
     */
    private TextView titleTv;
    private String memberId;
    /**
     * Passed unchanged to WXUtils.toPay; it stays null until setApi is called.
     */
    private IWXAPI api;
    /**
     * Holds the popup from the latest toComment call. Each call replaces it with a new instance.
     */
    TeacherCommitPop teacherCommitPop;
    public void setApi(IWXAPI api) {
        this.api = api;
    }

    public JsInterface(Context context , TextView title) {
        super();
        this.context = context;
        this.titleTv = title;
    }
    public JsInterface(Context context) {
        super();
        this.context = context;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /*
        * 跳轉到编辑
     */
    @JavascriptInterface
    public void toEditUserInfo(String str){
        // The page's argument is ignored; the editor opens with no extras.
        context.startActivity(new Intent(context, ModifyUserInfoActivity.class));
    }
    @JavascriptInterface
    public void getUserInfo(String str){
        SchoolUtils.Log("getUserInfo:"+str);
        // The broadcast carries no extras. The argument is only logged, so any receiver must fetch
        // the user data itself.
        Intent intent = new Intent("getUserInfo");
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void getCRUploadProgress(String str){
        SchoolUtils.Log("getCRUploadProgress:"+str);
        // Like getUserInfo, this only signals the action string and passes none of the page's
        // data.
        Intent intent = new Intent("getCRUploadProgress");
        context.sendBroadcast(intent);
    }
    //教師點評
    @JavascriptInterface
    public void toComment(String str){
        SchoolUtils.Log("toComment:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
            // Starts empty so that, if the JSON is invalid or has no workId, the popup still opens
            // with an empty id.
            String workId = "";

            try {
                JSONObject jsonObject = new JSONObject(str);
                workId = SchoolUtils.getStrFormJSON(jsonObject,"workId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SchoolUtils.Log(workId);

            // Copied into a final local so the Runnable below can capture it.
            final String finalWorkId = workId;
            SchoolUtils.isOnMainThread();
            // Bridge calls arrive off the main thread and a popup must be built on the UI thread,
            // so creation is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SchoolUtils.isOnMainThread();
                    teacherCommitPop = new TeacherCommitPop(context,finalWorkId, "作品");
                    teacherCommitPop.showCommentPop();
                }
            });


        }
    }


    /**
     * Remembers the recording panel that is open now, so that a later showRecordPanel call can
     * dismiss it before opening another. At most one panel is kept open.
     */
    private RecordPop recordPop = null;
    /**
     * 调起录音面板
     * @param str
     * {'maxtime':'100'}
     */
    @JavascriptInterface
    public void showRecordPanel(String str){
        // The dismiss runs before the empty-argument check, so a call with an empty string just
        // closes any open panel.
        if (recordPop != null)
            recordPop.dismiss();
        SchoolUtils.Log("showRecordPanel:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
            int maxTime = 0;
            try {
                JSONObject jsonObject = new JSONObject(str);
                // For {'maxtime':'100'} this yields 100. If the JSON is invalid, maxTime keeps its
                // initial 0 and the panel still opens.
                maxTime =SchoolUtils.str2Int(SchoolUtils.getStrFormJSON(jsonObject,"maxtime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recordPop = new RecordPop(context);
            recordPop.setAudioFinishRecorderListener(new RecordPop.AudioFinishRecorderListener() {
                @Override
                public void onFinish(int second, String filePath, QNTokenBean tk) {
                    // When recording finishes, this broadcast carries the token's upload key and
                    // the length in seconds.
                    Intent intent = new Intent("recorder_completed");
                    intent.putExtra("urlKey",tk.getKey());
                    intent.putExtra("duration",second);
                    context.sendBroadcast(intent);
                    // Cleared here so that the next showRecordPanel call does not dismiss a panel
                    // that has already finished.
                    recordPop = null;
                }
            });
            recordPop.showCommentPop(maxTime);
        }
    }


    /*
    跳转评论页面
     */
    @JavascriptInterface
    public void toTopicComment(String str){
        SchoolUtils.Log("toTopicComment:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
            try {
                JSONObject jsonObject = new JSONObject(str);
                String type = SchoolUtils.getStrFormJSON(jsonObject,"type");
                Intent intent = new Intent();
                // Type "1" opens the first-level comment list with a title and topic id. Type "2"
                // opens the second-level list for one comment id.
                if ("1".equals(type)){
                    intent.setClass(context, CommentOneLevelAct.class);
                    intent.putExtra("title", SchoolUtils.getStrFormJSON(jsonObject, "title"));
                    intent.putExtra("topicId", SchoolUtils.getStrFormJSON(jsonObject, "topic_id"));
                }else if ("2".equals(type)){
                    intent.setClass(context, CommentTwoLevelAct.class);
                    intent.putExtra("commentId", SchoolUtils.getStrFormJSON(jsonObject, "comment_id"));
                }
                // topicType is attached for every type, and the activity is started whichever
                // branch ran.
                intent.putExtra("topicType", SchoolUtils.getStrFormJSON(jsonObject, "topic_type"));
                context.startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @JavascriptInterface
    public void toAddSchoolMember(String str){
        SchoolUtils.Log("toAddSchoolMember:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
            try {
                JSONObject jsonObject = new JSONObject(str);
                Intent intent = new Intent();
                intent.setClass(context, ContactsListAty.class);
                // Only school_id is read; other keys in the JSON are ignored.
                intent.putExtra("school_id", SchoolUtils.getStrFormJSON(jsonObject, "school_id"));
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //投屏
    @JavascriptInterface
    public void toPlayOnTV(String str){
        SchoolUtils.Log("toPlayOnTV:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
            Intent intent = new Intent();
            intent.setClass(context, TVActivity.class);
            // The whole JSON string is forwarded unparsed under videoJson, and TVActivity reads
            // the fields itself.
            intent.putExtra("videoJson",str);
            context.startActivity(intent);
        }
    }

    // 保存到相册
    @JavascriptInterface
    public void saveToAlbum(String str){
        SchoolUtils.Log("saveToAlbum:"+str);

        // There is no empty check here, so the raw argument, even null or empty, goes out as the
        // data extra.
        Intent intent = new Intent("downFile");
        intent.putExtra("data",str);
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void toQRCodeInvite(String str){
        SchoolUtils.Log("toQRCodeInvite:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
            try {
                JSONObject jsonObject = new JSONObject(str);
                Intent intent = new Intent();
                intent.setClass(context,QRCodeShareActivity.class);
                // The three ids are copied as strings. A key that is absent in the JSON is passed
                // as whatever getStrFormJSON returns for it.
                intent.putExtra("school_id",SchoolUtils.getStrFormJSON(jsonObject,"school_id"));
                intent.putExtra("class_id",SchoolUtils.getStrFormJSON(jsonObject,"class_id"));
                intent.putExtra("qr_type",SchoolUtils.getStrFormJSON(jsonObject,"qr_type"));
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openUrl(String str){
        SchoolUtils.Log("openUrl:"+str);
        if (!StringUtils.isNullOrEmpty(str)){
           String url = "";

            try {
                JSONObject jsonObject = new JSONObject(str);
                url = SchoolUtils.getStrFormJSON(jsonObject,"url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The title is always empty. If parsing failed or there is no url key, the preview
            // still opens with url "".
            TextPreviewActivity.actionToH5Activity(context, "",url, TextPreviewActivity.class);
        }
    }
    @JavascriptInterface
    public void keepScreenOn(String str){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });


    }
    @JavascriptInterface
    public void setWebViewTitle(final String str){
        if (!StringUtils.isNullOrEmpty(str) && titleTv != null){
            Log.e("H5标题",str);
            // The title view may only be touched on the main thread, and str is final so the
            // Runnable can use it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    titleTv.setText(str);
                }
            });
        }
    }
    @JavascriptInterface
    public void toUserHome(String str){
        try {
            // There is no empty check. A null or malformed argument throws JSONException, which is
            // only logged, so no screen opens.
            JSONObject jsonObject = new JSONObject(str);
            String member = SchoolUtils.getStrFormJSON(jsonObject,"member_id");
            context.startActivity(new Intent(context, UserDetailActivity.class).putExtra("visit_memberId",member));
        } catch (JSONException e) {
            SchoolUtils.Log(e.getMessage());
        }

    }

    /*
        跳轉到章節視頻
     */
    @JavascriptInterface
    public void toCharCourse(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);

            String bookId = SchoolUtils.getStrFormJSON(jsonObject,"bookId");
            String studySpeed = SchoolUtils.getStrFormJSON(jsonObject,"studySpeed");
            String chapterId = SchoolUtils.getStrFormJSON(jsonObject,"chapterId");
            Intent intent = new Intent(context, CourseVideoInfoAct.class);
            intent.putExtra("bookId",bookId);
            // studySpeed is sent as an int via str2Int, and chapterId is sent under the shorter
            // key chId.
            intent.putExtra("studySpeed",SchoolUtils.str2Int(studySpeed));
            intent.putExtra("chId",chapterId);
            context.startActivity(intent);

        } catch (JSONException e) {
            SchoolUtils.Log(e.getMessage());
        }

    }
    @JavascriptInterface
    public void toLiveAVRoom(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);

            // Unlike the string ids elsewhere, live_id is read and passed as an int.
            int live_id = SchoolUtils.getIntFormJSON(jsonObject,"live_id");
            context.startActivity(new Intent(context, LiveAct.class).putExtra("live_id",live_id));
        } catch (JSONException e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    @JavascriptInterface
    public void toAliPay(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The order string is given to AlipayUtil as is; this class reads no payment result.
            String order_str = SchoolUtils.getStrFormJSON(jsonObject,"order_str");
            new AlipayUtil().pay(context, order_str);
        } catch (JSONException e) {
            SchoolUtils.Log(e.getMessage());
        }
    }
    //关闭activty
    @JavascriptInterface
    public void finishActivity(){
        ((Activity)context).finish();
    }
    //跳转Userinfo
    @JavascriptInterface
    public void toUserInfoActivity(String member_id){
        if(StringUtils.isNullOrEmpty(member_id)) return;
        // The id is compared with the logged-in member id turned into a string. For example, if
        // the user's id is 123, then "123" opens the user's own works list and "456" opens that
        // member's profile.
        if(member_id.equals(CDApplication.getIntance().getUserInfo().getMemberId()+"")){
            UserWorksAct.actionAty(context, CDApplication.getIntance().getUserInfo().getMemberId()+"","","我的作品");
        }else{
            context.startActivity(new Intent(context, UserDetailActivity.class).putExtra("visit_memberId", member_id));
        }
    }

    //送完花直接關閉
    @JavascriptInterface
    public void toSendFlowers(){
        ((Activity)context).finish();
        // finish only asks for the activity to close, so this event is still posted after it.
        EventBus.getDefault().post(new ActionBean("to_main_listen"));
    }
    //跳转用户作品列表
    @JavascriptInterface
    public void toUserWorksList(String member_id){
        if(StringUtils.isNullOrEmpty(member_id)) return;
        // The title is always "我的作品", even when member_id belongs to another user.
        UserWorksAct.actionAty(context, member_id,"","我的作品");
    }


    //聽聽
    @JavascriptInterface
    public void toWorksDetail(int works_id){
        // A works_id of 0 means none was given, and the call is ignored.
        if(works_id== 0)return;
        WorkDetailAct.actionAty(context, works_id);
    }

    /**
     * This overload has the same name as the one-argument version; the JavaScript call picks one
     * by its argument count.
     */
    @JavascriptInterface
    public void toWorksDetail(int works_id,int class_id ,String class_name, int homework_id){
        if(works_id== 0)return;
        // homework_id is converted to a string for WorkDetailAct, while class_id stays an int.
        WorkDetailAct.actionAty(context, works_id,class_id,class_name,homework_id+"");
    }

    @JavascriptInterface
    public void toWechatPay(final String wxModelStr){
        Log.e("1111111","wxModelStr: "+wxModelStr);
        if(StringUtils.isNullOrEmpty(wxModelStr))return;
        try{
            Gson gson = new Gson();
            // The JSON is mapped onto WXModel by field name. Any parse or payment exception is
            // printed and dropped, so the page gets no failure signal.
            WXModel model  =gson.fromJson(wxModelStr,WXModel.class);
            WXUtils.toPay(context,api,model);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void backToApp(String str){
        ((Activity)context).finish();

    }

    // 关闭页面时 结束声音播放
    @JavascriptInterface
    public void stopAppMusic(){
        // Playback is stopped only by this event; whichever subscriber handles "关闭" does the
        // stopping.
        EventBus.getDefault().post(new PubBean("关闭"));
    }

    @JavascriptInterface
    public void eventStatistics(String eventId, String event){
        // 数据统计的event
        StatsConfig.getInstance().EventStatistics(eventId, event);
    }

    @JavascriptInterface
    public void updateUserInfo(String str){
        SchoolUtils.Log("updateUserInfo==>mdzh_pay_success");
        // Three events are posted before the user info is refreshed: two pay-success notices and a
        // refresh of the mine tab. The argument is not used.
        EventBus.getDefault().post(new PubBean("mdzh_pay_success"));
        EventBus.getDefault().post(new PubBean("share_pay_success"));
        EventBus.getDefault().post(new RefreshDataBean("xs_home_mine"));
        SchoolUtils.getUserInfo();
    }

    /**
     * Same body as the one-argument overload, so the page can call it with or without an argument.
     */
    @JavascriptInterface
    public void updateUserInfo(){
        SchoolUtils.Log("updateUserInfo1==>mdzh_pay_success");
        EventBus.getDefault().post(new PubBean("mdzh_pay_success"));
        EventBus.getDefault().post(new PubBean("share_pay_success"));
        EventBus.getDefault().post(new RefreshDataBean("xs_home_mine"));
        SchoolUtils.getUserInfo();
    }

    // 实名认证
    @JavascriptInterface
    public void toVerifyName(){
        // Asks the server for the logged-in member's real-name state using the member id and
        // token. Both calls assume getUserInfo() is not null.
        RetrofitManager.getInstance()
                .getcardstatus(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                        CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<TrueNameStateBean>() {
                    @Override
                    public void call(TrueNameStateBean trueNameStateBean) {
                        // The three cases that open the authentication screen are: no state, no
                        // member_id, or status 2. Status 1 shows the "in review" toast, and any
                        // other status shows the "already verified" toast.
                        if (trueNameStateBean==null){
                            Intent intent = new Intent();
                            intent.setClass(context, NameAuthenticationActivity.class);
                            context.startActivity(intent);
                        }else if (StringUtils.isNullOrEmpty(trueNameStateBean.member_id)){
                            Intent intent = new Intent();
                            intent.setClass(context, NameAuthenticationActivity.class);
                            context.startActivity(intent);

                        }else if (trueNameStateBean.status==2){
                            Intent intent = new Intent();
                            intent.setClass(context, NameAuthenticationActivity.class);
                            context.startActivity(intent);

                        }else if (trueNameStateBean.status==1){
                            UiUtils.showToast(context,"你的认证正在审核中");
                        }else {
                            UiUtils.showToast(context,"你已认证");

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error the cause is logged and a retry toast is shown; the
                        // page is not told.
                        SchoolUtils.Log("toVerifyName:" + throwable.getMessage());
                        UiUtils.showToast(context,"网络请求失败，请重试");
                    }
                });
    }

    // 教师认证
    @JavascriptInterface
    public void toTeacherCertification(){
        RetrofitManager.getInstance()
                .getApplystatus(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                        CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<StatusBean>() {
                    @Override
                    public void call(StatusBean statusBean) {
                        // No status or no member_id opens the certification form. A signing_state
                        // other than 1 opens the result screen, and 1 shows the "already signed"
                        // toast.
                        if (statusBean==null){
                            context.startActivity(new Intent(context,
                                    ModelCertificationActivity.class));
                        }else if (StringUtils.isNullOrEmpty(statusBean.getMember_id())){
                            context.startActivity(new Intent(context,
                                    ModelCertificationActivity.class));
                        }else if (statusBean.getSigning_state()!=1){
                            context.startActivity(new Intent(context,
                                    AskResultActivity.class));
                        }else {
                            UiUtils.showToast(context,"你已签约");

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same error handling as toVerifyName: the error is logged and a retry
                        // toast is shown.
                        SchoolUtils.Log("toTeacherCertification:" + throwable.getMessage());
                        UiUtils.showToast(context,"网络请求失败，请重试");
                    }
                });
    }
    @JavascriptInterface
    public void toAIEvaluate(String str){
        Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
        // The raw JSON is passed under AIEvaluate. The edit button is hidden, and isfandu is set
        // to false.
        intent.putExtra("AIEvaluate", str);
        intent.putExtra(AdapterUtils.HIDDEN_EDIT_BTN, true);
        intent.putExtra("isfandu", false);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void toEvaluating(){

    }
    @JavascriptInterface
    public void toRecordEx(String str) {
        SchoolUtils.Log("str:" + str);
        if (StringUtils.isNullOrEmpty(str)) return;

        // Gson maps the JSON onto RecordExBean. The empty check above ensures some text is parsed.
        RecordExBean data = new Gson().fromJson(str, RecordExBean.class);

        // Editmode 2 gives isCanEdit true and isEvalReport false. Editmode 1 gives isEvalReport
        // true and isCanEdit false. Any other value, such as 0, leaves both false.
        boolean isCanEdit = data.getEditmode() == 2;
        boolean isEvalReport = data.getEditmode() == 1;
        // editmode 1 takes precedence over 2
        if (isEvalReport)
            isCanEdit = false;
        // The original string, not the parsed bean, is handed to the activity along with the two
        // flags.
        ReadingAloudDetailAct21.actionAct(context, false, str, isCanEdit, isEvalReport);
    }
    @JavascriptInterface
    public void startRecord(String str){
        Log.e("1111111111111","startRecord: "+str);
        // Like the other recording actions below, this only sends a broadcast, and the page's JSON
        // goes under the data extra.
        Intent intent = new Intent("recorder_start");
        intent.putExtra("data",str);
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void startRecordVideo(String str) {
        // The video recording request is forwarded unparsed, just as startRecord does for audio.
        Intent intent = new Intent("startRecordVideo");
        intent.putExtra("data", str);
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void openMiniProgram(String str){
        // The broadcast action is openWXSP, not the method's own name, so a receiver must listen
        // for that string.
        Intent intent = new Intent("openWXSP");
        intent.putExtra("data",str);
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void sendVideoWork(String str){
        Intent intent = new Intent("sendVideoWork");
        intent.putExtra("data",str);
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void stopRecord(String str){
        Log.e("11111111111","stopRecord:"+str);
        Intent intent = new Intent("recorder_stop");
        // Stop, play, stop-play and upload carry no data. The page's argument is only logged, or
        // not read at all.
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void stopPlayRecordedFile(String str){
        Intent intent = new Intent("stopPlayRecordedFile");
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void playRecordedFile(String str){
        Log.e("1111111111111","playRecordedFile: playRecordedFile");
        Intent intent = new Intent("playRecordedFile");
        context.sendBroadcast(intent);
    }


    /**
     *  已推送老师点评消息
     */
    @JavascriptInterface
    public void teacher_newcomment_notify(String str){
        // Only signals that a teacher comment notice was pushed; the argument is not forwarded.
        Intent intent = new Intent("teacher_newcomment_notify");
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void uploadRecordedFileToQN(String str){
        Log.e("1111111111111","playRecordedFile: uploadRecordedFileToQN");
        // This broadcast has no extras, so whatever handles upload_to_qn must already know which
        // file to upload.
        Intent intent = new Intent("upload_to_qn");
        context.sendBroadcast(intent);

    }
    @JavascriptInterface
    public void musicBoxPlayWork(String str){
        Log.e("jw","playRecordedFile: musicBoxPlayWork");
        Intent intent = new Intent("musicBoxPlayWork");
        // The work's JSON goes under data so a receiver can start playback.
        intent.putExtra("data", str);
        SchoolUtils.Log("str:" + str);
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void musicBoxPlayList(String str){
        Log.e("jw","playRecordedFile: musicBoxPlayList");
        Intent intent = new Intent("musicBoxPlayList");
        // The playlist JSON is forwarded unparsed.
        intent.putExtra("data", str);
        context.sendBroadcast(intent);
    }
    @JavascriptInterface
    public void selectImage(String str){
        Intent intent = new Intent("selectImage");
        // The image selection options go out as the raw JSON under data.
        intent.putExtra("data", str);
        context.sendBroadcast(intent);
    }

    // 切换屏幕
    @JavascriptInterface
    public void switchScreen(String str) {
        Intent intent = new Intent("switchScreen");
        // Screen-switch and full-screen requests are forwarded with the page's JSON as data.
        intent.putExtra("data", str);
        context.sendBroadcast(intent);
    }

    //全屏
    @JavascriptInterface
    public void fullScreen(String str) {
        Intent intent = new Intent("fullScreen");
        intent.putExtra("data", str);
        context.sendBroadcast(intent);
    }


    @JavascriptInterface
    public void showNavBar(String str) {
        // Two broadcasts go out in order: first the nav-bar request with the page's data, then a
        // request to run JavaScript back in the page.
        Intent intent = new Intent("showNavBar");
        intent.putExtra("data", str);
        SchoolUtils.Log("showNavBar=>" + str);
        context.sendBroadcast(intent);
        Intent intent1 = new Intent("REFRESH_WEBVIEW");
        // The status bar height in pixels is converted with px2dp and quoted into a call. If that
        // gives 24, the url is javascript:getNavBarHeight('24').
        String url = "javascript:getNavBarHeight('" + UiUtils.px2dp(context, SchoolUtils.getStatusBarHeight(context)) + "')";
        intent1.putExtra("url", url);
        SchoolUtils.Log("getNavBarHeight  " + url);
        context.sendBroadcast(intent1);
    }

    @JavascriptInterface
    public void musicBoxPause(String str) {
        // musicBoxPause, musicBoxPlay and musicBoxPlayShow send bare actions; the argument is at
        // most logged.
        Intent intent = new Intent("musicBoxPause");
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void musicBoxPlay(String str) {
        SchoolUtils.Log("musicBoxPlay=" + str);
        Intent intent = new Intent("musicBoxPlay");
        context.sendBroadcast(intent);
    }


    @JavascriptInterface
    public void musicBoxPlayShow(String str) {
        Log.e("1111111111111", "playRecordedFile: musicBoxPlayShow");
        Intent intent = new Intent("musicBoxPlayShow");
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void toRecord(String datas) {
        if (StringUtils.isNullOrEmpty(datas))
            return;
        Log.e("111111111", "toRecord: " + datas);
        // The two boolean arguments are fixed here. Only the data string comes from the page.
        ReadingAloudDetailAct21.actionAct(context, datas, false, true);
    }

    @JavascriptInterface
    public void showStatusBar(String str){
        Intent intent = new Intent("showStatusBar");
        // The status bar request is forwarded as data, like showNavBar, but with no callback to
        // the page.
        intent.putExtra("data",str);
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void canShare(String str) {
        try {
            XSLog.i(TAG, "canShare:" + str);

            if (StringUtils.isNullOrEmpty(str))
                return;

            Gson gson = new Gson();
            H5ShareBean bean = gson.fromJson(str, H5ShareBean.class);
            // If the host is a BaseH5Activity, the parsed bean is set on it directly. Otherwise
            // the raw JSON is broadcast as FRAGMENT_SET_BEAN for another holder of the WebView to
            // handle.
            if (context instanceof BaseH5Activity) {
                ((BaseH5Activity) context).setBean(bean);
            } else {
                Intent intent = new Intent("FRAGMENT_SET_BEAN");
                intent.putExtra("data", str);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            XSLog.e(TAG, "canShare Exception");
            // Any failure, including a bad cast or parse, is logged and reported to Bugly with a
            // fixed code and the exception message. Nothing is rethrown.
            XSBugly.reportException(CDApplication.context, 100001, "canShare Exception", e.getMessage());
        }

    }

    @JavascriptInterface
    public void showSharePanel(String str){
        SchoolUtils.Log("showSharePanel=="+str);
        // ShareUtil receives the raw JSON and parses it itself.
        ShareUtil shareUtil = new ShareUtil(context,str);
        shareUtil.share();
    }

    /**
     * Returns true only when both storage permissions are granted. Otherwise it broadcasts
     * CHECK_PERMISSION with the two names joined by a comma and returns false, so the caller skips
     * the share and the page must ask again once permission is granted.
     */
    private boolean checkPermission() {
        if (!PermissionUtils.hasPermission(context,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE})) {
            // 请求存储权限
            Intent intent = new Intent("CHECK_PERMISSION");
            intent.putExtra("data", "android.permission.WRITE_EXTERNAL_STORAGE" + "," + "android.permission.READ_EXTERNAL_STORAGE");
            context.sendBroadcast(intent);
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public void toShare(String str){
        SchoolUtils.Log("toShare=="+str);

        try {
            Gson gson = new Gson();
            // If the JSON does not produce a bean, the bean.getContentType call below throws. That
            // exception is caught at the end of the method and only logged.
            H5ShareBean bean = gson.fromJson(str, H5ShareBean.class);

            ShareHelper shareHelper = new ShareHelper(context);

            // The common share fields are set once on shareHelper before the branch on msgType,
            // and every target below uses them.
            shareHelper.setShareType(bean.getContentType());
            shareHelper.setImageUrl(bean.getImageUrl());
            shareHelper.setTitle(bean.getTitle());
            shareHelper.setText(bean.getContent());
            shareHelper.setTitleUrl("寻声");
            shareHelper.setUrl(bean.getUrl());
            shareHelper.setSite("寻声");
            shareHelper.setSiteUrl("寻声");
            shareHelper.setTitleUrl("寻声");

            String msgType = bean.getMsgType();
            // The first argument to shareVideoToWechat is chosen by msgType: 0 for WechatSession,
            // 1 for WechatTimeLine and 2 for Wework. Only a video goes down that path, and for
            // Wework a file does too.
            if ("WechatSession".equals(msgType)) {
                // 微信好友
                if ("video".equals(bean.getContentType())) {  // 视频
                    if (checkPermission())
                        shareHelper.shareVideoToWechat(0, bean.getUrl());
                } else {
                    shareHelper.shareToWechat();
                }
            } else if ("Wework".equals(msgType)) {
                // 企业微信
                if ("video".equals(bean.getContentType()) || "file".equals(bean.getContentType())) {
                    // Wework uses the helper's own permission check instead of this class's
                    // checkPermission, so no CHECK_PERMISSION broadcast is sent from here.
                    if (shareHelper.checkPermission())
                        shareHelper.shareVideoToWechat(2, bean.getUrl());
                } else {
                    shareHelper.shareWorkWechat();
                }
            } else if ("WechatTimeLine".equals(msgType)) {
                // 微信朋友圈
                if ("video".equals(bean.getContentType())) {  // 视频
                    if (checkPermission())
                        shareHelper.shareVideoToWechat(1, bean.getUrl());
                } else {
                    shareHelper.shareToWechatMoments();
                }
            } else if ("QQ".equals(msgType)) {
                // QQ
                if ("image".equals(bean.getContentType()) || "Image".equals(bean.getContentType())) {
                    // QQ image shares need a local file. The image is downloaded to TEMP_FILE_PATH
                    // as shareqq.png under a progress dialog, then shared.
                    if (checkPermission()) {
                        String picPath = CDApplication.TEMP_FILE_PATH;//图片存储路径
                        SchoolUtils.showProgressDialog(context, "图片分享中……");
                        new ZSAPI(context).downLoadImage(context, bean.getImageUrl(), "shareqq.png", picPath, new CallBackParam() {
                            @Override
                            public void call(Object t) {
                                SchoolUtils.stopProgressDialog();
                                // The callback's result is compared as a string. Only "0" counts
                                // as failure, and any other value goes ahead with the share.
                                if ("0".equals(t.toString())) {
                                    // 下载失败
                                    UiUtils.showToast(context, "分享失败，请重试");
                                } else {
                                    // The original JSON is parsed again, and its imageUrl is
                                    // replaced with the downloaded file's path. It is then turned
                                    // back into JSON, because ShareUtil takes a JSON string.
                                    H5ShareBean bean = gson.fromJson(str, H5ShareBean.class);
                                    bean.setImageUrl(picPath + "shareqq.png");
                                    shareHelper.setImageUrl(picPath + "shareqq.png");
                                    String json1 = gson.toJson(bean, H5ShareBean.class);
                                    ShareUtil shareUtil = new ShareUtil(context, json1);
                                    shareUtil.shareQQ();
                                }
                            }
                        });
                    }
                } else {
                    // Content that is not an image goes to QQ straight from the original JSON,
                    // with no download.
                    ShareUtil shareUtil = new ShareUtil(context, str);
                    shareUtil.shareQQ();
                }
            } else if ("QQZone".equals(msgType)) {
                // QQZone, SinaWeibo, CopyLink and DingTalk use the fields set above. A msgType
                // matching no branch does nothing.
                shareHelper.shareToQZone();  // QQ空间
            } else if ("SinaWeibo".equals(msgType)) {
                shareHelper.shareToWeiBo();  // 微博
            } else if ("CopyLink".equals(msgType)) {
                shareHelper.copyUrl();  // 复制链接
            } else if ("DingTalk".equals(msgType)) {
                shareHelper.shareDD();  // 钉钉
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }


    // 发音练嘴型
    @JavascriptInterface
    public void toMouthExercise(String str){
        Intent intent = new Intent(context, GPURecordVideoAct.class);
        // The page's JSON goes unparsed to the recording screen under data.
        intent.putExtra("data", str);
        context.startActivity(intent);
    }

    // 返回
    @JavascriptInterface
    public void goBack(String str){
        // Going back is left to whatever receives goBackWebview; the argument is not used.
        Intent intent = new Intent("goBackWebview");
        context.sendBroadcast(intent);
    }


}
