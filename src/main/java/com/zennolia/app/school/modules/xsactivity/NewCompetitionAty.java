/*
 * Shows the home screen for one event. It loads the event's detail, a paged list of works sorted
 * by "hot" or "new", and whether the current user is already listed in it. All three requests use
 * the id string taken from the launching intent. The detail reply fills the header, the banner and
 * the recommended-task list, and sets activityId and activityName, which later launches of the
 * reading and drafting screens pass on. The hot and new tabs share one list, which the refresh
 * layout pages through. The third tab shows only the recommended tasks already loaded. Rows of the
 * works list call back into this class through OnUserActionListener for flowers, comments, shares
 * and likes.
 */
package com.zennolia.app.school.modules.xsactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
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
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.EditDraftActivity;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.xsactivity.adapter.CompetitionAdp;
import com.zennolia.app.school.modules.xsactivity.entity.RecommendBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.PermissionUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 活动首页
 */
@ContentView(R.layout.activity_new_competition_aty)
public class NewCompetitionAty extends NewBaseActivity implements View.OnClickListener, OnUserActionListener {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.right)
    Button right;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.date)
    MarqueeView date;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.toread)
    LinearLayout toread;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.hot)
    RelativeLayout hot;
    @ViewInject(R.id.hot_tv)
    TextView hotTv;
    @ViewInject(R.id.hot_view)
    View hotView;
    @ViewInject(R.id.new_works)
    RelativeLayout newWorks;
    @ViewInject(R.id.new_tv)
    TextView newTv;
    @ViewInject(R.id.new_view)
    View newView;
    @ViewInject(R.id.active)
    RelativeLayout act_rl;
    @ViewInject(R.id.active_tv)
    TextView act_tv;
    @ViewInject(R.id.active_view)
    View act_v;

    /**
     * Set from the detail reply and passed to the draft and reading screens. It stays null until
     * that reply arrives.
     */
    private String activityName;
    @ViewInject(R.id.activity_brief_tv)
    private TextView mActivityBriefTv;
    /**
     * Last detail reply. It stays null until the reply arrives, and the brief-text click checks it
     * before using its URL.
     */
    private RecommendBean.DataBean mActiveBean;

    //活动页面推荐音曲的adapter
    private BaseRecyclerAdapter<RecommendBean.DataBean.RecommendTaskBean> actAdp;
    /**
     * Backing list of actAdp, filled once from the detail reply's recommended tasks. Row clicks
     * index into it, so it must stay the same list instance the adapter was built with.
     */
    private List<RecommendBean.DataBean.RecommendTaskBean> actLs;


    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.active_recyclerView)
    RecyclerView ac_recycler;

    /**
     * Banner image sources appended from the detail reply. The list is passed to the banner as is.
     */
    private List<Object> images = new ArrayList<>();
    private CompetitionAdp adp;
    /**
     * One-based page of the works list requested next. Tab switches and pull-to-refresh reset it
     * to 1, and load-more increments it.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * Counter bumped each time page 1 is requested, so that getActivityList can tell replies from
     * superseded requests.
     */
    private int listGeneration;
    /**
     * Event id string from the "activity_id" intent extra. It keys the detail, list, join-status
     * and join-screen requests.
     */
    private String info;
    /**
     * Sort order sent with the list request, either "hot" or "new". It starts as "hot" in iniData.
     */
    private String type;
    /**
     * Numeric id from the detail reply. It stays 0 until that reply arrives.
     */
    private int activityId;
    /**
     * True once the join-status reply says true or the join screen returns the expected result
     * code. It hides the right button and makes recommended-task reads carry the event id and
     * name.
     */
    private boolean isCompetition;

    /**
     * Stops the shared music player and then opens this screen with the id under "activity_id".
     * mContext must be an Activity, because it is cast for the slide transition.
     */
    public static void actionAty(Context mContext, String info) {
        ListenFragment.musicUtil.stop();
        Intent intent = new Intent(mContext, NewCompetitionAty.class);
        intent.putExtra("activity_id", info);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens the text-preview screen with the given title and URL. Music is stopped first, and the
     * same Activity cast applies as in actionAty.
     */
    public static void actionAtytoWeb(Context mContext, String titleInfo, String url) {
        ListenFragment.musicUtil.stop();
        Intent intent = new Intent(mContext, TextPreviewActivity.class);
        intent.putExtra("title", titleInfo);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens the draft editor with the numeric id and name from the detail reply. Before that reply
     * arrives, these are 0 and null.
     */
    public void toread(View view) {
        SchoolUtils.Log("activityId:" + activityId);
        EditDraftActivity.actionAct2(NewCompetitionAty.this, false, true, activityId, activityName);
    }

    /**
     * Builds the recommended-task list, selects the hot tab visually, then starts the requests in
     * iniData before setOnClick wires the listeners and the works adapter.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        actLs = new ArrayList<>();
        ac_recycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        ac_recycler.setNestedScrollingEnabled(false);
        // Adds 5 pixels below each recommended-task row.
        ac_recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.bottom = 5;
            }
        });
        actAdp = new BaseRecyclerAdapter<RecommendBean.DataBean.RecommendTaskBean>(NewCompetitionAty.this, actLs, R.layout.matask_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final RecommendBean.DataBean.RecommendTaskBean item, int position) {
                holder.setText(R.id.album_name, item.getTask_name());
                String duration = "";
                if (item.getDuration() != null && !item.getDuration().equals("")) {
                    int duration2 = Integer.valueOf(item.getDuration());
                    if (duration2 > 60) {
                        duration = duration2 / 60 + "'" + duration2 % 60 + "''";
                    } else {
                        duration = item.getDuration() + "''";
                    }
                }

                holder.setText(R.id.time, duration);
                holder.setText(R.id.sing_name, "读:" + Utils.getStr(item.getReader_name(), "暂无"));
                holder.setText(R.id.wen_name, "文:" + Utils.getStr(item.getLyric_source(), "暂无"));
                holder.setText(R.id.num, "" + item.getRead_num());
                // The read button does nothing unless PermissionUtils reports the permission
                // granted. It then opens the reading screen, with the event id and name only when
                // the user is in the event.
                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PermissionUtils.isPermission(NewCompetitionAty.this)) {
                            if (isCompetition)
                                ReadingAloudDetailAct21.actionAct(NewCompetitionAty.this, item.getTask_id() + "", false, activityId, activityName);
                            else
                                ReadingAloudDetailAct21.actionAct(NewCompetitionAty.this, item.getTask_id() + "", false);
                        }
                    }
                });

            }

        };
        // Initial tab state: hot is red and its list is visible, while the recommended-task list
        // is hidden until the third tab is chosen.
        ac_recycler.setAdapter(actAdp);
        newTv.setTextColor(getResources().getColor(R.color.black));
        newView.setBackgroundColor(getResources().getColor(R.color.white));
        hotTv.setTextColor(getResources().getColor(R.color.red));
        hotView.setBackgroundColor(getResources().getColor(R.color.red));
        act_tv.setTextColor(getResources().getColor(R.color.black));
        act_v.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setVisibility(View.VISIBLE);
        ac_recycler.setVisibility(View.GONE);
        // A tap on a whole row opens the draft detail for that task, separate from the read button
        // inside the row.
        actAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                DraftDetailAct.actionAct(NewCompetitionAty.this, actLs.get(position).getTask_id());
            }
        });
        iniData();
        setOnClick();
    }

    /**
     * Starts the banner with the images collected so far, switching every 5000 ms. banner.start()
     * must come after the other setters.
     */
    private void setBanner() {
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置轮播的时间
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * The detail, list and join-status requests are issued in this order, but each reply is
     * handled in its own callback in whatever order it arrives. The right button is shown until
     * the join-status reply decides.
     */
    private void iniData() {
        info = getIntent().getStringExtra("activity_id");
        right.setVisibility(View.VISIBLE);
        getActivitydetail();
        type = "hot";
        getActivityList();
        isonlist();
    }

    private void setOnClick() {
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        newWorks.setOnClickListener(this);
        hot.setOnClickListener(this);
        act_rl.setOnClickListener(this);
        mActivityBriefTv.setOnClickListener(this);
        // Load-more asks for the next page of the current tab. Refresh goes back to page 1, which
        // starts a new generation in getActivityList.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getActivityList();
                // The load-more indicator is closed as soon as the request is sent, not when the
                // reply comes. Likewise, refresh ends after a fixed 500 ms delay.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getActivityList();
                refreshLayout.finishRefresh(500);
            }
        });
        // The works adapter gets this screen as its OnUserActionListener, so row actions arrive in
        // sendFlower, comment, share and liks.
        adp = new CompetitionAdp(this, this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Adds 10 pixels below each works row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });
        recyclerView.setAdapter(adp);
    }

    private void getActivitydetail() {
        // Sends the id string with the member id and token from the signed-in user. Failures are
        // ignored, so the header stays empty.
        RetrofitManager.getInstance().getActivitydetail(info, CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<RecommendBean.DataBean>() {
            @Override
            public void call(RecommendBean.DataBean activeBean) {
                mActiveBean = activeBean;
                SchoolUtils.Log("============0----" + new Gson().toJson(activeBean));

                // The numeric id and name saved here are what the draft and reading screens
                // receive later.
                activityId = activeBean.getActivity_id();
                activityName = activeBean.getName();
                title.setText(activeBean.getName());
                // Shows the first ten characters of the begin and end time strings, joined by a
                // tab-padded tilde. Each string must be at least ten characters long.
                time.setText(activeBean.getBegin_time().substring(0, 10) + "\t~\t" + activeBean.getEnd_time().substring(0, 10));
                date.startWithText(activeBean.getDescribe());
                // Each banner entry is appended to images and the banner is started only when the
                // reply has a banner array. Otherwise the banner is never started.
                if (activeBean.getBanner() != null) {
                    for (int i = 0; i < activeBean.getBanner().length; i++) {
                        images.add(activeBean.getBanner()[i]);
                    }
                    setBanner();
                }
                actLs.addAll(activeBean.getRecommend_task());
                actAdp.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The hot and new tabs reset to page 1 and reload. The third tab only swaps the visible
        // list and shows the read entry, without any request.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.active:
                toread.setVisibility(View.VISIBLE);
                hotTv.setTextColor(getResources().getColor(R.color.black));
                hotView.setBackgroundColor(getResources().getColor(R.color.white));
                newTv.setTextColor(getResources().getColor(R.color.black));
                newView.setBackgroundColor(getResources().getColor(R.color.white));

                act_tv.setTextColor(getResources().getColor(R.color.red));
                act_v.setBackgroundColor(getResources().getColor(R.color.red));

                recyclerView.setVisibility(View.GONE);
                ac_recycler.setVisibility(View.VISIBLE);
                break;
            case R.id.right:
                // Opens the join screen with the event id string. The right button is hidden once
                // the user is in the event.
                NewJoinAty.actionAty(NewCompetitionAty.this, info);
                break;
            case R.id.hot:
                type = "hot";
                page = 1;
                toread.setVisibility(View.GONE);
                hotTv.setTextColor(getResources().getColor(R.color.red));
                hotView.setBackgroundColor(getResources().getColor(R.color.red));
                newTv.setTextColor(getResources().getColor(R.color.black));
                newView.setBackgroundColor(getResources().getColor(R.color.white));

                act_tv.setTextColor(getResources().getColor(R.color.black));
                act_v.setBackgroundColor(getResources().getColor(R.color.white));

                recyclerView.setVisibility(View.VISIBLE);
                ac_recycler.setVisibility(View.GONE);
                getActivityList();
                break;
            case R.id.new_works:
                type = "new";
                page = 1;
                toread.setVisibility(View.GONE);
                newTv.setTextColor(getResources().getColor(R.color.red));
                newView.setBackgroundColor(getResources().getColor(R.color.red));
                hotTv.setTextColor(getResources().getColor(R.color.black));
                hotView.setBackgroundColor(getResources().getColor(R.color.white));

                act_tv.setTextColor(getResources().getColor(R.color.black));
                act_v.setBackgroundColor(getResources().getColor(R.color.white));

                recyclerView.setVisibility(View.VISIBLE);
                ac_recycler.setVisibility(View.GONE);
                getActivityList();
                break;

            // Opens the event's web page only after the detail has loaded and its URL is
            // non-empty, using the current title text as the page title.
            case R.id.activity_brief_tv://点击活动简介
                if (mActiveBean != null) {
                    if (!StringUtils.isNullOrEmpty(mActiveBean.getUrl_address()))
                        actionAtytoWeb(NewCompetitionAty.this, title.getText().toString().trim(), mActiveBean.getUrl_address());
                }
                break;
        }
    }

    private void getActivityList() {
        // The page is captured with the request. Loading page 1 starts a new generation, so
        // replies to requests from an earlier tab or refresh are dropped.
        final int requestPage = page;
        // Example: the hot tab loads page 1, giving generation 3. The user switches to new, so
        // page 1 gives generation 4 and the late hot reply fails the check below. A later
        // load-more for page 2 keeps generation 4, so its reply is kept.
        final int requestGeneration = page == 1 ? ++listGeneration : listGeneration;
        RetrofitManager.getInstance().getActivityList("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), type, info, page, page_size)
                .subscribe(new Action1<List<NewCatBean>>() {
                    @Override
                    public void call(List<NewCatBean> newCatBeans) {
                        // The size is logged before the generation check, so dropped replies are
                        // still logged.
                        SchoolUtils.Log("size===" + newCatBeans.size());
                        if (requestGeneration != listGeneration) {
                            return;
                        }
                        // Passes the adapter both the rows and the page they were requested for,
                        // not the current page, which may have moved on.
                        adp.setData(newCatBeans, requestPage);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("devlog", "thr=" + throwable.getMessage());
                    }
                });
    }


    /**
     * Asks whether the user is already in the event. A true reply hides the right button, a false
     * reply shows it, and both set isCompetition. Errors are only logged.
     */
    private void isonlist() {
        RetrofitManager.getInstance().isonlist("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), info)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.i("devlog", "cart=" + aBoolean);
                        isCompetition = aBoolean;
                        if (aBoolean) {
                            right.setVisibility(View.GONE);
                        } else {
                            right.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("devlog", "thr=" + throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 222 and result code 123 is handled the same as a true
        // join-status reply.
        if (requestCode == 222 && resultCode == 123) {
            isCompetition = true;
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendFlower(String workid) {
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        } else
            showFlowerPop(getWindow().getDecorView(), this, workid, "作品");
    }

    @Override
    public void comment(String workid) {
        // Uses the shared comment-popup instance and toggles it for this work in the same way.
        CommentPopupwindow instence = CommentPopupwindow.getInstence();
        if (instence.CommentPop != null && instence.CommentPop.isShowing()) {
            instence.CommentPop.dismiss();
        } else
            instence.showCommentPop(this, getWindow().getDecorView(), workid, "作品");
    }

    @Override
    public void share(String workid) {
        // Sends a share for the work with the user's id and token. The server's reply text or the
        // error message is shown as a toast.
        RetrofitManager.getInstance().share(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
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
        // Sends a like for the work in the same way as share, showing the reply or the error
        // message in a toast.
        RetrofitManager.getInstance().like(CDApplication.getIntance().getUserInfo().getMemberId() + ""
                , CDApplication.getIntance().getUserInfo().getToken(), workid).subscribe(new Action1<String>() {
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
}
