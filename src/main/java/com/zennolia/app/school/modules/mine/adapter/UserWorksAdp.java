/*
 * Shows a paged list of works as cards and wires each card's actions: flowers, comments, sharing,
 * likes, deleting, sending to the house and opening the work. setData fills the shared data list,
 * and each visible row is drawn by CompetHolder.BindHolder, which reads one WorksEntity.
 * BindHolder keeps counters for flowers, comments and likes in holder fields, and rebuilds the
 * pop-ups, share helper and click listeners on every bind. Later taps change those counters and
 * the entity's thumb flag in place, so the row stays current without reloading. The tag and the
 * house flag decide what a row tap does and which buttons are shown.
 */
package com.zennolia.app.school.modules.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.base.callback.DisLikeCallBack;
import com.zennolia.app.school.base.callback.FlowerCallBack;
import com.zennolia.app.school.components.CommitPop;
import com.zennolia.app.school.components.RoundImageView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Every row is a CompetHolder, so the adapter keeps no view types.
 */
public class UserWorksAdp extends RecyclerView.Adapter {

    /**
     * Receives the tapped work only when tag is "SELECT_WORK". It must be set before such a tap,
     * because the row listener calls it without a null check.
     */
    private WorksCallBack worksCallBack;
    /**
     * When true, each bind hides the send-to-house button. Nothing rebinds when it changes, so set
     * it before the first data arrives.
     */
    private boolean isHouse;

    public void setHouse(boolean house) {
        isHouse = house;
    }

    public UserWorksAdp setWorksCallBack(WorksCallBack worksCallBack) {
        this.worksCallBack = worksCallBack;
        return this;
    }

    /**
     * Chooses what a row tap does: null or empty opens the detail screen, "SELECT_WORK" hands the
     * work to worksCallBack, and "friends" posts it on the EventBus and closes the host activity.
     * Any other value makes the tap do nothing.
     */
    public UserWorksAdp setTag(String tag) {
        this.tag = tag;
        return this;
    }

    private String tag;


    private List<WorksEntity> data = new ArrayList<>();
    private Context context;
    private OnUserActionListener onUserActionListener;
    /**
     * Read on each bind to show or hide the per-row delete icon.
     */
    private boolean isShowDeleteView;
    /**
     * One API helper shared by every row, used for dislike and delete calls.
     */
    private ZSAPI zsapi;

    public UserWorksAdp(Context context, OnUserActionListener onUserActionListener) {
        this.context = context;
        this.onUserActionListener = onUserActionListener;
        zsapi = new ZSAPI(context);
    }

    /**
     * Calls notifyDataSetChanged so visible rows rebind and pick up the new delete-icon visibility
     * at once.
     */
    public void setShowDeleteView(boolean isShowDeleteView) {
        this.isShowDeleteView = isShowDeleteView;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list, and any other page is appended. For example, page 1 with 10 items
     * then page 2 with 10 gives 20 rows, and a later page 1 with 5 gives 5. A null list is
     * ignored, with no clear and no refresh. An empty list on page 1 still clears the rows.
     */
    public void setData(List<WorksEntity> data, int page) {
        if (data != null) {
            if (page == 1) {
                this.data.clear();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompetHolder(LayoutInflater.from(context).inflate(R.layout.new_item_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CompetHolder.
        CompetHolder compHolder = (CompetHolder) holder;
        compHolder.BindHolder(position);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, though the field starts as an empty list and is only cleared
        // or appended.
        return data == null ? 0 : data.size();
    }


    /**
     * Holds one card's views plus state that its listeners share. The counters and pop-up objects
     * are overwritten on each bind, so a recycled holder always reflects its current position.
     */
    class CompetHolder extends RecyclerView.ViewHolder {
        RoundImageView roundImageView;
        CircleImageView head;
        TextView name;
        TextView author, toHouseTv;
        ImageView sex, item_img;
        ImageView level;
        ImageView select;
        TextView time;
        TextView comment;
        RecyclerView recyclerView;

        TextView flower;
        LinearLayout sh;
        LinearLayout pl;
        LinearLayout zf;
        LinearLayout dz;
        LinearLayout title;
        TextView work_name;
        LinearLayout item_gift_ll;
        LinearLayout item_user_detail_main_ll;//详情页主界面
        BaseRecyclerAdapter<WorksEntity.GiftRecord> adapter;
        SendFlowerPop sendFlowerPop;
        CommitPop commitPop;
        /**
         * The counters big, small, comment_num and like are parsed from the entity on bind and
         * changed by the flower, comment and like callbacks. The text lines are rebuilt from these
         * counters, not from the entity.
         */
        int big;
        int small;
        int comment_num;
        int like;
        ShareUtilV1 shareUtil;
        Button mDeleteBtn;
        TextView qianmin, duration;
        LinearLayout deleteImg, mUserWorksLy, mShaerLy, mApplyCommentLy, mSendToHouseLy, mLyoutTT;

        RelativeLayout mRlhead;
        /**
         * The layout's own send-to-house label, kept so a recycled row whose work is not in the
         * house can get it back after showing the published text.
         */
        CharSequence toHouseText;

        public CompetHolder(View itemView) {
            super(itemView);
            roundImageView = itemView.findViewById(R.id.item_works_banner);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            author = itemView.findViewById(R.id.author);
            sex = itemView.findViewById(R.id.sex);
            level = itemView.findViewById(R.id.level);
            select = itemView.findViewById(R.id.select);
            item_img = itemView.findViewById(R.id.item_img);
            time = itemView.findViewById(R.id.time);
            comment = itemView.findViewById(R.id.comment);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            flower = itemView.findViewById(R.id.flower);
            sh = itemView.findViewById(R.id.sh);
            pl = itemView.findViewById(R.id.pl);
            zf = itemView.findViewById(R.id.zf);
            dz = itemView.findViewById(R.id.dz);
            title = itemView.findViewById(R.id.title);
            work_name = itemView.findViewById(R.id.work_name);
            item_gift_ll = itemView.findViewById(R.id.item_gift_ll);
            item_user_detail_main_ll = itemView.findViewById(R.id.item_user_detail_main_ll);
            mDeleteBtn = itemView.findViewById(R.id.new_item_deleteBtn);
            duration = itemView.findViewById(R.id.new_item_duration);
            deleteImg = itemView.findViewById(R.id.del);
            mUserWorksLy = itemView.findViewById(R.id.ly_user_works);
            mShaerLy = itemView.findViewById(R.id.ly_share);
            mApplyCommentLy = itemView.findViewById(R.id.ly_apply_comment);
            mSendToHouseLy = itemView.findViewById(R.id.ly_send_to_house);
            mLyoutTT = itemView.findViewById(R.id.layoutTT);
            mRlhead = itemView.findViewById(R.id.rl_head);
            qianmin = itemView.findViewById(R.id.qianming);
            toHouseTv = itemView.findViewById(R.id.tv_send_to_house);
            toHouseText = toHouseTv.getText();
        }

        /**
         * Everything runs inside one try. If any step throws, for example Integer.valueOf on a
         * non-numeric count or a null field, a "data processing failed" toast appears. The rest of
         * the row keeps whatever the previous bind left, including old listeners.
         */
        public void BindHolder(int position) {
            try {
                // These parts are always hidden here, whatever an earlier bind of this recycled
                // view did.
                title.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
                mRlhead.setVisibility(View.GONE);
                qianmin.setVisibility(View.GONE);

                if (isHouse) {
                    mSendToHouseLy.setVisibility(View.GONE);
                }

                final WorksEntity bean = data.get(position);
                if (null == bean) return;
                // Compares the work's member id string with the signed-in user's id turned into
                // text. The owner sees the mUserWorksLy panel (share, apply for comment, send to
                // house), and others see mLyoutTT.
                if (bean.getMemberId().equals("" + CDApplication.getIntance().getUserInfo().getMemberId())) {
                    mLyoutTT.setVisibility(View.GONE);
                    mUserWorksLy.setVisibility(View.VISIBLE);
                } else {
                    mLyoutTT.setVisibility(View.VISIBLE);
                    mUserWorksLy.setVisibility(View.GONE);
                }

                //头像
                if (!Utils.isNull(bean.getAvatar())) {
                    // A non-empty avatar URL is loaded, and otherwise the bundled default logo is
                    // shown.
                    ImageLoaderUtils.displayAd(context, head, bean.getAvatar());
                } else {
                    Glide.with(context).load(R.drawable.user_logo_little).diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
                }

                if (!StringUtils.isNullOrEmpty(bean.getCoverImg())) {
                    SchoolUtils.setImage(context, bean.getCoverImg(), roundImageView);
                } else {
                    roundImageView.setImageResource(R.drawable.default_draft_logo);
                }

                SchoolUtils.Log(bean.getWorksName() + "==" + bean.getWorksId() + "=>" + bean.isIs_hut());
                // Only the exact string "1" counts as already in the house. Any other value puts
                // back the original label captured in the constructor.
                if (bean.isIs_hut().equals("1")) {// 是否存在小屋列表
                    toHouseTv.setText("已发布到小屋");
                } else {
                    toHouseTv.setText(toHouseText);
                }
                // New pop-ups and a new share helper are made on every bind, so each is tied to
                // this row's works id. Listeners set later in this method call these current
                // instances.
                sendFlowerPop = new SendFlowerPop(context, bean.getWorksId(), "作品");
                commitPop = new CommitPop(context, bean.getWorksId(), "作品");
                // The share subtitle comes from getIphoneText (author or device name, depending on
                // the device id). The duration, in seconds, is passed formatted by
                // SchoolUtils.getTime.
                shareUtil = new ShareUtilV1(context, "作品", bean.getWorksName(), bean.getWorksId(), bean.getAuthorName(),
                        getIphoneText(bean.getDevice_id(), bean), SchoolUtils.getTime(Integer.valueOf(bean.getDuration())));
                shareUtil.setWorksId(bean.getWorksId());
                shareUtil.setMusicUrl(bean.getVideoUrl());
                shareUtil.setMemberId(bean.getMemberId());
                shareUtil.setImageUrl(bean.getCoverImg());

                shareUtil.setmQrUrl(bean.getShareUrl());
                // Flower counts are parsed once here and then only changed locally by the flower
                // callback.
                small = Integer.valueOf(bean.getSmall_flower());
                big = Integer.valueOf(bean.getBig_flower());
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserDetailActivity.actionAct(context, bean.getMemberId());
                    }
                });
                // The like icon's selected state mirrors the entity's thumb flag. The dz listener
                // reads this state to decide between like and unlike.
                if (bean.isThumb()) {
                    select.setSelected(true);
                } else {
                    select.setSelected(false);
                }
                duration.setText(SchoolUtils.getTime(Integer.valueOf(bean.getDuration())));

                name.setText(bean.getName());
                author.setText(Utils.getStr(bean.getAuthor(),""));
                work_name.setText(bean.getWorksName());
                comment_num = Integer.valueOf(bean.getCommentNum());
                like = Integer.valueOf(bean.getLikeNum());
                comment.setText("收听" + bean.getListenNum() + "\t\t" + "评论" + comment_num + "\t\t" + "点赞" + like);
                flower.setText("鲜花" + bean.getBig_flower() + " + " + "小花" + bean.getSmall_flower());
                // Only a fallback. The try block below replaces it with the formatted create time
                // and leaves it only if TimeUtil throws ParseException.
                time.setText(bean.getDuration());

                // Runs after a flower is sent. "small_flower" adds to small and any other type
                // adds to big. For example, with 4 big and 3 small, sending 2 small shows "鲜花4 +
                // 小花5".
                sendFlowerPop.setCallBack(new FlowerCallBack() {
                    @Override
                    public void call(String type, int count) {
                        if (type.equals("small_flower")) {
                            small = small + count;
                            flower.setText("鲜花" + big + " + " + "小花" + small);
                        } else {
                            big = big + count;
                            flower.setText("鲜花" + big + " + " + "小花" + small);
                        }
                        // The avatar strip only grows while it holds fewer than 3 records. It
                        // returns early if the current user already has a record, so the same
                        // sender is added at most once.
                        if (bean.getGiftRecords().size() < 3) {
                            for (WorksEntity.GiftRecord record : bean.getGiftRecords()) {
                                if (String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()).equals(record.getMember_id())) {
                                    return;
                                }
                            }
                            WorksEntity.GiftRecord record = new WorksEntity.GiftRecord();

                            record.setAvatar(CDApplication.getIntance().getUserInfo().getAvatar());
                            record.setMember_id(String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()));
                            bean.getGiftRecords().add(record);
                            // The adapter field is assigned further down in this bind, but this
                            // callback only runs after a user sends flowers, so it is set by then.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                commitPop.setCommitCallBack(new CommitCallBack() {
                    @Override
                    public void call() {
                        // Counts one new comment locally, and the line is rebuilt with the
                        // unchanged listen and like values.
                        comment_num++;
                        comment.setText("收听" + bean.getListenNum() + "\t\t" + "评论" + comment_num + "\t\t" + "点赞" + like);
                    }
                });
                // Called by the share helper once a share completes, to report the share to the
                // server for this work.
                shareUtil.setCallBack(new CallBack() {
                    @Override
                    public void call() {
                        RetrofitManager.getInstance().share("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), bean.getWorksId()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {

                            }
                        }, throwable -> {

                        });
                    }
                });
                try {
                    // createTime is in seconds and is multiplied by 1000L to get milliseconds; for
                    // example "1700000000" becomes 1700000000000. A value too large for int makes
                    // parseInt throw NumberFormatException, which only the outer catch handles.
                    long date = Integer.parseInt(bean.getCreateTime()) * 1000L;
                    String aaa = TimeUtil.isYeaterday(new Date(date), null);
                    time.setText(aaa);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A horizontal strip with one round avatar per gift record, backed by the entity's
                // gift record list that the flower callback appends to.
                adapter = new BaseRecyclerAdapter<WorksEntity.GiftRecord>(context, bean.getGiftRecords(), R.layout.item_image) {

                    @Override
                    public void convert(BaseRecyclerHolder holder, WorksEntity.GiftRecord item, int position) {
                        CircleImageView img = (CircleImageView) holder.getView(R.id.item_img);
                        ImageLoaderUtils.displayAd(context, img, item.getAvatar());
                    }
                };
                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // The row tap is routed by tag (see the field).
                item_user_detail_main_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isNullOrEmpty(tag)) {
                            if (tag.equals("SELECT_WORK")) {
                                worksCallBack.call(bean);
                            } else if (tag.equals("friends")) {

                                // 发送相关参数
                                EventBus.getDefault().post(data.get(position));

                                ((Activity) context).finish();
                            }

                        } else {
                            // With no tag, the works id string must parse as an integer, or the
                            // tap throws outside the bind's try.
                            WorkDetailAct.actionAty(context, Integer.valueOf(bean.getWorksId()));
                        }


                    }
                });

                // The flower, comment and share buttons call the pop-up and helper objects built
                // on this bind, so each acts on this row's work.
                sh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendFlowerPop.showFlowerPop();

                    }
                });
                pl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commitPop.showCommentPop();
                    }
                });

                zf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share();
                    }
                });
                zsapi.setDisLikeCallBack(new DisLikeCallBack() {
                    @Override
                    public void call() {

                    }
                });
                // Does nothing unless the user is logged in. Unlike is applied locally at once and
                // then sent through zsapi. Like waits for the server, and only on success selects
                // the icon, sets the thumb flag and adds one. For example, 7 likes becomes 8, and
                // an error only shows its message.
                dz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isLogin(context)) {
                            if (select.isSelected()) {
                                select.setSelected(false);
                                bean.setThumb(false);
                                like--;
                                comment.setText("收听" + bean.getListenNum() + "\t\t" + "评论" + comment_num + "\t\t" + "点赞" + like);
                                zsapi.dislike(bean.getWorksId());
                            } else {
                                RetrofitManager.getInstance().like("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), bean.getWorksId()).subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        Utils.showToast(s);
                                        select.setSelected(true);
                                        bean.setThumb(true);
                                        like++;
                                        comment.setText("收听" + bean.getListenNum() + "\t\t" + "评论" + comment_num + "\t\t" + "点赞" + like);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Utils.showToast(throwable.getMessage());
                                    }
                                });
                            }
                        }
                    }
                });

                // Deletes through zsapi with no confirmation and refreshes the rows. Nothing is
                // removed from data here, and the list only changes through setData.
                mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zsapi.deleteWorks(bean.getWorksId());
                        notifyDataSetChanged();
                    }
                });
                // The delete icon asks for confirmation first through showDeleteDialog.
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog(bean.getWorksId());
                    }
                });
                // Shown or hidden from isShowDeleteView on every bind, so setShowDeleteView takes
                // effect on the next bind.
                if (isShowDeleteView) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
                mShaerLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share();
                    }
                });
                mApplyCommentLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Opens an in-app web page titled "选择导师" at the work's comment URL.
                        TextPreviewActivity.actionToH5Activity(context, "选择导师", bean.getComment_url(), TextPreviewActivity.class);
                    }
                });

                //发送到小屋
                mSendToHouseLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the server to put this work in the house and toasts either the
                        // returned text or the error message. The label set from isIs_hut is not
                        // changed here.
                        RetrofitManager.getInstance().settohouse("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), bean.getWorksId()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                SchoolUtils.Toast(context, s);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                SchoolUtils.Toast(context, throwable.getMessage());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Catches any failure in the bind above, so one bad entity does not crash the
                // list.
                UiUtils.showToast(context, "数据处理失败");
            }
        }
    }

    /**
     * Ids 67 and 101 give the author name, and every other id, 60 and 69 included, gives the
     * device name. For example, id 67 gives getAuthorName() and id 5 gives getDevice_name(). Each
     * call also logs the id.
     */
    private String getIphoneText(int id, WorksEntity bean) {
        Log.e("设备ID", id + "");
        switch (id) {
            case 67:
                return bean.getAuthorName();
            case 60:
                return bean.getDevice_name();
            case 69:
                return bean.getDevice_name();
            case 101:
                return bean.getAuthorName();
            default:
                return bean.getDevice_name();
        }
    }

    //h5作品打开
    private String getUrl(String wors_id, String member_id, String token) {
        return "http://app2.example/apph5/#/?works_id=" + wors_id + "&member_id=" + member_id + "&token=" + token;
    }

    /**
     * Lets the host receive the chosen work in "SELECT_WORK" mode.
     */
    public interface WorksCallBack {
        void call(WorksEntity bean);
    }

    /**
     * Shows a confirm dialog, and only a true result deletes the work by id and refreshes the
     * rows. As with the direct delete button, the data list itself is left unchanged.
     */
    public void showDeleteDialog(String id) {

        SchoolUtils.confirmDialog(context, "确定要删除该作品吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    zsapi.deleteWorks(id);
                    notifyDataSetChanged();
                }
            }
        });

    }
}
