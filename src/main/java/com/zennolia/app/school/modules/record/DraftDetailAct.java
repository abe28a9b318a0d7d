/*
 * Shows the detail page of one reading task. It loads the task over the network, fills the header
 * and the share data, and lists ranked works for the selected tab. The static entry points put a
 * task id and optional class, homework or activity extras into the Intent. iniView reads those
 * extras, builds the adapter and starts three requests: the task detail, the society-visibility
 * check and the monthly list. Click handlers and xmx switch tabs by setting type and page and then
 * refetching. They open the reading, work-detail and menu screens, guarding on taskDetail, which
 * stays null until the detail request succeeds. In class mode the upload button goes through the
 * video picker and FFmpegCompress to callUrl, which opens the publish screen.
 */
package com.zennolia.app.school.modules.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.Works;
import com.zennolia.app.school.modules.homework.HomeworkAssignmentActivity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.mine.feedback.AdviceActivity;
import com.zennolia.app.school.modules.record.entity.HotWorksBean;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.PermissionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 范读详情
 */
@ContentView(R.layout.act_draft_detail21)
public class DraftDetailAct extends NewBaseActivity implements View.OnClickListener {
    /**
     * The list type sent for the model-reading tab. convert compares against it to show vote
     * buttons, and getPopularworks compares against it to pick fanduBean.
     */
    private static final String examplereader = "examplereader";
    /**
     * Tab header for model readings; its click is handled by the draft_detail_draft_model_rl case
     * in onClick.
     */
    @ViewInject(R.id.draft_detail_draft_model_rl)
    private RelativeLayout model_rl;
    /**
     * Tab header for the monthly list; onClick(mouth_rl) at the end of iniView makes it the
     * starting tab.
     */
    @ViewInject(R.id.draft_detail_draft_mouth_rl)
    RelativeLayout mouth_rl;
    /**
     * Tab header for the all-time list; its case sets type to "all".
     */
    @ViewInject(R.id.draft_detail_draft_count_rl)
    RelativeLayout count_rl;
    /**
     * Play/start button; its onClick case either opens the reading screen or opens the model work
     * found in the list.
     */
    @ViewInject(R.id.draft_detail_begin_iv)
    ImageView begin_iv;
    /**
     * Reader line. getDraftDetail sets it only when it is empty or holds the placeholder, while
     * getPopularworks overwrites it when the first model work is flagged.
     */
    @ViewInject(R.id.draft_detail_content)
    TextView content;
    @ViewInject(R.id.draft_detail_content_author)
    TextView content_text;
    @ViewInject(R.id.draft_detail_voice_iv)
    ImageView voice_iv;
    @ViewInject(R.id.draft_detail_draft_name_tv)
    TextView name_tv;
    @ViewInject(R.id.name_tv)
    TextView name1_tv;
    /**
     * Starts the user's own reading. Its case passes false to ReadingAloudDetailAct21, where the
     * play button passes true.
     */
    @ViewInject(R.id.draft_detail_draft_go)
    TextView song_tv;
    /**
     * Each tab has a text view and an underline view. The selected tab gets red for both, and the
     * others get black text and a white underline.
     */
    @ViewInject(R.id.modle_tv)
    private TextView model_tv;
    @ViewInject(R.id.modle_v)
    private View model_v;
    @ViewInject(R.id.left_tv)
    TextView left_tv;
    @ViewInject(R.id.left_v)
    View left_v;
    @ViewInject(R.id.right_tv)
    TextView right_tv;
    @ViewInject(R.id.right_v)
    View right_v;
    /**
     * Avatar in the model block; getDraftDetail always loads the small logo drawable into it.
     */
    @ViewInject(R.id.item_task_ranking_iv)
    private CircleImageView mModelImg;
    @ViewInject(R.id.act_draft_detail21_top_img)
    private ImageView TopBgmImgRy;
    @ViewInject(R.id.sc)
    NestedScrollView scv;
    @ViewInject(R.id.rl)
    RelativeLayout rl;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Society tab container. isShowXmx shows it only when the society list has at least one entry
     * and hides it on an empty result or an error.
     */
    @ViewInject(R.id.xmx_layout)
    private RelativeLayout xmx_layout;
    @ViewInject(R.id.xmx_tv)
    private TextView xmx_tv;
    @ViewInject(R.id.xmx_v)
    private View xmx_v;

    @ViewInject(R.id.item_task_ranking_flower)
    private TextView mFlowerTv;
    @ViewInject(R.id.item_task_ranking_name_tv)
    private TextView mModelNameTv;
    @ViewInject(R.id.draft_share)
    private ImageView mShareImg;
    /**
     * Upload button, made visible and clickable only when a non-zero class id arrived in the
     * Intent.
     */
    @ViewInject(R.id.upload_audio_works)
    private TextView mUploadAudioTv;

    /**
     * Backing list shared with the adapter. Page-1 results replace its contents; results for later
     * pages are appended.
     */
    private List<HotWorksBean> mData;
    private MediaPlayer mPlayer;
    BaseRecyclerAdapter<HotWorksBean> adapter;
    /**
     * Page number sent with list requests. Every tab switch resets it to 1, so each switch
     * replaces the list rather than extending it.
     */
    private int page = 1;
    /**
     * Current list type: examplereader, "month", "all" or "society". convert reads it on every
     * bind to decide whether the vote control is shown.
     */
    private String type;
    private String taskid;
    /**
     * Task detail from getDraftDetail; null until that request succeeds, and several handlers
     * toast or return early while it is null.
     */
    private DraftBean.TaskDetail taskDetail;
    private AlertDialog hintDialog;
    private ShareUtilV1 shareUtil;
    /**
     * First entry of the last non-empty model or society list, kept even when it is not flagged as
     * a model reading.
     */
    private HotWorksBean fanduBean;
    /**
     * Media URL of a flagged model work. Once it is non-empty, the play button opens fanduBean's
     * work page instead of the reading screen.
     */
    private String fanduUrl;
    /**
     * 0 means no activity. A non-zero value takes precedence over class mode when the reading
     * screen is opened.
     */
    private int activityId;
    private String activityName;

    /**
     * 0 means not class mode. A non-zero value shows the upload button and routes readings through
     * actionActSchool.
     */
    private int mClassId;
    private String mClassName;
    /**
     * Normalised to an empty string in iniView, so later extras never carry null.
     */
    private String mHomeWorksId;
    /**
     * Created at the end of iniView. Its callbacks feed callUrl, so onActivityResult relies on
     * iniView having run.
     */
    private FFmpegCompress fFmpegCompress = null;
    /**
     * Last picker selection. It is sent back to the picker as default_list and replaced by each
     * picker result.
     */
    private ArrayList<Media> select;
    /**
     * Duration reported by the compressor, passed to the publish screen as a string.
     */
    private int videoDuration = 0;

    @ViewInject(R.id.ly_model)
    private LinearLayout mModelLayout;                //跟模仿相关的布局
    /**
     * Path handed to callUrl: the compressed file on success, the source file when compression
     * fails.
     */
    private String uploadPath = "";

    /**
     * Opens the page for a task id only. mContext is cast to Activity for the transition, so a
     * non-Activity context throws ClassCastException after the activity has already been started.
     */
    public static void actionAct(Context mContext, String task_id) {
        Intent intent = new Intent(mContext, DraftDetailAct.class);
        intent.putExtra("task_id", task_id);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same as the plain entry point, plus a class id. Any non-zero value turns on class mode in
     * iniView.
     */
    public static void actionAct(Context mContext, String task_id, int class_id) {
        Intent intent = new Intent(mContext, DraftDetailAct.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra(AdapterUtils.CLASS_ID, class_id);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Class-mode entry point with class name and homework id. iniView reads these and passes them
     * on to the reading screen and the publish screen.
     */
    public static void actionSchoolAct(Context mContext, String task_id, int class_id, String class_name, String homeWorksId) {
        Intent intent = new Intent(mContext, DraftDetailAct.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra(AdapterUtils.CLASS_ID, class_id);
        intent.putExtra(AdapterUtils.CLASS_NAME, class_name);
        intent.putExtra("home_works_id", homeWorksId);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Activity entry point. activity_name may be null, because iniView turns a missing name into
     * an empty string.
     */
    public static void actionAct(Context mContext, String task_id, int activity_id, String activity_name) {
        Intent intent = new Intent(mContext, DraftDetailAct.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra("ACTIVITY_ID", activity_id);
        intent.putExtra("ACTIVITY_NAME", activity_name);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    //学校上传
    private View.OnClickListener uploadTvListener() {
        // The picker opens only when PermissionUtils.isPermission returns true; otherwise the
        // click does nothing here.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.isPermission(DraftDetailAct.this)) {
                    go();
                }
            }
        };
    }

    //选择视频
    private void go() {
        // Request code 200 is what onActivityResult checks for. The size limit is computed as a
        // long: 1024 * 1024 * 1500 = 1,572,864,000 bytes.
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);//设置选择模式          视频/图片
        intent.putExtra("max_select_size", (long) 1024 * 1024 * 1500);//最大选择大小
        intent.putExtra("max_select_count", 1);//最大选择数量
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void iniView() {
        // Runs the base setup first; the injected views are then used without null checks, except
        // for model_tv.
        super.iniView();
        setTransparent();
        // On API 24 and later, a VM policy built with no detections replaces the current policy,
        // so no VM policy checks apply after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        mData = new ArrayList<>();
        taskid = getIntent().getStringExtra("task_id");
        activityId = getIntent().getIntExtra("ACTIVITY_ID", 0);
        // A missing activity name becomes "", so activityName is never null when passed to
        // ReadingAloudDetailAct21.
        activityName = getIntent().getStringExtra("ACTIVITY_NAME") == null ? "" : getIntent().getStringExtra("ACTIVITY_NAME");

        mHomeWorksId = getIntent().getStringExtra("home_works_id");
        if (StringUtils.isNullOrEmpty(mHomeWorksId)) {
            mHomeWorksId = "";
        }

        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        SchoolUtils.Log("mClassId====" + mClassId);
        // The upload entry is offered only when a class id was supplied; with the default 0 the
        // button keeps its layout visibility.
        if (mClassId != 0) {
            mUploadAudioTv.setVisibility(View.VISIBLE);
            mUploadAudioTv.setOnClickListener(uploadTvListener());
        }

        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);

        // These colours mark the model tab, but onClick(mouth_rl) later in iniView switches the
        // highlight to the monthly tab.
        if (model_tv != null) {
            model_tv.setTextColor(getResources().getColor(R.color.red));
        }
        model_v.setBackgroundColor(getResources().getColor(R.color.red));
        left_tv.setTextColor(getResources().getColor(R.color.black));
        left_v.setBackgroundColor(getResources().getColor(R.color.white));
        right_tv.setTextColor(getResources().getColor(R.color.black));
        right_v.setBackgroundColor(getResources().getColor(R.color.white));
        // Binds item_task_ranking rows from mData. The row look depends on the current type and on
        // the row position.
        adapter = new BaseRecyclerAdapter<HotWorksBean>(this, mData, R.layout.item_task_ranking) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HotWorksBean item, final int position) {
                //投票功能
                if (type.equals(examplereader)) {
                    holder.setVisible(R.id.item_task_ranking_support, View.VISIBLE);
                    holder.setText(R.id.item_task_ranking_support, String.valueOf(item.getVote_num()));
                    holder.setOnClick(R.id.item_task_ranking_support, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // vote runs only when Utils.isFastDoubleClick returns true; item and
                            // position are captured at bind time.
                            if (Utils.isFastDoubleClick())
                                vote(item, position);
                        }
                    });
                } else {
                    holder.setVisible(R.id.item_task_ranking_support, View.GONE);
                }

                // The school name row is hidden for a null or empty name, so rows without a school
                // take no space.
                if (StringUtils.isNullOrEmpty(item.getSchool_name())) {
                    holder.setVisible(R.id.tv_school_name, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_school_name, View.VISIBLE);
                    holder.setText(R.id.tv_school_name, item.getSchool_name());
                }

                // Positions 0, 1 and 2 show the st, ed and rd badge images. From position 3 on,
                // the text shows position + 1, so position 3 reads "4".
                if (position == 0) {
                    holder.getView(R.id.item_task_ranking_ranking_tv).setVisibility(View.GONE);
                    holder.getView(R.id.item_task_ranking_ranking_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_task_ranking_ranking_iv, R.drawable.st);
                } else if (position == 1) {
                    holder.getView(R.id.item_task_ranking_ranking_tv).setVisibility(View.GONE);
                    holder.getView(R.id.item_task_ranking_ranking_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_task_ranking_ranking_iv, R.drawable.ed);
                } else if (position == 2) {
                    holder.getView(R.id.item_task_ranking_ranking_tv).setVisibility(View.GONE);
                    holder.getView(R.id.item_task_ranking_ranking_iv).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_task_ranking_ranking_iv, R.drawable.rd);
                } else {
                    holder.getView(R.id.item_task_ranking_ranking_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_task_ranking_ranking_iv).setVisibility(View.GONE);
                    holder.setText(R.id.item_task_ranking_ranking_tv, "" + (position + 1));
                }
                ImageLoaderUtils.displayAvatar(DraftDetailAct.this, (CircleImageView) holder.getView(R.id.item_task_ranking_iv), mData.get(position).getAvatar());
                // Shows the work's name, falling back to the author name when the name is null or
                // empty.
                holder.setText(R.id.item_task_ranking_name_tv, mData.get(position).getName() != null && !item.getName().equals("") ? item.getName() : item.getAuthor_name());
                // The male icon is shown only for sex "1". Any other value, or none, shows the female icon.
                if ("1".equals(mData.get(position).getSex())) {
                    holder.setImageResource(R.id.item_task_ranking_sex, R.drawable.common_icon_male);
                } else {
                    holder.setImageResource(R.id.item_task_ranking_sex, R.drawable.common_icon_female);
                }
                // One text line with the big-flower, small-flower and listen counts of the row.
                holder.setText(R.id.item_task_ranking_flower, "鲜花" + mData.get(position).getBig_flower() + "  小花" + mData.get(position).getSmall_flower() + "  收听" + mData.get(position).getListen_num());
            }
        };

        // A separate society request at page 1; it only decides whether the society tab is shown
        // and never touches mData.
        isShowXmx();

        // Disabled so the list does not scroll by itself and moves with the outer
        // NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(DraftDetailAct.this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20 px gap under every row.
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // works_id must be a decimal integer string, since Integer.valueOf throws
                // NumberFormatException otherwise.
                WorkDetailAct.actionAty(DraftDetailAct.this, Integer.valueOf(mData.get(position).getWorks_id()));
            }
        });

        // All these views share this activity's onClick switch, keyed by view id.
        begin_iv.setOnClickListener(this);
        voice_iv.setOnClickListener(this);
        model_rl.setOnClickListener(this);
        mouth_rl.setOnClickListener(this);
        count_rl.setOnClickListener(this);
        song_tv.setOnClickListener(this);

        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar turns red once the page has scrolled more than 10 px, and becomes
                // transparent again near the top.
                if (scrollY > 10) {
                    rl.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    rl.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Asynchronous; the click handlers below may run before taskDetail is set, which is why
        // they check it for null.
        getDraftDetail();

        // Starts on the monthly list with the model block hidden.
        mModelLayout.setVisibility(View.GONE);
        type = "month";
        getPopularworks();

        mShareImg.setOnClickListener(this);

        // Applies the monthly tab colours, hides mModelLayout and requests the month list with
        // page 1.
        onClick(mouth_rl);


        //视频的压缩
        fFmpegCompress = new FFmpegCompress(this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressProgress(float progress) {
            }

            @Override
            public void compressSuccess(String endPath, int duration) {
                uploadPath = endPath;
                SchoolUtils.Log("duration==" + duration);
                videoDuration = duration;
                callUrl(uploadPath);
            }


            @Override
            public void compressError(String startPath, int duration) {
                // On failure the uncompressed source path is uploaded instead, so a failed
                // compression still leads to publishing.
                uploadPath = startPath;  //压缩失败 传源文件
                videoDuration = duration;
                callUrl(uploadPath);
            }
        });//FFmpeg
    }

    /**
     * Requests the task with the fixed first argument "1" and taskid. The success callback fills
     * the shared state and the header views, and ends by creating the player.
     */
    private void getDraftDetail() {
        // 通过 retrofit 进行网络请求
        RetrofitManager.getInstance()
                .getDraftDetail("1", taskid)
                .subscribe(new Action1<DraftBean.DataBean>() {
                               @Override
                               public void call(DraftBean.DataBean data) {
                                   taskDetail = data.getTaskDetail();
                                   // With no task detail the page stays unfilled, and taskDetail
                                   // stays null for every guard that checks it.
                                   if (taskDetail == null) {
                                       return;
                                   }
                                   Log.i("devuser", "data=" + taskDetail.getDuration());
                                   // The share helper exists only when task_id is non-empty. Its
                                   // duration label is built by parsing getDuration with
                                   // Integer.valueOf and formatting it with SchoolUtils.getTime.
                                   if (!StringUtils.isNullOrEmpty(taskDetail.getTask_id())) {
                                       shareUtil = new ShareUtilV1(DraftDetailAct.this, "范读", taskDetail.getTask_name(),
                                               taskDetail.getTask_id(), taskDetail.getReader_name(), SchoolUtils.getTime(Integer.valueOf(taskDetail.getDuration())));
                                   }

                                   if (shareUtil != null) {
                                       // The class id is passed as text even outside class mode,
                                       // where it is "0".
                                       shareUtil.setClassId(String.valueOf(mClassId));
                                   }

                                   String exampleUrl = taskDetail.getExample_url();
                                   if (StringUtils.isNullOrEmpty(exampleUrl)) {
                                       exampleUrl = "";
                                   }
                                   if (shareUtil != null) {
                                       // A value containing "http" is used as a full URL; anything
                                       // else is treated as a path and prefixed with the fixed
                                       // resource host.
                                       if (exampleUrl.contains("http")) {
                                           shareUtil.setMusicUrl(exampleUrl);
                                       } else {
                                           shareUtil.setMusicUrl("http://resource.example" + exampleUrl);
                                       }
                                   }

                                   // The model block only gets a click action when there is
                                   // example audio. It opens the reading screen with true, using
                                   // the activity variant when activityId is non-zero.
                                   if (!StringUtils.isNullOrEmpty(exampleUrl)) {
                                       mModelLayout.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (PermissionUtils.isPermission(DraftDetailAct.this)) {
                                                   if (activityId != 0) {
                                                       ReadingAloudDetailAct21.actionAct(DraftDetailAct.this, taskDetail.getTask_id(), true, activityId, activityName);
                                                   } else
                                                       ReadingAloudDetailAct21.actionAct(DraftDetailAct.this, taskDetail.getTask_id(), true);
                                               }
                                           }
                                       });
                                   }

                                   // Load failures of the placeholder logo are ignored so the rest
                                   // of the header still fills in.
                                   try {
                                       ImageLoaderUtils.display(DraftDetailAct.this, mModelImg, R.drawable.logo_small);
                                   } catch (Exception e) {

                                   }
                                   mModelNameTv.setText(taskDetail.getTask_name());
                                   name_tv.setText(taskDetail.getTask_name());
                                   name1_tv.setText(taskDetail.getTask_name());
                                   // The reader line is replaced only when it is empty or contains
                                   // the placeholder marker. A name already written by
                                   // getPopularworks for a flagged model work is therefore kept,
                                   // whichever request finishes first.
                                   String s = content.getText().toString().trim();
                                   if (StringUtils.isNullOrEmpty(s)) {
                                       content.setText("读：" + taskDetail.getReader_name());
                                   } else if (s.contains("暂无")) {
                                       content.setText("读：" + taskDetail.getReader_name());
                                   }
                                   content_text.setText("文：" + taskDetail.getAuthor());
                                   // Cover URLs on the old app host are rewritten to the resource
                                   // host before display and before becoming the share image.
                                   if (taskDetail.getCover_img() != null && !taskDetail.getCover_img().equals("")) {
                                       if (taskDetail.getCover_img().contains("http://app2.example")) {
                                           taskDetail.setCover_img(taskDetail.getCover_img().replace("http://app2.example", "http://resource.example"));
                                       }
                                       ImageLoaderUtils.displayAd(DraftDetailAct.this, TopBgmImgRy, taskDetail.getCover_img());
                                       if (shareUtil != null) {
                                           shareUtil.setImageUrl(taskDetail.getCover_img());
                                       }
                                   }
                                   // The player exists only after a successful detail load.
                                   // startPlay, resumePlay, pausePlay and isPlaying use mPlayer
                                   // without a null check.
                                   initMediaPlayer();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures are only logged, so taskDetail stays null and the
                                // guarded handlers show their toast.
                                Log.i("devuser", "thr=" + throwable.getMessage());
                            }
                        });
    }

    /**
     * Switches to the society tab. It clears the other three highlights, resets page to 1 and
     * refetches with type "society".
     */
    public void xmx(View view) {
        model_tv.setTextColor(getResources().getColor(R.color.black));
        model_v.setBackgroundColor(getResources().getColor(R.color.white));
        right_tv.setTextColor(getResources().getColor(R.color.black));
        right_v.setBackgroundColor(getResources().getColor(R.color.white));
        left_tv.setTextColor(getResources().getColor(R.color.black));
        left_v.setBackgroundColor(getResources().getColor(R.color.white));
        xmx_tv.setTextColor(getResources().getColor(R.color.red));
        xmx_v.setBackgroundColor(getResources().getColor(R.color.red));
        page = 1;
        type = "society";
        getPopularworks();
    }

    @Override
    public void onClick(View v) {
        // Tab cases set colours, page and type and then refetch. The other cases need taskDetail,
        // and the share case opens the menu.
        switch (v.getId()) {
            case R.id.draft_detail_draft_model_rl:
                // The model tab needs the task detail, because whether to show the model block
                // depends on its example URL.
                if (taskDetail == null) {
                    showToast("数据异常，请稍后再试！");
                    return;
                }
                if (!StringUtils.isNullOrEmpty(taskDetail.getExample_url())) {
                    mModelLayout.setVisibility(View.VISIBLE);
                }

                model_tv.setTextColor(getResources().getColor(R.color.red));
                model_v.setBackgroundColor(getResources().getColor(R.color.red));
                left_tv.setTextColor(getResources().getColor(R.color.black));
                left_v.setBackgroundColor(getResources().getColor(R.color.white));
                right_tv.setTextColor(getResources().getColor(R.color.black));
                right_v.setBackgroundColor(getResources().getColor(R.color.white));
                xmx_tv.setTextColor(getResources().getColor(R.color.black));
                xmx_v.setBackgroundColor(getResources().getColor(R.color.white));
                page = 1;
                // With this type, convert shows vote buttons and getPopularworks checks the first
                // result for a flagged model work.
                type = examplereader;
                getPopularworks();
                break;
            case R.id.draft_detail_draft_mouth_rl:
                // The monthly tab hides the model block, which only the model tab shows.
                mModelLayout.setVisibility(View.GONE);
                model_tv.setTextColor(getResources().getColor(R.color.black));
                model_v.setBackgroundColor(getResources().getColor(R.color.white));
                left_tv.setTextColor(getResources().getColor(R.color.red));
                left_v.setBackgroundColor(getResources().getColor(R.color.red));
                right_tv.setTextColor(getResources().getColor(R.color.black));
                right_v.setBackgroundColor(getResources().getColor(R.color.white));
                xmx_tv.setTextColor(getResources().getColor(R.color.black));
                xmx_v.setBackgroundColor(getResources().getColor(R.color.white));
                page = 1;
                type = "month";
                getPopularworks();
                break;
            // The all-time tab leaves mModelLayout as it was and only changes the highlight and
            // the list type.
            case R.id.draft_detail_draft_count_rl:
                model_tv.setTextColor(getResources().getColor(R.color.black));
                model_v.setBackgroundColor(getResources().getColor(R.color.white));
                left_tv.setTextColor(getResources().getColor(R.color.black));
                left_v.setBackgroundColor(getResources().getColor(R.color.white));
                right_tv.setTextColor(getResources().getColor(R.color.red));
                right_v.setBackgroundColor(getResources().getColor(R.color.red));
                xmx_tv.setTextColor(getResources().getColor(R.color.black));
                xmx_v.setBackgroundColor(getResources().getColor(R.color.white));
                page = 1;
                type = "all";
                getPopularworks();
                break;
            case R.id.draft_detail_begin_iv:
                if (taskDetail == null) {
                    showToast("数据异常，请稍后再试！");
                    return;
                }
                // With no model work URL, the reading screen is opened if the task has example
                // audio: the activity variant first, then the school variant when mClassId is
                // non-zero, else the plain one. For example, activityId 0 and mClassId 12 give
                // actionActSchool with "12".
                if (StringUtils.isNullOrEmpty(fanduUrl)) {
                    if (!StringUtils.isNullOrEmpty(taskDetail.getExample_url())) {
                        if (PermissionUtils.isPermission(DraftDetailAct.this)) {
                            if (activityId != 0) {
                                ReadingAloudDetailAct21.actionAct(DraftDetailAct.this, taskDetail.getTask_id(), true, activityId, activityName);
                            } else {
                                if (mClassId == 0) {
                                    ReadingAloudDetailAct21.actionAct(DraftDetailAct.this, taskDetail.getTask_id(), true);
                                } else {
                                    ReadingAloudDetailAct21.actionActSchool(DraftDetailAct.this, "" + taskDetail.getTask_id(), true, "" + mClassId, mClassName, mHomeWorksId);
                                }
                            }
                        }
                    } else {
                        showToast("该文无范读");
                    }
                } else {
                    // Once a flagged model work was found, the button opens that work's page
                    // instead; works_id must parse as an integer.
                    if (fanduBean != null && !StringUtils.isNullOrEmpty(fanduBean.getWorks_id())) {
                        WorkDetailAct.actionAty(DraftDetailAct.this, Integer.valueOf(fanduBean.getWorks_id()));
                    }
                }
                break;
            case R.id.draft_detail_draft_go:
                // Same precedence as the play button (activity, then class, then plain) but with
                // false, and with no toast when taskDetail is missing.
                if (taskDetail != null && null != taskDetail.getTask_id()) {
                    if (PermissionUtils.isPermission(this)) {
                        if (activityId != 0) {
                            ReadingAloudDetailAct21.actionAct(this, taskDetail.getTask_id(), false, activityId, activityName);
                        } else {
                            if (mClassId != 0) {
                                ReadingAloudDetailAct21.actionActSchool(this, "" + taskDetail.getTask_id(), false, "" + mClassId, mClassName, mHomeWorksId);

                            } else {
                                //======================正常朗读=======================================
                                ReadingAloudDetailAct21.actionAct(this, taskDetail.getTask_id(), false);
                            }
                        }
                    }
                }
                break;
            case R.id.draft_share:
                showRightPop(v);
                break;
            default:
                break;
        }
    }

    /**
     * Checks shareUtil first, because getDraftDetail only creates it when the task id is
     * non-empty.
     */
    private void modelReadingShare() {
        if (shareUtil == null) {
            showToast("数据异常，请稍后再试！");
            return;
        }

        if (taskDetail != null) {
            // Precedence: the task share URL with the class id appended comes first. For example,
            // class 12 gives "...&class_id=12". Next is the example audio URL, prefixed when
            // relative. Otherwise a toast says there is nothing to share.
            if (!StringUtils.isNullOrEmpty(taskDetail.getShare_task_url())) {
                shareUtil.setmQrUrl(taskDetail.getShare_task_url() + "&class_id=" + mClassId);
                shareUtil.share();
            } else if (!StringUtils.isNullOrEmpty(taskDetail.getExample_url())) {
                if (taskDetail.getExample_url().contains("http")) {
                    shareUtil.setmQrUrl(taskDetail.getExample_url());
                } else {
                    shareUtil.setmQrUrl("http://resource.example" + taskDetail.getExample_url());
                }
                shareUtil.share();
            } else {
                showToast("该文无范读，无法分享");
            }
        } else {
            showToast("数据异常，请稍后再试！");
        }
    }

    //初始化播放器
    private void initMediaPlayer() {
        // Builds a new idle player each time the detail loads; audio is routed through the music
        // stream.
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置播放的音频类型
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After stop the player cannot start again without being prepared; startPlay calls
                // reset before setting a new source.
                mPlayer.stop();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener. reset() leaves the Error state, where stop() would only raise
                // another error.
                mPlayer.reset();
                return true;
            }
        });
    }

    /**
     * Stops and resets before setting the source, so each call starts the example audio from the
     * beginning. prepare is synchronous and waits for the stream on the calling thread.
     */
    public void startPlay() {
        if (taskDetail == null) {
            return;
        }
        // Any failure, from the URL check, setDataSource or prepare, is only printed, and nothing
        // plays.
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            // Checked after reset, so an empty URL still stops any audio already playing.
            if (taskDetail.getExample_url().equals("")) {
                showToast("该文无范读");
                return;
            }
            if (taskDetail.getExample_url().contains("http")) {
                mPlayer.setDataSource(taskDetail.getExample_url());
            } else {
                mPlayer.setDataSource("http://resource.example" + taskDetail.getExample_url());
            }
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only valid on a prepared, paused player. After completion the player is stopped, and this
     * call does not restart it.
     */
    public void resumePlay() {
        mPlayer.start();
    }

    public void pausePlay() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    protected void onDestroy() {
        // mPlayer stays null when the detail never loaded, hence the check; release frees the
        // native player before the base class tears down.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        super.onDestroy();
    }

    private void isShowXmx() {
        // Requests the first page of the society list, 20 items, with the user's member id and
        // token; the result is used only to set visibility.
        RetrofitManager.getInstance()
                .getPopularworks("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "society", page, 20, taskid)
                .subscribe(new Action1<List<HotWorksBean>>() {
                               @Override
                               public void call(List<HotWorksBean> hotWorksBeans) {
                                   if (hotWorksBeans != null && hotWorksBeans.size() > 0) {
                                       xmx_layout.setVisibility(View.VISIBLE);
                                   } else {
                                       xmx_layout.setVisibility(View.GONE);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                xmx_layout.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Loads one page of 20 works of the current type and page for this task, with the user's
     * member id and token.
     */
    private void getPopularworks() {

        // 通过 retrofit 进行网络请求
        RetrofitManager.getInstance()
                .getPopularworks("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), type, page, 20, taskid)
                .subscribe(new Action1<List<HotWorksBean>>() {
                               @Override
                               public void call(List<HotWorksBean> data) {
                                   // On page 1 the old rows are dropped before the new ones are
                                   // added, so a tab switch shows only the new type.
                                   if (page == 1) {
                                       mData.clear();
                                       recyclerView.removeAllViews();
                                   }

                                   // Only the model and society lists are checked for a model
                                   // work. fanduBean is taken from the first item, while the
                                   // reader line and fanduUrl change only when that item is
                                   // flagged. Other tabs leave both as they were.
                                   if ((type.equals(examplereader) || TextUtils.equals(type, "society")) && data.size() > 0) {
                                       fanduBean = data.get(0);
                                       if (fanduBean.isIs_examplereader()) {
                                           content.setText("读：" + fanduBean.getAuthor_name());
                                           fanduUrl = fanduBean.getVideo_url();
                                       }
                                   }
                                   mData.addAll(data);
                                   adapter.notifyDataSetChanged();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a failed first page the list is cleared so stale rows of
                                // another type are not kept; the error is only logged.
                                if (page == 1) {
                                    if (mData != null) {
                                        mData.clear();
                                    }
                                    if (recyclerView != null) {
                                        recyclerView.removeAllViews();
                                    }
                                }
                                Log.i("devuser", "thr=" + throwable.getMessage());
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 200 from go together with the picker's result code 19901026;
        // other results are ignored.
        if (requestCode == 200 && resultCode == 19901026) {
            try {
                select = data.getParcelableArrayListExtra("select_result");
                Log.i("select", "select.size" + select.size());
                // Each selected item starts its own compression and so its own callUrl. With
                // max_select_count 1, one item is expected.
                for (Media media : select) {
                    Log.e("media", "s:" + media.size);
                    Log.e("media", "path:" + media.path);
                    fFmpegCompress.startCompress(media.path);
                }
            } catch (Exception e) {
                // Any failure, such as a null data Intent, is only logged.
                if (e != null) Log.e("", e.getMessage());
            }
        }
    }

    public void callUrl(String url) {
        // Does nothing without a path or a loaded task, because every extra comes from taskDetail.
        if (url != null && taskDetail != null) {
            Intent intent = new Intent(this, FaBuAct.class);
            intent.putExtra("title", taskDetail.getTask_name());
            intent.putExtra("music_id", "");
            intent.putExtra("muse_id", taskDetail.getMuse_id());
            intent.putExtra("lrc_text", taskDetail.getLyric_text());
            intent.putExtra("lrc_sourse", taskDetail.getLyric_source());
            intent.putExtra("audio_name", taskDetail.getTask_name());
            intent.putExtra("banners", "");
            intent.putExtra("task_id", taskDetail.getTask_id());
            // banners defaults to "" and is replaced by the cover image only when it is non-empty.
            // A null cover throws inside the try, leaving the default.
            try {
                if (taskDetail.getCover_img().length() > 0) {
                    intent.putExtra("banners", taskDetail.getCover_img());
                }
            } catch (Exception e) {
                if (e != null) Log.e("DraftDetailAct", e.getMessage());
            }
            // The class id goes out as text here, while it arrives in this activity as an int
            // extra.
            intent.putExtra(AdapterUtils.CLASS_ID, "" + mClassId);
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            intent.putExtra("home_works_id", mHomeWorksId);
            intent.putExtra(AdapterUtils.IS_SIGN, false);//是否报名
            intent.putExtra("duration", videoDuration + "");
            intent.putExtra("video_url", url);

            intent.putExtra("works_type", "video");//录制作品
            // Request code 445; this class has no branch for it in onActivityResult.
            startActForResult(intent, 445);
        }
    }

    private void vote(final HotWorksBean item, final int position) {
        // Needs both a works id and a task id; otherwise only a toast is shown.
        if (!StringUtils.isNullOrEmpty(item.getWorks_id()) && !StringUtils.isNullOrEmpty(taskid)) {
            RetrofitManager.getInstance()
                    .vote("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), item.getWorks_id(), taskid)
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String data) {
                                       // On success, the count is raised by one locally instead of
                                       // reloading the list. The row is looked up again in the
                                       // current list, since the list may have been replaced.
                                       item.setVote_num(item.getVote_num() + 1);
                                       int index = mData.indexOf(item);
                                       if (index >= 0) {
                                           mData.set(index, item);
                                           adapter.notifyItemChanged(index);
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure the server or network message is shown and the
                                    // count is left unchanged.
                                    showToast(throwable.getMessage());
                                }
                            });
        } else {
            showToast("数据异常，请稍后再试！");
        }
    }

    /**
     * 右上角弹出菜单
     */
    private void showRightPop(View v) {
        // The themed wrapper gives the popup its custom style. The items come from
        // R.menu.draft_menu.
        ContextThemeWrapper ctw = new ContextThemeWrapper(DraftDetailAct.this, R.style.CustomPopMenuStyle_1);//自定义的样式
        PopupMenu popupMenu = new PopupMenu(ctw, v);//设置自定义的样式
        popupMenu.getMenuInflater().inflate(R.menu.draft_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Exceptions from any menu action are swallowed, so a failing action leaves the
                // page unchanged.
                try {
                    switch (menuItem.getItemId()) {

                        case R.id.menu_correct_draft:
                            // Opens the feedback screen with the task name as its title; nothing
                            // happens before the task detail has loaded.
                            if (taskDetail != null) {
                                Intent mIntent = new Intent(DraftDetailAct.this, AdviceActivity.class);
                                mIntent.putExtra("TITLE", taskDetail.getTask_name());
                                animStartActivity(mIntent);
                            }
                            break;
                        case R.id.menu_work_to_class:
                            if (taskDetail != null) {
                                Intent intent10 = new Intent(DraftDetailAct.this, HomeworkAssignmentActivity.class);
                                List<Works> works = new ArrayList<>();
                                // Passes a one-element Works list built from the task id and name,
                                // serialised by Gson as the TASK_LYRIC extra.
                                works.add(new Works(taskDetail.getTask_id(), taskDetail.getTask_name()));
                                intent10.putExtra("TASK_LYRIC", new Gson().toJson(works));
                                animStartActivity(intent10);
                            }
                            break;

                        case R.id.menu_model_share:
                            modelReadingShare();
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {

                }
                // Returns false for every item, the click is not reported as consumed.
                return false;
            }

        });
        popupMenu.show();
    }
}
