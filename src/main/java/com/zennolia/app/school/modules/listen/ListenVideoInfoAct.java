/*
 * Shows one video record, loaded by the intent's "id" extra, in a Jzvd player that is sized to the
 * video's aspect ratio. Below the player it holds a paged comment list with text and voice
 * posting, plus like, follow, report and share actions. getData loads the record into infoBean,
 * which the action methods check before acting, and then starts the comment fetch, player setup,
 * size probe and play-count request. A main-thread Handler polls the player's screen mode every
 * second to move the cast-to-TV button and restore the scroll position. EventBus events patch
 * comment rows in place, reload comments, pause playback or close the screen, so the subscription
 * made in iniView is undone in onDestroy.
 */
package com.zennolia.app.school.modules.listen;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.AudioRecorderButton2;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.entity21.UpdateNumBean;
import com.zennolia.app.school.modules.listen.entity.ListenVideoInfoBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.topiccomment.adapter.CommentListAdp;
import com.zennolia.app.school.modules.topiccomment.entity.CommentsBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.zennolia.app.school.third.cling.TVActivity;
import com.zennolia.app.school.third.cling.bean.TVVideo;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.VideoUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * xUtils inflates the layout from the ContentView annotation and binds each ViewInject field to
 * its view id, so these fields can be used from iniView on. The activity is its own click listener
 * and receives voice upload results from zsapi through CallBackVideoUrl and ErrorCallBack.
 */
@ContentView(R.layout.act_listen_video_info)
public class ListenVideoInfoAct extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack{
    @ViewInject(R.id.jz_video)
    private MyJzvdStd JZVideo;
    @ViewInject(R.id.layout_video)
    LinearLayout layout_video;
    @ViewInject(R.id.layout_user_info)
    LinearLayout layout_user_info;
    @ViewInject(R.id.layout_jb)
    LinearLayout layout_jb;
    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;
    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;
    @ViewInject(R.id.layout_zf)
    LinearLayout layout_zf;
    @ViewInject(R.id.img_head)
    ImageView img_head;
    @ViewInject(R.id.layout_allcomment)
    LinearLayout layout_allcomment;
    @ViewInject(R.id.layout_zan)
    RelativeLayout layout_zan;
    @ViewInject(R.id.img_zan)
    ImageView img_zan;
    @ViewInject(R.id.tv_gz)
    TextView tv_gz;
    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;
    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_time)
    TextView tv_times;
    @ViewInject(R.id.tv_playing_num)
    TextView tv_playing_num;
    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;
    @ViewInject(R.id.tv_zan_num)
    TextView tv_zan_num;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.img_share)
    ImageView share_iv;//分享
    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;
    @ViewInject(R.id.main_layout)
    RelativeLayout main_layout;
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.rcv_comment_list)
    RecyclerView comment_lv;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout mEmptyLayout;

    /**
     * Rebuilt on every share tap from the current infoBean.
     */
    private ShareUtilV1 shareUtil;

    /**
     * One-based page of comments to request next: pull-to-refresh and every PubBean event reset it
     * to 1, and load-more adds one.
     */
    private int page = 1;
    /**
     * These private fields are never reassigned in this class, so the tv_list scroll offset
     * reduces to the comment block's own top.
     */
    private int titleHeight=0;
    private int barHeight=0;
    private int barHeight2=-125;
    private int statusBarHeight=0;

    private List<CommentsBean.DataBeanX.CommentInfoBean> commentData;
    private CommentListAdp commentListAdp;
    /**
     * Record id from the launching intent; it is sent as record_id for the info and play-count
     * requests, as the like id, and as the TV video id.
     */
    private String mainId;

    private boolean stopListPlaying = true;
    PopupWindow audioLeavePop = null;//留言面板
    RecyclerView courseRCVPop = null;

    private int voice_duration;
    private String voice_url;

    /**
     * Starts at -1 and is passed to scrollToPosition when the course popup opens.
     */
    private int curPlayingPos = -1;//当前正在播放的子集
    /**
     * Player screen mode seen on the previous poll; it is compared with the current mode to detect
     * when the player has just left mode 1.
     */
    private int upScreen = 0;
    private int upState = 1;
    /**
     * Message 1 starts playback and shows the player, then falls into the message 0 step because
     * case 1 has no break. Message 0 scrolls the page to the top when the mode has just changed
     * away from 1, and puts the TV button on the right in mode 0 and on the left otherwise. It
     * then queues another 0 one second later, so the poll repeats until onDestroy clears the
     * queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JZVideo.startVideo();
                    JZVideo.setVisibility(View.VISIBLE);
                case 0:
                    if (upScreen == 1) {
                        if (upScreen != JZVideo.screen) {
                            scv.scrollTo(0, 0);
                        }
                    }
                    upScreen= JZVideo.screen;
                    if (upScreen == 0) {
                        JZVideo.setOnTVRight();
                    } else {
                        JZVideo.setOnTVLeft();
                    }
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };

    private String curPlayingUrl = "";
    /**
     * Shared request helper; once iniView registers this activity on it, it also delivers voice
     * upload results to callUrl and errorCall.
     */
    private ZSAPI zsapi=new ZSAPI(this);
    /**
     * Cast playlist handed to TVActivity; getData clears it and adds at most one entry, the
     * current video.
     */
    List<TVVideo.VideosBean> videoList=new ArrayList<>();
    private ListenVideoInfoBean listenVideoInfoBean=null;
    /**
     * Detail of the loaded record; it stays null until the first successful info response, and the
     * action methods return early while it is null.
     */
    private ListenVideoInfoBean.DataBean.InfoBean infoBean=null;
    private String videoUrl="";
    /**
     * Whether the size probe starts playback once the player is resized: getData sets it to true,
     * and a rotation out of landscape sets it to false.
     */
    private boolean startAfterSize = true;

    /**
     * Comment count text as the server formats it; getData seeds it from infoBean, and each posted
     * comment increments it locally so the header stays current without a reload.
     */
    private String commentNum="";
    @Override
    protected void onRestart() {
        // The record button's restart runs with this activity before the base class handles
        // onRestart.
        btn_speek.restart(this);
        super.onRestart();
    }
    @Override
    protected void onDestroy(){
        // Teardown stops audio playback, cancels the one-second poll by clearing every queued
        // message, stops event delivery, and releases all Jzvd players so no video keeps playing
        // after the screen is gone.
        super.onDestroy();
        MediaManager.pause();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();//释放视频
    }
    @Override
    protected void iniView(){
        super.iniView();
        initImmersionBar(R.color.white);
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // iniView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commentData=new ArrayList<>();
        commentListAdp=new CommentListAdp(this,1);
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(commentListAdp);
        // Adds 50 px of space below every comment row.
        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom=50;
            }
        });
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does all the scrolling.
        comment_lv.setNestedScrollingEnabled(false);
        mainId=getIntent().getStringExtra("id");

        tv_gz.setOnClickListener(this);
        layout_user_info.setOnClickListener(this);
        share_iv.setOnClickListener(this);
        layout_zf.setOnClickListener(this);
        layout_jb.setOnClickListener(this);
        layout_zan.setOnClickListener(this);
        img_comment_type.setOnClickListener(this);
        tv_comment_submit.setOnClickListener(this);

        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        // The first load shows the request dialog; reloads from pull-to-refresh pass false.
        getData(true);
        //刷新
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request so getCommentList sends the next page number; the
                // indicator closes at once instead of waiting for the response.
                page++;
                getCommentList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 and reloads both the record and its comments; the refresh
                // indicator also closes right away, before either response arrives.
                page = 1;
                commentData.clear();
                getCommentList();
                getData(false);
                refreshLayout.finishRefresh();
            }
        });

        //录音回调
        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Rounds down to whole seconds, so a 4.8 s recording is sent as 4. The file is
                // then uploaded; on success zsapi calls callUrl with the remote URL, which posts a
                // voice comment, and on failure errorCall shows a toast.
                voice_duration= (int) Math.floor(seconds);
                zsapi.uploadtoken("mp3",filePath,1);
            }
        });
        // Upload callbacks are attached here, before any recording can finish and trigger an
        // upload.
        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean ub) {
        try {
            Object[] objects=ub.objects;
            int id=SchoolUtils.str2Int(objects[0]+"");
            if(id==-1)return;
            for(CommentsBean.DataBeanX.CommentInfoBean commentInfoBean:commentListAdp.getData()){
                if(commentInfoBean.getId()==id){
                    if("comment_list_delete".equals(ub.type)){
                        // Each removal inside the for-each is followed by the break below, so the
                        // iterator is not advanced after the list has changed; keep that break if
                        // this branch is edited.
                        commentListAdp.getData().remove(commentInfoBean);
                        if(commentListAdp.getItemCount()<=0){
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    } else if("comment_list_update_like".equals(ub.type)){
                        // Any positive value marks the comment liked and adds one to its count;
                        // zero or less unlikes it and subtracts one.
                        int is_like=SchoolUtils.str2Int(objects[1]+"");
                        if(is_like>0){
                            commentInfoBean.setIs_like(1);
                            commentInfoBean.setLike_num_cn(SchoolUtils.addOne(commentInfoBean.getLike_num_cn()));
                        }else{
                            commentInfoBean.setIs_like(0);
                            commentInfoBean.setLike_num_cn(SchoolUtils.cutOne(commentInfoBean.getLike_num_cn()));
                        }
                    } else if("comment_list_update_comment".equals(ub.type)){
                        int comment_num=SchoolUtils.str2Int(objects[1]+"");
                        if(comment_num>0){
                            commentInfoBean.setComment_num_cn(SchoolUtils.addOne(commentInfoBean.getComment_num_cn()));
                        }else{
                            commentInfoBean.setComment_num_cn(SchoolUtils.cutOne(commentInfoBean.getComment_num_cn()));
                        }
                    }
                    // Runs for the matched comment whatever the event type, and the search stops
                    // at the first id match.
                    commentListAdp.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateNumBean ub) {
        try {
            Object[] objects=ub.objects;
            int id=SchoolUtils.str2Int(objects[0]+"");
            if(id==-1)return;
            for(CommentsBean.DataBeanX.CommentInfoBean commentInfoBean:commentListAdp.getData()){
                if(commentInfoBean.getId()==id){
                    if("comment_list_update_comment".equals(ub.type)){
                        int comment_num=SchoolUtils.str2Int(objects[1]+"");
                        if(comment_num>0){
                            commentInfoBean.setComment_num_cn(SchoolUtils.addOne(commentInfoBean.getComment_num_cn()));
                        }else{
                            commentInfoBean.setComment_num_cn(SchoolUtils.cutOne(commentInfoBean.getComment_num_cn()));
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
    //获取当前播放时长
    private int getCurPlayingTimes(){
        String curTime=JZVideo.currentTimeTextView.getText().toString();
        int curTimes=0;
        if(!StringUtils.isNullOrEmpty(curTime)){
            String[] timeArr=SchoolUtils.split(curTime,":");
            curTimes=SchoolUtils.str2Int(timeArr[0])*60+SchoolUtils.str2Int(timeArr[1]);
        }
        return curTimes;
    }
    //隐藏输入法
    private void hideInputDialog(){
        InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(edt_comment_content.getWindowToken(), 2);
    }
    //发送留言
    private void sendMessage(int msgType) {
        if(!Utils.isFastDoubleClick() || infoBean==null)  return;
        HttpParams params = new HttpParams();
        if(msgType==1){
            String msg_data=edt_comment_content.getText().toString().trim();
            if(StringUtils.isNullOrEmpty(msg_data)){
                UiUtils.showToast(this,"请输入留言内容");
                return;
            }
            params.put("content",msg_data);
        }else{
            params.put("voice_url",voice_url);
            params.put("voice_duration",voice_duration+"");
        }
        // topic_type and topic_id come from the loaded record, the same pair getCommentList uses
        // to list the comments.
        params.put("topic_type",infoBean.getTopic_type()+"");
        params.put("topic_id", infoBean.getTopic_id());
        params.put("content_type", msgType+"");
        zsapi.getData("fa/topiccomment/save", params, true, CommentsBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                try {
                    CommentsBean bean = (CommentsBean) o;
                    if (bean.getCode()==200) {
                        UiUtils.showToast(ListenVideoInfoAct.this,"留言发布成功" );
                        List<CommentsBean.DataBeanX.CommentInfoBean> commentDatas=new ArrayList<>();
                        // Converts the returned comment into a CommentInfoBean by serializing it
                        // to JSON and parsing it back.
                        String dataJson = new Gson().toJson(bean.getData().getComment(), CommentsBean.DataBeanX.CommentInfoBean.class);
                        CommentsBean.DataBeanX.CommentInfoBean commentInfoBean = new Gson().fromJson(dataJson, CommentsBean.DataBeanX.CommentInfoBean.class);
                        List<CommentsBean.DataBeanX.CommentInfoBean> commentDatas2=commentListAdp.getData();
                        // A new comment goes at the first row that is not pinned (is_top 0), so
                        // pinned comments stay above it. If no such row exists, curPos stays at the
                        // list size and it goes after them, which is the top for an empty list.
                        int curPos=commentDatas2.size();
                        for(int i=0;i<commentDatas2.size();i++){
                            if(commentDatas2.get(i).getIs_top()==0){
                                curPos=i;
                                break;
                            }
                        }
                        commentDatas.add(commentInfoBean);
                        commentListAdp.addData(curPos,commentInfoBean);
                        commentListAdp.notifyDataSetChanged();
                        edt_comment_content.setText("");

                        // The list now has at least one row, so the empty view is hidden and the
                        // list scrolls to its first row.
                        mEmptyLayout.setVisibility(View.GONE);
                        comment_lv.smoothScrollToPosition(0);
                        // Adds one to the shown count and keeps the new value for the next comment.
                        commentNum=SchoolUtils.addOne(commentNum);
                        tv_comment_num.setText("("+commentNum+")");
                    }else {
                        UiUtils.showToast(ListenVideoInfoAct.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ResponseEntity entity) {
        showToast(entity.getMsg());
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pubBean) {
        SchoolUtils.Log("page:"+page+"  videoinfo 收到刷新"+pubBean.from);
        page=1;
        if("stop".equals(pubBean.from)){
            Jzvd.goOnPlayOnPause();
        }else if("1".equals(pubBean.from)){
            getCommentList();
        }
    }
    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when a player consumed the press, such as leaving full
        // screen; only otherwise does the activity go back.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void back(View view) {
        if (Jzvd.backPress()) {
            return;
        }
        super.back(view);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (audioLeavePop!=null && audioLeavePop.isShowing()) {
                audioLeavePop.dismiss();
                return false;
            }
            back(null);
            return true;
        } else
            return false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the active Jzvd player whenever the activity leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Does nothing until the record is loaded; otherwise it shares the title, link, text and image
     * that the server supplied in infoBean.
     */
    public void goShare(){
        if(infoBean==null)return;
        shareUtil=new ShareUtilV1(this,"",infoBean.getShare_title(),infoBean.getShare_url(),infoBean.getShare_content());
        shareUtil.setImageUrl(infoBean.getShare_image_url());
        shareUtil.share();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_info:
                scv.scrollTo(0,0);
                break;
            case R.id.tv_list:
                // Scrolls so the comment block's top sits below an offset of twice titleHeight
                // plus barHeight.
                scv.scrollTo(0,layout_allcomment.getTop()-titleHeight*2-barHeight);
                break;
            case R.id.img_share:
            case R.id.layout_zf:
                goShare();
                break;//分享
            case R.id.tv_course_count:
                // Assumes courseRCVPop is set whenever audioLeavePop is. The background is dimmed
                // to 0.5 while the popup shows.
                if (audioLeavePop!=null) {
                    courseRCVPop.scrollToPosition(curPlayingPos);
                    audioLeavePop.showAtLocation(SRL, Gravity.BOTTOM, 0, 0);
                    setBgAlpha(0.5f);
                }
                break;
            case R.id.layout_jb:
                SchoolUtils.confirmDialog(this,  "是否举报该作品？", "温馨提示", "确定", "取消", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if(result){
                            jb();
                        }
                    }
                });
                break;//举报
            case R.id.img_comment_type:
                // Selected means voice mode: the keyboard is hidden, the text field and send
                // button are removed, the record button appears, and the icon changes to the
                // text-input image for switching back. Unselected restores text mode and opens the
                // keyboard on the field.
                v.setSelected(!v.isSelected());
                if(v.isSelected()){
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
                    hideInputDialog();
                    edt_comment_content.setVisibility(View.GONE);
                    tv_comment_submit.setVisibility(View.GONE);
                    btn_speek.setVisibility(View.VISIBLE);
                }else{
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_video);
                    edt_comment_content.setVisibility(View.VISIBLE);
                    tv_comment_submit.setVisibility(View.VISIBLE);
                    btn_speek.setVisibility(View.GONE);
                    startInput();
                }
                break;
            case R.id.tv_comment_submit:
                sendMessage(1);
                break;
            case R.id.layout_zan:
                like();
                break;
            case R.id.layout_user_info:
                if(infoBean!=null) {
                    UserDetailActivity.actionAct(this, infoBean.getMember_id() + "");
                }
                break;
            case R.id.tv_gz:
                if(infoBean==null)break;
                // is_focus 0 sends a follow request and any other value an unfollow. checkGZ
                // stores the new state on success, so the next tap sends the opposite request.
                if(infoBean.getIs_focus() == 0){
                    focusMember(infoBean.getMember_id());
                }else {
                    unFocusMember(infoBean.getMember_id());
                }
                break;
        }
    }
    //点赞
    private void like(){
        try {
            if(infoBean==null)return;
            HttpParams params = new HttpParams();
            int likeRes = infoBean.getIs_like() == 1 ? 0 : 1;
            params.put("id", mainId);
            params.put("type", infoBean.getIs_like() == 1 ? "cancel" : "like");
            zsapi.getData("fa/Xspoetry/like", params, true, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object o) {
                    DefaultBean bean = (DefaultBean) o;
                    if (bean.getCode() == 200) {
                        // Captured before the bean is updated, so the label shows the old count
                        // adjusted by one, the same value that now sits in the bean.
                        String like_num = infoBean.getLike_num_cn();
                        infoBean.setIs_like(likeRes);
                        if (likeRes == 1) {
                            infoBean.setLike_num_cn(SchoolUtils.addOne(infoBean.getLike_num_cn()));
                            UiUtils.showToast(ListenVideoInfoAct.this, "点赞成功");
                            tv_zan_num.setText(SchoolUtils.addOne(like_num));
                            tv_zan_num.setTextColor(getResources().getColor(R.color.schoolPink));
                            img_zan.setBackgroundResource(R.drawable.icon_zan_pink);
                            EventBus.getDefault().post(new UpdateBean("update_listen_video_like_num", infoBean.getId(), 1));
                        } else {
                            infoBean.setLike_num_cn(SchoolUtils.cutOne(infoBean.getLike_num_cn()));
                            tv_zan_num.setText(SchoolUtils.cutOne(like_num));
                            img_zan.setBackgroundResource(R.drawable.icon_zan_p);
                            tv_zan_num.setTextColor(getResources().getColor(R.color.main_gray_color2));
                            EventBus.getDefault().post(new UpdateBean("update_listen_video_like_num", infoBean.getId(), -1));
                        }
                    } else {
                        UiUtils.showToast(ListenVideoInfoAct.this, bean.getMsg());
                    }
                }
            });
        } catch (Exception e) {

        }
    }
    //举报
    private void jb(){
        try {
            if(infoBean==null)return;
            HttpParams params = new HttpParams();
            params.put("id", infoBean.getId()+"");
            zsapi.getData("fa/Video/report", params, true, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object o) {
                    DefaultBean bean = (DefaultBean) o;
                    if (bean.getCode()==200) {
                        UiUtils.showToast(ListenVideoInfoAct.this,"举报成功" );
                    }else {
                        UiUtils.showToast(ListenVideoInfoAct.this, bean.getMsg());
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    //开启输入法
    private void startInput() {
        SchoolUtils.Log("启动输入法");
        edt_comment_content.setFocusable(true);
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edt_comment_content, 0);
    }
    /**
     * Loads videoUrl as a bitmap through Glide and, once decoded, resizes layout_video from its
     * width and height before posting message 1 to the handler.
     */
    public void getImageWH() {
        try {
            Glide.with(this).load(videoUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    int videoWidth = bitmap.getWidth();
                    int videoHeight = bitmap.getHeight();
                    int layoutHeight = UiUtils.getScreenHeight(ListenVideoInfoAct.this) * videoWidth / videoHeight;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.getScreenHeight(ListenVideoInfoAct.this), layoutHeight);
                    layout_video.setLayoutParams(layoutParams);
                    handler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 获取数据
     * @param isShowDialog
     */
    private void getData(boolean isShowDialog){
        HttpParams params = new HttpParams();
        params.put("record_id", mainId);
        zsapi.getData("fa/Video/info", params, isShowDialog, ListenVideoInfoBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                try {
                    listenVideoInfoBean = (ListenVideoInfoBean) o;
                    infoBean = listenVideoInfoBean.getData().getInfo();
                    if(infoBean!=null){
                        commentNum=infoBean.getComment_num_cn();
                        getCommentList();

                        // Releasing before setUp makes any player still holding an earlier video
                        // stop before this one is prepared.
                        Jzvd.releaseAllVideos();
                        JZVideo.setUp(infoBean.getVideo_url(), "");
                        JZVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        videoUrl = infoBean.getVideo_url();
                        Glide.with(ListenVideoInfoAct.this).load(infoBean.getCover_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);

                        videoList.clear();
                        // Only a non-empty URL is offered for casting; otherwise TVActivity
                        // receives an empty video list.
                        if(!StringUtils.isNullOrEmpty(infoBean.getVideo_url())){
                            TVVideo.VideosBean videosBean=new TVVideo.VideosBean();
                            videosBean.setId(mainId);
                            videosBean.setName(infoBean.getPoetry_info().getSubheading());
                            videosBean.setUrl(infoBean.getVideo_url());
                            videoList.add(videosBean);
                        }

                        JZVideo.setOnTVRight();
                        JZVideo.setOnTVOnclickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // Passes the record id and the cast list to TVActivity as one JSON
                                // string under "videoJson".
                                Intent intent = new Intent();
                                intent.setClass(ListenVideoInfoAct.this, TVActivity.class);
                                TVVideo videoJson2 = new TVVideo();
                                videoJson2.setVideo_id(mainId);
                                videoJson2.setVideos(videoList);
                                intent.putExtra("videoJson", new Gson().toJson(videoJson2, TVVideo.class));
                                animStartActivity(intent);
                            }
                        });
                        handler.sendEmptyMessage(0);
                        videoUrl = infoBean.getVideo_url();
                        // Lets the size probe start playback once the player has been resized.
                        startAfterSize = true;
                        getVideoHeigth();
                        postListenNum();

                        tv_user_name.setText(infoBean.getMember_info().getName());
                        ImageLoaderUtils.displayAdDefault(ListenVideoInfoAct.this, img_head, infoBean.getMember_info().getAvatar(), R.drawable.user_logo_little);
                        checkGZ(infoBean.getIs_focus());

                        tv_name.setText(infoBean.getPoetry_info().getSubheading());
                        // Creation time is formatted with TimeUtil.dateFormatYMD and followed by
                        // the published suffix.
                        tv_times.setText(TimeUtil.formatData(TimeUtil.dateFormatYMD, infoBean.getCreate_time())+"发布");
                        tv_playing_num.setText(infoBean.getListent_num_cn()+"次播放");
                        tv_comment_num.setText("("+infoBean.getComment_num_cn()+")");
                        tv_zan_num.setText(infoBean.getLike_num_cn());
                        if (infoBean.getIs_like() == 1) {
                            tv_zan_num.setTextColor(getResources().getColor(R.color.schoolPink));
                            img_zan.setBackgroundResource(R.drawable.icon_zan_pink);
                        } else {
                            img_zan.setBackgroundResource(R.drawable.icon_zan_p);
                            tv_zan_num.setTextColor(getResources().getColor(R.color.main_gray_color2));
                        }
                    }
                }catch (Exception e){
                    SchoolUtils.Log(e.getMessage());
                    UiUtils.showToast(ListenVideoInfoAct.this,"加载失败，请重试");
                }

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            startAfterSize = false;
            getVideoHeigth();
        }
    }

    /**
     * Measures the video off the main thread and sets the player's height so it keeps its aspect
     * ratio at full screen width. The URL and the autostart flag are copied into finals before the
     * thread starts, so a later change to startAfterSize does not affect a probe that is already
     * running.
     */
    private void getVideoHeigth() {
        //获取视频的真实宽高
        if (infoBean == null) return;
        final String url = infoBean.getVideo_url();
        final boolean start = startAfterSize;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(float vw, float vh, float vt) {
                        SchoolUtils.Log("视频尺寸：" + vw + "," + vh);
                        try {
                            // Scales the height to the screen width: a 1920x1080 video on a screen
                            // 1080 px wide gives 1080*1080/1920 = 607.5, which the cast truncates
                            // to 607 px.
                            vh = vh * UiUtils.getScreenWidth(ListenVideoInfoAct.this) / vw;
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) vh);
                            // View changes must run on the main thread, so they are posted there,
                            // while the handler, created with the activity, takes the start
                            // message from this worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    JZVideo.setLayoutParams(layoutParams);
                                }
                            });
                            if (start) {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                        } finally {
                            // Runs even when the calculation throws, so the player becomes visible
                            // after every probe that reports back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    JZVideo.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
                // Uses the URL captured before the thread started.
                videoUtils.getVideoWidthAndHeightAndVideoTimes(url);
            }
        }).start();
    }

    /**
     * 请求服务器，增加播放次数
     */
    private void postListenNum() {
        try {
            EventBus.getDefault().post(new UpdateBean("update_listen_video_play_num", mainId, 1));
            HttpParams params = new HttpParams();
            params.put("record_id", mainId);
            zsapi.getData("fa/Video/listent_num_inc", params, false, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object o) {
                    DefaultBean bean = (DefaultBean) o;
                    if (bean.getCode() ==200) {
                        String playNum= SchoolUtils.addOne(infoBean.getListent_num_cn());
                        tv_playing_num.setText(playNum+"次播放");
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the current page of comments for the record's topic and sends nothing before
     * infoBean loads. The adapter gets the rows together with page, and the empty view shows only
     * when the adapter ends up with no rows. page is read again when the response arrives, not
     * when the request is sent.
     */
    private void getCommentList(){
        if(infoBean==null)return;
        HttpParams params=new HttpParams();
        params.put("topic_type",infoBean.getTopic_type()+"");
        params.put("topic_id", infoBean.getTopic_id());
        params.put("page", String.valueOf(page));
        zsapi.getData("fa/topiccomment/index", params, false, CommentsBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                CommentsBean bean= (CommentsBean) o;
                commentListAdp.setData(bean.getData().getComments().getData(),page);
                if(commentListAdp.getItemCount()>0){
                    mEmptyLayout.setVisibility(View.GONE);
                }else{
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void callUrl(String picUrl) {
        voice_url=picUrl;
        sendMessage(2);
    }
    @Override
    public void errorCall() {
        // Shown when the voice upload fails, in which case no comment is posted.
        UiUtils.showToast(this,"留言发送失败，请重试");
    }


    /**
     * Sends the logged-in user's member id and token together with the target member id. On
     * success it shows the server's message and switches the button to followed; on error it shows
     * the exception message.
     */
    private void focusMember(int memberId){
        FocusMemberParams params = new FocusMemberParams(
                CDApplication.getIntance().getUserInfo().getMemberId(),
                memberId,
                CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String o) {
                showToast(o);
                checkGZ(1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Mirrors focusMember against the unfollow endpoint; success switches the button back to the
     * unfollowed state 0.
     */
    private void unFocusMember(int memberId){
        FocusMemberParams params = new FocusMemberParams(
                CDApplication.getIntance().getUserInfo().getMemberId(),
                memberId,
                CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().unFocusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String o) {
                showToast(o);
                checkGZ(0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * 1 shows the followed label and the selected background, and any other value shows the plain
     * follow state. The value is also stored in infoBean, so infoBean must be loaded before this
     * is called.
     */
    private void checkGZ(int gz){
        if (1 == gz) {
            tv_gz.setText("已关注");
            tv_gz.setBackgroundResource(R.drawable.pink_rounds_select);
        } else {
            tv_gz.setText("关注");
            tv_gz.setBackgroundResource(R.drawable.pink_rounds);
        }
        infoBean.setIs_focus(gz);

    }
}
