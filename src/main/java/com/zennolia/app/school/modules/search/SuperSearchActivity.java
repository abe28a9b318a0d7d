/*
 * Runs a search screen with two panels: a history panel of saved and hot terms, and a result panel
 * with five tabs (works, drafts, classes, people, all) in a RadioGroup. A search saves the term in
 * a local SQLite table, switches to the result panel and posts the all-tab button id through a
 * Handler. The Handler either checks that radio button, which fires the checked-change listener,
 * or fetches directly when it is already checked. Most fetches come back to onSuccess by request
 * code, while drafts use an RxJava subscription. BtnTag and page are the shared state that paging
 * and item clicks read. Tapping a class checks membership, then either opens the class or leads
 * through a name dialog and an identity popup to a join request.
 */
package com.zennolia.app.school.modules.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codingending.popuplayout.PopupLayout;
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
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.db.RecordSQLiteOpenHelper;
import com.zennolia.app.school.entity21.GetCatBean;
import com.zennolia.app.school.modules.classdetail.ClassGroupDataActivity;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.RelationStudentActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.search.adapter.SuperSearchAllAdapter;
import com.zennolia.app.school.modules.search.entity.InClass;
import com.zennolia.app.school.modules.search.entity.SearchHotListBean;
import com.zennolia.app.school.modules.search.entity.SuperSearchAllBean;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;
import com.zennolia.app.school.modules.search.view.InputDialog;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.DialogStyle;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.activity_super_search)
public class SuperSearchActivity extends NewBaseActivity {

    @ViewInject(R.id.layout_top)
    private LinearLayout layout_top ;
    /**
     * Container of the saved-history section. It is shown when at least one history row exists and
     * hidden again when all history is deleted.
     */
    @ViewInject(R.id.layout_search)
    private LinearLayout layout_search;
    @ViewInject(R.id.back_1)
    private ImageView mBack;
    /**
     * Pull-to-refresh and load-more wrapper around the results. Its listener resets or advances
     * page, then refetches the tab named by BtnTag.
     */
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    @ViewInject(R.id.super_search_btn)
    private TextView mSuperSearchBtn;
    @ViewInject(R.id.super_search_clear)
    private ImageView mClearImg;

    @ViewInject(R.id.super_search_et)
    private EditText mSuperEt;
    /**
     * Tab bar for the five result types. Its button ids are also the payload of Handler messages,
     * so these ids and the Handler's cases must stay in step.
     */
    @ViewInject(R.id.super_group)
    private RadioGroup mSuperRG;

    @ViewInject(R.id.super_rb1)
    private RadioButton mSuperRbWorks;  //作品
    @ViewInject(R.id.super_rb2)
    private RadioButton mSuperRbDrafts; //草稿
    @ViewInject(R.id.super_rb3)
    private RadioButton mSuperRbClass;  //班级
    @ViewInject(R.id.super_rb4)
    private RadioButton mSuperRbAnchor; //人
    /**
     * The all tab. Every new search is routed here through the Handler.
     */
    @ViewInject(R.id.super_rb5)
    private RadioButton mSuperRbAll;    //全部
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Shown when a tab's first page comes back empty. For the all tab, it is shown when none of
     * the four lists has items.
     */
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;

    /**
     * Names the active result tab and stays null until a tab is first chosen. Its values must
     * match the cases in changData exactly, including the spelling FORM_WORKS.
     */
    private String BtnTag;

    /**
     * Works results. Unlike the draft, class and people adapters, it gets its data through
     * setData(list, page) rather than a list owned by this activity.
     */
    private CatWorksAdp mWorksAdapter;
    /**
     * The draft, class and people adapters are built around mDraftList, mClassList and
     * mMemberList. Results are written into those lists in place (cleared and refilled, never
     * reassigned) and then the adapter is notified.
     */
    private BaseRecyclerAdapter mDraftAdapter;
    private BaseRecyclerAdapter mClassAdapter;
    private BaseRecyclerAdapter mAnchorAdapter;
    private SuperSearchAllAdapter mAllAdapter;
    /**
     * One listener shared by the draft, class and people adapters. It picks the list to index from
     * BtnTag, so a click is read against whichever tab is active.
     */
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    private List<FLDraftBean.DataBean.TaskListBean> mDraftList;
    private List<ClassInfoBean.DataBean> mClassList;
    private List<TeacherInfoBean.DataBean> mMemberList;
    private List<SuperSearchAllBean> mAllList;

    /**
     * Launch TAG extra, defaulting to FROM_DRAFT. It decides which type moves to the front of
     * typeList. When it is SEARCH_FRIENDS, tapping a person's head image opens their page.
     */
    private String tag;
    /**
     * Last submitted term. Every tab fetch and every page load reuses it, so switching tabs
     * searches the same term.
     */
    private String mSearchStr;
    /**
     * 1-based page for the active tab. It is reset to 1 on a tab change or pull-to-refresh and
     * incremented on load-more. The result handlers clear their list only on page 1 and append
     * otherwise.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * Class and school id of the class being joined, and the name typed for it. showPopView and
     * the name dialog set them; an identity button reads them when tapped.
     */
    private String mClassId,mSchoolId,trueName;
    /**
     * Bottom popup for choosing a join identity. It is created once, reused, and dismissed when
     * the join response (code 5) arrives.
     */
    public DialogStyle mDDialog;
    private View popView;

    /**
     * Order list handed to the all-results adapter. initIntentData builds it from 0..3 and moves
     * the entry tied to the launch tag to the front.
     */
    private List<Integer> typeList;


    /**
     * Saved search terms read from SQLite in id-descending order. Every queryData call rebuilds
     * it.
     */
    private List<String> historyList;

    @ViewInject(R.id.super_history_rv)
    private RecyclerView mHistoryRv;
    @ViewInject(R.id.tv_hot)
    private TextView tv_hot;
    /**
     * Holds the hot-search terms from the server, not the saved history; saved terms are drawn as
     * labels in layout_search_item.
     */
    private BaseRecyclerAdapter<String> mHistoryAdapter;


    /**
     * Opens the local search-history database. The insert and delete paths close the database they
     * get right after using it.
     */
    private RecordSQLiteOpenHelper helper;
    private SQLiteDatabase db;
    /**
     * Receives one inflated label per saved term, up to 20, from initHisToryAdapter.
     */
    @ViewInject(R.id.layout_search_item)
    private BrLinearLayout layout_search_item;

    /**
     * A search hides this history panel and shows mResultLayout. Back shows history again, and any
     * edit to the text hides the results.
     */
    @ViewInject(R.id.super_history_layout)
    private LinearLayout mHistoryLayout;
    @ViewInject(R.id.super_result_layout)
    private LinearLayout mResultLayout;



    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

    /**
     * Order matters here. initIntentData runs first because initRv builds the adapters around the
     * lists and typeList it creates. History, status bar, listeners, adapters, keyboard focus and
     * the hot-term request follow.
     */
    @Override
    protected void iniView() {
        super.iniView();

        initIntentData();

        initDb();
        // The screen is drawn full-screen behind the status bar, so the top bar is pushed down by
        // the bar's height to keep its content visible.
        layout_top.setPadding(0,SchoolUtils.getStatusBarHeight(this),0,0);

        // Full-screen is applied only from API 19 up. The top padding above is applied on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFullScreen(true);
        }
        initImmersionBar(R.color.white);

        // An optional TITLE extra replaces the edit text's hint. When it is absent or empty, the
        // layout's own hint stays.
        String title = getIntent().getStringExtra("TITLE");
        if (!StringUtils.isNullOrEmpty(title)){
            mSuperEt.setHint(title);
        }

        SchoolUtils.setAndroidNativeLightStatusBar(this,true);
        mSuperEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit hides the result panel, so results never stay under a changed term. The
            // history panel is shown again only when the text becomes empty, and the clear icon
            // tracks whether any text is present.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length()>0){
                    mClearImg.setVisibility(View.VISIBLE);
                }else {
                    mHistoryLayout.setVisibility(View.VISIBLE);
                    mClearImg.setVisibility(View.GONE);
                }
                if (mResultLayout.getVisibility()==View.VISIBLE){
                    mResultLayout.setVisibility(View.GONE);
                }



            }

            @Override
            public void afterTextChanged(Editable editable) {



            }
        });
        // Searches on the ENTER key's ACTION_DOWN only, so one press, which also delivers an
        // ACTION_UP, starts one search. Returning false lets the key event continue to default
        // handling.
        mSuperEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    search(mSuperEt.getText().toString().trim());
                }
                return false;
            }
        });
        // Tab changes go through onCheckedChangeListener, which also receives the programmatic
        // check() calls made by the Handler.
        mSuperRG.setOnCheckedChangeListener(onCheckedChangeListener);
        initRv();

        //获取焦点
        mSuperEt.setFocusable(true);
        // Focus moves into the search box and the soft keyboard is requested, so typing can start
        // without a tap.
        mSuperEt.setFocusableInTouchMode(true);
        mSuperEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSuperEt, 0);

        // Hot terms load last. They fill mHistoryRv only when the server returns a non-empty list.
        initHotList();

    }

    /**
     * Two-step back. From the result panel it returns to the history panel; from the history panel
     * it hides the keyboard and finishes with the base class's animation.
     */
    private void back(){
        if (mHistoryLayout.getVisibility()==View.VISIBLE){
            hideInput();
            animFinish();
        }else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mResultLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The hardware back key follows the same two steps as back(). Returning true consumes it, so
     * the default finish does not also run; any other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mHistoryLayout.getVisibility()==View.VISIBLE){
                hideInput();
                animFinish();
            }else {
                mHistoryLayout.setVisibility(View.VISIBLE);
                mResultLayout.setVisibility(View.GONE);
            }

            return true;
        }else {
            return false;
        }
    }
    /**
     * Sets up the results list: linear layout manager, a gap under each item, the five adapters,
     * and the refresh and load-more handlers.
     */
    private void initRv() {
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The gap is 2 pixels, since outRect values are in pixels, not dp.
                outRect.bottom = 2;
            }
        });

        initResultAdapter();

        // Load-more advances page and refetches the active tab, whose handler appends. Refresh
        // resets page to 1, whose handler clears first. Both stop their spinner right away rather
        // than when the response arrives.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                /**
                 * |-------------------|
                 * | 数据进行累加
                 * |-------------------|
                 */
                page++;
                // changData uses a String switch on BtnTag, which needs it non-null. BtnTag is set
                // once any tab has been selected.
                changData(BtnTag);
                refreshlayout.finishLoadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                /**
                 * |-------------------|
                 * | 清空数据
                 * |-------------------|
                 */
                page = 1;
                changData(BtnTag);
                refreshlayout.finishRefresh();
            }
        });
    }

    /**
     * The click listener is created first because the draft, class and people init methods attach
     * it to their adapters when they run.
     */
    private void initResultAdapter() {
        initAdapterItemClickListener();

        initAllAdater();
        initWorksAdapter();
        initDraftAdapter();
        initClassAdapter();
        initAnchorAdapter();

    }

    private void initAdapterItemClickListener() {
        onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Before any tab is chosen, BtnTag is null and the click is dropped. Works and all
                // results are not handled, because those adapters never receive this listener.
                if (BtnTag==null){
                    return;
                }
                switch (BtnTag) {
                    // A draft result opens the reading detail and closes this screen only when the
                    // permission check passes. Otherwise this method does nothing further.
                    case "FROM_DRAFT":
                        if (PermissionUtils.isPermission(SuperSearchActivity.this)){
                            ReadingAloudDetailAct21.actionAct(SuperSearchActivity.this, mDraftList.get(position).getTask_id(), false);
                            animFinish();
                        }
                        break;
                    // The tapped class is kept in relationInfo before the membership request,
                    // because the code-7 response and the relation button read it later.
                    case "FROM_CLASS":
                        relationInfo = mClassList.get(position);
                        getInClass(String.valueOf(relationInfo.getClass_id()));
                        break;
                    // A people result opens the member page, with the numeric id turned into a
                    // string.
                    case "FROM_ANCHOR":
                        toUserMain(mMemberList.get(position).getMember_id()+"");
                        break;

                }
            }
        };
    }

    /**
     * Builds the people adapter once around mMemberList. Later calls only re-attach the shared
     * click listener.
     */
    public void initAnchorAdapter() {
        if (mAnchorAdapter == null) {
            mAnchorAdapter = new BaseRecyclerAdapter<TeacherInfoBean.DataBean>(this, mMemberList, R.layout.item_seek_sb) {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void convert(BaseRecyclerHolder holder, final TeacherInfoBean.DataBean item, int position) {
                    // An empty avatar string falls back to the bundled default head image. Any
                    // other value is loaded as an image.
                    if (item.getAvatar().equals("")) {
                        holder.setImage(R.id.item_seek_sb_head, R.drawable.user_logo_little);
                    } else {
                        holder.setImageResource(R.id.item_seek_sb_head, item.getAvatar());
                    }

                    holder.setText(R.id.item_seek_sb_name, item.getName());
                    // Only when launched with TAG SEARCH_FRIENDS does the head image get its own
                    // click to the member page. The whole row still opens it through the shared
                    // listener while the people tab is active.
                    if (tag.equals("SEARCH_FRIENDS")) {
                        holder.setOnClick(R.id.item_seek_sb_head, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toUserMain(item.getMember_id()+"");
                            }
                        });
                    }


                }
            };
        }
        mAnchorAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Builds the class adapter once around mClassList. Later calls only re-attach the shared click
     * listener.
     */
    public void initClassAdapter() {
        if (mClassAdapter == null) {
            mClassAdapter = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mClassList, R.layout.item_seek_add_class) {

                @Override
                public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {

                    // A banner value that is null or empty shows the default image. Otherwise
                    // ImageLoaderUtils loads it into the head view.
                    if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                        ImageLoaderUtils.displayAd(SuperSearchActivity.this, (ImageView) holder.getView(R.id.item_seek_add_class_head), item.getBanner_img());
                    } else {
                        holder.setImage(R.id.item_seek_add_class_head, R.drawable.user_logo_little);
                    }

                    holder.setText(R.id.item_seek_add_name, item.getClass_name());    //班级名称


                    // The head-teacher text falls back to a fixed placeholder when the teacher
                    // object, its name, or the name text is missing or empty.
                    String headmaster = "暂无";
                    if (item.getHead_teacher() != null && item.getHead_teacher().getName() != null && !item.getHead_teacher().getName().equals("")) {
                        headmaster = item.getHead_teacher().getName();
                    }
                    holder.setText(R.id.item_seek_add_class_school, item.getSchool_name());    //学校名字
                    // An empty area explicitly sets empty text, which also replaces any text a
                    // recycled row view still carried.
                    if (!item.getSchool_area().equals("")) {
                        holder.setText(R.id.item_seek_add_class_address, item.getSchool_area());//地址
                    } else {
                        holder.setText(R.id.item_seek_add_class_address, "");
                    }
                    holder.setText(R.id.item_seek_add_headmaster, headmaster); //班主任

                    holder.setText(R.id.item_seek_add_teacher_num, item.getTeacher_num() + "人");    //老师数量
                    holder.setText(R.id.item_seek_add_student_num, item.getStudent_num() + "人");    //学生数量


                }
            };
        }
        mClassAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Builds the draft adapter once around mDraftList. Later calls only re-attach the shared click
     * listener.
     */
    public void initDraftAdapter() {
        if (mDraftAdapter == null) {
            mDraftAdapter = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(this, mDraftList, R.layout.home_read_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, final FLDraftBean.DataBean.TaskListBean item, int position) {
                    // The rank label is 1-based. Because + evaluates left to right, position+1
                    // adds first and then concatenates, so position 4 shows "5", not "41".
                    holder.setText(R.id.tv_order, position+1 + "");
                    holder.setVisible(R.id.tv_order,View.VISIBLE);
                    holder.setText(R.id.tv_title, item.getTask_name());
                    // Reader and author show the placeholder when null. Otherwise they are
                    // trimmed, the author also has a fixed prefix removed, and the result is
                    // passed to Utils.getStr together with the placeholder.
                    holder.setText(R.id.tv_reader, item.getReader_name() == null ? "暂无" : Utils.getStr(item.getReader_name().trim(), "暂无"));
                    holder.setText(R.id.tv_author, item.getAuthor() == null ? "暂无" : Utils.getStr(item.getAuthor().trim().replace("文：",""), "暂无"));
                    holder.setText(R.id.tv_read_num, item.getRead_num() + "人读过");
                    // Both the read area and the whole row open the task's reading detail. Each
                    // sits behind the same permission check and each closes this screen.
                    holder.setOnClick(R.id.layout_to_read, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.isPermission(SuperSearchActivity.this)){
                                ReadingAloudDetailAct21.actionAct(SuperSearchActivity.this, item.getTask_id(), false);
                                animFinish();
                            }

                        }
                    });
                    holder.setOnClick(R.id.layout_main, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.isPermission(SuperSearchActivity.this)){
                                ReadingAloudDetailAct21.actionAct(SuperSearchActivity.this, item.getTask_id(), false);
                                animFinish();
                            }
                        }
                    });
                }
            };
        }
        mDraftAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The works adapter needs only a context. Its data arrives later through setData in onSuccess.
     */
    public void initWorksAdapter() {
        if (mWorksAdapter == null) {
            mWorksAdapter = new CatWorksAdp(this);
        }
    }

    /**
     * Builds the all-results adapter with typeList and wires its four "more" buttons. Each button
     * posts its tab's radio button id through the Handler from a short-lived thread, which
     * switches the tab bar to that type.
     */
    public void initAllAdater() {
        if (mAllAdapter == null) {
            mAllAdapter = new SuperSearchAllAdapter(this, typeList);

            mAllAdapter.setWorksMOreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message carries the radio button id in obj. handleMessage casts obj back
                    // to int, so only Integer ids may be sent this way.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Message message = new Message();
                            message.obj = mSuperRbWorks.getId();
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            });

            mAllAdapter.setDradtMOreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Message message = new Message();
                            message.obj = mSuperRbDrafts.getId();
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            });

            mAllAdapter.setClasssMOreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Message message = new Message();
                            message.obj = mSuperRbClass.getId();
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            });

            mAllAdapter.setAnchorMOreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Message message = new Message();
                            message.obj = mSuperRbAnchor.getId();
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Reads the launch TAG, creates the result lists and sets the type order. It must run before
     * the adapters are built, since they take these lists.
     */
    private void initIntentData() {
        tag = getIntent().getStringExtra("TAG");
        // Without a TAG extra, the screen behaves as if launched from drafts.
        if (tag == null) {
            tag = "FROM_DRAFT";
        }

        mDraftList = new ArrayList<>();
        mClassList = new ArrayList<>();
        mMemberList = new ArrayList<>();
        mAllList = new ArrayList<>();

        // typeList starts as 0,1,2,3. remove receives an int, so it removes by index; here index
        // and value coincide. For FROM_DRAFT, remove(1) gives 0,2,3 and add(0,1) gives 1,0,2,3.
        // For FROM_CLASS the same steps give 2,0,1,3. Any other tag leaves 0,1,2,3.
        typeList = new ArrayList<>();
        typeList.add(0);
        typeList.add(1);
        typeList.add(2);
        typeList.add(3);
        switch (tag) {
            case "FROM_DRAFT":
                typeList.remove(1);
                typeList.add(0,1);
                break;
            case "FROM_CLASS":
                typeList.remove(2);
                typeList.add(0,2);
                break;
        }
        message = new Message();

    }
    /**
     * Loads the saved terms and shows the history section only if at least one exists.
     */
    private void initDb(){
        historyList = new ArrayList<>();
        helper = new RecordSQLiteOpenHelper(this);
        queryData("");
        if(historyList.size() > 0) {
            layout_search.setVisibility(View.VISIBLE);
        } else {
            layout_search.setVisibility(View.GONE);
        }


    }

    private List<String> hotList = new ArrayList<>();
    /**
     * Fetches hot terms once. The grid, its decoration and its adapter are set up only when the
     * list is non-empty, so a null or empty list leaves tv_hot and the grid untouched.
     */
    private void initHotList() {
        ZSAPI api = new ZSAPI(this);
        api.getData("fa/Search/hot_search", null,false, SearchHotListBean.class, new CallBackApi() {
            @Override
            public void call(Object data) {
                SearchHotListBean bean = (SearchHotListBean) data;
                // hotList is replaced by the server's list, and the adapter below is built around
                // that new list.
                hotList = bean.getData().getList();
                if (hotList!=null &&hotList.size()>0){
                    tv_hot.setVisibility(View.VISIBLE);
                    // A two-column grid of terms, with the same 2-pixel bottom gap as the results.
                    mHistoryRv.setLayoutManager(new GridLayoutManager(SuperSearchActivity.this,2));
                    mHistoryRv.setNestedScrollingEnabled(false);
                    mHistoryRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.bottom = 2;
                        }
                    });
                    mHistoryAdapter = new BaseRecyclerAdapter<String>(SuperSearchActivity.this, hotList, R.layout.item_search_history) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, final String item, int position) {
                            holder.setText(R.id.history_search_tv,item);
                            // Hot items reuse the history item layout with its delete icon hidden.
                            holder.setVisible(R.id.history_search_clear, View.GONE);
                        }
                    };
                    mHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
                            try {
                                // The text is set before searching, because setting it fires the
                                // TextWatcher, which hides the result panel; search then shows it
                                // again. In the reverse order the results would be hidden right
                                // away.
                                mSuperEt.setText(hotList.get(position).toString());
                                search(hotList.get(position));
                            }catch (Exception e){
                                showToast("数据异常，请稍后再试！");
                            }
                        }
                    });
                    mHistoryRv.setAdapter(mHistoryAdapter);
                }

            }
        });
    }

    /**
     * Rebuilds the saved-history labels. Old children are removed first so labels are not
     * duplicated. Then one label is inflated per term, and each label's tag holds its term for the
     * shared click listener. An empty list leaves the container as it was.
     */
    private void initHisToryAdapter() {
        SchoolUtils.Log("historyList:"+historyList.size());
        // Caps the labels at 20. With 25 saved terms, the first 20 in query order are shown and
        // the loop breaks at the 21st.
        int textview_nub = 20;
        LayoutInflater inflater = getLayoutInflater();
        int i = 0;

        if (historyList != null && historyList.size() > 0) {
            layout_search_item.setVisibility(View.VISIBLE);
            if (layout_search_item.getChildCount() > 0) {
                layout_search_item.removeAllViews();
            }
            layout_search.setVisibility(View.VISIBLE);
            for (String item : historyList) {
                if(i < textview_nub) {
                    View tagView = inflater.inflate(R.layout.tv_label_search, null);
                    TextView textView = tagView.findViewById(R.id.tv);
                    textView.setText(item);
                    textView.setTag(item);
                    textView.setOnClickListener(onClickListener);
                    layout_search_item.addView(tagView);
                    ++i;
                } else {
                    break;
                }
            }
        }

    }

    /**
     * Shared by every history label; it reads the term from the view's tag. As with hot terms, the
     * text is set before search so the TextWatcher's hiding of results happens before search shows
     * them.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                mSuperEt.setText(view.getTag().toString());
                search(view.getTag().toString());
            }catch (Exception e){
                showToast("数据异常，请稍后再试！");
            }

        }
    };

    /**
     * Deletes every row of the helper's table, then hides both history containers. historyList is
     * refreshed by the next queryData call, which runs on the next search.
     */
    private void deleteData(){
        db = helper.getWritableDatabase();
        db.execSQL("delete from " + helper.getTabName());
        db.close();
        layout_search.setVisibility(View.GONE);
        layout_search_item.setVisibility(View.GONE);
    }
    /**
     * Removes rows whose name equals the term. It returns true only when exactly one row was
     * deleted; the caller in search ignores the result.
     */
    private boolean deleteByName(String name){
        db = helper.getReadableDatabase();
        int num = db.delete(helper.getTabName(), "name = ?", new String[]{name});
        db.close();
        return (num == 1);
    }

    /**
     * xUtils routes clicks on these four view ids to this method.
     */
    @Event(value = {R.id.back_1,R.id.super_search_btn,R.id.super_search_clear,R.id.super_history_clean_tv})
    private void click(View view){
        switch (view.getId()){
            case R.id.back_1:
                back();
                break;
            case R.id.super_search_btn:
                search(mSuperEt.getText().toString().trim());
                break;
            // The clear icon acts only when there is non-blank text. Clearing fires the
            // TextWatcher, which shows the history panel and hides the icon.
            case R.id.super_search_clear:
                if (mSuperEt.getText().toString().trim().length()>0){
                    mSuperEt.setText("");
                }
                break;
            case R.id.super_history_clean_tv:
                deleteData();
                break;
        }
    }

    /**
     * Rejects empty input with a toast, records the term in history, then shows the results on the
     * all tab.
     */
    private void search(String searchstr){
        hideInput();
        // The button and ENTER paths trim before calling, so input of only spaces arrives here
        // empty.
        if (searchstr.length()==0){
            showToast("请输入内容进行搜索");
            return;
        }

        // An existing row for the term is deleted before inserting, so each term is stored once
        // and gets a fresh row.
        if (hasData(searchstr)){
            deleteByName(searchstr);
        }

        insertData(searchstr);
        // Reloading refreshes historyList and the labels, so the new term appears when the user
        // returns to the history panel.
        queryData("");
        mSearchStr = searchstr;

        mHistoryLayout.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.VISIBLE);

        // Resetting oldCheckedId lets the checked-change listener run again, even for a tab it
        // handled before this search.
        oldCheckedId = 0;
        mRecyclerView.removeAllViews();
        // The all-tab id goes through the Handler. If that tab is already checked, the Handler
        // fetches directly; otherwise checking it fires the listener, which fetches.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Message message = new Message();
                message.obj = mSuperRbAll.getId();
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 游标查询（模糊查询）
     */
    private void queryData(String tempName) {
        // historyList is emptied before reading, so repeated calls do not stack duplicates. The
        // filter is wrapped in % for a substring LIKE match, and rows come back id-descending.
        if(historyList != null) {
            historyList.clear();
        }
        // This query names the records table directly, while deleteData uses helper.getTabName();
        // both must refer to the same table.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ", new String[] { "%" + tempName + "%" });
        //遍历游标
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                historyList.add(name);
            }
        }
        // The labels are rebuilt after every read, including reads that match no rows.
        initHisToryAdapter();
        if(cursor != null) {
            cursor.close();
        }
    }
    /**
     * 查询记录是否已存在
     *
     */
    private boolean hasData(String tempName) {
        // Exact-match lookup. moveToNext returns true when at least one row has this name.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?", new String[] { tempName });
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }



    /**
     * 增加操作
     *
     */
    private void insertData(String tempName) {
        // The term is passed as a bound parameter, so quotes in it are not parsed as SQL. Any
        // exception is caught and ignored, leaving the term out of history.
        try {
            db = helper.getWritableDatabase();
            db.execSQL("insert into records(name) values(?)", new Object[] { tempName });
            db.close();
        } catch (Exception e) {
        }
    }

    private Message message;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity. Messages posted from the worker threads are therefore handled on that thread,
     * where views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // RadioGroup.check ignores an id that is already checked and fires no listener. So
            // when the target tab is already checked, each case sets BtnTag, fetches and sets the
            // adapter itself. Otherwise check() lets the listener do this work.
            switch ((int) msg.obj) {
                case R.id.super_rb1:
                    if (mSuperRG.getCheckedRadioButtonId() == R.id.super_rb1) {
                        BtnTag = "FORM_WORKS";
                        getWorksData();
                        mRecyclerView.setAdapter(mWorksAdapter);
                    } else {
                        mSuperRG.check(R.id.super_rb1);
                    }
                    break;
                case R.id.super_rb2:
                    if (mSuperRG.getCheckedRadioButtonId() == R.id.super_rb2) {
                        BtnTag = "FROM_DRAFT";
                        getDraftData();
                        mRecyclerView.setAdapter(mDraftAdapter);
                    } else {
                        mSuperRG.check(R.id.super_rb2);
                    }
                    break;
                case R.id.super_rb3:
                    if (mSuperRG.getCheckedRadioButtonId() == R.id.super_rb3) {
                        BtnTag = "FROM_CLASS";
                        getClassData();
                        mRecyclerView.setAdapter(mClassAdapter);
                    } else {
                        mSuperRG.check(R.id.super_rb3);
                    }
                    break;
                case R.id.super_rb4:
                    if (mSuperRG.getCheckedRadioButtonId() == R.id.super_rb4) {
                        BtnTag = "FROM_ANCHOR";
                        getAnchorData();
                        mRecyclerView.setAdapter(mAnchorAdapter);
                    } else {
                        mSuperRG.check(R.id.super_rb4);
                    }
                    break;
                case R.id.super_rb5:
                    if (mSuperRG.getCheckedRadioButtonId() == R.id.super_rb5) {
                        BtnTag = "FROM_ALL";
                        getAllData();
                        mRecyclerView.setAdapter(mAllAdapter);
                    } else {
                        mSuperRG.check(R.id.super_rb5);
                    }
                    break;

            }
        }
    };
    /**
     * Last tab id the listener handled. It is 0 before any tab is chosen and after each search,
     * and 0 matches no radio button id.
     */
    private int oldCheckedId = 0;
    /**
     * Handles user taps and Handler check() calls alike. It ignores a repeat of the last id,
     * resets page to 1, shows the progress dialog (stopped when a response or failure arrives),
     * swaps in the tab's adapter and fetches.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            if (oldCheckedId == checkId) {
                return;
            }
            oldCheckedId = checkId;
            page = 1;
            SchoolUtils.showProgressDialog(SuperSearchActivity.this);
            Log.e("切换事件", "已触发");
            // Old item views are dropped before the adapter swap.
            mRecyclerView.removeAllViews();
            switch (checkId) {
                case R.id.super_rb1:
                    BtnTag = "FORM_WORKS";
                    mRecyclerView.setAdapter(mWorksAdapter);
                    break;
                case R.id.super_rb2:
                    BtnTag = "FROM_DRAFT";
                    mRecyclerView.setAdapter(mDraftAdapter);
                    break;
                case R.id.super_rb3:
                    BtnTag = "FROM_CLASS";
                    mRecyclerView.setAdapter(mClassAdapter);
                    break;
                case R.id.super_rb4:
                    BtnTag = "FROM_ANCHOR";
                    mRecyclerView.setAdapter(mAnchorAdapter);
                    break;
                case R.id.super_rb5:
                    BtnTag = "FROM_ALL";
                    mRecyclerView.setAdapter(mAllAdapter);
                    break;
            }
            changData(BtnTag);
        }
    };


    /**
     * Maps a tab tag to its fetch; an unknown tag fetches nothing. Refresh, load-more and the
     * checked-change listener all call it.
     */
    private void changData(String tag) {
        switch (tag) {
            case "FORM_WORKS":
                getWorksData();
                break;
            case "FROM_DRAFT":
                getDraftData();
                break;
            case "FROM_CLASS":
                getClassData();
                break;
            case "FROM_ANCHOR":
                getAnchorData();
                break;
            case "FROM_ALL":
                getAllData();
                break;
        }

    }

    private void toUserMain(String mMemberId) {
        UserDetailActivity.actionAct(this,mMemberId);
    }

    /**
     * 搜索作品
     */
    private void getWorksData() {
        // Member id, token, term, page and page size are added in a fixed order and handed with
        // SEARCH_WORKS_PARAMS to setHttpParams. mParamsList is shared by every request, so it is
        // cleared first. The last argument, 1, is the code onSuccess switches on.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(mSearchStr);
            mParamsList.add(page + "");
            mParamsList.add(page_size + "");
            mIRequestManager.pos("muse/works/searchworks", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_WORKS_PARAMS, mParamsList), dialog, this, 1);
        }
    }

    @SuppressLint("CheckResult")
    private void getDraftData() {

        RetrofitManager.getInstance().fenlei2(page, mSearchStr).subscribe(new Action1<FLDraftBean.DataBean>() {
            @Override
            public void call(FLDraftBean.DataBean t) {
                SchoolUtils.stopProgressDialog();
                if (page == 1) {
                    mDraftList.clear();
                    mDraftAdapter.notifyDataSetChanged();
                    if(t.getTask_list().size()==0){
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                }
                mDraftList.addAll(t.getTask_list());
                mDraftAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.stopProgressDialog();
            }
        });


    }
    /**
     * 搜索班级
     */
    private void getClassData() {
        // Same parameter order as the works search, sent with request code 3.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mSearchStr);
        mParamsList.add(page + "");
        mParamsList.add(page_size + "");
        mIRequestManager.pos("fa/search/classes", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_CLASS_PARAMS, mParamsList), dialog, this, 3);
    }

    /**
     * Same parameter order as the works search, sent with SEARCH_PEOPLE_PARAMS and request code 4.
     */
    private void getAnchorData() {
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mSearchStr);
        mParamsList.add(page + "");
        mParamsList.add(page_size + "");
        mIRequestManager.pos("fa/search/members", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_PEOPLE_PARAMS, mParamsList), dialog, this, 4);

    }

    /**
     * 全部数据
     *
     */
    private void getAllData() {
        // Uses the inherited mMemberId and mToken rather than the application's user info, and
        // sends the term plus a fixed value. No page number is sent, so load-more on this tab
        // repeats the same request. Request code 6.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(mSearchStr);
        mParamsList.add("xslmx");
        mIRequestManager.pos("fa/search/index", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_ALL_PARAMS, mParamsList), dialog, this, 6);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // The progress dialog is stopped before the switch, so it closes even when a case returns
        // early.
        SchoolUtils.stopProgressDialog();
        switch (requestCode) {
            case 1: //搜索作品
                try {
                    Gson gson = new Gson();
                    GetCatBean bean = gson.fromJson(result, GetCatBean.class);
                    // A null data list returns and leaves the previous results in place.
                    if (bean.getData() == null) {
                        return;
                    }
                    // A non-empty page goes to the adapter along with the page number. An empty
                    // page 1 shows the empty view and passes an empty list. An empty later page
                    // keeps what is already shown.
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        mWorksAdapter.setData(bean.getData(), page);
                    } else {
                        if (page == 1) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            List<GetCatBean.DataBean> emptyList = new ArrayList<>();
                            mWorksAdapter.setData(emptyList, page);
                            mWorksAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                }
                break;
            case 3: //搜索班级
                try {
                    Gson gson = new Gson();
                    ClassInfoBean bean = gson.fromJson(result, ClassInfoBean.class);
                    if (bean.getData() == null) {
                        return;
                    }
                    // Page 1 clears before appending, so a refresh replaces the list, while later
                    // pages append. For example, page 2 with 20 items after a page 1 of 20 leaves
                    // 40 rows.
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        if (page == 1) {
                            mClassList.clear();
                            mClassAdapter.notifyDataSetChanged();
                        }
                        mClassList.addAll(bean.getData());
                        mClassAdapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mClassList.clear();
                            mClassAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Log.e("搜索班级：", e.getMessage());
                }
                break;
            case 4: //搜索人
                try {
                    Gson gson = new Gson();
                    TeacherInfoBean bean = gson.fromJson(result, TeacherInfoBean.class);
                    if (bean.getData() == null) {
                        return;
                    }
                    // People results follow the same page-1-clears, later-pages-append rule as
                    // classes.
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        if (page == 1) {
                            mMemberList.clear();
                            mAnchorAdapter.notifyDataSetChanged();
                        }
                        mMemberList.addAll(bean.getData());
                        mAnchorAdapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mMemberList.clear();
                            mAnchorAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Log.e("找人", e.getMessage());
                }
                break;
            // The identity popup is dismissed first, then the server's message text is shown as a
            // toast.
            case 5:  //加入班级
                mDDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                    showToast(successBean.getMsg());
                } catch (Exception e) {
                    Log.e("加入班级：", e.getMessage());
                    break;
                }
                break;
            case 6: //全部数据
                try {
                    Gson gson = new Gson();
                    SuperSearchAllBean bean = gson.fromJson(result, SuperSearchAllBean.class);
                    if (bean == null) {
                        return;
                    }
                    SuperSearchAllBean.AllData data = bean.getData();
                    if (data == null) {
                        return;
                    }
                    // 任一分类有数据即不显示空布局
                    boolean isEmpty = true;
                    // The four lists are handled alike. A null list leaves that section of the
                    // adapter untouched. An empty list sets a fresh empty list with no "more". A
                    // non-empty list is set with the server's more flag and clears isEmpty.
                    // Example: no works but 3 classes gives isEmpty false, so the empty view
                    // hides.
                    if (data.getWorks_list()!=null){
                        if (data.getWorks_list().size()!=0){
                            isEmpty = false;
                            mAllAdapter.setWorksList(data.getWorks_list(),data.isWork_more());
                        }else {
                            List<GetCatBean.DataBean> mWorksCatList = new ArrayList<>();
                            mAllAdapter.setWorksList(mWorksCatList,false);
                        }
                    }
                    if (data.getTask_list()!=null){
                        if (data.getTask_list().size()!=0){
                            isEmpty = false;
                            mAllAdapter.setDraftList(data.getTask_list(),data.isTask_more());
                        }else {
                            List<FLDraftBean.DataBean.TaskListBean> mDraftCatList = new ArrayList<>();
                            mAllAdapter.setDraftList(mDraftCatList,false);
                        }
                    }
                    if (data.getClass_list()!=null){
                        if (data.getClass_list().size()!=0){
                            isEmpty = false;
                            mAllAdapter.setClassList(data.getClass_list(),data.isClass_more());
                        }else {
                            List<ClassInfoBean.DataBean> classInfoBeans = new ArrayList<>();
                            mAllAdapter.setClassList(classInfoBeans,false);
                        }
                    }
                    if (data.getMember_list()!=null){
                        if (data.getMember_list().size()!=0){
                            isEmpty = false;
                            mAllAdapter.setAnchorList(data.getMember_list(),data.isMember_more());
                        }else {
                            List<TeacherInfoBean.DataBean> teacherInfoBeans = new ArrayList<>();
                            mAllAdapter.setAnchorList(teacherInfoBeans,false);
                        }
                    }
                    // A single notify runs after all four sections are set.
                    mAllAdapter.notifyDataSetChanged();

                    if (isEmpty){
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.e("全部搜索：", e.getMessage());
                }
                break;
            // Membership answer for the class saved in relationInfo on click. With no parsed body
            // or no saved class, the tap is dropped.
            case 7://当前用户是否在班级中
                try {
                    InClass ic = new Gson().fromJson(result, InClass.class);
                    if(ic == null) return;
                    if(relationInfo == null)return;
                    classItemClick(ic.getData().isinclass(), relationInfo);
                } catch (Exception e) {
                    Log.e("是否再班级中：", e.getMessage());
                }
                break;
        }
    }
    /**
     * Must equal the case 7 label in onSuccess; getInClass sends it.
     */
    private final int IS_IN_CLASS_CODE = 7;

    /**
     * Members go straight to the class page, keyed by class id. Non-members are asked for their
     * real name to start a join.
     */
    public void classItemClick(boolean inclass, ClassInfoBean.DataBean data) {
        if (inclass) {
            Intent intent = new Intent();
            intent.putExtra(AdapterUtils.CLASS_ID, data.getClass_id());
            intent.setClass(this, ClassGroupDataActivity.class);
            animStartActivity(intent);
        } else {
            showEditNameDialog(data);
        }
    }

    /**
     * Any request failure stops the progress dialog, so the screen is not left blocked. The draft
     * path stops it in its own RxJava error callback.
     */
    @Override
    public void onFailure(Throwable ex) {
        super.onFailure(ex);
        ex.printStackTrace();
        SchoolUtils.stopProgressDialog();
    }

    /**
     * On confirm, a non-empty trimmed name is stored in trueName and the identity popup opens for
     * this class. An empty name gives a toast. The dialog closes either way.
     */
    public void showEditNameDialog(final ClassInfoBean.DataBean bean) {
        inputDialog = new InputDialog(this, R.style.CustomDialog, "请输入真实姓名",
                "请输入姓名", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.positive:
                        String getTrueName = inputDialog.text_name.getText().toString().trim();
                        SchoolUtils.Log("输入的值:"+getTrueName);
                        if (!StringUtils.isNullOrEmpty(getTrueName)) {
                            if (bean == null) {
                                showToast("获取班级信息有误，请稍后再试！");
                            }
                            trueName = getTrueName;
                            showPopView(bean.getClass_id() + "", bean.getSchool_id() + "");
                        } else {
                            showToast("请填写姓名");
                        }
                        inputDialog.cancel();
                        break;

                    case R.id.negtive:
                        inputDialog.cancel();
                        break;
                }

            }
        });
        inputDialog.show();

    }
    /**
     * 对话框
     */
    public InputDialog inputDialog = null;
    /**
     * peekDecorView returns null when the window has no decor yet. Then there is no window token,
     * and nothing is hidden.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 展示popView
     */
    private void showPopView(String class_id,String school_id) {
        // The ids are stored in fields because the identity listeners read mClassId and mSchoolId
        // when tapped, not when created.
        mClassId = class_id;
        mSchoolId = school_id;
        // The popup view is rebuilt on every call, so its listeners capture the current trueName.
        // The DialogStyle itself is reused.
        initPopView();
        if (mDDialog == null) {
            mDDialog = new DialogStyle(this);
        }
        mDDialog.setView(popView).setPosition(PopupLayout.POSITION_BOTTOM).show();
    }

    /**
     * Each identity button joins with its own identity string and the name captured now. The
     * relation button opens the student-linking screen, and exit only dismisses.
     */
    private void initPopView() {
        popView = LayoutInflater.from(this).inflate(R.layout.identity_pop, null);
        View.OnClickListener teacherlistener = getListener("teacher", trueName);
        popView.findViewById(R.id.identity_teacher_btn).setOnClickListener(teacherlistener);
        View.OnClickListener studentlistener = getListener("student", trueName);
        popView.findViewById(R.id.identity_student_btn).setOnClickListener(studentlistener);
        View.OnClickListener parentlistener = getListener("parent", trueName);
        popView.findViewById(R.id.identity_parent_btn).setOnClickListener(parentlistener);
        View.OnClickListener onClickListener = relationListener();
        popView.findViewById(R.id.relation_student_btn).setOnClickListener(onClickListener);
        popView.findViewById(R.id.identity_exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDDialog.dismiss();
            }
        });
    }
    //以所选身份加入班级
    private View.OnClickListener getListener(final String identity, final String trueName) {
        // identity and trueName are fixed when this listener is made; the class and school ids are
        // read from the fields at tap time.
        View.OnClickListener teacherlistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinClass(mClassId, mSchoolId, identity, trueName);
            }
        };
        return teacherlistener;
    }

    /**
     * Sends member id, token, class id, school id, identity and name with request code 5.
     * onSuccess case 5 shows the reply.
     */
    private void joinClass(String class_id, String school_id, String identity, String trueName) {
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(class_id);
        mParamsList.add(school_id);
        mParamsList.add(identity);
        mParamsList.add(trueName);
        mIRequestManager.pos("school/class/applyjoinclass", mSchoolHttpUtils.setHttpParams(SchoolParams.JOIN_CLASS_PARAMS, mParamsList), dialog, this, 5);

    }

    /**
     * Class row last tapped in the class tab. The code-7 handler and the relation button both read
     * it.
     */
    private ClassInfoBean.DataBean relationInfo;

    /**
     * Opens the student-linking screen with the school name, class name and class id from
     * relationInfo, or shows a toast if no class was saved. In both cases it stops the progress
     * dialog.
     */
    private View.OnClickListener relationListener() {
        View.OnClickListener relationlistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relationInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(SuperSearchActivity.this, RelationStudentActivity.class);
                    intent.putExtra("school_name", relationInfo.getSchool_name());
                    intent.putExtra(AdapterUtils.CLASS_NAME, relationInfo.getClass_name());
                    intent.putExtra(AdapterUtils.CLASS_ID, relationInfo.getClass_id());
                    animStartActivity(intent);
                } else {
                    showToast("数据异常！");
                }
                SchoolUtils.stopProgressDialog();
            }
        };
        return relationlistener;
    }

    /**
     * Asks whether the current member belongs to the given class id, using the inherited member id
     * and token. The reply comes back as code 7.
     */
    private void getInClass(String str) {
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(str);
        mIRequestManager.pos("school/class/isinclass"
                , mSchoolHttpUtils.setHttpParams(SchoolParams.IS_IN_CLASS_PARAMS, mParamsList), dialog, this, IS_IN_CLASS_CODE);
    }
}
