/*
 * Builds the reading-aloud home screen from a page description and a paged list of works per
 * category. getPageData shows the copy cached under "homeData" first, then fetches
 * fa/Xsmember/read_model, and setPageData fills the grade tiles, a four-column category grid and
 * one ViewPager page per tab. onPages then points the shared fields recyclerView, emptyTT,
 * catAdapter, catsList and mPage at the selected tab, and getCatData pages its works from
 * fa/Task/index. Opening a work first checks three runtime permissions, and the user is asked to
 * grant them or sent to the app settings page if any is missing.
 */
package com.zennolia.app.school.modules.record.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.CatBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.entity.HomeReadBean;
import com.zennolia.app.school.modules.record.entity.HomeReadCatBean;
import com.zennolia.app.school.modules.record.entity.NewWorksBean;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.new_reading_aloud_fragment)
public class NewReadingAloudFragment extends NewBaseFragment {

    private final String TAG = "NewReadingAloudFragment";

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.scv)
    NestedScrollView scv;
    /**
     * The six grade tiles are kept as image, text and layout triples, and initGardes picks one
     * triple by list index, with index 0 going to grade1.
     */
    @ViewInject(R.id.img_grade6)
    private ImageView img_grade6;
    @ViewInject(R.id.img_grade5)
    private ImageView img_grade5;
    @ViewInject(R.id.img_grade4)
    private ImageView img_grade4;
    @ViewInject(R.id.img_grade3)
    private ImageView img_grade3;
    @ViewInject(R.id.img_grade2)
    private ImageView img_grade2;
    @ViewInject(R.id.img_grade1)
    private ImageView img_grade1;
    @ViewInject(R.id.tv_grade6)
    private TextView tv_grade6;
    @ViewInject(R.id.tv_grade5)
    private TextView tv_grade5;
    @ViewInject(R.id.tv_grade4)
    private TextView tv_grade4;
    @ViewInject(R.id.tv_grade3)
    private TextView tv_grade3;
    @ViewInject(R.id.tv_grade2)
    private TextView tv_grade2;
    @ViewInject(R.id.tv_grade1)
    private TextView tv_grade1;
    @ViewInject(R.id.layout_grade6)
    private LinearLayout layout_grade6;
    @ViewInject(R.id.layout_grade5)
    private LinearLayout layout_grade5;
    @ViewInject(R.id.layout_grade4)
    private LinearLayout layout_grade4;
    @ViewInject(R.id.layout_grade3)
    private LinearLayout layout_grade3;
    @ViewInject(R.id.layout_grade2)
    private LinearLayout layout_grade2;
    @ViewInject(R.id.layout_grade1)
    private LinearLayout layout_grade1;
    @ViewInject(R.id.recyclerView_gdv)
    private RecyclerView recyclerView_gdv;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    /**
     * Both tab containers include the same layout, so initView finds each TabLayout inside its own
     * container by the shared id tabmain_indicator.
     */
    @ViewInject(R.id.layout_tab_scroll)
    private View layout_tab_scroll;
    private TabLayout tabmainIndicator;
    @ViewInject(R.id.layout_tab_fixed)
    private View layout_tab_fixed;
    /**
     * This is the pinned copy of the tab bar, shown only while the pager is scrolled up under the
     * search bar.
     */
    private TabLayout tabmainIndicatorFixed;


    @ViewInject(R.id.layout_grades)
    private LinearLayout layout_grades;

    /**
     * Only tiles 1 and 4 carry a subtitle, taken from the first and fourth grade categories.
     */
    @ViewInject(R.id.tv_grade1_tip)
    private TextView tv_grade1_tip;
    @ViewInject(R.id.tv_grade4_tip)
    private TextView tv_grade4_tip;

    @ViewInject(R.id.reading_aloud_search)
    TextView tvSearch;

    @ViewInject(R.id.layout_search)
    private LinearLayout layout_search;

    @ViewInject(R.id.layout_top)
    private LinearLayout layout_top;

    /**
     * recyclerView and emptyTT point at the list and the empty view on the selected pager page,
     * and onPages points them again on every tab change.
     */
    private RecyclerView recyclerView;
    LinearLayout emptyTT;
    /**
     * This is the 1-based page of the selected tab's list. It is reset to 1 on refresh and on tab
     * change, raised on load-more, and lowered again when a later page fails.
     */
    private int mPage = 1;
    private String defaultSearch;

    private List<CatBean> menuCatList = new ArrayList<>();

    /**
     * Opens the search screen with the extras "TAG" = "FROM_DRAFT" and "TITLE" = defaultSearch.
     * defaultSearch stays null until setPageData has run once.
     */
    @Event({R.id.reading_aloud_search, R.id.layout_seach})
    private void click(View view) {
        Intent it = new Intent(getContext(), SuperSearchActivity.class);
        it.putExtra("TAG", "FROM_DRAFT");
        it.putExtra("TITLE", defaultSearch);
        animStartActivity(it);
    }

    private BaseRecyclerAdapter menuAdapter;
    private BaseRecyclerAdapter<NewWorksBean> catAdapter;
    /**
     * This is the list that the current catAdapter shows. getCatAdapter replaces it with a new
     * list each time, so an older adapter keeps its own list.
     */
    private List<NewWorksBean> catsList = null;
    /**
     * Index of the selected tab into tabs and tabsID. It is kept when initPager rebuilds the
     * pager, so a refresh reopens the same tab.
     */
    private int curType = 0;
    private ZSAPI zsapi;

    /**
     * Built once by getItemDecorationMenu, so that onPages can remove and re-add the same
     * instance.
     */
    private RecyclerView.ItemDecoration itemDecorationMenu;

    @Override
    protected void initView() {
        zsapi = new ZSAPI(getActivity());

        setPaddingTop(layout_top);

        tabmainIndicator = layout_tab_scroll.findViewById(R.id.tabmain_indicator);
        tabmainIndicatorFixed = layout_tab_fixed.findViewById(R.id.tabmain_indicator);
        // The pinned bar starts hidden, and the scroll listener below shows it.
        tabmainIndicatorFixed.setVisibility(View.GONE);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // On page 2 this makes mPage 3, and getCatData asks for page 3 of 15 items.
                // finishLoadMore runs right after the request starts, not from its callback.
                mPage++;
                getCatData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing skips the cached copy and fetches the whole page again. The rebuilt
                // pager then calls onPages, which reloads the selected tab from page 1.
                mPage = 1;
                getPageData(false,false);
                refreshLayout.finishRefresh();
            }
        });

        // This animation plays each time the pinned tab bar goes from hidden to shown.
        Animation daoHangVISIBLE = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim);
        // Pin the fixed tab bar once the pager scrolls up under the search bar
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: with the pager top at 900 px and a 120 px search bar, the pinned bar
                // appears once scrollY reaches 780 and is hidden again by the else branch when
                // scrollY drops below 780.
                if (scrollY >= mViewPager.getTop() - layout_search.getMeasuredHeight()) {
                    if (tabmainIndicatorFixed.getVisibility() == View.GONE) {
                        tabmainIndicatorFixed.startAnimation(daoHangVISIBLE);
                        tabmainIndicatorFixed.setVisibility(View.VISIBLE);
                    }

                    // Between the threshold and the pager top, the scrolling bar is also set
                    // visible.
                    if (scrollY <= mViewPager.getTop()) {
                        if (tabmainIndicatorFixed.getVisibility() == View.VISIBLE) {
                            tabmainIndicator.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    if (scrollY <= mViewPager.getTop()) {
                        if (tabmainIndicatorFixed.getVisibility() == View.VISIBLE) {
                            tabmainIndicatorFixed.setVisibility(View.GONE);
                            tabmainIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // The first load renders from the cache if it can, then fetches from the network.
        getPageData(true,true);
    }

    /**
     * When isCache is set and the cached JSON parses, the cached page is drawn at once. The
     * network request is sent in every case, and its result draws the page again.
     */
    private void getPageData(boolean isCache,boolean showLoading) {
        try {
            Gson gson = new Gson();

            // Gson returns null for a missing cache entry, and a malformed entry throws into the
            // empty catch, so the network request still goes out.
            homeReadBean = gson.fromJson(aCache.getAsString("homeData"), HomeReadBean.class);
            if (null != homeReadBean && isCache){
                setPageData();
            }
        } catch (Exception e) {

        }
        // A successful response replaces homeReadBean and renders it. An error only shows a toast,
        // so whatever is already on screen stays.
        zsapi.getDataCallBack("fa/Xsmember/read_model", null, false, HomeReadBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                homeReadBean = (HomeReadBean) obj;
                setPageData();
            }

            @Override
            public void error(String msg) {
                UiUtils.showToast(getContext(), msg);
            }
        });
    }

    /**
     * Holds the last loaded page description, and setPageData reads it from this field rather than
     * from a parameter.
     */
    private HomeReadBean homeReadBean = null;

    /**
     * The grade row and the grid are shown only when cate_a or cate_b is non-empty. The bean is
     * written back to the cache as JSON only after the steps above succeed; if any of them throws,
     * the toast shows and the cache is left as it was.
     */
    private void setPageData() {
        try {
            if (null == homeReadBean) {
                UiUtils.showToast(getContext(), "数据加载失败，请重试！");
                return;
            }
            List<CatBean> kindList = homeReadBean.getData().getCate_a();
            if (null != kindList && kindList.size() > 0) {
                layout_grades.setVisibility(View.VISIBLE);
                initGardes(kindList);
            } else {
                layout_grades.setVisibility(View.GONE);
            }
            defaultSearch = homeReadBean.getData().getDefault_search();

            tvSearch.setHint(defaultSearch);
            menuCatList = homeReadBean.getData().getCate_b();

            if (null != menuCatList && menuCatList.size() > 0) {
                recyclerView_gdv.setVisibility(View.VISIBLE);
                initMenuRecyclerAdapter();
            } else {
                recyclerView_gdv.setVisibility(View.GONE);

            }
            initPager();
            aCache.put("homeData", new Gson().toJson(homeReadBean));
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(getContext(), "数据加载失败，请重试！");
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Item i fills tile i+1. Example: three categories fill tiles 1 to 3 and set only
     * tv_grade1_tip, and tiles 4 to 6 are not touched.
     */
    private void initGardes(List<CatBean> gardeList) {
        View view = null;
        ImageView gradeImage = null;
        TextView gradeText = null;
        for (int i = 0; i < gardeList.size(); i++) {
            CatBean bean = gardeList.get(i);
            if (i == 0) {
                view = layout_grade1;
                gradeImage = img_grade1;
                gradeText = tv_grade1;
                tv_grade1_tip.setText(bean.getSubtitle());
            } else if (i == 1) {
                view = layout_grade2;
                gradeImage = img_grade2;
                gradeText = tv_grade2;
            } else if (i == 2) {
                view = layout_grade3;
                gradeImage = img_grade3;
                gradeText = tv_grade3;
            } else if (i == 3) {
                view = layout_grade4;
                gradeImage = img_grade4;
                gradeText = tv_grade4;
                tv_grade4_tip.setText(bean.getSubtitle());
            } else if (i == 4) {
                view = layout_grade5;
                gradeImage = img_grade5;
                gradeText = tv_grade5;
            } else if (i == 5) {
                view = layout_grade6;
                gradeImage = img_grade6;
                gradeText = tv_grade6;
            }
            ImageLoaderUtils.displayAdDefault(getContext(), gradeImage, bean.getCat_img(), R.drawable.default_round_logo);
            // The CatBean stored as the tag is what onClickListener reads to route the tap.
            view.setTag(bean);
            setViewBg(view, bean.getBackground_color());
            gradeText.setText(bean.getCat_name());
            view.setOnClickListener(onClickListener);
        }
    }

    List<View> mViewList = null;

    /**
     * Builds one pager page per cate_c category from recycler_list, and fills tabs and tabsID in
     * step with those pages. If cate_c is empty, mViewList stays empty, onPages throws on
     * mViewList.get, and the exception is logged here.
     */
    private void initPager() {
        try {
            mViewList = new ArrayList<View>();
            LayoutInflater mInflater = getLayoutInflater();
            mInflater = LayoutInflater.from(getContext());

            List<CatBean> pagerList = homeReadBean.getData().getCate_c();
            if (pagerList.size() > 0) {
                tabs = new String[pagerList.size()];
                tabsID = new String[pagerList.size()];
                for (int i = 0; i < pagerList.size(); i++) {
                    tabs[i] = pagerList.get(i).getCat_name();
                    tabsID[i] = pagerList.get(i).getCat_id();
                    View view = mInflater.inflate(R.layout.recycler_list, null);
                    mViewList.add(view);
                }
            }
            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            // initPager runs on every load, so the listener is removed before it is added, which
            // keeps exactly one copy registered.
            mViewPager.removeOnPageChangeListener(onPageChangeListener);
            mViewPager.addOnPageChangeListener(onPageChangeListener);

            // Both tab bars are bound to the same pager, so tapping either one switches pages.
            tabmainIndicator.setViewPager(mViewPager, tabs);
            tabmainIndicatorFixed.setViewPager(mViewPager, tabs);
            mViewPager.setCurrentItem(curType);
            tabmainIndicator.setCurrentTab(curType);
            tabmainIndicatorFixed.setCurrentTab(curType);

            // Called directly because setCurrentItem reports no page change when the index is
            // unchanged, for example 0 on the first load, and the tab's list must still load.
            onPages(curType);
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * When a page is selected, its index is stored in curType and that tab's list is reloaded from
     * page 1.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            curType = position;
            onPages(position);
        }


        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * These are parallel arrays holding the tab title and cat_id of each pager page, and
     * getCatData sends tabsID[curType].
     */
    private String[] tabs = new String[0];
    private String[] tabsID = new String[0];

    /**
     * Each visit to a tab resets mPage to 1 and installs a new adapter backed by a new empty list
     * before fetching, so the tab's earlier list is dropped. The decoration is removed before it
     * is added, so it is not stacked on a revisit.
     */
    private void onPages(int pos) {
        recyclerView = null;
        mPage = 1;
        recyclerView = mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.removeItemDecoration(getItemDecorationMenu());
        recyclerView.addItemDecoration(getItemDecorationMenu());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The new adapter must be set before getCatData runs, because the request keeps a
        // reference to it and drops any response that arrives after the adapter has been replaced.
        catAdapter = getCatAdapter();
        recyclerView.setAdapter(catAdapter);
        getCatData();
    }



    /**
     * Shared by the grade tiles and the grid cells. It goes on only when Utils.isFastDoubleClick()
     * returns true, then passes the tagged CatBean's url to Router.imp. A view without a CatBean
     * tag throws into the empty catch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!Utils.isFastDoubleClick()) {
                    return;
                }
                CatBean bean = (CatBean) v.getTag();
                Router.imp(getContext(), bean.getUrl());
            } catch (Exception e) {

            }
        }
    };

    /**
     * Recolors the view's existing background in place, so the background must be a
     * GradientDrawable and bg must be a string Color.parseColor accepts, such as "#FFAA00". An
     * empty color, an unparseable color or another kind of drawable leaves the background
     * unchanged.
     */
    private void setViewBg(View view, String bg) {
        try {
            if (null != view && !StringUtils.isNullOrEmpty(bg)) {
                GradientDrawable bu = (GradientDrawable) view.getBackground();
                bu.setColor(Color.parseColor(bg));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Creating catsList here ties it to the returned adapter, and later getCatData results are
     * added to this list.
     */
    private BaseRecyclerAdapter getCatAdapter() {
        catsList = new ArrayList<>();
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<NewWorksBean>(getContext(), catsList, R.layout.home_read_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final NewWorksBean item, int position) {
                holder.setText(R.id.tv_title, item.getTask_name());
                // A null reader or author shows the placeholder text "暂无". The author text is
                // trimmed and has the prefix "文：" removed first.
                holder.setText(R.id.tv_reader, item.getReader_name() == null ? "暂无" : Utils.getStr(item.getReader_name().trim(), "暂无"));
                holder.setText(R.id.tv_author, item.getAuthor() == null ? "暂无" : Utils.getStr(item.getAuthor().trim().replace("文：", ""), "暂无"));
                holder.setText(R.id.tv_read_num, item.getRead_num() + "人读过");
                // The read button opens the work directly, while a tap on the row goes through the
                // isFastDoubleClick check first.
                holder.setOnClick(R.id.layout_to_read, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goReading(item);
                    }
                });

                holder.setOnClick(R.id.layout_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isFastDoubleClick()) {
                            return;
                        }
                        goReading(item);
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * The pager sits inside a NestedScrollView, so its height is set to fit the list: 71 dp per
     * item, or 300 dp when the list is empty. Example: 15 items give 1065 dp, and after one
     * load-more with 30 items the height is 2130 dp.
     */
    private void setViewPagerHeight() {
        try {
            int height = UiUtils.dp2px(getContext(), 300);
            if (catsList.size() > 0) {
                height = UiUtils.dp2px(getContext(), 71) * catsList.size();
            }
            mViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Requests page mPage of the category tabsID[curType], 15 items per page. Page 1 replaces
     * catsList and later pages append to it. An empty later page leaves the list and the empty
     * view as they were. A failed later page steps mPage back, so it is asked for again; a
     * response for a tab no longer shown is dropped.
     */
    private void getCatData() {
        try {
            HttpParams params = new HttpParams();
            // An out-of-range curType throws here, and the catch below shows the load-failed
            // toast.
            params.put("cat_id", tabsID[curType]);
            params.put("page", mPage + "");
            params.put("page_size", "15");
            final BaseRecyclerAdapter<NewWorksBean> requestAdapter = catAdapter;
            zsapi.getDataCallBack("fa/Task/index", params, false, HomeReadCatBean.class, new CallBackErrorApi() {
                @Override
                public void call(Object obj) {
                    if (requestAdapter != catAdapter) {
                        return;
                    }
                    HomeReadCatBean data = (HomeReadCatBean) obj;
                    List<NewWorksBean> list = data.getData().getList();
                    if (null == list || list.size() == 0) {
                        if (mPage == 1) {
                            emptyTT.setVisibility(View.VISIBLE);
                            catsList.clear();
                        }
                    } else {
                        if (mPage == 1) {
                            catsList.clear();
                        }
                        emptyTT.setVisibility(View.GONE);
                    }
                    if (null != list) {
                        catsList.addAll(list);
                    }
                    // The pager height is recomputed after every change to the list so that all
                    // rows stay visible inside the scroll view.
                    catAdapter.notifyDataSetChanged();
                    setViewPagerHeight();
                }

                @Override
                public void error(String msg) {
                    if (requestAdapter == catAdapter && mPage > 1) {
                        mPage--;
                    }
                }
            });

        } catch (Exception e) {
            UiUtils.showToast(getContext(), "加载失败，请重试！");
        }
    }

    /**
     * Counts how many of the three permissions are not granted. If any is missing, the explanation
     * dialog shows and the work is not opened; otherwise the detail screen opens with the task id
     * as a string.
     */
    public void goReading(NewWorksBean data) {
        int count = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        if (count != 0) {
            showDialogTipUserRequestPermission();
        } else {
            ReadingAloudDetailAct21.actionAct(getContext(), data.getTask_id() + "", false);
        }
    }

    /**
     * While the fragment is not visible to the user, its root view is set to GONE, and it is shown
     * again when the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != getView()) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private AlertDialog hintDialog;

    /**
     * Confirming the dialog requests the permissions with request code 321, the same code
     * onRequestPermissionsResult checks for.
     */
    private void showDialogTipUserRequestPermission() {
        String strTitle = "朗读需要开启录音权限和文件存储权限\n否则，您将无法正常使用悦音";
        SchoolUtils.confirmDialog(getActivity(), strTitle, "必要权限未开启", "立即开启",
                "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            startRequestPermission();
                        }
                    }
                });
    }

    /**
     * The same three permissions are used both for the check in goReading and for the request.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private void startRequestPermission() {
        requestPermissions(permissions, 321);
    }

    /**
     * Only request code 321 is handled, and only on API 23 or above. Handling stops at the first
     * permission that was refused. Nothing reopens the work afterwards, so the user has to tap it
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                SchoolUtils.Log(i + " grantResults[i]:" + grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Permanently denied: only the app settings page can grant it now
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showDialogTipUserGoToAppSettting();
                    }
                    return;
                }
            }
        }
    }

    /**
     * This dialog cannot be cancelled from outside, and its negative button only closes it.
     */
    private void showDialogTipUserGoToAppSettting() {

        hintDialog = new AlertDialog.Builder(getActivity())
                .setTitle("必要权限未开启")
                .setMessage("请在-应用设置-权限-中，允悦音使用录音权限，存储权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens the system details page for this app's own package, where its permissions can be
     * changed.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    /**
     * Built lazily once, and it adds a 1 dp gap under each list item.
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        if (null == itemDecorationMenu) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(getContext(), 1);
                }
            };
        }
        return itemDecorationMenu;
    }

    /**
     * Rebuilt on every setPageData, with one grid cell per cate_b category. Each cell is tagged
     * with its CatBean and uses the shared onClickListener, so a tap on a cell follows the same
     * route as a tap on a grade tile.
     */
    private void initMenuRecyclerAdapter() {
        menuAdapter = new BaseRecyclerAdapter<CatBean>(getContext(), menuCatList, R.layout.home_read_menu_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CatBean item, int position) {
                ImageLoaderUtils.displayAdDefault(getContext(), (ImageView) holder.getView(R.id.img_icon), item.getCat_img(), 0);
                holder.setText(R.id.tv_name, item.getCat_name());
                setViewBg(holder.getView(R.id.layout_bg), item.getBackground_color());
                holder.setTag(R.id.layout_item, item);
                holder.setOnClick(R.id.layout_item, onClickListener);
            }
        };
        // With four columns, for example, six categories fill two rows holding 4 and 2 cells.
        recyclerView_gdv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView_gdv.setNestedScrollingEnabled(false);
        recyclerView_gdv.setHasFixedSize(true);
        recyclerView_gdv.setNestedScrollingEnabled(false);
        recyclerView_gdv.setAdapter(menuAdapter);
    }
}
