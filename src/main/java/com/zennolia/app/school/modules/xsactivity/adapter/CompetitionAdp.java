/*
 * Shows works as RecyclerView rows, each with the author's avatar, a cover image, counters and
 * buttons for flowers, comments, sharing and likes. setData pages items into one owned list, and
 * onBindViewHolder passes each bean to CompetHolder.BindHolder, which fills the views and wires
 * popups and listeners to that bean. Counters are kept twice: as int fields on the holder and as
 * strings on the bean. Each action updates the field, writes it back to the bean and redraws the
 * counter text, so a later bind from the bean shows the same numbers.
 */
package com.zennolia.app.school.modules.xsactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.base.callback.FlowerCallBack;
import com.zennolia.app.school.components.CommitPop;
import com.zennolia.app.school.components.RoundImageView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.share.ShareUtilV1;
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

import rx.functions.Action1;

/**
 * Uses the raw RecyclerView.Adapter type with a single view type, so onBindViewHolder casts every
 * holder to CompetHolder.
 */
public class CompetitionAdp extends RecyclerView.Adapter {


    /**
     * Decides whether the distance text is shown in each row; only the constructors set it.
     */
    private boolean isShowJl=false;
    private Context context;
    /**
     * The list object is never replaced, only cleared and appended to by setData.
     */
    private List<NewCatBean> data = new ArrayList<>();
    private OnUserActionListener onUserActionListener;
    /**
     * Used here only for the unlike request.
     */
    private ZSAPI zsapi;

    /**
     * Rows built by this constructor hide the distance text.
     */
    public CompetitionAdp(Context mCtx, OnUserActionListener listener) {
        this.context = mCtx;
        this.onUserActionListener = listener;
        zsapi = new ZSAPI(context);
        isShowJl=false;
    }

    /**
     * The third argument turns on the distance text in every row.
     */
    public CompetitionAdp(Context mCtx, OnUserActionListener listener,boolean showjjl) {
        this.context = mCtx;
        this.onUserActionListener = listener;
        zsapi = new ZSAPI(context);
        isShowJl=showjjl;
    }

    /**
     * A null list returns early, leaving the data as it was and sending no notify. Page 1 replaces
     * the contents; any other page number, 0 included, appends. For example, page 1 with 10 items
     * and then page 2 with 10 items gives 20 rows, and a later page 1 with 5 items gives 5 rows.
     */
    public void setData(List<NewCatBean> list, int page) {
        if (list == null) {
            return;
        }
        if (page == 1) {
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved.
        return new CompetHolder(LayoutInflater.from(context).inflate(R.layout.new_item_recycler, parent, false));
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
     * The type argument is ignored; the share text always uses the author name.
     */
    private String getIphoneText(int type, NewCatBean news) {
        return news.getAuthor_name();
    }




    /**
     * Holder fields keep the counters of the bean bound last, and the listener closures set in
     * BindHolder read and change these fields.
     */
    class CompetHolder extends RecyclerView.ViewHolder {
        /**
         * These mirror the bean's comment, listen and like counts and are reset from the bean on
         * each bind.
         */
        int comment_num, listen_num, like;
        CircleImageView head;
        RoundImageView item_works_banner;
        TextView name, time, comment, flower, qianming,work_name;
        LinearLayout sh, pl, zf, dz,item_user_detail_main_ll,item_gift_ll;
        RecyclerView recyclerView;
        SendFlowerPop sendFlowerPop;
        CommitPop commitPop;
        ShareUtilV1 shareUtil;
        ImageView sex, level, select, item_img;
        BaseRecyclerAdapter<NewCatBean.GiftRecord> adapter;
        TextView juli;
        /**
         * Big and small flower counts, reset from the bean on each bind and raised by the flower
         * callback.
         */
        int small, big;
        private ImageView teacherLogoImg,mVipLogoImg;
        private LinearLayout mUserLvLy;
        private TextView mUserLvTv,duration;
        public CompetHolder(View itemView) {
            super(itemView);

            head = (CircleImageView) itemView.findViewById(R.id.head);
            item_works_banner = (RoundImageView) itemView.findViewById(R.id.item_works_banner);
            name = (TextView) itemView.findViewById(R.id.name);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            level = (ImageView) itemView.findViewById(R.id.level);
            select = (ImageView) itemView.findViewById(R.id.select);
            item_img = (ImageView) itemView.findViewById(R.id.item_img);
            time = (TextView) itemView.findViewById(R.id.time);
            comment = (TextView) itemView.findViewById(R.id.comment);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            flower = (TextView) itemView.findViewById(R.id.flower);
            sh = (LinearLayout) itemView.findViewById(R.id.sh);
            pl = (LinearLayout) itemView.findViewById(R.id.pl);
            zf = (LinearLayout) itemView.findViewById(R.id.zf);
            dz = (LinearLayout) itemView.findViewById(R.id.dz);
            qianming = (TextView) itemView.findViewById(R.id.qianming);
            work_name =(TextView) itemView.findViewById(R.id.work_name);
            item_user_detail_main_ll=(LinearLayout)itemView.findViewById(R.id.item_user_detail_main_ll);
            item_gift_ll=(LinearLayout)itemView.findViewById(R.id.item_gift_ll);
            juli=(TextView) itemView.findViewById(R.id.juli);
            duration=(TextView) itemView.findViewById(R.id.new_item_duration);

            mUserLvLy = itemView.findViewById(R.id.ly_user_lv);
            mUserLvTv = itemView.findViewById(R.id.img_user_lv);
            teacherLogoImg = itemView.findViewById(R.id.img_teacher_logo);
            mVipLogoImg = itemView.findViewById(R.id.img_vip_logo);
        }

        public void BindHolder(final NewCatBean bean) {
            SchoolUtils.Log("--==--=="+":"+new Gson().toJson(bean));
            // The popups and share helper are rebuilt on every bind, so they always carry the
            // works id of the bean currently shown.
            sendFlowerPop = new SendFlowerPop(context, bean.getWorks_id(), "作品");
            commitPop = new CommitPop(context, bean.getWorks_id(), "作品");
            // Duration must be a numeric string here and at the duration label below, since
            // Integer.valueOf throws on anything else.
            shareUtil = new ShareUtilV1(context, "作品", bean.getWorks_name(), bean.getWorks_id(),
                    getIphoneText(bean.getDevice_id(), bean),bean.getDevice_name(),""+
                    CatWorksAdp.getTime(Integer.valueOf(bean.getDuration())));
            shareUtil.setMusicUrl(bean.getVideo_url());

            shareUtil.setImageUrl(bean.getAvatar());
            shareUtil.setMemberId(bean.getMember_id());
            shareUtil.setWorksId(bean.getWorks_id());
            shareUtil.setmQrUrl(bean.getShare_url());

            // A null count reads as 0. For example, big_flower "5" and small_flower null give big
            // 5 and small 0, shown as "鲜花5 + 小花0".
            big = Integer.valueOf(bean.getBig_flower() == null ? "0" : bean.getBig_flower());
            small = Integer.valueOf(bean.getSmall_flower() == null ? "0" : bean.getSmall_flower());
            listen_num = Integer.valueOf(bean.getListen_num() == null ? "0" : bean.getListen_num());

            // When Utils.isNull returns true the avatar URL is loaded; otherwise the default user
            // drawable is set, so a recycled view never keeps another user's face.
            if (Utils.isNull(bean.getAvatar())) {
                ImageLoaderUtils.displayAd(context, head, bean.getAvatar());
            } else {
                Glide.with(context).load(R.drawable.user_logo_little)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
            }
            // When this is false, the banner is cleared so no image from a recycled view remains.
            if(Utils.isNull(bean.getCover_img())){
                ImageLoaderUtils.displayAd(context, item_works_banner, bean.getCover_img());
            } else {
                item_works_banner.setImageDrawable(null);
            }
            // The click listener is replaced on each bind, so it opens the profile for the member
            // of the current bean.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.actionAct(context, bean.getMember_id());

                }
            });
            //是否点赞
            if (bean.isIs_thumb()) {
                select.setSelected(true);
            } else {
                select.setSelected(false);
            }
            // The teacher logo shows only when a vip object exists and its is_teacher equals 1.
            // Both branches set the visibility because rows are reused.
            if(bean.getVip()!=null){
                if(bean.getVip().is_teacher==1){
                    teacherLogoImg.setVisibility(View.VISIBLE);
                }else{
                    teacherLogoImg.setVisibility(View.GONE);
                }
            }else{
                teacherLogoImg.setVisibility(View.GONE);
            }
            // A null or empty sex shows the female icon. Values other than "1" and "2" clear the
            // icon.
            if (!StringUtils.isNullOrEmpty(bean.getSex())) {
                if (bean.getSex().equals("1")) {
                    Glide.with(context).load(R.drawable.common_icon_male)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(sex);
                } else if (bean.getSex().equals("2")) {
                    Glide.with(context).load(R.drawable.common_icon_female)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(sex);
                } else {
                    Glide.clear(sex);
                }
            } else {
                Glide.with(context).load(R.drawable.common_icon_female)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(sex);
            }
            // The level row is always visible. For example, level_id 3 shows "Lv.3".
            mUserLvLy.setVisibility(View.VISIBLE);
            mUserLvTv.setText("Lv." + bean.getLevel_id());
            SchoolUtils.setVipLogo(bean.isIs_vip(), mVipLogoImg);

            // The works id must parse as an integer here and in the main-area click below.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkDetailAct.actionAty(context, Integer.valueOf(bean.getWorks_id()));
                }
            });
            // Falls back to the bean's name when the author name is null or empty.
            name.setText((bean.getAuthor_name() == null || bean.getAuthor_name().equals("")) ? bean.getName() : bean.getAuthor_name());
            comment_num = Integer.valueOf(bean.getComment_num() == null ? "0" : bean.getComment_num());
            like = Integer.valueOf(bean.getLike_num() == null ? "0" : bean.getLike_num());
            work_name.setText(bean.getWorks_name());
            // Every action below rebuilds this same listen/comment/like string from the holder
            // fields.
            comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
            flower.setText("鲜花" + big + " + 小花" + small);
            // Visibility is set in both branches because rows are reused.
            if(isShowJl){
                juli.setVisibility(View.VISIBLE);
                juli.setText(bean.getDistance());

            }else{
                juli.setVisibility(View.GONE);
            }
            duration.setText(SchoolUtils.getTime(Integer.valueOf(bean.getDuration())));
            //鲜花
            sendFlowerPop.setCallBack(new FlowerCallBack() {
                @Override
                public void call(String content, int numbers) {
                    if (content.equals("small_flower")) {
                        small += numbers;
                        bean.setSmall_flower(String.valueOf(small));
                        flower.setText("鲜花" + big + " + 小花" + small);
                    } else {
                        big += numbers;
                        bean.setBig_flower(String.valueOf(big));
                        flower.setText("鲜花" + big + " + 小花" + small);
                    }

                    // When the gift list is non-null and has fewer than three entries, the
                    // callback returns without adding if the current user's member id is already
                    // in it. Otherwise a record holding only the user's avatar is appended. With
                    // three or more entries the loop is skipped, so a record is appended on every
                    // call. A null list adds nothing.
                    if (bean.getGift_record() != null) {
                        //并且有礼物列表，可进行循环判断
                        if(bean.getGift_record().size()<3) {
                            for (NewCatBean.GiftRecord g : bean.getGift_record()) {
                                if (String.valueOf(CDApplication.getIntance()
                                        .getUserInfo().getMemberId()).equals(g.getMember_id())) {
                                    return;
                                }
                            }
                        }
                        NewCatBean.GiftRecord giftRecord = new NewCatBean.GiftRecord();
                        giftRecord.setAvatar(CDApplication.getIntance().getUserInfo().getAvatar());
                        bean.getGift_record().add(giftRecord);
                        // The holder's gift adapter wraps the bean's gift list, so this refresh
                        // shows the appended avatar.
                        adapter.notifyDataSetChanged();
                    }



                }
            });
            //评论
            commitPop.setCommitCallBack(new CommitCallBack() {
                @Override
                public void call() {
                    ++comment_num;
                    bean.setComment_num(String.valueOf(comment_num));
                    comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                }
            });
            //分享
            shareUtil.setCallBack(new CallBack() {
                @Override
                public void call() {
                    //分享
                    RetrofitManager.getInstance()
                            .share(CDApplication.getIntance().getUserInfo().getMemberId() + ""
                                    , CDApplication.getIntance().getUserInfo().getToken(), bean.getWorks_id())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });

                }
            });

            //时间
            try {
                // A time whose first three characters are one of the listed year prefixes, 197
                // through 203, is shown as it is. Any other value is read as seconds since the
                // epoch. For example, "1700000000" has prefix "170" and becomes 1700000000000 ms.
                // Only ParseException is caught, so a value shorter than three characters, or a
                // non-numeric value outside those prefixes, throws out of the bind.
                if (bean.getCreate_time() != null) {
                    String subTime = bean.getCreate_time().substring(0, 3);
                    if (subTime.equals("201") || subTime.equals("197") || subTime.equals("198") || subTime.equals("199") || subTime.equals("200") || subTime.equals("202")
                            || subTime.equals("203")) {
                        time.setText(bean.getCreate_time());
                    } else {
                        // The 1000L literal makes the multiplication happen in long, so large
                        // second values do not overflow int.
                        long aLong = Integer.parseInt(bean.getCreate_time()) * 1000L;
                        String str=TimeUtil.isYeaterday(new Date(aLong),null);
                        time.setText(str);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The flower, comment and share buttons only open the helpers built at the top of this
            // bind; their callbacks above apply the counter changes.
            sh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFlowerPop.showFlowerPop();
                }
            });
            pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitPop.showCommentPop();
                }
            });
            zf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.share();
                }
            });
            // Does nothing unless Utils.isLogin returns true. Unliking updates the views and bean
            // at once and sends the dislike without waiting. Liking changes nothing until the
            // server responds successfully.
            dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //普通喜欢
                    if (Utils.isLogin(context)) {
                        if (select.isSelected()) {//已经点赞
                            select.setSelected(false);
                            --like;
                            bean.setIs_thumb(false);
                            bean.setLike_num(String.valueOf(like));
                            comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                            zsapi.dislike(bean.getWorks_id());
                        } else {
                            //喜欢
                            RetrofitManager.getInstance()
                                    .like(CDApplication.getIntance().getUserInfo().getMemberId() + ""
                                            , CDApplication.getIntance().getUserInfo().getToken(), bean.getWorks_id())
                                    .subscribe(new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            // The new count comes from the bean, not the holder
                                            // field, because by the time the response arrives the
                                            // holder may show another bean. For example, like_num
                                            // "4" becomes 5.
                                            int likes = Integer.valueOf(bean.getLike_num() == null ? "0" : bean.getLike_num()) + 1;
                                            bean.setIs_thumb(true);
                                            bean.setLike_num(String.valueOf(likes));
                                            int pos = getAdapterPosition();
                                            // Views are touched only if this holder still shows
                                            // the same bean at a valid position; otherwise only
                                            // the bean is updated, and its next bind draws the new
                                            // count.
                                            if (pos != RecyclerView.NO_POSITION && pos < data.size() && data.get(pos) == bean) {
                                                like = likes;
                                                select.setSelected(true);
                                                comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                                            }
                                            Utils.showToast(s);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On failure the thumb state and count stay unchanged,
                                            // and only the error message is shown.
                                            Utils.showToast(throwable.getMessage());

                                        }
                                    });

                        }
                    }
                }
            });
            // Impression must not be null, since isEmpty is called on it; an empty impression
            // shows the default line.
            if (bean.getImpression().isEmpty()) {
                qianming.setText("我发布了一首新作品，快来听听吧！");
            } else {
                qianming.setText(bean.getImpression());
            }
            // Tapping the main area raises the listen count on the holder and the bean before
            // opening the work. A null or empty works id shows a toast instead and changes
            // nothing.
            item_user_detail_main_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != bean.getWorks_id() && !bean.getWorks_id().isEmpty()) {
                        listen_num++;
                        bean.setListen_num(String.valueOf(listen_num));
                        comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                        WorkDetailAct.actionAty(context, Integer.valueOf(bean.getWorks_id()));

                    }else {
                            UiUtils.showToast(context,"该条数据异常");
                        }
                }
            });
            // The gift adapter wraps the bean's own gift_record list, so records appended by the
            // flower callback appear after notifyDataSetChanged.
            adapter =
                    new BaseRecyclerAdapter<NewCatBean.GiftRecord>(context, bean.getGift_record(), R.layout.item_image) {
                        @Override public void convert(
                                BaseRecyclerHolder holder, NewCatBean.GiftRecord item, int position) {
                            ImageLoaderUtils.displayAd(context           , (CircleImageView) holder
                                    .getView(R.id.item_img), item.getAvatar());
                        }
                    };
            //鲜花
            WrapContentLinearLayoutManager WrapManager = new WrapContentLinearLayoutManager(context);
            // A fresh horizontal layout manager is set on every bind, so the gift avatars are laid
            // out in one row.
            WrapManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(WrapManager);
            recyclerView.setAdapter(adapter);



        }
    }


}
