/*
 * Shows a paged list of student works, either for a child or for a class, with removable filter
 * labels, per-row deletion and a teacher batch-comment selection mode. iniView reads the launch
 * extras: TAG picks the title and the endpoint, and ITEM_LAYOUT_ID sets the row layout. It then
 * builds the label strip and the list adapter, and posts a message that makes the handler run
 * call() to load page one. Filter values live in string fields. onActivityResult fills them from
 * ScreenWorkActivity, label taps clear them, and each change reloads from page one. Responses come
 * back through onSuccess, keyed by request code: 0 for child works, 1 for delete and 2 for class
 * works.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.ScreenCallBack;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级作品列表
 */
@ContentView(R.layout.works_activity)
public class WorksActivity extends NewBaseActivity implements ScreenCallBack {

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.right)
    private Button mRight;
    @ViewInject(R.id.work_top_label_rv)
    private RecyclerView mTopLabelRv;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.comment_tip1)
    private LinearLayout comment_tip1;
    @ViewInject(R.id.comment_tip2)
    private LinearLayout comment_tip2;
    @ViewInject(R.id.comment_select_all)
    private TextView comment_select_all;
    @ViewInject(R.id.comment_select_sure)
    private Button comment_select_sure;

    /**
     * Sent as the last-but-one list parameter. It is set from the "is_new" result extra and
     * defaults to 0.
     */
    private int isNew = 0;//是否查找今日更新作品
    private String taskName = "";
    /**
     * Starts at 1. Load-more increments it. Refresh, call() and a successful delete reset it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private int mClassId;
    private String mClassName;
    /**
     * The filter fields below use an empty string to mean no filter, and they are sent to the
     * server unchanged.
     */
    private String needComment = "";
    private String dateType = "";
    private String hasComment = "";
    private String myComment = "";
    private String studentMemberId = "";
    /**
     * Both bounds are derived from mTimeStr by splitting it on a comma and passing each part
     * through SchoolUtils.getDateString. Clearing a date label empties both.
     */
    private String bgtime = "", entime = "";//时间格式化获取
    /**
     * Holds the raw "start,end" text returned as date_info, so it can be handed back to the filter
     * screen unchanged.
     */
    private String mTimeStr;//时间string
    private String role = "";//角色，老师显示批量点评入口
    private BaseRecyclerAdapter mAdapter;
    /**
     * Backing list of mAdapter. Each page is appended, and a reload clears the list first.
     */
    private List<StudentWorksBean.DataBean> mData;
    private BaseRecyclerAdapter<String> mTopLabelAdapter;
    /**
     * Backing list of the label strip. It is replaced by the "label" extra that the filter screen
     * returns.
     */
    private List<String> mTopLabelData;//经过筛选器过滤的标签
    /**
     * These three arrays are filled from string resources in iniView. They classify a label by the
     * filter it belongs to, both when the label is deleted and when filters are passed back to the
     * filter screen.
     */
    private String[] dateTypeStrings;
    private String[] needCommentStrings;
    private String[] HasCommentStrings;
    /**
     * The TAG extra must be present. iniView switches on it and the adapter and loader call equals
     * on it, and each of these needs a non-null string.
     */
    private String tag;
    /**
     * Row layout for mAdapter. It must contain every view id that convert binds.
     */
    private int itemLayoutId;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        dateTypeStrings = new String[]{getString(R.string.today), getString(R.string.this_week), getString(R.string.this_month)};
        needCommentStrings = new String[]{getString(R.string.need_comment_true), getString(R.string.need_comment_false)};
        HasCommentStrings = new String[]{getString(R.string.comment_true), getString(R.string.comment_false), getString(R.string.my_comment)};
        tag = getIntent().getStringExtra("TAG");
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        studentMemberId = getIntent().getStringExtra("SEEK_STUDENT_ID");
        role = getIntent().getStringExtra(AdapterUtils.ROLE);
        // A missing extra becomes an empty string, so it can be sent as the no-student filter
        // value.
        studentMemberId = studentMemberId == null ? "" : studentMemberId;
        mData = new ArrayList<>();
        initTopLabelView();
        // The empty view starts out visible. onSuccess hides it once mData holds at least one
        // work.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setText("没有作品哦");
        // Only CLASS_GROUP_WORKS shows the filter button and wires the select-all toggle. Any
        // other tag just sets a title, or nothing.
        switch (tag) {
            case "CHILDREN_WORKS":
                mTitle.setText("孩子作品");
                break;
            case "CLASS_GROUP_WORKS":
                mTitle.setText("班级作品");
                mRight.setVisibility(View.VISIBLE);
                mRight.setText("筛选");
                // Sets every entry already in selectStates to the opposite of the button's current
                // state. For example, with the button unselected and three entries, all three
                // become true and the button turns selected. Only works that onSuccess seeded into
                // the map are affected. Rows not in the map stay untouched.
                comment_select_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchoolUtils.Log(v.isSelected() + "==" + selectStates.size());
                        Map<Integer, Boolean> data = new HashMap<>();
                        for (Map.Entry<Integer, Boolean> entry : selectStates.entrySet()) {
                            data.put(entry.getKey(), !v.isSelected());
                        }
                        selectStates = data;
                        v.setSelected(!v.isSelected());
                        // The button count is recomputed, and every row is rebound so its checkbox
                        // reflects the new map.
                        getSelectNum();
                        mAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case "CLASS_GROUP_MY_TASK":
                if (isTeacher) {
                    mTitle.setText("学生任务");
                } else {
                    mTitle.setText("我的任务");
                }
                break;
            case "A_CHILDREN_WORKS":
                mTitle.setText("班级作品");
                break;
            default:
                break;
        }
        // The adapter must exist before the first load, because call() notifies mAdapter.
        initData();
        // The worker thread only posts an empty message. handleMessage then runs call() on the
        // handler's thread, so the first load starts after iniView has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }
        }).start();
    }

    /**
     * Counts the true values in selectStates and shows the count on the confirm button. For
     * example, {12:true, 15:false, 20:true} gives 2.
     */
    private void getSelectNum() {
        int num = 0;
        for (Map.Entry<Integer, Boolean> entry : selectStates.entrySet()) {
            if (entry.getValue()) {
                num++;
            }
        }
        comment_select_sure.setText("确定(" + num + ")");
    }

    /**
     * Joins the ids of the checked works with commas, in HashMap iteration order. For example, 12
     * and 20 give "12,20". If nothing is checked, a toast is shown and the method returns.
     */
    public void commentSelectSure(View view) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<Integer, Boolean> entry : selectStates.entrySet()) {
            if (entry.getValue()) {
                sb.append(entry.getKey());
                sb.append(",");
            }
        }
        if (sb.length() <= 0) {
            UiUtils.showToast(WorksActivity.this, "请选择要点评的任务");
            return;
        }
        // Drops the trailing comma that the loop leaves after the last id.
        sb.deleteCharAt(sb.toString().length() - 1);
        // Builds the batch-comment page address from the member id, the token, the joined work ids
        // and the class id. It is opened in TextPreviewActivity with request code 1. A result code
        // of 1 makes onActivityResult leave selection mode and reload.
        String url = "https://app2.h5host.example//apph5/#/BatchRemart?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() +
                "&tk=" + CDApplication.getIntance().getUserInfo().getToken() + "&works=" + sb.toString() + "&class_id=" + mClassId;
        SchoolUtils.Log("==" + sb.toString());
        Intent intent = new Intent(WorksActivity.this, TextPreviewActivity.class);
        intent.putExtra("title", "批量点评");
        intent.putExtra("url", url);
        startActForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Hides the selection bar and the row checkboxes. The checked entries remain in selectStates,
     * so the confirm count is unchanged.
     */
    public void commentSelectCancel(View view) {
        comment_tip2.setVisibility(View.GONE);
        selectMod = false;
        mAdapter.notifyDataSetChanged();
    }

    public void commentSelect(View view) {
        // Selection mode is only available on the class works list.
        if (!"CLASS_GROUP_WORKS".equals(tag)) return;
        comment_tip2.setVisibility(View.VISIBLE);
        selectMod = true;
        mAdapter.notifyDataSetChanged();
    }

    public void emptyClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //顶部删选标签
    private void initTopLabelView() {
        // Each label row gets a tap handler that removes that label and its filter. The strip
        // scrolls horizontally.
        mTopLabelData = new ArrayList<>();
        mTopLabelAdapter = new BaseRecyclerAdapter<String>(
                this, mTopLabelData, R.layout.item_label) {

            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position) {
                holder.setText(R.id.item_label_tv, item);
                holder.setOnClick(R.id.item_label_tv, deleteLabelListener(item));
            }
        };
        mTopLabelRv.setLayoutManager(new RvLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTopLabelRv.setAdapter(mTopLabelAdapter);
    }

    /**
     * Maps work id to checkbox state. onSuccess seeds it with false for each loaded work that has
     * an author name. Pull-to-refresh clears it, but call() does not.
     */
    private Map<Integer, Boolean> selectStates = new HashMap<>();
    /**
     * While true, convert shows a checkbox on every row.
     */
    private boolean selectMod = false;

    private View.OnClickListener selectComment(final int workId, final String authorName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A work with no author name cannot be selected. convert shows such a work as a
                // former class member.
                if (StringUtils.isNullOrEmpty(authorName)) {
                    UiUtils.showToast(WorksActivity.this, "该学生已退班");
                    return;
                }
                SchoolUtils.Log(v.isSelected() + "==" + workId);
                // Stores the opposite of the view's current state and then flips the view, so the
                // map and the checkbox stay in step.
                selectStates.remove(workId);
                selectStates.put(workId, !v.isSelected());
                v.setSelected(!v.isSelected());
                getSelectNum();
                // Unchecking any single row also unselects the select-all button.
                if (!v.isSelected()) {
                    comment_select_all.setSelected(false);
                }
            }
        };
    }

    //删除标签布局
    private View.OnClickListener deleteLabelListener(final String str) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contains check makes a repeated tap on a label that is already removed do
                // nothing.
                if (mTopLabelData.contains(str)) {
                    mTopLabelData.remove(str);
                    mTopLabelAdapter.notifyDataSetChanged();
                    // The label is classified in this order. A text containing 年, or a date
                    // preset, clears the date type and both time bounds. A need-comment label
                    // clears needComment. A has-comment label clears both hasComment and
                    // myComment. Any other label is treated as a student or task label and clears
                    // both of those fields. The list then reloads from page one.
                    if (str.contains("年") || Arrays.asList(dateTypeStrings).contains(str)) {
                        dateType = bgtime = entime = "";
                    } else if (Arrays.asList(needCommentStrings).contains(str)) {
                        needComment = "";
                    } else if (Arrays.asList(HasCommentStrings).contains(str)) {
                        hasComment = "";
                        myComment = "";
                    } else {
                        studentMemberId = "";
                        taskName = "";
                    }
                    call();
                }
            }
        };
    }

    private void initData() {
        mAdapter = new BaseRecyclerAdapter<StudentWorksBean.DataBean>(
                this, mData, itemLayoutId) {

            //在这里填充数据布局
            @Override
            public void convert(final BaseRecyclerHolder holder, final StudentWorksBean.DataBean item, int position) {
                SchoolUtils.Log("加载数据");
                // getAvatar must be non-null here. An empty string falls back to the default head
                // image.
                if (item.getAvatar().length() > 0) {
                    holder.setImageResource(R.id.item_works_head, item.getAvatar());
                } else {
                    holder.setImage(R.id.item_works_head, R.drawable.user_logo_little);
                }
                //作者名字
                String author_name = item.getAuthor_name();
                // An empty author name shows a placeholder name and hides the sex icon.
                holder.setText(R.id.item_works_name, StringUtils.isNullOrEmpty(author_name) ? "已退班" : author_name);
                if (StringUtils.isNullOrEmpty(author_name)) {
                    holder.setVisible(R.id.item_works_sex, View.GONE);
                } else {
                    holder.setVisible(R.id.item_works_sex, View.VISIBLE);
                }
                // Sex 1 and 2 set an icon. Any other value leaves whatever image the recycled row
                // already had.
                if (item.getSex() == 1) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_male);
                } else if (item.getSex() == 2) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_female);
                }

                Log.e("111111111111", "convert: " + item.getIs_vip());
                Log.e("111111111111", "convert: " + item.getImpression());
                // The VIP badge shows only when is_vip is exactly "1".
                if (!StringUtils.isNullOrEmpty(item.getIs_vip()) && item.getIs_vip().equals("1")) {
                    holder.setVisible(R.id.img_vip_logo, View.VISIBLE);
                    holder.setImage(R.id.img_vip_logo, R.drawable.vip_1);
                } else {
                    holder.setVisible(R.id.img_vip_logo, View.GONE);
                }
                //批量点评选择框
                holder.setVisible(R.id.comment_select, selectMod ? View.VISIBLE : View.GONE);
                if (!StringUtils.isNullOrEmpty(author_name)) {
                    try {
                        // Works that have an author name take their checkbox state from
                        // selectStates. Any exception from this lookup or call is ignored, and the
                        // view keeps its previous state.
                        holder.setSelect(R.id.comment_select, selectStates.get(item.getWorks_id()));
                    } catch (Exception e) {
                    }
                } else {
                    holder.setSelect(R.id.comment_select, false);
                }
                // A fresh listener is bound on each bind, capturing this row's work id and author
                // name.
                holder.setOnClick(R.id.comment_select, selectComment(item.getWorks_id(), author_name));
                holder.setText(R.id.item_works_qianming, "自我荐语：" + item.getImpression());
                //作品名字
                holder.setText(R.id.item_works_works_name, item.getWorks_name().trim());
                //作者
                holder.setText(R.id.item_works_author, "文：" + item.getLyric_source().trim());
                //作品时长
                holder.setText(R.id.item_works_user_time, CatWorksAdp.getTime(item.getDuration()));
                // 作品时间
                holder.setText(R.id.item_works_time, item.getCreate_time());
                //申请、点评时间，"20"开头为已格式化的时间，否则为秒级时间戳
                String apply_time = "";
                try {
                    // A value not starting with "20" is parsed as whole seconds and multiplied by
                    // 1000L to give milliseconds for Date. For example, "1600000000" becomes
                    // 1600000000000 ms before TimeUtil formats it.
                    apply_time = !StringUtils.isNullOrEmpty(item.getApply_time()) ? (item.getApply_time().substring(0, 2).equals("20") ? item.getApply_time() : TimeUtil.isYeaterday(new Date(Integer.parseInt(item.getApply_time()) * 1000L), null)) : "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String comment_time = "";
                try {
                    comment_time = !StringUtils.isNullOrEmpty(item.getComment_time()) ? (item.getComment_time().substring(0, 2).equals("20") ? item.getComment_time() : TimeUtil.isYeaterday(new Date(Integer.parseInt(item.getComment_time()) * 1000L), null)) : "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A prefix is added only to a non-empty time, so an absent apply or comment time
                // leaves a blank slot in the joined line.
                apply_time = StringUtils.isNullOrEmpty(apply_time) ? apply_time : "申请:" + apply_time;
                comment_time = StringUtils.isNullOrEmpty(comment_time) ? comment_time : "点评:" + comment_time;
                holder.setText(R.id.item_works_comment, "发布:" + item.getCreate_time() + "\t\t" + apply_time + "\t\t" + comment_time);
                if (!tag.equals("CLASS_GROUP_WORKS")) {
                    holder.setVisible(R.id.item_works_class_name, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_works_class_name, View.VISIBLE);
                }
                // Only the first teacher comment is shown, and only if it has text. Its grade goes
                // through getStarsNum to set both the star bar and the score caption.
                if (item.getTeacher_comment_list().size() > 0 && item.getTeacher_comment_list().get(0).getTeacher_comment() != null) {

                    holder.setText(R.id.techer_comment_name, item.getTeacher_comment_list().get(0).getTeacher_name());
                    holder.setText(R.id.teacher_comment_time, item.getTeacher_comment_list().get(0).getCreate_time());
                    ImageLoaderUtils.displayAd(WorksActivity.this, (ImageView) holder.getView(R.id.item_works_teacher_head), item.getTeacher_comment_list().get(0).getTeacher_avatar());
                    holder.setText(R.id.item_works_teacher_comment, item.getTeacher_comment_list().get(0).getTeacher_comment());
                    holder.setVisible(R.id.item_works_name_layout, View.VISIBLE);
                    holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                    holder.setVisible(R.id.img_need_comment, View.GONE);
                    Log.e("星星", SchoolUtils.getStarsNum(item.getTeacher_comment_list().get(0).getGrade() + "") + "," + item.getTeacher_comment_list().get(0).getGrade());
                    //老师是否点评，点评了就显示分数和星星，没有不显示
                    holder.setVisible(R.id.item_works_bar, View.VISIBLE);
                    SchoolUtils.setStarsBar(holder.getView(R.id.teacher_comment_starsbar), SchoolUtils.getStarsNum(item.getTeacher_comment_list().get(0).getGrade()));
                    holder.setText(R.id.item_works_score, SchoolUtils.getStarsContent(SchoolUtils.getStarsNum(item.getTeacher_comment_list().get(0).getGrade())));
                } else {
                    // With no comment, the teacher area is hidden. If the work asks for a comment,
                    // an awaiting-correction text and icon are shown instead.
                    holder.setVisible(R.id.item_works_name_layout, View.GONE);
                    holder.setVisible(R.id.item_works_bar, View.GONE);
                    holder.setImage(R.id.item_works_teacher_head, R.drawable.user_logo_little);//老师头像替换一下
                    if (item.isNeed_comment()) {
                        holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                        holder.setVisible(R.id.img_need_comment, View.VISIBLE);
                        holder.setText(R.id.item_works_teacher_comment, "期待老师批改");
                    } else {
                        holder.setVisible(R.id.item_works_teacher_comment, View.GONE);
                        holder.setVisible(R.id.img_need_comment, View.GONE);
                    }
                }
                holder.setText(R.id.item_works_class_name, item.getClass_name());
                //删除作品
                holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the delete with request code 1. onSuccess then reloads from page
                        // one.
                        deleteClassWorks(item.getWorks_id() + "");
                    }
                });

                holder.setOnClick(R.id.item_user_detail_main_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the work detail with the work id, the current class id, the
                            // work's class name and its homework id. Any failure is logged and
                            // ignored.
                            WorkDetailAct.actionAty(WorksActivity.this, item.getWorks_id(), mClassId, item.getClass_name(), item.getHomework_id());
                        } catch (Exception e) {
                            Log.e("跳转播放界面", e.getMessage());
                        }

                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }
        });
        // Swipe-to-reveal rows, which hold the delete button, are enabled only when a class id was
        // passed.
        if (mClassId != 0) {
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap of 6 pixels below each row.
                outRect.bottom = 6;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request. finishLoadMore runs right away
                // and does not wait for the response.
                page++;
                getClassWorksList();
                refreshlayout.finishLoadMore();
                comment_select_all.setSelected(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-refresh clears every checkbox and resets the count to 0 before reloading
                // page one.
                comment_select_all.setSelected(false);
                selectStates.clear();
                getSelectNum();
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getClassWorksList();
                refreshlayout.finishRefresh();
            }
        });

    }

    @Event({R.id.back, R.id.right})
    private void click(View view) {
        // Back closes with the activity's exit animation. The right button opens the filter
        // screen.
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                toScreenActivity();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    //跳转筛选框，传入班级id和当前筛选条件
    private void toScreenActivity() {
        Intent intent = new Intent();
        intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
        intent.setClass(this, ScreenWorkActivity.class);
        // Passes the current filter values only for label types that are present. A has-comment
        // label first gets my_comment or its own text, and the switch then replaces three fixed
        // label texts with true, false or my_comment.
        if (mTopLabelData != null && mTopLabelData.size() > 0) {
            for (String str : mTopLabelData) {
                if (str.contains("年")) {
                    intent.putExtra("date_type", dateType);
                    intent.putExtra("date_info", mTimeStr);
                } else if (Arrays.asList(dateTypeStrings).contains(str)) {
                    intent.putExtra("date_type", dateType);
                    intent.putExtra("date_info", mTimeStr);
                } else if (Arrays.asList(needCommentStrings).contains(str)) {
                    intent.putExtra("need_comment", needComment);
                } else if (Arrays.asList(HasCommentStrings).contains(str)) {
                    if (str.equals(getString(R.string.my_comment))) {
                        intent.putExtra("has_comment", "my_comment");
                    } else {
                        intent.putExtra("has_comment", str);
                    }
                    switch (str) {
                        case "已点评":
                            intent.putExtra("has_comment", "true");
                            break;
                        case "未点评":
                            intent.putExtra("has_comment", "false");
                            break;
                        case "我点评":
                            intent.putExtra("has_comment", "my_comment");
                            break;
                    }
                } else {
                    intent.putExtra("student_name", str);
                    intent.putExtra("student_member_id", studentMemberId);
                }
            }
        }
        // The filters and labels are cleared before the filter screen opens. onActivityResult then
        // refills them from the returned extras, and if the screen returns no data, request code 0
        // simply reloads with no filters. taskName is not cleared here.
        mTopLabelData.clear();
        dateType = bgtime = entime = "";
        needComment = "";
        hasComment = "";
        myComment = "";
        studentMemberId = "";
        mTopLabelAdapter.notifyDataSetChanged();
        startActForResult(intent, 0);
    }

    private void getClassWorksList() {
        // CHILDREN_WORKS queries the member relation endpoint with only member id, token, page and
        // page size, under request code 0. Every other tag uses the filtered class list under
        // request code 2.
        if (tag.equals("CHILDREN_WORKS")) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(page + "");
            mParamsList.add(pageSize + "");
            mIRequestManager.pos("member/relation/relatechildrenworks",
                    mSchoolHttpUtils.setHttpParams(SchoolParams.CHILDREN_WORKS_PARAMS, mParamsList),
                    dialog, this, 0);
        } else {
            getClassWorksListNow();
        }
    }

    private void deleteClassWorks(String works_id) {
        // Parameters are member id, token, work id and class id, sent with request code 1.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(works_id);
        mParamsList.add(mClassId + "");
        mIRequestManager.pos("school/classwork/deleteclasswork",
                mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_CLASS_WORKS_PARAMS, mParamsList),
                dialog, this, 1);
    }

    private void getClassWorksListNow() {
        // Sends paging and all filter fields in a fixed order, with empty strings for unused
        // filters, under request code 2.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(mClassId + "");
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add(needComment);
        mParamsList.add(dateType);
        mParamsList.add(studentMemberId);
        mParamsList.add(hasComment);
        mParamsList.add(myComment);
        mParamsList.add(bgtime);
        mParamsList.add(entime);
        mParamsList.add(isNew + "");
        mParamsList.add(taskName);
        mIRequestManager.pos("school/classwork/classworkslist", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_WORKS_LIST_PARAMS2, mParamsList), dialog, this, 2);
    }

    @Override
    public void onSuccess(String json, int what) {
        super.onSuccess(json, what);
        switch (what) {
            case 0:
                Log.e("孩子作品列表：", json.toString());
                try {
                    StudentWorksBean studentWorksBean = new Gson().fromJson(json, StudentWorksBean.class);
                    // The empty view is shown only while the list is empty.
                    if (studentWorksBean != null && studentWorksBean.getData().size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    // The new page is appended to what is already loaded. Any parse or null
                    // failure is only logged.
                    mData.addAll(studentWorksBean.getData());
                    mEmptyLayout.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("孩子作品列表e：", e.getMessage());
                }
                break;
            case 1:
                Log.e("删除班级作品", json.toString());
                try {
                    SuccessBean successBean = new Gson().fromJson(json, SuccessBean.class);
                    // Any parsed response shows its message and reloads from page one, so the
                    // deleted work disappears.
                    SchoolUtils.Toast(WorksActivity.this, successBean.getMsg());
                    if (successBean != null) {
                        page = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getClassWorksList();
                    }

                } catch (Exception e) {
                    Log.e("删除班级作品e", e.getMessage());
                }
                break;
            case 2:
                Log.e("作品列表：", json.toString());
                try {
                    StudentWorksBean studentWorksBean = new Gson().fromJson(json, StudentWorksBean.class);
                    if (studentWorksBean != null && studentWorksBean.getData().size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        // Only the teacher and head_teacher roles get the batch-comment entry bar.
                        if ("teacher".equals(role) || "head_teacher".equals(role)) {
                            comment_tip1.setVisibility(View.VISIBLE);
                        }
                        List<StudentWorksBean.DataBean> mdata = studentWorksBean.getData();
                        if (mdata != null && mdata.size() > 0) {
                            for (StudentWorksBean.DataBean data : mdata) {
                                if (!StringUtils.isNullOrEmpty(data.getAuthor_name())) {
                                    // Each work with an author name is reset to unchecked. put
                                    // overwrites the entry, so reloading a work that was checked
                                    // earlier unchecks it.
                                    selectStates.put(data.getWorks_id(), false);
                                }
                            }
                        }
                    }
                    mData.addAll(studentWorksBean.getData());
                    mEmptyLayout.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("作品列表e：", e.getMessage());
                }
                break;
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("传过来的数据code", resultCode + "");
        // Result code 0 carries the filter screen's choices, and result code 1 comes from the
        // batch-comment page.
        if (resultCode == 0) {
            if (data == null) {
                // No data means the filter screen returned nothing. The filters were already
                // cleared when it opened, so only request code 0 reloads.
                if (requestCode == 0) {
                    call();
                }
                return;
            }
            //是否需要点评
            needComment = data.getStringExtra("need_comment") == null ? "" : data.getStringExtra("need_comment");
            //时间类型
            dateType = data.getStringExtra("date_type") == null ? "" : data.getStringExtra("date_type");
            //作业名称
            taskName = data.getStringExtra("task_name") == null ? "" : data.getStringExtra("task_name");
            // 是否点评
            String myC = (data.getStringExtra("has_comment") == null ? "" : data.getStringExtra("has_comment"));
            // my_comment sets myComment to "true", and true or false go into hasComment. Any other
            // value leaves both fields as they were.
            switch (myC) {
                case "my_comment":
                    myComment = "true";
                    break;
                case "true":
                    hasComment = myC;
                    break;
                case "false":
                    hasComment = myC;
                    break;
            }
            //传回时间
            mTimeStr = data.getStringExtra("date_info");
            if (!StringUtils.isNullOrEmpty(mTimeStr)) {
                try {
                    // Expects "start,end". A value without a comma, or a failed conversion, is
                    // caught, and the bounds keep their earlier values.
                    String[] times = mTimeStr.split(",");
                    bgtime = SchoolUtils.getDateString(times[0]);
                    entime = SchoolUtils.getDateString(times[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //查询当天作品最新更新
            isNew = data.getIntExtra("is_new", 0);
            //查询某个学生作品
            studentMemberId = data.getStringExtra("student_member_id") == null ? "" : data.getStringExtra("student_member_id");
            List<String> dataTmp = (List<String>) data.getSerializableExtra("label");
            Log.e("传过来的数据", (dataTmp == null ? 0 : dataTmp.size()) + "");
            // The label strip is replaced only when the returned list is non-empty. An empty or
            // missing list leaves it as it was.
            if (dataTmp != null && dataTmp.size() > 0) {
                if (dataTmp.size() == 0) {
                    mTopLabelData.clear();
                    mTopLabelAdapter.notifyDataSetChanged();
                } else {
                    mTopLabelData.clear();
                    mTopLabelData.addAll(dataTmp);
                    mTopLabelAdapter.notifyDataSetChanged();
                }
            }
            // The reload goes through the handler, which calls call().
            handler.sendMessage(new Message());
        } else if (resultCode == 1) {
            // Leaves selection mode after the batch comment, then reloads the list.
            comment_tip2.setVisibility(View.GONE);
            selectMod = false;
            handler.sendMessage(new Message());
        }
    }

    /**
     * Each message, whatever its content, triggers a reload from page one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            call();
        }
    };

    @Override
    public void call() {
        page = 1;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getClassWorksList();
    }

}
