/*
 * Shows a paged list of messages for one reading item, named by the "readId" and "bookId" intent
 * extras, and lets the user post a text or voice message to it. iniView wires the views, registers
 * with EventBus and loads page 1. Pull-to-refresh resets the shared page counter and load-more
 * advances it. A text message goes from the submit button to sendMessage(0). A voice message goes
 * from the recorder callback to the ZSAPI upload, then to callUrl and sendMessage(1). A successful
 * post adds the item locally and raises replyNum. EventBus events from other screens delete an
 * item or change the like and reply counts of an item with a given id.
 */
package com.zennolia.app.school.modules.bookshare;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.AudioRecorderButton2;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.adapter.MessageListAdp;
import com.zennolia.app.school.modules.bookshare.entity.CourseMessageBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.MediaManager;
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

/**
 * xUtils inflates this layout from the ContentView annotation and fills each ViewInject field with
 * the view of that id, so the fields can be used from iniView onward.
 */
@ContentView(R.layout.act_think_message_list)
public class CReadThinkMessageAct extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack{

    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;
    @ViewInject(R.id.recyclerView)
    RecyclerView comment_lv;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;
    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;
    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    //标题栏内容
    @ViewInject(R.id.title)
    private TextView tvTitle;

    /**
     * Built with this activity at field initialisation. The video-url and error callbacks are
     * attached only at the end of iniView, after the recorder listener that triggers uploads.
     */
    private ZSAPI zsapi = new ZSAPI(this);
    private MessageListAdp messageListAdp;
    /**
     * readId is sent as guestbook_id in both requests and stored as relation_id in locally built
     * items. Both ids come from intent extras and may be null if the extras are absent.
     */
    private String readId, bookId;

    /**
     * Set by callUrl just before sendMessage(1) reads it. voice_duration is set earlier, when
     * recording finishes.
     */
    private String voice_url;
    private int voice_duration;

    @Override
    protected void onDestroy() {
        // Pauses any message audio still playing and unregisters the subscription made in iniView.
        super.onDestroy();
        MediaManager.pause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        // The recorder button is reset before the base class handles the restart.
        btn_speek.restart(this);

        super.onRestart();
    }

    @Override
    protected void iniView(){
        super.iniView();

        setTransparent();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readId=getIntent().getStringExtra("readId");
        bookId=getIntent().getStringExtra("bookId");
        messageListAdp = new MessageListAdp(this, false);
        messageListAdp.setReadThink(true);
        // The list position passed by the caller defaults to -1. The same value is sent back in
        // the update_comment_num event after a successful post.
        messageListAdp.setSuperPos(getIntent().getIntExtra("pos", -1));
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        comment_lv.setAdapter(messageListAdp);
        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 50 pixels below every item.
                outRect.bottom = 50;
            }
        });
        comment_lv.setNestedScrollingEnabled(false);

        img_comment_type.setOnClickListener(this);
        tv_comment_submit.setOnClickListener(this);

        // The first page loads before the refresh listener is attached, using the initial page
        // value of 1.
        getCommentList();

        SRL.setBackgroundColor(getResources().getColor(R.color.white));
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The callback uses the page value
                // captured when the request was made.
                page++;
                getCommentList();
                // The loading indicator is stopped at once, not when the response arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh requests page 1 again, so setData receives reqPage 1 for this response.
                page=1;
                getCommentList();
                refreshLayout.finishRefresh();
            }
        });

        //录音完成回调
        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Whole seconds, rounded down: a 3.7 second recording is sent as 3.
                voice_duration=(int)(Math.floor(seconds));
                // On success ZSAPI reports the uploaded URL through callUrl, which sends the voice
                // message. On failure it reports through errorCall.
                zsapi.uploadtoken("mp3", filePath, 1);
            }
        });

        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);
    }

    /**
     * Shared by the refresh listener and getCommentList, which captures its value per request.
     */
    int page=1;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        try {
            Object[] objects = bean.objects;
            // The first event argument is turned into text and then parsed. A result of -1 skips
            // the event entirely.
            int commentId = SchoolUtils.str2Int(objects[0] + "");
            SchoolUtils.Log(bean.type + "==" + commentId);
            if(commentId!=-1) {
                // Only the first item with a matching id is changed. The return right after the
                // change ends the loop, so the iterator never steps on after an item is removed.
                for (CourseMessageBean.DataBean.ListData listData : messageListAdp.getData()) {
                    if(listData.getId()==commentId){
                        if ("delete_read_comment".equals(bean.type)) {
                            messageListAdp.getData().remove(listData);
                            // The stored total is lowered by one, and the title switches to the
                            // no-comment text when it reaches "0".
                            replyNum=SchoolUtils.cutOne(replyNum);
                            if("0".equals(replyNum)){
                                tvTitle.setText("赞无评论");
                            }else{
                                tvTitle.setText(replyNum+"条评论");
                            }
                            if (messageListAdp.getItemCount() <= 0)
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            else
                                mEmptyLayout.setVisibility(View.GONE);
                        } else if ("update_read_dz_num".equals(bean.type)) {
                            // A positive second argument marks the item liked and adds one, for
                            // example like_num "4" becomes "5". Otherwise the like is cleared and
                            // one is taken off.
                            if(SchoolUtils.str2Int(objects[1]+"")>0) {
                                listData.setIs_like(1);
                                listData.setLike_num(SchoolUtils.addOne(listData.getLike_num()));
                            }else{
                                listData.setIs_like(0);
                                listData.setLike_num(SchoolUtils.cutOne(listData.getLike_num()));
                            }
                        } else if ("update_read_comment_num".equals(bean.type)) {
                            if(SchoolUtils.str2Int(objects[1]+"")>0)
                                listData.setReply_count(SchoolUtils.addOne(listData.getReply_count()));
                            else
                                listData.setReply_count(SchoolUtils.cutOne(listData.getReply_count()));
                        }
                        messageListAdp.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }catch (Exception e){
            // Any exception here, such as a missing second argument, is only logged, and the list
            // is left as it was.
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * t is 0 for text and 1 for voice, and is sent as message_type. Voice messages use voice_url
     * and voice_duration in place of content.
     */
    private void sendMessage(int t) {
        HttpParams httpParams = new HttpParams();
        final String content = edt_comment_content.getText().toString().trim();
        if(t==0){
            // Blank or whitespace-only text shows a toast and sends nothing. Voice messages have
            // no such check.
            if (StringUtils.isNullOrEmpty(content)) {
                UiUtils.showToast(this,"请输入留言内容");
                return;
            }
            httpParams.put("content", content);
        }else{
            httpParams.put("voice_url", voice_url);
            httpParams.put("voice_duration", voice_duration+"");
        }
        httpParams.put("book_id", bookId);

        httpParams.put("message_type", t+"");
        httpParams.put("guestbook_id", readId);

        zsapi.getData("fa/Readcourse/leaving_message", httpParams, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                DefaultBean bean=(DefaultBean)o;
                try {
                    if (bean.getCode() == 200) {
                        UiUtils.showToast(CReadThinkMessageAct.this, "留言发布成功");
                        // Tells the other list, at the position this screen was opened with, that
                        // its comment count rose by 1.
                        EventBus.getDefault().post(new UpdateBean("update_comment_num", getIntent().getIntExtra("pos", -1), 1));
                        //通知列表,评论数量加1
                        replyNum=SchoolUtils.addOne(replyNum);
                        tvTitle.setText(replyNum+"条评论");

                        // Builds the new item locally through JSON and Gson, so it shows without
                        // reloading the list. The text is the one read when the message was sent.
                        JSONObject jj = new JSONObject();
                        jj.put("id", bean.getData().getId());
                        jj.put("add_time", bean.getData().getAdd_time());
                        jj.put("book_id", bookId);
                        jj.put("relation_id", readId);
                        jj.put("message_type", t);
                        if(t==0){
                            jj.put("content", content);
                        }else{
                            jj.put("voice_url", bean.getData().getVoice_url());
                            jj.put("voice_duration", voice_duration);
                        }
                        jj.put("like_num", "0");
                        jj.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId());
                        jj.put("member_name", CDApplication.getIntance().getUserInfo().getName());
                        jj.put("avatar", CDApplication.getIntance().getUserInfo().getAvatar());

                        List<CourseMessageBean.DataBean.ListData> lists = new ArrayList<>();
                        lists.add(new Gson().fromJson(jj.toString(), CourseMessageBean.DataBean.ListData.class));
                        messageListAdp.addData(lists);
                        messageListAdp.notifyDataSetChanged();
                        // The field is cleared only if it still holds the text that was sent, so
                        // anything typed while the request ran is kept. A voice post always clears
                        // it.
                        if (t != 0 || content.equals(edt_comment_content.getText().toString().trim()))
                            edt_comment_content.setText("");
                        // The list now holds at least the new item, so the empty view is hidden.
                        mEmptyLayout.setVisibility(View.GONE);
                    } else {
                        // A non-200 code shows the server's message, and the list and count stay
                        // unchanged.
                        UiUtils.showToast(CReadThinkMessageAct.this, bean.getMsg());
                    }
                } catch (JSONException e) {
                    // JSONObject.put can throw a checked JSONException. It is logged and the item
                    // is not added.
                    SchoolUtils.Log(e.getMessage());
                }
            }
        });
    }

    private void startInput() {
        SchoolUtils.Log("启动输入法");
        // The field is made focusable before requesting focus, so the focus request and the soft
        // keyboard can take effect.
        edt_comment_content.setFocusable(true);
        edt_comment_content.setFocusableInTouchMode(true);
        edt_comment_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_comment_content, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_comment_type:
                // The selected state holds the input mode. Selected shows the voice button and
                // hides the text field and submit button. Unselected restores the text input and
                // opens the keyboard.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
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
                // 提交评论/留言
                sendMessage(0);
                break;
        }
    }

    //获取留言列表
    private void getCommentList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("book_id", bookId);
        httpParams.put("guestbook_id", readId);
        // Captured so the response is handed to setData with the page it was requested for, even
        // if page changes before it arrives.
        final int reqPage = page;
        httpParams.put("page", String.valueOf(reqPage));
        zsapi.getData("fa/Readcourse/read_leaving_message", httpParams, false, CourseMessageBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                CourseMessageBean bean=(CourseMessageBean)o;
                // 添加数据
                messageListAdp.setData(bean.getData().getList(), reqPage);
                //修改评论数量
                replyNum=bean.getData().getMessage_count_dec();
                if("0".equals(replyNum)){
                    tvTitle.setText("赞无评论");
                }else{
                    tvTitle.setText(replyNum+"条评论");
                }

                // The empty view follows the adapter's count after the page is merged.
                if (messageListAdp.getItemCount() <= 0)
                    mEmptyLayout.setVisibility(View.VISIBLE);
                else
                    mEmptyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void callUrl(String url) {
        // Called by ZSAPI after a voice upload succeeds. The URL is stored before sendMessage(1)
        // reads it.
        voice_url=url;
        sendMessage(1);
    }

    /**
     * Empty until the first list response sets it. It is then raised or lowered locally through
     * addOne and cutOne.
     */
    private String replyNum = "";

    @Override
    public void errorCall() {
        // Reports the failure only. The recording is not sent again.
        UiUtils.showToast(CReadThinkMessageAct.this, "留言发送失败，请重试");
    }
}
