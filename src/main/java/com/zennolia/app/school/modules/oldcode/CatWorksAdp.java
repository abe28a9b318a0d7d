/*
 * Recycler adapter that lists works as cards, each with the author, cover, counters, tags,
 * recording device and duration, plus a horizontal strip of gift-giver avatars. setData fills or
 * extends the shared list, and onBindViewHolder hands each item to CompetHolder.BindHolder.
 * BindHolder parses the item's numeric strings into per-holder counters and wires the flower,
 * comment, share, like and open-detail actions. Those actions change the holder counters, write
 * the new values back into the item and redraw the counter text, so a later rebind shows the
 * changed numbers. The device icon and the duration text come from the adapter's static and
 * private helpers.
 */
package com.zennolia.app.school.modules.oldcode;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.zennolia.app.school.base.callback.FlowerCallBack;
import com.zennolia.app.school.components.CommitPop;
import com.zennolia.app.school.components.RoundImageView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.GetCatBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class CatWorksAdp extends RecyclerView.Adapter {

    /**
     * Used for inflation, image loading, popups and opening screens from every row.
     */
    private Context context;
    /**
     * Backing list, created here and never null, because setData only clears it or appends to it.
     */
    private List<GetCatBean.DataBean> data = new ArrayList<>();
    /**
     * Request helper built from the context; within this adapter it is used only for the unlike
     * request.
     */
    private ZSAPI zsapi;

    public CatWorksAdp(Context context) {
        this.context = context;
        this.zsapi = new ZSAPI(context);
    }


    /**
     * Page 1 replaces the list and any other page appends to it, so page 1 with 10 items and then
     * page 2 with 10 items leaves 20. A null list is ignored and triggers no refresh.
     */
    public void setData(List<GetCatBean.DataBean> data, int page) {
        if (data != null) {
            if (page == 1) {
                this.data.clear();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * When true, each card shows its distance row; setJl does not refresh, so rows already bound
     * change only when they are rebound.
     */
    private boolean isJl = false;

    public void setJl(boolean jl) {
        isJl = jl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type: every row uses this layout and CompetHolder, which the cast
        // in onBindViewHolder relies on.
        return new CompetHolder(LayoutInflater.from(context).inflate(R.layout.new_item_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompetHolder competHolder = (CompetHolder) holder;
        competHolder.BindHolder(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Row holder that looks up its views once and keeps the bound item, the popups, the share
     * helper and the working counters; BindHolder replaces all of these on each bind, so the click
     * handlers read the current item through CompetHolder.this.bean.
     */
    class CompetHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView tags;
        TextView name;
        ImageView sex;
        ImageView level;
        ImageView headHat;
        ImageView select;
        ImageView item_img;
        TextView time;
        TextView comment;
        TextView flower;
        RecyclerView recyclerView;
        LinearLayout sh;
        LinearLayout pl;
        LinearLayout zf;
        LinearLayout dz;
        TextView qianming;
        TextView work_name, juli;
        LinearLayout item_user_detail_main_ll;
        LinearLayout item_gift_ll;
        GetCatBean.DataBean bean;
        SendFlowerPop sendFlowerPop;
        CommitPop commitPop;
        ShareUtilV1 shareUtil;
        /**
         * Working copies of the item's flower, listen, comment and like counts, parsed in
         * BindHolder and changed by the click handlers and callbacks.
         */
        int small, big, listen_num, comment_num, like;
        /**
         * Adapter for the gift avatar strip; the flower callback notifies it after adding a
         * record.
         */
        BaseRecyclerAdapter<GetCatBean.DataBean.GiftRecordBean> adapter;
        LinearLayout mUserLvLy;
        TextView mUserLvTv;
        ImageView mVipLogoImg, mIphoneImg;
        TextView mIphoneTextTv;
        TextView mDurationTv;
        RoundImageView mWroksBanner;

        public CompetHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            sex = itemView.findViewById(R.id.sex);
            level = itemView.findViewById(R.id.level);
            headHat = itemView.findViewById(R.id.head_hat);

            tags = itemView.findViewById(R.id.tags);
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
            qianming = itemView.findViewById(R.id.qianming);
            work_name = itemView.findViewById(R.id.work_name);
            item_user_detail_main_ll = itemView.findViewById(R.id.item_user_detail_main_ll);
            item_gift_ll = itemView.findViewById(R.id.item_gift_ll);
            juli = itemView.findViewById(R.id.juli);
            mUserLvLy = itemView.findViewById(R.id.ly_user_lv);
            mUserLvTv = itemView.findViewById(R.id.img_user_lv);
            iv_extension = itemView.findViewById(R.id.iv_ad);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            mIphoneImg = itemView.findViewById(R.id.iphone);
            mIphoneTextTv = itemView.findViewById(R.id.iphone_text);
            mDurationTv = (TextView) itemView.findViewById(R.id.new_item_duration);
            mWroksBanner = (RoundImageView) itemView.findViewById(R.id.item_works_banner);
            teacherLogoImg = (ImageView) itemView.findViewById(R.id.img_teacher_logo);
            mVipLogoImg = (ImageView) itemView.findViewById(R.id.img_vip_logo);
        }

        ImageView iv_extension, iv_comment, teacherLogoImg;

        /**
         * Expects a fully populated item: the duration, flower, listen, comment and like counts
         * and the works id go through Integer.valueOf, so a null or non-numeric string throws
         * NumberFormatException, and impression is dereferenced.
         */
        public void BindHolder(final GetCatBean.DataBean bean) {

            if (!StringUtils.isNullOrEmpty(bean.getCover_img())) {
                SchoolUtils.setImage(context, bean.getCover_img(), mWroksBanner);
            } else {
                mWroksBanner.setImageResource(R.drawable.default_draft_logo);
            }
            this.bean = bean;
            String shareType = "作品";
            // The popups and the share helper are rebuilt on every bind so that they target this
            // item's works id.
            sendFlowerPop = new SendFlowerPop(context, this.bean.getWorks_id(), "作品");
            commitPop = new CommitPop(context, this.bean.getWorks_id(), "作品");
            try {
                // An item whose sign count is non-null and not "0" is shared as a check-in;
                // otherwise the default works type stays.
                if (this.bean.getSign_num() != null) {
                    if (!this.bean.getSign_num().equals("0")) {
                        shareType = "打卡";
                    }
                }
            } catch (Exception e) {

            }

            //导师标识
            if (bean.getVip() != null) {
                // The teacher badge is visible only when vip info exists and is_teacher is 1;
                // missing vip info hides it as well.
                if (bean.getVip().is_teacher == 1) {
                    teacherLogoImg.setVisibility(View.VISIBLE);
                } else {
                    teacherLogoImg.setVisibility(View.GONE);
                }
            } else {
                teacherLogoImg.setVisibility(View.GONE);
            }

            // "1" shows the male icon, while empty or null shows the female icon. Any other value
            // clears the icon.
            if (!StringUtils.isNullOrEmpty(bean.getSex())) {
                if (bean.getSex().equals("1")) {
                    Glide.with(context).load(R.drawable.common_icon_male).diskCacheStrategy(DiskCacheStrategy.ALL).into(sex);
                } else if (bean.getSex().equals("2")) {
                    Glide.with(context).load(R.drawable.common_icon_female).diskCacheStrategy(DiskCacheStrategy.ALL).into(sex);
                } else {
                    Glide.clear(sex);
                }
            } else {
                Glide.with(context).load(R.drawable.common_icon_female).diskCacheStrategy(DiskCacheStrategy.ALL).into(sex);
            }

            // The level badge is always shown; for example, level id 5 reads "Lv.5".
            mUserLvLy.setVisibility(View.VISIBLE);
            mUserLvTv.setText("Lv." + bean.getLevel_id());
            SchoolUtils.setVipLogo(this.bean.isIs_vip(), mVipLogoImg);
            SchoolUtils.setHeadHat(context, this.bean.isIs_vip(), headHat, this.bean.getPendant());

            // The duration string is parsed and formatted by getTime, so "125" becomes 2'5'' in
            // the share text.
            shareUtil = new ShareUtilV1(context, shareType, this.bean.getWorks_name(), this.bean.getWorks_id(),
                    getIphoneText(bean.getDevice_id(), this.bean), bean.getDevice_name(), getTime(Integer.valueOf(this.bean.getDuration())));
            shareUtil.setMusicUrl(this.bean.getVideo_url());
            shareUtil.setImageUrl(this.bean.getAvatar());
            if (this.bean.getIs_ad()) {
                iv_extension.setVisibility(View.VISIBLE);
            } else {
                iv_extension.setVisibility(View.GONE);
            }
            if (this.bean.getIs_comment() == 1) {
                iv_comment.setVisibility(View.VISIBLE);
            } else {
                iv_comment.setVisibility(View.GONE);
            }

            shareUtil.setMemberId(this.bean.getMember_id());
            shareUtil.setWorksId(this.bean.getWorks_id());
            // The sign count reaches the share helper only for check-in shares.
            if (shareType.equals("打卡")) {
                shareUtil.setSignNum(this.bean.getSign_num());
            }

            // The tag is visible only when activity_state is 1; tapping it opens the item's jump
            // URL, after appendMidTkToUrl has processed it, in the text preview screen.
            if (this.bean.getActivity_state() == 1) {   //标签区分
                tags.setVisibility(View.VISIBLE);
                tags.setText(this.bean.getActivity_name());
                tags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextPreviewActivity.actionToH5Activity(context, CompetHolder.this.bean.getActivity_name(),
                                SchoolUtils.appendMidTkToUrl(CompetHolder.this.bean.getJump_url()), TextPreviewActivity.class);
                    }
                });
            } else {
                tags.setVisibility(View.GONE);
            }

            shareUtil.setmQrUrl(this.bean.getShare_url());
            // The counters start from the item's strings, and the callbacks below update these
            // fields and then write them back into the item.
            small = Integer.valueOf(this.bean.getSmall_flower());
            big = Integer.valueOf(this.bean.getBig_flower());
            listen_num = Integer.valueOf(this.bean.getListen_num());

            // When Utils.isNull returns true the avatar URL is loaded; otherwise the default user
            // logo is shown.
            if (Utils.isNull(bean.getAvatar())) {
                ImageLoaderUtils.displayAd(context, head, bean.getAvatar());
            } else {
                Glide.with(context).load(R.drawable.user_logo_little).into(head);
            }

            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.actionAct(context, CompetHolder.this.bean.getMember_id());
                }
            });
            // The like icon's selected state mirrors is_thumb, and the like handler reads this
            // state to choose between like and unlike.
            if (bean.isIs_thumb()) {
                select.setSelected(true);
            } else {
                select.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("111111111", "onClick:2 " + CompetHolder.this.bean.isIs_vip());
                    // The works id is parsed to int to open the detail screen; unlike the
                    // author-area click below, this path does not add to the listen count.
                    WorkDetailAct.actionAty(context, CompetHolder.this.bean.isIs_vip(), Integer.valueOf(CompetHolder.this.bean.getWorks_id()));
                }
            });
            name.setText(this.bean.getAuthor_name());
            if (this.bean.isIs_vip()) {
                name.setTextColor(context.getResources().getColor(R.color.red_name));
            } else {
                name.setTextColor(context.getResources().getColor(R.color.school_black));
            }
            work_name.setText(this.bean.getWorks_name());
            comment_num = Integer.valueOf(this.bean.getComment_num());
            like = Integer.valueOf(this.bean.getLike_num());
            // The counter line lists listens, comments and likes; for example, 12, 3 and 4 read 收听
            // 12, 评论 3 and 点赞 4, separated by double tabs.
            comment.setText("收听 " + listen_num + "\t\t评论 " + comment_num + "\t\t点赞 " + like);
            flower.setText("鲜花" + this.bean.getBig_flower() + " + 小花" + this.bean.getSmall_flower());
            if (isJl) {
                juli.setVisibility(View.VISIBLE);
                // The distance is shown as given, with a km suffix.
                juli.setText(this.bean.getDistance() + "km");
            } else {
                juli.setVisibility(View.GONE);
            }
            sendFlowerPop.setCallBack(new FlowerCallBack() {
                @Override
                public void call(String gift_type, int flower_num) {
                    // Gift type "small_flower" adds to the small count and any other type adds to
                    // the big count. For example, small 3 plus 2 gives 5, and the text reads
                    // 鲜花<big> + 小花5. The item is updated as well, so a rebind keeps the new total.
                    if (gift_type.equals("small_flower")) {
                        small += flower_num;
                        CompetHolder.this.bean.setSmall_flower(String.valueOf(small));
                        flower.setText("鲜花" + big + " + 小花" + small);
                    } else {
                        big += flower_num;
                        CompetHolder.this.bean.setBig_flower(String.valueOf(big));
                        flower.setText("鲜花" + big + " + 小花" + small);
                    }


                    // Appends the current user's avatar only while the list holds fewer than 3
                    // records and the user's member id is not already in it. The counter update
                    // above happens either way. The added record carries the avatar and member id.
                    if (CompetHolder.this.bean.getGift_record().size() < 3) {
                        for (GetCatBean.DataBean.GiftRecordBean giftRecordBean : CompetHolder.this.bean.getGift_record()) {
                            if (String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()).equals(giftRecordBean.getMember_id())) {
                                return;
                            }
                        }
                        GetCatBean.DataBean.GiftRecordBean b = new GetCatBean.DataBean.GiftRecordBean();
                        b.setAvatar(CDApplication.getIntance().getUserInfo().getAvatar());
                        b.setMember_id(String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()));
                        CompetHolder.this.bean.getGift_record().add(b);
                        // adapter is assigned later in this same bind, before any send can fire
                        // this callback, and it wraps the same gift list, so the refresh shows the
                        // new avatar.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            commitPop.setCommitCallBack(new CommitCallBack() {
                @Override
                public void call() {
                    // Each completed comment adds one to the local count and to the stored item.
                    comment_num += 1;
                    CompetHolder.this.bean.setComment_num(String.valueOf(comment_num));
                    comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                }
            });
            shareUtil.setCallBack(new CallBack() {
                @Override
                public void call() {
                    // Reports the share to the server with the current user's id and token; both
                    // the success result and the error are ignored.
                    RetrofitManager.getInstance().share("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(),
                            CompetHolder.this.bean.getWorks_id()).subscribe(new Action1<String>() {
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

            try {
                if (bean.getCreate_time() != null) {
                    // A value starting with "20" is treated as preformatted text and shown as is.
                    // Any other value is read as seconds and multiplied by 1000 into milliseconds
                    // for TimeUtil, so "1500" becomes 1500000 ms. parseInt needs the value to fit
                    // in an int, and only the ParseException declared by TimeUtil is caught.
                    if (bean.getCreate_time().substring(0, 2).equals("20")) {
                        time.setText(bean.getCreate_time());
                    } else {
                        long ll = Integer.parseInt(bean.getCreate_time()) * 1000l;
                        String ca = TimeUtil.isYeaterday(new Date(ll), null);
                        time.setText(ca);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            sh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows this item's flower popup; its callback above updates the counts.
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

            dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like and unlike act only for a logged-in user; otherwise the tap does
                    // nothing here.
                    if (Utils.isLogin(context)) {
                        if (select.isSelected()) {
                            // Unlike is applied locally at once and then sent through zsapi, so 4
                            // likes become 3 immediately.
                            select.setSelected(false);
                            like--;
                            comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                            CompetHolder.this.bean.setIs_thumb(false);
                            CompetHolder.this.bean.setLike_num(String.valueOf(like));
                            zsapi.dislike(CompetHolder.this.bean.getWorks_id());
                        } else {
                            // The icon turns selected at once, but the count and the item change
                            // only when the like request succeeds; on error only the error message
                            // is toasted.
                            select.setSelected(true);
                            RetrofitManager.getInstance().like("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), CompetHolder.this.bean.getWorks_id()).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    like++;
                                    CompetHolder.this.bean.setIs_thumb(true);
                                    CompetHolder.this.bean.setLike_num(String.valueOf(like));
                                    comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                                    Utils.showToast("你的点赞已为该作品入选推荐榜助力一次");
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

            // An empty impression gets the fallback tagline; impression must be non-null because
            // isEmpty is called on it.
            if (bean.getImpression().isEmpty()) {
                qianming.setText("听听我的新作品吧");
            } else {
                qianming.setText(bean.getImpression());
            }

            item_user_detail_main_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the work from the author area counts one listen locally before the
                    // detail screen starts.
                    listen_num += 1;
                    CompetHolder.this.bean.setListen_num(String.valueOf(listen_num));
                    comment.setText("收听" + listen_num + "\t\t评论" + comment_num + "\t\t点赞" + like);
                    Log.e("111111111", "onClick: " + CompetHolder.this.bean.isIs_vip());
                    WorkDetailAct.actionAty(context, CompetHolder.this.bean.isIs_vip(), Integer.valueOf(CompetHolder.this.bean.getWorks_id()));
                }
            });
            // Built over the item's own gift list, so records that the flower callback adds appear
            // here after notify.
            adapter = new BaseRecyclerAdapter<GetCatBean.DataBean.GiftRecordBean>(context, bean.getGift_record(), R.layout.item_image) {
                @Override
                public void convert(BaseRecyclerHolder holder, GetCatBean.DataBean.GiftRecordBean giftRecordBean, int position) {
                    ImageLoaderUtils.displayAd(context, (CircleImageView) holder.getView(R.id.item_img), giftRecordBean.getAvatar());
                }
            };
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
            // The gift avatars are laid out as a horizontal strip.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);

            //设置录音设备图标
            mIphoneImg.setImageDrawable(ContextCompat.getDrawable(context, getImage(bean.getDevice_id())));
            mDurationTv.setText("" + getTime(Integer.valueOf(bean.getDuration())));

            // A null device name falls back to 朗读亭, while an empty name is shown empty.
            if (bean.getDevice_name() == null) {
                mIphoneTextTv.setText("朗读亭");
            } else {
                mIphoneTextTv.setText(bean.getDevice_name());
            }

        }
    }

    /**
     * Returns the item's author name for every device id; the result is passed to ShareUtilV1 next
     * to the device name.
     */
    private String getIphoneText(int deviceId, GetCatBean.DataBean mBean) {
        String mText = mBean.getAuthor_name();
        switch (deviceId) {
            case 67:
            case 101:
                mText = mBean.getAuthor_name();
                break;
        }

        return mText;
    }

    //获取时间
    public static String getTime(int time) {
        // Above 60 seconds the result reads as minutes' seconds'', so 125 gives 2'5'' and 120
        // gives 2'0''. At 60 or below it reads as plain seconds, so 60 gives 60''.
        int alltime = Integer.valueOf(time);
        String time_1 = "";
        if (alltime > 60) {
            if (alltime % 60 != 0) {
                time_1 = alltime / 60 + "'" + alltime % 60 + "''";
            } else {
                time_1 = alltime / 60 + "'" + alltime % 60 + "''";
            }
        } else {
            time_1 = time + "''";
        }
        return time_1;
    }


    /**
     * Maps device ids 67 and 101 to the phone icon and every other id to the generic icon,
     * returning a drawable resource id.
     */
    private int getImage(int deviceId) {
        int image_type = 0;
        switch (deviceId) {
            case 67:
            case 101:
                image_type = R.drawable.ico_iphone;
                break;
            default:
                image_type = R.drawable.ico_other;
                break;
        }
        return image_type;
    }


}
