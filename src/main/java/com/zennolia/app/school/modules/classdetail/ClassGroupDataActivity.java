/*
 * Shows a class group's profile and lets the user act on it. Each onResume, and each pull to
 * refresh or load more, posts a class-info request with code 0. onSuccess parses the reply with
 * Gson into mData and rebuilds the labels, the teacher/student/parent member rows, the menu grid,
 * the two switches and the unread badges. Click handlers read mData and open other screens through
 * the shared mIntent; most of them return early while mData is still null. The mute, pin and quit
 * actions send their own requests with codes 2, 3 and 1, and onSuccess routes each reply by that
 * code.
 */
package com.zennolia.app.school.modules.classdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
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
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.classdetail.entity.ClassData;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupInfoBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberDataNew;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
import com.zennolia.app.school.modules.school.FoundClassActivity;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.AdvertWebAct;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.ImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 班群资料
 */
@ContentView(R.layout.class_group_data_layout)
public class ClassGroupDataActivity extends NewBaseActivity {

    //班群编号
    @ViewInject(R.id.class_group_id)
    private TextView mClassGroupIdTv;
    //学校名称
    @ViewInject(R.id.class_group_school_name)
    private TextView mSchoolNameTv;
    //班级名称
    @ViewInject(R.id.class_group_class_name)
    private TextView mClassNameTv;
    /**
     * The works badge is bound to this view. The view bound to class_group_works is what receives
     * the click.
     */
    @ViewInject(R.id.class_group_works_1)
    private TextView mClassWorksTvOne;
    @ViewInject(R.id.class_group_works)
    private TextView mClassWorksTv;
    /**
     * The homework badge is bound to this view. The view bound to class_group_assignment is what
     * receives the click.
     */
    @ViewInject(R.id.class_group_assignment_1)
    private TextView mAssignmentTvOne;
    @ViewInject(R.id.class_group_assignment)
    private TextView mAssignmentTv;
    @ViewInject(R.id.class_group_class_member)
    private TextView mClassMemberTv;
    //班主任
    @ViewInject(R.id.class_group_headmaster)
    private TextView mHeadMasterTv;
    /**
     * Filled with the card name on every successful load, and handed to ShowPop when the class
     * card is edited.
     */
    @ViewInject(R.id.class_group_class_card)
    private TextView mClassCardTv;
    //成立日期
    @ViewInject(R.id.class_group_date)
    private TextView mDateTv;

    /**
     * 返回键
     */
    @ViewInject(R.id.class_group_back)
    private ImageView mBack;

    /**
     * 头像
     */
    @ViewInject(R.id.class_group_head)
    private CircleImageView mHeadImage;

    /**
     * 头像
     */
    @ViewInject(R.id.class_group_head_teacher)
    private CircleImageView mHeadTeacherImg;

    /**
     * 班群成员
     */
    @ViewInject(R.id.class_member_recyclerview)
    private RecyclerView mClassMemberRv;

    /**
     * Tapping this view opens the class report page built from mData.
     */
    @ViewInject(R.id.class_group_notice)
    private TextView mNoticeTv;

    /**
     * 消息免打扰开关
     */
    @ViewInject(R.id.class_group_autoplay_sb)
    private SwitchButton mAutoPlaySb;

    /**
     * 置顶按钮
     */
    @ViewInject(R.id.class_group_to_top_sb)
    private SwitchButton mToTopSb;

    //share
    @ViewInject(R.id.class_group_share)
    private TextView class_group_share;

    /**
     * Made visible only when the server reports graduation equal to 1.
     */
    @ViewInject(R.id.yjy_icon)
    ImageView yjyIcon;

    /**
     * Both pull to refresh and load more just request the class info again.
     */
    @ViewInject(R.id.group_srl)
    private SmartRefreshLayout SRL;

    //banner
    private String banner;
    //share url
    private String shareUrl;

    /**
     * A single Intent is reused for every navigation and for the result set in back(), so extras
     * put by earlier clicks stay on it unless a later click overwrites the same key.
     */
    private Intent mIntent;

    /**
     * Read from the launching intent, with 0 as the default. Every request for this screen sends
     * it.
     */
    private int mClassId;

    private Context context;

    /**
     * Backing list of the member adapter. Each load rebuilds it as three rows (teachers, students,
     * parents), and getType relies on that order.
     */
    private List<MemberDataNew> mMemberList;

    /**
     * The last parsed class data. It stays null until the first successful info reply, and most
     * actions check it first.
     */
    private ClassGroupInfoBean.DataBean mData;

    private RecyclerView.ItemDecoration itemDecoration;

    private BaseRecyclerAdapter adapter;

    /**
     * Taken from mData on each load. It is the key into the application's per-school class cache
     * that showBadge and the click handlers use.
     */
    private int mSchoolId;

    /**
     * Created lazily by initQBadgeViewHW and bound to the homework label.
     */
    private QBadgeView mQBadgeViewHw;

    /**
     * Created lazily by initQBadgeViewWk and bound to the works label.
     */
    private QBadgeView mQBadgeViewWk;

    /**
     * Stays false until the first bind in onSuccess has finished. While it is false, the
     * setChecked calls made from server data send no mute request.
     */
    private boolean isTouch;

    /**
     * Same guard as isTouch, applied to the pin switch.
     */
    private boolean isTopTouch;

    /**
     * back() compares this with the pin switch to decide whether to set a result.
     */
    private boolean isTop;

    private boolean isHandleTopClass;

    private String tag;

    /**
     * Rebuilt on every successful load from the share URL, the banner and a formatted invitation
     * name.
     */
    private ShareUtilV1 shareUtil;

    /**
     * Class name from the last load, passed to the QR code screen.
     */
    private String mClassName;
    private String mIdentity;

    /**
     * The trans_class_url from the last load, passed as the tempUrl extra whenever the class edit
     * screen is opened.
     */
    private String tempUrl;

    /**
     * Its label depends on the identity in mData. toReword uses its text as the page title.
     */
    @ViewInject(R.id.reword)
    private TextView reword;

    /**
     * Grid of server-provided menu entries, filled by initMenu.
     */
    @ViewInject(R.id.recylerview_menu)
    private RecyclerView recylerview_menu;

    @ViewInject(R.id.layout_games)
    private LinearLayout layout_games;

    @ViewInject(R.id.tv_games)
    private TextView tv_games;

    @ViewInject(R.id.tv_mhyw)
    private TextView tv_mhyw;

    @ViewInject(R.id.tv_temp1)
    private TextView tv_temp1;

    @ViewInject(R.id.tv_temp2)
    private TextView tv_temp2;

    /**
     * Cached so that the remove-then-add in initMenu never stacks a second copy.
     */
    private RecyclerView.ItemDecoration itemDecorationMenu;


    /**
     * Used to edit the class card in place.
     */
    private ShowPop mShowPop;

    //设置
    @ViewInject(R.id.class_set)
    ImageView class_set;

    /**
     * Wires the views once, and the order of steps matters. The adapter must exist before
     * setAdapter is called. The switch listeners check the touch flags, so they do nothing until
     * the first load has finished.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mMemberList = new ArrayList<>();
        context = ClassGroupDataActivity.this;
        mShowPop = new ShowPop(this);
        tag = getIntent().getStringExtra("TAG");
        // A missing extra leaves the id at 0, and that value is still sent in the info request.
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mIntent = new Intent();
        // Both callbacks finish the refresh right away, without waiting for the reply to come
        // back.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getClassGroupInfo();
                refreshlayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getClassGroupInfo();
                refreshlayout.finishLoadMore();
            }
        });
        // Must run before setAdapter below, because the adapter field is null until this call.
        initAdapter();
        mClassMemberRv.setLayoutManager(new RvLinearLayoutManager(this));
        mClassMemberRv.setNestedScrollingEnabled(false);
        // Adds a 2 pixel gap below each member row.
        mClassMemberRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        mClassMemberRv.setAdapter(adapter);

        // Checked means muted. The reverse value is sent as the receive status, so checked sends
        // false and unchecked sends true.
        mAutoPlaySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isTouch) {
                    if (b) {
                        isReceiveMessage(false);
                    } else {
                        isReceiveMessage(true);
                    }
                }
            }
        });

        // Checked asks for the class to be pinned. toTop turns true into "2" and false into "1".
        mToTopSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isTopTouch) {
                    if (isChecked) {
                        toTop(true);
                    } else {
                        toTop(false);
                    }
                }
            }
        });

    }

    //发放奖状
    public void toReword(View v){
        // Picks an award page by identity. Students get the personal award page, and teachers or
        // head teachers get the issuing page. For any other identity the URL stays empty. Any
        // exception is swallowed, including the one thrown when mData is still null.
        try {
            String url = "";
            //学生
            if("student".equals(mData.getIdentity())){
                // The member id, token and class id are appended as query parameters.
                url = "https://app.school.example//apph5/#/BatchMyAward?mid="+ CDApplication.getIntance().getUserInfo().getMemberId()+"&tk="+CDApplication.getIntance().getUserInfo().getToken()+"&class_id="+mClassId;
            }else if("teacher".equals(mData.getIdentity()) || "head_teacher".equals(mData.getIdentity()) ){
                url = "https://app.school.example//apph5/#/BatchTeacherIssue?mid="+ CDApplication.getIntance().getUserInfo().getMemberId()+"&tk="+CDApplication.getIntance().getUserInfo().getToken()+"&class_id="+mClassId;
            }
            // The page title is whatever text the award label shows at this moment.
            TextPreviewActivity.actionToH5Activity(ClassGroupDataActivity.this, reword.getText().toString(), url, TextPreviewActivity.class);
        }catch (Exception e){

        }
    }

    /**
     * 是否接收消息
     */
    private void isReceiveMessage(boolean status) {
        // mParamsList is shared by every request, so it is cleared first. Values go in as member
        // id, token, class id and then the status flag, and that list is handed to setHttpParams
        // with the mute key constant.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(status + "");
        // Request code 2 sends the reply to the mute case in onSuccess, which only shows the
        // returned message.
        mIRequestManager.pos("school/class/classmessageswitch", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_MESSAGE_WITCH_PARAMS, mParamsList), dialog, this, 2);
    }

    /**
     * 获取RecyclerView的分割线ItemDecoration
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        // Returns one shared instance. The convert step can therefore remove and then add it on
        // every bind and still have exactly one copy.
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // A right offset of -20 pixels makes neighbouring avatars overlap by 20
                    // pixels.
                    outRect.right = -20;
                }
            };
        }
        return itemDecoration;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Each outer row is one MemberDataNew. The row's inner horizontal list of avatars is
        // rebuilt every time the row is bound.
        adapter = new BaseRecyclerAdapter<MemberDataNew>(ClassGroupDataActivity.this, mMemberList, R.layout.item_member_data) {
            @Override
            public void convert(BaseRecyclerHolder holder, final MemberDataNew item, final int position) {
                // Shows the type and its count. For example, type 老师 with 3 members reads 老师(3).
                holder.setText(R.id.item_member_data_num, item.getType() + "(" + item.getMemberNum() + ")");
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_member_data_rv);
                RvLinearLayoutManager manager = new RvLinearLayoutManager(ClassGroupDataActivity.this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                // A new inner adapter is built per bind from that row's member list.
                recyclerView.setAdapter(getItemAdapter(item.getMemberList()));
                // Removing before adding means a rebound row never gets a second decoration.
                recyclerView.removeItemDecoration(getItemDecoration());
                recyclerView.addItemDecoration(getItemDecoration());
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setNestedScrollingEnabled(false);
                holder.setOnClick(R.id.item_member_data_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with a count of 0 only shows a toast and stays on this screen.
                        if (item.getMemberNum() == 0) {
                            SchoolUtils.Toast(ClassGroupDataActivity.this, "没有成员信息");
                            return;
                        }
                        // The row position becomes the member type (0 teacher, 1 student, 2
                        // parent) for the member list screen.
                        mIntent.putExtra(AdapterUtils.MEMBER_TYPE, getType(position));
                        mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                        mIntent.setClass(ClassGroupDataActivity.this, MemberListActivity.class);
                        animStartActivity(mIntent);
                    }
                });
            }
        };
    }

    /**
     * 获取条目的Adapter
     */
    private BaseRecyclerAdapter getItemAdapter(List memberBeanList) {
        // A null list becomes an empty list, so the adapter always receives a list.
        if (memberBeanList == null) {
            memberBeanList = new ArrayList();
        }
        if (memberBeanList.size() == 0) {
            // An empty list gets one item: the first element of getData() from a MemberBean built
            // over an empty list. The row therefore still shows one cell. The item is added to the
            // list passed in, which is the list held by the server data.
            memberBeanList.add(new MemberBean(new ArrayList<>()).getData().get(0));
        }
        return new BaseRecyclerAdapter<MemberItemBean>(ClassGroupDataActivity.this, memberBeanList, R.layout.item_member_head) {
            @Override
            public void convert(BaseRecyclerHolder holder, MemberItemBean item, int position) {
                // Loads the avatar from its address. When the avatar is an empty string, the
                // default user drawable is shown instead.
                if (!item.getAvatar().equals("")) {
                    holder.setImageResource(R.id.item_member_head_civ, item.getAvatar());
                } else {
                    holder.setImage(R.id.item_member_head_civ, R.drawable.user_logo_little);
                }
            }
        };
    }

    /**
     * 初始化未读作业
     */
    private void initQBadgeViewHW() {
        // The badge is built and styled only on the first call. Later calls return at once without
        // changing it.
        if (mQBadgeViewHw == null) {
            mQBadgeViewHw = new QBadgeView(context);
        } else {
            return;
        }
        mQBadgeViewHw.setBadgeTextSize(11, true);
        mQBadgeViewHw.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
        mQBadgeViewHw.setShowShadow(true);
        mQBadgeViewHw.bindTarget(mAssignmentTvOne);
        // Places the badge 20 units from the corner of the homework label.
        mQBadgeViewHw.setGravityOffset(20, 0, true);
        mQBadgeViewHw.setBadgeText("");
        // Dragging the badge hides it with an animation.
        mQBadgeViewHw.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                badge.hide(true);
            }
        });
    }

    /**
     * 初始化未读作品
     */
    private void initQBadgeViewWk() {
        // Same one-time setup as the homework badge. No background colour is set here, so the
        // library's default colour applies.
        if (mQBadgeViewWk == null) {
            mQBadgeViewWk = new QBadgeView(context);
        } else {
            return;
        }
        mQBadgeViewWk.setBadgeTextSize(11, true);
        mQBadgeViewWk.setShowShadow(true);
        mQBadgeViewWk.setGravityOffset(20, 0, true);
        mQBadgeViewWk.bindTarget(mClassWorksTvOne);
        mQBadgeViewWk.setBadgeText("");
        mQBadgeViewWk.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                badge.hide(true);
            }
        });
    }

    /**
     * Decides whether the works and homework badges show. It compares the server's latest counters
     * with the values cached for this class in the application's school map.
     */
    private void showBadge() {
        if (mData == null) {
            return;
        }
        // When a cached entry exists, a badge shows only if its counter changed. For example, a
        // cached max_works_num of 5 against 7 from the server shows the works badge, while 7
        // against 7 hides it.
        if (CDApplication.getIntance().getClassDataMap(mSchoolId).containsKey(mClassId)) {
            ClassData data = CDApplication.getIntance().getClassDataMap(mSchoolId).get(mClassId);
            if (data.getMax_works_num() == mData.getMax_works_num()) {
                if (mQBadgeViewWk != null) {
                    mQBadgeViewWk.hide(false);
                }
            } else {
                initQBadgeViewWk();
            }

            if (data.getMax_task_num() == mData.getMax_task_num()) {
                if (mQBadgeViewHw != null) {
                    mQBadgeViewHw.hide(false);
                }
            } else {
                initQBadgeViewHW();
            }
        } else {
            // On the first visit nothing is cached, so any non-zero counter shows its badge.
            if (mData.getMax_task_num() == 0) {
                if (mQBadgeViewHw != null) {
                    mQBadgeViewHw.hide(false);
                }
            } else {
                initQBadgeViewHW();
            }
            if (mData.getMax_works_num() == 0) {
                if (mQBadgeViewWk != null) {
                    mQBadgeViewWk.hide(false);
                }
            } else {
                initQBadgeViewWk();
            }
            // Records a fresh ClassData for this class, so later loads take the comparison branch
            // above.
            CDApplication.getIntance().getSchoolDataMap().get(mSchoolId).getClassDataMap().put(mClassId, new ClassData());
        }
    }

    /**
     * Fetches the class again every time the screen comes back to the front, so edits made on
     * child screens appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        getClassGroupInfo();
    }

    /**
     * xUtils binds one handler to all of these ids.
     */
    @Event({R.id.class_group_back, R.id.class_group_data_edit, R.id.class_group_head,
            R.id.class_group_notice, R.id.class_group_share, R.id.class_group_works,
            R.id.rl_rq_code, R.id.class_group_assignment, R.id.class_group_class_card,
            R.id.class_set,R.id.class_plan})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.class_group_back:
                animFinish();
                break;
            case R.id.class_group_share:
                share();
                break;
            case R.id.class_set:
                // Only the head teacher or the class master can open the edit screen; anyone else
                // gets a toast.
                if (isEditClassInfo()) { //班级管理者
                    mIntent.putExtra("TAG", "EDIT_CLASS");
                    // Posted as a sticky event, so a subscriber that registers later still
                    // receives the current class data.
                    EventBus.getDefault().postSticky(mData);
                    mIntent.putExtra("tempUrl", tempUrl);
                    mIntent.setClass(this, FoundClassActivity.class);
                    animStartActivity(mIntent);
                } else {
                    SchoolUtils.Toast(this, "你没有权限修改");
                }
                break;
            case R.id.class_group_data_edit:
                showDialog();
                break;
            // Opens the class report. Its subtitle is the school name followed by the class name,
            // and a null class name becomes an empty string.
            case R.id.class_group_notice: {
                StatsConfig.getInstance().EventStatistics("xs_school_class_workreport", "班级报表");
                if (mData != null) {
                    AdvertWebAct.actionAtytoWeb(ClassGroupDataActivity.this, "班级报表", mData.getClasschart_url(), mData.getBanner_img(),mData.getSchool_name() + "-" + (mData.getClass_name() != null ? mData.getClass_name() : ""));
                }
                break;
            }
            case R.id.class_group_head:
                if (isEditClassInfo()) { //班级管理者
                    mIntent.putExtra("TAG", "EDIT_CLASS");
                    mIntent.putExtra("tempUrl", tempUrl);
                    EventBus.getDefault().postSticky(mData);
                    mIntent.setClass(this, FoundClassActivity.class);
                    animStartActivity(mIntent);
                } else {
                    SchoolUtils.Toast(this, "你没有权限修改");
                }
                break;
            case R.id.class_group_works: {
                StatsConfig.getInstance().EventStatistics("xs_school_class_work", "班级作品");
                if (mData == null) {
                    return;
                }
                // Opening works hides the badge and writes the current max_works_num into the
                // cache. The next showBadge then finds the values equal and keeps the badge
                // hidden.
                if (mQBadgeViewWk != null) {
                    mQBadgeViewWk.hide(true);
                }
                // The cache is written only when both the school map and the class entry exist.
                if (CDApplication.getIntance().getClassDataMap(mSchoolId) != null && CDApplication.getIntance().getClassDataMap(mSchoolId).get(mClassId) != null) {
                    CDApplication.getIntance().getClassDataMap(mSchoolId).get(mClassId).setMax_works_num(mData.getMax_works_num());
                }
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                mIntent.putExtra("TAG", "CLASS_GROUP_WORKS");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                // Passes the viewer's identity on as the role for the works screen.
                mIntent.putExtra(AdapterUtils.ROLE, mData.getIdentity());
                mIntent.putExtra(AdapterUtils.CLASS_NAME, mData.getClass_name() != null ? mData.getClass_name() : "");
                mIntent.setClass(this, WorksActivity.class);
                animStartActivity(mIntent);
                break;
            }
            // The QR code screen opens only if the class allows invites ("1") and a QR URL is
            // present. Otherwise the click returns, with a toast only in the invite case.
            case R.id.rl_rq_code:
                if (mData == null) {
                    return;
                }
                if (!"1".equals(mData.getAllow_invite())) {
                    Toast.makeText(this, "该班级不支持邀请", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isNullOrEmpty(mData.getQrcode_url())) {
                    return;
                }
                // Banner and class name come from the last successful load.
                mIntent.putExtra("banner", banner);
                mIntent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                mIntent.putExtra("share_url", mData.getQrcode_url());
                mIntent.setClass(this, ZxingActivity.class);
                animStartActivity(mIntent);
                break;
            // Works like the works case, but clears the homework badge and caches max_task_num.
            case R.id.class_group_assignment: {
                StatsConfig.getInstance().EventStatistics("xs_school_class_task", "班级作业");
                if (mData == null) {
                    return;
                }
                if (mQBadgeViewHw != null) {
                    mQBadgeViewHw.hide(true);
                }
                if (CDApplication.getIntance().getClassDataMap(mSchoolId) != null && CDApplication.getIntance().getClassDataMap(mSchoolId).get(mClassId) != null) {
                    CDApplication.getIntance().getClassDataMap(mSchoolId).get(mClassId).setMax_task_num(mData.getMax_task_num());
                }
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
                // Sets TAG to an empty value, which replaces any TAG left on the shared intent by
                // an earlier click.
                mIntent.putExtra("TAG", "");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                mIntent.putExtra(AdapterUtils.CLASS_NAME, mData.getClass_name() != null ? mData.getClass_name() : "");
                mIntent.setClass(this, ClassHomeWorks.class);
                animStartActivity(mIntent);
                break;
            }
            case R.id.class_group_class_card:
                if (mData == null) {
                    return;
                }
                // Passes the class id, the identity constant and the card label to ShowPop for
                // in-place editing.
                mShowPop.editClassCard(dialog, mData.getClass_id(), AdapterUtils.IDENTITY, mClassCardTv);
                break;

            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Uses the same manager check as the edit entry points, then routes to the invite URL.
        if (isEditClassInfo()) {
            Router.imp(this,mData.getInvite_url());
        } else {
            showToast("只有班级管理才有该权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns RESULT_OK triggers a reload of the class info.
        if (resultCode == RESULT_OK) {
            getClassGroupInfo();
        }
    }

    /**
     * 是否可以编辑班级资料
     */
    private boolean isEditClassInfo() {
        // No data means no edit rights.
        if (mData == null) {
            return false;
        }
        // The user id is turned into a string, because the server ids compared below are strings.
        String mMemberId = CDApplication.getIntance().getUserInfo().getMemberId() + "";
        // Rights are granted when the user is the head teacher. For example, member 42 with head
        // teacher member_id "42" returns true.
        if (mData.getHead_teacher() != null && mMemberId.equals(mData.getHead_teacher().getMember_id())) {
            return true;
        }
        // Rights are also granted when the user is the class master.
        if (mData.getMaster_member_id() != null && mData.getMaster_member_id().equals(mMemberId)) {
            return true;
        }
        return false;
    }

    /**
     * Asks a manager to fill in the class enrolment years. Confirming opens the same edit screen
     * as the settings icon, with the same sticky data and extras.
     */
    private void showModiDialog() {
        SchoolUtils.confirmDialog(this, "为更好的提供班级服务，请添加一下您的班级入学年限", "完善资料", "", "",
                new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            mIntent.putExtra("TAG", "EDIT_CLASS");
                            EventBus.getDefault().postSticky(mData);
                            mIntent.putExtra("tempUrl", tempUrl);
                            mIntent.setClass(ClassGroupDataActivity.this, FoundClassActivity.class);
                            animStartActivity(mIntent);
                        }
                    }
                });
    }

    /**
     * Asks the user to confirm leaving the class group. Only a positive answer sends the quit
     * request.
     */
    private void showDialog() {
        SchoolUtils.confirmDialog(this, "确定要退出当前班群吗？", "", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    backClassGroup();
                }
            }
        });
    }

    /**
     * 退出班群
     */
    private void backClassGroup() {
        // Sends member id, token and class id. Code 1 sends the reply to the quit case, which
        // notifies other screens and closes this one.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mIRequestManager.pos("school/class/quitclass", mSchoolHttpUtils.setHttpParams(SchoolParams.BACK_CLASS_GROUP_PARAMS, mParamsList), dialog, this, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets result code 201 with the new pin state only when the switch differs from isTop.
     */
    private void back() {
        boolean isTop = mToTopSb.isChecked();
        if (this.isTop != isTop) {
            mIntent.putExtra("IS_HANDLE_TOP_CLASS", true);
            mIntent.putExtra("IS_TOP", mToTopSb.isChecked());
            setResult(201, mIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells listeners to refresh the home class list whenever this screen is destroyed.
        EventBus.getDefault().post(new PubBean("refreshHomeClass"));
    }

    /**
     * 获取班群信息
     */
    private void getClassGroupInfo() {
        // Sends member id, token, class id and the identity constant. Code 0 marks the reply as
        // class info.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(AdapterUtils.IDENTITY);
        mIRequestManager.pos("school/class/xssingleclassinfo", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_GROUP_INFO_PARAMS, mParamsList), dialog, this, 0);
    }

    /**
     * 初始化菜单
     */
    private void initMenu(List<ClassGroupInfoBean.MenuBean> menuBeanList) {
        // Builds the menu grid with one column per item, up to 4. Six items give 4 columns over
        // two rows, and three items give 3 columns. With no items GridLayoutManager rejects a span
        // count of 0, and that exception is caught and logged along with any other.
        try {
            List<ClassGroupInfoBean.MenuBean> dataList = menuBeanList;
            //设置适配器
            BaseRecyclerAdapter<ClassGroupInfoBean.MenuBean> adapter = new BaseRecyclerAdapter<ClassGroupInfoBean.MenuBean>(context, dataList, R.layout.class_menu_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, ClassGroupInfoBean.MenuBean item, int position) {
                    try {
                        ImageView img_icon = (ImageView) holder.getView(R.id.img_icon);
                        // Shows the default round logo while the icon loads or when it fails.
                        ImageLoaderUtils.displayAdDefault(ClassGroupDataActivity.this, img_icon, item.getIcon(), R.drawable.default_round_logo);
                        holder.setText(R.id.tv_name, item.getTitle());
                    } catch (Exception e) {

                    }
                }
            };

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // A tapped menu entry is handed to the router by its jump URL.
                    Router.imp(ClassGroupDataActivity.this, dataList.get(position).getJump_url());
                }
            });

            int count = 4;
            if (dataList.size() < 4) {
                count = dataList.size();
            }
            recylerview_menu.setLayoutManager(new GridLayoutManager(this,count));
            recylerview_menu.setNestedScrollingEnabled(false);
            // Remove before add keeps a single bottom spacing when the menu is rebuilt on every
            // load.
            recylerview_menu.removeItemDecoration(getItemDecorationMenu());
            recylerview_menu.addItemDecoration(getItemDecorationMenu());
            recylerview_menu.setAdapter(adapter);
            recylerview_menu.setHasFixedSize(true);
            recylerview_menu.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /*
    RecyclerView分割线
     */
    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        // Cached instance that adds 15 pixels below each menu cell.
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 15;
                }
            };
        }
        return itemDecorationMenu;
    }


    /**
     * Routes each reply by the request code it was sent with: 0 class info, 1 quit, 2 mute, 3 pin.
     * Parsing errors are caught and logged per case.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case 0: //班群信息
                Log.e("学校详情：", result);
                try {
                    ClassGroupInfoBean mDetailsBean = new Gson().fromJson(result, ClassGroupInfoBean.class);
                    // A 400 code closes the screen only if nothing has loaded before. A screen
                    // that already shows data stays open.
                    if (mDetailsBean.getCode() == 400 && mData == null) {
                        showToast("数据异常，请稍后再试");
                        animFinish();
                    }
                    // Replaces the stored data, so every later action reads the newest reply.
                    mData = mDetailsBean.getData();
                    tempUrl = mData.getTrans_class_url();
                    SchoolUtils.Log("tempUrl:" + tempUrl);
                    //显示菜单
                    initMenu(mData.getMenu());
                    //显示发放奖状
                    if ("student".equals(mData.getIdentity())) {
                        // Students see the personal award label.
                        reword.setText("我的学习奖状");
                    } else if ("teacher".equals(mData.getIdentity()) || "head_teacher".equals(mData.getIdentity())) { //老师
                        // Teachers and head teachers see the issuing label. Any other identity
                        // hides the entry.
                        reword.setText("发放奖状");
                    } else {
                        reword.setVisibility(View.GONE);
                    }
                    // A dissolved class only shows a dialog, and the rest of the bind is skipped.
                    // Confirming returns RESULT_OK and closes the screen.
                    if ("1".equals(mData.getClose())) { //班级已解散
                        new AlertDialog.Builder(this)
                                .setTitle("温馨提示")
                                .setMessage("该班级已经解散")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent returnIntent = new Intent();
                                        setResult(RESULT_OK, returnIntent);
                                        animFinish();
                                    }
                                }).show();
                    } else {
                        // Set before showBadge runs below, since that method uses it to look up
                        // the school cache.
                        mSchoolId = mData.getSchool_id();
                        // The share entry shows only to a head teacher of a class that allows
                        // invites.
                        if ("head_teacher".equals(mData.getIdentity()) && "1".equals(mData.getAllow_invite())) {
                            class_group_share.setVisibility(View.VISIBLE);
                        } else {
                            class_group_share.setVisibility(View.GONE);
                        }

                        // The banner is loaded only when it is non-empty, so the view keeps its
                        // current image otherwise.
                        if (mData.getBanner_img() != null && !mData.getBanner_img().equals("")) {
                            Glide.with(context).load(mData.getBanner_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mHeadImage);
                        }
                        banner = mData.getBanner_img();
                        mClassName = mData.getClass_name();
                        shareUrl = mData.getShare_url();
                        // A new share helper is built on each load from the share URL and the
                        // banner.
                        shareUtil = new ShareUtilV1(this,"邀请");
                        shareUtil.setmQrUrl(mData.getShare_url());
                        if (!StringUtils.isNullOrEmpty(mData.getBanner_img())) {
                            shareUtil.setImageUrl(mData.getBanner_img());
                        }
                        // The share title is formatted from the card name, school name and class
                        // name.
                        shareUtil.setName(getString(R.string.share_invitation, mData.getCard_name(), mData.getSchool_name(), mData.getClass_name()));
                        mSchoolNameTv.setText(mData.getSchool_name());
                        mClassNameTv.setText(mData.getClass_name());
                        // The graduation icon is only ever made visible here.
                        if(mData.getGraduation() == 1){
                            yjyIcon.setVisibility(View.VISIBLE);
                        }

                        mDateTv.setText(mData.getClass_begin_time());
                        mClassGroupIdTv.setText(mData.getSerial_num());
                        mHeadMasterTv.setText(mData.getHead_teacher().getName());
                        mClassCardTv.setText(mData.getCard_name());
                        // The rows are cleared and re-added in the order teacher, student, parent,
                        // which is the order getType expects.
                        if (mMemberList != null && mMemberList.size() > 0) {
                            mMemberList.clear();
                        }
                        mIdentity = mData.getIdentity();
                        mMemberList.add(new MemberDataNew(mData.getTeacher_num(), "老师", mData.getTeacher_info()));
                        mMemberList.add(new MemberDataNew(mData.getStudent_num(), "学生", mData.getStudent_list()));
                        mMemberList.add(new MemberDataNew(mData.getParent_num(), "家长", mData.getParent_list()));
                        adapter.notifyDataSetChanged();
                        // Receiving messages means not muted, so the mute switch is unchecked.
                        if (mData.isReceive_message()) {
                            mAutoPlaySb.setChecked(false);
                        } else {
                            mAutoPlaySb.setChecked(true);
                        }
                        if (mData.isRoof_placement()) {
                            mToTopSb.setChecked(true);
                        } else {
                            mToTopSb.setChecked(false);
                        }
                        // Set only after the setChecked calls above, so the first bind from server
                        // data sends no mute or pin request.
                        isTouch = true;
                        isTopTouch = true;
                        // Runs after mData and mSchoolId are both current.
                        showBadge();

                        // Managers get the settings icon. They are also prompted when Utils.isNull
                        // returns false for the years value.
                        if(isEditClassInfo()){
                            class_set.setVisibility(View.VISIBLE);
                            if(!Utils.isNull(mData.getYears())){
                                showModiDialog();
                            }
                        }else{
                            class_set.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("学校详情e：", e.getMessage());
                }
                break;
            // After a quit reply, other screens are told about the exit and the home refresh, and
            // then this screen closes.
            case 1: //退群
                try {
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    if (bean != null) {
                        SchoolUtils.Toast(this, bean.getMsg());
                        EventBus.getDefault().post(new UpdateBean("class_group_exit", mClassId));
                        EventBus.getDefault().post(new RefreshDataBean("xs_home_school"));
                        animFinish();
                    }
                } catch (Exception e) {
                    Log.e("退群：", e.getMessage());
                }
                break;
            // The mute and pin replies only show their message. If parsing fails, the error text
            // is shown instead.
            case 2://消息免打扰
                try {
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(this, bean.getMsg());
                } catch (Exception e) {
                    Log.e("消息免打扰", e.getMessage());
                    SchoolUtils.Toast(this, e.getMessage());
                }
                break;
            case 3: //置顶
                try {
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(this, bean.getMsg());
                } catch (Exception e) {
                    Log.e("置顶", e.getMessage());
                    SchoolUtils.Toast(this, e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are left to the base class.
     */
    @Override
    public void onFailure(Throwable ex) {
        super.onFailure(ex);
    }

    /**
     * 是否置顶
     */
    private void isToTop() {

    }

    /**
     * 置顶班级
     */
    private void toTop(boolean flag) {
        // Sends the inherited mMemberId and mToken instead of reading user info. Pin is sent as
        // "2" and unpin as "1", and code 3 sends the reply to the pin case.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(String.valueOf(mClassId));
            mParamsList.add(flag ? "2" : "1");
            mIRequestManager.pos("school/class/classplacement", mSchoolHttpUtils.setHttpParams(SchoolParams.TO_TOP_PARAMS, mParamsList), dialog, this, 3);
        }
    }

    /**
     * Opens the class plan page only after data has loaded.
     */
    @Event(R.id.click_for_course)
    private void toCourse(View view){
        if(mData == null){
            return;
        }
        String url=mData.getPlan_url();
        Log.e("1111111111111", "toCourse: "+url);
        TextPreviewActivity.actionToH5Activity(ClassGroupDataActivity.this,"上课",url, TextPreviewActivity.class);
    }

    /**
     * Maps a member row index to the type sent to the member list. Any index other than 0, 1 or 2
     * falls back to student.
     */
    private String getType(int position) {
        String type = "student";
        switch (position) {
            case 0:
                type = "teacher";
                break;
            case 1:
                type = "student";
                break;
            case 2:
                type = "parent";
                break;
        }
        return type;
    }

}
