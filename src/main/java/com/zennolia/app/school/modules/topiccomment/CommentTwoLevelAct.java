/*
 * Shows one root comment of a topic with its paged second-level replies, and lets the user reply
 * by text or recorded voice, like the root comment, follow its author, and delete or report it.
 * The launcher passes topicType and commentId as extras, iniView reads them, and init wires the
 * reply adapter, pull-to-refresh, the recorder and the upload callbacks before the first
 * getCommentList call. Each list response replaces messageObj with the root comment and reruns
 * initValue, which rebinds the header and its click handlers. A voice reply goes from the recorder
 * to zsapi.uploadtoken, then to callUrl, then to sendMessage(2). EventBus events set the reply
 * target and adjust counts, and like, delete and new-reply events are posted so other screens can
 * sync.
 */
package com.zennolia.app.school.modules.topiccomment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.AudioRecorderButton2;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.HintPop;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.entity21.UpdateNumBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.topiccomment.adapter.CommentListAdp;
import com.zennolia.app.school.modules.topiccomment.entity.CommentsBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_comment_twolevel)
public class CommentTwoLevelAct extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {
    @ViewInject(R.id.rcv_comment_list)
    RecyclerView comment_lv;
    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;
    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;
    @ViewInject(R.id.img_head)
    ImageView img_head;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_gz)
    TextView tv_gz;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_course_count)
    TextView tv_course_count;
    @ViewInject(R.id.tv_video)
    TextView tv_video;
    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;
    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;
    @ViewInject(R.id.layout_root)
    LinearLayout layout_root;
    @ViewInject(R.id.tv_no_comment)
    TextView tv_no_comment;
    @ViewInject(R.id.layout_allcomment)
    LinearLayout layout_allcomment;
    @ViewInject(R.id.tv_playing_num)
    TextView tv_playing_num;
    @ViewInject(R.id.tv_like)
    TextView tv_like;
    @ViewInject(R.id.tv_like_num)
    TextView tv_like_num;
    @ViewInject(R.id.rcv_head_list)
    RecyclerView rcv_head_list;
    @ViewInject(R.id.tv_more)
    TextView tv_more;
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    /**
     * Holds the go-to-settings dialog returned by SchoolUtils.confirmDialog.
     */
    private CommonDialog hintDialog;
    /**
     * Both values come from the launching intent and are sent with every list request; commentId
     * is also the default reply target in sendMessage.
     */
    private String topicType;
    private String commentId;
    private CommentListAdp commentListAdp;
    private HintPop hintPop;//点带悬浮的弹框
    private List<CommentsBean.DataBeanX.CommentInfoBean> commentData;
    /**
     * One-based page index sent to the list endpoint: reset to 1 on refresh, incremented on
     * load-more, and passed to the adapter's setData with each response.
     */
    private int page = 1;
    /**
     * Whole seconds of the last recording, floored in the recorder's finish callback and sent with
     * a voice reply.
     */
    private int voice_duration;
    private String voice_url;
    /**
     * When non-empty, sendMessage posts this id as comment_id instead of commentId, so the message
     * replies to that reply. It is set from a PubBean event and cleared after a successful post.
     */
    private String replyId;
    /**
     * Points at the root comment's like-member list after initValue runs. The like handler adds or
     * removes the current user in it, and likeUser reads its size, so it must be set before
     * likeUser is called.
     */
    private List<CommentsBean.DataBeanX.CommentInfoBean.LikeMembers> likeMembersList = null;
    private BaseRecyclerAdapter<CommentsBean.DataBeanX.CommentInfoBean.LikeMembers> headAdp;
    private String replyName;
    /**
     * Root comment from the latest list response. It is null until the first response arrives, and
     * sendMessage and initValue return early while it is null.
     */
    CommentsBean.DataBeanX.CommentInfoBean messageObj;
    private ZSAPI zsapi = new ZSAPI(this);
    /**
     * All three must be granted before voice input is shown; checkPermission counts any missing
     * one as a reason to ask.
     */
    private String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};


    /**
     * Starts this screen with the extras iniView reads back under the same keys. The context is
     * cast to Activity for the slide transition, so a non-Activity context throws
     * ClassCastException after the start call.
     */
    public static void actionAty(Context context, String topic_type, String commentId) {
        Intent intent = new Intent(context, CommentTwoLevelAct.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("topicType", topic_type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        // Pausing MediaManager stops a root or reply voice clip from playing on after the screen
        // is gone, and unregistering balances the register call in init so the destroyed activity
        // gets no more events.
        super.onDestroy();
        MediaManager.pause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        // The recorder button is given this activity again each time the activity returns from the
        // stopped state, before the superclass handles the restart.
        btn_speek.restart(this);
        super.onRestart();
    }

    @Override
    protected void iniView() {
        super.iniView();
        // The extra keys must match those written by actionAty; a missing extra leaves the field
        // null and it is sent that way in requests.
        topicType = getIntent().getStringExtra("topicType");
        commentId = getIntent().getStringExtra("commentId");
        init();
    }

    private void init() {
        setTransparent();
        // Registration happens once per iniView. Registering the same subscriber twice makes
        // EventBus throw, which onDestroy's unregister prevents across instances.
        EventBus.getDefault().register(this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Mode 2 is passed to the reply adapter. The Playing callback lets the adapter reset the
        // header voice icon when a reply clip starts (stop) and adjust the header reply count
        // after the adapter deletes a reply (refresh).
        commentListAdp = new CommentListAdp(this, 2, new CommentListAdp.Playing() {
            @Override
            public void stop() {
                try {
                    // getCompoundDrawables returns four slots (left, top, right, bottom). The
                    // first non-null one is treated as the voice animation, reset to frame 0 and
                    // stopped so the icon shows its resting frame. A cast or other failure is
                    // swallowed so the adapter's playback is not interrupted.
                    Drawable drawables[] = tv_video.getCompoundDrawables();
                    for (Drawable dra : drawables) {

                        if (dra != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) dra;
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            break;
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void refresh() {
                SchoolUtils.Log("refresh  删除以后  刷新数据");
                // The root comment's count string is adjusted with SchoolUtils.cutOne and stored
                // back on messageObj, so later header rebuilds and sendMessage start from the new
                // value. A zero result switches the header to the empty-state text and shows the
                // no-reply view.
                String num = SchoolUtils.cutOne(messageObj.getComment_num_cn());
                messageObj.setComment_num_cn(num);
                if (SchoolUtils.isZero(num)) {
                    works_name_tv.setText("暂无回复");
                    tv_no_comment.setVisibility(View.VISIBLE);
                } else {
                    works_name_tv.setText(num + "条回复");
                    tv_no_comment.setVisibility(View.GONE);
                }
            }
        });
        // The reply list uses the default vertical orientation.
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(commentListAdp);
        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                //设置底部的偏移量，把面板给撑出来
                outRect.bottom = 50;
            }
        });
        // The reply list sits inside the NestedScrollView, so its own nested scrolling is turned
        // off and the outer view scrolls the whole page as one.
        comment_lv.setNestedScrollingEnabled(false);

        img_comment_type.setOnClickListener(this);
        tv_comment_submit.setOnClickListener(this);
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Only logs the scroll position against the top of the all-comments block; it
                // changes no state.
                SchoolUtils.Log(scrollY + "==" + layout_allcomment.getTop());
            }
        });
        // First load, with page still 1.
        getCommentList();
        //刷新
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number advances before the request is sent, and the load-more indicator
                // is closed right away rather than when the response arrives.
                page++;
                getCommentList();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 and also reloads the root comment through initValue.
                page = 1;
                getCommentList();
                refreshlayout.finishRefresh();
            }
        });
        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Fractional seconds are floored, so a 4.7 s recording is sent as 4.
                voice_duration = (int) Math.floor(seconds);
                // Starts the upload of the recorded file. On success zsapi calls callUrl, which
                // sends the voice reply. On failure it calls errorCall.
                zsapi.uploadtoken("mp3", filePath, 1);
            }
        });
        // Both callbacks must be set before any recording can finish, or the upload result would
        // not reach this activity.
        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);
        // Opens the soft keyboard on the text field as soon as the screen is set up.
        startInput();
    }

    //主题回复 和回复动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        try {
            // Handles PubBean messages. A from value of "2" is ignored. Any value with a comma
            // after the first character is read as "id,name[,...]" and makes that id the reply
            // target. For example "15,Kim,7" sets replyId "15" and replyName "Kim" and shows
            // "回复：Kim" as the hint. Values without a comma, such as the "1" posted after follow
            // changes, change nothing here.
            SchoolUtils.Log("page:" + page + "  Message 收到刷新" + bean.from);
            if ("2".equals(bean.from)) {
                return;
            }
            // indexOf(",") > 0 requires the comma to come after at least one character, so a value
            // starting with a comma is not treated as a reply target.
            if (bean.from.indexOf(",") > 0) {
                String body[] = SchoolUtils.split(bean.from, ",");
                if (body != null && body.length > 0) {
                    replyId = body[0];
                    replyName = body[1];
                    edt_comment_content.setHint("回复：" + replyName);
                    startInput();
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    //二级评论删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        try {
            // The first object of the UpdateBean is taken as a comment id. A parsed value of -1
            // ends handling.
            int id = SchoolUtils.str2Int(bean.objects[0] + "");
            SchoolUtils.Log("收到通知：" + bean.type + "==" + id);
            if (id == -1) {
                return;
            }
            // Only ids present in the current reply list count. The first match whose event type
            // is reply_list_delete adjusts the header reply count and the tips text, then forwards
            // a -1 UpdateNumBean for the root comment so outer lists can update. Other event types
            // fall through with no effect.
            for (CommentsBean.DataBeanX.CommentInfoBean info : commentListAdp.getData()) {
                int limit_content_id = info.getId();
                if (limit_content_id == id) {
                    if ("reply_list_delete".equals(bean.type)) {
                        String num = SchoolUtils.cutOne(messageObj.getComment_num_cn());
                        messageObj.setComment_num_cn(num);
                        if (SchoolUtils.isZero(num)) {
                            works_name_tv.setText("暂无回复");
                            tv_no_comment.setVisibility(View.VISIBLE);
                            tv_tips.setText("我要第一个回复");
                            tv_tips.setTextSize(14);
                        } else {
                            works_name_tv.setText(num + "条回复");
                            tv_no_comment.setVisibility(View.GONE);
                            tv_tips.setText("全部回复");
                            tv_tips.setTextSize(16);
                        }
                        // The count change is keyed by the root comment's id, not the deleted
                        // reply's id.
                        EventBus.getDefault().post(new UpdateNumBean("comment_list_update_comment", messageObj.getId(), -1));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private void initValue() {
        // Nothing can be bound before the first list response supplies the root comment.
        if (messageObj == null) {
            return;
        }
        // initValue runs on every list response, so the popup and all header click listeners are
        // rebuilt each time and always read the current messageObj.
        hintPop = new HintPop(this);
        ImageLoaderUtils.displayAd(this, img_head, messageObj.getFrom_member_avatar());
        tv_name.setText(messageObj.getFrom_member_nickname());
        edt_comment_content.setHint("回复：" + messageObj.getFrom_member_nickname());
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.actionAct(CommentTwoLevelAct.this, messageObj.getFrom_member_id() + "");
            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.actionAct(CommentTwoLevelAct.this, messageObj.getFrom_member_id() + "");
            }
        });
        // is_focus 1 means already followed. The follow button's text and background follow this
        // value, and its click chooses unfollow or follow from it.
        if (messageObj.getIs_focus() == 1) {
            tv_gz.setText("已关注");
            tv_gz.setBackgroundResource(R.drawable.pink_rounds_select);
        } else {
            tv_gz.setText("关注");
            tv_gz.setBackgroundResource(R.drawable.pink_rounds);
        }
        tv_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageObj.getIs_focus() == 1) {
                    unFocusMember(messageObj.getFrom_member_id());
                } else {
                    focusMember(messageObj.getFrom_member_id());
                }
            }
        });

        tv_time.setText(messageObj.getAdd_time_cn());
        // The first reply-count text comes from the root comment's count string. getCommentList
        // overwrites it right after with the list's total.
        if (SchoolUtils.isZero(messageObj.getComment_num_cn())) {
            works_name_tv.setText("暂无回复");
            tv_no_comment.setVisibility(View.VISIBLE);
        } else {
            works_name_tv.setText(messageObj.getComment_num_cn() + "条回复");
            tv_no_comment.setVisibility(View.GONE);
        }

        // member_role 1 adds the official badge to the right of the name. Other roles clear all
        // compound drawables so a reused view does not keep an old badge.
        if (messageObj.getMember_role() == 1) {
            Drawable drawable_next = ContextCompat.getDrawable(this, R.drawable.icon_guanfang);
            drawable_next.setBounds(0, 0, drawable_next.getMinimumWidth(), drawable_next.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, drawable_next, null);
        } else {

            tv_name.setCompoundDrawables(null, null, null, null);
        }
        //1文字 2语音
        if (messageObj.getContent_type() == 1) {
            tv_content.setVisibility(View.VISIBLE);
            tv_video.setVisibility(View.GONE);
            // The content passes through SchoolUtils.dealChar before Html.fromHtml, so it is shown
            // as HTML.
            tv_content.setText(Html.fromHtml(SchoolUtils.dealChar(messageObj.getContent())));
        } else if (messageObj.getContent_type() == 2) {
            tv_content.setVisibility(View.GONE);
            tv_video.setVisibility(View.VISIBLE);
            tv_video.setText(SchoolUtils.getTime(messageObj.getVoice_duration()));
            tv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // An empty voice URL makes the tap do nothing.
                    if (StringUtils.isNullOrEmpty(messageObj.getVoice_url())) {
                        return;
                    }
                    // Reply clips are stopped first so only one clip animates at a time. The
                    // header icon's animation then starts, and MediaManager's completion callback
                    // resets it to frame 0.
                    commentListAdp.stopPlaying();
                    Drawable drawables[] = ((TextView) v).getCompoundDrawables();

                    for (Drawable dra : drawables) {
                        if (dra != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) dra;
                            animationDrawable.start();
                            break;
                        }
                    }
                    MediaManager.playSound(messageObj.getVoice_url(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Drawable drawables[] = ((TextView) v).getCompoundDrawables();

                            for (Drawable dra : drawables) {
                                if (dra != null) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) dra;
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    break;
                                }
                            }
                        }
                    });
                }
            });
        }
        tv_like.setText(messageObj.getLike_num_cn());
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HttpParams params = new HttpParams();
                // The request toggles the current state. With is_like 1, likeRes is 0 and type is
                // "cancel"; with 0, likeRes is 1 and type is "like". Local state, icon, colour and
                // counts change only after a 200 response, so a failed request leaves the screen
                // unchanged and shows the server message.
                int likeRes = messageObj.getIs_like() == 1 ? 0 : 1;
                String postType = messageObj.getIs_like() == 1 ? "cancel" : "like";
                params.put("comment_id", messageObj.getId() + "");
                params.put("type", postType);
                zsapi.getData("fa/topiccomment/like", params, true, DefaultBean.class, new CallBackApi() {
                    @Override
                    public void call(Object bean) {
                        DefaultBean info = (DefaultBean) bean;
                        if (info.getCode() == 200) {
                            // The count shown in the tapped view is read before any change so it
                            // can be adjusted from what the user saw.
                            String str = ((TextView) v).getText().toString();
                            messageObj.setIs_like(likeRes);
                            if (likeRes != 1) {
                                //取消点赞
                                for (CommentsBean.DataBeanX.CommentInfoBean.LikeMembers like : likeMembersList) {
                                    if (like.getMember_id() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                                        likeMembersList.remove(like);
                                        break;
                                    }
                                }
                                Drawable drawable_next = ContextCompat.getDrawable(CommentTwoLevelAct.this, R.drawable.tool_like);
                                drawable_next.setBounds(0, 0, drawable_next.getMinimumWidth(), drawable_next.getMinimumHeight());
                                ((TextView) v).setCompoundDrawables(drawable_next, null, null, null);
                                ((TextView) v).setText(SchoolUtils.cutOne(str));
                                ((TextView) v).setTextColor(getResources().getColor(R.color.main_gray_color2));
                                ((TextView) v).setText(SchoolUtils.cutOne(str));
                                messageObj.setLike_num_cn(SchoolUtils.cutOne(messageObj.getLike_num_cn()));
                                // The UpdateBean carries the root comment id and -1 (unlike) or 1
                                // (like) so list screens that show this comment can update their
                                // like state.
                                EventBus.getDefault().post(new UpdateBean("comment_list_update_like", messageObj.getId(), -1));
                            } else {
                                //增加点赞
                                CommentsBean.DataBeanX.CommentInfoBean.LikeMembers member1 = new CommentsBean.DataBeanX.CommentInfoBean.LikeMembers();
                                member1.setAvatar(CDApplication.getIntance().getUserInfo().getName());
                                member1.setAvatar(CDApplication.getIntance().getUserInfo().getAvatar());
                                member1.setMember_id(CDApplication.getIntance().getUserInfo().getMemberId());
                                likeMembersList.add(member1);
                                UiUtils.showToast(CommentTwoLevelAct.this, "点赞成功");
                                Drawable drawable_next = ContextCompat.getDrawable(CommentTwoLevelAct.this, R.drawable.icon_like_pink);
                                drawable_next.setBounds(0, 0, drawable_next.getMinimumWidth(), drawable_next.getMinimumHeight());
                                ((TextView) v).setCompoundDrawables(drawable_next, null, null, null);
                                ((TextView) v).setText(SchoolUtils.addOne(str));
                                ((TextView) v).setTextColor(getResources().getColor(R.color.schoolPink));
                                messageObj.setLike_num_cn(SchoolUtils.addOne(messageObj.getLike_num_cn()));
                                EventBus.getDefault().post(new UpdateBean("comment_list_update_like", messageObj.getId(), 1));
                            }
                            //刷新点赞数量
                            if (!SchoolUtils.isZero(messageObj.getLike_num_cn())) {
                                tv_like_num.setText(messageObj.getLike_num_cn() + "人赞过");
                                rcv_head_list.setVisibility(View.VISIBLE);
                            } else {
                                tv_like_num.setText("暂时无人赞过");
                                rcv_head_list.setVisibility(View.GONE);
                            }
                            likeUser();
                        } else {
                            UiUtils.showToast(CommentTwoLevelAct.this, info.getMsg());
                        }

                    }
                });
            }
        });
        // Sets the like icon and colour from the server state each time the header is rebuilt,
        // independent of the click handler above.
        if (messageObj.getIs_like() == 1) {
            Drawable drawable_next = ContextCompat.getDrawable(this, R.drawable.icon_like_pink);
            drawable_next.setBounds(0, 0, drawable_next.getMinimumWidth(), drawable_next.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable_next, null, null, null);
            tv_like.setTextColor(getResources().getColor(R.color.schoolPink));
        } else {
            Drawable drawable_next = ContextCompat.getDrawable(this, R.drawable.tool_like);
            drawable_next.setBounds(0, 0, drawable_next.getMinimumWidth(), drawable_next.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable_next, null, null, null);
            tv_like.setTextColor(getResources().getColor(R.color.main_gray_color2));
        }


        //点赞的人列表
        tv_like_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero like count makes the tap do nothing; otherwise the like list screen opens
                // with the comment id and the numeric like count.
                if (SchoolUtils.isZero(messageObj.getLike_num_cn())) {
                    return;
                }
                CommentLikeUserListAct.actionAty(CommentTwoLevelAct.this, messageObj.getId() + "", messageObj.getLike_num() + "");
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root comment's author sees a single delete action; any other user sees reply
                // and report.
                if (messageObj.getFrom_member_id() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                    hintPop.showPop("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintPop.getDialog().dismiss();
                            HttpParams params = new HttpParams();
                            params.put("comment_id", messageObj.getId() + "");
                            zsapi.getData("fa/topiccomment/delete", params, true, DefaultBean.class, new CallBackApi() {
                                @Override
                                public void call(Object bean) {
                                    DefaultBean info = (DefaultBean) bean;
                                    if (info.getCode() == 200) {
                                        // After a successful delete, other screens get the root
                                        // comment id with -1 through EventBus, and this screen
                                        // closes, since its root comment no longer exists.
                                        EventBus.getDefault().post(new UpdateBean("comment_list_delete", messageObj.getId(), -1));
                                        UiUtils.showToast(CommentTwoLevelAct.this, "删除成功");
                                        finish();
                                    } else {
                                        UiUtils.showToast(CommentTwoLevelAct.this, info.getMsg());
                                    }
                                }
                            });

                        }
                    });
                } else {
                    hintPop.showPop("回复", "举报", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintPop.getDialog().dismiss();
                            if (messageObj.getFrom_member_id() != CDApplication.getIntance().getUserInfo().getMemberId()) {
                                // The posted value has the form "id,nickname,memberId". This
                                // activity is also subscribed, so its own PubBean handler picks it
                                // up and makes the root comment the reply target.
                                EventBus.getDefault().post(new PubBean(messageObj.getId() + "," + messageObj.getFrom_member_nickname() + "," + messageObj.getFrom_member_id()));
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintPop.getDialog().dismiss();
                            HttpParams params = new HttpParams();
                            params.put("comment_id", messageObj.getId() + "");
                            zsapi.getData("fa/topiccomment/report", params, true, DefaultBean.class, new CallBackApi() {
                                @Override
                                public void call(Object bean) {
                                    DefaultBean info = (DefaultBean) bean;
                                    if (info.getCode() == 200) {
                                        UiUtils.showToast(CommentTwoLevelAct.this, "举报成功");
                                    } else {
                                        UiUtils.showToast(CommentTwoLevelAct.this, info.getMsg());
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });
        // The like list comes from the root comment of the latest response, so every reload
        // replaces local like changes with the server's list.
        likeMembersList = messageObj.getLike_members();
        likeUser();
    }

    private void likeUser() {
        // The list size decides the display: a non-empty list gets a fresh horizontal manager and
        // avatar adapter plus the "N人赞过" text; an empty one hides the row. The like button's text
        // is set from like_num_cn in both cases.
        if (likeMembersList.size() > 0) {
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcv_head_list.setLayoutManager(manager);
            rcv_head_list.setAdapter(getItemAdapter(likeMembersList));
            tv_like_num.setText(messageObj.getLike_num_cn() + "人赞过");
            rcv_head_list.setVisibility(View.VISIBLE);
        } else {
            tv_like_num.setText("暂时无人赞过");
            rcv_head_list.setVisibility(View.GONE);
        }
        tv_like.setText(messageObj.getLike_num_cn());
    }

    /**
     * content_type = 1 时提交 content,
     * content_type = 2 时提交 voice_url 和 voice_duration, 表示语音评论
     */
    private void sendMessage(int content_type) {
        // Logs the current reply list before sending; it does not change any data.
        for (CommentsBean.DataBeanX.CommentInfoBean info : commentListAdp.getData()) {
            SchoolUtils.Log(info.getIs_like() + "发布了数据以前：" + info.getContent() + "==" + info.getLike_num_cn());
        }
        // Sending continues only when Utils.isFastDoubleClick() returns true; otherwise the call
        // ends without a request or a message.
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        if (messageObj == null) {
            return;
        }
        HttpParams params = new HttpParams();
        // Text replies need non-blank trimmed input; whitespace alone shows a prompt and sends
        // nothing. Voice replies send voice_url and voice_duration as set by the upload and
        // recorder callbacks.
        if (content_type == 1) {
            String comment_content = edt_comment_content.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(comment_content)) {
                UiUtils.showToast(this, "请输入留言内容");
                return;
            }
            params.put("content", comment_content);
        } else {
            params.put("voice_url", voice_url);
            params.put("voice_duration", voice_duration + "");
        }
        params.put("topic_type", topicType);
        // A reply target set from a PubBean takes priority; otherwise the reply goes to the root
        // comment from the intent.
        if (StringUtils.isNullOrEmpty(replyId)) {
            params.put("comment_id", commentId);
        } else {
            params.put("comment_id", replyId);
        }
        params.put("content_type", content_type + "");
        zsapi.getData("fa/topiccomment/save", params, true, CommentsBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                try {
                    //请求数据

                    CommentsBean info = (CommentsBean) bean;
                    if (info.getCode() == 200) {
                        // On success, outer lists are told through EventBus that the root comment
                        // gained one reply, and the header count string is moved up through
                        // SchoolUtils.addOne.
                        EventBus.getDefault().post(new UpdateNumBean("comment_list_update_comment", messageObj.getId(), 1));
                        //显示刚发布的数据
                        UiUtils.showToast(CommentTwoLevelAct.this, "留言发布成功");
                        tv_no_comment.setVisibility(View.GONE);
                        messageObj.setComment_num_cn(SchoolUtils.addOne(messageObj.getComment_num_cn()));
                        works_name_tv.setText(messageObj.getComment_num_cn() + "条回复");
                        //将最新的回复插到第一个非置顶位置
                        //获取非置顶位置
                        List<CommentsBean.DataBeanX.CommentInfoBean> datalist = new ArrayList<>();
                        int notop = 0;
                        // The returned comment is serialized and parsed back, which yields a
                        // separate CommentInfoBean instance to insert into the list.
                        String data = new Gson().toJson(info.getData().getComment(), CommentsBean.DataBeanX.CommentInfoBean.class);
                        CommentsBean.DataBeanX.CommentInfoBean info1 = new Gson().fromJson(data, CommentsBean.DataBeanX.CommentInfoBean.class);
                        List<CommentsBean.DataBeanX.CommentInfoBean> datas = commentListAdp.getData();
                        // Finds the first non-pinned position (is_top 0). With flags [1,1,0,0]
                        // notop becomes 2. With an empty list, or a list where every item is
                        // pinned, notop stays 0 and the new reply goes to the front.
                        for (int i = 0; i < datas.size(); i++) {
                            CommentsBean.DataBeanX.CommentInfoBean info2 = datas.get(i);
                            if (info2.getIs_top() == 0) {
                                notop = i;
                                break;
                            }
                        }
                        datalist.add(info1);
                        for (CommentsBean.DataBeanX.CommentInfoBean info3 : commentListAdp.getData()) {
                            SchoolUtils.Log(info3.getIs_like() + "发布了数据以后：" + info3.getContent() + "==" + info3.getLike_num_cn());
                        }
                        commentListAdp.addData(notop, info1);
                        commentListAdp.notifyDataSetChanged();
                        edt_comment_content.setText("");
                        edt_comment_content.setText("");
                        // Clearing the reply target sends the next message to the root comment
                        // again, unless another PubBean sets a new target first.
                        replyId = "";
                    } else {
                        UiUtils.showToast(CommentTwoLevelAct.this, info.getMsg());
                    }

                } catch (Exception e) {
                    // Any failure while handling the response is only printed; the input and reply
                    // target stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    private void startInput() {
        SchoolUtils.Log("启动输入法");
        // The field is made focusable and focused before showSoftInput, which only opens the
        // keyboard for a view that can take focus. Flag 0 asks for no special show mode.
        edt_comment_content.setFocusable(true);
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_comment_content, 0);
    }

    private void focusMember(int memberid) {
        // The request carries the current user's id and token along with the followed member's id.
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId()
                , memberid, CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().focusMember(params)
                .subscribe(message -> {
                    showToast(message);
                    messageObj.setIs_focus(1);
                    tv_gz.setText("已关注");
                    tv_gz.setTextColor(Color.WHITE);
                    tv_gz.setBackgroundResource(R.drawable.pink_rounds_select);
                    EventBus.getDefault().post(new PubBean("1"));
                }, throwable -> {
                    showToast(throwable.getMessage());
                });
    }

    private void unFocusMember(int memberid) {
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId()
                , memberid, CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().unFocusMember(params)
                .subscribe(message -> {
                    showToast(message);
                    messageObj.setIs_focus(0);
                    tv_gz.setText("关注");
                    tv_gz.setTextColor(Color.WHITE);
                    tv_gz.setBackgroundResource(R.drawable.pink_rounds);
                    EventBus.getDefault().post(new PubBean("1"));
                }, throwable -> {
                    showToast(throwable.getMessage());
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             case R.id.img_comment_type:
                // The selected flag records the mode: selected means voice input. Selecting goes
                // through the permission check, which switches the UI only when all permissions
                // are granted. Deselecting restores the text field, submit button and keyboard and
                // hides the recorder.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    checkPermission();
                } else {
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_video);
                    edt_comment_content.setVisibility(View.VISIBLE);
                    tv_comment_submit.setVisibility(View.VISIBLE);
                    btn_speek.setVisibility(View.GONE);
                    startInput();
                }
                break;
            case R.id.tv_comment_submit:
                // The submit button always sends a text reply; voice replies are sent from
                // callUrl.
                sendMessage(1);
                break;
        }
    }


    private void getCommentList() {
        HttpParams params = new HttpParams();
        // The same topic_type and root comment_id are sent for every page; only page changes
        // between calls.
        params.put("topic_type", topicType);
        params.put("comment_id", commentId);
        params.put("page", page + "");
        zsapi.getData("fa/topiccomment/index", params, false, CommentsBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                CommentsBean info = (CommentsBean) bean;
                // total is the reply list's total count, read before the data is handed to the
                // adapter together with the page number.
                String total = info.getData().getComments().getTotal() + "";
                commentListAdp.setData(info.getData().getComments().getData(), page);
                // Each response replaces the root comment and rebuilds the header. The header
                // count set there from comment_num_cn is then overwritten below by the list total.
                messageObj = info.getData().getRoot_comment();
                initValue();
                // SchoolUtils.isZero on the total string picks between the count text and the
                // empty-state view.
                if (!SchoolUtils.isZero(total)) {
                    works_name_tv.setText(total + "条回复");
                    tv_no_comment.setVisibility(View.GONE);
                } else {
                    works_name_tv.setText("暂无回复");
                    tv_no_comment.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void callUrl(String url) {
        // The upload has finished, so the URL is kept for sendMessage, which reads it as voice_url
        // for content_type 2.
        voice_url = url;
        sendMessage(2);
    }

    @Override
    public void errorCall() {
        // Upload failure only shows a retry message; voice_url keeps its previous value and
        // nothing is sent.
        UiUtils.showToast(this, "留言发送失败，请重试");
    }

    private BaseRecyclerAdapter getItemAdapter(List data) {
        // Builds the avatar row adapter and also stores it in headAdp. A null item or an empty
        // avatar string falls back to the default little user logo.
        headAdp = new BaseRecyclerAdapter<CommentsBean.DataBeanX.CommentInfoBean.LikeMembers>(this, data, R.layout.item_member_head) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommentsBean.DataBeanX.CommentInfoBean.LikeMembers item, int position) {
                if (item == null || StringUtils.isNullOrEmpty(item.getAvatar())) {
                    holder.setImage(R.id.item_member_head_civ, R.drawable.user_logo_little);
                } else {
                    holder.setImageResource(R.id.item_member_head_civ, item.getAvatar());
                }
            }
        };
        headAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The click looks up the member by position in the same list the adapter was built
                // from, which is likeMembersList, so adds and removes in the like handler are
                // reflected after likeUser rebuilds the adapter.
                UserDetailActivity.actionAct(CommentTwoLevelAct.this, ((CommentsBean.DataBeanX.CommentInfoBean.LikeMembers) data.get(position)).getMember_id() + "");
            }
        });
        return headAdp;
    }

    //提醒用户 请求 麦克风权限
    private void showDialogTipUserRequestPermission() {
        // The user is asked first, and the system permission request starts only if they confirm;
        // cancelling leaves voice mode off.
        SchoolUtils.confirmDialog(this
                , "寻声朗读需要开启麦克风权限，文件读写权限\n否则，您将无法正常使用寻声朗读"
                , "必要权限未开启"
                , "立即开启"
                , ""
                , new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            startRequestPermission();
                        }
                    }
                });
    }

    private void startRequestPermission() {
        // Request code 321 must match the check in onRequestPermissionsResult, or the result is
        // ignored.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    public void checkPermission() {

        // Counts permissions not yet granted; any missing one, out of the three, sends the user to
        // the explanation dialog instead of voice mode.
        int i = 0;
        for (String str : permissions) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                i++;
            }
        }
        if (i != 0) {
            showDialogTipUserRequestPermission();
        } else {
            // With every permission granted, text input is swapped for the hold-to-record button,
            // the icon changes to the text-mode image, and the keyboard is hidden.
            img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
            edt_comment_content.setVisibility(View.GONE);
            tv_comment_submit.setVisibility(View.GONE);
            btn_speek.setVisibility(View.VISIBLE);
            SchoolUtils.hideInput(this);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are handled only for request 321 and only on API 23 or later, where
        // shouldShowRequestPermissionRationale exists on Activity.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The first denied permission ends the loop. If the rationale check returns false, the
            // settings dialog is shown; otherwise nothing more happens. A full grant changes
            // nothing on screen here: the mode switch happens in checkPermission on the next tap
            // of the toggle.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {//选择禁止不再询问后，提示去应用的权限配置界面
                        showDialogTipUserGoToAppSettting();
                    }

                    return;
                }
            }

        }
    }

    //跳转到系统设置界面，配置权限
    @Override
    public void showDialogTipUserGoToAppSettting() {

        // The dialog is kept in hintDialog. Confirming calls the inherited goToAppSetting;
        // cancelling leaves the permissions as they are.
        hintDialog = SchoolUtils.confirmDialog(this
                , "请在-应用设置-权限-中，允寻声朗读使用麦克风权限，文件读写权限"
                , "必要权限未开启"
                , "立即开启"
                , ""
                , new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            goToAppSetting();
                        }
                    }
                });

    }
}
