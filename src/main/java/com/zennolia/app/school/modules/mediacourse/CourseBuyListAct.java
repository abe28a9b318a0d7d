/*
 * Shows one course's detail screen: a header filled from the book-info request, a paged list of
 * its chapters below it, and a title bar that fades in as the page scrolls. iniView wires up the
 * scroll, share and pull-to-refresh handlers, then getBook loads the header and
 * initListView/getData load the first chapter page. Both requests are keyed by the integer
 * "bookId" extra that actionAty puts on the Intent. Chapter rows live in commentData, which the
 * adapter, getData, the refresh listener and the EventBus handler all share. The activity
 * registers on EventBus in iniView and unregisters in onDestroy; each UpdateBean event patches one
 * chapter row's listen count, message count or study progress in place.
 */
package com.zennolia.app.school.modules.mediacourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseBuyListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_course_buy_list)
public class CourseBuyListAct extends NewBaseActivity implements View.OnClickListener {
    /**
     * getBook tints it with the course background color when that color parses.
     */
    @ViewInject(R.id.layout_top)
    LinearLayout layout_top;//顶部容器

    //===========================头部会变============================================
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    /**
     * Each scroll offset from this view is passed to changeTitle.
     */
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    @ViewInject(R.id.img_news)
    ImageView img_news;//新课程
    /**
     * At the top of the page it shows the course color; once scrolled, it is white with an alpha
     * that grows with the offset.
     */
    @ViewInject(R.id.layout_bar)
    LinearLayout layout_bar;//最上面的容器
    /**
     * Empty at the top of the page, and the book name once scrolled more than 10px.
     */
    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;
    @ViewInject(R.id.setting)
    ImageView setting;
    /**
     * The only view routed to onClick; its icon also switches between the top and scrolled states.
     */
    @ViewInject(R.id.share)
    ImageView share_iv;
    //===========================头部会变============================================

    @ViewInject(R.id.img_cover)
    ImageView img_cover;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    /**
     * Holds the course-wide listen count, which the EventBus handler moves by one together with
     * the matching chapter row.
     */
    @ViewInject(R.id.tv_num1)
    TextView tv_num1;
    @ViewInject(R.id.tv_num2)
    TextView tv_num2;
    @ViewInject(R.id.tv_num3)
    TextView tv_num3;
    @ViewInject(R.id.tv_num4)
    TextView tv_num4;
    /**
     * Rebuilt from the comma-separated label string each time getBook succeeds.
     */
    @ViewInject(R.id.layout_label)
    BrLinearLayout layout_label;
    @ViewInject(R.id.tv_list)
    TextView tv_list;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.tv_info)
    TextView tv_info;
    /**
     * Visible only when the adapter has no rows after a chapter page loads.
     */
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout recycler_srl_empty;
    @ViewInject(R.id.rcv_comment_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;


    /**
     * 1-based page of the chapter list; load-more increments it, refresh resets it to 1, and
     * getData sends it.
     */
    private int page = 1;
    /**
     * Created in initListView and handed to the adapter; later code only clears it and appends to
     * it, then calls notifyDataSetChanged.
     */
    private List<CourseBuyListBean.DataBean.ListData> commentData;
    private BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData> commentAdp;
    private View.OnClickListener toEvaluatingListener;
    /**
     * Null until book_info answers; changeTitle and goShare check for null before reading it.
     */
    private CourseInfoBean.DataBean.Info courseData = null;
    private ZSAPI zsapi = new ZSAPI(this);
    /**
     * Replaced with a new instance on every share tap.
     */
    private ShareUtilV1 shareUtil;

    /**
     * The context must be an Activity, because the cast used for the slide transition fails
     * otherwise. bookId is the only extra this screen reads.
     */
    public static void actionAty(Context mContext, int bookId) {
        Intent intent = new Intent(mContext, CourseBuyListAct.class);
        intent.putExtra("bookId", bookId);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in iniView, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can touch views and the adapter directly. objects[0] is the
     * chapter id and objects[1] carries the value for all three handled types. Only the first row
     * whose chapter_id matches is changed; an unknown type on a matching row still redraws the
     * list, but changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        Object[] objects = bean.objects;
        // Concatenating with "" turns any id object into text, so Integer and String ids both
        // compare against getChapter_id as strings.
        String chapterId = objects[0] + "";
        if (StringUtils.isNullOrEmpty(chapterId)) {
            return;
        }
        for (CourseBuyListBean.DataBean.ListData item : commentData) {
            if (chapterId.equals(item.getChapter_id())) {
                if ("update_listen_num_mdhz".equals(bean.type)) {
                    // A positive value counts one more listen, and any value str2Int does not read
                    // as positive counts one fewer; the header total and the row move together.
                    if (SchoolUtils.str2Int(objects[1] + "") > 0) {
                        item.setListen_num(SchoolUtils.addOne(item.getListen_num()));
                        tv_num1.setText(SchoolUtils.addOne(tv_num1.getText().toString()));
                    } else {
                        tv_num1.setText(SchoolUtils.cutOne(tv_num1.getText().toString()));
                        item.setListen_num(SchoolUtils.cutOne(item.getListen_num()));
                    }
                } else if ("update_comment_num_mdhz".equals(bean.type)) {
                    // Replaces the row's count with the sent value instead of adding to it.
                    item.setMessage_count(objects[1] + "");
                } else if ("refreshBuyList".equals(bean.type)) {
                    int a = SchoolUtils.str2Int(objects[1] + "");
                    item.setStudy_speed(a);
                }
                commentAdp.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 状态栏显示/隐藏
     */
    private void setStatusBarVisibility(boolean isVisible) {
        // setFlags with the FULLSCREEN mask clears that flag when flag is 0 and sets it otherwise,
        // leaving other window flags as they are.
        int flag = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void iniView() {
        super.iniView();
        this.setTransparent();
        this.setFullScreen(true);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // iniView from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        share_iv.setOnClickListener(this);
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                changeTitle(scrollY);
            }
        });

        // Header and list use separate requests and separate fields, so their callbacks can arrive
        // in either order.
        getBook();
        initListView();
        // A white background at alpha 0 starts out invisible; mutate keeps the alpha change from
        // reaching other users of the same drawable.
        rl.setBackgroundResource(R.color.white);
        rl.getBackground().mutate().setAlpha(0);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // finishLoadMore is called right after the request starts, so the spinner stops
                // before the next page arrives.
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1, empties the list and reloads both the header and the
                // chapters; the page-1 callback clears again before it adds rows.
                page = 1;
                commentData.clear();
                getData();
                getBook();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Maps the scroll offset to title-bar opacity. Up to 10px is the transparent top state; beyond
     * that, alpha is scrollY minus 10, capped at 255. For example, scrollY 110 gives alpha 100,
     * and scrollY 300 gives 290, which is clamped to 255.
     */
    private void changeTitle(int scrollY) {
        int y;
        if (scrollY <= 10) {
            rl.getBackground().mutate().setAlpha(0);
            layout_bar.getBackground().mutate().setAlpha(0);
            works_name_tv.setText("");
            setting.setImageResource(R.drawable.tool_back1);
            share_iv.setImageResource(R.drawable.recommend_detail_more);
            // This runs after the alpha reset. setBackgroundColor swaps in a new color drawable,
            // so at the top the bar shows the course's own color at full opacity rather than
            // staying transparent. A color Color.parseColor cannot read, such as #RGB, is skipped.
            if (courseData != null && !StringUtils.isNullOrEmpty(courseData.getBackground())
                    && courseData.getBackground().startsWith("#")) {
                try {
                    layout_bar.setBackgroundColor(Color.parseColor(courseData.getBackground()));
                } catch (IllegalArgumentException e) {
                }
            }
        } else {
            y = scrollY - 10;
            // A fresh white drawable replaces the course color on every scrolled call, and its
            // alpha is set just below.
            layout_bar.setBackgroundResource(R.color.white);
            works_name_tv.setText(courseData != null ? courseData.getBook_name() : "");
            setting.setImageResource(R.drawable.tool_back);
            share_iv.setImageResource(R.drawable.more_black);
            if (y >= 255) {
                rl.getBackground().mutate().setAlpha(255);
                layout_bar.getBackground().mutate().setAlpha(255);
            } else {
                rl.getBackground().mutate().setAlpha(y);
                layout_bar.getBackground().mutate().setAlpha(y);
            }
        }
    }

    private void initListView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2px gap under every row.
                outRect.bottom = 2;
            }
        });
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list moves as part of scv, and that scroll is what feeds
        // changeTitle.
        recyclerView.setNestedScrollingEnabled(false);

        commentData = new ArrayList<>();
        commentAdp = new BaseRecyclerAdapter<CourseBuyListBean.DataBean.ListData>(this, commentData, R.layout.item_course_buy_list) {

            @Override
            public void convert(final BaseRecyclerHolder holder, final CourseBuyListBean.DataBean.ListData item, int position) {
                holder.setText(R.id.tv_name, item.getChapter_name());
                holder.setText(R.id.tv_time, item.getAdd_time());
                holder.setText(R.id.tv_num1, item.getListen_num());
                holder.setText(R.id.tv_num2, SchoolUtils.getTime(item.getDuration()));
                holder.setText(R.id.tv_num3, item.getMessage_count());
                // Progress is a percent: 0 shows "not studied" in gray, 100 or more shows 100% in
                // green, and 1–99 shows the value in red. A negative value sets neither text nor
                // color.
                int Study_speed = item.getStudy_speed();
                if (Study_speed == 0) {
                    holder.setText(R.id.tv_num4, "未学习");
                    holder.setTextColor(R.id.tv_num4, R.color.school_huise);
                } else if (Study_speed >= 100) {
                    holder.setText(R.id.tv_num4, "已学100%");
                    holder.setTextColor(R.id.tv_num4, R.color.green2);
                } else if (Study_speed > 0 && Study_speed < 100) {
                    holder.setText(R.id.tv_num4, "已学" + Study_speed + "%");
                    holder.setTextColor(R.id.tv_num4, R.color.red);
                }
            }
        };
        commentAdp.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The try also absorbs a tap on a position no longer in the list, for example
                // after a refresh has cleared it.
                try {
                    CourseVideoInfoAct.actionAty(CourseBuyListAct.this, commentData.get(position).getChapter_id(), commentData.get(position).getBook_id(), commentData.get(position).getStudy_speed());
                } catch (Exception e) {

                }
            }
        });
        recyclerView.setAdapter(commentAdp);
        getData();
    }

    private void getBook() {
        // The dialog is closed on the null-info path and at the end of a successful bind.
        SchoolUtils.showProgressDialog(this);
        HttpParams params = new HttpParams();
        //book_id 书id
        params.put("book_id", getIntent().getIntExtra("bookId", 0) + "");
        zsapi.getData("fa/Readcourse/book_info", params, false, CourseInfoBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object o) {
                        courseData = ((CourseInfoBean) o).getData().getInfo();
                        // A null info closes the dialog and leaves the header as it was.
                        if (courseData == null) {
                            SchoolUtils.stopProgressDialog();
                            return;
                        }

                        ImageLoaderUtils.displayAd(CourseBuyListAct.this, img_cover, courseData.getCover_img());
                        if (courseData.getIs_new() == 1) {
                            img_news.setVisibility(View.VISIBLE);
                        } else {
                            img_news.setVisibility(View.GONE);
                        }
                        // Only strings starting with '#' are tried; parseColor throws
                        // IllegalArgumentException for formats it cannot read, and the default
                        // background then stays.
                        if (!StringUtils.isNullOrEmpty(courseData.getBackground())
                                && courseData.getBackground().startsWith("#")) {
                            try {
                                layout_top.setBackgroundColor(Color.parseColor(courseData.getBackground()));
                                layout_bar.setBackgroundColor(Color.parseColor(courseData.getBackground()));
                            } catch (IllegalArgumentException e) {
                            }
                        }
                        tv_name.setText(courseData.getBook_name());
                        tv_tips.setText(courseData.getMarketing());
                        tv_num2.setText(courseData.getCourse_num() + "课时");
                        tv_num4.setText(TimeUtil.formatData(TimeUtil.dateFormatM_D, courseData.getAdd_time()) + "上新");
                        tv_num1.setText(courseData.getListen_num());
                        // Without a buy count, the subscriber text keeps whatever the layout or an
                        // earlier load set.
                        if (!StringUtils.isNullOrEmpty(courseData.getBuy_num())) {
                            tv_num3.setText(courseData.getBuy_num() + "人已订阅");
                        }
                        String[] split = SchoolUtils.split(courseData.getLabel(), ",");
                        // A null split leaves the old labels in place; otherwise they are removed
                        // and rebuilt, so a refresh does not duplicate them.
                        if (split != null) {
                            if (layout_label.getChildCount() > 0) {
                                layout_label.removeAllViews();
                            }
                            layout_label.setSingle(false);
                            for (String label : split) {
                                View labelView = getLayoutInflater().inflate(R.layout.tv_label, null);
                                ((TextView) labelView.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(label));
                                ((TextView) labelView.findViewById(R.id.tv)).setTextColor(Color.WHITE);
                                ((TextView) labelView.findViewById(R.id.tv)).setBackgroundResource(R.drawable.white_rounds);
                                ((TextView) labelView.findViewById(R.id.tv)).getBackground().setAlpha(60);
                                layout_label.addView(labelView);
                            }
                        }
                        SchoolUtils.stopProgressDialog();
                    }
                });
    }

    private void getData() {
        HttpParams params = new HttpParams();
        //book_id 书id
        params.put("book_id", getIntent().getIntExtra("bookId", 0) + "");
        params.put("page", String.valueOf(page));
        // page is captured because it can change before the response arrives.
        final int requestedPage = page;
        zsapi.getData("fa/Readcourse/chapter_list", params, false, CourseBuyListBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object o) {
                        CourseBuyListBean res = (CourseBuyListBean) o;
                        List<CourseBuyListBean.DataBean.ListData> data = res.getData().getList();
                        // A reply for a page beyond the current one is dropped: after a refresh
                        // resets page to 1, a late page-3 reply gives 3 > 1 and is ignored.
                        if (requestedPage > page) {
                            return;
                        }
                        if (data != null && data.size() != 0) {
                            // Page 1 always clears before appending, whether or not rows came
                            // back, so refresh results do not stack on old rows.
                            if (requestedPage == 1) {
                                commentData.clear();
                            }
                        } else {
                            if (requestedPage == 1) {
                                commentData.clear();
                            }
                        }
                        // Pages past 1 are appended after the rows already shown.
                        if (data != null) {
                            commentData.addAll(data);
                        }
                        commentAdp.notifyDataSetChanged();
                        // The empty view follows the adapter count, so it also appears when page 1
                        // returns no rows.
                        if (commentAdp.getItemCount() > 0) {
                            recycler_srl_empty.setVisibility(View.GONE);
                        } else {
                            recycler_srl_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Does nothing until book_info has loaded; each call builds the share from the course's share
     * title, url, content and image.
     */
    public void goShare() {
        if (courseData == null) {
            return;
        }
        shareUtil = new ShareUtilV1(this, "", courseData.getShare_title(), courseData.getShare_url(), courseData.getShare_content());
        shareUtil.setImageUrl(courseData.getShare_img());
        shareUtil.share();
    }

    @Override
    public void onClick(View view) {
        // Only the share button is given this listener, in iniView.
        switch (view.getId()) {
            case R.id.share:
                goShare();
                break;
        }
    }

    /**
     * Always true for this screen, which sets up its own transparent full-screen window in
     * iniView.
     */
    @Override
    public boolean getNotImmersionBar() {
        return true;
    }
}
