/*
 * Shows a member's profile page for the member id passed in the visit_memberId extra, which the
 * two static launchers set. iniView wires the click listeners and the refresh layout, then
 * initData reads the extras and sends two requests. getUserDetail fills the header, counts, badges
 * and example-teacher description, while getMemberWorksList loads the member's works page by page
 * into UserWorksAdp, with the shared page field tracking which page was asked for. The follow
 * button's label doubles as the follow state: onClick chooses follow or unfollow from it, and each
 * successful reply rewrites it. Friends can set a remark name through a dialog whose request is
 * answered in onSuccess with type 0, and the adapter sends flower, comment, share and like taps
 * back to the listener methods at the end.
 */
package com.zennolia.app.school.modules.member;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.VerificationResults;
import com.zennolia.app.school.components.CommentPopupwindow;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.modules.album.AlbumAty;
import com.zennolia.app.school.modules.bookshare.CBookListAct;
import com.zennolia.app.school.modules.member.entity.UserDetailBean;
import com.zennolia.app.school.modules.mine.FanceActivity;
import com.zennolia.app.school.modules.mine.UserAlbumAct;
import com.zennolia.app.school.modules.mine.adapter.UserWorksAdp;
import com.zennolia.app.school.modules.readtutor.AskResultActivity;
import com.zennolia.app.school.modules.readtutor.ModelCertificationActivity;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.ImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 个人主页
 */
@ContentView(R.layout.act_user_detail)
public class UserDetailActivity extends NewBaseActivity implements View.OnClickListener, OnUserActionListener {
    /**
     * Id of the visited member, read in initData; it is sent with the works, follow and remark
     * requests, and the follow and works calls pass it through Integer.valueOf, so it must be
     * numeric.
     */
    private String memberId;
    private UserWorksAdp adp;
    @ViewInject(R.id.head_hat)
    private ImageView headHat;
    @ViewInject(R.id.user_detail_head_iv)
    private CircleImageView headP_iv;
    @ViewInject(R.id.user_detail_name_tv)
    private TextView name_tv;
    @ViewInject(R.id.user_detail_follow_ll)
    LinearLayout follow_ll;
    @ViewInject(R.id.user_detail_sign_tv)
    private TextView sign_tv;
    @ViewInject(R.id.user_detail_work_tv)
    private TextView work_tv;
    @ViewInject(R.id.user_detail_follow_tv)
    private TextView followCount_tv;
    @ViewInject(R.id.user_detail_fans_tv)
    private TextView fans_tv;
    @ViewInject(R.id.tv_flower_size)
    private TextView flowerSizeTv;
    @ViewInject(R.id.user_detail_works_tv)
    TextView count_tv;
    @ViewInject(R.id.user_detail_follow)
    private TextView follow_tv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.user_detail_user_album_rl)
    private LinearLayout user_album_rl;
    /**
     * Works page last requested, starting at 1; refresh resets it, load-more raises it before
     * sending, and a failed load-more can roll it back.
     */
    private int page = 1;
    @ViewInject(R.id.user_detail_work_ll)
    LinearLayout work_ll;
    @ViewInject(R.id.user_detail_fans_ll)
    LinearLayout fans_ll;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.rl_desc)
    private LinearLayout descRl;
    @ViewInject(R.id.rl_title)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.img_teacher_logo)
    private ImageView isTeacherLogo;

    @ViewInject(R.id.tv_to_model_certification)
    private TextView toCertificationTv;

    /**
     * Created near the end of iniView, after initData has already sent the requests; setModelInfo
     * uses it to delay the description truncation and does nothing while it is still null.
     */
    private Handler handler;

    @ViewInject(R.id.tv_model_teacher_content)
    private TextView modelTeacherContentTv;

    @ViewInject(R.id.img_model_info_more)
    private ImageView moreImg;

    @ViewInject(R.id.ll_model_info_more)
    private LinearLayout moreLL;

    @ViewInject(R.id.tv_model_info_more)
    private TextView moreTv;

    @ViewInject(R.id.model_teacher_ll)
    private LinearLayout modelTeacherLL;

    @ViewInject(R.id.ll_certificate)
    private LinearLayout mCertificateLy;

    @ViewInject(R.id.ll_evaluating)
    private LinearLayout mEvaluatingLy;

    /**
     * Certificate page address from the detail reply; the certificate tap opens it only when
     * isExampleTeacher is true.
     */
    private String certificate_url;

    private String evaluation_report_url;

    /**
     * Set only when the detail reply marks the member as an example reader; until then the
     * certificate tap shows a toast instead of opening the page.
     */
    private boolean isExampleTeacher;

    @ViewInject(R.id.ll_comment_group)
    private LinearLayout mCommentLayout;

    @ViewInject(R.id.tv_pay_comment_num)
    private TextView mCommentNumTv;

    @ViewInject(R.id.ll_pay_comment_num)
    private LinearLayout mCommentNumLayout;

    @ViewInject(R.id.model)
    private ImageView mVipLogoView;

    @ViewInject(R.id.tv_detail_title_name)
    private TextView mTitleView;

    @ViewInject(R.id.img_user_banner)
    private ImageView mBannerImg;

    /**
     * Comment page address from the detail reply; a non-empty value reveals the comment group, and
     * tapping its count opens this address in TextPreviewActivity.
     */
    private String commentH5Url;

    /**
     * Avatar path from the detail reply; showBigHead refuses to open the viewer while it is null
     * or empty.
     */
    private String imgPath;

    @ViewInject(R.id.user_edit_name)
    private TextView mUserNameTv;

    /**
     * From the isFriend extra, which only actionActFormFriend sets; it decides whether the
     * remark-name label is shown and clickable.
     */
    private boolean isFriend;

    /**
     * Name used in the album screen title; it becomes "我" when the profile is the viewer's own.
     */
    private String mUserNiceName;
    /**
     * Remark typed in the dialog, kept so that onSuccess can show it once the server replies.
     */
    private String userName;

    private boolean mOpenFocus;//关注数可见

    private boolean mOpenFans;//粉丝数可见

    // 判断处理跳转编辑相册还是浏览相册
    private String mUserMemberId;

    @ViewInject(R.id.level)
    private ImageView mSexImage;

    @ViewInject(R.id.tv_photo)
    private TextView mPhotoTv;

    @ViewInject(R.id.tv_album)
    private TextView mAlbumTv;

    @ViewInject(R.id.tv_user_lv)
    private TextView mMemberLvView;

    @ViewInject(R.id.rl_album)
    private LinearLayout mRlAlbum;

    @ViewInject(R.id.sv_act_user_detail)
    private NestedScrollView mNestedScrollView;

    /**
     * 用户个人主页
     * (被访问者，如果点击自己头像需要加载自己的个人主页信息，所以不能是空。)
     *
     * @param context
     * @param member_id
     */
    public static void actionAct(Context context, String member_id) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("visit_memberId", member_id);
        // The context is cast to Activity for the slide transition, so callers must pass an
        // Activity.
        context.startActivity(intent);
        /*界面的切换效果*/
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same launch as actionAct, but it also sets isFriend, which turns on the remark-name editor.
     */
    public static void actionActFormFriend(Context context, String member_id) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("visit_memberId", member_id);
        intent.putExtra("isFriend", true);
        context.startActivity(intent);
        /*界面的切换效果*/
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Attached only when isFriend is true; each tap opens the remark dialog.
     */
    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNameDialog();
            }
        };
    }

    //修改备注
    private void editUserName(String name) {
        // mParamsList is shared and positional, so it is cleared and refilled in the order that
        // the trailing notes give: viewer id, token, visited member, remark.
        mParamsList.clear();
        mParamsList.add(mMemberId);//member_id
        mParamsList.add(mToken);//token
        mParamsList.add(memberId);//focus_member_id
        mParamsList.add(name);//remark_name
        // The final 0 is the request type that onSuccess matches in order to handle this reply.
        mIRequestManager.pos("member/focus/editfocusname", mSchoolHttpUtils.setHttpParams
                (SchoolParams.EDIT_FOCUS_NAME_PARAMS, mParamsList), dialog, this, 0);
    }

    @Override
    public void onSuccess(String response, int type) {
        super.onSuccess(response, type);
        // Only the remark request uses type 0. A parsed reply shows the server message and
        // switches the name to the remark in userName, while a parse failure shows the exception
        // message instead.
        if (type == 0) {
            Log.e("修改备注", response);
            try {
                SuccessBean info = new Gson().fromJson(response, SuccessBean.class);
                if (info != null) {
                    SchoolUtils.Toast(this, info.getMsg());
                    name_tv.setText(userName);
                }
            } catch (Exception e) {
                Log.e("修改备注e", e.getMessage());
                SchoolUtils.Toast(this, e.getMessage());
            }
        }
    }

    public void showEditNameDialog() {
        View serverView = LayoutInflater.from(this).inflate(R.layout.pop_edit_name, null);
        final EditText text = (EditText) serverView.findViewById(R.id.pop_edit_text);
        TextView titleText = (TextView) serverView.findViewById(R.id.pop_edit_title_text);
        titleText.setText("好友备注");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(serverView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty or whitespace-only field is skipped.
                if (!text.getText().toString().trim().equals("")) {
                    editUserName(text.getText().toString().trim());
                    // userName is set after the request is sent but before its reply can be
                    // handled, so onSuccess reads the new value.
                    userName = text.getText().toString().trim();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void iniView() {
        super.iniView();

        // The activity is passed as both context and OnUserActionListener, so flower, comment,
        // share and like taps on a work come back to the methods at the bottom.
        adp = new UserWorksAdp(this, this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        setStatus(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 pixels below every work item.
                outRect.bottom = 10;

            }
        });

        recyclerView.setAdapter(adp);
        follow_tv.setOnClickListener(this);
        user_album_rl.setOnClickListener(this);
        work_ll.setOnClickListener(this);
        fans_ll.setOnClickListener(this);
        follow_ll.setOnClickListener(this);
        mCommentNumLayout.setOnClickListener(this);
        mCertificateLy.setOnClickListener(this);
        mEvaluatingLy.setOnClickListener(this);
        // initData must run before the isFriend check below and the memberId comparison at the
        // end, because it is what reads both values from the intent.
        initData();
        if (isFriend) {
            mUserNameTv.setVisibility(View.VISIBLE);
            mUserNameTv.setOnClickListener(clickListener());
        }
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page advances before the request so that getMemberWorksList sends the next page;
                // the loading indicator is stopped at once, not when the reply arrives.
                page++;
                getMemberWorksList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the adapter receive page 1 and causes any later reply to an
                // older load-more for a higher page to be dropped.
                page = 1;
                getMemberWorksList();
                refreshLayout.finishRefresh();
            }
        });
        handler = new Handler();

        //如果是自己就隐藏关注按钮
        if (memberId.equals(String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()))) {
            // Reached when memberId equals the logged-in member's id as a string, so memberId must
            // be non-null here; on one's own profile the adapter is also switched with
            // setHouse(true).
            follow_tv.setVisibility(View.GONE);
            adp.setHouse(true);
        }
    }

    private void initData() {
        // A missing extra leaves memberId null, but the comparison in iniView and Integer.valueOf
        // in the requests need it to be present.
        memberId = getIntent().getStringExtra("visit_memberId");
        isFriend = getIntent().getBooleanExtra("isFriend", false);
        getUserDetail();
        getMemberWorksList();
    }

    private void getUserDetail() {
        // The viewer's id and token come from the application's stored user info, and the visited
        // id is the second argument.
        RetrofitManager.getInstance().getUserDetail("" + CDApplication.getIntance().getUserInfo().getMemberId(), memberId,
                CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<UserDetailBean>() {
            @Override
            public void call(UserDetailBean member) {
                certificate_url = member.getCertificate_url();
                evaluation_report_url = member.getEvaluation_report_url();
                // mUserMemberId comes from the reply, not from the intent, so album taps only work
                // once this reply has arrived.
                mUserMemberId = member.getMember_id();
                mUserNiceName = member.getName();
                // When the profile is the viewer's own, the album labels change and the nickname
                // used in album titles becomes "我".
                if (String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()).equals(mUserMemberId)) {
                    mPhotoTv.setText("相册");
                    mAlbumTv.setText("专辑");
                    mUserNiceName = "我";
                }


                ImageLoaderUtils.displayAvatar(UserDetailActivity.this, headP_iv, member
                        .getAvatar());
                imgPath = member.getAvatar();
                name_tv.setText(member.getName());
                sign_tv.setText(member.getSign());
                work_tv.setText(member.getWorksNumber());
                fans_tv.setText(member.getFansNumber());
                flowerSizeTv.setText(member.getSmall_flower());
                followCount_tv.setText(member.getFocusNumber());
                // For example, a works number of "12" shows "共 12 首".
                count_tv.setText("共 " + member.getWorksNumber() + " 首");
                commentH5Url = member.getComments_h5();
                // For example, level 3 shows "Lv.3".
                mMemberLvView.setText("Lv." + member.getLevel_id());

                // Only a non-empty comment page reveals the comment group and its count; otherwise
                // its visibility stays as the layout set it.
                if (!StringUtils.isNullOrEmpty(commentH5Url)) {
                    mCommentLayout.setVisibility(View.VISIBLE);
                    mCommentNumTv.setText(String.valueOf(member.getComments_count()));
                }

                // "1" shows the male icon and "2" the female icon. Any other value, or none, leaves
                // the image unchanged.
                if ("1".equals(member.getSex())) {
                    Glide.with(UserDetailActivity.this)
                            .load(R.drawable.common_icon_male)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mSexImage);
                } else if ("2".equals(member.getSex())) {
                    Glide.with(UserDetailActivity.this)
                            .load(R.drawable.common_icon_female)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mSexImage);
                }

                SchoolUtils.setHeadHat(UserDetailActivity.this,
                        member.isIs_vip(),
                        headHat,
                        member.getPendant());

                // The label set here is the state that onClick reads, so the next tap follows or
                // unfollows according to what the server reported.
                if (member.isIs_follow()) {
                    follow_tv.setText("取消关注");
                } else {
                    follow_tv.setText("关注");
                }
                //判断是否关注列表
                mOpenFocus = member.isOpen_focus();
                //判断是否粉丝列表
                mOpenFans = member.isOpen_fans();

                //判断 是否为示范教师
                if (member.isIs_example_reader()) {
                    // The description block and its truncation run only for an example reader with
                    // a non-empty description. The full text is stored as the tag of moreLL so
                    // that expanding can restore it.
                    isTeacherLogo.setVisibility(View.VISIBLE);
                    toCertificationTv.setText("已认证");
                    isExampleTeacher = true;
                    if (!StringUtils.isNullOrEmpty(member.getDesc())) {
                        modelTeacherLL.setVisibility(View.VISIBLE);
                        descRl.setVisibility(View.VISIBLE);
                        modelTeacherContentTv.setText(member.getDesc());
                        moreLL.setTag(member.getDesc());
                        setModelInfo();
                    }
                }
                SchoolUtils.setVipLogo(member.isIs_vip(), mVipLogoView);

                // The banner is replaced only when a cover image is given; otherwise the layout's
                // image stays.
                if (!StringUtils.isNullOrEmpty(member.getCover_img())) {
                    SchoolUtils.setImage(UserDetailActivity.this, member.getCover_img(),
                            mBannerImg);
                }

                // The title uses the member id from the reply to decide between "我的" and the
                // member's name.
                if (member.getMember_id()
                        .equals(String.valueOf(CDApplication.getIntance()
                                .getUserInfo().getMemberId()))) {
                    mTitleView.setText("我的朗读小屋");
                } else {
                    mTitleView.setText(member.getName() + "的朗读小屋");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    private void setModelInfo() {
        if (handler != null) {
            // The 100 ms delay lets the TextView lay out the new text so that getLineCount and
            // getLayout describe it. With more than three lines, the text is cut at the end of the
            // third line less four characters, plus "...". For example, a third line ending at
            // offset 90 keeps 86 characters.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    modelTeacherContentTv.setVisibility(View.VISIBLE);
                    if (modelTeacherContentTv.getLineCount() > 3) {
                        modelTeacherContentTv.setMaxLines(3);
                        moreLL.setVisibility(View.VISIBLE);
                        int offSet = modelTeacherContentTv.getLayout().getLineEnd(2);
                        String str;

                        str = modelTeacherContentTv.getText().subSequence(0, offSet - 4) + "...";
                        modelTeacherContentTv.setText(str);

                    } else {
                        // Three lines or fewer need no expand control.
                        moreLL.setVisibility(View.GONE);
                    }
                }
            }, 100);
        }
    }

    @Event({R.id.ll_model_info_more})
    private void moroClick(final View v) {
        // The line count serves as the toggle state. A count above three means the text is
        // expanded, so it is collapsed again, cutting five characters before the end of the third
        // line. Otherwise the full text is restored from the tag of moreLL and the line limit is
        // lifted.
        if (modelTeacherContentTv.getLineCount() > 3) {
            moreTv.setText("展开");
            modelTeacherContentTv.setMaxLines(3);
            int endOffset = modelTeacherContentTv.getLayout().getLineEnd(2);
            String str = modelTeacherContentTv.getText().subSequence(0, endOffset - 5) + "...";

            modelTeacherContentTv.setText(str);

            SchoolUtils.rotateArrow(moreImg, true);
        } else {
            moreTv.setText("收起");
            modelTeacherContentTv.setMaxLines(1073741823);
            modelTeacherContentTv.setText((String) moreLL.getTag());
            SchoolUtils.rotateArrow(moreImg, false);
        }
    }

    @Event({R.id.tv_to_model_certification})
    private void toModelCertification(View view) {
        // Goes on only when Utils.isFastDoubleClick() returns true; otherwise the tap is ignored.
        if (!Utils.isFastDoubleClick()) {
            return;
        }

        getStatus();
    }


    @Event(R.id.rl_album)
    private void toAlbum(View view) {
        try {
            // mUserMemberId stays null until the detail reply arrives; the equals call then
            // throws, and the empty catch below turns the tap into a no-op.
            if (mUserMemberId.equals(String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()))) {
                //编辑自己的相册
                AlbumAty.actionAty(this, mUserMemberId, mUserNiceName + "的专辑");
                return;
            }

            // Another member's album opens only for a VIP viewer, with a known member id and a tap
            // that passes the isFastDoubleClick check.
            if (SchoolUtils.isVip(this)) {
                if (StringUtils.isNullOrEmpty(mUserMemberId)){
                    return;
                }
                //vip以上可以看别人的相册
                if (!Utils.isFastDoubleClick()) {
                    return;
                }
                AlbumAty.actionAty(this, mUserMemberId, mUserNiceName + "的专辑");
            }

        } catch (Exception e) {
        }
    }

    private void getStatus() {
        RetrofitManager.getInstance().getApplystatus("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<StatusBean>() {
            @Override
            public void call(StatusBean statusBean) {
                // A null reply, or one without a member_id, counts as no application yet and opens
                // the certification form. Any member_id opens the result page and marks the label
                // as certified.
                if (statusBean == null) {
                    animStartActivity(new Intent(UserDetailActivity.this, ModelCertificationActivity.class));
                    return;
                }

                if (StringUtils.isNullOrEmpty(statusBean.getMember_id())) {//未申请
                    animStartActivity(new Intent(UserDetailActivity.this, ModelCertificationActivity.class));
                } else {//已申请
                    toCertificationTv.setText("已认证");
                    animStartActivity(new Intent(UserDetailActivity.this, AskResultActivity.class));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every request failure shows the same fixed message, not the error text.
                showToast("数据异常，请稍后再试！");
            }
        });
    }


    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_detail_follow:
                // The label is the follow state: exactly "关注" after trimming means not yet
                // followed, and any other text triggers unfollow.
                if (follow_tv.getText().toString().trim().equals("关注")) {
                    follow();
                } else {
                    outFollow();
                }
                break;

            case R.id.user_detail_user_album_rl:
                // One's own album opens directly with the title 空间装饰. Another member's album first
                // needs the permission check with "1", and a refusal only shows its message.
                if (Utils.isMine(memberId)) {
                    UserAlbumAct.actionAty(this, memberId, "空间装饰");
                    return;
                }
                //验证权限，是否能查看别人的相册
                SchoolUtils.getVerificationResults(this, "1", new VerificationResults() {
                    @Override
                    public void success(String str) {
                        UserAlbumAct.actionAty(UserDetailActivity.this, memberId, "TA的相册");
                    }

                    @Override
                    public void fail(String msg) {
                        showToast(msg);
                    }
                });
                break;

            case R.id.user_detail_fans_ll:
                // The fans and focus lists share FanceActivity and differ only by the type string
                // and the title.
                FanceActivity.actionAty(this, "fans", memberId, "粉丝");
                break;

            case R.id.user_detail_follow_ll:
                FanceActivity.actionAty(this, "focus", memberId, "关注");
                break;
            case R.id.ll_pay_comment_num:
                TextPreviewActivity.actionToH5Activity(this, "评价", commentH5Url, TextPreviewActivity.class);
                break;
            case R.id.ll_certificate:
                // The certificate page is offered only to example readers; the address may still
                // be empty if the reply had none.
                if (!isExampleTeacher) {
                    showToast("暂无证书");
                    return;
                }
                TextPreviewActivity.actionToH5Activity(this, "证书", certificate_url, TextPreviewActivity.class);
                break;
            case R.id.ll_evaluating:
                // The evaluation entry opens the book list for the visited member, passed as the
                // mid extra.
                Intent intent = new Intent(this, CBookListAct.class);
                intent.putExtra("mid", memberId);
                startAct(intent);
                break;
        }
    }

    public void follow() {
        // memberId goes through Integer.valueOf, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        FocusMemberParams p = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                Integer.valueOf(memberId), CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().focusMember(p).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                // Only a successful reply flips the label; on failure it stays as it was, so the
                // next tap repeats the same action.
                follow_tv.setText("取消关注");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }


    public void outFollow() {
        FocusMemberParams p = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                Integer.valueOf(memberId), CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().unFocusMember(p).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
                // As in follow, the label returns to "关注" only after the server accepts the
                // unfollow.
                follow_tv.setText("关注");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }


    private void getMemberWorksList() {
        // Requests the visited member's works with is_hut set to "1". reqPage captures the page at
        // send time so that both callbacks can compare it with the current page.
        MemberWorksListParams m = new MemberWorksListParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), Integer.valueOf(memberId), page);
        m.setIs_hut("1");
        final int reqPage = page;
        RetrofitManager.getInstance().getMemberWorksList(m).subscribe(new Action1<MemberWorksListResEntity.DataEntity>() {
            @Override
            public void call(MemberWorksListResEntity.DataEntity dataEntity) {
                // A load-more reply that arrives after a refresh is dropped; otherwise the adapter
                // receives the page number this request was sent with.
                if (reqPage > page) {
                    return;
                }
                adp.setData(dataEntity.getWorksList(), reqPage);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed load-more rolls page back only if no refresh or later load-more has
                // moved it. For example, if page 3 fails while page is still 3, page becomes 2 and
                // the next load-more asks for 3 again; a failed page 1 leaves page alone.
                if (reqPage > 1 && page == reqPage) {
                    page--;
                }
                showToast(throwable.getMessage());
            }
        });
    }


    @Override
    public void sendFlower(String workid) {

        // The flower popup toggles: a tap while it is showing closes it, and otherwise it opens
        // over the window's decor view for this work.
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else {
            showFlowerPop(getWindow().getDecorView(), this, workid, "作品");
        }

    }

    @Override
    public void comment(String workid) {
        // The comment popup comes from CommentPopupwindow.getInstence() and toggles the same way
        // as the flower popup.
        CommentPopupwindow instence = CommentPopupwindow.getInstence();
        if (instence.CommentPop != null && instence.CommentPop.isShowing()) {
            instence.CommentPop.dismiss();
        } else {
            instence.showCommentPop(this, getWindow().getDecorView(), workid, "作品");
        }
    }

    @Override
    public void share(String workid) {
        // Share sends the work id with the viewer's id and token and only shows the reply's
        // message; the list is not reloaded.
        RetrofitManager.getInstance().share("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void liks(String workid) {
        // Like works the same way as share: only a toast, with no change to the list.
        RetrofitManager.getInstance().like("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    @Event(R.id.user_detail_head_iv)
    private void showBigHead(View view) {

        // Before the detail reply arrives, imgPath is null, so a tap only shows the no-avatar
        // toast.
        if (StringUtils.isNullOrEmpty(imgPath)) {
            SchoolUtils.Toast(this, "暂无头像");
            return;
        }
        // The viewer takes a list of images and a start index, so the single avatar is wrapped as
        // a one-item list shown from index 0.
        List<PersonBean.DataBean> create_introList = new ArrayList<PersonBean.DataBean>();
        create_introList.add(new PersonBean.DataBean(imgPath));
        new PicThumb(this, create_introList, 0);
    }
}
