/*
 * Runs one of six searches, chosen by the "TAG" extra, and acts on the row the user taps. A search
 * starts on the keyboard's send/done/enter key, on the search button, or 500 ms after the last
 * keystroke through mHandler and SearchTask. Each request carries an int tag (0 to 4) that routes
 * its response to a branch of onSuccess, which parses it with Gson into mData, the list the
 * adapter from initData draws. Row taps then relate a child, post the pick as a sticky EventBus
 * event, follow a member, return a result, open RelationStudentActivity, or ask for a real name
 * and show an identity popup that sends a join-class request. iniView must run first, because it
 * sets tag, mData, the adapter and the handler that everything else reads.
 */
package com.zennolia.app.school.modules.school;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.school.view.SignKeyWordTextView;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.DialogStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 多种搜索：
 * 找人
 * 找班级
 * 搜索设置管理
 */
@ContentView(R.layout.seek_activity_layout)
public class SeekActivity extends NewBaseActivity{

    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.seek_search_et)
    private EditText mSearchEt;
    @ViewInject(R.id.seek_search_btn)
    private Button mSearchBtn;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.seek_search_clear)
    private ImageView mClearImg;

    /**
     * Bottom popup that hosts popView, the identity chooser. The exit and relation buttons close
     * it, and so does the join-class response (case 2 of onSuccess).
     */
    public DialogStyle mDialog;

    /**
     * Raw list shared with mAdatper. It holds TeacherInfoBean.DataBean items for the member
     * searches and ClassInfoBean.DataBean items for SEEK_ADD_CLASS and BINDING_STUDENT. The click
     * handler casts by tag, so the element type must match the adapter that initData picked.
     */
    private List mData;
    private BaseRecyclerAdapter mAdatper;
    private Context context;
    /**
     * Row layout for the adapter, read from the "ITEM_LAYOUT_ID" extra. It is 0 when the extra is
     * absent.
     */
    private int itemLayoutId;
    /**
     * Search mode from the "TAG" extra. It picks the title, the adapter, the request and the tap
     * action. A switch on a null String throws NullPointerException, so the extra must be present.
     */
    private String tag;

    /**
     * Sent as strings with each search request. Nothing here changes them, so each request asks
     * for page 1 with 20 rows.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Last BINDING_STUDENT query, set by getBindingData. The binding adapter passes it to
     * SignKeyWordTextView.setSignText for each row. It starts as "" until the first search.
     */
    private String studnetName="";

    /**
     * Creates the debounce handler and task. This must happen before the TextWatcher added in
     * iniView can fire, because that watcher posts to mHandler.
     */
    private void initSearch(){
        mHandler = new Handler();
        mSearchTask = new SearchTask();
    }

    @Override
    protected void iniView() {
        super.iniView();
        // EventBus throws if an object registers twice, so registration is checked first.
        // Registering here makes the sticky eventBus(String) subscriber run.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initSearch();
        mDialog = new DialogStyle(this);
        setTransparent();
        context=this;
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID",0);
        tag = getIntent().getStringExtra("TAG");
        mData =new ArrayList();
        // The empty-state view is shown until a search returns at least one item.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setText("暂无数据");
        //标题
        switch (tag){
            //关联学生
            case "SEEK_SB":
                mTitle.setText("关联孩子");
                mSearchEt.setHint("手机号/昵称");
                break;
            //设置管理
            case "SEEK_SB_HEADMASTER":
                mTitle.setText("设置班级管理");
                mSearchEt.setHint("手机号/昵称");
                break;
            //找人
            case "SEARCH_FRIENDS":
                mTitle.setText("添加好友");
                mSearchEt.setHint("手机号/昵称");
                break;
            //搜索班级
            case "SEEK_ADD_CLASS":
                mTitle.setText("加入班群");
                break;
            // 选择学生
            case "SEEK_STUDENT_ID":
                mTitle.setText("选择学生");
                mSearchEt.setHint("手机号/昵称");
                break;
            //绑定学号
            case "BINDING_STUDENT":
                mTitle.setText("绑定学号");
                mSearchEt.setHint("请输入学生姓名/学号");
                break;
        }

        // Needs tag and mData set first: it reads tag to pick the adapter and hands mData to it.
        initData();

        // Fires for the IME send or done action, or for a hardware Enter key-down. The list is
        // cleared before the request so old rows vanish while the new search is loading.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEND || actionId==EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    mData.clear();
                    mAdatper.notifyDataSetChanged();
                    switch (tag){
                        //关联学生
                        case "SEEK_SB":
                            getMemberInfo();
                            break;
                        //设置管理
                        case "SEEK_SB_HEADMASTER":
                            getMemberInfo();
                            break;
                        //找人
                        case "SEARCH_FRIENDS":
                            getMemberInfo();
                            break;
                        //搜索班级
                        case "SEEK_ADD_CLASS":
                            getClassInfo();
                            break;
                        // 选择学生
                        case "SEEK_STUDENT_ID":
                            getMemberInfo();
                            break;
                        //绑定学号
                        case "BINDING_STUDENT":
                            getBindingData();
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs.
                return false;
            }
        });

        // Debounce: each change cancels any pending SearchTask and posts a new one 500 ms later.
        // For example, typing "a" then "b" 300 ms apart gives one search, 500 ms after "b".
        // Deleting down to an empty field only cancels the pending task and leaves the current
        // rows.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    mHandler.removeCallbacks(mSearchTask);
                    mHandler.postDelayed(mSearchTask, 500);

                }else{
                    mHandler.removeCallbacks(mSearchTask);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Inflated again on each showPopView call, so the listeners always capture the current
     * trueName.
     */
    private View popView;
    /**
     * Class and school ids of the class the user tapped, stored by showPopView. The identity
     * buttons read them when clicked.
     */
    private String mClassId;
    private String mSchoolId;

    /**
     * getListener receives trueName's value at this moment. showEditNameDialog sets trueName just
     * before it calls showPopView, so the name typed in the dialog is the one sent.
     */
    private void initPopView() {
        popView = LayoutInflater.from(this).inflate(R.layout.identity_pop, null);
        popView.findViewById(R.id.identity_teacher_btn).setOnClickListener(getListener("teacher",trueName));
        popView.findViewById(R.id.identity_student_btn).setOnClickListener(getListener("student",trueName));
        popView.findViewById(R.id.identity_parent_btn).setOnClickListener(getListener("parent",trueName));
        popView.findViewById(R.id.relation_student_btn).setOnClickListener(relationListener());
        popView.findViewById(R.id.identity_exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Ids are stored before initPopView builds the buttons, then the popup opens anchored at the
     * bottom.
     */
    private void showPopView(String class_id,String school_id){
        mClassId = class_id;
        mSchoolId=school_id;
        initPopView();
        mDialog.setView(popView)
                .setPosition(PopupLayout.POSITION_BOTTOM)
                .show();
    }

    /**
     * Class chosen for the relation screen. Taps in SEEK_ADD_CLASS and BINDING_STUDENT set it.
     * relation() reads it and shows an error toast while it is null.
     */
    private ClassInfoBean.DataBean relationInfo;

    /**
     * Each identity button ("teacher", "student", "parent") sends joinClass with that identity and
     * the stored mClassId and mSchoolId. The response arrives as tag 2.
     */
    private View.OnClickListener getListener(final String identity,final String trueName){

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClass(mClassId,mSchoolId,identity,trueName);
            }
        };
    }

    /**
     * Opens the relation screen for relationInfo and closes the popup.
     */
    private View.OnClickListener relationListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relation();
                mDialog.dismiss();
            }
        };
    }

    /**
     * Passes the school name, class name and class id of relationInfo to RelationStudentActivity.
     */
    private void relation() {
        if (relationInfo!=null){
            Intent intent=new Intent();
            intent.setClass(this,RelationStudentActivity.class);
            intent.putExtra("school_name",relationInfo.getSchool_name());
            intent.putExtra(AdapterUtils.CLASS_NAME,relationInfo.getClass_name());
            intent.putExtra(AdapterUtils.CLASS_ID,relationInfo.getClass_id());
            startActivity(intent);
        }else {
            showToast("数据异常！");
        }
    }

    /**
     * Sticky subscriber on the main thread. Because it is sticky, registration in iniView delivers
     * the last sticky String at once. It only logs the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(String event){
        Log.e("设置班级管理",event.toString());

    }
    /**
     * xUtils binds this method as the click handler for the three listed view ids.
     */
    @Event({R.id.back,R.id.seek_search_btn,R.id.seek_search_clear})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back://返回
                animFinish();
                break;
            //搜索
            case R.id.seek_search_btn:
                // Same dispatch by tag as the editor action and SearchTask, except that mData is
                // not cleared first; onSuccess replaces the rows only when results come back.
                switch (tag){
                    //关联学生
                    case "SEEK_SB":
                        getMemberInfo();
                        break;
                    //设置管理
                    case "SEEK_SB_HEADMASTER":
                        getMemberInfo();
                        break;
                    //找人
                    case "SEARCH_FRIENDS":
                        getMemberInfo();
                        break;
                    //搜索班级
                    case "SEEK_ADD_CLASS":
                        getClassInfo();
                        break;
                    // 选择学生
                    case "SEEK_STUDENT_ID":
                        getMemberInfo();
                        break;
                    case "BINDING_STUDENT":
                        getBindingData();
                        break;
                }
                break;
            case R.id.seek_search_clear://清空搜索栏
                // Setting "" fires the TextWatcher with length 0, which cancels any pending
                // debounced search.
                mSearchEt.setText("");
                break;
        }
    }

    //进入个人主页
    private void toUserMain(String mMemberId) {
        UserDetailActivity.actionAct(this, mMemberId);
    }

    /**
     * 按搜索类型设置列表适配器和点击事件
     */
    private void initData() {
        // Picks one of three adapters by tag: class rows for SEEK_ADD_CLASS, class-by-student rows
        // for BINDING_STUDENT, and member rows for every other tag.
        if (tag.equals("SEEK_ADD_CLASS")) {
            mAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mData, itemLayoutId) {
                @Override
                public void convert(BaseRecyclerHolder holder, final ClassInfoBean.DataBean item, int position) {
                    // Uses the remote banner when the URL is non-null and non-empty; otherwise it
                    // shows the bundled default logo.
                    if (item.getBanner_img() != null && !item.getBanner_img().equals("")) {
                        holder.setImageResource(R.id.item_seek_add_class_head, item.getBanner_img());
                    } else {
                        holder.setImage(R.id.item_seek_add_class_head, R.drawable.user_logo_little);
                    }

                    holder.setText(R.id.item_seek_add_name, item.getClass_name());

                    // Stays "暂无" unless head_teacher and its name are both non-null and the name
                    // is non-empty.
                    String HeadMaster = "暂无";
                    if (item.getHead_teacher() != null) {
                        if(item.getHead_teacher().getName() != null) {
                            if (!item.getHead_teacher().getName().equals("")) {
                                HeadMaster = item.getHead_teacher().getName();
                            }
                        }
                    }

                    holder.setText(R.id.item_seek_add_class_school, item.getSchool_name());
                    // The address view is set only for a non-empty school area; otherwise it is
                    // left untouched.
                    if(!StringUtils.isNullOrEmpty(item.getSchool_area())){
                        holder.setText(R.id.item_seek_add_class_address,item.getSchool_area());
                    }
                    holder.setText(R.id.item_seek_add_headmaster, HeadMaster);
                    holder.setText(R.id.item_seek_add_teacher_num, item.getTeacher_num() + "人");
                    holder.setText(R.id.item_seek_add_student_num, item.getStudent_num() + "人");
                }
            };
        } else if (tag.equals("BINDING_STUDENT")){
            mAdatper = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this,mData,itemLayoutId) {
                @Override
                public void convert(BaseRecyclerHolder holder, final ClassInfoBean.DataBean item, int position) {
                    holder.setText(R.id.tv_item_binding_class_name,item.getClass_name());
                    ((SignKeyWordTextView)holder.getView(R.id.tv_item_binding_student_name)).setSignText(studnetName);
                    ((SignKeyWordTextView)holder.getView(R.id.tv_item_binding_student_name)).setText(item.getName());
                    // Shows "暂无" when there is no head teacher or its name is null or empty.
                    holder.setText(R.id.tv_item_binding_class_leader, item.getHead_teacher() == null || StringUtils.isNullOrEmpty(item.getHead_teacher().getName())?"暂无":item.getHead_teacher().getName());
                    holder.setText(R.id.tv_item_binding_school_name, item.getSchool_name());
                    holder.setText(R.id.tv_item_binding_teacher_num, String.valueOf(item.getTeacher_num()));
                    holder.setText(R.id.tv_item_binding_student_num, String.valueOf(item.getStudent_num()));
                    // The bind button inside a row does the same as tapping the row: it stores the
                    // item and opens the relation screen.
                    holder.setOnClick(R.id.tv_item_binding_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            relationInfo = item;
                            relation();
                        }
                    });
                }
            };
        }else {
            // Member rows for SEEK_SB, SEEK_SB_HEADMASTER, SEARCH_FRIENDS and SEEK_STUDENT_ID.
            // Only SEARCH_FRIENDS makes the avatar open the member's profile.
            mAdatper = new BaseRecyclerAdapter<TeacherInfoBean.DataBean>(this, mData, itemLayoutId) {

                @Override
                public void convert(BaseRecyclerHolder holder, final TeacherInfoBean.DataBean item, int position) {
                    holder.setImageResource(R.id.item_seek_sb_head, item.getAvatar());

                    holder.setText(R.id.item_seek_sb_name, item.getName());

                    if(tag.equals("SEARCH_FRIENDS")){
                        holder.setOnClick(R.id.item_seek_sb_head, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击用户头像进入个人主页
                                toUserMain(""+item.getMember_id());
                            }
                        });
                    }
                }
            };
        }

        //内容点击事件
        mAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Guards against a tap that arrives while the list has been cleared for a new
                // search.
                if (mData.size() == 0) {
                    SchoolUtils.Toast(SeekActivity.this,"数据异常,请稍后再试...");
                    return;
                }
                switch (tag) {
                    //关联学生
                    case "SEEK_SB":
                        if (mData.size() == 0) {
                            SchoolUtils.Toast(SeekActivity.this,"数据异常,请稍后再试...");
                            return;
                        }

                        // Sends the relate-child request (tag 3) with the tapped member's id, then
                        // finishes the screen straight away.
                        AssociatedChildren(""+((TeacherInfoBean.DataBean) mData.get(position)).getMember_id());
                        animFinish();

                        break;
                    //设置管理
                    case "SEEK_SB_HEADMASTER":
                        if (mData.size() == 0) {
                            SchoolUtils.Toast(SeekActivity.this,"设置管理异常");
                            return;
                        }

                        // Posts the tapped TeacherInfoBean.DataBean as a sticky event, so a
                        // subscriber registered later still receives it; then closes the screen.
                        EventBus.getDefault().postSticky(mData.get(position));

                        animFinish();

                        break;
                    //找人
                    case "SEARCH_FRIENDS":
                        if (mData.size() == 0) {
                            SchoolUtils.Toast(SeekActivity.this,"数据异常,请稍后再试...");
                            return;
                        }

                        //关注

                        follow(((TeacherInfoBean.DataBean) mData.get(position)).getMember_id());

                        break;
                    //搜索班级
                    case "SEEK_ADD_CLASS":
                        // Remembers the class for the relation button, then asks for the user's
                        // real name before showing the identity popup.
                        relationInfo = (ClassInfoBean.DataBean) mData.get(position);
                        showEditNameDialog(position);
                        break;
                    // 选择学生
                    case "SEEK_STUDENT_ID":
                        if (mData.size() == 0) {
                            SchoolUtils.Toast(SeekActivity.this,"数据异常,请稍后再试...");
                            return;
                        }
                        //直接返回数据
                        Intent intent = new Intent();
                        // The caller gets result code 202 with the member id as a String under
                        // "SEEK_STUDENT_ID" and the name under "SEEK_STUDENT_NAME".
                        intent.putExtra("SEEK_STUDENT_ID", ""+((TeacherInfoBean.DataBean)mData.get(position)).getMember_id());
                        intent.putExtra("SEEK_STUDENT_NAME", ((TeacherInfoBean.DataBean)mData.get(position)).getName());
                        SeekActivity.this.setResult(202, intent);
                        animFinish();

                        break;

                    case "BINDING_STUDENT":
                        relationInfo = (ClassInfoBean.DataBean) mData.get(position);
                        relation();
                        break;
                }
            }
        });

        // Turns off nested scrolling, sets the linear layout manager and attaches the adapter.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        RecyclerView.ItemDecoration decor = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds a 2 px gap below every row.
                outRect.bottom = 2;//为了RecyclerView item之间有隔开
            }
        };
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.setAdapter(mAdatper);

        // Pull-to-refresh and load-more end at once without a request; only the search triggers
        // described above load data.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
            }
        });
    }

    /**
     * 关注好友
     */
    public void follow(int friend_id){
        // Follow request built from the logged-in member id, the friend's id and mToken.
        FocusMemberParams params = new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),friend_id,mToken);

        // On success the returned string is shown as a toast; on failure the throwable's message
        // is shown and logged.
        RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                showToast(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.Toast(SeekActivity.this,throwable.getMessage());
                Log.e("关注好友",throwable.getMessage());
            }
        });
    }
    /**
     * 找人
     */
    private void getMemberInfo(){
        // mParamsList is shared by every request builder, so it is cleared first. Entries must
        // follow the order of SEARCH_PEOPLE_PARAMS. The request tag 0 routes the response to case
        // 0 of onSuccess.
        mParamsList.clear();
        mParamsList.add(""+ CDApplication.getIntance().getUserInfo().getMemberId());//uid
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());//cftoken
        mParamsList.add(mSearchEt.getText().toString().trim());//searchStr
        mParamsList.add(""+page);//page
        mParamsList.add(""+pageSize);//pageSize
        mIRequestManager.pos("member/search/searchpeople", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_PEOPLE_PARAMS, mParamsList), dialog, this, 0);
    }

    /**
     * 找班级
     */
    private void getClassInfo(){
        // Same fields as getMemberInfo in the order of SEARCH_CLASS_PARAMS. Tag 1 routes the
        // response to case 1.
        mParamsList.clear();
        mParamsList.add(""+ CDApplication.getIntance().getUserInfo().getMemberId());//uid
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());//cftoken
        mParamsList.add(mSearchEt.getText().toString().trim());//searchStr
        mParamsList.add(""+page);//page
        mParamsList.add(""+pageSize);//pageSize
        mIRequestManager.pos("school/class/searchclass", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_CLASS_PARAMS, mParamsList), dialog, this, 1);
    }

    /**
     * 加入班级
     */
    private void joinClass(String class_id,String school_id,String identity,String trueName){
        // Join request with class, school, identity and real name in the order of
        // JOIN_CLASS_PARAMS. Tag 2 closes the popup in onSuccess.
        mParamsList.clear();
        mParamsList.add(""+ CDApplication.getIntance().getUserInfo().getMemberId());//uid
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());//cftoken
        mParamsList.add(class_id);//classId
        mParamsList.add(school_id);//schoolId
        mParamsList.add(identity);//identity
        mParamsList.add(trueName);//trueName
        mIRequestManager.pos("school/class/applyjoinclass", mSchoolHttpUtils.setHttpParams(SchoolParams.JOIN_CLASS_PARAMS, mParamsList), dialog, this, 2);
    }

    /**
     * 关联孩子
     */
    private void AssociatedChildren(String children_memberId){
        // Relate-child request in the order of ASSOCIATED_CHILDREN_PARAMS. Tag 3 toasts the
        // server's message.
        mParamsList.clear();
        mParamsList.add(""+ CDApplication.getIntance().getUserInfo().getMemberId());//uid
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());//cftoken
        mParamsList.add(children_memberId);//children_memberId
        mIRequestManager.pos("member/relation/relatedchild", mSchoolHttpUtils.setHttpParams(SchoolParams.ASSOCIATED_CHILDREN_PARAMS, mParamsList), dialog, this, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending SearchTask keeps a debounced search from running after the activity
        // is destroyed. Unregistering matches the registration in iniView.
        if (mHandler != null) {
            mHandler.removeCallbacks(mSearchTask);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        switch (tag){
            case 0://找人
                Log.e("找人：", response);
                try {
                    TeacherInfoBean bean = new Gson().fromJson(response, TeacherInfoBean.class);
                    // A non-empty result replaces the rows. A null data list throws inside the try
                    // and is only logged.
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        mData.clear();
                        mAdatper.notifyDataSetChanged();

                        mData.addAll(bean.getData());
                        mAdatper.notifyDataSetChanged();
                    }else{
                        // No members found: the empty view comes back and a toast says there is
                        // nothing to show.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        SchoolUtils.Toast(context,"没有搜索内容");
                    }

                }catch (Exception e){
                    Log.e("找人", e.getMessage());
                }
                break;
            case 1://找班级
                Log.e("搜索班级：", response);
                try {
                    ClassInfoBean bean = new Gson().fromJson(response, ClassInfoBean.class);
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        mData.clear();
                        mAdatper.notifyDataSetChanged();

                        mData.addAll(bean.getData());
                        mAdatper.notifyDataSetChanged();
                    }else{
                        SchoolUtils.Toast(context,"没有搜索到班级");
                    }

                }catch (Exception e){
                    Log.e("搜索班级：", e.getMessage());
                }
                break;
            case 2://加入班级
                Log.e("加入班级：", response);
                // The popup is closed before parsing, so it closes even when the response fails to
                // parse.
                mDialog.dismiss();
                try {
                    SuccessBean bean = new Gson().fromJson(response, SuccessBean.class);
                    SchoolUtils.Toast(context,bean.getMsg());

                }catch (Exception e){
                    Log.e("加入班级：", e.getMessage());
                }
                break;
            case 3://关联孩子
                try {
                    SuccessBean bean = new Gson().fromJson(response, SuccessBean.class);
                    SchoolUtils.Toast(context,bean.getMsg());

                }catch (Exception e){
                    Log.e("关联孩子e:", e.getMessage());
                }
                break;
            // Response of getBindingData. Rows are filled the same way as in case 1 and drawn by
            // the BINDING_STUDENT adapter.
            case 4://请求班级数据
                Log.e("搜索班级：", response);
                try {
                    ClassInfoBean bean = new Gson().fromJson(response, ClassInfoBean.class);
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                        mData.clear();
                        mAdatper.notifyDataSetChanged();

                        mData.addAll(bean.getData());
                        mAdatper.notifyDataSetChanged();
                    }else{
                        SchoolUtils.Toast(context,"没有搜索到班级");
                    }

                }catch (Exception e){
                    Log.e("搜索班级：", e.getMessage());
                }
                break;
        }
    }

    /**
     * Real name typed in showEditNameDialog and passed to the identity listeners built by
     * initPopView.
     */
    private String trueName;
    /**
     * The tapped class is read from mData when the dialog opens, so a search while it is open
     * does not change it.
     */
    public void showEditNameDialog(final int position) {
        final ClassInfoBean.DataBean tapped = (ClassInfoBean.DataBean) mData.get(position);
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(R.layout.pop_edit_name, null);
        final EditText editText = (EditText) textEntryView.findViewById(R.id.pop_edit_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(textEntryView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty name only shows a toast and no popup opens.
                if(editText.getText().toString().equals("")) {
                    SchoolUtils.Toast(SeekActivity.this,"请填写姓名");
                }else {
                    ClassInfoBean.DataBean item=tapped;
                    // Stored before showPopView, because the popup's listeners capture the value
                    // when it is built.
                    trueName = editText.getText().toString();
                    showPopView(""+item.getClass_id(),""+item.getSchool_id());
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel hides the soft keyboard the name field may have opened.
                hideInput();
            }
        });
        builder.show();
    }

    /**
     * peekDecorView returns null when the window has no decor view yet, so the keyboard is hidden
     * only when a window token exists.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }


    /**
     * 按学生搜索班级
     */
    private void getBindingData() {
        // Saved so the binding adapter can highlight the query in each student name.
        studnetName = mSearchEt.getText().toString().trim();
        mParamsList.clear();
        mParamsList.add(""+ CDApplication.getIntance().getUserInfo().getMemberId());//uid
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());//cftoken
        mParamsList.add(studnetName);//searchStr
        mParamsList.add(""+pageSize);//pageSize
        mParamsList.add(""+page);//page
        // Tag 4 routes the response to case 4 of onSuccess.
        mIRequestManager.pos("school/class/studentsearchclass", mSchoolHttpUtils.setHttpParams(SchoolParams.SEARCH_CLASS_BY_STUDENT_PARAMS, mParamsList), dialog, this, 4);
    }

    private Handler mHandler;
    private SearchTask mSearchTask;
    /**
     * Debounced search posted on mHandler, so it runs on that handler's looper thread. It clears
     * the rows, then starts the request that matches tag, as the editor action does.
     */
    class SearchTask implements Runnable{
        @Override
        public void run() {
            mData.clear();
            mAdatper.notifyDataSetChanged();
            switch (tag){
                //关联学生
                case "SEEK_SB":
                    getMemberInfo();
                    break;
                //设置管理
                case "SEEK_SB_HEADMASTER":
                    getMemberInfo();
                    break;
                //找人
                case "SEARCH_FRIENDS":
                    getMemberInfo();
                    break;
                //搜索班级
                case "SEEK_ADD_CLASS":
                    getClassInfo();
                    break;
                // 选择学生
                case "SEEK_STUDENT_ID":
                    getMemberInfo();
                    break;
                //绑定学号
                case "BINDING_STUDENT":
                    getBindingData();
                    break;
            }
        }
    }
}
