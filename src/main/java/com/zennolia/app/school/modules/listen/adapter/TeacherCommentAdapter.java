/*
 * Shows teacher comments in a RecyclerView and drives one shared voice player across its rows. The
 * player, the time and duration counters and the views of the last row played live in adapter
 * fields, so only one clip is tracked at a time. Two handlers tick once a second: teacherHandler
 * moves the seek bar and the elapsed/total label, and replyHandler only counts until the clip ends
 * and then resets the animation. stopVocie tears all of this down. showDeleteDialog calls it
 * before asking to confirm a deletion, which is then handed to deleteCall.
 */
package com.zennolia.app.school.modules.listen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.modules.school.comment.TeacherCommitPop;
import com.zennolia.app.school.modules.school.comment.entity.CommentBean;
import com.zennolia.app.school.modules.school.comment.entity.TeacherComment;
import com.zennolia.app.school.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherCommentAdapter extends BaseRecyclerAdapter<TeacherComment> {

    private Context context;


    /**
     * Elapsed playback in whole seconds, shared by both handlers and the seek listener; duration
     * is in milliseconds, so a duration of 65400 allows 65 ticks.
     */
    private int time;
    private int duration;

    /**
     * Views of the row that last started playback, reset by stopVocie; nowSeekBar is the bar the
     * handler advances.
     */
    private TextView mOldPlayComment;

    private TextView mOldPlayTime;

    private SeekBar mOldSeekBar;

    private SeekBar nowSeekBar;

    private MediaPlayer mMediaPlayer;

    private String mOverallDuration;

    private AnimationDrawable mAnimation;

    private ImageView mPlayImage;

    private voiceCall voiceCall;

    private deleteCall deleteCall;
    /**
     * Index i holds the reply list of comment i, rebuilt from the comment list at construction and
     * on notifyDataSetChangedAdapter.
     */
    private List<List<CommentBean.ReplyComment>> mReplyData;
    private ReplyCommentAdapter adapter;

    //是否还需要购买
    private boolean needBuy = false;

    public void setDeleteCall(deleteCall deleteCall) {
        this.deleteCall = deleteCall;
    }

    public TeacherCommitPop getTeacherCommitPop() {
        return teacherCommitPop;
    }

    private TeacherCommitPop teacherCommitPop;

    private call call;

    public void setCall(call call) {
        this.call = call;
    }

    public void setVoiceCall(voiceCall voiceCall) {
        this.voiceCall = voiceCall;
    }


    public TeacherCommentAdapter(Context context, List<TeacherComment> items, int layoutId) {
        super(context, items, layoutId);
        this.context = context;
        // Adds a 2-pixel gap below every item view.
        decoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        };

        mReplyData = new ArrayList<>();
        for (TeacherComment comment : items) {
            mReplyData.add(comment.getComment_reply());
        }
    }

    /**
     * Rebuilds the reply lists from the given comments; besides the reply adapter, when one is
     * set, nothing is refreshed here.
     */
    public void notifyDataSetChangedAdapter(List<TeacherComment> list) {
        // The stored reply lists are only dropped, not emptied, since the comments still own them.
        mReplyData.clear();
        for (TeacherComment comment : list) {
            mReplyData.add(comment.getComment_reply());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setTeacherCommitPop(TeacherCommitPop teacherCommitPop) {
        this.teacherCommitPop = teacherCommitPop;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder from another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final TeacherComment item, int position) {
    }

    //删除
    public void showDeleteDialog(final String delete_id, final int type) {
        // Playback is halted before the dialog opens; voiceCall and deleteCall must be set first
        // or this throws.
        voiceCall.stop();
        stopVocie();
        SchoolUtils.confirmDialog(context, "确定要删除该条内容吗？", "", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean is) {
                if (is) {
                    // Type 0 treats the id as a comment; any other value deletes it as a reply.
                    if (type == 0) {
                        deleteCall.deleteComment(delete_id);
                    } else {
                        deleteCall.deleteReply(delete_id);
                    }
                }
            }
        });
    }

    class ReplyCommentAdapter extends BaseRecyclerAdapter<CommentBean.ReplyComment> {

        public ReplyCommentAdapter(Context context, List<CommentBean.ReplyComment> items, int layoutId) {
            super(context, items, layoutId);
        }


        @Override
        public void convert(final BaseRecyclerHolder holder, final CommentBean.ReplyComment item, int position) {
        }

    }

    //格式化时间
    private String getTime(String dataStr) {
        // Input that does not match the pattern, or any other failure, leaves the original string
        // as the result.
        try {
            dataStr = TimeUtil.isYeaterday(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dataStr), null);
        } catch (Exception e) {

        }
        return dataStr;
    }

    private RecyclerView.ItemDecoration decoration;
    /**
     * While time is below duration/1000 each tick adds a second, updates the bar and label and
     * queues the next tick; at the end it resets to zero and clears the queue. nowSeekBar,
     * mOldPlayTime and mPlayImage must be set before the first message.
     */
    private Handler teacherHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (time < duration / 1000) {
                    time++;
                    nowSeekBar.setProgress(time);
                    mOldPlayTime.setText(SchoolUtils.getDuration(time) + "/" + mOverallDuration);
                    teacherHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    time = 0;
                    nowSeekBar.setProgress(time);
                    mPlayImage.setSelected(false);
                    teacherHandler.removeCallbacksAndMessages(null);
                }
            }
            return false;
        }
    });
    /**
     * Counts seconds the same way as teacherHandler without touching the UI, then stops the
     * animation once the clip length is reached.
     */
    private Handler replyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (time < duration / 1000) {
                    time++;
                    replyHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    time = 0;
                    stopAnimation();
                    replyHandler.removeCallbacksAndMessages(null);
                }
            }
            return false;
        }
    });

    //拖动进度条跳转播放位置
    private void setSeekTo(SeekBar seekBar) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, including setProgress from the handlers, overwrites time,
                // which keeps the counter in step with the bar.
                time = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mMediaPlayer) {
                    // Seeks in milliseconds, so releasing the bar at 30 plays from 30000 ms;
                    // nothing happens without a live player.
                    mMediaPlayer.seekTo(time * 1000);
                    mOldPlayTime.setText(SchoolUtils.getDuration(time) + "/" + mOverallDuration);
                }
            }
        });
    }

    /**
     * Stops and releases the player whenever one exists, whether playing or paused.
     */
    public void stopVocie() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulling the player makes a second call do nothing.
            mMediaPlayer = null;
            if (mAnimation != null && mAnimation.isRunning()) {
                stopAnimation();
                replyHandler.removeCallbacksAndMessages(null);
            }
            if (mPlayImage != null && mPlayImage.isSelected()) {
                mPlayImage.setSelected(false);
                teacherHandler.removeCallbacksAndMessages(null);
            }
            if (mOldSeekBar != null) {
                mOldSeekBar.setVisibility(View.GONE);
            }
            if (mOldPlayComment != null) {
                mOldPlayComment.setText("播放导师点评");
            }
            if (null != mOldPlayTime) {
                mOldPlayTime.setVisibility(View.GONE);
            }
            // Clears the shared counter so the next clip starts at zero.
            if (null != nowSeekBar) {
                time = 0;
                nowSeekBar.setProgress(time);
            }
        }
    }

    /**
     * Shows the first frame before stopping so the icon rests in its idle state; mAnimation must
     * not be null.
     */
    private void stopAnimation() {
        mAnimation.selectDrawable(0);
        mAnimation.stop();
    }

    public interface call {
        void toUserCenter();
    }


    /**
     * Notified before a deletion so outside playback can stop too.
     */
    public interface voiceCall {
        void stop();
    }

    /**
     * Receives the id only after the user confirms in showDeleteDialog.
     */
    public interface deleteCall {
        void deleteComment(String comment_id);

        void deleteReply(String reply_id);
    }
}
