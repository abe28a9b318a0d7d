/*
 * Shows a course catalogue split into tabs: one "全部" tab plus one per class returned by the type
 * list request, each tab a ViewPager page with its own pull-to-refresh list. iniView registers for
 * EventBus, loads the advert banner and requests the classes; initPager builds the tab and page
 * arrays from that reply and opens page 0. Each page switch calls onPages, which rebinds the
 * shared fields recyclerView, SRL and emptyTT to that page's views, builds a new adapter over the
 * single courseDatas list and fetches page 1 for the chosen class. getData drops replies whose tab
 * or page no longer match, and listen-count events update matching rows in place.
 */
package com.zennolia.app.school.modules.mediacourse;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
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
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseTypeBean;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.youth.banner.Banner;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程列表
 */
@ContentView(R.layout.act_course_list)
public class CourseListAct extends NewBaseActivity {

    /**
     * Set to the newest instance in iniView. onDestroy clears it only if it still points to this
     * one, so destroying an older screen leaves a newer one's reference in place.
     */
    public static CourseListAct instance;

    @ViewInject(R.id.listen_aloud_banner)
    private Banner mBanner;
    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.title)
    private TextView tvTitle;

    private List<Object> images = new ArrayList<>();

    private ZSAPI zsapi;
    private RecyclerView recyclerView;
    private CatWorksAdp catWorksAdp;
    /**
     * Page of the current tab to fetch next. It is reset to 1 on every tab switch and on refresh.
     */
    private int page = 1;
    /**
     * Index of the selected tab. It is used to index tabsID and to recognise replies that belong
     * to another tab.
     */
    private int curType = 0;
    /**
     * tabs and tabsID are index-aligned. These defaults stay in use when the class list comes back
     * empty, and index 0 always sends an empty class_id.
     */
    private String[] tabs = new String[]{"全部"};
    private String[] tabsID = new String[]{""};
    /**
     * One inflated page per tab, in tab order. onPages looks up a page's views by tab index.
     */
    List<View> mViewList = null;

    /**
     * SRL and emptyTT point at the views of the page now shown and are reassigned in onPages.
     */
    SmartRefreshLayout SRL;
    /**
     * Passed to zsapi only for the class list request; book list requests always pass false.
     */
    private boolean showDialog = true;
    LinearLayout emptyTT;

    @Override
    protected void iniView() {
        super.iniView();
        instance = this;
        setTransparent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        zsapi = new ZSAPI(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // courseDatas must exist before any reply or event arrives, because the event handler
        // iterates it and every adapter built in onPages shares it.
        courseDatas = new ArrayList<>();
        // getType leads to initPager, which leads to the first getData, so nothing is listed until
        // the class reply comes back.
        getType();
        //设置广告图
        SchoolUtils.getAdvert(this, mBanner, images, "read_course", true);
    }

    private void initPager(CourseTypeBean courseTypeBean) {
        try {
            mViewList = new ArrayList<>();
            getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(this);
            List<CourseTypeBean.DataBean.ListData> list = courseTypeBean.getData().getList();
            // The tab arrays hold the class count plus one. Index 0 is "全部" with an empty id, and
            // each class goes at i+1. For example, 3 classes give 4 tabs, 4 ids and 4 pages, all
            // index-aligned. If no classes come back, a single page is built for the default tab and
            // the arrays keep their defaults.
            if (list.size() > 0) {
                tabs = new String[list.size() + 1];
                tabsID = new String[list.size() + 1];
                tabs[0] = "全部";
                tabsID[0] = "";
                View v = inflater.inflate(R.layout.recycler_srl, null);
                mViewList.add(v);

                for (int i = 0; i < list.size(); i++) {
                    tabs[i + 1] = list.get(i).getClass_name();
                    tabsID[i + 1] = list.get(i).getClass_id() + "";
                    v = inflater.inflate(R.layout.recycler_srl, null);
                    mViewList.add(v);
                }
            } else {
                mViewList.add(inflater.inflate(R.layout.recycler_srl, null));
            }
            // The pager shows the inflated pages in order, so page i matches tabs[i] and
            // tabsID[i].
            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // curType is set before onPages so that the getData call inside it sends the
                    // new tab's class id and tags the request with that tab.
                    curType = position;
                    onPages(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabmainIndicator.setViewPager(mViewPager, tabs);
            // Loads the first tab directly, matching curType's initial value of 0.
            onPages(0);
        } catch (Exception ex) {
            SchoolUtils.Log(ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean entity) {
        // objects[0] is a book id and objects[1] picks the direction: above 0 adds one listen, and
        // anything else removes one. Both values go through str2Int, and a book id of 0 ends the
        // handling.
        Object[] data = entity.objects;
        int book_id = SchoolUtils.str2Int(data[0] + "");
        if(book_id == 0){
            return;
        }
        if ("update_listen_num_mdhz_bybook".equals(entity.type)) {
            // Only the first row with that book id is changed, through SchoolUtils.addOne or
            // cutOne, and then the loop stops.
            for (CourseListBean.DataBean.ListData bean : courseDatas) {
                if (book_id == bean.getBook_id()) {
                    int type = SchoolUtils.str2Int(data[1] + "");
                    if (type > 0) {
                        bean.setListen_num(SchoolUtils.addOne(bean.getListen_num()));
                    } else {
                        bean.setListen_num(SchoolUtils.cutOne(bean.getListen_num()));
                    }
                    // courseAdatper is set only once a page is open. Before that courseDatas is
                    // still empty, so the loop never reaches this call.
                    courseAdatper.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 分类切换
     */
    private void onPages(int pos) {
        // Resets page to 1 and rebinds recyclerView, emptyTT and SRL to the views of page pos, so
        // later refreshes and getData act on the visible tab.
        recyclerView = null;
        page = 1;
        recyclerView = mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = mViewList.get(pos).findViewById(R.id.SRL);
        SRL.setBackgroundColor(Color.WHITE);
        // Both handlers read page and call getData at the moment they fire. finishLoadMore and
        // finishRefresh run right after the request is sent, not when the reply arrives.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh does not clear courseDatas here. The page-1 reply replaces the rows in
                // getData, so the old rows stay visible until then.
                page = 1;
                getData();
                refreshLayout.finishRefresh();
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter is made on every tab visit but always over courseDatas, so the previous
        // tab's rows stay until the new tab's page-1 reply clears them.
        courseAdatper = new BaseRecyclerAdapter<CourseListBean.DataBean.ListData>(this, courseDatas, R.layout.course_list_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CourseListBean.DataBean.ListData item, int position) {
                ImageView cover = (ImageView) holder.getView(R.id.img_cover);
                ImageLoaderUtils.displayAd(CourseListAct.this, cover, item.getCover_img());
                if (item.getIs_new() == 1) {
                    holder.setVisible(R.id.img_news, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.img_news, View.GONE);
                }
                holder.setTextBold(R.id.tv_name, true);
                holder.setText(R.id.tv_name, item.getBook_name());
                holder.setText(R.id.tv_tips, item.getMarketing());
                holder.setText(R.id.tv_num1, item.getListen_num());
                holder.setText(R.id.tv_num2, item.getCourse_num() + "课时");
                holder.setDrawableLeftImage(R.id.tv_num2, R.drawable.icon_course_num);
                // The subscriber count is only shown when the value is not empty.
                if (!StringUtils.isNullOrEmpty(item.getBuy_num())) {
                    holder.setText(R.id.tv_num3, item.getBuy_num() + "人已订阅");

                } else {
                    holder.setText(R.id.tv_num3, "");
                }
                // Splits the label string on commas. A null result is checked below and adds no
                // labels.
                String[] labels = SchoolUtils.split(item.getLabel(), ",");
                BrLinearLayout brLayout = (BrLinearLayout) holder.getView(R.id.layout_label);
                // Holders are reused, so the labels of the row's previous item are removed before
                // this item's are added; otherwise labels would pile up while scrolling.
                if (brLayout.getChildCount() > 0) {
                    brLayout.removeAllViews();
                }
                if (labels != null) {
                    brLayout.setSingle(true);
                    for (String st : labels) {
                        View labelView = getLayoutInflater().inflate(R.layout.tv_label, null);
                        ((TextView) labelView.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(st));
                        ((TextView) labelView.findViewById(R.id.tv)).setTextColor(getResources().getColor(R.color.schoolPink));
                        ((TextView) labelView.findViewById(R.id.tv)).setBackgroundResource(R.drawable.label_pink_rounds);
                        brLayout.addView(labelView);
                    }
                }
            }
        };
        courseAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // An is_buy of 1 opens the bought-course list for the book. Any other value opens
                // the course info screen, with 1 as its third argument.
                int is_buy = courseDatas.get(position).getIs_buy();
                if (is_buy == 1) {
                    CourseBuyListAct.actionAty(CourseListAct.this, courseDatas.get(position).getBook_id());
                } else {
                    CourseInfoAct.actionAty(CourseListAct.this, courseDatas.get(position).getBook_id(), 1);
                }
            }
        });
        recyclerView.setAdapter(courseAdatper);
        getData();
    }

    private void getType() {
        // Requested once from iniView with no params; its reply drives initPager.
        zsapi.getData("fa/Readcourse/type_list", null, showDialog, CourseTypeBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                initPager((CourseTypeBean) obj);
            }
        });
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // tabsID[curType] is "" for the first tab, so that request sends an empty class_id.
        params.put("class_id", tabsID[curType] + "");
        params.put("page", String.valueOf(page));
        params.put("identification", "mdhz");
        // Tab and page are captured at send time so that the reply can be checked against the
        // state when it arrives.
        final int requestType = curType;
        final int reqPage = page;
        zsapi.getData("fa/Readcourse/book_list", params, false, CourseListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                // Drops stale replies: one from another tab, or a load-more reply that lands after
                // a refresh. For example, page 3 is requested and then refresh sets page to 1; the
                // late reply has reqPage 3 > page 1 and is ignored.
                if (requestType != curType || reqPage > page) {
                    return;
                }
                List<CourseListBean.DataBean.ListData> list = ((CourseListBean) obj).getData().getList();
                // An empty first page shows the empty view and clears the rows, while an empty
                // later page changes nothing. Any non-empty page hides the empty view, and page 1
                // replaces the rows instead of appending to them.
                if (list == null || list.size() == 0) {
                    if (reqPage == 1) {
                        emptyTT.setVisibility(View.VISIBLE);
                        courseDatas.clear();
                    }
                } else {
                    if (reqPage == 1) {
                        courseDatas.clear();
                    }
                    emptyTT.setVisibility(View.GONE);
                }
                if (list != null) {
                    courseDatas.addAll(list);
                }
                courseAdatper.notifyDataSetChanged();
            }
        });
    }

    public List<CourseListBean.DataBean.ListData> courseDatas;
    public BaseRecyclerAdapter<CourseListBean.DataBean.ListData> courseAdatper;
}
