/*
 * Lists one member's works page by page, with pull-to-refresh, load-more and a name search, and
 * gives the owner an edit toggle and swipe gestures. Every reload goes through getMemberWorksList,
 * which reads the shared page, searchStr and isHouse fields at call time and keeps its own copy of
 * the page number. That copy is used to drop replies that arrive after the page has been reset and
 * to step back after a failed load. A ResponseEntity event on EventBus reloads from page one. When
 * the adapter reports a chosen work, the work is posted on EventBus and the screen closes.
 */
package com.zennolia.app.school.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.mine.adapter.UserWorksAdp;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_user_work)
public class UserWorksAct extends NewBaseActivity implements OnUserActionListener, UserWorksAdp.WorksCallBack {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.title)
    TextView title;

    private UserWorksAdp adp;
    private String memberId;
    private String name;
    /**
     * The next page to request, counted from 1. Refresh, search, clearing the search and
     * ResponseEntity events set it back to 1, and load-more adds one.
     */
    private int page = 1;
    private String TAG;
    /**
     * Holds the count extra, defaulted to "" when missing so the equals check in iniView cannot
     * throw.
     */
    private String flag = "";
    private boolean isHouse;

    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    @ViewInject(R.id.right)
    private Button mRightBtn;

    @ViewInject(R.id.ly_seek_works)
    private LinearLayout mSeekWorksLayout;
    @ViewInject(R.id.et_seek_works)
    private EditText mSeekWorksEt;
    @ViewInject(R.id.btn_seek_search)
    private Button mSeekWorksBtn;
    @ViewInject(R.id.img_seek_search_clear)
    private ImageView mClearImg;

    /**
     * Null until the first search; while it is null or empty, requests carry no name filter.
     */
    private String searchStr;

    /**
     * The context must be an Activity, because it is cast to one to set the slide transition.
     * Without an isHouse extra, iniView reads false.
     */
    public static void actionAty(Context context, String memberId, String count,
                                 String name) {
        Intent intent = new Intent(context, UserWorksAct.class);
        intent.putExtra("visit_memberId", memberId);
        intent.putExtra("count", count);
        intent.putExtra("name", name);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionAty(Context context, String memberId, String count,
                                 String name,boolean isHouse) {
        Intent intent = new Intent(context, UserWorksAct.class);
        intent.putExtra("visit_memberId", memberId);
        intent.putExtra("count", count);
        intent.putExtra("name", name);
        intent.putExtra("isHouse",isHouse);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        flag = getIntent().getStringExtra("count");
        flag = flag == null ? "" : flag;
        isHouse = getIntent().getBooleanExtra("isHouse",false);
        title.setText("我的作品");
        memberId = getIntent().getStringExtra("visit_memberId");
        name = getIntent().getStringExtra("name");
        // Neither actionAty overload puts a TAG extra, so it stays "" unless some other launcher
        // sets it.
        TAG = getIntent().getStringExtra("TAG");
        TAG = TAG == null ? "" : TAG;
        adp = new UserWorksAdp(this, this);
        adp.setHouse(isHouse);
        // Replaces the fixed title set a few lines above with the member name from the intent.
        title.setText(name);
        Log.e("11111111111111111","iniView: "+TAG+","+flag);
        // A count extra of exactly "friends" is passed to the adapter as its tag; any other value
        // gives way to TAG.
        if (flag.equals("friends")){
            adp.setTag(flag);
        }else {
            adp.setTag(TAG);
        }
        adp.setWorksCallBack(this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The member id from the intent is compared with the logged-in id turned into a string.
        // Only the owner's list gets swipe gestures on its rows.
        if (memberId.equals(CDApplication.getIntance().getUserInfo().getMemberId() + "")) {
            recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });
        recyclerView.setAdapter(adp);
        getMemberWorksList();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getMemberWorksList();
                // The loading indicator closes as soon as the request is sent, before any reply;
                // it does not wait for the data.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes any reply still pending for a later page stale, so
                // the reqPage check in getMemberWorksList drops it.
                page = 1;
                getMemberWorksList();
                refreshLayout.finishRefresh();
            }
        });

        //编辑权限判断
        if (memberId.equals(CDApplication.getIntance().getUserInfo().getMemberId() + "")) {
            // The edit button and the search bar are shown only for the owner and stay in their
            // layout state for everyone else.
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("编辑");
            mSeekWorksLayout.setVisibility(View.VISIBLE);

        }

        mSeekWorksEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear icon while the search box has text. Setting the text to "" in
                // clearSearchInfo also hides the icon through this listener.
                if (charSequence.length() == 0) {
                    mClearImg.setVisibility(View.GONE);
                } else {
                    mClearImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Event(R.id.right)
    private void edit(View view) {
        // The edit state lives only in the button label: "编辑" means delete views are hidden, and
        // any other label switches back.
        if (mRightBtn.getText().toString().trim().equals("编辑")) {
            mRightBtn.setText("完成");
            adp.setShowDeleteView(true);
        } else {
            mRightBtn.setText("编辑");
            adp.setShowDeleteView(false);
        }
    }

    //搜索作品
    @Event(R.id.btn_seek_search)
    private void searchWorks(View view) {
        // searchStr is overwritten before the empty check. A blank search therefore still removes
        // the old filter from later page loads, even though nothing is reloaded now.
        searchStr = mSeekWorksEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(searchStr)) {
            showToast("请输入作品名称");
            return;
        }

        // Hides the keyboard and loads page 1, so the filtered results replace the list instead of
        // being appended.
        SchoolUtils.hideInput(this);
        page = 1;
        getMemberWorksList();
    }

    @Event(R.id.img_seek_search_clear)
    private void clearSearchInfo(View view) {
        mSeekWorksEt.setText("");
        // Clears the filter and reloads from page 1, which brings back the full list.
        searchStr = "";
        page = 1;
        getMemberWorksList();
    }

    /**
     * 获取我的作品
     */
    private void getMemberWorksList() {

        MemberWorksListParams matchListParams = new MemberWorksListParams(CDApplication
                .getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), Integer.valueOf(memberId), page);
        if(isHouse){
            matchListParams.setIs_hut("1");
        }
        if (!StringUtils.isNullOrEmpty(searchStr)) {
            matchListParams.setWorks_name(searchStr);
        }

        // Keeps the page this request is for, because the shared page field may change before the
        // reply arrives.
        final int reqPage = page;
        RetrofitManager.getInstance().getMemberWorksList(matchListParams)
                .subscribe(new Action1<MemberWorksListResEntity.DataEntity>() {
                    @Override
                    public void call(MemberWorksListResEntity.DataEntity matchList) {
                        // Drops a reply for a page beyond the current one. For example, page 3 is
                        // requested, the user refreshes so page becomes 1, and the page-3 reply
                        // then has reqPage 3 > 1 and is ignored.
                        if (reqPage > page) {
                            return;
                        }
                        List<WorksEntity> worksEntities = new ArrayList<>();
                        worksEntities.addAll(matchList.getWorksList());
                        if (worksEntities.size() == 0) {
                            // The page is the one captured when the request was sent. An empty
                            // first page shows the empty view, while an empty later
                            // page keeps the rows already shown.
                            if (reqPage == 1) {
                                emptyTT.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyTT.setVisibility(View.GONE);
                        }
                        // The adapter gets the page number with the rows, even when there are
                        // none, so it can tell a first page from a later one.
                        adp.setData(worksEntities, reqPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged, and the list and empty view stay as they were.
                        // A failed later page steps the page back so it is requested again.
                        throwable.printStackTrace();
                        if (reqPage > 1 && reqPage == page) {
                            page--;
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ResponseEntity bean) {
        // Any ResponseEntity posted on EventBus shows its message and reloads from page 1, whoever
        // posted it.
        UiUtils.showToast(UserWorksAct.this, bean.getMsg());
        page = 1;
        getMemberWorksList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in iniView, which is guarded by isRegistered so the activity is
        // never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void comment(String workid) {

    }

    @Override
    public void liks(String workid) {

    }

    @Override
    public void share(String workid) {

    }

    @Override
    public void call(WorksEntity entity) {
        // A non-null work is posted on EventBus for whoever subscribes to it; a null work shows an
        // error toast instead. Either way the screen closes.
        if (entity != null) {
            EventBus.getDefault().post(entity);
        }else {
            showToast("数据异常，请稍后再试！");
        }
        finish();
    }

    @Override
    public void sendFlower(String workid) {

    }
}
