/*
 * Shows the signed-in user's classes for one school in a pull-to-refresh list, and can switch to
 * an all-schools view where each school card lists up to two of its classes. initView builds the
 * adapters, then renders the cached class-list JSON or asks the server for the user's related
 * schools. Requests go through requestManager, and replies come back to onSuccess with an integer
 * tag: 0 is one school's class page, 2 is the related schools, 3 is the all-schools class list and
 * 1 is a school list. The fragment shares page, mSchoolId, data, the reused mIntent and
 * mParamsList across these steps. The application singleton's state info holds the selected school
 * and per-class counts used for badges, and EventBus events remove a class row.
 */
package com.zennolia.app.school.modules.school.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.classdetail.entity.ClassData;
import com.zennolia.app.school.modules.record.EditDraftActivity;
import com.zennolia.app.school.modules.school.ChoiceSchoolActivity;
import com.zennolia.app.school.modules.school.SchoolMainActivity;
import com.zennolia.app.school.modules.school.SeekActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.entity.SchoolData;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.school.entity.SuperSchoolBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation binds the layout, and each ViewInject field below is filled
 * with the view of that id from it.
 */
@ContentView(R.layout.school_fg)
public class SchoolFragment extends NewBaseFragment implements IRequestCallback {
    //RecyclerView使用的布局控件
    @ViewInject(R.id.school_fg_SRL)
    private SmartRefreshLayout SRL;

    /**
     * Made visible in initView and hidden once a reply parses to a non-null bean, so it covers the
     * list until the first data arrives.
     */
    @ViewInject(R.id.school_fg_empty)
    private LinearLayout mEmptyLayout;

    @ViewInject(R.id.school_fg_recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Adapter for single-school mode, bound to data; initSuperSchoolData and getOneSchoolInfo swap
     * it in and out of mRecyclerView.
     */
    private BaseRecyclerAdapter mAdatper;
    /**
     * Raw list of ClassInfoBean.DataBean rows. It is cleared on refresh, on resume, on a school
     * change and for page-1 replies, and class-exit events remove from it.
     */
    private List data;
    /**
     * One-based page of the class list. Load-more increments it before the request, and onFailure
     * or a failed parse steps it back when above 1. For example, if page 3 fails, page returns to
     * 2 and the next load-more asks for 3 again.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as the page-size parameter of both class-list requests.
     */
    private int pageCount = 20;

    @ViewInject(R.id.school_fg_left)
    private TextView mIdentityTv;

    @ViewInject(R.id.school_fg_title)
    private RelativeLayout titleLayout;
    @ViewInject(R.id.school_fg_title_tv)
    private TextView mTitleTv;
    @ViewInject(R.id.school_fg_right)
    private ImageView mRightBtn;
    //签到按钮
    @ViewInject(R.id.school_bottom_layout)
    private RelativeLayout mClockLayout;
    //学校内容栏提示语
    @ViewInject(R.id.school_fg_content)
    private TextView mSignContentTv;
    /**
     * One Intent reused by every class click and menu item. Each navigation overwrites the extras
     * it needs and sets the target class before startActivity.
     */
    private Intent mIntent;
    //请求
    private IRequestManager requestManager;
    //请求参数
    private List<String> mParamsList;
    /**
     * Currently selected school. A value of 0 means none, and then getClassList(page, size, id)
     * and onResume send no class request.
     */
    private int mSchoolId;

    //学校列表
    private List mSchoolData;
    private BaseRecyclerAdapter mSAdatper;

    //超级校长模式页面
    private List<SuperSchoolBean> mSuperSchoolList;
    /**
     * Adapter of one card per school, filled by showSuperSchoolData and shown in all-schools mode.
     */
    private BaseRecyclerAdapter<SuperSchoolBean> mSuperSchoolAdapter;


    /**
     * Single decoration shared by every nested class list in the school cards; it adds a 2-pixel
     * gap below each row.
     */
    private RecyclerView.ItemDecoration decoration;

    //身份列表
    private final int showMaxItemNum = 2;
    /**
     * Parallel arrays: the identity code at index i pairs with the label at the same index in
     * identiltys.
     */
    private String[] identiltysEngs = {"master", "teacher", "parent", "student"};
    private String[] identiltys = {"我是校园管理", "我是老师", "我是家长", "我是学生"};

    @Override
    protected void initView() {
        // Registered here so eventBus receives UpdateBean posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mIntent = new Intent();
        mEmptyLayout.setVisibility(View.VISIBLE);
        data = new ArrayList();
        mSchoolData = new ArrayList();
        mSuperSchoolList = new ArrayList<>();
        // Built before any data exists so that onActivityResult with result 201 can swap the card
        // adapter in at any time.
        initAllSchoolAdater();
        // Binds one class row: banner image, update badge, identity mark, class name, head
        // teacher, school name and member counts.
        mAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(getContext(),
                data, R.layout.item_class_info) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {
                // A null or empty banner falls back to the bundled class head drawable.
                if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                    holder.setImageResource(R.id.item_class_info_head, item.getBanner_img());
                } else {
                    holder.setImage(R.id.item_class_info_head, R.drawable.classhead);
                }
                // Badges are computed only when the singleton has a record for the current school.
                // For a class already recorded, the badge shows when the stored max task or max
                // works count differs from the server's. For example, stored 5 and 2 against
                // server 6 and 2 shows a badge.
                if (CDApplication.getIntance().getSchoolDataMap().get(mSchoolId) != null) {
                    if (CDApplication.getIntance().getClassDataMap(mSchoolId).containsKey(item.getClass_id())) {
                        boolean isShowBadge = !(CDApplication.getIntance().getClassDataMap(mSchoolId).get(item.getClass_id()).getMax_task_num() == item.getMax_task_num()
                                && CDApplication.getIntance().getClassDataMap(mSchoolId).get(item.getClass_id()).getMax_works_num() == item.getMax_works_num());
                        holder.setBadgerView(R.id.item_class_info_head_ly, isShowBadge);
                        schoolIsShow = schoolIsShow | isShowBadge;
                    } else {
                        // A first-seen class gets a fresh ClassData, so later bindings of it take
                        // the comparison branch. On this pass the badge shows only when both
                        // counts are non-zero, so 3 tasks and 0 works shows none, yet schoolIsShow
                        // is still set.
                        CDApplication.getIntance().getClassDataMap(mSchoolId).put(item.getClass_id(), new ClassData());
                        holder.setBadgerView(R.id.item_class_info_head_ly, item.getMax_task_num() != 0 && item.getMax_works_num() != 0);
                        schoolIsShow = schoolIsShow | true;

                    }
                }

                //这里设置身份
                holder.setImage(R.id.item_class_info_identity, getImageID(item.getIdentity()));
                holder.setText(R.id.item_class_class_name, item.getClass_name());
                // A head teacher without a name shows the placeholder text instead.
                holder.setText(R.id.class_headmaster_tv, item.getHead_teacher().getName() == null ? "暂无" : item.getHead_teacher().getName());
                holder.setText(R.id.item_class_school_name_tv, item.getSchool_name());
                holder.setText(R.id.class_teacher_num_tv, item.getTeacher_num() + "人");
                holder.setText(R.id.class_students_num_tv, item.getStudent_num() + "人");
            }
        };
        // Chooses the class screen's TAG from AdapterUtils.IDENTITY. Parent and student open
        // CLASS_GROUP_TASK, while teacher and every other value open CLASS_GROUP_ASSIGNMENT.
        mAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                switch (AdapterUtils.IDENTITY) {
                    case "teacher":
                        mIntent.putExtra("TAG", "CLASS_GROUP_ASSIGNMENT");
                        break;

                    case "parent":
                        mIntent.putExtra("TAG", "CLASS_GROUP_TASK");
                        break;

                    case "student":
                        mIntent.putExtra("TAG", "CLASS_GROUP_TASK");
                        break;

                    default:
                        mIntent.putExtra("TAG", "CLASS_GROUP_ASSIGNMENT");
                        break;
                }
                try {
                    // The position indexes data directly. Any exception from the lookup, cast or
                    // launch is logged rather than propagated.
                    mIntent.putExtra(AdapterUtils.CLASS_ID, ((ClassInfoBean.DataBean) data.get(position)).getClass_id());
                    mIntent.setClass(getActivity(), ClassGroupDataActivity.class);
                    startActivity(mIntent);
                } catch (Exception e) {
                    Log.e("学校班级点击", e.getMessage());
                }
            }
        });


        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        // Leaves a 2-pixel gap under each class row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdatper);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request; onFailure undoes it if the request fails.
                page++;
                getClassList(page, pageCount, mSchoolId);
                // The footer closes as soon as the request is issued; the rows appear later when
                // onSuccess handles the tag-0 reply.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Empties the list at once and restarts from page 1, so the page-1 reply rebuilds
                // the list from scratch.
                data.clear();
                mAdatper.notifyDataSetChanged();
                page = 1;
                getClassList(page, pageCount, mSchoolId);
                refreshlayout.finishRefresh();
            }
        });
        // Progress dialog handed to every request; each call to getDialog builds a new
        // non-cancelable dialog with an empty message.
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(getContext(), "", false, false);
            }
        };

        // The daily sign state is looked up by the member id as a string. onHiddenChanged and
        // onResume repeat this same check so the hint stays current.
        if (CDApplication.getIntance().getISign(CDApplication.getIntance().getUserInfo().getMemberId() + ""))
            mSignContentTv.setText("今日已完成");
        else
            mSignContentTv.setText("你今天还未完成，赶紧去朗读吧");


        if (Utils.isLogin()) {
            // Start-up path for a logged-in user. Cached JSON whose data list is non-empty is
            // rendered with isCache true. A missing cache, a null bean, an empty or null list, or
            // any parse exception falls back to getRelateSchoolList.
            String result = aCache.getAsString(SCHOOL_CLASS_LIST);
            if (result != null) {

                try {
                    ClassInfoBean infoBean = new Gson().fromJson(result, ClassInfoBean.class);
                    if (infoBean != null) {
                        if (infoBean.getData() != null && infoBean.getData().size() > 0) {
                            setClassData(result, true);
                        } else {
                            getRelateSchoolList();
                        }
                    } else {
                        getRelateSchoolList();
                    }
                } catch (Exception e) {
                    getRelateSchoolList();
                }

            } else {
                getRelateSchoolList();
            }
        }
    }

    /**
     * Builds the all-schools card adapter. Each card binding creates its own nested adapter
     * holding at most showMaxItemNum classes of that school.
     */
    private void initAllSchoolAdater() {
        decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        };
        mSuperSchoolAdapter = new BaseRecyclerAdapter<SuperSchoolBean>(getContext(), mSuperSchoolList, R.layout.item_all_school) {

            @Override
            public void convert(BaseRecyclerHolder holder, final SuperSchoolBean schoolItem, int position) {
                holder.setText(R.id.tv_item_title_school_name, schoolItem.getSchoolName());
                holder.setText(R.id.tv_item_title_school_leader, schoolItem.getSchoolLeader());
                // Tapping the card header leaves all-schools mode and loads that school's classes
                // through getOneSchoolInfo.
                holder.setOnClick(R.id.ly_item_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOneSchoolInfo(schoolItem.getSchoolId(), schoolItem.getSchoolName());
                    }
                });
                RecyclerView rv_all_class = (RecyclerView) holder.getView(R.id.rv_item_all_rv);
                // Recycled card views keep their decorations, so the shared one is removed before
                // it is added again; otherwise the gaps would pile up on each rebind.
                rv_all_class.removeItemDecoration(decoration);
                rv_all_class.addItemDecoration(decoration);
                rv_all_class.setLayoutManager(new RvLinearLayoutManager(getContext()));
                List<ClassInfoBean.DataBean> classList = new ArrayList<>();
                boolean showMore = false;
                // With more than showMaxItemNum classes, only the first ones are shown and the
                // "more" row appears. For example, 5 classes shows 2 plus "more", while exactly 2
                // shows both and hides "more".
                if (schoolItem.getClassList().size() > showMaxItemNum) {
                    showMore = true;
                    for (int i = 0; i < showMaxItemNum; i++)
                        classList.add(schoolItem.getClassList().get(i));
                } else classList.addAll(schoolItem.getClassList());
                if (showMore) {
                    holder.getView(R.id.ly_item_all_more).setVisibility(View.VISIBLE);
                    holder.setOnClick(R.id.ly_item_all_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getOneSchoolInfo(schoolItem.getSchoolId(), schoolItem.getSchoolName());
                        }
                    });
                } else {
                    // Set explicitly because a recycled holder may still show the "more" row from
                    // an earlier school.
                    holder.getView(R.id.ly_item_all_more).setVisibility(View.GONE);
                }
                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(getContext(), classList, R.layout.item_all_school_class) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean classItem, int position) {
                        // Same banner fallback as the main list, using the null-or-empty check
                        // from the qiniu StringUtils.
                        if (StringUtils.isNullOrEmpty(classItem.getBanner_img())) {
                            holder.setImage(R.id.img_item_all_class_head, R.drawable.classhead);
                        } else {
                            holder.setImageResource(R.id.img_item_all_class_head, classItem.getBanner_img());
                        }
                        holder.setText(R.id.tv_item_all_school_name, classItem.getClass_name());
                        holder.setText(R.id.tv_item_all_class_name, classItem.getHead_teacher().getName());
                        // Same badge rule as the main list, keyed by the card's school id. For a
                        // first-seen class the badge is only turned on when both counts are
                        // non-zero, and schoolIsShow is not touched here.
                        if (CDApplication.getIntance().getSchoolDataMap().get(schoolItem.getSchoolId()) != null) {
                            if (CDApplication.getIntance().getClassDataMap(schoolItem.getSchoolId()).containsKey(classItem.getClass_id())) {
                                holder.setBadgerView(R.id.ly_item_all_class_head,
                                        !(CDApplication.getIntance().getClassDataMap(schoolItem.getSchoolId()).get(classItem.getClass_id()).getMax_task_num() == classItem.getMax_task_num()
                                                && CDApplication.getIntance().getClassDataMap(schoolItem.getSchoolId()).get(classItem.getClass_id()).getMax_works_num() == classItem.getMax_works_num()));
                            } else {
                                CDApplication.getIntance().getClassDataMap(schoolItem.getSchoolId()).put(classItem.getClass_id(), new ClassData());
                                if (classItem.getMax_task_num() != 0 && classItem.getMax_works_num() != 0)
                                    holder.setBadgerView(R.id.ly_item_all_class_head, true);
                            }
                        }
                    }
                };
                rv_all_class.setAdapter(adapter);
                // Nested positions map straight into schoolItem.getClassList(), because the shown
                // subset is that list's first items in the same order. These clicks always use
                // CLASS_GROUP_TASK.
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        mIntent.putExtra("TAG", "CLASS_GROUP_TASK");
                        mIntent.putExtra(AdapterUtils.CLASS_ID, schoolItem.getClassList().get(position).getClass_id());
                        mIntent.setClass(getActivity(), ClassGroupDataActivity.class);
                        startActivity(mIntent);
                    }
                });
            }
        };
    }

    /**
     * The xUtils Event annotation routes clicks on these four view ids to this method.
     */
    @Event(value = {R.id.school_fg_left, R.id.school_fg_right, R.id.school_fg_title_tv, R.id.school_bottom_layout})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.school_fg_left:
                //创建学校
                StatsConfig.getInstance().EventStatistics("xs_home_school_create","创建学校");
                Intent intent = new Intent();
                // Sets the static NewBaseActivity.isPrincipal flag before opening
                // SchoolMainActivity in MY_SCHOOL mode with the school item layout.
                NewBaseActivity.isPrincipal = true;
                intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_school_info);
                intent.putExtra("TAG", "MY_SCHOOL");
                intent.setClass(getActivity(), SchoolMainActivity.class);
                startActivity(intent);
                break;

            case R.id.school_fg_right:
                //加号功能点击
                StatsConfig.getInstance().EventStatistics("xs_home_school_menu","校园菜单");
                // The theme wrapper makes the popup take CustomPopMenuStyle instead of the
                // activity theme.
                Context wrapper = new ContextThemeWrapper(getActivity(), R.style.CustomPopMenuStyle);
                PopupMenu menu = new PopupMenu(wrapper, v);
                MenuInflater inflater = menu.getMenuInflater();
                inflater.inflate(R.menu.school_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each item writes its TAG, item layout id and target activity into the
                        // shared mIntent; the activity is started once after the switch.
                        switch (item.getItemId()) {
                            case R.id.menu_binding_student_id:
                                mIntent.putExtra("TAG", "BINDING_STUDENT");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_binding_student);
                                mIntent.setClass(getActivity(), SeekActivity.class);
                                break;
                            case R.id.menu_add_children:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_addchild","关联孩子");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);
                                mIntent.putExtra("TAG", "SEEK_SB");
                                mIntent.setClass(getActivity(), SeekActivity.class);
                                break;
                            case R.id.menu_children_works:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_childwork","孩子作品");
                                mIntent.putExtra("TAG", "CHILDREN_WORKS");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                                mIntent.setClass(getActivity(), WorksActivity.class);
                                break;
                            case R.id.menu_my_children:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_mychild","我的孩子");
                                mIntent.putExtra("TAG", "MY_CHILDREN");
                                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_children_info);
                                mIntent.setClass(getActivity(), SchoolMainActivity.class);
                                break;
                            case R.id.menu_add_class:
                                StatsConfig.getInstance().EventStatistics("xs_school_menu_addclass","添加班级");
                                mIntent.setClass(getActivity(), SeekActivity.class);
                                mIntent.putExtra("TAG","SEEK_ADD_CLASS");
                                mIntent.putExtra("ITEM_LAYOUT_ID",R.layout.item_seek_add_class);
                                break;
                        }
                        // Runs after the switch for every clicked item, using whatever mIntent
                        // holds at that moment.
                        startActivity(mIntent);
                        return false;
                    }
                });
                menu.show();
                break;

            case R.id.school_fg_title_tv:
                StatsConfig.getInstance().EventStatistics("xs_home_school_selectschool","选择学校");
                Intent intentColor = new Intent(getContext(), ChoiceSchoolActivity.class);
                // ChoiceSchoolActivity's answer is read in onActivityResult by its result code:
                // 200 picks one school and 201 switches to all schools.
                startActivityForResult(intentColor, 200);
                break;
            case R.id.school_bottom_layout: //签到按钮点击
                // A member already signed today just gets a toast; otherwise the sign flow opens
                // through EditDraftActivity.actionActIsSign with flags false and true.
                if (CDApplication.getIntance().getISign(CDApplication.getIntance().getUserInfo().getMemberId() + ""))
                    SchoolUtils.Toast(getContext(), "今天你已打卡");
                else {
                    EditDraftActivity.actionActIsSign(getContext(), false, true);
                }
                break;
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // mTitleTv stays null until the views are injected, so earlier calls are ignored.
        if (mTitleTv != null)
            mTitleTv.setText(title);
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates the request manager and the shared parameter list. Until this runs, the request
        // methods that check mParamsList send nothing.
        requestManager = RequestFactory.getRequestManager();
        mParamsList = new ArrayList<>();
        //设置本地学校
        mSchoolId = CDApplication.getIntance().getStateInfo().getSchool_id();
        String schoolName = CDApplication.getIntance().getStateInfo().getSchool_name();
        if (schoolName != null && !schoolName.equals(""))
            setTitle(schoolName);
    }


    /**
     * The parameter list is positional: member id, token, page, page size, school id and an empty
     * trailing value. It is passed with SchoolParams.NEW_CLASS_LIST_PARAMS to build the HTTP
     * params, and the reply arrives tagged 0.
     */
    private void getClassList(int page, int pagesize, int schoolId) {
        // A logged-out user sends no request, and the list stays as it is.
        if (!Utils.isLogin()) return;
        if (mParamsList != null && schoolId != 0) {
            // The list is shared by all requests, so it is rebuilt in full each time.
            mParamsList.clear();
            mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add("" + page);
            mParamsList.add(pagesize + "");
            mParamsList.add("" + schoolId);
            mParamsList.add("");
            //请求
            requestManager.pos("school/class/signclasslistnew",
                    new SchoolHttpUtils().setHttpParams(SchoolParams.NEW_CLASS_LIST_PARAMS, mParamsList),
                    dialog, this, 0);
        }
    }

    /**
     * 监听class_group_exit 的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean result) {
        // objects[0] is turned into a class id with str2Int. Any exception, such as a missing
        // element or a cast failure, is logged and the list is left as it is.
        try {
            if ("class_group_exit".equals(result.type)) {
                ClassInfoBean.DataBean infoBean = null;
                int temp = SchoolUtils.str2Int(result.objects[0] + "");
                // Removes the first row whose class id matches. The break is required because
                // continuing a for-each over an ArrayList after remove throws
                // ConcurrentModificationException.
                for (Object object : data) {
                    infoBean = (ClassInfoBean.DataBean) object;
                    if (infoBean.getClass_id() == temp) {
                        data.remove(object);
                        mAdatper.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so the bus stops delivering to, and holding, a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the sign hint current when the fragment is shown or hidden; the null check covers
        // calls before injection.
        if (mSignContentTv != null) {
            if (CDApplication.getIntance().getISign(CDApplication.getIntance().getUserInfo().getMemberId() + ""))
                mSignContentTv.setText("今日已完成");
            else
                mSignContentTv.setText("你今天还未完成，赶紧去朗读吧");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSignContentTv != null) {
            if (CDApplication.getIntance().getISign(CDApplication.getIntance().getUserInfo().getMemberId() + ""))
                mSignContentTv.setText("今日已完成");
            else
                mSignContentTv.setText("你今天还未完成，赶紧去朗读吧");
        }
        // Every resume restarts at page 1 for the current school. With mSchoolId 0 the list is
        // only cleared, and no request is sent.
        if (data != null) {
            data.clear();
            mAdatper.notifyDataSetChanged();
            page = 1;
            if (mSchoolId != 0) {
                mRecyclerView.removeAllViews();
                getClassList(page, pageCount, mSchoolId);
            }
        }
    }

    /**
     * Set by the main adapter's bindings when a row needs a badge or a class is first seen, and
     * reset to false by setClassData.
     */
    private boolean schoolIsShow = false;

    /**
     * Hides the fragment's root view whenever the pager marks it invisible, and shows it again
     * when visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Assigned in initView and passed to every request.
     */
    private IProgressDialog dialog;

    /**
     * Any reply for page 1 replaces the list, whether or not it came from the cache. Later pages
     * are appended. If the JSON parses to null, the addAll throws, the toast is shown and a page
     * number above 1 is stepped back by one.
     */
    private void setClassData(String result, boolean isCache) {
        if (!isCache && page == 1) data.clear();
        // Gson runs outside the try, so a malformed reply throws to the caller; initView's cache
        // path catches this and falls back to getRelateSchoolList.
        Log.e("我的班级列表now", result.trim());
        ClassInfoBean infoBean = new Gson().fromJson(result, ClassInfoBean.class);
        try {
            if (infoBean != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            if (page == 1)
                data.clear();
            data.addAll(infoBean.getData());
            mAdatper.notifyDataSetChanged();
            // Resets the badge flag for the new data set; bindings that run afterwards set it
            // again.
            schoolIsShow = false;
        } catch (Exception e) {
            if (page > 1) page--;
            SchoolUtils.Toast(getContext(), "数据异常，请稍后再试...");
        }
    }


    @Override
    public void onSuccess(String result, int tag) {
        switch (tag) {
            case 2:
                try {
                    SchoolInfoBean infoBean = new Gson().fromJson(result, SchoolInfoBean.class);
                    // The first related school becomes the current one. Every returned school is
                    // registered in the singleton, badge state is saved before the school id and
                    // name are overwritten, and then that school's class list is requested with
                    // the current page.
                    if (infoBean != null && infoBean.getData().size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        List<SchoolInfoBean.DataBean> dataBeans = infoBean.getData();
                        mSchoolId = dataBeans.get(0).getSchool_id();
                        saveSchoolInfo(dataBeans);
                        CDApplication.getIntance().saveBadgeStateInfo(CDApplication.getIntance().getStateInfo());
                        CDApplication.getIntance().getStateInfo().setSchool_id(mSchoolId);
                        CDApplication.getIntance().getStateInfo().setSchool_name(dataBeans.get(0).getSchool_name());
                        getClassList(page, pageCount, dataBeans.get(0).getSchool_id());
                        //设置学校title
                        setTitle(dataBeans.get(0).getSchool_name());
                    }

                } catch (Exception e) {
                    Log.e("我的学校列表", e.getMessage());
                }
                break;

            // Appends a school list to mSchoolData and notifies mSAdatper; any exception is
            // logged.
            case 1:
                Log.e("我的学校列表", result.trim());
                try {
                    SchoolInfoBean infoBean = new Gson().fromJson(result, SchoolInfoBean.class);
                    if (infoBean != null && infoBean.getData().size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    mSchoolData.addAll(infoBean.getData());
                    mSAdatper.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("我的学校列表", e.getMessage());
                }
                break;

            case 0:
                // Every non-empty tag-0 reply, of any page, replaces the cached entry that
                // initView renders on the next start.
                if (result.length() > 0)
                    aCache.put(SCHOOL_CLASS_LIST, result);
                setClassData(result, false);
                break;

            case 3:
                // Tag 3 rebuilds the all-schools cards from the flat class list.
                showSuperSchoolData(result);
                break;

        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Applies to any failed request, whatever its tag. Stepping back keeps the next load-more
        // on the same page.
        if (page > 1) page--;
        SchoolUtils.dealHttpError(getContext(), e);
    }

    /**
     * Cache key for the last class-list reply, shared by initView and onSuccess.
     */
    private final String SCHOOL_CLASS_LIST = "SCHOOL_CLASS_LIST";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 stores the chosen school in state info, retitles the screen and empties the
        // list. No request is sent here; onResume requests page 1 for the new mSchoolId.
        if (resultCode == 200) {
            int schoolId = data.getIntExtra("CHOICE_SCHOOL_ID", 0);
            String schoolName = data.getStringExtra("CHOICE_SCHOOL_NAME");
            if (schoolId != 0 && schoolName != null) {
                CDApplication.getIntance().getStateInfo().setSchool_id(schoolId);
                CDApplication.getIntance().getStateInfo().setSchool_name(schoolName);
                mTitleTv.setText(schoolName);
                if (this.data != null) {
                    if (this.data.size() > 0) {
                        this.data.clear();
                    }
                }
                mSchoolId = schoolId;
            }
        } else if (resultCode == 201) {
            Log.e("显示全部学校", resultCode + "");
            // Result 201 switches the screen to the all-schools cards.
            initSuperSchoolData();
        }
    }


    //点击选择某一个学校，显示对应的班级
    private void getOneSchoolInfo(int schoolId, String schoolName) {
        //设置本地学校ID
        if (schoolId != 0 && schoolName != null) {
            // Stores the school as current, returns mRecyclerView to the single-school adapter and
            // loads page 1. Nothing happens for id 0 or a null name.
            CDApplication.getIntance().getStateInfo().setSchool_id(schoolId);
            CDApplication.getIntance().getStateInfo().setSchool_name(schoolName);
            mTitleTv.setText(schoolName);
            if (this.data != null) {
                if (this.data.size() > 0) {
                    this.data.clear();
                }
            }
            mRecyclerView.removeAllViews();
            mRecyclerView.setAdapter(mAdatper);
            mSchoolId = schoolId;
            page = 1;
            getClassList(page, pageCount, schoolId);
        }
    }

    //初始化超级校长模式的数据
    private void initSuperSchoolData() {
        // Clears the old cards and requests all classes (tag 3) before swapping the adapter; the
        // cards fill in when the reply arrives.
        mTitleTv.setText("所有学校");
        if (mSuperSchoolList != null) {
            mSuperSchoolList.clear();
        }
        getSuperSchoolData();
        mRecyclerView.removeAllViews();
        mRecyclerView.setAdapter(mSuperSchoolAdapter);
    }

    /**
     * 超级校长获取全部班级数据
     */
    private void getSuperSchoolData() {
        // Only page 1 with pageCount rows is fetched, so the cards are built from that single
        // page.
        getClassList(1, pageCount);
    }

    /**
     * Groups a flat class list into one card per school, in order of each school's first
     * appearance. For example, school ids 7, 7, 9 give card 7 with two classes and card 9 with
     * one. The leader is filled with a placeholder, and schools the singleton does not know are
     * registered. A null bean, a null list or an empty list leaves the cards unchanged.
     */
    private void showSuperSchoolData(String result) {
        ClassInfoBean infobean = new Gson().fromJson(result, ClassInfoBean.class);
        if (infobean == null) {
            return;
        }
        try {
            List<ClassInfoBean.DataBean> list = infobean.getData();
            if (list == null) {
                return;
            }
            if (list.size() == 0) {
                return;
            }
            mEmptyLayout.setVisibility(View.GONE);
            // Holds school ids already turned into cards, so each school gets exactly one card.
            List<Integer> idList = new ArrayList<>();
            for (ClassInfoBean.DataBean item : list) {
                if (!idList.contains(item.getSchool_id())) {
                    ArrayList<ClassInfoBean.DataBean> classItem = new ArrayList<>();
                    mSuperSchoolList.add(new SuperSchoolBean(item.getSchool_id(), item.getSchool_name(), "未知", classItem));
                    idList.add(item.getSchool_id());
                    //加入学校数据
                    if (!CDApplication.getIntance().getSchoolDataMap().containsKey(item.getSchool_id()))
                        CDApplication.getIntance().getStateInfo().getSchoolDataMap().put(item.getSchool_id(),
                                new SchoolData(item.getSchool_id(), item.getSchool_name()));
                }
            }
            // Second pass: each card collects every class whose school id matches, keeping the
            // reply's order.
            for (SuperSchoolBean schoolItem : mSuperSchoolList) {
                for (ClassInfoBean.DataBean classItem : list) {
                    if (schoolItem.getSchoolId() == classItem.getSchool_id())
                        schoolItem.getClassList().add(classItem);
                }
            }
            mSuperSchoolAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            showToast("数据异常，请稍后再试!");
        }
    }


    /**
     * Variant without a school id. It sends member id, token, page, page size and an empty value,
     * and its reply is tagged 3.
     */
    private void getClassList(int page, int pagesize) {
        if (!Utils.isLogin()) return;
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add("" + page);
            mParamsList.add(pagesize + "");
            mParamsList.add("");
            //请求
            requestManager.pos("school/class/signclasslistnew",
                    new SchoolHttpUtils().setHttpParams(SchoolParams.NEW_CLASS_LIST_PARAMS, mParamsList),
                    dialog, this, 3);
        }
    }


    /**
     * Sends member id and token, and the reply comes back tagged 2. Unlike the class requests,
     * there is no login check here.
     */
    private void getRelateSchoolList() {
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            requestManager.pos("school/school/relateschool",
                    new SchoolHttpUtils().setHttpParams(SchoolParams.RELATE_SCHOOL_LIST_PARAMS, mParamsList),
                    dialog, this, 2);
        }
    }


    /**
     * 缓存学校信息
     */
    private void saveSchoolInfo(List<SchoolInfoBean.DataBean> dataBeans) {
        // Registers only schools the singleton does not know; existing entries are left as they
        // are.
        for (SchoolInfoBean.DataBean item : dataBeans) {
            if (!CDApplication.getIntance().getSchoolDataMap().containsKey(item.getSchool_id())) {
                CDApplication.getIntance().getStateInfo().getSchoolDataMap().put(item.getSchool_id(),
                        new SchoolData(item.getSchool_id(), item.getSchool_name()));
            }
        }
    }


    /**
     * Maps an identity to its mark drawable: teacher is mark1, parent is mark2, and head_teacher
     * and student both use mark3. Any other value returns 0.
     */
    private int getImageID(String identity) {
        int resID = 0;
        switch (identity) {
            case "teacher":
                resID = R.drawable.mark1;
                break;

            case "head_teacher":
                resID = R.drawable.mark3;
                break;

            case "parent":
                resID = R.drawable.mark2;
                break;

            case "student":
                resID = R.drawable.mark3;
                break;
        }
        return resID;
    }
}
