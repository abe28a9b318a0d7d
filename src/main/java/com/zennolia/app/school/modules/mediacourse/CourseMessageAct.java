/*
 * Shows one course message (a guestbook entry, or an answer when opened in read mode) with its
 * author, text or voice body, likes and follow state, and lists the replies to it below. The
 * message arrives as JSON in the launching Intent and is parsed into messageObj. Every handler
 * reads messageObj and updates it in place. Replies and the strip of liker avatars load through
 * ZSAPI. A text reply posts straight away; a voice reply first goes through an upload, and the
 * callUrl result then triggers sendMessage(1). EventBus carries change notices out to other
 * screens and brings in PubBean events that switch the reply target.
 */
package com.zennolia.app.school.modules.mediacourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zennolia.app.school.components.HintPop;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.adapter.MessageListAdp;
import com.zennolia.app.school.modules.bookshare.entity.CourseLikeUserListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseMessageBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * The layout and the ViewInject fields below are bound through the xUtils annotations. The
 * activity is its own click listener for the input-mode toggle and the submit button. It is also
 * the ZSAPI target for uploaded voice URLs and for upload errors.
 */
@ContentView(R.layout.act_course_message_list)
public class CourseMessageAct extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {
    @ViewInject(R.id.img_head)
    ImageView img_head;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_gz)
    TextView tv_gz;

    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @ViewInject(R.id.tv_time)
    TextView tv_time;

    @ViewInject(R.id.tv_more)
    TextView tv_more;

    @ViewInject(R.id.tv_video)
    TextView tv_video;

    @ViewInject(R.id.tv_like_num)
    TextView tv_like_num;

    @ViewInject(R.id.tv_like)
    TextView tv_like;

    @ViewInject(R.id.tv_no_comment)
    TextView tv_no_comment;

    @ViewInject(R.id.rcv_head_list)
    RecyclerView rcv_head_list;

    @ViewInject(R.id.tv_comment)
    TextView tv_comment;

    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;

    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;

    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;

    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;

    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;

    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;

    @ViewInject(R.id.layout_allcomment)
    LinearLayout layout_allcomment;

    @ViewInject(R.id.scv)
    NestedScrollView scv;

    @ViewInject(R.id.rcv_comment_list)
    RecyclerView comment_lv;

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    @ViewInject(R.id.layout_root)
    LinearLayout layout_root;

    @ViewInject(R.id.rl)
    RelativeLayout rl;

    @ViewInject(R.id.tv_playing_num)
    TextView tv_playing_num;

    @ViewInject(R.id.tv_course_count)
    TextView tv_course_count;

    @ViewInject(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Adapter for the horizontal strip of liker avatars; getItemAdapter replaces it with a new
     * instance on every getLikeList response.
     */
    private BaseRecyclerAdapter<CourseLikeUserListBean.DataBean.ListData> headAdp;


    /**
     * Reply list adapter; its Playing callback lets it reset the header voice icon and lower the
     * reply count shown here.
     */
    private MessageListAdp messageListAdp;
    /**
     * The message shown at the top, parsed from the "item" extra; its like, follow and reply
     * fields are changed locally after each successful request so the header matches without
     * reloading it.
     */
    CourseMessageBean.DataBean.ListData messageObj;
    /**
     * Length of the last recording in whole seconds, floored from the recorder's float (4.8
     * becomes 4); it is sent with the voice reply and also written into the locally built list
     * item.
     */
    private int voice_duration;
    /**
     * Set by callUrl once the recorded file has been uploaded, then read by sendMessage(1).
     */
    private String voice_url;

    /**
     * Current reply page, starting at 1; pull-to-refresh resets it and load-more increases it, and
     * it is handed to messageListAdp.setData with each response.
     */
    private int page = 1;

    private HintPop hintPop;
    /**
     * Selects the kind of record: true keys requests by answer_id and loads replies from
     * read_reply_message; false keys them by guestbook_id and uses reply_list.
     */
    private boolean isRead = false;
    /**
     * One instance serves every request on this screen; init wires its upload callbacks back to
     * this activity.
     */
    private ZSAPI zsapi = new ZSAPI(this);

    /**
     * Starts the screen with the message JSON and the read-mode flag, then plays a slide-in
     * transition; context must be an Activity, because it is cast to one for the transition.
     */
    public static void actionAty(Context context,String itemStr,boolean isRead) {
        Intent intent = new Intent(context, CourseMessageAct.class);
        intent.putExtra("item", itemStr);
        intent.putExtra("isRead",isRead);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same as the three-argument launcher but without the flag, so init reads isRead as false.
     */
    public static void actionAty(Context context,String itemStr) {
        Intent intent = new Intent(context, CourseMessageAct.class);
        intent.putExtra("item", itemStr);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        // Pausing the shared MediaManager stops a voice message still playing after the screen
        // closes; unregistering undoes the registration made in init.
        super.onDestroy();
        MediaManager.pause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        // Lets the recorder button prepare itself again with this activity before the base restart
        // runs.
        btn_speek.restart(this);
        super.onRestart();
    }

    @Override
    protected void iniView() {
        // Base-activity hook where this screen is built; all the wiring lives in init.
        super.iniView();
        init();
    }

    /**
     * Order matters: the adapter must exist before initValue, because the header voice click calls
     * messageListAdp.stopPlaying; messageObj must be parsed before initValue, getCommentList and
     * getLikeList, because all three read it.
     */
    private void init() {
        setTransparent();
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        WrapContentLinearLayoutManager headLayoutManager = new WrapContentLinearLayoutManager(this);
        headLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        // Through Playing, stop resets the header voice icon and refresh lowers the reply count
        // shown here by one, which per its log text happens after a deletion.
        messageListAdp = new MessageListAdp(this,true, new MessageListAdp.Playing() {
            @Override
            public void stop() {
                try {
                    // The first non-null compound drawable of the voice label is cast to
                    // AnimationDrawable. Selecting frame 0 before stop leaves the icon at rest
                    // rather than on a mid-animation frame. Any failure, such as a failed cast, is
                    // swallowed.
                    Drawable drawables[] = tv_video.getCompoundDrawables();
                    for (Drawable drawable : drawables) {
                        if (drawable != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            break;
                        }
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void refresh() {
                SchoolUtils.Log("refresh  删除以后  刷新数据");
                SchoolUtils.Log("messageObj:" + messageObj.getReply_count());
                // cutOne lowers the string count by one, and the result is stored back so a later
                // addOne in sendMessage starts from it; for example "3" becomes "2" and the header
                // shows 2 replies.
                String num = SchoolUtils.cutOne(messageObj.getReply_count());
                messageObj.setReply_count(num);
                if(!SchoolUtils.isZero(num)){
                    works_name_tv.setText(num + "条回复");
                    tv_no_comment.setVisibility(View.GONE);
                }else{
                    works_name_tv.setText("暂无回复");
                    tv_no_comment.setVisibility(View.VISIBLE);
                }
            }
        });
        // The reply list sits inside the NestedScrollView; nested scrolling is turned off below so
        // the outer view scrolls the header and the replies together.
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(messageListAdp);

        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 50 pixels of space below every reply row.
                outRect.bottom = 50;
            }
        });

        comment_lv.setNestedScrollingEnabled(false);

        // The extra holds the JSON of one ListData; isRead stays false when the launcher without
        // the flag was used.
        String temp = getIntent().getStringExtra("item");
        isRead = getIntent().getBooleanExtra("isRead",false);
        SchoolUtils.Log("temp:" + temp);
        messageObj = new Gson().fromJson(temp, CourseMessageBean.DataBean.ListData.class);
        initValue();

        img_comment_type.setOnClickListener(this);
        tv_comment_submit.setOnClickListener(this);



        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                SchoolUtils.Log(scrollY + "==" + layout_allcomment.getTop());
            }
        });

        // Both requests run without waiting for each other and each updates only its own views;
        // getLikeList also overwrites messageObj's like_num with the server count.
        getCommentList();
        getLikeList();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised first so the request asks for the next page; the loading
                // indicator closes at once rather than when the response arrives.
                page++;
                getCommentList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to the first page, which setData then receives as page 1.
                page = 1;
                getCommentList();
                refreshLayout.finishRefresh();
            }
        });

        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float sec, final String filePath) {
                // Floored, not rounded: 2.9 seconds is recorded as 2. The upload result arrives
                // through callUrl, or through errorCall on failure, which the two setters below
                // wire to this activity.
                voice_duration = (int) Math.floor(sec);
                zsapi.uploadtoken("mp3", filePath, 1);
            }
        });

        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);

        // Focuses the input and opens the keyboard as soon as the screen is built.
        startInput();
    }


    /**
     * Runs on the main thread because it edits the hint and moves focus. A from of "2", or one
     * with no comma after its first character, is ignored. Any other comma list is read as reply
     * id, name and member id; for example "57,name,903" makes replyId 57 and replyMId 903. The
     * reply option in the more menu posts this same format, so this handler also retargets this
     * screen's own input. Fewer than three parts, or a null from, ends in the catch, which only
     * logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean event) {
        try {
            SchoolUtils.Log("page:" + page + "  Message 收到刷新" + event.from);
            // "id,名字,会员id" 形式的消息用于切换回复对象
            if (!"2".equals(event.from) && event.from.indexOf(",") > 0) {
                String[] impNames = SchoolUtils.split(event.from, ",");
                if (impNames != null && impNames.length > 0) {
                    replyId = impNames[0];
                    replyName = impNames[1];
                    replyMId = impNames[2];
                    edt_comment_content.setHint("回复：" + replyName);
                    startInput();
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }


    /**
     * Fills the header from messageObj and wires its click handlers. Every handler reads
     * messageObj when tapped, so local changes made later (like state, follow state, counts) are
     * seen by later taps.
     */
    private void initValue() {
        hintPop = new HintPop(this);

        ImageLoaderUtils.displayAd(this, img_head, messageObj.getAvatar());

        tv_name.setText(messageObj.getMember_name());
        // The default hint names the message author; with replyId unset, a reply goes to the
        // message itself.
        edt_comment_content.setHint("回复：" + messageObj.getMember_name());
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.actionAct(CourseMessageAct.this, messageObj.getMember_id() + "");
            }
        });

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.actionAct(CourseMessageAct.this, messageObj.getMember_id() + "");
            }
        });

        // is_focus 1 means the current user follows the author; focusMember and unFocusMember redo
        // the same label, colour and background after a successful toggle.
        if (messageObj.getIs_focus() == 1) {
            tv_gz.setText("已关注");
            tv_gz.setTextColor(Color.GRAY);
            tv_gz.setBackgroundResource(R.drawable.gray_rounds);
        } else {
            tv_gz.setText("关注");
            tv_gz.setTextColor(Color.WHITE);
            tv_gz.setBackgroundResource(R.drawable.red_rounds);
        }

        tv_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decided at tap time from messageObj, which the follow callbacks update, so
                // repeated taps alternate between follow and unfollow.
                if (messageObj.getIs_focus() == 1) {
                    unFocusMember(messageObj.getMember_id());
                } else {
                    focusMember(messageObj.getMember_id());
                }

            }
        });
        // add_time arrives as a string and is converted to an int before TimeUtil formats it.
        tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormatMDHM, SchoolUtils.str2Int(messageObj.getAdd_time())));

        // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
        // variant, so the bounds are set first; the badge sits at the right end of the name.
        if (messageObj.getOfficial() == 1) {
            Drawable cover = ContextCompat.getDrawable(this, R.drawable.icon_guanfang);
            cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, cover, null);
        } else {
            tv_name.setCompoundDrawables(null, null, null, null);
        }

        // message_type 0 shows the text body and 1 shows the voice label; any other value leaves
        // both views as the layout has them.
        if (messageObj.getMessage_type() == 0) {
            tv_content.setVisibility(View.VISIBLE);
            tv_video.setVisibility(View.GONE);
            tv_content.setText(messageObj.getContent());
        } else if (messageObj.getMessage_type() == 1) {
            tv_content.setVisibility(View.GONE);
            tv_video.setVisibility(View.VISIBLE);
            tv_video.setText(SchoolUtils.getTime(messageObj.getVoice_duration()));
            tv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A voice message without a URL does nothing when tapped.
                    if (StringUtils.isNullOrEmpty(messageObj.getVoice_url())) {
                        return;
                    }
                    // Stops any reply the list is playing before starting this one, then starts
                    // the label's animated icon; the completion listener below returns it to frame
                    // 0.
                    messageListAdp.stopPlaying();
                    Drawable drawables[] = ((TextView) v).getCompoundDrawables();
                    for (Drawable drawable : drawables) {
                        if (drawable != null) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                            animationDrawable.start();
                            break;
                        }
                    }

                    MediaManager.playSound(messageObj.getVoice_url(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Drawable drawables[] = ((TextView) v).getCompoundDrawables();
                            for (Drawable drawable : drawables) {
                                if (drawable != null) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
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

        tv_like.setText(messageObj.getLike_num() + "");
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggle: like_type is 1 when the message is not yet liked and 0 to withdraw a
                // like, so is_like 1 sends like_type 0. The id key follows isRead, as in the other
                // requests.
                HttpParams params = new HttpParams();
                int type = 1;
                if (messageObj.getIs_like() == 1) { //已点赞，要取消点赞（0)
                    type = 0;
                }

                params.put("chapter_id",messageObj.getChapter_id() + "");
                params.put("book_id",messageObj.getBook_id() + "");
                params.put("like_type",type + "");

                if(isRead){
                    params.put("answer_id",messageObj.getId()+"");
                }else{
                    params.put("guestbook_id",messageObj.getId()+"");
                }

                // A final copy, so the anonymous callback can read the chosen type.
                final int like_type = type;

                zsapi.getData("fa/Readcourse/add_like", params, true, DefaultBean.class, new CallBackApi() {
                    @Override
                    public void call(Object object) {
                        // On success the label is changed from its current text, while the model's
                        // like_num is changed separately; both move by one in the direction of
                        // like_type. The UpdateBean sends the id and +1 or -1 to other screens.
                        DefaultBean data = (DefaultBean) object;
                        if (data.getCode() == 200) {
                            EventBus.getDefault().post(new PubBean("1"));
                            String numStr = ((TextView) v).getText().toString();
                            messageObj.setIs_like(like_type);
                            if (like_type == 1) {
                                UiUtils.showToast(CourseMessageAct.this,"点赞成功");
                                Drawable cover = ContextCompat.getDrawable(CourseMessageAct.this, R.drawable.tool_like1);
                                cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
                                ((TextView) v).setCompoundDrawables(cover, null, null, null);
                                ((TextView) v).setText(SchoolUtils.addOne(numStr));
                                ((TextView) v).setTextColor(getResources().getColor(R.color.red2));
                                messageObj.setLike_num(SchoolUtils.addOne(messageObj.getLike_num()));
                                EventBus.getDefault().post(new UpdateBean("update_read_dz_num",messageObj.getId(),1));
                            } else {
                                Drawable cover = ContextCompat.getDrawable(CourseMessageAct.this, R.drawable.tool_like);
                                cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
                                ((TextView) v).setCompoundDrawables(cover, null, null, null);
                                ((TextView) v).setText(SchoolUtils.cutOne(numStr));
                                ((TextView) v).setTextColor(getResources().getColor(R.color.main_gray_color2));

                                ((TextView) v).setText(SchoolUtils.cutOne(numStr));
                                messageObj.setLike_num(SchoolUtils.cutOne(messageObj.getLike_num()));
                                EventBus.getDefault().post(new UpdateBean("update_read_dz_num",messageObj.getId(),-1));
                            }


                            // The summary line and the avatar strip follow the updated like_num
                            // right away, before the reload below answers.
                            if(!SchoolUtils.isZero(messageObj.getLike_num())){
                                tv_like_num.setText(messageObj.getLike_num() + "人赞过");
                                rcv_head_list.setVisibility(View.VISIBLE);
                            }else{
                                tv_like_num.setText("暂时无人赞过");
                                rcv_head_list.setVisibility(View.GONE);
                            }

                            // Reloads the liker strip; its response replaces like_num and the
                            // label text with the server's count_dec, overriding the local
                            // one-step change.
                            getLikeList();
                        }else{
                            UiUtils.showToast(CourseMessageAct.this,data.getMsg());
                        }
                    }
                });
            }
        });

        // Initial like icon and colour; the click handler above switches both after each
        // successful toggle.
        if(messageObj.getIs_like() == 1){
            Drawable cover = ContextCompat.getDrawable(this, R.drawable.tool_like1);
            cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
            tv_like.setCompoundDrawables(cover, null, null, null);
            tv_like.setTextColor(getResources().getColor(R.color.red2));
        }else{
            Drawable cover = ContextCompat.getDrawable(this, R.drawable.tool_like);
            cover.setBounds(0, 0, cover.getMinimumWidth(), cover.getMinimumHeight());
            tv_like.setCompoundDrawables(cover, null, null, null);
            tv_like.setTextColor(getResources().getColor(R.color.main_gray_color2));
        }

        tv_like_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no likes there is no liker list to open.
                if(SchoolUtils.isZero(messageObj.getLike_num())){
                    return;
                }
                CourseLikeUserListAct.actionAty(CourseMessageAct.this,messageObj.getId()+"",messageObj.getLike_num());
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the author of the message gets the delete option; every other user gets
                // reply and report.
                if (messageObj.getMember_id() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                    hintPop.showPop("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintPop.getDialog().dismiss();
                            // Delete is keyed by chapter plus answer_id or guestbook_id, and sends
                            // no book_id.
                            HttpParams params = new HttpParams();
                            params.put("chapter_id", messageObj.getChapter_id() + "");
                            if(isRead){
                                params.put("answer_id", messageObj.getId()+"");
                            }else{
                                params.put("guestbook_id", messageObj.getId() + "");
                            }

                            zsapi.getData("fa/Readcourse/del_record", params, true, DefaultBean.class, new CallBackApi() {
                                @Override
                                public void call(Object object) {
                                    DefaultBean data = (DefaultBean) object;
                                    if (data.getCode() == 200) {
                                        // On success listeners get a general refresh. In read mode
                                        // two more notices remove the answer and lower the comment
                                        // count at the stored pos by one. The screen then closes.
                                        EventBus.getDefault().post(new PubBean("1"));
                                        if(isRead){
                                            EventBus.getDefault().post(new UpdateBean("delete_read_comment",messageObj.getId()));
                                            EventBus.getDefault().post(new UpdateBean("update_comment_num",
                                                    messageObj.getPos(),-1));
                                        }
                                        UiUtils.showToast(CourseMessageAct.this, "删除成功");
                                        finish();
                                    } else {
                                        UiUtils.showToast(CourseMessageAct.this, data.getMsg());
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
                            // Posts "id,name,member_id" for this message, which eventBus above
                            // turns into a reply target pointing at the author.
                            if (messageObj.getMember_id() != CDApplication.getIntance().getUserInfo().getMemberId()) {
                                EventBus.getDefault().post(new PubBean(messageObj.getId() + "," + messageObj.getMember_name() + "," + messageObj.getMember_id()));
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintPop.getDialog().dismiss();
                            SchoolUtils.Log("举报");
                            // The report sends the message id with type 1.
                            HttpParams params = new HttpParams();
                            params.put("id", "" + messageObj.getId());
                            params.put("type", "1");
                            zsapi.getData("fa/Readcourse/report", params, true, DefaultBean.class, new CallBackApi() {
                                @Override
                                public void call(Object object) {
                                    DefaultBean data = (DefaultBean) object;
                                    if (data.getCode() == 200) {
                                        UiUtils.showToast(CourseMessageAct.this, "举报成功");
                                    } else {
                                        UiUtils.showToast(CourseMessageAct.this, data.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Current reply target, set by eventBus. When replyId is null or empty the reply goes to
     * messageObj itself. Only replyId is checked, and only replyId is cleared after a successful
     * send, so the next send targets the message again.
     */
    private String replyId;
    private String replyName;
    private String replyMId;

    /**
     * message_type 0 sends the trimmed input text; any other value sends voice_url and
     * voice_duration. The submit button calls it with 0, and callUrl calls it with 1 after an
     * upload.
     */
    private void sendMessage(int message_type) {
        if (!Utils.isFastDoubleClick()) {
            return;
        }

        HttpParams params = new HttpParams();

        if (message_type == 0) {
            // Blank or whitespace-only text stops here with a toast and sends no request.
            String text = edt_comment_content.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(text)) {
                UiUtils.showToast(this, "请输入留言内容");
                return;
            }

            params.put("content", text);
        } else {
            params.put("voice_url", voice_url);
            params.put("voice_duration", "" + voice_duration);
        }

        // In read mode the message is an answer: answer_id is the chosen target or the answer
        // itself, and guestbook_id is its relation_id. Otherwise guestbook_id is the message, and
        // answer_id is sent only when a target was chosen.
        if(isRead){
            if (!StringUtils.isNullOrEmpty(replyId)) {
                params.put("answer_id", replyId);
            }else{
                params.put("answer_id", messageObj.getId()+ "");
            }
            params.put("guestbook_id",messageObj.getRelation_id()+"");
        }else{
            params.put("guestbook_id",messageObj.getId() + "");
            if (!StringUtils.isNullOrEmpty(replyId)) {
                params.put("answer_id", replyId);
            }
        }

        params.put("chapter_id", messageObj.getChapter_id() + "");
        params.put("book_id", messageObj.getBook_id() + "");
        params.put("message_type", message_type + "");

        zsapi.getData("fa/Readcourse/leaving_message", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                try {
                    DefaultBean data = (DefaultBean) object;
                    // Instead of refetching, the new reply is built locally as JSON from the
                    // response's id and add_time plus the current user's details, parsed into
                    // ListData with Gson, and appended through addData.
                    if (data.getCode() == 200) {
                        UiUtils.showToast(CourseMessageAct.this, "留言发布成功");
                        tv_no_comment.setVisibility(View.GONE);
                        edt_comment_content.setHint("回复：" + messageObj.getMember_name());
                        if(isRead){
                            EventBus.getDefault().post(new UpdateBean("update_read_comment_num",messageObj.getId(),1));
                        }else{
                            EventBus.getDefault().post(new PubBean("1"));
                        }

                        SchoolUtils.Log("replyId:" + replyId);

                        // reply_count rises by one (for example "2" to "3"), and the header label
                        // is rewritten from it.
                        messageObj.setReply_count(SchoolUtils.addOne(messageObj.getReply_count()));
                        works_name_tv.setText(messageObj.getReply_count() + "条回复");

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", data.getData().getId());
                        jsonObject.put("add_time", data.getData().getAdd_time());
                        jsonObject.put("book_id", messageObj.getBook_id());
                        jsonObject.put("relation_id",messageObj.getRelation_id());

                        // reply_id is the chosen target, or else the message id; reply_member_id
                        // and reply_name are filled only for a chosen target.
                        if (!StringUtils.isNullOrEmpty(replyId)) {
                            jsonObject.put("reply_id", replyId);
                            jsonObject.put("reply_member_id", replyMId);
                            jsonObject.put("reply_name", replyName);
                        } else {
                            jsonObject.put("reply_id", messageObj.getId());
                        }

                        jsonObject.put("message_type", message_type);

                        if (message_type == 0) {
                            // Read before the field is cleared below, so it is the input text as
                            // it stands when the response arrives.
                            jsonObject.put("content", edt_comment_content.getText().toString().trim());
                        } else {
                            // For voice, the URL comes from the server response and the duration
                            // from the local recording.
                            jsonObject.put("voice_url", data.getData().getVoice_url());
                            jsonObject.put("voice_duration", voice_duration);
                        }

                        jsonObject.put("like_num", "0");
                        jsonObject.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId());
                        jsonObject.put("member_name", CDApplication.getIntance().getUserInfo().getName());
                        jsonObject.put("avatar", CDApplication.getIntance().getUserInfo().getAvatar());

                        List<CourseMessageBean.DataBean.ListData> list = new ArrayList<>();
                        list.add(new Gson().fromJson(jsonObject.toString(), CourseMessageBean.DataBean.ListData.class));
                        messageListAdp.addData(list);
                        messageListAdp.notifyDataSetChanged();
                        // With replyId cleared, later sends go to the message itself; the hint was
                        // already reset above.
                        edt_comment_content.setText("");
                        replyId = "";
                    } else {
                        UiUtils.showToast(CourseMessageAct.this, data.getMsg());
                    }
                } catch (JSONException e) {
                    // JSONObject.put can throw JSONException. In that case the item is not
                    // appended and the input is not cleared, although the success toast has
                    // already been shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the keyboard. It is
     * used at start-up, when text mode is chosen and when a reply target is set.
     */
    private void startInput() {
        //设置可获得焦点
        SchoolUtils.Log("启动输入法");
        edt_comment_content.setFocusable(true);
        edt_comment_content.setFocusableInTouchMode(true);
        //请求获得焦点
        edt_comment_content.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_comment_content, 0);
    }

    /**
     * Sends the current member id, the target id and the token through RetrofitManager. On success
     * the model and the button switch to followed, and PubBean "1" notifies other screens. On
     * error only the throwable message is shown and nothing changes.
     */
    private void focusMember(int to_member_id) {
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                to_member_id, CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                messageObj.setIs_focus(1);
                tv_gz.setText("已关注");
                tv_gz.setTextColor(Color.GRAY);
                EventBus.getDefault().post(new PubBean("1"));
                tv_gz.setBackgroundResource(R.drawable.gray_rounds);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }


    /**
     * Mirror of focusMember that ends in the unfollowed state with the red button.
     */
    private void unFocusMember(int to_member_id) {
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                to_member_id, CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().unFocusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                messageObj.setIs_focus(0);
                tv_gz.setText("关注");
                tv_gz.setTextColor(Color.WHITE);
                EventBus.getDefault().post(new PubBean("1"));
                tv_gz.setBackgroundResource(R.drawable.red_rounds);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Handles only the two views that init registers with this activity.
     */
    @Override
    public void onClick(final View v) {


        switch (v.getId()) {
            case R.id.img_comment_type:
                // The selected state tracks voice mode: when selected, the text field and submit
                // button are hidden, the record button is shown and the toggle shows the text icon
                // as the way back; when deselected, text input returns and the keyboard reopens.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
                    edt_comment_content.setVisibility(View.GONE);
                    tv_comment_submit.setVisibility(View.GONE);
                    btn_speek.setVisibility(View.VISIBLE);
                    SchoolUtils.hideInput(CourseMessageAct.this);
                } else {
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_video);
                    edt_comment_content.setVisibility(View.VISIBLE);
                    tv_comment_submit.setVisibility(View.VISIBLE);
                    btn_speek.setVisibility(View.GONE);
                    startInput();
                }
                break;
            case R.id.tv_comment_submit:
                sendMessage(0);
                break;
        }
    }

    /**
     * Fetches only the first three likers for the preview strip. Each response builds a new
     * horizontal layout manager and adapter, so repeated calls replace the strip rather than add
     * to it.
     */
    private void getLikeList() {
        //上方点赞列表
        HttpParams params2 = new HttpParams();
        if(isRead){
            params2.put("answer_id",messageObj.getId()+"");
        }else{
            params2.put("guestbook_id",messageObj.getId()+"");
        }
        params2.put("page","1");
        params2.put("page_size","3");

        zsapi.getData("fa/Readcourse/message_like_list", params2, false, CourseLikeUserListBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                CourseLikeUserListBean data = (CourseLikeUserListBean) object;

                WrapContentLinearLayoutManager headLayoutManager = new WrapContentLinearLayoutManager(CourseMessageAct.this);
                headLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcv_head_list.setLayoutManager(headLayoutManager);

                rcv_head_list.setAdapter(getItemAdapter(data.getData().getList()));

                // count decides visibility, while count_dec supplies the text shown and the new
                // like_num.
                if (data.getData().getCount() > 0) {
                    tv_like_num.setText(data.getData().getCount_dec() + "人赞过");
                    rcv_head_list.setVisibility(View.VISIBLE);
                } else {
                    tv_like_num.setText("暂时无人赞过");
                    rcv_head_list.setVisibility(View.GONE);
                }

                messageObj.setLike_num(data.getData().getCount_dec());
                tv_like.setText(data.getData().getCount_dec());
            }
        });
    }


    /**
     * Read mode asks read_reply_message by answer_id; otherwise reply_list is asked by book,
     * chapter and guestbook id. Both requests send the current page.
     */
    private void getCommentList() {
        HttpParams params = new HttpParams();
        String url;

        if(isRead){
            params.put("answer_id",messageObj.getId()+"");
            url = "read_reply_message";
        }else{
            params.put("book_id",messageObj.getBook_id() + "");
            params.put("chapter_id", messageObj.getChapter_id() + "");
            params.put("guestbook_id",messageObj.getId()+"");
            url = "reply_list";
        }

        params.put("page",String.valueOf(page));

        zsapi.getData("fa/Readcourse/"+url, params, false, CourseMessageBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                CourseMessageBean data = (CourseMessageBean) object;

                // The header count is taken from reply_count_dec on every response; messageObj's
                // reply_count is left unchanged here.
                messageListAdp.setData(data.getData().getList(),page);

                if(!SchoolUtils.isZero(data.getData().getReply_count_dec())){
                    works_name_tv.setText( data.getData().getReply_count_dec() + "条回复");
                    tv_no_comment.setVisibility(View.GONE);
                }else{
                    works_name_tv.setText("暂无回复");
                    tv_no_comment.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Upload callback: stores the URL, then sends the voice reply at once.
     */
    @Override
    public void callUrl(String yinPinUrl) {
        voice_url = yinPinUrl;
        sendMessage(1);
    }

    @Override
    public void errorCall() {
        // Shown when the voice upload fails; no message is sent.
        UiUtils.showToast(this,"留言发送失败，请重试");
    }

    /**
     * Builds the avatar-strip adapter and stores it in headAdp. A tap opens the user page of the
     * member at that position, read from the same list the adapter shows.
     */
    private BaseRecyclerAdapter getItemAdapter(final List data) {
        headAdp = new BaseRecyclerAdapter<CourseLikeUserListBean.DataBean.ListData>(this,
                data, R.layout.item_member_head) {
            @Override
            public void convert(BaseRecyclerHolder helper, CourseLikeUserListBean.DataBean.ListData item, int pos) {
                // A null item, or one with no avatar, falls back to the default head image.
                if (item != null && !StringUtils.isNullOrEmpty(item.getAvatar())) {
                    helper.setImageResource(R.id.item_member_head_civ, item.getAvatar());
                } else {
                    helper.setImage(R.id.item_member_head_civ, R.drawable.user_logo_little);
                }
            }
        };

        headAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView viewGroup, View view, int pos) {
                UserDetailActivity.actionAct(CourseMessageAct.this, ((CourseLikeUserListBean.DataBean.ListData) data.get(pos)).getMember_id() + "");
            }
        });
        return headAdp;
    }
}
