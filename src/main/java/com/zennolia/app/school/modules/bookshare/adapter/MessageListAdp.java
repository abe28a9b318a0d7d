/*
 * Shows a list of course messages, each a text or voice entry, and handles the like, delete, reply
 * and report actions on each row. setData and addData fill the shared list, and onBindViewHolder
 * passes each entry to CompetHolder.BindHolder, which fills the views and attaches click
 * listeners. Those listeners call ZSAPI endpoints; on success they update the entry and its views,
 * or post EventBus events for other screens. isReply, isReadThink and superPos are read when a
 * click happens, not when the row is bound, and they choose the request parameters and where
 * navigation goes. curPlayingTxt is shared by all rows, so starting one voice clip or calling
 * stopPlaying resets the clip that is playing.
 */
package com.zennolia.app.school.modules.bookshare.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.HintPop;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseMessageBean;
import com.zennolia.app.school.modules.mediacourse.CourseMessageAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListAdp extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, load images, show toasts, start activities and read resources, and
     * passed to ZSAPI and HintPop when they are built.
     */
    private Context context;
    /**
     * The backing list of rows. The field is never reassigned, so getData hands out this same live
     * list.
     */
    private List<CourseMessageBean.DataBean.ListData> data = new ArrayList<>();
    private ZSAPI zsapi;
    private HintPop hintPop;
    /**
     * When true, like and delete requests send answer_id, a report sends type "1", and a
     * successful delete posts an event instead of removing the row here. The flag is also passed
     * on to CourseMessageAct.
     */
    private boolean isReadThink = false;
    /**
     * Stays -1 until setSuperPos is called. It is written onto an entry before its detail screen
     * opens, and sent in the update_comment_num event after a delete.
     */
    private int superPos = -1;
    /**
     * When true, the reply counter is hidden, toMsgInfo posts an event instead of opening a
     * screen, and the request parameters change in the like, delete and report handlers.
     */
    private boolean isReply = false;
    /**
     * Optional host callback. It is null when the two-argument constructor is used, and every use
     * of it checks for null first.
     */
    private Playing playing;
    /**
     * The voice TextView whose animation is running, or null. It is shared across holders so a new
     * playback can stop the earlier one.
     */
    private TextView curPlayingTxt = null;

    /**
     * Without a Playing callback, the stop before a voice playback and the refresh after a delete
     * are both skipped.
     */
    public MessageListAdp(Context context, boolean isReply) {
        this.isReply = isReply;
        this.context = context;
        zsapi = new ZSAPI(context);
        hintPop = new HintPop(context);
    }

    public MessageListAdp(Context context, boolean isReply, Playing playing) {
        this.isReply = isReply;
        this.context = context;
        zsapi = new ZSAPI(context);
        hintPop = new HintPop(context);
        this.playing = playing;
    }

    public void setReadThink(boolean readThink) {
        isReadThink = readThink;
    }

    public void setSuperPos(int superPos) {
        this.superPos = superPos;
    }

    /**
     * A null list is ignored even for page 1, so the old rows stay on screen. Page 1 replaces the
     * rows and any other page appends. For example, 10 rows plus a page-2 list of 10 gives 20.
     */
    public void setData(List<CourseMessageBean.DataBean.ListData> list, int page) {
        if (list != null) {
            if (page == 1) {
                data.clear();
            }
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at the front and does not notify the adapter, so the caller must call a notify
     * method before the RecyclerView sees the change.
     */
    public void addData(List<CourseMessageBean.DataBean.ListData> list) {
        data.addAll(0, list);
    }

    /**
     * List.addAll throws IndexOutOfBoundsException unless index is between 0 and the current size.
     * Like the other overload, it does not notify.
     */
    public void addData(int index, List<CourseMessageBean.DataBean.ListData> list) {
        data.addAll(index, list);
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any
     * notification.
     */
    public List<CourseMessageBean.DataBean.ListData> getData() {
        return data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses the same layout and both message types
        // toggle visibility inside it.
        return new CompetHolder(LayoutInflater.from(context).inflate(R.layout.item_course_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CompetHolder) holder).BindHolder(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * An inner class, so its listeners read and change the adapter's fields (data, curPlayingTxt,
     * flags) directly.
     */
    class CompetHolder extends RecyclerView.ViewHolder {
        CircleImageView img_head;
        TextView tv_name, tv_time, tv_like, tv_content, tv_more, tv_video, tv_reply, tv_video_reply;
        LinearLayout layout_video, layout_click;

        public CompetHolder(View itemView) {
            super(itemView);
            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_video = (TextView) itemView.findViewById(R.id.tv_video);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_video_reply = itemView.findViewById(R.id.tv_video_reply);
            layout_video = (LinearLayout) itemView.findViewById(R.id.layout_video);
            layout_click = (LinearLayout) itemView.findViewById(R.id.layout_click);
        }

        /**
         * Outside reply mode, this writes superPos into the entry itself, serialises the entry
         * with Gson and opens CourseMessageAct. In reply mode it posts a comma-joined
         * "id,name,memberId" string; id 12, name Ann and member 5 become "12,Ann,5". Any exception
         * is logged and swallowed.
         */
        private void toMsgInfo(CourseMessageBean.DataBean.ListData item) {
            try {
                if (!isReply) {
                    item.setPos(superPos);
                    CourseMessageAct.actionAty(context, new Gson().toJson(item).toString(), isReadThink);
                } else {
                    EventBus.getDefault().post(new PubBean(item.getId() + "," + item.getMember_name() + "," + item.getMember_id()));
                }
            } catch (Exception e) {
                Log.e("MessageListAdp", "toMsgInfo", e);
            }
        }

        public void BindHolder(final CourseMessageBean.DataBean.ListData item) {
            // An entry with id 0 skips all binding, so a recycled holder keeps the text and
            // listeners of the row it last showed.
            if (item.getId() == 0) {
                return;
            }
            // Falls back to a bundled placeholder when the avatar URL is null or empty.
            if (!StringUtils.isNullOrEmpty(item.getAvatar())) {
                ImageLoaderUtils.displayAd(context, img_head, item.getAvatar());
            } else {
                ImageLoaderUtils.display2(context, img_head, R.drawable.user_logo_little);
            }
            tv_name.setText(item.getMember_name());
            // The name and the avatar both open the member's profile, passing member_id as a
            // string.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.actionAct(context, item.getMember_id() + "");
                }
            });
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.actionAct(context, item.getMember_id() + "");
                }
            });

            // add_time arrives as a string. It is converted with SchoolUtils.str2Int and formatted
            // with TimeUtil.dateFormatMDHM.
            tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormatMDHM, SchoolUtils.str2Int(item.getAdd_time())));
            // Both branches set the name's right drawable, so a recycled holder never keeps the
            // badge from an earlier row.
            if (item.getOfficial() == 1) {
                Drawable nav_up;
                nav_up = ContextCompat.getDrawable(context,
                        R.drawable.icon_guanfang);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set here to its minimum size.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, nav_up, null);
            } else {
                tv_name.setCompoundDrawables(null, null, null, null);
            }

            // Type 0 is text and type 1 is voice. Any other value changes neither view's
            // visibility, so the row keeps its last state.
            if (item.getMessage_type() == 0) {
                tv_content.setVisibility(View.VISIBLE);
                layout_video.setVisibility(View.GONE);
                if (!StringUtils.isNullOrEmpty(item.getReply_name())) {
                    // Html.fromHtml shows the reply name in grey, followed by three non-breaking
                    // spaces. The content is joined into the markup, so HTML inside it is
                    // interpreted too.
                    tv_content.setText(Html.fromHtml("回复<font color='#9f9f9f'>" + item.getReply_name() + "</font>:&nbsp;&nbsp;&nbsp;" + item.getContent()));
                } else {
                    tv_content.setText(item.getContent());
                }
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMsgInfo(item);
                    }
                });
            } else if (item.getMessage_type() == 1) {
                tv_content.setVisibility(View.GONE);
                layout_video.setVisibility(View.VISIBLE);
                // The voice length is turned into display text with SchoolUtils.getTime.
                tv_video.setText(SchoolUtils.getTime(item.getVoice_duration()));
                if (!StringUtils.isNullOrEmpty(item.getReply_name())) {
                    tv_video_reply.setText(Html.fromHtml("回复<font color='#9f9f9f'>" + item.getReply_name() + "</font>:&nbsp;&nbsp;&nbsp;"));
                    tv_video_reply.setVisibility(View.VISIBLE);
                } else {
                    tv_video_reply.setVisibility(View.GONE);
                }
                // In a voice row, tapping the surrounding layout opens the detail, while tv_video
                // below plays the clip.
                layout_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMsgInfo(item);
                    }
                });
                tv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A voice entry without a URL does nothing when tapped.
                        if (StringUtils.isNullOrEmpty(item.getVoice_url())) {
                            return;
                        }
                        // In reply mode the host is asked to stop its own playback first.
                        if (isReply && playing != null) {
                            playing.stop();
                        }
                        // Resets the clip that was playing to frame 0 and pauses MediaManager.
                        // Each drawable is cast to AnimationDrawable, and only the first non-null
                        // one is handled.
                        if (curPlayingTxt != null) {
                            for (Drawable drawable : curPlayingTxt.getCompoundDrawables()) {
                                if (drawable == null) {
                                    continue;
                                }
                                AnimationDrawable ad = (AnimationDrawable) drawable;
                                ad.selectDrawable(0);
                                ad.stop();
                                MediaManager.pause();
                                break;
                            }
                        }
                        // Tells other EventBus subscribers to stop their playback.
                        EventBus.getDefault().post(new PubBean("stop"));
                        // Starts the animation on the tapped view and records it as curPlayingTxt.
                        // Tapping the same view again resets it above and then restarts it.
                        TextView textView = (TextView) v;
                        Drawable[] drawables = textView.getCompoundDrawables();
                        for (Drawable drawable : drawables) {
                            if (drawable == null) {
                                continue;
                            }
                            AnimationDrawable ad = (AnimationDrawable) drawable;
                            ad.start();
                            curPlayingTxt = textView;
                            break;
                        }
                        // On completion this resets the tapped view v, not curPlayingTxt, and
                        // clears curPlayingTxt even if another row has started since.
                        MediaManager.playSound(item.getVoice_url(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                TextView textView = (TextView) v;
                                Drawable[] drawables = textView.getCompoundDrawables();
                                for (Drawable drawable : drawables) {
                                    if (drawable == null) {
                                        continue;
                                    }
                                    AnimationDrawable ad = (AnimationDrawable) drawable;
                                    SchoolUtils.Log("===" + ad.getNumberOfFrames());
                                    ad.selectDrawable(0);
                                    ad.stop();
                                    MediaManager.pause();
                                    curPlayingTxt = null;
                                    break;
                                }
                            }
                        });
                    }
                });
            }

            // The reply counter is shown only outside reply mode. It reads "暂无回复" when
            // SchoolUtils.isZero says the count is zero.
            if (!isReply) {
                tv_reply.setVisibility(View.VISIBLE);
                if (!SchoolUtils.isZero(item.getReply_count())) {
                    tv_reply.setText(item.getReply_count() + "回复");
                } else {
                    tv_reply.setText("暂无回复");
                }
            } else {
                tv_reply.setVisibility(View.GONE);
            }
            // The listener is attached even when tv_reply is hidden; it then simply cannot be
            // tapped.
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMsgInfo(item);
                }
            });
            tv_like.setText(item.getLike_num() + "");
            tv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SchoolUtils.Log("isReadThink:" + isReadThink);
                    HttpParams params = new HttpParams();
                    // Toggles the like: an entry already liked (1) sends 0, and anything else
                    // sends 1.
                    int likeRes = item.getIs_like() == 1 ? 0 : 1;
                    params.put("chapter_id", item.getChapter_id() + "");
                    params.put("book_id", item.getBook_id() + "");
                    params.put("like_type", likeRes + "");
                    // isReadThink sends only answer_id. Otherwise a top-level message sends its id
                    // as guestbook_id, and a reply sends its relation_id as guestbook_id plus its
                    // own id as answer_id.
                    if (isReadThink) {
                        params.put("answer_id", item.getId() + "");
                    } else {
                        if (!isReply) {
                            params.put("guestbook_id", item.getId() + "");
                        } else {
                            params.put("guestbook_id", item.getRelation_id() + "");
                            params.put("answer_id", item.getId() + "");
                        }
                    }
                    // On code 200 both the entry and the view are updated. The entry's count
                    // changes from item.getLike_num(), but the shown number changes from the
                    // view's current text, so the two are adjusted separately with the same
                    // SchoolUtils helpers.
                    zsapi.getData("fa/Readcourse/add_like", params, true, DefaultBean.class, new CallBackApi() {
                        @Override
                        public void call(Object obj) {
                            DefaultBean result = (DefaultBean) obj;
                            if (result.getCode() == 200) {
                                String num = ((TextView) v).getText().toString();
                                item.setIs_like(likeRes);
                                if (likeRes == 1) {
                                    item.setLike_num(SchoolUtils.addOne(item.getLike_num()));
                                    UiUtils.showToast(context, "点赞成功");
                                    Drawable nav_up;
                                    nav_up = ContextCompat.getDrawable(context,
                                            R.drawable.tool_like1);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    ((TextView) v).setCompoundDrawables(nav_up, null, null, null);
                                    ((TextView) v).setText(SchoolUtils.addOne(num));
                                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.red2));
                                } else {
                                    item.setLike_num(SchoolUtils.cutOne(item.getLike_num()));
                                    Drawable nav_up;
                                    nav_up = ContextCompat.getDrawable(context,
                                            R.drawable.tool_like);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    ((TextView) v).setCompoundDrawables(nav_up, null, null, null);
                                    ((TextView) v).setText(SchoolUtils.cutOne(num));
                                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.main_gray_color2));
                                }
                            } else {
                                UiUtils.showToast(context, result.getMsg());
                            }
                        }
                    });
                }
            });

            // Sets the like icon and colour from the stored state on every bind, since holders are
            // reused and the click handler only changes the view it was clicked on.
            if (item.getIs_like() == 1)
            {
                Drawable nav_up;
                nav_up = ContextCompat.getDrawable(context,
                        R.drawable.tool_like1);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_like.setCompoundDrawables(nav_up, null, null, null);
                tv_like.setTextColor(context.getResources().getColor(R.color.red2));
            } else {
                Drawable nav_up;
                nav_up = ContextCompat.getDrawable(context,
                        R.drawable.tool_like);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_like.setCompoundDrawables(nav_up, null, null, null);
                tv_like.setTextColor(context.getResources().getColor(R.color.main_gray_color2));
            }

            // The author of the message (member_id equal to the signed-in user's id) gets a delete
            // option. Everyone else gets reply and report.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getMember_id() == CDApplication.getIntance().getUserInfo().getMemberId())
                        hintPop.showPop("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 删除
                                hintPop.getDialog().dismiss();
                                // Unlike the like request, a delete in reply mode sends only
                                // answer_id, with no guestbook_id.
                                HttpParams params = new HttpParams();
                                params.put("chapter_id", item.getChapter_id() + "");
                                params.put("book_id", item.getBook_id() + "");
                                if (isReadThink) {
                                    params.put("answer_id", item.getId() + "");
                                } else {
                                    if (!isReply) {
                                        params.put("guestbook_id", item.getId() + "");
                                    } else {
                                        params.put("answer_id", item.getId() + "");
                                    }
                                }
                                // On success, events "2" and "1" are posted, comment counts are
                                // decreased by 1 for superPos and for the entry's reply_id, and
                                // then either a delete_read_comment event is posted or the row is
                                // removed here. playing.refresh runs last if a callback was given.
                                zsapi.getData("fa/Readcourse/del_record", params, true, DefaultBean.class, new CallBackApi() {
                                    @Override
                                    public void call(Object obj) {
                                        DefaultBean result = (DefaultBean) obj;
                                        if (result.getCode() == 200) {
                                            UiUtils.showToast(context, "删除成功");
                                            EventBus.getDefault().post(new PubBean("2"));
                                            EventBus.getDefault().post(new PubBean("1"));
                                            EventBus.getDefault().post(new UpdateBean("update_comment_num", superPos, -1));
                                            EventBus.getDefault().post(new UpdateBean("update_read_comment_num", item.getReply_id(), -1));
                                            if (isReadThink) {
                                                EventBus.getDefault().post(new UpdateBean("delete_read_comment", item.getId()));
                                            } else {
                                                // Removal uses the entry object, so it finds the row
                                                // even if positions have shifted since binding. A
                                                // full refresh follows.
                                                data.remove(item);
                                                notifyDataSetChanged();
                                            }
                                            if (playing != null) {
                                                playing.refresh();
                                            }
                                        } else {
                                            UiUtils.showToast(context, result.getMsg());
                                        }
                                    }
                                });
                            }
                        });
                    else
                        hintPop.showPop("回复", "举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 回复
                                hintPop.getDialog().dismiss();
                                // Reply uses the same path as tapping the content: open the detail
                                // screen, or post the reply event in reply mode.
                                toMsgInfo(item);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 举报
                                hintPop.getDialog().dismiss();
                                SchoolUtils.Log("举报");
                                HttpParams params = new HttpParams();
                                // The type is "1" whenever isReadThink is set. Otherwise it is "0"
                                // for replies and "1" for top-level messages.
                                params.put("id", item.getId() + "");
                                if (isReadThink) {
                                    params.put("type", "1");
                                } else {
                                    params.put("type", isReply ? "0" : "1");
                                }
                                zsapi.getData("fa/Readcourse/report", params, true, DefaultBean.class, new CallBackApi() {
                                    @Override
                                    public void call(Object obj) {
                                        DefaultBean result = (DefaultBean) obj;
                                        if (result.getCode() == 200) {
                                            UiUtils.showToast(context, "举报成功");
                                        } else {
                                            UiUtils.showToast(context, result.getMsg());
                                        }
                                    }
                                });
                            }
                        });
                }
            });
        }
    }

    /**
     * Resets the current clip's animation to frame 0 and pauses MediaManager. curPlayingTxt stays
     * set, so the next voice tap repeats this reset on that view.
     */
    public void stopPlaying() {
        if (curPlayingTxt != null) {
            for (Drawable drawable : curPlayingTxt.getCompoundDrawables()) {
                if (drawable == null) {
                    continue;
                }
                AnimationDrawable ad = (AnimationDrawable) drawable;
                ad.selectDrawable(0);
                ad.stop();
                MediaManager.pause();
                break;
            }
        }
    }

    /**
     * Implemented by the host screen: stop is called before a voice starts in reply mode, and
     * refresh after a successful delete.
     */
    public interface Playing{
        void stop();
        void refresh();
    }
}
