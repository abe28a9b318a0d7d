/*
 * Shows a topic's comments in a RecyclerView, either at level 1 (top-level comments) or at another
 * level (replies inside a thread). Each row is filled from a CommentsBean item with avatar, name,
 * time, and text or a voice clip, plus reply-count, like, and more-menu actions. Like, delete and
 * report actions call ZSAPI endpoints and then update the item or the shared list in place. Other
 * screens learn of deletes, reply targets and playback stops through EventBus. Voice playback
 * state is shared by all rows through curPlayingTxt and MediaManager, so starting one clip resets
 * the animation of the row that was playing before.
 */
package com.zennolia.app.school.modules.topiccomment.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.HintPop;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.topiccomment.CommentTwoLevelAct;
import com.zennolia.app.school.modules.topiccomment.entity.CommentsBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses the raw Adapter type, so holders are cast to CompetHolder on bind; row behaviour depends on
 * level.
 */
public class CommentListAdp extends RecyclerView.Adapter {
    private Context context;
    private HintPop hintPop;
    /**
     * Backing list for every row; getData hands out this same list, and the delete callback
     * removes from it directly.
     */
    private List<CommentsBean.DataBeanX.CommentInfoBean> data = new ArrayList<>();
    /**
     * A value of 1 opens the second-level screen and shows reply counts; any other value posts a
     * reply target instead. Level 2 voice taps also stop the outer player first.
     */
    private int level = 1;
    private ZSAPI zsapi;
    /**
     * Only the three-argument constructor sets this; it stays null otherwise, which the voice
     * click checks before use.
     */
    private Playing playing;

    public CommentListAdp(Context context, int level) {
        this.level = level;
        this.context = context;
        zsapi = new ZSAPI(context);
        hintPop = new HintPop(context);
    }

    /**
     * Takes a Playing callback so that, at level 2, tapping a voice clip can stop whatever the
     * host is playing before this adapter starts its own clip.
     */
    public CommentListAdp(Context context, int level, Playing playing) {
        this.level = level;
        this.context = context;
        zsapi = new ZSAPI(context);
        hintPop = new HintPop(context);
        this.playing = playing;
    }

    /**
     * Page 1 replaces the list and later pages append. For example, 10 items on page 1 give size
     * 10, and 10 more on page 2 give 20. A null list is ignored and no refresh happens.
     */
    public void setData(List<CommentsBean.DataBeanX.CommentInfoBean> listObj, int page) {
        if (listObj != null) {
            if (page == 1) {
                data.clear();
            }
            data.addAll(listObj);
            notifyDataSetChanged();
        }
    }

    /**
     * Prepends the whole batch but does not notify, so rows change on screen only after the caller
     * notifies the adapter. A null list makes addAll throw.
     */
    public void addData(List<CommentsBean.DataBeanX.CommentInfoBean> listObj) {
        data.addAll(0, listObj);
    }

    /**
     * Inserts one item, then logs each item's like flag, content and like text. Position must lie
     * between 0 and the current size, or List.add throws; no notify is made here.
     */
    public void addData(int position, CommentsBean.DataBeanX.CommentInfoBean listObj) {
        data.add(position, listObj);
        for (CommentsBean.DataBeanX.CommentInfoBean commentInfoBean : data) {
            SchoolUtils.Log(commentInfoBean.getIs_like() + "修改的数据：" + commentInfoBean.getContent() + "==" + commentInfoBean.getLike_num_cn());
        }
    }

    /**
     * Returns the live list rather than a copy, so caller changes affect what the adapter shows.
     */
    public List<CommentsBean.DataBeanX.CommentInfoBean> getData() {
        return data;
    }

    /**
     * Text view of the row whose voice clip is currently animating. It is shared across all
     * holders so a new tap can reset the previous one. The completion callback clears it;
     * stopPlaying does not.
     */
    private TextView curPlayingTxt = null;

    /**
     * Holds one comment row's views and wires its click actions each time it is bound.
     */
    class CompetHolder extends RecyclerView.ViewHolder {
        CircleImageView img_head;
        TextView tv_name, tv_time, tv_like, tv_content, tv_more, tv_video, tv_reply, tv_video_reply;
        LinearLayout layout_video, layout_click;

        public CompetHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_like = itemView.findViewById(R.id.tv_like);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_more = itemView.findViewById(R.id.tv_more);
            tv_video = itemView.findViewById(R.id.tv_video);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_video_reply = itemView.findViewById(R.id.tv_video_reply);
            layout_video = itemView.findViewById(R.id.layout_video);
            layout_click = itemView.findViewById(R.id.layout_click);
        }

        /**
         * Level 1 opens the second-level screen with the topic type and comment id. Other levels
         * post a PubBean with id, nickname and member id joined by commas, e.g. id 42, nickname
         * Ann, member 7 gives "42,Ann,7". Any exception is swallowed, so the click then does
         * nothing.
         */
        private void toMsgInfo(CommentsBean.DataBeanX.CommentInfoBean item) {
            try {
                if (level == 1) {
                    CommentTwoLevelAct.actionAty(context, item.getTopic_type() + "", item.getId() + "");
                } else {
                    EventBus.getDefault().post(new PubBean(item.getId() + "," + item.getFrom_member_nickname() + "," + item.getFrom_member_id()));
                }
            } catch (Exception e) {

            }
        }

        /**
         * Because holders are recycled, every branch sets both the visible and hidden state and
         * reinstalls listeners that capture this item.
         */
        public void BindHolder(final CommentsBean.DataBeanX.CommentInfoBean item) {
            SchoolUtils.Log("列表项：" + item.getContent() + "-->" + item.getLike_num() + "=" + item.getLike_num_cn());
            // The tag lets the like response check whether this view still shows the same item
            // when the reply arrives.
            tv_like.setTag(item);
            // Items with id 0 are skipped: the row is hidden and no text, image or listener is set
            // for them.
            if (item.getId() == 0) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Restores visibility, because a recycled holder may have been hidden by an earlier
            // id-0 item.
            itemView.setVisibility(View.VISIBLE);
            if (!StringUtils.isNullOrEmpty(item.getFrom_member_avatar())) {
                ImageLoaderUtils.displayAd(context, img_head, item.getFrom_member_avatar());
            } else {
                ImageLoaderUtils.display2(context, img_head, R.drawable.user_logo_little);
            }
            tv_name.setText(item.getFrom_member_nickname());
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserDetailActivity.actionAct(context, item.getFrom_member_id() + "");
                }
            });
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserDetailActivity.actionAct(context, item.getFrom_member_id() + "");
                }
            });
            tv_time.setText(item.getAdd_time_cn());
            // Role 1 gets a badge at the end of the name. Otherwise the drawables are cleared so a
            // recycled row does not keep a stale badge.
            if (item.getMember_role() == 1) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_guanfang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, drawable, null);
            } else {
                tv_name.setCompoundDrawables(null, null, null, null);
            }
            // Type 1 is text and type 2 is voice. Any other type leaves both views and their
            // listeners as the previous binding left them.
            if (item.getContent_type() == 1) {
                tv_content.setVisibility(View.VISIBLE);
                layout_video.setVisibility(View.GONE);
                // A positive target member means this is a reply, so a grey target nickname and
                // three non-breaking spaces are prefixed. Content goes through dealChar before
                // Html.fromHtml.
                if (item.getTo_member_id() > 0) {
                    tv_content.setText(Html.fromHtml("回复<font color='#9f9f9f'>" + item.getTo_member_nickname() + "</font>:&nbsp;&nbsp;&nbsp;" + SchoolUtils.dealChar(item.getContent())));
                } else {
                    tv_content.setText(Html.fromHtml(SchoolUtils.dealChar(item.getContent())));
                }
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMsgInfo(item);
                    }
                });
            } else if (item.getContent_type() == 2) {
                tv_content.setVisibility(View.GONE);
                layout_video.setVisibility(View.VISIBLE);
                // The clip length shown comes from SchoolUtils.getTime applied to voice_duration.
                tv_video.setText(SchoolUtils.getTime(item.getVoice_duration()));
                if (item.getTo_member_id() > 0) {
                    tv_video_reply.setText(Html.fromHtml("回复<font color='#9f9f9f'>" + item.getTo_member_nickname() + "</font>:&nbsp;&nbsp;&nbsp;"));
                    tv_video_reply.setVisibility(View.VISIBLE);
                } else {
                    tv_video_reply.setVisibility(View.GONE);
                }
                layout_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMsgInfo(item);
                    }
                });
                // Order matters here: skip an empty URL, stop the host player at level 2, and
                // reset the previous row's animation. Then broadcast a stop, start this row's
                // animation, and only then play.
                tv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (StringUtils.isNullOrEmpty(item.getVoice_url())) {
                            return;
                        }
                        if (level == 2 && playing != null) {
                            playing.stop();
                        }
                        // Only the first non-null compound drawable is used. It must be an
                        // AnimationDrawable, or the cast throws ClassCastException.
                        if (curPlayingTxt != null) {
                            for (Drawable drawable : curPlayingTxt.getCompoundDrawables()) {
                                if (drawable != null) {
                                    AnimationDrawable aDrawable = (AnimationDrawable) drawable;
                                    aDrawable.selectDrawable(0);
                                    aDrawable.stop();
                                    MediaManager.pause();
                                    break;
                                }
                            }
                        }
                        // Tells other EventBus subscribers to stop their playback before this clip
                        // begins.
                        EventBus.getDefault().post(new PubBean("stop"));
                        final TextView txt = (TextView) v;
                        for (Drawable drawable : txt.getCompoundDrawables()) {
                            if (drawable != null) {
                                AnimationDrawable aDrawable = (AnimationDrawable) drawable;
                                aDrawable.start();
                                curPlayingTxt = txt;
                                break;
                            }
                        }
                        // On completion, the clicked view v is reset, not whatever curPlayingTxt
                        // points to. The shared reference is then cleared.
                        MediaManager.playSound(item.getVoice_url(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                for (Drawable drawable : ((TextView) v).getCompoundDrawables()) {
                                    if (drawable != null) {
                                        AnimationDrawable aDrawable = (AnimationDrawable) drawable;
                                        SchoolUtils.Log("===" + aDrawable.getNumberOfFrames());
                                        aDrawable.selectDrawable(0);
                                        aDrawable.stop();
                                        MediaManager.pause();
                                        curPlayingTxt = null;
                                        break;
                                    }
                                }
                            }
                        });
                    }
                });
            }

            // Level 1 shows the formatted reply count, or the no-replies text when isZero holds
            // for it. Other levels hide the count.
            if (level == 1) {
                tv_reply.setVisibility(View.VISIBLE);
                if (!SchoolUtils.isZero(item.getComment_num_cn())) {
                    tv_reply.setText(item.getComment_num_cn() + "回复");
                } else {
                    tv_reply.setText("暂无回复");
                }
            } else {
                tv_reply.setVisibility(View.GONE);
            }
            // The listener is set even when the view is hidden, so it has effect only at level 1.
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMsgInfo(item);
                }
            });

            // Shows the server's preformatted count string; the numeric like_num is only adjusted
            // in the callback.
            tv_like.setText(item.getLike_num_cn() + "");
            tv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    HttpParams params = new HttpParams();
                    // Toggles the like state. A current is_like of 1 sends "cancel" with target 0;
                    // anything else sends "like" with target 1.
                    int likeRes = (item.getIs_like() == 1) ? 0 : 1;
                    String urlLike = (item.getIs_like() == 1) ? "cancel" : "like";
                    params.put("comment_id", item.getId() + "");
                    params.put("type", urlLike);
                    // Only a code of 200 changes anything. The model is always updated, e.g.
                    // like_num 5 becomes 6 and like_num_cn goes through addOne, while any other
                    // code just shows the server message.
                    zsapi.getData("fa/topiccomment/like", params, true, DefaultBean.class, new CallBackApi() {
                        @Override
                        public void call(Object obj) {
                            DefaultBean defaultBean = (DefaultBean) obj;
                            if (defaultBean.getCode() == 200) {
                                // The count text is read from the view at response time, not at
                                // click time.
                                String str = ((TextView) v).getText().toString();
                                item.setIs_like(likeRes);
                                if (likeRes == 1) {
                                    item.setLike_num(item.getLike_num() + 1);
                                    item.setLike_num_cn(SchoolUtils.addOne(item.getLike_num_cn()));
                                    UiUtils.showToast(context, "点赞成功");
                                    // The view is updated only if its tag is still this item. A
                                    // holder rebound to another item keeps that item's display,
                                    // and the updated model shows on the next bind.
                                    if (v.getTag() == item) {
                                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_like_pink);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    ((TextView) v).setCompoundDrawables(drawable, null, null, null);
                                    ((TextView) v).setText(SchoolUtils.addOne(str));
                                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.schoolPink));
                                    }
                                } else {
                                    item.setLike_num(item.getLike_num() - 1);
                                    item.setLike_num_cn(SchoolUtils.cutOne(item.getLike_num_cn()));
                                    if (v.getTag() == item) {
                                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.tool_like);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    ((TextView) v).setCompoundDrawables(drawable, null, null, null);
                                    ((TextView) v).setText(SchoolUtils.cutOne(str));
                                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.main_gray_color2));
                                    }
                                }
                            } else {
                                UiUtils.showToast(context, defaultBean.getMsg());
                            }
                        }
                    });
                }
            });

            // Sets the like icon and colour from is_like, so recycled rows do not carry over the
            // previous item's state.
            if (item.getIs_like() == 1) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_like_pink);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_like.setCompoundDrawables(drawable, null, null, null);
                tv_like.setTextColor(context.getResources().getColor(R.color.schoolPink));
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.tool_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_like.setCompoundDrawables(drawable, null, null, null);
                tv_like.setTextColor(context.getResources().getColor(R.color.main_gray_color2));
            }
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A comment written by the logged-in member gets a single delete option.
                    // Anyone else's comment gets reply and report options.
                    if (item.getFrom_member_id() == CDApplication.getIntance().getUserInfo().getMemberId()) {
                        hintPop.showPop("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintPop.getDialog().dismiss();
                                HttpParams params = new HttpParams();
                                params.put("comment_id", item.getId() + "");
                                zsapi.getData("fa/topiccomment/delete", params, true, DefaultBean.class,
                                        new CallBackApi() {
                                            @Override
                                            public void call(Object obj) {
                                                DefaultBean defaultBean = (DefaultBean) obj;
                                                if (defaultBean.getCode() == 200) {
                                                    UiUtils.showToast(context, "删除成功");
                                                    // The event name depends on level and carries the
                                                    // comment id with -1. The item is then removed from
                                                    // the shared list and every row is redrawn.
                                                    String str = (level == 2) ? "reply_list_delete" : "comment_list_delete";
                                                    EventBus.getDefault().post(new UpdateBean(str, item.getId(), -1));
                                                    data.remove(item);
                                                    notifyDataSetChanged();
                                                } else {
                                                    UiUtils.showToast(context, defaultBean.getMsg());
                                                }
                                            }
                                        });
                            }
                        });
                    } else {
                        // The first action replies through toMsgInfo. The second reports the
                        // comment and only shows a toast with the result.
                        hintPop.showPop("回复", "举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintPop.getDialog().dismiss();
                                toMsgInfo(item);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintPop.getDialog().dismiss();
                                SchoolUtils.Log("举报");
                                HttpParams params = new HttpParams();
                                params.put("comment_id", item.getId() + "");
                                zsapi.getData("fa/topiccomment/report", params, true, DefaultBean.class, new CallBackApi() {
                                    @Override
                                    public void call(Object obj) {
                                        DefaultBean defaultBean = (DefaultBean) obj;
                                        if (defaultBean.getCode() == 200) {
                                            UiUtils.showToast(context, "举报成功");
                                        } else {
                                            UiUtils.showToast(context, defaultBean.getMsg());
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * All rows use one layout; the view type argument is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CompetHolder(LayoutInflater.from(context).inflate(R.layout.item_course_message_list, viewGroup, false));
    }

    /**
     * The cast always holds, because onCreateViewHolder only creates CompetHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((CompetHolder) viewHolder).BindHolder(data.get(i));
    }

    /**
     * Gives 0 if data is null, although the field is initialised to an empty list.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Resets the current row's animation to frame 0 and pauses MediaManager. It does nothing when
     * no clip is playing, and it leaves curPlayingTxt set.
     */
    public void stopPlaying() {
        if (curPlayingTxt != null) {
            for (Drawable drawable : curPlayingTxt.getCompoundDrawables()) {
                if (drawable != null) {
                    AnimationDrawable aDrawable = (AnimationDrawable) drawable;
                    aDrawable.selectDrawable(0);
                    aDrawable.stop();
                    MediaManager.pause();
                    return;
                }
            }
        }
    }

    /**
     * Callback supplied by the host. stop is called before a level-2 row starts its own clip.
     */
    public interface Playing {
        void stop();

        void refresh();
    }
}
