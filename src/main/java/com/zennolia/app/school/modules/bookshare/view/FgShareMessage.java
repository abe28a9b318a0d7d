/*
 * Shows a paged list of messages for one book and lets the user post a text or voice message to
 * it. initView builds the ZSAPI client, registers for EventBus, attaches the list adapter, loads
 * page 1 and wires pull-to-refresh and load-more. A text post goes straight to sendMessage(0). A
 * voice post passes through the recorder's onFinish, which stores the duration and starts an
 * upload; ZSAPI then calls back into callUrl, which posts with sendMessage(1). A successful post,
 * a refresh and the "1" event all reset the shared page counter to 1 and reload. EventBus events
 * from other screens can also stop videos and lock or unlock swiping on the host pager.
 */
package com.zennolia.app.school.modules.bookshare.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.AudioRecorderButton2;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.bookshare.SharePartyMainAty;
import com.zennolia.app.school.modules.bookshare.adapter.MessageListAdp;
import com.zennolia.app.school.modules.bookshare.entity.CourseBuyListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseMessageBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_share_message)
public class FgShareMessage extends NewBaseFragment implements ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {
    @ViewInject(R.id.rcv_comment_list)
    RecyclerView comment_lv;
    @ViewInject(R.id.btn_speek)
    AudioRecorderButton2 btn_speek;
    @ViewInject(R.id.edt_comment_content)
    EditText edt_comment_content;
    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;
    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit;
    @ViewInject(R.id.img_comment_type)
    ImageView img_comment_type;
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout recycler_srl_empty;

    /**
     * The page counter is 1-based. Load-more increments it, while refresh, a successful post and
     * the "1" event set it back to 1. Its value goes with each list request.
     */
    private int page = 1;//评论用的页数
    private List<CourseMessageBean.DataBean.ListData> commentData;

    private String bookId;
    private MessageListAdp messageListAdp;
    private ZSAPI zsapi;
    private BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData> courseAdp;
    private List<CourseBuyListBean.DataBean.ListData> courseListData;

    /**
     * bookId is assigned straight onto the new instance rather than through fragment arguments.
     * Every list and post request sends it as book_id.
     */
    public static FgShareMessage fgShareMain(String cid) {
        FgShareMessage fgShareMessage = new FgShareMessage();
        fgShareMessage.bookId = cid;
        return fgShareMessage;
    }

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    @Override
    public void onResume() {
        // The recorder button is restarted with the current context each time the fragment
        // resumes, before the base class's onResume runs.
        btn_speek.restart(getContext());
        super.onResume();
    }

    private void hideInputDialog() {
        // The keyboard is hidden using the window token of the text box. This is called when
        // switching to voice mode.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_comment_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the EventBus registration done in initView. Pausing
        // MediaManager stops any playback when the fragment is destroyed.
        MediaManager.pause();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A mes_type of 0 sends the trimmed text, and any other value sends a voice message. A blank
     * text shows a toast and sends nothing. For voice, voice_url and voice_duration must already
     * be set by onFinish and callUrl.
     */
    private void sendMessage(int mes_type) {
        //leaving_message
        HttpParams httpParams = new HttpParams();
        if (mes_type == 0) {//文字留言
            String cont = edt_comment_content.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(cont)) {
                UiUtils.showToast(getContext(), "请输入留言内容");
                return;
            }
            httpParams.put("content", cont);
        } else {//语音留言
            httpParams.put("voice_url", voice_url);
            // The duration goes out as a string of whole seconds.
            httpParams.put("voice_duration", "" + voice_duration);
        }

        httpParams.put("book_id", bookId);
        httpParams.put("message_type", mes_type + "");

        zsapi.getData("fa/Readcourse/leaving_message", httpParams, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                DefaultBean defaultBean = (DefaultBean) o;
                // Only code 200 clears the input and reloads. The reload starts again from the
                // first page.
                if (defaultBean.getCode() == 200) {
                    edt_comment_content.setText("");
                    UiUtils.showToast(getContext(), "留言发布成功");
                    page = 1;
                    getCommentList();
                } else {
                    UiUtils.showToast(getContext(), defaultBean.getMsg());
                }
            }
        });
    }

    private String voice_url;
    /**
     * This holds the recording length rounded down to whole seconds, so 3.8 s becomes 3. It is set
     * in the recorder's onFinish before the upload starts.
     */
    private int voice_duration;

    @Override
    public void callUrl(String url) {
        voice_url = url;
        sendMessage(1);
    }

    @Override
    public void errorCall() {
        UiUtils.showToast(getContext(), "留言发送失败，请重试");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pubBean) {
        SchoolUtils.Log("page:" + page + "  videoinfo 收到刷新" + pubBean.from);
        // page is reset to 1 only for the event that reloads the list.
        // "stop" releases all video players and locks pager swiping, "canScroll" unlocks it, and
        // "1" reloads from the first page.
        if ("stop".equals(pubBean.from)) {
            JCVideoPlayer.releaseAllVideos();
            SharePartyMainAty.instance.viewPager.setNoScroll(true);
        } else if ("1".equals(pubBean.from)) {
            page = 1;
            getCommentList();
        } else if ("canScroll".equals(pubBean.from)) {
            SharePartyMainAty.instance.viewPager.setNoScroll(false);
        }
    }

    /**
     * The page number is copied into reqPage so the callback works with the page this request
     * asked for, even if page changes before the reply comes in. For example, after two quick
     * load-mores, the reply for page 2 still reports 2.
     */
    private void getCommentList() {
        //message_list
        HttpParams httpParams = new HttpParams();
        httpParams.put("book_id", bookId);
        httpParams.put("page", String.valueOf(page));
        final int reqPage = page;
        zsapi.getData("fa/Readcourse/message_list", httpParams, false, CourseMessageBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                CourseMessageBean commentBean = (CourseMessageBean) o;
                // The count is shown wrapped in parentheses, for example "(12)".
                tv_comment_num.setText("(" + commentBean.getData().getMessage_count_dec() + ")");
                // The adapter is given reqPage together with the new list. Only a page-1 reply
                // also scrolls the outer scroll view back to the top.
                messageListAdp.setData(commentBean.getData().getList(), reqPage);
                if (reqPage == 1) {
                    scv.scrollTo(0, 0);
                }
                // The empty-state view is checked after the adapter update. It appears only when
                // the adapter has no items left.
                if (messageListAdp.getItemCount() > 0) {
                    recycler_srl_empty.setVisibility(View.GONE);
                } else {
                    recycler_srl_empty.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void initView() {
        zsapi = new ZSAPI(getActivity());
        // Registration is guarded because EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(FgShareMessage.this)) {
            EventBus.getDefault().register(FgShareMessage.this);
        }
        commentData = new ArrayList<>();
        messageListAdp = new MessageListAdp(getContext(), false);
        comment_lv.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        comment_lv.setAdapter(messageListAdp);
        comment_lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each list item gets a 50 px gap below it.
                outRect.bottom = 50;
            }
        });
        // Nested scrolling is turned off, so the list scrolls as part of the NestedScrollView scv,
        // which is the view scrolled back to the top on page 1.
        comment_lv.setNestedScrollingEnabled(false);
        getCommentList();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // finishLoadMore is called right after the request is sent, so the loading
                // indicator closes before the data arrives.
                page++;
                getCommentList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getCommentList();
                refreshLayout.finishRefresh();
            }
        });

        btn_speek.setAudioFinishRecorderListener(new AudioRecorderButton2.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The fractional seconds are dropped here. Swiping on the pager is unlocked again
                // once recording ends.
                voice_duration = (int) Math.floor(seconds);
                SharePartyMainAty.instance.viewPager.setNoScroll(false);
                // The result of the upload comes back through the callbacks registered just below,
                // either callUrl or errorCall.
                zsapi.uploadtoken("mp3", filePath, 1);
            }
        });
        zsapi.setCallBackVideoUrl(this);
        zsapi.setErrorCallBack(this);
    }

    @Event({R.id.tv_comment_submit, R.id.img_comment_type})
    private void onCick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_submit:
                sendMessage(0);
                break;
            case R.id.img_comment_type:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_text);
                    //隐藏键盘 和文字的textview
                    hideInputDialog();
                    edt_comment_content.setVisibility(View.GONE);
                    tv_comment_submit.setVisibility(View.GONE);
                    btn_speek.setVisibility(View.VISIBLE);
                } else {
                    img_comment_type.setBackgroundResource(R.drawable.icon_input_video);
                    edt_comment_content.setVisibility(View.VISIBLE);
                    tv_comment_submit.setVisibility(View.VISIBLE);
                    btn_speek.setVisibility(View.GONE);
                }
                break;
        }
    }
}
