/*
 * Shows a class's homework tasks as a paged list loaded from the server, in one of two modes
 * chosen by the "TAG" extra. In normal mode a row opens the task detail, a delete button removes
 * the homework and a popup offers reading or submitting a video. In select mode a row posts its
 * item through EventBus and closes the screen. List loading runs from onResume, pull-to-refresh,
 * load-more or a finished delete, through getClassHomeWorksList, to onSuccess, which appends rows
 * to mData. Video submission runs submitVideo, then the picker, then onActivityResult, then FFmpeg
 * compression, then callUrl, with nowData carrying the chosen task between these steps.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean2;
import com.zennolia.app.school.modules.homework.view.HomeWorksPop;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.service.SchoolParams;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级作业
 */

@ContentView(R.layout.class_homeworks_activity)
public class ClassHomeWorks extends NewBaseActivity implements HomeWorksPop.OnHomeWorksItemClick {
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;

    /**
     * Reused on every tap of the right button, so the same instance carries the SelectWorks extras
     * each time.
     */
    private Intent mIntent;
    private int mClassId;
    private String mClassName;//班级名称
    /**
     * Set by submitVideo and passed on to the publish screen in callUrl as "home_works_id".
     */
    private String mHomeWorksId;
    /**
     * The adapter holds this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged.
     */
    private List mData;
    private BaseRecyclerAdapter mAdatper;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    /**
     * Row layout for the adapter, taken from the "ITEM_LAYOUT_ID" extra; it is 0 when the extra is
     * absent.
     */
    private int itemLayoutId;
    /**
     * Holds "SELECT_HOMW_WORKS" in select mode; any other value, including "", means normal mode.
     */
    private String tag = "";//用于区分是否为选择任务模式，是的话点击item返回作业数据
    private HomeWorksPop mHomeWorksPop;//提交和修改作业
    /**
     * One-based page number; onResume, refresh and a successful delete set it back to 1, and
     * load-more adds 1.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);
        tag = getIntent().getStringExtra("TAG");
        // A missing extra becomes "" so the later tag.equals calls in the adapter do not throw.
        if (tag == null) tag = "";
        zsapi = new ZSAPI(this);
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME) == null ? "" : getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        // The popup gets the class id as a string and reports taps back through the
        // OnHomeWorksItemClick methods below.
        mHomeWorksPop = new HomeWorksPop(this, String.valueOf(mClassId), mClassName);

        mHomeWorksPop.setOnHomeWorksItemClick(this);
        mIntent = new Intent();
        mData = new ArrayList();
        // The empty view starts visible; onSuccess hides it once a page brings rows.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setText("没有布置的班级任务哦！");
        mTitle.setText("做任务");
        // In select mode the right button is not made visible here, so no new task can be added
        // from this screen.
        if ("SELECT_HOMW_WORKS".equals(tag)) {
            mTitle.setText("选择任务");

        } else {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("");
            SchoolUtils.setRightImage(this, R.drawable.tool_addwork, mRightBtn);
        }

        // Binds each WorksBean.DataBean row; the click handlers capture item, so each handler acts
        // on its own row.
        mAdatper = new BaseRecyclerAdapter<WorksBean.DataBean>(this, mData, itemLayoutId) {
            @Override
            public void convert(BaseRecyclerHolder holder, final WorksBean.DataBean item, final int position) {
                if (item.is_read()) {
                    holder.setVisible(R.id.item_matask_is_read, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_matask_is_read, View.GONE);
                }
                if (item != null) {
                    try {
                        // dateToStamp returns 0 for an empty or unparsable time, so such rows are
                        // formatted from epoch zero.
                        long longtime = dateToStamp(item.getCreate_time());
                        Date date = new Date(longtime);;
                        holder.setText(R.id.time, TimeUtil.isYeaterday(date, null));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                holder.setText(R.id.album_name, item.getTask_name());
                // An empty reader name is shown as "读：暂无".
                holder.setText(R.id.sing_name, "读：" + (item.getReader_name().equals("") ? "暂无" : item.getReader_name()));
                Log.e("1111111111", "convert: " + item.getAuthor() + "," + item.getSubheading());


                // A non-blank subheading replaces the author line; only when it is null or empty
                // does the row show "文：" plus the author.
                if (StringUtils.isNullOrEmpty(item.getSubheading())) {
                    holder.setText(R.id.wen_name, "文：" + (item.getAuthor().equals("") ? "暂无" : item.getAuthor()));

                } else {
                    holder.setText(R.id.wen_name, Utils.getStr(item.getSubheading().trim(), "暂无"));
                }
                holder.setText(R.id.num, item.getRead_num() + "");
                // Normal mode: k_sing opens the submit/edit popup for this item, and the delete
                // button sends the homework id to deleteHomeWork.
                if (!tag.equals("SELECT_HOMW_WORKS")) {
                    holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHomeWorksPop.showPop(item);
                        }
                    });
                    holder.setOnClick(R.id.matask_item_deleteBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHomeWork(item.getHomework_id());
                        }
                    });
                }

                // Select mode swaps k_sing for k_sing_1, which hands the item to whoever listens
                // on EventBus and closes this screen.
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

                // A tap anywhere on the row opens DraftDetailAct in normal mode, passing the task
                // id as a string plus the class and homework ids; in select mode it does the same
                // as k_sing_1.
                holder.setOnClick(R.id.matask_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!tag.equals("SELECT_HOMW_WORKS")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassHomeWorks.this, DraftDetailAct.class);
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
        // Swipe gestures on rows are handled by SwipeItemLayout's touch listener.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // Adds a 2-pixel gap below every row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdatper);
        // Both handlers finish the refresh or load-more animation right after sending the request,
        // without waiting for the response. Refresh clears the list first so the new page 1
        // replaces the old rows.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getClassHomeWorksList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mData.clear();
                mAdatper.notifyDataSetChanged();
                getClassHomeWorksList();
                refreshLayout.finishRefresh();

            }
        });


        /**
         * 初始化视频压缩相关
         */
        fFmpegCompress = new FFmpegCompress(this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressProgress(float f) {
            }

            // Both outcomes store the path and duration the compressor reports and then open the
            // publish screen, so a failed compression still leads to publishing.
            @Override
            public void compressError(String path, int duration) {
                uploadPath = path;
                videoDuration = duration;
                callUrl(uploadPath);//压缩失败使用  原视频

            }

            @Override
            public void compressSuccess(String path, int duration) {
                uploadPath = path;
                SchoolUtils.Log("duration==" + duration);
                videoDuration = duration;
                callUrl(uploadPath);
            }
        });
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds; null or empty input, or text that does not match, gives 0.
     */
    public static Long dateToStamp(String s) {
        long ts = 0;
        try {

            if (StringUtils.isNullOrEmpty(s)) {
                return 0L;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date sd = sdf.parse(s);
            ts = sd.getTime();
            String res = String.valueOf(ts);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 删除作业
     *
     * @param homeworkId
     */
    private void deleteHomeWork(String homeworkId) {
        // Sends memberId, token, class id and homework id in that order, keyed by
        // SchoolParams.DELETE_HOME_WORK_PARAMS; request id 1 sends the reply to case 1 of
        // onSuccess.
        Log.e("删除作业参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," + mClassId + "," + homeworkId);

        // mParamsList is also filled by getClassHomeWorksList, so it is cleared before this
        // request's values are added.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(homeworkId);

        mIRequestManager.pos("school/course/deletehomework", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_HOME_WORK_PARAMS, mParamsList), dialog, this, 1);
    }


    @Override
    protected void onResume() {
        // Each return to the foreground, for example from the detail or publish screen, reloads
        // the list from page 1.
        super.onResume();
        page = 1;
        mData.clear();
        mAdatper.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        getClassHomeWorksList();
    }

    /**
     * 获取班级作业列表
     */
    public void getClassHomeWorksList() {
        // Parameter order is memberId, token, class id, page and pageSize, keyed by
        // CLASS_HOMEWorks_LIST_PARAMS; request id 0 sends the reply to case 0 of onSuccess.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        Log.e("已布置作业列表参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," + mClassId);

            mIRequestManager.pos("school/course/homeworklist", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_HOMEWorks_LIST_PARAMS, mParamsList), dialog, this, 0);

    }

    @Event({R.id.back, R.id.right})
    private void onClick(View view) {
        // Back closes the screen; the right button opens SelectWorks with TAG "SELECT_WORK" and
        // the class id.
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                mIntent.setClass(this, SelectWorks.class);
                mIntent.putExtra("TAG", "SELECT_WORK");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        // The id given with each request picks the branch: 0 for the list, 1 for a delete.
        super.onSuccess(result, id);
        switch (id) {
            case 0:
                Log.e("班级作业", result);
                try {
                    // Malformed JSON or a missing data array throws here; the catch below logs it
                    // and leaves the list unchanged.
                    WorksBean worksBean = new Gson().fromJson(result, WorksBean.class);
                    // The empty view stays visible from iniView until some page returns at least
                    // one row. It is shown again when a response leaves the list empty.
                    if (worksBean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (mData.isEmpty()) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Pages are appended. With pageSize 20, after page 1 fills 20 rows, page 2
                    // adds up to 20 more, so mData grows to 40.
                    mData.addAll(worksBean.getData());
                    mAdatper.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("班级作业e", e.getMessage());
                }
                break;
            case 1:
                try {
                    Log.e("删除作业", result);
                    SuccessBean sb = new Gson().fromJson(result, SuccessBean.class);
                    // After any parsed reply the server message is toasted and the list reloads
                    // from page 1, whatever the message says.
                    if (sb != null) {
                        SchoolUtils.Toast(this, sb.getMsg());
                        mData.clear();
                        mAdatper.notifyDataSetChanged();
                        page = 1;
                        getClassHomeWorksList();

                    }
                } catch (Exception e) {
                    Log.e("删除作业e", e.getMessage());
                }
                break;
        }
    }

    @Override
    public void toRead(String task_id, String class_id, String class_name, String homeWorkId) {
        // Opens the reading screen only if PermissionUtils.isPermission passes; otherwise the tap
        // does nothing here.
        if (PermissionUtils.isPermission(this)) {
            ReadingAloudDetailAct21.actionActSchool(this, task_id, false, class_id, class_name, homeWorkId);
        }
    }

    @Override
    public void submitVideo(WorksBean.DataBean dataBean) {
        // Kept for callUrl, which runs only after picking and compressing and reads the task's
        // fields from this object.
        nowData = dataBean;
        mHomeWorksId = dataBean.getHomework_id();
        if (PermissionUtils.isPermission(this)) {
            go();
        }
    }

    private WorksBean.DataBean nowData;
    private void go(){
        Intent intent = new Intent(this, PickerActivity.class);
        // Picker settings: mode 102, a size cap of 1024*1024*1500 = 1,572,864,000 bytes, one item
        // at most, and the previous selection (null on the first pick) as the preset.
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_size", 1024*1024 * 1500L);// 1M*1500=1500M，表示最大多少音频视频;
        intent.putExtra("max_select_count", 1);// 1表示单选
        intent.putExtra("default_list", select);// 之前已经选中的列表
        startActivityForResult(intent, 200);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The last picker result, sent back to the picker as its default list on the next pick.
     */
    private ArrayList<Media> select;
    private FFmpegCompress fFmpegCompress = null;
    private int videoDuration = 0;//视频时长
    private String uploadPath = "";//本地视频文件上传地址
    private ZSAPI zsapi = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result code 19901026 is handled; any other result, including a
        // cancel, is ignored.
        if (requestCode == 200 && resultCode == 19901026) {
            try {
                // 结果返回
                select = data.getParcelableArrayListExtra("select_result");

                Log.i("select", "select.size" + select.size());
                // Compression is started for every returned item; with max_select_count 1 there is
                // normally only one.
                for (Media s : select) {
                    Log.e("jw", "s:" + s.size);
                    Log.e("jw", "path:" + s.path);
                    Log.e("jw", "time:" + s.time);
                    fFmpegCompress.startCompress(s.path);

                }
            } catch (Exception e) {
                if (e != null) Log.e("", e.getMessage());
            }
        }

    }

    /**
     * Builds the publish screen's extras from nowData, so submitVideo must have run first. A null
     * path does nothing.
     */
    public void callUrl(String res_url) {
        if (res_url != null) {
            Intent mIntent = new Intent(this, FaBuAct.class);
            mIntent.putExtra("title", nowData.getTask_name());
            mIntent.putExtra("music_id", "");
            mIntent.putExtra("muse_id", nowData.getMuse_id());
            mIntent.putExtra("lrc_text", nowData.getLyric_text());
            mIntent.putExtra("lrc_sourse", nowData.getLyric_source());
            mIntent.putExtra("audio_name", nowData.getTask_name());
            mIntent.putExtra("banners", "");
            mIntent.putExtra("task_id", nowData.getTask_id() + "");
            try {
                // A non-empty cover image replaces the "" banners value; if reading it throws, the
                // exception is logged and banners stays "".
                if (nowData.getCover_img().length() > 0) {
                    mIntent.putExtra("banners", nowData.getCover_img());
                }
            } catch (Exception e) {
                if (e != null) Log.e("DraftDetailAct", e.getMessage());
            }
            mIntent.putExtra(AdapterUtils.IS_SIGN, false);

            // The duration from the compressor is passed as a string; it is 0 if no callback has
            // set it yet.
            mIntent.putExtra("duration", videoDuration + "");
            mIntent.putExtra("video_url", res_url);
            mIntent.putExtra("works_type", "video");
            mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId + "");
            mIntent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            mIntent.putExtra("home_works_id", mHomeWorksId);
            startActForResult(mIntent, 445);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void submitVideo2(WorksBean2.DataBean.TaskListBean taskListBean) {

    }


}
