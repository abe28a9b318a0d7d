/*
 * Shows a member's book shelf as a paged, pull-to-refresh list inside a single-page ViewPager.
 * iniView creates the API client and the shared courseDatas list, then initPager builds the pager
 * and calls onPages. onPages wires the refresh layout, recycler view and adapter of the chosen
 * page and fetches page 1. getData sends the page number and target member to the server, and its
 * callback clears, appends to or leaves courseDatas before notifying the adapter. The page field
 * is the cursor shared by refresh, load-more and the callback, and the mid intent extra picks
 * whose shelf is shown.
 */
package com.zennolia.app.school.modules.bookshare;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.bookshare.entity.CourseListBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户书架
 */
@ContentView(R.layout.act_book_list)
public class CBookListAct extends NewBaseActivity {
    private ZSAPI zsapi;

    /**
     * Next page to request: it starts at 1, onPages and refresh reset it to 1, and only load-more
     * increases it.
     */
    private int page = 1;
    SmartRefreshLayout SRL;
    LinearLayout emptyTT;
    public List<CourseListBean.DataBean.ListData> courseDatas;
    @ViewInject(R.id.title)
    private TextView tvTitle;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private RecyclerView recyclerView;
    List<View> mViewList = null;
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        zsapi = new ZSAPI(this);
        tvTitle.setText("书架");
        // Created before initPager because onPages hands this same list object to the adapter,
        // which reads it directly.
        courseDatas = new ArrayList<>();

        initPager();
    }


    private void initPager() {
        try {
            mViewList = new ArrayList<>();
            getLayoutInflater();
            View inflate1 =  LayoutInflater.from(this).inflate(R.layout.recycler_srl, null);
            mViewList.add(inflate1);
            ViewPagerAdatper mPagerAdapter = new ViewPagerAdatper(mViewList);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    onPages(position);

                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Selecting index 0 on a freshly set adapter does not change the page, so
            // onPageSelected does not fire and onPages is called directly to load the first page.
            mViewPager.setCurrentItem(0);
            onPages(0);

        } catch (Exception e) {
            // A setup failure is only logged, which leaves the screen without a list.
            SchoolUtils.Log(e.getMessage());
        }
    }

    private BaseRecyclerAdapter<CourseListBean.DataBean.ListData> courseAdatper;

    private boolean  showDialog=true;

    /**
     * Rebinds everything to the views of page pos. It resets page to 1, attaches the refresh
     * listeners, layout manager, item spacing and a new adapter over courseDatas, and then
     * requests the first page.
     */
    private void onPages(int pos) {
        recyclerView=null;
        page = 1;
        recyclerView = mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = mViewList.get(pos).findViewById(R.id.SRL);
        SRL.setBackgroundColor(Color.WHITE);
        // Both callbacks close their indicator right after sending the request, without waiting
        // for the response. Refresh sets page to 1 so the callback clears the old rows; load-more
        // moves to the next page, e.g. from 2 to 3, so the results are appended.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
                outRect.bottom = 25;
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        (courseAdatper = new BaseRecyclerAdapter<CourseListBean.DataBean.ListData>(this, courseDatas, R.layout.book_list_item) {
            // Called for each visible row. Every view is set in both branches because holders are
            // reused, and otherwise a recycled row would keep the badge or label of an earlier
            // book.
            @Override
            public void convert(final BaseRecyclerHolder holder, final CourseListBean.DataBean.ListData item, int position) {
                ImageLoaderUtils.displayAd(CBookListAct.this, (ImageView) holder.getView(R.id.img_cover), item.getCover_img());
                if (item.getIs_new()==1)    //0不显示 1 new
                    holder.setVisible(R.id.img_news,View.VISIBLE);
                else
                    holder.setVisible(R.id.img_news,View.GONE);
                holder.setTextBold(R.id.tv_name, true);
                holder.setText(R.id.tv_name, item.getBook_name());
                holder.setText(R.id.tv_tips, item.getAuthor());      //作者
                holder.setText(R.id.tv_num1, item.getListen_num());  //收听
                // The add time is shown as month and day with a suffix. An empty buy_num sets the
                // subscriber text to an empty string rather than leaving the old text.
                holder.setText(R.id.tv_num2, TimeUtil.formatData(TimeUtil.dateFormatM_D, item.getAdd_time()) + "上新");                if (!StringUtils.isNullOrEmpty(item.getBuy_num())) {
                    holder.setText(R.id.tv_num3,item.getBuy_num()+"人已订阅");
                } else {
                    holder.setText(R.id.tv_num3, "");
                }
                // Only the first comma-separated label is shown, e.g. a label of A,B,C shows A;
                // the label view is hidden when the split yields null or no parts.
                String[] ss  =SchoolUtils.split( item.getLabel(),",");
                if(ss!=null&& ss.length>0){
                    holder.setText(R.id.tv_label,  ss[0]);
                    holder.setVisible(R.id.tv_label,View.VISIBLE);
                }else{
                    holder.setVisible(R.id.tv_label,View.GONE);
                }
                holder.setOnClick(R.id.tv_readthink, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent mIntent;
                        mIntent=new Intent(CBookListAct.this, CReadThinkAct.class);
                        // Forwards this screen's mid extra so the next screen sees the same
                        // member, along with the book name, the book id as a string and an empty
                        // id extra.
                        mIntent.putExtra("mId", getIntent().getStringExtra("mid"));
                        mIntent.putExtra("bookName",item.getBook_name());
                        mIntent.putExtra("bookId",item.getBook_id()+"");
                        mIntent.putExtra("id","");   //读后感ID
                        startAct(mIntent);
                    }
                });
                holder.setOnClick(R.id.tv_read, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharePartyMainAty.actionAty(CBookListAct.this, item.getBook_name(), item.getBook_id(),item.getFile_type(), item.getShare_url(),  item.getShare_title(), item.getShare_img(), item.getShare_content(), item.getBackground(), 2);
                    }
                });
            }
        }
        ).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {

            }
        });
        recyclerView.setAdapter(courseAdatper);
        // Requests page 1; the callback clears courseDatas before adding, so rows left from an
        // earlier load are dropped.
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // An empty or absent mid extra falls back to the current user's member id from the
        // application, so the user's own shelf is shown.
        if(StringUtils.isNullOrEmpty(getIntent().getStringExtra("mid"))) {
            params.put("target_member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId());
        }else{
            params.put("target_member_id",getIntent().getStringExtra("mid"));
        }
        // The page is copied at request time so the callback compares against the page it asked
        // for, even if page changes before the response arrives.
        final int reqPage = page;
        params.put("page", String.valueOf(page));
        zsapi.getData("fa/Readcourse/member_buy_book", params, false, CourseListBean.class, new CallBackApi() {

            @Override
            public void call(Object obj) {
                CourseListBean cb = (CourseListBean) obj;
                List<CourseListBean.DataBean.ListData> list = cb.getData().getList();
                // On page 1 an empty result shows the empty view and clears the list; on a later
                // page it changes nothing, so the rows already loaded stay. A non-empty page 1
                // replaces the rows, while a non-empty later page is appended, e.g. 10 rows plus a
                // 10-row page 2 gives 20.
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
}
