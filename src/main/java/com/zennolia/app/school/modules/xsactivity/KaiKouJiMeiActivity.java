/*
 * Runs one reading-activity screen: it loads the activity's details and a list of works, and lets
 * the user switch between four tabs (recommended tasks, new works, hot works and the member's own
 * works). The string field type records which tab is showing, and the refresh and load-more
 * listener uses it to decide which request to send again; the field page is the paging counter
 * shared by all tabs. The detail reply fills the title, dates, stage chart, banner, share data and
 * task list, and then starts the registration check; that check posts to handler, which draws the
 * user's avatar into the stage chart. Works in the member tab can be played through a private
 * MusicUtil and submitted to the activity through the request manager, whose reply comes back in
 * onSuccess with id 0.
 */
package com.zennolia.app.school.modules.xsactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.CommentPopupwindow;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.discovery.CatListActivity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.search.SearchActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.AdvertWebAct;
import com.zennolia.app.school.modules.xsactivity.adapter.CompetitionAdp;
import com.zennolia.app.school.modules.xsactivity.entity.LabelBean;
import com.zennolia.app.school.modules.xsactivity.entity.RecommendBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.PermissionUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * Screen for one activity, started with its id in the "activity_id" extra; it also receives work
 * actions (flower, comment, share, like) as an OnUserActionListener from the competition list
 * adapter.
 */
@ContentView(R.layout.act_kaikoujimei)
public class KaiKouJiMeiActivity extends NewBaseActivity implements View.OnClickListener, OnUserActionListener {

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.hot)
    RelativeLayout hot;
    @ViewInject(R.id.new_works)
    RelativeLayout newWorks;
    @ViewInject(R.id.active)
    RelativeLayout act_rl;
    @ViewInject(R.id.hot_view)
    View hotView;
    @ViewInject(R.id.new_view)
    View newView;
    @ViewInject(R.id.hot_tv)
    TextView hotTv;
    @ViewInject(R.id.new_tv)
    TextView newTv;
    @ViewInject(R.id.active_tv)
    TextView act_tv;
    @ViewInject(R.id.active_view)
    View act_v;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.active_recyclerView)
    RecyclerView ac_recycler;
    @ViewInject(R.id.to_reading_ll)
    private LinearLayout toReadingLL;
    @ViewInject(R.id.date)
    MarqueeView date;
    @ViewInject(R.id.banner)
    Banner banner;
    private String info;
    @ViewInject(R.id.back)
    ImageView back;
    //选择状态
    private String type = "reading";
    //选手状态
    private String AllState;
    /**
     * The user's stage as a numeric string; initUserChart parses it to choose which of the three
     * stage images shows the avatar.
     */
    private String userState;
    /**
     * Banner sources; every successful detail load refills this list before setBanner hands it
     * to the banner.
     */
    private List<Object> images = new ArrayList<>();
    //报名 县 校 竞赛图片处理
    @ViewInject(R.id.sign_up_rv)
    private RelativeLayout signUpRv;
    @ViewInject(R.id.school_match_rl)
    private RelativeLayout schoolMatchRl;
    @ViewInject(R.id.county_match_rl)
    private RelativeLayout countyMatchRl;
    @ViewInject(R.id.finals_rl)
    private RelativeLayout finalsRl;
    @ViewInject(R.id.sign_up_img)
    private ImageView signUpImg;
    @ViewInject(R.id.school_match_img)
    private ImageView schoolMatchImg;
    @ViewInject(R.id.county_match_img)
    private ImageView countyMatchImg;
    @ViewInject(R.id.finals_img)
    private ImageView finalsImg;

    @ViewInject(R.id.sign_up_tv)
    private TextView signUpTv;
    @ViewInject(R.id.school_match_tv)
    private TextView schoolMatchTv;
    @ViewInject(R.id.county_match_tv)
    private TextView countyMatchTv;
    @ViewInject(R.id.finals_tv)
    private TextView finalsTv;
    @ViewInject(R.id.school_match_bottom_tv)
    private RelativeLayout schoolMatchBottomTv;
    @ViewInject(R.id.county_match_bottom_tv)
    private RelativeLayout countyMatchBottomTv;
    @ViewInject(R.id.finals_bottom_tv)
    private RelativeLayout finalsBottomTv;
    @ViewInject(R.id.activity_brief_tv)
    private TextView mActivityBriefTv;

    @ViewInject(R.id.right)
    Button right;
    /**
     * Adapter for the new and hot lists; it is created in setOnClick, and each getActivityList
     * reply is handed to it together with the page that was requested.
     */
    private CompetitionAdp adp;
    /**
     * True once isonlist reports that the user has registered, or once onActivityResult gets the
     * 222/123 pair. It decides whether task, search and submit actions carry the activity id and
     * name, and whether a work can be submitted at all.
     */
    private boolean isCompetition;
    /**
     * Shared by every tab: onLoadMore increments it whatever type is, and switching to the new,
     * hot or submitted tab resets it to 1.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * Raised by each page-1 list request; a reply whose captured value differs from this one is
     * ignored.
     */
    private int listGeneration;
    private List<RecommendBean.DataBean.RecommendTaskBean> actLs;
    private BaseRecyclerAdapter<RecommendBean.DataBean.RecommendTaskBean> actAdp;
    private MusicUtil musicUtil;
    /**
     * The play button whose selected state marks the work now playing, so that starting another
     * work can clear the old button.
     */
    private View playImage;
    //视图切换
    @ViewInject(R.id.submit_recyclerView)
    RecyclerView mSubmitRecyclerView;
    @ViewInject(R.id.flow_recyclerView)
    RecyclerView mFlowRecyclerView;
    BaseRecyclerAdapter<LabelBean> mFlowAdapter;
    BaseRecyclerAdapter<WorksEntity> submitAdapter;
    List<WorksEntity> submitDataList;
    List<LabelBean> FlowStringList;
    @ViewInject(R.id.search_draft_et)
    EditText mSearchEt;
    @ViewInject(R.id.search_draft_btn)
    ImageView mSearchBtn;
    @ViewInject(R.id.search_draft_clear)
    ImageView mSearchClearImg;
    @ViewInject(R.id.submitted_works_tv)
    TextView mSubmittedWorksTv;
    @ViewInject(R.id.submitted_works_view)
    View mSubmittedWorksView;
    @ViewInject(R.id.submitted_works_rl)
    RelativeLayout mSubmittedWorksRl;
    /**
     * Null until the first detail reply arrives; the brief link checks it before reading the URL.
     */
    private RecommendBean.DataBean mActiveBean;
    private String activityName;
    private int activityId;
    //分享
    private ShareUtilV1 shareUtil;
    /**
     * The activity id is appended to this prefix to build the shared link, as in shareUrl +
     * activityId.
     */
    private String shareUrl = "http://app.school.example/api/activity/default/entry?id=";
    private String uploadedWorkId;//已提交的作品id
    /**
     * Holds the work id sent by submitWorks so that onSuccess can copy it into uploadedWorkId when
     * the server answers with code 200.
     */
    private String submittingWorkId;
    /**
     * Progress dialog built in iniView; it is shown before the first detail load and before each
     * submitted-tab load, and it is dismissed by both the success and the error callbacks of those
     * requests.
     */
    public Dialog mDialog;

    /**
     * Starts the screen for one activity id. The context must be an Activity, because it is cast
     * to apply the slide-in transition, and a plain Context would throw ClassCastException.
     */
    public static void actionAty(Context context, String info) {
        Intent intent = new Intent(context, KaiKouJiMeiActivity.class);
        intent.putExtra("activity_id", info);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens AdvertWebAct with a title and URL, using the same cast and transition as actionAty, so
     * it also needs an Activity context.
     */
    public static void actionAtytoWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, AdvertWebAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Builds every view before requesting data. The task adapter and the submit adapter exist
     * before iniData starts its requests, because the detail reply fills actLs and notifies
     * actAdp. It then wires the flow labels, the click handlers and the search clear icon.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mDialog = SchoolUtils.showProgressDialog(this, "你的作品正在发布，请稍等...");
        right.setVisibility(View.VISIBLE);
        right.setText("分享");
        // Stops playback in the player held by ListenFragment, so that audio from that player does
        // not keep going under this screen's own MusicUtil.
        if (ListenFragment.musicUtil.isPlay()) {
            ListenFragment.musicUtil.stop();
        }
        musicUtil = new MusicUtil();
        musicUtil.setOnErrorCall(new MusicUtil.OnErrorCall() {
            @Override
            public void playError() {
                SchoolUtils.Toast(KaiKouJiMeiActivity.this, "播放错误");
            }
        });
        initSubmitLayout();
        actLs = new ArrayList<>();
        ac_recycler.setLayoutManager(new RvLinearLayoutManager(this));
        ac_recycler.setNestedScrollingEnabled(false);
        ac_recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.bottom = 5;
            }
        });
        // Each task row shows the name, reader, text source, read count and formatted duration,
        // and uses "暂无" where the reader or source is missing.
        actAdp = new BaseRecyclerAdapter<RecommendBean.DataBean.RecommendTaskBean>(this, actLs, R.layout.matask_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final RecommendBean.DataBean.RecommendTaskBean item, int position) {

                holder.setText(R.id.album_name, item.getTask_name());
                holder.setText(R.id.sing_name, "读:" + Utils.getStr(item.getReader_name(), "暂无"));
                holder.setText(R.id.wen_name, "文:" + Utils.getStr(item.getLyric_source(), "暂无"));
                holder.setText(R.id.num, item.getRead_num() + "");

                // Duration arrives as a string and is parsed with Integer.valueOf before
                // SchoolUtils.getTime formats it, so a value that is not a number throws
                // NumberFormatException while the row is bound.
                holder.setText(R.id.time, SchoolUtils.getTime(Integer.valueOf(item.getDuration())));
                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the recording screen only when the permission check passes.
                        // Registered users also pass the activity id and name, so the recording is
                        // tied to this activity.
                        if (PermissionUtils.isPermission(KaiKouJiMeiActivity.this)) {
                            if (isCompetition) {
                                ReadingAloudDetailAct21.actionAct(KaiKouJiMeiActivity.this, item.getTask_id() + "", false, activityId, activityName);
                            } else {
                                ReadingAloudDetailAct21.actionAct(KaiKouJiMeiActivity.this, item.getTask_id() + "", false);
                            }
                        }
                    }
                });
            }
        };
        ac_recycler.setAdapter(actAdp);
        ac_recycler.setNestedScrollingEnabled(false);
        // Starting state: the activity tab is highlighted and only ac_recycler is visible.
        act_tv.setTextColor(getResources().getColor(R.color.red));
        act_v.setBackgroundColor(getResources().getColor(R.color.red));
        mSubmittedWorksTv.setTextColor(getResources().getColor(R.color.black));
        mSubmittedWorksView.setBackgroundColor(getResources().getColor(R.color.white));
        newTv.setTextColor(getResources().getColor(R.color.black));
        newView.setBackgroundColor(getResources().getColor(R.color.white));
        hotTv.setTextColor(getResources().getColor(R.color.black));
        hotView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setVisibility(View.GONE);
        mSubmitRecyclerView.setVisibility(View.GONE);
        ac_recycler.setVisibility(View.VISIBLE);
        toReadingLL.setVisibility(View.VISIBLE);
        // Tapping the row itself, rather than its k_sing button, opens the draft detail for that
        // task id.
        actAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                DraftDetailAct.actionAct(KaiKouJiMeiActivity.this, actLs.get(position).getTask_id());
            }
        });
        // Called after actAdp exists but before setOnClick creates adp; the list reply reaches adp
        // only after the request has been made.
        iniData();
        //流程初始化
        initFlowLayout();
        setOnClick();
        // Keeps the clear icon visible only while the search box holds at least one character; for
        // example, deleting the last character hides it.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    mSearchClearImg.setVisibility(View.VISIBLE);
                } else {
                    mSearchClearImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets up the member-works list. Each row either shows that it is the already submitted work
     * or offers a submit button, and each row has a play toggle that shares the single musicUtil
     * and the playImage pointer.
     */
    private void initSubmitLayout() {
        submitDataList = new ArrayList<>();
        WrapContentLinearLayoutManager mSubmitContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        mSubmitContentLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mSubmitContentLinearLayoutManager.setAutoMeasureEnabled(true);
        mSubmitRecyclerView.setLayoutManager(mSubmitContentLinearLayoutManager);
        mSubmitRecyclerView.setNestedScrollingEnabled(false);
        mSubmitRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.bottom = 5;
            }
        });
        submitAdapter = new BaseRecyclerAdapter<WorksEntity>(this, submitDataList, R.layout.item_submit) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final WorksEntity item, int position) {

                // A null or empty cover URL falls back to the bundled logo drawable.
                if (item.getCoverImg() != null && !item.getCoverImg().equals("")) {
                    holder.setImageResource(R.id.item_submit_banner, item.getCoverImg());
                } else {
                    holder.setImage(R.id.item_submit_banner, R.drawable.logo2_3);
                }
                holder.setText(R.id.item_submit_work_name, item.getWorksName());
                holder.setText(R.id.item_submit_work_text, item.getLyricSource());
                holder.setText(R.id.item_submit_work_time, "" + SchoolUtils.getTime(Integer.valueOf(item.getDuration())));
                // The row whose id matches uploadedWorkId is drawn selected and loses its click
                // listener, so it cannot be submitted a second time. Every other row is deselected
                // and opens the submit confirmation.
                if (item.getWorksId().equals(uploadedWorkId)) {
                    holder.getView(R.id.item_submit_select).setSelected(true);
                    holder.getView(R.id.item_submit_select).setOnClickListener(null);
                } else {
                    holder.getView(R.id.item_submit_select).setSelected(false);
                    holder.setOnClick(R.id.item_submit_select, selectListener(item.getWorksId()));
                }
                // A selected play button stops playback and empties the queue. Otherwise this work
                // becomes the only entry in the queue, plays from index 0 with type 0, and its
                // button becomes selected.
                holder.setOnClick(R.id.item_submit_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.isSelected()) {
                            musicUtil.stop();
                            musicUtil.list.clear();
                            view.setSelected(false);
                        } else {
                            // When something is already playing it is stopped first. If a previous
                            // button was recorded, that button is deselected and this view
                            // replaces it in playImage.
                            if (musicUtil.isPlay()) {
                                musicUtil.stop();
                                musicUtil.list.clear();
                                musicUtil.list.add(new MusicBean(item.getWorksName(), item.getVideoUrl(),
                                        item.getCoverImg(), Integer.valueOf(item.getWorksId())));
                                musicUtil.type = 0;
                                musicUtil.play(0);
                                if (playImage != null) {
                                    playImage.setSelected(false);
                                    playImage = view;
                                }
                            } else {
                                // Nothing is playing here, so the queue is cleared, any old button
                                // is deselected, and this view is recorded unconditionally.
                                musicUtil.list.clear();
                                if (playImage != null) {
                                    playImage.setSelected(false);
                                }
                                musicUtil.list.add(new MusicBean(item.getWorksName(), item.getVideoUrl(),
                                        item.getCoverImg(), Integer.valueOf(item.getWorksId())));
                                musicUtil.type = 0;
                                musicUtil.play(0);
                                playImage = view;
                            }
                            view.setSelected(true);
                        }
                    }
                });
            }
        };
        mSubmitRecyclerView.setAdapter(submitAdapter);
        mSubmitRecyclerView.setNestedScrollingEnabled(false);
        mSubmitRecyclerView.setHasFixedSize(true);
    }

    /**
     * Repaints the stage frames and labels from AllState. For example, "2" resets only the finals
     * frame and turns the sign-up, school and county labels school_black, while "3" turns all four
     * labels that colour.
     */
    private void initActivityChart() {
        if (AllState != null) {
            int index = 0;
            try {
                // A value that does not parse leaves index at 0 and falls to the default case, so
                // the chart is not changed.
                index = Integer.valueOf(AllState);
            } catch (Exception e) {

            }
            switch (index) {
                case 1:
                    countyMatchRl.setBackground(getResources().getDrawable(R.drawable.shape_frame_0));
                    finalsRl.setBackground(getResources().getDrawable(R.drawable.shape_frame_0));
                    signUpTv.setTextColor(getResources().getColor(R.color.school_black));
                    schoolMatchTv.setTextColor(getResources().getColor(R.color.school_black));
                    break;
                case 2:
                    finalsRl.setBackground(getResources().getDrawable(R.drawable.shape_frame_0));
                    signUpTv.setTextColor(getResources().getColor(R.color.school_black));
                    schoolMatchTv.setTextColor(getResources().getColor(R.color.school_black));
                    countyMatchTv.setTextColor(getResources().getColor(R.color.school_black));
                    break;
                case 3:
                    signUpTv.setTextColor(getResources().getColor(R.color.school_black));
                    schoolMatchTv.setTextColor(getResources().getColor(R.color.school_black));
                    countyMatchTv.setTextColor(getResources().getColor(R.color.school_black));
                    finalsTv.setTextColor(getResources().getColor(R.color.school_black));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the user's avatar into the stage slot the user has reached. Registered users use
     * userState 1, 2 or 3 to pick the school, county or finals slot, hide its label, and get the
     * little logo when the URL is empty. Users who have not registered get the avatar in the
     * sign-up slot.
     */
    private void initUserChart(boolean isCompetition, String imgUrl) {
        Log.e("isCompetition", isCompetition + "," + userState);
        if (isCompetition) {
            // Integer.valueOf needs userState to be a numeric string; any value other than 1, 2 or
            // 3 leaves every slot unchanged.
            switch (Integer.valueOf(userState)) {
                case 1:
                    schoolMatchTv.setVisibility(View.GONE);
                    if (imgUrl != null && imgUrl.length() > 0) {
                        Glide.with(this).load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(schoolMatchImg);
                    } else {
                        schoolMatchImg.setImageResource(R.drawable.user_logo_little);
                    }
                    break;
                case 2:
                    countyMatchTv.setVisibility(View.GONE);
                    if (imgUrl != null && imgUrl.length() > 0) {
                        Glide.with(this).load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(countyMatchImg);
                    } else {
                        countyMatchImg.setImageResource(R.drawable.user_logo_little);
                    }
                    break;
                case 3:
                    finalsTv.setVisibility(View.GONE);
                    if (imgUrl != null && imgUrl.length() > 0) {
                        Glide.with(this).load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(finalsImg);
                    } else {
                        finalsImg.setImageResource(R.drawable.user_logo_little);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // This branch checks no URL, so whatever string getAvatar returns goes straight to
            // Glide for the sign-up image.
            signUpTv.setVisibility(View.GONE);
            Glide.with(this).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(signUpImg);
        }
    }

    /**
     * Shows six fixed grade labels in a four-column grid, which gives two rows of four and two.
     * Each label carries an id, a short label that is displayed, and a longer name used as the
     * list title.
     */
    private void initFlowLayout() {
        FlowStringList = new ArrayList<>();
        FlowStringList.add(new LabelBean("25", "一年课文", "一年级课文"));
        FlowStringList.add(new LabelBean("24", "二年课文", "二年级课文"));
        FlowStringList.add(new LabelBean("27", "三年课文", "三年级课文"));
        FlowStringList.add(new LabelBean("22", "四年课文", "四年级课文"));
        FlowStringList.add(new LabelBean("28", "五年课文", "五年级课文"));
        FlowStringList.add(new LabelBean("23", "六年课文", "六年级课文"));
        GridLayoutManager mFlowLayoutManager = new GridLayoutManager(this, 4);
        mFlowRecyclerView.setLayoutManager(mFlowLayoutManager);
        mFlowAdapter = new BaseRecyclerAdapter<LabelBean>(this, FlowStringList, R.layout.item_flow) {
            @Override
            public void convert(BaseRecyclerHolder holder, LabelBean item, int position) {
                holder.setText(R.id.item_flow_tv, item.getLabel());
            }
        };
        mFlowRecyclerView.setAdapter(mFlowAdapter);
        // Opens CatListActivity for the tapped label. It passes the label id and name, "ly" as
        // "0", and the current activity id and name, which are still empty until the detail reply
        // arrives.
        mFlowAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(KaiKouJiMeiActivity.this, CatListActivity.class);
                intent.putExtra("cat_id", FlowStringList.get(position).getId());
                intent.putExtra("title", FlowStringList.get(position).getName());
                intent.putExtra("ly", "0");
                intent.putExtra("ACTIVITY_ID", activityId);
                intent.putExtra("ACTIVITY_NAME", activityName);
                startActivity(intent);
            }
        });

    }

    /**
     * Rebinds the banner to the images list with a 5000 ms interval; start must come after the
     * image loader, images and delay are set.
     */
    private void setBanner() {
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置轮播时间
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    /**
     * info is read before any request, since every request uses it. type becomes "new" after the
     * detail request starts but before the list request, so getActivityList asks for the "new"
     * list. type then returns to "reading", so load-more and refresh follow the visible activity tab.
     */
    private void iniData() {
        // The dialog is dismissed by the detail callbacks only; the list request started here
        // never closes it.
        mDialog.show();

        info = getIntent().getStringExtra("activity_id");
        getActivitydetail();
        type = "new";

        getActivityList();
        type = "reading";
    }

    /**
     * Routes the tab, search, share, back and brief views to onClick, sets up the refresh and
     * load-more behaviour keyed on type, and creates the adapter and list for the new and hot
     * tabs.
     */
    private void setOnClick() {
        mSearchClearImg.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mSubmittedWorksRl.setOnClickListener(this);
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        newWorks.setOnClickListener(this);
        hot.setOnClickListener(this);
        act_rl.setOnClickListener(this);
        mActivityBriefTv.setOnClickListener(this);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page grows before the switch for every tab. In the "reading" case
                // getActivitydetail takes no page and simply reloads the same tasks.
                page++;
                switch (type) {
                    case "reading":
                        getActivitydetail();
                        break;
                    case "hot":
                        getActivityList();
                        break;
                    case "new":
                        getActivityList();
                        break;
                    //个人中心标签
                    case "submit":
                        getMemberWorksList(page);
                        break;
                    default:
                        break;
                }
                // Load-more is finished at once, without waiting for the request it just started.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The "reading" tab has no case here, so pulling to refresh on it only resets page
                // and runs the 500 ms finish.
                page = 1;
                switch (type) {
                    case "hot":
                        getActivityList();
                        break;
                    case "new":
                        getActivityList();
                        break;
                    //个人中心标签
                    case "submit":
                        // The list is cleared before the page-1 request; getMemberWorksList also
                        // clears it when page 1 returns.
                        submitDataList.clear();
                        getMemberWorksList(page);
                        break;
                    default:
                        break;
                }
                // The refresh indicator closes after 500 ms whether or not the reply has arrived.
                refreshLayout.finishRefresh(500);
            }
        });
        // CompetitionAdp gets this activity as its action listener, so its flower, comment, share
        // and like actions land in the overrides below.
        adp = new CompetitionAdp(this, this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });
        recyclerView.setAdapter(adp);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Requests the activity identified by info with the member id and token. On success it stores
     * the id, name, states and submitted work id, repaints the chart, starts the registration
     * check, builds the share helper, refills the banner and replaces the task list. Either
     * outcome closes the dialog.
     */
    private void getActivitydetail() {
        RetrofitManager.getInstance()
                .getActivitydetail(info, CDApplication.getIntance().getUserInfo().getMemberId() + "",
                        CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<RecommendBean.DataBean>() {
                    @Override
                    public void call(RecommendBean.DataBean activeBean) {
                        mActiveBean = activeBean;
                        activityId = activeBean.getActivity_id();
                        activityName = activeBean.getName();
                        title.setText(activeBean.getName());
                        // Shows the first ten characters of the begin and end times separated by
                        // tab-tilde-tab, so each time string must have at least ten characters.
                        time.setText(activeBean.getBegin_time().substring(0, 10) + "\t~\t" + activeBean.getEnd_time().substring(0, 10));
                        // The description is loaded into the marquee and the view is then hidden.
                        date.startWithText(activeBean.getDescribe());
                        date.setVisibility(View.GONE);
                        AllState = activeBean.getState();
                        userState = activeBean.getUser_state();
                        uploadedWorkId = activeBean.getUploaded_work_id();
                        // The chart is drawn once AllState has been set, and isonlist runs only
                        // after userState has been stored, because the handler reads userState
                        // when the registration reply comes back.
                        initActivityChart();
                        isonlist();//重新调用isOnList()，判断用户是否进行了报名
                        String describe = activeBean.getDescribe();
                        shareUtil = new ShareUtilV1(KaiKouJiMeiActivity.this,
                                "H5",
                                activityName,
                                shareUrl + activityId,
                                describe);
                        // The first banner image, when there is one, also becomes the share image.
                        if (activeBean.getBanner() != null && activeBean.getBanner().length > 0) {
                            shareUtil.setImageUrl(activeBean.getBanner()[0]);
                        }

                        // A null banner array leaves both images and the banner untouched; an
                        // empty array clears images and restarts the banner with nothing to show.
                        if (activeBean.getBanner() != null) {
                            images.clear();
                            for (int i = 0; i < activeBean.getBanner().length; i++) {
                                images.add(activeBean.getBanner()[i]);
                            }
                            setBanner();
                        }
                        //活动
                        // Every load replaces the recommended tasks, since the detail request
                        // returns the same tasks for any page.
                        actLs.clear();
                        actLs.addAll(activeBean.getRecommend_task());
                        actAdp.notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the dialog is closed, and the fields from any earlier
                        // load stay as they were.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Each tab case sets type, shows the matching list and colours its own tab red and the other
     * three black on white. The new, hot and submitted cases also reset page and fetch data.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (musicUtil.isPlay()) {
                    musicUtil.stop();
                    musicUtil.list.clear();
                }
                KaiKouJiMeiActivity.this.animFinish();
                break;
            case R.id.right:
                share();
                break;
            // Shows the new and hot list and requests page 1 of "new"; because it is a page-1
            // request, it also starts a new list generation.
            case R.id.new_works:
                type = "new";
                page = 1;
                toReadingLL.setVisibility(View.GONE);
                newTv.setTextColor(getResources().getColor(R.color.red));
                newView.setBackgroundColor(getResources().getColor(R.color.red));
                hotTv.setTextColor(getResources().getColor(R.color.black));
                hotView.setBackgroundColor(getResources().getColor(R.color.white));
                act_tv.setTextColor(getResources().getColor(R.color.black));
                act_v.setBackgroundColor(getResources().getColor(R.color.white));
                mSubmittedWorksTv.setTextColor(getResources().getColor(R.color.black));
                mSubmittedWorksView.setBackgroundColor(getResources().getColor(R.color.white));
                recyclerView.setVisibility(View.VISIBLE);
                ac_recycler.setVisibility(View.GONE);
                mSubmitRecyclerView.setVisibility(View.GONE);
                getActivityList();
                break;
            case R.id.hot:
                type = "hot";
                page = 1;
                toReadingLL.setVisibility(View.GONE);
                hotTv.setTextColor(getResources().getColor(R.color.red));
                hotView.setBackgroundColor(getResources().getColor(R.color.red));
                newTv.setTextColor(getResources().getColor(R.color.black));
                newView.setBackgroundColor(getResources().getColor(R.color.white));
                act_tv.setTextColor(getResources().getColor(R.color.black));
                act_v.setBackgroundColor(getResources().getColor(R.color.white));
                mSubmittedWorksTv.setTextColor(getResources().getColor(R.color.black));
                mSubmittedWorksView.setBackgroundColor(getResources().getColor(R.color.white));
                recyclerView.setVisibility(View.VISIBLE);
                ac_recycler.setVisibility(View.GONE);
                mSubmitRecyclerView.setVisibility(View.GONE);
                getActivityList();
                break;
            // Switching back to the activity tab sends no request and leaves page as it is; it
            // only shows the tasks already loaded.
            case R.id.active:
                type = "reading";
                toReadingLL.setVisibility(View.VISIBLE);

                hotTv.setTextColor(getResources().getColor(R.color.black));
                hotView.setBackgroundColor(getResources().getColor(R.color.white));
                newTv.setTextColor(getResources().getColor(R.color.black));
                newView.setBackgroundColor(getResources().getColor(R.color.white));
                act_tv.setTextColor(getResources().getColor(R.color.red));
                act_v.setBackgroundColor(getResources().getColor(R.color.red));
                mSubmittedWorksTv.setTextColor(getResources().getColor(R.color.black));
                mSubmittedWorksView.setBackgroundColor(getResources().getColor(R.color.white));
                recyclerView.setVisibility(View.GONE);
                mSubmitRecyclerView.setVisibility(View.GONE);
                ac_recycler.setVisibility(View.VISIBLE);

                break;
            // Does nothing until the detail has loaded and given a non-empty URL; the page title
            // is taken from the title view that is showing.
            case R.id.activity_brief_tv:
                if (mActiveBean == null) {
                    return;
                }
                if (mActiveBean.getUrl_address() == null || mActiveBean.getUrl_address().equals("")) {
                    return;
                }
                actionAtytoWeb(this, title.getText().toString().trim(), mActiveBean.getUrl_address());
                break;
            // Searches only for non-blank text. Registered users' searches carry the activity id
            // and name.
            case R.id.search_draft_btn:
                if (!mSearchEt.getText().toString().trim().equals("")) {
                    if (isCompetition) {
                        SearchActivity.actionAct(KaiKouJiMeiActivity.this, mSearchEt.getText().toString().trim(), activityId, activityName);
                    } else {
                        SearchActivity.actionAct(KaiKouJiMeiActivity.this, mSearchEt.getText().toString().trim());
                    }
                } else {
                    SchoolUtils.Toast(KaiKouJiMeiActivity.this, "请输入文稿名称进行搜索");
                }
                break;
            case R.id.search_draft_clear:
                mSearchEt.setText("");
                break;
            // The dialog is shown before the page-1 request and is closed by either
            // getMemberWorksList callback.
            case R.id.submitted_works_rl:
                mDialog.show();
                type = "submit";
                page = 1;
                toReadingLL.setVisibility(View.GONE);

                mSubmittedWorksTv.setTextColor(getResources().getColor(R.color.red));
                mSubmittedWorksView.setBackgroundColor(getResources().getColor(R.color.red));
                hotTv.setTextColor(getResources().getColor(R.color.black));
                hotView.setBackgroundColor(getResources().getColor(R.color.white));
                newTv.setTextColor(getResources().getColor(R.color.black));
                newView.setBackgroundColor(getResources().getColor(R.color.white));
                act_tv.setTextColor(getResources().getColor(R.color.black));
                act_v.setBackgroundColor(getResources().getColor(R.color.white));
                recyclerView.setVisibility(View.GONE);
                ac_recycler.setVisibility(View.GONE);
                mSubmitRecyclerView.setVisibility(View.VISIBLE);
                getMemberWorksList(page);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the list named by the current type for activity info, at the current page and
     * page_size 20. Errors are only logged.
     */
    private void getActivityList() {
        // The page is captured with the request. Loading page 1 starts a new generation, so
        // replies to requests from an earlier tab or refresh are dropped.
        final int requestPage = page;
        final int requestGeneration = page == 1 ? ++listGeneration : listGeneration;
        RetrofitManager.getInstance()
                .getActivityList("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(),
                        type, info, page, page_size)
                .subscribe(new Action1<List<NewCatBean>>() {
                    @Override
                    public void call(List<NewCatBean> catBeans) {
                        if (requestGeneration != listGeneration) {
                            return;
                        }
                        // Passes the page captured when the request was sent, since page may have
                        // moved on by the time the reply arrives.
                        adp.setData(catBeans, requestPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("devtag", "thr=" + throwable.getMessage());
                    }
                });

    }

    /**
     * Asks whether the member is registered for activity info. The reply sets isCompetition and
     * then goes through the handler to redraw the avatar slot; errors are only logged.
     */
    private void isonlist() {
        RetrofitManager.getInstance()
                .isonlist("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), info)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean cart) {
                        Log.i("devtag", "cart=" + cart);
                        isCompetition = cart;
                        // Sending through the handler runs initUserChart on the thread that
                        // created the handler, which is the activity's main thread.
                        handler.sendMessage(new Message());
                        cart.booleanValue();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("devtag", "thr=" + throwable.getMessage());
                    }
                });

    }

    /**
     * Only requestCode 222 combined with resultCode 123 marks the user as registered and hides the
     * share button; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == 123) {
            isCompetition = true;
            right.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the flower popup: a showing popup is closed, otherwise it opens over the decor view
     * for this work.
     */
    @Override
    public void sendFlower(String workid) {
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else {
            showFlowerPop(getWindow().getDecorView(), this, workid, "作品");
        }
    }

    /**
     * Toggles the shared comment popup from CommentPopupwindow.getInstence in the same way as
     * sendFlower.
     */
    @Override
    public void comment(String workid) {
        CommentPopupwindow instence = CommentPopupwindow.getInstence();
        if (instence.CommentPop != null && instence.CommentPop.isShowing()) {
            instence.CommentPop.dismiss();
        } else {
            instence.showCommentPop(this, getWindow().getDecorView(), workid, "作品");
        }
    }

    /**
     * Reports a share of the work to the server and shows the returned string, or the error
     * message, as a toast.
     */
    @Override
    public void share(String workid) {
        RetrofitManager.getInstance()
                .share("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), workid)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String res) {
                        showToast(res);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Sends a like for the work and shows the server's reply, or the error message, as a toast.
     */
    @Override
    public void liks(String workid) {
        RetrofitManager.getInstance()
                .like("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), workid)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String res) {
                        showToast(res);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Loads one page of the member's works. A page-1 reply replaces the list and removes the old
     * row views, and any later page is appended. Both success and error close the dialog. The page
     * parameter, not the field, decides whether to replace.
     */
    private void getMemberWorksList(final int page) {
        MemberWorksListParams params = new MemberWorksListParams(
                CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                Integer.valueOf(mMemberId), page);
        RetrofitManager.getInstance()
                .getMemberWorksList(params)
                .subscribe(new Action1<MemberWorksListResEntity.DataEntity>() {
                    @Override
                    public void call(MemberWorksListResEntity.DataEntity dataEntity) {
                        // Clearing here as well as in onRefresh makes sure a page-1 reply never
                        // adds to rows left over from an earlier load.
                        if (page == 1) {
                            submitDataList.clear();
                            mSubmitRecyclerView.removeAllViews();
                        }
                        submitDataList.addAll(dataEntity.getWorksList());
                        submitAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Playback is stopped and the queue emptied only when something is playing; otherwise the
     * player is left as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (musicUtil.isPlay()) {
            musicUtil.stop();
            musicUtil.list.clear();
        }
    }

    /**
     * Runs the default back handling first, then stops any playback the same way onDestroy does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (musicUtil.isPlay()) {
            musicUtil.stop();
            musicUtil.list.clear();
        }
    }

    //刷新数据
    public Handler handler = new Handler() {
        // Runs after each registration reply and redraws the avatar slot from isCompetition,
        // userState and the stored avatar URL.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initUserChart(isCompetition, CDApplication.getIntance().getUserInfo().getAvatar());
        }
    };

    /**
     * Does nothing until a detail reply has built shareUtil.
     */
    private void share() {
        if (shareUtil == null) {
            return;
        }
        shareUtil.share();
    }

    /**
     * Builds the click listener for one work row, which keeps that work id for the confirmation
     * dialog.
     */
    private View.OnClickListener selectListener(final String work_id) {
        View.OnClickListener mSelectOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectHintPop(work_id);
            }
        };
        return mSelectOnClickListener;
    }

    /**
     * Submits only when the user confirms and is registered; a confirmed tap from a user who is
     * not registered shows a "not yet registered" toast instead.
     */
    private void showSelectHintPop(final String workId) {
        SchoolUtils.confirmDialog(this, "确定要提交该作品吗？", "", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    if (isCompetition) {
                        submitWorks(workId);
                    } else {
                        SchoolUtils.Toast(KaiKouJiMeiActivity.this, "你还未报名！");
                    }
                }
            }
        });
    }

    /**
     * Sends the member id, token, activity id and work id to the setworks endpoint. The request id
     * 0 sends the reply to case 0 of onSuccess, and the work id is kept so that case can use it.
     */
    private void submitWorks(String works_id) {
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add("" + activityId);
        mParamsList.add(works_id);
        submittingWorkId = works_id;
        mIRequestManager.pos("activity/default/setworks",
                mSchoolHttpUtils.setHttpParams(SchoolParams.SUBMIT_ACTIVITY_WORKS_PARAMS, mParamsList), dialog, this, 0);
    }

    /**
     * Handles the submit reply. Any parsed response shows its message and reloads the member works
     * from page 1. Parse errors are logged and leave the list unchanged.
     */
    @Override
    public void onSuccess(String result, int id) {
        super.onSuccess(result, id);
        switch (id) {
            case 0:
                try {
                    Log.e("提交活动作品", result);
                    SuccessBean successBean = new Gson().fromJson(result, SuccessBean.class);
                    if (successBean != null) {
                        SchoolUtils.Toast(this, successBean.getMsg());
                        // Only code 200 moves the submitted id into uploadedWorkId, so the
                        // reloaded list marks that work selected and locks its row.
                        if (successBean.getCode() == 200) {
                            uploadedWorkId = submittingWorkId;
                        }
                        // The reload happens after any parsed reply, successful or not, so the
                        // rows redraw with the current uploadedWorkId.
                        page = 1;
                        submitDataList.clear();
                        getMemberWorksList(page);
                    }

                } catch (Exception e) {
                    Log.e("提交活动作品", e.getMessage());

                }
                break;
            default:
                break;
        }
    }
}
