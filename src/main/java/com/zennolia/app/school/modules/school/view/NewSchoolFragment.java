/*
 * Builds the school home tab: a banner and notice strip, pinned and regular class lists,
 * practice-progress cards, horizontal activity and ad strips, and short course and share-book
 * lists. initView wires the lists, shows cached class, advert and notice data first, then starts
 * network loads. onResume re-requests the class lists. Requests handed to requestManager pass this
 * fragment as callback with an execId, and onSuccess switches on that id as its code: 0 regular, 1
 * pinned, 2 join check, 888 practice overview, 999 activity strip. Course and share lists load
 * through ZSAPI callbacks that replace their lists and rebuild adapters, and EventBus UpdateBean
 * events adjust listen counts in place.
 */
package com.zennolia.app.school.modules.school.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertListBean;
import com.zennolia.app.school.modules.advert.NoticeListBean;
import com.zennolia.app.school.modules.bookshare.CShareListAct;
import com.zennolia.app.school.modules.bookshare.SharePartyMainAty;
import com.zennolia.app.school.modules.bookshare.entity.CourseListBean;
import com.zennolia.app.school.modules.classdetail.ClassDynamicsActivity;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.classdetail.entity.ClassData;
import com.zennolia.app.school.modules.mediacourse.CourseBuyListAct;
import com.zennolia.app.school.modules.mediacourse.CourseInfoAct;
import com.zennolia.app.school.modules.mediacourse.CourseListAct;
import com.zennolia.app.school.modules.oldcode.CTestListAct;
import com.zennolia.app.school.modules.school.AllClassListActivity;
import com.zennolia.app.school.modules.school.SchoolMainActivity;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.entity.LearningDataBean;
import com.zennolia.app.school.modules.school.entity.NewLearningDataBean;
import com.zennolia.app.school.modules.school.entity.SchoolData;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.youth.banner.Banner;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.school_fg_new)
public class NewSchoolFragment extends NewBaseFragment implements IRequestCallback {

    /**
     * Cache keys under which the last non-empty pinned and regular class-list responses are
     * stored, so initView can draw them before the network answers.
     */
    private final String TOP_CLASS = "top_class";
    private final String COMMONLY_CLASS = "commonly_class";
    /**
     * Title returned by the share-list request; shown above the share list and passed to
     * CShareListAct as "title".
     */
    public String shareTitle = "";
    /**
     * Identification value sent by getShare and passed to CShareListAct as "type", so the full
     * list screen queries the same category as this preview.
     */
    public String shareType = "ssfxh";
    public String courseTitle = "";
    /**
     * Replaced together with courseDatas each time getCourse succeeds; the eventBus handler
     * notifies whichever adapter is current.
     */
    public BaseRecyclerAdapter<CourseListBean.DataBean.ListData> courseAdatper;
    private BaseRecyclerAdapter<CourseListBean.DataBean.ListData> sharepartyAdatper;
    public List<CourseListBean.DataBean.ListData> courseDatas;
    public List<CourseListBean.DataBean.ListData> sharepartyDatas;
    public static final String IS_HANDLE_TOP_CLASS = "IS_HANDLE_TOP_CLASS";
    public static final String IS_TOP = "IS_TOP";
    public static final int GROUP_CODE = 201;
    /**
     * Static handle to the live fragment; onDestroy only clears it when it still points at the
     * instance being destroyed, so a newer fragment is not unset by an older one.
     */
    public static NewSchoolFragment instance;
    /**
     * Pinned class ids used by setTopClassList to avoid adding a class twice; static and separate
     * from the instance field topClassIdList, which drives the regular-list filter.
     */
    private static List<Integer> mTopClassIdList;

    /**
     * Built in initView from the fragment's context; getCourse and getShare need it, so they must
     * not run before initView.
     */
    private ZSAPI zsapi = null;

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView; without it the bus would keep delivering
        // UpdateBean events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 测试用
     */
    private void test() {
        try {
            mIntent.setClass(getActivity(), CTestListAct.class);
            TextPreviewActivity.actionToH5Activity(getActivity(), "书香南岸",
                    "http://203.0.113.10:8080/#/ceshidemo",
                    TextPreviewActivity.class);
        } catch (Exception e) {
        }
    }

    @ViewInject(R.id.school_aloud_banner)
    private Banner mBanner;
    @ViewInject(R.id.school_marquee_view)
    private HorizontalScrollTextView mListenNotice;
    @ViewInject(R.id.school_fg_recyclerView_top)
    private RecyclerView mTopRv;
    @ViewInject(R.id.ly_school_fg_top)
    private LinearLayout mTopLy;
    @ViewInject(R.id.school_fg_recyclerView)
    private RecyclerView mCommonlyRv;
    @ViewInject(R.id.school_fg_commonly_used)
    private LinearLayout mCommonlyLv;
    @ViewInject(R.id.school_fg_SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.school_fg_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.school_fg_join)
    private LinearLayout mJoinLayout;
    @ViewInject(R.id.school_fg_new_btn)
    private Button addOrLoginBtn;
    @ViewInject(R.id.school_fg_new_hint)
    private TextView hintTv;

    @ViewInject(R.id.layout_games)
    private LinearLayout layout_games;
    @ViewInject(R.id.games_title)
    private TextView games_title;
    @ViewInject(R.id.games_recycerview)
    RecyclerView games_recycerview;

    @ViewInject(R.id.layout_shareparty)
    private LinearLayout layout_shareparty;
    @ViewInject(R.id.tv_shareparty)
    private TextView tv_shareparty;
    @ViewInject(R.id.rcv_shareparty)
    RecyclerView rcv_shareparty;


    @ViewInject(R.id.layout_course)
    private LinearLayout layout_course;
    @ViewInject(R.id.tv_course_name)
    private TextView tv_course_name;
    @ViewInject(R.id.rcv_course)
    RecyclerView rcv_course;


    @ViewInject(R.id.tv_student_join)
    private TextView tv_student_join;
    @ViewInject(R.id.tv_teacher_join)
    private TextView tv_teacher_join;

    /**
     * Adapter for the regular class list; its data list mCommonlyData is cleared and refilled in
     * place by setClassInfoData, so the adapter keeps the same list object.
     */
    private BaseRecyclerAdapter<ClassInfoBean.DataBean> mCommonlyAdatper;
    private List<ClassInfoBean.DataBean> mTopData;
    private List<ClassInfoBean.DataBean> mCommonlyData;
    /**
     * Set in initData; getClassList and getLearningData post all class and practice requests
     * through it.
     */
    private IRequestManager requestManager;
    /**
     * Shared argument list for requestManager posts; each request clears it and adds positional
     * values, so the order of add calls must match the matching SchoolParams key list.
     */
    private List<String> mParamsList;
    /**
     * One Intent reused by many click handlers; extras put by an earlier click stay on it and go
     * along with later launches that reuse it.
     */
    private Intent mIntent;
    /**
     * Page for the regular class request; reset to 1 by onRefresh and onResume, and onLoadMore
     * only increments it without issuing a request.
     */
    private int page = 1;
    private int pageCount = 20;
    private IProgressDialog dialog;
    /**
     * Banner image list filled by SchoolUtils from cached and fetched adverts.
     */
    private List<Object> images = new ArrayList<>();
    private List<NewLearningDataBean.DataBean> learningDataBean;
    public List<AdvertBean> learningDataBeanGames;
    /**
     * The class most recently tapped in either class list; setTopClassList adds or removes exactly
     * this item when pinning state changes.
     */
    private ClassInfoBean.DataBean classContainer;
    @ViewInject(R.id.tv_kbc_join)
    private TextView tv_kbc_join;
    @ViewInject(R.id.tv_kbc_look)
    private TextView tv_kbc_look;
    @ViewInject(R.id.tv_kbc_title)
    private TextView tv_kbc_title;
    @ViewInject(R.id.tv_kbc_days)
    private TextView tv_kbc_days;
    @ViewInject(R.id.iv_kbc)
    private ImageView iv_kbc;

    @ViewInject(R.id.tv_kkjm_days)
    private TextView tv_kkjm_days;
    @ViewInject(R.id.tv_kkjm_title)
    private TextView tv_kkjm_title;
    @ViewInject(R.id.tv_kkjm_join)
    private TextView tv_kkjm_join;
    @ViewInject(R.id.tv_kkjm_look)
    private TextView tv_kkjm_look;
    @ViewInject(R.id.iv_kkjm)
    private ImageView iv_kkjm;
    @ViewInject(R.id.item_school_recycerview)
    RecyclerView item_school_recycerview;
    private BaseRecyclerAdapter<NewLearningDataBean.DataBean> learingAdapter;
    private BaseRecyclerAdapter<AdvertBean> learnlearingAdapterGames;
    @ViewInject(R.id.ll_practice)
    private LinearLayout ll_practice;

    @Override
    protected void initView() {
        // Created before anything else because the class-list click listeners and several menu
        // actions write into this single Intent.
        mIntent = new Intent();
        // Points the static instance at this fragment until another instance runs initView or this one is destroyed.
        instance = this;
        EventBus.getDefault().register(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        learningDataBean = new ArrayList<>();
        learningDataBeanGames = new ArrayList<>();
        courseDatas = new ArrayList<>();
        mCommonlyData = new ArrayList<>();
        // Both pinned-id lists start empty here, so the first regular list parsed before any
        // pinned data is shown unfiltered.
        mTopClassIdList = new ArrayList<>();
        topClassIdList = new ArrayList<>();
        zsapi = new ZSAPI(getContext());
        mTopData = new ArrayList<>();

        // Colours the action part of each join prompt red through an HTML font tag.
        Spanned span = Html.fromHtml("学生请<font color='#ff0000'> 加入班级</font>");
        tv_student_join.setText(span);
        Spanned span2 = Html.fromHtml("老师请<font color='#ff0000'> 创建班级</font>");
        tv_teacher_join.setText(span2);

        mCommonlyAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(getContext(),
                mCommonlyData, R.layout.item_class_info) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {
                setAdapterData(holder, item);
            }
        };

        mTopAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(getContext(),
                mTopData, R.layout.item_class_info) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {
                setAdapterData(holder, item);
            }
        };


        // Each listener captures the list it was built with, so taps index into the list that the
        // tapped RecyclerView shows.
        mCommonlyAdatper.setOnItemClickListener(onItemClickListener(mCommonlyData));
        mTopAdatper.setOnItemClickListener(onItemClickListener(mTopData));
        mCommonlyRv.setLayoutManager(new RvLinearLayoutManager(getContext()));
        mCommonlyRv.setNestedScrollingEnabled(false);
        // Adds 2 pixels below each class card as a separator.
        mCommonlyRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        // Runs before initData has created mParamsList only if the base class calls initView
        // first; getLearningData skips its two posted requests while that list is null but still
        // requests the ad strip.
        getLearningData();
        mCommonlyRv.setHasFixedSize(true);


        mCommonlyRv.setNestedScrollingEnabled(false);

        mTopRv.setLayoutManager(new RvLinearLayoutManager(getContext()));
        mTopRv.setNestedScrollingEnabled(false);
        mTopRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        mCommonlyRv.setAdapter(mCommonlyAdatper);
        mTopRv.setAdapter(mTopAdatper);
        mTopRv.setHasFixedSize(true);
        mTopRv.setNestedScrollingEnabled(false);

        // Pull-to-refresh reloads the practice data, courses and share list but not the class
        // lists, which onResume reloads instead.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Only advances the page counter; no further class page is requested here.
                page++;
                refreshlayout.finishLoadMore();
            }


            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getLearningData();
                getCourse();
                getShare(shareType);
                page = 1;
                // Ends the refresh animation right away; the requests started above finish later
                // and update the views from their callbacks.
                refreshlayout.finishRefresh();
            }

        });
        // Shared progress dialog handed to every requestManager post; each getDialog call builds a
        // new non-cancelable dialog through SchoolUtils.
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(getContext(), "", false, false);
            }
        };
        // Logged-in users see the cached class lists at once while onResume fetches fresh ones;
        // logged-out users get a login prompt instead.
        if (Utils.isLogin()) {
            // The pinned list is parsed before the regular one so topClassIdList is already filled
            // when the regular list is filtered against it.
            setClassInfoData(aCache.getAsString(TOP_CLASS), mTopData, mTopAdatper, mTopLy, mTopRv, true);
            setClassInfoData(aCache.getAsString(COMMONLY_CLASS), mCommonlyData, mCommonlyAdatper, mCommonlyLv, mCommonlyRv, false);
            SchoolUtils.getUserInfo();
        } else {
            // Turns the empty-state button into a login action; Utils.isLogin with an Activity
            // argument is called for its effect and its result is ignored.
            mCommonlyLv.setVisibility(View.GONE);
            hintTv.setText("你还没有登录，赶快去登陆吧！");
            addOrLoginBtn.setText("去登录");
            addOrLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.isLogin(getActivity());
                }
            });
        }

        // Cached advert and notice JSON is shown first when present; a missing cache entry yields
        // null from Gson and is skipped, and the getAdvert and getListenNotice calls below then
        // fetch fresh data.
        AdvertListBean bean = new Gson().fromJson(aCache.getAsString("school"),
                AdvertListBean.class);
        if (bean != null) {
            SchoolUtils.setAdvertsData(getContext(), bean.advertBeanList, true, images, mBanner, 3);
        }
        NoticeListBean bean1 = new Gson().fromJson(aCache.getAsString("notice2"),
                NoticeListBean.class);
        if (bean1 != null) {
            SchoolUtils.setNotice(getActivity(), mListenNotice, bean1.noticeBeans);
        }
        SchoolUtils.getAdvert(getContext(), mBanner, images, "school");
        SchoolUtils.getListenNotice(getActivity(), mListenNotice, "2");
        initCourseListView();
        getCourse();
        getShare(shareType);
    }

    /**
     * Creates a new course adapter around the current courseDatas object and attaches it to
     * rcv_course; getCourse calls it again after each load because that callback replaces
     * courseDatas with a new list.
     */
    private void initCourseListView() {
        (courseAdatper = new BaseRecyclerAdapter<CourseListBean.DataBean.ListData>(getContext(),
                courseDatas, R.layout.course_list_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CourseListBean.DataBean.ListData item, int position) {

                // Each row shows cover, a "new" marker when is_new is 1, name, marketing line,
                // listen count and lesson count with its icon.
                ImageLoaderUtils.displayAd(NewSchoolFragment.this.getContext(), (ImageView) holder.getView(R.id.img_cover), item.getCover_img());
                int is_new = item.getIs_new();
                if (is_new == 1) {
                    holder.setVisible(R.id.img_news, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.img_news, View.GONE);
                }
                holder.setText(R.id.tv_name, item.getBook_name());
                holder.setText(R.id.tv_tips, item.getMarketing());
                holder.setText(R.id.tv_num1, item.getListen_num());
                holder.setText(R.id.tv_num2, item.getCourse_num() + "课时");
                holder.setDrawableLeftImage(R.id.tv_num2, R.drawable.icon_course_num);
                // The subscriber count is only shown when buy_num has text.
                if (!StringUtils.isNullOrEmpty(item.getBuy_num())) {
                    holder.setText(R.id.tv_num3, item.getBuy_num() + "人已订阅");
                } else {
                    holder.setText(R.id.tv_num3, "");
                }
                //设置标签
                String[] labels = SchoolUtils.split(item.getLabel(), ",");
                if (labels != null) {
                    BrLinearLayout brll_label = (BrLinearLayout) holder.getView(R.id.layout_label);
                    brll_label.setSingle(true);
                    // Rows are recycled, so old label views are removed before labels for this
                    // item are inflated; a null split result leaves whatever labels the row
                    // already had.
                    brll_label.removeAllViews();
                    for (String s : labels) {
                        View view1 = NewSchoolFragment.this.getActivity().getLayoutInflater().inflate(R.layout.tv_label, null);
                        ((TextView) view1.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(s));
                        ((TextView) view1.findViewById(R.id.tv)).setTextColor(NewSchoolFragment.this.getResources().getColor(R.color.label_txt));
                        view1.findViewById(R.id.tv).setBackgroundResource(R.drawable.label_rounds);
                        brll_label.addView(view1);
                    }

                }
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Books already bought (is_buy 1) open the purchased-lesson list; all others open
                // the info page with 0 as the extra argument.
                if (courseDatas.get(position).getIs_buy() == 1) {
                    CourseBuyListAct.actionAty(getContext(), courseDatas.get(position).getBook_id());
                } else {
                    CourseInfoAct.actionAty(getContext(), courseDatas.get(position).getBook_id(), 0);
                }

            }
        });

        // The empty decoration adds no spacing; nested scrolling is off so the list scrolls with
        // the enclosing page.
        rcv_course.setLayoutManager(new RvLinearLayoutManager(getContext()));
        rcv_course.setNestedScrollingEnabled(false);
        rcv_course.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        rcv_course.setAdapter(courseAdatper);
        rcv_course.setHasFixedSize(true);
        rcv_course.setNestedScrollingEnabled(false);
    }

    /**
     * Delivered on the main thread, so adapter notifications here are safe to make directly.
     * objects[0] carries the book id and objects[1] the change; both are read through string
     * conversion, so at least two elements are required.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean updateBean) {
        Object[] objects = updateBean.objects;
        int book_id = SchoolUtils.str2Int(objects[0] + "");
        SchoolUtils.Log("首页刷新：" + book_id + "=" + objects[1]);
        // A book id that converts to 0 is ignored, as are event types other than the two handled
        // below.
        if (book_id != 0) {
            if ("update_listen_num_mdhz_bybook".equals(updateBean.type)) {
                // For example objects {"12", "1"} with the mdhz type finds book 12 and raises its
                // listen count by one; objects {"12", "-1"} or {"12", "0"} lowers it through
                // cutOne.
                for (CourseListBean.DataBean.ListData leraningDataBean : courseDatas) {
                    if (book_id == leraningDataBean.getBook_id()) {
                        int num = SchoolUtils.str2Int(objects[1] + "");
                        if (num > 0) {
                            leraningDataBean.setListen_num(SchoolUtils.
                                    addOne(leraningDataBean.getListen_num()));
                        } else {
                            leraningDataBean.setListen_num(SchoolUtils.
                                    cutOne(leraningDataBean.getListen_num()));
                        }
                        // Only the first matching book is updated, then the loop stops.
                        courseAdatper.notifyDataSetChanged();
                        break;
                    }
                }
            } else if ("update_listen_num_share_bybook".equals(updateBean.type) && sharepartyDatas != null) {
                for (CourseListBean.DataBean.ListData leraningDataBean : sharepartyDatas) {
                    if (book_id == leraningDataBean.getBook_id()) {
                        int num = SchoolUtils.str2Int(objects[1] + "");
                        if (num > 0) {
                            leraningDataBean.setListen_num(SchoolUtils.
                                    addOne(leraningDataBean.getListen_num()));
                        } else {
                            leraningDataBean.setListen_num(SchoolUtils.
                                    cutOne(leraningDataBean.getListen_num()));
                        }
                        sharepartyAdatper.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mirrors initCourseListView for the share list, but rows show author and an added-date line
     * instead of marketing and lesson count, and taps open the share-party screen.
     */
    private void initShareListView() {
        (sharepartyAdatper = new BaseRecyclerAdapter<CourseListBean.DataBean.ListData>(getContext(),
                sharepartyDatas, R.layout.course_list_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CourseListBean.DataBean.ListData item, int position) {

                ImageLoaderUtils.displayAd(NewSchoolFragment.this.getContext(), (ImageView) holder.getView(R.id.img_cover), item.getCover_img());
                int is_new = item.getIs_new();
                if (is_new == 1) {
                    holder.setVisible(R.id.img_news, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.img_news, View.GONE);
                }
                holder.setText(R.id.tv_name, item.getBook_name());
                holder.setText(R.id.tv_tips, item.getAuthor());
                holder.setText(R.id.tv_num1, item.getListen_num());
                // Formats add_time with the month-day pattern from TimeUtil and appends the "new
                // arrival" suffix.
                holder.setText(R.id.tv_num2, TimeUtil.formatData(TimeUtil.dateFormatM_D,
                        item.getAdd_time()) + "上新");
                if (!StringUtils.isNullOrEmpty(item.getBuy_num())) {
                    holder.setText(R.id.tv_num3, item.getBuy_num() + "人已订阅");
                } else {
                    holder.setText(R.id.tv_num3, "");
                }
                //设置标签
                String[] labels = SchoolUtils.split(item.getLabel(), ",");
                if (labels != null) {
                    BrLinearLayout brll_label = (BrLinearLayout) holder.getView(R.id.layout_label);
                    brll_label.setSingle(true);
                    brll_label.removeAllViews();
                    for (String s : labels) {
                        View view1 = NewSchoolFragment.this.getActivity().getLayoutInflater().inflate(R.layout.tv_label, null);
                        ((TextView) view1.findViewById(R.id.tv)).setText(SchoolUtils.dealLabelLen(s));
                        ((TextView) view1.findViewById(R.id.tv)).setTextColor(NewSchoolFragment.this.getResources().getColor(R.color.label_txt));
                        view1.findViewById(R.id.tv).setBackgroundResource(R.drawable.label_rounds);
                        brll_label.addView(view1);
                    }

                }
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The screen is only opened when Utils.isFastDoubleClick returns true; all share
                // fields of the tapped row are passed along with 0 as the last argument.
                if (Utils.isFastDoubleClick()) {
                    SharePartyMainAty.actionAty(getContext(), sharepartyDatas.get(position).getBook_name(), sharepartyDatas.get(position).getBook_id(),
                            sharepartyDatas.get(position).getFile_type(), sharepartyDatas.get(position).getShare_url(),
                            sharepartyDatas.get(position).getShare_title(), sharepartyDatas.get(position).getShare_img(),
                            sharepartyDatas.get(position).getShare_content(), sharepartyDatas.get(position).getBackground(), 0);
                }

            }
        });

        rcv_shareparty.setLayoutManager(new RvLinearLayoutManager(getContext()));
        rcv_shareparty.setNestedScrollingEnabled(false);
        rcv_shareparty.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        rcv_shareparty.setAdapter(sharepartyAdatper);
        rcv_shareparty.setHasFixedSize(true);
        rcv_shareparty.setNestedScrollingEnabled(false);
    }

    /**
     * Requests up to four books for the "mdhz" identification; the callback sets the section
     * title, replaces courseDatas and shows the section only when the list is non-empty.
     */
    private void getCourse() {
        HttpParams params = new HttpParams();
        params.put("page_size", "4");
        params.put("identification", "mdhz");
        zsapi.getData("fa/Readcourse/book_list", params, false, CourseListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                CourseListBean courseListBean = (CourseListBean) obj;
                // A new list object replaces courseDatas here, which is why initCourseListView is
                // called below rather than notifying the old adapter.
                courseDatas = courseListBean.getData().getList();
                courseTitle = courseListBean.getData().getTitle();
                tv_course_name.setText(courseTitle);
                // An empty result hides the whole course section, including its title and "all"
                // link.
                if (courseDatas.size() > 0) {
                    layout_course.setVisibility(View.VISIBLE);
                    initCourseListView();
                } else {
                    layout_course.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same request shape as getCourse with a caller-chosen identification; the result replaces
     * sharepartyDatas and a fresh adapter is built on it.
     */
    private void getShare(String type) {
        HttpParams params = new HttpParams();
        params.put("page_size", "4");
        params.put("identification", type);
        zsapi.getData("fa/Readcourse/book_list", params, false, CourseListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                CourseListBean courseListBean = (CourseListBean) obj;
                sharepartyDatas = courseListBean.getData().getList();
                shareTitle = courseListBean.getData().getTitle();
                tv_shareparty.setText(shareTitle);
                if (sharepartyDatas.size() > 0) {
                    layout_shareparty.setVisibility(View.VISIBLE);
                    initShareListView();
                } else {
                    layout_shareparty.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Builds the horizontal activity-card strip around the current learningDataBean list;
     * onSuccess code 999 calls it after each response replaces that list.
     */
    private void initLeraningAdapter() {
        learingAdapter = new BaseRecyclerAdapter<NewLearningDataBean.DataBean>(getContext(), learningDataBean, R.layout.item_card_entry) {
            @Override
            public void convert(BaseRecyclerHolder holder, NewLearningDataBean.DataBean item, int position) {
                setLearingAdapterData(holder, item);
            }
        };

        // Horizontal layout so activity cards scroll sideways inside the vertical page.
        WrapContentLinearLayoutManager wclm = new WrapContentLinearLayoutManager(getContext());
        wclm.setOrientation(LinearLayoutManager.HORIZONTAL);
        learingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A tap opens the tapped item's url in the in-app web page with its title.
                TextPreviewActivity.actionToH5Activity(getActivity(), learningDataBean.get(position).getTitle(),
                        learningDataBean.get(position).getUrl(),
                        TextPreviewActivity.class);

            }
        });
        item_school_recycerview.setHasFixedSize(true);
        item_school_recycerview.setNestedScrollingEnabled(false);
        item_school_recycerview.setLayoutManager(wclm);
        item_school_recycerview.setAdapter(learingAdapter);
        item_school_recycerview.setNestedScrollingEnabled(false);
        item_school_recycerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
    }

    /**
     * Builds the horizontal ad strip for the "school_two" adverts; called after
     * learningDataBeanGames is replaced by a non-empty list.
     */
    private void initLeraningAdapterGames() {
        learnlearingAdapterGames = new BaseRecyclerAdapter<AdvertBean>(getContext(), learningDataBeanGames, R.layout.item_games) {
            @Override
            public void convert(BaseRecyclerHolder holder, AdvertBean item, int position) {
                // The section title comes from each bound item's position_name, so the last bound
                // item decides the heading.
                games_title.setText(item.getPosition_name());
                ImageLoaderUtils.displayAd(NewSchoolFragment.this.getContext(), (ImageView) holder.getView(R.id.iv_bg), item.getLogo());
                holder.setText(R.id.tv_title, item.getTitle());
            }
        };

        WrapContentLinearLayoutManager wclm = new WrapContentLinearLayoutManager(getContext());
        wclm.setOrientation(LinearLayoutManager.HORIZONTAL);
        learnlearingAdapterGames.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Records the tap as a statistics event before SchoolUtils handles the advert's
                // target.
                StatsConfig.getInstance().EventStatistics("xs_home_school_ad_touched", "校园广告");
                SchoolUtils.dealH5Trun(getContext(), learningDataBeanGames.get(position));
            }
        });
        games_recycerview.setHasFixedSize(true);
        games_recycerview.setNestedScrollingEnabled(false);
        games_recycerview.setLayoutManager(wclm);
        games_recycerview.setAdapter(learnlearingAdapterGames);
        games_recycerview.setNestedScrollingEnabled(false);
        games_recycerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
    }

    /**
     * Fills one activity card; progress, participant and watcher counts are only written when
     * non-zero, and the watch count is skipped when empty or "0".
     */
    private void setLearingAdapterData(BaseRecyclerHolder holder, NewLearningDataBean.DataBean item) {
        ImageLoaderUtils.displayHAd(getActivity(), (ImageView) holder.getView(R.id.iv_bg), item.getS_a_image());
        holder.setText(R.id.tv_title, item.getTitle());
        // For example complete_plan_count 3 with plan_count 10 shows "3/10".
        if (item.getPlan_count() != 0) {
            holder.setText(R.id.tv_days, item.getComplete_plan_count() + "/" + item.getPlan_count());
        }
        if (item.getJoin_number() != 0) {
            holder.setText(R.id.tv_join, item.getJoin_number() + "人参与");
        }

        if (!StringUtils.isNullOrEmpty(item.getWatch_count()) && !"0".equals(item.getWatch_count())) {
            holder.setText(R.id.tv_look, item.getWatch_count() + "人围观");
        }
    }

    /**
     * Binds one class card: banner or default head image, unread badge, identity mark, names and
     * member counts.
     */
    private void setAdapterData(BaseRecyclerHolder holder, ClassInfoBean.DataBean item) {
        // A null or empty banner URL falls back to the bundled class head drawable.
        if (item.getBanner_img() == null || item.getBanner_img().equals("")) {
            holder.setImage(R.id.item_class_info_head, R.drawable.classhead);
        } else {
            ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.item_class_info_head), item.getBanner_img());
        }
        int schoolId = item.getSchool_id();
        // Badges are only considered for schools already registered in the school map;
        // setBadgeInfo registers them before the adapter is notified.
        if (CDApplication.getIntance().getSchoolDataMap().get(item.getSchool_id()) != null) {
            // A known class shows the badge when its stored max task or max works number differs
            // from the item's; for example stored task 4 against item task 5 turns the badge on.
            if (CDApplication.getIntance().getClassDataMap(schoolId).containsKey(item.getClass_id())) {
                holder.setBadgerView(R.id.item_class_info_head_ly,
                        !(CDApplication.getIntance().getClassDataMap(schoolId)
                                .get(Integer.valueOf(item.getClass_id())).getMax_task_num() == item.getMax_task_num()
                                && CDApplication.getIntance().getClassDataMap(schoolId)
                                .get(Integer.valueOf(item.getClass_id())).getMax_works_num() == item.getMax_works_num()));
            } else {
                // A first-seen class gets an empty ClassData entry and is badged only when both
                // its max task and max works numbers are non-zero.
                CDApplication.getIntance().getClassDataMap(schoolId).put(item.getClass_id(), new ClassData());
                if (item.getMax_task_num() != 0 && item.getMax_works_num() != 0) {
                    holder.setBadgerView(R.id.item_class_info_head_ly, true);
                }
            }
        }
        // getImageID maps the identity string to a role mark; identity must not be null because a
        // String switch dereferences it.
        holder.setImage(R.id.item_class_info_identity, getImageID(item.getIdentity()));
        holder.setText(R.id.item_class_class_name, item.getClass_name());
        // A head teacher without a name shows the placeholder text; getHead_teacher itself must
        // return an object.
        holder.setText(R.id.class_headmaster_tv,
                item.getHead_teacher().getName() == null ? "暂无" : item.getHead_teacher().getName());
        holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
        holder.setText(R.id.class_teacher_num_tv, item.getTeacher_num() + "人");
        holder.setText(R.id.class_students_num_tv, item.getStudent_num() + "人");

    }

    /**
     * Returns a tap handler for one class list; it records the tapped class in classContainer and
     * opens its dynamics screen with slide animations.
     */
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener(final List<ClassInfoBean.DataBean> data) {

        return new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    // Stored before navigation so a later setTopClassList call pins or unpins this
                    // class.
                    classContainer = data.get(position);
                    mIntent.putExtra(AdapterUtils.CLASS_ID, data.get(position).getClass_id());
                    mIntent.putExtra(AdapterUtils.CLASS_NAME, data.get(position).getClass_name());
                    mIntent.setClass(getActivity(), ClassDynamicsActivity.class);
                    startActivity(mIntent);
                    // Any exception while building or starting the Intent is logged under the
                    // class-click tag instead of propagating.
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    Log.e("学校班级点击", e.getMessage());
                }

            }
        };
    }

    /**
     * xUtils routes clicks on all listed view ids to this method, which dispatches on the view id.
     */
    @Event({R.id.school_fg_left, R.id.tv_teacher_join, R.id.school_fg_right, R.id.reading_aloud_search,
            R.id.school_fg_commonly_user_all, R.id.school_fg_top_ly_tv,
            R.id.tv_all_shareparty, R.id.tv_all_course, R.id.tv_student_join, R.id.iv_kbc, R.id.iv_kkjm})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.school_fg_left:
                // On the test service the left button runs test(); otherwise it opens the
                // create-class H5 page with the member id and token as query parameters.
                if (SchoolUtils.isTestService()) {
                    test();
                } else {
                    // Reads the user info from the application, so this path expects a logged-in
                    // user with member id and token set.
                    String url = "https://h5.school.example//apph5/#/CreateClass?mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                            + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
                    TextPreviewActivity.actionToH5Activity(getActivity(), "创建班级", url,
                            TextPreviewActivity.class);
                }
                break;
            // Opens the full course list with the section title shown here.
            case R.id.tv_all_course:
                Intent intent = new Intent(getContext(), CourseListAct.class);
                intent.putExtra("title", courseTitle);
                startActivity(intent);
                break;
            case R.id.iv_kbc:
                // The two practice cards open H5 pages whose address carries the member id and
                // token as query parameters.
                String url1 = "https://h5.school.example//apph5/#/TryWacthPratice?mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                        + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
                TextPreviewActivity.actionToH5Activity(getActivity(), "口部操练习", url1,
                        TextPreviewActivity.class);
                break;
            case R.id.iv_kkjm:
                String url2 = "https://h5.school.example//apph5/#/KkjmPratice?mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                        + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
                TextPreviewActivity.actionToH5Activity(getActivity(), "开口即美", url2,
                        TextPreviewActivity.class);
                break;
            case R.id.tv_student_join:
                // Student join opens the search screen in add-class mode with its item layout.
                Intent sintent = new Intent(getActivity(), SeekActivity.class);
                sintent.putExtra("TAG", "SEEK_ADD_CLASS");
                sintent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_add_class);
                animStartActivity(sintent);
                break;
            case R.id.tv_teacher_join:
                String url3 = "https://h5.school.example//apph5/#/CreateClass?mid=" + CDApplication.getIntance().getUserInfo().getMemberId()
                        + "&tk=" + CDApplication.getIntance().getUserInfo().getToken();
                TextPreviewActivity.actionToH5Activity(getActivity(), "创建班级" , url3,
                        TextPreviewActivity.class);
                break;
            case R.id.tv_all_shareparty:
                // Opens the full share list with the same title and identification this section
                // used.
                Intent intent1 = new Intent(getContext(), CShareListAct.class);
                intent1.putExtra("title", shareTitle);
                intent1.putExtra("type", shareType);
                startActivity(intent1);
                break;
            case R.id.school_fg_right: {
                StatsConfig.getInstance().EventStatistics("xs_home_school_menu", "校园菜单");
                // The popup menu is themed through a ContextThemeWrapper; each item sets the
                // target class and mode extras on the shared mIntent.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.CustomPopMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.getMenuInflater().inflate(R.menu.school_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The cases set TAG and ITEM_LAYOUT_ID to select the mode of the shared
                        // list and search screens.
                        switch (item.getItemId()) {
                            case R.id.menu_children_works:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_childwork", "孩子作品");
                                mIntent.putExtra("TAG", "CHILDREN_WORKS");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                                mIntent.setClass(getActivity(), WorksActivity.class);
                                break;
                            case R.id.menu_my_children:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_mychild", "我的孩子");
                                mIntent.putExtra("TAG", "MY_CHILDREN");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_children_info);
                                mIntent.setClass(getActivity(), SchoolMainActivity.class);
                                break;
                            case R.id.menu_binding_student_id:
                                mIntent.putExtra("TAG", "BINDING_STUDENT");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_binding_student);
                                mIntent.setClass(getActivity(), SeekActivity.class);
                                break;
                            case R.id.menu_add_children:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_addchild", "关联孩子");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);
                                mIntent.putExtra("TAG", "SEEK_SB");
                                mIntent.setClass(getActivity(), SeekActivity.class);
                                break;
                            case R.id.menu_add_class:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_addclass", "添加班级");
                                mIntent.setClass(getActivity(), SeekActivity.class);
                                mIntent.putExtra("TAG", "SEEK_ADD_CLASS");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_add_class);
                                break;
                        }
                        // Starts whatever mIntent now holds, including extras left from earlier
                        // uses of the same Intent.
                        animStartActivity(mIntent);
                        // Returning false leaves the menu item event unconsumed for further
                        // handlers.
                        return false;
                    }
                });
                popupMenu.show();
                break;
            }
            case R.id.reading_aloud_search:
                // The "FROM_CLASS" tag tells the search screen it was opened from the class page.
                Intent intent2 = new Intent(getContext(), SuperSearchActivity.class);

                intent2.putExtra("TAG", "FROM_CLASS");//从班级点击进入

                animStartActivity(intent2);
                break;

            case R.id.school_fg_commonly_user_all:
                // Both "all" links open the full class list; the TAG extra picks regular or pinned
                // classes.
                mIntent.setClass(getActivity(), AllClassListActivity.class);
                mIntent.putExtra("TAG", "Commonly_CLASS_TAG");
                animStartActivity(mIntent);
                break;

            case R.id.school_fg_top_ly_tv:
                mIntent.setClass(getActivity(), AllClassListActivity.class);
                mIntent.putExtra("TAG", "TOP_CLASS_TAG");
                animStartActivity(mIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the class lists each time the fragment resumes; getClassList returns early when
     * logged out, so nothing is posted then.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reset so the regular list is requested from its first page.
        page = 1;
        if (mTopData != null) {
            // Identity "1" with execId 1 loads the pinned classes; it is posted before the regular
            // request below.
            getClassList(1, pageCount, "1", 1);
        }
        if (mCommonlyData != null) {
            // An empty identity with execId 0 loads the regular list, which setClassInfoData
            // filters against the pinned ids.
            getClassList(page, pageCount, "", 0);
        }
        // Identity "2" with execId 2 is the join check; onSuccess shows the join prompt when it
        // returns no classes.
        getClassList(1, pageCount, "2", 2);
    }


    /**
     * Creates the request manager and the shared argument list that getClassList and
     * getLearningData require.
     */
    @Override
    protected void initData() {
        super.initData();
        requestManager = RequestFactory.getRequestManager();
        mParamsList = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Hides the root view while the fragment is not the visible page and shows it again when it
     * is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dispatches each requestManager response by the execId it was posted with.
     */
    @Override
    public void onSuccess(String response, int code) {
        switch (code) {
            case 0:
                // A regular list response replaces the displayed list and is cached only when it
                // produced at least one row.
                setClassInfoData(response, mCommonlyData, mCommonlyAdatper, mCommonlyLv, mCommonlyRv, false);
                if (mCommonlyData.size() > 0) {
                    // Empty responses are not cached, so the last non-empty list stays available
                    // for the next initView.
                    aCache.put(COMMONLY_CLASS, response);
                }
                break;
            case 1:
                setClassInfoData(response, mTopData, mTopAdatper, mTopLy, mTopRv, true);
                if (mTopData.size() > 0) {
                    aCache.put(TOP_CLASS, response);
                }
                break;
            case 2:
                // When the join check finds no classes, the join prompt replaces both the empty
                // layout and the regular section.
                if (isShowHint(response)) {
                    mJoinLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mCommonlyLv.setVisibility(View.GONE);
                }
                break;
            case 888:
                // An empty overview response leaves the practice cards as they are.
                if (StringUtils.isNullOrEmpty(response)) {
                    return;
                }
                LearningDataBean dataBean = new Gson().fromJson(response, LearningDataBean.class);
                LearningDataBean.DataBean dataBean1 = dataBean.getData();
                if (dataBean1 != null) {
                    // Each card shows check-ins as completed over planned, for example 3 of 10
                    // gives the check-in text with "3/10", then participant and watcher counts.
                    tv_kbc_days.setText("打卡" + dataBean1.getKbc().getComplete_plan_count() + "/" + dataBean1.getKbc().getPlan_count());
                    tv_kbc_join.setText(dataBean1.getKbc().getJoin_number() + "人参与");
                    tv_kbc_look.setText(dataBean1.getKbc().getWatch_count() + "人围观");

                    tv_kkjm_days.setText("打卡" + dataBean1.getOpen().getComplete_plan_count() + "/" + dataBean1.getOpen().getPlan_count());
                    tv_kkjm_join.setText(dataBean1.getOpen().getJoin_number() + "人参与");
                    tv_kkjm_look.setText(dataBean1.getOpen().getWatch_count() + "人围观");
                    tv_kkjm_title.setText(dataBean1.getOpen().getTitle());
                    tv_kbc_title.setText(dataBean1.getKbc().getTitle());

                }


                break;

            // Activity categories replace learningDataBean; the strip becomes visible only for a
            // non-empty list, and the adapter is rebuilt even when the list is null or empty.
            case 999:
                Gson gson = new Gson();
                SchoolUtils.Log(response);
                NewLearningDataBean newLearningDataBean = gson.fromJson(response, NewLearningDataBean.class);
                if (newLearningDataBean == null) {
                    break;
                }
                learningDataBean = newLearningDataBean.getData();
                if (learningDataBean != null) {
                    if (learningDataBean.size() > 0) {
                        item_school_recycerview.setVisibility(View.VISIBLE);
                    }
                }
                initLeraningAdapter();
                break;

        }
    }


    /**
     * @param response
     * @return 是否显示
     */
    private boolean isShowHint(String response) {
        // Returns true for an empty response, a null parse result or a zero-length data list,
        // meaning the user has no class yet.
        if (StringUtils.isNullOrEmpty(response)) {
            return true;
        }
        try {
            ClassInfoBean bean = new Gson().fromJson(response, ClassInfoBean.class);
            if (bean == null) {
                return true;
            }
            if (bean.getData().size() == 0) {
                return true;
            }
        } catch (Exception e) {
            // A response that fails to parse counts as not empty, so the join prompt is not shown.
            return false;
        }
        return false;
    }

    /**
     * Pinned class ids from the latest pinned response, used only to filter the regular list.
     */
    private List<Integer> topClassIdList;

    /**
     * Parses a class-list response into mData and updates its section; empty or unparsable input
     * changes nothing, and a parsed list with no rows hides the section.
     */
    private void setClassInfoData(String response, List<ClassInfoBean.DataBean> mData,
                                  BaseRecyclerAdapter<ClassInfoBean.DataBean> adapter,
                                  LinearLayout linearLayout, RecyclerView recyclerView, boolean isTopList) {
        // Also covers cached values that were never stored, since aCache lookups feed this method
        // directly.
        if (StringUtils.isNullOrEmpty(response)) {
            return;
        }
        try {
            // A malformed response throws inside fromJson before any list is touched and is caught
            // at the end of the method.
            ClassInfoBean bean = new Gson().fromJson(response, ClassInfoBean.class);
            if (bean == null) {
                return;
            }
            // Any row at all hides the global empty layout and shows this section.
            if (bean.getData().size() > 0) {
                if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                    mEmptyLayout.setVisibility(View.GONE);
                }
                if (linearLayout.getVisibility() == View.GONE) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                if (mData != null) {
                    // mData is cleared and refilled in place because the adapter holds this same
                    // list object.
                    mData.clear();
                    recyclerView.removeAllViews();
                    // The pinned list rebuilds topClassIdList from scratch, so unpinned classes
                    // drop out of the filter on the next pinned response.
                    if (isTopList) {
                        topClassIdList.clear();
                        for (ClassInfoBean.DataBean dataBean : bean.getData()) {
                            topClassIdList.add(dataBean.getClass_id());
                        }
                        mData.addAll(bean.getData());
                    } else {
                        // Regular classes already pinned are left out; for example pinned ids [3,
                        // 5] and regular classes 3, 5, 8 show only class 8.
                        if (topClassIdList.size() > 0) {
                            List<ClassInfoBean.DataBean> nTopData = new ArrayList<>();
                            for (ClassInfoBean.DataBean dataBean : bean.getData()) {
                                if (!topClassIdList.contains(dataBean.getClass_id())) {
                                    nTopData.add(dataBean);
                                }
                            }
                            // If filtering removes every row, for example regular classes 3 and 5
                            // with both pinned, the unfiltered list is shown instead of an empty
                            // section.
                            if (nTopData.size() > 0) {
                                mData.addAll(nTopData);
                            } else {
                                mData.addAll(bean.getData());
                            }
                        } else {
                            mData.addAll(bean.getData());
                        }
                    }
                }
                // Schools are registered before the adapter is notified so setAdapterData finds
                // them in the school map when binding badges.
                setBadgeInfo(bean.getData());
                adapter.notifyDataSetChanged();
            } else {
                // A parsed list with no rows hides this section only; the other section and the
                // empty layout keep their state.
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers each school seen in the class list once, creating a SchoolData with its id and
     * name only when the application's school map lacks it.
     */
    private void setBadgeInfo(List<ClassInfoBean.DataBean> data) {
        List<Integer> schoolIds = new ArrayList<>();
        for (ClassInfoBean.DataBean bean : data) {
            // The local schoolIds list skips repeated schools within one response.
            if (!schoolIds.contains(bean.getSchool_id())) {
                schoolIds.add(bean.getSchool_id());
                // Presence is checked through CDApplication's school map and the new entry is put
                // through the state info's school map.
                if (!CDApplication.getIntance().getSchoolDataMap().containsKey(bean.getSchool_id())) {
                    CDApplication.getIntance().getStateInfo().getSchoolDataMap().put(
                            bean.getSchool_id(), new SchoolData(bean.getSchool_id(), bean.getSchool_name()));
                }
            }
        }
    }

    /**
     * Any failed requestManager request, whatever its execId, is passed to the shared HTTP error
     * handler.
     */
    @Override
    public void onFailure(Throwable throwable) {
        SchoolUtils.dealHttpError(getContext(), throwable);
    }

    /**
     * 班级列表
     *
     * @param page
     * @param pageSize
     * @param identity
     * @param execId
     */
    private void getClassList(int page, int pageSize, String identity, int execId) {
        // Logged-out users and calls before initData post nothing and get no callback.
        if(!Utils.isLogin()){
            return;
        }
        if (mParamsList == null) {
            return;
        }
        // Positional arguments: member id, token, page, page size, an empty value and the
        // identity, with null identity sent as an empty string.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add("");
        mParamsList.add(identity == null ? "" : identity);
        // The execId passed here comes back to onSuccess as its code, which picks the list the
        // response fills.
        requestManager.pos("school/class/signclasslistnew", new SchoolHttpUtils().setHttpParams(SchoolParams.NEW_CLASS_LIST_PARAMS,
                mParamsList), dialog, this, execId);
    }

    /**
     * Starts the practice overview (888), the activity categories (999) and the "school_two" ad
     * strip; logged-out users get none of them.
     */
    private void getLearningData() {
        if(!Utils.isLogin()){
            return;
        }
        // The same mParamsList is cleared and refilled for the second request, with the same
        // member id and token.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            requestManager.pos("fa/Xsplanactivity/activity_plan_overview", new SchoolHttpUtils().setHttpParams(SchoolParams.GET_LEARNING_DATA,
                    mParamsList), dialog, this, 888);
        }

        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            requestManager.pos("fa/Xspoetry/activity_cate", new SchoolHttpUtils().setHttpParams(SchoolParams.GET_LEARNING_DATA,
                    mParamsList), dialog, this, 999);
        }

        // Fetches adverts through RetrofitManager and subscribes directly; only a non-empty result
        // replaces the games list, shows its section and rebuilds its adapter.
        RetrofitManager.getInstance().getAdverts(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), "school_two").subscribe(new Action1<List<AdvertBean>>() {
            @Override
            public void call(final List<AdvertBean> advertBean) {
                if (advertBean != null) {
                    if (advertBean != null) {
                        if (advertBean.size() > 0) {
                            // The fetched list object becomes the adapter data, so the adapter is
                            // rebuilt on it below.
                            learningDataBeanGames = advertBean;
                            layout_games.setVisibility(View.VISIBLE);
                            initLeraningAdapterGames();
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            // Errors from the advert fetch are dropped, leaving the ad strip as it was.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * 置顶
     */
    private BaseRecyclerAdapter<ClassInfoBean.DataBean> mTopAdatper;

    /**
     * 置顶后刷新单个布局
     *
     * @param isTop 是否置顶
     * @param isOk  执行状态
     */
    private void setTopClassList(boolean isOk, boolean isTop) {
        if (isOk && mTopClassIdList != null) {
            if (isTop) {
                // Pinning a class already in the id list changes nothing; otherwise the section is
                // shown and classContainer is appended to the pinned list.
                if (mTopClassIdList.contains(classContainer.getClass_id())) {
                    return;
                }
                 if (mTopLy.getVisibility() == View.GONE) {
                    mTopLy.setVisibility(View.VISIBLE);
                }
                mTopClassIdList.add(classContainer.getClass_id());
                mTopData.add(classContainer);
                mTopAdatper.notifyDataSetChanged();
            } else {
                if (mTopClassIdList.contains(classContainer.getClass_id())) {
                    // Integer.valueOf selects List.remove(Object); passing the int would remove by
                    // index, so class id 7 would drop the eighth entry instead.
                    mTopClassIdList.remove(Integer.valueOf(classContainer.getClass_id()));
                    mTopData.remove(classContainer);
                    mTopAdatper.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Maps a member identity to its mark drawable: parent gets mark2, student mark3, teacher,
     * head_teacher and any other value mark1.
     */
    private int getImageID(String identity) {
        int rid = 0;
        switch (identity) {
            case "parent":
                rid = R.drawable.mark2;
                break;
            case "teacher":  //老师
            case "head_teacher":  //班主任
                rid = R.drawable.mark1;
                break;
            case "student":  //学生
                rid = R.drawable.mark3;
                break;
            default:
                rid = R.drawable.mark1;
                break;
        }
        return rid;
    }
}
