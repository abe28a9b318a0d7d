/*
 * Shows a class's homework tasks in three swipeable tabs (all, unfinished, finished), loading them
 * page by page from the server. It also lets the user delete, read aloud or record a video for a
 * task, or, when started with the selection tag, hand one task back through EventBus and close.
 * Each tab owns its own inflated page, but every tab shares the single data list and adapter,
 * which are rebuilt on each tab switch. Videos go from the picker to FFmpeg compression and then
 * to the publish screen. The isLoad flag makes the list reload page one when the user comes back
 * from reading or publishing.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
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
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean2;
import com.zennolia.app.school.modules.homework.view.HomeWorksPop;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.entity.BGMInfo;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe:任务的最外层activity
 */
@ContentView(R.layout.act_readmusic_list)
public class ClassHomeWorksStateAct extends NewBaseActivity implements HomeWorksPop.OnHomeWorksItemClick {

    /**
     * Backing list shared by whichever tab is current; onPages hands it to a new adapter on every
     * tab switch, and getData clears and fills it.
     */
    private List mData;
    private BaseRecyclerAdapter mAdatper;
    private int itemLayoutId;
    /**
     * One-based page number sent to the server; reset to 1 on tab switch, refresh and delete,
     * raised by load-more.
     */
    private int page = 1;
    /**
     * Index of the selected tab, used to look up the server filter in tabsID and to discard
     * responses from a tab that is no longer shown.
     */
    private int curType = 0;
    /**
     * Parallel to tabsID: tabs[i] is the tab label and tabsID[i] is the "select" value sent for
     * it.
     */
    private String[] tabs = new String[]{};
    private String[] tabsID = new String[]{};
    /**
     * Mode switch taken from the launching Intent; the value "SELECT_HOMW_WORKS" turns the screen
     * into a picker that posts the chosen task instead of opening it.
     */
    private String tag = "";
    private int pageSize = 20;

    private FFmpegCompress fFmpegCompress = null;
    private ZSAPI zsapi;

    private boolean showDialog = true;
    private boolean isVIP = false;

    List<View> mViewList = null;
    /**
     * Set just before starting the reader or the publish screen, so onResume reloads page one
     * exactly once on return.
     */
    private boolean isLoad = false;
    //视频----------------
    /**
     * 发表音频需要的内容
     */
    private WorksBean2.DataBean.TaskListBean nowData;
    /**
     * Duration reported by the compressor, forwarded to the publish screen as a string.
     */
    private int videoDuration = 0;
    private String uploadPath = "";
    /**
     * Homework id of the task chosen for video, saved in submitVideo2 so callUrl can still send it
     * after the picker and compression finish.
     */
    private String mHomeWorksId;

    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.title)
    private TextView tvTitle;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    SmartRefreshLayout SRL;
    LinearLayout emptyTT;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecorationMenu;
    private HomeWorksPop mHomeWorksPop;
    /**
     * Class id and name come from the Intent; a missing id is 0 and a missing name becomes an
     * empty string.
     */
    private int mClassId;
    private String mClassName;
    /**
     * Reused for the right-button launch, so extras put on it stay on it across clicks.
     */
    private Intent mIntent;

    @Override
    protected void iniView() {
        super.iniView();
        this.setTransparent();
        // VIP flag read from preferences, defaulting to false; onResume reads it again in case it
        // changed elsewhere.
        isVIP = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", Boolean.valueOf(false));
        zsapi = new ZSAPI(ClassHomeWorksStateAct.this);
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);
        tag = getIntent().getStringExtra("TAG");
        // A missing TAG becomes an empty string, so the later tag.equals checks never meet null.
        tag = tag == null ? "" : tag;

        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME) == null ?
                "" : getIntent().getStringExtra(AdapterUtils.CLASS_NAME);

        // Popup opened from a row's action button; this activity is its listener, so toRead and
        // submitVideo2 are called back from it.
        mHomeWorksPop = new HomeWorksPop(ClassHomeWorksStateAct.this, String.valueOf(mClassId), mClassName);
        mHomeWorksPop.setOnHomeWorksItemClick(ClassHomeWorksStateAct.this);
        mIntent = new Intent();

        mData = new ArrayList<WorksBean2.DataBean.TaskListBean>();
        tvTitle.setText("做任务");

        // In selection mode only the title changes; otherwise the right button shows the add-task
        // icon with no text.
        if ("SELECT_HOMW_WORKS".equals(tag)) {
            tvTitle.setText("选择任务");
        } else {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("");
            SchoolUtils.setRightImage(ClassHomeWorksStateAct.this,
                    R.drawable.tool_addwork, mRightBtn);
        }


        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SelectWorks in its own "SELECT_WORK" mode for the same class.
                mIntent.setClass(ClassHomeWorksStateAct.this, SelectWorks.class);
                mIntent.putExtra("TAG", "SELECT_WORK");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });


        // The compressor reports back through this callback; both outcomes end in callUrl, so a
        // video is published either way.
        fFmpegCompress = new FFmpegCompress(ClassHomeWorksStateAct.this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressSuccess(String newPath, int duration) {
                // Success gives the compressed file's path, which replaces the original for
                // upload.
                uploadPath = newPath;

                SchoolUtils.Log("duration==" + duration);
                videoDuration = duration;
                callUrl(uploadPath);
            }

            @Override
            public void compressError(String oldPath, int duration) {
                // 压缩失败时发表原始视频
                uploadPath = oldPath;
                videoDuration = duration;
                callUrl(uploadPath);

            }

            @Override
            public void compressProgress(float progress) {
                // 进度;
            }
        });

        // Builds the tabs, which also loads the first tab's data.
        initPager();

    }

    @Override
    public void onSuccess(String response, int code) {
        // Request code 1 is the one deleteHomeWork uses, so this branch handles only deletion
        // replies.
        super.onSuccess(response, code);

        if (code == 1) {
            try {
                Log.e("删除作业", response);
                SuccessBean bean = new Gson().fromJson(response, SuccessBean.class);
                if (bean != null) {
                    SchoolUtils.Toast(ClassHomeWorksStateAct.this, bean.getMsg());
                    // After a deletion the list is emptied and page one is fetched again, so the
                    // deleted row disappears without a manual refresh.
                    mData.clear();
                    mAdatper.notifyDataSetChanged();
                    page = 1;
                    getData();
                }
            } catch (Exception e) {
                // A reply that Gson cannot parse is only logged; the list is left as it was.
                Log.e("删除作业e", e.getMessage());
            }
        }


    }

    private void initPager() {
        try {
            mViewList = new ArrayList<>();
            LayoutInflater layInflater = getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(this);
            // The three tabs are built locally: "全部" maps to filter 0, "未完成" to 2 and "已完成" to 1.
            // The filter order does not follow the tab order, so for example tab position 1 sends
            // select=2.
            List<BGMInfo.BGMData> bgmDatas = new ArrayList<BGMInfo.BGMData>();
            BGMInfo.BGMData bgmData0 = new BGMInfo.BGMData();
            bgmData0.setScene_name("全部");
            bgmData0.setScene_id(0);
            bgmDatas.add(bgmData0);
            BGMInfo.BGMData bgmData1 = new BGMInfo.BGMData();
            bgmData1.setScene_name("未完成");
            bgmData1.setScene_id(2);
            bgmDatas.add(bgmData1);
            BGMInfo.BGMData bgmData2 = new BGMInfo.BGMData();
            bgmData2.setScene_name("已完成");
            bgmData2.setScene_id(1);
            bgmDatas.add(bgmData2);
            if (bgmDatas.size() > 0) {
                tabs = new String[bgmDatas.size()];
                tabsID = new String[bgmDatas.size()];
                for (int i = 0; i < bgmDatas.size(); i++) {
                    this.tabs[i] = bgmDatas.get(i).getScene_name();
                    this.tabsID[i] = bgmDatas.get(i).getScene_id() + "";
                    // Every tab gets its own inflated page with a refresh layout, a RecyclerView
                    // and an empty view; onPages looks these up by position.
                    View view = inflater.inflate(R.layout.recycler_srl, null);
                    mViewList.add(view);
                }
            }

            PagerAdapter pagerAdapter = new ViewPagerAdatper(mViewList);
            // 绑定适配器
            mViewPager.setAdapter(pagerAdapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    SchoolUtils.Log("onPageSelected==" + position);
                    // curType must be updated before onPages, because getData reads it to pick the
                    // filter.
                    curType = position;
                    onPages(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Tab labels are passed in the same order as mViewList, so tab i and page i match.
            tabmainIndicator.setViewPager(mViewPager, tabs);
            mViewPager.setCurrentItem(0);
            // setCurrentItem(0) on a pager already at 0 may not call onPageSelected, so the first
            // page is loaded directly here.
            onPages(0);
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after returning from reading or publishing, then clears the flag so later
        // resumes do not fetch again.
        if (isLoad) {
            page = 1;
            getData();
            isLoad = false;
        }
        isVIP = CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", Boolean.valueOf(false));
    }

    private void onPages(int pos) {
        recyclerView = null;
        page = 1;
        // Points the shared fields at the views of the selected page; later calls work on these
        // until the next tab switch.
        recyclerView = mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = (SmartRefreshLayout) mViewList.get(pos).findViewById(R.id.SRL);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends it. The spinner is closed right
                // after the request is sent, not when the reply arrives.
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
        // The view tag marks a RecyclerView that already has the swipe touch listener, so
        // returning to a tab does not stack extra listeners.
        if (recyclerView.getTag(R.id.recyclerView) == null) {
            recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
            recyclerView.setTag(R.id.recyclerView, Boolean.TRUE);
        }

        // The decoration is one cached instance, so removing it before adding keeps each
        // RecyclerView at exactly one 8dp gap per row.
        recyclerView.removeItemDecoration(getItemDecorationMenu());
        recyclerView.addItemDecoration(getItemDecorationMenu());

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // A new adapter over the same mData is made on each switch, so every tab shows the shared
        // list, which getData's page-one load then replaces.
        mAdatper = new BaseRecyclerAdapter<WorksBean2.DataBean.TaskListBean>(ClassHomeWorksStateAct.this, mData, itemLayoutId) {
            @Override
            public void convert(BaseRecyclerHolder holder, final WorksBean2.DataBean.TaskListBean item, final int position) {
                if (item.isIs_read()) {
                    holder.setVisible(R.id.item_matask_is_read, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_matask_is_read, View.GONE);
                }
                if (item != null) {
                    try {
                        // create_time is turned into a string first, so a null value becomes
                        // "null"; that fails to parse and dateToStamp returns 0.
                        long time = dateToStamp(item.getCreate_time() + "");
                        String time1 = TimeUtil.isYeaterday(new Date(time), null);
                        holder.setText(R.id.time, time1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                holder.setText(R.id.album_name, item.getTask_name());
                // An empty reader name is shown as "暂无".
                holder.setText(R.id.sing_name, "读：" + (item.getReader_name().equals("") ? "暂无" : item.getReader_name()));
                Log.e("1111111111", "convert: " + item.getAuthor() + "," + item.getSubheading());
                // If there is no subheading the author is shown, with "暂无" when it is empty;
                // otherwise the trimmed subheading is shown through Utils.getStr with "暂无" as the
                // fallback.
                if (StringUtils.isNullOrEmpty(item.getSubheading())) {
                    holder.setText(R.id.wen_name, "文：" + (item.getAuthor().equals("") ? "暂无" : item.getAuthor()));
                } else {
                    holder.setText(R.id.wen_name, Utils.getStr(item.getSubheading().trim(), "暂无"));
                }
                holder.setText(R.id.num, item.getRead_num() + "");
                // Outside selection mode the action button opens the task popup and the swipe
                // menu's delete button removes the homework.
                if (!tag.equals("SELECT_HOMW_WORKS")) {
                    holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHomeWorksPop.showPop2(item);
                        }
                    });
                    holder.setOnClick(R.id.matask_item_deleteBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteHomeWork(item.getHomework_id() + "");
                        }
                    });
                }
                // In selection mode the second button posts the task to EventBus subscribers and
                // closes the screen; the normal action button is hidden.
                if (tag.equals("SELECT_HOMW_WORKS")) {
                    holder.setVisible(R.id.k_sing_1, View.VISIBLE);
                    holder.setOnClick(R.id.k_sing_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item);
                            animFinish();
                        }
                    });
                    holder.setVisible(R.id.k_sing, View.GONE);
                }
                holder.setOnClick(R.id.matask_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap opens the task's detail screen normally, or, in selection
                        // mode, posts the task and closes like the select button.
                        if (!tag.equals("SELECT_HOMW_WORKS")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassHomeWorksStateAct.this, DraftDetailAct.class);
                            intent.putExtra("task_id", item.getTask_id() + "");
                            intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                            intent.putExtra("home_works_id", item.getHomework_id());
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        } else {
                            EventBus.getDefault().post(item);
                            animFinish();
                        }

                    }
                });
            }
        };

        recyclerView.setAdapter(mAdatper);

        // Fetches page one for the newly selected tab.
        getData();
    }

    private void deleteHomeWork(String homework_id) {
        //删除作业
        //参数顺序：
        //member_id,userKey,class_id,homework_id
        Log.e("删除作业参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," +
                mClassId + "," + homework_id);
        // The four values must stay in this order because setHttpParams pairs them with the key
        // list DELETE_HOME_WORK_PARAMS by position.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(homework_id);
        // Request code 1 sends the reply to the code == 1 branch of onSuccess.
        mIRequestManager.pos("school/course/deletehomework", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_HOME_WORK_PARAMS, mParamsList), dialog, ClassHomeWorksStateAct.this, 1);
    }

    private void getData() {
        try {
            HttpParams param = new HttpParams();
            // The filter is the tab's server id, not its position; page size is always sent as
            // "20".
            param.put("select", tabsID[curType]);
            param.put("class_id", mClassId + "");
            param.put("page", String.valueOf(page));
            param.put("page_size", "20");
            // The tab and page are captured when the request starts, so the reply is judged
            // against the request that produced it, not against later changes to the fields.
            final int reqType = curType;
            final int reqPage = page;
            zsapi.getData("fa/Xsworks/homework_list", param, false, WorksBean2.class, new CallBackApi() {

                @Override
                public void call(final Object obj) {
                    // The reply is read off the main thread, and only the list update and adapter
                    // notify run on the UI thread.
                    threadExecute(new CallBack() {

                        @Override
                        public void call() {
                            final List<WorksBean2.DataBean.TaskListBean> task_list =
                                    ((WorksBean2) obj).getData().getTask_list();

                            // The list is filled and the adapter is notified through
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply for a tab the user has since left is dropped, so it
                                    // cannot fill the shared list with the wrong filter's tasks.
                                    if (reqType != curType) {
                                        return;
                                    }
                                    if (null != task_list && task_list.size() != 0) {
                                        // Both branches clear on page one, so page one always
                                        // replaces the list, even with an empty result, and later
                                        // pages are appended. For example, after 20 rows a
                                        // page-two reply with 5 tasks leaves 25 rows.
                                        if (reqPage == 1) {
                                            mData.clear();
                                        }
                                    } else {
                                        if (reqPage == 1) {
                                            mData.clear();
                                        }
                                    }
                                    if (null != task_list) {
                                        mData.addAll(task_list);
                                    }
                                    mAdatper.notifyDataSetChanged();
                                }
                            });

                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取分割线
     *
     * @return RecyclerView ItemDecoration
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        // Made lazily once and reused, so removeItemDecoration in onPages gets the same instance
        // that was added before.
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds an 8dp bottom gap under each row.
                    outRect.bottom = UiUtils.dp2px(ClassHomeWorksStateAct.this, 8);
                }
            };
        }
        return itemDecorationMenu;
    }

    @Override
    public void toRead(String taskId,String classId,String className,String homeWorksId) {

        // Reading starts only when PermissionUtils reports the permissions as held; isLoad is set
        // first so the list refreshes when the reader closes.
        if(PermissionUtils.isPermission(ClassHomeWorksStateAct.this)) {

            isLoad = true;
            ReadingAloudDetailAct21.actionActSchool(ClassHomeWorksStateAct.this, taskId, false, classId, className, homeWorksId);
        }
    }

    @Override
    public void submitVideo(WorksBean.DataBean bean) {

    }

    @Override
    public void submitVideo2(WorksBean2.DataBean.TaskListBean bean) {
        // The task and its homework id are saved before the permission check, so callUrl can use
        // them after the picker and compression run.
        nowData = bean;
        mHomeWorksId = bean.getHomework_id() + "";
        if(PermissionUtils.isPermission(ClassHomeWorksStateAct.this)) {
            go();
        }
    }

    private ArrayList<Media> select;
    private void go() {
        Intent intent = new Intent(ClassHomeWorksStateAct.this, PickerActivity.class);
        // 选择模式
        intent.putExtra("select_mode", 102);

        // 设置选择上限
        intent.putExtra("max_select_size", 1024 * 1024 * 1500L);
        intent.putExtra("max_select_count", 1);

        // 已经选择的数据
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results with this request code and this result code are handled; anything
        // else is ignored.
        if (requestCode == 200 && resultCode == 19901026) {
            try {
                select = data.getParcelableArrayListExtra("select_result");
                Log.i("select", "select.size" + select.size());

                for (Media s : select) {
                    Log.e("jw", "s:" + s.size);
                    Log.e("jw", "path:" + s.path);
                    Log.e("jw", "time:" + s.time);

                    // Each selected file is compressed; the callback set in iniView then opens the
                    // publish screen with the result.
                    fFmpegCompress.startCompress(s.path);
                }

            } catch (Exception e) {
                // Any failure here, such as a null Intent or selection list, is caught and only
                // logged.
                if (e != null) {
                    Log.e("", e.getMessage());
                }
            }
        }
    }



    /**
     * 将时间转换为时间戳
     */
    public static Long dateToStamp(String s) {
        try {
            // Parses text in the "yyyy-MM-dd HH:mm:ss" form in the device's default time zone and
            // returns epoch milliseconds. Null or empty text returns 0, and so does text that does
            // not parse.
            if (!StringUtils.isNullOrEmpty(s)) {
                //设置时间格式
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String res;
                Date date = simpleDateFormat.parse(s);
                long ts = date.getTime();
                res = String.valueOf(ts);
                return ts;
            } else {
                return 0L;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }


    public void callUrl(String key) {
        // Relies on nowData having been set by submitVideo2; key is the compressed path or, if
        // compression failed, the original path.
        if (key != null) {
            Intent intent = new Intent(ClassHomeWorksStateAct.this, FaBuAct.class);
            intent.putExtra("title", nowData.getTask_name());
            intent.putExtra("music_id", "");
            intent.putExtra("muse_id", nowData.getMuse_id());
            intent.putExtra("lrc_text", nowData.getLyric_text());
            intent.putExtra("lrc_sourse", nowData.getLyric_source());
            intent.putExtra("audio_name", nowData.getTask_name());
            // The banner defaults to an empty string and is replaced by the cover image only when
            // one is present; a null cover throws here, is caught, and leaves the empty default.
            intent.putExtra("banners", "");
            intent.putExtra("task_id", nowData.getTask_id() + "");
            try {
                if (nowData.getCover_img().length() > 0) {
                    intent.putExtra("banners", nowData.getCover_img());
                }
            } catch (Exception e) {
                if (e != null) {
                    Log.e("DraftDetailAct", e.getMessage());
                }
            }
            intent.putExtra(AdapterUtils.IS_SIGN, false);
            intent.putExtra("duration", videoDuration + "");
            intent.putExtra("video_url", key);
            intent.putExtra("works_type", "video");

            // The class id is sent here as a string, unlike the int extra used for the detail and
            // selection screens.
            intent.putExtra(AdapterUtils.CLASS_ID, mClassId + "");
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            intent.putExtra("home_works_id", mHomeWorksId);

            // Request code 445 starts the publish screen; isLoad makes the list reload page one on
            // return.
            startActForResult(intent, 445);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            isLoad = true;

        }
    }

}
