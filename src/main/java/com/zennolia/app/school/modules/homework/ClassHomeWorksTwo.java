/*
 * A screen that lists a class's homework tasks with pull-to-refresh and paging, and lets the user
 * delete a task, open it, or submit a video for it. Each server call goes through the inherited
 * request manager with a request code (0 list, 1 delete, 2 class list), and onSuccess routes the
 * reply by that code. The fields page and mData are shared by refresh, load-more, delete, class
 * switching and onResume, and every path that restarts sets page to 1 so the next reply replaces
 * the list. Submitting a video runs in order: submitVideo stores the task, go opens the picker,
 * onActivityResult hands the pick to FFmpegCompress, and its callback calls callUrl to open the
 * publish screen.
 */
package com.zennolia.app.school.modules.homework;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.modules.classdetail.SelectWorks;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean2;
import com.zennolia.app.school.modules.homework.view.HomeWorksPop;
import com.zennolia.app.school.modules.homework.view.WorksStatePop;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.SelectClassTwoActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级作业
 */
@ContentView(R.layout.activity_class_home_works_two)
public class ClassHomeWorksTwo extends NewBaseActivity implements HomeWorksPop.OnHomeWorksItemClick {

    @ViewInject(R.id.back)
    private ImageView mBack;//返回

    @ViewInject(R.id.right)
    private Button mRightBtn;//右边按钮

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;//空layout

    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;//空layout

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.tv_select_state)
    private TextView mSelectStateTv;

    @ViewInject(R.id.tv_select_class)
    private TextView mSelectClassTv;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    private BaseRecyclerAdapter mAdatper;
    /**
     * Raw list backing the adapter; it holds WorksBean.DataBean items and is cleared and refilled
     * in place so the adapter keeps the same reference.
     */
    private List mData;
    private int mClassId = 0;
    /**
     * One-based page number sent with each list request; onLoadMore raises it and every reload
     * resets it to 1, which onSuccess uses to decide whether to replace or append.
     */
    private int page = 1;
    private int pageSize = 20;
    private Intent mIntent;
    private String mClassName;

    private HomeWorksPop mHomeWorksPop;

    private int itemLayoutId;
    /**
     * Role passed in by the caller; a missing extra falls back to "student", and only "teacher"
     * shows the add-task button.
     */
    private String tag;

    /**
     * Task chosen in submitVideo; callUrl reads it later, so it must be set before the picker
     * result comes back.
     */
    private WorksBean.DataBean nowData;
    private String mHomeWorksId;

    @Override
    protected void iniView() {
        // Registration is guarded so a second call does not register this subscriber twice with
        // EventBus.
        super.iniView();
        setTransparent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);

        tag = getIntent().getStringExtra("TAG");
        tag = tag == null ? "student" : tag;

        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME) == null ? ""
                : getIntent().getStringExtra(AdapterUtils.CLASS_NAME);

        // The pop-up starts with the class passed in; eventBus and the class-list reply update it
        // when the class changes.
        mHomeWorksPop = new HomeWorksPop(this, String.valueOf(mClassId), mClassName);
        mHomeWorksPop.setOnHomeWorksItemClick(this);

        mIntent = new Intent();
        mData = new ArrayList();
        // The empty view is visible from the start. A page with at least one item hides it,
        // and an empty first page shows it again.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setText("没有布置的班级任务哦！");
        mTitle.setText("任务");


        switch (tag) {
            case "teacher":

                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setText("");
                SchoolUtils.setRightImage(this, R.drawable.tool_addwork,mRightBtn);
                break;
            case "student":
                break;
        }

        // Rows are bound from WorksBean.DataBean items; each row wires three clicks: the sing
        // button opens the pop-up, the delete button sends a delete request, and the row body
        // opens the task detail.
        mAdatper = new BaseRecyclerAdapter<WorksBean.DataBean>(this, mData, R.layout.item_home_works) {

            @Override
            public void convert(BaseRecyclerHolder holder, final WorksBean.DataBean item, final int position) {

                // The read marker is shown only for items whose is_read flag is true; GONE removes
                // its space otherwise.
                if (item.is_read()) {
                    holder.setVisible(R.id.item_matask_is_read, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_matask_is_read, View.GONE);

                }

                // A null class name shows "未知" instead of leaving the field blank.
                holder.setText(R.id.class_name, item.getClass_name() == null ? "未知" : item.getClass_name());//班级名称
                holder.setText(R.id.class_read_num, "" + item.getClass_read_num());//参与人数
                holder.setText(R.id.read_size, item.getRead_num() + "次");


                if (item != null) {
                    try {
                        long i;
                        // create_time comes in two shapes: text starting with "20" is read as
                        // "yyyy-MM-dd HH:mm:ss" by dateToStamp, and anything else is parsed as a
                        // whole number, in seconds when it has at most 10 digits and in milliseconds
                        // otherwise. A ParseException from the
                        // text form is only printed, and the row keeps whatever time text it had.
                        if (item.getCreate_time().substring(0, 2).equals("20")) {
                            // Example: a text time such as "20xx-..." goes through dateToStamp; a
                            // 10-digit number is multiplied by 1000, so it becomes a 13-digit
                            // millisecond value like the longer form.
                            i = dateToStamp(item.getCreate_time());

                        } else {
                            i = Long.parseLong(item.getCreate_time());
                            if (item.getCreate_time().length() <= 10) {
                                i *= 1000L;
                            }

                        }
                        // The millisecond value is turned into display text by
                        // TimeUtil.isYeaterday.
                        holder.setText(R.id.time, TimeUtil.isYeaterday(new Date(i),null));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                holder.setText(R.id.duration, SchoolUtils.getTime(Integer.valueOf(item.getDuration())));
                holder.setText(R.id.album_name, item.getTask_name());

                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pop-up gets the whole item so its callbacks (toRead, submitVideo)
                        // can pass back task, class and homework ids.
                        mHomeWorksPop.showPop(item);
                    }
                });

                holder.setOnClick(R.id.matask_item_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion uses the homework id, not the task id; the reply arrives as
                        // request code 1.
                        deleteHomeWork(item.getHomework_id());
                    }
                });

                holder.setOnClick(R.id.matask_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Task id is sent as text, together with the class and homework ids of
                        // this row.
                        DraftDetailAct.actionSchoolAct(ClassHomeWorksTwo.this, item.getTask_id() + "", item.getClass_id(), item.getClass_name(), item.getHomework_id());
                    }
                });
            }
        };

        // The swipe touch listener is attached to the list so rows can slide to reveal the delete
        // button.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(ClassHomeWorksTwo.this));
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 2-pixel gap below it.
                outRect.bottom = 2;
            }
        });

        mRecyclerView.setAdapter(mAdatper);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page; the reply is appended in onSuccess because
                // page is no longer 1.
                page++;
                getClassHomeWorksList();

                // The load-more spinner is closed as soon as the request is sent, not when its
                // reply arrives.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh empties the list right away and requests page 1 again.
                page = 1;
                mData.clear();
                mAdatper.notifyDataSetChanged();
                getClassHomeWorksList();

                refreshLayout.finishRefresh();
            }
        });

        // The state pop-up reports the chosen state text through callUrl, which only sets the
        // label here.
        worksStatePop = new WorksStatePop(this);
        worksStatePop.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
            @Override
            public void callUrl(String url) {
                mSelectStateTv.setText(url);
            }
        });

        initData();

        fFmpegCompress = new FFmpegCompress(ClassHomeWorksTwo.this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressSuccess(String newPath, int duration) {
                //压缩成功后调用 callUrl 接口
                uploadPath = newPath;
                // On success the compressed file's path and duration are used; on error below the
                // original path is used, so a failed compression still continues to publishing.
                SchoolUtils.Log("duration==" + duration);
                videoDuration = duration;
                callUrl(uploadPath);
            }

            @Override
            public void compressError(String oldPath, int duration) {
                uploadPath = oldPath;
                videoDuration = duration;
                callUrl(uploadPath);
            }

            @Override
            public void compressProgress(float progress) {
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds; text in another shape throws ParseException.
     */
    public static Long dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return ts;
    }


    /**
     * Sends a delete for one homework of the current class; the reply is handled as request code 1
     * in onSuccess.
     */
    private void deleteHomeWork(String id) {

        Log.e("删除作业参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," + mClassId + "," + id);

        // The parameter list is a shared field also filled by the list and class requests, so it
        // is cleared before the four values are added.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(id);

        // Request code 1 routes the reply to the delete branch of onSuccess.
        mIRequestManager.pos("school/course/deletehomework", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_HOME_WORK_PARAMS, mParamsList), dialog,
                ClassHomeWorksTwo.this, 1);
    }

    private void initData() {
        getClassHomeWorksList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always starts again from page 1 with an empty list.
        page = 1;
        mData.clear();
        mAdatper.notifyDataSetChanged();
        // A class id of 0 means no class is known yet, so no list request is sent.
        if (mClassId != 0) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any sticky ClassInfoBean.DataBean still held by EventBus is removed before this
        // subscriber unregisters.
        if (EventBus.getDefault().getStickyEvent(ClassInfoBean.DataBean.class) != null) {
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(ClassInfoBean.DataBean.class));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取班级作业列表
     */
    public void getClassHomeWorksList() {
        // Sends member id, token, class id, page and page size, in that order; the reply comes
        // back as request code 0.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");

        Log.e("已布置作业列表参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," + mClassId);

        mIRequestManager.pos("school/course/homeworklistv2", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_HOMEWorks_LIST_PARAMS, mParamsList)
                , dialog, ClassHomeWorksTwo.this, 0);
    }

    /**
     * xUtils binds these four view ids to this handler.
     */
    @Event({R.id.back, R.id.right,R.id.tv_select_state,R.id.tv_select_class})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                animFinish();
                break;

            // The shared mIntent is reused; its class and extras are replaced before each start.
            case R.id.right://选择作品布置任务
                mIntent.setClass(ClassHomeWorksTwo.this, SelectWorks.class);
                mIntent.putExtra("TAG", "SELECT_WORK");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                animStartActivity(mIntent);
                break;

            case R.id.tv_select_state:

                worksStatePop.showPop();
                break;
            // Opens class selection with the same role tag; a chosen class comes back through the
            // eventBus subscriber.
            case R.id.tv_select_class:
                mIntent.setClass(this, SelectClassTwoActivity.class);
                mIntent.putExtra("TAG",tag);
                animStartActivity(mIntent);
                break;
        }
    }

    /**
     * Runs on the main thread when a class is posted, switching the screen and pop-up to that
     * class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ClassInfoBean.DataBean eventBusBean) {
        if (eventBusBean != null) {
            mClassName = eventBusBean.getClass_name();
            mSelectClassTv.setText(mClassName);
            mClassId = eventBusBean.getClass_id();
            mHomeWorksPop.setClassId(String.valueOf(mClassId));
            mHomeWorksPop.setClassName(mClassName);

            // The list is not cleared here; because page is 1, onSuccess clears it when the new
            // reply arrives.
            page = 1;
            getClassHomeWorksList();
        }
    }

    @Override
    public void onSuccess(String result, int resultCode) {
        super.onSuccess(result, resultCode);

        // The request code picks the branch: 0 for the list, 1 for delete, 2 for the class list.
        switch (resultCode) {
            case 0:
                Log.e("班级作业", result);
                try {
                    // Parse errors and a missing data list fall into the catch below and leave the
                    // current rows unchanged.
                    WorksBean bean = new Gson().fromJson(result, WorksBean.class);

                    // For page 1 the list is cleared before the items are added, and the empty
                    // view shows when that page has no items. A missing data
                    // list throws inside the try and is only logged.
                    if (page == 1) {
                        mEmptyLayout.setVisibility(bean.getData().size() != 0 ? View.GONE : View.VISIBLE);
                        mData.clear();
                        mAdatper.notifyDataSetChanged();
                    } else if (bean.getData().size() != 0) {
                        // A later page with items hides the empty view; a later empty page leaves
                        // it as it was.
                        mEmptyLayout.setVisibility(View.GONE);
                    }

                    // Items are appended, so with page 1 they land in the list just cleared above.
                    mData.addAll(bean.getData());
                    mAdatper.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("班级作业e", e.getMessage());
                }
                break;
            case 1:

                try {
                    Log.e("删除作业", result);
                    // Any parsed reply, whatever its message, shows the message and reloads page
                    // 1.
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    if (bean != null) {
                        SchoolUtils.Toast(this, bean.getMsg());
                        mData.clear();
                        mAdatper.notifyDataSetChanged();
                        page = 1;
                        getClassHomeWorksList();
                    }
                } catch (Exception e) {
                    Log.e("删除作业e", e.getMessage());
                }
                break;
            case 2:  //获取班级列表

                try {
                    // The first class in the reply becomes the current one; an empty list changes
                    // nothing.
                    ClassInfoBean bean = new Gson().fromJson(result, ClassInfoBean.class);
                    if (bean != null) {
                        List<ClassInfoBean.DataBean> list = bean.getData();
                        if (list.size() > 0) {
                            ClassInfoBean.DataBean bean1 = list.get(0);
                            mClassId = bean1.getClass_id();
                            mClassName = bean1.getClass_name();
                            mHomeWorksPop.setClassId(String.valueOf(mClassId));
                            mHomeWorksPop.setClassName(mClassName);
                            mSelectClassTv.setText(mClassName);
                            // The list request uses the new class id just stored.
                            initData();
                        }
                    }
                } catch (Exception e) {
                    showToast("数据异常，请稍后再试！");
                }
                break;
        }
    }

    @Override
    public void toRead(String task_id, String class_id, String class_name, String home_works_id) {
        // Detail opens only when PermissionUtils reports the permissions are granted.
        if (PermissionUtils.isPermission(this)) {
            ReadingAloudDetailAct21.actionActSchool(this, task_id, false, class_id, class_name, home_works_id);
        }
    }

    /**
     * Stores the task and its homework id first, because callUrl reads them after the picker and
     * compression finish.
     */
    @Override
    public void submitVideo(WorksBean.DataBean dataBean) {
        nowData = dataBean;
        mHomeWorksId = dataBean.getHomework_id();

        if (PermissionUtils.isPermission(this)) {
            go();
        }
    }

    /**
     * Empty on purpose here: this screen handles only the WorksBean.DataBean form of submitVideo.
     */
    @Override
    public void submitVideo2(WorksBean2.DataBean.TaskListBean dataBean) {

    }


    /**
     * Last picker result; it is passed back to the picker as the default list so the previous pick
     * is preselected.
     */
    private ArrayList<Media> select;
    /**
     * Built in iniView with the callback that leads to callUrl.
     */
    private FFmpegCompress fFmpegCompress = null;
    private int videoDuration = 0;
    private String uploadPath = "";

    private void go() {
        Intent in = new Intent(this, PickerActivity.class);
        in.putExtra("select_mode", 102);
        long maxSize = 1572864000L;
        in.putExtra("max_select_size", maxSize);
        // Allows one item at most; request code 200 is matched in onActivityResult.
        in.putExtra("default_list", select);
        in.putExtra("max_select_count", 1);

        startActivityForResult(in, 200);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code together with its specific result code is handled; other
        // results are ignored.
        if (requestCode == 200 && resultCode == 19901026) {
            try {

                // A missing extra or null data throws inside the try and is only logged.
                select = data.getParcelableArrayListExtra("select_result");
                {
                    Log.i("select", "select.size" + select.size());
                    for (Media media : select) {
                        Log.e("media", "s:" + media.size);
                        Log.e("media", "path:" + media.path);
                        // Each selected file is compressed; with a one-item limit this normally
                        // runs once, and each finished compression calls callUrl.
                        fFmpegCompress.startCompress(media.path);
                    }
                }

            } catch (Exception e) {
                if (e != null)
                    Log.e("", e.getMessage());
            }
        }

    }

    /**
     * 跳转到发布页面，传入视频路径和任务信息
     */
    public void callUrl(String path) {
        // A null path opens nothing.
        if (path != null) {
            Intent mIntent = new Intent(this, FaBuAct.class);
            // Task name fills both the title and the audio name extras.
            mIntent.putExtra("title", nowData.getTask_name());
            mIntent.putExtra("music_id", "");
            mIntent.putExtra("muse_id", nowData.getMuse_id());
            mIntent.putExtra("lrc_text", nowData.getLyric_text());
            mIntent.putExtra("lrc_sourse", nowData.getLyric_source());
            mIntent.putExtra("audio_name", nowData.getTask_name());
            mIntent.putExtra("banners","");

            mIntent.putExtra("task_id", nowData.getTask_id());
            // A null cover text throws on length(), is caught, and the banners extra stays the
            // empty string set above.
            try {
                if (nowData.getCover_img().length()>0)
                    mIntent.putExtra("banners", nowData.getCover_img());
            }catch (Exception e){
                if (e != null)
                    Log.e("DraftDetailAct", e.getMessage());
            }
            mIntent.putExtra(AdapterUtils.CLASS_ID, "" + mClassId);

            mIntent.putExtra(AdapterUtils.IS_SIGN, false);   //签名
            mIntent.putExtra("duration", videoDuration + "");
            mIntent.putExtra("video_url", path);
            mIntent.putExtra("works_type", "video");
            // This later put for the same key replaces the mClassId value above, so the publish
            // screen receives the task's own class id.
            mIntent.putExtra(AdapterUtils.CLASS_ID, nowData.getClass_id() + "");
            mIntent.putExtra(AdapterUtils.CLASS_NAME, nowData.getClass_name());
            mIntent.putExtra("home_works_id", mHomeWorksId);

            // Request code 445 is used for the publish screen.
            startActForResult(mIntent, 445);
        }
    }

    /**
     * Created in iniView; shown from the state label.
     */
    private WorksStatePop worksStatePop;

    //  CLASS switch to another class
    private static final int CLASS_LIST_CODE = 2;

    /**
     * Requests the first page of up to 10 classes of the given type; the reply is handled by the
     * request code 2 branch of onSuccess, which selects the first class.
     */
    private void getClassList(String type) {
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            // Page 1 and size 10 are sent as text, after member id and token.
            mParamsList.add(1 + "");
            mParamsList.add(10 + "");
            mParamsList.add(type);

            //select classlist
            mIRequestManager.pos("school/class/signclasslist", new SchoolHttpUtils().setHttpParams(SchoolParams.MY_CLASS_LIST_PARAMS, mParamsList),
                    dialog, this, CLASS_LIST_CODE);
        }
    }
}
