/*
 * Shows the paged comment list for one topic and lets the user post a text or voice comment to it.
 * The topic id and type come from the launching intent and go with every request. Voice input runs
 * from the record button's finish callback through the recording upload to callUrl, which sends
 * the comment. A successful post goes in after the pinned comments and tells the web pages that
 * the count changed. EventBus events from elsewhere delete comments, change like and reply counts,
 * reload the list, pause video or close the screen. Switching to voice first checks the microphone
 * and storage permissions.
 */
package com.zennolia.app.school.modules.topiccomment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.AudioRecorderButton2;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.entity21.UpdateNumBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.topiccomment.adapter.CommentListAdp;
import com.zennolia.app.school.modules.topiccomment.entity.CommentsBean;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen for first-level topic comments; its layout is inflated from the ContentView annotation
 * and the annotated fields are bound by view id.
 */
@ContentView(R.layout.act_comment_onelevel)
public class CommentOneLevelAct extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {
    @ViewInject(R.id.rcv_comment_list)
    RecyclerView comment_lv;
    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;
    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;
    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;
    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout mEmptyLayout;
    @ViewInject(R.id.main_layout)
    LinearLayout main_layout;

    /**
     * One-based page number sent to the list request. Load-more raises it, while pull-to-refresh
     * and every PubBean event set it back to 1.
     */
    private int page = 1;

    private int statusBarHeight = 0;
    private CommentListAdp commentListAdp;
    private List<CommentsBean.DataBeanX.CommentInfoBean> commentData;
    private int curPlayingPos = -1;
    private int upScreen = 0;

    private int upState = 1;
    private ShareUtilV1 shareUtil;
    /**
     * Set by callUrl just before sendMessage(2) reads it, so a voice post always uses the URL of
     * the upload that just finished.
     */
    private String voice_url;
    /**
     * Whole seconds of the last recording, set when recording finishes and before the upload
     * starts.
     */
    private int voice_duration;
    private String topicId;
    private String topicType;

    @Override
    protected void onRestart() {
        // Passes this activity to the record button before the base restart logic runs.
        btn_speek.restart(this);
        super.onRestart();
    }

    /**
     * The supplied context is cast to Activity for the slide transition, so this must be called
     * from an Activity and not from an application or service context.
     */
    public static void actionAty(Context context, String topicId, String topicType) {
        Intent intent = new Intent(context, CommentOneLevelAct.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicType", topicType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio playback, clears queued handler messages, drops the EventBus subscription
        // taken in iniView and releases any playing Jzvd videos, so that nothing calls back into a
        // destroyed screen.
        MediaManager.pause();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Jzvd.releaseAllVideos();
    }

    /**
     * Created with the field initializers, before iniView, so it exists when iniView attaches the
     * upload and error callbacks.
     */
    private ZSAPI zsapi = new ZSAPI(this);

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The isRegistered check keeps a second register call from happening if iniView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topicId = getIntent().getStringExtra("topicId");
        topicType = getIntent().getStringExtra("topicType");
        title.setText(getIntent().getStringExtra("title"));

        commentData = new ArrayList<>();
        commentListAdp = new CommentListAdp(this, 1);
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(commentListAdp);
        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 50-pixel gap below every item.
                outRect.bottom = 50;
            }
        });
        // Turns off the list's own nested scrolling so the enclosing NestedScrollView does the
        // scrolling.
        comment_lv.setNestedScrollingEnabled(false);

        img_comment_type.setOnClickListener(this);
        tv_comment_submit.setOnClickListener(this);

        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        // Loads page 1 as soon as the views are ready, before any refresh gesture.
        getCommentList();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getCommentList();
                // The load indicator closes right after the request is made, not when the response
                // arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The refresh path sets page back to 1, so the response replaces the adapter data
                // through setData with page 1.
                commentData.clear();
                getCommentList();
                refreshLayout.finishRefresh();
            }
        });

        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // 上传录音
                voice_duration = (int) Math.floor(seconds);
                // Uploads the recording as mp3 through zsapi. On success callUrl receives the file
                // URL and posts it, and on failure errorCall shows a toast.
                zsapi.uploadtoken("mp3", filePath, 1);
            }
        });
        // Registers this activity as the receiver of upload results and upload errors for voice
        // comments.
        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);
    }

    private void hideInputDialog() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_comment_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //发送消息，msgType:1文本，2语音
    private void sendMessage(int msgType) {
        //快速双击
        if (!Utils.isFastDoubleClick()) {
            // The request goes ahead only when Utils.isFastDoubleClick() returns true.
            return;
        }
        HttpParams params = new HttpParams();
        if (msgType == 1) {
            String s = edt_comment_content.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(s)) {
                UiUtils.showToast(this, "请输入留言内容");
                return;
            }
            params.put("content", s);
        } else {
            // Voice posts send the uploaded URL and the floored duration in place of text. For a
            // 3.7-second recording, voice_duration is "3".
            params.put("voice_url", voice_url);
            params.put("voice_duration", "" + voice_duration);
        }
        params.put("topic_type", topicType);
        params.put("topic_id", topicId);
        // content_type repeats msgType, so the server gets "1" for text and "2" for voice.
        params.put("content_type", msgType + "");
        zsapi.getData("fa/topiccomment/save", params, true, CommentsBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    CommentsBean entity = (CommentsBean) obj;
                    if (entity.getCode() == 200) {
                        UiUtils.showToast(CommentOneLevelAct.this, "留言发布成功");
                        List<CommentsBean.DataBeanX.CommentInfoBean> commentInfoBeans = new ArrayList<>();
                        //复制属性
                        String json = new Gson().toJson(entity.getData().getComment(), CommentsBean.DataBeanX.CommentInfoBean.class);
                        CommentsBean.DataBeanX.CommentInfoBean sEntity = new Gson().fromJson(json, CommentsBean.DataBeanX.CommentInfoBean.class);

                        List<CommentsBean.DataBeanX.CommentInfoBean> cData = commentListAdp.getData();
                        // 插在置顶留言之后
                        int position = cData.size();
                        for (int i = 0; i < cData.size(); i++) {
                            if (cData.get(i).getIs_top() == 0) {
                                position = i;
                                break;
                            }
                        }
                        commentInfoBeans.add(sEntity);
                        commentListAdp.addData(position, sEntity);
                        commentListAdp.notifyDataSetChanged();
                        edt_comment_content.setText("");
                        mEmptyLayout.setVisibility(View.GONE);
                        // Scrolls to the top and tells the web pages about one more comment, then
                        // hides the empty view because the list now has at least one entry.
                        comment_lv.smoothScrollToPosition(0);
                        notiH5(1);
                    } else {
                        UiUtils.showToast(CommentOneLevelAct.this, entity.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ResponseEntity ventity) {
        showToast(ventity.getMsg());
        finish();
    }

    //视频当前页面状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean ventity) {
        SchoolUtils.Log("page:" + page + "  videoinfo 收到刷新" + ventity.from);
        // Every PubBean resets the page to 1. Only "1" reloads the list and only "stop" pauses
        // Jzvd playback, and any other value just resets the page.
        page = 1;
        //切换页面停止视频
        if ("stop".equals(ventity.from)) {
            Jzvd.goOnPlayOnPause();
        } else if ("1".equals(ventity.from)) {
            getCommentList();
        }
    }

    //留言数量变化，通知h5更新
    private void notiH5(int type) {
        //更新留言次数
        Intent intent = new Intent("REFRESH_WEBVIEW");
        // For topic id 42 and type -1 this gives the URL
        // "javascript:onTopicCommentChange('42','-1')". The same change is also sent to the H5
        // bridge as the "commentChange" event, with num set to the type.
        intent.putExtra("url", "javascript:onTopicCommentChange('" + topicId + "','" + type + "')");
        sendBroadcast(intent);
        BusinessBean businessBean = new BusinessBean();
        businessBean.setTopic_id(topicId);
        businessBean.setNum(type + "");
        BaseH5Activity.activityBridgeResponse(this, "commentChange", businessBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean ventity) {
        try {
            //操作ID，操作值
            Object[] objects = ventity.objects;
            int pid = SchoolUtils.str2Int(objects[0] + "");
            // objects[0] holds the comment id and objects[1] the change value. An id that str2Int
            // turns into -1 makes the handler return without doing anything.
            if (pid == -1) return;
            List<CommentsBean.DataBeanX.CommentInfoBean> cData = commentListAdp.getData();
            for (CommentsBean.DataBeanX.CommentInfoBean temp : cData) {
                if (temp.getId() == pid) {
                    if ("comment_list_delete".equals(ventity.type)) {
                        notiH5(-1);
                        // The entry is removed while the for-each loop is running, but the break
                        // below ends the loop right away, so iteration never goes on over the
                        // changed list.
                        cData.remove(temp);
                        if (commentListAdp.getItemCount() <= 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    } else if ("comment_list_update_like".equals(ventity.type)) {
                        // A positive objects[1] marks the comment as liked and raises its like
                        // count by one. Zero or a negative value unlikes it and lowers the count
                        // by one.
                        if (SchoolUtils.str2Int(objects[1] + "") > 0) {
                            temp.setIs_like(1);
                            temp.setLike_num_cn(SchoolUtils.addOne(temp.getLike_num_cn()));
                        } else {
                            temp.setIs_like(0);
                            temp.setLike_num_cn(SchoolUtils.cutOne(temp.getLike_num_cn()));
                        }
                    } else if ("comment_list_update_comment".equals(ventity.type)) {
                        if (SchoolUtils.str2Int(objects[1] + "") > 0) {
                            temp.setComment_num_cn(SchoolUtils.addOne(temp.getComment_num_cn()));
                        } else {
                            temp.setComment_num_cn(SchoolUtils.cutOne(temp.getComment_num_cn()));
                        }
                    }
                    // Refreshes the list once for the matched comment, whichever update type came,
                    // and stops searching because ids are matched one at a time.
                    commentListAdp.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateNumBean ventity) {
        try {
            //操作ID，操作值
            Object[] objects = ventity.objects;
            int pid = SchoolUtils.str2Int(objects[0] + "");
            if (pid == -1) return;
            List<CommentsBean.DataBeanX.CommentInfoBean> cData = commentListAdp.getData();
            for (CommentsBean.DataBeanX.CommentInfoBean temp : cData) {
                if (temp.getId() == pid) {
                    if ("comment_list_update_comment".equals(ventity.type)) {
                        if (SchoolUtils.str2Int(objects[1] + "") > 0) {
                            temp.setComment_num_cn(SchoolUtils.addOne(temp.getComment_num_cn()));
                        } else {
                            temp.setComment_num_cn(SchoolUtils.cutOne(temp.getComment_num_cn()));
                        }
                    }
                    commentListAdp.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private CourseInfoBean.DataBean.Info courseInfoData = null;

    public void goShare() {
        // Without loaded course info nothing is shared. Otherwise the share title, URL, content
        // and image all come from courseInfoData.
        if (this.courseInfoData == null) return;
        shareUtil = new ShareUtilV1(this, "",
                this.courseInfoData.getShare_title(), this.courseInfoData.getShare_url(),
                this.courseInfoData.getShare_content());
        shareUtil.setImageUrl(this.courseInfoData.getShare_img());
        shareUtil.share();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_comment_type) {
            // The selected state tracks the chosen input mode: selected asks for voice, unselected
            // brings back text input and the keyboard.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                // Voice mode is shown only when checkPermission finds every permission granted.
                // Otherwise the permission prompt appears and the text controls stay visible.
                checkPermission();
            } else {
                //文本输入
                img_comment_type.setBackgroundResource(R.drawable.icon_input_video);
                edt_comment_content.setVisibility(View.VISIBLE);
                tv_comment_submit.setVisibility(View.VISIBLE);
                btn_speek.setVisibility(View.GONE);
                //启动键盘
                startInput();
            }
        } else if (id == R.id.tv_comment_submit) {
            //提交文本
            sendMessage(1);
        } else if (id == R.id.share) {
            goShare();
        }
    }
    /**
     * The recording and file permissions that voice comments need. The same array is checked in
     * checkPermission and requested in startRequestPermission.
     */
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    //语音开关,判断权限
    public void checkPermission() {
        //未授权的权限数
        int checkResult = 0;
        for (String temp : permissions) {
            if (ContextCompat.checkSelfPermission(this, temp)
                    != PackageManager.PERMISSION_GRANTED) {
                checkResult++;
            }
        }
        // 有一个权限没有通过就提示动态申请
        if (checkResult != 0) {
            showDialogTipUserRequestPermission();
        } else {
            //语音
            img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
            //关闭键盘
            hideInputDialog();
            edt_comment_content.setVisibility(View.GONE);
            tv_comment_submit.setVisibility(View.GONE);
            btn_speek.setVisibility(View.VISIBLE);
        }
    }
    //启动输入法
    private void startInput() {
        SchoolUtils.Log("启动输入法");
        // Makes the field focusable and focuses it before showSoftInput, because the keyboard
        // opens only for a view that has focus.
        edt_comment_content.setFocusable(true);
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_comment_content, 0);
    }

    // 请求留言列表
    private void getCommentList() {
        HttpParams params = new HttpParams();
        params.put("topic_type", topicType);
        params.put("topic_id", topicId);
        params.put("page", String.valueOf(page));
        zsapi.getData("fa/topiccomment/index", params, false, CommentsBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                CommentsBean entity = (CommentsBean) obj;
                // The current page is passed along with the rows so the adapter can treat page 1
                // differently from later pages. The empty view is then shown or hidden from the
                // adapter's item count.
                commentListAdp.setData(entity.getData().getComments().getData(), page);
                if (commentListAdp.getItemCount() <= 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void callUrl(String url) {
        //语音留言，拿到音频url，发送信息
        voice_url = url;
        sendMessage(2);
    }

    @Override
    public void errorCall() {
        // Called when the voice upload fails, so no voice comment is sent.
        UiUtils.showToast(this, "留言发送失败，请重试");
    }

    // 权限
    private void showDialogTipUserRequestPermission() {
        SchoolUtils.confirmDialog(this, "寻声朗读需要开启麦克风权限，文件读写权限\n否则，您将无法正常使用寻声朗读", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    // Permissions are requested only when the user confirms. Cancelling leaves the
                    // screen in text mode.
                    startRequestPermission();
                }
            }
        });
    }

    private void startRequestPermission() {
        // Request code 321 ties this request to the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The version check guards shouldShowRequestPermissionRationale, which exists from API 23.
        // Only the first denied permission is handled: if the system will no longer show its own
        // rationale for it, the settings dialog opens, and the method returns either way.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showDialogTipUserGoToAppSettting();
                    }
                    return;
                }
            }
        }
    }

    private CommonDialog hintDialog;

    @Override
    public void showDialogTipUserGoToAppSettting() {
        // Keeps the dialog in hintDialog. Confirming calls goToAppSetting, and cancelling does
        // nothing.
        hintDialog = SchoolUtils.confirmDialog(this, "请在-应用设置-权限-中，允寻声朗读使用麦克风权限，文件读写权限", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    goToAppSetting();
                }
            }
        });
    }

}
